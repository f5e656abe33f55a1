/*
 * Inserts one row into CAND_BKGCK from the named values in the input NVStream. createResults reads
 * the values, checks string lengths and nulls, and binds them in column order to the five
 * placeholders of CREATE_SQL_TEXT. CRT_TS and LAST_UPD_TS come from the database's
 * CURRENT_TIMESTAMP. When lastUpdateUserId is absent, the user from getLastUpdateUserID is stored
 * instead. The row count goes to the query handler, SQL errors are rethrown as InsertException or
 * QueryException, and the statement is closed on every path.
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
import java.sql.Types;

/**
 *  This class is an object model for the INSERT query named 
 * <code>createCandidateBackgroundCheck</code>.
 *
 * This selector will insert a single row into CAND_BKGCK
 */
public class CreateCandidateBackgroundCheck
    extends AnnotatedQuery
{

    /**
     * The SQL associated with this query.
     */
    public static final String CREATE_SQL_TEXT = 
    	  "INSERT INTO CAND_BKGCK " +
    	  "\t( EMPLT_POSN_CAND_ID " +
    	  "\t,BKGCK_TYP_CD " +
    	  "\t,CRT_TS " +
    	  "\t,BKGCK_DT " +
    	  "\t,BKGCK_RSLT_IND " +
    	  "\t,LAST_UPD_USER_ID " +
    	  "\t,LAST_UPD_TS " +
    	  ") VALUES ( ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, CURRENT_TIMESTAMP ) ";

    /**
     * This selector will insert a single row into CAND_BKGCK
     *
     * @param daoConn The Data Access Object being operated upon.
     * @param queryHandler The instance containing the state of this operation.
     * @param conn The connection to the database.
     * @param inputs The parameters passed to the selector.
     * @param outputColumnMap The map of output parameters.
     * @exception com.lanladex.ta.aa.dao.exceptions.QueryException thrown when the query encounters an error
     */
    @QuerySelector(name = "createCandidateBackgroundCheck", operation = QueryMethod.insertObject)
	@InputQueryParams({ 
	@QueryParam(name = "employmentPositionCandidateId", allowsNull = false, optional = false, type = ParamType.STRING),	
	@QueryParam(name = "backgroundCheckTypeCode", allowsNull = false, optional = false, type = ParamType.INT),	
	@QueryParam(name = "backgroundCheckDate", allowsNull = true, optional = false, type = ParamType.DATE),	
	@QueryParam(name = "backgroundCheckResultIndicator", allowsNull = false, optional = false, type = ParamType.STRING),	
	@QueryParam(name = "lastUpdateUserId", allowsNull = false, optional = true, type = ParamType.STRING)	
    })
    @QuerySQL("CREATE_SQL_TEXT")
    @QueryDescription("This selector will insert a single row into CAND_BKGCK") 
    public void createResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap)
        throws QueryException
    {
        // This is the 1-based JDBC parameter index, not a row count; each bind uses it and then
        // increments it, so the five binds move it from 1 to 6.
        int count = 1;
        PreparedStatement ps = null;
        // Stays null unless the input contains lastUpdateUserId.
        String lastUpdateUserId = null;
       
        try
        {
            //Output the inputs if the debug level supports it
            outputDebugDetails(daoConn, inputs);
            
            NVStream properties = inputs.getNVStream();
            
            String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
            // stringValidate lets null through, so a 13-character id fails here on length, while a
            // null id passes this call and is rejected by checkPropertyIsNull on the next line.
            stringValidate("employmentPositionCandidateId",12,employmentPositionCandidateId);
            checkPropertyIsNull("employmentPositionCandidateId",employmentPositionCandidateId);
            
            Integer backgroundCheckTypeCode = properties.getInt("backgroundCheckTypeCode");
            // May be null; the value is cast from getObject, and setValueOrNull below binds it
            // with Types.DATE whether or not it is null.
            Date backgroundCheckDate = (Date) properties.getObject("backgroundCheckDate");
            String backgroundCheckResultIndicator = properties.getString("backgroundCheckResultIndicator");
            stringValidate("backgroundCheckResultIndicator",2,backgroundCheckResultIndicator);
            checkPropertyIsNull("backgroundCheckResultIndicator",backgroundCheckResultIndicator);
            // containsName separates an absent key from a present one, so an explicit null is
            // rejected rather than replaced by the default user.
            if (properties.containsName("lastUpdateUserId")) {
                lastUpdateUserId = properties.getString("lastUpdateUserId");
                stringValidate("lastUpdateUserId",8,lastUpdateUserId);
                checkPropertyIsNull("lastUpdateUserId",lastUpdateUserId);
            } 
           
            // The statement is prepared only after every validation has passed, so invalid input
            // never opens a statement.
            ps = conn.prepareStatement(CREATE_SQL_TEXT);

            // The bind order must match the placeholder order in CREATE_SQL_TEXT: candidate id,
            // type code, date, result indicator, user id.
            ps.setString(count++,employmentPositionCandidateId); 
            ps.setInt(count++,backgroundCheckTypeCode); 
            setValueOrNull(ps,count++,backgroundCheckDate,Types.DATE);
            ps.setString(count++,backgroundCheckResultIndicator); 
            // Repeats the containsName test from above, so the default user is used only when the
            // key was absent.
            if (properties.containsName("lastUpdateUserId")) {
                ps.setString(count++, lastUpdateUserId);
            } else {
                ps.setString(count++, this.getLastUpdateUserID());
            }

            // The row count reported by executeUpdate goes to insertComplete.
            int rows = ps.executeUpdate();
            queryHandler.insertComplete(null, true, rows, this, inputs);
        }
        catch (SQLException sqle) 
        {   
            // Error code -803 becomes InsertException and any other code becomes QueryException;
            // both keep the driver message and chain the original exception.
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
            // Only ps is handed to closeAll; conn is not passed, so the connection stays open for
            // the caller.
            closeAll(null, ps, null);
        }
    }

 /**
  * Null passes; otherwise the length in chars is compared with the limit, e.g. limit 2 and "ABC"
  * throws ValidationException with text "ABC" longer than allowed length of 2, tagged with
  * businessName.
  */
 private static void stringValidate(String businessName,int length,String stringValue) throws ValidationException {
        if (stringValue != null && (stringValue.length() > length))
        {
            throw new ValidationException(new StringBuilder("text \"").append(stringValue).append("\" longer than allowed length of ").append(length).toString(), businessName);
        }
 }
}
