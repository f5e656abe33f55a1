package com.lanladex.hr.ae.dao.custom.db2.payroll;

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

/**
 * This class's selector reads Sequence Number of Candidate Rejected from EPOSN_CAND_RJTD  table for the given input.
 */
public class ReadMaximumSequenceNumberFromEmploymentPositionCandidateRejected extends AnnotatedQuery {

	/**
	 * An aggregate with no GROUP BY always returns exactly one row. When the candidate and
	 * requisition have no rejected rows, MAX_SEQ_NBR in that row is NULL, which is why
	 * maximumSequenceNumber allows null. The alias MAX_SEQ_NBR is the column named in the ColMap
	 * mapping. WITH UR reads without waiting on locks, so uncommitted rows count toward the
	 * maximum.
	 */
	public static final String SELECT_MAX_EPOSN_CAND_RJTD_SQL = ""
			+ "SELECT MAX(SEQ_NBR) AS MAX_SEQ_NBR "
			+ "FROM EPOSN_CAND_RJTD "
			+ "WHERE EMPLT_POSN_CAND_ID = ?  "
			+ "AND EMPLT_REQN_NBR = ? "
			+ "WITH UR";

	/**
	 * Read Maximum Sequence Number from Employment Position Candidate Rejected table from candidate internal identifier and requisition number. <br>
	 * Each SELECT statement in the following code sample aligns with the SQL statement prepared in this method.<br>
	 * This selector uses the {@link Inputs} object which is having employmentPositionCandidateId, employmentRequisitionNumber as the input attributes. <br> <br>
	 * <code>SELECT <br>
	 * MAX(SEQ_NBR) AS MAX_SEQ_NBR <br> 
	 * FROM EPOSN_CAND_RJTD <br> 
	 * WHERE EMPLT_POSN_CAND_ID = ? <br> 
	 * AND EMPLT_REQN_NBR = ? <br> 
	 * WITH UR
	 * </code>
	 * 
	 * The above SELECT results contains.
	 *          private short maximumSequenceNumber;
	 * 
	 * @param daoConn {@link DAOConnection} object passed through the caller.
	 * @param queryHandler {@link QueryHandler} object passed through the caller.
	 * @param inputs The input attributes for this Selector. These are the minimum attributes needed from employmentposition candidate.
	 * @param outputColumnMap The {@link ColumnMap} that contains columns mapping which requested by the client.
	 * @throws QueryException  Any {@link Exception} occurred during this process wrapped up in this {@link QueryException}.
	 */
	@QuerySelector(name="readMaximumSequenceNumberFromEmploymentPositionCandidateRejected", operation=QueryMethod.getResult)
	@InputQueryParams({
		@QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING),
		@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT)
	})
	@OutputQueryParams(
		@QueryParam(name="maximumSequenceNumber", type=ParamType.SHORT, allowsNull=true)
	)
	@ColMap(
		@Mapping(name="maximumSequenceNumber", column="MAX_SEQ_NBR")
	)
	@QueryDescription("This selector will read maximum sequence number from employment position candidate rejected information for the given inputs")
	@QuerySQL("SELECT_MAX_EPOSN_CAND_RJTD_SQL")
	public void readMaximumSequenceNumberFromEmploymentPositionCandidateRejected(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		// These are declared outside the try so closeAll in finally can receive them. Those not
		// yet created when a failure occurs are still null there.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			// Only the candidate id is null-checked here. The requisition number is bound with
			// setInt directly.
			checkPropertyIsNull("employmentPositionCandidateId", properties.getString("employmentPositionCandidateId"));
			ps = conn.prepareStatement(SELECT_MAX_EPOSN_CAND_RJTD_SQL);
			// Parameter 1 is the candidate id and parameter 2 the requisition number, in
			// placeholder order.
			ps.setString(1, properties.getString("employmentPositionCandidateId"));
			ps.setInt(2, properties.getInt("employmentRequisitionNumber"));
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
