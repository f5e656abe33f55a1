package com.lanladex.hr.ae.dao.custom;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes every HR_ORG_STATS row that matches all four key columns at once. No row, one row or
 * several rows may match; the count goes to the query handler.
 */
public class DeleteHumanResourcesOrganizationStatisticsByInputList extends AnnotatedQuery {
    /**
	 * Constructor
	 */
	public DeleteHumanResourcesOrganizationStatisticsByInputList() {
	}

	/**
	 * String to hold prepared SQL
	 */
    public static final String DELETE_HR_ORG_STATS_SQL = "DELETE FROM HR_ORG_STATS WHERE SUB_SYS_CD = ? " + " AND HR_FUNC_TYP_CD = ? " 
                                                         + " AND HR_APPL_TYP_CD = ? " + " AND HR_STATS_KEY_VAL = ? ";
   
    /**
     * This selector deletes a Human Resources Organization Statistics row 
     * 
     * @param daoConn
     *            The DAOConnection object
     * @param queryHandler
     *            The QueryHandler that is being executed
     * @param inputs
     *            An object that contains the input data being passed into the
     *            query.
     * @param outputColumnMap
     *            An object for the ColumnMap being passed into the special
     *            processList select.
     * @throws QueryException
     *             If an exception occurs in processing
     */
    @QuerySelector(name = "deleteHumanResourcesOrganizationStatisticsByInputList", operation = QueryMethod.deleteObject)
    @InputQueryParams({
		// The statement binds these values by position, not by name: subSystemCode is 1, the
		// function type code is 2, the application type code is 3 and the statistics key value is
		// 4.
		@QueryParam(name = "subSystemCode", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesFunctionTypeCode", type = ParamType.SHORT),
		@QueryParam(name = "humanResourcesApplicationTypeCode", type = ParamType.SHORT),
		@QueryParam(name = "humanResourcesStatisticsKeyValue", type = ParamType.STRING)
    })
    @QueryDescription("This selector will delete human resources organization statistics information ")
    @QuerySQL("DELETE_HR_ORG_STATS_SQL")
    public void deleteHumanResourcesOrganizationStatisticsByInputList(DAOConnection daoConn, QueryHandler queryHandler,
            Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn,inputs);
            NVStream properties = inputs.getNVStream();    
            //checks for input parameter null values
            checkPropertyIsNull("subSystemCode", properties.getString("subSystemCode"));
            // Only the two string keys are checked for null here. The two short codes are read and
            // bound directly.
            checkPropertyIsNull("humanResourcesStatisticsKeyValue", properties.getString("humanResourcesStatisticsKeyValue"));
            // The set calls below must follow the order of the ? markers in
            // DELETE_HR_ORG_STATS_SQL. If the SQL is reordered, reorder these calls too.
            ps = conn.prepareStatement(DELETE_HR_ORG_STATS_SQL);
            ps.setString(1, properties.getString("subSystemCode"));
            ps.setShort(2, properties.getShort("humanResourcesFunctionTypeCode"));
            ps.setShort(3, properties.getShort("humanResourcesApplicationTypeCode"));
            ps.setString(4, properties.getString("humanResourcesStatisticsKeyValue"));
            //execute statement
            int rows = ps.executeUpdate();
            // rows is the count from executeUpdate. It is 0 when nothing matched, and that is
            // passed on as it is, not raised as an error.
            queryHandler.deleteComplete(null,true,rows,this,inputs);
        } catch (SQLException sqle) {
            // The SQLException is wrapped so callers only deal with QueryException, and the
            // original stays as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // This delete has no result set or stream, so only the statement is closed. It is
            // closed whether the update succeeded or failed.
            closeAll(null, ps, null);
        }
        
    }
}
