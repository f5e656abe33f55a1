/*
 * Performs create, read, update, delete and existence checks on HDT_BTH_JOB_DATA rows, each keyed
 * by a job id and a sequence number. Each public method is an annotated selector that takes the
 * connection and inputs and reads its values from the inputs' NVStream. It passes the required
 * keys to checkPropertyIsNull, binds parameters by position into a prepared statement and executes
 * it. The outcome goes to a QueryHandler callback instead of a return value. SQL errors are
 * rethrown as QueryException or InsertException, and statements and result sets are released in
 * finally through closeAll.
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
 * Every selector below depends on helpers inherited from AnnotatedQuery: outputDebugDetails,
 * checkPropertyIsNull and closeAll, plus getLastUpdateUserID for insert and update.
 */
public class HdtBatchJobData extends AnnotatedQuery {

	/**
	 * The four placeholders are bound in the order job id, sequence number, user id, data value.
	 * LAST_UPD_TS is set by the database's CURRENT_TIMESTAMP and never by the caller.
	 */
	public static final String INSERT_HDT_BTH_JOB_DATA_SQL = "INSERT INTO HDT_BTH_JOB_DATA"
			+ " ( HDT_BTH_JOB_ID,"
			+ "   SEQ_NBR,"
			+ "   LAST_UPD_SYSUSR_ID,"
			+ "   LAST_UPD_TS,"
			+ "   HDT_BTH_JOB_DATA_VAL"
			+ " )"
			+ " VALUES"
			+ " ( ?, ?, ?, CURRENT_TIMESTAMP, ? )";

	/**
	 * The output names of readHdtBatchJobData map to these column names through its ColMap
	 * annotation, so renaming a column here means changing that mapping too.
	 */
	public static final String SELECT_HDT_BTH_JOB_DATA_SQL = "SELECT "
			+ "LAST_UPD_SYSUSR_ID, "
			+ " LAST_UPD_TS, "
			+ " HDT_BTH_JOB_DATA_VAL"
			+ " FROM HDT_BTH_JOB_DATA"
			+ " WHERE HDT_BTH_JOB_ID = ? "
			+ " AND SEQ_NBR = ? ";

	/**
	 * The placeholder order differs from the insert: user id and data value come first, and the
	 * two key values fill the WHERE clause as parameters 3 and 4.
	 */
	public static final String UPDATE_HDT_BTH_JOB_DATA_SQL = "UPDATE HDT_BTH_JOB_DATA SET "
			+ "LAST_UPD_SYSUSR_ID = ?, "
			+ " LAST_UPD_TS = CURRENT_TIMESTAMP, "
			+ " HDT_BTH_JOB_DATA_VAL = ?"
			+ " WHERE HDT_BTH_JOB_ID = ? "
			+ " AND SEQ_NBR = ?";

	public static final String DELETE_HDT_BTH_JOB_DATA_SQL = "DELETE FROM HDT_BTH_JOB_DATA"
			+ " WHERE HDT_BTH_JOB_ID = ? AND SEQ_NBR = ?";

	/**
	 * Selects a constant, so the existence selector only learns whether a matching row came back.
	 */
	public static final String EXISTENCE_HDT_BTH_JOB_DATA_SQL = "SELECT 'Y' EXIST"
			+ " FROM HDT_BTH_JOB_DATA"
			+ " WHERE HDT_BTH_JOB_ID = ? AND SEQ_NBR = ? ";

	/**
	 * The input names declared here must match the keys read from the NVStream below. The length
	 * is declared INT because setBinaryStream takes it as an int.
	 */
	@QuerySelector(name = "createHdtBatchJobData", operation = QueryMethod.insertObject)
	@InputQueryParams({ 
			@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL), 
			@QueryParam(name = "sequenceNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true), 
			@QueryParam(name = "hdtBatchJobDataValue", type = ParamType.BINARYSTREAM), 
			@QueryParam(name = "hdtBatchJobDataValueLength", type = ParamType.INT) 
	})
	@QueryDescription("This selector inserts Hdt Batch Job Data information ")
	@QuerySQL("INSERT_HDT_BTH_JOB_DATA_SQL")
	public void createHdtBatchJobData(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap)
			throws QueryException {

		// Declared outside the try so that finally can close it, and it is still null if a check
		// fails before the statement is prepared.
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			
			final NVStream properties = inputs.getNVStream();

			// The three required inputs are checked before any statement is prepared. The optional
			// user id is checked only in the branch that uses it, and the length is never checked.
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("sequenceNumber", properties.getBigDecimal("sequenceNumber"));
			checkPropertyIsNull("hdtBatchJobDataValue", properties.getBinaryStream("hdtBatchJobDataValue"));

			ps = conn.prepareStatement(INSERT_HDT_BTH_JOB_DATA_SQL);

			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setBigDecimal(2, properties.getBigDecimal("sequenceNumber"));

			// The input user id is used only when getLastUpdateUserID returns "unknown" in any
			// letter case (for example "UNKNOWN") and the inputs contain the key. If it returns
			// "unknown" but the key is absent, the literal "unknown" is written.
			if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId",
						properties.getString("lastUpdateSystemUserId"));
				ps.setString(3, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(3, getLastUpdateUserID());
			}

			// JDBC reads the given number of bytes from the stream, so the length input has to
			// agree with the stream's actual content.
			ps.setBinaryStream(4, properties.getBinaryStream("hdtBatchJobDataValue"),
					properties.getInt("hdtBatchJobDataValueLength"));

			final int rows = ps.executeUpdate();
			// The affected row count is passed to the handler and nothing is returned to the
			// caller.
			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Only vendor error code 1 becomes an InsertException. Every other SQL error becomes
			// a plain QueryException, so callers that tell these apart depend on this exact code.
			if (sqle.getErrorCode() == 1)
				throw new InsertException(sqle.getMessage(), sqle);
			else
				throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Insert has neither a result set nor a results stream, so only the statement is
			// passed.
			closeAll(null, ps, null);
		}

	}

	/**
	 * A read selector with no object target: results reach the handler as a stream of rows whose
	 * columns are renamed by the ColMap below.
	 */
	@QuerySelector(name = "readHdtBatchJobData", operation = QueryMethod.getResult)
	@InputQueryParams({ 
			@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL), 
			@QueryParam(name = "sequenceNumber", type = ParamType.BIGDECIMAL) 
	})
	@OutputQueryParams({
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "hdtBatchJobDataValue", type = ParamType.BINARYSTREAM)
	})
	@ColMap({ 
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "hdtBatchJobDataValue", column = "HDT_BTH_JOB_DATA_VAL") 
	})
	@QueryDescription("This selector will read Hdt Batch Job Data information for the given inputs ")
	@QuerySQL("SELECT_HDT_BTH_JOB_DATA_SQL")
	public void readHdtBatchJobData(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap)
			throws QueryException {

		// All three resources start as null so that finally can close whichever of them were
		// actually opened.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			final NVStream properties = inputs.getNVStream();

			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("sequenceNumber", properties.getBigDecimal("sequenceNumber"));

			ps = conn.prepareStatement(SELECT_HDT_BTH_JOB_DATA_SQL);

			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setBigDecimal(2, properties.getBigDecimal("sequenceNumber"));

			rs = ps.executeQuery();

			// The handler has to consume the rows inside handleResults, because finally closes the
			// stream, result set and statement as soon as the handler returns. No match gives an
			// empty stream, not an error.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Close the results stream, result set and statement
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * whereInput marks the two key parameters that select the row; the other inputs are the values
	 * being written.
	 */
	@QuerySelector(name = "updateHdtBatchJobData", operation = QueryMethod.updateObject)
	@InputQueryParams({
			@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "sequenceNumber", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "hdtBatchJobDataValue", type = ParamType.BINARYSTREAM),
			@QueryParam(name = "hdtBatchJobDataValueLength", type = ParamType.INT)
	})
	@QueryDescription("This selector update Hdt Batch Job Data information ")
	@QuerySQL("UPDATE_HDT_BTH_JOB_DATA_SQL")
	public void updateHdtBatchJobData(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap)
			throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			final NVStream properties = inputs.getNVStream();

			// The data value is checked first here, unlike in the insert, so with several missing
			// inputs the data value is the one reported.
			checkPropertyIsNull("hdtBatchJobDataValue", properties.getBinaryStream("hdtBatchJobDataValue"));
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("sequenceNumber", properties.getBigDecimal("sequenceNumber"));

			ps = conn.prepareStatement(UPDATE_HDT_BTH_JOB_DATA_SQL);

			// The same user id rule as the insert applies, but the value is bound at parameter 1.
			if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId",
						properties.getString("lastUpdateSystemUserId"));
				ps.setString(1, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(1, getLastUpdateUserID());
			}

			ps.setBinaryStream(2, properties.getBinaryStream("hdtBatchJobDataValue"),
					properties.getInt("hdtBatchJobDataValueLength"));

			// The keys are bound last so they fill the WHERE placeholders 3 and 4.
			ps.setBigDecimal(3, properties.getBigDecimal("hdtBatchJobId"));
			ps.setBigDecimal(4, properties.getBigDecimal("sequenceNumber"));

			final int rows = ps.executeUpdate();
			// Zero rows means no row matched the key pair. The UpdateException is thrown instead
			// of calling updateComplete, and it is not caught below because the catch handles only
			// SQLException.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			} else {
				queryHandler.updateComplete(null, true, rows, this, inputs);
			}
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}

	}

	@QuerySelector(name = "deleteHdtBatchJobData", operation = QueryMethod.deleteObject)
	@InputQueryParams({
			@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "sequenceNumber", type = ParamType.BIGDECIMAL)
	})
	@QueryDescription("This selector will delete  Hdt Batch Job Data information ")
	@QuerySQL("DELETE_HDT_BTH_JOB_DATA_SQL")
	public void deleteHdtBatchJobData(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap)
			throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			final NVStream properties = inputs.getNVStream();

			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("sequenceNumber", properties.getBigDecimal("sequenceNumber"));

			ps = conn.prepareStatement(DELETE_HDT_BTH_JOB_DATA_SQL);

			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setBigDecimal(2, properties.getBigDecimal("sequenceNumber"));

			// Unlike the update, a delete that matches nothing is not an error: a count of 0 is
			// passed to deleteComplete.
			final int rows = ps.executeUpdate();
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}

	}

	/**
	 * Reports a single boolean through the OutputTarget named existence instead of streaming rows.
	 */
	@QuerySelector(name = "readHdtBatchJobDataForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({
			@QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "sequenceNumber", type = ParamType.BIGDECIMAL)
	})
	@OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector will check whether Hdt Batch Job Data  information exist or not  ")
	@QuerySQL("EXISTENCE_HDT_BTH_JOB_DATA_SQL")
	public void readHdtBatchJobDataForExistence(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap)
			throws QueryException {
		ResultSet rs = null; // Although we don't actually read anything from
		// the ResultSet, we still gotta close it!
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);

			final NVStream properties = inputs.getNVStream();

			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("sequenceNumber", properties.getBigDecimal("sequenceNumber"));

			ps = conn.prepareStatement(EXISTENCE_HDT_BTH_JOB_DATA_SQL);

			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setBigDecimal(2, properties.getBigDecimal("sequenceNumber"));

			boolean exists = false;

			// Only check to see if you have at least one row
			rs = ps.executeQuery();
			// Calls next only once: any number of matches, one or many, gives true, and no match
			// leaves false.
			if (rs.next()) {
				exists = true;
			}

			// The primitive is autoboxed to Boolean for handleObject, so the handler always
			// receives a non-null value.
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Make sure you close it
			closeAll(rs, ps, null);
		}
	}
}
