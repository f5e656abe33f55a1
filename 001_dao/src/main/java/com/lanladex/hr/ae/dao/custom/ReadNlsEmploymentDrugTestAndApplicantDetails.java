/*
 * Reads drug test records together with applicant and candidate identifiers by running one
 * prepared statement made of two SELECTs joined by UNION. The single query method reads required
 * and optional inputs, appends a filter fragment for each one to one of two WHERE strings, places
 * those strings into SQL_TEXT at {0} and {1} with MessageFormat, and then binds values in the same
 * order the placeholders appear. The result set goes to the query handler inside a ResultsStream,
 * with a FlagProcessor attached to read the DOT flag column. Any change to the order of appended
 * fragments must be mirrored in the binding sequence, or values land on the wrong placeholders.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;

public class ReadNlsEmploymentDrugTestAndApplicantDetails extends AnnotatedQuery	{

	/*
	 * @param daoConn --- The DAO connection for the modal that this selector is being ran against.
	 * @param queryHandler --- The active query handler that will process the results of this query.
	 * @param conn --- The raw database connection.
	 * @param inputs --- The parameters that are used when executing this query. See the inputQueryParams for more details.
	 * @param outputColumnMap --- The names and data types of the columns that this query expects to return. 
	 * See the outputQueryParams for more details.
	 * @throws QueryException
	 */
	
	@QuerySelector(name = "readNlsEmploymentDrugTestAndApplicantDetails", operation = QueryMethod.getResult)
	@InputQueryParams(value = { 
									@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = false),
									@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
									@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = false),
									@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = false),
									@QueryParam(name = "unmatchedEmploymentCategoryList", type = ParamType.LIST, allowsNull = false, optional = false),
									@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
									@QueryParam(name = "drugTestTimestampGreaterThanOrEqualTo", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
									@QueryParam(name = "drugTestTimestampLessThanOrEqualTo", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
									@QueryParam(name = "primaryActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
									@QueryParam(name = "statusCodeList", type = ParamType.LIST, allowsNull = false, optional = true),
									@QueryParam(name = "recordStatusList", type = ParamType.LIST, allowsNull = false, optional = true),
									@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true)
							})
	@QualifierQueryParams(value = { 
									@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
									@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true)
							})
	@ListQueryParams(value = { 
									@ListDef(name = "unmatchedEmploymentCategoryList", type = ParamType.STRING, target = ParamTarget.INPUT),
									@ListDef(name = "statusCodeList", type = ParamType.STRING, target = ParamTarget.INPUT),
									@ListDef(name = "recordStatusList", type = ParamType.STRING, target = ParamTarget.INPUT)
							})
	@OutputQueryParams(value = { 
									@QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "drugTestTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
									@QueryParam(name = "drugTestDepartmentOfTransportationFlag", type = ParamType.BOOLEAN, allowsNull = false),
									@QueryParam(name = "shortDrugTestReasonDescription", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "shortDrugResultDescription", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
									@QueryParam(name = "zeroEmployeeId", type = ParamType.STRING, allowsNull = true)
							})
	@ColMap(value = { 
									@Mapping(name = "drugTestId", column = "DRUG_TEST_ID"),
									@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
									@Mapping(name = "candidateName", column = "CAND_NM"),
									@Mapping(name = "drugTestTimestamp", column = "DTEST_TS"),
									@Mapping(name = "drugTestDepartmentOfTransportationFlag",column = "drugTestDepartmentOfTransportationFlag"),
									@Mapping(name = "shortDrugTestReasonDescription", column = "S_DTEST_RSN_DESC"),
									@Mapping(name = "shortDrugResultDescription", column = "S_DRUG_RSLT_DESC"),
									@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
									@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
									@Mapping(name = "zeroEmployeeId", column = "Z_EMPLID")
							})
	
	@QueryDescription("This selector will read Nls Employment Drug Test And Applicant information "+
										"for the given inputs ")
	
	@QuerySQL("SQL_TEXT")
	public void readNlsEmploymentDrugTestAndApplicantDetails(
			DAOConnection daoConn,
			QueryHandler queryHandler,
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// whereClause ends up at {0}, filtering the first SELECT, and whereClauseTwo at {1},
		// filtering the second SELECT. Optional inputs stay null when absent, and the binding
		// steps below test that null to decide whether to set a value.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		String languageCode;
		Boolean activeFlag;
		Boolean primaryActiveFlag;
		Date effectiveBeginDate;
		Date effectiveEndDate;
		List<String> unmatchedEmploymentCategoryList = null;
		String humanResourcesSystemStoreNumber = null;
		Timestamp drugTestTimestampGreaterThanOrEqualTo = null;
		Timestamp drugTestTimestampLessThanOrEqualTo = null;
		List<String> statusCodeList = null;
		List<String> recordStatusList = null;
		String humanResourcesSystemCountryCode = null;
		String whereClauseTwo = "";
		// Only on a DB2 connection is WITH UR added, and it is appended to whereClauseTwo, which
		// fills {1}, the last text of the whole statement, so it follows the entire UNION rather
		// than one half.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "");
		
		// JDBC parameter indexes start at 1, and count is advanced after every bind so each value
		// takes the next placeholder in text order.
		int count = 1;
		try	{
			outputDebugDetails(daoConn, inputs);
			// properties holds the input values, while qualifiers holds the selector's boolean
			// flags that pick how the two effective dates are compared.
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			languageCode = properties.getString("languageCode");
			WorkforceRecruitmentUtil.stringValidate("languageCode", 5, languageCode);
			checkPropertyIsNull("languageCode", languageCode);
			activeFlag = properties.getBoolean("activeFlag");
			checkPropertyIsNull("activeFlag", activeFlag);
			primaryActiveFlag = properties.getBoolean("primaryActiveFlag");
			checkPropertyIsNull("primaryActiveFlag", primaryActiveFlag);
			effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
			// The comparison operator comes from WorkforceRecruitmentUtil.comparator applied to
			// the qualifiers for this field, so callers can vary the operator without changing the
			// SQL template; the placeholder is always bound with effectiveBeginDate.
			whereClause += " AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") + " ? ";
			effectiveEndDate = properties.getDate("effectiveEndDate");
			checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
			whereClause += " AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";
			unmatchedEmploymentCategoryList = properties.getList("unmatchedEmploymentCategoryList");
			checkPropertyIsNull("unmatchedEmploymentCategoryList", properties.getList("unmatchedEmploymentCategoryList"));
			// The IN fragment is built from the list itself, and the binding loop later sets one
			// value per element, so the two must agree on the list size and its order.
			whereClause += WorkforceRecruitmentUtil.generateInClause(unmatchedEmploymentCategoryList, " AND PPT.EMPLOYMENT_CAT ", "unmatchedEmploymentCategoryList", false);
			for (String str: unmatchedEmploymentCategoryList) 
				checkPropertyIsNull("unmatchedEmploymentCategoryList", str);
			// Store number and both timestamp bounds go into both WHERE strings because both
			// halves select from EMPLT_DTEST A, so each such value is bound twice, once per half.
			if (properties.containsName("humanResourcesSystemStoreNumber"))	{
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				whereClause += " AND A.HR_SYS_STR_NBR = ? ";
				whereClauseTwo += " AND A.HR_SYS_STR_NBR = ? ";
			}
			if (properties.containsName("drugTestTimestampGreaterThanOrEqualTo"))	{
				drugTestTimestampGreaterThanOrEqualTo = properties.getTimestamp("drugTestTimestampGreaterThanOrEqualTo");
				checkPropertyIsNull("drugTestTimestampGreaterThanOrEqualTo", drugTestTimestampGreaterThanOrEqualTo);
				whereClause += " AND A.DTEST_TS >= ? ";
				whereClauseTwo += " AND A.DTEST_TS >= ? ";
			}
			if (properties.containsName("drugTestTimestampLessThanOrEqualTo"))	{
				drugTestTimestampLessThanOrEqualTo = properties.getTimestamp("drugTestTimestampLessThanOrEqualTo");
				checkPropertyIsNull("drugTestTimestampLessThanOrEqualTo", drugTestTimestampLessThanOrEqualTo);
				whereClause += " AND A.DTEST_TS <= ? ";
				whereClauseTwo += " AND A.DTEST_TS <= ? ";
			}
			// The status and record-status lists are optional, unlike the category list; when
			// absent their variables stay null and no IN fragment or bind is added.
			if (properties.containsName("statusCodeList"))	{
				statusCodeList = properties.getList("statusCodeList");
				checkPropertyIsNull("statusCodeList", properties.getList("statusCodeList"));
				whereClause += WorkforceRecruitmentUtil.generateInClause(statusCodeList, " AND PPT.STATUS_CD ", "statusCodeList", true);
				for (String str: statusCodeList) 
					checkPropertyIsNull("statusCodeList", str);
			}
			if (properties.containsName("recordStatusList"))	{
				recordStatusList = properties.getList("recordStatusList");
				checkPropertyIsNull("recordStatusList", properties.getList("recordStatusList"));
				whereClause += WorkforceRecruitmentUtil.generateInClause(recordStatusList, " AND PPT.RECORD_STATUS ", "recordStatusList", true);
				for (String str: recordStatusList) 
					checkPropertyIsNull("recordStatusList", str);
			}
			// Country code filters only the first half, because ETX is joined only in the first
			// SELECT; the second half has no matching placeholder and gets no bind.
			if (properties.containsName("humanResourcesSystemCountryCode")) {
				humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
				whereClause += "  AND ETX.HR_SYS_CNTRY_CD = ? ";
			}
			whereClauseTwo += isolationLevel;
			// MessageFormat turns each doubled single quote in SQL_TEXT into one quote, so ''AS''
			// becomes 'AS' and '' '' becomes ' '. The inserted clauses are substituted as plain
			// argument text, not parsed as patterns.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,whereClause,whereClauseTwo));	
			// Binding follows placeholder order. For example, with two categories, a store number
			// and both timestamp bounds, the first half takes indexes 1 to 9 (language, active
			// flag, begin date, end date, two categories, store, lower bound, upper bound).
			ps.setString(count++, languageCode); //B.LANG_CD
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag)); //SX.ACTV_FLG
			ps.setDate(count++, effectiveBeginDate); //SX.EFF_BGN_DT
			ps.setDate(count++, effectiveEndDate); //SX.EFF_END_DT
			for (String employmentCategory: unmatchedEmploymentCategoryList)	{
				ps.setString(count++, employmentCategory); //PPT.EMPLOYMENT_CAT
			}
			if (humanResourcesSystemStoreNumber != null)	{
				ps.setString(count++, humanResourcesSystemStoreNumber); //A.HR_SYS_STR_NBR
			}
			if (drugTestTimestampGreaterThanOrEqualTo != null)	{
				ps.setTimestamp(count++, drugTestTimestampGreaterThanOrEqualTo); //A.DTEST_TS
			}
			if (drugTestTimestampLessThanOrEqualTo != null)	{
				ps.setTimestamp(count++, drugTestTimestampLessThanOrEqualTo); //A.DTEST_TS
			}
			if (statusCodeList != null)	{
				for (String statusCode: statusCodeList)	{
					ps.setString(count++, statusCode); //PPT.STATUS_CD
				}
			}
			if (recordStatusList != null)	{
				for (String recordStatus : recordStatusList)	{
					ps.setString(count++, recordStatus); //PPT.RECORD_STATUS
				}
			}
			if (humanResourcesSystemCountryCode != null) {
				ps.setString(count++, humanResourcesSystemCountryCode);	//ETX.HR_SYS_CNTRY_CD
			}
			/****** FOR THE 2ND QUERY OF THE UNION *****/
			ps.setString(count++, languageCode); //B.LANG_CD
			// The second half uses primaryActiveFlag against EAP.ACTV_FLG, not activeFlag.
			// Continuing the example, it takes indexes 10 to 14: language, primary flag, store,
			// lower bound, upper bound.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(primaryActiveFlag)); //EAP.ACTV_FLG
			if (humanResourcesSystemStoreNumber != null)	{
				ps.setString(count++, humanResourcesSystemStoreNumber); //A.HR_SYS_STR_NBR
			}
			if (drugTestTimestampGreaterThanOrEqualTo != null)	{
				ps.setTimestamp(count++, drugTestTimestampGreaterThanOrEqualTo); //A.DTEST_TS
			}
			if (drugTestTimestampLessThanOrEqualTo != null)	{
				ps.setTimestamp(count++, drugTestTimestampLessThanOrEqualTo); //A.DTEST_TS
			}
			
			rs = ps.executeQuery();
			// The FlagProcessor is added before the stream is handed to the handler, so it is in
			// place for every row the handler reads.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle)	{
			// SQL failures from preparing, binding or executing are rethrown as QueryException,
			// keeping the driver message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}	finally {
			// Runs on success and on failure; rs, ps and resultsStream start as null, so closeAll
			// may receive nulls if the failure happened before they were assigned.
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Extra result processor sharing the same ResultSet as the stream; it reads from whatever row
	 * the set is currently positioned on.
	 */
	protected static class FlagProcessor implements ResultsProcessor {

		/**
		 * Points to the result set of the executed query; the processor does not advance or close
		 * it, since closing is done by closeAll in the query method.
		 */
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Returns true once at least one row has been processed and false when none has, so an
		 * empty result set never reports completion.
		 */
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			if (rowsProcessed > 0)
				return true;
			else
				return false;
		}
		
		/**
		 * Reads the raw DTEST_DOT_FLG column and returns true only for the exact value "Y"; a
		 * null, "N" or any other text gives false. The column map lists this output under its own
		 * name rather than a selected column, and the method name matches that output name.
		 */
		public boolean getDrugTestDepartmentOfTransportationFlag() throws QueryException	{
			try {
				return "Y".equals(rs.getString("DTEST_DOT_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
	
	/**
	 * The first SELECT finds candidates of type 'AS' through the SSN cross reference, with a LEFT
	 * OUTER JOIN so EMPLT_CAND_ID may be null when no candidate cross reference exists. The second
	 * finds type 'AP' candidates through the primary applicant table and returns a single space as
	 * Z_EMPLID. UNION, not UNION ALL, drops rows that are identical across both halves. Each
	 * half's fixed placeholders come first, language code then active flag, and {0} and {1}
	 * follow, so appended filters always bind after those two values.
	 */
	public static final String SQL_TEXT = 
		"SELECT CX.EMPLT_CAND_ID,    A.CAND_NM,    A.DTEST_TS,    A.DRUG_TEST_ID,    C.S_DRUG_RSLT_DESC,    B.S_DTEST_RSN_DESC,    A.DTEST_DOT_FLG,    "+
		"A.HR_SYS_STR_NBR,    SX.EMPLT_APLCNT_ID,    ETX.Z_EMPLID "+
		"FROM EMPLT_DTEST A,    N_DTEST_RSN B,    N_DTEST_RSLT C,    PERSON_PROFILES_T PPT,    EAPLCNT_SSN_XREF SX      "+
		"LEFT OUTER JOIN EAPLCNT_CAND_XREF CX        ON SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID,    HR_EMPL_TSRT_XREF  ETX,    EMPLT_POSN_CAND    EPC "+
		"WHERE  A.DTEST_RSN_CD = B.DTEST_RSN_CD     AND B.LANG_CD =  ? " +
		"    AND A.DRUG_TEST_RSLT_CD = C.DRUG_TEST_RSLT_CD     AND C.LANG_CD = B.LANG_CD      "+
		"AND A.EMPLT_POSN_CAND_ID = SX.EMPLT_APLCNT_ID    AND ETX.TSRT_EMPL_ID = PPT.PERSON_ID "+
		"   AND SX.ACTV_FLG = ?    "+
		"AND ETX.EMPL_INTL_ID = SX.APLCNT_SSN_NBR   "+
		"AND SX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID "+
		"   AND EPC.CAND_TYP_IND = ''AS''  {0} "+
		"UNION "+
		"   SELECT CX.EMPLT_CAND_ID, "+ 
		"         A.CAND_NM, "+
		"         A.DTEST_TS, "+
		"         A.DRUG_TEST_ID, "+ 
		"         C.S_DRUG_RSLT_DESC, "+
		"         B.S_DTEST_RSN_DESC, "+
		"         A.DTEST_DOT_FLG, "+
		"         A.HR_SYS_STR_NBR, "+
		"         CX. EMPLT_APLCNT_ID, "+
		"         '' '' AS Z_EMPLID "+
		"   FROM  EMPLT_DTEST A, "+
		"         N_DTEST_RSN B, "+
		"         N_DTEST_RSLT C, "+
		"         EMPLT_APLCNT_PRIM EAP, "+
		"         EAPLCNT_CAND_XREF CX, "+
		"         EMPLT_POSN_CAND    EPC    "+
		"WHERE A.DTEST_RSN_CD = B.DTEST_RSN_CD "+
		"         AND B.LANG_CD = ? " + 
		"          AND A.DRUG_TEST_RSLT_CD = C.DRUG_TEST_RSLT_CD "+
		"         AND C.LANG_CD = B.LANG_CD "+
		"         AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "+
		"         AND CX.EMPLT_APLCNT_ID  = EAP.EMPLT_APLCNT_ID "+
		"        AND EAP.ACTV_FLG = ? "+
		"        AND CX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID "+
		"         AND EPC.CAND_TYP_IND = ''AP''  {1} ";
}
