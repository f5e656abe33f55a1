/*
 * Builds and runs a query over HR_ORG_PARM whose WHERE clause holds only the filters the caller
 * supplied, then hands the rows to the query handler. The method makes two passes over the same
 * inputs. The first pass appends one condition per present input to the SQL text, and the second
 * binds values in the same order, so both passes must test the same conditions in the same
 * sequence. A boolean qualifier switches the parameter id filter from an exact match to a
 * substring LIKE match. SQL errors are rethrown as QueryException, and the JDBC resources are
 * closed in a finally block.
 */
package com.lanladex.hr.ae.dao.custom;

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
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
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
 * HR_ORG_PARM table.
 */

public class ReadHumanResourcesOrganizationParameterDetailByInputList
    extends AnnotatedQuery {

  /**
   * Base SELECT with no WHERE clause of its own. It ends with a space so that a condition or the
   * trailing WITH UR can be appended directly. The selected columns are the ones named in the
   * column map below.
   */
  public static final String SELECT_HR_ORG_PARM_SQL  = "SELECT CRT_SYSUSR_ID,   CRT_TS,    LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   "
                                                            + "PARM_DESC,    PARM_INTG_VAL,    PARM_DEC_VAL,   PARM_CHAR_VAL,   "
                                                            + "PARM_DT,   PARM_TM,   PARM_TS,   PARM_DATA_TYP_IND,   "
                                                            + "SUB_SYS_CD,   BU_ID,   PRCSS_TYP_IND,   PARM_ID "
                                                            + "FROM HR_ORG_PARM ";

  /**
   * Reads Human Resources Organization Parameter information for the provided
   * inputs.
   *
   * The inputs are subSystemCode, businessUnitId,
   * processTypeIndicator, parameterId
   *
   */
  @QuerySelector (
      name = "readHumanResourcesOrganizationParameterDetailByInputList",
      operation = QueryMethod.getResult )
  @InputQueryParams ( {
      // All four inputs are optional, so any subset, including none, is accepted. With none
      // supplied, no condition is added and every row of the table is read.
      @QueryParam (
          name = "subSystemCode",
          type = ParamType.STRING,
          optional = true ),
      @QueryParam (
          name = "businessUnitId",
          type = ParamType.STRING,
          optional = true ),
      @QueryParam (
          name = "processTypeIndicator",
          type = ParamType.STRING,
          optional = true ),
      @QueryParam (
          name = "parameterId",
          type = ParamType.STRING,
          optional = true ) } )
  @QualifierQueryParams ( { @QueryParam (
      name = "parameterIdSearch",
      type = ParamType.BOOLEAN,
      optional = true ) } )
  @OutputQueryParams ( {
      // The value fields that can be empty in the table are marked allowsNull, while the key and
      // audit fields are not; each output name is tied to its column by the ColMap that follows.
      @QueryParam (
          name = "createSystemUserId",
          type = ParamType.STRING ),
      @QueryParam (
          name = "createTimestamp",
          type = ParamType.TIMESTAMP ),
      @QueryParam (
          name = "lastUpdateSystemUserId",
          type = ParamType.STRING ),
      @QueryParam (
          name = "lastUpdateTimestamp",
          type = ParamType.TIMESTAMP ),
      @QueryParam (
          name = "parameterDescription",
          type = ParamType.STRING ),
      @QueryParam (
          name = "parameterIntegerValue",
          type = ParamType.INT,
          allowsNull = true ),
      @QueryParam (
          name = "parameterDecimalValue",
          type = ParamType.BIGDECIMAL,
          allowsNull = true ),
      @QueryParam (
          name = "parameterCharacterValue",
          type = ParamType.STRING,
          allowsNull = true ),                          
      @QueryParam (
          name = "parameterDate",
          type = ParamType.DATE,
          allowsNull = true ),
      @QueryParam (
          name = "parameterTime",
          type = ParamType.TIME,
          allowsNull = true ),
      @QueryParam (
          name = "parameterTimestamp",
          type = ParamType.TIMESTAMP,
          allowsNull = true ),
      @QueryParam (
          name = "parameterDataTypeIndicator",
          type = ParamType.STRING,
          allowsNull = true ),     
      @QueryParam (
          name = "subSystemCode",
          type = ParamType.STRING ),
      @QueryParam (
          name = "businessUnitId",
          type = ParamType.STRING ),
      @QueryParam (
          name = "processTypeIndicator",
          type = ParamType.STRING ),
      @QueryParam (
          name = "parameterId",
          type = ParamType.STRING )} )
  @ColMap ( {
      @Mapping (
          name = "createSystemUserId",
          column = "CRT_SYSUSR_ID" ),
      @Mapping (
          name = "createTimestamp",
          column = "CRT_TS" ),
      @Mapping (
          name = "lastUpdateSystemUserId",
          column = "LAST_UPD_SYSUSR_ID" ),
      @Mapping (
          name = "lastUpdateTimestamp",
          column = "LAST_UPD_TS" ),
      @Mapping (
          name = "parameterDescription",
          column = "PARM_DESC" ),
      @Mapping (
          name = "parameterIntegerValue",
          column = "PARM_INTG_VAL" ),
      @Mapping (
          name = "parameterDecimalValue",
          column = "PARM_DEC_VAL" ),
      @Mapping (
          name = "parameterCharacterValue",
          column = "PARM_CHAR_VAL" ),
      @Mapping (
          name = "parameterDate",
          column = "PARM_DT" ),
      @Mapping (
          name = "parameterTime",
          column = "PARM_TM" ),
	  @Mapping (name = "parameterTimestamp", column = "PARM_TS"),
	  @Mapping (name = "parameterDataTypeIndicator", column = "PARM_DATA_TYP_IND"),
      @Mapping (
          name = "subSystemCode",
          column = "SUB_SYS_CD" ),
      @Mapping (
          name = "businessUnitId",
          column = "BU_ID" ),
      @Mapping (
          name = "processTypeIndicator",
          column = "PRCSS_TYP_IND" ),
      @Mapping (
          name = "parameterId",
          column = "PARM_ID" ) } )
  @QueryDescription ("This selector will read Human Resources Organization Parameter information for the given inputs ")
  @QuerySQL ("SELECT_HR_ORG_PARM_SQL")
  public void readHumanResourcesOrganizationParameterDetailByInputList(
      DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, final ColumnMap outputColumnMap )
          throws QueryException {

    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    // Starts from the base SQL; conditions are appended after it in the fixed order subsystem,
    // business unit, process type, parameter id.
    StringBuilder query = new StringBuilder(SELECT_HR_ORG_PARM_SQL);
    // JDBC placeholders are numbered from 1; count is the next index to bind and advances once per
    // bound value.
    int count = 1;
    // Number of conditions appended so far. It is passed to appendWhereOrAnd so the helper can
    // pick the keyword that joins each condition, since the base SQL has no WHERE.
    int optionalCount = 0;

    try {

      outputDebugDetails( daoConn, inputs );

      final NVStream properties = inputs.getNVStream();
      final NVStream qualifiers = inputs.getSelector().getQualifiers();

      if ( properties.containsName( "subSystemCode" ) ) {
        query.append( WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount) );
        query.append( " SUB_SYS_CD = ? ");
        optionalCount++;
      }
      
      if ( properties.containsName( "businessUnitId" ) ) {
        query.append( WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount) );
        query.append( "  BU_ID = ? ");
        optionalCount++;
      }
      
      if ( properties.containsName( "processTypeIndicator" ) ) {
        query.append( WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount) );
        query.append( " PRCSS_TYP_IND = ? ");
        optionalCount++;
      }
      
      // The LIKE form needs the qualifier to be present and true and a parameterId input to exist,
      // and containsName is tested before getBoolean. If the qualifier is true but parameterId is
      // absent, neither branch adds a PARM_ID filter.
      if ( qualifiers.containsName( "parameterIdSearch" )
          && qualifiers.getBoolean( "parameterIdSearch" ) 
          && properties.containsName( "parameterId" )) {
        query.append( WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount) );
        query.append( "  PARM_ID LIKE ? ");
        optionalCount++;
      } else if ( properties.containsName( "parameterId" ) ) {
        query.append( WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount) );
        query.append( " PARM_ID = ? ");
        optionalCount++;
      }
      
      // WITH UR is DB2 syntax asking for uncommitted-read isolation; it must come after every
      // condition.
      query.append( "WITH UR" );

      // Example: with only businessUnitId and parameterId supplied, the text holds BU_ID = ? then
      // PARM_ID = ?, so placeholder 1 takes the business unit and placeholder 2 the parameter id.
      ps = conn.prepareStatement( query.toString() );

      // This binding pass repeats the tests of the building pass in the same order. Changing one
      // pass without the other shifts values onto the wrong placeholders or leaves a placeholder
      // unbound.
      if ( properties.containsName( "subSystemCode" ) ) {
        checkPropertyIsNull( "subSystemCode",
            properties.getString( "subSystemCode" ) );
        ps.setString( count++, properties.getString( "subSystemCode" ) );
      }
      
      if ( properties.containsName( "businessUnitId" ) ) {
        checkPropertyIsNull( "businessUnitId",
            properties.getString( "businessUnitId" ) );
        ps.setString( count++, properties.getString( "businessUnitId" ) );
      }
      
      if ( properties.containsName( "processTypeIndicator" ) ) {
        checkPropertyIsNull( "processTypeIndicator",
            properties.getString( "processTypeIndicator" ) );
        ps.setString( count++, properties.getString( "processTypeIndicator" ) );
      }
      
      if ( qualifiers.containsName( "parameterIdSearch" )
          && qualifiers.getBoolean( "parameterIdSearch" ) 
          && properties.containsName( "parameterId" )) {
        checkPropertyIsNull( "parameterId",
            properties.getString( "parameterId" ) );
        // Wraps the value in percent signs, so an input of ABC binds %ABC% and matches any PARM_ID
        // containing ABC. Any % or _ inside the input also acts as a LIKE wildcard.
        ps.setString( count++, new StringBuilder( "%" ).append(properties.getString( "parameterId" )).append( "%" ).toString() );
      } else if ( properties.containsName( "parameterId" ) ) {
        checkPropertyIsNull( "parameterId",
            properties.getString( "parameterId" ) );
        ps.setString( count++, properties.getString( "parameterId" ) );
      }
      

      rs = ps.executeQuery();

      // The result set is wrapped with the output column map so the handler reads rows by output
      // name. The handler runs before the finally block closes the result set.
      resultsStream = new ResultsStream( inputs, rs, outputColumnMap );

      queryHandler.handleResults( resultsStream, this, inputs );

    } catch ( SQLException sqle ) {
      // Keeps the SQL message and passes the original exception on as the cause.
      throw new QueryException( sqle.getMessage(), sqle );
    } finally {
      // Runs on success and on failure alike; any resource not yet created is still null when
      // passed here.
      closeAll( rs, ps, resultsStream );
    }

  }

}
