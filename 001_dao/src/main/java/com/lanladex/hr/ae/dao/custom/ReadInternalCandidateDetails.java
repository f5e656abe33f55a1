/*
 * Reads internal candidate rows by joining person profiles, an employee cross-reference, an
 * applicant SSN cross-reference and a candidate cross-reference, narrowed by whichever optional
 * inputs the caller supplies. The selector method validates each supplied input and appends a
 * matching AND condition to a where clause. It substitutes that clause into SQL_TEXT, then binds
 * values in the same order the conditions were appended. The result set is wrapped in a
 * ResultsStream with a FlagProcessor attached and passed to the query handler, and every resource
 * is closed in the finally block. When no statusCode input is given, only persons with status 'A'
 * are returned.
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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadInternalCandidateDetails extends AnnotatedQuery{

	@QuerySelector(
	    	name = "readInternalCandidateDetails",
	    	operation = QueryMethod.getResult
	   	)
	   	@InputQueryParams ({
	       		// Every input is optional, but allowsNull is false, so a name that is present must
	       		// carry a value. checkPropertyIsNull enforces this in the method body.
	       		@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
				@QueryParam(name = "partialName", type = ParamType.STRING, allowsNull = false, optional = true),
				@QueryParam(name = "statusCode", type = ParamType.STRING, allowsNull = false, optional = true),
				@QueryParam(name = "socialSecurityNumberSuffixNumber", type = ParamType.STRING, allowsNull = false, optional = true),
				@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
		    @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true)
		           
	   	})
	   	@QualifierQueryParams ({
	   		// These boolean qualifiers are not bound as values.
	   		// WorkforceRecruitmentUtil.comparator reads them to choose the operator placed before
	   		// the effectiveBeginDate and effectiveEndDate placeholders.
	   		@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true)
	   	})
	   	
	   	@OutputQueryParams ({
	   			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
				@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
				@QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull = true),
				@QueryParam(name = "name", type = ParamType.STRING),
				@QueryParam(name = "statusCode", type = ParamType.STRING, allowsNull = false),
				@QueryParam(name = "socialSecurityNumberSuffixNumber", type = ParamType.STRING, allowsNull = false),
				@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
				@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
				@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
	    		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false)
	   	})
	   	@ColMap ({
	   			@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
				@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
				@Mapping(name = "zEmplid", column = "Z_EMPLID"),
				@Mapping(name = "name", column = "NAME"),
				@Mapping(name = "statusCode", column = "STATUS_CD"),
				@Mapping(name = "socialSecurityNumberSuffixNumber", column = "SSN_SFX_NBR"),
				@Mapping(name = "activeFlag", column = "activeFlag"),
				@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
				@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
	    		@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")
	   	})
	   @QuerySQL("SQL_TEXT")
	   @QueryDescription("This selector will read Internal Candidate information for the given inputs")
	   public void readInternalCandidateDetails (
	   		DAOConnection daoConn,
	   		QueryHandler queryHandler,
	   		Connection conn,
	   		Inputs inputs,
	   		@SuppressWarnings("unchecked") ColumnMap outputColumnMap
	   		) throws QueryException {
	   			
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// On a DB2 driver the DB2 uncommitted-read clause is added last in the where clause.
		// Because {0} ends SQL_TEXT, it lands at the very end of the statement. Other drivers get
		// an empty string.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";

	   	// This is the JDBC parameter index, which is 1-based. It advances once per bound value, so
	   	// it always equals the next free placeholder position.
	   	int count = 1;
	   	
	   	// Each local stays null when its input is absent. The binding block treats non-null as
	   	// meaning a placeholder was appended for that input. This holds only because a present but
	   	// null value is rejected by checkPropertyIsNull.
	   	String employmentCandidateId = null;
	   	String partialName = null;
	   	String statusCode = null;
	   	String socialSecurityNumberSuffixNumber = null;
	   	Boolean activeFlag = null;
	   	Date effectiveBeginDate = null;
	   	Date effectiveEndDate = null;
	   	String humanResourcesSystemCountryCode = null;
	   	
		try {
			outputDebugDetails(daoConn, inputs);
	   		
			// The properties hold the input values. The qualifiers come from the selector and only
			// steer the date comparison operators.
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			if(properties.containsName("employmentCandidateId")){
				employmentCandidateId = properties.getString("employmentCandidateId");
				checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
				WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);
				whereClause += " AND CX.EMPLT_CAND_ID = ? ";
			}
			if(properties.containsName("partialName")){
				partialName = properties.getString("partialName");
				checkPropertyIsNull("partialName", partialName);
				WorkforceRecruitmentUtil.stringValidate("partialName", 24, partialName);
				// The '%' wildcard is added at bind time, not here. For example, partialName "SMI"
				// is bound as "SMI%" and matches names that start with SMI.
				whereClause += " AND P.NAME LIKE ? ";
			}
			
			// The 'A' fallback is a literal with no placeholder, so it consumes no parameter index
			// and statusCode stays null for binding.
			if(properties.containsName("statusCode")){
				statusCode = properties.getString("statusCode");
				checkPropertyIsNull("statusCode", statusCode);
				WorkforceRecruitmentUtil.stringValidate("statusCode", 1, statusCode);
				whereClause += " AND P.STATUS_CD = ? ";
			}else{
				//without a status code only active persons are read
				whereClause += " AND P.STATUS_CD = 'A' ";
			}
			
			if(properties.containsName("socialSecurityNumberSuffixNumber")){
				socialSecurityNumberSuffixNumber = properties.getString("socialSecurityNumberSuffixNumber");
				checkPropertyIsNull("socialSecurityNumberSuffixNumber", socialSecurityNumberSuffixNumber);
				WorkforceRecruitmentUtil.stringValidate("socialSecurityNumberSuffixNumber", 4, socialSecurityNumberSuffixNumber);
				whereClause += " AND CX.SSN_SFX_NBR = ? ";
			}
			
			if(properties.containsName("activeFlag")){
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND SX.ACTV_FLG = ? ";
			}
			
			if(properties.containsName("effectiveBeginDate")){
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// The operator text comes from comparator, based on the effectiveBeginDate
				// qualifiers. The date itself is still bound as a placeholder.
				whereClause += " AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveBeginDate") + " ? ";
			}
			
			if(properties.containsName("effectiveEndDate")){
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				whereClause += " AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveEndDate") + " ? ";
			}
			if(properties.containsName("humanResourcesSystemCountryCode"))
	    	{
	    		humanResourcesSystemCountryCode=properties.getString("humanResourcesSystemCountryCode");
	    		checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
	    		WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);

	    		whereClause += "  AND X.HR_SYS_CNTRY_CD = ? ";
	    	}
			
			// The isolation clause is appended last, so it follows every condition.
			whereClause += isolationLevel;

			// MessageFormat replaces {0} with the assembled clause. The quoted 'A' is kept intact
			// because it sits in the argument, not the pattern. A single quote written into
			// SQL_TEXT itself would be read as MessageFormat quoting and altered.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));
			
			// This binding order must mirror the order in which conditions were appended above;
			// reordering one without the other shifts values onto the wrong placeholders. For
			// example, with only partialName and activeFlag supplied, partialName takes index 1
			// and the flag takes index 2.
			if(employmentCandidateId != null){
				ps.setString(count++, employmentCandidateId);
			}
			if(partialName != null){
				ps.setString(count++, partialName + "%");
			}
			if(statusCode != null){
				ps.setString(count++, statusCode);
			}
			if(socialSecurityNumberSuffixNumber != null){
				ps.setString(count++, socialSecurityNumberSuffixNumber);
			}
			if(activeFlag != null){
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			if(effectiveBeginDate != null){
				ps.setDate(count++, effectiveBeginDate);
			}
			if(effectiveEndDate != null){
				ps.setDate(count++, effectiveEndDate);
			}
			if(humanResourcesSystemCountryCode != null){
				ps.setString(count++, humanResourcesSystemCountryCode);
			}

			rs = ps.executeQuery();
	       
			// The stream and the FlagProcessor share the same open ResultSet. handleResults must
			// finish reading before the finally block closes it.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream,this,inputs);
		} catch (SQLException sqle) {
			// SQL failures from preparing, binding or executing are rethrown as QueryException,
			// keeping the original as the cause.
			throw new QueryException(sqle.getMessage(), sqle);	
		} finally {
			// This runs on both success and failure. Any of the three may still be null if an
			// error happened before it was created.
			closeAll(rs, ps, resultsStream);
		}
		
	}
	   
	/**
	 * FlagProcessor reads from whatever row the shared ResultSet is currently on. It adds a
	 * processing step to the stream rather than owning a cursor of its own.
	 */
	protected static class FlagProcessor implements ResultsProcessor{
		private ResultSet rs;
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// This reports false until at least one row has been processed and true from the first
			// row onward. For example, it returns false at zero rows processed and true at one.
			if (rowsProcessed > 0) return true;
			return false;
		}
		
		public boolean getActiveFlag() throws QueryException{
	    	try
	    	{
	    		// Only the exact value "Y" gives true. Any other value, including a null column,
	    		// gives false, because equals is called on the literal.
	    		return "Y".equals(rs.getString("ACTV_FLG"));
	    	}
	    	catch(SQLException se)
	    	{
	    		throw new QueryException(se.getMessage(), se);
	    	}
	    }   
		
	};
	
	/**
	 * The tables are joined with comma-style joins and the join conditions are in the base WHERE.
	 * That is why every appended condition begins with AND. The {0} at the end receives the
	 * filters and the isolation clause.
	 */
	private static final String SQL_TEXT =
		 "SELECT CX.EMPLT_CAND_ID,"
    + "        CX.EMPLT_APLCNT_ID, "
 	+ "\t\tX.Z_EMPLID, "
 	+ "\t\tP.NAME,"
    + "        P.STATUS_CD,"
    + "        CX.SSN_SFX_NBR,"
    + "        SX.ACTV_FLG,"
    + "        SX.EFF_BGN_DT,"
    + "        SX.EFF_END_DT,"
    + "       X.HR_SYS_CNTRY_CD "
    + "FROM " 
    + "PERSON_PROFILES_T P "
	+ "\t,HR_EMPL_TSRT_XREF X" 
    + "    ,EAPLCNT_SSN_XREF SX" 
    + "    ,EAPLCNT_CAND_XREF CX " 
    + "WHERE " 
    + "P.PERSON_ID = X.TSRT_EMPL_ID" 
    + "    AND SX.APLCNT_SSN_NBR = X.EMPL_INTL_ID"
    + "    AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID"
    + "   {0} ";
	
}
