/*
 * Updates APLCNT_INTVW rows for one applicant, building the SET list and optional WHERE filters at
 * run time from whichever inputs are present. updateResults adds a column fragment for each
 * supplied update value and requires at least one. It always sets LAST_UPD_USER_ID and
 * LAST_UPD_TS, then appends an AND filter for each supplied interviewer, interview date or
 * requisition number. The fragments are put into UPDATE_SQL_TEXT with MessageFormat, and
 * parameters are bound in the order their placeholders appear. A zero row count raises
 * UpdateException; otherwise the count goes to the query handler.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

public class UpdateApplicantInterview extends AnnotatedQuery 
{

	/**
	 * {0} receives the SET fragments and {1} the AND filters. Because {0} is followed directly by
	 * the comma before LAST_UPD_USER_ID, the fragment list must not be empty.
	 */
	public static final String UPDATE_SQL_TEXT = "UPDATE APLCNT_INTVW " +
			"SET {0}  \t" +
			",LAST_UPD_USER_ID = ? \t" +
			",LAST_UPD_TS = CURRENT_TIMESTAMP " +
		  "WHERE EMPLT_APLCNT_ID = ?   " +
		  "{1}" +
		  " ";

	public UpdateApplicantInterview()
	{
	}

	@QuerySelector( name="updateApplicantInterview",
			operation = QueryMethod.updateObject )
	@InputQueryParams( {
		// Only employmentApplicantId is mandatory. The whereInput entries become WHERE filters,
		// while interviewResultIndicator and setEmploymentRequisitionNumber are the columns that
		// can be updated.
		@QueryParam( type = ParamType.STRING, name = "employmentApplicantId", whereInput = true, allowsNull = false, optional = false ),
		@QueryParam( type = ParamType.STRING, name = "interviewerUserId", whereInput = true, allowsNull = false, optional = true ),
		@QueryParam( type = ParamType.INT, name = "employmentRequisitionNumber", whereInput = true, allowsNull = false, optional = true ),
		@QueryParam( type = ParamType.DATE, name = "interviewDate", whereInput = true, allowsNull = false, optional = true ),
		@QueryParam( type = ParamType.STRING, name = "interviewResultIndicator", allowsNull = false, optional = true ),
		@QueryParam( type = ParamType.INT, name = "setEmploymentRequisitionNumber", allowsNull = false, optional = true ),
		@QueryParam( type = ParamType.STRING, name = "lastUpdateSystemUserId", allowsNull = false, optional = true ),
	} )
	@QuerySQL( "UPDATE_SQL_TEXT" )
	@QueryDescription( "This selector will update a single row for APLCNT_INTVW" )
	public void updateResults(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException
	{

		PreparedStatement ps = null;
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
		// input
		String interviewResultIndicator = null;
		Integer setEmploymentRequisitionNumber = null;
		String whereClause = "";
		Date interviewDate = null;
		String interviewerUserId = null;
		Integer employmentRequisitionNumber = null;
		String lastUpdateSystemUserId = null;
		
		try
		{
			outputDebugDetails( daoConn, inputs );
			NVStream properties = inputs.getNVStream();

			if( properties.containsName( "interviewResultIndicator" ) )
			{
				interviewResultIndicator = properties.getString
						( "interviewResultIndicator");
				checkPropertyIsNull( "interviewResultIndicator",
						interviewResultIndicator );
				stringValidate("interviewResultIndicator", 2, interviewResultIndicator);
				// Each SET fragment starts with " ," so fragments can be joined in any
				// combination; the leading separator is stripped once further down.
				setStatements += " ,INTVW_RSLT_IND = ? ";
				hasInput = true;
			}
			
			if( properties.containsName( "setEmploymentRequisitionNumber" ) )
			{
				setEmploymentRequisitionNumber = properties.getInt
						( "setEmploymentRequisitionNumber");
				checkPropertyIsNull( "setEmploymentRequisitionNumber",
						setEmploymentRequisitionNumber );
				setStatements += " ,EMPLT_REQN_NBR = ? ";
				hasInput = true;
			}
			String employmentApplicantId = properties.getString( "employmentApplicantId" );
			// stringValidate lets a null value through, so a missing applicant id reaches the null
			// check on the next line rather than failing on length.
			stringValidate("employmentApplicantId", 12, employmentApplicantId);
			checkPropertyIsNull( "employmentApplicantId", employmentApplicantId );
			
			if( properties.containsName( "lastUpdateSystemUserId" ) )
			{
				lastUpdateSystemUserId = properties.getString
						( "lastUpdateSystemUserId" );
				checkPropertyIsNull( "lastUpdateSystemUserId",
						lastUpdateSystemUserId );
				stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
			}		

			// Without a SET fragment the statement would read "SET ,LAST_UPD_USER_ID", so the
			// update is refused; lastUpdateSystemUserId alone does not count. substring(2) drops
			// the first " ,", e.g. " ,INTVW_RSLT_IND = ? " becomes " INTVW_RSLT_IND = ? ".
			if( ! hasInput )
			{
				throw new QueryException( "No update columns specified" );
			}
			else
			{
				setStatements = " " + setStatements.substring(2);
			}

			if( properties.containsName( "interviewerUserId" ) )
			{
				interviewerUserId = properties.getString
						( "interviewerUserId" );
				stringValidate("interviewerUserId", 8, interviewerUserId);
				checkPropertyIsNull( "interviewerUserId",
						interviewerUserId );
				whereClause += " AND INTVWR_USER_ID = ? ";
			}
			
			if( properties.containsName( "interviewDate" ) )
			{
				interviewDate = properties.getDate(
						"interviewDate" );
				checkPropertyIsNull( "interviewDate",
						interviewDate );
				whereClause += " AND INTVW_DT = ? ";
			}
			
			if( properties.containsName( "employmentRequisitionNumber" ) )
			{
				employmentRequisitionNumber = properties.getInt
						( "employmentRequisitionNumber" );
				checkPropertyIsNull( "employmentRequisitionNumber",
						employmentRequisitionNumber );
				whereClause += " AND EMPLT_REQN_NBR = ? ";
			}
			
			ps = conn.prepareStatement( MessageFormat.format( UPDATE_SQL_TEXT , setStatements,
					whereClause ) );
			// Binding order follows the placeholders: SET values, last update user, applicant id,
			// then interviewer, date and requisition. With only interviewResultIndicator and
			// interviewDate, that is 1 indicator, 2 user, 3 applicant id, 4 date. A new column
			// needs both a fragment and a bind in matching positions.
			if( interviewResultIndicator != null )
			{
				ps.setString( count++, interviewResultIndicator );
			}
			
			if( setEmploymentRequisitionNumber != null )
			{
				ps.setInt( count++, setEmploymentRequisitionNumber );
			}
			
			if( lastUpdateSystemUserId != null )
			{
				ps.setString( count++, lastUpdateSystemUserId );
			}
			else
			{
				// LAST_UPD_USER_ID is always bound; without lastUpdateSystemUserId, the value
				// comes from getLastUpdateUserID().
				ps.setString( count++, getLastUpdateUserID() );
			}
			
			ps.setString( count++, employmentApplicantId );
			
			if( interviewerUserId != null )
			{
				ps.setString( count++, interviewerUserId );
			}
			
			if( interviewDate != null )
			{
				ps.setDate( count++, interviewDate );
			}
			
			if( employmentRequisitionNumber != null )
			{
				ps.setInt( count++, employmentRequisitionNumber );
			}
			
			int rows = ps.executeUpdate();
			// When only the applicant id is given, the WHERE clause can match several rows, and
			// the count is reported as it is.
			if( rows == 0 )
			{
				throw new UpdateException( "No Rows Found" );
			}
			else
			{
				queryHandler.updateComplete( null, true, rows, this, inputs );
			}
		}
		catch( SQLException sqle )
		{
			throw new QueryException( sqle.getMessage(), sqle );
		}
		finally
		{
			closeAll( null, ps, null );
		}
	}
	
	/*
	 * Validates String input from Java. 
	 * @param businessName	The name of the validated property
	 * @param length	The maximum length of the string.
	 * @param stringValue	The string value
	 */
	private static void stringValidate( String businessName, int length, String stringValue ) throws ValidationException
	{
		// Null passes; only a value longer than the limit fails. For example, limit 2 with "ABC"
		// throws, naming the value and the limit.
		if( stringValue != null && stringValue.length() > length )
		{
			throw new ValidationException( "text \"" + stringValue + "\" longer than allowed length of " + length, businessName );
		}
	}
}
