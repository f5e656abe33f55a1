/*
 * Reads, for one hire event, each store whose active flag matches storeActiveFlag, with the
 * store's name, the event's requisition calendar and a count of requisitions on that calendar at
 * that store. The method binds three inputs and fills in the DB2-only isolation clause. It passes
 * the result set to the query handler as a ResultsStream with a FlagProcessor attached. The
 * processor reads the same result set and turns EVNT_SITE_FLG into a boolean for the current row.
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

public class ReadHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails extends AnnotatedQuery {
	/**
	 * The scalar subquery counts requisitions present in both THD_STR_EMPLT_REQN and
	 * HR_STR_EMPLT_REQN for the outer row's calendar and store, filtered by the first placeholder.
	 * The outer query joins event stores to store names by store number and to calendars by hire
	 * event id, so an event with two calendars yields each store twice.
	 */
	public final static String SQL_TEXT = "SELECT A.HIRE_EVNT_ID, " +
											"  A.HR_SYS_STR_NBR, " +
											"  B.HR_SYS_STR_NM, " +											
											"  C.REQN_CAL_ID,   A.EVNT_SITE_FLG " +
											"  ,(SELECT COUNT(*) " +
											"    FROM THD_STR_EMPLT_REQN THD, " + 
											"         HR_STR_EMPLT_REQN REQN " +
											"    WHERE REQN.EMPLT_REQN_NBR = THD.EMPLT_REQN_NBR " + 
											"      AND THD.REQN_CAL_ID = C.REQN_CAL_ID " +
											"      AND REQN.ACTV_FLG = ? " +
											"      AND REQN.HR_SYS_STR_NBR = A.HR_SYS_STR_NBR " +	
											") AS ACTV_REQN_CNT " +		
											"FROM HR_HIRE_EVNT_STR A, " +
											"  HR_SYS_STR_ORG B, " +
											"  HR_REQN_CAL C " +
											"WHERE A.HIRE_EVNT_ID = ? " +
											"  AND A.ACTV_FLG = ? " +
											"  AND A.HR_SYS_STR_NBR = B.HR_SYS_STR_NBR " +
											"  AND A.HIRE_EVNT_ID = C.HIRE_EVNT_ID " +
											" {0} ";	
	
	@QuerySelector(name="readHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails", operation=QueryMethod.getResult)
	@InputQueryParams({
		// Placeholders are numbered by position in SQL_TEXT. The subquery's ACTV_FLG comes first,
		// so activeFlag is parameter 1, hireEventId 2 and storeActiveFlag 3; moving the subquery
		// would change that order.
		@QueryParam(name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
		@QueryParam(name="hireEventId", type=ParamType.INT, allowsNull=false, optional=false),
		@QueryParam(name="storeActiveFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
	})
	@OutputQueryParams({
		@QueryParam(name="hireEventId", type=ParamType.INT, allowsNull=false),
		@QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="humanResourcesSystemStoreName", type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="activeRequisitionCount", type=ParamType.INT, allowsNull=true),
		@QueryParam(name="requisitionCalendarId", type=ParamType.INT),
		@QueryParam(name="eventSiteFlag", type=ParamType.BOOLEAN, allowsNull=false),
	})
	@ColMap({
		@Mapping(name="hireEventId", column="HIRE_EVNT_ID"),
		@Mapping(name="humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR"),
		@Mapping(name="humanResourcesSystemStoreName", column="HR_SYS_STR_NM"),
		@Mapping(name="activeRequisitionCount", column="ACTV_REQN_CNT"),
		@Mapping(name="requisitionCalendarId", column="REQN_CAL_ID"),
		@Mapping(name="eventSiteFlag", column="eventSiteFlag"),
	})
	
	@QuerySQL("SQL_TEXT")
	@QueryDescription("This selector will read Human Resources Store Employment Requisition And Event Store information for the given inputs ")
	public void readHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails(DAOConnection dc, QueryHandler qh, Connection con, Inputs in, ColumnMap outputCols) throws QueryException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		ResultsStream rsStream = null;
		String sql;
		int cnt = 1;		
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(con) ? " WITH UR " : "");

		try {
			// Turn on debugging if specified
			outputDebugDetails(dc, in);
			
			NVStream properties = in.getNVStream();

	        Boolean activeFlag = properties.getBoolean("activeFlag");
	        Integer hireEventId = properties.getInt("hireEventId");
	        Boolean storeActiveFlag = properties.getBoolean("storeActiveFlag");
			
			//Format the sql to use Isolation Level
	        sql = MessageFormat.format(SQL_TEXT, isolationLevel);	     
	        ps = con.prepareStatement(sql);
	        
	        // Flags are bound as the strings WorkforceRecruitmentUtil.toFlag makes of them, in
	        // placeholder order.
	        ps.setString(cnt++, WorkforceRecruitmentUtil.toFlag(activeFlag));
	        // setInt takes an int, so hireEventId is unboxed here and a null value would throw
	        // NullPointerException.
	        ps.setInt(cnt++, hireEventId);
	        ps.setString(cnt++, WorkforceRecruitmentUtil.toFlag(storeActiveFlag));
	        
			rs = ps.executeQuery();
			rsStream = new ResultsStream(in, rs, outputCols);
			// The processor gets the same result set the stream reads, so each call sees whichever
			// row the stream is currently positioned on.
			rsStream.addDynamicProcessing(new FlagProcessor(rs));
			qh.handleResults(rsStream, this, in);		
		}
		catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally	{
			// Runs whether or not the query succeeded; anything never created is passed in still
			// null.
			closeAll(rs, ps, rsStream);
		}
	}
	
	/**
	 * Keeps the query's result set. Reading from it after closeAll has run would raise an
	 * SQLException, which is rethrown as a QueryException.
	 */
	protected static class FlagProcessor implements ResultsProcessor 
	{
		private ResultSet rs;
		
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}
		 
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowNumber)
				throws QueryException {
			// Returns false for row number 0 and true for any later row, such as 1 or 2.
			if (rowNumber > 0L) {
				return true;
			}
			return false;
		}
		
		public boolean getEventSiteFlag() throws QueryException {
			try {
				// True only for the exact string Y; any other value, including null, gives false,
				// because equals is called on the literal.
				return "Y".equals(rs.getString("EVNT_SITE_FLG"));				
			} catch (SQLException se) {				
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
