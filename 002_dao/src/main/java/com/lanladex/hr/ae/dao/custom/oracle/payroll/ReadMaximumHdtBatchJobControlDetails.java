/*
 * Finds the largest batch job ID in the job control table and returns it as a single BigDecimal
 * output named maximumHdtBatchJobId. It takes no inputs. The statement is prepared and run, and
 * its result set is passed through a ResultsStream to the QueryHandler. All three are handed to
 * closeAll in the finally block.
 */
package com.lanladex.hr.ae.dao.custom.oracle.payroll;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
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

public class ReadMaximumHdtBatchJobControlDetails extends AnnotatedQuery {

    /**
     * MAX over the whole table always yields one row, and COALESCE turns the null MAX of an empty
     * table into 0. For example, IDs 5 and 9 give 9, and no rows give 0.
     */
    public static final String SELECT_MAX_HDT_BTH_JOB_CTRL_SQL = "SELECT COALESCE(MAX(HDT_BTH_JOB_ID),0) "
	    + "AS MAX_HDT_BTH_JOB_ID "
	    + "FROM HDT_BTH_JOB_CTRL ";

    @SuppressWarnings("nls")
    @QuerySelector(name = "readMaximumHdtBatchJobControlDetails", operation = QueryMethod.getResult)
    @OutputQueryParams({ @QueryParam(name = "maximumHdtBatchJobId", type = ParamType.BIGDECIMAL) })
    @ColMap({ @Mapping(name = "maximumHdtBatchJobId", column = "MAX_HDT_BTH_JOB_ID") })
    @QueryDescription("This selector will read Maximum Hdt Batch Job Control information ")
    @QuerySQL("SELECT_MAX_HDT_BTH_JOB_CTRL_SQL")
    public void readMaximumHdtBatchJobControlDetails(DAOConnection daoConn,
	    QueryHandler queryHandler, Connection conn, Inputs inputs,
	    ColumnMap outputColumnMap) throws QueryException {
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    // The inputs carry no parameters here but are still passed to the debug output, the
	    // ResultsStream and the handler.
	    outputDebugDetails(daoConn, inputs);
	    ps = conn.prepareStatement(SELECT_MAX_HDT_BTH_JOB_CTRL_SQL);
	    // 4) Execute the Query
	    rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
	    // Wraps the SQL error, keeping its message and cause.
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // 6) Cleanup
	    closeAll(rs, ps, resultsStream);
	}

    }

}
