/*
 * Runs create, read, update, delete and existence queries against the N_HDT_BTH_JOB_TYP table,
 * whose rows are keyed by a numeric type code plus a language code. Each public method is
 * registered as a named selector through annotations that declare its operation kind, its input
 * and output parameters and the SQL constant it uses. Every method follows the same order: log the
 * inputs, pull values from the inputs' NVStream, check the required ones for null, bind them to a
 * prepared statement, execute, hand the outcome to the QueryHandler, and close resources in a
 * finally block.
 */
package com.lanladex.hr.ae.dao.crude.oracle.payroll;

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
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NlsHdtBatchJobType extends AnnotatedQuery {

  /**
   * Seven columns but six placeholders, because LAST_UPD_TS is filled by the database with
   * CURRENT_TIMESTAMP; the bind indexes in the create method depend on this exact column order.
   */
  public static final String INSERT_N_HDT_BTH_JOB_TYP_SQL =
      "INSERT INTO N_HDT_BTH_JOB_TYP ( "
          + "HDT_BTH_JOB_TYP_CD,   "
          + "LANG_CD,   "
          + "LAST_UPD_SYSUSR_ID,   "
          + "LAST_UPD_TS,   "
          + "D_TYP_CD,   "
          + "S_TYP_DESC,   "
          + "TYP_DESC "
          + ") VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ? )";

  /**
   * Returns the non-key columns for one code and language pair; the column names here must match
   * the ColMap mappings on the read selector.
   */
  public static final String SELECT_N_HDT_BTH_JOB_TYP_SQL =
      "SELECT "
          + "LAST_UPD_SYSUSR_ID,  "
          + "LAST_UPD_TS,  "
          + "D_TYP_CD,  "
          + "S_TYP_DESC,  "
          + "TYP_DESC "
          + "FROM N_HDT_BTH_JOB_TYP "
          + "WHERE HDT_BTH_JOB_TYP_CD = ?  "
          + "AND LANG_CD = ? ";

  /**
   * Placeholders 1 to 4 are the SET values and 5 to 6 the WHERE key, so the update method binds
   * the key last.
   */
  public static final String UPDATE_N_HDT_BTH_JOB_TYP_SQL =
      "UPDATE N_HDT_BTH_JOB_TYP SET "
          + "LAST_UPD_SYSUSR_ID = ?,  "
          + "LAST_UPD_TS = CURRENT_TIMESTAMP,  "
          + "D_TYP_CD = ?,  "
          + "S_TYP_DESC = ?,  "
          + "TYP_DESC = ? "
          + "WHERE HDT_BTH_JOB_TYP_CD = ?  "
          + "AND LANG_CD = ?";

  public static final String DELETE_N_HDT_BTH_JOB_TYP_SQL =
      "DELETE FROM N_HDT_BTH_JOB_TYP WHERE HDT_BTH_JOB_TYP_CD = ?  AND LANG_CD = ?";

  /**
   * Only whether a row comes back matters; the selected 'Y' value is never read.
   */
  public static final String EXISTENCE_N_HDT_BTH_JOB_TYP_SQL =
      "SELECT 'Y' EXIST FROM N_HDT_BTH_JOB_TYP WHERE HDT_BTH_JOB_TYP_CD = ? AND LANG_CD = ? ";

  /**
   * Inserts one row from the inputs and reports the inserted row count to the handler's
   * insertComplete.
   */
  @QuerySelector(name = "createNlsHdtBatchJobType", operation = QueryMethod.insertObject)
  @InputQueryParams({
    // lastUpdateSystemUserId is optional because the user recorded in the row normally comes from
    // getLastUpdateUserID(); the input is consulted only in the case chosen below.
    @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "languageCode", type = ParamType.STRING),
    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
    @QueryParam(name = "displayTypeCode", type = ParamType.STRING),
    @QueryParam(name = "shortTypeDescription", type = ParamType.STRING),
    @QueryParam(name = "typeDescription", type = ParamType.STRING)
  })
  @QueryDescription("This selector inserts  Nls Hdt Batch Job Type information ")
  @QuerySQL("INSERT_N_HDT_BTH_JOB_TYP_SQL")
  public void createNlsHdtBatchJobType(
      final DAOConnection daoConn,
      final QueryHandler queryHandler,
      final Connection conn,
      final Inputs inputs,
      final ColumnMap outputColumnMap)
      throws QueryException {
    PreparedStatement ps = null;
    try {
      // Add debug log statement
      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Check null for required fields
      checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
      checkPropertyIsNull("languageCode", properties.getString("languageCode"));
      checkPropertyIsNull("displayTypeCode", properties.getString("displayTypeCode"));
      checkPropertyIsNull("shortTypeDescription", properties.getString("shortTypeDescription"));
      checkPropertyIsNull("typeDescription", properties.getString("typeDescription"));

      // Bind indexes follow the INSERT column list, skipping LAST_UPD_TS: 1 code, 2 language, 3
      // user, 4 display code, 5 short description, 6 description. The language code is bound here
      // as given, while the other selectors pass it through padStringToLength with length 5.
      ps = conn.prepareStatement(INSERT_N_HDT_BTH_JOB_TYP_SQL);
      ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode"));
      ps.setString(2, properties.getString("languageCode"));
      // The input user id replaces the current user only when getLastUpdateUserID() equals
      // "unknown" in any letter case and the inputs contain the name. For example, "UNKNOWN" with
      // input "user42" binds "user42"; any other current user is bound even if the input is
      // present.
      if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
          && properties.containsName("lastUpdateSystemUserId")) {
        // Once the input user id is chosen it counts as required, so it is null-checked here
        // rather than with the other fields above.
        checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
        ps.setString(3, properties.getString("lastUpdateSystemUserId"));
      } else {
        ps.setString(3, getLastUpdateUserID());
      }
      ps.setString(4, properties.getString("displayTypeCode"));
      ps.setString(5, properties.getString("shortTypeDescription"));
      ps.setString(6, properties.getString("typeDescription"));

      final int rows = ps.executeUpdate();
      queryHandler.insertComplete(null, true, rows, this, inputs);

    } catch (SQLException sqle) {
      // An SQLException with error code 1 is rethrown as InsertException. Any other code becomes
      // a plain QueryException.
      if (sqle.getErrorCode() == 1) {
        // Oracle reports a unique-constraint violation, such as a second row with the same code
        // and language, with error code 1.
        throw new InsertException(sqle.getMessage(), sqle);
      }
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Only the statement is open in this method, so the result set and stream slots are passed
      // as null.
      closeAll(null, ps, null);
    }
  }

  /**
   * Reads the row for one code and language pair and streams it to the handler, using the ColMap
   * annotation to map columns to output names.
   */
  @QuerySelector(name = "readNlsHdtBatchJobType", operation = QueryMethod.getResult)
  @InputQueryParams({
    @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "languageCode", type = ParamType.STRING)
  })
  @OutputQueryParams({
    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
    @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
    @QueryParam(name = "displayTypeCode", type = ParamType.STRING),
    @QueryParam(name = "shortTypeDescription", type = ParamType.STRING),
    @QueryParam(name = "typeDescription", type = ParamType.STRING)
  })
  @ColMap({
    @Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
    @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
    @Mapping(name = "displayTypeCode", column = "D_TYP_CD"),
    @Mapping(name = "shortTypeDescription", column = "S_TYP_DESC"),
    @Mapping(name = "typeDescription", column = "TYP_DESC")
  })
  @QueryDescription("This selector will read Nls Hdt Batch Job Type information for the given inputs ")
  @QuerySQL("SELECT_N_HDT_BTH_JOB_TYP_SQL")
  public void readNlsHdtBatchJobType(
      final DAOConnection daoConn,
      final QueryHandler queryHandler,
      final Connection conn,
      final Inputs inputs,
      final ColumnMap outputColumnMap)
      throws QueryException {

    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // Add debug log statement
      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Check null for required fields
      checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
      checkPropertyIsNull("languageCode", properties.getString("languageCode"));

      ps = conn.prepareStatement(SELECT_N_HDT_BTH_JOB_TYP_SQL);
      ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode"));
      // The language code is passed through padStringToLength with length 5 before binding, and
      // the update, delete and existence selectors do the same.
      ps.setString(
          2,
          WorkforceRecruitmentUtil.padStringToLength(
              "languageCode", 5, properties.getString("languageCode")));

      rs = ps.executeQuery();
      // returning a resultset back to the caller
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      queryHandler.handleResults(resultsStream, this, inputs);

    } catch (final SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(rs, ps, resultsStream);
    }
  }

  /**
   * Updates the descriptive columns of one existing row, matched by code and language, and
   * refreshes its last-update user and timestamp.
   */
  @QuerySelector(name = "updateNlsHdtBatchJobType", operation = QueryMethod.updateObject)
  @InputQueryParams({
    // The whereInput flag marks the two key parameters, which go to the WHERE clause rather than
    // the SET list.
    @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL, whereInput = true),
    @QueryParam(name = "languageCode", type = ParamType.STRING, whereInput = true),
    @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
    @QueryParam(name = "displayTypeCode", type = ParamType.STRING),
    @QueryParam(name = "shortTypeDescription", type = ParamType.STRING),
    @QueryParam(name = "typeDescription", type = ParamType.STRING)
  })
  @QueryDescription("This selector update Nls Hdt Batch Job Type information ")
  @QuerySQL("UPDATE_N_HDT_BTH_JOB_TYP_SQL")
  public void updateNlsHdtBatchJobType(
      final DAOConnection daoConn,
      final QueryHandler queryHandler,
      final Connection conn,
      final Inputs inputs,
      final ColumnMap outputColumnMap)
      throws QueryException {
    PreparedStatement ps = null;
    try {
      // Add debug log statement
      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Check null for required fields
      checkPropertyIsNull("displayTypeCode", properties.getString("displayTypeCode"));
      checkPropertyIsNull("shortTypeDescription", properties.getString("shortTypeDescription"));
      checkPropertyIsNull("typeDescription", properties.getString("typeDescription"));
      checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
      checkPropertyIsNull("languageCode", properties.getString("languageCode"));

      ps = conn.prepareStatement(UPDATE_N_HDT_BTH_JOB_TYP_SQL);
      // Same user choice as in the create method, but bound to index 1 because the user is the
      // first SET column of the UPDATE.
      if ("unknown".equalsIgnoreCase(getLastUpdateUserID())
          && properties.containsName("lastUpdateSystemUserId")) {
        checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
        ps.setString(1, properties.getString("lastUpdateSystemUserId"));
      } else {
        ps.setString(1, getLastUpdateUserID());
      }
      ps.setString(2, properties.getString("displayTypeCode"));
      ps.setString(3, properties.getString("shortTypeDescription"));
      ps.setString(4, properties.getString("typeDescription"));
      // Key values bind last, at indexes 5 and 6, to match the WHERE clause after the four SET
      // placeholders.
      ps.setBigDecimal(5, properties.getBigDecimal("hdtBatchJobTypeCode"));
      ps.setString(
          6,
          WorkforceRecruitmentUtil.padStringToLength(
              "languageCode", 5, properties.getString("languageCode")));

      final int rows = ps.executeUpdate();

      // A zero count means no row has this code and language; this is raised as an UpdateException
      // outside the SQLException catch, so it reaches the caller unchanged, and the finally block
      // still closes the statement.
      if (rows == 0) {
        throw new UpdateException("No Rows Found");
      }
      queryHandler.updateComplete(null, true, rows, this, inputs);

    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(null, ps, null);
    }
  }

  /**
   * Deletes the row for one code and language pair and reports the affected count to the handler.
   */
  @QuerySelector(name = "deleteNlsHdtBatchJobType", operation = QueryMethod.deleteObject)
  @InputQueryParams({
    @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "languageCode", type = ParamType.STRING)
  })
  @QueryDescription("This selector will delete  Nls Hdt Batch Job Type information ")
  @QuerySQL("DELETE_N_HDT_BTH_JOB_TYP_SQL")
  public void deleteNlsHdtBatchJobType(
      final DAOConnection daoConn,
      final QueryHandler queryHandler,
      final Connection conn,
      final Inputs inputs,
      final ColumnMap outputColumnMap)
      throws QueryException {
    PreparedStatement ps = null;
    try {
      // Add debug log statement
      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Check null for required fields
      checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
      checkPropertyIsNull("languageCode", properties.getString("languageCode"));

      ps = conn.prepareStatement(DELETE_N_HDT_BTH_JOB_TYP_SQL);
      ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode"));
      ps.setString(
          2,
          WorkforceRecruitmentUtil.padStringToLength(
              "languageCode", 5, properties.getString("languageCode")));

      // Unlike the update, a zero count is not an error here; a missing row simply reports 0 rows
      // to deleteComplete.
      final int rows = ps.executeUpdate();

      queryHandler.deleteComplete(null, true, rows, this, inputs);

    } catch (final SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(null, ps, null);
    }
  }

  /**
   * Reports through handleObject whether a row exists for the given code and language, without
   * reading any of its columns.
   */
  @QuerySelector(name = "readNlsHdtBatchJobTypeForExistence", operation = QueryMethod.getObject)
  @InputQueryParams({
    @QueryParam(name = "hdtBatchJobTypeCode", type = ParamType.BIGDECIMAL),
    @QueryParam(name = "languageCode", type = ParamType.STRING)
  })
  @OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
  @UsesTarget
  @QueryDescription(
      "This selector will check whether   Nls Hdt Batch Job Type " + " information exist or not  ")
  @QuerySQL("EXISTENCE_N_HDT_BTH_JOB_TYP_SQL")
  public void readNlsHdtBatchJobTypeForExistence(
      final DAOConnection daoConn,
      final QueryHandler queryHandler,
      final Connection conn,
      final Inputs inputs,
      final ColumnMap outputColumnMap)
      throws QueryException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      // Add debug log statement
      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Check null for required fields
      checkPropertyIsNull("hdtBatchJobTypeCode", properties.getBigDecimal("hdtBatchJobTypeCode"));
      checkPropertyIsNull("languageCode", properties.getString("languageCode"));

      ps = conn.prepareStatement(EXISTENCE_N_HDT_BTH_JOB_TYP_SQL);
      ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobTypeCode"));
      ps.setString(
          2,
          WorkforceRecruitmentUtil.padStringToLength(
              "languageCode", 5, properties.getString("languageCode")));

      // Stays false when the query returns no rows, so a missing row yields false rather than an
      // exception.
      boolean exists = false;

      rs = ps.executeQuery();
      // A single call to next is enough, since the key pair selects at most the rows matching both
      // values and any one row proves existence.
      if (rs.next()) {
        exists = true;
      }

      queryHandler.handleObject(exists, this, inputs);

    } catch (final SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // No stream is built in this method, so only the result set and statement are closed.
      closeAll(rs, ps, null);
    }
  }
}
