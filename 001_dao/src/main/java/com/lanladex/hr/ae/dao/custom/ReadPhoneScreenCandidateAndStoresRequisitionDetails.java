/*
 * Finds the requisitions whose count of joined phone-screen and requisition-candidate rows has
 * reached the requisition's interview candidate count, returning each requisition number with that
 * count and the target. readResults turns each optional input (active flag, requisition number
 * list, interview status list) into a where-clause fragment and inserts the fragments into
 * SQL_TEXT. It also adds " WITH UR " only when the connection uses a DB2 driver. It then binds the
 * values in the same order their placeholders were added. The rows go into a ResultsStream with a
 * FlagProcessor attached and are passed to the QueryHandler. The result set, statement and stream
 * are closed in finally.
 */
package com.lanladex.hr.ae.dao.custom;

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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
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
import java.text.MessageFormat;
import java.util.List;

/**
 * This DAO is responsible for retrieving the store requisitions whose phone screen
 * candidate count has reached the interview candidate count
 *
 **/
public class ReadPhoneScreenCandidateAndStoresRequisitionDetails extends
		AnnotatedQuery {
	//Maximum allowed size of Employment Requisition Number List
	private short maxEmploymentRequisitionNumberListSize = 1000;
	//Maximum allowed size of Interview Status Code List
	private short maxInterviewStatusCodeListSize = 1000;
	//SQL Text used by the DAO
	public static final String  SQL_TEXT =
			"	SELECT RC.EMPLT_REQN_NBR, " +
			"	       COUNT(RC.EMPLT_REQN_NBR) AS REQN_NBR_CNT, " +
			"	       REQN.INTVW_CAND_CNT "+
			"	FROM HR_PHN_SCRN CAND, " +
			"	     HR_STR_REQN_CAND RC, "+
			"     THD_STR_EMPLT_REQN REQN " +
			
			"	WHERE 1=1  {0} " +
			"	  AND CAND.EMPLT_REQN_NBR = REQN.EMPLT_REQN_NBR " +
			"	  AND CAND.EMPLT_REQN_NBR = RC.EMPLT_REQN_NBR " +
			"	  AND CAND.EMPLT_POSN_CAND_ID = RC.EMPLT_POSN_CAND_ID " +
			"	GROUP BY RC.EMPLT_REQN_NBR, " +
			"	         REQN.INTVW_CAND_CNT " +
			"	HAVING COUNT(RC.EMPLT_REQN_NBR) >= REQN.INTVW_CAND_CNT {1} ";
	
	//Annotated Read Phone Screen Candidate And Stores Requisition Details method
	@QuerySelector(name = "readPhoneScreenCandidateAndStoresRequisitionDetails", operation = QueryMethod.getResult)
	@InputQueryParams( {
			// Every input is optional, but once supplied none may be null, so leaving out all
			// three runs the query with no extra filters.
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
			@QueryParam(name = "employmentRequisitionNumberList", type = ParamType.LIST, allowsNull=false, optional = true),
			@QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST, allowsNull=false, optional = true)})
	@ListQueryParams( {
			@ListDef(name = "employmentRequisitionNumberList", type = ParamType.INT, target = ParamTarget.INPUT),
			@ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT)})
			
	@OutputQueryParams( {
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
			@QueryParam(name = "requisitionNumberCount", type = ParamType.BIGDECIMAL, allowsNull = true),
			@QueryParam(name = "interviewCandidateCount", type = ParamType.SHORT, allowsNull=true) })
	@ColMap( {
			@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
			@Mapping(name = "requisitionNumberCount", column = "REQN_NBR_CNT"),
			@Mapping(name = "interviewCandidateCount", column = "INTVW_CAND_CNT") })
			
	@QuerySQL({"SQL_TEXT"})
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException{
	
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Fragments are appended in the order active flag, requisition numbers, status codes, and
		// the binding steps below must use the same order or values land on the wrong
		// placeholders.
		String whereClause = "";
		//Verify if Database connection is DB2
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn)? " WITH UR " : "";
		// Next JDBC parameter index; JDBC indexes start at 1 and each bound value advances it.
		int count = 1;
		//Input Parameters Declaration
		Boolean activeFlag = null;
		List employmentRequisitionNumberList = null;
		List interviewStatusCodeList = null;
		
	
		try{

			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
						
			//Verify if Active Flag exist
			if(properties.containsName("activeFlag")){
				activeFlag = properties.getBoolean("activeFlag");
				// This adds one placeholder, later bound as "Y" or "N" by toFlag.
				whereClause += " AND RC.ACTV_FLG = ? ";
			}
			//Verify if Employment Requisition Number List exist
			if(properties.containsName("employmentRequisitionNumberList")){
				employmentRequisitionNumberList = properties.getList("employmentRequisitionNumberList");
				// The list size is checked before its elements; for example, three numbers give "
				// AND CAND.EMPLT_REQN_NBR IN (?, ?, ?) ".
				whereClause += inListBuilder("CAND.EMPLT_REQN_NBR", employmentRequisitionNumberList, "employmentRequisitionNumberList",maxEmploymentRequisitionNumberListSize);
				for( Integer item : (List<Integer>)employmentRequisitionNumberList ){		
					// A null element throws here, before any statement is prepared.
					checkPropertyIsNull("employmentRequisitionNumberList", item);
				}
			}
			//Verify if Interview Status Code List exist
			if(properties.containsName("interviewStatusCodeList")){
				interviewStatusCodeList = properties.getList("interviewStatusCodeList");
				whereClause += inListBuilder("CAND.INTVW_STAT_CD", interviewStatusCodeList, "interviewStatusCodeList",maxInterviewStatusCodeListSize);
				for( Short item : (List<Short>)interviewStatusCodeList ){		
					checkPropertyIsNull("interviewStatusCodeList", item);
				}
			}
			
			//Build the prepared statement string
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
																		whereClause,
																		isolationLevel)
																	);
						
			if(activeFlag != null){
				ps.setString(count++, toFlag(activeFlag));
			}
			
			// Each element is bound in list order, matching the order of the question marks made
			// by inListBuilder.
			if(employmentRequisitionNumberList != null){
			for ( Integer item : (List<Integer>)employmentRequisitionNumberList ) {
					ps.setInt(count++, item);
				}
			}
			if(interviewStatusCodeList != null){				
		    for ( Short item : (List<Short>)interviewStatusCodeList ) {
				ps.setShort(count++, item);
			}
			}
																	    	
	    rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    // The processor reads from the same ResultSet that the stream walks.
	    resultsStream.addDynamicProcessing(new FlagProcessor(rs));
	    queryHandler.handleResults(resultsStream, this, inputs);
					
		}		
		catch( SQLException sqle ){
			// JDBC failures are rethrown as QueryException with the original cause attached.
			throw new QueryException(sqle.getMessage(), sqle);
				
	    }
		finally {
	      // Runs on both success and failure, so statement and result set are released even when
	      // binding or execution throws.
	      closeAll(rs, ps, resultsStream);
	    }
		
	}
	
//	 Building inList query
	private String inListBuilder( String columnName, List<?> inList, String listName, int maxSize ) throws QueryException {
		StringBuilder buff = new StringBuilder();

		checkPropertyIsNull(listName, inList);

		if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and " + maxSize);
		}
		buff.append(" AND ");
		buff.append(columnName);
		buff.append(" IN (");

		for ( int i = 0; i < inList.size(); i++ ) {
			// Only the first placeholder goes without a leading comma, so two items give "?, ?".
			if ( i > 0 ) {
				buff.append(", ?");
			}
			else {
				buff.append("?");
			}
		}
		buff.append(") ");
		return buff.toString();
	}

	//This method coverts true value to Y and all other values to N 
	private static String toFlag(Boolean bool) {
		if (bool != null && bool) {
			return "Y";
		}
		return "N";
	}
	
	//Flag Processor 
	protected static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor( ResultSet rs ){
			this.rs = rs;
		}
	
		public boolean isProcessingComplete( Inputs params, long rowsProcessed ) throws QueryException {
				// Reports completion as soon as at least one row has been processed, so zero rows
				// gives false.
				if(rowsProcessed > 0){
					return true;
				}else{
					return false;
				}
		}
		
		public boolean getActiveFlag() throws QueryException {
		    try {
		      // Any value other than "Y", including null, gives false.
		      return "Y".equals(rs.getString("ACTV_FLG"));
		    }
		    catch ( SQLException se ) {
		    	throw new QueryException(se.getMessage(), se);
		    }
		    
		}

	}

}
