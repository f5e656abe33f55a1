/*
 * Draws the next value from the ATS_CAND_CALL_POM_RSLT_SEQ sequence through a single-row select on
 * DUAL and hands it to the caller as atsCandidateCallPomResultId. The result set is wrapped in a
 * ResultsStream built with the output column map, passed to the handler's handleResults callback,
 * and then closed.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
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

public class ReadAtsCandidateCallPomResultIdSequenceNextValue extends AnnotatedQuery {

    /**
     * Each execution advances the sequence, so a value that is fetched but never used is lost
     * rather than reused. The alias must match the column named in the ColMap mapping below.
     */
    public static final String SELECT_ATS_CAND_CALL_POM_RSLT_SQL =
		    "SELECT ATS_CAND_CALL_POM_RSLT_SEQ.NEXTVAL AS ATS_CAL_PM_RT_SQ FROM DUAL"  ;

	@QuerySelector(name = "readAtsCandidateCallPomResultIdSequenceNextValue", operation=QueryMethod.getResult)
	@OutputQueryParams(
			@QueryParam(name = "atsCandidateCallPomResultId", type=ParamType.BIGDECIMAL))

	@ColMap(@Mapping(name = "atsCandidateCallPomResultId",  column="ATS_CAL_PM_RT_SQ"))
	@QueryDescription("This selector will read Ats Candidate Call Pom Result information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_CALL_POM_RSLT_SQL")
	public void readAtsCandidateCallPomResultIdSequenceNextValue(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {

            // Output the inputs to the logger
            outputDebugDetails(daoConn, inputs) ;

			ps = conn.prepareStatement(SELECT_ATS_CAND_CALL_POM_RSLT_SQL);

			rs = ps.executeQuery();

			// The stream is closed in the finally block once handleResults returns, so the handler
			// must read the id during the callback.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// Return the results via a handleResults callback
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Connection or sequence errors surface as QueryException, with the original
			// SQLException kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Always close the result set, statement, and results stream
			closeAll(rs, ps, resultsStream);
		}

	}
}
