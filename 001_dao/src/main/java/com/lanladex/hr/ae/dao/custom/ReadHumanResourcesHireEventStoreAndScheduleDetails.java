/*
 * Reads hire event calendars joined with their stores and events, and returns each row with four
 * per-calendar counts: participating stores, available slots, scheduled slots and active
 * requisitions. The one method reads its inputs from the NVStream and turns each nullable or
 * optional input into a SQL filter fragment. It splices those fragments into the three
 * MessageFormat slots of SQL_TEXT. It then binds the "?" markers in the order they appear and
 * streams the rows to the QueryHandler through a ResultsStream. FlagProcessor is attached to that
 * stream and reads EVNT_SITE_FLG from the same ResultSet's current row.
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
import java.sql.Timestamp;
import java.text.MessageFormat;

/**
 * ReadHumanResourcesHireEventStoreAndScheduleDetails will read Human Resources Hire Event Store And Schedule Details.
 *
 */

public class ReadHumanResourcesHireEventStoreAndScheduleDetails extends AnnotatedQuery {
	/**
	 * The statement text has four fixed "?" markers, for the STR, REQN, A and B active flags.
	 * Slots {0} and {1} extend the AVAIL_SLOTS and SCHD_SLOTS subqueries, and {2} sits at the very
	 * end, so it can carry the outer filters, the ORDER BY and an isolation clause.
	 */
	public static final String SQL_TEXT = ""
			+ "SELECT A.REQN_CAL_ID, "
			+ "  A.REQN_CAL_DESC, "
			+ "  A.CRT_SYSUSR_ID, "
			+ "  A.CRT_TS, "
			+ "  A.LAST_UPD_SYSUSR_ID, "
			+ "  A.LAST_UPD_TS, "
			+ "  C.HIRE_EVNT_BGN_DT, "
			+ "  C.HIRE_EVNT_TYP_IND, "
			+ "  C.HIRE_EVNT_END_DT, "
			+ "  A.HIRE_EVNT_ID, "
			+ "  B.HR_SYS_STR_NBR, "
			+ "  B.EVNT_SITE_FLG " 
			+ "  ,(SELECT COUNT(*) " 
			+ "    FROM HR_HIRE_EVNT_STR STR "
			+ "    WHERE A.HIRE_EVNT_ID = STR.HIRE_EVNT_ID "
			+ "      AND STR.ACTV_FLG = ? ) AS NUM_PARTICIPATING_STRS "
			+ "  ,(SELECT COUNT(*) "
			+ "    FROM HR_REQN_SCH SCH "
			+ "    WHERE SCH.REQN_CAL_ID = A.REQN_CAL_ID "
			+ "    {0} "
			+ "     ) AS AVAIL_SLOTS "
			+ "  ,(SELECT COUNT(*) "
			+ "    FROM HR_REQN_SCH SCH2 "
			+ "    WHERE SCH2.REQN_CAL_ID = A.REQN_CAL_ID "
			+ "    {1} "
			+ "    ) AS SCHD_SLOTS  " 
			+ "  ,(SELECT COUNT(*) "
			+ "     FROM THD_STR_EMPLT_REQN THD, "
			+ "          HR_STR_EMPLT_REQN REQN "
			+ "     WHERE REQN.EMPLT_REQN_NBR = THD.EMPLT_REQN_NBR "
			+ "       AND THD.REQN_CAL_ID = A.REQN_CAL_ID "
			+ "       AND REQN.ACTV_FLG = ? ) AS ACTV_REQN_CNT "
			+ "FROM HR_REQN_CAL A, "
			+ "  HR_HIRE_EVNT_STR B, "
			+ "  HR_HIRE_EVNT C "
			+ "WHERE A.HIRE_EVNT_ID = B.HIRE_EVNT_ID "
			+ "  AND A.HIRE_EVNT_ID = C.HIRE_EVNT_ID "
			+ "  AND A.ACTV_FLG = ? "
			+ "  AND B.ACTV_FLG = ? "
			+ "    {2} ";

	/**
	 * The input parameter names below are the names the method reads from the NVStream. The ColMap
	 * maps each output name to a column label of SQL_TEXT.
	 */
	@QuerySelector(name = "readHumanResourcesHireEventStoreAndScheduleDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
			// Two kinds of input behave differently. Nullable, non-optional codes always add a
			// filter, either "= ?" or "IS NULL". Optional, non-nullable values add a filter only
			// when the name is present.
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "requisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull = true, optional = false),
			@QueryParam(name = "beginTimestampGreaterThan", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
			@QueryParam(name = "slotRequisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull = true, optional = false),
			@QueryParam(name = "slotBeginTimestampGreaterThan", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
			@QueryParam(name = "storeActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "calendarActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "eventActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesCalendarTypeCode", type = ParamType.SHORT, allowsNull = true, optional = false) })
	@OutputQueryParams({
			@QueryParam(name = "requisitionCalendarId", type = ParamType.INT, allowsNull = false),
			@QueryParam(name = "requisitionCalendarDescription", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "hireEventBeginDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "hireEventEndDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "eventSiteFlag", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "numericParticipatingStrs", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "availabilitySlots", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "scheduledSlots", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "activeRequisitionCount", type = ParamType.INT, allowsNull = true)})
	@ColMap({
			// The four count outputs map to the subquery aliases, not to table columns, so
			// renaming an alias in SQL_TEXT requires changing the matching column here.
			@Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"),
			@Mapping(name = "requisitionCalendarDescription", column = "REQN_CAL_DESC"),
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "hireEventBeginDate", column = "HIRE_EVNT_BGN_DT"),
			@Mapping(name = "hireEventTypeIndicator", column = "HIRE_EVNT_TYP_IND"),
			@Mapping(name = "hireEventEndDate", column = "HIRE_EVNT_END_DT"),
			@Mapping(name = "hireEventId", column = "HIRE_EVNT_ID"),
			@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
			@Mapping(name = "eventSiteFlag", column = "EVNT_SITE_FLG"),
			@Mapping(name = "numericParticipatingStrs", column = "NUM_PARTICIPATING_STRS"),
			@Mapping(name = "availabilitySlots", column = "AVAIL_SLOTS"),
			@Mapping(name = "scheduledSlots", column = "SCHD_SLOTS"),
			@Mapping(name = "activeRequisitionCount", column = "ACTV_REQN_CNT")})
	@QuerySQL("SQL_TEXT")
	@QueryDescription(value = "This selector will read Human Resources Hire Event Store And Schedule information for the given inputs ")
	public void readHumanResourcesHireEventStoreAndScheduleDetails(
			DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		java.sql.ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause0 = "";
		String whereClause1 = "";
		String whereClause2 = "";
		// WITH UR is the DB2 uncommitted-read clause. It is added only when
		// WorkforceRecruitmentUtil.isDB2Driver(conn) is true, and it is appended last, after ORDER
		// BY.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// JDBC parameter indexes start at 1. Each bind increments count, so the binds must run in
		// the same order as the markers appear in the final text.
		int count = 1;
		Short requisitionScheduleStatusCode = null;
		Timestamp beginTimestampGreaterThan = null;
		Short slotRequisitionScheduleStatusCode = null;
		Timestamp slotBeginTimestampGreaterThan = null;
		Short humanResourcesCalendarTypeCode = null;
		String humanResourcesSystemStoreNumber = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			/*
			 * first the required input parms
			 */
			Boolean activeFlag = properties.getBoolean("activeFlag");
			Boolean storeActiveFlag = properties.getBoolean("storeActiveFlag");
			Boolean calendarActiveFlag = properties
					.getBoolean("calendarActiveFlag");
			Boolean eventActiveFlag = properties.getBoolean("eventActiveFlag");
			/*
			 * now the nullable and optional input parms
			 */
			if (properties.wasNull("requisitionScheduleStatusCode")) {
				whereClause0 += " AND REQN_SCH_STAT_CD IS NULL ";
			} else {
				requisitionScheduleStatusCode = properties
						.getShort("requisitionScheduleStatusCode");
				whereClause0 += " AND REQN_SCH_STAT_CD = ? ";
			}  
			// The timestamp filter is added only when the name is present. A present but null
			// value is passed to checkPropertyIsNull, because this input is declared non-nullable.
			if(properties.containsName("beginTimestampGreaterThan")) {
			    beginTimestampGreaterThan = properties.getTimestamp("beginTimestampGreaterThan");
			    checkPropertyIsNull("beginTimestampGreaterThan", beginTimestampGreaterThan);
			    whereClause0 += " AND SCH.BGN_TS > ? ";		
			}
				
			// Slot {1} belongs to the subquery whose table alias is SCH2, so the timestamp
			// condition below must use SCH2 rather than SCH.
			if (properties.wasNull("slotRequisitionScheduleStatusCode")) {
				whereClause1 += " AND REQN_SCH_STAT_CD IS NULL ";
			} else {
				slotRequisitionScheduleStatusCode = properties
						.getShort("slotRequisitionScheduleStatusCode");
				whereClause1 += " AND REQN_SCH_STAT_CD = ? ";
			}  
			if(properties.containsName("slotBeginTimestampGreaterThan")) {
				slotBeginTimestampGreaterThan = properties.getTimestamp("slotBeginTimestampGreaterThan");
			    checkPropertyIsNull("slotBeginTimestampGreaterThan", slotBeginTimestampGreaterThan);
			    whereClause1 += " AND SCH2.BGN_TS > ? ";		
			}  
			if(properties.containsName("humanResourcesSystemStoreNumber")) {
			    humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
			    checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
			    // The store number goes through WorkforceRecruitmentUtil.stringValidate with the
			    // limit 5 before its filter is added and before it is bound.
			    WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
			    whereClause2 += " AND B.HR_SYS_STR_NBR = ? ";		
			} 
			// The calendar type code follows the same null-versus-value rule as the schedule
			// status codes, but it filters the outer HR_REQN_CAL row through slot {2}.
			if (properties.wasNull("humanResourcesCalendarTypeCode")) {
				whereClause2 += " AND A.HR_CAL_TYP_CD IS NULL ";
			} else {
				humanResourcesCalendarTypeCode = properties.getShort("humanResourcesCalendarTypeCode");
				whereClause2 += " AND A.HR_CAL_TYP_CD = ? ";
			}  


			// {2} ends the statement, so the ORDER BY must follow all outer filters, and the
			// isolation clause must come after it.
			whereClause2 += " ORDER BY REQN_CAL_DESC ";
			whereClause2 += isolationLevel;
			
			// MessageFormat replaces {0}, {1} and {2} with the fragments. The "?" characters in
			// the fragments pass through unchanged and become JDBC markers.
			ps = conn .prepareStatement(MessageFormat.format(SQL_TEXT,whereClause0,whereClause1,whereClause2));
			// Bind order example: with a status code given, the first timestamp absent, a null
			// slot code, a slot timestamp given, and both store number and calendar type given,
			// the indexes run 1 activeFlag, 2 status code, 3 slot timestamp, 4 to 6 the three
			// flags, 7 store number, 8 calendar type.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			if (requisitionScheduleStatusCode != null)  ps.setShort(count++, requisitionScheduleStatusCode);
			if(beginTimestampGreaterThan != null) ps.setTimestamp(count++, beginTimestampGreaterThan);
			
			if (slotRequisitionScheduleStatusCode != null)  ps.setShort(count++, slotRequisitionScheduleStatusCode);
			if(slotBeginTimestampGreaterThan != null) ps.setTimestamp(count++, slotBeginTimestampGreaterThan);
			
			// By position, storeActiveFlag fills REQN.ACTV_FLG, calendarActiveFlag fills
			// A.ACTV_FLG and eventActiveFlag fills B.ACTV_FLG, because those markers come next in
			// the text.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(storeActiveFlag));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(calendarActiveFlag));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(eventActiveFlag));
			
			// These last two markers come from slot {2}, so they follow the four flag binds.
			if(humanResourcesSystemStoreNumber != null) ps.setString(count++,humanResourcesSystemStoreNumber);
			if (humanResourcesCalendarTypeCode != null)  ps.setShort(count++, humanResourcesCalendarTypeCode);
			
			// The ResultSet stays open while queryHandler.handleResults consumes it. FlagProcessor
			// holds the same ResultSet and reads from whichever row is current.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (java.sql.SQLException sqle) {
			// SQLException is rethrown as QueryException with the same message and the original as
			// its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// closeAll runs whether or not an exception was thrown, so rs, ps and resultsStream
			// are released on every path.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Dynamic processor registered on the ResultsStream. It keeps a reference to the live
	 * ResultSet and so only gives meaningful values while the stream is positioned on a row.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		private java.sql.ResultSet rs;

		public FlagProcessor(java.sql.ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Returns false before any row has been counted and true from the first counted row on.
		 */
		public boolean isProcessingComplete(Inputs in, long rowCount) throws QueryException {
			return rowCount > 0;
		}
		

		/**
		 * Returns true only when EVNT_SITE_FLG is exactly "Y". A null, lowercase or any other
		 * value gives false, and a SQLException is wrapped in a QueryException.
		 */
		public boolean getEventSiteFlag() throws QueryException {
			try {
				return "Y".equals(rs.getString("EVNT_SITE_FLG"));
			} catch (java.sql.SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}

}
