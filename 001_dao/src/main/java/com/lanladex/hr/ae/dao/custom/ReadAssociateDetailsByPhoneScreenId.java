/*
 * Fetches one candidate's name, phone, address field, requisition, job title and phone-screen
 * interview details for a single phone screen id, then hands the rows to the caller's
 * QueryHandler. The annotations on the method declare its inputs, qualifier flags and outputs, and
 * map each output to a column; they also name the SQL constant to run. At call time the method
 * checks the required inputs and builds optional filter text for the {0} slot and an isolation
 * suffix for {1}. It formats the SQL with MessageFormat, then binds every marker in the exact
 * order it appears in the text.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

/**
 * Holds a single query method; outputDebugDetails, checkPropertyIsNull, setValueOrNull and
 * closeAll are called unqualified, so they come from AnnotatedQuery.
 */
public class ReadAssociateDetailsByPhoneScreenId extends AnnotatedQuery {
	/**
	 * SQL template that goes through MessageFormat, so {0} receives the optional filter text and
	 * {1} the isolation suffix. Each doubled quote pair collapses, so '' '' becomes ' ' and PHONE2
	 * and LANG_PREF come back as a one-space literal. Markers are bound by position in the method
	 * below, so adding or moving one shifts every later index. The two left outer joins keep a
	 * screen row even when no interview status description or schedule slot matches.
	 */
	public final static String	READ_ASSOCIATE_DETAILS_BY_PHONE_SCREEN_ID_SQL	=
			"SELECT	SCRN.HR_PHN_SCRN_ID, "
			+ "	PROF_T.NAME, "
			+ "	PROF_T.PHONE_NO AS PHONE1, "
			+ "	'' '' AS PHONE2, "
			+ "	ADDR_T.ACCESS_INFO_6, "
			+ "	TP1.OE22, "
			+ "	'' '' AS LANG_PREF, "
			+ "	TP2.OE32 AS REQN_SKILL_TYP, "
			+ "	REQN.JOB_TTL_CD,  REQN.HR_SYS_STR_NBR AS REQN_LOCN,  "
			+ "	N_JOB.JOB_TTL_DESC,  EPC.CAND_AVAIL_IND, "
			+ "	SCRN.INTVW_STAT_CD, "
			+ "	N_INTVW.STAT_DESC AS INTVW_STAT_DESC, "
			+ "	SCRN.PHN_SCRN_STAT_CD, "
			+ "	N_SCRN.STAT_DESC AS PHN_SCRN_STAT_DESC,  REQC.ACTV_FLG AS REQ_STAT, "
			+ "	SCRN.INTVW_DT, "
			+ "	SCRN.INTVW_TS, "
			+ "	SCRN.INTVW_LOC_DESC, "
			+ "	SCRN.INTVW_ADDR_TXT, "
			+ "	SCRN.INTVW_CITY_NM, "
			+ "	SCRN.INTVW_ST_CD, "
			+ "	SCRN.INTVW_ZIP_CD, "
			+ "	SCRN.INTVW_PHN_NBR, "
			+ "	SCH.HR_SYS_STR_NBR,  CX.EMPLT_CAND_ID,  TX.HR_SYS_CNTRY_CD   "
			+ "FROM	EMPLT_POSN_CAND EPC,  HR_PHN_SCRN SCRN LEFT OUTER JOIN N_INTVW_RSPN_STAT N_INTVW   "
			+ "ON SCRN.INTVW_STAT_CD = N_INTVW.INTVW_RSPN_STAT_CD   AND N_INTVW.LANG_CD = ? LEFT OUTER JOIN HR_REQN_SCH SCH   "
			+ "ON SCRN.REQN_CAL_ID = SCH.REQN_CAL_ID   AND SCRN.INTVW_TS = SCH.BGN_TS, "
			+ "	PERSON_PROFILES_T PROF_T,  ADDRESSES_T ADDR_T, "
			+ "	HR_STR_EMPLT_REQN REQN, "
			+ "	HR_STR_REQN_CAND REQC, "
			+ "	TRPRX000 TP1, "
			+ "	TRPRX000 TP2, "
			+ "	NLS_JOB_TTL N_JOB, "
			+ "	N_PHN_SCRN_STAT N_SCRN,  EAPLCNT_SSN_XREF SX,  EAPLCNT_CAND_XREF CX  ,HR_EMPL_TSRT_XREF TX  "
			+ "WHERE EPC.EMPLT_POSN_CAND_ID = SCRN.EMPLT_POSN_CAND_ID "
			+ "AND SCRN.EMPLT_POSN_CAND_ID = SX.EMPLT_APLCNT_ID "
			+ "AND SX.APLCNT_SSN_NBR = TX.EMPL_INTL_ID  AND TX.TSRT_EMPL_ID = PROF_T.PERSON_ID  "
			+ "AND TX.TSRT_EMPL_ID = ADDR_T.PERSON_ID  AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID  AND	"
			+ "SCRN.EMPLT_POSN_CAND_ID = REQC.EMPLT_POSN_CAND_ID AND	"
			+ "ADDR_T.SEQUENCE_NO =  ( 	"
			+ "SELECT	MAX(SEQUENCE_NO) 	"
			+ "FROM	ADDRESSES_T ADDR 	"
			+ "WHERE  ADDR.PERSON_ID = TX.TSRT_EMPL_ID   	"
			+ "AND	ADDR.RECORD_STATUS = ?  	"
			+ "AND	ADDR.ADDRESS_TYPE = ?  ) "
			+ "AND	ADDR_T.ADDRESS_TYPE = ?  "
			+ "AND	ADDR_T.RECORD_STATUS = ?  "
			+ "AND	PROF_T.STATUS_CD = ?  "
			+ "AND SX.ACTV_FLG = ?  {0} "
			+ " AND	REQC.LAST_UPD_TS =  ( 	"
			+ "SELECT	MAX(LAST_UPD_TS) 	"
			+ "FROM	HR_STR_REQN_CAND HSRC 	"
			+ "WHERE	REQC.EMPLT_POSN_CAND_ID = HSRC.EMPLT_POSN_CAND_ID ) AND"
			+ "	SCRN.HR_SYS_STR_NBR = REQC.HR_SYS_STR_NBR AND	SCRN.EMPLT_REQN_NBR = REQN.EMPLT_REQN_NBR "
			+ "AND	SCRN.HR_PHN_SCRN_ID = ?  "
			+ "AND	TP1.TABNO = ?  "
			+ "AND	TP1.TBLKEYS = REQN.HR_SYS_STR_NBR AND	(TP1.STDATE <= ? AND TP1.ENDATE >= ?) "
			+ "AND	TP2.TABNO = ?  "
			+ "AND	TP2.TBLKEYS = SUBSTR(REQN.JOB_TTL_CD, 1, 6) || SUBSTR(REQN.HR_SYS_DEPT_NBR, 1, 3) "
			+ "AND	(TP2.STDATE <= ? AND TP2.ENDATE >= ? ) AND	REQN.JOB_TTL_CD = N_JOB.JOB_TTL_CD AND	"
			+ "N_JOB.LANG_CD = ?  AND	N_JOB.EFF_BGN_DT =  ( 	"
			+ "SELECT	MAX(JTTL.EFF_BGN_DT) 	"
			+ "FROM	NLS_JOB_TTL JTTL 	"
			+ "WHERE	JTTL.JOB_TTL_CD = REQN.JOB_TTL_CD 	"
			+ "AND	JTTL.LANG_CD = ?  	"
			+ "AND	JTTL.EFF_BGN_DT <= ?  ) AND	SCRN.PHN_SCRN_STAT_CD = N_SCRN.PHN_SCRN_STAT_CD AND	"
			+ "N_SCRN.LANG_CD = ?  {1} ";

	@QuerySelector(name = "readAssociateDetailsByPhoneScreenId", operation =
			QueryMethod.getResult)
	@InputQueryParams( {
			// languageCode may be null and is bound to all four language markers.
			// effectiveBeginDate, effectiveEndDate and humanResourcesSystemCountryCode are read
			// only when present, and each then adds one filter and one marker.
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "jobLanguageCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "recordStatus", type = ParamType.STRING),
			@QueryParam(name = "addressType", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "statusCode", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
			@QueryParam(name = "storeNumberTabno", type = ParamType.STRING),
			@QueryParam(name = "departmentNumberTabno", type = ParamType.STRING),
			@QueryParam(name = "currentDate", type = ParamType.DATE),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional =
					true) })
	@QualifierQueryParams( {
			// These flags are not bound as values; the qualifier stream is passed to
			// WorkforceRecruitmentUtil.comparator, which picks the operator text for the date
			// filters.
			@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional =
					true),
			@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional =
					true),
			@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional =
					true),
			@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional =
					true),
			@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional =
					true),
			@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
	@OutputQueryParams( {
			// Each output name here must have a matching @Mapping entry below, which ties it to a
			// column alias in the select list.
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
			@QueryParam(name = "name", type = ParamType.STRING),
			@QueryParam(name = "phone1", type = ParamType.STRING),
			@QueryParam(name = "phone2", type = ParamType.STRING),
			@QueryParam(name = "accessInformation6", type = ParamType.STRING),
			@QueryParam(name = "timeZoneKey", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "languagePreference", type = ParamType.STRING),
			@QueryParam(name = "requisitionSkillType", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
			@QueryParam(name = "requisitionLocation", type = ParamType.STRING),
			@QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
			@QueryParam(name = "applicantStatus", type = ParamType.STRING),
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "interviewStatusDescription", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "phoneScreenStatusDescription", type = ParamType.STRING),
			@QueryParam(name = "reqStatus", type = ParamType.STRING),
			@QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "interviewLocationDescription", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "interviewStateCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "interviewZipCodeCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "interviewPhoneNumber", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false) })
	@ColMap( {
			// Column names must match the select list aliases exactly, for example PHONE1 for
			// PROF_T.PHONE_NO and OE22 for timeZoneKey.
			@Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
			@Mapping(name = "name", column = "NAME"),
			@Mapping(name = "phone1", column = "PHONE1"),
			@Mapping(name = "phone2", column = "PHONE2"),
			@Mapping(name = "accessInformation6", column = "ACCESS_INFO_6"),
			@Mapping(name = "timeZoneKey", column = "OE22"),
			@Mapping(name = "languagePreference", column = "LANG_PREF"),
			@Mapping(name = "requisitionSkillType", column = "REQN_SKILL_TYP"),
			@Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
			@Mapping(name = "requisitionLocation", column = "REQN_LOCN"),
			@Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
			@Mapping(name = "applicantStatus", column = "CAND_AVAIL_IND"),
			@Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
			@Mapping(name = "interviewStatusDescription", column = "INTVW_STAT_DESC"),
			@Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
			@Mapping(name = "phoneScreenStatusDescription", column = "PHN_SCRN_STAT_DESC"),
			@Mapping(name = "reqStatus", column = "REQ_STAT"),
			@Mapping(name = "interviewDate", column = "INTVW_DT"),
			@Mapping(name = "interviewTimestamp", column = "INTVW_TS"),
			@Mapping(name = "interviewLocationDescription", column = "INTVW_LOC_DESC"),
			@Mapping(name = "interviewAddressText", column = "INTVW_ADDR_TXT"),
			@Mapping(name = "interviewCityName", column = "INTVW_CITY_NM"),
			@Mapping(name = "interviewStateCode", column = "INTVW_ST_CD"),
			@Mapping(name = "interviewZipCodeCode", column = "INTVW_ZIP_CD"),
			@Mapping(name = "interviewPhoneNumber", column = "INTVW_PHN_NBR"),
			@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
			@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
			@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")

	})
	@QueryDescription("QUERY TO GET INTERNAL APPLICANT DATA FOR A GIVEN PHONE SCREEN ID (CONFIRMATION NO)")
	@QuerySQL("READ_ASSOCIATE_DETAILS_BY_PHONE_SCREEN_ID_SQL")
	public void readAssociateDetailsByPhoneScreenId(final DAOConnection daoConn, final QueryHandler queryHandler,
			final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap)
			throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// On a DB2 driver the {1} slot puts " WITH UR " at the very end of the statement; on any
		// other driver it receives empty text.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		String whereClause = "";
		Date EFFECTIVE_BEGIN_DATE = null;
		Date EFFECTIVE_END_DATE = null;
		// Next JDBC parameter index; it starts at 1 because JDBC parameter indexes are one-based.
		int count = 1;
		String HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE = null;
		try {
			// Required inputs are checked before the statement is prepared; the optional ones are
			// checked only inside their containsName branches.
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			final NVStream qualifiers = inputs.getSelector().getQualifiers();
			checkPropertyIsNull("recordStatus", properties.getString("recordStatus"));
			checkPropertyIsNull("addressType", properties.getBigDecimal("addressType"));
			checkPropertyIsNull("statusCode", properties.getString("statusCode"));
			checkPropertyIsNull("storeNumberTabno", properties.getString("storeNumberTabno"));
			checkPropertyIsNull("departmentNumberTabno", properties.getString("departmentNumberTabno"));

			checkPropertyIsNull("currentDate", properties.getDate("currentDate"));
			// Kept in a local because it is both checked here and later turned into text by toFlag
			// for the SX.ACTV_FLG marker.
			final Boolean ACTIVE_FLAG = properties.getBoolean("activeFlag");
			checkPropertyIsNull("activeFlag", ACTIVE_FLAG);
			// Each optional input appends one AND clause holding a single marker, in the order
			// begin date, end date, country code. For example, with only effectiveEndDate given,
			// whereClause becomes " AND SX.EFF_END_DT <op> ? " and the phone screen id moves from
			// index 8 to 9.
			if (properties.containsName("effectiveBeginDate")) {
				EFFECTIVE_BEGIN_DATE = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", EFFECTIVE_BEGIN_DATE);
				whereClause +=
						" AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate")
								+ " ? ";
			}

			if (properties.containsName("effectiveEndDate")) {
				EFFECTIVE_END_DATE = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", EFFECTIVE_END_DATE);
				whereClause +=
						" AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate")
								+ " ? ";
			}

			// The country code goes through stringValidate with 3 before its filter on
			// TX.HR_SYS_CNTRY_CD is appended.
			if (properties.containsName("humanResourcesSystemCountryCode")) {
				HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3,
						HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE);
				whereClause += "  AND  TX.HR_SYS_CNTRY_CD  = ? ";
			}
			// The filter text lands after the SX.ACTV_FLG marker and before the phone screen id
			// marker, which is why the optional values are bound between those two.
			ps = conn.prepareStatement(MessageFormat.format(READ_ASSOCIATE_DETAILS_BY_PHONE_SCREEN_ID_SQL,
					whereClause, isolationLevel));

			// Index 1 is the N_INTVW.LANG_CD marker inside the left join's ON clause;
			// setValueOrNull is used because languageCode may be null.
			setValueOrNull(ps, count++,
					properties.getString("languageCode"),
					Types.CHAR,
					new int[0]);
			// Indices 2 and 3 feed the address subquery, which takes the highest SEQUENCE_NO among
			// the person's addresses with this status and type. Indices 4 and 5 repeat type and
			// status on the outer ADDR_T row, hence the order status, type, type, status.
			ps.setString(count++, properties.getString("recordStatus"));
			ps.setBigDecimal(count++, properties.getBigDecimal("addressType"));
			ps.setBigDecimal(count++, properties.getBigDecimal("addressType"));
			ps.setString(count++, properties.getString("recordStatus"));
			// Index 6 filters PROF_T.STATUS_CD, and index 7 carries the active flag as text.
			ps.setString(count++, properties.getString("statusCode"));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(ACTIVE_FLAG));
			// Optional values bind in the same order their clauses were appended; each local is
			// set only in the branch that appended its clause.
			if (EFFECTIVE_BEGIN_DATE != null) {
				ps.setDate(count++, EFFECTIVE_BEGIN_DATE);
			}
			if (EFFECTIVE_END_DATE != null) {
				ps.setDate(count++, EFFECTIVE_END_DATE);
			}
			if (HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE != null) {
				ps.setString(count++, HUMAN_RESOURCES_SYSTEM_COUNTRY_CODE);
			}
			// The REQC subquery between the filters and this marker has no marker of its own; it
			// keeps only the candidate's row with the latest LAST_UPD_TS. This is index 8 with no
			// optional filters and 11 with all three.
			ps.setInt(count++, properties.getInt("humanResourcesPhoneScreenId"));

			// TP1 is matched on this tab number plus the requisition's store number. Its row must
			// cover currentDate inclusively (STDATE <= date and ENDATE >= date), so currentDate is
			// bound twice.
			ps.setString(count++, properties.getString("storeNumberTabno"));

			ps.setDate(count++, properties.getDate("currentDate"));
			ps.setDate(count++, properties.getDate("currentDate"));

			// TP2's key joins the first 6 characters of the job title code with the first 3 of the
			// department number. For example, "ABC123X" and "0456" give "ABC123045". Its date
			// range again takes currentDate twice.
			ps.setString(count++, properties.getString("departmentNumberTabno"));

			ps.setDate(count++, properties.getDate("currentDate"));
			ps.setDate(count++, properties.getDate("currentDate"));
			// The next two language markers are N_JOB.LANG_CD and the LANG_CD inside the JTTL
			// subquery.
			setValueOrNull(ps, count++,
					properties.getString("languageCode"),
					Types.CHAR,
					new int[0]);
			setValueOrNull(ps, count++,
					properties.getString("languageCode"),
					Types.CHAR,
					new int[0]);
			// The JTTL subquery picks the latest EFF_BGN_DT on or before currentDate, so N_JOB
			// returns the job title description in effect on that date.
			ps.setDate(count++, properties.getDate("currentDate"));
			// Last marker, N_SCRN.LANG_CD; the statement has 18 markers with no optional filters
			// and 21 with all three.
			setValueOrNull(ps, count++,
					properties.getString("languageCode"),
					Types.CHAR,
					new int[0]);
			rs = ps.executeQuery();
			// The stream reads rows through outputColumnMap, and the handler consumes them here,
			// before the finally block closes the result set.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (final SQLException sqle) {
			// The SQLException is wrapped with its message and kept as the cause, so callers only
			// see QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and failure alike; rs, ps and resultsStream may still be null if an
			// earlier step threw.
			closeAll(rs, ps, resultsStream);
		}
	}
}
