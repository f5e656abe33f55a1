/*
 * Reads the staffing details of one employment requisition, looked up by its number, with a single
 * prepared SELECT and passes the rows to the query handler as a stream.
 * readRequisitionStaffingDetails binds the number and runs the query. It wraps the ResultSet in a
 * ResultsStream driven by the output column map, attaches a FlagProcessor built on that same
 * ResultSet, and then calls handleResults. FlagProcessor turns the HIRE_EVNT_FLG column into a
 * boolean and reports that processing is complete once a row has been handled. The statement,
 * result set and stream are closed in a finally block whether the read succeeds or fails.
 */
package com.lanladex.hr.ae.dao.crude;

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

public class ReadRequisitionStaffingDetails extends AnnotatedQuery
{
	public static final String SELECT_THD_STR_EMPLT_REQN_AND_EMPLT_REQN_AVAIL_SQL = "SELECT A.HIRE_MGR_NM,  \t\tA.JOB_TTL_DESC,  \t\tA.HIRE_MGR_PHN_NBR,       A.HIRE_MGR_AVAIL_TXT, \t\tA.WEEK_BGN_DT,  \t\tA.RQST_NBR,  \t\tA.TRGT_EXPR_LVL_CD,  \t\tA.TRGT_PAY_AMT,  \t\tC.REQN_NOTE_TXT AS REQN_NOTE_TXT_1,  \t\tD.REQN_NOTE_TXT AS REQN_NOTE_TXT_2,  \t\tA.HIRE_EVNT_FLG,        B.HIRE_EVNT_ID,  \t\tB.HIRE_EVNT_BGN_DT,  \t\tB.HIRE_EVNT_END_DT,  \t\tB.HIRE_EVNT_LOC_DESC,  \t\tB.HIRE_EVNT_PHN_NBR,  \t\tB.HIRE_EVNT_ADDR_TXT,  \t\tB.HIRE_EVNT_CITY_NM,  \t\tB.HIRE_EVNT_ST_CD,  \t\tB.HIRE_EVNT_ZIP_CD,  \t\tB.HIRE_EVNT_BGN_TM,  \t\tB.HIRE_EVNT_END_TM,  \t\tB.HIRE_EVNT_BRK_TXT,  \t\tB.LUNCH_BGN_TM,  \t\tB.INTVW_DUR_VAL,  \t\tB.INTVW_TM_SLOT_VAL,  \t\tB.LAST_INTVW_TM,         B.HIRE_EVNT_TYP_IND,        B.EMGR_HR_ASSOC_ID FROM THD_STR_EMPLT_REQN A  \t\tLEFT OUTER JOIN EMPLT_REQN_NOTE C  \t\t\tON A.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  \t\t\tAND C.HR_NOTE_TYP_CD = 2 \t\tLEFT OUTER JOIN EMPLT_REQN_NOTE D        \tON A.EMPLT_REQN_NBR = D.EMPLT_REQN_NBR        \tAND D.HR_NOTE_TYP_CD = 3        LEFT OUTER JOIN HR_HIRE_EVNT_REQN E        \tON A.EMPLT_REQN_NBR = E.EMPLT_REQN_NBR        LEFT OUTER JOIN HR_HIRE_EVNT B        \tON B.HIRE_EVNT_ID = E.HIRE_EVNT_ID WHERE A.EMPLT_REQN_NBR = ? WITH UR ";
	
	@QuerySelector(name = "readRequisitionStaffingDetails", operation = QueryMethod.getResult)
	@InputQueryParams(
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT))
	@OutputQueryParams({
			// Each output name here needs a matching @Mapping entry below to get its column.
			// weekBeginDate is the only output declared without allowsNull; the others may come
			// back null, notably every note and hire event field when the outer joins find
			// nothing.
			@QueryParam(name = "hireManagerName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "jobTitleDescription", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireManagerPhoneNumber", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireManagerAvailabilityText", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "weekBeginDate", type = ParamType.DATE),
			@QueryParam(name = "requestNumber", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "targetExperienceLevelCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "targetPayAmount", type = ParamType.BIGDECIMAL, allowsNull = true),
			@QueryParam(name = "requisitionNoteTextOne", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "requisitionNoteTextTwo", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN, allowsNull = true),
			@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "hireEventBeginDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "hireEventEndDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "hireEventLocationDescription", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventPhoneNumber", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventAddressText", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventCityName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventZipCodeCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventStateCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventBeginTime", type = ParamType.TIME, allowsNull = true),
			@QueryParam(name = "hireEventEndTime", type = ParamType.TIME, allowsNull = true),
			@QueryParam(name = "hireEventBreakText", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "lunchBeginTime", type = ParamType.TIME, allowsNull = true),
			@QueryParam(name = "interviewDurValue", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "interviewTimeSlotValue", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "lastInterviewTime", type = ParamType.TIME, allowsNull = true),
			@QueryParam(name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "emgrHumanResourceAssociateId", type = ParamType.STRING, allowsNull = true)})
	@ColMap({
			// Each column value is a result label the SQL produces, including the aliases
			// REQN_NOTE_TXT_1 and REQN_NOTE_TXT_2. hireEventFlag is mapped to the label
			// hireEventFlag, which the SELECT does not produce, while the flag's own column
			// HIRE_EVNT_FLG is read by FlagProcessor.
			@Mapping(name = "hireManagerName", column = "HIRE_MGR_NM"),
			@Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
			@Mapping(name = "hireManagerPhoneNumber", column = "HIRE_MGR_PHN_NBR"),
			@Mapping(name = "hireManagerAvailabilityText", column = "HIRE_MGR_AVAIL_TXT"),
			@Mapping(name = "weekBeginDate", column = "WEEK_BGN_DT"),
			@Mapping(name = "requestNumber", column = "RQST_NBR"),
			@Mapping(name = "targetExperienceLevelCode", column = "TRGT_EXPR_LVL_CD"),
			@Mapping(name = "targetPayAmount", column = "TRGT_PAY_AMT"),
			@Mapping(name = "requisitionNoteTextOne", column = "REQN_NOTE_TXT_1"),
			@Mapping(name = "requisitionNoteTextTwo", column = "REQN_NOTE_TXT_2"),
			@Mapping(name = "hireEventFlag", column = "hireEventFlag"),
			@Mapping(name = "hireEventId", column = "HIRE_EVNT_ID"),
			@Mapping(name = "hireEventBeginDate", column = "HIRE_EVNT_BGN_DT"),
			@Mapping(name = "hireEventEndDate", column = "HIRE_EVNT_END_DT"),
			@Mapping(name = "hireEventLocationDescription", column = "HIRE_EVNT_LOC_DESC"),
			@Mapping(name = "hireEventPhoneNumber", column = "HIRE_EVNT_PHN_NBR"),
			@Mapping(name = "hireEventAddressText", column = "HIRE_EVNT_ADDR_TXT"),
			@Mapping(name = "hireEventCityName", column = "HIRE_EVNT_CITY_NM"),
			@Mapping(name = "hireEventZipCodeCode", column = "HIRE_EVNT_ZIP_CD"),
			@Mapping(name = "hireEventStateCode", column = "HIRE_EVNT_ST_CD"),
			@Mapping(name = "hireEventBeginTime", column = "HIRE_EVNT_BGN_TM"),
			@Mapping(name = "hireEventEndTime", column = "HIRE_EVNT_END_TM"),
			@Mapping(name = "hireEventBreakText", column = "HIRE_EVNT_BRK_TXT"),
			@Mapping(name = "lunchBeginTime", column = "LUNCH_BGN_TM"),
			@Mapping(name = "interviewDurValue", column = "INTVW_DUR_VAL"),
			@Mapping(name = "interviewTimeSlotValue", column = "INTVW_TM_SLOT_VAL"),
			@Mapping(name = "lastInterviewTime", column = "LAST_INTVW_TM"),
			@Mapping(name = "hireEventTypeIndicator", column = "HIRE_EVNT_TYP_IND"),
			@Mapping(name = "emgrHumanResourceAssociateId", column = "EMGR_HR_ASSOC_ID")	
	})
	@QueryDescription("This selector will read Requisition Staffing Details information exist or not  ")
	@QuerySQL("SELECT_THD_STR_EMPLT_REQN_AND_EMPLT_REQN_AVAIL_SQL")
	public void readRequisitionStaffingDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException
	{
		// These start as null outside the try so that the finally block can close whatever was
		// created before a failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();	
			ps = conn.prepareStatement(SELECT_THD_STR_EMPLT_REQN_AND_EMPLT_REQN_AVAIL_SQL);
			// The requisition number is the only input; it is checked for null before being bound
			// to the single placeholder in the WHERE clause.
			checkPropertyIsNull("employmentRequisitionNumber", properties.getInt("employmentRequisitionNumber"));
			int employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
			ps.setInt(1, employmentRequisitionNumber);
			
			rs = ps.executeQuery();		
			// The stream reads rows from rs through outputColumnMap, and FlagProcessor gets the
			// same rs, so its flag read sees the row the stream is currently on.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));			
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch (SQLException sqle)
		{
			// SQL failures are rethrown as QueryException, with the original exception kept as the
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Row helper that shares the query's ResultSet and holds no other state, so it only gives
	 * meaningful results while that ResultSet is open and positioned on a row.
	 */
	public class FlagProcessor implements ResultsProcessor
	{
		private ResultSet rs;
		
		public FlagProcessor(ResultSet rs)
		{
			this.rs = rs;
		}
		
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException
		{
			// Returns false before any row and true once at least one row has been processed, e.g.
			// rowsProcessed 0 gives false and 1 gives true.
			if (rowsProcessed > 0)
			{
				return true;
			}
			return false;
		}

		/**
		 * Surrounding blanks are ignored but case is not: " Y " gives true, while "y", "N" or a
		 * null column give false.
		 */
		public boolean getHireEventFlag() throws QueryException
		{
			try
			{
				String hireEventFlag = rs.getString("HIRE_EVNT_FLG");
				return hireEventFlag != null && hireEventFlag.trim().equals("Y");
			}
			catch (SQLException se)
			{
				throw new QueryException (se.getMessage(), se);
			}
		}
	}
}
