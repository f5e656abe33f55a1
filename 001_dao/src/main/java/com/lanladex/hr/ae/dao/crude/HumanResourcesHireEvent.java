/*
 * Reads and writes rows of the HR_HIRE_EVNT table through JDBC, offering insert, read by id,
 * update, existence check and read-all as annotated query selectors. Each method takes its values
 * from the NVStream of the Inputs and binds them to a PreparedStatement built from one of the SQL
 * constants at the end of the class. It executes that statement, hands the outcome to the
 * QueryHandler, and then closeAll releases the statement and result set. Insert and update splice
 * two optional columns into MessageFormat placeholders only when the caller supplied them, so the
 * order of the binds must follow the order of the splices.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.MapDef;
import com.lanladex.ta.aa.dao.annotations.MapQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.stream.MapStream;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class has SQL Statements and API for Human Resources tables 
 * HR_HIRE_EVNT.
 */
public class HumanResourcesHireEvent extends AnnotatedQuery {

	
	
	/**
	 * This API inserts HR Hire Event information
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 */
	 @QuerySelector(name    = "createHumanResourcesHireEvent",
	                operation = QueryMethod.insertObject)
	 @InputQueryParams
	 ({
	      // Entries marked optional may be left out of the inputs, and the method tests for them
	      // with containsName. The two user ids fall back to getLastUpdateUserID when absent. The
	      // last two entries decide whether their columns are added to the statement at all.
	      @QueryParam( name = "lastUpdateSystemUserId", type = ParamType.STRING, optional=true),
	      @QueryParam( name = "hireEventBeginDate", type = ParamType.DATE, allowsNull=true),
	      @QueryParam( name = "hireEventEndDate", type = ParamType.DATE, allowsNull=true),
	      @QueryParam( name = "hireEventLocationDescription", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventPhoneNumber", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventAddressText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventCityName", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventZipCodeCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventStateCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventEndTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventBreakText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "lunchBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "interviewDurValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "interviewTimeSlotValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "lastInterviewTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "createSystemUserId", type = ParamType.STRING, optional=true),
	      @QueryParam( name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull=true, optional=true),
	      @QueryParam( name = "emgrHumanResourcesAssociateId", type = ParamType.STRING, allowsNull=true, optional=true)
	 })
	 @QualifierQueryParams
	 ({
		 // This qualifier is read from the selector rather than the NVStream. When it is present
		 // and true, the insert is prepared with RETURN_GENERATED_KEYS and the new key is reported
		 // under primaryKeys.
		 @QueryParam( name = "returnGeneratedKey", type = ParamType.BOOLEAN)		 
	 })
	 @MapQueryParams
 	 ({ @MapDef( name = "primaryKeys", target= ParamTarget.TARGET, value =
	 			 		 { @QueryParam ( name = "hireEventId", type = ParamType.OBJECT )})
	 })
     
	 @OutputTarget(@QueryParam ( name = "primaryKeys", type = ParamType.MAP ))
	 @UsesTarget
	 @QueryDescription("This selector inserts  Human Resources Hire Event information ")
	 @QuerySQL("INSERT_HR_HIRE_EVNT_SQL")	
	  
     public void createHumanResourcesHireEvent (DAOConnection daoConn,
                                             QueryHandler queryHandler,
                                             Connection conn,
                                             Inputs inputs,
                                             ColumnMap outputColumnMap) throws QueryException {		

          // Declared outside the try so the finally block can pass it to closeAll even when
          // preparing or executing fails; it is still null if the failure comes first.
          PreparedStatement ps = null;
          // Only assigned when generated keys are requested; otherwise null goes to closeAll.
          ResultSet rs = null;
          // Holds the next 1-based JDBC parameter index. Each bind uses it and then increments it,
          // so the binds must run in the same order as the ? markers in the final SQL.
          int count = 1;
          // Text for placeholder {0} of INSERT_HR_HIRE_EVNT_SQL. It stays empty when neither
          // optional column is supplied, so MessageFormat replaces the placeholder with nothing
          // and the base column list stands alone.
          String newColumnsClause = "";
          // Text for placeholder {1}, holding one ? marker for each column added to
          // newColumnsClause.
          String valuesClause = "";
          // Read before the statement is prepared and bound later in the last fixed slot. It stays
          // null when the property is absent, and getLastUpdateUserID is bound instead.
          String createSystemUserId = null;
          // Follows the same pattern as createSystemUserId, but is bound into the first slot.
          String lastUpdateSystemUserId = null;
          try {
               // * Debug inputs *
               if (isDebugging(daoConn, inputs)) {
                  // Debug output is written here only when isDebugging allows it, unlike the other
                  // selectors, which call outputDebugDetails on every call.
                  outputDebugDetails(daoConn, inputs);
               }
               
           	   NVStream properties = inputs.getNVStream();
	           // The qualifiers are only consulted for returnGeneratedKey; every column value
	           // comes from the properties stream above.
	           NVStream qualifiers = inputs.getSelector().getQualifiers();

	           // Presence of the name, not a non-null value, decides whether the column joins the
	           // insert.
	           if( properties.containsName("hireEventTypeIndicator")){
	        	   // The leading comma lets the fragment follow CRT_SYSUSR_ID, the last fixed
	        	   // column. With both optional names present, {0} becomes " ,HIRE_EVNT_TYP_IND
	        	   // ,EMGR_HR_ASSOC_ID ".
	        	   newColumnsClause = newColumnsClause + " ,HIRE_EVNT_TYP_IND ";
	        	   // Adding one marker per added column keeps the column and value lists the same
	        	   // length.
	        	   valuesClause = valuesClause + " ,? ";
	           }	

	           // Appended after the type indicator, so this column's marker always comes second
	           // and its bind must follow the type indicator's bind.
	           if( properties.containsName("emgrHumanResourcesAssociateId")){
	        	   newColumnsClause = newColumnsClause + " ,EMGR_HR_ASSOC_ID ";
	        	   valuesClause = valuesClause + " ,? ";	        	   
	           }

	           // Both user ids are fetched up front so checkPropertyIsNull runs on them before any
	           // statement is prepared.
	           if( properties.containsName("lastUpdateSystemUserId")){
	        	   lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
	        	   checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
	           }	        	   

	           if( properties.containsName("createSystemUserId")){
	        	   createSystemUserId = properties.getString("createSystemUserId");
	        	   checkPropertyIsNull("createSystemUserId", createSystemUserId);
	           }
	           
               // containsName is tested first so that a missing qualifier counts as false instead
               // of being read with getBoolean.
               boolean returnKey = qualifiers.containsName ("returnGeneratedKey") && qualifiers.getBoolean("returnGeneratedKey");
               if (returnKey) {
                     // MessageFormat fills {0} and {1} with the optional fragments. With no
                     // optional names the statement has 17 markers: the update user id, fifteen
                     // event fields and the create user id.
                     ps = conn.prepareStatement(MessageFormat.format(INSERT_HR_HIRE_EVNT_SQL,newColumnsClause,valuesClause), Statement.RETURN_GENERATED_KEYS);
               } else { 
                     // Same SQL, but without asking the driver to keep generated keys.
                     ps = conn.prepareStatement(MessageFormat.format(INSERT_HR_HIRE_EVNT_SQL,newColumnsClause,valuesClause)); 
               } 
               // Slot 1 is LAST_UPD_SYSUSR_ID. LAST_UPD_TS takes no marker because the SQL sets it
               // from CURRENT_DATE.
               if( properties.containsName("lastUpdateSystemUserId")){
                  ps.setString(count++, lastUpdateSystemUserId);
               }else {
                  // Fallback used when the caller gave no update user id.
                  ps.setString(count++, this.getLastUpdateUserID());
               }
               // Slots 2 through 16 follow the column order of INSERT_HR_HIRE_EVNT_SQL exactly.
               // Each value is passed to setValueOrNull with a java.sql.Types code matching its
               // column.
               setValueOrNull(ps,count++,properties.getDate("hireEventBeginDate"),  Types.DATE);
               setValueOrNull(ps,count++,properties.getDate("hireEventEndDate"),  Types.DATE);
               setValueOrNull(ps,count++,properties.getString("hireEventLocationDescription"),  Types.VARCHAR);
               setValueOrNull(ps,count++,properties.getString("hireEventPhoneNumber"),  Types.VARCHAR);
               setValueOrNull(ps,count++,properties.getString("hireEventAddressText"),  Types.VARCHAR);
               setValueOrNull(ps,count++,properties.getString("hireEventCityName"),  Types.VARCHAR);
               // Zip and state codes are sent as CHAR rather than VARCHAR.
               setValueOrNull(ps,count++,properties.getString("hireEventZipCodeCode"),  Types.CHAR);
               setValueOrNull(ps,count++,properties.getString("hireEventStateCode"),  Types.CHAR);
               setValueOrNull(ps,count++,properties.getTime("hireEventBeginTime"),  Types.TIME);
               setValueOrNull(ps,count++,properties.getTime("hireEventEndTime"),  Types.TIME);
               setValueOrNull(ps,count++,properties.getString("hireEventBreakText"),  Types.VARCHAR);
               setValueOrNull(ps,count++,properties.getTime("lunchBeginTime"),  Types.TIME);
               // The two interview values are read with getObject rather than a typed getter and
               // sent with the SMALLINT type.
               setValueOrNull(ps,count++,properties.getObject("interviewDurValue"), Types.SMALLINT);
               setValueOrNull(ps,count++,properties.getObject("interviewTimeSlotValue"), Types.SMALLINT);
               // Slot 16, the last of the fixed event fields.
               setValueOrNull(ps,count++,properties.getTime("lastInterviewTime"),  Types.TIME);
               // Slot 17 is CRT_SYSUSR_ID. CRT_TS sits just before it in the column list but is
               // filled by CURRENT_TIMESTAMP, not by a marker.
               if( properties.containsName("createSystemUserId")){
                  ps.setString(count++, createSystemUserId);
               }else {
                  ps.setString(count++, this.getLastUpdateUserID());
               }
               // This must use the same test as the clause building above, or the number of binds
               // would not match the markers. With this name present, this is slot 18.
               if( properties.containsName("hireEventTypeIndicator")){
            	   setValueOrNull(ps,count++,properties.getObject("hireEventTypeIndicator"), Types.CHAR);
               }	        	   
               // This is slot 18 when only this name is present, and slot 19 when the type
               // indicator is present as well.
               if( properties.containsName("emgrHumanResourcesAssociateId")){
            	   setValueOrNull(ps,count++,properties.getObject("emgrHumanResourcesAssociateId"), Types.CHAR);
               }	
               
               // The row count from the insert is passed on to insertComplete.
               int rows = ps.executeUpdate();
               // Stays null when no key was requested, and that null is what insertComplete
               // receives.
               MapStream primaryKeysStream = null;
               
               if( returnKey) {
                  // Generated keys are available here only because the statement was prepared with
                  // RETURN_GENERATED_KEYS.
                  rs = ps.getGeneratedKeys();
                  // Holds at most one entry. If the driver returns no key row, the map stays empty
                  // but is still reported.
                  Map<String, Object> keys = new HashMap<String, Object>(1);
                  // Only the first column of the first key row is taken, stored as hireEventId,
                  // the name declared in the primaryKeys map definition.
                  if (rs.next()) keys.put("hireEventId", rs.getObject(1));
                  primaryKeysStream = new MapStream();
                  // Wrapped under primaryKeys, matching the OutputTarget declared for this
                  // selector.
                  primaryKeysStream.put("primaryKeys", keys);
               }
               
               // Reached only after executeUpdate succeeds; any exception skips it.
               queryHandler.insertComplete(primaryKeysStream, true, rows, this, inputs);
          }
          catch (SQLException sqle) {
        	  // -803 is the DB2 SQLCODE for a duplicate key and is reported as InsertException.
        	  // Every other SQL error becomes a plain QueryException, and both keep the original
        	  // exception as the cause.
        	  if (sqle.getErrorCode() == -803)
                 throw new InsertException(sqle.getMessage(), sqle);
        	  else
        		  throw new QueryException(sqle.getMessage(), sqle);
          }
          catch (Exception e) {
                 // Any other failure, including one raised while reading or checking the inputs,
                 // is wrapped in a QueryException with the same message.
                 throw new QueryException(e.getMessage(), e);
          }
          finally {
              // Runs on both success and failure; rs or ps may still be null here.
              closeAll(rs, ps, null );
          }
     }

     /**
      * This method returns Human Resources Hire Event 
      * 
      * @param daoConn
      * @param queryHandler
      * @param conn
      * @param inputs
      * @throws QueryException
      */
	 @QuerySelector(name    = "readHumanResourcesHireEvent", 
	 					operation = QueryMethod.getResult)
     @InputQueryParams
     ({
		  // The only input, bound as an int to the single marker of SELECT_HR_HIRE_EVNT_SQL.
		  @QueryParam( name = "hireEventId", type = ParamType.INT)         
     })
     @OutputQueryParams
     ({
		  // These are the names returned for each row. This read includes the type indicator and
		  // associate id, which the list selector does not.
		  @QueryParam( name = "lastUpdateSystemUserId", type = ParamType.STRING),
		  @QueryParam( name = "lastUpdateTimestamp", type = ParamType.DATE),
		  @QueryParam( name = "hireEventBeginDate", type = ParamType.DATE, allowsNull=true),
		  @QueryParam( name = "hireEventEndDate", type = ParamType.DATE, allowsNull=true),
		  @QueryParam( name = "hireEventLocationDescription", type = ParamType.STRING, allowsNull=true),
		  @QueryParam( name = "hireEventPhoneNumber", type = ParamType.STRING, allowsNull=true),
		  @QueryParam( name = "hireEventAddressText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventCityName", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventZipCodeCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventStateCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventEndTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventBreakText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "lunchBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "interviewDurValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "interviewTimeSlotValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "lastInterviewTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "createTimestamp", type = ParamType.TIMESTAMP),
	      @QueryParam( name = "createSystemUserId", type = ParamType.STRING),
	      @QueryParam( name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull = true),
	      @QueryParam( name = "emgrHumanResourcesAssociateId", type = ParamType.STRING, allowsNull = true)
         })
     @ColMap
     ({
    	 	// Each mapping pairs an output name with the column of SELECT_HR_HIRE_EVNT_SQL it is
    	 	// taken from.
    	 	@Mapping ( name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
    	 	@Mapping ( name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
    	 	@Mapping ( name = "hireEventBeginDate", column = "HIRE_EVNT_BGN_DT"),
    	 	@Mapping ( name = "hireEventEndDate", column = "HIRE_EVNT_END_DT"),
    	 	@Mapping ( name = "hireEventLocationDescription", column = "HIRE_EVNT_LOC_DESC"),
    	 	@Mapping ( name = "hireEventPhoneNumber", column = "HIRE_EVNT_PHN_NBR"),
			@Mapping ( name = "hireEventAddressText", column = "HIRE_EVNT_ADDR_TXT"),
			@Mapping ( name = "hireEventCityName", column = "HIRE_EVNT_CITY_NM"),
			@Mapping ( name = "hireEventZipCodeCode", column = "HIRE_EVNT_ZIP_CD"),
			@Mapping ( name = "hireEventStateCode", column = "HIRE_EVNT_ST_CD"),
			@Mapping ( name = "hireEventBeginTime", column = "HIRE_EVNT_BGN_TM"),
			@Mapping ( name = "hireEventEndTime", column = "HIRE_EVNT_END_TM"),
			@Mapping ( name = "hireEventBreakText", column = "HIRE_EVNT_BRK_TXT"),
			@Mapping ( name = "lunchBeginTime", column = "LUNCH_BGN_TM"),
			@Mapping ( name = "interviewDurValue", column = "INTVW_DUR_VAL"),
			@Mapping ( name = "interviewTimeSlotValue", column = "INTVW_TM_SLOT_VAL"),
			@Mapping ( name = "lastInterviewTime", column = "LAST_INTVW_TM"),
			@Mapping ( name = "createTimestamp", column = "CRT_TS"),
			@Mapping ( name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping ( name = "hireEventTypeIndicator", column = "HIRE_EVNT_TYP_IND"),
			@Mapping ( name = "emgrHumanResourcesAssociateId", column = "EMGR_HR_ASSOC_ID")
     })
 	 @QueryDescription("This selector will read Human Resources Hire Event information for the given inputs ")
	 @QuerySQL("SELECT_HR_HIRE_EVNT_SQL")
 
     public void readHumanResourcesHireEvent (DAOConnection daoConn,
                                              QueryHandler queryHandler,
                                              Connection conn,
                                              Inputs inputs,
                                              ColumnMap outputColumnMap) throws QueryException {
		   
           // Declared here so closeAll can release it in finally along with the result set and
           // statement.
           ResultsStream  resultsStream         = null;
           ResultSet      rs                    = null;
           PreparedStatement ps                 = null;
           // There is only one marker, so count reaches 2 and is not used again.
           int count                            = 1;

          try {
               // Debug details are written on every call here, without the isDebugging check used
               // by the insert.
               outputDebugDetails(daoConn, inputs);
               NVStream properties = inputs.getNVStream();

			   ps = conn.prepareStatement( SELECT_HR_HIRE_EVNT_SQL);

			   	// Matches rows whose HIRE_EVNT_ID equals the given id; the query uses WITH UR, DB2
			   	// uncommitted-read isolation, so uncommitted rows may be seen.
			   	ps.setInt(count++, properties.getInt("hireEventId"));	
							   		
			   	rs = ps.executeQuery();
			   	// The result set is wrapped rather than read here. The handler consumes rows
			   	// through the stream before finally closes everything.
			   	resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	            queryHandler.handleResults(resultsStream, this, inputs);
          }
          catch (SQLException sqle) {
                 // Only SQLException is caught; other exceptions propagate as thrown.
                 throw new QueryException(sqle.getMessage(), sqle);
          }
          finally {
              // This also closes the stream, so the handler must finish with it inside
              // handleResults.
              closeAll(rs, ps, resultsStream);
          }
     }
     
	/**
	 * This API updates HR Hire Event information
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 */
     
	 @QuerySelector(name    = "updateHumanResourcesHireEvent",
	                operation = QueryMethod.updateObject)
	 @InputQueryParams
	 ({
	      // hireEventId is the only required key and is bound last, to the WHERE clause. There is
	      // no create user id because the update does not touch the CRT columns.
	      @QueryParam( name = "lastUpdateSystemUserId", type = ParamType.STRING, optional=true),
	      @QueryParam( name = "hireEventId", type = ParamType.INT),
	      @QueryParam( name = "hireEventBeginDate", type = ParamType.DATE, allowsNull=true),
	      @QueryParam( name = "hireEventEndDate", type = ParamType.DATE, allowsNull=true),
	      @QueryParam( name = "hireEventLocationDescription", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventPhoneNumber", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventAddressText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventCityName", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventZipCodeCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventStateCode", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "hireEventBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventEndTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventBreakText", type = ParamType.STRING, allowsNull=true),
	      @QueryParam( name = "lunchBeginTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "interviewDurValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "interviewTimeSlotValue", type = ParamType.SHORT, allowsNull=true),
	      @QueryParam( name = "lastInterviewTime", type = ParamType.TIME, allowsNull=true),
	      @QueryParam( name = "hireEventTypeIndicator", type = ParamType.STRING, allowsNull=true, optional=true),
	      @QueryParam( name = "emgrHumanResourcesAssociateId", type = ParamType.STRING, allowsNull=true, optional=true)
	 })
	 @QueryDescription("This selector update Human Resources Hire Event information ")
	 @QuerySQL("UPDATE_HR_HIRE_EVNT_SQL")	
	  
    public void updateHumanResourcesHireEvent (DAOConnection daoConn,
                                            QueryHandler queryHandler,
                                            Connection conn,
                                            Inputs inputs,
                                            ColumnMap outputColumnMap) throws QueryException {		

         // Declared outside the try so finally can close it.
         PreparedStatement ps = null;
         // Text for placeholder {0} of UPDATE_HR_HIRE_EVNT_SQL, which sits after LAST_INTVW_TM and
         // before WHERE. It is empty when neither optional name is given.
         String setStatements = "";
         // The 1-based parameter index shared by every bind below.
         int count = 1;
         String lastUpdateSystemUserId = null;
         try {
              // Debug details are written unconditionally.
              outputDebugDetails(daoConn, inputs);
              
          	   NVStream properties = inputs.getNVStream();

  	           // As in the insert, presence of the name decides whether the column is updated;
  	           // when the name is absent the column is not in the SET list and keeps its stored
  	           // value.
  	           if( properties.containsName("hireEventTypeIndicator")){
  	        	   // The leading comma joins it to the fixed SET list. With both names present,
  	        	   // {0} becomes " ,HIRE_EVNT_TYP_IND = ?  ,EMGR_HR_ASSOC_ID = ? ".
  	        	   setStatements = setStatements + " ,HIRE_EVNT_TYP_IND = ? ";
  	           }	

  	           if( properties.containsName("emgrHumanResourcesAssociateId")){
  	        	   setStatements = setStatements + " ,EMGR_HR_ASSOC_ID = ? ";	        	   
  	           }

  	           // Checked before the statement is prepared, as in the insert.
  	           if( properties.containsName("lastUpdateSystemUserId")){
  	        	   lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
  	        	   checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
  	           }	        	   
  	           
                 // With no optional names the statement has 17 markers: the user id, fifteen event
                 // fields and the id in the WHERE clause.
                 ps = conn.prepareStatement(MessageFormat.format(UPDATE_HR_HIRE_EVNT_SQL,setStatements)); 
                 // Slot 1. LAST_UPD_TS is set from CURRENT_DATE in the SQL and takes no marker.
                 if( properties.containsName("lastUpdateSystemUserId")){
                     ps.setString(count++, lastUpdateSystemUserId);
                 }else {
                     ps.setString(count++, this.getLastUpdateUserID());
                 }

                 // Slots 2 to 16 follow the SET order of UPDATE_HR_HIRE_EVNT_SQL. All fifteen are
                 // always bound, so the update replaces every one of these columns with whatever
                 // the inputs hold.
                 setValueOrNull(ps,count++,properties.getDate("hireEventBeginDate"),  Types.DATE);
                 setValueOrNull(ps,count++,properties.getDate("hireEventEndDate"),  Types.DATE);
                 setValueOrNull(ps,count++,properties.getString("hireEventLocationDescription"),  Types.VARCHAR);
                 setValueOrNull(ps,count++,properties.getString("hireEventPhoneNumber"),  Types.VARCHAR);
                 setValueOrNull(ps,count++,properties.getString("hireEventAddressText"),  Types.VARCHAR);
                 setValueOrNull(ps,count++,properties.getString("hireEventCityName"),  Types.VARCHAR);
                 setValueOrNull(ps,count++,properties.getString("hireEventZipCodeCode"),  Types.CHAR);
                 setValueOrNull(ps,count++,properties.getString("hireEventStateCode"),  Types.CHAR);
                 setValueOrNull(ps,count++,properties.getTime("hireEventBeginTime"),  Types.TIME);
                 setValueOrNull(ps,count++,properties.getTime("hireEventEndTime"),  Types.TIME);
                 setValueOrNull(ps,count++,properties.getString("hireEventBreakText"),  Types.VARCHAR);
                 setValueOrNull(ps,count++,properties.getTime("lunchBeginTime"),  Types.TIME);
                 setValueOrNull(ps,count++,properties.getObject("interviewDurValue"), Types.SMALLINT);
                 setValueOrNull(ps,count++,properties.getObject("interviewTimeSlotValue"), Types.SMALLINT);
                 setValueOrNull(ps,count++,properties.getTime("lastInterviewTime"),  Types.TIME);

                 // These use the same tests as the clause building, in the same order, so the
                 // binds line up with the spliced markers.
                 if( properties.containsName("hireEventTypeIndicator")){
              	   setValueOrNull(ps,count++,properties.getObject("hireEventTypeIndicator"), Types.CHAR);
                 }	        	   
                 if( properties.containsName("emgrHumanResourcesAssociateId")){
              	   setValueOrNull(ps,count++,properties.getObject("emgrHumanResourcesAssociateId"), Types.CHAR);
                 }	
                 // This must be the last bind: slot 17 with no optional names, 18 with one and 19
                 // with both.
                 ps.setInt(count++, properties.getInt("hireEventId"));
                 
                 int rows = ps.executeUpdate();

                 // Zero rows means no event has that id, so the method raises UpdateException
                 // instead of reporting completion.
                 if( rows == 0)
                     throw new UpdateException("No Rows Found");
                 
                 // An update has no result stream, so null is passed along with the row count.
                 queryHandler.updateComplete(null, true, rows, this, inputs);
         }
         catch (SQLException sqle) {
         	  // Only SQLException is caught here, wrapped with its message and cause.
         	  throw new QueryException(sqle.getMessage(), sqle);
         }
         finally {
             // There is no result set in an update, so only the statement is closed.
             closeAll(null, ps, null );
         }
    }     

     
     //*******************UTILITY METHODS *******************************************************************************************************
     
      /**
       * This API checks if the HR Hire Event information exists or not.
       * @param daoConn
       * @param queryHandler
       * @param conn
       * @param inputs
       * @param outputColumnMap
       * @throws QueryException
       */
  	 @QuerySelector(name    = "readHumanResourcesHireEventForExistence", 
  			 	operation = QueryMethod.getObject)
      @InputQueryParams
      ({
		    // The id to look for, bound to the single marker of EXISTENCE_HR_HIRE_EVNT_SQL.
		    @QueryParam( name = "hireEventId", type = ParamType.INT)         
      })
      @OutputTarget(@QueryParam ( name = "existence", type = ParamType.BOOLEAN ))
  	  @UsesTarget
      
     public void existHumanResourcesHireEvent (DAOConnection daoConn,
                                             QueryHandler queryHandler,
                                             Connection conn,
                                             Inputs inputs,
                                             ColumnMap outputColumnMap) throws QueryException {
		   
           ResultSet      rs                    = null;
           PreparedStatement ps                 = null;

          try {
               // Debug details are written unconditionally.
               outputDebugDetails(daoConn, inputs);
               NVStream properties = inputs.getNVStream();
			   //SQL to verify if HR Hire Event exists or not.            
			   ps = conn.prepareStatement( EXISTENCE_HR_HIRE_EVNT_SQL);
    		   // Bound at index 1 directly, since there is only one marker.
    		   ps.setInt(1, properties.getInt("hireEventId"));			   		
			   // Starts as false so that an empty result reports that no event has the id.
			   boolean exists = false;
			   rs = ps.executeQuery();			   		
			   // Only whether a first row exists matters; the selected 'Y' value is never read.
			   if (rs.next()) {
				   exists = true;
			   }
			   // The boolean goes to handleObject, matching the existence output target declared
			   // above.
			   queryHandler.handleObject(exists, this, inputs);
		   }
           catch (SQLException sqle) {
               // Only SQLException is wrapped; anything else propagates as thrown.
               throw new QueryException(sqle.getMessage(), sqle);
           }
           finally {
              // The result set may be null if the query failed before it was assigned.
              closeAll(rs, ps, null );
           }
     } 
     
     /**
      * This API is used to return list of Human Resources Hire Event data.  
      * @param daoConn
      * @param queryHandler
      * @param conn
      * @param inputs
      * @param outputColumnMap
      * @throws QueryException
      */
  	 @QuerySelector(name    = "readHumanResourcesHireEventList", 
  			 	operation = QueryMethod.getResult)
  	 @OutputQueryParams
     ({
		 // This selector takes no input parameters. Its query has no WHERE clause and returns
		 // every row, so hireEventId is listed among the outputs here.
		 @QueryParam( name = "lastUpdateSystemUserId", type = ParamType.STRING),
		 @QueryParam( name = "lastUpdateTimestamp", type = ParamType.DATE),
		 @QueryParam( name = "hireEventBeginDate", type = ParamType.DATE, allowsNull=true),
		 @QueryParam( name = "hireEventEndDate", type = ParamType.DATE, allowsNull=true),
		 @QueryParam( name = "hireEventLocationDescription", type = ParamType.STRING, allowsNull=true),
		 @QueryParam( name = "hireEventPhoneNumber", type = ParamType.STRING, allowsNull=true),
		 @QueryParam( name = "hireEventAddressText", type = ParamType.STRING, allowsNull=true),
	     @QueryParam( name = "hireEventCityName", type = ParamType.STRING, allowsNull=true),
	     @QueryParam( name = "hireEventZipCodeCode", type = ParamType.STRING, allowsNull=true),
	     @QueryParam( name = "hireEventStateCode", type = ParamType.STRING, allowsNull=true),
	     @QueryParam( name = "hireEventBeginTime", type = ParamType.TIME, allowsNull=true),
	     @QueryParam( name = "hireEventEndTime", type = ParamType.TIME, allowsNull=true),
	     @QueryParam( name = "hireEventBreakText", type = ParamType.STRING, allowsNull=true),
	     @QueryParam( name = "lunchBeginTime", type = ParamType.TIME, allowsNull=true),
	     @QueryParam( name = "interviewDurValue", type = ParamType.SHORT, allowsNull=true),
	     @QueryParam( name = "interviewTimeSlotValue", type = ParamType.SHORT, allowsNull=true),
	     @QueryParam( name = "lastInterviewTime", type = ParamType.TIME, allowsNull=true),
	     @QueryParam( name = "hireEventId", type = ParamType.INT),
	     @QueryParam( name = "createTimestamp", type = ParamType.TIMESTAMP),
	     @QueryParam( name = "createSystemUserId", type = ParamType.STRING)
        })
    @ColMap
    ({
		// Unlike the single read, neither the type indicator nor the associate id is mapped,
		// matching the columns of SELECT_HR_HIRE_EVNT_LIST_SQL.
		@Mapping ( name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
		@Mapping ( name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping ( name = "hireEventBeginDate", column = "HIRE_EVNT_BGN_DT"),
		@Mapping ( name = "hireEventEndDate", column = "HIRE_EVNT_END_DT"),
		@Mapping ( name = "hireEventLocationDescription", column = "HIRE_EVNT_LOC_DESC"),
		@Mapping ( name = "hireEventPhoneNumber", column = "HIRE_EVNT_PHN_NBR"),
		@Mapping ( name = "hireEventAddressText", column = "HIRE_EVNT_ADDR_TXT"),
		@Mapping ( name = "hireEventCityName", column = "HIRE_EVNT_CITY_NM"),
		@Mapping ( name = "hireEventZipCodeCode", column = "HIRE_EVNT_ZIP_CD"),
		@Mapping ( name = "hireEventStateCode", column = "HIRE_EVNT_ST_CD"),
		@Mapping ( name = "hireEventBeginTime", column = "HIRE_EVNT_BGN_TM"),
		@Mapping ( name = "hireEventEndTime", column = "HIRE_EVNT_END_TM"),
		@Mapping ( name = "hireEventBreakText", column = "HIRE_EVNT_BRK_TXT"),
		@Mapping ( name = "lunchBeginTime", column = "LUNCH_BGN_TM"),
		@Mapping ( name = "interviewDurValue", column = "INTVW_DUR_VAL"),
		@Mapping ( name = "interviewTimeSlotValue", column = "INTVW_TM_SLOT_VAL"),
		@Mapping ( name = "lastInterviewTime", column = "LAST_INTVW_TM"),
		@Mapping ( name = "hireEventId", column = "HIRE_EVNT_ID"),
		@Mapping ( name = "createTimestamp", column = "CRT_TS"),
		@Mapping ( name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
    })

     public void readHumanResourcesHireEventAll (DAOConnection daoConn,
                                             QueryHandler queryHandler,
                                             Connection conn,
                                             Inputs inputs,
                                             ColumnMap outputColumnMap) throws QueryException {
		   
           ResultsStream  resultsStream         = null;
           ResultSet      rs                    = null;
           PreparedStatement ps                 = null;

          try {
               outputDebugDetails(daoConn, inputs);
               // The query has no markers, so nothing is bound before it is executed.
               ps = conn.prepareStatement( SELECT_HR_HIRE_EVNT_LIST_SQL);
			   rs = ps.executeQuery();
			   // Rows are read by the handler through the stream, which maps them with the
			   // supplied outputColumnMap.
			   resultsStream = new ResultsStream( inputs, rs, outputColumnMap);
	           queryHandler.handleResults(resultsStream, this, inputs); 
          }
          catch (SQLException sqle) {
                 throw new QueryException(sqle.getMessage(), sqle);
          }
          finally {
              // This also closes the stream, so all rows must be consumed inside handleResults.
              closeAll(rs, ps, resultsStream);
          }
     } 
	//**********************SQL Statements **********************************************************
	public static final String INSERT_HR_HIRE_EVNT_SQL= "INSERT INTO HR_HIRE_EVNT  ("+
            " LAST_UPD_SYSUSR_ID,    LAST_UPD_TS,    HIRE_EVNT_BGN_DT,    HIRE_EVNT_END_DT,    HIRE_EVNT_LOC_DESC,"+
            "    HIRE_EVNT_PHN_NBR,    HIRE_EVNT_ADDR_TXT,    HIRE_EVNT_CITY_NM,    HIRE_EVNT_ZIP_CD,    HIRE_EVNT_ST_CD,"+
            "    HIRE_EVNT_BGN_TM,    HIRE_EVNT_END_TM,    HIRE_EVNT_BRK_TXT,    LUNCH_BGN_TM,    INTVW_DUR_VAL,"+
            "    INTVW_TM_SLOT_VAL,    LAST_INTVW_TM,    CRT_TS,    CRT_SYSUSR_ID    {0} )"+
            "  VALUES ( ?, CURRENT_DATE , ?, ?, ?, ?, ?, ?, ?, ?,"+
            " ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ? {1} )";
    
    
	//Update SQL Statement for Human Resources Hire Event 
	public static final String UPDATE_HR_HIRE_EVNT_SQL =
	"UPDATE HR_HIRE_EVNT SET LAST_UPD_SYSUSR_ID = ?,     LAST_UPD_TS = CURRENT_DATE,     HIRE_EVNT_BGN_DT = ?,     HIRE_EVNT_END_DT = ?,     HIRE_EVNT_LOC_DESC = ?,"+
	"     HIRE_EVNT_PHN_NBR = ?,     HIRE_EVNT_ADDR_TXT = ?,     HIRE_EVNT_CITY_NM = ?,     HIRE_EVNT_ZIP_CD = ?,     HIRE_EVNT_ST_CD = ?,"+
	"     HIRE_EVNT_BGN_TM = ?,     HIRE_EVNT_END_TM = ?,     HIRE_EVNT_BRK_TXT = ?,     LUNCH_BGN_TM = ?,     INTVW_DUR_VAL = ?,"+
	"     INTVW_TM_SLOT_VAL = ?,     LAST_INTVW_TM = ?     {0} WHERE HIRE_EVNT_ID = ? "; 

	
		   
	    //SQL Statement to verify if HR Hire Event exists or not.
	    private static final String EXISTENCE_HR_HIRE_EVNT_SQL = 
	    	"SELECT 'Y' EXISTS FROM HR_HIRE_EVNT WHERE HIRE_EVNT_ID = ?  WITH UR ";
	    
	    //SQL to read all Human Resources Hire Event data 
	    private static final String SELECT_HR_HIRE_EVNT_LIST_SQL =  	
	    "SELECT LAST_UPD_SYSUSR_ID,        LAST_UPD_TS,        HIRE_EVNT_BGN_DT,        HIRE_EVNT_END_DT,        HIRE_EVNT_LOC_DESC,        HIRE_EVNT_PHN_NBR,"+
	    "        HIRE_EVNT_ADDR_TXT,        HIRE_EVNT_CITY_NM,        HIRE_EVNT_ZIP_CD,        HIRE_EVNT_ST_CD,        HIRE_EVNT_BGN_TM,        HIRE_EVNT_END_TM,"+
	    "        HIRE_EVNT_BRK_TXT,        LUNCH_BGN_TM,        INTVW_DUR_VAL,        INTVW_TM_SLOT_VAL,        LAST_INTVW_TM, "+
	    "\t\tHIRE_EVNT_ID,         CRT_TS,        CRT_SYSUSR_ID FROM HR_HIRE_EVNT  WITH UR ";

		//SQL Statement to get HR Hire Event object. 
		public static final String SELECT_HR_HIRE_EVNT_SQL =  	  
    "SELECT LAST_UPD_SYSUSR_ID,        LAST_UPD_TS,        HIRE_EVNT_BGN_DT,        HIRE_EVNT_END_DT,        HIRE_EVNT_LOC_DESC,"+
    "        HIRE_EVNT_PHN_NBR,        HIRE_EVNT_ADDR_TXT,        HIRE_EVNT_CITY_NM,        HIRE_EVNT_ZIP_CD,        HIRE_EVNT_ST_CD,"+
    "        HIRE_EVNT_BGN_TM,        HIRE_EVNT_END_TM,        HIRE_EVNT_BRK_TXT,        LUNCH_BGN_TM,        INTVW_DUR_VAL,"+
    "        INTVW_TM_SLOT_VAL,        LAST_INTVW_TM,        CRT_TS,        CRT_SYSUSR_ID,        HIRE_EVNT_TYP_IND,"+
    "        EMGR_HR_ASSOC_ID"+
    " FROM HR_HIRE_EVNT WHERE HIRE_EVNT_ID = ?  WITH UR ";

	
}
