/*
 * Reads drug test records for applicants and hands the rows to the caller's query handler. Each
 * test is joined to its reason and result descriptions in one requested language, and to the
 * applicant's cross-reference and primary rows. The selector method builds a filter clause from
 * whichever optional inputs are present, formats it into the SQL template with a DB2-only
 * isolation suffix, and binds the placeholders in the same order the clauses were appended.
 * Results are wrapped in a ResultsStream with a FlagProcessor that shares the open ResultSet and
 * turns the stored flag columns into booleans.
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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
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

public class ReadNlsEmploymentAndDrugTestDetails extends AnnotatedQuery {
	


	/**
	 * The template goes through MessageFormat, so the doubled quotes around AP become single
	 * quotes in the final SQL. {0} receives the optional AND clauses and {1} the isolation suffix.
	 * The only fixed placeholder is the language code, which both description tables must share.
	 * Rows come sorted by candidate name, newest test first within a name.
	 */
	public static final String SQL_TEXT="SELECT CX.EMPLT_CAND_ID, \t"
			+ "A.CAND_NM, \t"
			+ "A.DTEST_TS, \t"
			+ "B.S_DTEST_RSN_DESC,  \t"
			+ "C.S_DRUG_RSLT_DESC, \t"
			+ "A.DRUG_TEST_ID,  \t"
			+ "A.DTEST_DOT_FLG, \t"
			+ "A.HR_SYS_STR_NBR,    " + "CX.EMPLT_APLCNT_ID,  "
			+ "  EAP.ACTV_FLG "
			+ "FROM EMPLT_DTEST A,"
			+ "    N_DTEST_RSN B,    N_DTEST_RSLT C,    "
			+"EMPLT_APLCNT_PRIM EAP,  "
			+ "  EAPLCNT_CAND_XREF CX,    EMPLT_POSN_CAND EPC "
			+ "WHERE B.LANG_CD = C.LANG_CD    "
			+ "AND   B.LANG_CD = ?    "
			+ "AND   A.DRUG_TEST_RSLT_CD = C.DRUG_TEST_RSLT_CD    "
			+ "AND   A.DTEST_RSN_CD = B.DTEST_RSN_CD    "
			+ "AND   A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID    "
			+ "AND   CX.EMPLT_APLCNT_ID  = EAP.EMPLT_APLCNT_ID  "
			+ "  AND CX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID "
			+ "   AND EPC.CAND_TYP_IND = ''AP''  " + 
			"{0} " + "ORDER BY CAND_NM, \t" + 
			"DTEST_TS DESC  " + 
			"{1} ";

	@QuerySelector(name = "readNlsEmploymentAndDrugTestDetails", operation = QueryMethod.getResult)

	@InputQueryParams({
			// languageCode is the only required input; each of the other four adds exactly one AND
			// clause and one bound value when its key is present.
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = false),
			@QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true) } )

	@OutputQueryParams({
			@QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "drugTestTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "drugTestDepartmentOfTransportationFlag", type = ParamType.BOOLEAN, allowsNull = false),
			@QueryParam(name = "shortDrugTestReasonDescription", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "shortDrugResultDescription", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
		 @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false)})
			@ColMap({
				@Mapping(name = "drugTestId", column = "DRUG_TEST_ID"),
				@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
				@Mapping(name = "candidateName", column = "CAND_NM"),
				@Mapping(name = "drugTestTimestamp", column = "DTEST_TS"),
				@Mapping(name = "drugTestDepartmentOfTransportationFlag", column = "drugTestDepartmentOfTransportationFlag"),
				@Mapping(name = "shortDrugTestReasonDescription", column = "S_DTEST_RSN_DESC"),
				@Mapping(name = "shortDrugResultDescription", column = "S_DRUG_RSLT_DESC"),
				@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
				@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
				
				@Mapping(name= "activeFlag", column = "activeFlag")
				
			} )

	@QueryDescription("This selector will read Nls Employment And Drug Test information for the given inputs ")
	@QuerySQL( "SQL_TEXT")
	public void readNlsEmploymentAndDrugTestDetails(final DAOConnection daoConn, final QueryHandler queryHandler,final Connection conn, 
			final Inputs inputs,final ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs =null;
		PreparedStatement ps = null;
		
		// Next JDBC placeholder index; position 1 always goes to the language code.
		int count = 1;
		// These stay null when their input key is absent, and null later tells the binding step to
		// skip that placeholder.
		String drugTestId = null;
		String employmentCandidateId =null;
		String humanResourcesSystemStoreNumber = null;
		Boolean activeFlag =null;
		String whereClause = "";
		// On a DB2 driver " WITH UR " is appended after the ORDER BY; other drivers get an empty
		// suffix.
		final String isolationLevel =  (WorkforceRecruitmentUtil.isDB2Driver(conn))?" WITH UR ":"";
		
		try{
			outputDebugDetails(daoConn, inputs);
			final NVStream nvstream = inputs.getNVStream();
		
			
			// Each present filter is read, rejected if null, checked by stringValidate and
			// appended as one clause. The order of these blocks must match the binding order
			// below.
			if ( nvstream.containsName("drugTestId")) {
						drugTestId= nvstream.getString("drugTestId");
						checkPropertyIsNull("drugTestId", drugTestId);
						WorkforceRecruitmentUtil.stringValidate("drugTestId", 15, drugTestId);
						whereClause += " AND A.DRUG_TEST_ID = ? ";
						
					} 
				
		

			if ( nvstream.containsName("employmentCandidateId")) {
				employmentCandidateId=nvstream.getString("employmentCandidateId");
				checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
				WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);	
				whereClause += " AND CX.EMPLT_CAND_ID = ? ";

			} 	
			
		
			if ( nvstream.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = nvstream.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				whereClause += " AND A.HR_SYS_STR_NBR = ? ";
				
			} 
			
			// The Boolean filter gets the null check but no string validation.
			if ( nvstream.containsName("activeFlag")) {

				activeFlag= nvstream.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND EAP.ACTV_FLG = ? ";
			}
		
			// Read unconditionally because the selector declares it required.
			final String languageCode =nvstream.getString("languageCode");
			//Validating the language code
			WorkforceRecruitmentUtil.stringValidate("languageCode", 5, languageCode);
			checkPropertyIsNull("languageCode", languageCode);
			
			// Example: with drugTestId and activeFlag given, {0} becomes " AND A.DRUG_TEST_ID = ?
			// AND EAP.ACTV_FLG = ? ". The placeholders are then language code at 1, drug test id
			// at 2 and the flag at 3.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause,isolationLevel));
			ps.setString(count++, languageCode);
		
			// Binding mirrors the append order above; reordering either side alone would bind
			// values against the wrong columns.
			if (drugTestId != null) ps.setString(count++, drugTestId);
			if (employmentCandidateId != null) ps.setString(count++, employmentCandidateId);
			if (humanResourcesSystemStoreNumber != null) ps.setString(count++, humanResourcesSystemStoreNumber);
			// The Boolean is converted by WorkforceRecruitmentUtil.toFlag and bound as a string.
			if (activeFlag != null) ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs,outputColumnMap);
			// The processor reads from the same ResultSet the stream iterates, so its getters see
			// whichever row the stream is on.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
				
		} catch (final SQLException sqle) {
			// Failures from prepare, bind or execute are rethrown with the SQLException kept as
			// the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally{			
			// Runs on success and on failure; any of the three references is still null if the
			// failure came before it was assigned.
			closeAll(rs,ps, resultsStream);
		}
		
	}
	/**
	 * Holds the query's ResultSet and derives boolean outputs from its Y/N text columns, plus a
	 * completion rule based on the processed row count.
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		private ResultSet rs;

		public FlagProcessor(final ResultSet rs) {
			this.rs = rs;
		}

		public boolean isProcessingComplete(final Inputs inputs, final long rowsProcessed) throws QueryException {

			// Completion is reported once at least one row has been processed; with zero rows it
			// stays false.
			if (rowsProcessed > 0) {
				return true;
			} else {
				return false;
			}

		}
		public boolean getDrugTestDepartmentOfTransportationFlag() throws QueryException {
			try {
			// True only when the column text is exactly "Y"; "N", any other text or SQL NULL give
			// false.
			return "Y".equals(rs.getString("DTEST_DOT_FLG"));
			}
			catch(SQLException  se) {
			throw new QueryException(se.getMessage(), se);	
			}
		}
		public boolean getActiveFlag() throws QueryException {
			try {
				
				// Same rule as the transportation flag: only the exact text "Y" counts as active.
				return "Y".equals(rs.getString("ACTV_FLG"));
				}
				catch(SQLException  se) {
				throw new QueryException(se.getMessage(), se);	
				}
			}
	}}
