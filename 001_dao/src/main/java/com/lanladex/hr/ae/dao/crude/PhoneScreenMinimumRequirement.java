package com.lanladex.hr.ae.dao.crude;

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
import java.text.MessageFormat;

/**
   <b>Description:</b> Data Access Object for crude operations on the Phone Screen Minimum Requirement table.
   
 */
public class PhoneScreenMinimumRequirement extends AnnotatedQuery
{
   /**
   *
   *     Creates Phone Screen Minimum Requirement information.  
   */
   public static final String CREATE_PHN_SCRN_MIN_REQMT_SQL = 
         " INSERT INTO PHN_SCRN_MIN_REQMT " +
         "  ( HR_PHN_SCRN_ID, " +
         "    SEQ_NBR, " +
         "    LAST_UPD_SYSUSR_ID, " +
         "  	 LAST_UPD_TS, " +
         "  	 MIN_REQMT_FLG, " +
         "   PSCRN_QST_TYP_CD " +
         ") " +
         "  VALUES ( ? ,? ,? ,CURRENT_DATE ,? ,? )";
   /**
   *
   *     Selects Phone Screen Minimum Requirement information from PHN_SCRN_MIN_REQMT for the given inputs.
   */
   public static final String SELECT_PHN_SCRN_MIN_REQMT_SQL = 
         "SELECT LAST_UPD_SYSUSR_ID, " +
         " LAST_UPD_TS, " +
         " MIN_REQMT_FLG, SEQ_NBR " +
         "FROM PHN_SCRN_MIN_REQMT " +
         "WHERE HR_PHN_SCRN_ID = ? {0} " +
         " WITH UR ";
   /**
   *
   *     Checks the existence of Phone Screen Minimum Requirement information from PHN_SCRN_MIN_REQMT 
   *        for the given inputs.
   */
   public static final String EXISTENCE_PHN_SCRN_MIN_REQMT_SQL = 
         "SELECT 'Y' EXISTS " +
         "FROM PHN_SCRN_MIN_REQMT " +
         "WHERE HR_PHN_SCRN_ID = ? " +
         "AND SEQ_NBR = ? " +
         " WITH UR ";
   /**
   *
   *    Updates Phone Screen Minimum Requirement in PHN_SCRN_MIN_REQMT for the given inputs.
   */
   public static final String UPDATE_PHN_SCRN_MIN_REQMT_SQL = 
         "UPDATE PHN_SCRN_MIN_REQMT " +
         "SET LAST_UPD_SYSUSR_ID = ?, " +
         " LAST_UPD_TS = CURRENT_DATE, " +
         " MIN_REQMT_FLG = ? " +
         "WHERE HR_PHN_SCRN_ID = ? " +
         "AND SEQ_NBR = ? ";
   /**
    * Creates Phone Screen Minimum Requirement information.
    * @param daoConn the wrapper for the dao connection.
    * @param queryHandler the wrapper for the query handler.
    * @param conn the JDBC connection associated with the query execution.
    * @param inputs the input parameters for the query, specified on the selector by the inputMap attribute.
    * @param outputColumnMap the mapping of the output columns to output properties; not required for update or
    * create queries.  For read queries, this mapping should be supplied in an expression like the following:
    * <pre>
    *    &#64;OutputTarget(&#64;QueryParam(name="query.read.output",type="map",columnMap={
    *          &#64;Mapping(name="name",column="DB_COL_NAME1"),
    *          &#64;Mapping(name="description",column="DB_COL_NAME2")
    *    }))
    * </pre>
    * In this example, name and description are the 'java' properties names relative to the outputs read from the
    * name and description columns, respectively.  DB_COL_NAME1 is the database column name for name and
    * DB_COL_NAME2 is the database column name for description.  Values for the attributes enclosed in braces above
    * are supplied for example purposes only and would be replaced by values corresponding to the appropriate
    * database name which results from the read operation.
    * @throws QueryException if an exception occurs during populating the results or processing the results.
    */

   @SuppressWarnings("nls")
   @QuerySelector(name="createPhoneScreenMinimumRequirement",operation=QueryMethod.insertObject)
   @InputQueryParams({
   	   @QueryParam(name="humanResourcesPhoneScreenId",type=ParamType.INT),
   	   @QueryParam(name="sequenceNumber",type=ParamType.SHORT),
   	   @QueryParam(name="minimumRequirementFlag",type=ParamType.STRING),
         @QueryParam(name="phoneScreenQuestionTypeCode", type=ParamType.SHORT, allowsNull=true,optional=false)         
   })
   @QueryDescription("This selector will create Phone Screen Minimum Requirement details for the given inputs ")
   @QuerySQL("CREATE_PHN_SCRN_MIN_REQMT_SQL")
   public void createResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
         ColumnMap outputColumnMap)
      throws QueryException
   {
      // Starts at 1 because JDBC parameter indexes are 1-based. Each bind below post-increments
      // it.
      PreparedStatement ps = null;
      int count = 1;
      int rows;
      try
      {
         // This method writes debug details only when debugging is on for these inputs. The other
         // selectors in this class call outputDebugDetails unconditionally.
         if(isDebugging(daoConn,inputs))
         {
            outputDebugDetails(daoConn,inputs);
         }
         NVStream properties = inputs.getNVStream();
         ps = conn.prepareStatement(CREATE_PHN_SCRN_MIN_REQMT_SQL);
         // The flag is checked by name before any value is bound, so the statement is never run
         // with it unchecked.
         checkPropertyIsNull("minimumRequirementFlag",properties.getObject("minimumRequirementFlag"));
         // Bind order must follow the column list: screen id, sequence, user id, flag, question
         // type code. LAST_UPD_TS takes CURRENT_DATE and has no placeholder, so the five values
         // land on indexes 1 to 5.
         ps.setInt(count++,properties.getInt("humanResourcesPhoneScreenId"));
         ps.setShort(count++,properties.getShort("sequenceNumber"));
         ps.setString(count++,getLastUpdateUserID());
         ps.setString(count++,properties.getString("minimumRequirementFlag"));
         // The question type code must be supplied but may be null. A null binds as SQL NULL typed
         // SMALLINT, which is why setValueOrNull is used here instead of setShort.
         setValueOrNull(ps,count++,properties.getObject("phoneScreenQuestionTypeCode"),Types.SMALLINT);
         rows = ps.executeUpdate();
         // The row count from executeUpdate goes to the handler unchanged. The first argument is
         // null because no generated key is passed back.
         queryHandler.insertComplete(null,true,rows,this,inputs);
      }
      catch (SQLException sqle)
      {
         // Only error code -803 is rethrown as InsertException, so callers can tell this case
         // apart. Every other SQL error becomes a plain QueryException.
         if (sqle.getErrorCode() == -803) 
         {
            throw new InsertException(sqle.getMessage(), sqle);
         }
         throw new QueryException(sqle.getMessage(),sqle);
      }
      finally
      {
         // Only the statement is open here, so the result set and stream slots are null.
         closeAll(null,ps,null);
      }
   }

   /**
    * Read Phone Screen Minimum Requirement information.
    * @param daoConn the wrapper for the dao connection.
    * @param queryHandler the wrapper for the query handler.
    * @param conn the JDBC connection associated with the query execution.
    * @param inputs the input parameters for the query, specified on the selector by the inputMap attribute.
    * Mandatory parameter is humanResourcesPhoneScreenId; sequenceNumber is optional.
    * @param outputColumnMap the mapping of the output columns to output properties; not required for update or
    * create queries.  For read queries, this mapping should be supplied in an expression like the following:
    * <pre>
    *    &#64;OutputTarget(&#64;QueryParam(name="query.read.output",type="map",columnMap={
    *          &#64;Mapping(name="name",column="DB_COL_NAME1"),
    *          &#64;Mapping(name="description",column="DB_COL_NAME2")
    *    }))
    * </pre>
    * In this example, name and description are the 'java' properties names relative to the outputs read from the
    * name and description columns, respectively.  DB_COL_NAME1 is the database column name for name and
    * DB_COL_NAME2 is the database column name for description.  Values for the attributes enclosed in braces above
    * are supplied for example purposes only and would be replaced by values corresponding to the appropriate
    * database name which results from the read operation.
    * @throws QueryException if an exception occurs during populating the results or processing the results.
    */
   @SuppressWarnings("nls")
   @QuerySelector(name="readPhoneScreenMinimumRequirement",operation=QueryMethod.getResult)
   @InputQueryParams({
       @QueryParam(name="humanResourcesPhoneScreenId", type = ParamType.INT),
       @QueryParam(name="sequenceNumber", type=ParamType.SHORT, optional = true),
   })
   @OutputQueryParams({
        @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
        @QueryParam(name = "lastUpdateTimestamp", type = ParamType.DATE),
        @QueryParam(name = "minimumRequirementFlag", type = ParamType.STRING),
        @QueryParam(name = "sequenceNumber", type = ParamType.SHORT,optional = true),
    })
   @ColMap ({
       @Mapping(name="lastUpdateSystemUserId",column="LAST_UPD_SYSUSR_ID"),
       @Mapping(name="lastUpdateTimestamp",column="LAST_UPD_TS"),
       @Mapping(name="minimumRequirementFlag",column="MIN_REQMT_FLG"),
       @Mapping(name="sequenceNumber",column="SEQ_NBR"),
      })
  @QueryDescription("This selector will read Phone Screen Minimum Requirement  information for the given inputs ")
  @QuerySQL("SELECT_PHN_SCRN_MIN_REQMT_SQL")
   public void readPhoneScreenMinimumRequirement(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
                                                                      Inputs inputs, ColumnMap outputColumnMap) throws QueryException
    {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Fills the {0} in SELECT_PHN_SCRN_MIN_REQMT_SQL. Left empty, the read filters on the
        // screen id alone and may return every sequence for that screen.
        String whereClause = "";
      try 
      {
            // Debug details are written on every read, whether or not debugging is on.
            outputDebugDetails(daoConn, inputs);
         NVStream properties = inputs.getNVStream();
         // The test is whether sequenceNumber is present, not what its value is. When present it
         // adds a second placeholder that narrows the read to one sequence.
         if(properties.containsName("sequenceNumber"))
         {
            whereClause += " AND SEQ_NBR = ? ";
         }
 
                 // MessageFormat treats single quotes as escapes. The SELECT text has none, so it
                 // passes through unchanged, and whereClause only ever holds fixed text.
                 ps = conn.prepareStatement(MessageFormat.format(SELECT_PHN_SCRN_MIN_REQMT_SQL,whereClause));
         ps.setInt(1,properties.getInt("humanResourcesPhoneScreenId"));
         // Must use the same presence test as the where clause. Otherwise the number of bound
         // values would not match the number of placeholders, e.g. binding index 2 when only one ?
         // exists.
         if(properties.containsName("sequenceNumber"))
         {
            ps.setShort(2,properties.getShort("sequenceNumber"));
         }

            rs = ps.executeQuery();
            // The stream wraps the open result set and is read by the handler during
            // handleResults. The finally block closes it as soon as that call returns.
            resultsStream = new ResultsStream(inputs,rs, outputColumnMap);
         queryHandler.handleResults(resultsStream,this,inputs);
        }
        catch (SQLException sqle) 
        {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally 
        {
            closeAll(rs,ps,resultsStream);
        }
    }

   /**
    * Check the existence of Phone Screen Minimum Requirement information.
    * @param daoConn the wrapper for the dao connection.
    * @param queryHandler the wrapper for the query handler.
    * @param conn the JDBC connection associated with the query execution.
    * @param inputs the input parameters for the query, specified on the selector by the inputMap attribute.
    * Mandatory parameters are humanResourcesPhoneScreenId and sequenceNumber.
    * @param outputColumnMap the mapping of the output columns to output properties; not required for update or
    * create queries.  For read queries, this mapping should be supplied in an expression like the following:
    * <pre>
    *    &#64;OutputTarget(&#64;QueryParam(name="query.read.output",type="map",columnMap={
    *          &#64;Mapping(name="name",column="DB_COL_NAME1"),
    *          &#64;Mapping(name="description",column="DB_COL_NAME2")
    *    }))
    * </pre>
    * In this example, name and description are the 'java' properties names relative to the outputs read from the
    * name and description columns, respectively.  DB_COL_NAME1 is the database column name for name and
    * DB_COL_NAME2 is the database column name for description.  Values for the attributes enclosed in braces above
    * are supplied for example purposes only and would be replaced by values corresponding to the appropriate
    * database name which results from the read operation.
    * @throws QueryException if an exception occurs during populating the results or processing the results.
    */
   @SuppressWarnings("nls")
   @QuerySelector(name="readPhoneScreenMinimumRequirementForExistence",operation=QueryMethod.getObject)
   @InputQueryParams({
       @QueryParam(name="humanResourcesPhoneScreenId", type = ParamType.INT),
       @QueryParam(name="sequenceNumber", type=ParamType.SHORT),
  })
  @OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
  @UsesTarget
  @QueryDescription("This selector will give the existence of read Phone Screen Minimum Requirement  information for the given inputs  ")
  @QuerySQL("EXISTENCE_PHN_SCRN_MIN_REQMT_SQL")
   public void existPhoneScreenMinimumRequirement(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
                                                                      Inputs inputs, ColumnMap outputColumnMap) throws QueryException
    {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try
        {
          outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            ps = conn.prepareStatement(EXISTENCE_PHN_SCRN_MIN_REQMT_SQL);
            ps.setInt(1,properties.getInt("humanResourcesPhoneScreenId"));
            // Unlike the read, both keys are required here, so the check targets exactly one
            // screen and sequence pair.
            ps.setShort(2,properties.getShort("sequenceNumber"));
            // Any returned row means true, and an empty result means false. Only rs.next() is
            // tested, so the selected 'Y' value is never read.
            boolean exists = false;
            rs = ps.executeQuery();
            if (rs.next())
            {
               exists = true;
            }
            // The boolean is handed to the handler, which fills the "existence" output target.
            queryHandler.handleObject(exists, this, inputs);
         }
        catch (SQLException sqle)
        {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            closeAll(rs,ps,null);
        }
    }
   /**
    * Updates Phone Screen Minimum Requirement information for the given inputs.
    * @param daoConn the wrapper for the dao connection.
    * @param queryHandler the wrapper for the query handler.
    * @param conn the JDBC connection associated with the query execution.
    * @param inputs the input parameters for the query, specified on the selector by the inputMap attribute.
    * Mandatory parameters are humanResourcesPhoneScreenId, sequenceNumber and minimumRequirementFlag.
    * @param outputColumnMap the mapping of the output columns to output properties; not required for update or
    * create queries.  For read queries, this mapping should be supplied in an expression like the following:
    * <pre>
    *    &#64;OutputTarget(&#64;QueryParam(name="query.read.output",type="map",columnMap={
    *          &#64;Mapping(name="name",column="DB_COL_NAME1"),
    *          &#64;Mapping(name="description",column="DB_COL_NAME2")
    *    }))
    * </pre>
    * In this example, name and description are the 'java' properties names relative to the outputs read from the
    * name and description columns, respectively.  DB_COL_NAME1 is the database column name for name and
    * DB_COL_NAME2 is the database column name for description.  Values for the attributes enclosed in braces above
    * are supplied for example purposes only and would be replaced by values corresponding to the appropriate
    * database name which results from the read operation.
    * @throws QueryException if an exception occurs during populating the results or processing the results.
    */
   @SuppressWarnings("nls")
   @QuerySelector(name="updatePhoneScreenMinimumRequirement",operation=QueryMethod.updateObject)
   @InputQueryParams({
      @QueryParam(name="humanResourcesPhoneScreenId",type=ParamType.INT),
      @QueryParam(name="sequenceNumber",type=ParamType.SHORT),
      @QueryParam(name="minimumRequirementFlag",type=ParamType.STRING)
   })
   @QueryDescription("This selector will update Phone Screen Minimum Requirement  information for the given inputs  ")
   @QuerySQL("UPDATE_PHN_SCRN_MIN_REQMT_SQL")
   public void updatePhoneScreenMinimumRequirement(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
      throws QueryException
   {
         PreparedStatement ps = null;
         try 
         {
            outputDebugDetails(daoConn, inputs);
         NVStream properties = inputs.getNVStream();
         ps = conn.prepareStatement(UPDATE_PHN_SCRN_MIN_REQMT_SQL);
         checkPropertyIsNull("minimumRequirementFlag",properties.getObject("minimumRequirementFlag"));
         // Bind order follows the SQL: the two SET values first (user id, flag), then the WHERE
         // keys (screen id, sequence). LAST_UPD_TS is set to CURRENT_DATE in the SQL and takes no
         // placeholder.
         ps.setString(1, getLastUpdateUserID());
         ps.setString(2, properties.getString("minimumRequirementFlag"));
         ps.setInt(3,properties.getInt("humanResourcesPhoneScreenId"));
         ps.setShort(4,properties.getShort("sequenceNumber"));
         int rows = ps.executeUpdate();
         // When no row matches the key pair, this is reported as an error rather than a zero-row
         // success. In that case updateComplete is never called.
         if (rows == 0)
         {
            throw new UpdateException("No Rows Found");
         }
         queryHandler.updateComplete(null,true,rows,this,inputs);
      }
      catch (SQLException sqle)
      {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Result set and stream slots are null because the update opens neither.
            closeAll(null,ps,null);
        }
    }
    
   /**
    * Reads MIN_REQMT_FLG from whatever row the given result set is positioned on. Moving the
    * cursor is left to the caller.
    */
   public static class FlagProcessor implements ResultsProcessor
   {
      /**
       * Held for reading only. This class never closes it.
       */
      private final ResultSet rs;

      public FlagProcessor(ResultSet rs)
      {
         this.rs = rs;
      }
      
      /**
       * Processing is complete once the first row has been processed.
       */
      @Override
      public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
         throws QueryException
      {
         // Stops after one row: rowsProcessed 0 gives false, and 1 or more gives true.
         if(rowsProcessed > 0)
         {
            return true;
         }
         else
         {
            return false;
         }
      }

      public Boolean getMinimumRequirementFlag()
         throws QueryException
      {
         try
         {
            // The column text is converted by WorkforceRecruitmentUtil.toBoolean. A failing column
            // read is rethrown as QueryException.
            return WorkforceRecruitmentUtil.toBoolean(rs.getString("MIN_REQMT_FLG"));
         }
         catch (SQLException se)
         {
            throw new QueryException(se.getMessage(), se);
         }
      }
   }
}
