/*
 * Runs one parameterised SQL select that joins phone screen, person profile, requisition,
 * candidate, job title, department and related tables, filtered by values read from the inputs'
 * name-value stream. The method checks the required inputs, then extends the fixed base SQL with
 * clauses whose shape depends on whether each optional input is null. It then prepares the
 * statement and binds values in the same order the placeholders were appended. The rows are
 * wrapped in a ResultsStream with the output column map and passed to the query handler, and the
 * annotations declare the input names and types, the output names and the column-to-name mapping.
 * SQL errors are rethrown as QueryException, and the JDBC objects are handed to closeAll on every
 * exit path.
 */
package com.lanladex.hr.ae.dao.custom.pr1.hrs;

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

/**
 * Modifier | Return Type | Method Summary <br>
 * ---------------------|---------------------|---------------- <br>
 * public void | readInternalRSCScheduledCandidatesByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException | This selector will read internal RSC scheduled candidates information for the given inputs
 */
public class ReadInternalRSCScheduledCandidatesByInputList extends AnnotatedQuery
{

    /** This query section contains wildcards for filtering */
    public final static String SELECT_PERSON_PROFILES_1_SQL = "SELECT PH.HR_PHN_SCRN_ID,  PH.EMPLT_POSN_CAND_ID,  PH.EMPLT_REQN_NBR, PH.CAND_PRSN_ID,  HR.JOB_TTL_CD,  JT.JOB_TTL_DESC,  HR.HR_SYS_DEPT_NBR,  D.HR_SYS_DEPT_NM,  PH.EMAIL_ADDR_TXT,  P.PHONE_NO,  PH.HR_SYS_STR_NBR,  "
                                                              + "(REPLACE(PH.CAND_NM, ', ', ',')) AS SCRN_CAND_NM,  T.HIRE_MGR_NM,  T.HIRE_MGR_AVAIL_TXT,  CHAR(PH.INTVW_DT,USA) AS SCRN_INTVW_DT,  TIME(PH.INTVW_TS) AS SCRN_INTVW_TS,  "
                                                              + "PH.INTVW_ADDR_TXT,  PH.INTVW_CITY_NM,  PH.INTVW_ST_CD,  PH.INTVW_ZIP_CD,  SIG.INSTRINTV_GUIDE_NM,  HR.CRT_USER_ID "
                                                              + "FROM HR_PHN_SCRN PH,  PERSON_PROFILES_T P,  HR_STR_EMPLT_REQN HR,  HR_STR_REQN_CAND C,  THD_STR_EMPLT_REQN T,  TRPRX000 TR,  STRUCT_INTVW_GUIDE SIG,  "
                                                              + "JOB_TTL JT,  HR_SYS_DEPT D "
                                                              + "WHERE PH.EMPLT_POSN_CAND_ID = P.PERSON_ID  AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR  AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  AND "
                                                              + "PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  AND "
                                                              + "HR.JOB_TTL_CD = JT.JOB_TTL_CD  AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR  AND TR.TABNO = ?  AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD  AND "
                                                              + "SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR  AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID  AND (TR.STDATE <= ?  AND TR.ENDATE >= ? )  AND P.STATUS_CD = ?  AND "
                                                              + "HR.ACTV_FLG = ?  AND C.ACTV_FLG = ?  AND (JT.EFF_BGN_DT <= ? ";

    /**
     * This selector will read internal RSC scheduled candidates information for the given inputs
     *
     * @param daoConn
     *            The connection to the DAO system
     *            
     * @param queryHandler
     *            The means to process the data output
     *
     * @param conn
     *            The database connection to use
     *
     * @param inputs
     *            The inputs for this query
     *
     * @param outputColumnMap
     *            The mapping of database columns to customized return columns
     *
     * @throws QueryException
     *             error occurred while performing
     */
    @QuerySelector(name = "readInternalRSCScheduledCandidatesByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "tabno", type = ParamType.STRING) , @QueryParam(name = "startDateLesserThanOrEqualTo", type = ParamType.DATE),
                        @QueryParam(name = "endDateGreaterThanOrEqualTo", type = ParamType.DATE),
                        @QueryParam(name = "interviewDateGreaterThan", type = ParamType.DATE, allowsNull = true),
                        @QueryParam(name = "interviewStatusCodeGreaterThan", type = ParamType.SHORT, allowsNull = true),
                        @QueryParam(name = "unmatchedInterviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true),
                        @QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN, allowsNull = true),
                        @QueryParam(name = "resourceScheduleFlag", type = ParamType.BOOLEAN, allowsNull = true),
                        @QueryParam(name = "statusCode", type = ParamType.STRING),
                        @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
                        @QueryParam(name = "candidateActiveFlag", type = ParamType.BOOLEAN),
                        @QueryParam(name = "jobTitleEffectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
                        @QueryParam(name = "jobTitleEffectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull = true),
                        @QueryParam(name = "effectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
                        @QueryParam(name = "effectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull = true) })
    @OutputQueryParams({ @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
     @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
     @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
     @QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "jobTitleCode", type = ParamType.STRING),
     @QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
     @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
     @QueryParam(name = "humanResourcesSystemDepartmentName", type = ParamType.STRING),
     @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "phoneNumber", type = ParamType.STRING),
     @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
     @QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "hireManagerName", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "hireManagerAvailabilityText", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true),
     @QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
     @QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "interviewStateCode", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "interviewZipCode", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "instrintvGuideName", type = ParamType.STRING, allowsNull = true),
     @QueryParam(name = "createUserId", type = ParamType.STRING)})
    @ColMap({ @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
     @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
     @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
     @Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
     @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
     @Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
     @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
     @Mapping(name = "humanResourcesSystemDepartmentName", column = "HR_SYS_DEPT_NM"),
     @Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
     @Mapping(name = "phoneNumber", column = "PHONE_NO"),
     @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
     @Mapping(name = "candidateName", column = "SCRN_CAND_NM"),
     @Mapping(name = "hireManagerName", column = "HIRE_MGR_NM"),
     @Mapping(name = "hireManagerAvailabilityText", column = "HIRE_MGR_AVAIL_TXT"),
     @Mapping(name = "interviewDate", column = "SCRN_INTVW_DT"),
     @Mapping(name = "interviewTimestamp", column = "SCRN_INTVW_TS"),
     @Mapping(name = "interviewAddressText", column = "INTVW_ADDR_TXT"),
     @Mapping(name = "interviewCityName", column = "INTVW_CITY_NM"),
     @Mapping(name = "interviewStateCode", column = "INTVW_ST_CD"),
     @Mapping(name = "interviewZipCode", column = "INTVW_ZIP_CD"),
     @Mapping(name = "instrintvGuideName", column = "INSTRINTV_GUIDE_NM"),
     @Mapping(name = "createUserId", column = "CRT_USER_ID")})
    @QueryDescription(value = "This selector will read internal RSC scheduled candidates information for the given inputs")
    @QuerySQL(value = "SELECT_PERSON_PROFILES_1_SQL")
    public void readInternalRSCScheduledCandidatesByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException
    {

        // These three are declared before the try and set to null so the finally block can pass
        // them to closeAll even when a step before their assignment throws; in that case the
        // unassigned ones are passed as null.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        // Starts from the base SQL, which ends inside an open parenthesis after the JT.EFF_BGN_DT
        // placeholder, so the first text appended must be the job title end-date branch that
        // closes it.
        StringBuilder query = new StringBuilder(SELECT_PERSON_PROFILES_1_SQL);

        // One-based JDBC parameter index, incremented after each bind so every set call takes the
        // next placeholder; when binding ends it is one more than the number of values bound.
        int count = 1;

        try
        {

            outputDebugDetails(daoConn, inputs);

            // The same name-value stream is read twice, once to shape the SQL and once to bind
            // values, and both passes key off the same input names and null tests.
            NVStream properties = inputs.getNVStream();

            // The eight inputs checked here are the ones declared without allowsNull, and each of
            // them is bound unconditionally further down.
            checkPropertyIsNull("tabno", properties.getString("tabno"));

            checkPropertyIsNull("startDateLesserThanOrEqualTo", properties.getDate("startDateLesserThanOrEqualTo"));

            checkPropertyIsNull("endDateGreaterThanOrEqualTo", properties.getDate("endDateGreaterThanOrEqualTo"));

            checkPropertyIsNull("statusCode", properties.getString("statusCode"));

            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));

            checkPropertyIsNull("candidateActiveFlag", properties.getBoolean("candidateActiveFlag"));

            checkPropertyIsNull("jobTitleEffectiveBeginDateLesserThanOrEqualTo",
                                properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
            
            checkPropertyIsNull("effectiveBeginDateLesserThanOrEqualTo",
                                properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));

            // Closes the parenthesis left open by the base SQL. A null job title end date does not
            // drop the filter; it keeps only rows whose JT.EFF_END_DT is null and adds no
            // placeholder, while a value adds one placeholder.
            if (properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo"))
                query.append(" AND JT.EFF_END_DT IS NULL ) ");
            else
                query.append(" AND JT.EFF_END_DT >= ? ) ");

            // The department begin-date filter is always present and always takes a placeholder;
            // its parenthesis is closed by the next branch, in the same way as the job title pair.
            query.append(" AND (D.EFF_BGN_DT <= ? ");

            if (properties.wasNull("effectiveEndDateGreaterThanOrEqualTo"))
                query.append(" AND D.EFF_END_DT IS NULL ) ");
            else
                query.append(" AND D.EFF_END_DT >= ? ) ");

            // For the interview date, and for the status code below, null means requiring the
            // column to be null rather than skipping the filter, while a value means a strict
            // greater-than comparison with one placeholder.
            if (properties.wasNull("interviewDateGreaterThan"))
                query.append(" AND PH.INTVW_DT IS NULL ");
            else
                query.append(" AND PH.INTVW_DT > ? ");

            if (properties.wasNull("interviewStatusCodeGreaterThan"))
                query.append(" AND PH.INTVW_STAT_CD IS NULL ");
            else
                query.append(" AND PH.INTVW_STAT_CD > ? ");

            // This branch is the inverse of the two above: a null input requires INTVW_MAT_STAT_CD
            // to be non-null, while a value excludes rows equal to it, and rows with a null column
            // also fall out because != against null is never true in SQL.
            if (properties.wasNull("unmatchedInterviewMaterialStatusCode"))
                query.append(" AND PH.INTVW_MAT_STAT_CD IS NOT NULL ");
            else
                query.append(" AND PH.INTVW_MAT_STAT_CD != ? ");

            // The helper gets the column fragment, the input name and whether the input is null;
            // the binding further down supplies a hireEventFlag value only when it is not null, so
            // the text returned must hold exactly one placeholder in that case and none otherwise.
            query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.HIRE_EVNT_FLG ",
                                                                            "hireEventFlag",
                                                                            properties.wasNull("hireEventFlag")));

            // Same pattern for the resource schedule flag, appended last so that its placeholder,
            // when present, is the final one in the statement.
            query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.RSC_SCH_FLG ",
                                                                            "resourceScheduleFlag",
                                                                            properties.wasNull("resourceScheduleFlag")));

            // DB2 uncommitted-read isolation clause, so the select does not wait on locks held by
            // other transactions and may see uncommitted rows; it has to stay at the very end of
            // the statement.
            query.append(" WITH UR ");
            ps = conn.prepareStatement(query.toString());

            // The binding order must match the placeholder order in the built SQL: first the seven
            // base placeholders from TR.TABNO through JT.EFF_BGN_DT, then the optional and fixed
            // ones in the order they were appended above.
            ps.setString(count++, properties.getString("tabno"));

            ps.setDate(count++, properties.getDate("startDateLesserThanOrEqualTo"));

            ps.setDate(count++, properties.getDate("endDateGreaterThanOrEqualTo"));

            ps.setString(count++, properties.getString("statusCode"));

            // Flags are bound as the strings toFlag produces from the Boolean; the cast throws
            // ClassCastException if the stream holds another type, and the SQLException catch
            // below does not intercept that.
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));

            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("candidateActiveFlag")));

            // Last of the seven base-SQL placeholders, the job title begin date inside the
            // still-open parenthesis.
            ps.setDate(count++, properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));

            // Each optional bind repeats the exact null test used when building the SQL, so a
            // value is bound only when its placeholder was appended. Example: with all seven
            // optional inputs null, 8 values are bound and count ends at 9; with all present, 15
            // are bound and it ends at 16.
            if (!properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo"))
                ps.setDate(count++, properties.getDate("jobTitleEffectiveEndDateGreaterThanOrEqualTo"));

            // Always bound, because the D.EFF_BGN_DT placeholder is appended unconditionally
            // between the two optional end-date branches.
            ps.setDate(count++, properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));

            if (!properties.wasNull("effectiveEndDateGreaterThanOrEqualTo"))
                ps.setDate(count++, properties.getDate("effectiveEndDateGreaterThanOrEqualTo"));
            
            // This is the first of the interview filters, bound in the same sequence as its SQL
            // branch was appended: date, status code, then material status code.
            if (!properties.wasNull("interviewDateGreaterThan"))
                ps.setDate(count++, properties.getDate("interviewDateGreaterThan"));

            if (!properties.wasNull("interviewStatusCodeGreaterThan"))
                ps.setShort(count++, properties.getShort("interviewStatusCodeGreaterThan"));

            // Bound as a short for an inequality test, unlike the status code above, which is
            // compared with greater-than.
            if (!properties.wasNull("unmatchedInterviewMaterialStatusCode"))
                ps.setShort(count++, properties.getShort("unmatchedInterviewMaterialStatusCode"));

            // The flag values use the same toFlag conversion as the required active flags, so
            // their SQL comparison uses the same representation.
            if (!properties.wasNull("hireEventFlag"))
                ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("hireEventFlag")));

            if (!properties.wasNull("resourceScheduleFlag"))
                ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));

            // Placeholders that were not appended have no value bound, so the statement runs with
            // exactly as many parameters as the built SQL text contains.
            rs = ps.executeQuery();
            // The ResultsStream pairs the inputs and the open result set with outputColumnMap; the
            // SQL column aliases, such as SCRN_CAND_NM and SCRN_INTVW_TS, are the names the
            // @ColMap mappings refer to.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The handler is called while the result set is still open; closeAll in the finally
            // block runs only after handleResults returns.
            queryHandler.handleResults(resultsStream, this, inputs);

        }
        catch (SQLException sqle)
        {
            // Only SQL errors are wrapped here, keeping the message and the original cause; other
            // runtime exceptions, such as a failed cast, propagate unchanged.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Runs on success and on failure, after the handler has returned or the exception has
            // been raised.
            closeAll(rs, ps, resultsStream);
        }
    }

}
