/*
 * Counts the HR_ORG_STATS rows that match a subsystem code, a function type code and an
 * application type code, and passes the count to the query handler. The SQL is fixed, including
 * its WITH UR clause, so nothing is appended to it. The method checks the subsystem code, binds
 * three values by position, runs the query and wraps the single-row result for the handler. SQL
 * errors are rethrown as QueryException, and resources are closed in a finally block.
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

public class ReadHumanResourcesOrganizationStatisticsCountByInputList
    extends AnnotatedQuery {

  /**
   * COUNT(*) returns exactly one row even when nothing matches, with 0 in that case. The alias
   * HR_ORG_STATS_COUNT is the column name the mapping below refers to.
   */
  public static final String SELECT_HR_ORG_STATS_CNT_SQL = 
      "SELECT COUNT(*) AS HR_ORG_STATS_COUNT FROM HR_ORG_STATS WHERE SUB_SYS_CD = ?  "
      + "AND HR_FUNC_TYP_CD = ?  AND HR_APPL_TYP_CD = ? WITH UR";

  /**
   * Reads Human Resources Organization Statistics count for the provided
   * inputs.
   *
   * The inputs are subSystemCode, humanResourcesFunctionTypeCode,
   * humanResourcesApplicationTypeCode
   *
   */
  @QuerySelector (
      name = "readHumanResourcesOrganizationStatisticsCountByInputList",
      operation = QueryMethod.getResult )
  @InputQueryParams ( {
      @QueryParam (
          name = "subSystemCode",
          type = ParamType.STRING ),
      @QueryParam (
          name = "humanResourcesFunctionTypeCode",
          type = ParamType.SHORT ),
      @QueryParam (
          name = "humanResourcesApplicationTypeCode",
          type = ParamType.SHORT ) } )             
  @OutputQueryParams ( {
      // Callers read the count under this exact name, including its leading capital letter.
      @QueryParam (
          name = "HumanResourcesOrganizationStatisticsCount",
          type = ParamType.INT )} )
  @ColMap ( {
      @Mapping (
          name = "HumanResourcesOrganizationStatisticsCount",
          column = "HR_ORG_STATS_COUNT" ) } )
  @QueryDescription ("This selector will read human resources organization statistics count for the given inputs ")
  @QuerySQL ("SELECT_HR_ORG_STATS_CNT_SQL")
  public void readHumanResourcesOrganizationStatisticsCountByInputList(
      DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, final ColumnMap outputColumnMap )
          throws QueryException {

    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    
    try {

      outputDebugDetails( daoConn, inputs );

      final NVStream properties = inputs.getNVStream();

      // Only the subsystem code is checked; the two short codes are read directly when bound.
      checkPropertyIsNull( "subSystemCode",
          properties.getString( "subSystemCode" ) );

      // The constant is prepared as is, since all three filters are required and none is appended.
      ps = conn.prepareStatement( SELECT_HR_ORG_STATS_CNT_SQL );

      // Positions 1 to 3 follow the order SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD in the SQL.
      ps.setString( 1, properties.getString( "subSystemCode" ) );
      ps.setShort( 2, properties.getShort( "humanResourcesFunctionTypeCode" ) );
      ps.setShort( 3, properties.getShort( "humanResourcesApplicationTypeCode" ) );
      

      rs = ps.executeQuery();

      resultsStream = new ResultsStream( inputs, rs, outputColumnMap );

      // The handler reads the single count row before the finally block closes the result set.
      queryHandler.handleResults( resultsStream, this, inputs );

    } catch ( SQLException sqle ) {
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      closeAll( rs, ps, resultsStream );
    }

  }

}
