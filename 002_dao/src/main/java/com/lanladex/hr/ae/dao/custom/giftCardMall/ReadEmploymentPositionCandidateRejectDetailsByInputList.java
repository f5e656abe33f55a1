/*
 * Reads reject records for employment position candidates under one requisition number and one
 * last-updating user ID, keeping only each candidate's highest sequence number. The annotations
 * tie the selector name to the SQL constant, declare the input and output parameters, and map each
 * output name to a result column. At run time the method binds the inputs into a prepared
 * statement, wraps the result set in a ResultsStream and hands it to the QueryHandler. Whether or
 * not the query succeeds, it then passes the result set, statement and stream to closeAll.
 */
package com.lanladex.hr.ae.dao.custom.giftCardMall;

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

public class ReadEmploymentPositionCandidateRejectDetailsByInputList extends
	AnnotatedQuery {

    /**
     * The subquery takes the highest SEQ_NBR over every row for the same candidate and
     * requisition, whoever updated that row. A candidate is therefore returned only when its
     * latest row was also updated by the given user: with sequence 1 by user U and sequence 2 by
     * user V, a lookup for U returns nothing for that candidate. If several rows share the maximum
     * sequence, all of them are returned. WITH UR makes DB2 read uncommitted data.
     */
    public static final String SELECT_EPOSN_CAND_RJTD_SQL = "SELECT A.EMPLT_POSN_CAND_ID, "
	    + "   A.EMPLT_REQN_NBR, "
	    + "   A.SEQ_NBR, "
	    + "   A.LAST_UPD_SYSUSR_ID, "
	    + "   A.LAST_UPD_TS, "
	    + "   A.EPCAND_RJTD_RSN_CD "
	    + " FROM EPOSN_CAND_RJTD A "
	    + " WHERE A.EMPLT_REQN_NBR = ? "
	    + " AND A.LAST_UPD_SYSUSR_ID = ? "
	    + " AND A.SEQ_NBR = (SELECT MAX(B.SEQ_NBR) "
	    + "   FROM EPOSN_CAND_RJTD B "
	    + "   WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID "
	    + "   AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
	    + "   AND A.LAST_UPD_SYSUSR_ID = ? ) "
	    + " ORDER BY A.EMPLT_POSN_CAND_ID "
	    + " WITH UR  ";

    @SuppressWarnings("nls")
    @QuerySelector(name = "readEmploymentPositionCandidateRejectDetailsByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({
	    @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
	    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING) })
    @OutputQueryParams({
	    @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
	    @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
	    @QueryParam(name = "sequenceNumber", type = ParamType.SHORT),
	    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
	    @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "employmentCandidateRejectReasonCode", type = ParamType.SHORT) })
    @ColMap({
	    @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
	    @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
	    @Mapping(name = "sequenceNumber", column = "SEQ_NBR"),
	    @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
	    @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
	    @Mapping(name = "employmentCandidateRejectReasonCode", column = "EPCAND_RJTD_RSN_CD") })
    @QueryDescription("This selector will read Employment Position Candidate Reject information for the given inputs ")
    @QuerySQL("SELECT_EPOSN_CAND_RJTD_SQL")
    public void readEmploymentPositionCandidateRejectDetailsByInputList(
	    DAOConnection daoConn, QueryHandler queryHandler,
	    Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	    throws QueryException {
	// Declared before the try block so the finally block can pass them to closeAll; any not yet
	// created when an exception is thrown are still null at that point.
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
	    outputDebugDetails(daoConn, inputs);
	    NVStream properties = inputs.getNVStream();
	    // 1) Check for Mandatory input parameters
	    checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId")); //$NON-NLS-1$
	    ps = conn.prepareStatement(SELECT_EPOSN_CAND_RJTD_SQL);
	    // Parameter indexes follow the order of the placeholders: the requisition number first,
	    // then the user ID for the outer filter.
	    ps.setInt(1, properties.getInt("employmentRequisitionNumber")); //$NON-NLS-1$
	    ps.setString(2, properties.getString("lastUpdateSystemUserId")); //$NON-NLS-1$
	    // The same user ID is bound again for the placeholder inside the subquery; without this
	    // line the third placeholder would be left unset.
	    ps.setString(3, properties.getString("lastUpdateSystemUserId")); //$NON-NLS-1$
	    rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
	    // The SQLException's message and cause are carried into the QueryException.
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // 6) Cleanup
	    closeAll(rs, ps, resultsStream);
	}

    }

}
