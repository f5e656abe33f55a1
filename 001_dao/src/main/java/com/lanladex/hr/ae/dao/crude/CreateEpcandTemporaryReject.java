/*
 * Inserts a single row into EPCAND_TEMP_RJTD from the named values in the caller's Inputs.
 * createResults reads each value from the NVStream, checks lengths and nulls, binds the values
 * into the prepared INSERT in column order, runs it and reports the affected row count to the
 * QueryHandler. Missing creator and updater IDs fall back to getLastUpdateUserID(), and metFlag is
 * stored as a Y/N string through toFlag. SQL failures are rethrown as InsertException or
 * QueryException, and the statement is then closed.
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CreateEpcandTemporaryReject extends AnnotatedQuery 
{
      
	
	
	/**
	 * Eight placeholders; CRT_TS and LAST_UPD_TS take CURRENT_TIMESTAMP, so both timestamps are
	 * set by the database at insert time rather than bound by the caller.
	 */
	public static final String CREATE_SQL_TEXT ="INSERT INTO EPCAND_TEMP_RJTD " +
				"\t( HR_SYS_STR_NBR " +
				"\t,EMPLT_POSN_CAND_ID " +
				"\t,EMPLT_REQN_NBR " +
				"\t,EFF_BGN_DT " +
				"\t,CRT_SYSUSR_ID " +
				"\t,CRT_TS " +
				"\t,LAST_UPD_SYSUSR_ID " +
				"\t,LAST_UPD_TS " +
				"\t,EFF_END_DT " +
				"\t,MET_FLG ) VALUES ( ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP, ?, ? ) ";

   @QuerySelector(name = "createEpcandTemporaryReject", operation = QueryMethod.insertObject )
@InputQueryParams(
{
      // The order of these declarations does not drive binding: values are set in the column order
      // of CREATE_SQL_TEXT, where the candidate ID comes before the requisition number.
      @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false),
      @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = false),
      @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = false),
      @QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = false),
      @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = false),
      @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "metFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false)
} )
@QuerySQL(value = { "CREATE_SQL_TEXT" })

   @QueryDescription("This selector will insert a single row into EPCAND_TEMP_RJTD")
   public void createResults( DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
                              Inputs inputs, ColumnMap outputColumnMap)
      throws QueryException
   {
   	PreparedStatement ps = null;
	// Next placeholder index; each setter uses count++, so indexes run 1 to 8 in the same order as
	// the column list.
	int count = 1;
	int rows;
	String createSystemUserId= null;
	String lastUpdateSystemUserId= null;
      try
      {
         outputDebugDetails( daoConn, inputs);

         NVStream properties = inputs.getNVStream();
         inputs.getSelector().getQualifiers();
         String humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
			// The store number may be at most 5 characters and the candidate ID at most 12, so a
			// store number of "123456" is rejected here before any SQL runs.
			stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
			checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
         String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
			stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
			checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
         Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
        
         Date effectiveBeginDate = properties.getDate("effectiveBeginDate");
        checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
         Date effectiveEndDate = properties.getDate("effectiveEndDate");
        checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
         Boolean metFlag = properties.getBoolean("metFlag");
         // Both user IDs are optional; when present they are null-checked and capped at 24
         // characters, otherwise the local stays null and a fallback is bound below.
         if ( properties.containsName("createSystemUserId")){
         createSystemUserId = properties.getString("createSystemUserId");
         checkPropertyIsNull("createSystemUserId", createSystemUserId);
			stringValidate("createSystemUserId", 24, createSystemUserId);
         } 
         if ( properties.containsName("lastUpdateSystemUserId")){
         lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
         checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
			stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
         } 
      
		  ps = conn.prepareStatement(CREATE_SQL_TEXT );
		   ps.setString(count++, humanResourcesSystemStoreNumber);
		  ps.setString(count++, employmentPositionCandidateId);
		  ps.setInt(count++, employmentRequisitionNumber );
		  ps.setDate(count++, effectiveBeginDate);
			   // Placeholder 5 is CRT_SYSUSR_ID; without a supplied creator ID the value from
			   // getLastUpdateUserID() is written instead.
			   if (createSystemUserId != null) 
			   {
			   ps.setString(count++, createSystemUserId );
			   } 
			   else 
			   {
			   ps.setString(count++, getLastUpdateUserID() );
			   }
			   // Placeholder 6 is LAST_UPD_SYSUSR_ID, with the same fallback, so when neither ID
			   // is supplied both columns receive the same user.
			   if (lastUpdateSystemUserId != null) 
			   {
			   ps.setString(count++, lastUpdateSystemUserId );
			   } 
			   else 
			   {
			   ps.setString(count++, getLastUpdateUserID() );
			   }
		  ps.setDate(count++, effectiveEndDate);
              ps.setString(count++, toFlag(metFlag));
				rows = ps.executeUpdate();
				// The handler is told the insert finished and how many rows executeUpdate
				// reported, which is one for this single VALUES row.
				queryHandler.insertComplete( null, true, rows, this, inputs);
		 
         }
            catch ( SQLException sqle )
      {
      	// Error code -803 is surfaced as InsertException; every other SQLException becomes a
      	// QueryException, and both keep the original as the cause.
      	if(sqle.getErrorCode() == -803){
      		throw new InsertException(sqle.getMessage(), sqle);
      	}
      	else{
        throw new QueryException(sqle.getMessage(), sqle);
        }
        
      }
      finally
      {

         // Runs on success and on failure so the statement is released either way; ps is still
         // null if the failure came before prepareStatement.
         closeAll( null, ps, null );
   	} 
   }

/**
   * Turns a Boolean into a flag
   *
   * @param bool a Boolean
   * @return 'Y' for a Boolean true, else 'N'
   */
  private static String toFlag(Boolean bool)
  {
    String ret = "N";
    // A null Boolean skips this branch, so an absent metFlag is stored as N.
    if(bool != null)
    {
      if(bool.booleanValue() == true)
      {
        ret = "Y";
      }
    }
    return ret;
  }
	 /**
	  * Rejects a value longer than length characters with a ValidationException that carries the
	  * business name; null passes, leaving null handling to checkPropertyIsNull.
	  */
	 private static void stringValidate(String businessName, int length, String stringValue)
			 throws ValidationException
	 {
		 if (stringValue != null)
		 {
			 // The limit is inclusive: with length 24, a 24-character ID passes and a 25-character
			 // one throws.
			 if (stringValue.length() > length)
			 {
				 throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of "+length,businessName);
			 }
		 }
	 }

}
