/*
 * Reads store employment requisitions joined with store group, group job title and job title rows,
 * and returns them through the framework's query handler. readResults builds the statement by
 * filling four MessageFormat slots in SQL_TEXT: the outer filters, filters inside the sub-select
 * on job categories, an isolation suffix, and an optional candidate-count column. Each optional
 * input adds a clause and, unless it becomes a NULL test, a later bind, so the binds must follow
 * the textual order of the question marks. comparator turns qualifier names into the SQL operator
 * for date filters, and FlagProcessor turns the Y/N full-time and part-time columns into booleans.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Runs through the AnnotatedQuery framework: the annotations on readResults declare the selector
 * name, accepted inputs and qualifiers, output fields and their column mapping, and name SQL_TEXT
 * as the statement.
 */
public class ReadHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails extends AnnotatedQuery {
	/**
	 * Pattern for MessageFormat.format: {3} adds select columns, {0} holds the outer WHERE
	 * filters, {1} holds filters for the sub-select that yields the allowed A.CDECRE_JCTGRY_CD
	 * values, and {2} is a suffix after ORDER BY. MessageFormat treats apostrophes as quote
	 * characters, so a literal such as 'Y' written directly here would need doubling; the one in
	 * the candidate count works because it arrives as an argument. T is outer-joined, so
	 * RSC_REQN_MGD_IND is null when no T row matches.
	 */
	public static final String SQL_TEXT = "SELECT DISTINCT R.HR_SYS_STR_NBR "
			+ "   ,R.EMPLT_REQN_NBR "
			+ "   ,R.CRT_USER_ID "
			+ "   ,R.HR_SYS_DEPT_NBR "
			+ "   ,R.JOB_TTL_CD "
			+ "   ,J.JOB_TTL_DESC "
			+ "   ,R.FTM_REQD_FLG "
			+ "   ,R.PTM_REQD_FLG " 
			+ "   ,R.OPEN_POSN_CNT "
			+ "   ,R.REQD_POSN_FILL_DT "
			+ "   ,R.AUTH_POSN_CNT "
			+ "   ,R.LAST_UPD_USER_ID "
			+ "   ,R.LAST_UPD_TS "
			+ "   ,T.RSC_REQN_MGD_IND "
			+ "   {3} "
			+ "FROM "
			+ "HR_STR_EMPLT_REQN   R "
		    + "   LEFT OUTER JOIN THD_STR_EMPLT_REQN T ON R.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR "
			+ "   ,HR_STR_GRP_JOB_TTL A "
			+ "   ,HR_STR_GRP_STR     S "
			+ "   ,JOB_TTL            J "
			+ "WHERE "
			+ "R.HR_SYS_STR_NBR = S.HR_SYS_STR_NBR "
			+ "    AND S.HR_STR_GRP_CD  = A.HR_STR_GRP_CD "
			+ "    AND R.JOB_TTL_CD     = A.JOB_TTL_CD "
			+ "    AND R.HR_SYS_DEPT_NBR= A.HR_SYS_DEPT_NBR "
			+ "                                    AND R.JOB_TTL_CD    = J.JOB_TTL_CD "
			+ "    {0} "
			+ "    AND A.CDECRE_JCTGRY_CD in "
			+ "(SELECT DISTINCT "
			+ "                                    BB.CDECRE_JCTGRY_CD "
			+ "                                FROM  HR_STR_EMPLT_REQN    AA "
			+ "                                    ,HR_STR_GRP_JOB_TTL BB "
			+ "                                    ,HR_STR_GRP_STR     CC "
			+ "                                WHERE  CC.HR_STR_GRP_CD = BB.HR_STR_GRP_CD "
			+ "                                    AND BB.JOB_TTL_CD = AA.JOB_TTL_CD "
			+ "                                    AND BB.HR_SYS_DEPT_NBR = AA.HR_SYS_DEPT_NBR "
			+ "   {1} "
			+ " ) ORDER BY R.REQD_POSN_FILL_DT ASC "
			+ "    ,R.HR_SYS_DEPT_NBR ASC "
			+ "  {2} ";
	
	
	//@formatter:off
	/**
	 * Read Human Resources Store Employment Requisition And Store Group Details
	 * 
	 * @throws QueryException
	 */
	@QuerySelector(name = "readHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails",
		operation = QueryMethod.getResult
	)
	@InputQueryParams({
		// Every input is optional, and each one present adds a filter. Only jobEffectiveEndDate
		// and jobTitleEffectiveEndDate allow null, which readResults turns into an IS NULL test
		// with no bound value.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "groupHumanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = true),
		@QueryParam(name = "jobEffectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "jobEffectiveEndDate", type = ParamType.DATE, allowsNull = true, optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "titleEffectiveDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "storeEffectiveDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "jobTitleEffectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "jobTitleEffectiveEndDate", type = ParamType.DATE, allowsNull = true, optional = true),
	})
	@QualifierQueryParams({
		// A qualifier named after a date input plus an operator suffix selects the comparison that
		// comparator returns for that date. titleEffectiveDate and storeEffectiveDate use fixed
		// range tests and ignore these qualifiers. isStoreRequisitionCandidateColumnRequired adds
		// the count column only when it is present and true.
		@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "effectiveEndDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "jobEffectiveBeginDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveBeginDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveBeginDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveBeginDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveBeginDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveBeginDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "jobEffectiveEndDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveEndDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveEndDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveEndDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveEndDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobEffectiveEndDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "jobTitleEffectiveBeginDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveBeginDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveBeginDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveBeginDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveBeginDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveBeginDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "jobTitleEffectiveEndDateGreaterThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveEndDateGreaterThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveEndDateLessThanEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveEndDateLessThan",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveEndDateEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "jobTitleEffectiveEndDateNotEqualTo",type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		@QueryParam(name = "isStoreRequisitionCandidateColumnRequired", type = ParamType.BOOLEAN, optional = true)
	})
	@OutputQueryParams({
		// REQN_CAND_CNT is in the result only when the qualifier requests it. RSC_REQN_MGD_IND is
		// null whenever no T row matches, which allowsNull on the matching field permits.
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "createSystemUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "jobTitleCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "jobTitleDescription", type = ParamType.STRING, allowsNull = false),
		
		@QueryParam(name = "fullTimeRequiredFlag", type = ParamType.BOOLEAN, allowsNull = false),
		@QueryParam(name = "partTimeRequiredFlag", type = ParamType.BOOLEAN, allowsNull = false),
		
		@QueryParam(name = "openPositionCount", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "requiredPositionFillDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "authorizedPositionCount", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "resourceRequisitionManagedIndicator", type = ParamType.STRING, allowsNull = true),
		@QueryParam(name = "storeRequisitionCandidateCount",      type = ParamType.INT,allowsNull = true),
	})
	@ColMap({
		// Output names map to result-set column labels, which must match the select list in
		// SQL_TEXT; REQN_CAND_CNT must match the alias built in columnClause.
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
		@Mapping(name = "createSystemUserId", column = "CRT_USER_ID"),
		@Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
		@Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
		@Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
		
		// resolved by FlagProcessor from the Y/N flag columns
		@Mapping(name = "fullTimeRequiredFlag", column = "fullTimeRequiredFlag"),
		@Mapping(name = "partTimeRequiredFlag", column = "partTimeRequiredFlag"),
		
		@Mapping(name = "openPositionCount", column = "OPEN_POSN_CNT"),
		@Mapping(name = "requiredPositionFillDate", column = "REQD_POSN_FILL_DT"),
		@Mapping(name = "authorizedPositionCount", column = "AUTH_POSN_CNT"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping(name = "resourceRequisitionManagedIndicator", column = "RSC_REQN_MGD_IND"),
		@Mapping(name = "storeRequisitionCandidateCount",      column = "REQN_CAND_CNT"),
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		
		// Declared before try so the finally block can close whatever was opened; each stays null
		// if a failure comes before it is assigned.
		ResultsStream resultsStream= null;
		ResultSet 	  rs		   = null;
		PreparedStatement ps 	   = null;
		
		// whereClause fills {0} and may refer to R, A, S and J; whereClauseOne fills {1} and may
		// refer only to the sub-select aliases AA, BB and CC.
		String whereClause	 = ""; 
		String whereClauseOne= ""; 
		
		// On a DB2 driver the statement ends with WITH UR, DB2's uncommitted-read clause, placed
		// after ORDER BY through {2}; other drivers get an empty suffix.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		
		// Next JDBC parameter index; JDBC indexes start at 1, and each bind advances it by one.
		int count = 1;
		
		// These stay null unless their input is present. The bind section tests them for null to
		// decide whether a ? was added, so null here must mean no placeholder exists.
		String humanResourcesSystemStoreNumber = null;	
		String groupHumanResourcesSystemStoreNumber = null;
		
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		
		Integer employmentRequisitionNumber = null;
		
		Date jobEffectiveBeginDate = null;
		Date jobEffectiveEndDate = null;
		
		Boolean activeFlag = null;
		
		Date titleEffectiveDate = null;
		
		Date storeEffectiveDate = null;
	    Date jobTitleEffectiveBeginDate = null;
	    Date jobTitleEffectiveEndDate = null;
		
		// Fills {3}; stays empty unless the candidate count is requested.
		String columnClause = "";
		
		
		try {
			outputDebugDetails(daoConn, inputs);
			
			// Filter values come from the NV stream, while comparison operators and the column
			// switch come from the selector's qualifiers.
			NVStream properties  = inputs.getNVStream();
			NVStream qualifiers  = inputs.getSelector().getQualifiers();
			
			/* ##################### Store Employment Requisition############ */
			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				// Checked for null and validated through the utility before the clause is added;
				// this filter applies to the outer requisition row R.
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
						whereClause += " AND R.HR_SYS_STR_NBR = ? ";
			}
			
			if (properties.containsName("groupHumanResourcesSystemStoreNumber")) {
				groupHumanResourcesSystemStoreNumber = properties.getString("groupHumanResourcesSystemStoreNumber");
				checkPropertyIsNull("groupHumanResourcesSystemStoreNumber", groupHumanResourcesSystemStoreNumber);
				WorkforceRecruitmentUtil.stringValidate("groupHumanResourcesSystemStoreNumber", 5, groupHumanResourcesSystemStoreNumber);
				// The group store number restricts the sub-select's CC rows, not the outer query,
				// so it narrows the set of allowed job categories rather than the stores returned
				// directly.
				whereClauseOne+= " AND CC.HR_SYS_STR_NBR = ? ";
			}
			
			
			/* #################### EFFECTIVE BEGIN AND END DATE ############*/
			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// The operator comes from comparator. With the qualifier
				// effectiveBeginDateLessThan present this appends " AND CC.EFF_BGN_DT < ? "; with
				// no matching qualifier it falls back to "=".
				whereClauseOne+= " AND CC.EFF_BGN_DT " + comparator(qualifiers,"effectiveBeginDate") + " ? ";
			}
			
			if (properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				whereClauseOne+= " AND CC.EFF_END_DT " + comparator(qualifiers,"effectiveEndDate") + " ? ";
			}
		
			
		
			/* ##################### EMPLOYMENT REQUISITION NUMBER ############ */
			if (properties
					.containsName("employmentRequisitionNumber")) {
				// Held as an Integer so the bind section can test it for null; the filter goes
				// into the sub-select on AA.
				employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
				whereClauseOne += " AND AA.EMPLT_REQN_NBR = ? ";
			}
			
			/* #################### JOB EFFECTIVE BEGIN AND END DATE ############*/
			if (properties.containsName("jobEffectiveBeginDate")) {
				jobEffectiveBeginDate = properties.getDate("jobEffectiveBeginDate");
				checkPropertyIsNull("jobEffectiveBeginDate", jobEffectiveBeginDate);
				whereClauseOne+= " AND BB.EFF_BGN_DT " + comparator(qualifiers,"jobEffectiveBeginDate") + " ? ";
			}
			
			if (properties.containsName("jobEffectiveEndDate")) {
				// An explicit null input becomes an IS NULL test with no placeholder.
				// jobEffectiveEndDate then stays null, so the bind section skips it and the later
				// positions stay aligned.
				if(properties.wasNull("jobEffectiveEndDate")) {
					whereClauseOne += " AND BB.EFF_END_DT IS NULL ";
					
				} else {
					jobEffectiveEndDate = properties.getDate("jobEffectiveEndDate");
					whereClauseOne += " AND BB.EFF_END_DT " + comparator(qualifiers,"jobEffectiveEndDate") + " ? ";
				}
				
			}
			
			
			/* ##################### ACTIVE FLAG ############ */
			if (properties.containsName("activeFlag")) {
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				// Bound later as the string from WorkforceRecruitmentUtil.toFlag, not as a
				// boolean.
				whereClause += " AND R.ACTV_FLG = ? ";
			}
			
			/* #################### TITLE AND STORE EFFECTIVE DATE ############*/
			if (properties.containsName("titleEffectiveDate")) {
				titleEffectiveDate = properties.getDate("titleEffectiveDate");
				checkPropertyIsNull("titleEffectiveDate", titleEffectiveDate);
				// One input adds two placeholders, and the same date is bound to both. This keeps
				// A rows whose begin is on or before the date and whose end is on or after it, so
				// only rows in effect that day remain.
				whereClause += " AND A.EFF_BGN_DT <= ? ";
				whereClause += " AND A.EFF_END_DT >= ? ";
			}		
			
			if (properties.containsName("storeEffectiveDate")) {
				storeEffectiveDate = properties.getDate("storeEffectiveDate");
				checkPropertyIsNull("storeEffectiveDate", storeEffectiveDate);
				// The same range test for the store group membership rows S; it also binds its
				// date twice.
				whereClause += " AND S.EFF_BGN_DT <= ? ";
				whereClause += " AND S.EFF_END_DT >= ? ";
			}
			
			if (properties.containsName("jobTitleEffectiveBeginDate")) {
				jobTitleEffectiveBeginDate = properties.getDate("jobTitleEffectiveBeginDate");
				checkPropertyIsNull("jobTitleEffectiveBeginDate", jobTitleEffectiveBeginDate);
				whereClause += " AND J.EFF_BGN_DT " + comparator(qualifiers,"jobTitleEffectiveBeginDate") + " ? ";
			}		
			
			if (properties.containsName("jobTitleEffectiveEndDate")) {
				// As with jobEffectiveEndDate, a null input becomes IS NULL on J with no bind.
				if(properties.wasNull("jobTitleEffectiveEndDate")) {
					whereClause += " AND J.EFF_END_DT IS NULL ";
				}else {
					jobTitleEffectiveEndDate = properties.getDate("jobTitleEffectiveEndDate");
					whereClause += " AND J.EFF_END_DT " + comparator(qualifiers,"jobTitleEffectiveEndDate") + " ? ";
				}
			}
			
			// Both checks are needed: the qualifier may be absent, and when it is present only
			// true adds the column.
			if (qualifiers.containsName("isStoreRequisitionCandidateColumnRequired") && 
					qualifiers.getBoolean("isStoreRequisitionCandidateColumnRequired")) {
				// Correlated count of R's candidates whose ACTV_FLG is 'Y'. The leading comma
				// attaches it to the fixed select list, and its alias must equal the REQN_CAND_CNT
				// mapping. Because the query is DISTINCT, this count also becomes part of each
				// row's distinctness.
				columnClause += " ,(SELECT COUNT(*) FROM HR_STR_REQN_CAND RC WHERE RC.EMPLT_REQN_NBR = R.EMPLT_REQN_NBR AND RC.ACTV_FLG = 'Y') AS REQN_CAND_CNT ";		
			}
			
			// The argument order matches the slot numbers {0} to {3}, not their position in the
			// text. Only {0} and {1} carry placeholders, and {0} comes before {1} in SQL_TEXT.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, whereClauseOne, isolationLevel, columnClause));
			
			// bind order follows the placeholder order: outer clause first, then the sub-select
			if (humanResourcesSystemStoreNumber != null) {
				// Example: with humanResourcesSystemStoreNumber, activeFlag and
				// groupHumanResourcesSystemStoreNumber supplied, they take indexes 1, 2 and 3.
				// Within each clause, binds must follow the order in which the clauses were
				// appended above.
				ps.setString(count++, humanResourcesSystemStoreNumber);
			}
			
			if (activeFlag != null) {
				// Converted with toFlag so the value is bound as a string against R.ACTV_FLG.
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			
			if(titleEffectiveDate != null) {
				// Bound twice because the titleEffectiveDate input added both a begin and an end
				// placeholder.
				ps.setDate(count++, titleEffectiveDate);
				ps.setDate(count++, titleEffectiveDate);
			}
			
			if(storeEffectiveDate != null) {
				ps.setDate(count++, storeEffectiveDate);
				ps.setDate(count++, storeEffectiveDate);
			}
			
			if(jobTitleEffectiveBeginDate != null) {
				ps.setDate(count++, jobTitleEffectiveBeginDate);
			}
			if(jobTitleEffectiveEndDate   != null) {
				ps.setDate(count++, jobTitleEffectiveEndDate);
			}
			
			// Sub-select binds start here. Their order matches how whereClauseOne was built: group
			// store, effective begin, effective end, requisition number, job begin, job end.
			if(groupHumanResourcesSystemStoreNumber != null) {
				ps.setString(count++, groupHumanResourcesSystemStoreNumber);
			}
			
			if(effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}
			
			if(effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			
			if(employmentRequisitionNumber != null) {
				ps.setInt(count++, employmentRequisitionNumber);
			}
			
			if(jobEffectiveBeginDate != null) {
				ps.setDate(count++, jobEffectiveBeginDate);
			}
			
			if(jobEffectiveEndDate != null) {
				// Null when the IS NULL form was chosen, so nothing is bound for it.
				ps.setDate(count++, jobEffectiveEndDate);
			}				
			
			rs = ps.executeQuery();
			
			// ResultsStream reads rows through outputColumnMap. FlagProcessor is attached because
			// the two flag outputs map to names that are not in the select list; it reads
			// FTM_REQD_FLG and PTM_REQD_FLG instead.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			// The handler consumes the stream here; all row reading must finish before the finally
			// block closes the result set.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// Wraps the driver error in the framework's QueryException, keeping its message and
			// its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure; some arguments are still null if the failure came
			// before they were assigned.
			closeAll(rs, ps, resultsStream);
		}
	}
	
	
	/**
	 * Holds the same ResultSet as the stream and reads the flag columns from whatever row the set
	 * is on, so its getters give row values only while a row is current.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;
		
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}
		
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// if a row has been processed then we don't need to process the rest
			if (rowsProcessed > 0) {
				return true;
			}
			
			return false;
		}
		
		public boolean getFullTimeRequiredFlag() throws QueryException {
			try {
				// Only the exact string "Y" gives true; "N", any other value, or SQL NULL gives
				// false.
				return "Y".equals(rs.getString("FTM_REQD_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
		
		public boolean getPartTimeRequiredFlag() throws QueryException {
			try {
				// Same rule as the full-time flag, applied to PTM_REQD_FLG.
				return "Y".equals(rs.getString("PTM_REQD_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
	
	/**
	 * Picks the SQL operator for one date filter from qualifiers named columnBusinessName plus a
	 * suffix. The checks run in a fixed order and the first name found wins. For example, if both
	 * ...GreaterThanEqualTo and ...LessThan are set, ">=" is returned.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
		
		if (qualifiers.containsName(columnBusinessName+ "GreaterThanEqualTo")) {
			return ">=";
		} 
		
		if (qualifiers.containsName(columnBusinessName+ "GreaterThan")) {
			return ">";
		}
		
		if (qualifiers.containsName(columnBusinessName+ "LessThanEqualTo")) {
			return "<=";
		}
		
		if (qualifiers.containsName(columnBusinessName + "LessThan")) {
			return "<";
		}
		
		// Reached only when none of the four range qualifiers matched, so EqualTo gives "=" and
		// NotEqualTo gives "<>" here.
		if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
			return "=";
		}
		
		if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
			return "<>";
		}
		
		// With no qualifier for this date, the filter becomes an equality test.
		return "=";
	}


}
