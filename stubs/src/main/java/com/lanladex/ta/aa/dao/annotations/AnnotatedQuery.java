/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The base of every query class: the helpers that its selectors call.
 */
public abstract class AnnotatedQuery {

	/**
	 * Writes the inputs to standard error when debugging is on for the connection.
	 */
	protected void outputDebugDetails(DAOConnection daoConn, Inputs inputs) {
		if (isDebugging(daoConn, inputs)) {
			System.err.println(getClass().getSimpleName() + ": " + inputs);
		}
	}

	protected boolean isDebugging(DAOConnection daoConn, Inputs inputs) {
		return daoConn != null && daoConn.isDebugging();
	}

	/**
	 * @throws ValidationException naming the property when the value is null
	 */
	protected void checkPropertyIsNull(String name, Object value) throws ValidationException {
		if (value == null) {
			throw new ValidationException(name + " must not be null", name);
		}
	}

	/**
	 * Closes whichever of the three is not null; never the connection.
	 */
	protected void closeAll(ResultSet rs, Statement statement, ResultsStream stream) {
		for (AutoCloseable closeable : new AutoCloseable[] {stream, rs, statement}) {
			try {
				if (closeable != null) {
					closeable.close();
				}
			} catch (Exception e) {
				// Closing is best effort; the selector's outcome is already decided.
			}
		}
	}

	/**
	 * @return the user of the connection running the selector, or "unknown" when there is none
	 */
	protected String getLastUpdateUserID() {
		DAOConnection running = DAOConnection.running();
		return running == null || running.getUserId() == null ? "unknown" : running.getUserId();
	}

	/**
	 * Binds the value with the given SQL type, or a null of that type.
	 */
	protected void setValueOrNull(PreparedStatement ps, int index, Object value, int sqlType,
		int... extra) throws SQLException {
		if (value == null) {
			ps.setNull(index, sqlType);
		} else {
			ps.setObject(index, value, sqlType);
		}
	}

	/**
	 * @return the driver name from the connection's metadata, or null when it can't be read
	 */
	protected static String getJDBCDriverName(Connection conn) {
		try {
			return conn.getMetaData().getDriverName();
		} catch (SQLException e) {
			return null;
		}
	}
}
