package com.lanladex.hr.ae.dao.crude;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 <b>Description:</b>
 Data Access Object (DAO) to check existence of a store(s) available for a Hire Event.


 */
public class ReadHumanResourcesHireEventStoreForExistence
        extends AnnotatedQuery
{
    /**
     *
     *
     *
     *  Checks the existence of HR_HIRE_EVNT_STR record
     *    for the given inputs.
     */
    public static final String EXISTENCE_HR_HIRE_EVNT_STR_SQL =
            "SELECT ''Y'' EXISTS "
                    + "FROM HR_HIRE_EVNT_STR "
                    + "WHERE HIRE_EVNT_ID = ? "
                    + "   AND HR_SYS_STR_NBR = ? "
                    + "  {0} ";

    /**
     * Check the existence of HR_HIRE_EVNT_STR information.
     * @param daoConn the wrapper for the dao connection.
     * @param queryHandler the wrapper for the query handler.
     * @param conn the JDBC connection associated with the query execution.
     * @param inputs the input parameters for the query, specified on the selector by the inputMap attribute.
     * @param outputColumnMap the mapping of the output columns to output properties; not required for update or
     * create queries.  For read queries, this mapping should be supplied in an expression like the following:
     * <pre>
     *    &#64;OutputTarget(&#64;QueryParam(name="query.read.output",type="map",columnMap={
     *          &#64;Mapping(name="name",column="DB_COL_NAME1"),
     *          &#64;Mapping(name="description",column="DB_COL_NAME2")
     *    }))
     * </pre>
     * In this example, name and description are the 'java' properties names relative to the outputs read from the
     * name and description columns, respectively.  DB_COL_NAME1 is the database column name for name and
     * DB_COL_NAME2 is the database column name for description.  Values for the attributes enclosed in braces above
     * are supplied for example purposes only and would be replaced by values corresponding to the appropriate
     * database name which results from the read operation.
     * @throws QueryException if an exception occurs during populating the results or processing the results.
     */
    @SuppressWarnings("nls")
    @QuerySelector(name = "readHumanResourcesHireEventStoreForExistence", operation = QueryMethod.getObject)
    @InputQueryParams({@QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false, optional = false),
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false)
    })
    @OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
    @UsesTarget
    @QueryDescription("This selector will check whether Human Resources Hire Event Store "
            + "information exist or not  ")
    @QuerySQL("EXISTENCE_HR_HIRE_EVNT_STR_SQL")
    public void readHumanResourcesHireEventStoreForExistence(DAOConnection daoConn, QueryHandler queryHandler,
                                                             Connection conn, Inputs inputs, ColumnMap outputColumnMap)
            throws QueryException {
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Fills the {0} in EXISTENCE_HR_HIRE_EVNT_STR_SQL. On a DB2 driver " WITH UR " is
        // appended; on any other driver nothing is. Because the SQL passes through MessageFormat,
        // the doubled ''Y'' in the constant becomes 'Y' after formatting. A single quote there
        // would be dropped as an escape.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR "
                : "";
        // 1-based JDBC parameter index, post-incremented on each bind so the hire event id lands
        // on 1 and the store number on 2.
        int count = 1;
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            Integer hireEventId = properties.getInt("hireEventId");
            String humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
            // The store number is validated against a limit of 5 before the null check below runs.
            WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
            checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
            // Replacing the parameters.
            ps = conn.prepareStatement(MessageFormat.format(EXISTENCE_HR_HIRE_EVNT_STR_SQL, isolationLevel));
            ps.setInt(count++, hireEventId);
            ps.setString(count++, humanResourcesSystemStoreNumber);
            // Any returned row means the store is linked to the hire event. No row means false.
            // Duplicate rows still give true.
            boolean exists = false;
            rs = ps.executeQuery();
            if (rs.next()) {
                exists = true;
            }
            queryHandler.handleObject(exists, this, inputs);

        } catch(SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Only the result set and statement are open, so the stream slot is null.
            closeAll(rs, ps, null);
        }
    }
}
