/*
 * Reads the requisition history of one candidate. It selects that candidate's HR_STR_REQN_CAND
 * rows joined to HR_STR_EMPLT_REQN and to the JOB_TTL rows effective today, newest CRT_TS first,
 * and left-joins EPCAND_TEMP_RJTD on the candidate and requisition ids. readRequisitionHistory
 * builds an optional date condition for that outer join, using comparator to turn qualifier names
 * into SQL operators. It formats the condition into the template, binds the dates and then the
 * candidate id, and passes a ResultsStream to the QueryHandler. FlagProcessor is attached to that
 * stream: it turns the Y/N active-flag columns into booleans and reports completion once a row has
 * been counted.
 */
package com.lanladex.hr.ae.dao.custom;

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
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadRequisitionHistory extends AnnotatedQuery {    
	 
	/**
	 * {0} lands inside the ON clause of the LEFT OUTER JOIN, so a date that does not match only
	 * leaves the EPCAND_TEMP_RJTD columns null; it never drops the HR_STR_REQN_CAND row. The ?
	 * markers of {0} come before the WHERE clause's ?, and that fixes the bind order. WITH UR is
	 * DB2 uncommitted-read isolation.
	 */
	private static final String SELECT_HR_STR_REQN_CAND_SQL = 
			   "SELECT C.EMPLT_REQN_NBR," +
	       "        C.CRT_TS," +
			   " \t\tR.ACTV_FLG," +
			   " \t\tC.ACTV_FLG AS ACTV_FLG1," + 
			   " \t\tR.HR_SYS_STR_NBR," +
			   " \t\tR.HR_SYS_DEPT_NBR," +
			   " \t\tR.JOB_TTL_CD," +
			   " \t\tJ.JOB_TTL_DESC," +
			   " \t\tC.INTVW_STAT_IND," +
			   " \t\tC.CAND_OFFR_MADE_FLG," +
			   " \t\tC.CAND_OFFR_MADE_DT," +
			   " \t\tC.CAND_OFFR_STAT_IND," +
			   " \t\tC.OFFR_DCLN_RSN_CD," +
			   " \t\tC.DRUG_TEST_RSLT_CD," +
			   " \t\tTRC.EFF_BGN_DT" +
			   " FROM HR_STR_REQN_CAND C" +
			   " \tLEFT OUTER JOIN EPCAND_TEMP_RJTD TRC" +
			   " ON TRC.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID" +
			   " AND TRC.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR" +
			   " \t\t{0}," +
			   " \t  HR_STR_EMPLT_REQN R," +
			   " \t  JOB_TTL J" +
			   " WHERE C.EMPLT_POSN_CAND_ID = ?" +
			   " \tAND C.EMPLT_REQN_NBR = R.EMPLT_REQN_NBR" +
			   " \tAND R.JOB_TTL_CD = J.JOB_TTL_CD" +
			   " \tAND (J.EFF_BGN_DT <= CURRENT DATE AND J.EFF_END_DT >= CURRENT DATE)" +
			   " ORDER BY C.CRT_TS DESC" +
			   " WITH UR";	//Not including REQN_CAND_INIT_EMPLT table	 	 	 	 	
    
  @QuerySelector(name = "readRequisitionHistory",operation = QueryMethod.getResult)
  @InputQueryParams({
      @QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING),
      @QueryParam(name="effectiveBeginDate", type=ParamType.DATE, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDate", type=ParamType.DATE, allowsNull = false, optional = true)
  })  
  @QualifierQueryParams({
      // Each qualifier name is a date input name plus a comparison suffix; comparator tests only
      // whether the name is present, never its boolean value.
      @QueryParam(name="effectiveBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveBeginDateGreaterThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveBeginDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveBeginDateLessThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveBeginDateEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveBeginDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      
      @QueryParam(name="effectiveEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDateGreaterThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDateLessThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDateEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name="effectiveEndDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true)
  })
  @OutputQueryParams({
      // effectiveBeginDate allows null because it comes from the outer-joined EPCAND_TEMP_RJTD
      // table and is null whenever no row there matched.
      @QueryParam(name="employmentRequisitionNumber", type=ParamType.INT),
      @QueryParam(name="createTimestamp", type=ParamType.TIMESTAMP),
      @QueryParam(name="activeFlag", type=ParamType.BOOLEAN),
      @QueryParam(name="activeFlag1", type=ParamType.BOOLEAN),
      @QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING),
      @QueryParam(name="humanResourcesSystemDepartmentNumber", type=ParamType.STRING),
      @QueryParam(name="jobTitleCode", type=ParamType.STRING),
      @QueryParam(name="jobTitleDescription", type=ParamType.STRING),
      @QueryParam(name="interviewStatusIndicator", type=ParamType.STRING),
      @QueryParam(name="candidateOfferMadeFlag", type=ParamType.STRING),
      @QueryParam(name="candidateOfferMadeDate", type=ParamType.DATE, allowsNull=true),
      @QueryParam(name="candidateOfferStatusIndicator", type=ParamType.STRING),
      @QueryParam(name="offerDeclineReasonCode", type=ParamType.INT),
      @QueryParam(name="drugTestResultCode", type=ParamType.STRING),
      @QueryParam(name="effectiveBeginDate", type=ParamType.DATE, allowsNull=true)
  })
  @ColMap({
      // activeFlag and activeFlag1 point at columns of those exact names, which the SELECT does
      // not produce (it yields ACTV_FLG and ACTV_FLG1); FlagProcessor has getActiveFlag and
      // getActiveFlag1, which read the real columns.
      @Mapping(name="employmentRequisitionNumber", column="EMPLT_REQN_NBR"),
      @Mapping(name="createTimestamp", column="CRT_TS"),
      @Mapping(name="activeFlag", column="activeFlag"),
      @Mapping(name="activeFlag1", column="activeFlag1"),
      @Mapping(name="humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR"),
      @Mapping(name="humanResourcesSystemDepartmentNumber", column="HR_SYS_DEPT_NBR"),
      @Mapping(name="jobTitleCode", column="JOB_TTL_CD"),
      @Mapping(name="jobTitleDescription", column="JOB_TTL_DESC"),
      @Mapping(name="interviewStatusIndicator", column="INTVW_STAT_IND"),
      @Mapping(name="candidateOfferMadeFlag", column="CAND_OFFR_MADE_FLG"),
      @Mapping(name="candidateOfferMadeDate", column="CAND_OFFR_MADE_DT"),
      @Mapping(name="candidateOfferStatusIndicator", column="CAND_OFFR_STAT_IND"),
      @Mapping(name="offerDeclineReasonCode", column="OFFR_DCLN_RSN_CD"),
      @Mapping(name="drugTestResultCode", column="DRUG_TEST_RSLT_CD"),
      @Mapping(name="effectiveBeginDate", column="EFF_BGN_DT")
  })
	public void readRequisitionHistory(DAOConnection daoConn,
         QueryHandler queryHandler,
         Connection conn,
         Inputs inputs,
         ColumnMap outputColumnMap) throws QueryException {
  	  
  	  ResultsStream resultsStream = null;
  	  ResultSet rs = null;
  	  PreparedStatement ps = null;
  	  Date effectiveBeginDate = null;
	    Date effectiveEndDate = null;
  	  // Starts empty, so with neither date supplied {0} becomes an empty string and the ON clause
  	  // keeps only its two id equalities.
  	  String joinCondition = "";
  	    
  	  // JDBC parameter indexes are 1-based; count advances once per bound value, so the indexes
  	  // follow the order of the ? markers in the formatted SQL.
  	  int count = 1;
  	   
  	  try {
  	      
  	    outputDebugDetails(daoConn, inputs);
  			 
        NVStream properties = inputs.getNVStream(); // input properties from the inputs map
        NVStream qualifiers = inputs.getSelector().getQualifiers(); // comparator for the qualifiers based on property naming convention (FieldGreaterThanEqualTo, FieldGreaterThan...)
              
    		if (properties.containsName("effectiveBeginDate")){
    			effectiveBeginDate = properties.getDate("effectiveBeginDate"); 
    			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
    			
    			// With the qualifier effectiveBeginDateGreaterThan present, this appends " AND
    			// TRC.EFF_BGN_DT > ? "; with no matching qualifier the operator falls back to "=".
    			joinCondition = joinCondition + " AND TRC.EFF_BGN_DT " + comparator(qualifiers, "effectiveBeginDate") + " ? ";	
    		}
    		
    		if (properties.containsName("effectiveEndDate")){
    		  effectiveEndDate = properties.getDate("effectiveEndDate");
    		  checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
    		  
    			// Appended after the begin-date condition, so when both dates are given the begin
    			// date owns index 1 and the end date index 2.
    			joinCondition = joinCondition + " AND TRC.EFF_END_DT " + comparator(qualifiers, "effectiveEndDate") + " ? ";
    		}
      
      	// create a prepared statement
        ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_STR_REQN_CAND_SQL, joinCondition));
		    
			  if (effectiveBeginDate != null){
				  ps.setDate(count++,effectiveBeginDate);
				}
      	      
			  if (effectiveEndDate != null){
				  ps.setDate(count++, effectiveEndDate);
				}
      
    		checkPropertyIsNull("employmentPositionCandidateId", properties.getObject("employmentPositionCandidateId"));
    		// The candidate id is bound last because its ? sits in the WHERE clause after any join
    		// markers: it gets index 1 with no dates, 2 with one date and 3 with both.
    		ps.setString(count++, properties.getString("employmentPositionCandidateId"));
    		    	      
        rs = ps.executeQuery();
        resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
        // FlagProcessor holds this same ResultSet, so its getters read whichever row the stream's
        // cursor is on.
        resultsStream.addDynamicProcessing(new FlagProcessor(rs));
    		    	      
    		// use the ResultsStream and QueryHandler to output the query results to the AAEngine 
    		queryHandler.handleResults(resultsStream, this, inputs);
    		    	      
  	  } catch (SQLException sqle) {
    	   // The SQLException is kept as the cause of the QueryException.
    	   throw new QueryException(sqle.getMessage(), sqle);
  	  } finally {
    	   // Runs whether handleResults returns or throws, so all results must be consumed inside
    	   // handleResults; anything not yet created is passed here as null.
    	   closeAll(rs, ps, resultsStream);
  	  }                            
}

  /**
   * Return the comparator based on the column business name and the Qualifiers NVStream
   * 
   * @param qualifiers
   * @param columnBusinessName
   * @return String operator
   * @throws QueryException
   */
  public static String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
    
    // The first name present wins, in this fixed order: with both effectiveBeginDateGreaterThan
    // and effectiveBeginDateLessThan set, ">" is returned.
    if ( qualifiers.containsName( columnBusinessName + "GreaterThanEqualTo" ) ){
      return ">=";
    }
    else if (qualifiers.containsName( columnBusinessName + "GreaterThan" ) ){
      return ">";
    } 
    else if (qualifiers.containsName( columnBusinessName + "LessThanEqualTo" ) ){
      return "<=";
    } 
    else if (qualifiers.containsName( columnBusinessName + "LessThan" ) ){
      return "<";
    } 
    else if (qualifiers.containsName( columnBusinessName + "EqualTo" ) ){
      return "=";
    }
    else if (qualifiers.containsName( columnBusinessName + "NotEqualTo" ) ){
      return "<>";
    }
    
    // Return equalTo if nothing matched
    return "=";
  }
        
  /**
   * Process each row in the resultSet
   *
   */
  public class FlagProcessor implements ResultsProcessor {
    
    /**
     * The ResultSet that the ResultsStream iterates; this class never closes it, since closeAll in
     * readRequisitionHistory does.
     */
    private final ResultSet rs;
  
    public FlagProcessor(ResultSet rs) {
      this.rs = rs;
    }
  
    /**
     * Returns true so that only the first row of the result set is returned.
     * Required by the ResultsProcessor interface.
     * @return boolean 
     */
    public boolean isProcessingComplete( Inputs qInput,long totalProcessed ) throws QueryException{
  
        // totalProcessed 0 yields false; 1 or more yields true.
        if(totalProcessed > 0){
          return true;
        }
  
        return false;
    }
  
    /**
     * Returns the boolean value of that row of data
     * 
     * @return Boolean
     */ 
    public boolean getActiveFlag() throws QueryException {
      
      try{
        
        // trim drops padding, so "Y " counts as true; any other value, lowercase "y" included,
        // gives false.
        return rs.getString("ACTV_FLG").trim().equals("Y");
        
      } catch (SQLException se){
               
        throw new QueryException(se.getMessage(), se);
      }
    }
    
    public boolean getActiveFlag1() throws QueryException {
      
      try{
        
        // ACTV_FLG1 is the alias the SELECT gives C.ACTV_FLG to keep it apart from R.ACTV_FLG; it
        // uses the same trim and "Y" test as getActiveFlag.
        return rs.getString("ACTV_FLG1").trim().equals("Y");
        
      } catch (SQLException se){
               
        throw new QueryException(se.getMessage(), se);
      }
    }        
  }    
}
