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
 * Sets CMPLT_TS and the audit columns on one call result row, found by ATS_CAND_CALL_POM_RSLT_ID
 * alone.
 */
public class UpdateAtsCandidateCallPomResultDetailsByContactId  extends AnnotatedQuery {

	/**
	 * ATS CAND CALL POM RSLT UPDATE QUERY STRING.
	 */
	public static final String UPDATE_ATS_CAND_CALL_POM_RSLT_SQL = "UPDATE ATS_CAND_CALL_POM_RSLT SET LAST_UPD_SYSUSR_ID = ?,  "
			+ "LAST_UPD_TS = CURRENT_TIMESTAMP,  CMPLT_TS = ?  WHERE ATS_CAND_CALL_POM_RSLT_ID = ? ";

	/**
	 * Update Ats Candidate Call Pom Result information.
	 */
	public UpdateAtsCandidateCallPomResultDetailsByContactId() {
		super();
	}

	/**
	 * Update Ats Candidate Call Pom Result information.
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
	@QuerySelector(name = "updateAtsCandidateCallPomResultDetailsByContactId", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "atsCandidateCallPomResultId", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "completeTimestamp", type = ParamType.TIMESTAMP, allowsNull = true) })
	@QueryDescription("This selector update Ats Candidate Call Pom Result information ")
	@QuerySQL("UPDATE_ATS_CAND_CALL_POM_RSLT_SQL")
	
	public void updateAtsCandidateCallPomResultDetailsByContactId(
			DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Only the key is required. completeTimestamp is declared allowsNull and is not
			// checked, so a null value writes NULL to CMPLT_TS.
			this.checkPropertyIsNull("atsCandidateCallPomResultId", properties.getBigDecimal("atsCandidateCallPomResultId"));

			ps = conn.prepareStatement(UPDATE_ATS_CAND_CALL_POM_RSLT_SQL);

			// paramCount runs from 1 to 3 in the placeholder order of the SQL text: user,
			// completion time, then the WHERE key. Reordering these calls or the SQL puts values
			// into the wrong columns.
			int paramCount = 1;

			ps.setString(paramCount++, getLastUpdateUserID());
			// Types.TIMESTAMP goes with the value so that a null can be bound.
			this.setValueOrNull(ps, paramCount++, properties.getTimestamp("completeTimestamp"), Types.TIMESTAMP);
			ps.setBigDecimal(paramCount++, properties.getBigDecimal("atsCandidateCallPomResultId"));

			int rows = ps.executeUpdate();
			
			// No row has this id. UpdateException is thrown instead of reporting an update of zero
			// rows.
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
