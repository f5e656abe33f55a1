/*
 * Reads the schedule slots of one requisition calendar whose begin timestamp falls within a given
 * range, together with the phone screen linked to each slot, when there is one. The method passes
 * the two timestamp inputs to checkPropertyIsNull and fills the DB2-only isolation clause into
 * SQL_TEXT. It then binds the calendar id and the range and hands the open result set to the query
 * handler as a ResultsStream. The annotations declare three inputs, thirteen outputs and the
 * column each output is read from.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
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

/**
 * Both range ends are inclusive (BGN_TS >= start and <= end): with a range of 09:00 to 17:00, a
 * slot beginning exactly at 17:00 is returned. Rows are sorted by begin time, then by sequence
 * number, and the {0} slot after ORDER BY receives the isolation clause.
 */
public class ReadHumanResourcesRequisitionSchedulePhoneScreenDetails extends AnnotatedQuery {

	// SQL for readHumanResourcesRequisitionSchedulePhoneScreenDetails
	public static final String SQL_TEXT = 
		"SELECT SCH.BGN_TS, " + 					
		" SCH.SEQ_NBR, " +
		" SCH.CRT_TS, " +			
		" SCH.CRT_SYSUSR_ID, " +
		" SCH.LAST_UPD_SYSUSR_ID, " +					
		" SCH.LAST_UPD_TS, " +				
		" SCH.HR_SYS_STR_NBR, " +		
		" SCH.REQN_SCH_STAT_CD, " +		
		" SCH.REQN_SCH_RSRV_TS, " +				
		" SCH.HR_PHN_SCRN_ID, " +	
		" SCRN.CAND_NM,  " +		
		" SCRN.HR_SYS_STR_NBR AS PHN_HR_SYS_STR_NBR, " +	
		" SCRN.CAND_PRSN_ID" +	
		" FROM HR_REQN_SCH SCH" +	
		" LEFT OUTER JOIN HR_PHN_SCRN SCRN ON SCH.HR_PHN_SCRN_ID = SCRN.HR_PHN_SCRN_ID" +
		" WHERE SCH.REQN_CAL_ID = ?  " + 
		" AND SCH.BGN_TS >= ?  " + 
		" AND SCH.BGN_TS <= ? " +
		" ORDER BY SCH.BGN_TS ASC, " +
		" SCH.SEQ_NBR ASC " +
		" {0} ";
	
	// Here is the query selector. It ties things together
	// and makes the signature of the Outputs for this query.
	// Mapping annotations bind the input name/types
	// and the column to name/type mapping to the SQL.
	@QuerySelector(name="readHumanResourcesRequisitionSchedulePhoneScreenDetails", operation=QueryMethod.getResult)
	@InputQueryParams({
		// The SQL has no conditional clauses, so all three inputs are bound on every call, as
		// parameters 1, 2 and 3 in this order.
		@QueryParam(name="requisitionCalendarId", type=ParamType.INT),
		@QueryParam(name="startBeginTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="endBeginTimestamp", type=ParamType.TIMESTAMP)
	})
	@OutputQueryParams({
		// The three outputs read from HR_PHN_SCRN allow null because the left outer join keeps
		// slots with no matching phone screen and returns null for those columns.
		@QueryParam(name="beginTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="sequenceNumber", type=ParamType.SHORT),
		@QueryParam(name="createTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="createSystemUserId", type=ParamType.STRING),
		@QueryParam(name="lastUpdateSystemUserId", type=ParamType.STRING),
		@QueryParam(name="lastUpdateTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING),
		@QueryParam(name="requisitionScheduleStatusCode", type=ParamType.SHORT, allowsNull=true),
		@QueryParam(name="requisitionScheduleReserveTimestamp", type=ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name="humanResourcesPhoneScreenId", type=ParamType.INT, allowsNull=true),
		@QueryParam(name="candidateName", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="phoneHumanResourcesSystemStoreNumber", type=ParamType.STRING, allowsNull=true),
		@QueryParam(name="candidatePersonId", type=ParamType.STRING, allowsNull=true)
	})
	@ColMap({
		// Both joined tables have HR_SYS_STR_NBR; the SQL aliases the phone screen's copy as
		// PHN_HR_SYS_STR_NBR so the two store numbers map to separate outputs.
		@Mapping(name="beginTimestamp", column="BGN_TS"),
		@Mapping(name="sequenceNumber", column="SEQ_NBR"),
		@Mapping(name="createTimestamp", column="CRT_TS"),
		@Mapping(name="createSystemUserId", column="CRT_SYSUSR_ID"),
		@Mapping(name="lastUpdateSystemUserId", column="LAST_UPD_SYSUSR_ID"),
		@Mapping(name="lastUpdateTimestamp", column="LAST_UPD_TS"),
		@Mapping(name="humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR"),
		@Mapping(name="requisitionScheduleStatusCode", column="REQN_SCH_STAT_CD"),
		@Mapping(name="requisitionScheduleReserveTimestamp", column="REQN_SCH_RSRV_TS"),
		@Mapping(name="humanResourcesPhoneScreenId", column="HR_PHN_SCRN_ID"),
		@Mapping(name="candidateName", column="CAND_NM"),
		@Mapping(name="phoneHumanResourcesSystemStoreNumber", column="PHN_HR_SYS_STR_NBR"),
		@Mapping(name="candidatePersonId", column="CAND_PRSN_ID")	
	})
	@QueryDescription("This selector will read Human Resources Requisition Schedule information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readHumanResourcesRequisitionSchedulePhoneScreenDetails(DAOConnection dc, QueryHandler qh, Connection con, Inputs in, ColumnMap outputCols)
	throws QueryException {
		// Declared outside the try so the finally block can reach them.
		ResultSet rs = null;
		PreparedStatement ps = null;
		ResultsStream rsStream = null;
		String sql;
		// WITH UR on DB2 connections, empty otherwise; it lands after ORDER BY, at the very end of
		// the statement.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(con) ? " WITH UR " : "");
        
		try
        {
        	// Turn on debugging if specified
	        outputDebugDetails(dc, in);

	        NVStream properties = in.getNVStream();        
	        // Both timestamps go through checkPropertyIsNull before any statement is prepared; the
	        // calendar id is not passed through it.
	        checkPropertyIsNull("startBeginTimestamp", properties.getTimestamp("startBeginTimestamp"));
	        checkPropertyIsNull("endBeginTimestamp", properties.getTimestamp("endBeginTimestamp"));
        
	        //Format the sql to use Isolation Level
	        sql = MessageFormat.format(SQL_TEXT, isolationLevel);	        
	        ps = con.prepareStatement(sql);
	        
	        // Bind variables
            ps.setInt(1, properties.getInt("requisitionCalendarId"));
            ps.setTimestamp(2, properties.getTimestamp("startBeginTimestamp"));
            ps.setTimestamp(3, properties.getTimestamp("endBeginTimestamp"));	        

            // Execute the query
            rs = ps.executeQuery();
            
            // Set up a stream to read the rows
            rsStream = new ResultsStream(in, rs, outputCols);
            
            // Let the framework do it's thing
            qh.handleResults(rsStream, this, in);
        }
        catch (SQLException sqle)
        {
            // Rethrows any JDBC failure as a QueryException that keeps the original message and
            // cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Closes result set, statement and stream whether the query succeeded or failed; any
            // of them may still be null if an earlier step threw.
            closeAll(rs, ps, rsStream);
        }
	}
}
