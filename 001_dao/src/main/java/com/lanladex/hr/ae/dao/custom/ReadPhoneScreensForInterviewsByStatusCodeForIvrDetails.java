/*
 * Reads phone-screen rows for interview scheduling by joining phone screen, requisition,
 * requisition-candidate, applicant, address, location, job title, store reference and candidate
 * cross-reference tables, then hands the matching rows to a query handler as a stream. The single
 * selector method first checks the mandatory inputs. It turns each optional input into a SQL
 * fragment that MessageFormat splices into the base statement, then appends ordering, an optional
 * row limit and, on DB2, an uncommitted-read clause. It binds values in the same order as the
 * placeholders appear in the final text. The annotations declare inputs, list element types,
 * outputs and their column mapping for the surrounding query framework, and the result stream is
 * closed in finally once the handler returns.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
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
import java.util.List;

/**
 * This class will return Human Resources Phone Screen information for
 * Candidate's which matches the given Inputs.
 */
public class ReadPhoneScreensForInterviewsByStatusCodeForIvrDetails extends AnnotatedQuery {

    /**
     * Main select; {0} and {1} are filled through MessageFormat, so single
     * quotes are doubled.
     */
    public static final String SELECT_HR_PHN_SCRN_SQL =
        "SELECT B.HR_SYS_STR_NBR, A.HR_PHN_SCRN_ID, "
    + " A.EMPLT_POSN_CAND_ID, "
    + " B.EMPLT_REQN_NBR, "
    + " B.HR_SYS_DEPT_NBR, "
    + " B.JOB_TTL_CD, "
    + " D.EMAIL_ADDR_TXT, "
    + " D.FRST_NM, "
    + " D.LAST_NM, "
    + " E.PHN_AREA_CITY_CD, "
    + " E.PHN_LOCL_NBR, "
    + " J.JOB_TTL_DESC, "
    + " TR1.OE01 AS STORE_NAME, "
    + " L.ADDR_LINE1_TXT, "
    + " L.ADDR_LINE2_TXT, "
    + " L.CITY_NM, "
    + " E.LONG_ZIP_CD, "
    + " L.ST_CD, "
    + " L.PHN_NBR, TR1.OE22 AS TIME_ZONE, "
    + " L.LOC_TYP_CD, A.INTVW_STAT_CD, "
    + " TR1.OE22, "
    + " CASE "
    + "      WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) > 2 THEN 0 "
    + "     WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 2 THEN 1 "
    + "     WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 1 THEN 1 "
    + "     ELSE 2 "
    + "   END AS AGING, MICROSECOND(D.CRT_TS) AS RANDOM, "
    + " MICROSECOND(C.CRT_TS) AS SHUFFLE,\t CX.SSN_SFX_NBR, "
    + " CX.EMPLT_CAND_ID "
    + "FROM HR_PHN_SCRN A, "
    + " HR_STR_EMPLT_REQN B, "
    + " HR_STR_REQN_CAND C, "
    + " EMPLT_APLCNT_PRIM D, "
    + " APLCNT_ADDR_PHN E, "
    + " LOC L, "
    + " THD_STR_EMPLT_REQN T, "
    + " NLS_JOB_TTL J, "
    + " TRPRX000 TR1, "
    + " EAPLCNT_CAND_XREF CX "
    + " WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
    + " AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID "
    + " AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR "
    + " AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR "
    + " AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR "
    + " AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "
    + " AND B.JOB_TTL_CD = J.JOB_TTL_CD "
    + " AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID "
    + " AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID "
    + " AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT "
    + " AND TR1.TBLKEYS = B.HR_SYS_STR_NBR "
    + " AND EXISTS ( SELECT ''Y'' FROM HR_REQN_SCH RS "
    + "              WHERE A.REQN_CAL_ID = RS.REQN_CAL_ID "
    + "               AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
    + "              AND RS.BGN_TS <= ? "
    + "              AND RS.BGN_TS >= ? "
    + " {1}  ) "
    + " AND (B.HR_SYS_STR_NBR = CHAR(L.LOC_NBR) "
    + " OR  B.HR_SYS_STR_NBR = ? || CHAR(L.LOC_NBR)) "
    + " {0} "
    + " AND TR1.TABNO = ? "
    + " AND B.ACTV_FLG = ? "
    + " AND C.ACTV_FLG = ? "
    + " AND D.ACTV_FLG = ? "
    + " AND J.LANG_CD = ? "
    + " AND (TR1.STDATE <= ? AND TR1.ENDATE >= ? ) "
    + " AND J.EFF_BGN_DT = (SELECT MAX(EFF_BGN_DT) FROM NLS_JOB_TTL J2 "
    + "                     WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD "
    + "                     AND J.LANG_CD = J2.LANG_CD) "
    + " AND ''Y'' NOT IN ( SELECT ''Y'' FROM HR_RETL_STFF_RECON X1 "
    + " WHERE X1.CMPGN_NM_IND = ? "
    + " AND X1.CNTCT_ID     = CHAR(A.HR_PHN_SCRN_ID) ) ";

    /**
     * Appended after the main statement; it has no format placeholder, so passing it through
     * MessageFormat leaves the text unchanged. Rows sort first by the AGING bucket: a status set
     * five days ago gets 0, one set one or two days ago gets 1, and one set today or with a null
     * timestamp gets 2, so the oldest statuses come first. RANDOM and SHUFFLE, the microsecond
     * parts of the applicant and requisition-candidate creation timestamps, then order rows within
     * a bucket.
     */
    public static final String SELECT_HR_PHN_SCRN_SQL_1 =
        " ORDER BY AGING, RANDOM, SHUFFLE ";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL = "";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL =
        " UNION  SELECT 'Y' FROM HR_ORG_PARM "
    + " WHERE SUB_SYS_CD = ? "
    + " AND BU_ID = B.HR_SYS_STR_NBR "
    + " AND PARM_ID = ? )";

    /**
     * This selector will read Human Resources Phone Screen information for
     * Interviews for the given inputs.
     * @param daoConn
     *            is the DAO connection that contains database.
     * @param queryHandler
     *            is query handler.
     * @param conn
     *            database connection to be used.
     * @param inputs
     *            contains inputs parameter values.
     * @param outputColumnMap
     *            list of output columns names.
     * @throws QueryException
     *             if an input is invalid or the query fails.
     */
    @QuerySelector(
    name = "readPhoneScreensForInterviewsByStatusCodeForIvrDetails",
    operation = QueryMethod.getResult)
    @InputQueryParams({
    // Inputs without optional = true are checked at run time by checkPropertyIsNull before any SQL
    // is built. For optional inputs, omitting the name drops the filter, while passing the name
    // with a null value produces an IS NULL test with nothing to bind.
    @QueryParam(name = "beginTimestampLesserOrEquals",
    type = ParamType.TIMESTAMP),
    @QueryParam(name = "beginTimestampGreaterOrEquals",
    type = ParamType.TIMESTAMP),
    @QueryParam(name = "humanResourcesSystemStoreNumber",
    type = ParamType.STRING),
    @QueryParam(name = "requisitionCalendarIdGreaterThan",
    type = ParamType.INT, allowsNull = true, optional = true),
    @QueryParam(name = "tabno", type = ParamType.STRING),
    @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
    @QueryParam(name = "languageCode", type = ParamType.STRING),
    @QueryParam(name = "locationTypeCodeList", type = ParamType.LIST,
    optional = true),
    @QueryParam(name = "rscScheduleFlag", type = ParamType.BOOLEAN,
    allowsNull = true, optional = true),
    @QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN,
    allowsNull = true, optional = true),
    @QueryParam(name = "startDate", type = ParamType.DATE),
    @QueryParam(name = "endDate", type = ParamType.DATE),
    @QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST,
    optional = true),
    @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT,
    allowsNull = true, optional = true),
    @QueryParam(name = "statusCodeList", type = ParamType.LIST,
    optional = true),
    @QueryParam(name = "oe22List", type = ParamType.LIST,
    optional = true),
    @QueryParam(name = "campaignNameIndicator", type = ParamType.STRING),
    @QueryParam(name = "storeHireEventFlag", type = ParamType.BOOLEAN,
    allowsNull = true, optional = true),
    @QueryParam(name = "hireEventTypeIndicator", type = ParamType.STRING,
    allowsNull = true, optional = true),
    @QueryParam(name = "requisitionScheduleStatusCode",
    type = ParamType.SHORT, allowsNull = true, optional = true),
    })
    @ListQueryParams({@ListDef(name = "locationTypeCodeList",
    type = ParamType.STRING, target = ParamTarget.INPUT),
    @ListDef(name = "interviewStatusCodeList",
    type = ParamType.SHORT, target = ParamTarget.INPUT),
    @ListDef(name = "oe22List",
    type = ParamType.STRING, target = ParamTarget.INPUT),
    })
    @QualifierQueryParams(
    {@QueryParam(name = "rowsRequested", type = ParamType.INT,
    optional = true)
    })
    @OutputQueryParams({
    // Each output name has a mapping in @ColMap below. timeZone and oe22 both come from TR1.OE22,
    // selected once under the TIME_ZONE alias and once plainly, and storeName is the STORE_NAME
    // alias for TR1.OE01.
    @QueryParam(name = "humanResourcesSystemStoreNumberOutput",
    type = ParamType.STRING),
    @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
    @QueryParam(name = "employmentPositionCandidateId",
    type = ParamType.STRING),
    @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
    @QueryParam(name = "humanResourcesSystemDepartmentNumber",
    type = ParamType.STRING),
    @QueryParam(name = "jobTitleCode", type = ParamType.STRING),
    @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING,
    allowsNull = true),
    @QueryParam(name = "firstName", type = ParamType.STRING),
    @QueryParam(name = "lastName", type = ParamType.STRING),
    @QueryParam(name = "phoneAreaCityCode", type = ParamType.STRING),
    @QueryParam(name = "phoneLocalNumber", type = ParamType.STRING),
    @QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
    @QueryParam(name = "storeName", type = ParamType.STRING,
    allowsNull = true),
    @QueryParam(name = "addressLineOneText", type = ParamType.STRING),
    @QueryParam(name = "addressLineTwoText", type = ParamType.STRING),
    @QueryParam(name = "cityName", type = ParamType.STRING),
    @QueryParam(name = "longZipCodeCode", type = ParamType.STRING),
    @QueryParam(name = "stateCode", type = ParamType.STRING),
    @QueryParam(name = "storePhoneNumber", type = ParamType.STRING),
    @QueryParam(name = "timeZone", type = ParamType.STRING,
    allowsNull = true),
    @QueryParam(name = "locationTypeCode", type = ParamType.STRING),
    @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT),
    @QueryParam(name = "oe22", type = ParamType.STRING),
    @QueryParam(name = "random", type = ParamType.LONG,
    allowsNull = true),
    @QueryParam(name = "shuffle", type = ParamType.LONG,
    allowsNull = true),
    @QueryParam(name = "socialSecuritySuffixNumber", type = ParamType.STRING),
    @QueryParam(name = "employementCandidateId", type = ParamType.STRING)
    })
    @ColMap({
    // Columns here are result-set labels of the SELECT, so the aliases STORE_NAME, TIME_ZONE,
    // RANDOM and SHUFFLE must stay in step with the SQL text. AGING is selected only for ordering
    // and has no mapping.
    @Mapping(name = "humanResourcesSystemStoreNumberOutput",
    column = "HR_SYS_STR_NBR"),
    @Mapping(name = "humanResourcesPhoneScreenId",
    column = "HR_PHN_SCRN_ID"),
    @Mapping(name = "employmentPositionCandidateId",
    column = "EMPLT_POSN_CAND_ID"),
    @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
    @Mapping(name = "humanResourcesSystemDepartmentNumber",
    column = "HR_SYS_DEPT_NBR"),
    @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
    @Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
    @Mapping(name = "firstName", column = "FRST_NM"),
    @Mapping(name = "lastName", column = "LAST_NM"),
    @Mapping(name = "phoneAreaCityCode", column = "PHN_AREA_CITY_CD"),
    @Mapping(name = "phoneLocalNumber", column = "PHN_LOCL_NBR"),
    @Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
    @Mapping(name = "storeName", column = "STORE_NAME"),
    @Mapping(name = "addressLineOneText", column = "ADDR_LINE1_TXT"),
    @Mapping(name = "addressLineTwoText", column = "ADDR_LINE2_TXT"),
    @Mapping(name = "cityName", column = "CITY_NM"),
    @Mapping(name = "longZipCodeCode", column = "LONG_ZIP_CD"),
    @Mapping(name = "stateCode", column = "ST_CD"),
    @Mapping(name = "storePhoneNumber", column = "PHN_NBR"),
    @Mapping(name = "timeZone", column = "TIME_ZONE"),
    @Mapping(name = "locationTypeCode", column = "LOC_TYP_CD"),
    @Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
    @Mapping(name = "oe22", column = "OE22"),
    @Mapping(name = "random", column = "RANDOM"),
    @Mapping(name = "shuffle", column = "SHUFFLE"),
    @Mapping(name = "socialSecuritySuffixNumber", column = "SSN_SFX_NBR"),
    @Mapping(name = "employementCandidateId", column = "EMPLT_CAND_ID")
    })
    @QueryDescription(
    "This selector will read Human Resources Phone Screen information"
    + " for Interviews for the given inputs ")
    @QuerySQL({"SELECT_HR_PHN_SCRN_SQL", "SELECT_HR_PHN_SCRN_SQL_1" })
    public void readPhoneScreensForInterviewsByStatusCodeForIvrDetails(
        final DAOConnection daoConn, final QueryHandler queryHandler,
        final Connection conn, final Inputs inputs,
        final ColumnMap outputColumnMap) throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Collects the optional filters in the order their placeholders must later be bound; it
        // fills slot {0} of the main SQL, right after the store-number comparison.
        String header0 = "";
        String fetchClause = "";
        String joinHeader = "";
        StringBuilder joinClause = new StringBuilder("");
        // JDBC parameter index, starting at 1 and advanced after every bind, so each optional
        // filter shifts the positions of every later parameter.
        int arg = 1;
        List<String> locationTypeCodeList = null;
        List<Short> interviewStatusCodeList = null;
        List<String> oe22List = null;
        // Fills slot {1}, inside the HR_REQN_SCH EXISTS subquery, so its placeholder comes right
        // after the two schedule timestamps and before the store number.
        String selectSubQueryStmnt = "";
        String selectSubQueryStmnt1 = "";
        String isolationClause = "";
        final boolean isDb2 = WorkforceRecruitmentUtil.isDB2Driver(conn);

        // DB2 connections get WITH UR, which runs the read at uncommitted-read isolation; other
        // drivers get no isolation suffix.
        if (isDb2) {
            isolationClause = " WITH UR ";
        }

        try {

            outputDebugDetails(daoConn, inputs);

            final NVStream properties = inputs.getNVStream();

            // Qualifiers come from the selector rather than from the input properties;
            // rowsRequested is the only one read.
            final NVStream qualifiers = inputs.getSelector()
                .getQualifiers();

            // Every input that is later bound unconditionally passes through checkPropertyIsNull
            // here, before any SQL text is built.
            checkPropertyIsNull("beginTimestampLesserOrEquals",
                properties.getTimestamp("beginTimestampLesserOrEquals"));

            checkPropertyIsNull("beginTimestampGreaterOrEquals",
                properties.getTimestamp("beginTimestampGreaterOrEquals"));

            checkPropertyIsNull("humanResourcesSystemStoreNumber",
                properties.getString("humanResourcesSystemStoreNumber"));

            checkPropertyIsNull("tabno", properties.getString("tabno"));

            checkPropertyIsNull("activeFlag",
                (properties.getBoolean("activeFlag")));

            checkPropertyIsNull("languageCode",
                properties.getString("languageCode"));

            checkPropertyIsNull("startDate",
                properties.getDate("startDate"));

            checkPropertyIsNull("endDate",
                properties.getDate("endDate"));

            checkPropertyIsNull("campaignNameIndicator",
                properties.getString("campaignNameIndicator"));

            // The optional scalar inputs below share this three-way handling. Absent adds nothing,
            // present but null adds an IS NULL test, and present with a value adds "= ?", which is
            // bound later under the same containsName and wasNull checks. For example, a status
            // code of 3 moves the store-number bind from index 3 to 4.
            if (properties.containsName("requisitionScheduleStatusCode")) {
                if (properties.wasNull("requisitionScheduleStatusCode")) {
                    selectSubQueryStmnt += " AND RS.REQN_SCH_STAT_CD "
                            + "IS NULL ";
                } else {
                    selectSubQueryStmnt+= " AND RS.REQN_SCH_STAT_CD = ? ";
                }
            }

            // This test goes first into {0}, so its value is bound right after the store number.
            if (properties.containsName("requisitionCalendarIdGreaterThan")) {
                if (properties.wasNull("requisitionCalendarIdGreaterThan")) {
                    header0 +=  " AND A.REQN_CAL_ID IS NULL ";
                } else {
                    header0 += " AND A.REQN_CAL_ID > ? ";
                }
            }

            // The list itself and then each element are checked for null. The binding loop later
            // sets one value per element, so the fragment from generateInClause and the list size
            // must agree.
            if (properties.containsName("locationTypeCodeList")) {

                checkPropertyIsNull("locationTypeCodeList",
                    properties.getList("locationTypeCodeList"));

                locationTypeCodeList = properties
                    .getList("locationTypeCodeList");

                header0 += WorkforceRecruitmentUtil.generateInClause(
                    locationTypeCodeList, " AND L.LOC_TYP_CD ",
                    "locationTypeCodeList", true);

                for (final String item : locationTypeCodeList) {
                    checkPropertyIsNull("locationTypeCode", item);
                }
            }

            // RSC_SCH_FLG is written without a table prefix, unlike the other filters in {0}.
            if (properties.containsName("rscScheduleFlag")) {
                if (properties.wasNull("rscScheduleFlag")) {
                    header0 +=  " AND RSC_SCH_FLG IS NULL ";
                } else {
                    header0 +=  " AND RSC_SCH_FLG = ? ";
                }
            }

            // With all three hire-event inputs, the filter reads AND ( flag test OR ( store flag
            // test AND EXISTS (... type test))), and both flag tests compare HIRE_EVNT_FLG. The
            // three closing parentheses after the type test end the EXISTS, the inner OR group and
            // the outer group, so any edit to the opening text must keep that count.
            if (properties.containsName("hireEventFlag")
                && properties.containsName("storeHireEventFlag")
                && properties.containsName("hireEventTypeIndicator")) {

                header0 +=  " AND ( ";

                if (properties.wasNull("hireEventFlag")) {
                    header0 +=  " HIRE_EVNT_FLG  IS NULL ";
                } else {
                    header0 +=  " HIRE_EVNT_FLG  = ? ";
                }
                header0 +=  " OR ( ";

                if (properties.wasNull("storeHireEventFlag")) {
                    header0 +=  " HIRE_EVNT_FLG IS NULL ";
                } else {
                    header0 +=  " HIRE_EVNT_FLG = ? ";
                }
                header0
                    += " AND EXISTS "
                    + "(SELECT 'Y' "
                    + " FROM HR_REQN_CAL CAL, "
                    + " HR_HIRE_EVNT EVNT "
                    + " WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID "
                    + " AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";

                if (properties.wasNull("hireEventTypeIndicator")) {
                    header0 +=  " AND EVNT.HIRE_EVNT_TYP_IND IS NULL))) ";
                } else {
                    header0 +=  " AND EVNT.HIRE_EVNT_TYP_IND = ? ))) ";
                }
            } else if (properties.containsName("storeHireEventFlag")
                && properties.containsName("hireEventTypeIndicator")) {

                // Without hireEventFlag, the store flag and type indicator form one AND group. The
                // two closing parentheses after the type test end the EXISTS and that group.
                header0 +=  " AND ( ";

                if (properties.wasNull("storeHireEventFlag")) {
                    header0 +=  " HIRE_EVNT_FLG IS NULL ";
                } else {
                    header0 +=  " HIRE_EVNT_FLG = ? ";
                }
                header0
                    += " AND EXISTS "
                    + "(SELECT 'Y' "
                    + " FROM HR_REQN_CAL CAL, "
                    + " HR_HIRE_EVNT EVNT "
                    + " WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID "
                    + " AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";

                if (properties.wasNull("hireEventTypeIndicator")) {
                    header0 +=  " AND EVNT.HIRE_EVNT_TYP_IND IS NULL )) ";
                } else {
                    header0 +=  " AND EVNT.HIRE_EVNT_TYP_IND = ?)) ";
                }
            } else if (properties.containsName("hireEventFlag")) {
                // Reached when hireEventFlag is present without both other hire-event inputs. Here
                // the flag is tested on T.HIRE_EVNT_FLG, and a lone storeHireEventFlag or
                // hireEventTypeIndicator adds no filter.
                if (properties.wasNull("hireEventFlag")) {
                    header0 +=  " AND T.HIRE_EVNT_FLG  IS NULL ";
                } else {
                    header0 +=  " AND T.HIRE_EVNT_FLG  = ? ";
                }
            }

            // Same list handling as the location types, with Short elements compared against
            // A.INTVW_STAT_CD.
            if (properties.containsName("interviewStatusCodeList")) {
                checkPropertyIsNull("interviewStatusCodeList",
                    properties.getList("interviewStatusCodeList"));

                interviewStatusCodeList = properties
                    .getList("interviewStatusCodeList");

                header0
                    += WorkforceRecruitmentUtil.generateInClause(
                    interviewStatusCodeList, " AND A.INTVW_STAT_CD ",
                    "interviewStatusCodeList", true);

                for (final Short item : interviewStatusCodeList) {
                    checkPropertyIsNull("interviewStatusCode", item);
                }
            }

            // This can be combined with interviewStatusCodeList; both tests are ANDed, so a row
            // must satisfy each.
            if (properties.containsName("interviewStatusCode")) {
                if (properties.wasNull("interviewStatusCode")) {
                    header0 +=  " AND A.INTVW_STAT_CD  IS NULL ";
                } else {
                    header0 +=  " AND A.INTVW_STAT_CD  = ? ";
                }
            }

            // Same list handling, restricting TR1.OE22 to the given values.
            if (properties.containsName("oe22List")) {
                checkPropertyIsNull("oe22List",
                    properties.getList("oe22List"));

                oe22List = properties
                    .getList("oe22List");

                header0 += WorkforceRecruitmentUtil.generateInClause(
                oe22List, " AND TR1.OE22 ", "oe22List", true);

                for (final String item : oe22List) {
                    checkPropertyIsNull("oe22", item);
                }
            }

            // The tail is built as ORDER BY first, then an optional FETCH FIRST, then the
            // isolation clause. DB2 expects the isolation clause at the very end, so this append
            // order must hold.
            joinClause.append(MessageFormat.format(
               SELECT_HR_PHN_SCRN_SQL_1, selectSubQueryStmnt1));

            // A rowsRequested of zero or less is rejected before any statement is prepared. A
            // value of 25 appends " FETCH FIRST 25  ROWS ONLY ", and without the qualifier every
            // matching row is returned.
            if (qualifiers.containsName("rowsRequested")) {
                if (qualifiers.getInt("rowsRequested") <= 0) {
                    throw new ValidationException(
                    "Value should be greater than zero",
                    "rowsRequested");
                }
                fetchClause =  fetchClause + " FETCH FIRST " +  qualifiers
                        .getInt("rowsRequested") + "  ROWS ONLY ";
                joinClause.append(fetchClause);
            }

            joinClause.append(isolationClause);
            joinHeader = joinClause.toString();

            // Slot {0} receives the optional filters and slot {1} the schedule-status test.
            // MessageFormat also turns the doubled quotes in the template into single ones, and
            // the tail is concatenated afterwards outside MessageFormat.
            ps = conn.prepareStatement(MessageFormat.format(
                SELECT_HR_PHN_SCRN_SQL, header0, selectSubQueryStmnt)
                + joinHeader);

            // Binding follows the placeholder order of the final text: the two schedule
            // timestamps, the optional schedule status, the store number, the {0} filters in the
            // order they were appended, then the fixed trailing parameters. With no optional
            // inputs, tabno lands at index 4 and campaignNameIndicator at 11.
            ps.setTimestamp(arg++, properties
                    .getTimestamp("beginTimestampLesserOrEquals"));

            ps.setTimestamp(arg++, properties
                    .getTimestamp("beginTimestampGreaterOrEquals"));

            if (properties.containsName("requisitionScheduleStatusCode")) {
                if (!properties.wasNull("requisitionScheduleStatusCode")) {
                    ps.setShort(arg++, properties.getShort(
                            "requisitionScheduleStatusCode"));
                }
            }

            // Fills the "? || CHAR(L.LOC_NBR)" alternative, so a location matches when the store
            // number equals either its number alone or this value followed by that number.
            ps.setString(arg++, properties
                    .getString("humanResourcesSystemStoreNumber"));

            if (properties.containsName("requisitionCalendarIdGreaterThan")) {
                if (!properties.wasNull("requisitionCalendarIdGreaterThan")) {
                    ps.setInt(arg++, properties
                            .getInt("requisitionCalendarIdGreaterThan"));
                }
            }

            // The list variable is assigned only when the name is present, so this loop is guarded
            // by the same check that added its fragment.
            if (properties.containsName("locationTypeCodeList")) {
                for (String item : locationTypeCodeList) {
                    ps.setString(arg++, item);
                }
            }

            if (properties.containsName("rscScheduleFlag")) {
                if (!properties.wasNull("rscScheduleFlag")) {
                    ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
                            (Boolean) properties.getObject("rscScheduleFlag")));
                }
            }

            // Bound whenever present and non-null. This covers both the grouped clause and the
            // T.HIRE_EVNT_FLG-only clause, because each puts this flag's placeholder before any
            // other hire-event placeholder.
            if (properties.containsName("hireEventFlag")) {
                if (!properties.wasNull("hireEventFlag")) {
                    ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
                            (Boolean) properties.getObject("hireEventFlag")));
                }
            }

            // Bound only when both inputs are present, matching the two branches that emit their
            // placeholders; either one alone emitted none.
            if (properties.containsName("storeHireEventFlag")
                && properties.containsName("hireEventTypeIndicator")) {

                if (!properties.wasNull("storeHireEventFlag")) {
                    ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
                        (Boolean) properties.getObject("storeHireEventFlag")));
                }

                if (!properties.wasNull("hireEventTypeIndicator")) {
                    ps.setString(arg++, properties
                            .getString("hireEventTypeIndicator"));
                }
            }
            if (properties.containsName("interviewStatusCodeList")) {
                for (Short item : interviewStatusCodeList) {
                    ps.setShort(arg++, item);
                }
            }

            if (properties.containsName("interviewStatusCode")) {
                if (!properties.wasNull("interviewStatusCode")) {
                    ps.setShort(arg++, properties
                            .getShort("interviewStatusCode"));
                }
            }

            if (properties.containsName("oe22List")) {
                for (String item : oe22List) {
                    ps.setString(arg++, item);
                }
            }

            // Fixed trailing parameters follow in text order: tabno, the active flag, language
            // code, the date window and the campaign indicator.
            ps.setString(arg++, properties.getString("tabno"));

            // The same active flag is bound three times, for the requisition,
            // requisition-candidate and applicant rows, converted from Boolean by toFlag.
            ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
            (Boolean) properties.getObject("activeFlag")));

            ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
             (Boolean) properties.getObject("activeFlag")));

            ps.setString(arg++, WorkforceRecruitmentUtil.toFlag(
                (Boolean) properties.getObject("activeFlag")));

            ps.setString(arg++, properties.getString("languageCode"));

            // The reference row must cover the window: startDate binds against TR1.STDATE <= ? and
            // endDate against TR1.ENDATE >= ?.
            ps.setDate(arg++, properties.getDate("startDate"));

            ps.setDate(arg++, properties.getDate("endDate"));

            // Screens with a HR_RETL_STFF_RECON row for this campaign indicator, keyed by the
            // phone screen id as text, are excluded.
            ps.setString(arg++, properties.getString("campaignNameIndicator"));

            rs = ps.executeQuery();

            // The handler reads rows during handleResults. The finally block then closes the
            // result set, statement and stream, so rows cannot be read after this method returns.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);

        } catch (final SQLException sqle) {
            // SQL failures are wrapped in QueryException with the driver's message; the
            // ValidationException for rowsRequested is not caught here and passes straight
            // through.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and on failure; any of the three may still be null if the failure
            // came before it was created.
            closeAll(rs, ps, resultsStream);
        }
    }
}
