/*
 * Inserts one HR_HIRE_EVNT_STR row that ties a hire event ID to a store number, together with an
 * active flag and an event-site flag. The annotated method reads and checks the NVStream values,
 * binds six placeholders in column order, runs the INSERT and reports the row count to the
 * QueryHandler. Length checks and Boolean-to-flag conversion are delegated to
 * WorkforceRecruitmentUtil, and missing user IDs fall back to getLastUpdateUserID(). SQL errors
 * are rethrown as InsertException or QueryException before the statement is closed.
 */
package com.lanladex.hr.ae.dao.crude;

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

public class CreateHumanResourcesHireEventStore extends AnnotatedQuery 
{   
	
	/**
	 * Six placeholders; both timestamp columns come from CURRENT_TIMESTAMP on the database side
	 * rather than from the inputs.
	 */
	public static final String CREATE_SQL_TEXT = 
		   "INSERT INTO HR_HIRE_EVNT_STR " +
           "\t( HIRE_EVNT_ID " +
           "\t,HR_SYS_STR_NBR " +
           "\t,CRT_SYSUSR_ID " +
           "\t,CRT_TS " +
           "\t,LAST_UPD_SYSUSR_ID " +
           "\t,LAST_UPD_TS " +
           "\t,ACTV_FLG " +
           "\t,EVNT_SITE_FLG ) VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP, ?, ? ) ";

   @QuerySelector(name = "createHumanResourcesHireEventStore", operation = QueryMethod.insertObject )
	@InputQueryParams(
	{
         @QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false, optional = false),
         @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false),
         @QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
         @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
         @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
         @QueryParam(name = "eventSiteFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false)
	} )
	@QuerySQL(value = { "CREATE_SQL_TEXT" })

   @QueryDescription("This selector will insert a single row into HR_HIRE_EVNT_STR")
   public void createHumanResourcesHireEventStore( DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
                              Inputs inputs, ColumnMap outputColumnMap)
      throws QueryException
   {
   	PreparedStatement ps = null;
	int count = 1;
	int rows;
	String createSystemUserId= null;
	String lastUpdateSystemUserId= null;
      try
      {
        outputDebugDetails( daoConn, inputs);

        NVStream properties = inputs.getNVStream();

        // The optional user IDs are read first; each one that is present is limited to 24
        // characters and null-checked before any required field is read.
        if (properties.containsName("lastUpdateSystemUserId")) 
        {
        	lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
        	WorkforceRecruitmentUtil.stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
            checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
        }
            
        if (properties.containsName("createSystemUserId")) 
        {
        	createSystemUserId = properties.getString("createSystemUserId");
        	WorkforceRecruitmentUtil.stringValidate("createSystemUserId", 24, createSystemUserId);
            checkPropertyIsNull("createSystemUserId", createSystemUserId);
        }
            
        // hireEventId is taken without further checks, while the store number is limited to 5
        // characters and null-checked.
        Integer hireEventId = properties.getInt("hireEventId");         
        String humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
        WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
        checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
        // The two flags are not null-checked here; they reach the statement only through
        // WorkforceRecruitmentUtil.toFlag.
        Boolean activeFlag = properties.getBoolean("activeFlag");
        Boolean eventSiteFlag = properties.getBoolean("eventSiteFlag");
        // SQL
		  ps = conn.prepareStatement(CREATE_SQL_TEXT );
		  ps.setInt(count++, hireEventId );
          ps.setString(count++, humanResourcesSystemStoreNumber);
     	  // Placeholder 3, CRT_SYSUSR_ID, is chosen by whether the name is present in the stream,
     	  // with getLastUpdateUserID() as the fallback.
     	  if (properties.containsName("createSystemUserId")) 
     	  {
          ps.setString(count++, createSystemUserId);
     	  } 
     	  else 
     	  {
          ps.setString(count++, getLastUpdateUserID());
     	  }
     	  // Placeholder 4, LAST_UPD_SYSUSR_ID, follows the same rule, so when neither ID is
     	  // supplied both columns get the same user.
     	  if (properties.containsName("lastUpdateSystemUserId")) 
     	  {
          ps.setString(count++, lastUpdateSystemUserId);
     	  } 
     	  else 
     	  {
          ps.setString(count++, getLastUpdateUserID());
     	  }


         // Placeholders 5 and 6 are ACTV_FLG and EVNT_SITE_FLG, in that order, matching the column
         // list.
         ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
         ps.setString(count++, WorkforceRecruitmentUtil.toFlag(eventSiteFlag));
		 rows = ps.executeUpdate();
         // The handler receives the row count from executeUpdate, which is one for this single
         // VALUES row.
         queryHandler.insertComplete( null, true, rows, this, inputs);                     
      }
      catch ( SQLException sqle )
      {
      	// Error code -803 is rethrown as InsertException; all other SQL errors become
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
         // Releases the statement on every path out of the try block, including validation
         // failures thrown before prepareStatement, when ps is still null.
         closeAll( null, ps, null );
   	} 
   }
}
