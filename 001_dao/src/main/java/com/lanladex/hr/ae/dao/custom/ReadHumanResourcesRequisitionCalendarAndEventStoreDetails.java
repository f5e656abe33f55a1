/*
 * Reads requisition calendars joined to their hire event and to the event's store rows. Rows are
 * filtered by two active flags, a calendar type code that may be null, and an optional store
 * number. The annotated method builds a WHERE tail and an isolation suffix, fills them into
 * SQL_TEXT with MessageFormat, binds parameters in placeholder order, and hands a ResultsStream to
 * the QueryHandler. A FlagProcessor attached to that stream reads the event site column from the
 * same ResultSet the stream walks and turns it into a boolean.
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

public class ReadHumanResourcesRequisitionCalendarAndEventStoreDetails extends AnnotatedQuery {

	
    /**
     * {0} receives the calendar type and store number filters, and {1} receives the isolation
     * suffix placed after ORDER BY. The text has no single quotes, so MessageFormat changes only
     * those two slots. The three tables are joined on HIRE_EVNT_ID.
     */
    public static final String SQL_TEXT = "SELECT A.REQN_CAL_ID,   A.REQN_CAL_DESC,   A.HIRE_EVNT_ID,   B.HR_SYS_STR_NBR,   B.EVNT_SITE_FLG,   C.HIRE_EVNT_BGN_DT,   C.HIRE_EVNT_END_DT,   C.HIRE_EVNT_LOC_DESC FROM HR_REQN_CAL A,   HR_HIRE_EVNT_STR B,   HR_HIRE_EVNT C WHERE A.HIRE_EVNT_ID = B.HIRE_EVNT_ID  AND A.HIRE_EVNT_ID = C.HIRE_EVNT_ID   AND A.ACTV_FLG = ?   AND B.ACTV_FLG = ?   {0} ORDER BY REQN_CAL_DESC  {1} ";	

	/**
	 * The eventSiteFlag mapping names a column "eventSiteFlag" that the SELECT does not return.
	 * The SELECT returns EVNT_SITE_FLG, which FlagProcessor.getEventSiteFlag reads and converts.
	 */
	@QuerySelector(name = "readHumanResourcesRequisitionCalendarAndEventStoreDetails", operation = QueryMethod.getResult)

    @InputQueryParams({@QueryParam (name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
                       @QueryParam (name="storeActiveFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
                       @QueryParam (name="humanResourcesCalendarTypeCode", type=ParamType.SHORT, allowsNull=true, optional=false),
                       @QueryParam (name="humanResourcesSystemStoreNumber", type=ParamType.STRING, allowsNull=false, optional=true),
                       })
                        

    @OutputQueryParams({@QueryParam(name="requisitionCalendarId", type = ParamType.INT),
                        @QueryParam(name="requisitionCalendarDescription", type = ParamType.STRING, allowsNull=true),
                        @QueryParam(name="hireEventId", type = ParamType.INT, allowsNull=true),
                        @QueryParam(name="humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull=false),
                        @QueryParam(name="eventSiteFlag", type = ParamType.BOOLEAN, allowsNull=false),
                        @QueryParam(name="hireEventBeginDate", type = ParamType.DATE, allowsNull=true),
                        @QueryParam(name="hireEventEndDate", type = ParamType.DATE, allowsNull=true),
                        @QueryParam(name="hireEventLocationDescription", type = ParamType.STRING, allowsNull=true)
                        })

    @ColMap(value= { @Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"),
                     @Mapping(name = "requisitionCalendarDescription", column = "REQN_CAL_DESC"),
                     @Mapping(name = "hireEventId", column = "HIRE_EVNT_ID"),
                     @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
                     @Mapping(name = "eventSiteFlag", column = "eventSiteFlag"),
                     @Mapping(name = "hireEventBeginDate", column = "HIRE_EVNT_BGN_DT"),
                     @Mapping(name = "hireEventEndDate", column = "HIRE_EVNT_END_DT"),
                     @Mapping(name = "hireEventLocationDescription", column = "HIRE_EVNT_LOC_DESC")
                     })

    @QuerySQL("SQL_TEXT")
    @QueryDescription("This selector will read Human Resources Requisition Calendar And Event Store information for the given inputs ")
    public void readHumanResourcesRequisitionCalendarAndEventStoreDetails( DAOConnection daoConn,
                                                QueryHandler queryHandler,
                                                Connection conn,
                                                Inputs inputs,
                                                ColumnMap outputColumnMap ) throws QueryException {

        ResultsStream resultsStream = null;            
        ResultSet rs = null;                            
        PreparedStatement ps = null; 
	    String whereClause = "";
        String isolationLevel = "";
        // On a DB2 driver, WITH UR (DB2's uncommitted-read clause) lands after ORDER BY through
        // {1}; on any other driver {1} becomes empty.
        isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";

        // Holds the next JDBC parameter index, starting at 1, and each bind below increments it.
        // Binds must therefore follow the order of the ? marks in the final text: the two active
        // flags, then the calendar type, then the store number.
        int count = 1;
        
        Short humanResourcesCalendarTypeCode = null;
        String humanResourcesSystemStoreNumber = null;
        
                                
        try {
            outputDebugDetails(daoConn, inputs);                                
            NVStream properties = inputs.getNVStream();                
            // Both flags are required and are null-checked here, then read again through getObject
            // when they are bound.
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));

            checkPropertyIsNull("storeActiveFlag", properties.getBoolean("storeActiveFlag"));
            // The type code must be supplied but may be null. A null becomes IS NULL with no
            // placeholder. A value adds = ? and is kept in humanResourcesCalendarTypeCode so the
            // bind at 109 knows to add it.
            if (properties.wasNull("humanResourcesCalendarTypeCode")) {
                whereClause = whereClause + " AND A.HR_CAL_TYP_CD IS NULL ";
            } else {
                humanResourcesCalendarTypeCode = properties.getShort("humanResourcesCalendarTypeCode");
                whereClause = whereClause + " AND A.HR_CAL_TYP_CD = ? ";
            }
            // The store number is optional. When the name is present, its value must be non-null
            // and pass stringValidate with 5, and only then is the store filter added. When it is
            // absent, rows for every store come back.
            if (properties.containsName("humanResourcesSystemStoreNumber")) {
                humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
                checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
                WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
                whereClause = whereClause + " AND B.HR_SYS_STR_NBR = ? ";
            }
                                
            // Example: with type code 3 and a store number, {0} becomes " AND A.HR_CAL_TYP_CD = ?
            // AND B.HR_SYS_STR_NBR = ? ", giving four placeholders. With a null type code and no
            // store number, it becomes " AND A.HR_CAL_TYP_CD IS NULL ", leaving only two.
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));                
            ps.setString( count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));

            ps.setString( count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("storeActiveFlag")));
            // Bound only when a value was read, matching the = ? added above; the IS NULL form has
            // no marker to fill.
            if (humanResourcesCalendarTypeCode != null) {
                ps.setShort(count++, humanResourcesCalendarTypeCode);
            }
            // Non-null only when the optional name was supplied and passed validation, so this
            // bind pairs with the store filter's marker.
            if (humanResourcesSystemStoreNumber != null) {
                ps.setString(count++, humanResourcesSystemStoreNumber);
            }
            
            
            
                                
            rs = ps.executeQuery();                
            resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
            // The processor holds the same ResultSet the stream iterates, so its getter reads
            // whatever row the stream is positioned on.
            resultsStream.addDynamicProcessing( new FlagProcessor( rs ) );
            queryHandler.handleResults( resultsStream, this, inputs );                
        } 
        catch ( SQLException sqle ) {
            // SQL errors are rethrown as QueryException, keeping both the message and the cause.
            throw new QueryException( sqle.getMessage(), sqle );
        } finally {
            // Runs after success or failure; rs, ps and resultsStream may still be null if an
            // earlier step threw.
            closeAll( rs, ps, resultsStream );        
        }
    }
    	
    /**
     * Holds the ResultSet given at construction and reads from it only when its methods are
     * called.
     */
    protected static class FlagProcessor implements ResultsProcessor {
        private ResultSet rs;

        public FlagProcessor( ResultSet rs ) {
                this.rs = rs;
        }

        /**
         * Reports completion once at least one row has been processed; with zero rows it returns
         * false.
         */
        public boolean isProcessingComplete( Inputs inputs, long rowsProcessed ) throws QueryException {
            if ( rowsProcessed > 0 ) {
                return true;
            }
            return false;
        }
        
        public boolean getEventSiteFlag() throws QueryException { 
            try { 
                // Only the exact string Y gives true; N, any other value and SQL NULL all give
                // false.
                return "Y".equals(rs.getString("EVNT_SITE_FLG") );
            } catch ( SQLException se ) { 
                throw new QueryException( se.getMessage(), se );
            }
        }  
        
    }
}
