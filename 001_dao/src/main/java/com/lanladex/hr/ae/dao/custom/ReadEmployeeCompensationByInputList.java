/*
 * Reads compensation rows for one employment applicant by joining EE_COMPS_T with the applicant
 * cross-reference (SX) and the employee cross-reference (TX), narrowed by whichever optional
 * inputs are present. The query method first builds the SQL text, appending one clause per
 * supplied input in a fixed order. It then binds values to the placeholders in that same order,
 * executes, and hands the rows to the query handler through a ResultsStream. The nested
 * FlagProcessor shares that ResultSet and reads the ACTV_FLG column as a boolean.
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
import java.util.Iterator;
import java.util.List;

public class ReadEmployeeCompensationByInputList extends AnnotatedQuery {
	/**
	 * The base query holds exactly one placeholder, for SX.EMPLT_APLCNT_ID, so the applicant id
	 * must always be bound at index 1 before any optional filter value.
	 */
	public static final String READ_EE_COMPARABLE_SALES_TYPE_BY_INPUT_LIST_SQL = "SELECT USER_COMP_DT_2,  USER_COMP_FLD_1,  SX.ACTV_FLG,  SX.EFF_BGN_DT,  SX.EFF_END_DT, TX.HR_SYS_CNTRY_CD  FROM EE_COMPS_T,  EAPLCNT_SSN_XREF SX, HR_EMPL_TSRT_XREF TX  WHERE SX.EMPLT_APLCNT_ID = ?  AND SX.APLCNT_SSN_NBR = TX.EMPL_INTL_ID AND PERSON_ID = TX.TSRT_EMPL_ID ";
	public static final String RECORD_STATUS = " AND RECORD_STATUS = ? ";
	/**
	 * Lists rows with the newest EFF_DT first; it is appended only after every WHERE condition,
	 * because no condition may follow ORDER BY.
	 */
	public static final String ORDER_BY = " ORDER BY EFF_DT DESC ";
	/**
	 * Must stay the final clause, after ORDER BY.
	 */
	public static final String WITH_UR = " WITH UR";
	/**
	 * Registers the method under the selector name readEmployeeCompensationByInputList as a
	 * getResult operation.
	 */
	@QuerySelector(name = "readEmployeeCompensationByInputList", operation = QueryMethod.getResult)
	@InputQueryParams( { 
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING), 
		@QueryParam(name = "recordStatus", type = ParamType.STRING, optional = true),
		@QueryParam(name = "compensationActionList", type = ParamType.LIST, optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true) })
	@QualifierQueryParams( { 
		// These boolean qualifiers pick the comparison operator used by the two optional date
		// filters.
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
		@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true)})
	@ListQueryParams( { 
		// Each element of compensationActionList is a string bound as its own input parameter.
		@ListDef(name = "compensationActionList", type = ParamType.STRING, target = ParamTarget.INPUT), })
	@OutputQueryParams( { 
		@QueryParam(name = "userCompensationDate2", type = ParamType.DATE, allowsNull = true), 
		@QueryParam(name = "userCompensationField1", type = ParamType.STRING), 
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false)})
	@ColMap( { 
		// Maps the output names declared above to the result columns they are read from.
		@Mapping(name = "userCompensationDate2", column = "USER_COMP_DT_2"),
		@Mapping(name = "userCompensationField1", column = "USER_COMP_FLD_1"),
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
		@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
		@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD") })
	@QueryDescription("returns the review date, and review rating for the internal applicant (associate)")
	@QuerySQL( { 
		"READ_EE_COMPARABLE_SALES_TYPE_BY_INPUT_LIST_SQL",
		"ORDER_BY",
		"COMP_ACTN" })
	public void readEmployeeCompensationByInputList(
			DAOConnection daoConn,
			QueryHandler queryHandler,
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		StringBuilder sqlStatement = new StringBuilder(READ_EE_COMPARABLE_SALES_TYPE_BY_INPUT_LIST_SQL);
		// Running 1-based JDBC parameter index, advanced by count++ on every bind.
		int count = 1;
		// Filter values are kept in locals so the bind phase reuses exactly what the build phase
		// read.
		List<String> compensationActionList = null;
		Boolean activeFlag = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		String humanResourcesSystemCountryCode = null;
		
		try {
			outputDebugDetails(daoConn, inputs);

			NVStream props = inputs.getNVStream();			
			// Qualifiers come from the selector, not the input stream, and only affect the
			// operators for the date filters.
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			// Only the presence of recordStatus adds the clause here; its value is checked and
			// bound later, in the matching block in the bind phase.
			if (props.containsName("recordStatus"))
				sqlStatement.append(RECORD_STATUS);

			if (props.containsName("compensationActionList")) {
				checkPropertyIsNull("compensationActionList", props.getList("compensationActionList"));
				compensationActionList = props.getList("compensationActionList");
				// The IN clause is appended right after the record status clause, and its values
				// are bound in the same relative position.
				sqlStatement.append(WorkforceRecruitmentUtil.generateInClause(compensationActionList, " AND COMP_ACTN ", 
				"compensationAction", true));
			}

			if (props.containsName("activeFlag")) {
				activeFlag = props.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				// The SQL gets only a placeholder; toFlag converts the boolean when it is bound.
				sqlStatement.append(" AND SX.ACTV_FLG = ? ");
			}
			
			if (props.containsName("effectiveBeginDate")) {
				effectiveBeginDate = props.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// The operator between column and placeholder is chosen by
				// WorkforceRecruitmentUtil.comparator from the effectiveBeginDate qualifiers.
				sqlStatement
				.append(" AND SX.EFF_BGN_DT ")
				.append(WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate"))
				.append(" ? ");
			}
			
			if (props.containsName("effectiveEndDate")) {
				effectiveEndDate = props.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				sqlStatement
				.append(" AND SX.EFF_END_DT ")
				.append(WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate"))
				.append(" ? ");
			}

			if (props.containsName("humanResourcesSystemCountryCode")) {
				humanResourcesSystemCountryCode = props.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
				// The country code is checked by stringValidate with a limit of 3 before its
				// clause is added.
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
				sqlStatement.append(" AND TX.HR_SYS_CNTRY_CD = ? ");
			}

			sqlStatement.append(ORDER_BY);
			
			sqlStatement.append(WITH_UR);
			// The SQL text must be complete here; every later step only binds values to this
			// prepared statement.
			ps = conn.prepareStatement(sqlStatement.toString());

			// employmentApplicantId is required and is bound first, to the base query's only
			// placeholder.
			checkPropertyIsNull("employmentApplicantId", props.getString("employmentApplicantId"));
			ps.setString(count++, props.getString("employmentApplicantId"));

			if (props.containsName("recordStatus")) {
				checkPropertyIsNull("recordStatus", props.getString("recordStatus"));
				ps.setString(count++, props.getString("recordStatus"));
			}

			String compensationAction = null;
			
			// The loop binds one value per list element, in list order. For example, with a record
			// status and actions A and B, the applicant id takes index 1, the status index 2, A
			// index 3, B index 4, and an active flag would then take index 5.
			if (props.containsName("compensationActionList")) {
				Iterator<String> itr = compensationActionList.iterator();
				while (itr.hasNext()) {
					compensationAction = itr.next();
					checkPropertyIsNull("compensationAction", compensationAction);
					ps.setString(count++, compensationAction);
				}
			}
			
			// The bind is keyed on the local being set, and that happens only in the activeFlag
			// block of the build phase, so each bind lines up with a clause appended there.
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
			// The stream reads rows from rs using outputColumnMap, and FlagProcessor is attached
			// so it works on the same ResultSet.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException with the same message and the original
			// as cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure, so the result set, statement and stream are released
			// either way.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Holds the query's ResultSet, so getActiveFlag reads whichever row that shared ResultSet is
	 * currently on.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Reports completion as soon as at least one row has been processed; with zero rows it
		 * returns false.
		 */
		public boolean isProcessingComplete(Inputs params, long rowsProcessed) throws QueryException {
			if (rowsProcessed > 0) {
				return true;
			}

			return false;
		}

		/**
		 * Returns true only when ACTV_FLG equals "Y"; any other value, including null, yields
		 * false.
		 */
		public boolean getActiveFlag() throws QueryException {
			try {
				return ("Y".equals(rs.getString("ACTV_FLG")));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
