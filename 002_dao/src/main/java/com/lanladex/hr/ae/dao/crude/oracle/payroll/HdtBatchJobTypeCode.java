/*
 * Provides insert, read, update, delete and existence-check operations on the HDT_BTH_JOB_TYP_CD
 * table, each as a method whose annotations declare its inputs, outputs and the SQL constant it
 * runs. Every method takes the same path: log the inputs, take the NVStream, require a non-null
 * BigDecimal key, bind it into its SQL constant, execute, and pass the outcome to the QueryHandler
 * callback for that operation. Insert and update take the last-update user id from
 * getLastUpdateUserID, unless that reports "unknown" and the caller supplied
 * lastUpdateSystemUserId. Statements and result sets are closed through closeAll in finally
 * blocks, and SQLExceptions are rethrown as QueryException.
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
 * This dao provides insert,delete,update and select operations for an HDT_BTH_JOB_TYP_CD.
 */
public class HdtBatchJobTypeCode extends AnnotatedQuery {

    /**
     * LAST_UPD_TS is filled by the database's CURRENT_TIMESTAMP, so only two values are bound: the
     * key first, then the user id.
     */
    public static final String INSERT_HDT_BTH_JOB_TYP_CD_SQL =
    "INSERT INTO HDT_BTH_JOB_TYP_CD ( HDT_BTH_JOB_TYP_CD,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS ) VALUES ( ?, ?, CURRENT_TIMESTAMP )";
    /**
     * Returns only the audit columns; readHdtBatchJobTypeCode maps them to lastUpdateSystemUserId
     * and lastUpdateTimestamp through its ColMap.
     */
    public static final String SELECT_HDT_BTH_JOB_TYP_CD_SQL =
    "SELECT LAST_UPD_SYSUSR_ID,        LAST_UPD_TS FROM HDT_BTH_JOB_TYP_CD WHERE HDT_BTH_JOB_TYP_CD = ? ";
    /**
     * The user id is parameter 1 and the key is parameter 2, the reverse of the insert order,
     * because SET comes before WHERE.
     */
    public static final String UPDATE_HDT_BTH_JOB_TYP_CD_SQL =
    "UPDATE HDT_BTH_JOB_TYP_CD SET LAST_UPD_SYSUSR_ID = ?,     LAST_UPD_TS = CURRENT_TIMESTAMP WHERE HDT_BTH_JOB_TYP_CD = ?";
    public static final String DELETE_HDT_BTH_JOB_TYP_CD_SQL =
    "DELETE FROM HDT_BTH_JOB_TYP_CD WHERE HDT_BTH_JOB_TYP_CD = ?";
    /**
     * Yields a constant for each matching row; the existence check only tests whether any row came
     * back and never reads the value.
     */
    public static final String EXISTENCE_HDT_BTH_JOB_TYP_CD_SQL =
    "SELECT 'Y' EXIST FROM HDT_BTH_JOB_TYP_CD WHERE HDT_BTH_JOB_TYP_CD = ? ";

    /**
     * This selector inserts  Hdt Batch Job Type Code information
     */
    @QuerySelector(name = "createHdtBatchJobTypeCode", operation = QueryMethod.insertObject)
    @InputQueryParams({
    	// The key is required, while lastUpdateSystemUserId is optional because it is read only
    	// when the current user id is "unknown".
    	@QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL), 
    	@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
    })  
    @QueryDescription("This selector inserts  Hdt Batch Job Type Code information ")
    @QuerySQL("INSERT_HDT_BTH_JOB_TYP_CD_SQL")
    public void createHdtBatchJobTypeCode(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        
    	// Declared outside the try so the finally block can close it even when a later step
    	// throws; closeAll is given null for the result-set and stream slots this method does not
    	// use.
    	PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // Stops before any statement is prepared when the key is absent or null.
            checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
            ps = conn.prepareStatement(INSERT_HDT_BTH_JOB_TYP_CD_SQL);
            ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode")); // hdtBatchJobTypeCode
            
			// The comparison ignores case. If getLastUpdateUserID returns "UNKNOWN" and the inputs
			// carry lastUpdateSystemUserId = "APPUSR", "APPUSR" is bound and must be non-null. If
			// it returns "APPUSR" instead, that value is bound and any supplied input is ignored.
			// If it returns "unknown" and no input is given, the literal "unknown" is stored.
			if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
				ps.setString(2, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(2, getLastUpdateUserID());
			}
			
            // The row count goes to insertComplete unchecked; a failed insert surfaces only as an
            // exception.
            int rows = ps.executeUpdate();
            queryHandler.insertComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            // Only error code 1 is raised as InsertException. Every other SQL failure, including
            // other constraint errors, becomes a plain QueryException.
            if (sqle.getErrorCode() == 1)
                throw new InsertException(sqle.getMessage(), sqle);
            else
                throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }

    /**
     * This selector will read Hdt Batch Job Type Code information for the given inputs
     */
    @QuerySelector(name = "readHdtBatchJobTypeCode", operation = QueryMethod.getResult)
    @InputQueryParams({
    	@QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL) })
    @OutputQueryParams({ 
    	@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
        @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP) })
    @ColMap({ 
    	@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
        @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS") })
    @QueryDescription("This selector will read Hdt Batch Job Type Code information for the given inputs ")
    @QuerySQL("SELECT_HDT_BTH_JOB_TYP_CD_SQL")
    public void readHdtBatchJobTypeCode(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
            ps = conn.prepareStatement(SELECT_HDT_BTH_JOB_TYP_CD_SQL);
            ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode")); // hdtBatchJobTypeCode
            // The result set is not read here; all rows are left for the handler to consume.
            rs = ps.executeQuery();
            
            // Wrapping the result set with outputColumnMap lets the handler read rows under the
            // output parameter names. The stream, the result set and the statement are all closed
            // in finally, so the handler must finish with the rows inside handleResults.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Closes all three resources because this is the one method that creates a
            // ResultsStream.
            closeAll(rs, ps, resultsStream);
        }
    }

    /**
     * This selector update  Hdt Batch Job Type Code information
     */
    @QuerySelector(name = "updateHdtBatchJobTypeCode", operation = QueryMethod.updateObject)
    @InputQueryParams({
    	@QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL, whereInput = true),
    	@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true)})
    @QueryDescription("This selector update  Hdt Batch Job Type Code information ")
    @QuerySQL("UPDATE_HDT_BTH_JOB_TYP_CD_SQL")
    public void updateHdtBatchJobTypeCode(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
            ps = conn.prepareStatement(UPDATE_HDT_BTH_JOB_TYP_CD_SQL);
            
            // Same user-id rule as the insert, but the value is bound to parameter 1 here to match
            // the UPDATE statement's order.
            if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
					&& properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
				ps.setString(1, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(1, getLastUpdateUserID());
			}
            
            // The key is bound last, as the WHERE parameter, after the SET value.
            ps.setBigDecimal(2, properties.getBigDecimal("hdtBatchJobTypeCode")); // hdtBatchJobTypeCode
            
            int rows = ps.executeUpdate();
            // Zero rows means no record has this key. That case is raised as UpdateException, and
            // updateComplete is never called for it.
            if (rows == 0)
                throw new UpdateException("No Rows Found");
            queryHandler.updateComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }

    /**
     * This selector will delete  Hdt Batch Job Type Code information
     */
    @QuerySelector(name = "deleteHdtBatchJobTypeCode", operation = QueryMethod.deleteObject)
    @InputQueryParams({
    	@QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL) })
    @QueryDescription("This selector will delete  Hdt Batch Job Type Code information ")
    @QuerySQL("DELETE_HDT_BTH_JOB_TYP_CD_SQL")
    public void deleteHdtBatchJobTypeCode(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
            ps = conn.prepareStatement(DELETE_HDT_BTH_JOB_TYP_CD_SQL);
            ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode")); // hdtBatchJobTypeCode
            // Unlike the update, a delete that matches nothing is not an error; a count of 0 is
            // passed to deleteComplete as a success.
            int rows = ps.executeUpdate();
            queryHandler.deleteComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }

    /**
     * This selector will check whether   Hdt Batch Job Type Code  information exist or not 
     */
    @QuerySelector(name = "readHdtBatchJobTypeCodeForExistence", operation = QueryMethod.getObject)
    @InputQueryParams({
    	@QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL) })
    @OutputTarget({ 
    	@QueryParam(name = "existence", type = ParamType.BOOLEAN) })
    @UsesTarget
    @QueryDescription("This selector will check whether   Hdt Batch Job Type Code  information exist or not  ")
    @QuerySQL("EXISTENCE_HDT_BTH_JOB_TYP_CD_SQL")
    public void readHdtBatchJobTypeCodeForExistence(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
            ps = conn.prepareStatement(EXISTENCE_HDT_BTH_JOB_TYP_CD_SQL);
            ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode")); // hdtBatchJobTypeCode
            // Starts false so that an empty result reports non-existence without any further
            // check.
            boolean exists = false;
            rs = ps.executeQuery();
            // A single next() call is enough. One matching row or several both give true, and none
            // gives false, which reaches handleObject autoboxed as a Boolean.
            if (rs.next())
                exists = true;
            queryHandler.handleObject(exists, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // No ResultsStream is created here because the answer is the boolean alone, so only
            // the result set and statement are closed.
            closeAll(rs, ps, null);
        }
    }
}
