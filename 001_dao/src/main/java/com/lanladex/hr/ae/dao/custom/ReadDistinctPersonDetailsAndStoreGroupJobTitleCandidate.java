/*
 * Runs one read query that returns distinct candidate rows (candidate and applicant IDs, last and
 * first name, candidate type, organization, availability, employment category, rehire indicator
 * and Z_EMPLID). The query method reads inputs and qualifiers from the Inputs streams. It grows
 * three clause strings that MessageFormat drops into the {0}, {1} and {2} slots of SQL_TEXT. It
 * then binds values in the same order their placeholders end up in the text, and passes the rows
 * to the QueryHandler through a ResultsStream. Partial-name filters go through stringCompare,
 * which relies on getEscapeCharacter to pick a LIKE escape character that the search value does
 * not contain.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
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
import java.util.List;

/**
 * Its only instance field is the fixed list limit, so each call builds its SQL and bind values
 * entirely in local variables.
 */
public class ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidate extends AnnotatedQuery {

	/**
	 * Upper bound handed to inListBuilder for statusCodeList; nothing in this class changes it.
	 */
	private short maxStatusCodeListSize = 100;
	// {0}: outer where clause, {1}: inner sub-query clause, {2}: store group EXISTS clause, ordering and isolation level
	public static final String SQL_TEXT =
	    "SELECT DISTINCT  ECX.EMPLT_CAND_ID,    "
	    + "ECX.EMPLT_APLCNT_ID,    "
	    + "B4.NAME_LAST,    "
	    + "B4.NAME_FIRST,    "
	    + "EPC.CAND_TYP_IND,    "
	    + "A1.ORGANIZATION_1,    "
	    + "EPC.CAND_AVAIL_IND,    "
	    + "A1.EMPLOYMENT_CAT,    "
	    + "ECX.RHR_ELIG_IND,    "
	    + "ETX.Z_EMPLID  "
	    + "FROM PERSON_PROFILES_T  A1,    "
	    + "EMPLT_POSN_CAND    EPC,    "
	    + "PERSONAL_DEMOS_T   B4,    "
	    + "EAPLCNT_CAND_XREF ECX,    "
	    + "EAPLCNT_SSN_XREF ESX,    "
	    + "HR_EMPL_TSRT_XREF  ETX "
	    + "WHERE  ESX.APLCNT_SSN_NBR = ETX.EMPL_INTL_ID  "
	    + "AND ECX.EMPLT_APLCNT_ID = ESX.EMPLT_APLCNT_ID  "
	    + "AND ECX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID  "
	    + "AND B4.PERSON_ID        = A1.PERSON_ID  "
	    + "AND ETX.TSRT_EMPL_ID    = A1.PERSON_ID  "
	    + "AND ESX.ACTV_FLG = ?    "
	    + "AND A1.RECORD_STATUS = ?    "
	    + "AND B4.RECORD_STATUS = ?   "
	    + "AND EPC.CAND_TYP_IND = ''AS'' "
	    + " {0} "
	    + "   AND B4.SEQUENCE_NO = "
	    + "       (SELECT MAX(XXX.SEQUENCE_NO) "
	    + "        FROM PERSONAL_DEMOS_T XXX "
	    + "        WHERE XXX.PERSON_ID     = B4.PERSON_ID "
	    + "        AND XXX.RECORD_STATUS = ? "
	    + " {1} "
	    + ") "
	    + " {2} ";

	   /**
	    * Declares the query's contract: statusCodeList as a list of strings, the accepted inputs
	    * and qualifiers, the ten outputs and the columns they come from. The requisition number,
	    * requisitionActiveFlag, storeGrougActiveFlag and the store and store group dates reach the
	    * SQL only when the isInnerQueryRequiredFlag qualifier is present and true; otherwise they
	    * are never read.
	    */
	   @ListQueryParams( @ListDef(
			    name = "statusCodeList", type = ParamType.STRING, target = ParamTarget.INPUT
			   ))

  @InputQueryParams( {
    // The inputs marked optional=false here are exactly the ones the method reads without first
    // testing containsName.
    @QueryParam(name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
    @QueryParam(name="recordStatus", type=ParamType.STRING, allowsNull=false, optional=false),
    @QueryParam(name="demosRecordStatus", type=ParamType.STRING, allowsNull=false, optional=false),
	@QueryParam(name="statusCodeList", type=ParamType.LIST, allowsNull=false, optional=false),
    @QueryParam(name="effectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=false),
    @QueryParam(name="effectiveEndDate", type=ParamType.DATE, allowsNull=true, optional=true),
	@QueryParam(name="employmentCandidateId", type=ParamType.STRING, allowsNull=false, optional=true),
	@QueryParam(name="partialNameLast", type=ParamType.STRING, allowsNull=false, optional=true),
	@QueryParam(name="partialNameFirst", type=ParamType.STRING, allowsNull=false, optional=true),
	@QueryParam(name="innerRecordStatus", type=ParamType.STRING, allowsNull=false, optional=false),
	@QueryParam(name="effectiveDate", type=ParamType.DATE, allowsNull=true, optional=true),
    @QueryParam(name="storeEffectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=true),
    @QueryParam(name="storeEffectiveEndDate", type=ParamType.DATE, allowsNull=false, optional=true),
    @QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false, optional=true),
    @QueryParam(name="requisitionActiveFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
    @QueryParam(name="zeroEmployeeId", type=ParamType.STRING, allowsNull=true, optional=true),
    @QueryParam(name="storeGrougActiveFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
	@QueryParam(name="storeGroupEffectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=true),
	@QueryParam(name="storeGroupEffectiveEndDate", type=ParamType.DATE, allowsNull=false, optional=true),
	@QueryParam(name="humanResourcesSystemCountryCode", type=ParamType.STRING, allowsNull=false, optional=true)
		          })
  @QualifierQueryParams({
      // Qualifiers are boolean switches. The date families feed
      // WorkforceRecruitmentUtil.comparator, the partialName families pick the LIKE shape in
      // stringCompare, and isInnerQueryRequiredFlag adds the EXISTS sub-query.
      @QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

      @QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

      @QueryParam(name = "effectiveDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "effectiveDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),


	  @QueryParam(name = "partialNameLastContains", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
	  @QueryParam(name = "partialNameLastBeginsWith", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
	  @QueryParam(name = "partialNameLastEndsWith", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

	  @QueryParam(name = "partialNameFirstContains", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
	  @QueryParam(name = "partialNameFirstBeginsWith", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
	  @QueryParam(name = "partialNameFirstEndsWith", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

	  @QueryParam(name="isInnerQueryRequiredFlag", type=ParamType.BOOLEAN, optional=true, allowsNull=false),
      @QueryParam(name = "storeEffectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveBeginDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveBeginDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

      @QueryParam(name = "storeEffectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveEndDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveEndDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveEndDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeEffectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

      @QueryParam(name = "storeGroupEffectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveBeginDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveBeginDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),

      @QueryParam(name = "storeGroupEffectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveEndDateGreaterThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveEndDateLessThan", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveEndDateEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false),
      @QueryParam(name = "storeGroupEffectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, optional = true, allowsNull = false)
  })

  @OutputQueryParams( {
	// zeroEmployeeId is the only output allowed to be null; it comes from ETX.Z_EMPLID, which the
	// where clause can also test with IS NULL.
	@QueryParam(name="employmentCandidateId", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="employmentApplicantId", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="nameLast", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="nameFirst", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="candidateTypeIndicator", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="organizationOne", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="candidateAvailableIndicator", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="employmentCat", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="rehireEligibilityIndicator", type=ParamType.STRING, allowsNull=false),
	@QueryParam(name="zeroEmployeeId", type=ParamType.STRING, allowsNull=true)
		          })
  @ColMap( {
    // Each column named here must appear in the SELECT list of SQL_TEXT, because the ResultsStream
    // reads the result set through this column map.
    @Mapping(name="employmentCandidateId", column="EMPLT_CAND_ID"),
    @Mapping(name="employmentApplicantId", column="EMPLT_APLCNT_ID"),
    @Mapping(name="nameLast", column="NAME_LAST"),
    @Mapping(name="nameFirst", column="NAME_FIRST"),
    @Mapping(name="candidateTypeIndicator", column="CAND_TYP_IND"),
    @Mapping(name="organizationOne", column="ORGANIZATION_1"),
    @Mapping(name="candidateAvailableIndicator", column="CAND_AVAIL_IND"),
    @Mapping(name="employmentCat", column="EMPLOYMENT_CAT"),
    @Mapping(name="rehireEligibilityIndicator", column="RHR_ELIG_IND"),
    @Mapping(name="zeroEmployeeId", column="Z_EMPLID")
            })
	@QueryDescription("This selector will read Person Details And Store Group Job Title Candidate information for the given inputs ")
    @QuerySelector(name = "readDistinctPersonDetailsAndStoreGroupJobTitleCandidate", operation = QueryMethod.getResult)
    @QuerySQL("SQL_TEXT")
 	public void readDistinctPersonDetailsAndStoreGroupJobTitleCandidate(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// Declared before the try block so the finally block can pass whichever of these were
		// created to closeAll, even when a failure happens part way through.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Collects the outer filters that fill slot {0}, placed after the fixed EPC.CAND_TYP_IND
		// test and before the SEQUENCE_NO sub-query.
		String whereClause = "";

		//determine DBMS and add to SQL text
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";

		// JDBC parameter indexes start at 1; every bind below uses count++ so the next optional
		// value lands on the next placeholder.
		int count = 1;

        //******* SET THE DEFAULT VALUES  **************//

        String partialNameFirst = null;
		String partialNameLast = null;
        Date effectiveBeginDate = null;
        Date effectiveEndDate = null;
		String employmentCandidateId = null;
		List statusCodeList= null;
        Date effectiveDate = null;
        Date storeEffectiveBeginDate  = null;
        Date storeEffectiveEndDate = null;
        Integer employmentRequisitionNumber = null;
        Boolean requisitionActiveFlag = null;
        // selectClause fills slot {2}: the optional EXISTS test, then ORDER BY, then the isolation
        // suffix.
        String selectClause = "";
        // whereClauseOne fills slot {1}, inside the MAX(SEQUENCE_NO) sub-query.
        String whereClauseOne = "";
        String zeroEmployeeId = null;
        Boolean storeGrougActiveFlag = null;
    	Date storeGroupEffectiveBeginDate  = null;
        Date storeGroupEffectiveEndDate = null;
        String humanResourcesSystemCountryCode = null;
	try {

		outputDebugDetails(daoConn, inputs);
		NVStream properties = inputs.getNVStream();
		// Qualifiers come from the selector, not from the property stream, so a qualifier flag and
		// an input with the same name never collide.
		NVStream qualifiers = inputs.getSelector().getQualifiers();
		Boolean activeFlag = properties.getBoolean("activeFlag");
		checkPropertyIsNull("activeFlag", activeFlag);
        // recordStatus and demosRecordStatus, with activeFlag above, fill the first three fixed
        // placeholders of SQL_TEXT in this order: ESX.ACTV_FLG, A1.RECORD_STATUS,
        // B4.RECORD_STATUS.
        String recordStatus = properties.getString("recordStatus");
        WorkforceRecruitmentUtil.stringValidate("recordStatus", (short) 1, recordStatus);
        checkPropertyIsNull("recordStatus", recordStatus);

        String demosRecordStatus = properties.getString("demosRecordStatus");
        WorkforceRecruitmentUtil.stringValidate("demosRecordStatus", (short)1, demosRecordStatus);
        checkPropertyIsNull("demosRecordStatus", demosRecordStatus);

      	// optional inputs
        if (properties.containsName("humanResourcesSystemCountryCode") ) {
        	humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
        	checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
               	WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", (short) 3, humanResourcesSystemCountryCode);

           	// Appended before the status list, so the country code binds right after
           	// demosRecordStatus.
           	whereClause += "  AND ETX.HR_SYS_CNTRY_CD = ? ";
        }


        statusCodeList = properties.getList("statusCodeList");
        checkPropertyIsNull("statusCodeList", statusCodeList);

        // The binding loop further down sets one value per list item in list order, so the clause
        // built here has to carry one placeholder per item.
        whereClause += WorkforceRecruitmentUtil.inListBuilder(" A1.STATUS_CD ", statusCodeList, "statusCodeList", maxStatusCodeListSize);

        // The raw List is cast to List<String>, so an item that is not a String raises
        // ClassCastException while this loop runs.
        for (String listItem : (List<String>) statusCodeList) {
            checkPropertyIsNull("statusCodeList", listItem);
            WorkforceRecruitmentUtil.stringValidate("statusCode", (short)1, listItem);
        }

        effectiveBeginDate = properties.getDate("effectiveBeginDate");
        checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
        // The operator comes from WorkforceRecruitmentUtil.comparator, chosen through the
        // effectiveBeginDate qualifier family; the date itself is always bound.
        whereClause += " AND ESX.EFF_BGN_DT " +
                WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") + " ? ";

        // There are three cases. If the input is absent, no test is added. If it is present but
        // flagged by wasNull, IS NULL is added and nothing is bound, because effectiveEndDate
        // stays null. Otherwise a comparison is added and the date is bound.
        if (properties.containsName("effectiveEndDate")) {
            if (properties.wasNull("effectiveEndDate")) {
                whereClause += " AND ESX.EFF_END_DT IS NULL ";
            }  else {
                effectiveEndDate = properties.getDate("effectiveEndDate");
                whereClause += " AND ESX.EFF_END_DT " +
                        WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";
            }
        }


        if (properties.containsName("employmentCandidateId")) {
            employmentCandidateId = properties.getString("employmentCandidateId");
            checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
            WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", (short)12, employmentCandidateId);
            // Exact match on the candidate ID; the value binds after the end date and before the
            // name patterns.
            whereClause += " AND ECX.EMPLT_CAND_ID = ? ";
        }

        // stringCompare returns the clause and the rewritten value. Replacing partialNameLast with
        // that value means the LIKE pattern, not the raw input, is bound at the same point in the
        // bind order.
        if (properties.containsName("partialNameLast")) {
			partialNameLast = properties.getString("partialNameLast");
			checkPropertyIsNull("partialNameLast", partialNameLast);
			String[] stringCompare =
					stringCompare(qualifiers, "partialNameLast", "NAME_LAST", partialNameLast, "B4");
			whereClause += stringCompare[0];
			partialNameLast = stringCompare[1];
		}



        // Works like the last-name filter, and comes after it in both the clause text and the bind
        // order.
        if (properties.containsName("partialNameFirst")) {
			partialNameFirst = properties.getString("partialNameFirst");
			checkPropertyIsNull("partialNameFirst", partialNameFirst);
			String[] stringCompare =
					stringCompare(qualifiers, "partialNameFirst", "NAME_FIRST", partialNameFirst, "B4");
			whereClause += stringCompare[0];
			partialNameFirst = stringCompare[1];
		}


        // Follows the same absent, IS NULL or equality pattern as effectiveEndDate; only the
        // equality case leaves zeroEmployeeId non-null and so bound.
        if (properties.containsName("zeroEmployeeId")) {
            if (properties.wasNull("zeroEmployeeId")) {
                whereClause += " AND ETX.Z_EMPLID IS NULL ";
            }  else {
                zeroEmployeeId = properties.getString("zeroEmployeeId");
                WorkforceRecruitmentUtil.stringValidate("zeroEmployeeId", (short)11, zeroEmployeeId);
                whereClause += " AND ETX.Z_EMPLID = ? ";
            }
        }
        // ************** CODE FOR THE INNER QUERY ********************


        String innerRecordStatus= properties.getString("innerRecordStatus");
        // Binds to the XXX.RECORD_STATUS placeholder inside the MAX sub-query. That placeholder
        // sits between slots {0} and {1}, so it is bound after every outer filter value and before
        // effectiveDate.
        WorkforceRecruitmentUtil.stringValidate("innerRecordStatus", (short) 1, innerRecordStatus);
        checkPropertyIsNull("innerRecordStatus", innerRecordStatus);

        // Restricting XXX rows by EFF_DT changes which SEQUENCE_NO counts as the maximum, so this
        // picks which demographic row of B4 is matched, not only whether one is.
        if (properties.containsName("effectiveDate")) {
            if (properties.wasNull("effectiveDate")) {
                whereClauseOne += " AND XXX.EFF_DT IS NULL ";
            } else {
                effectiveDate = properties.getDate("effectiveDate");
                whereClauseOne += " AND XXX.EFF_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveDate") + " ? ";
            }
        }

         /***********  STORE GROUP JOB TITLE EXISTS SUB-QUERY **************/

        if (qualifiers.containsName("isInnerQueryRequiredFlag") && qualifiers.getBoolean("isInnerQueryRequiredFlag")) {

            // Opens two parentheses, AND ( EXISTS (, that the line after the optional filters
            // closes. The sub-query joins T1 to T5 and ties back to the outer row through
            // T3.EMPLT_POSN_CAND_ID = ECX.EMPLT_APLCNT_ID.
            selectClause += "AND ( EXISTS "
                    + "(SELECT 1 FROM HR_STR_EMPLT_REQN  T1     "
                    + ",HR_STR_GRP_JOB_TTL T2      "
                    + ",STRGRP_JTTL_CAND   T3      "
                    + ",ASSOC_PREF_STR   T4      "
                    + ",HR_STR_GRP_STR     T5  "
                    + "WHERE T5.HR_SYS_STR_NBR  = T1.HR_SYS_STR_NBR  "
                    + "AND T2.HR_STR_GRP_CD   = T5.HR_STR_GRP_CD "
                    + "AND T2.HR_SYS_DEPT_NBR = T1.HR_SYS_DEPT_NBR  "
                    + "AND T2.JOB_TTL_CD      = T1.JOB_TTL_CD  "
                    + "AND T3.CDECRE_JCTGRY_CD   = T2.CDECRE_JCTGRY_CD  "
                    + "AND T3.HR_SYS_DEPT_NBR = T2.HR_SYS_DEPT_NBR  "
                    + "AND T4.HR_SYS_EMPL_ID = T3.EMPLT_POSN_CAND_ID  "
                    + "AND T3.EMPLT_POSN_CAND_ID  = ECX.EMPLT_APLCNT_ID  "
                    + "AND T4.HR_SYS_STR_NBR  = T5.HR_SYS_STR_NBR";

              // Each optional filter in this block is appended only here. Its variable stays null
              // whenever the block is skipped, which keeps the later bind steps from setting
              // values for missing placeholders.
              if (properties.containsName("employmentRequisitionNumber")) {
            	  employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
            	  checkPropertyIsNull("employmentRequisitionNumber", employmentRequisitionNumber);
            	  selectClause += " AND T1.EMPLT_REQN_NBR = ? ";
              }

		// Bound later through toFlag, in the same position as this T1.ACTV_FLG test.
		if (properties.containsName("requisitionActiveFlag")) {
			requisitionActiveFlag = properties.getBoolean("requisitionActiveFlag");
			selectClause += " AND T1.ACTV_FLG = ? ";
		}

		 // The append order here is T5 begin, T5 end, T2 begin, T2 end, then T3 flag. The bind
		 // block repeats this order exactly, so reordering one side without the other would shift
		 // every later value.
		 if (properties.containsName("storeGroupEffectiveBeginDate")) {
	     		storeGroupEffectiveBeginDate = properties.getDate("storeGroupEffectiveBeginDate");
	     		checkPropertyIsNull("storeGroupEffectiveBeginDate", storeGroupEffectiveBeginDate);
	     		selectClause+= " AND T5.EFF_BGN_DT " +
	                     WorkforceRecruitmentUtil.comparator(qualifiers, "storeGroupEffectiveBeginDate") + " ? ";
		     }

		 // Operator from the storeGroupEffectiveEndDate qualifier family, applied to
		 // T5.EFF_END_DT.
		 if (properties.containsName("storeGroupEffectiveEndDate")) {
	     		storeGroupEffectiveEndDate = properties.getDate("storeGroupEffectiveEndDate");
	     		checkPropertyIsNull("storeGroupEffectiveEndDate", storeGroupEffectiveEndDate);
	     		selectClause+= " AND T5.EFF_END_DT " +
	                     WorkforceRecruitmentUtil.comparator(qualifiers, "storeGroupEffectiveEndDate") + " ? ";
		     }

		// Despite the store prefix, these dates filter T2.EFF_BGN_DT and T2.EFF_END_DT.
		if (properties.containsName("storeEffectiveBeginDate")) {
			storeEffectiveBeginDate = properties.getDate("storeEffectiveBeginDate");
			checkPropertyIsNull("storeEffectiveBeginDate", storeEffectiveBeginDate);
			selectClause += " AND T2.EFF_BGN_DT " +
					WorkforceRecruitmentUtil.comparator(qualifiers, "storeEffectiveBeginDate") + " ? ";
		}

		if (properties.containsName("storeEffectiveEndDate")) {
			storeEffectiveEndDate = properties.getDate("storeEffectiveEndDate");
			checkPropertyIsNull("storeEffectiveEndDate", storeEffectiveEndDate);
			selectClause += " AND T2.EFF_END_DT " +
					WorkforceRecruitmentUtil.comparator(qualifiers, "storeEffectiveEndDate") + " ? ";
		}

		// Tests T3.ACTV_FLG; it is the last placeholder of the whole statement.
		if (properties.containsName("storeGrougActiveFlag")) {
			storeGrougActiveFlag = properties.getBoolean("storeGrougActiveFlag");
			checkPropertyIsNull("storeGrougActiveFlag", storeGrougActiveFlag);
			selectClause += " AND T3.ACTV_FLG = ? ";
		}



	       // Closes both the EXISTS sub-query and the parenthesis opened before EXISTS.
	       selectClause += ")) ";
              }

		// Added whether or not the EXISTS test was built, so slot {2} always holds at least the
		// ordering.
		selectClause += " ORDER BY B4.NAME_LAST, B4.NAME_FIRST ";

	       // make sure the isolation level is appended at the end of the string
		selectClause += isolationLevel;

		// MessageFormat turns each doubled quote in SQL_TEXT into a single quote, giving 'AS', and
		// inserts the three clause strings as they are. Input values never enter the text: only
		// column names, operators, placeholders and the chosen escape character do.
		ps = conn.prepareStatement(
				MessageFormat.format(
                        SQL_TEXT,
                        new Object[] { whereClause, whereClauseOne, selectClause}));




		// Fixed binds first. activeFlag goes through toFlag to the string form stored in
		// ESX.ACTV_FLG.
		ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
		ps.setString(count++, recordStatus);
     	ps.setString(count++, demosRecordStatus);


     	 // Bound only when non-null, which matches the clause having been appended only when the
     	 // input was present.
     	 if (humanResourcesSystemCountryCode != null) {
     	          ps.setString(count++, humanResourcesSystemCountryCode);
     	     }

     	// Same list and order as the inListBuilder clause. For example, with [A, T] the values A
     	// and T take the next two indexes.
     	for (String listItem : (List<String>) statusCodeList) {
     				ps.setString(count++, listItem);
     			}

     	// effectiveBeginDate is required, so this bind always happens right after the status
     	// codes.
     	ps.setDate(count++, effectiveBeginDate);
        if ( effectiveEndDate != null ) {
               	        ps.setDate(count++, effectiveEndDate);
               	      	}


        if (employmentCandidateId != null) {
            ps.setString(count++, employmentCandidateId);
             }

         if (partialNameLast != null) {
             ps.setString(count++, partialNameLast);
              }

         if (partialNameFirst != null) {
             ps.setString(count++, partialNameFirst);
              }

        if (zeroEmployeeId != null) {
            ps.setString(count++, zeroEmployeeId);
             }





         // innerRecordStatus is always bound here, after every slot {0} value, matching its fixed
         // position in the MAX sub-query.
         ps.setString(count++, innerRecordStatus);

        if (effectiveDate != null) {
               	        ps.setDate(count++, effectiveDate);
               	      	}


         // These requisition and store values are non-null only if the EXISTS block ran, so no
         // binds are attempted when that sub-query is absent.
         if (employmentRequisitionNumber != null ) {
             ps.setInt(count++, employmentRequisitionNumber);
              }

          if (requisitionActiveFlag != null ) {
              ps.setString(count++, WorkforceRecruitmentUtil.toFlag(requisitionActiveFlag));
             }


           // T5 begin and end dates come before the T2 dates, mirroring the order in which their
           // clauses were appended.
           if (storeGroupEffectiveBeginDate != null ) {
                     ps.setDate(count++, storeGroupEffectiveBeginDate);
                    }


           if (storeGroupEffectiveEndDate != null ) {
                   ps.setDate(count++, storeGroupEffectiveEndDate);
                  }


           if (storeEffectiveBeginDate != null ) {
               ps.setDate(count++, storeEffectiveBeginDate);
              }


           if (storeEffectiveEndDate != null ) {
              ps.setDate(count++, storeEffectiveEndDate);
             }


           // Last bind of the statement, matching the final T3.ACTV_FLG placeholder inside EXISTS.
           if (storeGrougActiveFlag != null ) {
           	 ps.setString(count++,WorkforceRecruitmentUtil.toFlag(storeGrougActiveFlag));
                }



		// The ResultsStream maps each row through outputColumnMap, and handleResults consumes it
		// before the finally block closes the resources.
		rs = ps.executeQuery();
		 resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	     queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// SQL failures from preparing, binding or executing are rethrown as QueryException
			// with the original kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure, so the result set, statement and stream are released
			// either way.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Builds an AND clause for a given column. The Contains, BeginsWith and EndsWith qualifiers produce a LIKE
	 * comparison with an escape character that does not occur in the value, any '%' in the value being escaped;
	 * without such a qualifier a simple equality comparison is built.
	 *
	 * @return array holding the clause text, followed by an empty space, and the value to bind to it
	 * @throws QueryException if the value is empty or no escape character is available
	 */
	public static String[] stringCompare(NVStream qualifiers, String columnBusinessName, String columnName,
			String columnVariable, String referenceModifier) throws QueryException {
		// The escape character is chosen before the empty check. An empty value gets the first
		// candidate and is then rejected on the next line.
		String escapeCharacter = getEscapeCharacter(columnVariable);

		if (columnVariable.length() == 0) {
			throw new QueryException("The input " + columnBusinessName + " cannot be an empty String.");
		}
		// Only the presence of a qualifier name is tested, not its boolean value. Contains is
		// checked first, then BeginsWith, then EndsWith, so Contains wins if several are given.
		if (qualifiers.containsName(columnBusinessName + "Contains")) {
			// For example, the value 50%_off with escape ~ becomes 50~%~_off and then %50~%~_off%.
			// The escape character itself never needs escaping, because it was chosen to be absent
			// from the value.
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariable = "%" + columnVariable + "%";
			return new String[] {
					" AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '" + escapeCharacter + "' ",
					columnVariable };
		} else if (qualifiers.containsName(columnBusinessName + "BeginsWith")) {
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			// BeginsWith only appends the trailing wildcard. For example, Sm becomes Sm%, bound to
			// the same LIKE ... ESCAPE clause shape as Contains.
			columnVariable += "%";
			return new String[] {
					" AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '" + escapeCharacter + "' ",
					columnVariable };
		} else if (qualifiers.containsName(columnBusinessName + "EndsWith")) {
			columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariable = "%" + columnVariable;
			// RTRIM on the column keeps trailing blanks in the stored value from stopping a
			// pattern that must match at the end.
			return new String[] {
					" AND RTRIM(" + referenceModifier + "." + columnName + ") LIKE ? ESCAPE '" + escapeCharacter
							+ "' ",
					columnVariable };
		} else {
			// simple equality incase the caller wants to be really precise or they don't pass with a qualifier
			return new String[] { " AND " + referenceModifier + "." + columnName + " = ? ", columnVariable };
		}
	}


	/**
	 * Returns the first of fourteen candidate symbols that does not occur in the search string.
	 * For example, a~b yields ! because ~ is taken. None of the candidates is a backslash or a
	 * dollar sign, which replaceAll would treat specially in the replacement text.
	 */
	public static String getEscapeCharacter(String searchString) throws QueryException {
		
		// the first candidate that does not occur in the search string is used as the escape character
		String[] escapeCandidates = { "~", "!", "@", "{", "}", "|", "#", "?", "+", "=", "<", ">", "&", ":" };
		for (String candidate : escapeCandidates) {
			if (!searchString.contains(candidate)) {
				return candidate;
			}
		}
		// Reached only when the search string contains all fourteen candidates.
		throw new QueryException("Invalid escape character");
	}


}
