/*
 * Reads phone-screen rows joined to requisition, candidate, applicant, address, location,
 * job-title, TR1 and cross-reference rows, keeping screens whose requisition schedule begins
 * inside a timestamp window, and returns candidate contact and store details ordered by how long
 * ago the interview status changed. The single method first passes required inputs through
 * checkPropertyIsNull. It then builds three dynamic fragments and splices them into
 * SELECT_HR_PHN_SCRN_SQL with MessageFormat: {0} is ANDed onto the outer WHERE, {1} sits inside
 * the schedule EXISTS subquery and {2} is a trailing status-and-age test. After the fragments come
 * ordering, an optional row limit and a DB2 isolation clause. It then binds values in the exact
 * order the placeholders appear, runs the statement and hands a ResultsStream to the QueryHandler,
 * so each optional input is tested twice under the same conditions, once while writing SQL and
 * once while binding.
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
 * This selector will read Human Resources Phone Screen information for Interviews for the given inputs
 */
@SuppressWarnings("all")
public class ReadHRPhoneScreensForInterviewsByStatusCodeForIvrDetails extends AnnotatedQuery {

    // Used as a MessageFormat pattern: ''Y'' yields a quoted 'Y', {0}/{1}/{2} receive the dynamic clauses
    public static final String SELECT_HR_PHN_SCRN_SQL = "SELECT "
                + "B.HR_SYS_STR_NBR, "
                + "A.HR_PHN_SCRN_ID, "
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
                + " L.PHN_NBR, "
                + "TR1.OE22 AS TIME_ZONE, "
                + " L.LOC_TYP_CD,"
                + " A.INTVW_STAT_CD, "
                + " TR1.OE22, "
                + " CASE "
                + "      WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) > 2 THEN 0 "
                + "     WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 2 THEN 1 "
                + "     WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 1 THEN 1 "
                + "     ELSE 2 "
                + "   END AS AGING, "
                + "MICROSECOND(D.CRT_TS) AS RANDOM, "
                + " MICROSECOND(C.CRT_TS) AS SHUFFLE,"
                + "\t CX.SSN_SFX_NBR, "
                + " CX.EMPLT_CAND_ID FROM HR_PHN_SCRN A, " + " HR_STR_EMPLT_REQN B, " + " HR_STR_REQN_CAND C, "
                + " EMPLT_APLCNT_PRIM D, "
                + " APLCNT_ADDR_PHN E, " + " HR_LOC L, " + "  THD_STR_EMPLT_REQN T, " + " NLS_JOB_TTL J, " + " TRPRX000 TR1, "
                + " EAPLCNT_CAND_XREF CX "
                + " WHERE "
                + "A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
                + " AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID " + " AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR "
                + " AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR "
                + " AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR "
                + " AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "
                + " AND B.JOB_TTL_CD = J.JOB_TTL_CD "
                + " AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID "
                + " AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID "
                + " AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT "
                + " AND SUBSTR(TR1.TBLKEYS,1,5) = B.HR_SYS_STR_NBR  "
                + " AND EXISTS "
                + "( SELECT ''Y'' FROM HR_REQN_SCH RS "
                + "              WHERE A.REQN_CAL_ID = RS.REQN_CAL_ID "
                + "               AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
                + "              AND RS.BGN_TS <= ? "
                + "              AND RS.BGN_TS >= ? "
                + " {1} "
                + " ) "

                + " AND B.HR_SYS_STR_NBR = L.LOC_NBR  " + " {0} " + " AND TR1.TABNO = ? " + " AND B.ACTV_FLG = ? "
                + " AND C.ACTV_FLG = ? " + " AND D.ACTV_FLG = ? " + " AND J.LANG_CD = ? "
                + " AND (TR1.STDATE <= ? AND TR1.ENDATE >= ? ) "
                + " AND J.EFF_BGN_DT = (SELECT MAX(EFF_BGN_DT) FROM NLS_JOB_TTL J2 "
                + "                     WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD "
                + "                     AND J.LANG_CD = J2.LANG_CD) "
                + " AND ((SELECT COUNT (X1.CNTCT_ID) "
                + "FROM HR_RETL_STFF_RECON X1 "
                + " WHERE X1.CMPGN_NM_IND = ? " + " AND X1.CNTCT_ID = CHAR(A.HR_PHN_SCRN_ID) ) < ? ) {2} ";

    /**
     * Appended after the formatted main query. AGING puts status changes more than two days old
     * (0) ahead of one- or two-day-old ones (1) and same-day ones (2). For example, a status set
     * five days ago sorts before one set yesterday. Within a bucket, the microsecond parts of the
     * applicant and candidate creation timestamps break ties. It is run through MessageFormat but
     * has no placeholders, so it comes out unchanged.
     */
    public static final String SELECT_HR_PHN_SCRN_SQL_1 = " ORDER BY AGING, RANDOM, SHUFFLE ";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL = "";

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL = "" + " UNION  SELECT 'Y' FROM HR_ORG_PARM  WHERE SUB_SYS_CD = ?  AND BU_ID = B.HR_SYS_STR_NBR  AND PARM_ID = ? )";

    /**
     * These annotations declare the selector name, the typed inputs, list element types, the
     * rowsRequested qualifier, the outputs and the column-to-output mapping. The string names used
     * in the method must match them exactly.
     */
    @QuerySelector(name = "readHRPhoneScreensForInterviewsByStatusCodeForIvrDetails", operation = QueryMethod.getResult)
    
    @InputQueryParams({
                // Inputs marked allowsNull and optional have three states in the method. If
                // absent, no condition is added. If present but null, an IS NULL test is added
                // with no bind. If present with a value, a '= ?' test and exactly one bind are
                // added.
                @QueryParam(name = "beginTimestampLesserOrEquals", type = ParamType.TIMESTAMP), 
                @QueryParam(name = "beginTimestampGreaterOrEquals", type = ParamType.TIMESTAMP), 
                @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING), 
                @QueryParam(name = "requisitionCalendarIdGreaterThan", type = ParamType.INT, allowsNull = true, optional = true), 
                @QueryParam(name = "tabno", type = ParamType.STRING), 
                @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN), 
                @QueryParam(name = "languageCode", type = ParamType.STRING), 
                @QueryParam(name = "locationTypeCodeList", type = ParamType.LIST, optional = true), 
                @QueryParam(name = "rscScheduleFlag", type = ParamType.BOOLEAN, allowsNull = true, optional = true), 
                @QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN, allowsNull = true, optional = true), 
                @QueryParam(name = "startDate", type = ParamType.DATE), 
                @QueryParam(name = "endDate", type = ParamType.DATE), 
                @QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST, optional = true), 
                @QueryParam(name = "newInterviewStatusCodeList", type = ParamType.LIST, optional = true), 
                @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true), 
                @QueryParam(name = "statusCodeList", type = ParamType.LIST, optional = true), 
                @QueryParam(name = "oe22List", type = ParamType.LIST, optional = true), 
                @QueryParam(name = "campaignNameIndicator", type = ParamType.STRING), 
                @QueryParam(name = "storeHireEventFlag", type = ParamType.BOOLEAN, allowsNull = true, optional = true), 
                @QueryParam(name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull = true, optional = true),
                @QueryParam(name = "requisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
                @QueryParam(name = "contactIdCountLessthan", type = ParamType.INT, allowsNull=false, optional=false), 
                @QueryParam(name="hours",type = ParamType.INT, allowsNull = false, optional = false)
                
                
    })
    @ListQueryParams({
                // These element types match the casts and setters in the method: the location type
                // and oe22 lists are bound with setString, and both interview status lists with
                // setShort.
                @ListDef(name = "locationTypeCodeList", type = ParamType.STRING, target = ParamTarget.INPUT), 
                @ListDef(name = "newInterviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT), 
                @ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT), 
                @ListDef(name = "oe22List", type = ParamType.STRING, target = ParamTarget.INPUT) 
    })
    
    
   
   @QualifierQueryParams(value={@QueryParam(name="rowsRequested",type=ParamType.INT,optional=true)})
   @OutputQueryParams({
                // Outputs are filled from the columns named in ColMap. The timeZone and oe22
                // outputs both come from TR1.OE22, which is selected once under the TIME_ZONE
                // alias and once bare, so they carry the same value. AGING is selected only for
                // ORDER BY and has no output mapping.
                @QueryParam(name = "humanResourcesSystemStoreNumberOutput", type = ParamType.STRING), 
                @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT), 
                @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING), 
                @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT), 
                @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING), 
                @QueryParam(name = "jobTitleCode", type = ParamType.STRING),
                @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true), 
                @QueryParam(name = "firstName", type = ParamType.STRING),
                @QueryParam(name = "lastName", type = ParamType.STRING), 
                @QueryParam(name = "phoneAreaCityCode", type = ParamType.STRING), 
                @QueryParam(name = "phoneLocalNumber", type = ParamType.STRING), 
                @QueryParam(name = "jobTitleDescription", type = ParamType.STRING), 
                @QueryParam(name = "storeName", type = ParamType.STRING, allowsNull = true), 
                @QueryParam(name = "addressLineOneText", type = ParamType.STRING), 
                @QueryParam(name = "addressLineTwoText", type = ParamType.STRING), 
                @QueryParam(name = "cityName", type = ParamType.STRING),
                @QueryParam(name = "longZipCodeCode", type = ParamType.STRING), 
                @QueryParam(name = "stateCode", type = ParamType.STRING), 
                @QueryParam(name = "storePhoneNumber", type = ParamType.STRING),
                @QueryParam(name = "timeZone", type = ParamType.STRING, allowsNull = true),
                @QueryParam(name = "locationTypeCode", type = ParamType.STRING), 
                @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT), 
                @QueryParam(name = "oe22", type = ParamType.STRING), 
                @QueryParam(name = "random", type = ParamType.LONG, allowsNull = true), 
                @QueryParam(name = "shuffle", type = ParamType.LONG, allowsNull = true), 
                @QueryParam(name = "socialSecuritySuffixNumber", type = ParamType.STRING), 
                @QueryParam(name = "employementCandidateId", type = ParamType.STRING) 
                
    })
    @ColMap({           @Mapping(name = "humanResourcesSystemStoreNumberOutput", column = "HR_SYS_STR_NBR"), 
                        @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"), 
                        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"), 
                        @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
                        @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"), 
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
                        @Mapping(name="locationTypeCode", column="LOC_TYP_CD"),
                        @Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"), 
                        @Mapping(name = "oe22", column = "OE22"), 
                        @Mapping(name = "random", column = "RANDOM"), 
                        @Mapping(name = "shuffle", column = "SHUFFLE"), 
                        @Mapping(name = "socialSecuritySuffixNumber", column = "SSN_SFX_NBR"), 
                        @Mapping(name = "employementCandidateId", column = "EMPLT_CAND_ID") 
    })
    
    
    @QueryDescription("This selector will read Human Resources Phone Screen information for Interviews for the given inputs ")
    @QuerySQL({ "SELECT_HR_PHN_SCRN_SQL", "SELECT_HR_PHN_SCRN_SQL_1" })

    public void readHRPhoneScreensForInterviewsByStatusCodeForIvrDetails(DAOConnection daoConn, QueryHandler queryHandler,
                Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        // These are declared outside the try so the finally block can pass whichever of them were
        // opened to closeAll, including ones still null when an early step fails.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        // This is the JDBC parameter index. It starts at 1 and advances after every bind, ending
        // one past the number of placeholders in the assembled SQL.
        int count = 1;
        // Fills {0}: conditions appended after the store-to-location join and before the TABNO
        // placeholder.
        String whereClause0 = "";
        // Holds the FETCH FIRST clause, which is built only when rowsRequested is supplied.
        String fetchClause = "";
        String joinQuery = "";
        // Fills {2}: a parenthesised group placed after the contact-count subquery, so its
        // placeholders are bound last.
        String joinQueryOne = "";
        // Collects the text that follows the formatted pattern, always in this order: ORDER BY,
        // then the optional FETCH FIRST, then the isolation clause.
        StringBuilder joinStatement = new StringBuilder("");
        // These list references are kept from the text-building pass so the binding pass iterates
        // the very same lists, in the same order, that sized the IN clauses.
        List<String> locationTypeCodeList = null;
        List<Short> interviewStatusCodeList = null;
        List<Short> newInterviewStatusCodeList = null;
        List<String> oe22List = null;
        // Fills {1}, which lands inside the EXISTS subquery on HR_REQN_SCH right after the two
        // BGN_TS bounds.
        String innerWhereClause = "";
        String whereClauseOne = "";
        String isolationLevel = "";
        // WITH UR requests DB2 uncommitted-read isolation. It stays empty for other drivers, and
        // when used it is appended last, after any FETCH FIRST clause.
        if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
            isolationLevel = " WITH UR ";
        }
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // rowsRequested is read from the selector's qualifiers, not from the input properties.
            NVStream qualifiers = inputs.getSelector().getQualifiers();
            // Each required input goes through checkPropertyIsNull before any SQL text is built or
            // any statement is prepared.
            checkPropertyIsNull("beginTimestampLesserOrEquals",
                        properties.getTimestamp("beginTimestampLesserOrEquals"));
            checkPropertyIsNull("beginTimestampGreaterOrEquals",
                        properties.getTimestamp("beginTimestampGreaterOrEquals"));
            checkPropertyIsNull("humanResourcesSystemStoreNumber",
                        properties.getString("humanResourcesSystemStoreNumber"));
            checkPropertyIsNull("tabno", properties.getString("tabno"));
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
            checkPropertyIsNull("languageCode", properties.getString("languageCode"));
            checkPropertyIsNull("startDate", properties.getDate("startDate"));
            checkPropertyIsNull("endDate", properties.getDate("endDate"));
            checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));

            // Its placeholder lives in {1}, ahead of everything in {0}, so it is bound third,
            // directly after the two timestamps.
            if (properties.containsName("requisitionScheduleStatusCode")) {
                if (properties.wasNull("requisitionScheduleStatusCode")) {
                        innerWhereClause += " AND RS.REQN_SCH_STAT_CD IS NULL ";
                } else {
                        innerWhereClause += " AND RS.REQN_SCH_STAT_CD = ? ";
                }
            }

            // A null value filters for screens with no calendar id instead of comparing against a
            // number.
            if (properties.containsName("requisitionCalendarIdGreaterThan")) {
                if (properties.wasNull("requisitionCalendarIdGreaterThan")) {
                    whereClause0 += " AND A.REQN_CAL_ID IS NULL ";
                } else {
                    whereClause0 += " AND A.REQN_CAL_ID > ? ";
                }
            }
            // Each list element is bound later, in list order, so the IN clause text from
            // generateInClause must hold as many placeholders as the list has items. Every element
            // is also passed to checkPropertyIsNull.
            if (properties.containsName("locationTypeCodeList")) {
                checkPropertyIsNull("locationTypeCodeList", properties.getList("locationTypeCodeList"));
                locationTypeCodeList = (List<String>)properties.getList("locationTypeCodeList");
                whereClause0 += WorkforceRecruitmentUtil.generateInClause(locationTypeCodeList,
                            " AND L.LOC_TYP_CD ", "locationTypeCodeList", true);
                for (String item : locationTypeCodeList) {
                    checkPropertyIsNull("locationTypeCode", item);
                }
            }
            // A Boolean value is bound later as the string returned by
            // WorkforceRecruitmentUtil.toFlag.
            if (properties.containsName("rscScheduleFlag")) {
                if (properties.wasNull("rscScheduleFlag")) {
                    whereClause0 += " AND RSC_SCH_FLG IS NULL ";
                } else {
                    whereClause0 += " AND RSC_SCH_FLG = ? ";
                }
            }
            // This branch is taken when all three hire-event inputs are present. With all three
            // non-null the fragment reads AND ( HIRE_EVNT_FLG = ? OR ( HIRE_EVNT_FLG = ? AND
            // EXISTS (... HIRE_EVNT_TYP_IND = ? ))), which takes three binds. The three closing
            // parentheses shut the EXISTS, the OR group and the outer group.
            if (properties.containsName("hireEventFlag") && properties.containsName("storeHireEventFlag") && properties.containsName("hireEventTypeIndicator") ){
            	
            	whereClause0 += " AND ( ";
                if (properties.wasNull("hireEventFlag")) {
                	whereClause0 += " HIRE_EVNT_FLG  IS NULL ";
                
                } else {
                	whereClause0 += " HIRE_EVNT_FLG  = ? ";
                 
                }
                
                whereClause0 += " OR ( ";
                if (properties.wasNull("storeHireEventFlag")) {
            		whereClause0+=" HIRE_EVNT_FLG IS NULL ";
            	} else {
            		whereClause0+=" HIRE_EVNT_FLG = ? ";
            	}
                whereClause0+=" AND EXISTS (SELECT 'Y'  FROM HR_REQN_CAL CAL,  HR_HIRE_EVNT EVNT  WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID  AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";
            	if(properties.wasNull("hireEventTypeIndicator")){
            		whereClause0+=" AND EVNT.HIRE_EVNT_TYP_IND IS NULL))) ";
            	}else{
    				whereClause0+=" AND EVNT.HIRE_EVNT_TYP_IND = ? ))) ";
            	}
            	
            }else if(properties.containsName("storeHireEventFlag") && properties.containsName("hireEventTypeIndicator")){
            	whereClause0+=" AND ( ";
            	if (properties.wasNull("storeHireEventFlag")) {
            		whereClause0+=" HIRE_EVNT_FLG IS NULL ";
            	}else{
            		whereClause0 += " HIRE_EVNT_FLG = ? ";
            	}
            	whereClause0+=" AND EXISTS (SELECT 'Y'  FROM HR_REQN_CAL CAL,  HR_HIRE_EVNT EVNT  WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID  AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";
            	
            	if(properties.wasNull("hireEventTypeIndicator")){
            		whereClause0+=" AND EVNT.HIRE_EVNT_TYP_IND IS NULL )) ";
            	}else {
            		whereClause0+=" AND EVNT.HIRE_EVNT_TYP_IND = ?)) ";
            	}
            	
            }else if (properties.containsName("hireEventFlag")) {
                if (properties.wasNull("hireEventFlag")) {
                    whereClause0 += " AND T.HIRE_EVNT_FLG  IS NULL ";
                } else {
                    whereClause0 += " AND T.HIRE_EVNT_FLG  = ? ";
                   
                }
            }
            // This can be combined with interviewStatusCode below. Both tests are ANDed onto the
            // same column, so a row must satisfy each.
            if (properties.containsName("interviewStatusCodeList")) {
                checkPropertyIsNull("interviewStatusCodeList",
                            properties.getList("interviewStatusCodeList"));
               
                interviewStatusCodeList = (List<Short>)properties.getList("interviewStatusCodeList");
                whereClause0 += WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList,
                            " AND A.INTVW_STAT_CD ", "interviewStatusCodeList", true);
                for (Short item : interviewStatusCodeList) {
                    checkPropertyIsNull("interviewStatusCode", item);
                }
            }
            if (properties.containsName("interviewStatusCode")) {
                if (properties.wasNull("interviewStatusCode")) {
                    whereClause0 += " AND A.INTVW_STAT_CD  IS NULL ";
                } else {
                    whereClause0 += " AND A.INTVW_STAT_CD  = ? ";
                }
            }
            // Restricts TR1.OE22 to the given values. Its binds come last among the {0}
            // parameters.
            if (properties.containsName("oe22List")) {
                checkPropertyIsNull("oe22List", properties.getList("oe22List"));
                oe22List = (List<String>)properties.getList("oe22List");
                whereClause0 += WorkforceRecruitmentUtil.generateInClause(oe22List,
                            " AND TR1.OE22 ", "oe22List", true);
                for (String item : oe22List) {
                    checkPropertyIsNull("oe22", item);
                }
            }
            // ORDER BY is added to the tail first so the row limit and isolation clause follow it.
            joinStatement.append(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL_1, whereClauseOne));
            // For example, rowsRequested 50 gives ORDER BY AGING, RANDOM, SHUFFLE FETCH FIRST 50
            // ROWS ONLY, then WITH UR on DB2. Zero or a negative value raises ValidationException
            // before any statement is prepared.
            if (qualifiers.containsName("rowsRequested")) {
                if (qualifiers.getInt("rowsRequested") > 0) {
                    fetchClause += " FETCH FIRST ";
                    fetchClause += qualifiers.getInt("rowsRequested");
                    fetchClause +=  "  ROWS ONLY ";
                    joinStatement.append(fetchClause);
                } else {
                    throw new ValidationException("Value should be greater than zero", "rowsRequested");
                }
            }
            // Opens the {2} group. AND binds tighter than OR, so with a status list the group
            // reads (status IN list AND now >= status time + hours) OR INTVW_STAT_CD = 9. Rows
            // with code 9 therefore pass whatever their age. Without the list it reduces to (age
            // test OR code 9).
            joinQueryOne += " AND ( ";
            if (properties.containsName("newInterviewStatusCodeList")) {
                checkPropertyIsNull("newInterviewStatusCodeList",
                            properties.getList("newInterviewStatusCodeList"));
                
                newInterviewStatusCodeList = (List<Short>)properties.getList("newInterviewStatusCodeList");
                joinQueryOne += WorkforceRecruitmentUtil.generateInClause(newInterviewStatusCodeList,
                            " A.INTVW_STAT_CD ", "newInterviewStatusCodeList", true) + " AND ";
                for (Short item : newInterviewStatusCodeList) {
                    checkPropertyIsNull("interviewStatusCode", item);
                }
            }
            // Uses DB2 labeled-duration arithmetic. With hours set to 24, a status stamped at noon
            // yesterday qualifies from noon today onward.
            joinQueryOne += " CURRENT TIMESTAMP >=  (A.INTVW_STAT_TS + ? HOURS ) ";
            joinQueryOne += " OR A.INTVW_STAT_CD = 9 ) ";
            joinStatement.append(isolationLevel);
            joinQuery = joinStatement.toString();
            // MessageFormat inserts the three String arguments verbatim, so the single quotes
            // around 'Y' in the hire-event subqueries stay single. Only the pattern's own doubled
            // quotes collapse to one.
            ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL, whereClause0, innerWhereClause, joinQueryOne) +joinQuery );
      
            // The first two placeholders are the schedule BGN_TS bounds: the LesserOrEquals value
            // is the upper limit and the GreaterOrEquals value the lower.
            ps.setTimestamp(count++, properties.getTimestamp("beginTimestampLesserOrEquals"));
            ps.setTimestamp(count++, properties.getTimestamp("beginTimestampGreaterOrEquals"));
  
            // From here through the oe22 list, each block repeats the test used when the text was
            // built, in the same order the fragments sit in {1} and {0}. IS NULL variants take no
            // index, and reordering either pass shifts every later bind.
            if (properties.containsName("requisitionScheduleStatusCode")) {
            	if (!properties.wasNull("requisitionScheduleStatusCode")) {
            		ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));
            	}
            }
            
            if (properties.containsName("requisitionCalendarIdGreaterThan")) {
                if (!properties.wasNull("requisitionCalendarIdGreaterThan")) {
                    ps.setInt(count++, properties.getInt("requisitionCalendarIdGreaterThan"));
                }
            }
            // Binds one string per location type, matching the placeholders that generateInClause
            // wrote for the same list.
            if (properties.containsName("locationTypeCodeList")) {
                for (String item : locationTypeCodeList) {
                    ps.setString(count++, item);
                }
            }
            if (properties.containsName("rscScheduleFlag")) {
                if (!properties.wasNull("rscScheduleFlag")) {
                    ps.setString(count++,
                                WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("rscScheduleFlag")));
                }
            }
            // Matches the hireEventFlag placeholder written by both the three-input branch and the
            // hireEventFlag-only branch. In the store-and-type branch hireEventFlag is absent, so
            // nothing is bound here.
            if (properties.containsName("hireEventFlag") ) {
            	if (!properties.wasNull("hireEventFlag")) {
                	ps.setString(count++,WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("hireEventFlag")));
                }
            }
            
            // Binds the store flag, then the type indicator, which is the order their placeholders
            // appear in both branches that write them. The requirement that both be present
            // mirrors the text-building conditions.
            if(properties.containsName("storeHireEventFlag") && properties.containsName("hireEventTypeIndicator")){
            	if(!properties.wasNull("storeHireEventFlag")){
            		ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("storeHireEventFlag")));
            	}
            	if(!properties.wasNull("hireEventTypeIndicator")){
            		ps.setString(count++, properties.getString("hireEventTypeIndicator"));
            	}
            }
           
            // The status list is bound before interviewStatusCode because its IN clause was
            // appended to {0} first.
            if (properties.containsName("interviewStatusCodeList")) {
            	for (Short item : interviewStatusCodeList) {
                       ps.setShort(count++, item);
                }
            }
            if (properties.containsName("interviewStatusCode")) {
                if (!properties.wasNull("interviewStatusCode")) {
                    ps.setShort(count++,
                                properties.getShort("interviewStatusCode"));
                }
            }
            if (properties.containsName("oe22List")) {
                for (String item : oe22List) {
                    ps.setString(count++, item);
                }
            }
            // These fixed placeholders follow {0}: TABNO, then activeFlag three times for the B, C
            // and D ACTV_FLG tests, then the language code.
            ps.setString(count++, properties.getString("tabno"));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, properties.getString("languageCode"));
            // The TR1 row must start on or before startDate and end on or after endDate, so its
            // range must cover both dates.
            ps.setDate(count++, properties.getDate("startDate"));
            ps.setDate(count++, properties.getDate("endDate"));
            // The campaign indicator and the limit feed the contact-count subquery. With a limit
            // of 3, a screen with two matching HR_RETL_STFF_RECON rows stays and one with three is
            // dropped.
            ps.setString(count++, properties.getString("campaignNameIndicator"));
            ps.setInt(count++, properties.getInt("contactIdCountLessthan"));
            // {2} values come last, after the count limit: any new status codes first, then hours,
            // which is the final placeholder.
            if (properties.containsName("newInterviewStatusCodeList")) {
                for (Short item : newInterviewStatusCodeList) {
                    ps.setShort(count++, item);
                }
            }
            ps.setInt(count++, properties.getInt("hours"));
            // The open result set is wrapped with the output column map and passed to the handler.
            // It is closed only in finally, after handleResults returns or throws.
            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);

        } catch (SQLException sqle) {
            // JDBC failures are rethrown as QueryException with the original exception kept as the
            // cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and on every exception path, releasing the result set, statement and
            // stream.
            closeAll(rs, ps, resultsStream);
        }
    }
   
}
