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
 * Hdt Batch Job Control
 *
 */
public class HdtBatchJobControl extends AnnotatedQuery {
	
	/**
	 * LAST_UPD_TS is filled by CURRENT_TIMESTAMP in the database, so seven columns take only six
	 * placeholders. Bind index 3 is therefore the job type code, not the timestamp.
	 */
	public static final String INSERT_HDT_BTH_JOB_CTRL_SQL = "INSERT INTO HDT_BTH_JOB_CTRL ( HDT_BTH_JOB_ID,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   HDT_BTH_JOB_TYP_CD,   JOB_START_TS,   JOB_END_TS,   JOB_RUN_PARM_TXT ) VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ? )";
		
	public static final String SELECT_HDT_BTH_JOB_CTRL_SQL = "SELECT LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  HDT_BTH_JOB_TYP_CD,  JOB_START_TS,  JOB_END_TS,  JOB_RUN_PARM_TXT FROM HDT_BTH_JOB_CTRL WHERE HDT_BTH_JOB_ID = ? ";
		
	/**
	 * The key is the last placeholder, so the five SET values bind at indexes 1 to 5 and
	 * hdtBatchJobId binds at 6. LAST_UPD_TS is again set by the database and takes no bind.
	 */
	public static final String UPDATE_HDT_BTH_JOB_CTRL_SQL = "UPDATE HDT_BTH_JOB_CTRL SET LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  HDT_BTH_JOB_TYP_CD = ?,  JOB_START_TS = ?,  JOB_END_TS = ?,  JOB_RUN_PARM_TXT = ? WHERE HDT_BTH_JOB_ID = ?";
		
	public static final String DELETE_HDT_BTH_JOB_CTRL_SQL = "DELETE FROM HDT_BTH_JOB_CTRL WHERE HDT_BTH_JOB_ID = ?";
	 	
	/**
	 * Yields one 'Y' row for each row with the given job id, and no row when the id is absent.
	 */
	public static final String EXISTENCE_HDT_BTH_JOB_CTRL_SQL = "SELECT 'Y' EXIST FROM HDT_BTH_JOB_CTRL WHERE HDT_BTH_JOB_ID = ? ";

	/**
	 * This selector inserts Hdt Batch Job Control information
	 * 
	 * @param daoConn
	 *            the database connection
	 * @param queryHandler
	 *            the query handler
	 * @param conn
	 *            the java.sql.Connection
	 * @param inputs
	 *            the Inputs object
	 * @param outputColumnMap
	 *            the ColumnMap object
	 * @throws QueryException
	 *             when there is an error executing the query
	 */
	@QuerySelector(name = "createHdtBatchJobControl", operation = QueryMethod.insertObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL), 
						 @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true), 
						 @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL), 
						 @QueryParam(name = "jobStartTimestamp", type = ParamType.TIMESTAMP), 
						 @QueryParam(name = "jobEndTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
						 @QueryParam(name = "jobRunParameterText", type = ParamType.STRING) 
				        } )
	@QueryDescription("This selector inserts  Hdt Batch Job Control information ")
	@QuerySQL("INSERT_HDT_BTH_JOB_CTRL_SQL")
	public void createHdtBatchJobControl( final DAOConnection daoConn, final QueryHandler queryHandler, 
	                                 final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap ) 
	                                 throws QueryException {
		
		PreparedStatement ps = null;
		int rows = 0;

		try {
			outputDebugDetails( daoConn, inputs );

			final NVStream properties = inputs.getNVStream();
		
			// Required values are checked before the statement is prepared, so missing input fails
			// without opening a statement. The optional lastUpdateSystemUserId and the nullable
			// jobEndTimestamp are not checked here.
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal( "hdtBatchJobId" ) );
			
			checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal( "hdtBatchJobTypeCode" ) );
			
			checkPropertyIsNull("jobStartTimestamp", properties.getTimestamp( "jobStartTimestamp" ) );
			
			checkPropertyIsNull("jobRunParameterText", properties.getString( "jobRunParameterText" ) );
		
			ps = conn.prepareStatement( INSERT_HDT_BTH_JOB_CTRL_SQL );
			ps.setBigDecimal( 1, properties.getBigDecimal( "hdtBatchJobId" ) );
			
			//use the user id on the input object if the user id on the daoConn
			// is unknown and the input contains a lastUpdateSystemUserId value
			if ( "unknown".equalsIgnoreCase( getLastUpdateUserID() ) && properties.containsName("lastUpdateSystemUserId") ) {
				// When lastUpdateSystemUserId is present but null, this check fails instead of
				// falling back to the connection's user id.
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString( "lastUpdateSystemUserId" ) );
				ps.setString( 2,  properties.getString( "lastUpdateSystemUserId" ) );
			}
			else { //otherwise use the last update user id on the daoConn object
				ps.setString( 2, getLastUpdateUserID() );
			}
			
			ps.setBigDecimal( 3, properties.getBigDecimal( "hdtBatchJobTypeCode" ) );
			
			ps.setTimestamp( 4, properties.getTimestamp( "jobStartTimestamp" ) );
			
			// jobEndTimestamp is the only value that may be null. It is bound through
			// setValueOrNull with Types.TIMESTAMP rather than setTimestamp.
			setValueOrNull(ps, 5, properties.getTimestamp( "jobEndTimestamp" ),
                       Types.TIMESTAMP);
			
			ps.setString( 6, properties.getString( "jobRunParameterText" ) );
							
			rows = ps.executeUpdate();
			queryHandler.insertComplete(null, true, rows, this, inputs );

		} catch ( SQLException sqle ) {
			// Only a SQL error code of 1 is reported as InsertException; every other SQLException
			// from the insert, including one from preparing the statement, becomes a plain
			// QueryException.
			if ( sqle.getErrorCode() == 1 ) {
				throw new InsertException( sqle.getMessage(), sqle );
			} else {
				throw new QueryException( sqle.getMessage(), sqle );
			}
		} finally {
			// The statement is closed on every path, including when a required value is missing
			// before prepare and ps is still null.
			closeAll( null, ps, null );
		}
	}

	/**
	 * This selector will read Hdt Batch Job Control information for the given
	 * inputs
	 * 
	 * @param daoConn
	 *            the database connection
	 * @param queryHandler
	 *            the query handler
	 * @param conn
	 *            the java.sql.Connection
	 * @param inputs
	 *            the Inputs object
	 * @param outputColumnMap
	 *            the ColumnMap object
	 * @throws QueryException
	 *             when there is an error executing the query
	 */
	@QuerySelector(name = "readHdtBatchJobControl", operation = QueryMethod.getResult)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL) })
	@OutputQueryParams( { @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING) ,
	                      @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
	                      @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL), 
	 					  @QueryParam(name = "jobStartTimestamp", type = ParamType.TIMESTAMP), 
	 					  @QueryParam(name = "jobEndTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
	 					  @QueryParam(name = "jobRunParameterText", type = ParamType.STRING) 
	 				    } )
	@ColMap({ @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			  @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			  @Mapping(name = "hdtBatchJobTypeCode", column = "HDT_BTH_JOB_TYP_CD"),
			  @Mapping(name = "jobStartTimestamp", column = "JOB_START_TS"),
			  @Mapping(name = "jobEndTimestamp", column = "JOB_END_TS"),
			  @Mapping(name = "jobRunParameterText", column = "JOB_RUN_PARM_TXT")
			} )
	@QueryDescription("This selector will read Hdt Batch Job Control information for the given inputs ")
	@QuerySQL("SELECT_HDT_BTH_JOB_CTRL_SQL")
	public void readHdtBatchJobControl( final DAOConnection daoConn, final QueryHandler queryHandler,
			                       final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap)
			                       throws QueryException {
		
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails( daoConn, inputs );

			final NVStream properties = inputs.getNVStream();
		
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal( "hdtBatchJobId" ) );
			
			ps = conn.prepareStatement( SELECT_HDT_BTH_JOB_CTRL_SQL );
			ps.setBigDecimal( 1, properties.getBigDecimal( "hdtBatchJobId" ) );
			rs = ps.executeQuery();

			// The handler reads the rows from this stream before finally closes it. A job id with
			// no matching row is not treated as an error in this method.
			resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
			queryHandler.handleResults( resultsStream, this, inputs );

		} catch (  SQLException sqle ) {
				throw new QueryException( sqle.getMessage(), sqle );
		} finally {
			// Result set, statement and stream are closed on every path, including when the
			// handler throws.
			closeAll( rs, ps, resultsStream );
		}
	}
	
	/**
	 * This selector update Hdt Batch Job Control information 
	 * 
	 * @param daoConn
	 *            the database connection
	 * @param queryHandler
	 *            the query handler
	 * @param conn
	 *            the java.sql.Connection
	 * @param inputs
	 *            the Inputs object
	 * @param outputColumnMap
	 *            the ColumnMap object
	 * @throws QueryException
	 *             when there is an error executing the query
	 */
	@QuerySelector(name = "updateHdtBatchJobControl", operation = QueryMethod.updateObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, whereInput = true), 
			             @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			             @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL), 
						 @QueryParam(name = "jobStartTimestamp", type = ParamType.TIMESTAMP), 
						 @QueryParam(name = "jobEndTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
						 @QueryParam(name = "jobRunParameterText", type = ParamType.STRING) 
					   } )
	@QueryDescription("This selector update  Hdt Batch Job Control information ")
	@QuerySQL("UPDATE_HDT_BTH_JOB_CTRL_SQL")
	public void updateHdtBatchJobControl( final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn,
	                                 final Inputs inputs, final ColumnMap outputColumnMap ) 
	                                 throws QueryException {
		
		PreparedStatement ps = null;
		int rows = 0;

		try {
			outputDebugDetails( daoConn, inputs );

			final NVStream properties = inputs.getNVStream();
			
			// Required values, including the key used in the WHERE clause, are all checked before
			// the statement is prepared.
			checkPropertyIsNull( "hdtBatchJobTypeCode", properties.getBigDecimal( "hdtBatchJobTypeCode" ) );
			
			checkPropertyIsNull("jobStartTimestamp", properties.getTimestamp( "jobStartTimestamp" ) );
			
			checkPropertyIsNull("jobRunParameterText", properties.getString( "jobRunParameterText" ) );
						
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal( "hdtBatchJobId" ) );
			
			ps = conn.prepareStatement( UPDATE_HDT_BTH_JOB_CTRL_SQL );
			
			//use the user id on the input object if the user id on the daoConn
			// is unknown and the input contains a lastUpdateSystemUserId value
			if ( "unknown".equalsIgnoreCase( getLastUpdateUserID() ) && properties.containsName("lastUpdateSystemUserId") ) {
				// As on insert, a present but null lastUpdateSystemUserId fails here rather than
				// falling back to the connection's user id.
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString( "lastUpdateSystemUserId" ) );
			    ps.setString( 1,  properties.getString( "lastUpdateSystemUserId" ) );
			}
			else { //otherwise use the last update user id on the daoConn object
			    ps.setString( 1, getLastUpdateUserID() );
			}

			ps.setBigDecimal( 2, properties.getBigDecimal( "hdtBatchJobTypeCode" ) );
			
			ps.setTimestamp( 3, properties.getTimestamp( "jobStartTimestamp" ) );
			
			// As on insert, jobEndTimestamp alone may be null, so it goes through setValueOrNull
			// with an explicit TIMESTAMP type.
			setValueOrNull(ps, 4, properties.getTimestamp( "jobEndTimestamp" ),
                       Types.TIMESTAMP);

			ps.setString( 5, properties.getString( "jobRunParameterText" ) );
							
			// The key binds last because it appears only in the WHERE clause, after the SET
			// columns.
			ps.setBigDecimal( 6, properties.getBigDecimal( "hdtBatchJobId" ) );
			
			rows = ps.executeUpdate();

			// An update that matches no row for the given hdtBatchJobId is raised as
			// UpdateException, so updateComplete is reached only when at least one row changed.
			if ( rows == 0 ) {
				throw new UpdateException( "No Rows Found" );
			}
			queryHandler.updateComplete(null, true, rows, this, inputs );

		} catch (  SQLException sqle ) {
				throw new QueryException( sqle.getMessage(), sqle );
		} finally {
			closeAll( null, ps, null );
		}
	}
	
	/**
	 * This selector will delete Hdt Batch Job Control information
	 * 
	 * @param daoConn
	 *            the database connection
	 * @param queryHandler
	 *            the query handler
	 * @param conn
	 *            the java.sql.Connection
	 * @param inputs
	 *            the Inputs object
	 * @param outputColumnMap
	 *            the ColumnMap object
	 * @throws QueryException
	 *             when there is an error executing the query
	 */
	@QuerySelector(name = "deleteHdtBatchJobControl", operation = QueryMethod.deleteObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL) } )
	@QueryDescription("This selector will delete  Hdt Batch Job Control information ")
	@QuerySQL("DELETE_HDT_BTH_JOB_CTRL_SQL")
	public void deleteHdtBatchJobControl( final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn,
	                                 final Inputs inputs, final ColumnMap outputColumnMap ) 
	                                 throws QueryException {
		
		PreparedStatement ps = null;
		int rows = 0;

		try {
			outputDebugDetails( daoConn, inputs );

			final NVStream properties = inputs.getNVStream();
				
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal( "hdtBatchJobId" ) );
			
			ps = conn.prepareStatement( DELETE_HDT_BTH_JOB_CTRL_SQL );
			ps.setBigDecimal( 1, properties.getBigDecimal( "hdtBatchJobId" ) );							
			rows = ps.executeUpdate();
			// Zero deleted rows is not treated as an error; the count is passed on to
			// deleteComplete as it is.
			queryHandler.deleteComplete(null, true, rows, this, inputs );

		} catch (  SQLException sqle ) {
				throw new QueryException( sqle.getMessage(), sqle );
		} finally {
			closeAll( null, ps, null );
		}
	}
	
	
	/**
	 * This selector will check whether Hdt Batch Job Control information exist
	 * or not
	 * @param daoConn
	 *            the database connection
	 * @param queryHandler
	 *            the query handler
	 * @param conn
	 *            the java.sql.Connection
	 * @param inputs
	 *            the Inputs object
	 * @param outputColumnMap
	 *            the ColumnMap object
	 * @throws QueryException
	 *             when there is an error executing the query
	 */
	@QuerySelector(name = "readHdtBatchJobControlForExistence", operation = QueryMethod.getObject)
	@InputQueryParams( { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL) } )
	@OutputTarget({ @QueryParam(name = "existence", type = ParamType.BOOLEAN) })
	@UsesTarget
	@QueryDescription("This selector will check whether Hdt Batch Job Control  information exist or not  ")
	@QuerySQL("EXISTENCE_HDT_BTH_JOB_CTRL_SQL")
	public void readHdtBatchJobControlForExistence( final DAOConnection daoConn, final QueryHandler queryHandler,
			                          final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap)
			                          throws QueryException {
		
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			
			outputDebugDetails( daoConn, inputs );

			final NVStream properties = inputs.getNVStream();
			
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal( "hdtBatchJobId" ) );
			
			ps = conn.prepareStatement( EXISTENCE_HDT_BTH_JOB_CTRL_SQL );
			ps.setBigDecimal( 1, properties.getBigDecimal( "hdtBatchJobId" ) );
			
			boolean exists=false;
			rs = ps.executeQuery();
			// Only the presence of a row counts, and the 'Y' value is never read. Several matching
			// rows still give true, and no row gives false rather than an error.
			if(rs.next()) {
				exists = true;
			}
			queryHandler.handleObject(exists, this, inputs );

		} catch ( SQLException sqle ) {
			throw new QueryException( sqle.getMessage(), sqle );
		} finally {
			// The result set and statement are closed whether or not handleObject throws.
			closeAll( rs, ps, null );
		}
	}
	
}
