/*
 * Provides insert, read, update, delete and existence selectors for rows of EPOSN_CAND_RJTD, each
 * addressed by candidate id, requisition number and sequence number. Every method follows the same
 * path. It logs the inputs, reads named values from the inputs' NVStream and checks the candidate
 * id for null. It then binds values by position into a prepared statement, executes it, and passes
 * the outcome to the QueryHandler callback that matches the operation. Resources are released in
 * finally through closeAll. SQL errors are rethrown as QueryException, and only the insert turns
 * error code -803 into InsertException. Insert and update share one rule for choosing the
 * last-update user.
 */
package com.lanladex.hr.ae.dao.crude.db2.payroll;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EmploymentPositionCandidateRejected extends AnnotatedQuery {


    /**
     * LAST_UPD_TS is filled on the database side with CURRENT_TIMESTAMP. As a result, the six
     * listed columns need only five placeholders, and callers never supply a timestamp on insert.
     */
    public static final String INSERT_EPOSN_CAND_RJTD_SQL =
            "INSERT INTO EPOSN_CAND_RJTD ( " +
                    "EMPLT_POSN_CAND_ID, " +
                    "  EMPLT_REQN_NBR, " +
                    "  SEQ_NBR, " +
                    "  LAST_UPD_SYSUSR_ID, " +
                    "  LAST_UPD_TS, " +
                    "  EPCAND_RJTD_RSN_CD ) " +
                    "VALUES ( " +
                    "?, ?, ?, ?, CURRENT_TIMESTAMP, ? )";

    @QueryDescription("This selector inserts employment position candidate rejected information ")
    @QuerySQL(value = "INSERT_EPOSN_CAND_RJTD_SQL")
    @QuerySelector(name = "createEmploymentPositionCandidateRejected", operation = QueryMethod.insertObject)
    @InputQueryParams({
            // lastUpdateSystemUserId is optional because the method reads it only when the
            // configured last-update user is "unknown". Otherwise the input is ignored.
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
            @QueryParam(name = "sequenceNumber", type = ParamType.SHORT),
            @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
            @QueryParam(name = "employmentPositionCandidateRejectReasonCode", type = ParamType.SHORT)
    })
    public void createEmploymentPositionCandidateRejected(
            DAOConnection daoConn,
            QueryHandler queryHandler,
            Connection conn,
            Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {

        // Starts as null so that finally can still call closeAll if the null check or
        // prepareStatement fails before ps is assigned.
        PreparedStatement ps = null;

        try {
            outputDebugDetails(daoConn, inputs);
            // Placeholders are numbered from 1 in SQL order: candidate id 1, requisition number 2,
            // sequence number 3, user id 4, reason code 5. Changing the column order in the SQL
            // means reordering these set calls to match.
            int index = 1;
            NVStream properties = inputs.getNVStream();

            // Only the candidate id is checked here. The numeric keys go straight to getInt and
            // getShort, so how a missing number is treated depends on NVStream.
            checkPropertyIsNull("employmentPositionCandidateId",
                    properties.getString("employmentPositionCandidateId"));
            ps = conn.prepareStatement(INSERT_EPOSN_CAND_RJTD_SQL);
            ps.setString(index++, properties.getString("employmentPositionCandidateId"));

            ps.setInt(index++, properties.getInt("employmentRequisitionNumber"));

            ps.setShort(index++, properties.getShort("sequenceNumber"));

            // The input user id is used only when getLastUpdateUserID() equals "unknown", ignoring
            // case, and the inputs contain lastUpdateSystemUserId. For example, "UNKNOWN" with an
            // input of "abc" binds "abc". A configured value of "batch1" binds "batch1" even if an
            // input is supplied. In that first case a null input is rejected by the check before
            // binding.
            if ("unknown".equalsIgnoreCase(getLastUpdateUserID()) && properties.containsName("lastUpdateSystemUserId")) {
                checkPropertyIsNull("lastUpdateSystemUserId",
                        properties.getString("lastUpdateSystemUserId"));
                ps.setString(index++, properties.getString("lastUpdateSystemUserId"));
            } else {
                ps.setString(index++, getLastUpdateUserID());
            }


            ps.setShort(index++, properties.getShort("employmentPositionCandidateRejectReasonCode"));
            // The affected row count goes to insertComplete together with null and true. If the
            // three-column key already exists, error code -803 becomes InsertException, so callers
            // can tell a duplicate apart from any other failure, which surfaces as QueryException.
            int rows = ps.executeUpdate();
            queryHandler.insertComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            // DB2 duplicate key
            if (sqle.getErrorCode() == -803)
                throw new InsertException(sqle.getMessage(), sqle);
            else
                throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Only the statement is passed because an insert opens no result set and no stream.
            closeAll(null, ps, null);
        }
    }

    // Read
    public static final String SELECT_EPOSN_CAND_RJTD_SQL =
            "SELECT LAST_UPD_SYSUSR_ID, " +
                    " LAST_UPD_TS, " +
                    " EPCAND_RJTD_RSN_CD " +
                    "FROM EPOSN_CAND_RJTD " +
                    "WHERE EMPLT_POSN_CAND_ID = ? " +
                    " AND EMPLT_REQN_NBR = ? " +
                    " AND SEQ_NBR = ? WITH UR";

    /**
     * The SELECT ends in WITH UR, DB2's uncommitted-read isolation. This read can therefore return
     * values written by transactions that have not committed yet.
     */
    @QueryDescription("This selector will read employment position candidate rejected information for the given inputs")
    @QuerySQL(value = "SELECT_EPOSN_CAND_RJTD_SQL")
    @QuerySelector(name = "readEmploymentPositionCandidateRejected", operation = QueryMethod.getResult)
    @InputQueryParams({
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
            @QueryParam(name = "sequenceNumber", type = ParamType.SHORT)
    })
    @OutputQueryParams({
            @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
            @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
            @QueryParam(name = "employmentPositionCandidateRejectReasonCode", type = ParamType.SHORT) })
    @ColMap({
            // Each output name maps to a column named in the SELECT list. Renaming or dropping a
            // column in the SQL needs the mapping changed with it, or that output is not filled.
            @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
            @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
            @Mapping(name = "employmentPositionCandidateRejectReasonCode", column = "EPCAND_RJTD_RSN_CD")
    })
    public void readEmploymentPositionCandidateRejected(
            DAOConnection daoConn,
            QueryHandler queryHandler,
            Connection conn,
            Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            outputDebugDetails(daoConn, inputs);
            int index = 1;
            NVStream properties = inputs.getNVStream();

            checkPropertyIsNull("employmentPositionCandidateId",
                    properties.getString("employmentPositionCandidateId"));
            ps = conn.prepareStatement(SELECT_EPOSN_CAND_RJTD_SQL);
            ps.setString(index++, properties.getString("employmentPositionCandidateId"));

            ps.setInt(index++, properties.getInt("employmentRequisitionNumber"));

            ps.setShort(index++, properties.getShort("sequenceNumber"));

            rs = ps.executeQuery();
            // The stream wraps the open result set and the caller's column map. The handler is
            // called synchronously, and finally then closes rs, ps and the stream. A handler must
            // therefore read everything it needs before it returns, and must not keep the stream
            // for later.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // When no row matches, the stream simply holds no rows. No exception is raised here
            // for a missing record.
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(rs, ps, resultsStream);
        }
    }

    // Update
    public static final String UPDATE_EPOSN_CAND_RJTD_SQL =
            "UPDATE EPOSN_CAND_RJTD " +
                    "SET " +
                    "LAST_UPD_SYSUSR_ID = ?, " +
                    " LAST_UPD_TS = CURRENT_TIMESTAMP, " +
                    " EPCAND_RJTD_RSN_CD = ? " +
                    "WHERE EMPLT_POSN_CAND_ID = ? " +
                    " AND EMPLT_REQN_NBR = ? " +
                    " AND SEQ_NBR = ?";

    @QueryDescription("This selector update employment position candidate rejected information")
    @QuerySQL(value = "UPDATE_EPOSN_CAND_RJTD_SQL")
    @QuerySelector(name = "updateEmploymentPositionCandidateRejected", operation = QueryMethod.updateObject)
    @InputQueryParams({
            // The three keys marked whereInput are the ones bound into the WHERE clause. The other
            // two inputs feed the SET clause.
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, whereInput = true),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, whereInput = true),
            @QueryParam(name = "sequenceNumber", type = ParamType.SHORT, whereInput = true),
            @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
            @QueryParam(name = "employmentPositionCandidateRejectReasonCode", type = ParamType.SHORT)
    })
    public void updateEmploymentPositionCandidateRejected(
            DAOConnection daoConn,
            QueryHandler queryHandler,
            Connection conn,
            Inputs inputs,
            ColumnMap outputColumnMap) throws QueryException {

        PreparedStatement ps = null;

        try {
            outputDebugDetails(daoConn, inputs);
            int index = 1;
            NVStream properties = inputs.getNVStream();

            checkPropertyIsNull("employmentPositionCandidateId",
                    properties.getString("employmentPositionCandidateId"));
            ps = conn.prepareStatement(UPDATE_EPOSN_CAND_RJTD_SQL);
            // This is the same user-choice rule as in the insert, but here the user id is
            // placeholder 1 because the SET values come before the WHERE keys. The order is user
            // id 1, reason code 2, candidate id 3, requisition number 4, sequence number 5.
            if ("unknown".equalsIgnoreCase(getLastUpdateUserID()) &&
                    properties.containsName("lastUpdateSystemUserId")) {
                checkPropertyIsNull("lastUpdateSystemUserId",
                        properties.getString("lastUpdateSystemUserId"));
                ps.setString(index++, properties.getString("lastUpdateSystemUserId"));
            } else {
                ps.setString(index++, getLastUpdateUserID());
            }
            ps.setShort(index++, properties.getShort("employmentPositionCandidateRejectReasonCode"));

            ps.setString(index++, properties.getString("employmentPositionCandidateId"));

            ps.setInt(index++, properties.getInt("employmentRequisitionNumber"));

            ps.setShort(index++, properties.getShort("sequenceNumber"));

            // The row count is 0 when no row has the given key. That count is passed to
            // updateComplete as is, so treating a missed update as an error is left to the
            // handler. Unlike the insert, every SQLException here becomes QueryException,
            // duplicate keys included.
            int rows = ps.executeUpdate();
            queryHandler.updateComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }

    // Delete
    public static final String DELETE_EPOSN_CAND_RJTD_SQL =
            "DELETE FROM EPOSN_CAND_RJTD " +
                    "WHERE EMPLT_POSN_CAND_ID = ?  AND EMPLT_REQN_NBR = ?  AND SEQ_NBR = ?";

    @QueryDescription("This selector will delete employment position candidate rejected information")
    @QuerySQL(value = "DELETE_EPOSN_CAND_RJTD_SQL")
    @QuerySelector(name = "deleteEmploymentPositionCandidateRejected", operation = QueryMethod.deleteObject)
    @InputQueryParams({
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
            @QueryParam(name = "sequenceNumber", type = ParamType.SHORT)
    })
    public void deleteEmploymentPositionCandidateRejected(DAOConnection daoConn,
                                                          QueryHandler queryHandler,
                                                          Connection conn,
                                                          Inputs inputs,
                                                          ColumnMap outputColumnMap) throws QueryException {

        PreparedStatement ps = null;

        try {
            outputDebugDetails(daoConn, inputs);
            int index = 1;
            NVStream properties = inputs.getNVStream();

            checkPropertyIsNull("employmentPositionCandidateId",
                    properties.getString("employmentPositionCandidateId"));
            // The bind order matches the WHERE clause: candidate id, requisition number, then
            // sequence number.
            ps = conn.prepareStatement(DELETE_EPOSN_CAND_RJTD_SQL);
            ps.setString(index++, properties.getString("employmentPositionCandidateId"));
            ps.setInt(index++, properties.getInt("employmentRequisitionNumber"));
            ps.setShort(index++, properties.getShort("sequenceNumber"));

            // A delete that matches nothing returns 0 rows. It is reported through deleteComplete,
            // not raised as an exception.
            int rows = ps.executeUpdate();
            queryHandler.deleteComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }

    /**
     * The selected literal 'Y' is never read. Only whether a row comes back matters. WITH UR means
     * an uncommitted insert or delete can change the answer.
     */
    public static final String EXISTENCE_EPOSN_CAND_RJTD_SQL = "SELECT 'Y' EXISTS FROM EPOSN_CAND_RJTD " +
            "WHERE EMPLT_POSN_CAND_ID = ? " +
            " AND EMPLT_REQN_NBR = ? " +
            " AND SEQ_NBR = ? WITH UR";

    /**
     * Returns a single boolean named "existence" through handleObject instead of mapped columns,
     * which is why no ColMap is declared.
     */
    @QueryDescription("This selector will check the existence of employment position candidate rejected information")
    @QuerySQL(value = "EXISTENCE_EPOSN_CAND_RJTD_SQL")
    @QuerySelector(name = "readEmploymentPositionCandidateRejectedForExistence", operation = QueryMethod.getObject)
    @InputQueryParams({
            @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
            @QueryParam(name = "sequenceNumber", type = ParamType.SHORT)
    })
    @UsesTarget
    @OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
    public void readEmploymentPositionCandidateRejectedForExistence(DAOConnection daoConn, QueryHandler queryHandler,
                                                                    Connection conn, Inputs inputs,
                                                                    ColumnMap outputColumnMap) throws QueryException {

        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            outputDebugDetails(daoConn, inputs);
            int index = 1;
            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("employmentPositionCandidateId",
                    properties.getString("employmentPositionCandidateId"));
            ps = conn.prepareStatement(EXISTENCE_EPOSN_CAND_RJTD_SQL);
            ps.setString(index++, properties.getString("employmentPositionCandidateId"));
            ps.setInt(index++, properties.getInt("employmentRequisitionNumber"));
            ps.setShort(index++, properties.getShort("sequenceNumber"));
            // Defaults to false, so an empty result reports absence. A single row is enough to
            // report true, and any further rows are not examined.
            boolean exists = false;
            rs = ps.executeQuery();
            if (rs.next()) {
                exists = true;
            }
            // The boolean is handed over before finally closes rs and ps, so the handler gets a
            // plain value and no open database resources.
            queryHandler.handleObject(exists, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // No ResultsStream is created in this method, so the third argument is null.
            closeAll(rs, ps, null);
        }
    }

}
