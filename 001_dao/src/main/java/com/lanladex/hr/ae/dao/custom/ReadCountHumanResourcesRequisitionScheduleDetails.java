/*
 * Counts rows of HR_REQN_SCH that match whichever optional filters the caller supplies, and
 * returns the single CNT column as the output "count". readResults adds one AND condition for each
 * input that is present. It formats those conditions into SQL_TEXT together with an isolation
 * suffix used only on DB2. It then binds the values in the same order the conditions were added.
 * comparator turns qualifier flags into the SQL operator used by the two timestamp filters. The
 * result stream goes to the query handler, and closeAll runs in the finally block whether the
 * query succeeds or fails.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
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
import java.sql.Timestamp;
import java.text.MessageFormat;

public class ReadCountHumanResourcesRequisitionScheduleDetails extends AnnotatedQuery  {
	
	/**
	 * Placeholder {0} receives the built AND conditions and {1} the isolation suffix. The WHERE 1=
	 * 1 lets every condition start with AND, so with no filters supplied the query counts the
	 * whole table.
	 */
	public static final String SQL_TEXT = 
		"SELECT " +
		"COUNT(*) AS CNT " +
		"FROM HR_REQN_SCH SCH " + 
		"    WHERE 1= 1 {0} {1} ";
	
	@QuerySelector( name = "readCountHumanResourcesRequisitionScheduleDetails", operation = QueryMethod.getResult )
	@InputQueryParams ( {
		@QueryParam( name = "requisitionCalendarId", type =   ParamType.INT, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestamp", type =   ParamType.TIMESTAMP, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestamp", type =   ParamType.TIMESTAMP, allowsNull = false,  optional = true ),
		@QueryParam( name = "requisitionScheduleStatusCode", type =   ParamType.SHORT, allowsNull = true,  optional = true )
	})
	@QualifierQueryParams ( {
		// Only the presence of a qualifier is read, through containsName in comparator; its
		// boolean value is never looked at.
		@QueryParam( name = "beginTimestampGreaterThanEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestampGreaterThan", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestampLessThanEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestampLessThan", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestampEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "beginTimestampNotEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampGreaterThanEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampGreaterThan", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampLessThanEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampLessThan", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true ),
		@QueryParam( name = "humanResourceBeginTimestampNotEqualTo", type =   ParamType.BOOLEAN, allowsNull = false,  optional = true )
	})
	@OutputQueryParams (  
		@QueryParam( name = "count", type =   ParamType.INT, allowsNull = false ) 
	)
	@ColMap ( 
		@Mapping( name = "count", column = "CNT" )
	)
	@QuerySQL ( "SQL_TEXT" )
	public void readResults( DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap )
	throws QueryException 
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// On DB2 connections WITH UR is appended after the where clause so the count reads
		// uncommitted rows; other drivers get an empty suffix.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// This is the JDBC parameter index, not the row count: it starts at 1 and goes up by one
		// for each value bound.
		int count = 1;
		// These stay null unless the matching input is present, so the binding steps below skip
		// any filter that was never added to the where clause.
		Integer requisitionCalendarId = null;
		Timestamp beginTimestamp = null;
		Timestamp humanResourceBeginTimestamp = null;
		Short requisitionScheduleStatusCode = null;
	
		try {
			outputDebugDetails(daoConn, inputs);  // outputs all of the inputs and qualifiers
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
				
			// build the where clause
			if (properties.containsName("requisitionCalendarId")) {
				// Parameters are positional, so each branch that appends a ? needs a matching bind
				// below in the same order.
				requisitionCalendarId = properties.getInt("requisitionCalendarId");
				whereClause += " AND SCH.REQN_CAL_ID = ? "; 
	         }
			
			if (properties.containsName("beginTimestamp")) {
				beginTimestamp = properties.getTimestamp("beginTimestamp");
				checkPropertyIsNull("beginTimestamp", beginTimestamp);
				// The operator comes from the beginTimestamp qualifiers and is = when none is
				// given.
				whereClause += " AND SCH.BGN_TS " + comparator(qualifiers, "beginTimestamp") + " ? "; 
	         }
			
			if (properties.containsName("humanResourceBeginTimestamp")) {
				humanResourceBeginTimestamp = properties.getTimestamp("humanResourceBeginTimestamp");
				checkPropertyIsNull("humanResourceBeginTimestamp", humanResourceBeginTimestamp);
				// This filter also targets SCH.BGN_TS, so supplying both timestamps gives a range.
				// For example, with beginTimestampGreaterThanEqualTo and
				// humanResourceBeginTimestampLessThan the clause becomes SCH.BGN_TS >= ? AND
				// SCH.BGN_TS < ?.
				whereClause += " AND SCH.BGN_TS " + comparator(qualifiers, "humanResourceBeginTimestamp") + " ? "; 
	         }
			
			if (properties.containsName("requisitionScheduleStatusCode")) {
				// A null status is matched with IS NULL instead of a placeholder, because = NULL
				// matches no row. The variable then stays null, so nothing is bound for it.
				if (properties.wasNull("requisitionScheduleStatusCode")) {
					whereClause += " AND SCH.REQN_SCH_STAT_CD IS NULL ";
			    } else {
					requisitionScheduleStatusCode = properties.getShort("requisitionScheduleStatusCode");
					whereClause += " AND SCH.REQN_SCH_STAT_CD = ? "; 
			    } 
	         }

			// build the sql statement
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel ) );	
			
			// set the where clause input parameters
			if (requisitionCalendarId != null) { 
				ps.setInt(count++, requisitionCalendarId );
			}
			
			if (beginTimestamp != null) { 
				ps.setTimestamp(count++, beginTimestamp );
			}
			
			if (humanResourceBeginTimestamp != null) { 
				ps.setTimestamp(count++, humanResourceBeginTimestamp );
			}

			if (requisitionScheduleStatusCode != null) { 
				ps.setShort(count++, requisitionScheduleStatusCode );
			}

			// execute the sql
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs,  outputColumnMap );

			// handle the result set
			queryHandler.handleResults( resultsStream, this, inputs );

		} catch(SQLException sqle) {
			// SQL failures are rethrown as QueryException, with the original exception kept as the
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);
		
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Builds each qualifier name as columnBusinessName plus a suffix and returns the operator for
	 * the first one found, in the order checked here. With both beginTimestampGreaterThan and
	 * beginTimestampLessThan present it returns >. EqualTo is checked before NotEqualTo, so if
	 * both are present the result is =. With no qualifier it returns =.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName ) throws QueryException {
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
			return ">=";
		} else if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
			return ">";
		} else if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) {
			return "<=";
		} else if (qualifiers.containsName(columnBusinessName + "LessThan")) {
			return "<";
		} else if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
			return "=";
		} else if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
			return "<>";
		}
		
		// default behavior if no qualifier specified
		return "=";
	}
	
}
