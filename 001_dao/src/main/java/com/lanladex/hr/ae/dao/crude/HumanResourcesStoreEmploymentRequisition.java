/*
 * Provides insert, read, list, existence, update and delete statements for the HR_STR_EMPLT_REQN
 * table as annotated query methods on an AnnotatedQuery subclass. Every method prepares one of the
 * SQL constants on the supplied Connection, binds any values it needs by name from the inputs'
 * NVStream, executes, and reports the outcome to the QueryHandler before closing what it opened in
 * a finally block. The two read methods attach a FlagProcessor over the same ResultSet so the Y/N
 * flag columns come back as Booleans. Insert and update go the other way, turning Boolean inputs
 * into "Y"/"N" strings with toFlag. SQLExceptions are rewrapped as QueryException, except that one
 * error code on insert becomes InsertException.
 */
package com.lanladex.hr.ae.dao.crude;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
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
 * Groups the table's statements so that each public method, through its QuerySelector and
 * parameter annotations, declares the names and types of the values it reads from and returns to
 * the caller.
 */
public class HumanResourcesStoreEmploymentRequisition extends AnnotatedQuery {
	
	/**
	 * Single-row read keyed by EMPLT_REQN_NBR; the key is not in the select list because the
	 * caller already supplied it.
	 */
	private static final String SELECT_HR_STR_EMPLT_REQN_SQL = 
			"SELECT HR_SYS_STR_NBR,        CRT_TS,        CRT_USER_ID,        HR_SYS_DEPT_NBR,        JOB_TTL_CD,        REQD_POSN_FILL_DT,        AUTH_POSN_CNT,        OPEN_POSN_CNT,        FTM_REQD_FLG,        PTM_REQD_FLG,        PM_REQD_FLG,        WKND_REQD_FLG,        ACTV_FLG,        LAST_UPD_USER_ID,        LAST_UPD_TS FROM HR_STR_EMPLT_REQN WHERE  EMPLT_REQN_NBR = ?  WITH UR ";
	
	/**
	 * Same column list as the keyed read plus EMPLT_REQN_NBR, with no WHERE clause, so every row
	 * of the table is returned.
	 */
	private static final String SELECT_ALL_HR_STR_EMPLT_REQN_SQL = 
			"SELECT HR_SYS_STR_NBR,        EMPLT_REQN_NBR,        CRT_TS,        CRT_USER_ID,        HR_SYS_DEPT_NBR,        JOB_TTL_CD,        REQD_POSN_FILL_DT,        AUTH_POSN_CNT,        OPEN_POSN_CNT,        FTM_REQD_FLG,        PTM_REQD_FLG,        PM_REQD_FLG,        WKND_REQD_FLG,        ACTV_FLG,        LAST_UPD_USER_ID,        LAST_UPD_TS FROM HR_STR_EMPLT_REQN  WITH UR ";
	
	/**
	 * Returns a constant row only when a matching requisition exists, so the caller only needs to
	 * test whether any row came back.
	 */
	private static final String EXISTENCE_HR_STR_EMPLT_REQN_SQL = 
			"SELECT 'Y' EXISTS FROM HR_STR_EMPLT_REQN WHERE  EMPLT_REQN_NBR = ? WITH UR ";

	/**
	 * Eighteen columns but sixteen placeholders, because CRT_TS and LAST_UPD_TS take
	 * CURRENT_TIMESTAMP on the server; the setter indexes in the insert method must follow this
	 * placeholder order exactly.
	 */
	private static final String INSERT_HR_STR_EMPLT_REQN_SQL = 
				"INSERT INTO HR_STR_EMPLT_REQN  ( HR_SYS_STR_NBR,   EMPLT_REQN_NBR,   CRT_TS,   CRT_USER_ID,   HR_SYS_DEPT_NBR,   JOB_TTL_CD,   REQD_POSN_FILL_DT,   AUTH_POSN_CNT,   OPEN_POSN_CNT,   FTM_REQD_FLG,   PTM_REQD_FLG,   PM_REQD_FLG,   WKND_REQD_FLG,   ACTV_FLG,   LAST_UPD_USER_ID,   LAST_UPD_TS,  CAND_REQN_TYP_CD, \tAATTCH_REQN_FLG ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ? )";

	/**
	 * Thirteen SET placeholders followed by the key in the WHERE clause, so the key is bound last
	 * at index 14; LAST_UPD_TS is stamped by the database.
	 */
	private static final String UPDATE_HR_STR_EMPLT_REQN_SQL = 
				"UPDATE HR_STR_EMPLT_REQN  SET HR_SYS_STR_NBR = ?,     CRT_USER_ID = ?,     HR_SYS_DEPT_NBR = ?,     JOB_TTL_CD = ?,     REQD_POSN_FILL_DT = ?,     AUTH_POSN_CNT = ?,     OPEN_POSN_CNT = ?,     FTM_REQD_FLG = ?,     PTM_REQD_FLG = ?,     PM_REQD_FLG = ?,     WKND_REQD_FLG = ?,     ACTV_FLG = ?,     LAST_UPD_USER_ID = ?,     LAST_UPD_TS = CURRENT_TIMESTAMP WHERE EMPLT_REQN_NBR = ? ";

	/**
	 * Deletes by key only; a number that matches nothing deletes zero rows without raising an
	 * error.
	 */
	private static final String DELETE_HR_STR_EMPLT_REQN_SQL = 
				"DELETE FROM HR_STR_EMPLT_REQN  WHERE EMPLT_REQN_NBR = ? ";
	

	/**
	 * This is the Human Resources read query definition.
	 */
	@QuerySelector(name = "readHumanResourcesStoreEmploymentRequisition", operation = QueryMethod.getResult)
	@InputQueryParams({
		// The key is read from the NVStream as an int and is the only value this read binds.
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
	})
	@OutputQueryParams({
		// Output names must match the ColMap entries below; only the fill date is declared as
		// nullable.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
		@QueryParam(name = "createUserId", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
		@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
		@QueryParam(name = "requiredPositionFillDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "authorizationPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "openPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "fullTimeRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "partorpeakTimeRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "pmRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "weekendRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "activeFlag", type = ParamType.STRING),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP)
	})
	@ColMap( value = {
		// Map Column Name to Query Property
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "createTimestamp", column = "CRT_TS"),
		@Mapping(name = "createUserId", column = "CRT_USER_ID"),
		@Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
		@Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
		@Mapping(name = "requiredPositionFillDate", column = "REQD_POSN_FILL_DT"),
		@Mapping(name = "authorizationPositionCount", column = "AUTH_POSN_CNT"),
		@Mapping(name = "openPositionCount", column = "OPEN_POSN_CNT"),
		@Mapping(name = "fullTimeRequiredFlag", column = "fullTimeRequiredFlag"),
		@Mapping(name = "partorpeakTimeRequiredFlag", column = "partorpeakTimeRequiredFlag"),
		@Mapping(name = "pmRequiredFlag", column = "pmRequiredFlag"),
		@Mapping(name = "weekendRequiredFlag", column = "weekendRequiredFlag"),
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS")
	})
	public void readHumanResourcesStoreEmploymentRequisition(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, 
			            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// Declared outside the try and left null so the finally block can close whatever was
		// opened, even when prepareStatement or executeQuery fails partway.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			
			// Logs the connection and inputs before any statement is prepared.
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// Define and Prepare Statement
			ps = conn.prepareStatement(SELECT_HR_STR_EMPLT_REQN_SQL);
			
			// Fills the single WHERE placeholder; a missing or non-numeric value fails inside the
			// NVStream accessor, before the query runs.
			ps.setInt(1, properties.getInt("employmentRequisitionNumber"));
			
			// Execute SQL Statement
			rs = ps.executeQuery();
			
			// Build Results Stream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The processor reads from the same ResultSet as the stream, so its flag getters
			// always see whichever row the stream is positioned on.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
					
			
			// Fire event
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch (SQLException sqle) {
			// The original SQLException is kept as the cause, so the driver error code stays
			// available to callers.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure; the handler has already consumed the results by the
			// time this closes them.
			closeAll(rs, ps, resultsStream);
		}
	}
		
	/**
	 * This is the Human Resources read query definition.
	 */
	@QuerySelector(name = "readHumanResourcesStoreEmploymentRequisitionList", operation = QueryMethod.getResult)
	@OutputQueryParams({
		// Unlike the keyed read, employmentRequisitionNumber is an output here because the list
		// query selects it for each row.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
		@QueryParam(name = "createUserId", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
		@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
		@QueryParam(name = "requiredPositionFillDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "authorizationPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "openPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "fullTimeRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "partorpeakTimeRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "pmRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "weekendRequiredFlag", type = ParamType.STRING),
		@QueryParam(name = "activeFlag", type = ParamType.STRING),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP)
	})
	@ColMap(value = {
		// Map Column Name to Query Property
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
		@Mapping(name = "createTimestamp", column = "CRT_TS"),
		@Mapping(name = "createUserId", column = "CRT_USER_ID"),
		@Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
		@Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
		@Mapping(name = "requiredPositionFillDate", column = "REQD_POSN_FILL_DT"),
		@Mapping(name = "authorizationPositionCount", column = "AUTH_POSN_CNT"),
		@Mapping(name = "openPositionCount", column = "OPEN_POSN_CNT"),
		@Mapping(name = "fullTimeRequiredFlag", column = "fullTimeRequiredFlag"),
		@Mapping(name = "partorpeakTimeRequiredFlag", column = "partorpeakTimeRequiredFlag"),
		@Mapping(name = "pmRequiredFlag", column = "pmRequiredFlag"),
		@Mapping(name = "weekendRequiredFlag", column = "weekendRequiredFlag"),
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS")
	})
	public void readAllHumanResourcesStoreEmploymentRequisition(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, 
			           Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// Nulls let the finally block close only the resources that were actually created.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			// Only debug output uses the inputs, since the list query has no parameters to bind.
			outputDebugDetails(daoConn, inputs);
			
			// Define and Prepare Statement
			ps = conn.prepareStatement(SELECT_ALL_HR_STR_EMPLT_REQN_SQL);

			// Execute SQL Statement
			rs = ps.executeQuery();
			
			// Build Results Stream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// Same flag conversion as the keyed read, applied row by row as the stream advances.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			// Fire event
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch (SQLException sqle) {
			// Wrapped the same way as the keyed read, so callers catch one exception type for
			// both.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Closes the result set, statement and stream in that argument order whether or not
			// the handler succeeded.
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Gets flags.  
	 * Boolean true if 'Y';  false otherwise
	 *
	 */
	public static class FlagProcessor implements ResultsProcessor {

		/**
		 * Not owned by this processor: the read method that created it closes the result set, so
		 * the getters are only valid while that method is running.
		 */
		private final ResultSet rs;

		/**
		 * Takes the ResultSet that the caller also passes to its ResultsStream.
		 */
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Returns true if processing is complete, false otherwise.
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
				throws QueryException {
			// A count of 0 yields false, and any count of 1 or more yields true, so completion is
			// reported once the first row has been handled.
			return (rowsProcessed > 0);
		}

		/**
		 * Returns false for SQL NULL; otherwise trims the text and compares it to "Y"
		 * case-sensitively, so "Y " gives true while "y" or "N" gives false.
		 */
		public Boolean getFullTimeRequiredFlag()
				throws QueryException {
			try {
			    // The null test comes first because getString returns null for SQL NULL, and
			    // calling trim on it would throw NullPointerException.
			    if(rs.getObject("FTM_REQD_FLG") == null) return false;
				return rs.getString("FTM_REQD_FLG").trim().equals("Y");
			} catch (SQLException se) {
				// Column lookups by name can fail, for example when a result set lacks the column;
				// such failures surface as QueryException.
				throw new QueryException(se.getMessage(), se);
			}
		}

		/**
		 * Reads PTM_REQD_FLG with the same null-is-false and trimmed "Y" rule as the full-time
		 * flag.
		 */
		public Boolean getPartorpeakTimeRequiredFlag()
				throws QueryException {
			try {
			    if(rs.getObject("PTM_REQD_FLG") == null) return false;
				return rs.getString("PTM_REQD_FLG").trim().equals("Y");
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
		
		/**
		 * Reads PM_REQD_FLG; null gives false and only a trimmed "Y" gives true.
		 */
		public Boolean getPmRequiredFlag()
				throws QueryException {
			try {
                if(rs.getObject("PM_REQD_FLG") == null) return false;
				return rs.getString("PM_REQD_FLG").trim().equals("Y");
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
		
		/**
		 * Reads WKND_REQD_FLG with the same conversion, so padded values such as "Y " still count
		 * as true.
		 */
		public Boolean getWeekendRequiredFlag()
				throws QueryException {
			try {
                if(rs.getObject("WKND_REQD_FLG") == null) return false;
				return rs.getString("WKND_REQD_FLG").trim().equals("Y");
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}	
		
		/**
		 * Reads ACTV_FLG; null, blank or any value other than "Y" after trimming reports the
		 * requisition as inactive.
		 */
		public Boolean getActiveFlag()
				throws QueryException {
			try {
                if(rs.getObject("ACTV_FLG") == null) return false;

                return rs.getString("ACTV_FLG").trim().equals("Y");
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
	}
	}
	/**
	 * Checks whether a requisition with the given number exists.
	 */
	@QuerySelector(name = "readHumanResourcesStoreEmploymentRequisitionForExistence", operation = QueryMethod.getObject)
	@InputQueryParams({
			// The requisition number is the only input, and it is bound to the single placeholder
			// of the existence query.
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
	})
	@OutputTarget(@QueryParam(name="existence", type=ParamType.BOOLEAN))
	@UsesTarget
	public void existHumanResourcesStoreEmploymentRequisition(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, 
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// No ResultsStream is built here, so only the result set and statement need closing.
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try {
			outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
			
			// Define and Prepare Statement
			ps = conn.prepareStatement(EXISTENCE_HR_STR_EMPLT_REQN_SQL);
			ps.setInt(1, properties.getInt("employmentRequisitionNumber"));
			// Stays false when the query returns no rows, and that false value is what the handler
			// receives.
			boolean exists = false;

			// Execute SQL Statement
			rs = ps.executeQuery();
			// One next() call is enough: any returned row proves existence, and later rows are
			// never read.
			if(rs.next()){
				exists = true;
			} 
			// Fire event
			queryHandler.handleObject(exists, this, inputs);
			
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Passes null for the stream argument because this method reports a plain Boolean
			// instead of a stream.
			closeAll(rs, ps, null);
		}
	}	
	
	
	/**
	 * Sixteen inputs feed the sixteen placeholders of the insert; the two timestamps are left to
	 * the database.
	 */
	@QuerySelector(name = "createHumanResourcesStoreEmploymentRequisition", operation = QueryMethod.insertObject)
	@InputQueryParams({
		// lastUpdateUserId is the only optional input, and candidateRequisitionTypeCode is the
		// only one besides the fill date that may be null.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
		@QueryParam(name = "createUserId", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
		@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
		@QueryParam(name = "requiredPositionFillDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "authorizationPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "openPositionCount", type = ParamType.SHORT),
		@QueryParam(name = "fullTimeRequiredFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "peakTimeRequiredFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "pmRequiredFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "weekendRequiredFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING,optional=true),
		@QueryParam(name = "candidateRequisitionTypeCode",type=ParamType.SHORT,allowsNull=true,optional=false),
		@QueryParam(name="autoAttachRequisitionFlag",type=ParamType.BOOLEAN,allowsNull=false)
	})
	@QueryDescription(value="crude insert for the HR_STR_EMPLT_REQN table")
	public void insertHumanResourcesStoreEmploymentReqn(DAOConnection daoConn,QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) 
	throws QueryException {
		// Only a statement is opened, because an insert returns an update count and no result set.
		PreparedStatement ps = null;
		// Filled only when the caller supplies the optional lastUpdateUserId.
		String lastUpdateUserId = null;

		try {
			outputDebugDetails(daoConn, inputs);
			// All inserted values are read by name from this stream; each binding below asks for
			// its value again instead of caching it.
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			
			// Define and Prepare Statement
			ps = conn.prepareStatement(INSERT_HR_STR_EMPLT_REQN_SQL);

			// set input values
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			// Indexes 1 to 5 follow the column order store, requisition number, create user,
			// department and job title; CRT_TS sits between them in the SQL but has no
			// placeholder.
			ps.setString(1, properties.getString("humanResourcesSystemStoreNumber"));
			// The requisition number has no null check because it is bound as a primitive int.
			ps.setInt(2, properties.getInt("employmentRequisitionNumber"));
            checkPropertyIsNull("createUserId", properties.getString("createUserId"));
            ps.setString(3, properties.getString("createUserId"));
            checkPropertyIsNull("humanResourcesSystemDepartmentNumber", properties.getString("humanResourcesSystemDepartmentNumber"));
            ps.setString(4, properties.getString("humanResourcesSystemDepartmentNumber"));
            checkPropertyIsNull("jobTitleCode", properties.getString("jobTitleCode"));
            ps.setString(5, properties.getString("jobTitleCode"));

			// The fill date and its JDBC type go to the inherited setValueOrNull, matching the
			// allowsNull setting on this input.
			setValueOrNull(ps, 6, properties.getDate("requiredPositionFillDate"),java.sql.Types.DATE);
			// Counts are bound as shorts, matching the SHORT type declared in the annotation.
			ps.setShort(7, properties.getShort("authorizationPositionCount"));
			ps.setShort(8, properties.getShort("openPositionCount"));
			// Flags for indexes 9 to 13 are converted from Boolean to "Y" or "N" before binding;
			// the input named peakTimeRequiredFlag feeds PTM_REQD_FLG.
			checkPropertyIsNull("fullTimeRequiredFlag", toFlag(properties.getBoolean("fullTimeRequiredFlag")));
			ps.setString(9, toFlag(properties.getBoolean("fullTimeRequiredFlag")));
			checkPropertyIsNull("peakTimeRequiredFlag", toFlag(properties.getBoolean("peakTimeRequiredFlag")));
			ps.setString(10, toFlag(properties.getBoolean("peakTimeRequiredFlag")));
			checkPropertyIsNull("pmRequiredFlag", toFlag(properties.getBoolean("pmRequiredFlag")));
			ps.setString(11, toFlag(properties.getBoolean("pmRequiredFlag")));
			checkPropertyIsNull("weekendRequiredFlag", toFlag(properties.getBoolean("weekendRequiredFlag")));
			ps.setString(12, toFlag(properties.getBoolean("weekendRequiredFlag")));
			checkPropertyIsNull("activeFlag", toFlag(properties.getBoolean("activeFlag")));
			ps.setString(13, toFlag(properties.getBoolean("activeFlag")));
			// When the caller supplies this name, the value must be non-null; when it is absent,
			// the inherited getLastUpdateUserID value is bound to index 14 instead.
			if (properties.containsName("lastUpdateUserId")) {
				lastUpdateUserId = properties.getString("lastUpdateUserId");
				checkPropertyIsNull("lastUpdateUserId", lastUpdateUserId);
				ps.setString(14, lastUpdateUserId);
			} else {
				ps.setString(14, getLastUpdateUserID());
			}
			
			// candidate requisition type code
			setValueOrNull(ps, 15, properties.getObject("candidateRequisitionTypeCode"), java.sql.Types.SMALLINT);
			
			//auto attach requisition flag
			checkPropertyIsNull("autoAttachRequisitionFlag", toFlag(properties.getBoolean("autoAttachRequisitionFlag")));
			// Index 16 fills AATTCH_REQN_FLG, the last column in the insert list, with "Y" or "N".
			ps.setString(16, toFlag(properties.getBoolean("autoAttachRequisitionFlag")));
			
			//execute insert statement
			int rows = ps.executeUpdate();

			// Fire event
			queryHandler.insertComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			// Throw InsertException exception if insert SQL error code is -803
			if (sqle.getErrorCode() == -803) {
				// Only error code -803 becomes InsertException, so callers can tell this insert
				// failure apart from other SQL errors.
				throw new InsertException(sqle.getMessage(), sqle);
			}
			// Any other SQL error, including other constraint failures, is reported as a plain
			// QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Null result set and stream arguments tell closeAll that only the statement needs
			// closing.
			closeAll(null, ps, null);
		}
	}	  
	
	/**
	 * Binds the same values as the insert apart from the last update user and the two type and
	 * attach fields, which this update does not change.
	 */
	@QuerySelector(name="updateHumanResourcesStoreEmploymentRequisition", operation=QueryMethod.updateObject)
	@InputQueryParams({
			// employmentRequisitionNumber selects the row, and the other inputs overwrite its
			// columns.
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
			@QueryParam(name = "createUserId", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
			@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
			@QueryParam(name = "requiredPositionFillDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "authorizationPositionCount", type = ParamType.SHORT),
			@QueryParam(name = "openPositionCount", type = ParamType.SHORT),
			@QueryParam(name = "fullTimeRequiredFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "peakTimeRequiredFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "pmRequiredFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "weekendRequiredFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN)
		})
	public void updateHumanResourcesStoreEmploymentReqn(DAOConnection daoConn,QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	throws QueryException
	{
		// Only a statement is opened, because an update returns a row count and no result set.
		PreparedStatement ps = null;
		
		try{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			
			// Define and Prepare Statement
			ps = conn.prepareStatement(UPDATE_HR_STR_EMPLT_REQN_SQL);
						
			// set input values and update values
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			// Indexes 1 to 12 follow the SET order in the SQL; CRT_USER_ID at index 2 is
			// overwritten from the createUserId input.
			ps.setString(1, properties.getString("humanResourcesSystemStoreNumber"));
            checkPropertyIsNull("createUserId", properties.getString("createUserId"));
            ps.setString(2, properties.getString("createUserId"));
            checkPropertyIsNull("humanResourcesSystemDepartmentNumber", properties.getString("humanResourcesSystemDepartmentNumber"));
            ps.setString(3, properties.getString("humanResourcesSystemDepartmentNumber"));
            checkPropertyIsNull("jobTitleCode", properties.getString("jobTitleCode"));
            ps.setString(4, properties.getString("jobTitleCode"));

			// Like the insert, a null fill date is allowed and is handed to setValueOrNull
			// together with the DATE type.
			setValueOrNull(ps, 5, properties.getDate("requiredPositionFillDate"),java.sql.Types.DATE);
			ps.setShort(6, properties.getShort("authorizationPositionCount"));
			ps.setShort(7, properties.getShort("openPositionCount"));
			checkPropertyIsNull("fullTimeRequiredFlag", toFlag(properties.getBoolean("fullTimeRequiredFlag")));
			ps.setString(8, toFlag(properties.getBoolean("fullTimeRequiredFlag")));
			checkPropertyIsNull("peakTimeRequiredFlag", toFlag(properties.getBoolean("peakTimeRequiredFlag")));
			ps.setString(9, toFlag(properties.getBoolean("peakTimeRequiredFlag")));
			checkPropertyIsNull("pmRequiredFlag", toFlag(properties.getBoolean("pmRequiredFlag")));
			ps.setString(10, toFlag(properties.getBoolean("pmRequiredFlag")));
			checkPropertyIsNull("weekendRequiredFlag", toFlag(properties.getBoolean("weekendRequiredFlag")));
			ps.setString(11, toFlag(properties.getBoolean("weekendRequiredFlag")));
			checkPropertyIsNull("activeFlag", toFlag(properties.getBoolean("activeFlag")));
			ps.setString(12, toFlag(properties.getBoolean("activeFlag")));
			// The last update user always comes from getLastUpdateUserID here; no caller-supplied
			// value is read, unlike the insert.
			ps.setString(13, getLastUpdateUserID());
			// The key is bound last because its placeholder sits in the WHERE clause after all the
			// SET placeholders.
			ps.setInt(14, properties.getInt("employmentRequisitionNumber"));
						
			// execute update
			int rows = ps.executeUpdate();

			// throw update exception if no rows were found
			if (rows == 0) 
			{
				// Thrown before updateComplete, so the handler is told only about updates that
				// changed at least one row; a missing key therefore reaches the caller as an
				// exception instead of a zero count.
				throw new UpdateException("No Rows Found");
			}
			
			// A successful call always reports a positive row count, since zero rows never gets
			// this far.
			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Only SQLException is caught here, so the UpdateException raised above is not wrapped
			// by this block.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}
	
	/**
	 * Takes only the key and removes every row with that requisition number.
	 */
	@QuerySelector(name = "deleteHumanResourcesStoreEmploymentRequisition", operation = QueryMethod.deleteObject)
	@InputQueryParams({
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT)
	})
	@QueryDescription(value="crude delete for the HR_STR_EMPLT_REQN  table")
	public void deleteHumanResourcesStoreEmploymentReqn(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) 
	throws QueryException {
		PreparedStatement ps = null;
	
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			
			// Define and Prepare Statement
			ps = conn.prepareStatement(DELETE_HR_STR_EMPLT_REQN_SQL);
			// Binds the single WHERE placeholder from the int input.
			ps.setInt(1, properties.getInt("employmentRequisitionNumber"));

			// Zero is a valid result here: unlike the update, the count goes to the handler
			// unchecked, so deleting a missing requisition is not an error.
			int rows = ps.executeUpdate();

			// Fire event
			queryHandler.deleteComplete( null, true, rows, this, inputs);
			
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/**
	 * Maps null and false to "N" and only true to "Y", so the result is never null; for example, a
	 * missing weekend flag is stored as "N".
	 */
	private static String toFlag(Boolean bool){
		// Checking for null first prevents a NullPointerException when booleanValue is called on
		// an absent Boolean.
		if (bool != null && bool.booleanValue()) {
			return "Y";
		} else {
			return "N";
		}
	}
	
}
