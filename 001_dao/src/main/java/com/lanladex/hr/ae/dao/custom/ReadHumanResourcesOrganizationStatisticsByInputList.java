/*
 * Reads HR_ORG_STATS rows that match a subsystem code, a function type code and an application
 * type code, optionally narrowed to one statistics key value, and passes them to the query
 * handler. The three required filters are fixed in the SQL constant. The method appends the
 * optional key condition and the WITH UR clause, binds the values by position and wraps the result
 * set for the handler. The same containsName test guards both the appended condition and its
 * binding, so placeholder 4 exists exactly when a value is bound to it.
 */
package com.lanladex.hr.ae.dao.custom;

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

/**
 * This class represents the custom selector for reading data out of the
 * HR_ORG_STATS table.
 */

public class ReadHumanResourcesOrganizationStatisticsByInputList extends AnnotatedQuery {

  /**
   * Already carries a WHERE with three conditions, so an optional condition is appended with AND.
   * It ends with a space so the next fragment can follow directly.
   */
  public static final String SELECT_HR_ORG_STATS_SQL =
      "SELECT HR_ORG_STATS_ID,  LAST_UPD_PGM_ID,  LAST_UPD_TS,  HR_STATS_KEY_VAL,  HR_STATS_CNT "
          + "FROM HR_ORG_STATS WHERE SUB_SYS_CD = ?  AND HR_FUNC_TYP_CD = ?  "
          + "AND HR_APPL_TYP_CD = ? ";

  /**
   * Reads Human Resources Organization Statistics information for the provided inputs.
   * 
   * The inputs are subSystemCode, humanResourcesFunctionTypeCode, humanResourcesApplicationTypeCode
   * and optionally humanResourcesStatisticsKeyValue.
   * 
   */
  @QuerySelector(name = "readHumanResourcesOrganizationStatisticsByInputList",
      operation = QueryMethod.getResult)
  @InputQueryParams({
      // The two type codes are SHORT and are bound with setShort; only the key value may be left
      // out.
      @QueryParam(name = "subSystemCode", type = ParamType.STRING),
      @QueryParam(name = "humanResourcesFunctionTypeCode", type = ParamType.SHORT),
      @QueryParam(name = "humanResourcesApplicationTypeCode", type = ParamType.SHORT),
      @QueryParam(name = "humanResourcesStatisticsKeyValue", type = ParamType.STRING,
          optional = true)})
  @OutputQueryParams({
      @QueryParam(name = "humanResourcesOrganizationStatisticsId", type = ParamType.INT),
      @QueryParam(name = "lastUpdateProgramId", type = ParamType.STRING),
      @QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
      @QueryParam(name = "humanResourcesStatisticsKeyValue", type = ParamType.STRING),
      @QueryParam(name = "humanResourcesStatisticsCount", type = ParamType.SHORT, allowsNull = true)})
  @ColMap({
      @Mapping(name = "humanResourcesOrganizationStatisticsId", column = "HR_ORG_STATS_ID"),
      @Mapping(name = "lastUpdateProgramId", column = "LAST_UPD_PGM_ID"),
      @Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
      @Mapping(name = "humanResourcesStatisticsKeyValue", column = "HR_STATS_KEY_VAL"),
      @Mapping(name = "humanResourcesStatisticsCount", column = "HR_STATS_CNT")})
  @QueryDescription("This selector will read human resources organization statistics for the given inputs ")
  @QuerySQL(value = "SELECT_HR_ORG_STATS_SQL")
  public void readHumanResourcesOrganizationStatisticsByInputList(DAOConnection daoConn,
      QueryHandler queryHandler, Connection conn, Inputs inputs,
      final ColumnMap outputColumnMap) throws QueryException {

    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    StringBuilder query = new StringBuilder(SELECT_HR_ORG_STATS_SQL);

    try {

      outputDebugDetails(daoConn, inputs);

      final NVStream properties = inputs.getNVStream();

      // Only the string inputs go through the null check; the two short codes are read straight
      // into setShort.
      checkPropertyIsNull("subSystemCode", properties.getString("subSystemCode"));

      if (properties.containsName("humanResourcesStatisticsKeyValue")) {
        // The key value is checked while the SQL is still being built, before the statement is
        // prepared.
        checkPropertyIsNull("humanResourcesStatisticsKeyValue",
            properties.getString("humanResourcesStatisticsKeyValue"));
        query.append(" AND HR_STATS_KEY_VAL = ? ");
      }

      query.append("WITH UR");

      ps = conn.prepareStatement(query.toString());

      // Positions 1 to 3 follow the order of the conditions in SELECT_HR_ORG_STATS_SQL.
      ps.setString(1, properties.getString("subSystemCode"));
      ps.setShort(2, properties.getShort("humanResourcesFunctionTypeCode"));
      ps.setShort(3, properties.getShort("humanResourcesApplicationTypeCode"));

      // Example: with a key value supplied, the SQL has four placeholders and this binds the
      // fourth; without it, the SQL has three and nothing more is bound.
      if (properties.containsName("humanResourcesStatisticsKeyValue")) {
        ps.setString(4, properties.getString("humanResourcesStatisticsKeyValue"));
      }

      rs = ps.executeQuery();

      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

      queryHandler.handleResults(resultsStream, this, inputs);

    } catch (SQLException sqle) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Closes the result set, statement and stream whether the query succeeded or threw; any that
      // were not yet created are null here.
      closeAll(rs, ps, resultsStream);
    }

  }

}
