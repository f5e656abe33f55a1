/*
 * Reads phone screen and interview details, and joins each screen to its requisition and to the C
 * row whose key and date range match today. It also attaches status descriptions from two lookup
 * tables. Three optional inputs (phone screen id, candidate id and tabno) each add an AND
 * condition when present, and each condition's placeholder is then bound in the same order. With
 * none present, only the joins and the current-date range limit the rows. Rows are ordered by
 * interview date, newest first, and handed to the query handler as a ResultsStream.
 */
package com.lanladex.hr.ae.dao.custom;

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
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadHumanResourcesPhoneScreenInterviewDetails extends AnnotatedQuery
{
    /**
     * D and E are outer joined, so a screen with no matching interview or screen status row is
     * still returned, with null descriptions. E's description columns are aliased with a PHSCR_
     * prefix so they do not collide with D's columns of the same names. The C key is built from
     * the first six characters of the job title code followed by the first three of the department
     * number. OE31 is reported as BASIC when it starts with 'N' and as DETAILED otherwise; a null
     * OE31 gives a null SUBSTR, so the comparison fails and the result is DETAILED.
     */
    private static final String SELECT_HR_PHN_SCRN_INTVW_DT_SQL = "SELECT C.OE32 AS REQN_SKILL_TYP, "
    + "\t\tA.HR_PHN_SCRN_ID,"
    + "        A.EMPLT_REQN_NBR,"
    + "        A.PHN_SCRN_STAT_CD,"
    + "        E.S_STAT_DESC AS PHSCR_S_STAT_DESC,"
    + "        E.STAT_DESC AS PHSCR_STAT_DESC,"
    + "        A.INTVW_STAT_CD,"
    + "        D.S_STAT_DESC,"
    + "        D.STAT_DESC,"
    + "        A.INTVW_MAT_STAT_CD,"
    + "        A.EMAIL_ADDR_TXT,"
    + "        A.FRST_ATMPT_FAIL_TS,"
    + "        A.SCH_INTVW_FAIL_TS,"
    + "\t\tA.PHN_INTVW_DT,"
    + "        A.INTVW_DT,"
    + "        B.HR_SYS_STR_NBR,"
    + "        B.HR_SYS_DEPT_NBR,"
    + "        B.JOB_TTL_CD,"
    + "        CASE "
    + "        WHEN SUBSTR(C.OE31,1,1) = 'N'"
    + "        THEN 'BASIC' "
    + "        ELSE  'DETAILED'"
    + "        END AS OE31 "
    + "FROM HR_PHN_SCRN A LEFT OUTER JOIN N_INTVW_RSPN_STAT D ON A.INTVW_STAT_CD = D.INTVW_RSPN_STAT_CD "
    + "LEFT OUTER JOIN N_PHN_SCRN_STAT E ON A.PHN_SCRN_STAT_CD = E.PHN_SCRN_STAT_CD,"
    + "        HR_STR_EMPLT_REQN B,"
    + "        TRPRX000 C "
    + "WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
    + "\t\tAND C.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6) || SUBSTR(B.HR_SYS_DEPT_NBR, 1, 3)    \t"
    + "AND (C.STDATE <= CURRENT DATE AND C.ENDATE >= CURRENT DATE) ";

    /**
     * Each fragment begins with AND because it follows the base WHERE clause, and ends with a
     * space so that the next appended text stays separate.
     */
    public static final String HR_PHN_SCRN_ID = "AND A.HR_PHN_SCRN_ID = ? ";

    public static final String EMPLT_POSN_CAND_ID = "AND A.EMPLT_POSN_CAND_ID = ? ";

    public static final String TABNO = "AND C.TABNO = ? ";

    /**
     * This must be appended after every optional condition, because the appended filters have to
     * come before ORDER BY.
     */
    public static final String ORDER_BY = "ORDER BY A.INTVW_DT DESC ";

    /**
     * This is the uncommitted-read isolation clause, and it must be the last text in the
     * statement.
     */
    public static final String WITH_UR = "WITH UR";

    @QuerySelector( name = "readHumanResourcesPhoneScreenInterviewDetails", operation = QueryMethod.getResult )
    @InputQueryParams( { @QueryParam( name = "humanResourcesPhoneScreenId", type = ParamType.INT, optional = true ),
            @QueryParam( name = "employmentPositionCandidateId", type = ParamType.STRING, optional = true ),
            @QueryParam( name = "tabno", type = ParamType.STRING, optional = true ) } )
    @OutputQueryParams( { @QueryParam( name = "requisitionSkillType", type = ParamType.STRING ),
            @QueryParam( name = "humanResourcesPhoneScreenId", type = ParamType.INT ),
            @QueryParam( name = "employmentRequisitionNumber", type = ParamType.INT ),
            @QueryParam( name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true ),
            @QueryParam( name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true ),
            @QueryParam( name = "interviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true ),
            @QueryParam( name = "emailAddressText", type = ParamType.STRING, allowsNull = true ),
            @QueryParam( name = "firstAtmptFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true ),
            @QueryParam( name = "scheduleInterviewFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true ),
            @QueryParam( name = "phoneInterviewDate", type = ParamType.DATE, allowsNull = true ),
            @QueryParam( name = "interviewDate", type = ParamType.DATE, allowsNull = true ),
            @QueryParam( name = "humanResourcesSystemStoreNumber", type = ParamType.STRING ),
            @QueryParam( name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING ),
            @QueryParam( name = "jobTitleCode", type = ParamType.STRING ),
            @QueryParam( name = "oe31", type = ParamType.STRING, allowsNull = true ),
            @QueryParam( name = "shortStatusDescription", type = ParamType.STRING, allowsNull = true ),
            @QueryParam( name = "statusDescription", type = ParamType.STRING, allowsNull = true ),
            @QueryParam( name = "phoneScreenShortStatusDescription", type = ParamType.STRING, allowsNull = true ),
            @QueryParam( name = "phoneScreenStatusDescription", type = ParamType.STRING, allowsNull = true ) } )
    @ColMap( {
            // Both lookup tables have status description columns with the same names, so the short
            // and long descriptions map to D's unaliased columns and the phoneScreen ones map to
            // E's PHSCR_ aliases.
            @Mapping( name = "requisitionSkillType", column = "REQN_SKILL_TYP" ),
            @Mapping( name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID" ),
            @Mapping( name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR" ),
            @Mapping( name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD" ),
            @Mapping( name = "interviewStatusCode", column = "INTVW_STAT_CD" ),
            @Mapping( name = "interviewMaterialStatusCode", column = "INTVW_MAT_STAT_CD" ),
            @Mapping( name = "emailAddressText", column = "EMAIL_ADDR_TXT" ),
            @Mapping( name = "firstAtmptFailTimestamp", column = "FRST_ATMPT_FAIL_TS" ),
            @Mapping( name = "scheduleInterviewFailTimestamp", column = "SCH_INTVW_FAIL_TS" ),
            @Mapping( name = "phoneInterviewDate", column = "PHN_INTVW_DT" ),
            @Mapping( name = "interviewDate", column = "INTVW_DT" ),
            @Mapping( name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR" ),
            @Mapping( name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR" ),
            @Mapping( name = "jobTitleCode", column = "JOB_TTL_CD" ), @Mapping( name = "oe31", column = "OE31" ),
            @Mapping( name = "shortStatusDescription", column = "S_STAT_DESC" ),
            @Mapping( name = "statusDescription", column = "STAT_DESC" ),
            @Mapping( name = "phoneScreenShortStatusDescription", column = "PHSCR_S_STAT_DESC" ),
            @Mapping( name = "phoneScreenStatusDescription", column = "PHSCR_STAT_DESC" ) })
    public void readHumanResourcesPhoneScreenInterviewDetails( DAOConnection daoConn,
            QueryHandler queryHandler,
            Connection conn,
            Inputs inputs,
            ColumnMap outputColumnMap )
            throws QueryException {
        ResultsStream resultsStream = null;
        // A new builder is created on every call, so the shared base string is never changed.
        StringBuilder sqlStatement = new StringBuilder( SELECT_HR_PHN_SCRN_INTVW_DT_SQL );
        int count = 1;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            outputDebugDetails( daoConn, inputs );
            NVStream properties = inputs.getNVStream();
            // check for phone screen id input
            if ( properties.containsName( "humanResourcesPhoneScreenId" ) ) {
                sqlStatement.append( HR_PHN_SCRN_ID );
            }

            // check for position candidate id input
            if ( properties.containsName( "employmentPositionCandidateId" ) ) {
                sqlStatement.append( EMPLT_POSN_CAND_ID );
            }

            // check for tabno input
            if ( properties.containsName( "tabno" ) ) {
                sqlStatement.append( TABNO );
            }

            // loads order by to query statement
            sqlStatement.append( ORDER_BY );
            // load with UR to query statement
            sqlStatement.append( WITH_UR );

            // The statement text is complete at this point, so every binding below must follow the
            // order in which the fragments were appended.
            ps = conn.prepareStatement( sqlStatement.toString() );
            // Add statement params
            // check if phone screen id was populated and apply to query
            if ( properties.containsName( "humanResourcesPhoneScreenId" ) ) {
                ps.setInt( count++, properties.getInt( "humanResourcesPhoneScreenId" ) );
            }

            // check if employment position candidate id was populated and apply to query
            if ( properties.containsName( "employmentPositionCandidateId" ) ) {
                // Unlike the phone screen id, a string input that is present is also checked for
                // null before it is bound.
                checkPropertyIsNull( "employmentPositionCandidateId",
                        properties.getString( "employmentPositionCandidateId" ) );
                ps.setString( count++, properties.getString( "employmentPositionCandidateId" ) );
            }

            // check if tabno was populated and apply to query
            if ( properties.containsName( "tabno" ) ) {
                // tabno is bound last because TABNO was the last fragment appended.
                checkPropertyIsNull( "tabno", properties.getString( "tabno" ) );
                ps.setString( count++, properties.getString( "tabno" ) );
            }
            rs = ps.executeQuery();
            resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
            // The handler reads from the live result set, which stays open until the finally block
            // runs.
            queryHandler.handleResults( resultsStream, this, inputs );
        } catch ( SQLException sqle ) {
            // The SQLException is kept as the cause so the driver's details are not lost.
            throw new QueryException( sqle.getMessage(), sqle );
        } finally {
            // All three resources may still be null if the failure came before they were created.
            closeAll( rs, ps, resultsStream );
        }
    }
}
