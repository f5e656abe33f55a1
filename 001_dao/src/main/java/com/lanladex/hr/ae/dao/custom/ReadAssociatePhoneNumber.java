/*
 * Looks up phone numbers and applicant, candidate and country data by joining person profiles with
 * the SSN, candidate and employee cross-reference tables, filtered by whichever optional inputs
 * are present. The method appends one where fragment for each present input and substitutes the
 * fragments into the template's {0} slot with MessageFormat. It then binds values in the same
 * fixed order the fragments were appended. Rows reach the caller's QueryHandler through a
 * ResultsStream, which also carries a FlagProcessor that reads ACTV_FLG from the same result set.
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
import java.text.MessageFormat;

public class ReadAssociatePhoneNumber extends AnnotatedQuery {

	/**
	 * SQL Query to get the phone number; {0} takes the dynamic where clause
	 */
	public static final String SELECT_HR_SYS_OGRP_SQL =
		"SELECT PHONE_NO, "
		+
			"  CX.EMPLT_CAND_ID, "
		+
			" CX.EMPLT_APLCNT_ID, "
		+
			"  SX.ACTV_FLG, "
		+
			"  SX.EFF_BGN_DT, "
		+
			"  SX.EFF_END_DT, " 
		+
			" HX.HR_SYS_CNTRY_CD" +
			" FROM PERSON_PROFILES_T, EAPLCNT_SSN_XREF SX, EAPLCNT_CAND_XREF CX, " +
			" HR_EMPL_TSRT_XREF HX WHERE " + 
			" HX.TSRT_EMPL_ID = PERSON_ID " +
			" AND SX.APLCNT_SSN_NBR = HX.EMPL_INTL_ID "
		+
			" AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID "
		+
			" {0} ";

	/**
	 * All inputs are optional, so a call supplying none of them runs the joins with no extra
	 * filter and returns every joined row. The declared qualifiers are what comparator receives
	 * when it builds each date filter.
	 */
	@QuerySelector(name = "readAssociatePhoneNumber", operation = QueryMethod.getResult)
	@InputQueryParams(value = {
		@QueryParam(name = "employmentCandidateId",
				type = ParamType.STRING,
				allowsNull = false,
				optional = true),
		@QueryParam(name = "employmentApplicantId",
				type = ParamType.STRING,
				allowsNull = false,
				optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE,
				allowsNull = false, optional = true),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING,
				allowsNull = false, optional = true)
	})
	@QualifierQueryParams(value = {
		@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN,
				allowsNull = false, optional = true),
	})
	@OutputQueryParams(value = {
		@QueryParam(name = "phoneNo", type = ParamType.STRING),
		@QueryParam(name = "employmentCandidateId", type = ParamType.STRING,
				allowsNull = false),
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING,
				allowsNull = false),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN,
				allowsNull = false),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE,
				allowsNull = false),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE,
				allowsNull = false),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING,
				allowsNull = false)
	})
	@ColMap(value = {
		@Mapping(name = "phoneNo", column = "PHONE_NO"),
		@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
		@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
		@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
		@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")
	})
	@QuerySQL(value = "SELECT_HR_SYS_OGRP_SQL")
	@QueryDescription(value = "This selector gets the Associate's phone number")
	public void readAssociatePhoneNumber(DAOConnection daoConn,
		QueryHandler queryHandler,
		Connection conn,
		Inputs inputs,
		ColumnMap outputColumnMap)
		throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String sql = null;
		// Starts empty and gains one " AND ... ? " fragment per present input, so the number of
		// placeholders equals the number of inputs supplied. For example, an applicant id plus
		// activeFlag gives two fragments, bound at indexes 1 and 2.
		String whereClause = "";
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		int count = 1;

		// These stay null unless the matching property is present, and the binding step treats
		// non-null as the sign that a fragment was appended.
		String employmentCandidateId = null;
		String employmentApplicantId = null;
		Boolean activeFlag = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		String humanResourcesSystemCountryCode = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			// Qualifiers come from the selector rather than from the properties, and they only
			// shape the operator text of the two date fragments.
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			if (properties.containsName("employmentCandidateId")) {
				employmentCandidateId = properties.getString("employmentCandidateId");
				checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
				WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12,
					employmentCandidateId);
				whereClause += " AND CX.EMPLT_CAND_ID = ? ";
			}

			if (properties.containsName("employmentApplicantId")) {
				employmentApplicantId = properties.getString("employmentApplicantId");
				checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
				WorkforceRecruitmentUtil.stringValidate("employmentApplicantId", 12,
					employmentApplicantId);
				whereClause += " AND CX.EMPLT_APLCNT_ID = ? ";
			}

			if (properties.containsName("activeFlag")) {
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND SX.ACTV_FLG = ? ";
			}

			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// Only the date value is a placeholder; the operator returned by comparator
				// becomes part of the SQL string itself.
				whereClause += " AND SX.EFF_BGN_DT " +
					WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") +
					" ? ";
			}

			if (properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				whereClause += " AND SX.EFF_END_DT " +
					WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") +
					" ? ";
			}

			if (properties.containsName("humanResourcesSystemCountryCode")) {
				humanResourcesSystemCountryCode =
					properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode",
					humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode",
					3, humanResourcesSystemCountryCode);
				whereClause += "  AND HX.HR_SYS_CNTRY_CD = ? ";
			}


			// Added after every filter so the DB2 isolation clause is the last part of the
			// statement.
			whereClause += isolationLevel;

			// MessageFormat parses the template, so a single quote or extra brace added to
			// SELECT_HR_SYS_OGRP_SQL would change the output. The whereClause argument is inserted
			// as given.
			sql = MessageFormat.format(SELECT_HR_SYS_OGRP_SQL, whereClause);
			ps = conn.prepareStatement(sql);

			// Bindings follow the append order: candidate id, applicant id, flag, begin date, end
			// date, country. Changing one sequence without the other puts values against the wrong
			// columns. The non-null tests stay aligned with the fragments only while
			// checkPropertyIsNull rejects a present but null property.
			if (employmentCandidateId != null) {
				ps.setString(count++, employmentCandidateId);
			}
			if (employmentApplicantId != null) {
				ps.setString(count++, employmentApplicantId);
			}
			if (activeFlag != null) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			if (effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}
			if (effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			if (humanResourcesSystemCountryCode != null) {
				ps.setString(count++, humanResourcesSystemCountryCode);
			}

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// FlagProcessor shares rs with the stream, so it reads whichever row the stream is
			// positioned on.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			// Rows must be consumed here, before finally closes the result set they come from.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Dynamic processor attached to the results stream; it holds the open result set, which is
	 * only usable until closeAll runs after handleResults returns.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * @see com.lanladex.ta.aa.dao.ResultsProcessor#isProcessingComplete(com.lanladex.ta.aa.dao.Inputs, long)
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
			throws QueryException {
			// Returns true once at least one row has been processed; with zero rows it returns
			// false.
			if (rowsProcessed > 0) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean getActiveFlag()
			throws QueryException {
			try {
				// Only the exact string "Y" gives true; null, "N", lowercase "y" or any other
				// value gives false, and SQL failures are rethrown as QueryException.
				return "Y".equals(rs.getString("ACTV_FLG"));
			}
			catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
