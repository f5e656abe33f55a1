/*
 * Reads the phone screens for one position candidate within a given table number, limited to
 * screens whose interview date is on or after a given date, newest interview first. The query
 * combines a fixed SQL template with a WHERE fragment built at run time. That fragment is an OE32
 * test, plus an optional IN list of status codes, and it is substituted for the {0} marker.
 * Parameters are then bound in the order their placeholders appear. The open result set is passed
 * to the query handler as a ResultsStream, and all JDBC resources are closed afterwards.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

public class ReadHumanResourcesPhoneScreenByRequisitionCreateDateInputList extends AnnotatedQuery
{
   /**
    * C is joined by matching TBLKEYS to the first six characters of the job title code followed by
    * the department number, and only the C row whose STDATE..ENDATE range covers the interview
    * date is used. Because MessageFormat treats apostrophes and braces as syntax, this template
    * must contain no braces except {0} and no single quotes. Its placeholders, in order, are
    * candidate id, tabno, whatever {0} adds, and the interview date.
    */
   public static final String SELECT_HR_PHN_SCRN_BY_REQUISITION_DATE_SQL = "SELECT A.HR_PHN_SCRN_ID , "
         + "A.PHN_INTVW_TS , "
         + "A.PHN_INTVW_DT , "
         + "A.PHN_SCRN_STAT_CD , "
         + "A.PHN_SCRN_STAT_TS , "
         + "A.PHN_SCRN_NM , "
         + "A.MIN_REQMT_STAT_CD, "
         + "A.PHN_SCRN_DISP_CD, "
         + "A.PHN_SCRN_DISP_TS "
         + "FROM HR_PHN_SCRN A , HR_STR_EMPLT_REQN B , TRPRX000 C "
         + " WHERE C.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6)||B.HR_SYS_DEPT_NBR "
         + "AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR AND (C.STDATE <= A.PHN_INTVW_DT AND C.ENDATE >= A.PHN_INTVW_DT) " + "AND A.EMPLT_POSN_CAND_ID = ? "
         + "AND C.TABNO = ? {0} "
         + "AND A.PHN_INTVW_DT >= ? ORDER BY A.PHN_INTVW_TS DESC WITH UR ";

   @QuerySelector(name = "readHumanResourcesPhoneScreenByRequisitionCreateDateInputList", operation = QueryMethod.getResult)
   @InputQueryParams({
      @QueryParam(name = "oe32", type = ParamType.STRING, allowsNull=true),
      @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
      @QueryParam(name = "tabno", type = ParamType.STRING),
      @QueryParam(name = "phoneScreenStatusCodeList", type = ParamType.LIST, optional=true),
      @QueryParam(name = "phoneInterviewDate", type = ParamType.DATE)
    })
   @ListQueryParams( @ListDef( name = "phoneScreenStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT ) )
   @OutputQueryParams({
      @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
      @QueryParam(name = "phoneInterviewDate", type = ParamType.DATE, allowsNull=true),
      @QueryParam(name = "phoneInterviewTimestamp", type = ParamType.TIMESTAMP, allowsNull=true),
      @QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull=true),      
      @QueryParam(name = "phoneScreenStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull=true),
      @QueryParam(name = "phoneScreenName", type = ParamType.STRING, allowsNull=true),
      @QueryParam(name = "minimumRequirementStatusCode", type = ParamType.SHORT, allowsNull=true),      
      @QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull=true),      
      @QueryParam(name = "phoneScreenDispositionTimestamp", type = ParamType.TIMESTAMP, allowsNull=true)
   })

   @ColMap({
      // Each mapping pairs an output parameter name above with a selected column name, so a
      // renamed or added column must be changed in the SQL, the output list and here together.
      @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
      @Mapping(name = "phoneInterviewDate", column = "PHN_INTVW_DT"),
      @Mapping(name = "phoneInterviewTimestamp", column = "PHN_INTVW_TS"),
      @Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
      @Mapping(name = "phoneScreenStatusTimestamp", column = "PHN_SCRN_STAT_TS"),
      @Mapping(name = "phoneScreenName", column = "PHN_SCRN_NM"),
      @Mapping(name = "minimumRequirementStatusCode", column = "MIN_REQMT_STAT_CD"),
      @Mapping(name = "phoneScreenDispositionCode", column = "PHN_SCRN_DISP_CD"),
      @Mapping(name = "phoneScreenDispositionTimestamp", column = "PHN_SCRN_DISP_TS")
   })

   @QueryDescription(value = "This selector will read Human Resources Phone Screen information within the last n days for the given inputs ")
   @QuerySQL("SELECT_HR_PHN_SCRN_BY_REQUISITION_DATE_SQL")

   public void readResults ( DAOConnection daoConn,
                             QueryHandler queryHandler,
                             Connection conn,
                             Inputs inputs,
                             ColumnMap outputColumnMap )
   throws QueryException
   {
      ResultsStream resultsStream = null;
      ResultSet rs = null;
      PreparedStatement ps = null;
      // Gathers the extra conditions that replace {0}, and stays empty only until the OE32 test is
      // added.
      String whereClause = "";
      List<Short> phoneScreenStatusCodeList = null;
      // This is the JDBC parameter index, which starts at 1 and is incremented after each bind.
      // Each setter below must therefore run in the same order as its placeholder appears in the
      // formatted SQL.
      int count = 1;
      
      try
      {
         outputDebugDetails( daoConn, inputs );

         NVStream properties = inputs.getNVStream();
         
         // The three required inputs are checked before any SQL is built, so a missing value fails
         // before a statement is prepared.
         checkPropertyIsNull( "employmentPositionCandidateId", properties.getObject( "employmentPositionCandidateId" ) );
         checkPropertyIsNull( "tabno", properties.getObject( "tabno" ) );
         checkPropertyIsNull( "phoneInterviewDate", properties.getObject( "phoneInterviewDate" ) );
                  
         //Check if "oe32" is null
         if( properties.wasNull( "oe32" ) )
         {
            // A null oe32 becomes an IS NULL test with no placeholder, because "= ?" bound to null
            // would match no rows.
            whereClause = whereClause +  " AND C.OE32 IS NULL ";
         }
         else
         {
            // This placeholder is bound in the block where wasNull reports oe32 as not null, so
            // both wasNull checks must agree.
            whereClause = whereClause +  " AND C.OE32 = ? ";
         }
         
         if ( properties.containsName( "phoneScreenStatusCodeList" ) )
         {
            // The list input is optional, but once it is supplied it is checked for null before it
            // is iterated.
            checkPropertyIsNull( "phoneScreenStatusCodeList", properties.getObject( "phoneScreenStatusCodeList" ) );
            phoneScreenStatusCodeList = properties.getList( "phoneScreenStatusCodeList" );
            // The fragment is built from the list and placed after the OE32 test. The binding loop
            // below sets one value per list element in list order, so the fragment needs one
            // placeholder per element in that same order.
            whereClause = whereClause + WorkforceRecruitmentUtil.generateInClause( phoneScreenStatusCodeList, " AND A.PHN_SCRN_STAT_CD ", "phoneScreenStatusCodeList", true );
         }

         String sqlStatement = SELECT_HR_PHN_SCRN_BY_REQUISITION_DATE_SQL;

         // Only {0} is replaced; the date placeholder stays after the inserted fragment.
         ps = conn.prepareStatement( MessageFormat.format( sqlStatement, whereClause ) );
         // Add statement params
         ps.setString( count++, properties.getString( "employmentPositionCandidateId" ) );
         ps.setString( count++, properties.getString( "tabno" ) );
         // Example: with oe32 present and two status codes, the bindings are 1 candidate id, 2
         // tabno, 3 oe32, 4 and 5 the codes, and 6 the date.
         if( !properties.wasNull( "oe32" ) )
         {
            ps.setString( count++, properties.getString( "oe32" ) );
         }
         
         if ( properties.containsName( "phoneScreenStatusCodeList" ) )
         {
            for ( Short item : phoneScreenStatusCodeList )
            {
               // Each element is checked on its own because setShort takes a primitive, so a null
               // Short would fail when unboxed.
               checkPropertyIsNull( "phoneScreenStatusCodeList", item );
               ps.setShort( count++, item );
            }
         }
         // The date is bound last because its placeholder follows every condition inserted through
         // {0}.
         ps.setDate( count++, properties.getDate( "phoneInterviewDate" ) );

         rs = ps.executeQuery();
         resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
         // The stream wraps the open result set, so the handler has to consume it before the
         // finally block closes it.
         queryHandler.handleResults( resultsStream, this, inputs );
      }
      catch ( SQLException sqle )
      {
         // SQL errors are wrapped with the original as the cause, so callers deal only with
         // QueryException.
         throw new QueryException( sqle.getMessage(), sqle );
      }
      finally
      {
         // The result set, statement and stream are closed whether the query succeeds or throws,
         // and each of them may still be null if an earlier step failed.
         closeAll( rs, ps, resultsStream );
      }
   }
}
