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
 * This class's selector reads Candidate Rejected Details from EPOSN_CAND_RJTD table for given inputs.
 */
public class ReadEmploymentPositionCandidateRejectedDetailsByInputList extends AnnotatedQuery {

	/**
	 * The correlated subquery keeps only the row whose SEQ_NBR is the highest for the same
	 * candidate and requisition. If a pair has rows with SEQ_NBR 1, 2 and 3, only the row with 3
	 * comes back. When the pair has no rows, the result is empty. WITH UR reads without waiting on
	 * locks, so uncommitted rows can be returned.
	 */
	public static final String SELECT_EPOSN_CAND_RJTD_SQL = ""
			+ "SELECT A.EMPLT_POSN_CAND_ID,  "
			+ "A.EMPLT_REQN_NBR,  "
			+ "A.SEQ_NBR,  "
			+ "A.LAST_UPD_SYSUSR_ID,  "
			+ "A.LAST_UPD_TS,  "
			+ "A.EPCAND_RJTD_RSN_CD "
			+ "FROM EPOSN_CAND_RJTD A "
			+ "WHERE A.EMPLT_POSN_CAND_ID = ?  "
			+ "AND A.EMPLT_REQN_NBR = ?  "
			+ "AND A.SEQ_NBR = (SELECT MAX(B.SEQ_NBR)   "
			+ "FROM EPOSN_CAND_RJTD B   "
			+ "WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID   "
			+ "AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR)"
			+ " WITH UR ";


	/**
	 * Employment Position Candidate Rejected Details Selector which reads details from EPOSN_CAND_RJTD table for provided input Object. <br>
	 * Each SELECT statement in the following code sample aligns with the SQL statement prepared in this method.<br>
	 * EMPLT_POSN_CAND_ID and EMPLT_REQN_NBR are passed to this selector to get the Candidate Rejected Details of the row with the
	 * highest SEQ_NBR. <br> <br>
	 * <code>SELECT <br>
	 *	A.EMPLT_POSN_CAND_ID,  <br>
	 *	A.EMPLT_REQN_NBR,  <br>
	 *	A.SEQ_NBR,  <br>
	 *	A.LAST_UPD_SYSUSR_ID,  <br>
	 *	A.LAST_UPD_TS,  <br>
	 *	A.EPCAND_RJTD_RSN_CD <br>
	 *	FROM EPOSN_CAND_RJTD A <br>
	 *	WHERE A.EMPLT_POSN_CAND_ID = ?  <br>
	 *	AND A.EMPLT_REQN_NBR = ?  <br>
	 *	AND A.SEQ_NBR = (SELECT MAX(B.SEQ_NBR) <br>
	 *	FROM EPOSN_CAND_RJTD B <br>
	 *	WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID  <br>
	 *	AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR)
	 *	WITH UR 
	 *</code>
	 *
	 * The above SELECT results contains.
	 *          private String employmentPositionCandidateId;
     *          private int employmentRequisitionNumber;
     *          private short sequenceNumber;
     *          private String lastUpdateSystemUserId;
     *          private java.sql.Timestamp lastUpdateTimestamp;
     *          private short employmentPositionCandidateRejectReasonCode;
	 * 
	 * @param daoConn {@link DAOConnection} object passed through the caller.
	 * @param queryHandler {@link QueryHandler} object passed through the caller.
	 * @param inputs The input attributes for this Selector. These are the minimum attributes needed from employmentposition candidate.
	 * @param outputColumnMap The {@link ColumnMap} that contains columns mapping which requested by the client.
	 * @throws QueryException  Any {@link Exception} occurred during this process wrapped up in this {@link QueryException}.
	 */
	@QuerySelector(name="readEmploymentPositionCandidateRejectedDetailsByInputList", operation=QueryMethod.getResult)
	@InputQueryParams({
		// These names are the keys read from the NVStream below. Renaming one here means changing
		// the matching getString or getInt call as well.
		@QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING),
		@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT)
	})
	@OutputQueryParams({
		@QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING),
		@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT),
		@QueryParam(name="sequenceNumber", type=ParamType.SHORT),
		@QueryParam(name="lastUpdateSystemUserId", type=ParamType.STRING),
		@QueryParam(name="lastUpdateTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="employmentPositionCandidateRejectReasonCode", type=ParamType.SHORT),
	})
	@ColMap({
		// Each name must match an output parameter above, and each column must match a name in the
		// SELECT list, or the value cannot be mapped.
		@Mapping(name="employmentPositionCandidateId", column="EMPLT_POSN_CAND_ID"),
		@Mapping(name="employmentRequisitionNumber", column="EMPLT_REQN_NBR"),
		@Mapping(name="sequenceNumber", column="SEQ_NBR"),
		@Mapping(name="lastUpdateSystemUserId", column="LAST_UPD_SYSUSR_ID"),
		@Mapping(name="lastUpdateTimestamp", column="LAST_UPD_TS"),
		@Mapping(name="employmentPositionCandidateRejectReasonCode", column="EPCAND_RJTD_RSN_CD"),
	})
	@QueryDescription("This selector will read employment position candidate rejected information for the given inputs")
	@QuerySQL("SELECT_EPOSN_CAND_RJTD_SQL")
	public void readEmploymentPositionCandidateRejectedDetailsByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		// These are declared outside the try so the finally block can hand them to closeAll. Any
		// not yet created when a failure occurs are still null there.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			// Only the candidate id is passed to checkPropertyIsNull. The requisition number goes
			// to setInt without that check.
			checkPropertyIsNull("employmentPositionCandidateId", properties.getString("employmentPositionCandidateId"));
			ps = conn.prepareStatement(SELECT_EPOSN_CAND_RJTD_SQL);
			// Binding order follows the placeholders: 1 is EMPLT_POSN_CAND_ID and 2 is
			// EMPLT_REQN_NBR.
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
