/*
 * Reads rows of HR_HIRE_EVNT_STR filtered by an optional hire event id and an optional store
 * number, and passes them to the framework's QueryHandler. The selector method adds one AND
 * condition for each input that is supplied. It binds the values in the same order, then wraps the
 * ResultSet in a ResultsStream. FlagProcessor is attached to that stream and reads the Y/N flag
 * columns of the same ResultSet. The annotations declare the inputs, outputs and column mappings
 * that the framework works from.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadHumanResourcesHireEventStoreByInputList extends AnnotatedQuery {

	/**
	 * The {0} slot receives the assembled conditions plus any isolation clause. WHERE 1=1 lets
	 * every condition begin with AND, and with no inputs the statement returns every row of the
	 * table.
	 */
	public static final String SQL_TEXT = "SELECT A.HIRE_EVNT_ID   "
			+ ",A.HR_SYS_STR_NBR   " + ",A.CRT_SYSUSR_ID   " + ",A.CRT_TS   "
			+ ",A.LAST_UPD_SYSUSR_ID   " + ",A.LAST_UPD_TS   "
			+ ",A.ACTV_FLG   " + ",A.EVNT_SITE_FLG " + "FROM HR_HIRE_EVNT_STR A "
			+ "WHERE 1=1  \t{0} ";

	// Maps the Y/N flag columns to the boolean outputs activeFlag and eventSiteFlag.
	protected static class FlagProcessor implements ResultsProcessor {

		/**
		 * This is the same ResultSet that the ResultsStream iterates, so the getters read
		 * whichever row is current.
		 */
		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Reports completion once at least one row has been processed, so a rowsProcessed of 1 or
		 * more gives true and 0 gives false.
		 */
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			return (rowsProcessed > 0);
		}

		/**
		 * Only the exact value Y gives true; N, any other text or a SQL NULL gives false. A
		 * SQLException is rethrown as a QueryException with the same message and cause.
		 */
		public boolean getActiveFlag() throws QueryException {
			try {
				return "Y".equals(rs.getString("ACTV_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
		
		/**
		 * Follows the same Y-only rule as getActiveFlag, applied to EVNT_SITE_FLG.
		 */
		public boolean getEventSiteFlag() throws QueryException {
			try {
				return "Y".equals(rs.getString("EVNT_SITE_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}

	}

	/**
	 * Both inputs are optional, but neither may be null when given. Unlike the other six mappings,
	 * activeFlag and eventSiteFlag are mapped to column names that the SELECT list does not
	 * contain.
	 */
	@QuerySelector(name = "readHumanResourcesHireEventStoreByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true) })
	@OutputQueryParams({ @QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
			@QueryParam(name = "eventSiteFlag", type = ParamType.BOOLEAN, allowsNull = false) })
	@ColMap({ @Mapping(name = "hireEventId", column = "HIRE_EVNT_ID"),
			@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "activeFlag", column = "activeFlag"), @Mapping(name = "eventSiteFlag", column = "eventSiteFlag") })
	@QuerySQL("SQL_TEXT")
	@QueryDescription("This selector will read Human Resources Hire Event Store information for the given inputs ")
	public void readHumanResourcesHireEventStoreByInputList(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String whereClause = "";
		// On a DB2 driver this adds WITH UR (uncommitted read); other drivers get an empty string.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// Next JDBC parameter index; it starts at 1 and advances once for each value bound.
		int count = 1;
		Integer hireEventId = null;
		String humanResourcesSystemStoreNumber = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// Unlike the store number, hireEventId gets no null check here.
			if (properties.containsName("hireEventId")) {
				hireEventId = properties.getInt("hireEventId");
				whereClause += " AND A.HIRE_EVNT_ID = ? ";

			}

			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				// The store number is validated against a length limit of 5 before it reaches the
				// SQL.
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				whereClause += " AND A.HR_SYS_STR_NBR = ? ";

			}

			// Appended last so that the isolation clause ends the statement, after all conditions.
			whereClause += isolationLevel;

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] { whereClause }));

			// Binding follows the order in which conditions were appended. With both inputs, hire
			// event id is parameter 1 and store number is 2; with only the store number, it is
			// parameter 1.
			if (hireEventId != null)
				ps.setInt(count++, hireEventId);

			if (humanResourcesSystemStoreNumber != null)
				ps.setString(count++, humanResourcesSystemStoreNumber);

			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			// The handler consumes the stream here, before finally closes the ResultSet that the
			// stream and FlagProcessor read.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);

		} finally {
			// Runs on success and on failure, so the result set, statement and stream are closed
			// even when validation or the query throws. Any of them may still be null at that
			// point.
			closeAll(rs, ps, resultsStream);
		}

	}

}
