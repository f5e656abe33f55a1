package com.lanladex.hr.ae.dao.crude.oracle.ats;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/*
Tables:
HR_SYS_STR_TM_ZONE_XREF
 */
public class HumanResourcesSystemStoreTimeZoneCrossReference extends AnnotatedQuery {

	/**
	 * This selector inserts  Human Resources System Store Time Zone Cross Reference information
	 * 
	 * @param daoConnection a DAOConnection instance indicating the call being made
	 * @param queryHandler a QueryHandler instance to be sent response data to
	 * @param jdbcConnection a java.sql.Connection reference for the query to use
	 * @param inputs the Inputs encapsulating data relevant to the query call
	 * @param outputColumnMap a ColumnMap indicating the fields to populate the Stream with
	 * @exception QueryException Base exception all Oracle DAO exceptions are based on
	 **/
	@QuerySelector(name = "createHumanResourcesSystemStoreTimeZoneCrossReference", operation = QueryMethod.insertObject)
	@InputQueryParams({
					// Both values are required, and both are padded to five characters before
					// binding.
					@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
					@QueryParam(name = "atsTimeZoneIndicator", type = ParamType.STRING)})
	@QueryDescription(value = "This selector inserts  Human Resources System Store Time Zone Cross Reference information ")
	@QuerySQL("INSERT_HR_SYS_STR_TM_ZONE_XREF_SQL")
	public void createHumanResourcesSystemStoreTimeZoneCrossReference(DAOConnection daoConnection,
			QueryHandler queryHandler,
			Connection jdbcConnection,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// Null until the statement is prepared, so the finally block can always pass it to
		// closeAll.
		PreparedStatement preparedStatement = null;

		try {

			// print out debug messages for the inputs
			outputDebugDetails(daoConnection, inputs);

			// create a nvstream for inputs
			NVStream inputStream = inputs.getNVStream();

			checkPropertyIsNull("humanResourcesSystemStoreNumber", inputStream.getString("humanResourcesSystemStoreNumber"));
			checkPropertyIsNull("atsTimeZoneIndicator", inputStream.getString("atsTimeZoneIndicator"));

			preparedStatement = jdbcConnection.prepareStatement(INSERT_HR_SYS_STR_TM_ZONE_XREF_SQL);

			int parmIdx = 1;
			// The store number is padded to 5 characters before binding, so the value stored is
			// the padded form, not the raw input.
			preparedStatement.setString(parmIdx++, WorkforceRecruitmentUtil.padStringToLength("humanResourcesSystemStoreNumber", 5, 
					inputStream.getString("humanResourcesSystemStoreNumber")));
			// This is the second placeholder. LAST_UPD_TS, which sits between this column and the
			// indicator, is set by CURRENT_TIMESTAMP, so only three parameters are bound.
			preparedStatement.setString(parmIdx++, getLastUpdateUserID());
			preparedStatement.setString(parmIdx++, WorkforceRecruitmentUtil.padStringToLength("atsTimeZoneIndicator", 5, 
					inputStream.getString("atsTimeZoneIndicator")));

			//execute the insert statement for update and get the number of rows updated
			int rowsAffected = preparedStatement.executeUpdate();

			//caller of the this query will be notified of the completion of update operation
			queryHandler.insertComplete(null, true, rowsAffected, this, inputs);

		} catch (SQLException sqle) {
		
			//error code -803 - duplicate key on insert
			if(sqle.getErrorCode() == -803) {
				// The match is on the vendor error code alone, not on the SQL state. Any other
				// code falls through to a plain QueryException.
				throw new InsertException(sqle.getMessage(), sqle);
			}
			
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
		
			// Closes the statement on both success and failure. An insert has no result set or
			// stream to close.
			closeAll(null, preparedStatement, null);
		
		}

	}

	/**
	 * This selector will delete  Hr System Store Time Zone Cross Reference information
	 * 
	 * @param daoConnection a DAOConnection instance indicating the call being made
	 * @param queryHandler a QueryHandler instance to be sent response data to
	 * @param jdbcConnection a java.sql.Connection reference for the query to use
	 * @param inputs the Inputs encapsulating data relevant to the query call
	 * @param outputColumnMap a ColumnMap indicating the fields to populate the Stream with
	 * @exception QueryException Base exception all Oracle DAO exceptions are based on
	 **/
	@QuerySelector(name = "deleteHumanResourcesSystemStoreTimeZoneCrossReference", operation = QueryMethod.deleteObject)
	@InputQueryParams({
					@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING)})
	@QueryDescription(value = "This selector will delete  Hr System Store Time Zone Cross Reference information ")
	@QuerySQL("DELETE_HR_SYS_STR_TM_ZONE_XREF_SQL")
	public void deleteHumanResourcesSystemStoreTimeZoneCrossReference(DAOConnection daoConnection,
			QueryHandler queryHandler,
			Connection jdbcConnection,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement preparedStatement = null;

		// A run that deletes nothing still reports success to deleteComplete, with a row count of
		// zero.
		try {

			// print out debug messages for the inputs
			outputDebugDetails(daoConnection, inputs);

			preparedStatement = jdbcConnection.prepareStatement(DELETE_HR_SYS_STR_TM_ZONE_XREF_SQL);

			// create a nvstream for inputs
			NVStream inputStream = inputs.getNVStream();

			// The store number is padded to 5 characters to match the form stored by the insert.
			preparedStatement.setString(1, WorkforceRecruitmentUtil.padStringToLength("humanResourcesSystemStoreNumber", 5, 
					inputStream.getString("humanResourcesSystemStoreNumber")));

			//since multiple rows may be deleted, we will just return the number of rows deleted (number of rows affected)
			int rowsAffected = preparedStatement.executeUpdate();

			//caller of the query will be notified of the completion of delete operation
			queryHandler.deleteComplete(null, true, rowsAffected, this, inputs);

		} catch (SQLException sqle) {
		
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
		
			// Runs whether or not the delete succeeded. Only the statement is open here.
			closeAll(null, preparedStatement, null);
		
		}

	}

	/** Populates the variable INSERT_HR_SYS_STR_TM_ZONE_XREF_SQL
	 * insert into <TABLE_NAME>( Column_1 , Column_2 ....Column_n ) values ( ?, ?, CURRENT_TIMESTAMP, ?) 
	 */
	public static final String INSERT_HR_SYS_STR_TM_ZONE_XREF_SQL = "INSERT INTO HR_SYS_STR_TM_ZONE_XREF ( " + 
			"HR_SYS_STR_NBR, " + 
			"  LAST_UPD_SYSUSR_ID, " + 
			"  LAST_UPD_TS, " + 
			"  ATS_TM_ZONE_IND ) VALUES ( " +  
			"?, ?, CURRENT_TIMESTAMP, ?" +
			" )"; 

	/** 
	 * DELETE FROM  HR_SYS_STR_TM_ZONE_XREF WHERE HR_SYS_STR_NBR = ?
	 */
	public static final String DELETE_HR_SYS_STR_TM_ZONE_XREF_SQL = "DELETE FROM " +
			" HR_SYS_STR_TM_ZONE_XREF " +
			" WHERE HR_SYS_STR_NBR = ? ";
	
}
