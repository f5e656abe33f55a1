/*
 * Inserts one HR_EMPLT_REQN_LANG row that links a requisition number to a job skill code.
 * createResults reads the values from the NVStream, length-checks the optional creator and updater
 * IDs, binds four placeholders in column order and reports the row count to the QueryHandler. Both
 * timestamp columns are filled by CURRENT_TIMESTAMP, and the statement is closed whether or not
 * the insert succeeds.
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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CreateHumanResourcesEmploymentRequisitionLanguage extends AnnotatedQuery 
{
      
	
	
	public static final String CREATE_SQL_TEXT ="INSERT INTO HR_EMPLT_REQN_LANG " +
				"\t( EMPLT_REQN_NBR " +
				"\t,JSKIL_CD " +
				"\t,CRT_SYSUSR_ID " +
				"\t,CRT_TS " +
				"\t,LAST_UPD_SYSUSR_ID " +
				"\t,LAST_UPD_TS ) VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP ) ";

   @QuerySelector(name = "createHumanResourcesEmploymentRequisitionLanguage", operation = QueryMethod.insertObject )
@InputQueryParams(
{
      @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = false),
      @QueryParam(name = "jobSkillCode", type = ParamType.SHORT, allowsNull = false, optional = false),
      @QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false, optional = true)
} )
@QuerySQL(value = { "CREATE_SQL_TEXT" })

   @QueryDescription("This selector will insert a single row into HR_EMPLT_REQN_LANG")
   public void createResults( DAOConnection daoConn,
							   QueryHandler queryHandler,
							   Connection conn,
							   Inputs inputs,
							   ColumnMap outputColumnMap)
      throws QueryException
   {
   	PreparedStatement ps = null;
	int count = 1;
	int rows;
	String createSystemUserId=null;
	String lastUpdateUserId=null;
      try
      {
         outputDebugDetails( daoConn, inputs);

         NVStream properties = inputs.getNVStream();
		 inputs.getSelector().getQualifiers();
         // Both numbers are taken without further validation here and become placeholders 1 and 2,
         // bound with setInt and setShort.
         Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
         Short jobSkillCode = properties.getShort("jobSkillCode");
        
		if ( properties.containsName("createSystemUserId")){
         createSystemUserId = properties.getString("createSystemUserId");
		// The length check runs before the null check; stringValidate lets null through, so a null
		// value still reaches checkPropertyIsNull.
		stringValidate("createSystemUserId", 24, createSystemUserId);
         checkPropertyIsNull("createSystemUserId", createSystemUserId);
		}
		
		// The updater input is read under the name lastUpdateUserId; a caller that supplies the
		// value under any other name gets the fallback user instead.
		if ( properties.containsName("lastUpdateUserId")){
         lastUpdateUserId = properties.getString("lastUpdateUserId");
		stringValidate("lastUpdateUserId", 24, lastUpdateUserId);
         checkPropertyIsNull("lastUpdateUserId", lastUpdateUserId);
		}
         
		  ps = conn.prepareStatement(CREATE_SQL_TEXT );
		  ps.setInt(count++, employmentRequisitionNumber );  
		  ps.setShort(count++, jobSkillCode );		 
 		// The bound value is chosen by whether the name was supplied, not by whether the value is
 		// non-null; without the name, getLastUpdateUserID() fills CRT_SYSUSR_ID.
 		if ( properties.containsName("createSystemUserId")){
     	ps.setString(count++, createSystemUserId );
 		} else{
       	ps.setString(count++, getLastUpdateUserID() );
 		} 
 		// The same rule applies to LAST_UPD_SYSUSR_ID, the fourth and last placeholder, so with
 		// neither ID supplied both columns get the same user.
 		if ( properties.containsName("lastUpdateUserId")){
      	ps.setString(count++, lastUpdateUserId );
 		} else{
         ps.setString(count++, getLastUpdateUserID());
 		}     
				rows = ps.executeUpdate();
				queryHandler.insertComplete( null, true, rows, this, inputs);
		}
		catch ( SQLException sqle )
		{
			// Error code -803 becomes InsertException, and any other SQLException becomes
			// QueryException, with the original kept as the cause.
			if(sqle.getErrorCode() == -803){
				throw new InsertException(sqle.getMessage(), sqle);
			}
			else{
				throw new QueryException(sqle.getMessage(), sqle);
			}
        }
		finally
		{
			// Closes the statement whether the insert succeeded or threw.
			closeAll( null, ps, null );
		} 
	}

	/**
	 * Throws ValidationException, naming the business field, when a non-null value exceeds length
	 * characters; a value of exactly length characters passes, and null is not checked here.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException{
	if (stringValue != null){
		 if (stringValue.length() > length){
			 throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of "+length,businessName);
		 }
	}
	} 
}
