/*
 * Reads store requisition candidates that have no phone screen row, joined to their requisition,
 * the requisition calendar row and the applicant record with the latest application date, which
 * must be active. Three flags can optionally narrow the rows. readResults adds one AND condition
 * to the fixed SQL for each flag present in the inputs, binds the flags in that same order, runs
 * the query and hands a ResultsStream to the QueryHandler. A FlagProcessor attached to that stream
 * reads the Y/N columns of the current row from the same ResultSet and returns them as booleans,
 * so it is only usable while that ResultSet is open.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * SQL_TEXT is passed through MessageFormat, so its doubled quotes in ''Y'' reach the database as
 * 'Y'. Placeholder {0} receives the optional flag conditions and {1} the isolation clause after
 * ORDER BY store and requisition number. The LEFT OUTER JOIN with C.HR_PHN_SCRN_ID IS NULL keeps
 * only candidate rows with no matching phone screen.
 */
public class ReadHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails extends AnnotatedQuery {
    // @formatter:off

    /**
     * This selector will try and find any records from the Store Requisition and Store Candidate tables that have no phone screen
     * and match the given values. The Store number, requisition number, job title, department, candidate id and name, calendar id,
     * active flag, autoAttach flag, storeActive flag and scheduling flag will be returned
     */
    public static final String SQL_TEXT = "SELECT A.HR_SYS_STR_NBR "
        + "  ,A.EMPLT_REQN_NBR "
        + "  ,A.JOB_TTL_CD "
        + "  ,A.HR_SYS_DEPT_NBR "
        + "  ,B.EMPLT_POSN_CAND_ID "
        + "  ,D.REQN_CAL_ID "
        + "  ,D.RSC_SCH_FLG "
        + "  ,E.LAST_NM "
        + "  ,E.FRST_NM "
        + "  ,E.MI_NM "
        + "  ,A.ACTV_FLG"
        + "  ,B.ACTV_FLG AS STR_ACTV_FLG "
        + "  ,A.AATTCH_REQN_FLG"
        + " FROM HR_STR_EMPLT_REQN A "
        + "    ,HR_STR_REQN_CAND B LEFT OUTER JOIN HR_PHN_SCRN C "
        + "       ON B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR "
        + "      AND B.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID "
        + "    ,THD_STR_EMPLT_REQN D "
        + "    ,EMPLT_APLCNT_PRIM E"
        + " WHERE C.HR_PHN_SCRN_ID IS NULL "
        + "  AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
        + "  AND A.EMPLT_REQN_NBR = D.EMPLT_REQN_NBR "
        + "  AND B.EMPLT_POSN_CAND_ID = E.EMPLT_APLCNT_ID "
        + "  AND E.EMPLT_APPL_DT = (SELECT MAX(G.EMPLT_APPL_DT)"
        + "                          FROM EMPLT_APLCNT_PRIM G"
        + "                          WHERE G.EMPLT_APLCNT_ID = B.EMPLT_POSN_CAND_ID) "
        + " AND E.ACTV_FLG = ''Y'' "
        + " {0}"
        + " ORDER BY 1, 2 {1} ";

    // @formatter:on

    @QuerySelector(name = "readHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
        @QueryParam(name = "autoAttachRequisitionFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
        @QueryParam(name = "storeActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
    @OutputQueryParams({ @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
        @QueryParam(name = "jobTitleCode", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "requisitionCalendarId", type = ParamType.INT, allowsNull = true),
        @QueryParam(name = "retailStaffingCenterScheduleFlag", type = ParamType.BOOLEAN, allowsNull = true),
        @QueryParam(name = "lastName", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "firstName", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "middleInitialName", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
        @QueryParam(name = "storeActiveFlag", type = ParamType.BOOLEAN, allowsNull = false),
        @QueryParam(name = "autoAttachRequisitionFlag", type = ParamType.BOOLEAN, allowsNull = false) })
    @ColMap({ @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
        @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
        @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
        @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
        @Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"),
        @Mapping(name = "retailStaffingCenterScheduleFlag", column = "retailStaffingCenterScheduleFlag"),
        @Mapping(name = "lastName", column = "LAST_NM"), @Mapping(name = "firstName", column = "FRST_NM"),
        @Mapping(name = "middleInitialName", column = "MI_NM"), @Mapping(name = "activeFlag", column = "activeFlag"),
        @Mapping(name = "storeActiveFlag", column = "storeActiveFlag"),
        @Mapping(name = "autoAttachRequisitionFlag", column = "autoAttachRequisitionFlag") })
    @QuerySQL("SQL_TEXT")
    public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
        throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        String whereClause = "";
        // When isDB2Driver is false, {1} becomes empty; otherwise the DB2 uncommitted-read clause
        // WITH UR ends the statement.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        // Next 1-based JDBC parameter index; it advances once per bound flag so indexes stay
        // aligned with the ? marks appended to whereClause.
        int count = 1;
        // A flag left null means no condition was added and nothing is bound for it.
        Boolean activeFlag = null;
        Boolean autoAttachRequisitionFlag = null;
        Boolean storeActiveFlag = null;

        /* Debugging */
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            inputs.getSelector().getQualifiers();

            // These three checks must keep the same order as the binding steps below, because each
            // adds one ? in sequence. With only autoAttachRequisitionFlag and storeActiveFlag
            // supplied, two conditions are added and the flags bind at indexes 1 and 2.
            if (properties.containsName("activeFlag")) {
                activeFlag = properties.getBoolean("activeFlag");
                whereClause += " AND A.ACTV_FLG = ? ";
            }
            if (properties.containsName("autoAttachRequisitionFlag")) {
                autoAttachRequisitionFlag = properties.getBoolean("autoAttachRequisitionFlag");
                whereClause += " AND A.AATTCH_REQN_FLG = ? ";
            }
            if (properties.containsName("storeActiveFlag")) {
                storeActiveFlag = properties.getBoolean("storeActiveFlag");
                whereClause += " AND B.ACTV_FLG = ? ";
            }

            // whereClause fills {0} and isolationLevel fills {1}; with no flags supplied the query
            // runs with no bind parameters.
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));

            if (activeFlag != null) {
                ps.setString(count++, toFlag(activeFlag));
            }
            if (autoAttachRequisitionFlag != null) {
                ps.setString(count++, toFlag(autoAttachRequisitionFlag));
            }
            if (storeActiveFlag != null) {
                ps.setString(count++, toFlag(storeActiveFlag));
            }

            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The ColMap maps the four flag outputs to names that are not SQL columns, such as
            // activeFlag. FlagProcessor's getters, named after those outputs, read the raw Y/N
            // columns from rs instead.
            resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            queryHandler.handleResults(resultsStream, this, inputs);
        }
        catch (SQLException sqle) {
            // Wraps the JDBC failure so callers only deal with QueryException, keeping the message
            // and cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
            // Runs on success and failure alike; rs, ps or resultsStream may still be null if the
            // failure came before they were assigned.
            closeAll(rs, ps, resultsStream);
        }
    }

    /**
     * Maps Boolean.TRUE to "Y"; both false and null give "N".
     */
    private static String toFlag(final Boolean bool) {
        if (bool != null && bool.booleanValue()) {
            return "Y";
        }
        return "N";
    }

    /**
     * Shares the ResultSet given to the ResultsStream, so each getter returns the value for
     * whatever row the cursor is on at the time of the call.
     */
    protected static class FlagProcessor implements ResultsProcessor {
        private ResultSet rs = null;

        public FlagProcessor(final ResultSet rs) {
            this.rs = rs;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.lanladex.ta.aa.dao.ResultsProcessor#isProcessingComplete(com.lanladex.ta.aa.dao.Inputs, long)
         */
        public boolean isProcessingComplete(final Inputs inputs, final long rowsProcessed) throws QueryException {
            // Reports completion once at least one row has been counted; with zero rows it returns
            // false.
            if (rowsProcessed > 0) {
                return true;
            }
            return false;
        }

        public boolean getActiveFlag() throws QueryException {
            try {
                // Comparing from the literal side turns a NULL column into false rather than an
                // exception. The match is exact, so a padded value would not count as "Y".
                // ACTV_FLG here is A's column, which is selected without an alias.
                return "Y".equals(rs.getString("ACTV_FLG"));
            }
            catch (final SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }

        public boolean getAutoAttachRequisitionFlag() throws QueryException {
            try {
                return "Y".equals(rs.getString("AATTCH_REQN_FLG"));
            }
            catch (final SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }

        public boolean getStoreActiveFlag() throws QueryException {
            try {

                // B.ACTV_FLG is selected under the alias STR_ACTV_FLG because A also has an
                // ACTV_FLG column, so this getter must read the alias.
                return "Y".equals(rs.getString("STR_ACTV_FLG"));
            }
            catch (final SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }

        public boolean getRetailStaffingCenterScheduleFlag() throws QueryException {
            try {
                // RSC_SCH_FLG comes from D and may be null, as its output allows. Null gives
                // false, and trimming lets a padded "Y " still count as true.
                final String retailStaffingCenterScheduleFlag = rs.getString("RSC_SCH_FLG");
                if (retailStaffingCenterScheduleFlag == null) {
                    return false;
                }
                return retailStaffingCenterScheduleFlag.trim().equals("Y");
            }
            catch (final SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }
    }
}
