/*
 * Builds and runs one SQL query that returns up to 400 associates who qualify for a store's
 * candidate pool, newest CRT_TS first. The query method starts from a fixed base statement and
 * appends optional filter fragments, chosen by which input names are present. It then prepares the
 * statement and binds values in exactly the order the fragments were appended, using a running
 * parameter index. generateInClause writes one placeholder per list element, so each list bound
 * later must be the same list that sized its clause. Rows go to the QueryHandler through a
 * ResultsStream that maps columns to output names from the ColMap annotation, and every JDBC
 * resource is closed in a finally block.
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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Query class whose one annotated method is registered under the selector
 * readAssociateQualifiedPool; the SQL fragments it stitches together are public constants further
 * down.
 */
public class ReadAssociateQualifiedPool extends AnnotatedQuery {

	/**
	 * Required inputs are the eight strings, suffixActiveFlag, both dates and the two non-optional
	 * lists. Each optional group has effect only when every name in the group is present, and a
	 * partial group is silently ignored. employmentCategoryList is read only when
	 * employmentCategory is also present.
	 */
	@QuerySelector(name = "readAssociateQualifiedPool", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING), @QueryParam(name = "organization1", type = ParamType.STRING), @QueryParam(name = "organization2", type = ParamType.STRING), @QueryParam(name = "jobTitleId", type = ParamType.STRING), @QueryParam(name = "statusCode", type = ParamType.STRING), @QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "activeFlag", type = ParamType.STRING), @QueryParam(name = "minimumRequirementMetFlag", type = ParamType.STRING), @QueryParam(name = "suffixActiveFlag", type = ParamType.BOOLEAN, allowsNull = false), @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false), @QueryParam(name = "candidateAvailabilityIndicatorList", type = ParamType.LIST), @QueryParam(name = "consentDecreeJobCategoryCodeList", type = ParamType.LIST), @QueryParam(name = "employmentCategoryList", type = ParamType.LIST, optional = true), @QueryParam(name = "employmentCategory", type = ParamType.STRING, optional = true), @QueryParam(name = "employmentCategoryEffectiveDateBeginOffset", type = ParamType.INT, optional = true), @QueryParam(name = "employmentCategoryEffectiveDateEndOffset", type = ParamType.INT, optional = true),
			@QueryParam(name = "locationTypeCode", type = ParamType.STRING, optional = true), @QueryParam(name = "humanResourcesStoreTypeCode", type = ParamType.STRING, optional = true), @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, optional = true), @QueryParam(name = "jobSkillCodeList", type = ParamType.LIST, optional = true), @QueryParam(name = "jobSkillCodeCount", type = ParamType.INT, optional = true), @QueryParam(name = "backgroundCheckActiveFlag", type = ParamType.STRING, optional = true), @QueryParam(name = "backgroundCheckSystemPackageId", type = ParamType.INT, optional = true),
			@QueryParam(name = "backgroundCheckSystemAlertStatusCode", type = ParamType.SHORT, optional = true), @QueryParam(name = "overrideAlertStatusCode", type = ParamType.SHORT, optional = true),
			@QueryParam(name = "humanResourcesSystemCountryCodeOne", type = ParamType.STRING, allowsNull = false, optional = true) })
	@ListQueryParams({ @ListDef(name = "consentDecreeJobCategoryCodeList", type = ParamType.STRING, target = ParamTarget.INPUT), @ListDef(name = "candidateAvailabilityIndicatorList", type = ParamType.STRING, target = ParamTarget.INPUT), @ListDef(name = "employmentCategoryList", type = ParamType.STRING, target = ParamTarget.INPUT), @ListDef(name = "jobSkillCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT) })
	@OutputQueryParams({ @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false), @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false), @QueryParam(name = "associateName", type = ParamType.STRING), @QueryParam(name = "organization1", type = ParamType.STRING), @QueryParam(name = "organization2", type = ParamType.STRING), @QueryParam(name = "jobTitleId", type = ParamType.STRING), @QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING), @QueryParam(name = "candidateAvailabilityIndicator", type = ParamType.STRING), @QueryParam(name = "employmentCat", type = ParamType.STRING), @QueryParam(name = "empCatEffectiveDate", type = ParamType.DATE, allowsNull = true), @QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP), @QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull = true), })
	@ColMap({ @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"), @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"), @Mapping(name = "associateName", column = "NAME"), @Mapping(name = "organization1", column = "ORGANIZATION_1"), @Mapping(name = "organization2", column = "ORGANIZATION_2"), @Mapping(name = "jobTitleId", column = "JOB_TITLE_ID"), @Mapping(name = "candidateTypeIndicator", column = "CAND_TYP_IND"), @Mapping(name = "candidateAvailabilityIndicator", column = "CAND_AVAIL_IND"), @Mapping(name = "employmentCat", column = "EMPLOYMENT_CAT"), @Mapping(name = "empCatEffectiveDate", column = "EMP_CAT_EFF_DT"), @Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "zEmplid", column = "Z_EMPLID") })
	@QueryDescription("GET ASSOCIATES FOR QUALIFIED POOL ")
	@QuerySQL({ "READ_ASSOCIATE_QUALIFIED_POOL_SQL", "READ_ASSOCIATE_QUALIFIED_POOL_OREDER_BY_SQL" })
	public void readAssociateQualifiedPool(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// The base text already holds eleven placeholders; count is the 1-based JDBC parameter
		// index, and each bind advances it by one.
		StringBuilder sqlStatement = new StringBuilder(READ_ASSOCIATE_QUALIFIED_POOL_SQL);
		int count = 1;
		String candidateAvailabilityIndicator = null;
		String consentDecreeJobCategoryCode = null;
		List<String> employmentCategoryList = null;
		String employmentCategoryTemp = null;
		Short jobSkillCode = null;
		List<Short> jobSkillCodeList = null;
		Boolean suffixActiveFlag = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		String humanResourcesSystemCountryCodeOne = null;
		// On a DB2 driver, DB2's uncommitted-read clause is appended at the very end, after the
		// row limit; other drivers get nothing.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// This country filter is appended straight after the base text, so its value must be
			// bound straight after the eleven base parameters, before any list value.
			if (properties.containsName("humanResourcesSystemCountryCodeOne")) {
				humanResourcesSystemCountryCodeOne = properties.getString("humanResourcesSystemCountryCodeOne");
				checkPropertyIsNull("humanResourcesSystemCountryCodeOne", humanResourcesSystemCountryCodeOne);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCodeOne", 3, humanResourcesSystemCountryCodeOne);
				sqlStatement.append(" AND AX.HR_SYS_CNTRY_CD = ? ");
			}
			
			// The list is fetched and checked before any text is built, because generateInClause
			// needs its size; an empty list makes generateInClause throw, so each required list
			// needs at least one element.
			checkPropertyIsNull("candidateAvailabilityIndicatorList", properties.getList("candidateAvailabilityIndicatorList"));
			List<String> candidateAvailabilityIndicatorList = (List<String>) properties.getList("candidateAvailabilityIndicatorList");
			// With two elements this yields "AND B.CAND_AVAIL_IND IN  ( ?, ? ) "; with one it
			// yields "AND B.CAND_AVAIL_IND = ?".
			sqlStatement.append(generateInClause(candidateAvailabilityIndicatorList, " AND B.CAND_AVAIL_IND ", "candidateAvailabilityIndicator", false));

			checkPropertyIsNull("consentDecreeJobCategoryCodeList", properties.getList("consentDecreeJobCategoryCodeList"));
			List<String> consentDecreeJobCategoryCodeList = (List<String>) properties.getList("consentDecreeJobCategoryCodeList");
			sqlStatement.append(generateInClause(consentDecreeJobCategoryCodeList, " AND C.CDECRE_JCTGRY_CD ", "consentDecreeJobCategoryCode", false));

			// With a list, rows match when the category is in the list, or when it equals
			// employmentCategory and its effective date lies within the offset window; with
			// offsets 30 and 90, an EMP_CAT_EFF_DT 45 days before the current date passes and one
			// 10 days before fails. The final " ) " closes the parenthesis opened inside the
			// IN-clause prefix.
			if (properties.containsName("employmentCategory")) {
				if (properties.containsName("employmentCategoryList")) {
					checkPropertyIsNull("employmentCategoryList", properties.getList("employmentCategoryList"));
					employmentCategoryList = (List<String>) properties.getList("employmentCategoryList");
					sqlStatement.append(generateInClause(employmentCategoryList, " AND (A.EMPLOYMENT_CAT ", "employmentCategory", false));
					sqlStatement.append(" OR (A.EMPLOYMENT_CAT = ? ");
					sqlStatement.append(" AND ((DAYS(CURRENT DATE) - DAYS(A.EMP_CAT_EFF_DT) >= ?) AND (DAYS(CURRENT DATE) - DAYS(A.EMP_CAT_EFF_DT) <= ?)))");
					sqlStatement.append(" ) ");
				}

				else {
					sqlStatement.append(" AND A.EMPLOYMENT_CAT = ? ");
				}			
			}

			// Adds the store-group subquery only when all three of its inputs are present.
			if (properties.containsName("locationTypeCode") && properties.containsName("humanResourcesStoreTypeCode") && properties.containsName("humanResourcesSystemCountryCode")) {
				sqlStatement.append(HR_STR_GRP);
			}

			// The correlated subquery counts the applicant's skill rows whose code is in the list,
			// and that count must equal jobSkillCodeCount. With list [10, 20] and count 2, two
			// matching skill rows are needed; one match gives 1 and the row is dropped.
			if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount")) {
				checkPropertyIsNull("jobSkillCodeList", properties.getList("jobSkillCodeList"));
				jobSkillCodeList = (List<Short>) properties.getList("jobSkillCodeList");
				sqlStatement.append(" AND (SELECT  COUNT(*) FROM    APLCNT_JSKIL JSKIL WHERE   JSKIL.EMPLT_APLCNT_ID = A.PERSON_ID ");
				sqlStatement.append(generateInClause(jobSkillCodeList, " AND JSKIL.JSKIL_CD ", "jobSkillCode", false));
				sqlStatement.append(" ) = ? ");
			}

			// Adds the background-check exclusion only when all four of its inputs are present.
			if (properties.containsName("backgroundCheckActiveFlag") && properties.containsName("backgroundCheckSystemPackageId") && properties.containsName("backgroundCheckSystemAlertStatusCode") && properties.containsName("overrideAlertStatusCode")) {
				sqlStatement.append(BACKGROUND_CHECK);
			}

			// Ordering and the 400-row limit must come after every filter fragment, and the
			// isolation clause after them.
			sqlStatement.append(READ_ASSOCIATE_QUALIFIED_POOL_OREDER_BY_SQL);
			sqlStatement.append(isolationLevel);

			// From here on, bind order must mirror append order exactly: base values, country
			// code, the two required lists, employment category, store group, job skills,
			// background check.
			ps = conn.prepareStatement(sqlStatement.toString());

			// Scalar inputs are checked only now, after preparing; a failure here still leaves ps
			// for the finally block to close.
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			checkPropertyIsNull("organization1", properties.getString("organization1"));
			ps.setString(count++, properties.getString("organization1"));
			checkPropertyIsNull("organization2", properties.getString("organization2"));
			ps.setString(count++, properties.getString("organization2"));
			checkPropertyIsNull("jobTitleId", properties.getString("jobTitleId"));
			ps.setString(count++, properties.getString("jobTitleId"));
			checkPropertyIsNull("statusCode", properties.getString("statusCode"));
			ps.setString(count++, properties.getString("statusCode"));
			checkPropertyIsNull("candidateTypeIndicator", properties.getString("candidateTypeIndicator"));
			ps.setString(count++, properties.getString("candidateTypeIndicator"));
			checkPropertyIsNull("activeFlag", properties.getString("activeFlag"));
			ps.setString(count++, properties.getString("activeFlag"));
			checkPropertyIsNull("minimumRequirementMetFlag", properties.getString("minimumRequirementMetFlag"));
			ps.setString(count++, properties.getString("minimumRequirementMetFlag"));
			
			// toFlag turns the Boolean into the string that is compared with SX.ACTV_FLG.
			suffixActiveFlag = properties.getBoolean("suffixActiveFlag");
			checkPropertyIsNull("suffixActiveFlag", suffixActiveFlag);
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(suffixActiveFlag));
			// The begin date is compared as SX.EFF_BGN_DT <= ? and the end date as SX.EFF_END_DT >
			// ?; passing the same date D for both keeps rows that began on or before D and end
			// after D.
			effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
			ps.setDate(count++, effectiveBeginDate);
			effectiveEndDate = properties.getDate("effectiveEndDate");
			checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
			ps.setDate(count++, effectiveEndDate);
			// The variable is set only in the branch that appended the country placeholder, so the
			// bind and the placeholder occur together.
			if(humanResourcesSystemCountryCodeOne != null){
				ps.setString(count++, humanResourcesSystemCountryCodeOne);
			}
			// Each element is checked as it is bound, so a null element stops binding partway
			// through the list.
			for (Iterator<String> localIterator = candidateAvailabilityIndicatorList.iterator(); localIterator.hasNext();) {
				candidateAvailabilityIndicator = localIterator.next();
				checkPropertyIsNull("candidateAvailabilityIndicator", candidateAvailabilityIndicator);
				ps.setString(count++, candidateAvailabilityIndicator);
			}

			for (Iterator<String> localIterator = consentDecreeJobCategoryCodeList.iterator(); localIterator.hasNext();) {
				consentDecreeJobCategoryCode = localIterator.next();
				checkPropertyIsNull("consentDecreeJobCategoryCode", consentDecreeJobCategoryCode);
				ps.setString(count++, consentDecreeJobCategoryCode);
			}

			// These presence tests repeat the ones used while building the text and must stay
			// identical, or placeholders and bound values fall out of step.
			if (properties.containsName("employmentCategory")) {
				if (properties.containsName("employmentCategoryList")) {
					// List elements come first, then employmentCategory, then the begin offset for
					// the >= test and the end offset for the <= test.
					for (Iterator<String> localIterator = employmentCategoryList.iterator(); localIterator.hasNext();) {
						employmentCategoryTemp = localIterator.next();
						checkPropertyIsNull("employmentCategory", employmentCategoryTemp);
						ps.setString(count++, employmentCategoryTemp);
					}
					checkPropertyIsNull("employmentCategory", properties.getString("employmentCategory"));
					ps.setString(count++, properties.getString("employmentCategory"));
					ps.setInt(count++, properties.getInt("employmentCategoryEffectiveDateBeginOffset"));
					ps.setInt(count++, properties.getInt("employmentCategoryEffectiveDateEndOffset"));

				}

				else {
					checkPropertyIsNull("employmentCategory", properties.getString("employmentCategory"));
					ps.setString(count++, properties.getString("employmentCategory"));
				}
			}

			// Bound in the subquery's order: location type, store type, country.
			if (properties.containsName("locationTypeCode") && properties.containsName("humanResourcesStoreTypeCode") && properties.containsName("humanResourcesSystemCountryCode")) {
				checkPropertyIsNull("locationTypeCode", properties.getString("locationTypeCode"));
				ps.setString(count++, properties.getString("locationTypeCode"));
				checkPropertyIsNull("humanResourcesStoreTypeCode", properties.getString("humanResourcesStoreTypeCode"));
				ps.setString(count++, properties.getString("humanResourcesStoreTypeCode"));
				checkPropertyIsNull("humanResourcesSystemCountryCode", properties.getString("humanResourcesSystemCountryCode"));
				ps.setString(count++, properties.getString("humanResourcesSystemCountryCode"));
			}

			// Each skill code is bound as a short; the count is bound last to match the closing ")
			// = ?".
			if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount")) {
				for (Iterator<Short> localIterator = jobSkillCodeList.iterator(); localIterator.hasNext();) {
					jobSkillCode = localIterator.next();
					checkPropertyIsNull("jobSkillCode", jobSkillCode);
					ps.setShort(count++, jobSkillCode);
				}
				ps.setInt(count++, properties.getInt("jobSkillCodeCount"));
			}

			// Bound in the order of the fragment's placeholders: active flag, package id, alert
			// status, override status.
			if (properties.containsName("backgroundCheckActiveFlag") && properties.containsName("backgroundCheckSystemPackageId") && properties.containsName("backgroundCheckSystemAlertStatusCode") && properties.containsName("overrideAlertStatusCode")) {
				checkPropertyIsNull("backgroundCheckActiveFlag", properties.getString("backgroundCheckActiveFlag"));
				ps.setString(count++, properties.getString("backgroundCheckActiveFlag"));
				ps.setInt(count++, properties.getInt("backgroundCheckSystemPackageId"));
				ps.setShort(count++, properties.getShort("backgroundCheckSystemAlertStatusCode"));
				ps.setShort(count++, properties.getShort("overrideAlertStatusCode"));
			}

			// The handler must finish with the rows before it returns, because the finally block
			// closes the result set and stream right afterwards.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// Only SQLException is wrapped here, keeping its message and cause; other exceptions
			// pass through this catch unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	 /**
	  * Joins the profile, candidate, store-preference and cross-reference tables on the applicant
	  * id. It keeps rows where any of organization 1, organization 2 or job title differs from the
	  * inputs, and DISTINCT removes duplicate rows produced by the joins.
	  */
	 public static final String READ_ASSOCIATE_QUALIFIED_POOL_SQL =
	
	"SELECT  DISTINCT         CX.EMPLT_CAND_ID,          SX.EMPLT_APLCNT_ID,          A.NAME,         A.ORGANIZATION_1,         A.ORGANIZATION_2,         A.JOB_TITLE_ID,         B.CAND_TYP_IND,         B.CAND_AVAIL_IND,         A.EMPLOYMENT_CAT,         A.EMP_CAT_EFF_DT,         D.CRT_TS, \t\t   AX.Z_EMPLID "
			+ " FROM    PERSON_PROFILES_T A,         EMPLT_POSN_CAND B,         STRGRP_JTTL_CAND C,         ASSOC_PREF_STR D,         EAPLCNT_SSN_XREF SX,         EAPLCNT_CAND_XREF CX, \t\t   HR_EMPL_TSRT_XREF AX "+
			" WHERE   SX.EMPLT_APLCNT_ID = B.EMPLT_POSN_CAND_ID AND     SX.EMPLT_APLCNT_ID = C.EMPLT_POSN_CAND_ID AND     SX.EMPLT_APLCNT_ID = D.HR_SYS_EMPL_ID AND AX.EMPL_INTL_ID = SX.APLCNT_SSN_NBR  AND \t   A.PERSON_ID = AX.TSRT_EMPL_ID AND     SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID AND     B.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID AND     D.HR_SYS_STR_NBR = ? AND     (A.ORGANIZATION_1 <> ? OR A.ORGANIZATION_2 <> ? OR A.JOB_TITLE_ID <> ?) AND     A.STATUS_CD = ?  AND     B.CAND_TYP_IND = ?  AND     C.ACTV_FLG = ?  AND     C.MIN_REQMT_MET_FLG = ?  AND SX.ACTV_FLG =  ?  AND SX.EFF_BGN_DT <= ?  AND SX.EFF_END_DT > ? ";

	/**
	 * Restricts C.HR_STR_GRP_CD to store groups whose effective range covers the current date and
	 * whose location type, store type and country match the three bound values.
	 */
	public static final String HR_STR_GRP = "AND C.HR_STR_GRP_CD IN (SELECT  DISTINCT HR_STR_GRP_CD FROM    HR_STR_GRP WHERE   LOC_TYP_CD = ? AND     HR_STR_TYP_CD = ? AND     HR_SYS_CNTRY_CD = ? AND     (EFF_BGN_DT <= CURRENT DATE AND EFF_END_DT >= CURRENT DATE))";

	/**
	 * Drops a candidate when a matching background-check component exists: active-flagged, in the
	 * given package, effective today, completed within the last D2.UNFVRSLT_EFF_DAYS days, and
	 * carrying the given alert or override status. A.PERSON_ID correlates it to the outer row.
	 */
	public static final String BACKGROUND_CHECK = "AND NOT EXISTS(          SELECT  'Y'         FROM    BGC_BKGRD_CHK A2,                 BKGRD_CHK_CPNT B2,                 BGC_PKG_CPNT C2,                 BGC_CPNT D2         WHERE   A2.BKGRD_CHK_ID = B2.BKGRD_CHK_ID         AND     B2.BGC_CPNT_ID = C2.BGC_CPNT_ID         AND     B2.BGC_CPNT_ID = D2.BGC_CPNT_ID         AND     A2.ACTV_FLG = ?          AND     C2.BGC_PKG_ID = ?          AND     A2.EMPLT_POSN_CAND_ID = A.PERSON_ID         AND     B2.BGC_CPNT_CMPLT_DT > (CURRENT DATE - D2.UNFVRSLT_EFF_DAYS DAYS)         AND     (C2.EFF_BGN_DT <= CURRENT DATE AND C2.EFF_END_DT >= CURRENT DATE)         AND     (D2.EFF_BGN_DT <= CURRENT DATE AND D2.EFF_END_DT >= CURRENT DATE)         AND     (B2.BGC_ALRT_STAT_CD = ? OR B2.OVRD_ALRT_STAT_CD = ?) )";

	/**
	 * Appended after all filters, so the newest 400 rows by D.CRT_TS are kept.
	 */
	public static final String READ_ASSOCIATE_QUALIFIED_POOL_OREDER_BY_SQL =" ORDER BY D.CRT_TS DESC  FETCH FIRST 400 ROWS ONLY";

	/**
	 * Builds a parameterized "=" / "IN" (or "!=" / "NOT IN" when negated) clause for the trimmed column name, with one
	 * placeholder per list element.
	 */
	public static String generateInClause(List<?> inList, String columnName, String propertyName, boolean negation) throws ValidationException {
		// The checks run in order: null list, empty list, null column, blank column; each throws
		// ValidationException tagged with propertyName.
		StringBuilder inClause = new StringBuilder();
		if (inList == null) {
			throw new ValidationException(new StringBuilder().append("Property ").append(propertyName).append(" is null").toString(), propertyName);
		}
		if (inList.size() == 0) {
			throw new ValidationException("Input List is empty for column name", propertyName);
		}
		if (columnName == null) {
			throw new ValidationException("No column name specified", propertyName);
		}
		// Trimming drops any leading space in the caller's prefix, so the result starts directly
		// with the column text.
		columnName = columnName.trim();
		if ("".equals(columnName)) {
			throw new ValidationException("Column name is empty", propertyName);
		}
		inClause.append(columnName);

		// One element gives "=" or "!=", while two or more give "IN" or "NOT IN" with parentheses.
		if (negation == false) {
			if (inList.size() == 1) {
				inClause.append(" = ");
			} else {
				inClause.append(" IN ");
			}
		} else {
			if (inList.size() == 1) {
				inClause.append(" != ");
			} else {
				inClause.append(" NOT IN ");
			}
		}

		if (inList.size() > 1) {
			inClause.append(" ( ");
		}
		// For three elements the loop writes "?, ?, ?", giving "... IN  ( ?, ?, ? ) ".
		for (int i = 0; i < inList.size(); i++) {
			if (i > 0)
				inClause.append(", ?");
			else {
				inClause.append("?");
			}
		}
		if (inList.size() > 1) {
			inClause.append(" ) ");
		}

		return inClause.toString();
	}

}
