/*
 * Builds and runs one parameterized SELECT that lists interview phone screens with candidate
 * contact, job title, store address and time-zone details, for schedule entries whose begin time
 * falls inside a given window. The method reads required and optional inputs from the Inputs
 * name-value stream and grows two WHERE fragments from whichever optional inputs are present. It
 * splices those fragments into the base SQL with MessageFormat, then appends ordering, an optional
 * row limit and, on DB2, an isolation clause. Placeholders are bound with one running index in
 * exactly the order the fragments were appended, so clause building and binding must change
 * together. The open result set is handed to the QueryHandler and closed in the finally block.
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
 * Declared as an AnnotatedQuery: the annotations on the method describe its selector name, inputs,
 * list element types, outputs and column mapping, while the method body builds and runs the SQL.
 */
public class ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails extends AnnotatedQuery {

	/**
	 * {1} sits inside the EXISTS subquery on the schedule table and receives the schedule-status
	 * predicate; {0} follows the store-to-location join and receives every other optional
	 * predicate. Doubled quotes such as ''Y'' are MessageFormat escapes that come out as 'Y', so
	 * any quote added here must be doubled too. AGING ranks rows by days since INTVW_STAT_TS: 5
	 * days gives 0, 1 or 2 days gives 1, and the same day or a null gives 2, so the oldest
	 * statuses sort first. RANDOM and SHUFFLE are microsecond parts of creation timestamps and act
	 * as tie-breakers. The trailing NOT IN drops screens already recorded in HR_RETL_STFF_RECON
	 * for the campaign indicator.
	 */
	public static final String SELECT_HR_PHN_SCRN_SQL = "SELECT B.HR_SYS_STR_NBR, A.HR_PHN_SCRN_ID,  A.EMPLT_POSN_CAND_ID,  B.EMPLT_REQN_NBR,  B.HR_SYS_DEPT_NBR,  B.JOB_TTL_CD,  D.EMAIL_ADDR_TXT,  D.FRST_NM,  D.LAST_NM,  E.PHN_AREA_CITY_CD,  E.PHN_LOCL_NBR,  J.JOB_TTL_DESC,  TR1.OE01 AS STORE_NAME,  L.ADDR_LINE1_TXT,  L.ADDR_LINE2_TXT,  L.CITY_NM,  E.LONG_ZIP_CD,  L.ST_CD,  L.PHN_NBR, TR1.OE22 AS TIME_ZONE,  L.LOC_TYP_CD, A.INTVW_STAT_CD,  TR1.OE22,  CASE       WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) > 2 THEN 0      WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 2 THEN 1      WHEN (CURRENT DATE - DATE(A.INTVW_STAT_TS)) = 1 THEN 1      ELSE 2    END AS AGING, MICROSECOND(D.CRT_TS) AS RANDOM,  MICROSECOND(C.CRT_TS) AS SHUFFLE,\t CX.SSN_SFX_NBR,  CX.EMPLT_CAND_ID FROM HR_PHN_SCRN A,  HR_STR_EMPLT_REQN B,  HR_STR_REQN_CAND C,  EMPLT_APLCNT_PRIM D,  APLCNT_ADDR_PHN E,  HR_LOC L,   THD_STR_EMPLT_REQN T,  NLS_JOB_TTL J,  TRPRX000 TR1,  EAPLCNT_CAND_XREF CX  WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR  AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID  AND B.JOB_TTL_CD = J.JOB_TTL_CD  AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID  AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID  AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT  AND SUBSTR(TR1.TBLKEYS,1,5) = B.HR_SYS_STR_NBR   AND EXISTS ( SELECT ''Y'' FROM HR_REQN_SCH RS               WHERE A.REQN_CAL_ID = RS.REQN_CAL_ID                AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR               AND RS.BGN_TS <= ?               AND RS.BGN_TS >= ?  {1}  )  AND B.HR_SYS_STR_NBR = L.LOC_NBR   {0}  AND TR1.TABNO = ?  AND B.ACTV_FLG = ?  AND C.ACTV_FLG = ?  AND D.ACTV_FLG = ?  AND J.LANG_CD = ?  AND (TR1.STDATE <= ? AND TR1.ENDATE >= ? )  AND J.EFF_BGN_DT = (SELECT MAX(EFF_BGN_DT) FROM NLS_JOB_TTL J2                      WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD                      AND J.LANG_CD = J2.LANG_CD)  AND ''Y'' NOT IN ( SELECT ''Y'' FROM HR_RETL_STFF_RECON X1  WHERE X1.CMPGN_NM_IND = ?  AND X1.CNTCT_ID     = CHAR(A.HR_PHN_SCRN_ID) ) ";
	public static final String SELECT_HR_PHN_SCRN_SQL_1 = " ORDER BY AGING, RANDOM, SHUFFLE ";
	public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL = "";
	public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL = " UNION  SELECT 'Y' FROM HR_ORG_PARM  WHERE SUB_SYS_CD = ?  AND BU_ID = B.HR_SYS_STR_NBR  AND PARM_ID = ? )";

	@QuerySelector(name = "readHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails", operation = QueryMethod.getResult)

	@InputQueryParams({
			// An optional input adds a predicate only when it is present. For one that also allows
			// null, a present null value produces an IS NULL test with nothing bound, instead of a
			// comparison with a placeholder.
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
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "statusCodeList", type = ParamType.LIST, optional = true),
			@QueryParam(name = "oe22List", type = ParamType.LIST, optional = true),
			@QueryParam(name = "campaignNameIndicator", type = ParamType.STRING),
			@QueryParam(name = "storeHireEventFlag", type = ParamType.BOOLEAN, allowsNull = true, optional = true),
			@QueryParam(name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "requisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true) })

	@ListQueryParams({ @ListDef(name = "locationTypeCodeList", type = ParamType.STRING, target = ParamTarget.INPUT),
			@ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT),
			@ListDef(name = "oe22List", type = ParamType.STRING, target = ParamTarget.INPUT) }) 

	@QualifierQueryParams(@QueryParam(name = "rowsRequested", type = ParamType.INT, optional = true))

	@OutputQueryParams({ 
			// Each output name is matched to a result column label through @ColMap below.
			// STORE_NAME and TIME_ZONE are aliases of TR1.OE01 and TR1.OE22, and OE22 is also
			// selected under its own name for the oe22 output.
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
			@QueryParam(name = "socialSecuritySuffixNumber",type = ParamType.STRING),
			@QueryParam(name = "employementCandidateId",type = ParamType.STRING)})

	@ColMap({ @Mapping(name = "humanResourcesSystemStoreNumberOutput", column = "HR_SYS_STR_NBR"),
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
			@Mapping(name = "locationTypeCode", column = "LOC_TYP_CD"),
			@Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
			@Mapping(name = "oe22", column = "OE22"),
			@Mapping(name = "random", column = "RANDOM"), 
			@Mapping(name = "shuffle", column = "SHUFFLE"),
			@Mapping(name = "socialSecuritySuffixNumber",column = "SSN_SFX_NBR"),
			@Mapping(name = "employementCandidateId",column = "EMPLT_CAND_ID"),})

	@QueryDescription("This selector will read Human Resources Phone Screen information for Interviews for the given inputs ")

	@QuerySQL({"SELECT_HR_PHN_SCRN_SQL", "SELECT_HR_PHN_SCRN_SQL_1"})
	@SuppressWarnings("unchecked")
	public void readHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails(DAOConnection daoConn,
			QueryHandler queryHandler, java.sql.Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		// Declared outside the try as null so the finally block can close whichever of them were
		// opened before a failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// whereClause0 collects the outer optional predicates for {0}; whereClause1 stays empty
		// and only feeds the ORDER BY formatting; joinQuery is the text appended after the
		// formatted base SQL.
		String whereClause0 = "", whereClause1 = "", fetchClause = "", joinQuery = "";
		StringBuilder joinStatement = new StringBuilder("");
		NVStream properties;
		NVStream qualifiers;
		// JDBC parameter indexes start at 1. Each set call takes the current value and advances
		// it, so the bind sequence alone decides which value meets which placeholder.
		int count = 1;
		// Kept from clause building so the binding loops walk the same lists, in the same order,
		// that the IN clauses were generated from.
		List<String> locationTypeCodeList = null;
		List<Short> interviewStatusCodeList = null;
		List<String> oe22List = null;
		// Fragment for {1}, which sits inside the EXISTS on HR_REQN_SCH, so it limits which
		// schedule rows count rather than filtering the outer rows directly.
		String innerWhereClause = "";
		// uncommitted-read isolation is only appended for DB2
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// Only ordering goes here; the row limit and the isolation clause are appended after it,
		// since DB2 expects FETCH FIRST and then WITH UR to follow ORDER BY.
		String order_by = " ORDER BY AGING, RANDOM, SHUFFLE ";

		try {
			outputDebugDetails(daoConn, inputs);
			properties = inputs.getNVStream();
			qualifiers = inputs.getSelector().getQualifiers();

			// Each required input is passed to checkPropertyIsNull before any SQL text is built,
			// so a missing value stops the call before a statement is prepared.
			checkPropertyIsNull("beginTimestampLesserOrEquals",properties.getTimestamp("beginTimestampLesserOrEquals"));
			checkPropertyIsNull("beginTimestampGreaterOrEquals", properties.getTimestamp("beginTimestampGreaterOrEquals"));
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			checkPropertyIsNull("tabno", properties.getString("tabno"));			
			checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));
			checkPropertyIsNull("startDate", properties.getDate("startDate"));
			checkPropertyIsNull("endDate", properties.getDate("endDate"));
			checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));	

			// Absent means no filter. Present and null gives IS NULL with nothing to bind. Present
			// with a value gives "= ?", bound third, right after the two timestamps.
			if (properties.containsName("requisitionScheduleStatusCode")) {
				if (properties.wasNull("requisitionScheduleStatusCode")) {
					innerWhereClause = innerWhereClause + " AND RS.REQN_SCH_STAT_CD IS NULL ";
				} else {
					innerWhereClause = innerWhereClause + " AND RS.REQN_SCH_STAT_CD = ? ";
				}
			}
			// Same three-way rule, applied to the outer query; a given value is bound as the first
			// parameter of whereClause0.
			if (properties.containsName("requisitionCalendarIdGreaterThan")) {
				if (properties.wasNull("requisitionCalendarIdGreaterThan")) {
					whereClause0 = whereClause0 + " AND A.REQN_CAL_ID IS NULL ";
				} else {
					whereClause0 = whereClause0 + " AND A.REQN_CAL_ID > ? ";
					}
			}
			// The list and each of its elements are checked for null, all before the statement is
			// prepared. The binding loop later sets one value per item in list order, so the
			// generated IN clause has to carry one placeholder per item.
			if (properties.containsName("locationTypeCodeList")) {
				checkPropertyIsNull("locationTypeCodeList", properties.getList("locationTypeCodeList"));
				locationTypeCodeList = properties.getList("locationTypeCodeList");
				whereClause0 = whereClause0 + WorkforceRecruitmentUtil.generateInClause(locationTypeCodeList, " AND L.LOC_TYP_CD ", "locationTypeCodeList", true);
				for(String item: locationTypeCodeList){
					checkPropertyIsNull("locationTypeCode",item);
				}	
			}
	
			// RSC_SCH_FLG is unqualified, so it resolves against whichever joined table owns that
			// column; the Boolean is bound as a flag string through toFlag.
			if (properties.containsName("rscScheduleFlag")) {
				if (properties.wasNull("rscScheduleFlag")) {
					whereClause0 = whereClause0 + " AND RSC_SCH_FLG IS NULL ";
				} else {
					whereClause0 = whereClause0 + " AND RSC_SCH_FLG = ? ";
				}
			}

			
			 // With all three hire-event inputs present and non-null, the fragment is " AND (
			 // HIRE_EVNT_FLG = ? OR ( HIRE_EVNT_FLG = ? AND EXISTS (... AND EVNT.HIRE_EVNT_TYP_IND
			 // = ? ))) ", with three values bound in that order. The three closing parentheses end
			 // the EXISTS, the inner group and the outer group.
			 if( properties.containsName("hireEventFlag") && properties.containsName("storeHireEventFlag") &&
			  properties.containsName("hireEventTypeIndicator") ){ whereClause0 =
					 whereClause0 + " AND ( ";
			  if( properties.wasNull("hireEventFlag") ) { whereClause0 = whereClause0 +
					 " HIRE_EVNT_FLG  IS NULL "; }else { whereClause0 = whereClause0 +
					 " HIRE_EVNT_FLG  = ? "; }
			  
			  whereClause0 = whereClause0 + " OR ( ";
			  
			  if(properties.wasNull("storeHireEventFlag")) { whereClause0 = whereClause0 +
					  " HIRE_EVNT_FLG IS NULL "; }else { whereClause0 = whereClause0 +
					  " HIRE_EVNT_FLG = ? "; } whereClause0 = whereClause0 +
					  " AND EXISTS (SELECT 'Y'  FROM HR_REQN_CAL CAL,  HR_HIRE_EVNT EVNT  "
					  + "WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID  AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";
					  if(properties.wasNull("hireEventTypeIndicator")) { whereClause0 =
							  whereClause0 + " AND EVNT.HIRE_EVNT_TYP_IND IS NULL))) "; }else {
							  whereClause0 = whereClause0 +
									  " AND EVNT.HIRE_EVNT_TYP_IND = ? ))) "; }
			  }else if(properties.containsName("storeHireEventFlag") &&
						  properties.containsName("hireEventTypeIndicator") ){
					  // Store flag and indicator without hireEventFlag: one group holding the
					  // store flag test and the EXISTS, closed by two parentheses.
					  whereClause0 = whereClause0 + " AND ( "; if(properties.wasNull("storeHireEventFlag")) {
					  whereClause0 = whereClause0 + " HIRE_EVNT_FLG IS NULL "; }else { whereClause0
					  = whereClause0 + " HIRE_EVNT_FLG = ? "; } whereClause0 = whereClause0 +
					  " AND EXISTS (SELECT 'Y'  FROM HR_REQN_CAL CAL,  HR_HIRE_EVNT EVNT  " +
					  "WHERE CAL.HIRE_EVNT_ID = EVNT.HIRE_EVNT_ID  AND CAL.REQN_CAL_ID = A.REQN_CAL_ID ";
					  if(properties.wasNull("hireEventTypeIndicator")) { whereClause0 =
					  whereClause0 + " AND EVNT.HIRE_EVNT_TYP_IND IS NULL )) "; }else {
					  whereClause0 = whereClause0 +
					  " AND EVNT.HIRE_EVNT_TYP_IND = ?)) "; } 
			 } else if(properties.containsName("hireEventFlag")) {
				  // Reached when hireEventFlag is present without both of the other two. Here the
				  // column is qualified with T, and a lone storeHireEventFlag or
				  // hireEventTypeIndicator adds nothing to the SQL and is not bound below.
				  if(properties.wasNull("hireEventFlag")) { whereClause0 = whereClause0 +
				  " AND T.HIRE_EVNT_FLG  IS NULL "; }else { whereClause0 = whereClause0 +
				  " AND T.HIRE_EVNT_FLG  = ? "; } 
				 }
			

		
			// Can be combined with interviewStatusCode below; both predicates are ANDed, so a row
			// must satisfy each.
			if (properties.containsName("interviewStatusCodeList")) {
				checkPropertyIsNull("interviewStatusCodeList", properties.getList("interviewStatusCodeList"));
				interviewStatusCodeList = properties.getList("interviewStatusCodeList");
				whereClause0 = whereClause0 + WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList, " AND A.INTVW_STAT_CD ", "interviewStatusCodeList", true);
				for(Short item: interviewStatusCodeList){
					checkPropertyIsNull("interviewStatusCode",item);
				}	
			}

			if (properties.containsName("interviewStatusCode")) {
				if (properties.wasNull("interviewStatusCode")) {
					whereClause0 = whereClause0 + " AND A.INTVW_STAT_CD  IS NULL ";
				} else {
					whereClause0 = whereClause0 + " AND A.INTVW_STAT_CD  = ? ";
				}
			}
			
			// Matches TR1.OE22, the same column returned as timeZone and oe22; the list and its
			// elements are null-checked as for the location type list.
			if (properties.containsName("oe22List")) {
				checkPropertyIsNull("oe22List", properties.getList("oe22List"));
				oe22List = properties.getList("oe22List");
				whereClause0 = whereClause0 + WorkforceRecruitmentUtil.generateInClause(oe22List, " AND TR1.OE22 ", "oe22List", true);
				for(String item: oe22List){
					checkPropertyIsNull("oe22",item);
				}	
			}	
			
			// order_by has no placeholders and whereClause1 is empty, so this appends the ORDER BY
			// text unchanged.
			joinStatement.append(MessageFormat.format(order_by, whereClause1));
			// A zero or negative count is rejected; for example, 25 appends " FETCH FIRST 25  ROWS
			// ONLY ". Without the qualifier, all matching rows are returned.
			if (qualifiers.containsName("rowsRequested")) {
				if (qualifiers.getInt("rowsRequested") <= 0) {
					throw new ValidationException("Value should be greater than zero", "rowsRequested");
				}
				fetchClause = fetchClause + " FETCH FIRST " + qualifiers.getInt("rowsRequested") + "  ROWS ONLY ";
				joinStatement.append(fetchClause);
			}

			// Appended last so the isolation clause ends the statement on DB2; elsewhere it is an
			// empty string.
			joinStatement.append(isolationLevel);
			joinQuery = joinStatement.toString();
			// whereClause0 and innerWhereClause are inserted as MessageFormat arguments, so their
			// single quotes stay as written, unlike the doubled quotes in the pattern.
			ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL,whereClause0,innerWhereClause).concat(joinQuery));
			// The two window timestamps are always the first two placeholders, inside the EXISTS
			// and ahead of {1}.
			ps.setTimestamp(count++, properties.getTimestamp("beginTimestampLesserOrEquals"));
			ps.setTimestamp(count++, properties.getTimestamp("beginTimestampGreaterOrEquals"));

			// From here the bind order mirrors the order in which fragments were appended: the
			// schedule status inside the EXISTS, then the whereClause0 pieces in the order they
			// were built, then the fixed tail.
			if (properties.containsName("requisitionScheduleStatusCode") && !properties.wasNull("requisitionScheduleStatusCode")) {
				ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));
			}
			
			if (properties.containsName("requisitionCalendarIdGreaterThan") && !properties.wasNull("requisitionCalendarIdGreaterThan")) {
				ps.setInt(count++, properties.getInt("requisitionCalendarIdGreaterThan"));
			}

			if (properties.containsName("locationTypeCodeList")) {
				for(String item: locationTypeCodeList){
					ps.setString(count++, item);
				}
			}
			if (properties.containsName("rscScheduleFlag") && !properties.wasNull("rscScheduleFlag")) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("rscScheduleFlag")));
			}
			// Bound whenever present and non-null, which covers both the combined branch and the
			// T.HIRE_EVNT_FLG branch; in both, its placeholder comes before the store flag's.
			if (properties.containsName("hireEventFlag") && !properties.wasNull("hireEventFlag")) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("hireEventFlag")));
			}

			// Bound only when both are present, matching the two branches that emit the store flag
			// and indicator placeholders. Each is skipped when null because its fragment used IS
			// NULL.
			if (properties.containsName("storeHireEventFlag") && properties.containsName("hireEventTypeIndicator")) {
				if (!properties.wasNull("storeHireEventFlag")) {
					ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("storeHireEventFlag")));
				}
				if (!properties.wasNull("hireEventTypeIndicator")) {
					ps.setString(count++, properties.getString("hireEventTypeIndicator"));
				}
			}
			
		
			if (properties.containsName("interviewStatusCodeList")) {
				for(Short item: interviewStatusCodeList){
					ps.setShort(count++, item);
				}
			}
			
			if (properties.containsName("interviewStatusCode") && !properties.wasNull("interviewStatusCode")) {
				ps.setShort(count++, properties.getShort("interviewStatusCode"));
			}
			

			
			if (properties.containsName("oe22List")) {
				for(String item: oe22List){
					ps.setString(count++, item);
				}
			}
			
			// Fixed tail placeholders: TABNO, then the three ACTV_FLG tests on B, C and D, which
			// all receive the same activeFlag value, then the language code.
			ps.setString(count++, properties.getString("tabno"));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
			ps.setString(count++, properties.getString("languageCode"));
			// startDate goes to TR1.STDATE <= ? and endDate to TR1.ENDATE >= ?, so a TR1 row
			// qualifies only if its span covers the whole range. With a start on day 1 and an end
			// on day 10, a row spanning days 0 to 9 is excluded.
			ps.setDate(count++, properties.getDate("startDate"));
			ps.setDate(count++, properties.getDate("endDate"));
			// Last placeholder, inside the NOT IN subquery on the campaign indicator.
			ps.setString(count++, properties.getString("campaignNameIndicator"));

			rs = ps.executeQuery();

			// The stream reads from the open result set, so the handler must consume it during
			// handleResults; closeAll in the finally block runs right after.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// Only SQLException is translated here, keeping its message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
