/*
 * Provides insert, read, update, delete and existence-check access to the HDT_PKCERT_RPT table
 * through five annotated selector methods. Each method reads named values from the Inputs
 * name/value stream, passes them to checkPropertyIsNull, binds them by position into a prepared
 * statement built from one of the SQL constants, and reports the outcome to the supplied
 * QueryHandler. Every statement except the unfiltered read picks rows by HDT_BTH_JOB_ID.
 * LAST_UPD_TS is set by the database with CURRENT_TIMESTAMP, and the last-update user falls back
 * to getLastUpdateUserID() when the input omits it. Every method wraps SQLException in
 * QueryException or InsertException and closes its statement in a finally block through closeAll.
 */
package com.lanladex.hr.ae.dao.crude.oracle.payroll;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * This class has CRUD operations for HdtPkCert Report.
 *
 */
public class HdtPkCertificationReport extends AnnotatedQuery {

	/**
	 * Only five placeholders are used: job id, user, report date, fiscal year, fiscal week.
	 * LAST_UPD_TS takes CURRENT_TIMESTAMP, so bind indexes 1 to 5 skip that column.
	 */
	public static final String INSERT_HDT_PKCERT_RPT_SQL = "INSERT INTO "
		+ "HDT_PKCERT_RPT ( HDT_BTH_JOB_ID," + "   LAST_UPD_SYSUSR_ID,"
		+ "   LAST_UPD_TS," + "   BTH_JOB_RPT_DT," + "   FSCL_YR,"
		+ "   FSCL_WK_NBR" + " ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ? )";
	/**
	 * There is no WHERE clause here. readHdtPkCertificationReport appends one only when
	 * hdtBatchJobId is supplied.
	 */
	public static final String SELECT_HDT_PKCERT_RPT_SQL = "SELECT "
		+ "HDT_BTH_JOB_ID," + "  LAST_UPD_SYSUSR_ID," + "  LAST_UPD_TS,"
		+ "  BTH_JOB_RPT_DT," + "  FSCL_YR," + "  FSCL_WK_NBR"
		+ " FROM HDT_PKCERT_RPT ";
	/**
	 * The job id placeholder comes after the four SET placeholders, so it is bound at index 5
	 * while the SET values take indexes 1 to 4.
	 */
	public static final String UPDATE_HDT_PKCERT_RPT_SQL = "UPDATE "
		+ "HDT_PKCERT_RPT SET " + "LAST_UPD_SYSUSR_ID = ?,"
		+ "  LAST_UPD_TS = CURRENT_TIMESTAMP," + "  BTH_JOB_RPT_DT = ?,"
		+ "  FSCL_YR = ?," + "  FSCL_WK_NBR = ?"
		+ " WHERE HDT_BTH_JOB_ID = ?";
	/**
	 * This single-placeholder statement deletes every row whose HDT_BTH_JOB_ID equals the bound
	 * value.
	 */
	public static final String DELETE_HDT_PKCERT_RPT_SQL = "DELETE FROM "
		+ "HDT_PKCERT_RPT" + " WHERE HDT_BTH_JOB_ID = ?";
	/**
	 * The selected constant 'Y' is never read. The caller only tests whether a row comes back at
	 * all.
	 */
	public static final String EXISTENCE_HDT_PKCERT_RPT_SQL = "SELECT "
		+ "'Y' EXIST" + " FROM HDT_PKCERT_RPT"
		+ " WHERE HDT_BTH_JOB_ID = ? ";

	/**
	 * The method is used to create Hdt Pkcert Report information.
	 *
	 * @param daoConn DAO Connection.
	 * @param queryHandler Query Handler.
	 * @param conn SQL Connection Object.
	 * @param inputs Properties.
	 * @param outputColumnMap output Columns.
	 * @throws QueryException DeQuest Query Exception
	 */
	@QuerySelector(name = "createHdtPkCertificationReport", operation = QueryMethod.insertObject)
	@InputQueryParams( {
		// The optional flag on lastUpdateSystemUserId matches the containsName tests in the body.
		// The other four values are always read and bound.
		@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
		@QueryParam(name = "batchJobReportDate", type = ParamType.TIMESTAMP),
		@QueryParam(name = "fiscalYear", type = ParamType.BIGDECIMAL),
		@QueryParam(name = "fiscalWeekNumber", type = ParamType.BIGDECIMAL)})
		@QueryDescription("This selector inserts  Hdt Pkcert Report information ")
	@QuerySQL("INSERT_HDT_PKCERT_RPT_SQL")
	public void createHdtPkCertificationReport(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// All required values go through checkPropertyIsNull before prepareStatement, so the
			// checks come before any statement exists.
			checkPropertyIsNull("hdtBatchJobId", properties
					.getBigDecimal("hdtBatchJobId"));
			// The user id is checked only when its name is present. An absent name skips the check
			// and takes the getLastUpdateUserID() fallback at bind time, while a present but null
			// value still reaches checkPropertyIsNull.
			if (properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties
						.getString("lastUpdateSystemUserId"));
			}
			checkPropertyIsNull("batchJobReportDate", properties
					.getTimestamp("batchJobReportDate"));
			checkPropertyIsNull("fiscalYear", properties
					.getBigDecimal("fiscalYear"));
			checkPropertyIsNull("fiscalWeekNumber", properties
					.getBigDecimal("fiscalWeekNumber"));

			// The bind indexes follow the column order of INSERT_HDT_PKCERT_RPT_SQL. Reordering
			// either side without the other would store values in the wrong columns.
			ps = conn.prepareStatement(INSERT_HDT_PKCERT_RPT_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			if (properties.containsName("lastUpdateSystemUserId")) {
				ps.setString(2, properties.getString("lastUpdateSystemUserId"));
			} else {
				// When no user id is supplied, the value from getLastUpdateUserID() is stored as
				// LAST_UPD_SYSUSR_ID.
				ps.setString(2, getLastUpdateUserID());
			}
			ps.setTimestamp(3, properties.getTimestamp("batchJobReportDate"));
			ps.setBigDecimal(4, properties.getBigDecimal("fiscalYear"));
			ps.setBigDecimal(5, properties.getBigDecimal("fiscalWeekNumber"));

			// The affected-row count from executeUpdate is passed on to insertComplete with a null
			// first argument and a success flag of true.
			int rows = ps.executeUpdate();
			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Only error code 1 (unique constraint) is raised as InsertException. Every other SQL
			// error becomes a plain QueryException.
			if (sqle.getErrorCode() == 1) {
				throw new InsertException(sqle.getMessage(), sqle);
			}
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Clean up
			closeAll(null, ps, null);
		}
	}

	/**
	 * The method is used to read Hdt Pkcert Report information.
	 *
	 * @param daoConn DAO Connection.
	 * @param queryHandler QueryHandler.
	 * @param conn SQL Connection Object.
	 * @param inputs Properties.
	 * @param outputColumnMap output Columns.
	 * @throws QueryException DeQuest Query Exception
	 */
	@QuerySelector(name = "readHdtPkCertificationReport", operation = QueryMethod.getResult)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, optional = true)})
	@OutputQueryParams( {
		@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
		@QueryParam(name = "batchJobReportDate", type = ParamType.TIMESTAMP),
		@QueryParam(name = "fiscalYear", type = ParamType.BIGDECIMAL),
		@QueryParam(name = "fiscalWeekNumber", type = ParamType.BIGDECIMAL)})
		@ColMap( {
			@Mapping(name = "hdtBatchJobId", column = "HDT_BTH_JOB_ID"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "batchJobReportDate", column = "BTH_JOB_RPT_DT"),
			@Mapping(name = "fiscalYear", column = "FSCL_YR"),
			@Mapping(name = "fiscalWeekNumber", column = "FSCL_WK_NBR")})
			@QueryDescription("This selector will read Hdt Pkcert Report information for"
					+ " the given inputs ")
	@QuerySQL("SELECT_HDT_PKCERT_RPT_SQL")
	public void readHdtPkCertificationReport(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// These start as null so that closeAll in the finally block can tell which resources were
		// actually opened.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// The builder starts from the unfiltered SELECT. Without an hdtBatchJobId input, the query
		// reads every row of the table.
		StringBuilder query = new StringBuilder(SELECT_HDT_PKCERT_RPT_SQL);
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The same containsName test decides both the appended WHERE text and, below, the
			// binding. The two must stay in step, or the statement would have an unbound
			// placeholder or a bind at an index that does not exist.
			if (properties.containsName("hdtBatchJobId")) {
				checkPropertyIsNull("hdtBatchJobId", properties
						.getBigDecimal("hdtBatchJobId"));
				query.append(" WHERE HDT_BTH_JOB_ID = ? ");
			}
			ps = conn.prepareStatement(query.toString());
			if (properties.containsName("hdtBatchJobId")) {
				ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			}
			// ps and rs stay open past this point; only the finally block releases them.
			rs = ps.executeQuery();
			// The stream wraps the live ResultSet with outputColumnMap. closeAll runs only after
			// handleResults returns, so the handler reads rows while rs is still open.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Clean up
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * The method is used to update Hdt Pkcert Report information.
	 *
	 * @param daoConn DAO Connection.
	 * @param queryHandler QueryHandler.
	 * @param conn SQL Connection Object.
	 * @param inputs Properties.
	 * @param outputColumnMap output Columns.
	 * @throws QueryException DeQuest Query Exception
	 */
	@QuerySelector(name = "updateHdtPkCertificationReport", operation = QueryMethod.updateObject)
	@InputQueryParams( {
		@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, whereInput = true),
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
		@QueryParam(name = "batchJobReportDate", type = ParamType.TIMESTAMP),
		@QueryParam(name = "fiscalYear", type = ParamType.BIGDECIMAL),
		@QueryParam(name = "fiscalWeekNumber", type = ParamType.BIGDECIMAL)})
		@QueryDescription("This selector update  Hdt Pkcert Report information ")
	@QuerySQL("UPDATE_HDT_PKCERT_RPT_SQL")
	public void updateHdtPkCertificationReport(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// Validation below follows the same pattern as the insert, except that hdtBatchJobId is
		// checked last, matching its last position in the statement.
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// As in the insert, a missing user id name is allowed and replaced by
			// getLastUpdateUserID() when binding index 1.
			if (properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties
						.getString("lastUpdateSystemUserId"));
			}
			checkPropertyIsNull("batchJobReportDate", properties
					.getTimestamp("batchJobReportDate"));
			checkPropertyIsNull("fiscalYear", properties
					.getBigDecimal("fiscalYear"));
			checkPropertyIsNull("fiscalWeekNumber", properties
					.getBigDecimal("fiscalWeekNumber"));
			checkPropertyIsNull("hdtBatchJobId", properties
					.getBigDecimal("hdtBatchJobId"));

			// Binds 1 to 4 fill the SET list in order (user, report date, fiscal year, fiscal
			// week). Bind 5 fills the WHERE job id.
			ps = conn.prepareStatement(UPDATE_HDT_PKCERT_RPT_SQL);
			if (properties.containsName("lastUpdateSystemUserId")) {
				ps.setString(1, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(1, getLastUpdateUserID());
			}
			ps.setTimestamp(2, properties.getTimestamp("batchJobReportDate"));
			ps.setBigDecimal(3, properties.getBigDecimal("fiscalYear"));
			ps.setBigDecimal(4, properties.getBigDecimal("fiscalWeekNumber"));
			ps.setBigDecimal(5, properties.getBigDecimal("hdtBatchJobId"));

			// For example, with hdtBatchJobId 42 and no matching row, rows is 0.
			int rows = ps.executeUpdate();

			// A zero count raises UpdateException. That exception is not a caught SQLException, so
			// it skips the catch block, and updateComplete is reached only when at least one row
			// changed.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Clean up
			closeAll(null, ps, null);
		}
	}

	/**
	 * The method is used to delete Hdt Pkcert Report information.
	 *
	 * @param daoConn DAO Connection.
	 * @param queryHandler QueryHandler.
	 * @param conn SQL Connection Object.
	 * @param inputs Properties.
	 * @param outputColumnMap Output Columns.
	 * @throws QueryException DeQuest Query Exception
	 */
	@QuerySelector(name = "deleteHdtPkCertificationReport", operation = QueryMethod.deleteObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL)})
	@QueryDescription("This selector will delete  Hdt Pkcert Report information ")
	@QuerySQL("DELETE_HDT_PKCERT_RPT_SQL")
	public void deleteHdtPkCertificationReport(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The delete needs only hdtBatchJobId. Any other inputs are ignored.
			checkPropertyIsNull("hdtBatchJobId", properties
					.getBigDecimal("hdtBatchJobId"));
			ps = conn.prepareStatement(DELETE_HDT_PKCERT_RPT_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			// Unlike the update, a zero count is not treated as an error. deleteComplete simply
			// receives rows equal to 0.
			int rows = ps.executeUpdate();

			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Clean up
			closeAll(null, ps, null);
		}
	}

	/**
	 * This selector checks if a Hdt Pkcert Report informations exists or not.
	 *
	 * @param daoConn DAO Connection.
	 * @param queryHandler Query Handler.
	 * @param conn SQL Connection Object.
	 * @param inputs Properties.
	 * @param outputColumnMap output Columns.
	 * @throws QueryException Query Exception
	 */
	@QuerySelector(name = "readHdtPkCertificationReportForExistence", operation = QueryMethod.getObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL)})
	@OutputTarget( { @QueryParam(name = "existence", type = ParamType.BOOLEAN)})
	@UsesTarget
	@QueryDescription("This selector will check whether Hdt Pkcert Report information exist or not" + "  ")
	@QuerySQL("EXISTENCE_HDT_PKCERT_RPT_SQL")
	public void readHdtPkCertificationReportForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// No ResultsStream is built here, so closeAll receives null in that position.
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The job id is required here, unlike in the read method, so the existence query
			// always has its single placeholder bound.
			checkPropertyIsNull("hdtBatchJobId", properties
					.getBigDecimal("hdtBatchJobId"));
			ps = conn.prepareStatement(EXISTENCE_HDT_PKCERT_RPT_SQL);
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));

			// exists stays false unless the query returns a row. rs.next() is called once, so one
			// matching row or several both give true. For example, job id 42 with a stored row
			// yields true, and with no row yields false.
			boolean exists = false;
			rs = ps.executeQuery();
			if (rs.next()) {
				exists = true;
			}
			// The Boolean result goes to handleObject rather than through a ResultsStream. This
			// matches the BOOLEAN "existence" output target declared for this selector.
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Clean up
			closeAll(rs, ps, null);
		}
	}
}
