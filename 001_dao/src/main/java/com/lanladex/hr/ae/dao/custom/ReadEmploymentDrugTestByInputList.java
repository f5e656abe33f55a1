/*
 * Reads rows of the EMPLT_DTEST drug-test table, filtered by whichever optional inputs the caller
 * supplies, and passes them to the query handler as a results stream. readResults builds an
 * AND-joined filter from the inputs that are present. It formats that filter into SQL_TEXT along
 * with a suffix that is added only for DB2, then binds the values in the same order the filters
 * were added and runs the statement. The nested FlagProcessor is attached to the stream and reads
 * the stored DOT flag code as a boolean. JDBC resources are closed in the finally block whether
 * the query succeeds or fails.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadEmploymentDrugTestByInputList extends AnnotatedQuery {
	/**
	 * {0} receives the generated AND filters and {1} the isolation suffix; WHERE 1=1 lets every
	 * generated filter begin with AND, and when no input is supplied the query returns the whole
	 * table.
	 */
	public static final String SQL_TEXT = 
        "SELECT A.DRUG_TEST_ID "+
	    "	,A.EMPLT_POSN_CAND_ID "+
	    "	,A.HR_SYS_STR_NBR "+
	    "	,A.CAND_NM "+
	    "	,A.DTEST_TS "+
	    "	,A.DTEST_RSN_CD "+
	    "	,A.DRUG_TEST_RSLT_CD "+
	    "	,A.DTEST_DOT_FLG "+
	    "	,A.LAST_UPD_USER_ID "+
	    "	,A.LAST_UPD_TS "+
	    "FROM EMPLT_DTEST A "+
	    "WHERE 1=1 "+
	    "  {0} "+
	    " {1} "+ 
	    " ";
              
    /**
     * Every input is optional, so any combination, including none, is accepted; the boolean
     * qualifiers only choose the comparison used for drugTestDate. The DOT flag mapping does not
     * name the DTEST_DOT_FLG column; FlagProcessor has a getter with the same name that reads that
     * column.
     */
    @QuerySelector(name = "readEmploymentDrugTestByInputList", operation = QueryMethod.getResult)   
    @InputQueryParams ({
            @QueryParam (name = "drugTestId", type = ParamType.STRING,allowsNull = false,optional = true),
            @QueryParam (name = "employmentPositionCandidateId", type = ParamType.STRING,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestEmploymentPositionCandidateId", type = ParamType.STRING,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDate", type = ParamType.DATE,allowsNull = false,optional = true) })
    @QualifierQueryParams ({
            @QueryParam (name = "drugTestDateGreaterThanEqualTo", type = ParamType.BOOLEAN,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDateGreaterThan", type = ParamType.BOOLEAN,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDateLessThanEqualTo", type = ParamType.BOOLEAN,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDateLessThan", type = ParamType.BOOLEAN,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDateEqualTo", type = ParamType.BOOLEAN,allowsNull = false,optional = true),
            @QueryParam (name = "drugTestDateNotEqualTo", type = ParamType.BOOLEAN,allowsNull = false,optional = true) })
    @OutputQueryParams ({
            @QueryParam (name = "drugTestId", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "employmentPositionCandidateId", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "humanResourcesSystemStoreNumber", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "candidateName", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "drugTestTimestamp", type = ParamType.TIMESTAMP,allowsNull = false),
            @QueryParam (name = "drugTestReasonCode", type = ParamType.SHORT,allowsNull = false),
            @QueryParam (name = "drugTestResultCode", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "drugTestDepartmentOfTransportationFlag", type = ParamType.BOOLEAN,allowsNull = false),
            @QueryParam (name = "lastUpdateUserId", type = ParamType.STRING,allowsNull = false),
            @QueryParam (name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP,allowsNull = false) })  
    @ColMap (
            {
            @Mapping (name = "drugTestId", column = "DRUG_TEST_ID"),
            @Mapping (name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
            @Mapping (name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
            @Mapping (name = "candidateName", column = "CAND_NM"),
            @Mapping (name = "drugTestTimestamp", column = "DTEST_TS"),
            @Mapping (name = "drugTestReasonCode", column = "DTEST_RSN_CD"),
            @Mapping (name = "drugTestResultCode", column = "DRUG_TEST_RSLT_CD"),
            @Mapping (name = "drugTestDepartmentOfTransportationFlag", column = "drugTestDepartmentOfTransportationFlag"),
            @Mapping (name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
            @Mapping (name = "lastUpdateTimestamp", column = "LAST_UPD_TS")
            }
    )
    @QuerySQL ("SQL_TEXT")  
    public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
        Connection conn, Inputs inputs, ColumnMap outputColumnMap) 
            throws QueryException {
        
        ResultsStream resultsStream = null;
        ResultSet rs = null;
		PreparedStatement ps = null;
					
		String whereClause = "";
        // DB2 connections get WITH UR (uncommitted read) placed after the filters; for other
        // drivers the slot gets a single blank, which leaves the SQL unchanged.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : " ";
		// Next 1-based JDBC parameter index; it advances once per bound value, so positions follow
		// the order in which the filters were appended.
		int count = 1;
		
		String employmentPositionCandidateId = null; 
		String drugTestEmploymentPositionCandidateId = null;
		Date drugTestDate = null;
		String drugTestId = null;
		
        
		try {
            
			outputDebugDetails(daoConn, inputs);
			
            // Obtain the input parameters (and name of qualifiers).
			NVStream properties = inputs.getNVStream();           
            // Qualifiers are consulted only for drugTestDate, to pick its comparison operator.
            NVStream qualifiers = inputs.getSelector().getQualifiers();
                        
            // Each present input is checked for null and for length before its filter is added; a
            // 16-character drugTestId against the limit of 15 raises ValidationException.
            if (properties.containsName("drugTestId")) {
                drugTestId = properties.getString("drugTestId");                
                checkPropertyIsNull("drugTestId", drugTestId);
                stringValidate("drugTestId", 15, drugTestId);                                
                whereClause = whereClause + " AND A.DRUG_TEST_ID = ? ";
            }

            if (properties.containsName("employmentPositionCandidateId")) {
                employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");                
                checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
                stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);                                
                whereClause = whereClause + " AND A.EMPLT_POSN_CAND_ID = ? ";
            }
            
            // DATE() cuts the stored timestamp down to a day, so the comparison is by calendar
            // date; the operator comes from WorkforceRecruitmentUtil.comparator using the
            // drugTestDate qualifiers. A Date has no length, so only the null check applies.
            if (properties.containsName("drugTestDate")) {
            	drugTestDate = properties.getDate("drugTestDate");     
                checkPropertyIsNull("drugTestDate", drugTestDate);                                
                whereClause = whereClause + " AND DATE(A.DTEST_TS) " + WorkforceRecruitmentUtil.comparator( qualifiers, "drugTestDate" )+ " ? ";
            }

            // Keeps rows whose timestamp equals the latest DTEST_TS recorded for the given
            // candidate. The subquery takes MAX over that candidate's rows only, while the outer
            // condition compares timestamps alone.
            if (properties.containsName("drugTestEmploymentPositionCandidateId")) {
            	drugTestEmploymentPositionCandidateId = properties.getString("drugTestEmploymentPositionCandidateId");                
                checkPropertyIsNull("drugTestEmploymentPositionCandidateId", drugTestEmploymentPositionCandidateId);
                stringValidate("drugTestEmploymentPositionCandidateId", 12, drugTestEmploymentPositionCandidateId);                                
                whereClause = whereClause + " AND A.DTEST_TS IN " +" (SELECT MAX(DTEST_TS) "+" FROM EMPLT_DTEST "+" WHERE  EMPLT_POSN_CAND_ID = ? ) ";
            }
        
			// MessageFormat inserts only the generated filter text and the suffix. Input values
			// never enter the SQL text; they are bound as ? parameters below.
			String sql = MessageFormat.format(SQL_TEXT, whereClause, isolationLevel);
			ps = conn.prepareStatement( sql );
			
			// Bindings follow the same order as the filters above, so each value lands on its own
			// ? position. For example, with only employmentPositionCandidateId and drugTestDate
			// supplied, they bind to indexes 1 and 2. Reordering either block would put values on
			// the wrong placeholders.
			if (drugTestId != null) {
				ps.setString(count++, drugTestId);
			}
            
			if (employmentPositionCandidateId != null) {
				ps.setString(count++, employmentPositionCandidateId);
			}
    
			if (drugTestDate != null) {
				ps.setDate(count++, drugTestDate);
			}

			if (drugTestEmploymentPositionCandidateId != null) {
				ps.setString(count++, drugTestEmploymentPositionCandidateId);
			}

			// Process the result.
			rs = ps.executeQuery();
			// The stream maps columns through outputColumnMap. The FlagProcessor added next holds
			// the same ResultSet, so it reads the flag from whichever row the stream is positioned
			// on.
			resultsStream = new ResultsStream (inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing( new FlagProcessor(rs) );
			queryHandler.handleResults (resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException, keeping the message and the cause.
			throw new QueryException (sqle.getMessage(), sqle);
		} finally {
			// Runs on both success and failure; depending on where a failure occurred, some of
			// these may still be null.
			closeAll (rs, ps, resultsStream);
		} 
	}
    
    /**
     * Rejects a value longer than length characters. Null passes, and a value of exactly the limit
     * passes; for example, 12 characters against a limit of 12 is accepted, while 13 raises
     * ValidationException with the field's business name.
     */
    private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
        if (stringValue != null && stringValue.length() > length) {
           throw new ValidationException ("text \""+stringValue+"\" longer than allowed length of "+length, businessName); 
        }
    }
    
    /**
     * Result processor attached to the stream. It keeps the live ResultSet rather than copied
     * values, so it is only meaningful while that ResultSet is open and positioned on a row.
     */
    protected static class FlagProcessor implements ResultsProcessor {        
        private ResultSet rs;
        
        public FlagProcessor(ResultSet rs) {
            this.rs = rs;
        }

        /**
         * Implement ResultsProcessor
         */
        public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
            // Reports completion once at least one row has been processed: with zero rows it
            // returns false, with one or more it returns true.
            if (rowsProcessed>0) {                
                return true;
            }
            return false;
        }

        
        /**
         * Process Y/N flag mapping, Y = true else false.
         * @return
         * @throws QueryException
         */
        public boolean getDrugTestDepartmentOfTransportationFlag() throws QueryException {
            try {
                // Only an exact "Y" gives true; "N", a lowercase "y", any other code, or SQL NULL
                // (getString returns null) all give false.
                return "Y".equals(rs.getString("DTEST_DOT_FLG"));
            } catch (SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }
    }    
}
