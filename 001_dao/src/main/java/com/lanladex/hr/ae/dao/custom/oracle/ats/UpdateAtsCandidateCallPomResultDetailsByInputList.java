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

/**
 * Sets POM_CMPLT_STAT_CD, CALL_END_TS and the audit columns on one call result row, found by
 * ATS_CAND_CALL_POM_RSLT_ID.
 */
public class UpdateAtsCandidateCallPomResultDetailsByInputList  extends AnnotatedQuery {

	/**
	 * ATS CAND CALL POM RSLT UPDATE QUERY STRING.
	 */
	public static final String UPDATE_ATS_CAND_CALL_POM_RSLT_SQL = "UPDATE ATS_CAND_CALL_POM_RSLT SET LAST_UPD_SYSUSR_ID = ?,     "
			+ "LAST_UPD_TS = CURRENT_TIMESTAMP,     POM_CMPLT_STAT_CD = ?,     CALL_END_TS = ? WHERE ATS_CAND_CALL_POM_RSLT_ID = ? ";

	/**
	 * Update Ats Candidate Call Pom Result information
	 */
	public UpdateAtsCandidateCallPomResultDetailsByInputList() {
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
	@QuerySelector(name = "updateAtsCandidateCallPomResultDetailsByInputList", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "atsCandidateCallPomResultId", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "pomCompleteStatusCode", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "callEndTimestamp", type = ParamType.TIMESTAMP, allowsNull=true)})
			@QueryDescription("This selector update  Ats Candidate Call Pom Result information for the given inputs. ")
	@QuerySQL("UPDATE_ATS_CAND_CALL_POM_RSLT_SQL")
	
	public void updateAtsCandidateCallPomResultDetailsByInputList(
			DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			
			// The key and the status code must both be present. callEndTimestamp is allowsNull and
			// is not checked, so a null writes NULL to CALL_END_TS.
			this.checkPropertyIsNull("atsCandidateCallPomResultId", properties.getBigDecimal("atsCandidateCallPomResultId"));
			this.checkPropertyIsNull("pomCompleteStatusCode", properties.getBigDecimal("pomCompleteStatusCode"));
			
			ps = conn.prepareStatement(UPDATE_ATS_CAND_CALL_POM_RSLT_SQL);

			// Indexes 1 to 4 follow the placeholder order in the SQL text: user, status, end time,
			// then the WHERE key. LAST_UPD_TS needs no bind because it comes from
			// CURRENT_TIMESTAMP.
			ps.setString(1, getLastUpdateUserID());			
			ps.setBigDecimal(2, properties.getBigDecimal("pomCompleteStatusCode"));
			this.setValueOrNull(ps, 3, properties.getTimestamp("callEndTimestamp"), Types.TIMESTAMP);			
			ps.setBigDecimal(4, properties.getBigDecimal("atsCandidateCallPomResultId"));	
			
			int rows = ps.executeUpdate();
			
			// Zero rows means no row has this id. UpdateException is thrown so updateComplete is
			// not reached.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Only the statement is closed; conn is not passed to closeAll.
			closeAll(null, ps, null);
		}
	}

}
