/*
 * Counts how many ATS_CAND_STAT_CD rows hold the given status code, so a result of 0 means that
 * code is absent from the table. The method checks the single input, binds it, streams the one
 * count row to the QueryHandler and closes its resources in finally.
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

public class ReadAtsCandidateStatusCodeCountByInputList extends AnnotatedQuery {

	public static final String SELECT_ATS_CAND_STAT_CD_SQL =
		"SELECT COUNT(*) AS COUNT FROM ATS_CAND_STAT_CD WHERE ATS_CAND_STAT_CD = ? ";

	@QuerySelector(
		name = "readAtsCandidateStatusCodeCountByInputList",
		operation = QueryMethod.getResult)
	@InputQueryParams(
		{
			@QueryParam(name = "atsCandidateStatusCode", type = ParamType.BIGDECIMAL)
		}
	)
	@OutputQueryParams(
		{
			@QueryParam(name = "count", type = ParamType.INT, allowsNull = true)
		}
	)
	@ColMap(
		{
			@Mapping(name = "count", column = "COUNT")
		}
	)

	@QueryDescription("This selector will read Ats Candidate Status Code information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_STAT_CD_SQL")
	public void readAtsCandidateStatusCodeCountByInputList(DAOConnection daoConn, QueryHandler queryHandler,
		Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// In SQL, "= ?" bound to null matches no row and would report 0. This check, not that
			// silent 0, decides how a missing code is handled.
			checkPropertyIsNull("atsCandidateStatusCode", properties.getBigDecimal("atsCandidateStatusCode"));

			ps = conn.prepareStatement(SELECT_ATS_CAND_STAT_CD_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("atsCandidateStatusCode"));
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Database errors reach the caller as a QueryException that carries the original
			// SQLException as its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
