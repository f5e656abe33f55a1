/*
 * Runs one parameterised select that finds phone-screen rows with no interview date, joined to
 * applicant, requisition, candidate, job title, department, interview guide and TRPRX000 rows, and
 * passes the results to a query handler. The method checks the required inputs, then builds the
 * SQL text by choosing a fragment for each optional input depending on whether it is null, then
 * binds values in the same order. The fragment choices and the bind steps must stay in step.
 * Annotations declare the selector, its inputs and outputs, the list element type and how result
 * columns map to output names. Statement, result set and stream are closed together in a finally
 * block.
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
 * Declares a single selector method whose annotations supply the query metadata and whose body
 * does the validation, SQL assembly, binding and result hand-off.
 */
public class ReadExternalStoreScheduledCandidatesByInputList extends AnnotatedQuery {

    /** Base SQL referenced by name through {@link QuerySQL}. */
    public static final String SELECT_EMPLT_APLCNT_PRIM_2_SQL =
        "SELECT PH.HR_PHN_SCRN_ID,  PH.EMPLT_POSN_CAND_ID,  PH.EMPLT_REQN_NBR, " +
            "PH.CAND_PRSN_ID,  HR.JOB_TTL_CD,  JT.JOB_TTL_DESC,  HR.HR_SYS_DEPT_NBR, " +
            " D.HR_SYS_DEPT_NM,  PH.EMAIL_ADDR_TXT,  STRIP(AAP.PHN_AREA_CITY_CD) || " +
            "STRIP(AAP.PHN_LOCL_NBR) AS PHONE_AREA,  PH.HR_SYS_STR_NBR,  (REPLACE(PH.CAND_NM, ', ', ','))" +
            " AS SCRN_CAND_NM,  T.HIRE_MGR_NM,  T.HIRE_MGR_AVAIL_TXT,  CHAR(PH.INTVW_DT,USA) AS " +
            "SCRN_INTVW_DT,  TIME(PH.INTVW_TS) AS SCRN_INTVW_TS,  PH.INTVW_ADDR_TXT,  " +
            "PH.INTVW_CITY_NM,  PH.INTVW_ST_CD,  PH.INTVW_ZIP_CD,  SIG.ESTRINTV_GUIDE_NM, " +
            " HR.CRT_USER_ID FROM HR_PHN_SCRN PH,  EMPLT_APLCNT_PRIM EAP,  APLCNT_ADDR_PHN AAP, " +
            " HR_STR_EMPLT_REQN HR,  HR_STR_REQN_CAND C,  THD_STR_EMPLT_REQN T,  " +
            "TRPRX000 TR,  STRUCT_INTVW_GUIDE SIG,  JOB_TTL JT,  " +
            "HR_SYS_DEPT D WHERE PH.EMPLT_POSN_CAND_ID = EAP.EMPLT_APLCNT_ID  " +
            "AND EAP.EMPLT_APLCNT_ID = AAP.EMPLT_APLCNT_ID  AND EAP.EMPLT_APPL_DT = AAP.EMPLT_APPL_DT  " +
            "AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR  " +
            "AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  " +
            "AND PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  " +
            "AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  " +
            "AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  " +
            "AND HR.JOB_TTL_CD = JT.JOB_TTL_CD  " +
            "AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR  " +
            "AND TR.TABNO = ?  AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD  " +
            "AND SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR  " +
            "AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID  " +
            "AND (TR.STDATE <= ?  AND TR.ENDATE >= ? )  " +
            "AND PH.INTVW_DT IS NULL  AND EAP.ACTV_FLG = ?  AND HR.ACTV_FLG = ?  " +
            "AND C.ACTV_FLG = ?  " +
            "AND (JT.EFF_BGN_DT <= ? ";

    /**
     * The selector name matches the method name, and getResult marks it as a read that yields rows
     * rather than an update.
     */
    @QuerySelector(
        name = "readExternalStoreScheduledCandidatesByInputList",
        operation = QueryMethod.getResult
    )
    @InputQueryParams({
        // Entries marked allowsNull are the six inputs the method tests with wasNull:
        // interviewStatusCode, unmatchedInterviewMaterialStatusCode, hireEventFlag,
        // resourceScheduleFlag and the two effective end dates. Every other input is checked as
        // required before the SQL is built.
        @QueryParam(
            name = "tabno",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "startDateLesserThanOrEqualTo",
            type = ParamType.DATE
        ),
        @QueryParam(
            name = "endDateGreaterThanOrEqualTo",
            type = ParamType.DATE
        ),
        @QueryParam(
            name = "interviewStatusCode",
            type = ParamType.SHORT,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewStatusCodeList",
            type = ParamType.LIST
        ),
        @QueryParam(
            name = "unmatchedInterviewMaterialStatusCode",
            type = ParamType.SHORT,
            allowsNull = true
        ),
        @QueryParam(
            name = "hireEventFlag",
            type = ParamType.BOOLEAN,
            allowsNull = true
        ),
        @QueryParam(
            name = "resourceScheduleFlag",
            type = ParamType.BOOLEAN,
            allowsNull = true
        ),
        @QueryParam(
            name = "primaryActiveFlag",
            type = ParamType.BOOLEAN
        ),
        @QueryParam(
            name = "activeFlag",
            type = ParamType.BOOLEAN
        ),
        @QueryParam(
            name = "candidateActiveFlag",
            type = ParamType.BOOLEAN
        ),
        @QueryParam(
            name = "jobTitleEffectiveBeginDateLesserThanOrEqualTo",
            type = ParamType.DATE
        ),
        @QueryParam(
            name = "jobTitleEffectiveEndDateGreaterThanOrEqualTo",
            type = ParamType.DATE,
            allowsNull = true
        ),
        @QueryParam(
            name = "effectiveBeginDateLesserThanOrEqualTo",
            type = ParamType.DATE
        ),
        @QueryParam(
            name = "effectiveEndDateGreaterThanOrEqualTo",
            type = ParamType.DATE,
            allowsNull = true
        )
    })
    @ListQueryParams({
        // The SHORT element type matches the setShort calls that bind each entry of
        // interviewStatusCodeList.
        @ListDef(
            name = "interviewStatusCodeList",
            type = ParamType.SHORT,
            target = ParamTarget.INPUT
        )
    })
    @OutputQueryParams({
        // Output names must match the names in the ColMap below, because ResultsStream is built
        // from the column map passed in by the caller.
        @QueryParam(
            name = "humanResourcesPhoneScreenId",
            type = ParamType.INT
        ),
        @QueryParam(
            name = "employmentPositionCandidateId",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "employmentRequisitionNumber",
            type = ParamType.INT
        ),
        @QueryParam(
            name = "candidatePersonId",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "jobTitleCode",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "jobTitleDescription",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "humanResourcesSystemDepartmentNumber",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "humanResourcesSystemDepartmentName",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "electronicMailAddressText",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "phoneArea",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "humanResourcesSystemStoreNumber",
            type = ParamType.STRING
        ),
        @QueryParam(
            name = "candidateName",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "hireManagerName",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "hireManagerAvailabilityText",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewDate",
            type = ParamType.DATE,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewTimestamp",
            type = ParamType.TIMESTAMP,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewAddressText",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewCityName",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewStateCode",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "interviewZipCode",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "estrintvGuideName",
            type = ParamType.STRING,
            allowsNull = true
        ),
        @QueryParam(
            name = "createUserId",
            type = ParamType.STRING
        )
    })
    @ColMap({
        // Four of these columns are SQL aliases rather than table columns: PHONE_AREA joins the
        // stripped area code and local number, SCRN_CAND_NM is the name with ", " replaced by ",",
        // and SCRN_INTVW_DT and SCRN_INTVW_TS come from CHAR and TIME conversions.
        @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
        @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
        @Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
        @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
        @Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
        @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
        @Mapping(name = "humanResourcesSystemDepartmentName", column = "HR_SYS_DEPT_NM"),
        @Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
        @Mapping(name = "phoneArea", column = "PHONE_AREA"),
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
        @Mapping(name = "estrintvGuideName", column = "ESTRINTV_GUIDE_NM"),
        @Mapping(name = "createUserId", column = "CRT_USER_ID")
    })
    @QueryDescription(
        "This selector will read external store scheduled candidates "
        + "information for the given inputs"
    )
    @QuerySQL("SELECT_EMPLT_APLCNT_PRIM_2_SQL")
    public void readExternalStoreScheduledCandidatesByInputList(DAOConnection daoConn,
        QueryHandler queryHandler, Connection conn, Inputs inputs,
        ColumnMap outputColumnMap) throws QueryException {
        // These start as null so the finally block can pass them to closeAll even when a failure
        // happens before they are assigned.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // The base text holds seven placeholders in a fixed order: tabno, start date, end date,
        // the three active flags, and the job-title begin date. The trailing open parenthesis is
        // closed by whichever job-title end-date fragment is appended later.
        StringBuilder query =
            new StringBuilder(
                "SELECT PH.HR_PHN_SCRN_ID,  PH.EMPLT_POSN_CAND_ID,  PH.EMPLT_REQN_NBR, " +
                    "PH.CAND_PRSN_ID,  HR.JOB_TTL_CD,  JT.JOB_TTL_DESC,  HR.HR_SYS_DEPT_NBR, " +
                    " D.HR_SYS_DEPT_NM,  PH.EMAIL_ADDR_TXT,  STRIP(AAP.PHN_AREA_CITY_CD) || " +
                    "STRIP(AAP.PHN_LOCL_NBR) AS PHONE_AREA,  PH.HR_SYS_STR_NBR,  (REPLACE(PH.CAND_NM, ', ', ','))" +
                    " AS SCRN_CAND_NM,  T.HIRE_MGR_NM,  T.HIRE_MGR_AVAIL_TXT,  CHAR(PH.INTVW_DT,USA) AS " +
                    "SCRN_INTVW_DT,  TIME(PH.INTVW_TS) AS SCRN_INTVW_TS,  PH.INTVW_ADDR_TXT,  " +
                    "PH.INTVW_CITY_NM,  PH.INTVW_ST_CD,  PH.INTVW_ZIP_CD,  SIG.ESTRINTV_GUIDE_NM, " +
                    " HR.CRT_USER_ID FROM HR_PHN_SCRN PH,  EMPLT_APLCNT_PRIM EAP,  APLCNT_ADDR_PHN AAP, " +
                    " HR_STR_EMPLT_REQN HR,  HR_STR_REQN_CAND C,  THD_STR_EMPLT_REQN T,  " +
                    "TRPRX000 TR,  STRUCT_INTVW_GUIDE SIG,  JOB_TTL JT,  " +
                    "HR_SYS_DEPT D WHERE PH.EMPLT_POSN_CAND_ID = EAP.EMPLT_APLCNT_ID  " +
                    "AND EAP.EMPLT_APLCNT_ID = AAP.EMPLT_APLCNT_ID  AND EAP.EMPLT_APPL_DT = AAP.EMPLT_APPL_DT  " +
                    "AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR  " +
                    "AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  " +
                    "AND PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  " +
                    "AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  " +
                    "AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  " +
                    "AND HR.JOB_TTL_CD = JT.JOB_TTL_CD  " +
                    "AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR  " +
                    "AND TR.TABNO = ?  AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD  " +
                    "AND SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR  " +
                    "AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID  " +
                    "AND (TR.STDATE <= ?  AND TR.ENDATE >= ? )  " +
                    "AND PH.INTVW_DT IS NULL  AND EAP.ACTV_FLG = ?  AND HR.ACTV_FLG = ?  " +
                    "AND C.ACTV_FLG = ?  " +
                    "AND (JT.EFF_BGN_DT <= ? ");
        // This is read once from the inputs and used twice: first to generate the IN clause, then
        // to bind one short per element. Both uses iterate the same list, so their counts agree.
        List<Short> interviewStatusCodeList = null;
        // JDBC parameter indexes start at 1. Each bind uses count++ so the next call gets the next
        // slot.
        int count = 1;

        try {
            // Debug output runs before any validation, so it also sees inputs that are later
            // rejected.
            outputDebugDetails(daoConn, inputs);

            // All required inputs are checked before any SQL text is appended or any statement is
            // prepared.
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("tabno", properties.getString("tabno"));
            checkPropertyIsNull(
                "startDateLesserThanOrEqualTo", properties.getDate("startDateLesserThanOrEqualTo"));
            checkPropertyIsNull("endDateGreaterThanOrEqualTo",
                properties.getDate("endDateGreaterThanOrEqualTo"));
            checkPropertyIsNull(
                "primaryActiveFlag", properties.getBoolean("primaryActiveFlag"));
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
            checkPropertyIsNull(
                "candidateActiveFlag", properties.getBoolean("candidateActiveFlag"));
            checkPropertyIsNull("jobTitleEffectiveBeginDateLesserThanOrEqualTo",
                properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
            checkPropertyIsNull("effectiveBeginDateLesserThanOrEqualTo",
                properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));
            checkPropertyIsNull(
                "interviewStatusCodeList", properties.getList("interviewStatusCodeList"));
            // Each element is checked under the name interviewStatusCode, so a problem in the list
            // is reported under that name rather than the list's name. An empty list passes, and
            // both list loops then do nothing.
            interviewStatusCodeList = properties.getList("interviewStatusCodeList");
            for (Short item : interviewStatusCodeList) {
                checkPropertyIsNull("interviewStatusCode", item);
            }

            // A null end date does not remove the bound. It becomes a filter for JT.EFF_END_DT IS
            // NULL, so only open-ended job titles match.
            if (properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo")) {
                query.append(
                    " AND JT.EFF_END_DT IS NULL ) ");
            } else {
                query.append(
                    " AND JT.EFF_END_DT >= ? ) ");
            }
            // The department date window works the same way as the job-title one. The begin date
            // is always bound, and the end date either adds a placeholder or requires D.EFF_END_DT
            // IS NULL.
            query.append(
                " AND ( D.EFF_BGN_DT <= ? ");
            if (properties.wasNull("effectiveEndDateGreaterThanOrEqualTo")) {
                query.append(
                    " AND D.EFF_END_DT IS NULL ) ");
            } else {
                query.append(
                    " AND D.EFF_END_DT >= ? ) ");
            }
            // Both branches exclude rows with a null material status. IS NOT NULL does so
            // directly, and != ? evaluates to unknown for null values under SQL comparison rules.
            if (properties.wasNull("unmatchedInterviewMaterialStatusCode")) {
                query.append(
                    " AND PH.INTVW_MAT_STAT_CD IS NOT NULL ");
            } else {
                query.append(
                    " AND PH.INTVW_MAT_STAT_CD != ? ");
            }
            // A bind for hireEventFlag happens further down only when the value is present. The
            // fragment produced here must therefore add a placeholder in exactly that case.
            query.append(
                WorkforceRecruitmentUtil.generateIsNullOrParameter(
                " AND T.HIRE_EVNT_FLG ", "hireEventFlag",
                properties.wasNull("hireEventFlag")));
            // The double parenthesis opens the group that holds the status-code tests and the
            // resource-schedule test.
            query.append(
                WorkforceRecruitmentUtil.generateIsNullOrParameter(
                " AND((PH.INTVW_STAT_CD ", "interviewStatusCode",
                properties.wasNull("interviewStatusCode")));
            // This closes the parenthesis around the single status-code test, so the IN-list
            // fragment that follows is joined to it with OR.
            query.append(")");
            query.append(
                WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList,
                " OR (PH.INTVW_STAT_CD ", "interviewStatusCodeList", true));
            // The resource-schedule test is appended inside the group, after the IN list. Its
            // placeholder, when present, is therefore the last one in the statement.
            query.append(
                WorkforceRecruitmentUtil.generateIsNullOrParameter(
                " AND T.RSC_SCH_FLG ", "resourceScheduleFlag",
                properties.wasNull("resourceScheduleFlag")));
            // These parentheses close the status and resource-schedule group. WITH UR is the DB2
            // uncommitted-read clause, so rows from transactions that have not yet committed can
            // appear in the results.
            query.append("))");
            query.append(" WITH UR ");

            // From here, every conditional bind mirrors a wasNull branch above, in the same order.
            // For example, with all optional values null and a two-element list, the slots are 1
            // to 7 fixed, 8 for the department begin date and 9 to 10 for the list. With all of
            // them present, the list takes slots 14 and 15 and resourceScheduleFlag takes 16.
            ps = conn.prepareStatement(query.toString());
            ps.setString(count++, properties.getString("tabno"));
            ps.setDate(count++, properties.getDate("startDateLesserThanOrEqualTo"));
            ps.setDate(count++, properties.getDate("endDateGreaterThanOrEqualTo"));
            // The flags are read as Boolean objects through a cast, so a non-Boolean value here
            // throws ClassCastException, which is not caught by the SQLException handler. toFlag
            // turns each value into the string that is bound.
            ps.setString(count++,
                WorkforceRecruitmentUtil.toFlag(
                (Boolean)properties.getObject("primaryActiveFlag")));
            ps.setString(count++,
                WorkforceRecruitmentUtil.toFlag((Boolean)properties.getObject("activeFlag")));
            ps.setString(count++,
                WorkforceRecruitmentUtil.toFlag(
                (Boolean)properties.getObject("candidateActiveFlag")));
            // This fills the JT.EFF_BGN_DT placeholder, the last of the seven in the base text.
            ps.setDate(count++,
                properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
            // The negated wasNull test must match the choice at the job-title end-date branch
            // above. If it does not, every later value shifts into the wrong slot.
            if (!properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo")) {
                ps.setDate(count++,
                    properties.getDate("jobTitleEffectiveEndDateGreaterThanOrEqualTo"));
            }
            ps.setDate(count++, properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));
            if (!properties.wasNull("effectiveEndDateGreaterThanOrEqualTo")) {
                ps.setDate(count++, properties.getDate("effectiveEndDateGreaterThanOrEqualTo"));
            }
            // The material status code is bound only when the != ? fragment was chosen.
            if (!properties.wasNull("unmatchedInterviewMaterialStatusCode")) {
                ps.setShort(count++, 
                    properties.getShort("unmatchedInterviewMaterialStatusCode"));
            }
            if (!properties.wasNull("hireEventFlag")) {
                ps.setString(count++, 
                    WorkforceRecruitmentUtil.toFlag((Boolean)
                    properties.getObject("hireEventFlag")));
            }
            // The single status code comes before the list entries, matching the order in which
            // their fragments were appended.
            if (!properties.wasNull("interviewStatusCode")) {
                ps.setShort(count++, properties.getShort("interviewStatusCode"));
            }

            // The list is bound in iteration order, which is the same order the IN clause was
            // generated from.
            for (Short item : interviewStatusCodeList) {
                ps.setShort(count++, item);
            }

            if (!properties.wasNull("resourceScheduleFlag")) {
                ps.setString(count++,
                    WorkforceRecruitmentUtil.toFlag((Boolean)
                    properties.getObject("resourceScheduleFlag")));
            }

            // The handler consumes the stream before this method returns. After that, the finally
            // block closes the result set, so the handler cannot keep reading from it later.
            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);

        } catch (SQLException sqle) {
            // Only SQLException is wrapped here, with its message and the original exception as
            // the cause. A QueryException or a runtime exception raised earlier passes through
            // unchanged.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // This runs on success and on failure alike. Any of the three arguments may still be
            // null if the failure came before it was assigned.
            closeAll(rs, ps, resultsStream);
        }
    }
}
