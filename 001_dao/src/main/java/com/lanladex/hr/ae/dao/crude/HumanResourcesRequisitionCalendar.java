/*
 * Runs insert, filtered read, update, delete and existence-check statements against the
 * HR_REQN_CAL table, one annotated selector method each. Each method reads named values from the
 * Inputs' NVStream, fills the MessageFormat placeholders of a static SQL constant with optional
 * clauses, and then binds parameters in the same order those clauses were added. It runs the
 * statement and passes the outcome to the matching QueryHandler callback (insertComplete,
 * handleResults, updateComplete, deleteComplete or handleObject). JDBC resources are released in
 * finally blocks through closeAll. The nested FlagProcessor is attached to read results and turns
 * the stored ACTV_FLG string back into a Boolean.
 */
package com.lanladex.hr.ae.dao.crude;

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
import java.text.MessageFormat;

/**
 * This class provides methods to Insert, Update, Delete and Read operations on HR_REQN_CAL table.
 */
public class HumanResourcesRequisitionCalendar extends AnnotatedQuery {

	/**
	 * The INSERT is wrapped in SELECT ... FROM FINAL TABLE so that one executeQuery both inserts
	 * the row and returns the generated REQN_CAL_ID. Both timestamps come from CURRENT_TIMESTAMP,
	 * which leaves six fixed markers. Placeholders {0} and {1} take the optional HIRE_EVNT_ID
	 * column and its marker, and both stay empty when no hire event id is given.
	 */
	public static final String INSERT_HR_REQN_CAL_SQL = "SELECT REQN_CAL_ID " + 
			"FROM FINAL TABLE (  " + 
			"INSERT INTO HR_REQN_CAL " + 
			"( CRT_TS, " + 
			"  CRT_SYSUSR_ID, " + 
			"  LAST_UPD_SYSUSR_ID, " + 
			"  LAST_UPD_TS, " + 
			"  REQN_CAL_DESC, " + 
			"  HR_SYS_STR_NBR, " + 
			"  HR_CAL_TYP_CD, " + 
			"  ACTV_FLG " +
			"  {0} ) " + 
			"VALUES " + 
			"( CURRENT_TIMESTAMP, " + 
			"?, " + 
			"?, " + 
			"CURRENT_TIMESTAMP, " + 
			"?, " + 
			"?, " + 
			"?, " + 
			"? " + 
			"{1} ) )";
    
	/**
	 * WHERE 1 = 1 lets every filter be appended uniformly as " AND ...". {0} receives those
	 * filters followed by the optional isolation clause.
	 */
	public static final String SELECT_HR_REQN_CAL_SQL = "SELECT CRT_TS,  CRT_SYSUSR_ID,  LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  REQN_CAL_DESC,  " +
			"HR_SYS_STR_NBR,  HR_CAL_TYP_CD,  ACTV_FLG, REQN_CAL_ID,  HIRE_EVNT_ID FROM HR_REQN_CAL WHERE 1 = 1  {0} ";
	
	/**
	 * {0} sits before WHERE, so an optional ", HIRE_EVNT_ID = ?" joins the SET list and the
	 * REQN_CAL_ID marker always stays last. The CRT_TS and CRT_SYSUSR_ID columns are never changed
	 * by an update.
	 */
	public static final String UPDATE_HR_REQN_CAL_SQL = "UPDATE HR_REQN_CAL SET LAST_UPD_SYSUSR_ID = ?, " + 
			"    LAST_UPD_TS = CURRENT_TIMESTAMP, " + 
			"    REQN_CAL_DESC = ?, " + 
			"    HR_SYS_STR_NBR = ?, " + 
			"    HR_CAL_TYP_CD = ?, " + 
			"    ACTV_FLG = ? " +
			"    {0} WHERE REQN_CAL_ID = ?";
	
	/**
	 * Deletes by primary id only and has no other filter.
	 */
	public static final String DELETE_HR_REQN_CAL_SQL = "DELETE FROM HR_REQN_CAL WHERE REQN_CAL_ID = ?";

	/**
	 * Returns a single 'Y' row only when the id exists. The constant is passed straight to
	 * prepareStatement and never through MessageFormat, which would otherwise treat the single
	 * quotes as escape characters.
	 */
	public static final String EXISTENCE_HR_REQN_CAL_SQL = "SELECT 'Y' EXISTS FROM HR_REQN_CAL WHERE REQN_CAL_ID = ? WITH UR";

	
	@QuerySelector(name = "createHumanResourcesRequisitionCalendar", operation = QueryMethod.insertObject)
	@InputQueryParams( { 
		// Parameters marked optional may be missing from the inputs, and the method tests for them
		// with containsName. Parameters marked allowsNull may be present with a null value.
		@QueryParam(name = "createSystemUserId", type = ParamType.STRING, optional = true),
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
		@QueryParam(name = "requisitionCalendarDescription", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull=true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull=true, optional=true)
		})
	@OutputTarget(
			@QueryParam(name= "requisitionCalendarId", type=ParamType.INT)
			)
	@QueryDescription("This selector inserts  Human Resources Requisition Calendar information ")
	@QuerySQL("INSERT_HR_REQN_CAL_SQL")
	public void createHumanResourcesRequisitionCalendar(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Holds the 1-based JDBC parameter index, advanced after every bind, so an optional
		// parameter shifts the index of every parameter bound after it.
		int count = 1;
	    String newColumnsClause="";
		String valuesClause="";
		String createSystemUserId = null;
		String lastUpdateSystemUserId = null;

		try{
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// The test is whether the name is present, not whether it has a value, so a
			// hireEventId given as null still adds the column. The same test at the binding step
			// keeps the number of markers equal to the number of binds.
			if(properties.containsName("hireEventId")) {
				newColumnsClause += " ,HIRE_EVNT_ID ";
				valuesClause += " ,? ";
			}
			// The store number and active flag must be non-null, and they are checked before any
			// statement is prepared.
			this.checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			this.checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
			// The user ids may be omitted, but when supplied they are checked to be non-null.
			if(properties.containsName("createSystemUserId")){
				createSystemUserId = properties.getString("createSystemUserId");
				this.checkPropertyIsNull("createSystemUserId", createSystemUserId);
			}
			if(properties.containsName("lastUpdateSystemUserId")){
				lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
				this.checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
			}
			// With hireEventId the statement has seven markers and HIRE_EVNT_ID is bound at index
			// 7. Without it there are six and the last one is the active flag.
			ps = conn.prepareStatement(MessageFormat.format(INSERT_HR_REQN_CAL_SQL, newColumnsClause, valuesClause));
			if(properties.containsName("createSystemUserId")){
				ps.setString(count++, createSystemUserId);
			}else{
				// When no create user id is supplied, the inherited getLastUpdateUserID() value is
				// used for both user columns.
				ps.setString(count++, this.getLastUpdateUserID());
			}
			if(properties.containsName("lastUpdateSystemUserId")){
				ps.setString(count++, lastUpdateSystemUserId);
			}else{
				ps.setString(count++, this.getLastUpdateUserID());
			}
			this.setValueOrNull(ps, count++, properties.getString("requisitionCalendarDescription"), Types.VARCHAR);
			ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			this.setValueOrNull(ps, count++, properties.getObject("humanResourcesCalendarTypeCode"), Types.SMALLINT);
			// The Boolean is stored as the flag string returned by toFlag, and read back through
			// toBoolean in FlagProcessor.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean)properties.getObject("activeFlag")));
			if(properties.containsName("hireEventId")) {
				this.setValueOrNull(ps, count++, properties.getObject("hireEventId"), Types.INTEGER);
			}
			Integer requisitionCalendarId = null;
			int rows = 0;
			// executeQuery is used rather than executeUpdate because the insert is wrapped in a
			// SELECT. If a row comes back, rows is 1 and the id is set; otherwise rows stays 0 and
			// a null id is reported.
			rs = ps.executeQuery();
				if (rs.next()) {
					requisitionCalendarId = rs.getInt("REQN_CAL_ID");
					rows++;
			}
			queryHandler.insertComplete(requisitionCalendarId, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// SQL error code -803 is raised as InsertException and every other SQL error as
			// QueryException. The original exception is kept as the cause in both cases.
			if (sqle.getErrorCode() == -803){
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			closeAll(rs, ps, null);
		}
	}


	/**
	 * All four filters are optional, but the method rejects a call that supplies none of them.
	 */
	@QuerySelector(name = "readHumanResourcesRequisitionCalendar", operation = QueryMethod.getResult)
	@InputQueryParams( { 
		@QueryParam(name = "requisitionCalendarId", type = ParamType.INT, optional = true), 
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, optional = true), 
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, optional = true), 
		@QueryParam(name = "humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull=true, optional = true)})
	@OutputQueryParams( { 
		@QueryParam(name = "requisitionCalendarId", type = ParamType.INT), 
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP), 
		@QueryParam(name = "createSystemUserId", type = ParamType.STRING), 
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING), 
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP), 
		@QueryParam(name = "requisitionCalendarDescription", type = ParamType.STRING, allowsNull=true), 
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING), 
		@QueryParam(name = "humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull=true), 
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull=true)
	} )
	@ColMap( { 
		// The SELECT returns ACTV_FLG and has no column named activeFlag. The read attaches a
		// FlagProcessor whose getActiveFlag converts ACTV_FLG into a Boolean.
		@Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"), 
		@Mapping(name = "createTimestamp", column = "CRT_TS"), 
		@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"), 
		@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"), 
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"), 
		@Mapping(name = "requisitionCalendarDescription", column = "REQN_CAL_DESC"), 
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"), 
		@Mapping(name = "humanResourcesCalendarTypeCode", column = "HR_CAL_TYP_CD"), 
		@Mapping(name = "activeFlag", column = "activeFlag"),
		@Mapping(name = "hireEventId", column = "HIRE_EVNT_ID")
	} )
	@QueryDescription("This selector will read Human Resources Requisition Calendar information for the given inputs ")
	@QuerySQL("SELECT_HR_REQN_CAL_SQL")
	public void readHumanResourcesRequisitionCalendar(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		int count = 1;
	    String whereClause="";
	    // WITH UR is added only when WorkforceRecruitmentUtil reports a DB2 driver. It is appended
	    // after all filters because it must end the statement.
	    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
	    
		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// Without any filter the WHERE clause would be only 1 = 1 and would match every row,
			// so the method throws a QueryException instead.
			if (!(properties.containsName("requisitionCalendarId") || properties.containsName("humanResourcesSystemStoreNumber") || properties.containsName("activeFlag") || properties.containsName("humanResourcesCalendarTypeCode"))) {
				throw new QueryException("At least one input must be specified: requisitionCalendarId or humanResourcesSystemStoreNumber or activeFlag or humanResourcesCalendarTypeCode");
			}
			if (properties.containsName("requisitionCalendarId")) {
				whereClause +=" AND REQN_CAL_ID = ? ";
			}
			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				this.checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
				whereClause +=" AND HR_SYS_STR_NBR = ? ";
			}
			if (properties.containsName("activeFlag")) {
				this.checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
				whereClause +=" AND ACTV_FLG = ? ";
			}
			if (properties.containsName("humanResourcesCalendarTypeCode")) {
				// A calendar type code that is present but null becomes IS NULL with no marker,
				// because "= NULL" matches no row in SQL. The binding step skips this case as
				// well.
				if (properties.wasNull("humanResourcesCalendarTypeCode")) {
					whereClause += " AND HR_CAL_TYP_CD IS NULL ";
				} else {
					whereClause += " AND HR_CAL_TYP_CD = ? ";
				}
			}
			whereClause += isolationLevel;
			// Example: with a store number and activeFlag true on DB2, the SQL ends "WHERE 1 = 1
			// AND HR_SYS_STR_NBR = ? AND ACTV_FLG = ? WITH UR", and index 1 gets the store number
			// while index 2 gets toFlag(true).
			ps = conn.prepareStatement( MessageFormat.format(SELECT_HR_REQN_CAL_SQL, whereClause));

			// Bindings repeat the exact order of the clause building above. Reordering either
			// block without the other would put values on the wrong markers.
			if (properties.containsName("requisitionCalendarId")) {
				ps.setInt(count++, properties.getInt("requisitionCalendarId"));
			}
			if (properties.containsName("humanResourcesSystemStoreNumber")){
				ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			}
			if (properties.containsName("activeFlag")){
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(properties.getBoolean("activeFlag")));
			}
			if (properties.containsName("humanResourcesCalendarTypeCode") && !properties.wasNull("humanResourcesCalendarTypeCode")){
				ps.setShort(count++, properties.getShort("humanResourcesCalendarTypeCode"));
			}
			
			rs = ps.executeQuery();

			// The stream wraps the open ResultSet and the output column map before handing them to
			// the handler. It is closed together with rs and ps in finally, so rows are available
			// only during handleResults.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, resultsStream);
		}
	}


	/**
	 * This selector updates  Human Resources Requisition Calendar information 
	 * @param daoConn - connection to the database
	 * @param queryHandler - control the processing and return of the selector results
	 * @param conn - Connection
	 * @param inputs - executing the query
	 * @param outputColumnMap  - not used
	 * @throws QueryException - unable to execute query
	 */
	@QuerySelector(name = "updateHumanResourcesRequisitionCalendar", operation = QueryMethod.updateObject)
	@InputQueryParams( { 
		@QueryParam(name = "requisitionCalendarId", type = ParamType.INT), 
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true), 
		@QueryParam(name = "requisitionCalendarDescription", type = ParamType.STRING, allowsNull=true), 
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING), 
		@QueryParam(name = "humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull=true), 
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull=true, optional = true)
	} )
	@QueryDescription("This selector update  Human Resources Requisition Calendar information ")
	@QuerySQL("UPDATE_HR_REQN_CAL_SQL")
	public void updateHumanResourcesRequisitionCalendar(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 1;
		// Fills the {0} slot of the UPDATE, which sits just before the WHERE clause.
		String setStatements = "";
		String lastUpdateSystemUserId = null;
		
		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			if(properties.containsName("hireEventId")) {
				setStatements += " ,HIRE_EVNT_ID = ? ";
			}
			if(properties.containsName("lastUpdateSystemUserId")){
				lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
				this.checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
			}
			// As on insert, the store number and active flag must be non-null even though the
			// update rewrites all of the listed columns.
			this.checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			this.checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_HR_REQN_CAL_SQL, setStatements));

			if(properties.containsName("lastUpdateSystemUserId")){
				ps.setString(count++, lastUpdateSystemUserId);
			}else{
				ps.setString(count++, this.getLastUpdateUserID());
			}
			// The SET columns are bound in the order the UPDATE constant lists them: last update
			// user, description, store number, calendar type, flag, and then the optional hire
			// event id.
			this.setValueOrNull(ps, count++, properties.getString("requisitionCalendarDescription"), Types.VARCHAR);
			ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			this.setValueOrNull(ps, count++, properties.getObject("humanResourcesCalendarTypeCode"), Types.SMALLINT);
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean)properties.getObject("activeFlag")));
			if(properties.containsName("hireEventId")) {
				this.setValueOrNull(ps, count++, properties.getObject("hireEventId"), Types.INTEGER);
			}
			// The id is bound last because the WHERE marker comes last. Its index is 6 without
			// hireEventId and 7 with it.
			ps.setInt(count++, properties.getInt("requisitionCalendarId"));
			int rows = ps.executeUpdate();
			
			// A missing id is reported as UpdateException. It is thrown inside the try and is not
			// an SQLException, so it bypasses the catch below.
			if(rows == 0){
				throw new UpdateException("No Rows Found");
			}
			// No object is returned for an update, only the success flag and the row count.
			queryHandler.updateComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, null);
		}}


	/**
	 *  This selector will delete  Human Resources Requisition Calendar information 
	 *  @param daoConn - connection to the database
	 * @param queryHandler - control the processing and return of the selector results
	 * @param conn - Connection
	 * @param inputs - executing the query
	 * @param outputColumnMap  - not used
	 * @throws QueryException - unable to execute query
	 */
	@QuerySelector(name = "deleteHumanResourcesRequisitionCalendar", operation = QueryMethod.deleteObject)
	@InputQueryParams( { 
		@QueryParam(name = "requisitionCalendarId", type = ParamType.INT)
	} )
	@QueryDescription("This selector will delete  Human Resources Requisition Calendar information ")
	@QuerySQL("DELETE_HR_REQN_CAL_SQL")
	public void deleteHumanResourcesRequisitionCalendar(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;

		
		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			ps = conn.prepareStatement(DELETE_HR_REQN_CAL_SQL);
			// No existence check is made. When the id matches nothing, rows is 0 and is still
			// passed to deleteComplete without an error, unlike the update.
			ps.setInt(1, properties.getInt("requisitionCalendarId"));
			int rows=ps.executeUpdate();
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(null, ps, null);
		}
	}
		
		
	/**
	 * This selector will check whether   Human Resources Requisition Calendar information exist or not  
	 * @param daoConn - connection to the database
	 * @param queryHandler - control the processing and return of the selector results
	 * @param conn - Connection
	 * @param inputs - executing the query
	 * @param outputColumnMap  - not used
	 * @throws QueryException - unable to execute query
	 */
	@QuerySelector(name = "readHumanResourcesRequisitionCalendarForExistence", operation = QueryMethod.getObject)
	@InputQueryParams( { 
		@QueryParam(name = "requisitionCalendarId", type = ParamType.INT) 
	} )
	@OutputTarget(
			@QueryParam(name= "existence", type=ParamType.BOOLEAN)
			)	
	@UsesTarget
	@QueryDescription("This selector will check whether   Human Resources Requisition Calendar " +
			" information exist or not  ")
	@QuerySQL("EXISTENCE_HR_REQN_CAL_SQL")
	public void readHumanResourcesRequisitionCalendarForExistence(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			this.outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			ps = conn.prepareStatement(EXISTENCE_HR_REQN_CAL_SQL);
			// A returned row means the id exists and no row means it does not. The result goes to
			// handleObject as a Boolean.
			ps.setInt(1, properties.getInt("requisitionCalendarId"));
			boolean exists = false;
			rs = ps.executeQuery();
			if (rs.next()) {
				exists = true;
			}
			queryHandler.handleObject(exists, this, inputs);
		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, null);
		}
	}		

	/**
	 * This class processes the fields which needs to be replaced by their actual values and thus adds them to the result stream.
	 *
	 */
	public static class FlagProcessor implements ResultsProcessor  {

		/**
		 * The same ResultSet the read's stream iterates, so each call reads the cursor's current
		 * row.
		 */
		private ResultSet rs;
		
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}
		/**
		 * Returns true once at least one row has been processed and false while the count is still
		 * zero.
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			if (rowsProcessed > 0) {
				return true;
			}
			return false;		
		}
		
		/**
		 * Reads ACTV_FLG from the row the cursor is on and converts it with toBoolean. The
		 * ResultSet must still be open and positioned on a row, and any SQLException is rethrown
		 * as QueryException.
		 */
		public Boolean getActiveFlag() throws QueryException {
			try {
				String activeFlag = rs.getString("ACTV_FLG");
				return WorkforceRecruitmentUtil.toBoolean(activeFlag);
			}
			catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}

}
