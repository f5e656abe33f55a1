/*
 * Reads an HR_ORG_PARM row selected by four string keys and streams its audit columns,
 * description, typed value columns and data type indicator to the query handler. The method checks
 * each key and binds the keys in the order their placeholders appear in SELECT_HR_ORG_PARM_SQL. It
 * then runs the query, wraps the result set in a ResultsStream with the given column map and hands
 * that stream to the handler. All JDBC resources are closed in a finally block, and SQL failures
 * surface as QueryException.
 */
package com.lanladex.hr.ae.dao.crude;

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

public class HumanResourcesOrganizationParameterV2 extends AnnotatedQuery {

	/*
	 * NOTES
	 */
	/*
	 * The SQL query is executed via executeQuery.
	 */
	public static final String SELECT_HR_ORG_PARM_SQL = "SELECT CRT_SYSUSR_ID,   CRT_TS,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   PARM_DESC,   PARM_INTG_VAL,   PARM_DEC_VAL,   PARM_CHAR_VAL,   PARM_DT,   PARM_TM,   PARM_TS,   PARM_DATA_TYP_IND FROM HR_ORG_PARM WHERE SUB_SYS_CD = ?   AND BU_ID = ?   AND PARM_ID = ?   AND PRCSS_TYP_IND = ? WITH UR ";

	/**
	 * This selector will read Human Resources Organization Parameter
	 * information for the given inputs
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "readHumanResourcesOrganizationParameterV2", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "subSystemCode", type = ParamType.STRING),
			@QueryParam(name = "businessUnitId", type = ParamType.STRING),
			@QueryParam(name = "parameterId", type = ParamType.STRING),
			@QueryParam(name = "processTypeIndicator", type = ParamType.STRING) })
	@OutputQueryParams({
			// The first five outputs are declared without allowsNull, while every output from
			// parameterIntegerValue through parameterDataTypeIndicator sets allowsNull = true.
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "parameterDescription", type = ParamType.STRING),
			@QueryParam(name = "parameterIntegerValue", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "parameterDecimalValue", type = ParamType.BIGDECIMAL, allowsNull = true),
			@QueryParam(name = "parameterCharacterValue", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "parameterDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "parameterTime", type = ParamType.TIME, allowsNull = true),
			@QueryParam(name = "parameterTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name = "parameterDataTypeIndicator", type = ParamType.STRING, allowsNull = true) })
	@ColMap({
			// There are twelve mappings in the same order as the twelve columns in the SELECT
			// list, so each declared output is tied to exactly one returned column.
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "parameterDescription", column = "PARM_DESC"),
			@Mapping(name = "parameterIntegerValue", column = "PARM_INTG_VAL"),
			@Mapping(name = "parameterDecimalValue", column = "PARM_DEC_VAL"),
			@Mapping(name = "parameterCharacterValue", column = "PARM_CHAR_VAL"),
			@Mapping(name = "parameterDate", column = "PARM_DT"),
			@Mapping(name = "parameterTime", column = "PARM_TM"),
			@Mapping(name = "parameterTimestamp", column = "PARM_TS"),
			@Mapping(name = "parameterDataTypeIndicator", column = "PARM_DATA_TYP_IND") })
	@QueryDescription("This selector will read Human Resources Organization Parameter information for the given inputs ")
	@QuerySQL(value = "SELECT_HR_ORG_PARM_SQL")
	@SuppressWarnings("unused")
	public void readHumanResourcesOrganizationParameterV2(
			DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// These start as null so closeAll in the finally block can receive them even if validation
		// or prepare throws first.
		ResultsStream ars = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// All four checks run before prepareStatement, so an exception from any of them ends
			// the call while ps is still null.
			checkPropertyIsNull("subSystemCode",
					properties.getString("subSystemCode"));
			checkPropertyIsNull("businessUnitId",
					properties.getString("businessUnitId"));
			checkPropertyIsNull("parameterId",
					properties.getString("parameterId"));
			checkPropertyIsNull("processTypeIndicator",
					properties.getString("processTypeIndicator"));
			ps = conn.prepareStatement(SELECT_HR_ORG_PARM_SQL);
			// Indexes follow the placeholder order in the WHERE clause: 1 SUB_SYS_CD, 2 BU_ID, 3
			// PARM_ID, 4 PRCSS_TYP_IND. All four values are strings, so swapping two lines would
			// still run but would match keys against the wrong columns.
			ps.setString(1, properties.getString("subSystemCode"));
			ps.setString(2, properties.getString("businessUnitId"));
			ps.setString(3, properties.getString("parameterId"));
			ps.setString(4, properties.getString("processTypeIndicator"));
			// The SQL ends in WITH UR, so DB2 reads with uncommitted-read isolation. The select
			// does not wait on other transactions' locks and may see values they have not
			// committed.
			rs = ps.executeQuery();
			ars = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler reads the rows while rs is open; closing waits for the finally block
			// below.
			queryHandler.handleResults(ars, this, inputs);
		} catch (SQLException sqle) {
			// Failures from prepare, bind or execute all become QueryException with the original
			// as cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// The stream, the result set and the statement are all handed to closeAll together,
			// whether the call succeeded or threw.
			closeAll(rs, ps, ars);
		}
	}

}
