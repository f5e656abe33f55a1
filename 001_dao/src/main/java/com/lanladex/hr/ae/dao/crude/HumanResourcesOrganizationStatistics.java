/*
 * Inserts one HR_ORG_STATS row and returns the ID the database generated for it. The INSERT is
 * wrapped in SELECT ... FROM FINAL TABLE, so a single executeQuery both writes the row and yields
 * HR_ORG_STATS_ID. LAST_UPD_TS comes from CURRENT_TIMESTAMP rather than a parameter, which leaves
 * six placeholders. The method checks the string inputs, binds the six values, reads the ID from
 * the first result row if there is one, and passes the ID and row count to insertComplete. Error
 * code -803 is thrown as InsertException; any other SQL error becomes a QueryException.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class HumanResourcesOrganizationStatistics extends AnnotatedQuery {

	/*
	 * NOTES
	 */
	/*
	 * The insert is wrapped in a SELECT FROM FINAL TABLE so that
	 * PreparedStatement.executeQuery returns the generated HR_ORG_STATS_ID.
	 */

	public static final String INSERT_HR_ORG_STATS_SQL = "SELECT HR_ORG_STATS_ID FROM FINAL TABLE (  INSERT INTO HR_ORG_STATS ( LAST_UPD_PGM_ID,   LAST_UPD_TS,   SUB_SYS_CD,   HR_FUNC_TYP_CD,   HR_APPL_TYP_CD,   HR_STATS_KEY_VAL,   HR_STATS_CNT ) VALUES ( ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ? ) )";

	/**
	 * This selector inserts human resources organization statistics information
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "createHumanResourcesOrganizationStatistics", operation = QueryMethod.insertObject)
	@InputQueryParams({
			// Only humanResourcesStatisticsCount allows null, and it is the only input bound
			// through setValueOrNull instead of a typed setter.
			@QueryParam(name = "lastUpdateProgramId", type = ParamType.STRING),
			@QueryParam(name = "subSystemCode", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesFunctionTypeCode", type = ParamType.SHORT),
			@QueryParam(name = "humanResourcesApplicationTypeCode", type = ParamType.SHORT),
			@QueryParam(name = "humanResourcesStatisticsKeyValue", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesStatisticsCount", type = ParamType.SHORT, allowsNull = true) })
	@OutputTarget(@QueryParam(name = "humanResourcesOrganizationStatisticsId", type = ParamType.INT))
	@QueryDescription("This selector inserts human resources organization statistics information ")
	@QuerySQL(value = "INSERT_HR_ORG_STATS_SQL")
	@SuppressWarnings("unused")
	public void createHumanResourcesOrganizationStatistics(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			// Get Inputs
			NVStream properties = inputs.getNVStream();
			// The three string inputs are checked before the statement is prepared.
			checkPropertyIsNull("lastUpdateProgramId",
					properties.getString("lastUpdateProgramId"));
			checkPropertyIsNull("subSystemCode",
					properties.getString("subSystemCode"));
			checkPropertyIsNull("humanResourcesStatisticsKeyValue",
					properties.getString("humanResourcesStatisticsKeyValue"));
			// Get Results
			ps = conn.prepareStatement(INSERT_HR_ORG_STATS_SQL);
			// Indexes follow the VALUES list, skipping CURRENT_TIMESTAMP: 1 LAST_UPD_PGM_ID, 2
			// SUB_SYS_CD, 3 HR_FUNC_TYP_CD, 4 HR_APPL_TYP_CD, 5 HR_STATS_KEY_VAL, 6 HR_STATS_CNT.
			ps.setString(1, properties.getString("lastUpdateProgramId"));
			ps.setString(2, properties.getString("subSystemCode"));
			ps.setShort(3,
					properties.getShort("humanResourcesFunctionTypeCode"));
			ps.setShort(4,
					properties.getShort("humanResourcesApplicationTypeCode"));
			ps.setString(5,
					properties.getString("humanResourcesStatisticsKeyValue"));
			// The count is read as a plain object so that null can reach the statement; the call
			// passes index 6 and the number 5 as its last argument.
			setValueOrNull(ps, 6, properties
					.getObject("humanResourcesStatisticsCount"), 5);
			Integer humanResourcesOrganizationStatisticsId = null;
			// These hold the no-row result: if the query returns nothing, insertComplete receives
			// a null ID and a count of 0. One returned row gives the generated ID and a count of
			// 1.
			int rows = 0;
			rs = ps.executeQuery();
			// Only one row is read, since the wrapped INSERT supplies a single VALUES row and so
			// returns at most one ID.
			if (rs.next()) {
				humanResourcesOrganizationStatisticsId = rs
						.getInt("HR_ORG_STATS_ID");
				rows++;
			}
			queryHandler.insertComplete(humanResourcesOrganizationStatisticsId,
					true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Error code -803 is raised as InsertException and every other SQLException as
			// QueryException. Both carry the driver's message and the original exception as cause.
			if (sqle.getErrorCode() == -803) {
				throw new InsertException(sqle.getMessage(), sqle);
			}
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// No ResultsStream is built for an insert, so the third argument is null. rs may also
			// still be null if executeQuery was never reached.
			closeAll(rs, ps, null);
		}
	}

}
