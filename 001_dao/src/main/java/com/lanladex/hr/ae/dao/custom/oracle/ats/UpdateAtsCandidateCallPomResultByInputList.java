/*
 * Overwrites the call-result columns of one ATS_CAND_CALL_POM_RSLT row, found by candidate id and
 * requisition id. The single method reads values from the inputs' NVStream and checks the required
 * ones. It then binds all nine placeholders of the constant SQL in statement order and runs the
 * update. A zero row count is raised as an UpdateException, a positive count is reported to the
 * query handler, and the statement is closed either way.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UpdateAtsCandidateCallPomResultByInputList extends
		AnnotatedQuery {

	/**
	 * ATS CAND CALL POM RSLT UPDATE QUERY STRING.
	 */
	public static final String UPDATE_ATS_CAND_CALL_POM_RSLT_SQL = "UPDATE ATS_CAND_CALL_POM_RSLT SET CMPGN_NM_IND = ?,   "
			+ "TOT_CALL_CNT = ?,   LAST_UPD_SYSUSR_ID = ?,   LAST_UPD_TS = CURRENT_TIMESTAMP,   POM_CMPLT_STAT_CD = ?,   "
			+ "CMPLT_TS = ?,   CALL_BGN_TS = ?,   CALL_END_TS = ? WHERE ATS_CAND_ID = ?   AND ATS_CAND_REQN_ID = ? ";

	/**
	 * Update Ats Candidate Call Pom Result selector.
	 */
	public UpdateAtsCandidateCallPomResultByInputList() {
		super();
	}

	/**
	 * Update Ats Candidate Call Pom Result
	 * 
	 * @param daoConn
	 *            Data access object connection
	 * @param queryHandler
	 *            Query Handler called from data access layer.
	 * @param conn
	 *            Java Database Connectivity connection object
	 * @param inputs
	 *            the input values from the properties stream or object
	 * @param outputColumnMap
	 *            the column map of outputs to place selected values into if any
	 * @throws QueryException
	 */
	@QuerySelector(name = "updateAtsCandidateCallPomResultByInputList", operation = QueryMethod.updateObject)
	@InputQueryParams({
			// The two whereInput keys are listed first here but bound last, at indexes 8 and 9,
			// because they sit in the WHERE clause after the seven SET placeholders. The three
			// allowsNull timestamps are the only inputs not passed to checkPropertyIsNull.
			@QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "campaignNameIndicator", type = ParamType.STRING),
			@QueryParam(name = "totalCallCount", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "pomCompleteStatusCode", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "completeTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "callBeginTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "callEndTimestamp", type = ParamType.TIMESTAMP, allowsNull = true) })
	@QueryDescription("This selector update  Ats Candidate Call Pom Result information ")
	@QuerySQL("UPDATE_ATS_CAND_CALL_POM_RSLT_SQL")
	
	public void updateAtsCandidateCallPomResultByInputList(
			DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			
			// The five non-nullable inputs go through checkPropertyIsNull before any statement is
			// prepared, so any rejection happens before the connection is used.
			this.checkPropertyIsNull("pomCompleteStatusCode", properties.getBigDecimal("pomCompleteStatusCode"));
			this.checkPropertyIsNull("atsCandidateId", properties.getBigDecimal("atsCandidateId"));
			this.checkPropertyIsNull("atsCandidateRequisitionId", properties.getString("atsCandidateRequisitionId"));
			this.checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));
			this.checkPropertyIsNull("totalCallCount", properties.getBigDecimal("totalCallCount"));

			ps = conn.prepareStatement(UPDATE_ATS_CAND_CALL_POM_RSLT_SQL);

			ps.setString(1, properties.getString("campaignNameIndicator"));
			ps.setBigDecimal(2, properties.getBigDecimal("totalCallCount"));
			// The user id comes from the query object rather than the inputs, while LAST_UPD_TS is
			// filled by the database's CURRENT_TIMESTAMP and needs no placeholder.
			ps.setString(3, getLastUpdateUserID());
			ps.setBigDecimal(4, properties.getBigDecimal("pomCompleteStatusCode"));
			// Each optional timestamp goes through setValueOrNull with Types.TIMESTAMP, the SQL
			// type JDBC needs when binding a null.
			this.setValueOrNull(ps, 5, properties.getTimestamp("completeTimestamp"), Types.TIMESTAMP);
			this.setValueOrNull(ps, 6, properties.getTimestamp("callBeginTimestamp"), Types.TIMESTAMP);
			this.setValueOrNull(ps, 7, properties.getTimestamp("callEndTimestamp"), Types.TIMESTAMP);
			ps.setBigDecimal(8, properties.getBigDecimal("atsCandidateId"));
			ps.setString(9, properties.getString("atsCandidateRequisitionId"));

			int rows = ps.executeUpdate();
			
			// A key pair that matches no row makes executeUpdate return 0, which is raised instead
			// of being reported as success.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Wrapped with its message and cause so the method only surfaces the declared
			// QueryException type for database errors.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Only the statement is passed to closeAll; the connection is not closed here.
			closeAll(null, ps, null);
		}
	}

}
