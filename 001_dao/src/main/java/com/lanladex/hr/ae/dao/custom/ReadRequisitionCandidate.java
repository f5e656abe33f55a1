/*
 * Reads the candidates attached to one store requisition and hands the rows to a QueryHandler.
 * readRequisitionCandidate builds optional filter text from the named inputs and the comparison
 * qualifiers. It splices that text and a driver-dependent isolation clause into the SQL template
 * with MessageFormat, then binds values in the exact order their placeholders appear in the final
 * text. The template unions an 'EXT' branch for applicants in EMPLT_APLCNT_PRIM with an 'INT'
 * branch reached through the SSN and employee cross-reference tables. Rows flow out through a
 * ResultsStream carrying a FlagProcessor, which reads ACTV_FLG as a boolean from the same
 * ResultSet, and closeAll runs once handleResults returns.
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
 * The template passes through MessageFormat, so each doubled quote becomes one quote: '''' yields
 * the empty SQL literal '' and ''EXT'' yields 'EXT'. {0} sits in both union branches, {3} lies in
 * the ON clause of the first branch's TRC join, and {1} appears only in the second branch, whose
 * SX and X1 aliases it filters. The second branch keeps the PERSONAL_DEMOS_T row with the highest
 * SEQUENCE_NO among active rows effective by today, and fixes both dates to 0001-01-01. ORDER BY
 * 3, 4, 5, 6, 1 sorts by last, first, middle and suffix name, then candidate id.
 */
public class ReadRequisitionCandidate extends AnnotatedQuery
{
	// {0} candidate active flag filter, {1} applicant filters, {2} isolation level, {3} rejection join conditions
	public static final String SELECT_HR_STR_REQN_CAND_AND_EMPLT_APLCNT_PRIM_SQL =
	"SELECT C1.EMPLT_POSN_CAND_ID, " +
			"\t\t'''' AS Z_EMPLID,  " +
			"\t\tE1.LAST_NM,  " +
			"\t\tE1.FRST_NM,  " +
			"\t\tE1.MI_NM,  " +
			"\t\tE1.SFX_NM,  " +
			"\t\tC1.CRT_TS,  " +
			"\t\tC1.INTVW_STAT_IND,  " +
			"\t\tC1.DRUG_TEST_RSLT_CD,  " +
			"\t\tC1.CAND_OFFR_MADE_DT, " +
			"\t\tC1.CAND_OFFR_MADE_FLG,  " +
			"\t\tC1.CAND_OFFR_STAT_IND,   " +
			"\t\tC1.ACTV_FLG, " +
			"\t\t'''' AS ORGANIZATION_1,  " +
			"\t\tC1.OFFR_DCLN_RSN_CD, " +
			"\t\tP.HR_PHN_SCRN_ID,        " +
			"P.INTVW_STAT_CD,  " +
			"\t\t''EXT'' AS APPL_TYP," +
		 	" \t\t CX.EMPLT_CAND_ID, \t\tTRC.EFF_BGN_DT, "+
			"      TRC.EFF_END_DT " +
			"FROM EMPLT_APLCNT_PRIM E1, " +
			"\t\tHR_STR_REQN_CAND  C1 " +
			"\t\tLEFT OUTER JOIN HR_PHN_SCRN P " +
			"\t\t\tON C1.EMPLT_REQN_NBR = P.EMPLT_REQN_NBR " +
			"\t\t\tAND C1.EMPLT_POSN_CAND_ID = P.EMPLT_POSN_CAND_ID " +
			"\t\t\tAND C1.EMPLT_REQN_NBR = P.EMPLT_REQN_NBR " +
			"\t\t\tLEFT OUTER JOIN EPCAND_TEMP_RJTD TRC ON "+
			"TRC.EMPLT_POSN_CAND_ID = C1.EMPLT_POSN_CAND_ID AND "+
			"TRC.EMPLT_REQN_NBR = C1.EMPLT_REQN_NBR \t\t\t\t{3}" +
			"        ," +
			"EAPLCNT_CAND_XREF CX WHERE C1.HR_SYS_STR_NBR = ?  " +
			"\t\tAND C1.EMPLT_REQN_NBR = ?  " +
			"{0}        " +
			"AND E1.ACTV_FLG = ''Y''  " +
			"\t\tAND C1.EMPLT_POSN_CAND_ID = E1.EMPLT_APLCNT_ID        " +
			"AND E1.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID  " +
			"UNION ALL " +
			"SELECT C1.EMPLT_POSN_CAND_ID,  " +
			"\t\tX1.Z_EMPLID,  " +
			"\t\tB4.NAME_LAST,  " +
			"\t\tB4.NAME_FIRST,  " +
			"\t\tB4.NAME_MIDDLE,  " +
			"\t\tB4.NAME_SUFFIX,  " +
			"\t\tC1.CRT_TS,  " +
			"\t\tC1.INTVW_STAT_IND,  " +
			"\t\tC1.DRUG_TEST_RSLT_CD,  " +
			"\t\tC1.CAND_OFFR_MADE_DT, " +
			"\t\tC1.CAND_OFFR_MADE_FLG,  " +
			"\t\tC1.CAND_OFFR_STAT_IND,  " +
			"\t\tC1.ACTV_FLG,  " +
			"\t\tA1.ORGANIZATION_1,  " +
			"\t\tC1.OFFR_DCLN_RSN_CD, " +
			"\t\tP.HR_PHN_SCRN_ID,        " +
			"P.INTVW_STAT_CD,  " +
			"\t\t''INT'' AS APPL_TYP,  " +
			"\t\tCX.EMPLT_CAND_ID,  " +
			"\t\tDATE(''0001-01-01'') AS EFF_BGN_DT,        " +
			"DATE(''0001-01-01'') AS EFF_END_DT " +
			"FROM HR_EMPL_TSRT_XREF X1,  " +
			"\t\tPERSONAL_DEMOS_T B4,  " +
			"\t\tPERSON_PROFILES_T A1,        " +
			"EAPLCNT_SSN_XREF SX,        " +
			"EAPLCNT_CAND_XREF CX,  " +
			"\t\tHR_STR_REQN_CAND C1 " +
			"\t\tLEFT OUTER JOIN HR_PHN_SCRN P " +
			"\t\t\tON C1.EMPLT_REQN_NBR = P.EMPLT_REQN_NBR " +
			"\t\t\tAND C1.EMPLT_POSN_CAND_ID = P.EMPLT_POSN_CAND_ID " +
			"\t\t\tAND C1.EMPLT_REQN_NBR = P.EMPLT_REQN_NBR " +
			"WHERE C1.HR_SYS_STR_NBR     = ?  " +
			"\t\tAND C1.EMPLT_REQN_NBR     = ?   " +
			"{0}  " +
			"\t\tAND A1.RECORD_STATUS      = ''A''  " +
			"\t\tAND A1.STATUS_CD         <> ''T'' " +
			"\t\tAND C1.EMPLT_POSN_CAND_ID = SX.EMPLT_APLCNT_ID  " +
			"\t\tAND A1.PERSON_ID          = X1.TSRT_EMPL_ID  " +
			"\t\tAND B4.PERSON_ID          = A1.PERSON_ID        " +
			"AND X1.EMPL_INTL_ID = SX.APLCNT_SSN_NBR        " +
			"AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID  " +
			"\t\tAND B4.RECORD_STATUS      = ''A''  " +
			"\t\tAND B4.SEQUENCE_NO =( " +
			"SELECT MAX(B4D.SEQUENCE_NO)  " +
			"\t\t\t\t\t\t\t\tFROM PERSONAL_DEMOS_T B4D  " +
			"\t\t\t\t\t\t\t\tWHERE B4.PERSON_ID = B4D.PERSON_ID  " +
			"\t\t\t\t\t\t\t\t\tAND B4D.RECORD_STATUS = ''A''  " +
			"\t\t\t\t\t\t\t\t\tAND B4D.EFF_DT <= CURRENT_DATE ) "+
			"       AND SX.ACTV_FLG = ?  " +
			"{1}" +
			" ORDER BY 3, 4, 5, 6, 1 " +
			"{2} ";



	/**
	 * <p>This selector read Requisition Candidate information for the given inputs</p>
	 *
	 * @param daoConn A DAOConnection object which is used to retrieve information about the database
	 * @param queryHandler QueryHandler used to call to get results
	 * @param conn The established connection in which the query executes
	 * @param inputs The input(s) to the query
	 * @param outputColumnMap The list of columns to be returned
	 * @throws QueryException An error occurred during query execution
	 */
	@QuerySelector(name = "readRequisitionCandidate", operation = QueryMethod.getResult)
	@InputQueryParams({
			// Store number, requisition number and suffixActiveFlag are bound on every call. Each
			// optional input adds one filter and one ? only when it is present, and the method
			// also passes it to checkPropertyIsNull.
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
			@QueryParam(name = "suffixActiveFlag", type = ParamType.BOOLEAN, allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional=true),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOne", type = ParamType.DATE, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOne", type = ParamType.DATE, allowsNull = false, optional=true)
	})
	@QualifierQueryParams({
			// Each flag pairs a date input with a comparison; the operator written into the SQL
			// for that input comes from WorkforceRecruitmentUtil.comparator, given these
			// qualifiers and the input's base name.
			@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveBeginDateOneNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true),
			@QueryParam(name = "effectiveEndDateOneNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional=true)
	})
	@OutputQueryParams({
			// effectiveBeginDate and effectiveEndDate here are the TRC dates from the first branch
			// or the 0001-01-01 constants from the second, not the SX dates filtered by the
			// same-named inputs.
			@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
			@QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull= true),
			@QueryParam(name = "lastName", type = ParamType.STRING),
			@QueryParam(name = "firstName", type = ParamType.STRING),
			@QueryParam(name = "middleInitialName", type = ParamType.STRING),
			@QueryParam(name = "suffixName", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "interviewStatusIndicator", type = ParamType.STRING),
			@QueryParam(name = "drugTestResultCode", type = ParamType.STRING),
			@QueryParam(name = "candidateOfferMadeDate", type = ParamType.DATE, allowsNull= true),
			@QueryParam(name = "candidateOfferMadeFlag", type = ParamType.STRING),
			@QueryParam(name = "candidateOfferStatusIndicator", type = ParamType.STRING),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "organization1", type = ParamType.STRING),
			@QueryParam(name = "offerDeclineReasonCode", type = ParamType.INT),
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull= true),
			@QueryParam(name = "applicantType", type = ParamType.STRING),
			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull= false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull= false),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull= false)
	})
	@ColMap({
			// activeFlag maps to the name activeFlag, which is not in the select list; ACTV_FLG is
			// turned into a boolean by FlagProcessor.getActiveFlag, which is added to the stream
			// as dynamic processing.
			@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
			@Mapping(name = "zEmplid", column = "Z_EMPLID"),
			@Mapping(name = "lastName" , column="LAST_NM"),
			@Mapping(name = "firstName" , column="FRST_NM"),
			@Mapping(name = "middleInitialName" , column="MI_NM"),
			@Mapping(name = "suffixName" , column="SFX_NM"),
			@Mapping(name = "createTimestamp" , column="CRT_TS"),
			@Mapping(name = "interviewStatusIndicator" , column="INTVW_STAT_IND"),
			@Mapping(name = "drugTestResultCode" , column="DRUG_TEST_RSLT_CD"),
			@Mapping(name = "candidateOfferMadeDate" , column="CAND_OFFR_MADE_DT"),
			@Mapping(name = "candidateOfferMadeFlag" , column="CAND_OFFR_MADE_FLG"),
			@Mapping(name = "candidateOfferStatusIndicator" , column="CAND_OFFR_STAT_IND"),
			@Mapping(name = "activeFlag", column="activeFlag"),
			@Mapping(name = "organization1" , column="ORGANIZATION_1"),
			@Mapping(name = "offerDeclineReasonCode" , column="OFFR_DCLN_RSN_CD"),
			@Mapping(name = "humanResourcesPhoneScreenId" , column="HR_PHN_SCRN_ID"),
			@Mapping(name = "interviewStatusCode" , column="INTVW_STAT_CD"),
			@Mapping(name = "applicantType" , column="APPL_TYP"),
			@Mapping(name = "employmentCandidateId" , column="EMPLT_CAND_ID"),
			@Mapping(name = "effectiveBeginDate" , column="EFF_BGN_DT"),
			@Mapping(name = "effectiveEndDate" , column="EFF_END_DT")
	})

	@QuerySQL("SELECT_HR_STR_REQN_CAND_AND_EMPLT_APLCNT_PRIM_SQL")
	@QueryDescription("This selector read Requisition Candidate information for the given inputs")
	public void readRequisitionCandidate(DAOConnection daoConn,
			QueryHandler queryHandler,
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap)
					throws QueryException
					{
		// Left null until it is created, so the finally block can hand rs, ps and the stream to
		// closeAll whichever step fails.
		ResultsStream resultsStream = null;

		ResultSet rs = null;
		PreparedStatement ps = null;
		// On a DB2 driver ' WITH UR ' fills {2} after the ORDER BY, so the read runs at
		// uncommitted-read isolation; other drivers get an empty string and their default
		// isolation.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		// Text for {1}: SX effective-date and X1 country filters, appended in begin, end, country
		// order, which is the order their values are bound later.
		String whereClause = "";
		// Text for {0}; it is repeated in both union branches, so its single ? is bound twice.
		String whereClauseOne = "";
		// Get the parameters from the inputs
		int count = 1;
		NVStream properties;
		NVStream qualifiers;
		Boolean activeFlag = null;
		String humanResourcesSystemCountryCode = null;
		Date currentDate = null;

		// Conditions on the temporarily rejected candidates join
		String joinCondition = "";
		// These dates filter TRC inside the first branch's LEFT OUTER JOIN, so they narrow which
		// temporary-rejection row supplies the dates without dropping candidates that have no
		// matching row.
		Date effectiveBeginDateOne = null;
		Date effectiveEndDateOne = null;

		try {
			outputDebugDetails(daoConn, inputs);
			properties = inputs.getNVStream();
			// Qualifiers come from the selector, separate from the value stream, and are consulted
			// only when a date filter is built.
			qualifiers = inputs.getSelector().getQualifiers();

			/* Get parameters from the incoming message */
			Boolean suffixActiveFlag = properties.getBoolean("suffixActiveFlag");
			// Required; its value is bound to SX.ACTV_FLG in the second branch.
			checkPropertyIsNull("suffixActiveFlag",suffixActiveFlag);

			// When activeFlag is absent, {0} stays empty in both branches and no flag is bound, so
			// candidates with either C1.ACTV_FLG value are returned.
			if(properties.containsName("activeFlag")) {
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag",activeFlag);
				whereClauseOne +="AND C1.ACTV_FLG = ? ";
			}

			if(properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate",effectiveBeginDate);
				// Appending these blocks in a different order without also reordering the setDate
				// calls below would shift values onto the wrong placeholders.
				whereClause +=" AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveBeginDate") + " ? ";
			}
			if(properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate",effectiveEndDate);
				whereClause +=" AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveEndDate") + " ? ";
			}
			// The country code filters X1, which exists only in the second branch, so it narrows
			// internal applicants and leaves external rows unaffected.
			if(properties.containsName("humanResourcesSystemCountryCode")) {
				humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode",humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode",
						3, humanResourcesSystemCountryCode);
				whereClause +="  AND X1.HR_SYS_CNTRY_CD = ? ";
			}

			if(properties.containsName("effectiveBeginDateOne")) {
				effectiveBeginDateOne = properties.getDate("effectiveBeginDateOne");
				checkPropertyIsNull("effectiveBeginDateOne",effectiveBeginDateOne);
				// These conditions fill {3}, which precedes the WHERE clause in the text, so their
				// values take the first placeholder positions.
				joinCondition += " AND TRC.EFF_BGN_DT "+WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveBeginDateOne")+" ? ";
			}
			if(properties.containsName("effectiveEndDateOne")) {
				effectiveEndDateOne = properties.getDate("effectiveEndDateOne");
				checkPropertyIsNull("effectiveEndDateOne",effectiveEndDateOne);
				joinCondition += " AND TRC.EFF_END_DT "+WorkforceRecruitmentUtil.comparator(qualifiers,"effectiveEndDateOne")+" ? ";
			}

			// We create a String which represents the SQL statement containing '?'
			// characters as appropriate.
			ps = conn.prepareStatement(
					MessageFormat.format(SELECT_HR_STR_REQN_CAND_AND_EMPLT_APLCNT_PRIM_SQL,
							whereClauseOne,
							whereClause,
							isolationLevel,
							joinCondition));

			// Placeholders are numbered by position in the final SQL, and count walks them from
			// left to right. The order is: {3} dates, store, requisition and {0} flag for the
			// first branch, the same three for the second branch, the SX flag, then {1} values.
			// With every optional input present that gives 1-2 TRC dates, 3 store, 4 requisition,
			// 5 flag, 6 store, 7 requisition, 8 flag, 9 suffix flag, 10-11 SX dates and 12
			// country; with none, only positions 1-5 are used.
			if (effectiveBeginDateOne != null) {
				ps.setDate(count++, effectiveBeginDateOne);
			}

			if (effectiveEndDateOne != null) {
				ps.setDate(count++, effectiveEndDateOne);
			}

			// Store and requisition number are bound once per union branch; both reads of the
			// store number take the same named value.
			checkPropertyIsNull("humanResourcesSystemStoreNumber",properties.getString("humanResourcesSystemStoreNumber"));
			ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			ps.setInt(count++, properties.getInt("employmentRequisitionNumber"));
			// Uses the same test that decided whether {0} got text, so a ? is bound only when the
			// clause exists.
			if(activeFlag != null) {
				ps.setString(count++,WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));
			ps.setInt(count++, properties.getInt("employmentRequisitionNumber"));
			if(activeFlag != null) {
				ps.setString(count++,WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			// SX.ACTV_FLG follows the second {0} and precedes {1}, matching its place in the
			// second branch's WHERE clause.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(suffixActiveFlag));
			if(effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}
			if(effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			// Bound last because its clause was appended last to whereClause.
			if(humanResourcesSystemCountryCode != null) {
				ps.setString(count++,humanResourcesSystemCountryCode);
			}


			// Execute the SQL
			rs = ps.executeQuery();

			// Create the ResultsStream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			// Implement dynamic processing
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));

			// Process through the QueryHandler
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException, keeping the message and the original
			// cause; other exceptions pass through unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Reached only after handleResults has returned, on success and on failure alike, so
			// row processing has to finish inside handleResults.
			closeAll(rs, ps, resultsStream);
		}
					}


	// This class supplies the active flag of each fetched row within the resultsprocessor
	public class FlagProcessor implements ResultsProcessor{
		/**
		 * The same ResultSet given to the ResultsStream, so each read sees the row the cursor is
		 * on at the moment of the call.
		 */
		private ResultSet rs;

		/**
		 * A non-static inner class, so each instance belongs to the query object that made it; one
		 * is built per execution around that call's result set.
		 */
		public FlagProcessor(ResultSet rs){
			this.rs = rs;
		}
		// This method gets called after a record has been processed
		// A requisition has many candidates, so processing never stops early
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
				throws QueryException {
			// rowsProcessed is not consulted, so how many rows come back depends only on the query
			// and on how handleResults drives the stream.
			return false;
		}



		/**
		 * Reads ACTV_FLG from the current row. A trimmed value of 'Y', including a padded 'Y ',
		 * gives true, and any other value, such as 'y' or 'N', gives false. The column must be
		 * non-null because trim is called on it directly.
		 */
		public boolean getActiveFlag() throws QueryException{
			boolean flag ;
			try {
				flag = rs.getString("ACTV_FLG").trim().equals("Y") ? true : false;
			} catch (SQLException se) {
				// Wraps the SQL error the same way readRequisitionCandidate does, so callers see
				// only QueryException.
				throw new QueryException(se.getMessage(),se);
			}
			return flag;
		}
	}

}
