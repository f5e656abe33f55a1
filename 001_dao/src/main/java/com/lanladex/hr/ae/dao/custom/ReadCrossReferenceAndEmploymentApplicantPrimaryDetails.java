/*
 * Builds and runs one dynamic SQL search over applicant, cross-reference and position-candidate
 * rows, restricted to candidate type AP, and hands the rows to the query framework. The selector
 * method reads optional input properties and qualifiers, grows a where-clause and an optional
 * EXISTS sub-query as text, formats both into SQL_TEXT, then binds values in the same order their
 * placeholders were appended. Name filters go through stringCompare, which picks equality or an
 * escaped LIKE pattern using an escape character from getEscapeCharacter. FlagProcessor shares the
 * open ResultSet with the results stream and turns Y-valued flag columns into booleans while
 * handleResults walks the rows.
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

/**
 * Holds no instance state; the one query method is described to the framework by the annotations
 * placed on it.
 */
public class ReadCrossReferenceAndEmploymentApplicantPrimaryDetails extends AnnotatedQuery {

	/**
	 * MessageFormat pattern: {0} receives the optional outer filters and {1} the optional EXISTS
	 * sub-query, the ORDER BY and the isolation clause. Because the text passes through
	 * MessageFormat, ''AP'' reaches the database as 'AP'; any new quote or brace added to this
	 * text must be escaped the same way or formatting will change or fail.
	 */
	public static final String SQL_TEXT = "SELECT DISTINCT CXR.EMPLT_CAND_ID, "
			+ "\tEAP.EMPLT_APLCNT_ID, "
			+ "\tEAP.LAST_NM, "
			+ "\tEAP.FRST_NM, "
			+ "\tEAP.MI_NM, "
			+ "\tEAP.SFX_NM, "
			+ "\tEAP.ACTV_FLG, "
			+ "\tEAP.EMPLT_APPL_DT, "
			+ "\tEAP.AVAIL_DT, "
			+ "\tEAP.FTM_OK_FLG, "
			+ "   EAP.PTM_OK_FLG, "
			+ "   EPC.CAND_TYP_IND, "
			+ "   EPC.CAND_AVAIL_IND, "
			+ "   CXR.RHR_ELIG_IND "
			+ "FROM EMPLT_APLCNT_PRIM EAP, "
			+ "\tEAPLCNT_CAND_XREF CXR, "
			+ "\tEMPLT_POSN_CAND  EPC "
			+ "WHERE EAP.EMPLT_APLCNT_ID = CXR.EMPLT_APLCNT_ID "
			+ "\tAND EPC.EMPLT_POSN_CAND_ID = EAP.EMPLT_APLCNT_ID "
			+ "   AND EPC.CAND_TYP_IND = ''AP'' "
			//where clause
			+" {0} "
			//inner query, ordering and isolation level
			+" {1} ";
			


	@QuerySelector(name = "readCrossReferenceAndEmploymentApplicantPrimaryDetails", operation = QueryMethod.getResult)
	
	
	@InputQueryParams({ 
						// Every input is optional and an absent input adds no condition. The
						// requisition number, requisition flag and four date inputs are read only
						// inside the isInnerQueryRequiredFlag branch, so without that qualifier
						// they are ignored even when supplied.
						@QueryParam(name = "partialLastName", type = ParamType.STRING, allowsNull = false, optional = true),
						@QueryParam(name = "partialFirstName", type = ParamType.STRING, allowsNull = false, optional = true),
						@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
						@QueryParam(name = "requisitionActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
						@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
						@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
						@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
						@QueryParam(name = "storeEffectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
						@QueryParam(name = "storeEffectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
						@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = true) })
	
	@QualifierQueryParams({ 
		 		// Qualifiers act as switches. isInnerQueryRequiredFlag turns on the sub-query, the
		 		// date qualifiers are handed to WorkforceRecruitmentUtil.comparator along with the
		 		// date's name, and stringCompare checks only whether the Contains, BeginsWith and
		 		// EndsWith names are present.
		 		@QueryParam(name = "isInnerQueryRequiredFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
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
				@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "storeEffectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialLastNameContains", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialLastNameBeginsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialLastNameEndsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialFirstNameContains", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialFirstNameBeginsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
				@QueryParam(name = "partialFirstNameEndsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })

	@OutputQueryParams({ 
							// availableDate is the only output declared as allowing null.
							@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "lastName", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "firstName", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "middleInitialName", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "suffixName", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
							@QueryParam(name = "employmentApplicationDate", type = ParamType.DATE, allowsNull = false),
							@QueryParam(name = "availableDate", type = ParamType.DATE, allowsNull = true),
							@QueryParam(name = "fullTimeOkayFlag", type = ParamType.BOOLEAN, allowsNull = false),
							@QueryParam(name = "partTimeOkayFlag", type = ParamType.BOOLEAN, allowsNull = false),
							@QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "candidateAvailableIndicator", type = ParamType.STRING, allowsNull = false),
							@QueryParam(name = "rehireEligibilityIndicator", type = ParamType.STRING, allowsNull = false)})

	@ColMap({ @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
				@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
				@Mapping(name = "lastName", column = "LAST_NM"),
				@Mapping(name = "firstName", column = "FRST_NM"),
				@Mapping(name = "middleInitialName", column = "MI_NM"),
				@Mapping(name = "suffixName", column = "SFX_NM"),
				@Mapping(name = "activeFlag", column = "activeFlag"),
				@Mapping(name = "employmentApplicationDate", column = "EMPLT_APPL_DT"),
				@Mapping(name = "availableDate", column = "AVAIL_DT"),
				@Mapping(name = "fullTimeOkayFlag", column = "fullTimeOkayFlag"),
				@Mapping(name = "partTimeOkayFlag", column = "partTimeOkayFlag"),
				@Mapping(name = "candidateTypeIndicator", column = "CAND_TYP_IND"),
				@Mapping(name = "candidateAvailableIndicator", column = "CAND_AVAIL_IND"),
				@Mapping(name = "rehireEligibilityIndicator", column = "RHR_ELIG_IND") })

	@QueryDescription("This selector will read Cross Reference And Employment Applicant Primary information for the given inputs ")
	@QuerySQL("SQL_TEXT")

	@SuppressWarnings("resource")
	public void readCrossReferenceAndEmploymentApplicantPrimaryDetails(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// Declared outside the try so finally can release whatever was opened before a failure;
		// each stays null if its step was never reached.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Starts empty, so a call with no outer filters runs only the fixed joins and the AP
		// condition.
		String whereClause = "";

		// WITH UR is DB2 syntax for uncommitted-read isolation on this one statement; other
		// drivers get an empty string. It is appended after ORDER BY because DB2 requires the
		// isolation clause at the end of the statement.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";

		// JDBC parameter indexes are 1-based; each bind below takes the current index and then
		// advances it.
		int count = 1;
		String partialLastName = null;
		String partialFirstName = null;
		// Fills {1}: the optional sub-query text, then ORDER BY, then the isolation clause.
		String selectClause = "";
		Boolean activeFlag = null;
		Boolean requisitionActiveFlag = null;
		String employmentCandidateId = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		Date storeEffectiveBeginDate = null;
		Date storeEffectiveEndDate = null;
		Integer employmentRequisitionNumber = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			
			// The order in which conditions are appended here fixes the placeholder order; the
			// binding block after prepareStatement must follow exactly the same sequence.
			if (properties.containsName("activeFlag")) {
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND EAP.ACTV_FLG = ? ";
			}

			if (properties.containsName("employmentCandidateId")) {
				employmentCandidateId = properties.getString("employmentCandidateId");
				checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
				// Checked against a limit of 12 before its condition is added.
				WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);
				whereClause += " AND CXR.EMPLT_CAND_ID = ? ";
			}
			
			if (properties.containsName("partialLastName")) {
				partialLastName = properties.getString("partialLastName");
				checkPropertyIsNull("partialLastName", partialLastName);
				// Index 0 is the SQL fragment and index 1 the value to bind, which may now carry
				// wildcards and escape characters, so the bound value replaces the raw input.
				String[] stringCompare = stringCompare(qualifiers,"partialLastName","LAST_NM",partialLastName,"EAP");
				whereClause += stringCompare[0];
				partialLastName = stringCompare[1];
			}
			
			if (properties.containsName("partialFirstName")) {
				partialFirstName = properties.getString("partialFirstName");
				checkPropertyIsNull("partialFirstName", partialFirstName);
				String[] stringCompare = stringCompare(qualifiers,"partialFirstName","FRST_NM",partialFirstName,"EAP");
				whereClause += stringCompare[0];
				partialFirstName = stringCompare[1];
			}
				
			// Needs the qualifier both present and true. Otherwise none of the sub-query inputs
			// are read, their variables stay null, and nothing is bound for them.
			if (qualifiers.containsName("isInnerQueryRequiredFlag") && qualifiers.getBoolean("isInnerQueryRequiredFlag")) {
				// The sub-query correlates with the outer row through the applicant id on both CXR
				// and EAP and through EAP's application date; the conditions appended below narrow
				// the joined T1 to T5 rows, and AND ( is closed at the end of this branch.
				selectClause += "AND ( EXISTS (SELECT 1 FROM HR_STR_EMPLT_REQN  T1 " + "    ,HR_STR_GRP_JOB_TTL T2 "
						+ "     ,APLCNT_RQST_POSN   T3 " + "     ,EMPLT_APLCNT_STR   T4 "
						+ "     ,HR_STR_GRP_STR     T5 " + " WHERE T5.HR_SYS_STR_NBR  = T1.HR_SYS_STR_NBR "
						+ " AND T2.HR_STR_GRP_CD   = T5.HR_STR_GRP_CD " + "AND T2.HR_SYS_DEPT_NBR = T1.HR_SYS_DEPT_NBR "
						+ " AND T2.JOB_TTL_CD      = T1.JOB_TTL_CD " + " AND T3.POSN_CTGRY_CD   = T2.POSN_CTGRY_CD "
						+ " AND T3.POSN_CD         = T2.POSN_CD " + " AND T4.EMPLT_APLCNT_ID = T3.EMPLT_APLCNT_ID "
						+ " AND T4.EMPLT_APLCNT_ID = CXR.EMPLT_APLCNT_ID " + " AND T4.EMPLT_APPL_DT   = T3.EMPLT_APPL_DT "
						+ " AND T4.HR_SYS_STR_NBR  = T5.HR_SYS_STR_NBR " + " AND T3.EMPLT_APLCNT_ID = EAP.EMPLT_APLCNT_ID "
						+ " AND T3.EMPLT_APPL_DT = EAP.EMPLT_APPL_DT ";

				if (properties.containsName("employmentRequisitionNumber")) {
					employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
					checkPropertyIsNull("employmentRequisitionNumber", employmentRequisitionNumber);
					selectClause += " AND T1.EMPLT_REQN_NBR = ? ";
				}

				if (properties.containsName("requisitionActiveFlag")) {
					requisitionActiveFlag = properties.getBoolean("requisitionActiveFlag");
					checkPropertyIsNull("requisitionActiveFlag", requisitionActiveFlag);
					selectClause += " AND T1.ACTV_FLG = ? ";
				}

				if (properties.containsName("effectiveBeginDate")) {
					effectiveBeginDate = properties.getDate("effectiveBeginDate");
					checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
					// comparator picks the operator text from the qualifiers for this date. The
					// two effective dates test T5 columns, while the two store dates test T2
					// columns.
					selectClause += " AND T5.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") + " ? ";
				}

				if (properties.containsName("effectiveEndDate")) {
					effectiveEndDate = properties.getDate("effectiveEndDate");
					checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
					selectClause += " AND T5.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";
				}

				if (properties.containsName("storeEffectiveBeginDate")) {
					storeEffectiveBeginDate = properties.getDate("storeEffectiveBeginDate");
					checkPropertyIsNull("storeEffectiveBeginDate", storeEffectiveBeginDate);
					selectClause += " AND T2.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "storeEffectiveBeginDate") + " ? ";
				}

				if (properties.containsName("storeEffectiveEndDate")) {
					storeEffectiveEndDate = properties.getDate("storeEffectiveEndDate");
					checkPropertyIsNull("storeEffectiveEndDate", storeEffectiveEndDate);
					selectClause += " AND T2.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "storeEffectiveEndDate") + " ? ";
				}				
				// Closes the EXISTS call and the AND ( group opened at the start of the sub-query.
				selectClause += ")) ";
			}
			// Applied whether or not the sub-query is present, so rows always come back sorted by
			// last name, then first name.
			selectClause += " ORDER BY EAP.LAST_NM, EAP.FRST_NM ";
			selectClause += isolationLevel;
			
			// Example: activeFlag true and partialLastName Sm with the BeginsWith qualifier, no
			// sub-query, gives {0} = AND EAP.ACTV_FLG = ? AND EAP.LAST_NM LIKE ? ESCAPE '~' and
			// {1} = ORDER BY EAP.LAST_NM, EAP.FRST_NM, plus WITH UR on DB2. Index 1 then gets
			// toFlag(true) and index 2 gets Sm%.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, selectClause));

			// The four outer filters are bound first, then the six sub-query values, matching the
			// append order. Each variable is assigned only on the path that appends its
			// placeholder, which keeps the indexes aligned.
			if(activeFlag != null){
				// ACTV_FLG is compared as text, so the Boolean is converted by toFlag before
				// binding.
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			
			if(employmentCandidateId != null){
				ps.setString(count++, employmentCandidateId);
			}			
			// Binds the value returned by stringCompare, for example Sm% for BeginsWith, not the
			// raw input.
			if(partialLastName != null){
				ps.setString(count++, partialLastName);
			}
			if(partialFirstName != null){
				ps.setString(count++, partialFirstName);
			}


			// Non-null only when the sub-query branch ran, because that is the only place it is
			// assigned.
			if (employmentRequisitionNumber != null) {
				ps.setInt(count++, employmentRequisitionNumber);
			}
			if (requisitionActiveFlag != null) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(requisitionActiveFlag));
			}
			// The four dates are bound in the same order their comparisons were appended: T5
			// begin, T5 end, T2 begin, T2 end.
			if (effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}
			if (effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			if (storeEffectiveBeginDate != null) {
				ps.setDate(count++, storeEffectiveBeginDate);
			}
			if (storeEffectiveEndDate != null) {
				ps.setDate(count++, storeEffectiveEndDate);
			}

			rs = ps.executeQuery();

			// rs stays open through handleResults and is passed to closeAll only in finally, so
			// the stream and FlagProcessor can read it only while handleResults runs.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The ColMap entries for activeFlag, fullTimeOkayFlag and partTimeOkayFlag name no
			// selected column. FlagProcessor provides getters with matching names that read
			// ACTV_FLG, FTM_OK_FLG and PTM_OK_FLG from the current row.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch (SQLException sqle) {
			// Keeps the driver's message and cause, so callers see only QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure; any of the three may still be null here.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Reads whatever row the shared ResultSet cursor is on when a getter is called and never moves
	 * the cursor itself.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		
		private ResultSet rs = null;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// Reports true once at least one row has been processed and false at zero rows; how
			// the framework reacts to this is decided by ResultsProcessor.
			if(rowsProcessed > 0){
				return true;
			}
			return false;
		}

		
		public boolean getActiveFlag() throws QueryException {
			try {
				// Only an exact Y yields true. N, any other text, a value with trailing spaces, or
				// SQL NULL (getString returns null) all yield false.
				return "Y".equals(rs.getString("ACTV_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}		
		
		public boolean getFullTimeOkayFlag() throws QueryException {
			try {
				// Same rule as the active flag: only an exact Y is true.
				return "Y".equals(rs.getString("FTM_OK_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}		
		
		public boolean getPartTimeOkayFlag() throws QueryException {
			try {
				// Same rule as the active flag: only an exact Y is true.
				return "Y".equals(rs.getString("PTM_OK_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}	
			
	}
	
	/**
	 * Returns {fragment, bind value} for a name filter on referenceModifier.columnName. Modes are
	 * tried in the order Contains, BeginsWith, EndsWith, then equality, so if several qualifier
	 * names are present the first one wins. Only the presence of a name is tested, not its Boolean
	 * value.
	 */
	public static String[] stringCompare(NVStream qualifiers,String columnBusinessName,String columnName,String columnVariable,String referenceModifier) throws QueryException {
		String[] returnSQLClause = new String[2];
		// The escape character is chosen before the empty check, so an empty input first gets the
		// first candidate and is then rejected below.
		String escapeCharacter = getEscapeCharacter(columnVariable);
		
		// Empty input is rejected in every mode, including plain equality.
		if(columnVariable.length() == 0){
			throw new QueryException("The input "+columnBusinessName+" cannot be an empty String.");
		}
		else if (qualifiers.containsName(columnBusinessName+"Contains")){
			// A literal % or _ in the input is escaped so it matches itself rather than acting as a
			// wildcard. The escape character never needs escaping, because it is chosen to be
			// absent from the input.
			columnVariable = columnVariable.replaceAll("%",escapeCharacter + "%").replaceAll("_",escapeCharacter + "_");
	    	// Example: 50%_off with escape ~ becomes 50~%~_off and then %50~%~_off%.
	    	columnVariable = "%"+ columnVariable +"%";
	    	// With alias EAP and column LAST_NM this yields AND EAP.LAST_NM LIKE ? ESCAPE '~'; the
	    	// same escape character is used for the bound value and for the ESCAPE clause.
	    	returnSQLClause[0] = " AND "+referenceModifier+"."+columnName+" LIKE ? ESCAPE '"+escapeCharacter+"' ";
	    	returnSQLClause[1] = columnVariable;
	    }
	    else if (qualifiers.containsName(columnBusinessName+"BeginsWith")){
	    	columnVariable = columnVariable.replaceAll("%",escapeCharacter + "%").replaceAll("_",escapeCharacter + "_");		    	
	    	// Only a trailing wildcard is added, so Sm becomes Sm% and matches names starting with
	    	// Sm.
	    	columnVariable = columnVariable + "%";
	    	returnSQLClause[0] = " AND "+referenceModifier+"."+columnName+" LIKE ? ESCAPE '"+escapeCharacter+"' ";
	    	returnSQLClause[1] = columnVariable;
	    }
	    else if (qualifiers.containsName(columnBusinessName+"EndsWith")){
	    	columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");			    
	    	columnVariable = "%" + columnVariable;
	    	// RTRIM strips trailing spaces from the stored value, so a pattern such as %th still
	    	// matches when the column holds trailing blanks.
	    	returnSQLClause[0] = " AND RTRIM("+referenceModifier+"."+columnName+") LIKE ? ESCAPE '"+escapeCharacter+"' ";
	    	returnSQLClause[1] = columnVariable;
	    }
	    else{
	    	// With no mode qualifier the raw value is compared with =, so % and _ are left
	    	// unescaped and simply match themselves.
	    	returnSQLClause[0] = " AND "+referenceModifier+"."+columnName+" = ? ";
	    	returnSQLClause[1] = columnVariable;				    
	    }
		return returnSQLClause;
		
	}
	
	/**
	 * Returns the first of the 14 candidates that does not occur in searchString, so a~b yields !.
	 * None of the candidates is $ or a backslash, so one can be used in a replaceAll replacement
	 * without quoting.
	 */
	public static String getEscapeCharacter(String searchString) throws QueryException{
		String[] escapeCharacters = {"~","!","@","{","}","|","#","?","+","=","<",">","&",":"};
		for(String character : escapeCharacters){
			if(!searchString.contains(character))
				return character;
		}
		// Reached only when all 14 candidates appear in the input.
		throw new QueryException("Invalid escape character");
	}
	
}
