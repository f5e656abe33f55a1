/*
 * Inserts one row into ATS_CAND_CALL_POM_RSLT, recording call results for a candidate and
 * requisition. createAtsCandidateCallPomResult first checks that each required input is present.
 * It then binds the values in the column order of INSERT_ATS_CAND_CALL_POM_RSLT_SQL, runs the
 * insert and passes the row count to the query handler. The three timestamps may be null. A
 * duplicate-key failure is raised as InsertException and any other database error as
 * QueryException.
 */
package com.lanladex.hr.ae.dao.crude.oracle.ats;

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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AtsCandidateCallPomResult extends AnnotatedQuery {
  /**
   * INSERT SQL statement
   */
  public static final String INSERT_ATS_CAND_CALL_POM_RSLT_SQL = "INSERT INTO ATS_CAND_CALL_POM_RSLT ( "
      + "ATS_CAND_ID,   "
      + "ATS_CAND_REQN_ID,   "
      + "CMPGN_NM_IND,   "
      + "TOT_CALL_CNT,   "
      + "LAST_UPD_SYSUSR_ID,   "
      + "LAST_UPD_TS,   "
      + "POM_CMPLT_STAT_CD,   "
      + "ATS_CAND_CALL_POM_RSLT_ID,   "
      + "CMPLT_TS,   "
      + "CALL_BGN_TS,   "
      + "CALL_END_TS,  "
      + "JOB_ID "
      + ") VALUES ( "
      + "?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ? )";

  /**
   * This selector inserts an entry in the Ats Candidate Call Pom Result table
   *
   * @param daoConn
   * @param queryHandler
   * @param conn
   * @param inputs
   * @param outputColumnMap
   * @throws QueryException
   */
  @QuerySelector(name = "createAtsCandidateCallPomResult", operation = QueryMethod.insertObject)
  @InputQueryParams(value = {
    @QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING),
    @QueryParam(name = "campaignNameIndicator", type = ParamType.STRING),
    @QueryParam(name = "totalCallCount", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "pomCompleteStatusCode", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "atsCandidateCallPomResultId", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "completeTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    @QueryParam(name = "callBeginTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    @QueryParam(name = "callEndTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    @QueryParam(name = "jobId", type = ParamType.BIGDECIMAL)
  })
  @QueryDescription("This selector inserts  Ats Candidate Call Pom Result information ")
  @QuerySQL("INSERT_ATS_CAND_CALL_POM_RSLT_SQL")
  public void createAtsCandidateCallPomResult(DAOConnection daoConn, QueryHandler queryHandler,
      Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    try {
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();
      
      // The seven required values are checked before the statement is prepared, so a missing one
      // fails without touching the database. The three timestamps are not checked because they may
      // be null.
      checkPropertyIsNull("atsCandidateId", properties.getBigDecimal("atsCandidateId"));
      checkPropertyIsNull("atsCandidateRequisitionId", properties.getString("atsCandidateRequisitionId"));
      checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));
      checkPropertyIsNull("totalCallCount", properties.getBigDecimal("totalCallCount"));
      checkPropertyIsNull("pomCompleteStatusCode", properties.getBigDecimal("pomCompleteStatusCode"));
      checkPropertyIsNull("atsCandidateCallPomResultId", properties.getBigDecimal("atsCandidateCallPomResultId"));
      checkPropertyIsNull("jobId", properties.getBigDecimal("jobId"));
      
      ps = conn.prepareStatement(INSERT_ATS_CAND_CALL_POM_RSLT_SQL);
      ps.setBigDecimal(1, properties.getBigDecimal("atsCandidateId"));
      ps.setString(2, properties.getString("atsCandidateRequisitionId"));
      ps.setString(3, properties.getString("campaignNameIndicator"));
      ps.setBigDecimal(4, properties.getBigDecimal("totalCallCount"));
      // The last-update user comes from getLastUpdateUserID rather than from the inputs.
      ps.setString(5, getLastUpdateUserID());
      ps.setBigDecimal(6, properties.getBigDecimal("pomCompleteStatusCode"));
      ps.setBigDecimal(7, properties.getBigDecimal("atsCandidateCallPomResultId"));
      // Each optional timestamp goes through setValueOrNull with Types.TIMESTAMP, giving the SQL
      // type to use when the input is null.
      setValueOrNull(ps, 8, properties.getTimestamp("completeTimestamp"), Types.TIMESTAMP);
      setValueOrNull(ps, 9, properties.getTimestamp("callBeginTimestamp"), Types.TIMESTAMP);
      setValueOrNull(ps, 10, properties.getTimestamp("callEndTimestamp"), Types.TIMESTAMP);
      ps.setBigDecimal(11, properties.getBigDecimal("jobId"));      

      int rows = ps.executeUpdate();
      // There is no zero-row check here; the count from executeUpdate goes straight to
      // insertComplete.
      queryHandler.insertComplete(null, true, rows, this, inputs);
    } catch (SQLException sqle) {
      // duplicate key
      if (sqle.getErrorCode() == -803) {
        throw new InsertException(sqle.getMessage(), sqle);
      }
      // Every other SQL error is wrapped as QueryException and keeps the driver message.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Closes the statement whether the insert succeeded or threw.
      closeAll(null, ps, null);
    }
  }
}
