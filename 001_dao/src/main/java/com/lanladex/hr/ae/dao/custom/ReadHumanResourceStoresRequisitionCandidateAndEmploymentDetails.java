/*
 * Builds and runs a grouped query that joins store requisition candidate rows to their
 * requisitions. For each requisition it returns the candidate row count and the open position
 * count, and it keeps only requisitions whose count has reached the open count. readResults reads
 * optional filters from the input NVStream and appends one SQL predicate for each filter present.
 * It then formats them into SQL_TEXT and binds values in the same order the placeholders were
 * appended. The result set is wrapped in a ResultsStream with a FlagProcessor attached and passed
 * to the query handler, and the result set, statement and stream are closed in a finally block
 * whether or not the query succeeds.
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
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Reads store requisitions whose candidate count has reached the number of open positions.
 */
public class ReadHumanResourceStoresRequisitionCandidateAndEmploymentDetails  extends AnnotatedQuery  {
	
/**
 * {0} receives the AND-prefixed filter text built in readResults and {1} the isolation clause. The
 * HAVING clause keeps a requisition only when its joined candidate rows number at least
 * OPEN_POSN_CNT: with OPEN_POSN_CNT 2, three candidate rows keep it and one drops it.
 */
public static final String SQL_TEXT =
	"\tSELECT RC.EMPLT_REQN_NBR, " +
	"\t       COUNT(RC.EMPLT_REQN_NBR) AS REQN_NBR_CNT, " + 
	"       REQN.OPEN_POSN_CNT " + 
	"\tFROM HR_STR_REQN_CAND RC, " +
	"     HR_STR_EMPLT_REQN REQN " +
	"\tWHERE 1=1  {0} " +
	"\t  AND RC.EMPLT_REQN_NBR = REQN.EMPLT_REQN_NBR " +
	"\tGROUP BY RC.EMPLT_REQN_NBR, " +
	"         REQN.OPEN_POSN_CNT HAVING COUNT(RC.EMPLT_REQN_NBR) >= REQN.OPEN_POSN_CNT{1}";
	/**
	 * Upper bound passed to inListBuilder for the requisition number list, so a list of 1001
	 * entries is rejected before any SQL is prepared.
	 */
	private short maxEmploymentRequisitionNumberListSize = 1000;  

@QuerySelector(name="readHumanResourceStoresRequisitionCandidateAndEmploymentDetails", operation=QueryMethod.getResult)
@InputQueryParams({
@QueryParam(name="candidateOfferMadeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
,@QueryParam(name="candidateOfferStatusIndicator", type=ParamType.STRING, allowsNull=false, optional=true)
,@QueryParam(name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
,@QueryParam(name="employmentRequisitionNumberList", type=ParamType.LIST, allowsNull=false, optional=true)
})
@ListQueryParams({
@ListDef(name="employmentRequisitionNumberList",type=ParamType.INT,target=ParamTarget.INPUT)
})
@OutputQueryParams({
@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false)
,@QueryParam(name="requisitionNumberCount", type=ParamType.BIGDECIMAL, allowsNull=true)
,@QueryParam(name="openPositionCount", type=ParamType.SHORT, allowsNull=false)
})
@ColMap({
@Mapping(name="employmentRequisitionNumber", column="EMPLT_REQN_NBR")
,@Mapping(name="requisitionNumberCount", column="REQN_NBR_CNT")
,@Mapping(name="openPositionCount", column="OPEN_POSN_CNT")
})
@QuerySQL(value="SQL_TEXT")
	public void readResults(  DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap ) throws QueryException {

		ResultsStream resultsStream= null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// NVStream - input parameter for query
		Boolean candidateOfferMadeFlag = null;
		String candidateOfferStatusIndicator = null;
		Boolean activeFlag = null;
		List<Integer> employmentRequisitionNumberList = null;
		String whereClause = "";
		// Resolved once per call: DB2 connections get an uncommitted-read clause appended as {1},
		// and other drivers get nothing.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";

		// Ordinal position of the property within the prepared statement
		int count = 1;
		
		try {
						
			outputDebugDetails(daoConn, inputs);
		
            NVStream properties = inputs.getNVStream();
            inputs.getSelector().getQualifiers();
            
            // Each filter block appends its placeholder only when the name is present. The bind
            // section below tests the same variables in the same order, so placeholder positions
            // and bound values stay aligned.
            if ( properties.containsName("candidateOfferMadeFlag") ) {        	
                candidateOfferMadeFlag = properties.getBoolean("candidateOfferMadeFlag") ;
   
                whereClause += " AND RC.CAND_OFFR_MADE_FLG = ? ";
                
            }
            
            if ( properties.containsName("candidateOfferStatusIndicator") ) {        	
                candidateOfferStatusIndicator = properties.getString("candidateOfferStatusIndicator") ;
	            
                checkPropertyIsNull("candidateOfferStatusIndicator", candidateOfferStatusIndicator);

                // A status indicator longer than two characters fails here with a
                // ValidationException before the statement is prepared.
                stringValidate("candidateOfferStatusIndicator", 2, candidateOfferStatusIndicator);
                
                whereClause += " AND RC.CAND_OFFR_STAT_IND = ? ";
                
            }
            
            if ( properties.containsName("activeFlag") ) {        	
                activeFlag = properties.getBoolean("activeFlag") ;
   
                whereClause += " AND RC.ACTV_FLG = ? ";
                
            }
            
            if ( properties.containsName("employmentRequisitionNumberList") ) {        	
                employmentRequisitionNumberList = properties.getList("employmentRequisitionNumberList") ;
	            
                // Appends one placeholder per list element, so a list of 10, 20, 30 adds " AND
                // RC.EMPLT_REQN_NBR IN (?, ?, ?) ".
                whereClause +=
					inListBuilder(
					"RC.EMPLT_REQN_NBR",
					employmentRequisitionNumberList,
					"employmentRequisitionNumberList",
					maxEmploymentRequisitionNumberListSize);
				
				for (Integer i : employmentRequisitionNumberList) {
					checkPropertyIsNull("employmentRequisitionNumberList", i);
				}
                
            }
            
		   // Running the query
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,whereClause, isolationLevel));			
                        
		   /**
		    * bind the properties to the SQL queries, if property has been set by the user
		    */
            
            if (candidateOfferMadeFlag != null) {
                // Booleans are sent as Y or N strings through toFlag. When only the offer flag
                // (true) and a three-element list are given, Y binds at position 1 and the list
                // values bind at 2, 3 and 4.
                ps.setString(count++, toFlag(candidateOfferMadeFlag));                
            }
            if (candidateOfferStatusIndicator != null) {
                ps.setString(count++, candidateOfferStatusIndicator);                
            }
            if (activeFlag != null) {
                ps.setString(count++, toFlag(activeFlag));                
            }

			if (employmentRequisitionNumberList != null) {
				for (Integer li: employmentRequisitionNumberList) {
				    ps.setInt(count++, li.intValue());
        	    }
			}
            rs = ps.executeQuery();
            resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
            
            // FlagProcessor holds the same ResultSet as the stream, so its getters read from
            // whichever row the stream is currently positioned on.
            resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            
        	queryHandler.handleResults( resultsStream, this, inputs );

            
		}catch(SQLException sqle){
			// Failures from preparing, binding or executing are rethrown as QueryException with
			// the SQLException kept as the cause, and the finally block still runs.
			throw new QueryException(sqle.getMessage(),sqle);
		}finally{
			closeAll(rs, ps, resultsStream);
		}

	}
	
	
	
	/**
	 * Returns an AND IN predicate on columnName with one ? per element. The list must be non-null
	 * and hold between 1 and maxSize entries, otherwise a QueryException reports the list name and
	 * its size. Elements are only counted here; their values are bound later by the caller.
	 */
	private String inListBuilder(final String columnName, final List<?> inList, final String listName, final int maxSize)
	throws QueryException {
		StringBuilder buff = new StringBuilder();
		checkPropertyIsNull(listName, inList);
		if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(listName + " size is " + inList.size()
					+ "; size must be between 1 and " + maxSize);
		}
		else {
			buff.append(" AND ").append(columnName).append(" IN (");
			for (int i = 0; i < inList.size(); i++) {
				if (i > 0) {
					buff.append(", ?");
				} else {
					buff.append("?");
				}
			}
			buff.append(") ");
		}
		return buff.toString();
	}
	
	/* converts a Boolean to a "Y"/"N" flag string; null becomes "N"
	 */
	 private static String toFlag(Boolean bool) {
			if(bool == null) {
				return "N";
			}
			return bool ? "Y" : "N";
		}
		/**
		 * A null value passes unchecked. Otherwise the value may have at most length characters:
		 * with length 2, "AB" passes and "ABC" throws a ValidationException tagged with
		 * businessName.
		 */
		private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
			if(stringValue == null) {
				return;
			}
			if(stringValue.length() > length) {
				throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
			}
		}
	
    /**
     * Result processor added to the stream in readResults. It keeps the query's ResultSet and
     * turns Y/N flag columns of the current row into booleans, so any other value, or null, gives
     * false.
     */
    protected static class FlagProcessor implements ResultsProcessor {
    	private ResultSet rs;
    	public FlagProcessor(ResultSet rs) {
    		this.rs = rs;
    	}
		/**
		 * Reports processing complete once at least one row has been processed, and not before.
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
				throws QueryException {
			if (rowsProcessed > 0)
				return true;
			return false;
		}
		public boolean getCandidateOfferMadeFlag() throws QueryException {
			try {
				return "Y".equals(rs.getString("CAND_OFFR_MADE_FLG"));
			} catch(SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
		public boolean getActiveFlag() throws QueryException {
	try {
			return "Y".equals(rs.getString("ACTV_FLG"));
		} catch(SQLException se) {
			throw new QueryException(se.getMessage(), se);
		}
	}
    	
    }
	
	
}
