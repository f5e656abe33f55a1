/*
 * Sets the status code of one HR_PHN_SCRN row, found by its id, and stamps the status time,
 * last-update time and last-update user in the same statement. updatePhoneScreenStatus binds the
 * two inputs and the current user, runs the update and reports the row count to the query handler.
 */
package com.lanladex.hr.ae.dao.crude;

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
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class UpdatePhoneScreenStatusByPhoneScreenStatCode extends AnnotatedQuery {
  /**
   * The WHERE clause matches only HR_PHN_SCRN_ID, so the status and PHN_SCRN_STAT_TS are rewritten
   * on every call, whether or not the code differs from the stored one.
   */
  private static final String UPDATE_HR_PHONE_SCREEN_BY_PHONE_SCREEN_STAT_CD_SQL = "UPDATE HR_PHN_SCRN SET "
      + "PHN_SCRN_STAT_CD = ?, "
      + "LAST_UPD_TS = CURRENT_TIMESTAMP, "
      + "LAST_UPD_SYSUSR_ID = ?, "
      + "PHN_SCRN_STAT_TS = CURRENT_TIMESTAMP "
      + "WHERE HR_PHN_SCRN_ID = ?";

  /**
   * This selector updates the phone screen status code, status timestamp, lastupdatedtimestamp and userid
   * of the record in the HR_PHN_SCRN table with the given humanResourcesPhoneScreenId 
   * 
   * @param daoConn
   * @param queryHandler
   * @param conn
   * @param inputs
   * @param outputColumnMap
   * @throws QueryException
   */
  @QuerySelector(name = "updatePhoneScreenStatusByPhoneScreenStatCode", operation = QueryMethod.updateObject)
  @InputQueryParams(value = {
      @QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT),
      @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT)
  })
  @QueryDescription("updates the lastupdatedtimestamp and userid of only those records in the HR_PHN_SCRN "
      + "table whose phoneScreenStatusCode has changed given some humanResourcesPhoneScreenId ")
  public void updatePhoneScreenStatus(DAOConnection daoConn, QueryHandler queryHandler,
      Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    try {
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();

      ps = conn.prepareStatement(UPDATE_HR_PHONE_SCREEN_BY_PHONE_SCREEN_STAT_CD_SQL);
      ps.setShort(1, properties.getShort("phoneScreenStatusCode"));
      // The user id comes from getLastUpdateUserID, not from the inputs, so callers cannot supply
      // one.
      ps.setString(2, getLastUpdateUserID());
      
      ps.setInt(3, properties.getInt("humanResourcesPhoneScreenId"));
      int rows = ps.executeUpdate();
      // An id that matches no row is reported as an UpdateException.
      if (rows == 0) {
        throw new UpdateException("No Rows Found");
      }
      // Called only when at least one row was updated, and it passes that count on.
      queryHandler.updateComplete(null, true, rows, this, inputs);
    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Closes the statement on both success and failure.
      closeAll(null, ps, null);
    }
  }
}
