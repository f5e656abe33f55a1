package com.lanladex.hr.ae.dao.crude;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes the HR_HIRE_EVNT_STR row matching both a hire event id and a system store number, and
 * reports the affected row count to the query handler.
 */
public class DeleteHumanResourcesHireEventStore extends AnnotatedQuery {

	/*
	 * NOTES
	 */
	/*
	 * The execution of a SQL delete in JDBC is done by preparing the
	 * corresponding SQL delete statement, then setting the values for the input
	 * parameters to the SQL delete statement and finally calling
	 * PreparedStatement.executeUpdate to execute the SQL delete statement.
	 */

	public static final String DELETE_SQL_TEXT = "DELETE FROM HR_HIRE_EVNT_STR WHERE HIRE_EVNT_ID = ?  \tAND HR_SYS_STR_NBR = ?  ";

	/**
	 * This selector will delete a single row from HR_HIRE_EVNT_STR
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "deleteHumanResourcesHireEventStore", operation = QueryMethod.deleteObject)
	@InputQueryParams({
			@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false, optional = false),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false) })
	@QuerySQL(value = "DELETE_SQL_TEXT")
	@QueryDescription("This selector will delete a single row from HR_HIRE_EVNT_STR")
	@SuppressWarnings("unused")
	public void deleteHumanResourcesHireEventStore(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			// Get Inputs
			NVStream properties = inputs.getNVStream();
			Integer hireEventId = properties.getInt("hireEventId");
			String humanResourcesSystemStoreNumber = properties
					.getString("humanResourcesSystemStoreNumber");
			// Both input checks run before the statement is prepared, so a failing check never
			// reaches the database.
			WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5,
					humanResourcesSystemStoreNumber);
			checkPropertyIsNull("humanResourcesSystemStoreNumber",
					humanResourcesSystemStoreNumber);
			// Get Results
			ps = conn.prepareStatement(DELETE_SQL_TEXT);
			// JDBC parameters are 1-based, so count starts at 1. The bind order must follow the ?
			// order in DELETE_SQL_TEXT: hire event id, then store number. setInt unboxes
			// hireEventId, so it must not be null here.
			ps.setInt(count++, hireEventId);
			ps.setString(count++, humanResourcesSystemStoreNumber);
			// rows is 0 when no row matches; it is passed to deleteComplete unchanged, not treated
			// as an error.
			int rows = ps.executeUpdate();
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// A delete has no result set or stream, so only the statement is closed.
			closeAll(null, ps, null);
		}
	}

}
