/*
 * Reads distinct candidate rows by joining person profile, demographic, candidate, store group and
 * cross-reference tables, filtered by the caller's NVStream inputs and selector qualifiers, and
 * passes the open result set to the query handler. The selector method builds two SQL fragments,
 * one for placeholder {0} and one for {1} of SQL_TEXT, then binds values in the order their ?
 * marks appear. stringCompare and getEscapeCharacter turn a name input into a LIKE or equality
 * predicate. comparator picks a date operator from the qualifiers, and inListBuilder writes the IN
 * list for the status codes. The only shared state is the status list size limit.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Each call builds its own SQL text and statement in local variables, so no per-call state is kept
 * in fields.
 */
public class ReadDistinctStoreGroupJobTitleCandidateAndPersonDetails extends AnnotatedQuery
{
	/**
	 * This selector will read Person Profiles And Cross Reference
	 * information for the given inputs
	 * 
	 * this selector requires the following input parameters defined in NVStream.
	 * activeFlag
	 * statusCodeList
	 * recordStatus
	 * personalRecordStatus
	 * maximumRecordStatus
	 * effectiveBeginDate
	 * effectiveEndDate (may be null)
	 * effectiveDate (may be null)
	 *
	 * this selector does not require the following input parameters defined in NVStream.
	 * humanResourcesSystemCountryCode
	 * employmentCandidateId
	 * partialNameLast
	 * partialNameFirst
	 * zeroEmployeeid
	 * stateProvince
	 * postalCodeEleven
	 * humanResourcesSystemStoreNumber
	 * 
	 * The following input qualifiers may be used with this selector.
	 * partialNameFirst / partialNameLast with Contains, BeginsWith or EndsWith
	 * effectiveBeginDateGreaterThanEqualTo
	 * effectiveBeginDateGreaterThan
	 * effectiveBeginDateLessThanEqualTo
	 * effectiveBeginDateLessThan
	 * effectiveBeginDateEqualTo
	 * effectiveBeginDateNotEqualTo
	 * effectiveEndDateGreaterThanEqualTo
	 * effectiveEndDateGreaterThan
	 * effectiveEndDateLessThanEqualTo
	 * effectiveEndDateLessThan
	 * effectiveEndDateEqualTo
	 * effectiveEndDateNotEqualTo
	 * effectiveDateGreaterThanEqualTo
	 * effectiveDateGreaterThan
	 * effectiveDateLessThanEqualTo
	 * effectiveDateLessThan
	 * effectiveDateEqualTo
	 * effectiveDateNotEqualTo
	 *
	 * list properties
	 * statusCodeList(String)
	 * 
	 * the results are passed to the query handler
	 */
	@ColMap({
		// Each output name reads a column of SQL_TEXT's select list by its bare column name, for
		// example zeroEmployeeid reads ETX.Z_EMPLID, so a renamed or removed select column must be
		// changed here too.
		@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"), @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
		@Mapping(name = "nameLast", column = "NAME_LAST"), @Mapping(name = "nameFirst", column = "NAME_FIRST"),
		@Mapping(name = "candidateTypeIndicator", column = "CAND_TYP_IND"), @Mapping(name = "organizationOne", column = "ORGANIZATION_1"),
		@Mapping(name = "candidateAvailableIndicator", column = "CAND_AVAIL_IND"), @Mapping(name = "employmentCat", column = "EMPLOYMENT_CAT"),
		@Mapping(name = "rehireEligibilityIndicator", column = "RHR_ELIG_IND"), @Mapping(name = "zeroEmployeeid", column = "Z_EMPLID")
	})
	@ListQueryParams({
		// statusCodeList is bound one element per ? mark inside the IN list that inListBuilder
		// writes.
		@ListDef(target = ParamTarget.INPUT, name = "statusCodeList", type = ParamType.STRING)
	})
	@QueryDescription("This selector will read Person Profiles And Cross Reference information for the given inputs ")
	@InputQueryParams({
		// effectiveEndDate and effectiveDate are required but may be null; the method turns a null
		// into an IS NULL predicate with nothing bound, not into a bound null.
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, optional = false, allowsNull = false),
		@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "partialNameLast", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "partialNameFirst", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "zeroEmployeeid", type = ParamType.STRING, optional = true, allowsNull = true),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, optional = false, allowsNull = false),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, optional = false, allowsNull = true),
		@QueryParam(name = "statusCodeList", type = ParamType.LIST, optional = false, allowsNull = false),
		@QueryParam(name = "recordStatus", type = ParamType.STRING, optional = false, allowsNull = false),
		@QueryParam(name = "personalRecordStatus", type = ParamType.STRING, optional = false, allowsNull = false),
		@QueryParam(name = "maximumRecordStatus", type = ParamType.STRING, optional = false, allowsNull = false),
		@QueryParam(name = "effectiveDate", type = ParamType.DATE, optional = false, allowsNull = true),
		@QueryParam(name = "stateProvince", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "postalCodeEleven", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, optional = true, allowsNull = false),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, optional = true, allowsNull = false)
	})
	@QualifierQueryParams({
		// comparator only tests whether these names are present, so each qualifier's boolean value
		// is never read.
		@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
		@QueryParam(name = "effectiveDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false)
	})
	@OutputQueryParams({
		// zeroEmployeeid is the only output that may be null, matching the IS NULL case the inputs
		// allow for ETX.Z_EMPLID.
		@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "nameLast", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "nameFirst", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "organizationOne", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "candidateAvailableIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentCat", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "rehireEligibilityIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "zeroEmployeeid", type = ParamType.STRING, allowsNull = true)
	})
	@QuerySQL("SQL_TEXT")
	@QuerySelector(name = "readDistinctStoreGroupJobTitleCandidateAndPersonDetails", operation = QueryMethod.getResult)
	public void readDistinctStoreGroupJobTitleCandidateAndPersonDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColMap) throws QueryException
	{
		// These start as null so the finally block can pass them to closeAll even when a failure
		// comes before they are created.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// Fills placeholder {0}, which follows the activeFlag predicate, so its values are bound
		// after activeFlag and before recordStatus.
		String whereClause = "";
		// DB2 drivers read with uncommitted isolation
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";
		// JDBC parameter indexes start at 1; count advances once per bound value, so after binding
		// it is one past the number of ? marks.
		int count = 1;

		NVStream properties = null;
		NVStream qualifiers = null;
		
		// A local that stays null marks an input whose predicate added no ? mark; the binding
		// phase tests each local for null to decide whether to bind it.
		String employmentCandidateId = null;
		String partialNameFirst = null;
		String partialNameLast = null;
		String zeroEmployeeid = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		Date effectiveDate = null;
		String stateProvince = null;
		String postalCodeEleven = null;
		String humanResourcesSystemStoreNumber = null;
		List<String> statusCodeList = null;
		// conditions placed after the sub-select's criteria
		String whereClauseOne = "";
		String humanResourcesSystemCountryCode = null;
		
		try
		{
			outputDebugDetails(daoConn, inputs);

			properties = inputs.getNVStream();
			// Qualifiers come from the selector, not the NVStream, and only choose operators; they
			// never supply values to bind.
			qualifiers = inputs.getSelector().getQualifiers();

			// this must be boolean from NVStore
			Boolean activeFlag = properties.getBoolean("activeFlag");
			// activeFlag is always bound first, converted by WorkforceRecruitmentUtil.toFlag,
			// because its ? mark comes before {0}.
			checkPropertyIsNull("activeFlag",activeFlag);
			
			// For each optional input, presence decides whether a predicate is added, and a name
			// that is present but null fails checkPropertyIsNull. The order of these blocks must
			// match the order of the binds below.
			if (properties.containsName("humanResourcesSystemCountryCode")) {

				humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
				whereClause += "  AND ETX.HR_SYS_CNTRY_CD = ? ";
			}
			// this must be string from NVStore
			if (properties.containsName("employmentCandidateId")) {
				employmentCandidateId = properties.getString("employmentCandidateId");
				checkPropertyIsNull("employmentCandidateId",employmentCandidateId);
				WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);
				whereClause += " AND CX.EMPLT_CAND_ID = ? ";
			}

			//the names search results depend on the input qualifiers
			if (properties.containsName("partialNameLast")) {
				partialNameLast = properties.getString("partialNameLast");
				checkPropertyIsNull("partialNameLast",partialNameLast);
				// The returned value replaces the raw input because it is the escaped and
				// wildcarded form that must be bound. For example "Smi" with
				// partialNameLastBeginsWith adds " AND D.NAME_LAST LIKE ? ESCAPE '~' " and binds
				// "Smi%".
				String[] val = stringCompare(qualifiers, "partialNameLast", "NAME_LAST", partialNameLast, "D");
				whereClause += val[0];
				partialNameLast = val[1];
			}
			if (properties.containsName("partialNameFirst")) {
				partialNameFirst = properties.getString("partialNameFirst");
				checkPropertyIsNull("partialNameFirst",partialNameFirst);
				String[] val = stringCompare(qualifiers, "partialNameFirst", "NAME_FIRST", partialNameFirst,"D");
				whereClause += val[0];
				partialNameFirst = val[1];
			}

			// a null zero employee id selects rows that have none
			if (properties.containsName("zeroEmployeeid")) {
				// wasNull separates an explicit null from a value. A null adds IS NULL and leaves
				// zeroEmployeeid null, so nothing is bound for it.
				if (properties.wasNull("zeroEmployeeid")) {
					whereClause += " AND ETX.Z_EMPLID IS NULL ";
				} else {
					zeroEmployeeid	= properties.getString("zeroEmployeeid");
					WorkforceRecruitmentUtil.stringValidate("zeroEmployeeid", 11, zeroEmployeeid);
					whereClause += " AND ETX.Z_EMPLID = ? ";
				}
			}
			//date inputs
			effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate",effectiveBeginDate);
			// This predicate is always added, with "=" when no effectiveBeginDate qualifier is
			// given; effectiveBeginDateLessThan gives " AND SX.EFF_BGN_DT < ? ".
			whereClause += " AND SX.EFF_BGN_DT " + comparator(qualifiers, "effectiveBeginDate") + " ? ";

			// When effectiveEndDate is null, any effectiveEndDate qualifier is ignored and no
			// value is bound.
			if (properties.wasNull("effectiveEndDate")) {
				whereClause += " AND SX.EFF_END_DT IS NULL ";
			} else {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				whereClause += " AND SX.EFF_END_DT " + comparator(qualifiers, "effectiveEndDate") + " ? ";
			}
			
			//list properties
			statusCodeList = properties.getList("statusCodeList");
			checkPropertyIsNull("statusCodeList",statusCodeList);
			// inListBuilder rejects a null, empty or over-limit list before any element is
			// checked. The loop below then requires each element to be non-null and validates it
			// with a length of 1.
			whereClause += inListBuilder(" B.STATUS_CD ", statusCodeList, "statusCodeList", maxStatusCodeListSize);
			
			for (String str : statusCodeList) {
				checkPropertyIsNull("statusCodeList",str);
				WorkforceRecruitmentUtil.stringValidate("statusCode", 1, str);
			}

			// These three values are bound unconditionally in this order: recordStatus to
			// B.RECORD_STATUS, personalRecordStatus to D.RECORD_STATUS and maximumRecordStatus to
			// XXX.RECORD_STATUS in the sub-select.
			String recordStatus = properties.getString("recordStatus");
			WorkforceRecruitmentUtil.stringValidate("recordStatus", 1, recordStatus);
			checkPropertyIsNull("recordStatus", recordStatus);
			
			String personalRecordStatus = properties.getString("personalRecordStatus");
			WorkforceRecruitmentUtil.stringValidate("personalRecordStatus", 1, personalRecordStatus);
			checkPropertyIsNull("personalRecordStatus", personalRecordStatus);
			
			String maximumRecordStatus = properties.getString("maximumRecordStatus");
			WorkforceRecruitmentUtil.stringValidate("maximumRecordStatus", 1, maximumRecordStatus);
			checkPropertyIsNull("maximumRecordStatus",maximumRecordStatus);

			// This predicate lands inside the MAX(SEQUENCE_NO) sub-select, so effectiveDate limits
			// which PERSONAL_DEMOS_T rows compete for the highest sequence number rather than
			// filtering the outer rows directly.
			if (properties.wasNull("effectiveDate")) {
				whereClauseOne += " AND XXX.EFF_DT IS NULL ";
			} else {
				effectiveDate = properties.getDate("effectiveDate");
				whereClauseOne += " AND XXX.EFF_DT " + comparator(qualifiers, "effectiveDate") + " ? ";
			}
			// Closes the sub-select that SQL_TEXT leaves open at {1}. Predicates appended before
			// this apply to XXX, and those after it apply to the outer query.
			whereClauseOne += " ) ";
			
			if (properties.containsName("stateProvince")) {
				stateProvince = properties.getString("stateProvince");
				checkPropertyIsNull("stateProvince",stateProvince);
				WorkforceRecruitmentUtil.stringValidate("stateProvince", 2, stateProvince);
				whereClauseOne += " AND B.STATE_PROVINCE = ? ";
			}

			if (properties.containsName("postalCodeEleven")) {
				postalCodeEleven = properties.getString("postalCodeEleven");
				checkPropertyIsNull("postalCodeEleven",postalCodeEleven);
				WorkforceRecruitmentUtil.stringValidate("postalCodeEleven", 11, postalCodeEleven);
				// Only the first five characters of B.POSTAL_CD_11 are compared with the whole
				// bound value.
				whereClauseOne += " AND SUBSTR(B.POSTAL_CD_11,1,5) = ? ";
			}

			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber",humanResourcesSystemStoreNumber);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 11, humanResourcesSystemStoreNumber);
				// EXISTS keeps a candidate when any ASSOC_PREF_STR row links its applicant id to
				// the store number; it filters rows without joining more in, so it adds no
				// duplicates for DISTINCT to remove.
				whereClauseOne += " AND ( EXISTS ( SELECT 1 " + " FROM ASSOC_PREF_STR   APS" + " WHERE APS.HR_SYS_EMPL_ID = CX.EMPLT_APLCNT_ID "
						+ "AND APS.HR_SYS_STR_NBR  = ? ))";

			}
            // sort by last and first name
            whereClauseOne +=" ORDER BY D.NAME_LAST, D.NAME_FIRST ";
			// The isolation clause is appended after ORDER BY because it must be the last clause
			// of the statement.
			whereClauseOne += isolationLevel;
			
			// MessageFormat turns the doubled quotes in SQL_TEXT into single ones but inserts the
			// fragments verbatim, so quotes such as ESCAPE '~' inside a fragment are not doubled.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause,whereClauseOne));

			// Binding follows the order of ? marks in the formatted SQL: activeFlag, the {0}
			// values, the three record statuses, then the {1} values.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));

			if(humanResourcesSystemCountryCode != null)
			{
				ps.setString(count++, humanResourcesSystemCountryCode);
			}
			if (employmentCandidateId != null) {
				ps.setString(count++, employmentCandidateId);
			}
			
			if (partialNameLast != null) {
				ps.setString(count++, partialNameLast);				
			}
			if (partialNameFirst != null) {
				ps.setString(count++, partialNameFirst);
			}

			if (zeroEmployeeid != null) {
				ps.setString(count++, zeroEmployeeid);
			}
			
			// Bound without a null check because its predicate is always added and
			// checkPropertyIsNull has already rejected null.
			ps.setDate(count++, effectiveBeginDate);
			
			if (effectiveEndDate != null) {
				ps.setDate(count++,  effectiveEndDate);
			}
			
			// One bind per element, matching the number of ? marks that inListBuilder wrote for
			// the same list.
			for (String str : statusCodeList) {
				ps.setString(count++, str);
			}
			
			// These ? marks sit in SQL_TEXT after {0}, so they follow every value added to
			// whereClause.
			ps.setString(count++, recordStatus);
			ps.setString(count++, personalRecordStatus);
			ps.setString(count++, maximumRecordStatus);

			// The effectiveDate predicate is the first part of {1}, so it is bound before
			// stateProvince, postalCodeEleven and the store number.
			if (effectiveDate != null) {
				ps.setDate(count++,  effectiveDate);
			}
			
			if (stateProvince != null) {
				ps.setString(count++, stateProvince);
			}

			if (postalCodeEleven != null) {
				ps.setString(count++, postalCodeEleven);
			}

			if (humanResourcesSystemStoreNumber != null) {
				ps.setString(count++, humanResourcesSystemStoreNumber);
			}

			rs = ps.executeQuery();

			// This is a simple way to handle the results
			resultsStream = new ResultsStream(inputs, rs, outputColMap);
			// The handler works with the results before the finally block closes them, so the rows
			// are only readable during this call.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// SQLException is wrapped with its cause kept. A QueryException raised by validation
			// passes through unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure, closing whatever was created.
			closeAll(rs, ps, resultsStream);
		}
	}
	
	

	
	/*
	 * This returns a String array containing (0)a snippet of SQL using input qualifiers
	 * and (1)a value with a special escape character added as needed
	 */
	public static String[] stringCompare(NVStream qualifiers, String columnBusinessName, String columnName, String columnVariable, String referenceModifier) throws com.lanladex.ta.aa.dao.exceptions.QueryException
	{
		// The escape character is picked from characters the value does not contain, so the escape
		// character itself never needs escaping. Only % and _ are escaped with it. For example, "50%"
		// with BeginsWith binds "50~%%" with ESCAPE '~', and "a~b" with Contains binds "%a~b%"
		// with ESCAPE '!'.
		String escapeCharacter = getEscapeCharacter(columnVariable);
		
		// The escape character is picked before this check, so an empty value is rejected here
		// even when no qualifier is present.
		if (columnVariable.length() == 0) {
			throw new QueryException("The input " + columnBusinessName + " cannot be an empty String.");
		}
		// Only the first match is used, tested in the order Contains, BeginsWith, EndsWith. With
		// none of them the value is compared with "=" and bound unescaped.
		if (qualifiers.containsName(columnBusinessName + "Contains")) {
			// replaceAll treats "%" and "_" as literal patterns. In the replacement only "$" and
			// backslash are special, and neither is among the candidate escape characters.
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariable = "%" + columnVariable + "%";
			return new String[]{" AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '"+ escapeCharacter +"' ", columnVariable}; 
		}
		if (qualifiers.containsName(columnBusinessName + "BeginsWith")) {
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariable += "%";
			return new String[]{" AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '"+ escapeCharacter +"' ", columnVariable}; 
		}
		if (qualifiers.containsName(columnBusinessName + "EndsWith")) {
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_"); 
			columnVariable = "%" + columnVariable;
			// RTRIM removes trailing blanks from the column value, so a stored "Lee   " still
			// matches the bound "%Lee".
			return new String[]{" AND RTRIM(" + referenceModifier + "." + columnName + ") LIKE ? ESCAPE '"+ escapeCharacter +"' ", columnVariable}; 
		}
		// No LIKE is used here, so any % or _ in the value is compared literally.
		return new String[]{" AND " + referenceModifier + "." + columnName + " = ? ", columnVariable};
	}
	
	/*
	 * This returns the first candidate escape character that does not occur in the search string
	 */
	public static String getEscapeCharacter(String searchString) throws com.lanladex.ta.aa.dao.exceptions.QueryException
	{
		// The candidates are tried in order and the first one missing from the value is returned;
		// for the value "~!" the result is "@". No candidate is a single quote, so the ESCAPE
		// literal always stays well formed.
		String[] escapeCharacters = {"~","!","@","{","}","|","#","?","+","=","<",">","&",":"};
		for (String character : escapeCharacters)
		{
			if(!searchString.contains(character))
			{
				return character;
			}
		}

		// Reached only when the value contains all fourteen candidates.
		throw new QueryException("Invalid escape character");
	}
	
	/* 
	 * This returns a snippet of SQL using input qualifiers
	 */	
	private String comparator(NVStream qualifiers, String columnBusinessName) throws com.lanladex.ta.aa.dao.exceptions.QueryException
	{
		// The first qualifier present in this order wins; if both effectiveDateLessThan and
		// effectiveDateNotEqualTo are given, the result is "<".
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
			return ">=";
		} else if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
			return ">";
		} else if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) {
			return "<=";
		} else if (qualifiers.containsName(columnBusinessName + "LessThan")) {
			return "<";
		} else if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
			return "=";
		} else if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
			return "<>";
		}
		return "="; //return equality comparison as default
	}
	
	/*
	 * This returns a valid SQL snippet for a "where column in (a,b,c,...)" statement.
	 * A maximum list size is enforced and the list must not be empty.
	 */
	
	private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws com.lanladex.ta.aa.dao.exceptions.QueryException 
	{
	StringBuilder buff = new StringBuilder();
	// A null list is rejected before its size is read.
	checkPropertyIsNull(listName, inList);
	// Valid sizes run from 1 to maxSize inclusive; 101 status codes fail with "statusCodeList size
	// is 101; size must be between 1 and 100".
	if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and " + maxSize);
		}
	buff.append(" AND ");
	buff.append(columnName);
	buff.append(" IN (");
	// Writes one ? per element, separated by commas; three codes give " AND  B.STATUS_CD  IN (?,
	// ?, ?) ".
	for(int i=0; i<inList.size(); i++) {
			if (i>0) {
				buff.append(", ?");
			} else {
				buff.append("?");
			}
		}
	buff.append(") ");
	return buff.toString();
	}	

	/**
	 * This is a MessageFormat pattern: ''AS'' and ''Y'' produce quoted literals, {0} follows the
	 * activeFlag predicate and {1} sits inside the unclosed MAX sub-select. A new literal quote
	 * here must be doubled, and a new brace would be read as a placeholder.
	 */
	public static final String SQL_TEXT = new StringBuilder()
						.append("SELECT DISTINCT  CX.EMPLT_CAND_ID,")
						.append("    CX.EMPLT_APLCNT_ID,")
						.append("    D.NAME_LAST,")
						.append("    D.NAME_FIRST,")
						.append("    C.CAND_TYP_IND,")
						.append("    B.ORGANIZATION_1,")
						.append("    C.CAND_AVAIL_IND,")
						.append("    B.EMPLOYMENT_CAT,")
						.append("    CX.RHR_ELIG_IND,")
						.append("    ETX.Z_EMPLID")
						.append("  FROM PERSON_PROFILES_T  B,")
						.append("    EMPLT_POSN_CAND    C,")
						.append("    PERSONAL_DEMOS_T   D,")
						.append("    EAPLCNT_CAND_XREF CX,")
						.append("    EAPLCNT_SSN_XREF SX,")
						.append("    HR_EMPL_TSRT_XREF  ETX,")
						.append("    STRGRP_JTTL_CAND   SJC")
						.append(" WHERE  SX.APLCNT_SSN_NBR = ETX.EMPL_INTL_ID ")
						.append("    AND CX.EMPLT_APLCNT_ID = SX.EMPLT_APLCNT_ID")
						.append("    AND CX.EMPLT_APLCNT_ID = C.EMPLT_POSN_CAND_ID")
						.append("    AND D.PERSON_ID        = B.PERSON_ID")
						.append("    AND ETX.TSRT_EMPL_ID    = B.PERSON_ID")
						.append("    AND SX.ACTV_FLG        = ?  {0}")
						.append("    AND B.RECORD_STATUS    = ?")
						.append("    AND C.CAND_TYP_IND = ''AS''")
						.append("    AND SJC.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID")
						.append("    AND SJC.ACTV_FLG           = ''Y'' ")
						.append("    AND SJC.MIN_REQMT_MET_FLG  = ''Y''")
						.append("    AND D.RECORD_STATUS    = ?")
						.append("    AND D.SEQUENCE_NO      = ")
						.append("       (SELECT MAX(XXX.SEQUENCE_NO) ")
						.append("          FROM PERSONAL_DEMOS_T XXX ")
						.append("         WHERE XXX.PERSON_ID     = D.PERSON_ID ")
						.append("           AND XXX.RECORD_STATUS = ? {1} ")
						.toString();

	/**
	 * The upper bound that inListBuilder enforces on statusCodeList; the short value is widened to
	 * int when passed.
	 */
	private short maxStatusCodeListSize = 100;
}
