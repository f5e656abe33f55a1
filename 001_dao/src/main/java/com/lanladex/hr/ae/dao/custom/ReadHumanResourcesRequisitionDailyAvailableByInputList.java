/*
 * Reads rows of HR_REQN_DLY_AVAIL, filtered by whichever of three optional inputs the caller
 * supplies. readResults looks at the name/value inputs and appends one equality clause for each
 * input present. It splices those clauses and a DB2-only isolation clause into SQL_TEXT, then
 * binds the values in the same order. The open result set then goes to the query handler as a
 * ResultsStream, and the annotations declare the inputs, the seven outputs and the column each
 * output comes from.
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

public class ReadHumanResourcesRequisitionDailyAvailableByInputList extends AnnotatedQuery {

	/**
	 * WHERE 1=1 lets every filter, even the first, be appended as an AND clause; {0} takes those
	 * clauses and {1} the isolation clause. MessageFormat treats single quotes in this pattern as
	 * quoting, so a quoted SQL literal added here would lose its quotes.
	 */
	public final static String SQL_TEXT = "SELECT A.EMPLT_REQN_NBR "
		+ "\t,A.WK_DAY_NBR "
		+ "\t,A.DAY_SEG_CD "
		+ "\t,A.LAST_UPD_USER_ID "
		+ "\t,A.LAST_UPD_TS "
		+ "\t,A.CRT_TS "
		+ "\t,A.CRT_SYSUSR_ID"
		+ " FROM HR_REQN_DLY_AVAIL A"
		+ " WHERE 1=1 "
		+ " \t{0} {1} ";
	/**
	 * This selector will Read Human Resources Requisition Daily Available information 
	 * for the given inputs
	 * @param daoConnection
	 * @param queryHandler
	 * @param connection
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "readHumanResourcesRequisitionDailyAvailableByInputList",
			operation = QueryMethod.getResult)
	@InputQueryParams({				
		// All three inputs are optional; with none present, no filter is appended and every row of
		// the table is returned.
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = true),
		@QueryParam(name = "weekDayNumber", type = ParamType.SHORT, allowsNull = false, optional = true),
		@QueryParam(name = "daySegmentCode", type = ParamType.SHORT, allowsNull = false, optional = true)
	})
	@OutputQueryParams({
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "weekDayNumber", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "daySegmentCode", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false)	
	})
	@ColMap({
		@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
		@Mapping(name = "weekDayNumber", column = "WK_DAY_NBR"),
		@Mapping(name = "daySegmentCode", column = "DAY_SEG_CD"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping(name = "createTimestamp", column = "CRT_TS"),
		@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID")
  })
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConnection,
			QueryHandler queryHandler, Connection connection, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		
		ResultsStream stream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String additionalSQL = "";
		String sql;
		// On a DB2 driver the statement ends with WITH UR, reading uncommitted rows; on any other
		// driver nothing is appended.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(connection) ? " WITH UR " : "");
	
		// Next JDBC parameter index; starts at 1 and advances once per value bound.
		int cnt = 1;
		Integer employmentRequisitionNumber = null;
		Short weekDayNumber = null;
		Short daySegmentCode = null;
			
		try {
			outputDebugDetails(daoConnection, inputs);
			
    		NVStream properties = inputs.getNVStream();
    		inputs.getSelector().getQualifiers();

    		/* 
			 * Check each property
			 * if property is included, add the additional SQL
			 */
			if (properties.containsName("employmentRequisitionNumber")) {
				// Each present input both stores its value and adds its placeholder, so
				// placeholders always follow the order requisition number, week day, day segment.
				// With only weekDayNumber and daySegmentCode given, additionalSQL holds the week
				// day clause then the day segment clause, bound as parameters 1 and 2.
				employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber"); 
				additionalSQL += " AND A.EMPLT_REQN_NBR = ? ";
			}
			if (properties.containsName("weekDayNumber")) {
				weekDayNumber = properties.getShort("weekDayNumber");
				additionalSQL += " AND A.WK_DAY_NBR = ? ";
			}
			if (properties.containsName("daySegmentCode")) {
				daySegmentCode = properties.getShort("daySegmentCode");
				additionalSQL += " AND A.DAY_SEG_CD = ? ";
			}				
			
			sql = MessageFormat.format(SQL_TEXT, new Object[] {additionalSQL, isolationLevel});
			ps = connection.prepareStatement(sql); 
			
			/*
			 * Set the params
			 */
			if (employmentRequisitionNumber != null) {
				// Binding must follow the order the clauses were appended; reordering one block
				// without the other would bind values to the wrong columns.
				ps.setInt(cnt++, employmentRequisitionNumber);
			}
			if (weekDayNumber != null) {
				ps.setShort(cnt++, weekDayNumber);
			}
			if (daySegmentCode != null) {
				ps.setShort(cnt++, daySegmentCode);
			}

			// Execute the query
			rs = ps.executeQuery();
			
			/*
			 * Load the results into the results object
			 */
			stream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the rows while the statement and result set are still open;
			// they are released only afterwards, in finally.
			queryHandler.handleResults(stream, this, inputs);
			
		} catch (SQLException sqle) {
			// Any failure while preparing, binding or executing is rethrown as a QueryException
			// that keeps the original message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			// Runs on success and failure alike; rs, ps or stream may still be null here if an
			// earlier step threw.
			closeAll(rs, ps, stream);
		}	
	}
}
