/*
 * Reads the requisition calendars of one store and adds three subquery values per calendar. These
 * are how many schedule rows begin after the current timestamp (optionally narrowed by schedule
 * status code), how many linked store requisitions are active, and the latest schedule creation
 * time. The annotated method fills two filter fragments into SELECT_HR_REQN_CAL_SQL with
 * MessageFormat, binds parameters in text order, and passes a ResultsStream to the QueryHandler. A
 * FlagProcessor on that stream reads ACTV_FLG from the shared ResultSet and turns it into a
 * boolean.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadHumanResourcesRequisitionCalendarDetailsByInputList extends AnnotatedQuery {



    /**
     * MessageFormat treats '' as one literal quote, so ''Y'' reaches the database as 'Y'. A lone
     * quote here would instead open quoted text and stop any later {0} or {1} from being replaced.
     * {0} sits inside the slot-count subquery and {1} follows the store filter. WITH UR is always
     * appended, whatever the driver.
     */
    public static final String SELECT_HR_REQN_CAL_SQL = "SELECT CAL.REQN_CAL_ID,  CAL.CRT_TS,  CAL.CRT_SYSUSR_ID,  CAL.LAST_UPD_SYSUSR_ID,  CAL.LAST_UPD_TS,  CAL.REQN_CAL_DESC,  CAL.HR_SYS_STR_NBR,  CAL.ACTV_FLG,  CAL.HR_CAL_TYP_CD, (SELECT COUNT(*) FROM HR_REQN_SCH SCH WHERE SCH.REQN_CAL_ID = CAL.REQN_CAL_ID {0} AND SCH.BGN_TS > CURRENT TIMESTAMP) AS AVAIL_INTVW_SLOT_CNT, (SELECT COUNT(*) FROM THD_STR_EMPLT_REQN THD, HR_STR_EMPLT_REQN REQN WHERE REQN.EMPLT_REQN_NBR = THD.EMPLT_REQN_NBR  AND THD.REQN_CAL_ID = CAL.REQN_CAL_ID  AND REQN.ACTV_FLG = ''Y'') AS ACTV_REQN_CNT,  (SELECT MAX(CRT_TS) FROM HR_REQN_SCH SCH2 WHERE  SCH2.REQN_CAL_ID = CAL.REQN_CAL_ID) AS AVAIL_ADDED FROM  HR_REQN_CAL CAL WHERE CAL.HR_SYS_STR_NBR = ? {1}WITH UR";

    /**
     * activeFlag maps to a column "activeFlag" that the SELECT does not return; ACTV_FLG is read
     * by FlagProcessor.getActiveFlag instead. availAdded allows null because MAX over a calendar
     * with no schedule rows yields NULL, while the COUNT subqueries yield 0.
     */
    @QuerySelector(name = "readHumanResourcesRequisitionCalendarDetailsByInputList", operation = QueryMethod.getResult)
    
    @InputQueryParams({@QueryParam (name = "requisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull=true),
                       @QueryParam (name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),     
                       @QueryParam (name = "activeFlag", type = ParamType.BOOLEAN,  optional=true)
                       })
    
    @OutputQueryParams({@QueryParam(name="requisitionCalendarId", type = ParamType.INT),
                        @QueryParam(name="createTimestamp", type = ParamType.TIMESTAMP),
                        @QueryParam(name="createSystemUserId", type = ParamType.STRING),
                        @QueryParam(name="lastUpdateSystemUserId", type = ParamType.STRING),
                        @QueryParam(name="lastUpdateTimestamp", type = ParamType.TIMESTAMP),
                        @QueryParam(name="requisitionCalendarDescription", type = ParamType.STRING, allowsNull=true),
                        @QueryParam(name="humanResourcesSystemStoreNumber", type = ParamType.STRING),
                        @QueryParam(name="activeFlag", type = ParamType.BOOLEAN),
                        @QueryParam(name="humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull=true),
                        @QueryParam(name="availabilityInterviewSlotCount", type = ParamType.INT),
                        @QueryParam(name="activeRequisitionCount", type = ParamType.INT),
                        @QueryParam(name="availAdded", type = ParamType.TIMESTAMP, allowsNull=true)
                        })
    
    @ColMap(value= { @Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"),
                     @Mapping(name = "createTimestamp", column = "CRT_TS"),
                     @Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
                     @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
                     @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
                     @Mapping(name = "requisitionCalendarDescription", column = "REQN_CAL_DESC"),
                     @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
                     @Mapping(name = "activeFlag", column = "activeFlag"),
                     @Mapping(name = "humanResourcesCalendarTypeCode", column = "HR_CAL_TYP_CD"),
                     @Mapping(name = "availabilityInterviewSlotCount", column = "AVAIL_INTVW_SLOT_CNT"),
                     @Mapping(name = "activeRequisitionCount", column = "ACTV_REQN_CNT"),
                     @Mapping(name = "availAdded", column = "AVAIL_ADDED")
                     })
    
    @QueryDescription("This selector will read Human Resources Requisition Calendar information for the given inputs ")
    @QuerySQL("SELECT_HR_REQN_CAL_SQL")
    public void readHumanResourcesRequisitionCalendarDetailsByInputList( DAOConnection daoConn,
                                                QueryHandler queryHandler,
                                                Connection conn,
                                                Inputs inputs,
                                                ColumnMap outputColumnMap ) throws QueryException {

        ResultsStream resultsStream = null;            
        ResultSet rs = null;                            
        PreparedStatement ps = null; 
        String whereClause = "";
        String whereClause1 = "";
        // Holds the next JDBC parameter index. Markers appear in the text as the status code
        // inside the subquery, then the store number, then the active flag, and the binds below
        // follow that order.
        int count=1;
        
        try {
            outputDebugDetails(daoConn, inputs);                                
            NVStream properties = inputs.getNVStream();                
             
            // The store number is the one filter always applied, so a null value is rejected
            // before any SQL is built.
            checkPropertyIsNull("humanResourcesSystemStoreNumber",properties.getString("humanResourcesSystemStoreNumber"));            
            
            // Fills {0} from whether the status code is null. The bind at 257 supplies a short
            // only when the code is not null, so the fragment must hold a ? in exactly that case.
            whereClause = whereClause + WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND SCH.REQN_SCH_STAT_CD ","requisitionScheduleStatusCode",
                                        properties.wasNull("requisitionScheduleStatusCode"));
            
            // activeFlag is optional. When named, it must be non-null and adds a filter to {1};
            // when absent, calendars come back whatever their active flag.
            if(properties.containsName( "activeFlag")){
                checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));                
                whereClause1 = whereClause1 + " AND CAL.ACTV_FLG = ? ";        
            }                
                                
            // Example: with status code 2, a store number and activeFlag true, there are three
            // binds: index 1 is the status code, 2 the store number, 3 the converted flag. With a
            // null status code and no activeFlag, the store number is index 1 and the only bind.
            ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_REQN_CAL_SQL, whereClause, whereClause1));
            
            if (!properties.wasNull("requisitionScheduleStatusCode")) {
                ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));
            }
             
            // Bound after the status code because the subquery's marker comes earlier in the text
            // than CAL.HR_SYS_STR_NBR = ?.
            ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));

            // Uses the same containsName test as at 250, so this bind exists exactly when the
            // fragment added its marker.
            if(properties.containsName( "activeFlag")){
                ps.setString( count++, WorkforceRecruitmentUtil.toFlag(properties.getBoolean("activeFlag")));
            }
           
            rs = ps.executeQuery();                
            resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
            // The processor shares rs with the stream, so getActiveFlag reads the current row.
            resultsStream.addDynamicProcessing( new FlagProcessor( rs ) ); 
            queryHandler.handleResults( resultsStream, this, inputs );                
        } 
        catch ( SQLException sqle ) {
            throw new QueryException( sqle.getMessage(), sqle );
        } finally {
            // Runs after success or failure; any of rs, ps and resultsStream may still be null if
            // an earlier step threw.
            closeAll( rs, ps, resultsStream );        
        }
    }

    
    /**
     * Keeps the ResultSet passed in and reads from it only when its methods are called.
     */
    public static class FlagProcessor implements ResultsProcessor {
        private ResultSet rs;

        public FlagProcessor( ResultSet rs ) {
            this.rs = rs;
        }
       
        /**
         * Returns true once one or more rows have been processed and false for zero.
         */
        public boolean isProcessingComplete( Inputs inputs, long rowsProcessed ) throws QueryException {
            if ( rowsProcessed > 0 ) {
                return true;
            }
            return false;
        }
       
        public boolean getActiveFlag() throws QueryException { 
            try { 
                // ACTV_FLG is read as text and converted by WorkforceRecruitmentUtil.toBoolean; a
                // SQL error is wrapped as QueryException.
                String activeFlag = rs.getString("ACTV_FLG" );
                return WorkforceRecruitmentUtil.toBoolean(activeFlag);
             } catch ( SQLException se ) { 
                 throw new QueryException( se.getMessage(), se );
             }
        }

    } 	

   
}
