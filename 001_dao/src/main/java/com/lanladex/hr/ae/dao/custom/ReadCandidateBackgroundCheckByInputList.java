/*
 * Returns rows of CAND_BKGCK, filtered by whichever of candidate id and background check type code
 * the caller supplies. readResults appends one AND condition per supplied input after the fixed
 * WHERE 1=1. It formats that text and a DB2-only WITH UR clause into the SQL, binds the values in
 * the same order, and hands the open result set to the QueryHandler as a ResultsStream.
 * stringValidate is the local length check applied to the candidate id.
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
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * ReadCandidateBackgroundCheckByInputList
 * Reads candidate background checks, optionally filtered by candidate id and check type.
 */
public class ReadCandidateBackgroundCheckByInputList extends AnnotatedQuery
{
  /**
   * SQL_TEXT
   */
  public static final String SQL_TEXT =
       "SELECT A.EMPLT_POSN_CAND_ID \t,A.BKGCK_TYP_CD \t,A.CRT_TS \t,A.BKGCK_DT \t,A.BKGCK_RSLT_IND \t,A.LAST_UPD_USER_ID \t,A.LAST_UPD_TS FROM CAND_BKGCK A WHERE 1=1  \t{0} {1} ";

  /**
   * Selector name="readCandidateBackgroundCheckByInputList"
   * @param daoConn The DAO Connection
   * @param queryHandler The Query Handler
   * @param conn The Database Connection
   * @param inputs The input parameters
   * @param outputColumnMap The output parameters
   * @throws QueryException If a query error occurs
   */
  @QuerySelector(name = "readCandidateBackgroundCheckByInputList", operation = QueryMethod.getResult)
  @InputQueryParams(
     {
      // Both inputs are optional; with neither supplied, the query keeps only WHERE 1=1 and
      // returns every row of the table.
      @QueryParam( name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = true ),
      @QueryParam( name = "backgroundCheckTypeCode", type = ParamType.INT, allowsNull = false, optional = true )
     }
  )
  @OutputQueryParams(
     {
      // Of the outputs, only backgroundCheckDate is declared nullable.
      @QueryParam( name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false),
      @QueryParam( name = "backgroundCheckTypeCode", type = ParamType.INT, allowsNull = false),
      @QueryParam( name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
      @QueryParam( name = "backgroundCheckDate", type = ParamType.DATE, allowsNull = true),
      @QueryParam( name = "backgroundCheckResultIndicator", type = ParamType.STRING, allowsNull = false),
      @QueryParam( name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
      @QueryParam( name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false)
     }
  )
  @ColMap(
     {
      // Each name must match an output parameter above, and each column must match a label
      // selected in SQL_TEXT.
      @Mapping( name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID" ),
      @Mapping( name = "backgroundCheckTypeCode", column = "BKGCK_TYP_CD" ),
      @Mapping( name = "createTimestamp", column = "CRT_TS" ),
      @Mapping( name = "backgroundCheckDate", column = "BKGCK_DT" ),
      @Mapping( name = "backgroundCheckResultIndicator", column = "BKGCK_RSLT_IND" ),
      @Mapping( name = "lastUpdateUserId", column = "LAST_UPD_USER_ID" ),
      @Mapping( name = "lastUpdateTimestamp", column = "LAST_UPD_TS" )
     }
   )
   @QuerySQL( "SQL_TEXT" )
   public void readResults(
                           DAOConnection daoConn,
                           QueryHandler queryHandler,
                           Connection conn,
                           Inputs inputs,
                           ColumnMap outputColumnMap )
       throws QueryException
   {
     ResultsStream resultsStream = null;
     ResultSet rs = null;
     PreparedStatement ps = null;
     String whereClause = "";
     // On DB2 the query ends with uncommitted read through {1}; other drivers get an empty suffix.
     String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
     // JDBC indexes start at 1. If only backgroundCheckTypeCode is given it binds at 1; if the
     // candidate id is also given, the type code binds at 2.
     int count = 1;
     // These stay null unless their key is present, and a non-null value is what later triggers
     // its bind.
     String employmentPositionCandidateId = null;
     Integer backgroundCheckTypeCode = null;

     try
     {
       // Debug information
       outputDebugDetails(daoConn, inputs);

       // Get the input parameters
       NVStream properties = inputs.getNVStream();
      
       if (properties.containsName("employmentPositionCandidateId"))
       {
         employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
         // A key that is present but holds null goes to checkPropertyIsNull rather than being
         // skipped as absent.
         checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
         // An id longer than 12 characters raises ValidationException before the SQL is built;
         // exactly 12 passes.
         stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
         // Each condition begins with AND, which WHERE 1=1 makes valid even when it is the first
         // condition.
         whereClause = whereClause + " AND A.EMPLT_POSN_CAND_ID = ? ";
       }
      
       if (properties.containsName("backgroundCheckTypeCode"))
       {
         // The type code goes straight into an Integer, and its condition always comes after the
         // candidate id condition.
         backgroundCheckTypeCode = properties.getInt("backgroundCheckTypeCode");
         whereClause = whereClause + " AND A.BKGCK_TYP_CD = ? ";
       }
      
       // Define the query
       ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));

       // Set the selector parameters

       if (employmentPositionCandidateId != null) ps.setString(count++, employmentPositionCandidateId);

       // Binds follow the append order: candidate id first, then type code.
       if (backgroundCheckTypeCode != null) ps.setInt(count++, backgroundCheckTypeCode);
      
       // Execute the query
       rs = ps.executeQuery();

       // The ResultsStream maps result columns to output names through outputColumnMap while the
       // handler reads it.
       resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
       queryHandler.handleResults(resultsStream, this, inputs);

     } catch (SQLException sqle)
     {
       // The SQLException is wrapped in a QueryException with the driver's message and cause kept.
       throw new QueryException(sqle.getMessage(), sqle);
     } finally
     {
       // Runs on success and on failure, releasing the result set, statement and stream.
       closeAll(rs, ps, resultsStream);
     }
   }// end of readResults()
   
  /**
   * Throws a ValidationException tagged with businessName when stringValue is longer than length.
   * A null value, or one of exactly length characters, passes. For example, a 13-character id
   * checked against 12 fails.
   */
  private static void stringValidate(final String businessName, final int length, final String stringValue) throws ValidationException
  {
    if (stringValue != null && stringValue.length() > length)
    {
      // The message includes the rejected text itself and the allowed length.
      throw new ValidationException("text \""+stringValue+"\" longer than allowed length of "+length,
                                    businessName);
    }
  }
	
}// end of class
