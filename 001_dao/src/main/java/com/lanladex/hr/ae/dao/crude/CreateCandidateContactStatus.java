/*
 * Inserts one row into CAND_CNTCT_STAT_H from the named values in the input NVStream.
 * createResults reads the phone screen id, the status type code, the sequence number and two
 * status codes, plus an optional creating user, and binds them in column order to six
 * placeholders. CRT_TS is filled by the database's current timestamp. When createSystemUserId is
 * absent, getLastUpdateUserID supplies the user. The row count goes to the query handler, SQL
 * errors are rethrown as InsertException or QueryException, and the statement is always closed.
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

/**
 *  This class is an object model for the INSERT query named 
 * <code>createCandidateContactStatus</code>.
 *
 * This selector will insert a single row into CAND_CNTCT_STAT_H
 */
public class CreateCandidateContactStatus
    extends AnnotatedQuery
{

    /**
     * The SQL associated with this query.
     */
    public static final String CREATE_SQL_TEXT = 
    	  "\tINSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID \t\t\t, CCNTCT_STAT_TYP_CD \t\t\t, SEQ_NBR \t\t\t, CRT_SYSUSR_ID \t\t\t, CRT_TS \t\t\t, PHN_SCRN_STAT_CD \t\t\t, INTVW_STAT_CD) " + 
    	  "    VALUES (?, ?, ?, ?, current timestamp, ?, ?) ";

    /**
     * This selector will insert a single row into CAND_CNTCT_STAT_H
     *
     * @param daoConn The Data Access Object being operated upon.
     * @param queryHandler The instance containing the state of this operation.
     * @param conn The connection to the database.
     * @param inputs The parameters passed to the selector.
     * @param outputColumnMap The map of output parameters.
     * @exception com.lanladex.ta.aa.dao.exceptions.QueryException thrown when the query encounters an error
     */
    @QuerySelector(name = "createCandidateContactStatus", operation = QueryMethod.insertObject)
	@InputQueryParams({ 
	// Each name declared here is the key that createResults reads from the NVStream, and the SHORT
	// and INT types match the getShort and getInt calls below.
	@QueryParam(name = "humanResourcesPhoneScreenId", allowsNull = false, optional = false, type = ParamType.INT),	
	@QueryParam(name = "ccntctStatusTypeCode", allowsNull = false, optional = false, type = ParamType.SHORT),	
	@QueryParam(name = "sequenceNumber", allowsNull = false, optional = false, type = ParamType.SHORT),	
	@QueryParam(name = "createSystemUserId", allowsNull = false, optional = true, type = ParamType.STRING),	
	@QueryParam(name = "phoneScreenStatusCode", allowsNull = false, optional = false, type = ParamType.SHORT),	
	@QueryParam(name = "interviewStatusCode", allowsNull = false, optional = false, type = ParamType.SHORT)	
    })
    @QuerySQL("CREATE_SQL_TEXT")
    @QueryDescription("This selector will insert a single row into EPCAND_TEMP_RJTD") 
    public void createResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap)
        throws QueryException
    {
        // This is the 1-based JDBC parameter index; the six binds take it from 1 to 7.
        int count = 1;
        PreparedStatement ps = null;
        String createSystemUserId = null;
        String lastUpdateSystemUserId = null;
       
        try
        {
            //Output the inputs if the debug level supports it
            outputDebugDetails(daoConn, inputs);
            
            NVStream properties = inputs.getNVStream();
            
            inputs.getSelector().getQualifiers();
            
          	Integer humanResourcesPhoneScreenId = properties.getInt("humanResourcesPhoneScreenId");
          	Short ccntctStatusTypeCode = properties.getShort("ccntctStatusTypeCode");
          	Short sequenceNumber = properties.getShort("sequenceNumber");
          	// A present createSystemUserId is checked for null first and then for a length of at
          	// most 24, so a 25-character value throws ValidationException.
          	if (properties.containsName("createSystemUserId")) {
              createSystemUserId = properties.getString("createSystemUserId");
              checkPropertyIsNull("createSystemUserId", createSystemUserId);
              stringValidate("createSystemUserId",24,createSystemUserId);
          	}
    
          	Short phoneScreenStatusCode = properties.getShort("phoneScreenStatusCode");
          	Short interviewStatusCode = properties.getShort("interviewStatusCode");
       
            // The statement is prepared only after all values have been read and validated.
            ps = conn.prepareStatement(CREATE_SQL_TEXT);

          	// The bind order follows the column list in CREATE_SQL_TEXT: screen id, status type,
          	// sequence number, user, phone screen status, interview status.
          	ps.setInt(count++,humanResourcesPhoneScreenId); 
          	ps.setShort(count++,ccntctStatusTypeCode); 
          	ps.setShort(count++,sequenceNumber); 
          	
          	// Null here can only mean the key was absent, because a present null was already
          	// rejected above, so only an absent key falls back to the default user.
          	if(createSystemUserId != null)
          		ps.setString(count++, createSystemUserId);
          	else
          		ps.setString(count++, this.getLastUpdateUserID());
          	
          	ps.setShort(count++,phoneScreenStatusCode); 
          	ps.setShort(count++,interviewStatusCode); 

            // The row count reported by executeUpdate goes to insertComplete.
            int rows = ps.executeUpdate();
            queryHandler.insertComplete(null, true, rows, this, inputs);
        }
        catch (SQLException sqle) 
        {   
            // Error code -803 becomes InsertException and any other code becomes QueryException;
            // both keep the message and chain the cause.
            if (sqle.getErrorCode() == -803) 
            {
                throw new InsertException(sqle.getMessage(), sqle);
            }
            else
            {
                throw new QueryException(sqle.getMessage(), sqle);
            }
        }
        finally
        {
            // Closes the statement, which is still null if the failure came before
            // prepareStatement; the connection is left to the caller.
            closeAll(null, ps, null);
        }
    }

 /**
  * Null passes; a value longer than length chars throws ValidationException naming the text, the
  * limit and businessName.
  */
 private static void stringValidate(String businessName,int length,String stringValue) throws ValidationException {
        if (stringValue != null && (stringValue.length() > length))
        {
            throw new ValidationException(new StringBuilder("text \"").append(stringValue).append("\" longer than allowed length of ").append(length).toString(), businessName);
        }
 }
}
