/*
 * Provides insert, read, update, delete and existence-check selectors for the HDT_PKCERT_META
 * table. Each public method is bound through its annotations to one of the SQL constants by name
 * and follows the same path: take the NVStream from Inputs, pass the required values to
 * checkPropertyIsNull, bind a PreparedStatement, run it, report the outcome to the QueryHandler,
 * and release JDBC resources with closeAll in a finally block. Insert and update share the same
 * rule for choosing the last-update user id. No instance state is kept between calls; each call
 * prepares and closes its own statement.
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

public class HdtPkCertificationMetadata extends AnnotatedQuery {

	/**
	 * There are five placeholders, bound in this order: id, user, name, level, code; LAST_UPD_TS
	 * is never bound because the database fills it with CURRENT_TIMESTAMP.
	 */
	public static final String INSERT_HDT_PKCERT_META_SQL = "INSERT INTO "
			+ "HDT_PKCERT_META ( PKCERT_ID,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   PKCERT_NM,   TPRTY_AWRD_LVL_NBR,   TPRTY_AWRD_CD_NBR ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ? )";

	/**
	 * There is no WHERE clause here, so run as-is it returns every row; the read selector appends
	 * a key filter only when an id is supplied, and the column order matches the ColMap mappings.
	 */
	public static final String SELECT_HDT_PKCERT_META_SQL = "SELECT "
			+ "LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  PKCERT_NM,  TPRTY_AWRD_LVL_NBR,  TPRTY_AWRD_CD_NBR,  PKCERT_ID "
			+ "FROM HDT_PKCERT_META ";

	/**
	 * The id is the last placeholder (fifth) because it sits in the WHERE clause after the four
	 * SET values; the timestamp again comes from the database.
	 */
	public static final String UPDATE_HDT_PKCERT_META_SQL = "UPDATE "
			+ "HDT_PKCERT_META SET LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  PKCERT_NM = ?,  TPRTY_AWRD_LVL_NBR = ?,  TPRTY_AWRD_CD_NBR = ? "
			+ "WHERE PKCERT_ID = ?";

	public static final String DELETE_HDT_PKCERT_META_SQL = "DELETE FROM "
			+ "HDT_PKCERT_META WHERE PKCERT_ID = ?";

	/**
	 * Each matching row yields the constant 'Y', but callers only test whether any row comes back;
	 * the value itself is never read.
	 */
	public static final String EXISTENCE_HDT_PKCERT_META_SQL = "SELECT "
			+ "'Y' EXIST FROM HDT_PKCERT_META WHERE PKCERT_ID = ? ";

	/**
	 * This is to create a new record in HDT_PKCERT_META table.<br>
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 *             - Any InsertException or QueryException should be wrapped
	 *             into QueryException
	 */
	@QuerySelector(name = "createHdtPkCertificationMetadata", operation = QueryMethod.insertObject)
	@InputQueryParams({
			// lastUpdateSystemUserId is the only optional input; whether it is used depends on the
			// current user id, as decided in the method body.
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL) })
	@QueryDescription("This selector inserts  Hdt Pk Certification Metadata information ")
	@QuerySQL("INSERT_HDT_PKCERT_META_SQL")
	public void createHdtPkCertificationMetadata(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		// This starts as null so the finally block can call closeAll even when prepareStatement
		// itself fails.
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);

			// Get property dictionary from inputs
			NVStream properties = inputs.getNVStream();

			// mandatory properties
			checkPropertyIsNull("pkCertificationId",
					properties.getString("pkCertificationId"));
			checkPropertyIsNull("pkCertificationName",
					properties.getString("pkCertificationName"));
			checkPropertyIsNull("thirdPartyAwardLevelNumber",
					properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			checkPropertyIsNull("thirdPartyAwardCodeNumber",
					properties.getBigDecimal("thirdPartyAwardCodeNumber"));

			ps = conn.prepareStatement(INSERT_HDT_PKCERT_META_SQL);
			// The counter is pre-incremented before every bind, so parameters land at indexes 1 to
			// 5: id=1, user=2, name=3, level=4, code=5, matching the INSERT column list.
			int i = 0;
			ps.setString(++i, properties.getString("pkCertificationId"));
			// The supplied user id is used only when the current user is unknown
			if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {

				checkPropertyIsNull("lastUpdateSystemUserId",
						properties.getString("lastUpdateSystemUserId"));
				ps.setString(++i,
						properties.getString("lastUpdateSystemUserId"));
			} else {

				// When the current user id is anything other than "unknown" (compared
				// case-insensitively, so "UNKNOWN" also counts), a supplied lastUpdateSystemUserId
				// is ignored and the current id is written.
				ps.setString(++i, getLastUpdateUserID());
			}
			ps.setString(++i, properties.getString("pkCertificationName"));
			ps.setBigDecimal(++i,
					properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			ps.setBigDecimal(++i,
					properties.getBigDecimal("thirdPartyAwardCodeNumber"));

			int rows = ps.executeUpdate();

			// The row count from executeUpdate is passed on as-is; the first argument is null
			// because an insert has no result object to return.
			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Only error code 1 is raised as InsertException. Every other SQL error becomes a
			// plain QueryException, with the original kept as cause.
			if (sqle.getErrorCode() == 1) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			// Only the statement is open here, so the result set and stream slots are passed as
			// null.
			closeAll(null, ps, null);
		}
	}

	/**
	 * This is to read/select Hdt Pk Certification Metadata information<br>
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 *             - Any QueryException should be wrapped into QueryException<br>
	 */
	@QuerySelector(name = "readHdtPkCertificationMetadata", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "pkCertificationId", type = ParamType.STRING, optional = true) })
	@OutputQueryParams({
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING) })
	@ColMap({ @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "pkCertificationName", column = "PKCERT_NM"),
			@Mapping(name = "thirdPartyAwardLevelNumber", column = "TPRTY_AWRD_LVL_NBR"),
			@Mapping(name = "thirdPartyAwardCodeNumber", column = "TPRTY_AWRD_CD_NBR"),
			@Mapping(name = "pkCertificationId", column = "PKCERT_ID") })
	@QueryDescription("This selector will read Hdt Pk Certification Metadata information for the given inputs ")
	@QuerySQL("SELECT_HDT_PKCERT_META_SQL")
	public void readHdtPkCertificationMetadata(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// A StringBuilder is used because the WHERE clause is appended only when a key is
		// supplied.
		StringBuilder query = new StringBuilder(SELECT_HDT_PKCERT_META_SQL);
		try {
			outputDebugDetails(daoConn, inputs);

			// Get property dictionary from inputs
			NVStream properties = inputs.getNVStream();

			// optional properties
			if (properties.containsName("pkCertificationId")) {
				// If the pkCertificationId name is present, its value is checked; if the name is
				// absent, no filter is added and every row is read.
				checkPropertyIsNull("pkCertificationId",
						properties.getString("pkCertificationId"));
				// The leading space keeps the clause apart from the base SQL, which already ends
				// in a space, so doubling it is harmless.
				query.append(" WHERE PKCERT_ID = ? ");
			}
			ps = conn.prepareStatement(query.toString());
			int i = 0;
			// This repeats the same containsName test used to build the SQL, which keeps the
			// number of bound values equal to the number of placeholders: zero without an id, one
			// with an id.
			if (properties.containsName("pkCertificationId")) {
				ps.setString(++i, properties.getString("pkCertificationId"));
			}

			rs = ps.executeQuery();
			// The stream wraps the live ResultSet with the caller's column map, so the handler has
			// to consume the results before this method returns, because finally then closes rs,
			// ps and the stream.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * This is to update a existing record in HDT_PKCERT_META table.<br>
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 *             - Any UpdateException or QueryException should be wrapped
	 *             into QueryException
	 */
	@QuerySelector(name = "updateHdtPkCertificationMetadata", operation = QueryMethod.updateObject)
	@InputQueryParams({
			// whereInput marks the id as the filter value rather than a column to set, matching
			// its position in the UPDATE's WHERE clause.
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL) })
	@QueryDescription("This selector update Hdt Pk Certification Metadata information ")
	@QuerySQL("UPDATE_HDT_PKCERT_META_SQL")
	public void updateHdtPkCertificationMetadata(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);

			// Get property dictionary from inputs
			NVStream properties = inputs.getNVStream();

			// mandatory properties
			checkPropertyIsNull("pkCertificationName",
					properties.getString("pkCertificationName"));
			checkPropertyIsNull("thirdPartyAwardLevelNumber",
					properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			checkPropertyIsNull("thirdPartyAwardCodeNumber",
					properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			checkPropertyIsNull("pkCertificationId",
					properties.getString("pkCertificationId"));
			// Binding follows the UPDATE placeholder order: user first, then name, level and code,
			// and the id last.
			ps = conn.prepareStatement(UPDATE_HDT_PKCERT_META_SQL);
			int i = 0;
			// This uses the same user-id rule as the insert: a supplied id is used only when the
			// current user is "unknown".
			if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {

				checkPropertyIsNull("lastUpdateSystemUserId",
						properties.getString("lastUpdateSystemUserId"));
				ps.setString(++i,
						properties.getString("lastUpdateSystemUserId"));
			} else {

				ps.setString(++i, getLastUpdateUserID());
			}
			ps.setString(++i, properties.getString("pkCertificationName"));
			ps.setBigDecimal(++i,
					properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			ps.setBigDecimal(++i,
					properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			// The id is bound at index 5 for the WHERE clause; moving it would shift every SET
			// value.
			ps.setString(++i, properties.getString("pkCertificationId"));
			int rows = ps.executeUpdate();
			// A count of zero means no row had this id, so an UpdateException is raised and
			// updateComplete is not called; for example, an unknown id gives rows=0 and this
			// exception.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			} else {

				queryHandler.updateComplete(null, true, rows, this, inputs);
			}
		} catch (SQLException sqle) {
			// Unlike the insert, no vendor error code is examined; every SQLException becomes a
			// QueryException that keeps the original as its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * This is to delete existing Hdt Pk Certification Metadata information<br>
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 *             - Any QueryException should be wrapped into QueryException<br>
	 */
	@QuerySelector(name = "deleteHdtPkCertificationMetadata", operation = QueryMethod.deleteObject)
	@InputQueryParams({ @QueryParam(name = "pkCertificationId", type = ParamType.STRING) })
	@QueryDescription("This selector will delete  Hdt Pk Certification Metadata information ")
	@QuerySQL("DELETE_HDT_PKCERT_META_SQL")
	public void deleteHdtPkCertificationMetadata(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			checkPropertyIsNull("pkCertificationId",
					properties.getString("pkCertificationId"));

			ps = conn.prepareStatement(DELETE_HDT_PKCERT_META_SQL);
			// There is only one placeholder, so index 1 is set directly without a counter.
			ps.setString(1, properties.getString("pkCertificationId"));
			int rows = ps.executeUpdate();
			// Unlike the update, a delete that matches nothing is not treated as an error: rows=0
			// is passed to deleteComplete with the success flag true.
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}

	}

	/**
	 * This is to check whether Hdt Pk Certification Metadata information
	 * exists.<br>
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 *             - Any QueryException should be wrapped into QueryException<br>
	 */
	@QuerySelector(name = "readHdtPkCertificationMetadataForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({ @QueryParam(name = "pkCertificationId", type = ParamType.STRING) })
	@OutputTarget({ @QueryParam(name = "existence", type = ParamType.BOOLEAN) })
	@UsesTarget
	@QueryDescription("This selector will check whether Hdt Pk Certification Metadata  information exist or not  ")
	@QuerySQL("EXISTENCE_HDT_PKCERT_META_SQL")
	public void readHdtPkCertificationMetadataForExistence(
			DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("pkCertificationId",
					properties.getString("pkCertificationId"));

			ps = conn.prepareStatement(EXISTENCE_HDT_PKCERT_META_SQL);
			ps.setString(1, properties.getString("pkCertificationId"));
			// The result is true when at least one row is returned; with no match, rs.next() is
			// false and false is passed to handleObject.
			boolean exists = false;
			rs = ps.executeQuery();
			if (rs.next()) {
				exists = true;
			}
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// The result set and statement are both closed here; no ResultsStream is created, so
			// that slot is null.
			closeAll(rs, ps, null);
		}

	}
}
