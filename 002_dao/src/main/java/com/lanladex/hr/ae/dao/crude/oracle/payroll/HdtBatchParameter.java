/*
 * Provides create, read, update, delete and existence-check operations on HDT_BTH_PARM rows, each
 * row keyed by its parameter name. Every selector method takes the same five arguments, reads its
 * inputs from the Inputs name-value stream, rejects missing required names with
 * checkPropertyIsNull, binds and runs one prepared statement, then reports the outcome to the
 * QueryHandler. Statement resources are released in a finally block. Each SQLException is
 * rewrapped as a QueryException, except that the insert turns vendor code 1 into an
 * InsertException. Insert and update stamp LAST_UPD_TS with CURRENT_TIMESTAMP and choose the user
 * id by the same rule.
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
import java.sql.Types;

/**
 * The helpers called on this (outputDebugDetails, checkPropertyIsNull, setValueOrNull, closeAll,
 * getLastUpdateUserID) are not defined here, so they come from AnnotatedQuery or its ancestors.
 */
public class HdtBatchParameter extends AnnotatedQuery {
	/**
	 * Five columns but four placeholders, since the database fills LAST_UPD_TS. Bind order is
	 * name, user id, data type name, value.
	 */
	public static final String INSERT_HDT_BTH_PARM_SQL = "INSERT INTO HDT_BTH_PARM ("
			+ " HDT_BTH_PARM_NM,"
			+ "   LAST_UPD_SYSUSR_ID,"
			+ "   LAST_UPD_TS,"
			+ "   HDT_BTH_PARM_DATYP_NM,"
			+ "   HDT_BTH_PARM_VAL"
			+ " ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ? )";

	public static final String SELECT_HDT_BTH_PARM_SQL = "SELECT "
			+ "LAST_UPD_SYSUSR_ID, " + " LAST_UPD_TS, "
			+ " HDT_BTH_PARM_DATYP_NM, " + " HDT_BTH_PARM_VAL "
			+ "FROM HDT_BTH_PARM " + "WHERE HDT_BTH_PARM_NM = ? ";

	/**
	 * The key comes last here, at placeholder 4, after user id, data type name and value, which is
	 * the reverse of the insert where the name is bound first.
	 */
	public static final String UPDATE_HDT_BTH_PARM_SQL = "UPDATE HDT_BTH_PARM SET "
			+ "LAST_UPD_SYSUSR_ID = ?, "
			+ " LAST_UPD_TS = CURRENT_TIMESTAMP, "
			+ " HDT_BTH_PARM_DATYP_NM = ?, "
			+ " HDT_BTH_PARM_VAL = ? "
			+ "WHERE HDT_BTH_PARM_NM = ?";
	/**
	 * Deletes by name only; the row count is not checked against any expected value.
	 */
	public static final String DELETE_HDT_BTH_PARM_SQL = "DELETE FROM HDT_BTH_PARM WHERE HDT_BTH_PARM_NM = ?";
	
	/**
	 * Selects a constant rather than row data, so only whether a row exists matters to
	 * readHdtBatchParameterForExistence.
	 */
	public static final String EXISTENCE_HDT_BTH_PARM_SQL = "SELECT 'Y' EXIST FROM HDT_BTH_PARM WHERE HDT_BTH_PARM_NM = ? ";
	@QuerySelector(name = "createHdtBatchParameter", operation = QueryMethod.insertObject)
	@InputQueryParams({
			// Only name and value are enforced in the method body; the user id is optional and the
			// data type name may be null.
			@QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "hdtBatchParameterDatypName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hdtBatchParameterValue", type = ParamType.STRING) })
	@QueryDescription("This selector inserts Hdt Batch Parameter information ")
	@QuerySQL("INSERT_HDT_BTH_PARM_SQL")
	public void createHdtBatchParameter(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// Both required values are checked before the statement is prepared, so bad input
			// fails without opening a statement.
			checkPropertyIsNull("hdtBatchParameterName", properties.getString("hdtBatchParameterName"));
			checkPropertyIsNull("hdtBatchParameterValue", properties.getString("hdtBatchParameterValue"));

			ps = conn.prepareStatement(INSERT_HDT_BTH_PARM_SQL);
			ps.setString(1, properties.getString("hdtBatchParameterName"));
			// The input user id is used only when the inherited id equals "unknown" in any letter
			// case and the input contains that name; it must then be non-null. With any other
			// inherited id the input is ignored even if supplied.
			if ("unknown".equalsIgnoreCase(this.getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId",properties.getString("lastUpdateSystemUserId"));
				ps.setString(2, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(2, this.getLastUpdateUserID());
			}
			// The data type name may be null, so it is bound through setValueOrNull with
			// Types.VARCHAR instead of setString.
			setValueOrNull(ps, 3, properties.getString("hdtBatchParameterDatypName") ,Types.VARCHAR ) ;
			ps.setString(4, properties.getString("hdtBatchParameterValue"));

			// The affected row count is passed to insertComplete unchanged.
			int rows = ps.executeUpdate();

			// Notify query Handler with success status.
			queryHandler.insertComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			// Only vendor error code 1 becomes an InsertException. Every other SQL failure is
			// reported as a QueryException.
			if (sqle.getErrorCode() == 1) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			// Only a statement was opened, so the result set and stream slots are passed as null.
			this.closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "readHdtBatchParameter", operation = QueryMethod.getResult)
	@InputQueryParams(@QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING))
	@OutputQueryParams({
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "hdtBatchParameterDatypName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hdtBatchParameterValue", type = ParamType.STRING) })
	@ColMap({
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "hdtBatchParameterDatypName", column = "HDT_BTH_PARM_DATYP_NM"),
			@Mapping(name = "hdtBatchParameterValue", column = "HDT_BTH_PARM_VAL") })
	@QueryDescription("This selector will read Hdt Batch Parameter information for the given inputs ")
	@QuerySQL("SELECT_HDT_BTH_PARM_SQL")
	public void readHdtBatchParameter(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// All three are handed to closeAll in finally after handleResults returns, so the handler
		// gets to read the rows only during that call.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("hdtBatchParameterName",properties.getString("hdtBatchParameterName"));
			ps = conn.prepareStatement(SELECT_HDT_BTH_PARM_SQL);
			ps.setString(1, properties.getString("hdtBatchParameterName"));
			rs = ps.executeQuery();
			// A name with no row gives a result set with no rows rather than an error.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			this.closeAll(rs, ps, resultsStream);
		}

	}

	/**
	 * The name is marked whereInput because it is the WHERE key and is not a column being changed.
	 */
	@QuerySelector(name = "updateHdtBatchParameter", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "hdtBatchParameterDatypName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hdtBatchParameterValue", type = ParamType.STRING) })
	@QueryDescription("This selector update  Hdt Batch Parameter information ")
	@QuerySQL("UPDATE_HDT_BTH_PARM_SQL")
	public void updateHdtBatchParameter(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// The value is checked before the name, so when both are missing the error reports the
			// value.
			checkPropertyIsNull("hdtBatchParameterValue", properties.getString("hdtBatchParameterValue"));
			checkPropertyIsNull("hdtBatchParameterName", properties.getString("hdtBatchParameterName"));
			ps = conn.prepareStatement(UPDATE_HDT_BTH_PARM_SQL);
			// Applies the same user-id rule as createHdtBatchParameter, here bound to placeholder
			// 1.
			if ("unknown".equalsIgnoreCase(this.getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId",properties.getString("lastUpdateSystemUserId"));
				ps.setString(1, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(1, this.getLastUpdateUserID());
			}
			setValueOrNull(ps, 2, properties.getString("hdtBatchParameterDatypName") ,Types.VARCHAR ) ;
			ps.setString(3, properties.getString("hdtBatchParameterValue"));
			// The name fills the WHERE placeholder, which is the last one in the statement.
			ps.setString(4, properties.getString("hdtBatchParameterName"));

			int rows = ps.executeUpdate();
			// A name with no row raises UpdateException rather than reporting success, so
			// updateComplete is reached only when at least one row changed.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			// Notify query Handler with success status.
			queryHandler.updateComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			this.closeAll(null, ps, null);
		}
	}

	@QuerySelector(name = "deleteHdtBatchParameter", operation = QueryMethod.deleteObject)
	@InputQueryParams(@QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING))
	@QueryDescription("This selector will delete Hdt Batch Parameter information ")
	@QuerySQL("DELETE_HDT_BTH_PARM_SQL")
	public void deleteHdtBatchParameter(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("hdtBatchParameterName", properties.getString("hdtBatchParameterName"));
			ps = conn.prepareStatement(DELETE_HDT_BTH_PARM_SQL);
			ps.setString(1, properties.getString("hdtBatchParameterName"));
			// Unlike the update, zero deleted rows is not treated as an error. The count, possibly
			// 0, goes to deleteComplete.
			int rows = ps.executeUpdate();
			// Notify query Handler with success status.
			queryHandler.deleteComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			this.closeAll(null, ps, null);
		}
	}
	
	/**
	 * Returns a single boolean through handleObject rather than a results stream.
	 */
	@QuerySelector(name = "readHdtBatchParameterForExistence", operation = QueryMethod.getObject)	
	@InputQueryParams(@QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING))
	@OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector will check whether Hdt Batch Parameter  information exist or not  ")
	@QuerySQL("EXISTENCE_HDT_BTH_PARM_SQL")
	public void readHdtBatchParameterForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("hdtBatchParameterName", properties.getString("hdtBatchParameterName"));
			ps = conn.prepareStatement(EXISTENCE_HDT_BTH_PARM_SQL);
			ps.setString(1, properties.getString("hdtBatchParameterName"));
			boolean exists=false;
			rs = ps.executeQuery();
			// Only the first row is checked. Any row gives true and no row gives false, and the
			// selected 'Y' is never read.
			if (rs.next()) {
				exists= true;
			}
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// No ResultsStream is built here, so only the result set and the statement are passed
			// to closeAll.
			this.closeAll(rs, ps, null);
		}
	}

}
