/*
 * Runs one parameterized UNION query that lists applicants with their store, test tier, test
 * description and a pass/fail result, then hands the rows to a query handler. readResults reads
 * the input values and the selector's qualifier flags and builds three WHERE fragments plus an
 * isolation suffix. It splices them into SQL_TEXT with MessageFormat and binds values in the exact
 * order their placeholders appear in the final text. comparator turns qualifier flags into a SQL
 * operator, stringValidate enforces maximum lengths, and toFlag turns Booleans into Y/N values.
 * The annotations declare the query name, inputs, qualifiers, outputs and the output-to-column
 * mapping.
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

/**
 * Subclass of AnnotatedQuery; outputDebugDetails, checkPropertyIsNull and closeAll are called here
 * without being defined in this class, so they are inherited.
 */
public class ReadDistinctNlsEmploymentApplicantPrimaryAndStoreDetails extends
    AnnotatedQuery {

  /**
   * A MessageFormat pattern: each literal quote is written doubled (''N/A'' becomes 'N/A' after
   * formatting), and {0} to {3} are slots, with {0} and {1} filtering the first SELECT, {2} the
   * second, and {3} trailing the whole UNION. The first branch yields PASS when the scalar
   * subquery finds the applicant's tier row at its latest active EMPTST_MOD_TKN_DT, and FAIL when
   * it finds none. The second branch yields N/A. UNION drops duplicate rows across branches.
   */
  public static final String SQL_TEXT =
      "SELECT DISTINCT T2.EMPLT_APLCNT_ID    AS APLCNT_ID"
          + "      , T4.HR_SYS_STR_NBR              AS STORE"
          + "      , ''N/A'' AS JOB_CAT"
          + "      , T8.EMPTST_DESC           AS JOB_CAT_DESC"
          + "      ,T07.EMPTST_ID AS TIER"
          + "      ,CASE"
          + "           WHEN"
          + "                  (SELECT TT.EMPTST_ID"
          + "                   FROM APLCNT_EMPTST_TIER TT"
          + "                   WHERE TT.EMPLT_APLCNT_ID = T1.EMPLT_POSN_CAND_ID"
          + "                     AND TT.EMPTST_ID = T07.EMPTST_ID"
          + "                     AND TT.EMPTST_MOD_TKN_DT ="
          + "                       (SELECT MAX(XX.EMPTST_MOD_TKN_DT)"
          + "                        FROM APLCNT_EMPTST_TIER XX"
          + "                        WHERE XX.EMPLT_APLCNT_ID = TT.EMPLT_APLCNT_ID"
          + "                          AND XX.EMPTST_ID = TT.EMPTST_ID"
          + "                          AND XX.ACTV_FLG = ''Y'')) IS NULL THEN ''FAIL''"
          + "           ELSE ''PASS''" + "       END AS PASS" + " FROM EMPLT_POSN_CAND    T1"
          + "      , APLCNT_RQST_POSN   T2" + "      , EMPLT_APLCNT_PRIM  T3"
          + "      , EMPLT_APLCNT_STR   T4" + "      , HR_STR_GRP_STR     T05"
          + "      , HR_STR_GRP_JOB_TTL T07" + "      , EMPTST T8"
          + " WHERE  T1.CAND_TYP_IND   = ?"
          + "    AND T1.EMPLT_POSN_CAND_ID = T2.EMPLT_APLCNT_ID"
          + "    AND T3.EMPLT_APLCNT_ID    = T2.EMPLT_APLCNT_ID"
          + "    AND T3.EMPLT_APPL_DT      = T2.EMPLT_APPL_DT" + "    AND T3.ACTV_FLG           = ?"
          + "    AND T4.EMPLT_APLCNT_ID    = T2.EMPLT_APLCNT_ID"
          + "    AND T4.EMPLT_APPL_DT      = T2.EMPLT_APPL_DT"
          + "     AND T05.HR_SYS_STR_NBR = T4.HR_SYS_STR_NBR"
          + "     AND T8.EMPTST_ID = T07.EMPTST_ID" + "     AND T8.EMPTST_LVL_NBR = 0  {0}"
          + "    AND T07.HR_STR_GRP_CD  = T05.HR_STR_GRP_CD"
          + "    AND T07.POSN_CD        = T2.POSN_CD"
          + "    AND T07.POSN_CTGRY_CD  = T2.POSN_CTGRY_CD  {1} UNION "
          + "  SELECT DISTINCT T2.EMPLT_POSN_CAND_ID AS APLCNT_ID"
          + "        , T4.HR_SYS_STR_NBR              AS STORE"
          + "        , ''N/A''           AS JOB_CAT"
          + "        , T8.EMPTST_DESC           AS JOB_CAT_DESC"
          + "        ,T07.EMPTST_ID AS TIER" + "        ,''N/A'' AS PASS"
          + "     FROM EMPLT_POSN_CAND T1," + "       STRGRP_JTTL_CAND T2 ,"
          + "      ASSOC_PREF_STR T4 ," + "      HR_STR_GRP_STR T05 ,"
          + "      HR_STR_GRP_JOB_TTL T07 ," + "      EMPTST T8"
          + "   WHERE T4.HR_SYS_EMPL_ID = T2.EMPLT_POSN_CAND_ID"
          + "        AND T05.HR_SYS_STR_NBR = T4.HR_SYS_STR_NBR"
          + "        AND T07.HR_STR_GRP_CD = T05.HR_STR_GRP_CD"
          + "        AND T07.JOB_TTL_CD = T2.JOB_TTL_CD"
          + "        AND T07.HR_SYS_DEPT_NBR = T2.HR_SYS_DEPT_NBR"
          + "        AND T8.EMPTST_ID = T07.EMPTST_ID"
          + "        AND T1.EMPLT_POSN_CAND_ID = T2.EMPLT_POSN_CAND_ID  {2}"
          + "      AND T8.EMPTST_LVL_NBR = ?" + "      AND T2.ACTV_FLG       = ?"
          + "      AND T07.POSN_CD > 0 {3} ";

  /**
   * Declares the selector name and the getResult operation for this query; readResults below does
   * the work.
   */
  @QuerySelector(name = "readDistinctNlsEmploymentApplicantPrimaryAndStoreDetails", operation = QueryMethod.getResult)

  @InputQueryParams ({
      // Each optional=true input here is read in readResults only after properties.containsName
      // finds it, and only then does it add its own placeholder; each optional=false input is read
      // unconditionally. effectiveEndDate and jobEffectiveEndDate allow null, which readResults
      // turns into an IS NULL test with no bound value.
      @QueryParam(
          name = "candidateAvailableIndicator",
          type = ParamType.STRING,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "candidateTypeIndicatorOne",
          type = ParamType.STRING,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "activeFlag",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "effectiveBeginDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "effectiveEndDate",
          type = ParamType.DATE,
          allowsNull = true,
          optional = false),
      @QueryParam(
          name = "jobEffectiveBeginDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "jobEffectiveEndDate",
          type = ParamType.DATE,
          allowsNull = true,
          optional = false),
      @QueryParam(
          name = "positionCode",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "employmentApplicantId",
          type = ParamType.STRING,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "employeeEffectiveEndDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "empEffectiveBeginDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "empEffectiveEndDate",
          type = ParamType.DATE,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "storeActiveFlag",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "employmentPositionCandidateId",
          type = ParamType.STRING,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employmentTestLevelNumber",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = false),
      @QueryParam(
          name = "applicantPositionCode",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employmentTestIdGreaterThanOrEqual",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employmentTestIdLessThanOrEqual",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employmentCheckIdGreaterThanOrEqual",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employmentCheckIdLessThanOrEqual",
          type = ParamType.SHORT,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "candidateTypeIndicatorTwo",
          type = ParamType.STRING,
          allowsNull = false,
          optional = true), })
  @QualifierQueryParams ({
      // Each qualifier name is an input name plus a comparison suffix, which is exactly the key
      // comparator builds; for example jobEffectiveBeginDateLessThan makes the job begin-date
      // filter read "T07.EFF_BGN_DT < ?".
      @QueryParam(
          name = "effectiveBeginDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveBeginDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveBeginDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveBeginDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveBeginDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveBeginDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "effectiveEndDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveBeginDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "jobEffectiveEndDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "startDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "endDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveBeginDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "employeeEffectiveEndDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveBeginDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "empEffectiveEndDateNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "positionCodeNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeGreaterThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeGreaterThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeLessThanEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeLessThan",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true),
      @QueryParam(
          name = "applicantPositionCodeNotEqualTo",
          type = ParamType.BOOLEAN,
          allowsNull = false,
          optional = true), })
  @OutputQueryParams ({
      // One output per selected column; tier is a SHORT taken from T07.EMPTST_ID, and jobCategory
      // carries the literal N/A in both branches, as pass does in the second.
      @QueryParam(
          name = "applicantId",
          type = ParamType.STRING,
          allowsNull = false),
      @QueryParam(
          name = "store",
          type = ParamType.STRING,
          allowsNull = false),
      @QueryParam(
          name = "jobCategory",
          type = ParamType.STRING,
          allowsNull = false),
      @QueryParam(
          name = "jobCategoryDescription",
          type = ParamType.STRING,
          allowsNull = false),
      @QueryParam(
          name = "tier",
          type = ParamType.SHORT,
          allowsNull = false),
      @QueryParam(
          name = "pass",
          type = ParamType.STRING,
          allowsNull = false), })
  @ColMap ({
      // The column names here must equal the AS aliases used in both UNION branches of SQL_TEXT,
      // so renaming an alias there means changing it here too.
      @Mapping(
          name = "applicantId",
          column = "APLCNT_ID"),
      @Mapping(
          name = "store",
          column = "STORE"),
      @Mapping(
          name = "jobCategory",
          column = "JOB_CAT"),
      @Mapping(
          name = "jobCategoryDescription",
          column = "JOB_CAT_DESC"),
      @Mapping(
          name = "tier",
          column = "TIER"),
      @Mapping(
          name = "pass",
          column = "PASS"), })
  @QuerySQL ("SQL_TEXT")
  public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
      Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

    // The JDBC and stream handles start as null so the finally block can pass whatever was created
    // to closeAll, even when a failure happens before execution.
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;

    // Collects filters for slot {0} in the first SELECT, where T2 is APLCNT_RQST_POSN. Every "?"
    // appended here is bound in the same order, after activeFlag and before
    // candidateAvailableIndicator.
    String whereClause = "";
    // DB2 reads use uncommitted read isolation
    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
    // Next JDBC parameter index, starting at 1; each set call uses it and then increments it, so
    // the order of the set calls alone decides which placeholder gets which value.
    int count = 1;

    // These holders stay null when their input is absent, or for the end dates when it is reported
    // null, and the binding code tests the same nulls to skip placeholders that were never added.
    Date effectiveBeginDate = null;
    Date effectiveEndDate = null;
    Date jobEffectiveBeginDate = null;
    Date jobEffectiveEndDate = null;
    Short positionCode = null;
    String employmentApplicantId = null;
    Date employeeEffectiveBeginDate = null;
    Date employeeEffectiveEndDate = null;
    Date empEffectiveBeginDate = null;
    Date empEffectiveEndDate = null;
    String employmentPositionCandidateId = null;
    // whereClauseOne fills slot {1}, the tail of the first SELECT. whereClauseTwo fills slot {2}
    // in the second SELECT, where T2 is STRGRP_JTTL_CAND, so a T2 column means a different table
    // depending on the slot.
    String whereClauseOne = "";
    String whereClauseTwo = "";
    String candidateAvailableIndicator = null;

    Short applicantPositionCode = null;

    // The test-id bounds filter the first branch and the check-id bounds filter the second,
    // although both compare T8.EMPTST_ID.
    Short employmentTestIdGreaterThanOrEqual = null;
    Short employmentTestIdLessThanOrEqual = null;
    Short employmentCheckIdGreaterThanOrEqual = null;
    Short employmentCheckIdLessThanOrEqual = null;
    String candidateTypeIndicatorTwo = null;

    try {

      // Runs before any input is read, so it is reached even when a later validation throws.
      outputDebugDetails(daoConn, inputs);

      // Values come from the input name/value stream, while operator choices come from the
      // selector's qualifiers; both are consulted throughout.
      NVStream properties = inputs.getNVStream();

      // get the qualifiers
      NVStream qualifiers = inputs.getSelector().getQualifiers();

      String candidateTypeIndicatorOne = properties.getString("candidateTypeIndicatorOne");

      // Limit of 2 characters. stringValidate lets null through, so the null case is left to
      // checkPropertyIsNull on the next line.
      stringValidate("candidateTypeIndicatorOne", 2, candidateTypeIndicatorOne);

      checkPropertyIsNull("candidateTypeIndicatorOne", candidateTypeIndicatorOne);

      // Later converted by toFlag into the first branch's T3.ACTV_FLG value.
      Boolean activeFlag = properties.getBoolean("activeFlag");

      checkPropertyIsNull("activeFlag", activeFlag);

      // These bounds are appended first, so when present they take the placeholders right after
      // activeFlag, ahead of the dates; with only the upper bound supplied, effectiveBeginDate
      // moves from index 3 to index 4.
      if (properties.containsName("employmentTestIdGreaterThanOrEqual")) {
        employmentTestIdGreaterThanOrEqual = properties
                        .getShort("employmentTestIdGreaterThanOrEqual");
        whereClause += " AND T8.EMPTST_ID >= ?  ";
      }

      if (properties.containsName("employmentTestIdLessThanOrEqual")) {
        employmentTestIdLessThanOrEqual = properties
                        .getShort("employmentTestIdLessThanOrEqual");
        whereClause += " AND T8.EMPTST_ID <= ?  ";
      }

      effectiveBeginDate = properties.getDate("effectiveBeginDate");

      checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);

      // With no effectiveBeginDate qualifier, comparator returns "=", giving " AND T05.EFF_BGN_DT
      // = ? ".
      whereClause += " AND T05.EFF_BGN_DT " + comparator(qualifiers, "effectiveBeginDate") + " ? ";


      // A null end date becomes an IS NULL test with no placeholder, so effectiveEndDate stays
      // null and its bind below is skipped.
      if (properties.wasNull("effectiveEndDate")) {
        whereClause += " AND T05.EFF_END_DT IS NULL ";
      } else {
        effectiveEndDate = properties.getDate("effectiveEndDate");
        whereClause += " AND T05.EFF_END_DT " + comparator(qualifiers, "effectiveEndDate") + " ? ";

      } // end if

      // Same begin/end pattern as above, applied to the first branch's job-title rows in T07.
      jobEffectiveBeginDate = properties.getDate("jobEffectiveBeginDate");

      checkPropertyIsNull("jobEffectiveBeginDate", jobEffectiveBeginDate);

      whereClause +=
          " AND T07.EFF_BGN_DT " + comparator(qualifiers, "jobEffectiveBeginDate") + " ? ";


      // Mirrors the effectiveEndDate case: a null value adds no placeholder, and
      // jobEffectiveEndDate stays null so its bind is skipped.
      if (properties.wasNull("jobEffectiveEndDate")) {
        whereClause += " AND T07.EFF_END_DT IS NULL ";
      } else {
        jobEffectiveEndDate = properties.getDate("jobEffectiveEndDate");
        whereClause +=
            " AND T07.EFF_END_DT " + comparator(qualifiers, "jobEffectiveEndDate") + " ? ";


      } // end if

      // get required number value
      positionCode = properties.getShort("positionCode");

      // The positionCode placeholder is added with no presence check and bound with setShort right
      // after the job dates.
      whereClause += " AND T07.POSN_CD " + comparator(qualifiers, "positionCode") + " ? ";


      // Limit of 12 characters. It filters the first branch's APLCNT_RQST_POSN.EMPLT_APLCNT_ID,
      // and here the null check runs before the length check.
      if (properties.containsName("employmentApplicantId")) {

        employmentApplicantId = properties.getString("employmentApplicantId");

        checkPropertyIsNull("employmentApplicantId", employmentApplicantId);

        stringValidate("employmentApplicantId", 12, employmentApplicantId);

        whereClause += " AND T2.EMPLT_APLCNT_ID = ? ";
      } // end if

      // Goes into slot {1}, not {0}, so its value is bound after everything in whereClause,
      // including applicantPositionCode.
      if (properties.containsName("candidateAvailableIndicator")) {
        candidateAvailableIndicator = properties.getString("candidateAvailableIndicator");
        stringValidate("candidateAvailableIndicator", 1, candidateAvailableIndicator);
        checkPropertyIsNull("candidateAvailableIndicator", candidateAvailableIndicator);

        whereClauseOne += " AND T1.CAND_AVAIL_IND = ? ";


      }


      // The four second-branch dates have no optional or null path, so each adds a placeholder
      // unconditionally and is bound in a fixed run right after candidateAvailableIndicator.
      employeeEffectiveBeginDate = properties.getDate("employeeEffectiveBeginDate");

      checkPropertyIsNull("employeeEffectiveBeginDate", employeeEffectiveBeginDate);

      // These reuse the aliases T05 and T07, but because they sit in slot {2} they restrict the
      // second branch's store-group and job-title rows, not the first's.
      whereClauseTwo += " AND T05.EFF_BGN_DT " + comparator(qualifiers, "employeeEffectiveBeginDate")
          + " ? ";

      // Unlike effectiveEndDate, this end date has no IS NULL branch; it is always compared with
      // the chosen operator.
      employeeEffectiveEndDate = properties.getDate("employeeEffectiveEndDate");

      checkPropertyIsNull("employeeEffectiveEndDate", employeeEffectiveEndDate);

      whereClauseTwo += " AND T05.EFF_END_DT  " + comparator(qualifiers, "employeeEffectiveEndDate")
          + " ? ";

      empEffectiveBeginDate = properties.getDate("empEffectiveBeginDate");

      checkPropertyIsNull("empEffectiveBeginDate", empEffectiveBeginDate);

      whereClauseTwo +=
          " AND T07.EFF_BGN_DT " + comparator(qualifiers, "empEffectiveBeginDate") + " ? ";

      empEffectiveEndDate = properties.getDate("empEffectiveEndDate");

      checkPropertyIsNull("empEffectiveEndDate", empEffectiveEndDate);

      whereClauseTwo +=
          " AND T07.EFF_END_DT  " + comparator(qualifiers, "empEffectiveEndDate") + " ? ";

      // Limit of 12 characters. It filters STRGRP_JTTL_CAND.EMPLT_POSN_CAND_ID in the second
      // branch, the counterpart of employmentApplicantId in the first.
      if (properties.containsName("employmentPositionCandidateId")) {
        employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
        checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
        stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
        whereClauseTwo += " AND T2.EMPLT_POSN_CAND_ID = ? ";

      }

      // Compares the same column as the test-id bounds, but only in the second branch, and is
      // bound after the candidate id.
      if (properties.containsName("employmentCheckIdGreaterThanOrEqual")) {
        employmentCheckIdGreaterThanOrEqual = properties
                        .getShort("employmentCheckIdGreaterThanOrEqual");
        whereClauseTwo += " AND T8.EMPTST_ID >= ?  ";
      }

      if (properties.containsName("employmentCheckIdLessThanOrEqual")) {
        employmentCheckIdLessThanOrEqual = properties
                        .getShort("employmentCheckIdLessThanOrEqual");
        whereClauseTwo += " AND T8.EMPTST_ID <= ?  ";
      }

      // Applies T1.CAND_TYP_IND to the second branch, while candidateTypeIndicatorOne is written
      // into the first branch's fixed SQL.
      if (properties.containsName("candidateTypeIndicatorTwo")) {
        candidateTypeIndicatorTwo = properties.getString("candidateTypeIndicatorTwo");
        stringValidate("candidateTypeIndicatorTwo", 2, candidateTypeIndicatorTwo);
        checkPropertyIsNull("candidateTypeIndicatorTwo", candidateTypeIndicatorTwo);

        whereClauseTwo += " AND T1.CAND_TYP_IND = ?  ";

      }

      // Bound to the second branch's T8.EMPTST_LVL_NBR = ?, whereas the first branch hard-codes
      // level 0.
      Short employmentTestLevelNumber = properties.getShort("employmentTestLevelNumber");

      // Becomes the last bound value, the second branch's T2.ACTV_FLG, after conversion by toFlag.
      Boolean storeActiveFlag = properties.getBoolean("storeActiveFlag");

      checkPropertyIsNull("storeActiveFlag", storeActiveFlag);

      // Read last but appended to whereClause after the applicant id, so it is bound right after
      // employmentApplicantId and before candidateAvailableIndicator.
      if (properties.containsName("applicantPositionCode")) {
        applicantPositionCode = properties.getShort("applicantPositionCode");
        whereClause += " AND T2.POSN_CD " + comparator(qualifiers, "applicantPositionCode")
            + " ? ";
      }

      // MessageFormat fills {0} to {3} in array order and collapses the doubled quotes in
      // SQL_TEXT. String arguments are inserted as they are, so only SQL_TEXT itself needs its
      // quotes and braces escaped.
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
          (new Object[] {whereClause, whereClauseOne, whereClauseTwo, isolationLevel})));

      // Worked sequence with no optional inputs and non-null end dates: candidateTypeIndicatorOne
      // 1, activeFlag 2, effectiveBeginDate 3, effectiveEndDate 4, jobEffectiveBeginDate 5,
      // jobEffectiveEndDate 6, positionCode 7, the four second-branch dates 8 to 11,
      // employmentTestLevelNumber 12, storeActiveFlag 13.
      ps.setString(count++, candidateTypeIndicatorOne);
      ps.setString(count++, toFlag(activeFlag));
      // Each conditional bind tests the same variable that decided whether its placeholder was
      // appended. Reordering these blocks without reordering the appends shifts values onto the
      // wrong columns.
      if (employmentTestIdGreaterThanOrEqual != null) {
        ps.setShort(count++, employmentTestIdGreaterThanOrEqual);
      } // end if
      if (employmentTestIdLessThanOrEqual != null) {
        ps.setShort(count++, employmentTestIdLessThanOrEqual);
      } // end if
      ps.setDate(count++, effectiveBeginDate);
      // Skipped when the input was null, matching the IS NULL clause that added no placeholder.
      if (effectiveEndDate != null) {
        ps.setDate(count++, effectiveEndDate);
      } // end if
      ps.setDate(count++, jobEffectiveBeginDate);
      if (jobEffectiveEndDate != null) {
        ps.setDate(count++, jobEffectiveEndDate);
      } // end if
      ps.setShort(count++, positionCode);
      if (employmentApplicantId != null) {
        ps.setString(count++, employmentApplicantId);
      } // end if

      // These two binds close out slots {0} and {1}; everything after belongs to the second
      // SELECT.
      if (applicantPositionCode != null) {
        ps.setShort(count++, applicantPositionCode);
      }

      if (candidateAvailableIndicator != null) {
        ps.setString(count++, candidateAvailableIndicator);
      }

      // Fixed run of four placeholders in slot {2}, bound in the order their clauses were
      // appended.
      ps.setDate(count++, employeeEffectiveBeginDate);
      ps.setDate(count++, employeeEffectiveEndDate);
      ps.setDate(count++, empEffectiveBeginDate);
      ps.setDate(count++, empEffectiveEndDate);
      if (employmentPositionCandidateId != null) {
        ps.setString(count++, employmentPositionCandidateId);
      } // end if
      if (employmentCheckIdGreaterThanOrEqual != null) {
        ps.setShort(count++, employmentCheckIdGreaterThanOrEqual);
      } // end if
      if (employmentCheckIdLessThanOrEqual != null) {
        ps.setShort(count++, employmentCheckIdLessThanOrEqual);
      } // end if
      if (candidateTypeIndicatorTwo != null) {
        ps.setString(count++, candidateTypeIndicatorTwo);
      } // end if
      // The last two placeholders sit in the fixed tail of the second SELECT, after slot {2} and
      // before the isolation suffix.
      ps.setShort(count++, employmentTestLevelNumber);
      ps.setString(count++, toFlag(storeActiveFlag));

      // execute the query
      rs = ps.executeQuery();

      // The result set is wrapped together with the inputs and the output column map, then passed
      // to the handler along with this query. That call is the only place the open result set is
      // passed on before finally hands it to closeAll.
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

      // pass data out ...
      queryHandler.handleResults(resultsStream, this, inputs);

    } // end try
    catch (SQLException sqle) {
      // Any SQLException from prepare, bind or execute is rethrown as QueryException with the
      // driver message, and the original exception is passed along.
      throw new QueryException(sqle.getMessage(), sqle);

    } // end catch

    // finally ... close all & finish ..
    finally {

      // Runs on success and on failure; any handle not yet created is passed as null.
      closeAll(rs, ps, resultsStream);

    } // < end finally ...
  }

  /**
   * Only true gives "Y"; false and null both give "N".
   */
  private static String toFlag(Boolean bool) {
    return (bool != null && bool.booleanValue() ? "Y" : "N");
  } // < end toFlag ..

  /**
   * Tries the suffixes in a fixed order and returns the operator for the first name present,
   * testing only whether the name exists. With both positionCodeGreaterThan and
   * positionCodeLessThanEqualTo present the result is ">", because greater-than is checked before
   * less-than-or-equal.
   */
  private String comparator(NVStream qualifiers, String columnBusinessName)
      throws QueryException {

    if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
      return ">=";
    }
    if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
      return ">";
    }
    if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) {
      return "<=";
    }
    if (qualifiers.containsName(columnBusinessName + "LessThan")) {
      return "<";
    }
    if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
      return "=";
    }
    if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
      return "<>";
    }

    // With no matching qualifier the operator is "=", the same result an EqualTo flag gives.
    return "=";
  }// < end comparator ..

  /**
   * Rejects only strings strictly longer than the limit; null and strings of exactly the limit
   * pass, so a limit of 12 accepts 12 characters and rejects 13.
   */
  private static void stringValidate(String businessName, int length, String stringValue)
      throws ValidationException {

    // if text longer than allowed length ...
    if ((stringValue != null) && (stringValue.length() > length)) {
      // The message carries the offending text and the limit, and the business name is passed to
      // the exception separately.
      throw (new ValidationException("text \"" + stringValue + "\" longer than allowed length of "
          + length, businessName));
    } // end if

  }
}
