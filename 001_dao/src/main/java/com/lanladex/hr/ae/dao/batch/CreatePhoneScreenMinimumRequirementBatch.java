package com.lanladex.hr.ae.dao.batch;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.MapDef;
import com.lanladex.ta.aa.dao.annotations.MapQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 *  This class is an object model for the INSERT query named 
 * <code>createPhoneScreenMinimumRequirementBatch</code>.
 *
 * This selector will insert a batch of rows into PHN_SCRN_MIN_REQMT
 */
public class CreatePhoneScreenMinimumRequirementBatch
    extends AnnotatedQuery
{

    /**
     * The SQL associated with this query.
     */
    public static final String CREATE_SQL_TEXT = 
    	  "INSERT INTO PHN_SCRN_MIN_REQMT " +
    	  "\t( HR_PHN_SCRN_ID " +
    	  "\t,SEQ_NBR " +
    	  "\t,LAST_UPD_SYSUSR_ID " +
    	  "\t,LAST_UPD_TS " +
    	  "\t,MIN_REQMT_FLG " +
    	  "\t,CRT_TS " +
    	  "\t,CRT_SYSUSR_ID " +
    	  "\t,PSCRN_QST_TYP_CD " +
    	  ") VALUES ( ?, ?, ?, CURRENT_DATE, ?, CURRENT_TIMESTAMP, ?, ? ) ";

    /**
     * This selector will insert a batch of rows into PHN_SCRN_MIN_REQMT
     *
     * @param daoConn The Data Access Object being operated upon.
     * @param queryHandler The instance containing the state of this operation.
     * @param conn The connection to the database.
     * @param inputs The parameters passed to the selector.
     * @param outputColumnMap The map of output parameters.
     * @exception com.lanladex.ta.aa.dao.exceptions.QueryException thrown when the query encounters an error
     */
    @QuerySelector(name = "createPhoneScreenMinimumRequirementBatch", operation = QueryMethod.insertObject)
	@InputQueryParams(
			{
				@QueryParam(name = "createPhoneScreenMinimumRequirementList", type = ParamType.LIST)
			}
	)
	// there is a top level property within the <stream> to define a 
	// single list of properties, e.g. "personSearchList". There can 
	// be 0-n properties within this <stream list="personSearchList">
	
	@ListQueryParams(
			{
				@ListDef(
						name = "createPhoneScreenMinimumRequirementList", 
						target = com.lanladex.ta.aa.dao.annotations.ParamTarget.INPUT,
						type = com.lanladex.ta.aa.dao.annotations.ParamType.NVSTREAM
				)
			}
	)
	@MapQueryParams(
			{
				// The ".LIST" suffix declares the fields each element of the list must carry.
				// Entries marked optional may be left out and are then defaulted in insertResults.
				@MapDef(
						name = "createPhoneScreenMinimumRequirementList.LIST",
						target = com.lanladex.ta.aa.dao.annotations.ParamTarget.INPUT,
						value = {
								@QueryParam(name = "humanResourcesPhoneScreenId", allowsNull = false, optional = false, type = ParamType.INT),
								@QueryParam(name = "sequenceNumber", allowsNull = false, optional = false, type = ParamType.SHORT),
								@QueryParam(name = "lastUpdateSystemUserId", allowsNull = false, optional = true, type = ParamType.STRING),
								@QueryParam(name = "minimumRequirementFlag", allowsNull = false, optional = false, type = ParamType.STRING),	
								@QueryParam(name = "createSystemUserId", allowsNull = false, optional = true, type = ParamType.STRING),
								@QueryParam(name = "phoneScreenQuestionTypeCode", allowsNull = true, optional = false, type = ParamType.SHORT)
							}
				)
			}
	)
	@QueryDescription("This selector will insert a batch of rows into PHN_SCRN_MIN_REQMT")	
    @QuerySQL("CREATE_SQL_TEXT")
    public void insertResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
            ColumnMap outputColumnMap)
        throws QueryException
    {
        int count = 0;
        PreparedStatement ps = null;
        List createPhoneScreenMinimumRequirementList = null;

        try
        {
            //Output the inputs if the debug level supports it
            outputDebugDetails(daoConn, inputs);
            
            createPhoneScreenMinimumRequirementList = inputs.getNVStream().getList("createPhoneScreenMinimumRequirementList");
            
            // Prepare the statement that will be run
            ps = conn.prepareStatement(CREATE_SQL_TEXT);

            NVStream properties = null;
            
            // Each list element becomes one batched row. An empty list sends an empty batch, and
            // count ends up 0.
            for(int i = 0; i < createPhoneScreenMinimumRequirementList.size(); i++)
            {
                properties = (NVStream) createPhoneScreenMinimumRequirementList.get(i);
          
                // Bind order must follow the placeholder order in CREATE_SQL_TEXT. LAST_UPD_TS and
                // CRT_TS are filled by the database, so eight columns take only six parameters.
                ps.setInt(1, properties.getInt("humanResourcesPhoneScreenId"));
                ps.setShort(2, properties.getShort("sequenceNumber"));
                // An absent user ID falls back to this query's last-update user. A present but
                // null one is rejected rather than defaulted.
                if (properties.containsName("lastUpdateSystemUserId")) {
                    checkPropertyIsNull("lastUpdateSystemUserId",  properties.getString("lastUpdateSystemUserId"));
                    ps.setString(3, properties.getString("lastUpdateSystemUserId"));
                } else {
                    ps.setString(3, this.getLastUpdateUserID());
                }
                ps.setString(4, properties.getString("minimumRequirementFlag"));
                if (properties.containsName("createSystemUserId")) {
                    checkPropertyIsNull("createSystemUserId",  properties.getString("createSystemUserId"));
                    ps.setString(5, properties.getString("createSystemUserId"));
                } else {
                    ps.setString(5, this.getLastUpdateUserID());
                }
                // The question type code is the only per-row field that may be null, so it goes
                // through setValueOrNull with SMALLINT instead of setShort.
                setValueOrNull(ps,6, properties.getObject("phoneScreenQuestionTypeCode"), Types.SMALLINT);                
                ps.addBatch();
            }

            // All rows go to the database in a single executeBatch call.
            int[] updateCounts = ps.executeBatch();
            // This counts the batched statements, one per list element, not the per-statement
            // update counts. Three elements give 3.
            count = updateCounts.length;

            queryHandler.insertComplete(null, true, count, this, inputs);
        }
        catch (BatchUpdateException buex)
         {
             // The chained next exception carries the underlying database error, so its error code
             // picks the exception type.
             if (buex.getNextException() != null) {
                 // Error code -803 maps to InsertException. Any other code, or no chained
                 // exception, becomes QueryException.
                 if (buex.getNextException().getErrorCode() == -803) 
                 {
                     throw new InsertException(buex.getNextException().getMessage(), buex);
                 }
                 else
                 {
                     throw new QueryException(buex.getNextException().getMessage(), buex);
                 }
             }
             else
             {
                 throw new QueryException(buex.getMessage(), buex);
             }
         }
         catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(),sqle);
         }
         finally
         {
             // Runs on success and on every failure. Only the statement is handed over for
             // closing.
             closeAll(null, ps, null);
         }
     }

    /**
     * Translates a Boolean true or false value to "Y" or "N" respectively
     * @param bool Boolean true or false value
     * @return "Y" if bool is true, "N" in all other cases
     */
    private static String toFlag(Boolean bool)
    {
        return bool != null && bool ? "Y" : "N";
    } 
}
