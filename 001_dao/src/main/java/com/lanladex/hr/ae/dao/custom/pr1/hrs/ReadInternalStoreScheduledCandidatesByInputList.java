/*
 * Reads phone-screen candidates that have no interview date yet, joins them to person,
 * requisition, candidate, job title, department, interview guide and a dated lookup table, and
 * hands the rows to a query handler. The annotations give the framework the selector name, the
 * typed inputs, and the column each output name is read from. At run time the method checks the
 * required inputs, then builds the SQL from a fixed prefix plus clauses whose form depends on
 * which optional inputs are null and on the size of the status-code list. It then binds values in
 * the order the placeholders were appended, runs the query, streams the result set to the handler
 * and closes everything in finally. Any change to a clause must be mirrored in the binding
 * sequence, since both follow the same null tests.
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
import java.util.List;

/**
 * Holds one selector method; outputDebugDetails, checkPropertyIsNull and closeAll are called
 * without qualification and there are no static imports, so they come from the class hierarchy
 * rather than this file.
 */
public class ReadInternalStoreScheduledCandidatesByInputList extends AnnotatedQuery
{
    public static final String SELECT_PERSON_PROFILES_2_SQL = "SELECT PH.HR_PHN_SCRN_ID,  PH.EMPLT_POSN_CAND_ID,  PH.EMPLT_REQN_NBR, PH.CAND_PRSN_ID,  HR.JOB_TTL_CD,  JT.JOB_TTL_DESC,  HR.HR_SYS_DEPT_NBR,  D.HR_SYS_DEPT_NM,  PH.EMAIL_ADDR_TXT,  P.PHONE_NO,  PH.HR_SYS_STR_NBR,  (REPLACE(PH.CAND_NM, ', ', ',')) AS SCRN_CAND_NM,  T.HIRE_MGR_NM,  T.HIRE_MGR_AVAIL_TXT,  CHAR(PH.INTVW_DT,USA) AS SCRN_INTVW_DT,  TIME(PH.INTVW_TS) AS SCRN_INTVW_TS,  PH.INTVW_ADDR_TXT,  PH.INTVW_CITY_NM,  PH.INTVW_ST_CD,  PH.INTVW_ZIP_CD,  SIG.INSTRINTV_GUIDE_NM,  HR.CRT_USER_ID FROM HR_PHN_SCRN PH,  PERSON_PROFILES_T P,  HR_STR_EMPLT_REQN HR,  HR_STR_REQN_CAND C,  THD_STR_EMPLT_REQN T,  TRPRX000 TR,  STRUCT_INTVW_GUIDE SIG,  JOB_TTL JT,  HR_SYS_DEPT D WHERE PH.EMPLT_POSN_CAND_ID = P.PERSON_ID  AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR  AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  AND PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  AND HR.JOB_TTL_CD = JT.JOB_TTL_CD  AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR  AND TR.TABNO = ?  AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD  AND SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR  AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID  AND (TR.STDATE <= ?  AND TR.ENDATE >= ? )  AND PH.INTVW_DT IS NULL  AND P.STATUS_CD = ?  AND HR.ACTV_FLG = ?  AND C.ACTV_FLG = ?  AND (JT.EFF_BGN_DT <= ? ";

    /**
     * The selector name and the getResult operation identify the method below to the query
     * framework, and the annotations that follow describe its inputs, its outputs and the column
     * each output is read from.
     */
    @QuerySelector(name = "readInternalStoreScheduledCandidatesByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({
                    // Inputs marked allowsNull are optional, and each one switches its clause
                    // between a fixed test and a bound placeholder; the rest are checked for null
                    // in the body. The element type of interviewStatusCodeList, SHORT, is declared
                    // by @ListQueryParams.
                    @QueryParam(name = "tabno", type = ParamType.STRING),
                    @QueryParam(name = "startDateLesserThanOrEqualTo", type = ParamType.DATE),
                    @QueryParam(name = "endDateGreaterThanOrEqualTo", type = ParamType.DATE),
                    @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true),
                    @QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST),
                    @QueryParam(name = "unmatchedInterviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true),
                    @QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN, allowsNull = true),
                    @QueryParam(name = "resourceScheduleFlag", type = ParamType.BOOLEAN, allowsNull = true),
                    @QueryParam(name = "statusCode", type = ParamType.STRING),
                    @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
                    @QueryParam(name = "candidateActiveFlag", type = ParamType.BOOLEAN),
                    @QueryParam(name = "jobTitleEffectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
                    @QueryParam(name = "jobTitleEffectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull = true),
                    @QueryParam(name = "effectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
                    @QueryParam(name = "effectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull = true)})
    @ListQueryParams(@ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT))
    @OutputQueryParams({
                    // Output names follow the select-list order; interviewDate and
                    // interviewTimestamp are read from the formatted SCRN_INTVW_DT and
                    // SCRN_INTVW_TS expressions, not from the raw columns.
                    @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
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
    @ColMap({
                    // Each output name is read from the column label given here, and the three
                    // computed expressions are matched by their AS aliases, so renaming an alias
                    // in the SQL needs the same change in this map.
                    @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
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
    @QueryDescription("This selector will read internal store scheduled candidates information for the given inputs")
    @QuerySQL("SELECT_PERSON_PROFILES_2_SQL")
    public void readInternalStoreScheduledCandidatesByInputList(final DAOConnection daoConn,
                                                                final QueryHandler queryHandler,
                                                                final Connection conn,
                                                                final Inputs inputs,
                                                                final ColumnMap outputColumnMap)
                    throws QueryException
    {
        // Declared before the try and left null so that the finally block can pass whatever was
        // created, even when a failure comes before some of them are assigned.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        // Fixed prefix of the statement. It joins phone-screen rows to person, requisition,
        // requisition-candidate, job title, department, interview guide and TRPRX000 rows, whose
        // TBLKEYS column is matched by position: first six characters to the job title code, next
        // three to the department number, and OE34's first four characters to the guide id.
        // REPLACE removes the space after commas, so "Doe, Jane" becomes "Doe,Jane". The text ends
        // inside an open parenthesis that a later append closes.
        final StringBuilder query = new StringBuilder("SELECT PH.HR_PHN_SCRN_ID, ").append(" PH.EMPLT_POSN_CAND_ID, ")
                        .append(" PH.EMPLT_REQN_NBR,").append(" PH.CAND_PRSN_ID, ").append(" HR.JOB_TTL_CD, ")
                        .append(" JT.JOB_TTL_DESC, ").append(" HR.HR_SYS_DEPT_NBR, ")
                        .append(" D.HR_SYS_DEPT_NM, ").append(" PH.EMAIL_ADDR_TXT, ").append(" P.PHONE_NO, ")
                        .append(" PH.HR_SYS_STR_NBR, ").append(" (REPLACE(PH.CAND_NM, ', ', ',')) AS SCRN_CAND_NM, ")
                        .append(" T.HIRE_MGR_NM, ").append(" T.HIRE_MGR_AVAIL_TXT, ")
                        .append(" CHAR(PH.INTVW_DT,USA) AS SCRN_INTVW_DT, ").append(" TIME(PH.INTVW_TS) AS SCRN_INTVW_TS, ")
                        .append(" PH.INTVW_ADDR_TXT, ").append(" PH.INTVW_CITY_NM, ").append(" PH.INTVW_ST_CD, ")
                        .append(" PH.INTVW_ZIP_CD, ").append(" SIG.INSTRINTV_GUIDE_NM, ")
                        .append(" HR.CRT_USER_ID ").append("FROM HR_PHN_SCRN PH, ").append(" PERSON_PROFILES_T P, ")
                        .append(" HR_STR_EMPLT_REQN HR, ").append(" HR_STR_REQN_CAND C, ").append(" THD_STR_EMPLT_REQN T, ")
                        .append(" TRPRX000 TR, ").append(" STRUCT_INTVW_GUIDE SIG, ")
                        .append(" JOB_TTL JT, ").append(" HR_SYS_DEPT D ").append("WHERE PH.EMPLT_POSN_CAND_ID = P.PERSON_ID ")
                        .append(" AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR ").append(" AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR ")
                        .append(" AND PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID ")
                        .append(" AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR ").append(" AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR ")
                        .append(" AND HR.JOB_TTL_CD = JT.JOB_TTL_CD ").append(" AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR ")
                        .append(" AND TR.TABNO = ? ")
                        // tabno being passed
                        .append(" AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD ")
                        .append(" AND SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR ")
                        .append(" AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID ")
                        .append(" AND (TR.STDATE <= ? ")
                        .append(" AND TR.ENDATE >= ? ) ")
                        .append(" AND PH.INTVW_DT IS NULL ")
                        .append(" AND P.STATUS_CD = ? ").append(" AND HR.ACTV_FLG = ? ")
                        .append(" AND C.ACTV_FLG = ? ")
                        .append(" AND (JT.EFF_BGN_DT <= ? ");

        // Kept outside the try and fetched once, so the same list drives both the generated IN
        // clause and the binding loop; its size decides how many placeholders get values.
        List<Short> interviewStatusCodeList = null;
        // One-based JDBC parameter index, advanced after each bind, so every optional value that
        // is present shifts all later positions. Example: with every optional input null and two
        // list codes, indexes 1 to 8 take the required values and 9 and 10 take the codes; with
        // every optional input present and the same two codes, binding ends at 16.
        int count = 1;

        // outputDebugDetails is called before any checks run, so the call's inputs are passed to
        // it even when a check then rejects them.
        try
        {
            // display debug details given how this method was called
            outputDebugDetails(daoConn, inputs);

            // copy the input data (query parameters) into a logical entity
            final NVStream properties = inputs.getNVStream();

            // null checks
            checkPropertyIsNull("tabno", properties.getString("tabno"));
            // Each required input is passed to checkPropertyIsNull under its declared name;
            // optional inputs are not checked here and instead steer the clause choices below.
            checkPropertyIsNull("startDateLesserThanOrEqualTo",
                            properties.getDate("startDateLesserThanOrEqualTo"));
            checkPropertyIsNull("endDateGreaterThanOrEqualTo",
                            properties.getDate("endDateGreaterThanOrEqualTo"));
            checkPropertyIsNull("statusCode", properties.getString("statusCode"));
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
            checkPropertyIsNull("candidateActiveFlag", properties.getBoolean("candidateActiveFlag"));
            checkPropertyIsNull("jobTitleEffectiveBeginDateLesserThanOrEqualTo",
                            properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
            checkPropertyIsNull("effectiveBeginDateLesserThanOrEqualTo",
                            properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));
            // The list itself is checked under its own name, then read again for use in the
            // element check, in clause building and in binding.
            checkPropertyIsNull("interviewStatusCodeList",
                            properties.getList("interviewStatusCodeList"));
            interviewStatusCodeList = properties.getList("interviewStatusCodeList");

            // Each element is checked under the single-value name interviewStatusCode, so an error
            // naming that input may refer to a null inside the list.
            for (final Short item : interviewStatusCodeList)
            {
                checkPropertyIsNull("interviewStatusCode", item);
            }

            // A missing job-title end date becomes an IS NULL test with no placeholder, and a
            // present one adds a placeholder that is bound later. Both branches close the
            // parenthesis left open by the fixed prefix.
            if (properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo"))
            {
                query.append(" AND JT.EFF_END_DT IS NULL ) ");
            }
            else
            {
                query.append(" AND JT.EFF_END_DT >= ? ) ");
            }
            // Opens the department date window the same way; the department begin date always has
            // a placeholder and is always bound.
            query.append(" AND ( D.EFF_BGN_DT <= ? ");
            if (properties.wasNull("effectiveEndDateGreaterThanOrEqualTo"))
            {
                query.append(" AND D.EFF_END_DT IS NULL ) ");
            }
            else
            {
                query.append(" AND D.EFF_END_DT >= ? ) ");
            }
            // With no code given, rows need any non-null material status; with a code, rows need a
            // different status. For example, a code of 3 keeps rows with status 1 or 5 and drops
            // 3. Rows with a null status fail both tests, since SQL's != is not true against NULL.
            if (properties.wasNull("unmatchedInterviewMaterialStatusCode"))
            {
                query.append(" AND PH.INTVW_MAT_STAT_CD IS NOT NULL ");
            }
            else
            {
                query.append(" AND PH.INTVW_MAT_STAT_CD != ? ");
            }
            // Whatever this helper returns is paired with the conditional bind of hireEventFlag
            // further down, so it has to contain a placeholder exactly when the flag is not null.
            query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.HIRE_EVNT_FLG ", "hireEventFlag",
                            properties.wasNull("hireEventFlag")));
            // For all our OR clauses
            query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND((PH.INTVW_STAT_CD ", "interviewStatusCode",
                            properties.wasNull("interviewStatusCode")));
            query.append(")");
            // Adds the OR alternative over the list codes; the binding loop further down sets one
            // value per element in list order, so the generated text has to hold that many
            // placeholders.
            query.append(WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList, " OR (PH.INTVW_STAT_CD ",
                            "interviewStatusCodeList", true));
            query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.RSC_SCH_FLG ", "resourceScheduleFlag",
                            properties.wasNull("resourceScheduleFlag")));
            query.append("))"); // close all of our ORs
            // Sorts by store, requisition and candidate. WITH UR is the DB2 uncommitted-read
            // clause, so the query does not wait on row locks and can return rows that other
            // transactions have not committed.
            query.append(" ORDER BY HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID WITH UR ");
            // generate prepared statement
            ps = conn.prepareStatement(query.toString());
            // fill parameters
            // Note that we increment count as we go through each set()
            ps.setString(count++, properties.getString("tabno"));
            // Values are bound in placeholder order: lookup table number first, then the lookup
            // row's start and end dates, then the profile status code.
            ps.setDate(count++, properties.getDate("startDateLesserThanOrEqualTo"));
            ps.setDate(count++, properties.getDate("endDateGreaterThanOrEqualTo"));
            ps.setString(count++, properties.getString("statusCode"));
            // Flags are compared as strings, so toFlag converts each Boolean first; the cast
            // expects getObject to return a Boolean for BOOLEAN inputs.
            ps.setString(count++,
                            WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++,
                            WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("candidateActiveFlag")));
            ps.setDate(count++, properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
            // Each optional bind repeats the wasNull test used when the text was built, so a
            // clause and its value are added together or not at all; changing only one side shifts
            // every later index.
            if (!properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo"))
            {
                ps.setDate(count++, properties.getDate("jobTitleEffectiveEndDateGreaterThanOrEqualTo"));
            }
            ps.setDate(count++, properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));
            if (!properties.wasNull("effectiveEndDateGreaterThanOrEqualTo"))
            {
                ps.setDate(count++, properties.getDate("effectiveEndDateGreaterThanOrEqualTo"));
            }
            // Same pairing as above: the material status code is bound only when it was given and
            // the != form of the clause was appended.
            if (!properties.wasNull("unmatchedInterviewMaterialStatusCode"))
            {
                ps.setShort(count++, properties.getShort("unmatchedInterviewMaterialStatusCode"));
            }
            if (!properties.wasNull("hireEventFlag"))
            {
                ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("hireEventFlag")));
            }
            if (!properties.wasNull("interviewStatusCode"))
            {
                ps.setShort(count++, properties.getShort("interviewStatusCode"));
            }
            // Binds the list codes in iteration order, matching the placeholders generateInClause
            // emitted for the same list.
            for (final Short item : interviewStatusCodeList)
            {
                ps.setShort(count++, item);
            }
            // The resource-schedule flag is the last placeholder in the text, so when present it
            // takes the final index.
            if (!properties.wasNull("resourceScheduleFlag"))
            {
                ps.setString(count++,
                                WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));
            }
            // execute the query
            rs = ps.executeQuery();
            // convert database result set to a results stream & process the
            // results
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The handler reads the stream during this call; the result set and statement are
            // closed in finally right after it returns, so the rows are not readable afterwards.
            queryHandler.handleResults(resultsStream, this, inputs);
        } // catch any exceptions encountered along the way
        catch (final SQLException sqle)
        {
            // SQL failures are rethrown as QueryException, keeping the driver's message and the
            // original exception as cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Runs on success and on any exception, including failures before some resources were
            // assigned, in which case those arguments are still null.
            closeAll(rs, ps, resultsStream);
        }
    }// end-method
}
