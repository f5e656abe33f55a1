/*
 * Reads the call results recorded for one candidate on one requisition, each paired with a status
 * description in the requested language, and hands the rows to the caller's QueryHandler. The
 * selector method checks its three inputs and binds them into SELECT_ATS_CAND_CALL_POM_RSLT_SQL.
 * It then wraps the ResultSet in a ResultsStream that maps columns to the output names declared in
 * the annotations, and closes everything in its finally block. The annotations and the SQL must
 * stay in step, because every @Mapping column has to be one the SELECT returns.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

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

public class ReadAtsCandidateCallPomResultByInputList extends AnnotatedQuery {

	/**
	 * The result row is inner-joined through ATS_POM_CMPLT_STAT on both the status code and the
	 * campaign indicator, then through ATS_CMPLT_STAT_CD to N_ATS_CMPLT_STAT, where LANG_CD picks
	 * one description. A result with no matching status row in the requested language is dropped
	 * rather than returned with a null description. Rows come with the oldest CALL_END_TS first,
	 * and an ascending Oracle sort places null timestamps last by default.
	 */
	public static final String SELECT_ATS_CAND_CALL_POM_RSLT_SQL =
		"SELECT ACCPR.CMPGN_NM_IND," +
		"  ACCPR.TOT_CALL_CNT," +
		"  ACCPR.POM_CMPLT_STAT_CD," +
		"  ACCPR.CALL_END_TS," +
		"  NACS.STAT_DESC " +
		"FROM ATS_CAND_CALL_POM_RSLT ACCPR," +
		"  ATS_POM_CMPLT_STAT APCS," +
		"  ATS_CMPLT_STAT_CD ACSC," +
		"  N_ATS_CMPLT_STAT NACS " +
		"WHERE ACCPR.ATS_CAND_ID = ? " +
		"  AND ACCPR.ATS_CAND_REQN_ID = ? " +
		" AND ACCPR.POM_CMPLT_STAT_CD = APCS.POM_CMPLT_STAT_CD " +
		"  AND ACCPR.CMPGN_NM_IND = APCS.CMPGN_NM_IND " +
		" AND APCS.ATS_CMPLT_STAT_CD = ACSC.ATS_CMPLT_STAT_CD " +
		"  AND ACSC.ATS_CMPLT_STAT_CD = NACS.ATS_CMPLT_STAT_CD " +
		" AND NACS.LANG_CD = ? ORDER BY ACCPR.CALL_END_TS ASC ";

	@QuerySelector(
		name = "readAtsCandidateCallPomResultByInputList",
		operation = QueryMethod.getResult)
	@InputQueryParams(
		{
			@QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING),
			@QueryParam(name = "languageCode", type = ParamType.STRING)
		}
	)
	@OutputQueryParams(
		{
			@QueryParam(name = "campaignNameIndicator",			type = ParamType.STRING),
			@QueryParam(name = "totalCallCount",				type = ParamType.BIGDECIMAL),
			@QueryParam(name = "pomCompleteStatusCode",			type = ParamType.BIGDECIMAL),
			@QueryParam(name = "callEndTimestamp",				type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "statusDescription",				type = ParamType.STRING)
		}
	)
	@ColMap(
		{
			// Each column named here must match a column name in the SELECT list. STAT_DESC
			// appears without the NACS prefix because a result column's name carries no table
			// alias.
			@Mapping(name = "campaignNameIndicator",		column = "CMPGN_NM_IND"),
			@Mapping(name = "totalCallCount",				column = "TOT_CALL_CNT"),
			@Mapping(name = "pomCompleteStatusCode",		column = "POM_CMPLT_STAT_CD"),
			@Mapping(name = "callEndTimestamp",				column = "CALL_END_TS"),
			@Mapping(name = "statusDescription",			column = "STAT_DESC")
		}
	)

	@QueryDescription("This selector will read Ats Candidate Call Pom Result information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_CALL_POM_RSLT_SQL")
	public void readAtsCandidateCallPomResultByInputList(DAOConnection daoConn, QueryHandler queryHandler,
		Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// These start as null so the finally block can pass whichever resources exist. If a check
		// or prepareStatement throws, the later ones are still null when closeAll runs.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// All three inputs are checked before any statement is prepared. The bind calls below
			// must follow the order of the ? markers: candidate id first, then requisition id,
			// then language code.
			checkPropertyIsNull("atsCandidateId", properties.getBigDecimal("atsCandidateId"));
			checkPropertyIsNull("atsCandidateRequisitionId", properties.getString("atsCandidateRequisitionId"));
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));

			ps = conn.prepareStatement(SELECT_ATS_CAND_CALL_POM_RSLT_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("atsCandidateId"));
			ps.setString(2, properties.getString("atsCandidateRequisitionId"));
			// The language code is bound after padStringToLength brings it to length 5, not as the
			// caller supplied it.
			ps.setString(3, WorkforceRecruitmentUtil.padStringToLength("languageCode", 5, properties.getString("languageCode")));
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Any SQLException from preparing, binding, executing or streaming is rethrown as a
			// QueryException that keeps its message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
