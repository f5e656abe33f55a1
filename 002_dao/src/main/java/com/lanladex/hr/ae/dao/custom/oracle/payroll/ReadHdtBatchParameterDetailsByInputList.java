/*
 * Looks up batch parameter rows whose name contains a given fragment and streams them to the
 * caller's QueryHandler. The single input is wrapped in percent signs and bound into a LIKE
 * filter. The annotations map the five selected columns to output names, and only the data type
 * name may be null. Whether or not the query succeeds, the finally block passes the result set,
 * statement and stream to closeAll.
 */
package com.lanladex.hr.ae.dao.custom.oracle.payroll;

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

public class ReadHdtBatchParameterDetailsByInputList extends AnnotatedQuery {

    /**
     * There is no ORDER BY, so the order of matching rows is left to the database.
     */
    public static final String SELECT_HDT_BTH_PARM_SQL = "SELECT LAST_UPD_SYSUSR_ID, "
	    + " LAST_UPD_TS, "
	    + " HDT_BTH_PARM_DATYP_NM, "
	    + " HDT_BTH_PARM_VAL, "
	    + " HDT_BTH_PARM_NM"
	    + " FROM HDT_BTH_PARM"
	    + " WHERE HDT_BTH_PARM_NM LIKE ? ";

    @SuppressWarnings("nls")
    @QuerySelector(name = "readHdtBatchParameterDetailsByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "partialHdtBatchParameterName", type = ParamType.STRING) })
    @OutputQueryParams({
	    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
	    @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "hdtBatchParameterDatypName", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "hdtBatchParameterValue", type = ParamType.STRING),
	    @QueryParam(name = "hdtBatchParameterName", type = ParamType.STRING) })
    @ColMap({
	    @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
	    @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
	    @Mapping(name = "hdtBatchParameterDatypName", column = "HDT_BTH_PARM_DATYP_NM"),
	    @Mapping(name = "hdtBatchParameterValue", column = "HDT_BTH_PARM_VAL"),
	    @Mapping(name = "hdtBatchParameterName", column = "HDT_BTH_PARM_NM") })
    @QueryDescription("This selector will read Hdt Batch Parameter information for the given inputs ")
    @QuerySQL("SELECT_HDT_BTH_PARM_SQL")
    public void readHdtBatchParameterDetailsByInputList(DAOConnection daoConn,
	    QueryHandler queryHandler, Connection conn, Inputs inputs,
	    ColumnMap outputColumnMap) throws QueryException {
	// Kept outside the try so the finally block can reach them; any not assigned before a failure
	// are still null when passed to closeAll.
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    outputDebugDetails(daoConn, inputs);
	    NVStream properties = inputs.getNVStream();

	    // 1) Check for Mandatory input parameters
	    checkPropertyIsNull("partialHdtBatchParameterName", properties.getString("partialHdtBatchParameterName")); //$NON-NLS-1$
	    ps = conn.prepareStatement(SELECT_HDT_BTH_PARM_SQL);
	    // Surrounding the fragment with % makes this a contains match: RUN becomes %RUN% and
	    // matches a name such as PAYRUN_DATE. A % or _ inside the input is not escaped, so it also
	    // acts as a LIKE wildcard.
	    ps.setString(1, (new StringBuilder("%").append(properties.getString("partialHdtBatchParameterName"))//$NON-NLS-1$
		    .append("%")).toString());//$NON-NLS-1$
	    rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    // The handler has to read the stream during this call, because the finally block closes it
	    // right afterwards.
	    queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
	    // The SQL error's message and cause are kept in the QueryException.
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // 6) Cleanup
	    closeAll(rs, ps, resultsStream);
	}

    }

}
