/*
 * Reads and writes rows of the HDT_KD_LOGIN_LOG table, where each row is picked out by the pair
 * LDAP_USER_ID and LOGIN_TS. It offers insert, read, update, delete and an existence check. Each
 * selector method follows the same path: debug output, take the NVStream from the inputs, check
 * the required properties, prepare and bind the statement, execute it, report the outcome to the
 * QueryHandler, and close the statement in a finally block. The read path attaches a FlagProcessor
 * to its ResultsStream so the stored disclaim-accept text can be read back as a Boolean.
 */
package com.lanladex.hr.ae.dao.crude.oracle.payroll;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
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
import java.sql.Types;

public class HdtKnowledgeDepotLoginLog extends AnnotatedQuery {

  /**
   * There are seven placeholders because LAST_UPD_TS is filled by the database with
   * CURRENT_TIMESTAMP. Bind index 3 is therefore LAST_UPD_SYSUSR_ID and index 4 is
   * NTRY_PT_URL_TXT; changing the column list means renumbering every setter in the insert method.
   */
  public static final String INSERT_HDT_KD_LOGIN_LOG_SQL = "INSERT INTO HDT_KD_LOGIN_LOG ( LDAP_USER_ID,   LOGIN_TS,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   NTRY_PT_URL_TXT,   SPPRT_PROXY_LDAP_ID,   DVC_IP_ADDR_TXT,   DSCLM_ACCPT_FLG ) VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ? )";

  /**
   * The annotations declare the selector's inputs: lastUpdateSystemUserId may be left out
   * entirely, and the support proxy id may be null. The method body follows those same rules in
   * its checks and binding.
   */
  @QuerySelector(name = "createHdtKnowledgeDepotLoginLog", operation = QueryMethod.insertObject)
  @InputQueryParams({@QueryParam(name = "lightDirectoryAccessProtocolUserId", type = ParamType.STRING),
      @QueryParam(name = "loginTimestamp", type = ParamType.TIMESTAMP),
      @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
      @QueryParam(name = "entryPointUniversalResourceLocationText", type = ParamType.STRING),
      @QueryParam(name = "supportProxyLightDirectoryAccessProtocolId", type = ParamType.STRING, allowsNull = true),
      @QueryParam(name = "deviceIpAddressText", type = ParamType.STRING),
      @QueryParam(name = "disclaimAcceptFlag", type = ParamType.BOOLEAN)})
  @QueryDescription("This selector inserts  Hdt Knowledge Depot Login Log information ")
  @QuerySQL("INSERT_HDT_KD_LOGIN_LOG_SQL")
  public void createHdtKnowledgeDepotLoginLog(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    try {
      
      outputDebugDetails(daoConn, inputs);
      
      NVStream properties = inputs.getNVStream();
      
      // Only the five values the row cannot do without are passed to checkPropertyIsNull, before
      // any statement is prepared. The support proxy id is not checked because it is bound through
      // setValueOrNull, and lastUpdateSystemUserId is checked only when it is actually used.
      checkPropertyIsNull("lightDirectoryAccessProtocolUserId", properties.getString("lightDirectoryAccessProtocolUserId"));
      checkPropertyIsNull("loginTimestamp", properties.getTimestamp("loginTimestamp"));
      checkPropertyIsNull("entryPointUniversalResourceLocationText", properties.getString("entryPointUniversalResourceLocationText"));
      checkPropertyIsNull("deviceIpAddressText", properties.getString("deviceIpAddressText"));
      checkPropertyIsNull("disclaimAcceptFlag", properties.getBoolean("disclaimAcceptFlag"));
      
      ps = conn.prepareStatement(HdtKnowledgeDepotLoginLog.INSERT_HDT_KD_LOGIN_LOG_SQL);
      
      ps.setString(1, properties.getString("lightDirectoryAccessProtocolUserId"));
      ps.setTimestamp(2, properties.getTimestamp("loginTimestamp"));
      // A supplied lastUpdateSystemUserId wins only when getLastUpdateUserID() equals "unknown",
      // ignoring case. For example, "UNKNOWN" with an input of "svc01" binds "svc01". A real id
      // such as "u123" is bound as it is, even if the input also carries lastUpdateSystemUserId.
      if ("unknown".equalsIgnoreCase(getLastUpdateUserID()) && properties.containsName("lastUpdateSystemUserId")) {
        checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
        ps.setString(3, properties.getString("lastUpdateSystemUserId"));
      } else {
        ps.setString(3, getLastUpdateUserID());
      }
      ps.setString(4, properties.getString("entryPointUniversalResourceLocationText"));
      // With Types.VARCHAR given, a null proxy id can still be bound to index 5, so
      // SPPRT_PROXY_LDAP_ID may end up empty.
      setValueOrNull(ps, 5, properties.getString("supportProxyLightDirectoryAccessProtocolId"), Types.VARCHAR);
      ps.setString(6, properties.getString("deviceIpAddressText"));
      // The flag is fetched with getObject and cast to Boolean, then turned into column text by
      // toFlag. FlagProcessor.getDisclaimAcceptFlag reverses this with toBoolean when the row is
      // read back.
      ps.setString(7, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("disclaimAcceptFlag")));
      
      // Execute the Query and return the Insert Count
      int rows = ps.executeUpdate();
      
      // Send back the count of the rows updated
      queryHandler.insertComplete(null, true, rows, this, inputs);
      
    } catch (SQLException sqle) {
      // An error code of exactly 1 is reported as an InsertException. Every other SQL failure
      // becomes a plain QueryException, so callers can tell the two apart by exception type.
      if (sqle.getErrorCode() == 1)
        throw new InsertException(sqle.getMessage(), sqle);
      else
        throw new QueryException(sqle.getMessage(), sqle);
      
    } finally {
      // Only the statement is handed to closeAll. The Connection comes from the caller and is not
      // passed in here, so its lifetime stays with the caller.
      closeAll(null, ps, null);
    }
  }

  /**
   * The two key columns are the only inputs and are not selected back. The six columns returned
   * are the row's non-key data.
   */
  public static final String SELECT_HDT_KD_LOGIN_LOG_SQL = "SELECT LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  NTRY_PT_URL_TXT,  SPPRT_PROXY_LDAP_ID,  DVC_IP_ADDR_TXT,  DSCLM_ACCPT_FLG FROM HDT_KD_LOGIN_LOG WHERE LDAP_USER_ID = ? AND LOGIN_TS = ? ";

  /**
   * The output names listed here are the names a handler sees in the ResultsStream. The ColMap
   * pairs those names with the selected columns through outputColumnMap.
   */
  @QuerySelector(name = "readHdtKnowledgeDepotLoginLog", operation = QueryMethod.getResult)
  @InputQueryParams({@QueryParam(name = "lightDirectoryAccessProtocolUserId", type = ParamType.STRING),
      @QueryParam(name = "loginTimestamp", type = ParamType.TIMESTAMP)})
  @OutputQueryParams({@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
      @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
      @QueryParam(name = "entryPointUniversalResourceLocationText", type = ParamType.STRING),
      @QueryParam(name = "supportProxyLightDirectoryAccessProtocolId", type = ParamType.STRING, allowsNull = true),
      @QueryParam(name = "deviceIpAddressText", type = ParamType.STRING),
      @QueryParam(name = "disclaimAcceptFlag", type = ParamType.BOOLEAN)})
  @ColMap({@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
      @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
      @Mapping(name = "entryPointUniversalResourceLocationText", column = "NTRY_PT_URL_TXT"),
      @Mapping(name = "supportProxyLightDirectoryAccessProtocolId", column = "SPPRT_PROXY_LDAP_ID"),
      @Mapping(name = "deviceIpAddressText", column = "DVC_IP_ADDR_TXT"),
      @Mapping(name = "disclaimAcceptFlag", column = "disclaimAcceptFlag")})
  @QueryDescription("This selector will read Hdt Knowledge Depot Login Log information for the given inputs ")
  @QuerySQL("SELECT_HDT_KD_LOGIN_LOG_SQL")
  public void readHdtKnowledgeDepotLoginLog(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
	  ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      
      outputDebugDetails(daoConn, inputs);
      
      NVStream properties = inputs.getNVStream();
      
      
      // Both parts of the composite key are needed. Without either one, the WHERE clause could not
      // name a single log entry.
      checkPropertyIsNull("lightDirectoryAccessProtocolUserId", properties.getString("lightDirectoryAccessProtocolUserId"));
      checkPropertyIsNull("loginTimestamp", properties.getTimestamp("loginTimestamp"));
      
      ps = conn.prepareStatement(HdtKnowledgeDepotLoginLog.SELECT_HDT_KD_LOGIN_LOG_SQL);
      ps.setString(1, properties.getString("lightDirectoryAccessProtocolUserId"));
      ps.setTimestamp(2, properties.getTimestamp("loginTimestamp"));
      
      rs = ps.executeQuery();
      
      
      // The results processor will take care of the data mapping (ie
      // outputColumnMap)
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      // The processor is given the same ResultSet the stream reads. Its getDisclaimAcceptFlag
      // therefore sees whichever row the result set is on when the stream calls it.
      resultsStream.addDynamicProcessing(new FlagProcessor(rs));
      // Send back the Data
      queryHandler.handleResults(resultsStream, this, inputs);
      
    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // The result set is passed to closeAll only after handleResults has returned. The rows in
      // the stream are therefore read within that call.
      closeAll(rs, ps, null);
    }
  }

  /**
   * The five SET values take bind indexes 1 to 5 and the two WHERE keys take 6 and 7. LAST_UPD_TS
   * is again set by the database, so callers cannot supply it.
   */
  public static final String UPDATE_HDT_KD_LOGIN_LOG_SQL = "UPDATE HDT_KD_LOGIN_LOG SET LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  NTRY_PT_URL_TXT = ?,  SPPRT_PROXY_LDAP_ID = ?,  DVC_IP_ADDR_TXT = ?,  DSCLM_ACCPT_FLG = ? WHERE LDAP_USER_ID = ? AND LOGIN_TS = ?";

  @QuerySelector(name = "updateHdtKnowledgeDepotLoginLog", operation = QueryMethod.updateObject)
  @InputQueryParams({@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
      @QueryParam(name = "lightDirectoryAccessProtocolUserId", type = ParamType.STRING, whereInput = true),
      @QueryParam(name = "loginTimestamp", type = ParamType.TIMESTAMP, whereInput = true),
      @QueryParam(name = "entryPointUniversalResourceLocationText", type = ParamType.STRING),
      @QueryParam(name = "supportProxyLightDirectoryAccessProtocolId", type = ParamType.STRING, allowsNull = true),
      @QueryParam(name = "deviceIpAddressText", type = ParamType.STRING),
      @QueryParam(name = "disclaimAcceptFlag", type = ParamType.BOOLEAN)})
  @QueryDescription("This selector update  Hdt Knowledge Depot Login Log information ")
  @QuerySQL("UPDATE_HDT_KD_LOGIN_LOG_SQL")
  public void updateHdtKnowledgeDepotLoginLog(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    try {
      
      outputDebugDetails(daoConn, inputs);
      NVStream properties = inputs.getNVStream();
      
      // These are the same required values as for insert. The key pair here identifies the
      // existing row rather than creating a new one.
      checkPropertyIsNull("lightDirectoryAccessProtocolUserId", properties.getString("lightDirectoryAccessProtocolUserId"));
      checkPropertyIsNull("loginTimestamp", properties.getTimestamp("loginTimestamp"));
      checkPropertyIsNull("entryPointUniversalResourceLocationText", properties.getString("entryPointUniversalResourceLocationText"));
      checkPropertyIsNull("deviceIpAddressText", properties.getString("deviceIpAddressText"));
      checkPropertyIsNull("disclaimAcceptFlag", properties.getBoolean("disclaimAcceptFlag"));
      
      ps = conn.prepareStatement(HdtKnowledgeDepotLoginLog.UPDATE_HDT_KD_LOGIN_LOG_SQL);
      
      // This uses the same last-update rule as insert, but binds to index 1 because
      // LAST_UPD_SYSUSR_ID is the first SET column in the update SQL.
      if ("unknown".equalsIgnoreCase(getLastUpdateUserID()) && properties.containsName("lastUpdateSystemUserId")) {
        checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
        ps.setString(1, properties.getString("lastUpdateSystemUserId"));
      } else {
        ps.setString(1, getLastUpdateUserID());
      }
      ps.setString(2, properties.getString("entryPointUniversalResourceLocationText"));
      setValueOrNull(ps, 3, properties.getString("supportProxyLightDirectoryAccessProtocolId"), Types.VARCHAR);
      ps.setString(4, properties.getString("deviceIpAddressText"));
      ps.setString(5, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("disclaimAcceptFlag")));
      // The keys are bound last because they fill the WHERE placeholders that follow all the SET
      // values.
      ps.setString(6, properties.getString("lightDirectoryAccessProtocolUserId"));
      ps.setTimestamp(7, properties.getTimestamp("loginTimestamp"));
      
      // Execute the Query and return the Update Count
      int rows = ps.executeUpdate();
      // A key that matches no row updates nothing. Instead of reporting a count of 0 to the
      // handler, the method raises an UpdateException, so updateComplete is reached only when at
      // least one row changed.
      if (rows == 0) {
        throw new UpdateException("No Rows Found");
      }
      
      // Send back the count of the rows updated
      queryHandler.updateComplete(null, true, rows, this, inputs);
      
    } catch (SQLException sqle) {
      // Unlike insert, this path does not look at the error code. Every SQLException from the
      // update becomes a plain QueryException.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(null, ps, null);
    }
  }

  public static final String DELETE_HDT_KD_LOGIN_LOG_SQL = "DELETE FROM HDT_KD_LOGIN_LOG WHERE LDAP_USER_ID = ? AND LOGIN_TS = ?";

  /**
   * This takes the same two key inputs as read and existence, and removes every row matching that
   * pair.
   */
  @QuerySelector(name = "deleteHdtKnowledgeDepotLoginLog", operation = QueryMethod.deleteObject)
  @InputQueryParams({@QueryParam(name = "lightDirectoryAccessProtocolUserId", type = ParamType.STRING),
      @QueryParam(name = "loginTimestamp", type = ParamType.TIMESTAMP)})
  @QueryDescription("This selector will delete  Hdt Knowledge Depot Login Log information ")
  @QuerySQL("DELETE_HDT_KD_LOGIN_LOG_SQL")
  public void deleteHdtKnowledgeDepotLoginLog(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    PreparedStatement ps = null;
    try {
      
      outputDebugDetails(daoConn, inputs);
      
      NVStream properties = inputs.getNVStream();
      
      // The null checks use getObject. The typed getters are used afterwards only to bind the two
      // placeholders.
      checkPropertyIsNull("lightDirectoryAccessProtocolUserId", properties.getObject("lightDirectoryAccessProtocolUserId"));
      checkPropertyIsNull("loginTimestamp", properties.getObject("loginTimestamp"));
      
      // A key with no matching row is not treated as an error here. The delete simply reports a
      // count of 0 to deleteComplete, which differs from how update handles the same case.
      ps = conn.prepareStatement(HdtKnowledgeDepotLoginLog.DELETE_HDT_KD_LOGIN_LOG_SQL);
      ps.setString(1, properties.getString("lightDirectoryAccessProtocolUserId"));
      ps.setTimestamp(2, properties.getTimestamp("loginTimestamp"));
      
      // Execute the Query and return the Delete Count
      int rows = ps.executeUpdate();
      
      // Send back the count of the rows deleted
      queryHandler.deleteComplete(null, true, rows, this, inputs);
      
    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(null, ps, null);
    }
  }

  /**
   * The query selects only the constant 'Y'. What matters is whether a row comes back at all, not
   * the value it holds.
   */
  public static final String EXISTENCE_HDT_KD_LOGIN_LOG_SQL = "SELECT 'Y' EXIST FROM HDT_KD_LOGIN_LOG WHERE LDAP_USER_ID = ? AND LOGIN_TS = ? ";

  @QuerySelector(name = "readHdtKnowledgeDepotLoginLogForExistence", operation = QueryMethod.getObject)
  @InputQueryParams({@QueryParam(name = "lightDirectoryAccessProtocolUserId", type = ParamType.STRING),
      @QueryParam(name = "loginTimestamp", type = ParamType.TIMESTAMP)})
  @OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
  @UsesTarget
  @QueryDescription("This selector will check whether   Hdt Knowledge Depot Login Log  information exist or not  ")
  @QuerySQL("EXISTENCE_HDT_KD_LOGIN_LOG_SQL")
  public void readHdtKnowledgeDepotLoginLogForExistence(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    ResultSet rs = null;
    PreparedStatement ps = null;
    try {
      
      outputDebugDetails(daoConn, inputs);
      
      NVStream properties = inputs.getNVStream();
      
      checkPropertyIsNull("lightDirectoryAccessProtocolUserId", properties.getObject("lightDirectoryAccessProtocolUserId"));
      checkPropertyIsNull("loginTimestamp", properties.getObject("loginTimestamp"));
      
      ps = conn.prepareStatement(HdtKnowledgeDepotLoginLog.EXISTENCE_HDT_KD_LOGIN_LOG_SQL);
      ps.setString(1, properties.getString("lightDirectoryAccessProtocolUserId"));
      ps.setTimestamp(2, properties.getTimestamp("loginTimestamp"));
      
      // The result starts as false, so when no row matches the key, false is what goes to
      // handleObject.
      boolean exists = false;
      
      rs = ps.executeQuery();
      
      // Bring the first row in to see if it exists
      if (rs.next()) {
        // One row is enough. The method never calls next again, so a key matching several rows
        // still gives true, the same as a key matching one.
        exists = true;
        
      }
      // Send back the Boolean Result
      queryHandler.handleObject(exists, this, inputs);
      
    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll(rs, ps, null);
    }
  }
 
  /**
   * Gives ResultsStream per-row access to the disclaim-accept column. It holds the ResultSet it
   * was built with and reads from that result set's current row.
   */
  public static class FlagProcessor implements ResultsProcessor {

    /**
     * This is the same ResultSet that readHdtKnowledgeDepotLoginLog hands to its ResultsStream and
     * later closes. It is not usable after that close.
     */
    private final ResultSet rs;

    public FlagProcessor(ResultSet rs) {
      this.rs = rs;
    }

    @Override
    public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
        throws QueryException {
      // Processing counts as complete once any row has been processed. With rowsProcessed at 0
      // this returns false; at 1 or more it returns true.
      if (rowsProcessed > 0) {
        return true;
      }
      return false;
    }

    /**
     * Reads DSCLM_ACCPT_FLG from the current row and converts it with toBoolean, the reverse of
     * toFlag used when writing. Any SQLException from the read is wrapped in a QueryException.
     */
    public Boolean getDisclaimAcceptFlag() throws QueryException {
      Boolean flag = null;

      try {
        String disclaimAcceptFlag = rs.getString("DSCLM_ACCPT_FLG");
        flag = WorkforceRecruitmentUtil.toBoolean(disclaimAcceptFlag);
      } catch (SQLException se) {
        throw new QueryException(se.getMessage(), se);
      }
      return flag;
    }

  }
  
  
}
