/*
 * Finds call worklist entries by candidate phone number, with the newest initial call status
 * first, and streams them to the QueryHandler. Two output fields, interviewCallFlag and
 * phoneScreenCallFlag, do not come straight from a selected column. Instead, the method registers
 * a FlagProcessor on the ResultsStream, whose getters read INTVW_CALL_FLG and PHN_SCRN_CALL_FLG
 * from the same live ResultSet and convert them to Boolean. FlagProcessor's isProcessingComplete
 * returns true once a row has been processed, so with the descending sort the row that counts is
 * the one with the latest INIT_CALL_STAT_TS.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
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

public class ReadAtsCandidateCallWorklistByInputList extends AnnotatedQuery {

	/**
	 * INTVW_CALL_FLG and PHN_SCRN_CALL_FLG are selected so that FlagProcessor can read them; they
	 * are not mapped directly. Sorting DESC puts the latest INIT_CALL_STAT_TS first. A descending
	 * Oracle sort places null timestamps before every dated one by default, and this column is
	 * declared nullable below.
	 */
	public static final String SELECT_ATS_CAND_CALL_WRKLST_SQL =
		"SELECT ATS_CAND_ID," +
		"  ATS_CAND_REQN_ID," +
		"  LAST_UPD_SYSUSR_ID," +
		"  LAST_UPD_TS," +
		"  REQN_JOB_TTL_CD," +
		"  ATS_CAND_STAT_CD," +
		"  ATS_CAND_FRST_NM," +
		"  ATS_CAND_LAST_NM," +
		"  ATS_CAND_TYP_IND," +
		"  INTVW_CALL_CNT," +
		"  INTVW_CALL_FLG," +
		"  PHN_SCRN_CALL_CNT," +
		"  PHN_SCRN_CALL_FLG," +
		"  INIT_CALL_STAT_TS," +
		"  INTVW_SCH_STAT_TS," +
		"  HR_SYS_STR_NBR " +
		"FROM ATS_CAND_CALL_WRKLST " +
		"WHERE ATS_CAND_PHN_NBR = ? " +
		" ORDER BY INIT_CALL_STAT_TS DESC ";

	@QuerySelector(
		name = "readAtsCandidateCallWorklistByInputList",
		operation = QueryMethod.getResult)
	@InputQueryParams(
		{
			@QueryParam(name = "atsCandidatePhoneNumber", type = ParamType.STRING)
		}
	)
	@OutputQueryParams(
		{
			// Only the two status timestamps at the end are declared as allowing null, so every
			// other field is declared non-null.
			@QueryParam(name = "atsCandidateId",				type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateRequisitionId",		type = ParamType.STRING),
			@QueryParam(name = "lastUpdateSystemUserId",		type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp",			type = ParamType.TIMESTAMP),
			@QueryParam(name = "requisitionJobTitleCode",		type = ParamType.STRING),
			@QueryParam(name = "atsCandidateStatusCode",		type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateFirstName",			type = ParamType.STRING),
			@QueryParam(name = "atsCandidateLastName",			type = ParamType.STRING),
			@QueryParam(name = "atsCandidateTypeIndicator",		type = ParamType.STRING),
			@QueryParam(name = "interviewCallCount",			type = ParamType.BIGDECIMAL),
			@QueryParam(name = "interviewCallFlag",				type = ParamType.BOOLEAN),
			@QueryParam(name = "phoneScreenCallCount",			type = ParamType.BIGDECIMAL),
			@QueryParam(name = "phoneScreenCallFlag",			type = ParamType.BOOLEAN),
			@QueryParam(name = "initialCallStatusTimestamp",	type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "interviewScheduleStatusTimestamp",
			type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "humanResourceSystemStoreNumber",type = ParamType.STRING)
		}
	)
	@ColMap(
		{
			// interviewCallFlag and phoneScreenCallFlag are mapped to column names equal to their
			// field names, which the SELECT does not return. Their values come from
			// FlagProcessor's getInterviewCallFlag and getPhoneScreenCallFlag instead. Every other
			// column here must match the SELECT list.
			@Mapping(name = "atsCandidateId",					column = "ATS_CAND_ID"),
			@Mapping(name = "atsCandidateRequisitionId",		column = "ATS_CAND_REQN_ID"),
			@Mapping(name = "lastUpdateSystemUserId",			column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp",				column = "LAST_UPD_TS"),
			@Mapping(name = "requisitionJobTitleCode",			column = "REQN_JOB_TTL_CD"),
			@Mapping(name = "atsCandidateStatusCode",			column = "ATS_CAND_STAT_CD"),
			@Mapping(name = "atsCandidateFirstName",			column = "ATS_CAND_FRST_NM"),
			@Mapping(name = "atsCandidateLastName",				column = "ATS_CAND_LAST_NM"),
			@Mapping(name = "atsCandidateTypeIndicator",		column = "ATS_CAND_TYP_IND"),
			@Mapping(name = "interviewCallCount",				column = "INTVW_CALL_CNT"),
			@Mapping(name = "interviewCallFlag",				column = "interviewCallFlag"),
			@Mapping(name = "phoneScreenCallCount",				column = "PHN_SCRN_CALL_CNT"),
			@Mapping(name = "phoneScreenCallFlag",				column = "phoneScreenCallFlag"),
			@Mapping(name = "initialCallStatusTimestamp",		column = "INIT_CALL_STAT_TS"),
			@Mapping(name = "interviewScheduleStatusTimestamp",	column = "INTVW_SCH_STAT_TS"),
			@Mapping(name = "humanResourceSystemStoreNumber",	column = "HR_SYS_STR_NBR")
		}
	)

	@QueryDescription("This selector will read Ats Candidate Call Worklist information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_CALL_WRKLST_SQL")
	public void readAtsCandidateCallWorklistByInputList(DAOConnection daoConn, QueryHandler queryHandler,
		Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The phone number is checked before prepareStatement, so a failing check leaves ps
			// and rs null for closeAll.
			checkPropertyIsNull("atsCandidatePhoneNumber", properties.getString("atsCandidatePhoneNumber"));

			ps = conn.prepareStatement(SELECT_ATS_CAND_CALL_WRKLST_SQL);
			ps.setString(1, properties.getString("atsCandidatePhoneNumber"));
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The processor is built on the same ResultSet the stream reads, so its getters see
			// whichever row the stream is on. It is registered before handleResults begins reading
			// rows.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Holds a reference to the query's ResultSet, not a copy of any row. Its getters are therefore
	 * meaningful only while that ResultSet is open and positioned on a row, which means during
	 * handleResults and before closeAll.
	 */
	public static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs  = rs;
		}

		/**
		 * This method is used to end a query early if it returns a row
		 * @param inputs the inputs
		 * @param rowsProcessed the number of rows that were processed
		 * @return true once at least one row has been processed, otherwise false
		 * @throws QueryException
		 */
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// For example, before any row is handled rowsProcessed is 0 and this returns false, so
			// the first row is read. After that row it is 1 and this returns true.
			if (rowsProcessed > 0) {
				return true;
			} else {
				return false;
			}
		}

		public Boolean getInterviewCallFlag() throws QueryException {
			try {
				// Reads the raw flag text from the current row and leaves its conversion,
				// including any null or unexpected value, to WorkforceRecruitmentUtil.toBoolean.
				String interviewCallFlag = rs.getString("INTVW_CALL_FLG");
				return WorkforceRecruitmentUtil.toBoolean(interviewCallFlag);
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

		public Boolean getPhoneScreenCallFlag() throws QueryException {
			try {
				// Works like getInterviewCallFlag but for PHN_SCRN_CALL_FLG. A SQLException here,
				// such as one raised on a closed ResultSet, becomes a QueryException.
				String phoneScreenCallFlag = rs.getString("PHN_SCRN_CALL_FLG");
				return WorkforceRecruitmentUtil.toBoolean(phoneScreenCallFlag);
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
