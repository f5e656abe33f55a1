/*
 * Reads rows of the HR_STR_REQN_CAND table, filtered by any combination of four optional inputs,
 * and passes them to the query handler as a results stream. readResults looks for each input in
 * the name-value stream and adds an AND clause for each one it finds. It formats those clauses and
 * a driver-dependent isolation suffix into SQL_TEXT, then binds the values in the same order the
 * clauses were added. The result set is wrapped in a ResultsStream with a FlagProcessor attached,
 * whose getters turn Y/N flag columns into booleans, and the JDBC resources are closed in a
 * finally block.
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

/**
 * Class to implement Human Resources Store Requisition Candidate
 * 
 */
@SuppressWarnings("javadoc")
public class ReadHumanResourcesStoreRequisitionCandidateByInputList extends
		AnnotatedQuery {

	/**
	 * The selector name ties this method to the getResult operation; the annotations below declare
	 * its inputs, its outputs and how output names map to result columns.
	 */
	@QuerySelector(
			name = "readHumanResourcesStoreRequisitionCandidateByInputList",
			operation = QueryMethod.getResult)
	@InputQueryParams({
		// All four inputs are optional, so any subset, including none, can be supplied; each one
		// supplied narrows the result with an equality test.
		@QueryParam(name = "humanResourcesSystemStoreNumber", optional = true, type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentRequisitionNumber", optional = true, type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "employmentPositionCandidateId", optional = true, type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "activeFlag", optional = true, type = ParamType.BOOLEAN, allowsNull = false)
	})
	@OutputQueryParams({
		// Only candidateOfferMadeDate, letterOfIntentDate and adverseActionDate are declared as
		// allowing null in the output.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "createUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "interviewStatusIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "referenceCheckResultIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "drugTestResultCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "candidateOfferMadeFlag", type = ParamType.BOOLEAN, allowsNull = false),
		@QueryParam(name = "candidateOfferStatusIndicator", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "inactiveDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "humanResourcesActionSequenceNumber", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "employeeStatusActionCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "activeDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "candidateOfferMadeDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "offerDeclineReasonCode", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "letterOfIntentDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "adverseActionDate", type = ParamType.DATE, allowsNull = true)
	})
	@ColMap({
		// The candidateOfferMadeFlag and activeFlag mappings use the property name as the column,
		// not a SELECT column; FlagProcessor has getters named for these two properties that read
		// the Y/N columns.
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
		@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
		@Mapping(name = "createTimestamp", column = "CRT_TS"),
		@Mapping(name = "createUserId", column = "CRT_USER_ID"),
		@Mapping(name = "interviewStatusIndicator", column = "INTVW_STAT_IND"),
		@Mapping(name = "referenceCheckResultIndicator", column = "REF_CHK_RSLT_IND"),
		@Mapping(name = "drugTestResultCode", column = "DRUG_TEST_RSLT_CD"),
		@Mapping(name = "candidateOfferMadeFlag", column = "candidateOfferMadeFlag"),
		@Mapping(name = "candidateOfferStatusIndicator", column = "CAND_OFFR_STAT_IND"),
		@Mapping(name = "inactiveDate", column = "INACTV_DT"),
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		
		@Mapping(name = "humanResourcesActionSequenceNumber", column = "HR_ACTN_SEQ_NBR"),
		@Mapping(name = "employeeStatusActionCode", column = "EMPL_STAT_ACTN_CD"),
		@Mapping(name = "activeDate", column = "ACTV_DT"),
		@Mapping(name = "drugTestId", column = "DRUG_TEST_ID"),
		@Mapping(name = "candidateOfferMadeDate", column = "CAND_OFFR_MADE_DT"),
		@Mapping(name = "offerDeclineReasonCode", column = "OFFR_DCLN_RSN_CD"),
		@Mapping(name = "letterOfIntentDate", column = "LTR_OF_INTENT_DT"),
		@Mapping(name = "adverseActionDate", column = "ADVRS_ACTN_DT")

	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection dc, QueryHandler qh, Connection con,
			Inputs inputs, ColumnMap cm) throws QueryException {
		// Starting these as null lets closeAll in the finally block receive whichever objects were
		// never created when an exception occurs early.
		ResultsStream rs = null;
		ResultSet rst = null;
		PreparedStatement ps = null;

		// Collects one AND clause per supplied input; it stays empty when no input is given, so
		// placeholder {0} adds nothing.
		String where = "";
		// On a DB2 driver, placeholder {1} receives DB2's uncommitted-read clause; other drivers
		// get a single space.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(con) ? " WITH UR "
				: " ";
		// Next 1-based JDBC parameter index, advanced once per bound value so positions follow the
		// order in which clauses were appended.
		int col = 1;

		// These boxed values stay null when an input is absent, and the bind steps test that null
		// to decide whether to set a parameter.
		String humanResourcesSystemStoreNumber = null;
		Integer employmentRequisitionNumber = null;
		String employmentPositionCandidateId = null;
		Boolean activeFlag = null;


		try {
			outputDebugDetails(dc, inputs);

			NVStream nvS = inputs.getNVStream();

			// The store number is passed to checkPropertyIsNull and then limited to 5 characters
			// before its clause is added.
			if (nvS.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = nvS
						.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber",
						humanResourcesSystemStoreNumber);
				stringValidate("humanResourcesSystemStoreNumber", 5,
						humanResourcesSystemStoreNumber);

				where += " AND A.HR_SYS_STR_NBR = ? ";
			}

			// Unlike the two string inputs, this integer gets no null or length check before its
			// clause is added.
			if (nvS.containsName("employmentRequisitionNumber")) {
				employmentRequisitionNumber = nvS
						.getInt("employmentRequisitionNumber");
				where += " AND A.EMPLT_REQN_NBR = ? ";
			}

			// The candidate id goes through the same null and length steps as the store number,
			// with a limit of 12 characters.
			if (nvS.containsName("employmentPositionCandidateId")) {
				employmentPositionCandidateId = nvS
						.getString("employmentPositionCandidateId");
				checkPropertyIsNull("employmentPositionCandidateId",
						employmentPositionCandidateId);
				stringValidate("employmentPositionCandidateId", 12,
						employmentPositionCandidateId);

				where += " AND A.EMPLT_POSN_CAND_ID = ? ";
			}

			if (nvS.containsName("activeFlag")) {
				activeFlag = nvS.getBoolean("activeFlag");

				where += " AND A.ACTV_FLG = ? ";
			}


			// Example: with only the store number and activeFlag supplied, {0} becomes " AND
			// A.HR_SYS_STR_NBR = ?  AND A.ACTV_FLG = ? ", and {1} becomes " WITH UR " on DB2.
			ps = con.prepareStatement(MessageFormat.format(SQL_TEXT, where, isolationLevel));

			// These bind blocks must follow the same order as the clause blocks above; in the
			// example, the store number goes to index 1 and the flag to index 2.
			if (humanResourcesSystemStoreNumber != null) {
				ps.setString(col++, humanResourcesSystemStoreNumber); 
			}

			if (employmentRequisitionNumber != null) {
				ps.setInt(col++, employmentRequisitionNumber); // EMPLT_REQN_NBR
			}

			if (employmentPositionCandidateId != null) {
				ps.setString(col++, employmentPositionCandidateId); // EMPLT_POSN_CAND_ID
			}

			if (activeFlag != null) {
				// The flag column holds text, so the boolean input is bound as "Y" or "N".
				ps.setString(col++, toFlag(activeFlag)); // ACTV_FLG
			}

			rst = ps.executeQuery();

			// The processor keeps the same ResultSet that the stream reads, so its getters see the
			// row the stream is currently on.
			rs = new ResultsStream(inputs, rst, cm);
			rs.addDynamicProcessing(new FlagProcessor(rst));

			qh.handleResults(rs, this, inputs);
		} catch (SQLException sqle) {
			// SQL errors are rethrown as QueryException, keeping the message and the original
			// exception as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and failure alike; any of the three may still be null here.
			closeAll(rst, ps, rs);
		}
	}

	/**
	 * Returns "Y" only for Boolean.TRUE; false and null both give "N".
	 */
	private static String toFlag(Boolean b) {
		if (b != null && b) {
			return "Y";
		} else {
			return "N";
		}

	}

	/**
	 * A null value passes; otherwise the value fails when it is longer than len, e.g. len 5
	 * accepts "12345" but rejects the six-character "123456" with a ValidationException naming the
	 * business field.
	 */
	private static void stringValidate(String businessName, int len, String value) throws ValidationException {
		if (value != null) {
			if (value.length() > len) {
				throw new ValidationException("text \"" + value
						+ "\" longer than allowed length of " + len,
						businessName);
			}
		}
	}

	/**
	 * Dynamic row processor that exposes Y/N columns of the current row as booleans.
	 */
	protected static class FlagProcessor implements ResultsProcessor {

		/**
		 * Owned by the enclosing query, which closes it; the getters are usable only while it is
		 * open and positioned on a row.
		 */
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// Returns false before any row is processed and true once rowsProcessed reaches 1 or
			// more.
			if (rowsProcessed > 0)
				return true;
			else
				return false;
		}

		public boolean getCandidateOfferMadeFlag() throws QueryException {
			try {
				// Any value other than "Y", including null or "N", gives false.
				return "Y".equals(rs.getString("CAND_OFFR_MADE_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

		public boolean getActiveFlag() throws QueryException {
			try {
				return "Y".equals(rs.getString("ACTV_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

	}

	/**
	 * "WHERE 1=1" lets every filter clause start with AND; with no inputs, every row of the table
	 * is returned, followed by the isolation suffix in {1}.
	 */
	public static final String SQL_TEXT = "SELECT A.HR_SYS_STR_NBR "
			+         "\t,A.EMPLT_REQN_NBR "
			+		 "\t,A.EMPLT_POSN_CAND_ID "
			+		 "\t,A.CRT_TS "
			+		 "\t,A.CRT_USER_ID "
			+		 "\t,A.INTVW_STAT_IND "
			+		 "\t,A.REF_CHK_RSLT_IND "
			+		 "\t,A.DRUG_TEST_RSLT_CD "
			+		 "\t,A.CAND_OFFR_MADE_FLG "
			+		 "\t,A.CAND_OFFR_STAT_IND "
			+		 "\t,A.INACTV_DT "
			+		 "\t,A.ACTV_FLG "
			+		 "\t,A.LAST_UPD_USER_ID "
			+		 "\t,A.LAST_UPD_TS "
			+		 "\t,A.HR_ACTN_SEQ_NBR "
			+		 "\t,A.EMPL_STAT_ACTN_CD "
			+		 "\t,A.ACTV_DT "
			+		 "\t,A.DRUG_TEST_ID "
			+		 "\t,A.CAND_OFFR_MADE_DT "
			+		 "\t,A.OFFR_DCLN_RSN_CD "
			+		 "\t,A.LTR_OF_INTENT_DT "
			+		 "\t,A.ADVRS_ACTN_DT "
			+ "FROM HR_STR_REQN_CAND A "
			+ "WHERE 1=1 "
			+ " \t{0}"
			+ " {1} ";
}
