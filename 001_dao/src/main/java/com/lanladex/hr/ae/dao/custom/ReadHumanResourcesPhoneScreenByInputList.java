/*
 * Runs a filtered read of HR_PHN_SCRN rows and streams them to a query handler. The annotations on
 * readResults declare the optional inputs, the output fields and their column mapping. readResults
 * builds the WHERE conditions from whichever inputs are present and formats them into SQL_TEXT
 * along with a driver-dependent isolation suffix. It then binds the values in the same order the
 * conditions were added and passes a ResultsStream, carrying an extra FlagProcessor, to the
 * handler. When no input is given, only "1=1" remains, so the statement selects every row of the
 * table.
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
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Query class whose selector, parameter and column metadata live in the annotations on readResults
 * rather than in fields.
 */
public class ReadHumanResourcesPhoneScreenByInputList extends AnnotatedQuery {

	/**
	 * SQL_TEXT is used as a MessageFormat pattern: {0} receives the generated AND conditions and
	 * {1} the isolation suffix. A single quote or brace added to this text would be read as
	 * MessageFormat syntax. "WHERE 1=1" lets every generated condition begin with AND.
	 */
	public static final String SQL_TEXT =
		"SELECT A.HR_PHN_SCRN_ID " + "\t,A.LAST_UPD_SYSUSR_ID " +
		"\t,A.LAST_UPD_TS " + "\t,A.HR_SYS_STR_NBR " + "\t,A.EMPLT_POSN_CAND_ID " + "\t,A.EMPLT_REQN_NBR " + "\t,A.CAND_PRSN_ID " + "\t,A.CAND_NM " + "\t,A.CAND_PHN_NBR " + "\t,A.PHN_INTVW_DT " +
		"\t,A.PHN_INTVW_TS " + "\t,A.PHN_SCRN_NM " + "\t,A.PHN_SCRN_RSPN_TXT " + "\t,A.INTVW_LOC_TYP_CD " + "\t,A.MIN_REQMT_STAT_CD " + "\t,A.OVRA_RSPN_STAT_CD " + "\t,A.INTVWR_NM " + "\t,A.INTVW_DT " + "\t,A.INTVW_TS " +
		"\t,A.INTVW_LOC_DESC " + "\t,A.INTVW_PHN_NBR " + "\t,A.INTVW_ADDR_TXT " + "\t,A.INTVW_CITY_NM " + "\t,A.INTVW_ST_CD " + "\t,A.INTVW_ZIP_CD " + "\t,A.ACTV_FLG " + "\t,A.PHN_SCRN_STAT_CD " +
		"\t,A.PHN_SCRN_STAT_TS " + "\t,A.INTVW_STAT_CD " + "\t,A.INTVW_STAT_TS " + "\t,A.INTVW_MAT_STAT_CD " + "\t,A.INTVW_MAT_STAT_TS " + "\t,A.FRST_ATMPT_FAIL_TS " + "\t,A.SCH_INTVW_FAIL_TS " +
		"\t,A.EMAIL_ADDR_TXT " + "\t,A.CRT_TS " + "\t,A.CRT_SYSUSR_ID " + "\t,A.REQN_CAL_ID " + "FROM HR_PHN_SCRN A WHERE 1=1  " + "\t{0} {1} ";

	/**
	 * Upper bound on the status-code list size, passed to inListBuilder; a list with more entries
	 * is rejected before any SQL is prepared.
	 */
	private short maxPhoneScreenStatusCodeListSize = 500;

	// @formatter:off
	@QuerySelector(name="readHumanResourcesPhoneScreenByInputList",
	               operation=QueryMethod.getResult)
	@InputQueryParams ({
		@QueryParam(name="humanResourcesPhoneScreenId", type=ParamType.INT, allowsNull=false, optional=true),
		@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false, optional=true),
		@QueryParam(name="phoneScreenStatusCodeList", type=ParamType.LIST, allowsNull=false, optional=true)
	})
	@ListQueryParams ({
		// List elements are declared SHORT, which matches the (List<Short>) casts and the setShort
		// binding in readResults.
		@ListDef(name="phoneScreenStatusCodeList", type=ParamType.SHORT, target=ParamTarget.INPUT)
	})
	@OutputQueryParams ({
		// Output fields are listed in the same order as the columns selected by SQL_TEXT.
		@QueryParam(name="humanResourcesPhoneScreenId",               type=ParamType.INT, allowsNull=false),
		@QueryParam(name="lastUpdateSystemUserId",                    type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="lastUpdateTimestamp",                       type=ParamType.TIMESTAMP, allowsNull=false),
		@QueryParam(name="humanResourcesSystemStoreNumber",           type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="employmentPositionCandidateId",             type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="employmentRequisitionNumber",               type=ParamType.INT, allowsNull=false),
		@QueryParam(name="candidatePersonId",                         type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="candidateName",                             type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="candidatePhoneNumber",                      type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="phoneInterviewDate",                        type=ParamType.DATE, allowsNull=true),
		@QueryParam(name="phoneInterviewTimestamp",                   type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="phoneScreenName",                           type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="phoneScreenRespondText",                    type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewLocationTypeCode",                 type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="minimumRequirementStatusCode",              type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="overallRespondStatusCode",                  type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="interviewerName",                           type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewDate",                             type=ParamType.DATE, allowsNull=true),
		@QueryParam(name="interviewTimestamp",                        type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="interviewLocationDescription",              type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewPhoneNumber",                      type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewAddressText",                      type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewCityName",                         type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewStartCode",                        type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="interviewZipCodeCode",                      type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="activeFlag",                                type=ParamType.BOOLEAN, allowsNull=true),
		@QueryParam(name="phoneScreenStatusCode",                     type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="phoneScreenStatusTimestamp",                type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="interviewStatusCode",                       type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="interviewStatusTimestamp",                  type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="interviewMaterialStatusCode",               type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="interviewMaterialStatusTimestamp",          type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="firstAttemptFailTimestamp",                 type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="scheduleInterviewFailTimestamp",            type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="emailAddressText",                          type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="createTimestamp",                           type=ParamType.TIMESTAMP, allowsNull=false),
		@QueryParam(name="createSystemUserId",                        type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="requisitionCalendarId",                     type=ParamType.INT, allowsNull=true)
	})
	@ColMap ({
		@Mapping(name = "humanResourcesPhoneScreenId",               column = "HR_PHN_SCRN_ID"),
		@Mapping(name = "lastUpdateSystemUserId",                    column = "LAST_UPD_SYSUSR_ID"),
		@Mapping(name = "lastUpdateTimestamp",                       column = "LAST_UPD_TS"),
		@Mapping(name = "humanResourcesSystemStoreNumber",           column = "HR_SYS_STR_NBR"),
		@Mapping(name = "employmentPositionCandidateId",             column = "EMPLT_POSN_CAND_ID"),
		@Mapping(name = "employmentRequisitionNumber",               column = "EMPLT_REQN_NBR"),
		@Mapping(name = "candidatePersonId",                         column = "CAND_PRSN_ID"),
		@Mapping(name = "candidateName",                             column = "CAND_NM"),
		@Mapping(name = "candidatePhoneNumber",                      column = "CAND_PHN_NBR"),
		@Mapping(name = "phoneInterviewDate",                        column = "PHN_INTVW_DT"),
		@Mapping(name = "phoneInterviewTimestamp",                   column = "PHN_INTVW_TS"),
		@Mapping(name = "phoneScreenName",                           column = "PHN_SCRN_NM"),
		@Mapping(name = "phoneScreenRespondText",                    column = "PHN_SCRN_RSPN_TXT"),
		@Mapping(name = "interviewLocationTypeCode",                 column = "INTVW_LOC_TYP_CD"),
		@Mapping(name = "minimumRequirementStatusCode",              column = "MIN_REQMT_STAT_CD"),
		@Mapping(name = "overallRespondStatusCode",                  column = "OVRA_RSPN_STAT_CD"),
		@Mapping(name = "interviewerName",                           column = "INTVWR_NM"),
		@Mapping(name = "interviewDate",                             column = "INTVW_DT"),
		@Mapping(name = "interviewTimestamp",                        column = "INTVW_TS"),
		@Mapping(name = "interviewLocationDescription",              column = "INTVW_LOC_DESC"),
		@Mapping(name = "interviewPhoneNumber",                      column = "INTVW_PHN_NBR"),
		@Mapping(name = "interviewAddressText",                      column = "INTVW_ADDR_TXT"),
		@Mapping(name = "interviewCityName",                         column = "INTVW_CITY_NM"),
		@Mapping(name = "interviewStartCode",                        column = "INTVW_ST_CD"),
		@Mapping(name = "interviewZipCodeCode",                      column = "INTVW_ZIP_CD"),
		@Mapping(name = "activeFlag",                                column = "activeFlag"),
		@Mapping(name = "phoneScreenStatusCode",                     column = "PHN_SCRN_STAT_CD"),
		@Mapping(name = "phoneScreenStatusTimestamp",                column = "PHN_SCRN_STAT_TS"),
		@Mapping(name = "interviewStatusCode",                       column = "INTVW_STAT_CD"),
		@Mapping(name = "interviewStatusTimestamp",                  column = "INTVW_STAT_TS"),
		@Mapping(name = "interviewMaterialStatusCode",               column = "INTVW_MAT_STAT_CD"),
		@Mapping(name = "interviewMaterialStatusTimestamp",          column = "INTVW_MAT_STAT_TS"),
		@Mapping(name = "firstAttemptFailTimestamp",                 column = "FRST_ATMPT_FAIL_TS"),
		@Mapping(name = "scheduleInterviewFailTimestamp",            column = "SCH_INTVW_FAIL_TS"),
		@Mapping(name = "emailAddressText",                          column = "EMAIL_ADDR_TXT"),
		@Mapping(name = "createTimestamp",                           column = "CRT_TS"),
		@Mapping(name = "createSystemUserId",                        column = "CRT_SYSUSR_ID"),
		@Mapping(name = "requisitionCalendarId",                     column = "REQN_CAL_ID")
	})
	// @formatter:on
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// These three start as null so the finally block can pass them to closeAll whether or not
		// each one was created.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// On a DB2 driver this adds "WITH UR" after the WHERE conditions; on any other driver the
		// {1} slot stays empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? "WITH UR" : "";

		// Next JDBC parameter index, 1-based, advanced once per bound value.
		int count = 1;
		// A null here means the input was absent; the binding steps below test these values to
		// decide whether a placeholder exists.
		Integer humanResourcesPhoneScreenId = null;
		Integer employmentRequisitionNumber = null;
		List phoneScreenStatusCodeList = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();

			// Each present input appends one condition. The order of these blocks must match the
			// binding order below, or values land on the wrong placeholders.
			if (properties.containsName("humanResourcesPhoneScreenId")) {
				humanResourcesPhoneScreenId = properties.getInt("humanResourcesPhoneScreenId");
				whereClause += " AND A.HR_PHN_SCRN_ID = ? ";
			}

			if (properties.containsName("employmentRequisitionNumber")) {
				employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
				whereClause += " AND A.EMPLT_REQN_NBR = ? ";
			}

			// inListBuilder checks the list for null and for size before the per-item null checks
			// run, so an empty list fails on size first.
			if (properties.containsName("phoneScreenStatusCodeList")) {
				phoneScreenStatusCodeList = properties.getList("phoneScreenStatusCodeList");
				whereClause += this.inListBuilder("A.PHN_SCRN_STAT_CD", phoneScreenStatusCodeList, "phoneScreenStatusCodeList", maxPhoneScreenStatusCodeListSize);
				// Each element must be non-null because the binding loop below unboxes it with
				// shortValue().
				for (Short item : (List<Short>) phoneScreenStatusCodeList) {
					checkPropertyIsNull("phoneScreenStatusCodeList", item);
				}
			}

			// Example: with a screen id and status codes [1, 2], the clause becomes " AND
			// A.HR_PHN_SCRN_ID = ?  AND A.PHN_SCRN_STAT_CD IN (?, ?) ", and the three values bind
			// to indices 1, 2 and 3.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));

			// Binds in exactly the order the conditions were appended above, using count to track
			// the next index.
			if (humanResourcesPhoneScreenId != null) {
				ps.setInt(count++, humanResourcesPhoneScreenId.intValue());
			}

			if (employmentRequisitionNumber != null) {
				ps.setInt(count++, employmentRequisitionNumber.intValue());
			}

			// Binds one value per "?" that inListBuilder generated, in list order.
			if (phoneScreenStatusCodeList != null) {
				for (Short item : (List<Short>) phoneScreenStatusCodeList) {
					ps.setShort(count++, item.shortValue());
				}
			}

			rs = ps.executeQuery();

			// The stream maps result columns to output names through outputColumnMap.
			// FlagProcessor is registered on the same ResultSet so it reads the row the stream is
			// currently positioned on.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			// The handler consumes the results before this method returns, because the finally
			// block closes the ResultSet and the stream right afterward.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException with the driver message and cause kept.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure alike, so the statement and result set are not left
			// open.
			closeAll(rs, ps, resultsStream);
		}

	}

	/**
	 * Returns " AND <column> IN (?, ..., ?) " with one placeholder per list element. It throws
	 * QueryException if the list is null, empty or longer than maxSize.
	 */
	private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {
		StringBuilder buff = new StringBuilder();

		checkPropertyIsNull(listName, inList);

		// Example: an empty list gives "phoneScreenStatusCodeList size is 0; size must be between
		// 1 and 500". A list of 501 entries is rejected the same way with its size.
		if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(new StringBuilder(String.valueOf(listName)).append(" size is ").append(inList.size()).append("; size must be between 1 and ").append(maxSize).toString());
		}

		buff.append(" AND ");
		buff.append(columnName);
		buff.append(" IN (");

		// The first placeholder has no comma and each later one is prefixed with ", ", so three
		// elements give "?, ?, ?".
		for (int i = 0; i < inList.size(); i++) {
			if (i > 0) {
				buff.append(", ?");
			} else {
				buff.append("?");
			}
		}

		// The trailing space keeps the next appended fragment from running into the closing
		// parenthesis.
		buff.append(") ");

		return buff.toString();
	}

	/*
	 * Supplies the active flag from the ACTV_FLG column ("Y" means active).
	 */
	protected static class FlagProcessor implements ResultsProcessor {

		/**
		 * Shared with the ResultsStream. This class only reads the current row and never moves or
		 * closes the cursor.
		 */
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {

			this.rs = rs;
		}

		/**
		 * Returns false until at least one row has been processed and true from then on, so with
		 * zero rows it reports not complete.
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			if (rowsProcessed > 0)
				return true;
			return false;
		}

		/**
		 * Reads ACTV_FLG from the current row of the shared ResultSet. A read error is rethrown as
		 * QueryException.
		 */
		public boolean getActiveFlag() throws QueryException {

			try {

				// Only the exact string "Y" yields true; "N", lowercase "y", other values and SQL
				// NULL (a null string) all yield false.
				return ("Y".equals(rs.getString("ACTV_FLG"))) ? true : false;

			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

	}
}
