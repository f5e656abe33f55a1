/*
 * Runs one SQL query that returns phone-screen rows joined with candidate name and phone,
 * requisition, job title, store location and two lookup-table rows, and passes the rows to the
 * query handler. The method fills the base SQL's {0} and {1} slots with optional IN clauses, then
 * appends an EXISTS tail that holds the schedule time window and the resource-schedule test, then
 * an optional FETCH FIRST clause and, on DB2, WITH UR. It then binds the '?' markers with a
 * running counter, in the same order they appear in the final text. Any change to the SQL text
 * must therefore be matched in the binding sequence.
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
 * <p>
 * Selector: readPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails Description: This selector will read
 * Phone Screens And Human Resources Requisition Schedule ByStatus Code For IVR information for the given inputs
 * </p>
 * 
 */
public class ReadPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails extends AnnotatedQuery {
    /**
     * This string is a MessageFormat pattern, so each doubled quote ''Y'' becomes a single-quoted
     * 'Y' once it is formatted. Its fixed markers, in order, are the store-number prefix, the two
     * TABNO values, the three ACTV_FLG values and the language code. The {0} slot takes the
     * location-type clause and {1} takes the status and OE22 clauses, and the last marker is the
     * campaign indicator. TR1 and TR2 rows count only when today falls between STDATE and ENDATE.
     * The J.EFF_BGN_DT subselect keeps just the latest job-title row per code and language. OE22
     * is selected twice, once as TIME_ZONE and once bare, so the timeZone and oe22 outputs carry
     * the same value.
     */
    public static final String SELECT_HR_PHN_SCRN_SQL = "SELECT A.HR_PHN_SCRN_ID, "
            + " D.FRST_NM, "
            + " D.LAST_NM, "
            + " E.PHN_AREA_CITY_CD, "
            + " E.PHN_LOCL_NBR, "
            + " D.EMAIL_ADDR_TXT, "
            + " A.EMPLT_POSN_CAND_ID, "
            + " B.EMPLT_REQN_NBR, "
            + " B.HR_SYS_DEPT_NBR, "
            + " B.JOB_TTL_CD, "
            + " J.JOB_TTL_DESC, "
            + " TR1.OE01 AS STORE_NAME, "
            + " B.HR_SYS_STR_NBR, "
            + " L.ADDR_LINE1_TXT, "
            + " L.ADDR_LINE2_TXT, "
            + " L.CITY_NM, "
            + " L.LONG_ZIP_CD, "
            + " L.ST_CD, "
            + " L.PHN_NBR, "
            + "TR1.OE22 AS TIME_ZONE, "
            + " TR2.OE31 AS VDN_QUEUE, "
            + " TR2.OE32 AS PHN_SCRN_SCRIPT_ID, "
            + " L.LOC_TYP_CD , "
            + " A.PHN_SCRN_STAT_CD , "
            + " A.INTVW_STAT_CD, "
            + " TR1.OE22, "
            + " CX.SSN_SFX_NBR, "
            + " CX.EMPLT_CAND_ID"
            + " FROM HR_PHN_SCRN A, "
            + " HR_STR_EMPLT_REQN B, "
            + " HR_STR_REQN_CAND C, " 
            + " EMPLT_APLCNT_PRIM D, " 
            + " APLCNT_ADDR_PHN E, " 
            + " LOC L, " 
            + " THD_STR_EMPLT_REQN T, " 
            + " NLS_JOB_TTL J, " 
            + " TRPRX000 TR1, " 
            + " TRPRX000 TR2, EAPLCNT_CAND_XREF CX " 
            + " WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR " 
            + " AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID " 
            + " AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR " 
            + " AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR " 
            + " AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR " 
            + " AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "
            + " AND B.JOB_TTL_CD = J.JOB_TTL_CD " 
            + " AND (B.HR_SYS_STR_NBR = CHAR(L.LOC_NBR) " 
            + "   OR  B.HR_SYS_STR_NBR = ? " 
            + " ||  CHAR(L.LOC_NBR)) " 
            + " AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID " 
            + " AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID " 
            + " AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT " 
            + " AND TR1.TBLKEYS = B.HR_SYS_STR_NBR " 
            + " AND TR1.TABNO = ? " 
            + " AND TR2.TABNO = ? " 
            + " AND TR2.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6) || B.HR_SYS_DEPT_NBR " 
            + " AND B.ACTV_FLG = ? " 
            + " AND C.ACTV_FLG = ? " 
            + " AND D.ACTV_FLG = ? " 
            + " AND J.LANG_CD = ? " + " {0} "
            + " AND (TR1.STDATE <= CURRENT DATE AND TR1.ENDATE >= CURRENT DATE) "
            + " AND (TR2.STDATE <= CURRENT DATE AND TR2.ENDATE >= CURRENT DATE) "
            + " AND J.EFF_BGN_DT =" 
            + " (SELECT MAX(EFF_BGN_DT) "
            + "  FROM NLS_JOB_TTL J2 " 
            + "  WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD " 
            + "  AND J.LANG_CD = J2.LANG_CD) " 
            + " {1} " 
            + " AND ''Y'' NOT IN ( SELECT ''Y'' "
            + "FROM HR_RETL_STFF_RECON X1 "
            + " WHERE X1.CMPGN_NM_IND = ? "
            + " AND X1.CNTCT_ID     = CHAR(A.HR_PHN_SCRN_ID) ) ";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL = "";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL = " UNION " + " SELECT 'Y' FROM HR_ORG_PARM "
            + " WHERE SUB_SYS_CD = ? " + " AND BU_ID = B.HR_SYS_STR_NBR " + " AND PARM_ID = ? )";

    /**
     * Also a MessageFormat pattern. {0} receives the BGN_TS window and {1} receives the
     * resource-schedule OR branch, which gives AND (EXISTS(...) OR T.RSC_SCH_FLG ...). A row
     * passes if its calendar has a schedule in the window with the bound status, or if the
     * requisition's resource-schedule flag matches. ORDER BY ends this tail, so a FETCH FIRST or
     * isolation clause must be appended after it.
     */
    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL = " AND ( " + "EXISTS " + "\t\t ( "
            + "SELECT ''Y'' " + "\t\t\t     FROM HR_REQN_SCH RS " + "\t\t\t     WHERE A.REQN_CAL_ID = RS.REQN_CAL_ID "
            + " {0} " + "\t\t\t       AND RS.REQN_SCH_STAT_CD = ? )  {1}"
            + "   )  ORDER BY A.HR_PHN_SCRN_ID";

    /**
     * The annotations declare the selector's inputs, outputs and column mapping. The three status
     * and location lists are optional. resourceScheduleFlag may be null and changes the generated
     * SQL. rowsRequested is a qualifier, not a property. Each ColMap entry pairs an output name
     * with a column label or alias from the SELECT list, so renaming an alias in the SQL also
     * needs its mapping changed.
     */
    @QuerySelector(name = "readPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails", operation = QueryMethod.getResult)
    @InputQueryParams(value = {
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
            @QueryParam(name = "tabnoOne", type = ParamType.STRING),
            @QueryParam(name = "tabnoTwo", type = ParamType.STRING),
            @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
            @QueryParam(name = "languageCode", type = ParamType.STRING),
            @QueryParam(name = "locationTypeCodeList", type = ParamType.LIST, optional = true),
            @QueryParam(name = "phoneScreenStatusCodeList", type = ParamType.LIST, optional = true),
            @QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST, optional = true),
            @QueryParam(name = "oe22List", type = ParamType.LIST),
            @QueryParam(name = "campaignNameIndicator", type = ParamType.STRING),
            @QueryParam(name = "beginTimestampLesserThanOrEqualTo", type = ParamType.TIMESTAMP),
            @QueryParam(name = "beginTimestampGreaterThanOrEqualTo", type = ParamType.TIMESTAMP),
            @QueryParam(name = "requisitionScheduleStatusCode", type = ParamType.SHORT),
            @QueryParam(name = "resourceScheduleFlag", type = ParamType.BOOLEAN, allowsNull = true) })
    @ListQueryParams(value = {
            @ListDef(name = "locationTypeCodeList", type = ParamType.STRING, target = ParamTarget.INPUT),
            @ListDef(name = "phoneScreenStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT),
            @ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT),
            @ListDef(name = "candidateInterviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT),
            @ListDef(name = "oe22List", type = ParamType.STRING, target = ParamTarget.INPUT) })
    @QualifierQueryParams(@QueryParam(name = "rowsRequested", type = ParamType.INT, optional = true))
    @OutputQueryParams(value = {
            @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
            @QueryParam(name = "firstName", type = ParamType.STRING),
            @QueryParam(name = "lastName", type = ParamType.STRING),
            @QueryParam(name = "phoneAreaCityCode", type = ParamType.STRING),
            @QueryParam(name = "phoneLocalNumber", type = ParamType.STRING),
            @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
            @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
            @QueryParam(name = "jobTitleCode", type = ParamType.STRING),
            @QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
            @QueryParam(name = "storeName", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
            @QueryParam(name = "addressLineOneText", type = ParamType.STRING),
            @QueryParam(name = "addressLineTwoText", type = ParamType.STRING),
            @QueryParam(name = "cityName", type = ParamType.STRING),
            @QueryParam(name = "longZipCodeCode", type = ParamType.STRING),
            @QueryParam(name = "stateCode", type = ParamType.STRING),
            @QueryParam(name = "storePhoneNumber", type = ParamType.STRING),
            @QueryParam(name = "timeZone", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "vectorDestinationNumberQueue", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "phoneScreenScriptId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "locationTypeCode", type = ParamType.STRING),
            @QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "oe22", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "socialSecuritySuffixNumber", type = ParamType.STRING),
            @QueryParam(name = "employementCandidateId", type = ParamType.STRING) })
    @ColMap(value = {
            // Mapping of the Output Parameters and columns returned by the SQL.
            @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
            @Mapping(name = "firstName", column = "FRST_NM"),
            @Mapping(name = "lastName", column = "LAST_NM"),
            @Mapping(name = "phoneAreaCityCode", column = "PHN_AREA_CITY_CD"),
            @Mapping(name = "phoneLocalNumber", column = "PHN_LOCL_NBR"),
            @Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
            @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
            @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
            @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
            @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
            @Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
            @Mapping(name = "storeName", column = "STORE_NAME"),
            @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
            @Mapping(name = "addressLineOneText", column = "ADDR_LINE1_TXT"),
            @Mapping(name = "addressLineTwoText", column = "ADDR_LINE2_TXT"),
            @Mapping(name = "cityName", column = "CITY_NM"),
            @Mapping(name = "longZipCodeCode", column = "LONG_ZIP_CD"),
            @Mapping(name = "stateCode", column = "ST_CD"),
            @Mapping(name = "storePhoneNumber", column = "PHN_NBR"),
            @Mapping(name = "timeZone", column = "TIME_ZONE"),
            @Mapping(name = "vectorDestinationNumberQueue", column = "VDN_QUEUE"),
            @Mapping(name = "phoneScreenScriptId", column = "PHN_SCRN_SCRIPT_ID"),
            @Mapping(name = "locationTypeCode", column = "LOC_TYP_CD"),
            @Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
            @Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
            @Mapping(name = "oe22", column = "OE22"),
            @Mapping(name = "socialSecuritySuffixNumber", column = "SSN_SFX_NBR"),
            @Mapping(name = "employementCandidateId", column = "EMPLT_CAND_ID") }

    )
    @QueryDescription(value = "This selector will read Phone Screens And Human Resources Requisition Schedule "
            + "ByStatus Code For IVR information for the given inputs ")
    @QuerySQL(value = "SELECT_HR_PHN_SCRN_SQL")
    public void readPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails(DAOConnection daoConn, QueryHandler queryHandler,
            Connection conn, Inputs inputs,
                                                                                        ColumnMap outputColumnMap) throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // These clause strings start empty, so any optional filter that is not requested adds
        // nothing to the SQL text and needs no bound value.
        String locationTypeClause = "";
        String statusClause = "";
        String resourceScheduleClause = "";
        String extraClause = "";
        String fetchClause = "";
        String joinQuery = "";
        String whereClause = "";
        StringBuilder joinStatement = new StringBuilder("");
        // JDBC parameter indexes start at 1. The counter grows by one for each value bound, so it
        // always points at the next '?' in the text.
        int count = 1;

        List<String> locationTypeCodeList = null;
        List<Short> phoneScreenStatusCodeList = null;
        List<Short> interviewStatusCodeList = null;
        List<String> oe22List = null;
        // WITH UR (uncommitted read) is DB2 syntax, so it is added only when the connection's
        // driver is DB2. It is appended as the very last clause.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            NVStream qualifiers = inputs.getSelector().getQualifiers();

            // These inputs are required. Each is checked before any SQL is built, so a missing
            // value fails before a statement is prepared.
            checkPropertyIsNull("humanResourcesSystemStoreNumber",
                    properties.getObject("humanResourcesSystemStoreNumber"));
            checkPropertyIsNull("tabnoOne", properties.getObject("tabnoOne"));
            checkPropertyIsNull("tabnoTwo", properties.getObject("tabnoTwo"));
            checkPropertyIsNull("activeFlag", properties.getObject("activeFlag"));
            checkPropertyIsNull("languageCode", properties.getObject("languageCode"));
            checkPropertyIsNull("oe22List",  properties.getObject("oe22List"));
            checkPropertyIsNull("campaignNameIndicator",  properties.getString("campaignNameIndicator"));
            checkPropertyIsNull("beginTimestampLesserThanOrEqualTo", properties.getObject("beginTimestampLesserThanOrEqualTo"));
            checkPropertyIsNull("beginTimestampGreaterThanOrEqualTo", properties.getObject("beginTimestampGreaterThanOrEqualTo"));
          
            // The location-type clause goes into slot {0}, right after J.LANG_CD. Its markers are
            // the first ones after the language code, so its values must be bound before any
            // status values.
            if (properties.containsName("locationTypeCodeList")) {
                checkPropertyIsNull("locationTypeCodeList", properties.getObject("locationTypeCodeList"));
                locationTypeCodeList = properties.getList("locationTypeCodeList");
                locationTypeClause = locationTypeClause
                        + WorkforceRecruitmentUtil.generateInClause(locationTypeCodeList, " AND L.LOC_TYP_CD ",
                                "locationTypeCodeList", true);
            }
            // Both status lists feed the same {1} slot, so supplying both is rejected outright,
            // before anything is sent to the database.
            if (properties.containsName("phoneScreenStatusCodeList")
                    && properties.containsName("interviewStatusCodeList")) {
                throw new ValidationException("Please pass only one of these inputs",
                        "phoneScreenStatusCodeList,interviewStatusCodeList");
            }
            // The phone-screen status filter on A.PHN_SCRN_STAT_CD. The loop below binds one SHORT
            // for each element of this list.
            if (properties.containsName("phoneScreenStatusCodeList")) {
                checkPropertyIsNull("phoneScreenStatusCodeList", properties.getObject("phoneScreenStatusCodeList"));
                phoneScreenStatusCodeList = properties.getList("phoneScreenStatusCodeList");
                statusClause = statusClause
                        + WorkforceRecruitmentUtil.generateInClause(phoneScreenStatusCodeList,
                                " AND A.PHN_SCRN_STAT_CD ", "phoneScreenStatusCodeList", true);
            }
            // The interview status filter on A.INTVW_STAT_CD. Because of the check above, at most
            // one of the two status lists reaches this point.
            if (properties.containsName("interviewStatusCodeList")) {
                checkPropertyIsNull("interviewStatusCodeList", properties.getObject("interviewStatusCodeList"));
                interviewStatusCodeList = properties.getList("interviewStatusCodeList");
                statusClause = statusClause
                        + WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList, " AND A.INTVW_STAT_CD ",
                                "interviewStatusCodeList", true);
            }
            // The OE22 list is required and is always appended after whichever status clause was
            // built. Its values are therefore bound after the status codes.
            oe22List = properties.getList("oe22List");
            statusClause =  statusClause+ WorkforceRecruitmentUtil.generateInClause(oe22List, " AND TR1.OE22 ",
                    "oe22List", true);
         
          
            // Both timestamps are written into the SQL as quoted literals rather than '?' markers,
            // so they use no parameter index. For example, a window from 09:00 to 17:00 gives
            // RS.BGN_TS >= the 09:00 value AND RS.BGN_TS <= the 17:00 value. The variable names
            // describe the input bound, not the direction of the comparison.
            whereClause = whereClause + " AND RS.BGN_TS <= '"
                          + properties.getTimestamp("beginTimestampLesserThanOrEqualTo") + "' "
                          + " AND RS.BGN_TS >= '"
                          + properties.getTimestamp("beginTimestampGreaterThanOrEqualTo") + "' ";
          
            // A null flag gives an IS NULL test with no marker. A non-null flag gives '= ?', which
            // is bound last, after the schedule status code.
            if (properties.wasNull("resourceScheduleFlag")) {
                resourceScheduleClause = " OR T.RSC_SCH_FLG IS NULL";
            } else {
                resourceScheduleClause = " OR T.RSC_SCH_FLG = ? ";
            }
            // whereClause and resourceScheduleClause are arguments, not pattern text.
            // MessageFormat inserts them unchanged, so the single quotes around the timestamps
            // survive.
            joinStatement.append(MessageFormat.format(SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL, new Object[] {
                    whereClause, resourceScheduleClause, extraClause }));

            // When present, rowsRequested must be positive. For example, 25 yields FETCH FIRST 25
            // ROWS ONLY, placed after ORDER BY so that the first 25 screen ids in ascending order
            // are kept. A value of 0 or below raises ValidationException.
            if (qualifiers.containsName("rowsRequested")) {
                if (qualifiers.getInt("rowsRequested") <= 0) {
                    throw new ValidationException("Value should be greater than zero", "rowsRequested");
                }
                fetchClause = fetchClause + " FETCH FIRST " + qualifiers.getInt("rowsRequested") + "  ROWS ONLY ";
                joinStatement.append(fetchClause);
            }

            // The isolation clause is added after FETCH FIRST, because the finished text must end
            // with it.
            joinStatement.append(isolationLevel);
            joinQuery = joinStatement.toString();

            // The final text is the base SQL with its two slots filled, followed by the EXISTS
            // tail, the fetch clause and the isolation clause, in that order. Marker order in this
            // string defines the binding sequence below.
            ps = conn.prepareStatement(new StringBuilder(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL,
                    new Object[] { locationTypeClause, statusClause })).append(joinQuery).toString());

            // This value is the prefix in '? || CHAR(L.LOC_NBR)'. A store number can match a
            // location either by its number alone or by this prefix followed by the number.
            ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
            ps.setString(count++, properties.getString("tabnoOne"));
            ps.setString(count++, properties.getString("tabnoTwo"));
            // The same active flag is bound three times, for the B, C and D ACTV_FLG markers in
            // that order. Each time the Boolean is turned into a column value with toFlag.
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, properties.getString("languageCode"));
            // Elements are checked one by one while binding. A null inside a list fails before the
            // query runs, even though the statement is already prepared.
            if (properties.containsName("locationTypeCodeList")) {
                for (String locationTypeCode : locationTypeCodeList) {
                    checkPropertyIsNull("locationTypeCodeList", locationTypeCode);
                    ps.setString(count++, locationTypeCode);
                }
            }

            if (properties.containsName("phoneScreenStatusCodeList")) {
                for (Short phoneScreenStatusCode : phoneScreenStatusCodeList) {
                    checkPropertyIsNull("phoneScreenStatusCodeList", phoneScreenStatusCode);
                    ps.setShort(count++, phoneScreenStatusCode.shortValue());
                }
            }

            if (properties.containsName("interviewStatusCodeList")) {
                for (Short interviewStatusCode : interviewStatusCodeList) {
                    checkPropertyIsNull("interviewStatusCodeList", interviewStatusCode);
                    ps.setShort(count++, interviewStatusCode.shortValue());
                }
                
            }
            // The OE22 values fill the last markers of slot {1}.
            for (String oe : oe22List)
            {
                checkPropertyIsNull("oe22List", oe);
                ps.setString(count++, oe);
            }
                  // This binds the campaign indicator in the NOT IN subselect. It excludes any
                  // phone screen whose id, as text, already appears as CNTCT_ID for that campaign
                  // in HR_RETL_STFF_RECON.
                  ps.setString(count++,properties.getString("campaignNameIndicator"));

              // This binds the RS.REQN_SCH_STAT_CD marker inside the EXISTS tail. It is the first
              // marker after the base SQL.
              ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));

            // A flag is bound only when the '= ?' form was generated. This keeps the number of
            // bound values equal to the number of markers in both cases.
            if (!properties.wasNull("resourceScheduleFlag")) {
                ps.setString(count++,
                        WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));
            }
            // The counter has by now advanced once per marker. A mismatch between marker and value
            // counts shows up here as an SQLException.
            rs = ps.executeQuery();

            // ResultsStream reads rs through the output column map. The handler must consume every
            // row before it returns, because finally closes rs right afterwards.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            // Any JDBC failure, from prepare, bind or execute, is rethrown as a QueryException
            // carrying the original message and cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // This runs on success and on failure. The result set and statement are closed, and
            // conn is not handed to closeAll, so it stays with the caller.
            closeAll(rs, ps, null);
        }
    }
}
