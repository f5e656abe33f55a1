/*
 * Lists position-candidate ids from the store requisition-candidate table joined to the employment
 * requisition table on requisition number, sorted ascending by id. readResults appends one AND
 * filter per optional input, binds requisition numbers as ints and active flags as Y/N strings via
 * toFlag, and hands the result set to the handler. A FlagProcessor registered on the stream shares
 * that result set and turns the two aliased ACTV_FLG columns of the current row back into
 * booleans.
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
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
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

public class ReadHumanResourceStoreCandidateAndEmploymentRequisitionDetails extends AnnotatedQuery {

    
    /**
     * WHERE 1=1 lets every optional filter start with AND, so any subset of the four inputs,
     * including none, yields valid SQL. The ACTV_FLG aliases keep the two tables' flags apart for
     * FlagProcessor.
     */
    public static final String SQL_TEXT = "SELECT RC.EMPLT_POSN_CAND_ID, RC.ACTV_FLG AS CAND_ACTV_FLG, ER.ACTV_FLG AS REQN_ACTV_FLG "
        + "FROM HR_STR_REQN_CAND RC, "
        + "     HR_STR_EMPLT_REQN ER "
        + "WHERE 1=1 "
        + "  AND RC.EMPLT_REQN_NBR = ER.EMPLT_REQN_NBR "
        + "  {0} "
        + "ORDER BY EMPLT_POSN_CAND_ID ASC "
        + " {1} ";
    
    @QuerySQL("SQL_TEXT")
    @InputQueryParams({
    	@QueryParam(name="employmentRequisitionNumberCandidate", type=ParamType.INT, allowsNull=false, optional=true),
    	@QueryParam(name="activeFlagCandidate", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
    	@QueryParam(name="employmentRequisitionNumberEmployment", type=ParamType.INT, allowsNull=false, optional=true),
    	@QueryParam(name="activeFlagEmployment", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
    })
    @OutputQueryParams({
        @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false)
    })
    @ColMap({
        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID")
    })
    @QuerySelector(name = "readHumanResourceStoreCandidateAndEmploymentRequisitionDetails", operation = QueryMethod.getResult)
    @SuppressWarnings("unused")
    public void readResults(DAOConnection daoConn, QueryHandler handler, Connection conn, Inputs inputs, ColumnMap results) throws QueryException {

        ResultsStream outputStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        int i = 1;

        String whereClause = "";
        String uncommitedStatement = "";
        if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
            uncommitedStatement = "WITH UR";
        }

        Integer employmentRequisitionNumberCandidate = null;
        Boolean activeFlagCandidate = null;
        Integer employmentRequisitionNumberEmployment = null;
        Boolean activeFlagEmployment = null;

        try {
            // Log out the input params if debug messaging is turned on.
            outputDebugDetails(daoConn, inputs);

    		NVStream nv = inputs.getNVStream();
    		NVStream qualifiers = inputs.getSelector().getQualifiers();
    			
    		if (nv.containsName("employmentRequisitionNumberCandidate")) {
    			employmentRequisitionNumberCandidate = nv.getInt("employmentRequisitionNumberCandidate");
    			// The join already forces both requisition numbers equal, so supplying the
    			// candidate and employment numbers with different values returns no rows.
    			whereClause += " AND RC.EMPLT_REQN_NBR = ? "; 
    		}
    		if (nv.containsName("activeFlagCandidate")) {
    			activeFlagCandidate = nv.getBoolean("activeFlagCandidate");
    			whereClause += " AND RC.ACTV_FLG = ? "; 
    		}
    		if (nv.containsName("employmentRequisitionNumberEmployment")) {
    			employmentRequisitionNumberEmployment = nv.getInt("employmentRequisitionNumberEmployment");
    			whereClause += " AND ER.EMPLT_REQN_NBR = ? "; 
    		}
    		if (nv.containsName("activeFlagEmployment")) {
    			activeFlagEmployment = nv.getBoolean("activeFlagEmployment");
    			whereClause += " AND ER.ACTV_FLG = ? "; 
    		}
    		
            // prepare the statement
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, uncommitedStatement));

            // Add parameters
            if (employmentRequisitionNumberCandidate != null) ps.setInt(i++, employmentRequisitionNumberCandidate); 
            // Flags are stored as Y/N text, so booleans bind as strings; each bind keeps the order
            // in which its filter was appended, as the shared index i requires.
            if (activeFlagCandidate != null) ps.setString(i++, toFlag(activeFlagCandidate)); 			
            if (employmentRequisitionNumberEmployment != null) ps.setInt(i++, employmentRequisitionNumberEmployment); 
            if (activeFlagEmployment != null) ps.setString(i++, toFlag(activeFlagEmployment)); 			

            rs = ps.executeQuery();

            // Let the handler process the rows
            outputStream = new ResultsStream(inputs, rs, results);
			// Gives the processor the same ResultSet the stream reads, so its getters see
			// whichever row the stream is on.
			outputStream.addDynamicProcessing(new FlagProcessor(rs));
            handler.handleResults(outputStream, this, inputs);

        } catch (SQLException sqle) {
            // SQLException from prepare, bind or execute is wrapped so callers see only
            // QueryException.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(rs, ps, outputStream);
        }
    }

    /**
     * Null maps to "N" just as false does, though callers here only pass non-null values.
     */
    private static String toFlag(final Boolean state) {
    	if ((state != null) && state) {
    		return "Y";
    	} else {
    		return "N";
    	}
    }

    /**
     * Usable only while the stream is handling rows: once closeAll closes the shared result set, a
     * getter's JDBC call fails and is rethrown as QueryException.
     */
    protected static class FlagProcessor implements ResultsProcessor {

        private ResultSet rs;

        public FlagProcessor(ResultSet rs) {
        	this.rs = rs;
        }

        /**
         * Reports complete once at least one row has been processed; with zero rows it returns
         * false.
         */
        public boolean isProcessingComplete(final Inputs inputs, final long rowsProcessed) throws QueryException {
        	return rowsProcessed > 0;
        }

        public boolean getActiveFlagCandidate() throws QueryException {
        	boolean flag;
			try {
				// Only an exact "Y" gives true; "N", lowercase "y" or SQL NULL, which getString
				// returns as null, all give false.
				flag = "Y".equals(this.rs.getString("CAND_ACTV_FLG"));
			} catch (SQLException se) {
	            throw new QueryException(se.getMessage(), se);
			}
        	return flag;
        }

        public boolean getActiveFlagEmployment() throws QueryException {
        	boolean flag;
			try {
				// Same rule as above: only an exact "Y" in the requisition's ACTV_FLG gives true.
				flag = "Y".equals(this.rs.getString("REQN_ACTV_FLG"));
			} catch (SQLException se) {
	            throw new QueryException(se.getMessage(), se);
			}
        	return flag;
        }

    }

}
