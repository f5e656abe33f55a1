/*
 * Updates one row of the N_PHN_SCRN_DISP table, found by disposition code and language code,
 * changing only the description columns the caller supplied. updateResults reads the inputs and
 * checks each optional value for null and length. For each value present it adds a SET fragment.
 * The fragments are spliced into UPDATE_SQL_TEXT through MessageFormat, and the placeholders are
 * then bound in the same order the fragments were added. The last-update user and timestamp are
 * set on every call, and stringValidate supplies the length checks.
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
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

public class UpdateNlsPhoneScreenDisposition extends AnnotatedQuery {
  /**
   * {0} receives the list of optional column assignments, so the user id, code and language
   * placeholders always come after them and their bind positions depend on how many were supplied.
   */
  public static final String UPDATE_SQL_TEXT = "UPDATE N_PHN_SCRN_DISP SET {0}  \t"
      + ",LAST_UPD_SYSUSR_ID = ? \t" + ",LAST_UPD_TS = CURRENT_TIMESTAMP "
      + "WHERE PHN_SCRN_DISP_CD = ?  \t" + "AND LANG_CD = ?  ";

  /**
   * 
   * This selector will update a single row in the N_PHN_SCRN_DISP table
   * 
   * @param daoConn
   * @param queryHandler
   * @param conn
   * @param inputs
   * @param outputColumnMap
   * @throws QueryException
   */
  @QuerySelector(name = "updateNlsPhoneScreenDisposition", operation = QueryMethod.updateObject)
  @InputQueryParams(value = {
      @QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, whereInput = true, allowsNull = false, optional = false),
      @QueryParam(name = "languageCode", type = ParamType.STRING, whereInput = true, allowsNull = false, optional = false),
      @QueryParam(name = "displayPhoneScreenDispositionCode", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "shortPhoneScreenDispositionDescription", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "phoneScreenDispositionDescription", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true) })
  @QuerySQL("UPDATE_SQL_TEXT")
  @QueryDescription("This selector will update a single row for N_PHN_SCRN_DISP")
  public void updateResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    // Collects one " ,COLUMN = ? " fragment per supplied optional value. Each fragment starts with
    // a comma, so they join without tracking which one came first.
    String setStatements = "";
    // Only the three description columns set this; the user id alone does not count as something
    // to update.
    boolean hasInput = false;
    // JDBC parameter indexes start at 1, and this advances once per bound value.
    int count = 1;
    
    String displayPhoneScreenDispositionCode = null;
    String shortPhoneScreenDispositionDescription = null;
    String phoneScreenDispositionDescription = null;
    String lastUpdateSystemUserId = null;
    try {
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();
  
      inputs.getSelector().getQualifiers();
      if (properties.containsName("displayPhoneScreenDispositionCode")) {
        displayPhoneScreenDispositionCode = properties.getString("displayPhoneScreenDispositionCode");
        checkPropertyIsNull("displayPhoneScreenDispositionCode", displayPhoneScreenDispositionCode);
        stringValidate("displayPhoneScreenDispositionCode", 10, displayPhoneScreenDispositionCode);
        setStatements += " ,D_PHN_SCRN_DISP_CD = ? ";
        hasInput = true;
      }
      if (properties.containsName("shortPhoneScreenDispositionDescription")) {
        shortPhoneScreenDispositionDescription = properties.getString("shortPhoneScreenDispositionDescription");
        checkPropertyIsNull("shortPhoneScreenDispositionDescription", shortPhoneScreenDispositionDescription);
        stringValidate("shortPhoneScreenDispositionDescription", 20, shortPhoneScreenDispositionDescription);
        setStatements += " ,S_PSCRN_DISP_DESC = ? ";
        hasInput = true;
      }
      if (properties.containsName("phoneScreenDispositionDescription")) {
        phoneScreenDispositionDescription = properties.getString("phoneScreenDispositionDescription");
        checkPropertyIsNull("phoneScreenDispositionDescription", phoneScreenDispositionDescription);
        stringValidate("phoneScreenDispositionDescription", 150, phoneScreenDispositionDescription);
        setStatements += " ,PHN_SCRN_DISP_DESC = ? ";
        hasInput = true;
      }
      // No SET fragment is added here, because LAST_UPD_SYSUSR_ID is already in the fixed part of
      // the template.
      if (properties.containsName("lastUpdateSystemUserId")) {
        lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
        stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
        checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
      }
      Short phoneScreenDispositionCode = properties.getShort("phoneScreenDispositionCode");
      String languageCode = properties.getString("languageCode");
      stringValidate("languageCode", 5, languageCode);
      checkPropertyIsNull("languageCode", languageCode);
      // With no description column supplied, {0} would have nothing to hold, so the call fails
      // before any SQL is prepared.
      if (!hasInput) {
        throw new QueryException("No update columns specified");
      }

      // drop the leading comma of the first set clause
      setStatements = " " + setStatements.substring(2);
      ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements));
      // These checks must follow the same order as the if-blocks above, or a value would land in
      // the wrong column. Example: with only the short and long descriptions given, they bind to 1
      // and 2, the user id to 3, the code to 4 and the language to 5.
      if (displayPhoneScreenDispositionCode != null) {        
        ps.setString(count++, displayPhoneScreenDispositionCode);
      }
      if (shortPhoneScreenDispositionDescription != null) {
        ps.setString(count++, shortPhoneScreenDispositionDescription);      
      }
      if (phoneScreenDispositionDescription != null) {
        ps.setString(count++, phoneScreenDispositionDescription);      
      }
      if (lastUpdateSystemUserId != null) {
        ps.setString(count++, lastUpdateSystemUserId);      
      } else {
        // Without a caller-supplied id, the user from getLastUpdateUserID fills the same
        // placeholder.
        ps.setString(count++, getLastUpdateUserID());  
      }
      ps.setShort(count++, phoneScreenDispositionCode);
      ps.setString(count++, languageCode);

      int rows = ps.executeUpdate();
      // A code and language pair that matches no row is reported as an UpdateException, not passed
      // on as a silent no-op.
      if (rows == 0) {
        throw new UpdateException("No Rows Found");
      }
      queryHandler.updateComplete(null, true, rows, this, inputs);
    } catch (SQLException sqle) {
      // Database errors are wrapped as QueryException and keep the driver message.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Runs on success and on every exception path, including validation failures that occur
      // before ps is prepared, while it is still null.
      closeAll(null, ps, null);
    }
  }  
  
  /**
   * Rejects a value longer than length characters and reports it under businessName. Null passes,
   * so null handling is left to checkPropertyIsNull. Example: a 21-character short description
   * fails its limit of 20.
   */
  private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
    if (stringValue != null && stringValue.length() > length) {
      throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of "
          + length, businessName);
    }
  }
}
