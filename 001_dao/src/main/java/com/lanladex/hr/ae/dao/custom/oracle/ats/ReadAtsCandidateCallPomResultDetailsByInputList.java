/*
 * Looks up one call-result row by its own id and returns the candidate id, requisition id,
 * campaign indicator and total call count stored on it. The first two outputs have the same names
 * and types as the first two inputs of ReadAtsCandidateCallPomResultByInputList. The method
 * follows the same sequence: check the input, bind it, wrap the ResultSet in a ResultsStream for
 * the QueryHandler, and close everything in finally.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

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

public class ReadAtsCandidateCallPomResultDetailsByInputList extends AnnotatedQuery {

	public static final String SELECT_ATS_CAND_CALL_POM_RSLT_SQL =
		"SELECT ATS_CAND_ID," +
		"  ATS_CAND_REQN_ID," +
		"  CMPGN_NM_IND," +
		"  TOT_CALL_CNT " +
		"FROM ATS_CAND_CALL_POM_RSLT " +
		" WHERE ATS_CAND_CALL_POM_RSLT_ID = ? ";

	@QuerySelector(
		name = "readAtsCandidateCallPomResultDetailsByInputList",
		operation = QueryMethod.getResult)
	@InputQueryParams(
		{
			@QueryParam(name = "atsCandidateCallPomResultId", type = ParamType.BIGDECIMAL)
		}
	)
	@OutputQueryParams(
		{
			@QueryParam(name = "atsCandidateId",				type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateRequisitionId",		type = ParamType.STRING),
			@QueryParam(name = "campaignNameIndicator",			type = ParamType.STRING),
			@QueryParam(name = "totalCallCount",				type = ParamType.BIGDECIMAL)
		}
	)
	@ColMap(
		{
			@Mapping(name = "atsCandidateId",				column = "ATS_CAND_ID"),
			@Mapping(name = "atsCandidateRequisitionId",	column = "ATS_CAND_REQN_ID"),
			@Mapping(name = "campaignNameIndicator",		column = "CMPGN_NM_IND"),
			@Mapping(name = "totalCallCount",				column = "TOT_CALL_CNT")
		}
	)

	@QueryDescription("This selector will read Ats Candidate Call Pom Result information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_CALL_POM_RSLT_SQL")
	public void readAtsCandidateCallPomResultDetailsByInputList(DAOConnection daoConn, QueryHandler queryHandler,
		Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// These start as null so closeAll can receive whatever was created before a failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The id is checked before prepareStatement, so if the check throws, ps and rs are
			// still null when closeAll runs.
			checkPropertyIsNull("atsCandidateCallPomResultId", properties.getBigDecimal("atsCandidateCallPomResultId"));

			ps = conn.prepareStatement(SELECT_ATS_CAND_CALL_POM_RSLT_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("atsCandidateCallPomResultId"));
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Database errors from preparing, binding or executing reach the caller as a
			// QueryException with the original SQLException as its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
