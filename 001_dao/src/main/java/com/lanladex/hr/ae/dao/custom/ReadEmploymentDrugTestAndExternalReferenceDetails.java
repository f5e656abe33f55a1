/*
 * Reads drug-test records joined with their reason and result descriptions, applicant and
 * candidate cross-references, employee cross-reference and person profile, filtered by a required
 * language code and by whichever optional inputs are present. readResults appends one AND
 * condition per supplied input to a where-clause string in a fixed order, formats that and an
 * isolation hint into SQL_TEXT, then binds values in that same order. It runs the query and passes
 * a ResultsStream, with a FlagProcessor attached, to the QueryHandler. The annotations declare the
 * accepted inputs, qualifier flags, list element types, outputs and column mappings that the query
 * framework works with.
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
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;

/**
 * Filters that depend on inputs are not part of the fixed SQL and are added at run time, so the
 * statement text differs with the set of inputs supplied.
 */
public class ReadEmploymentDrugTestAndExternalReferenceDetails extends AnnotatedQuery {

    /**
     * Formatted by MessageFormat, where {0} takes the built where-clause and {1} the isolation
     * hint, so both land after the fixed conditions. MessageFormat turns the doubled quotes in
     * ''AS'' into a literal 'AS'. Writing a single quote here would instead start a quoted section
     * and hide {0} and {1}. The only fixed placeholder is B.LANG_CD = ?, which is why languageCode
     * is always bound as parameter 1. The LEFT OUTER JOIN keeps applicants with no candidate
     * cross-reference, so EMPLT_CAND_ID can come back null.
     */
    public static final String SQL_TEXT = "SELECT CX.EMPLT_CAND_ID,   SX.EMPLT_APLCNT_ID,   A.CAND_NM,   A.DTEST_TS,   A.DRUG_TEST_ID,   C.S_DRUG_RSLT_DESC,   B.S_DTEST_RSN_DESC,   A.DTEST_DOT_FLG,   A.HR_SYS_STR_NBR ,   ETX.Z_EMPLID,  SX.EFF_BGN_DT,  SX.EFF_END_DT,  SX.ACTV_FLG,   PPT.EMPLOYMENT_CAT,   PPT.STATUS_CD   ,ETX.HR_SYS_CNTRY_CD " +
            "FROM EMPLT_DTEST A,   N_DTEST_RSN B,    N_DTEST_RSLT C,   PERSON_PROFILES_T PPT,   EAPLCNT_SSN_XREF SX   " +
            "LEFT OUTER JOIN EAPLCNT_CAND_XREF CX ON SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID,   HR_EMPL_TSRT_XREF ETX,   EMPLT_POSN_CAND EPC  " +
            "WHERE A.DTEST_RSN_CD = B.DTEST_RSN_CD   AND A.DRUG_TEST_RSLT_CD = C.DRUG_TEST_RSLT_CD   AND C.LANG_CD = B.LANG_CD   AND A" +
            ".EMPLT_POSN_CAND_ID = SX.EMPLT_APLCNT_ID  AND SX.APLCNT_SSN_NBR = ETX.EMPL_INTL_ID  AND ETX.TSRT_EMPL_ID = PPT" +
            ".PERSON_ID    AND B.LANG_CD = ?   AND SX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID   AND EPC.CAND_TYP_IND = ''AS''   {0} " +
            " {1} ";

    /**
     * Upper bound passed to inListBuilder for statusCodeList, so a list of 1 to 100 codes is
     * accepted and 0 or 101 is rejected.
     */
    private short maxStatusCodeListSize = 100;

    /**
     * Only languageCode is required. The remaining inputs each add a filter only when present, and
     * only zeroEmployeeId may be given as null, which selects rows where the value is missing.
     */
    @QuerySelector(name = "readEmploymentDrugTestAndExternalReferenceDetails", operation = QueryMethod.getResult)
    @InputQueryParams(
    {
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
            @QueryParam(name = "drugTestTimestampGreaterThanOrEqualTo", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
            @QueryParam(name = "drugTestTimestampLessThanOrEqualTo", type = ParamType.TIMESTAMP, allowsNull = false, optional = true),
            @QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = false),
            @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
            @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
            @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
            @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
            @QueryParam(name = "zeroEmployeeId", type = ParamType.STRING, allowsNull = true, optional = true),
            @QueryParam(name = "unmatchedEmploymentCategoryList", type = ParamType.LIST, allowsNull = false, optional = true),
            @QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false, optional = true),
            @QueryParam(name = "statusCodeList", type = ParamType.LIST, allowsNull = false, optional = true),
            @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true) })
    @QualifierQueryParams(
    {
            // These flags pick the comparison operator that WorkforceRecruitmentUtil.comparator
            // places between SX.EFF_BGN_DT or SX.EFF_END_DT and its placeholder.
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
            @QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
    @ListQueryParams(
    {
            // Both lists hold strings bound one per element as input parameters.
            @ListDef(name = "unmatchedEmploymentCategoryList", type = ParamType.STRING, target = ParamTarget.INPUT),
            @ListDef(name = "statusCodeList", type = ParamType.STRING, target = ParamTarget.INPUT) })
    @OutputQueryParams(
    {
            @QueryParam(name = "drugTestId", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "drugTestTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
            @QueryParam(name = "drugTestDepartmentOfTransportationFlag", type = ParamType.BOOLEAN, allowsNull = false),
            @QueryParam(name = "shortDrugTestReasonDescription", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "shortDrugResultDescription", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "zeroEmployeeId", type = ParamType.STRING, allowsNull = true),
            @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
            @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
            @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
            @QueryParam(name = "employmentCategory", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "statusCode", type = ParamType.STRING, allowsNull = false),
            @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false) })
    @ColMap(
    {
            // Two outputs map to names that are not selected columns. Their values correspond to
            // the raw Y/N columns DTEST_DOT_FLG and ACTV_FLG, which FlagProcessor reads through
            // getters named after these two outputs.
            @Mapping(name = "drugTestId", column = "DRUG_TEST_ID"),
            @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
            @Mapping(name = "candidateName", column = "CAND_NM"),
            @Mapping(name = "drugTestTimestamp", column = "DTEST_TS"),
            @Mapping(name = "drugTestDepartmentOfTransportationFlag", column = "drugTestDepartmentOfTransportationFlag"),
            @Mapping(name = "shortDrugTestReasonDescription", column = "S_DTEST_RSN_DESC"),
            @Mapping(name = "shortDrugResultDescription", column = "S_DRUG_RSLT_DESC"),
            @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
            @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
            @Mapping(name = "zeroEmployeeId", column = "Z_EMPLID"),
            @Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
            @Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
            @Mapping(name = "activeFlag", column = "activeFlag"),
            @Mapping(name = "employmentCategory", column = "EMPLOYMENT_CAT"),
            @Mapping(name = "statusCode", column = "STATUS_CD"),
            @Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD") })
    @QuerySQL("SQL_TEXT")
    public void readResults(final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn,
            final Inputs inputs, final ColumnMap outputColumnMap) throws QueryException {
        // These are kept outside the try block so the finally block can close whichever of them
        // was opened.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String whereClause = "";
        // On a DB2 driver the uncommitted-read clause is appended at the end of the statement
        // through {1}. Other drivers get an empty string and no isolation clause.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        // JDBC parameters are 1-based. The counter advances once per bound value, so each optional
        // bind below lands on the placeholder its where-clause fragment created.
        int count = 1;

        // A null local means the input was absent, and the binding section relies on that to skip
        // the matching placeholder.
        String humanResourcesSystemStoreNumber = null;
        Timestamp drugTestTimestampGreaterThanOrEqualTo = null;
        Timestamp drugTestTimestampLessThanOrEqualTo = null;
        Date effectiveBeginDate = null;
        Date effectiveEndDate = null;
        Boolean activeFlag = null;
        String employmentCandidateId = null;
        String drugTestId = null;
        String zeroEmployeeId = null;
        List<String> unmatchedEmploymentCategoryList = null;
        List statusCodeList = null;
        String humanResourcesSystemCountryCode = null;

        try {
            outputDebugDetails(daoConn, inputs);

            // Grab the source query params from the inputs.
            NVStream properties = inputs.getNVStream();

            // Get the qualifiers from the inputs.
            NVStream qualifiers = inputs.getSelector().getQualifiers();
            // Optional input - humanResourcesSystemStoreNumber

            if (properties.containsName("humanResourcesSystemStoreNumber")) {
                // A present but null value is rejected by checkPropertyIsNull, and a value longer
                // than 5 characters is rejected by stringValidate before any SQL is built.
                humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
                checkPropertyIsNull("humanResourcesSystemStoreNumber",
                        humanResourcesSystemStoreNumber);
                stringValidate("humanResourcesSystemStoreNumber", 5,
                        humanResourcesSystemStoreNumber);
                whereClause += " AND A.HR_SYS_STR_NBR = ? ";
            }

            // Optional input - drugTestTimestampGreaterThanOrEqualTo

            if (properties.containsName("drugTestTimestampGreaterThanOrEqualTo")) {
                // The two timestamp bounds are inclusive and independent. Giving both yields a
                // closed range, for example both set to the same instant matches only tests at
                // exactly that time.
                drugTestTimestampGreaterThanOrEqualTo = properties
                        .getTimestamp("drugTestTimestampGreaterThanOrEqualTo");
                checkPropertyIsNull("drugTestTimestampGreaterThanOrEqualTo",
                        drugTestTimestampGreaterThanOrEqualTo);
                whereClause += " AND A.DTEST_TS >= ? ";
            }

            // Optional input - drugTestTimestampLessThanOrEqualTo

            if (properties.containsName("drugTestTimestampLessThanOrEqualTo")) {
                drugTestTimestampLessThanOrEqualTo = properties
                        .getTimestamp("drugTestTimestampLessThanOrEqualTo");
                checkPropertyIsNull("drugTestTimestampLessThanOrEqualTo",
                        drugTestTimestampLessThanOrEqualTo);
                whereClause += " AND A.DTEST_TS <= ? ";
            }

            // Optional Input - effectiveBeginDate

            if (properties.containsName("effectiveBeginDate")) {
                // The operator comes from the qualifier flags rather than being fixed, so the same
                // date input can express before, after, equal or not equal.
                effectiveBeginDate = properties.getDate("effectiveBeginDate");
                checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
                whereClause += " AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate")
                        + " ? ";
            }

            // Optional Input - effectiveEndDate

            if (properties.containsName("effectiveEndDate")) {
                // Same pattern as effectiveBeginDate, applied to SX.EFF_END_DT with its own
                // qualifier set.
                effectiveEndDate = properties.getDate("effectiveEndDate");
                checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
                whereClause += " AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate")
                        + " ? ";
            }

            // Optional Input - activeFlag

            if (properties.containsName("activeFlag")) {
                // No null check is made here. The value is bound later as Y or N through toFlag,
                // matching how ACTV_FLG is compared as text.
                activeFlag = properties.getBoolean("activeFlag");
                whereClause += " AND SX.ACTV_FLG = ? ";
            }

            // Optional Input - employmentCandidateId

            if (properties.containsName("employmentCandidateId")) {
                // Filtering on CX.EMPLT_CAND_ID drops rows where the outer join found no
                // candidate, because a null never equals the bound value.
                employmentCandidateId = properties.getString("employmentCandidateId");
                checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
                stringValidate("employmentCandidateId", 12, employmentCandidateId);
                whereClause += " AND CX.EMPLT_CAND_ID = ? ";
            }

            // Optional Input - drugTestId

            if (properties.containsName("drugTestId")) {
                // Limited to 15 characters.
                drugTestId = properties.getString("drugTestId");
                checkPropertyIsNull("drugTestId", drugTestId);
                stringValidate("drugTestId", 15, drugTestId);
                whereClause += " AND A.DRUG_TEST_ID = ? ";
            }

            // Optional Input - zeroEmployeeId

            if (properties.containsName("zeroEmployeeId")) {
                // A null value adds an IS NULL test with no placeholder and leaves the local null,
                // so nothing is bound for it. A non-null value adds one placeholder and is bound
                // later.
                if (properties.wasNull("zeroEmployeeId")) {
                    whereClause += " AND ETX.Z_EMPLID IS NULL ";
                } else {

                    // Limited to 11 characters.
                    zeroEmployeeId = properties.getString("zeroEmployeeId");
                    stringValidate("zeroEmployeeId", 11, zeroEmployeeId);
                    whereClause += " AND ETX.Z_EMPLID = ? ";
                }
            }

            // Optional Input - unmatchedEmploymentCategoryList

            if (properties.containsName("unmatchedEmploymentCategoryList")) {
                // The clause is generated before the per-item null check, so a list with a null
                // element is rejected only after the clause text exists. No statement has been
                // prepared yet at that point, so nothing is run.
                unmatchedEmploymentCategoryList = (List<String>) properties
                        .getList("unmatchedEmploymentCategoryList");
                checkPropertyIsNull("unmatchedEmploymentCategoryList",
                        unmatchedEmploymentCategoryList);
                whereClause += WorkforceRecruitmentUtil.generateInClause(
                        unmatchedEmploymentCategoryList, " AND PPT.EMPLOYMENT_CAT ",
                        "unmatchedEmploymentCategoryList", false);

                // Each element is bound later, one per element in list order, right after
                // zeroEmployeeId.
                for (String item : unmatchedEmploymentCategoryList) {
                    checkPropertyIsNull("unmatchedEmploymentCategoryList", item);
                }

            }

            // Optional Input - statusCodeList

            if (properties.containsName("statusCodeList")) {
                // inListBuilder adds " AND  PPT.STATUS_CD  IN (?, ?, ?) " for a three-element
                // list. Each code must be non-null and at most one character long.
                statusCodeList = properties.getList("statusCodeList");
                checkPropertyIsNull("statusCodeList", statusCodeList);
                whereClause += inListBuilder(" PPT.STATUS_CD ", statusCodeList, "statusCodeList",
                        maxStatusCodeListSize);
                for (String item : ((List<String>) statusCodeList)) {
                    checkPropertyIsNull("statusCodeList", item);
                    stringValidate("statusCode", 1, item);
                }
            }

            // Optional input - humanResourcesSystemCountryCode

            if (properties.containsName("humanResourcesSystemCountryCode")) {
                // Appended last, so its value is also bound last.
                humanResourcesSystemCountryCode = properties
                        .getString("humanResourcesSystemCountryCode");
                checkPropertyIsNull("humanResourcesSystemCountryCode",
                        humanResourcesSystemCountryCode);
                stringValidate("humanResourcesSystemCountryCode", 3,
                        humanResourcesSystemCountryCode);
                whereClause += "  AND ETX.HR_SYS_CNTRY_CD = ? ";
            }

            // Mandatory input - languageCode

            String languageCode = properties.getString("languageCode");
            stringValidate("languageCode", 5, languageCode);
            checkPropertyIsNull("languageCode", languageCode);

            // The where-clause text only ever contains fixed SQL fragments and ? placeholders, and
            // user values enter the statement only through the setter calls below.
            ps = conn
                    .prepareStatement(MessageFormat.format(
                            ReadEmploymentDrugTestAndExternalReferenceDetails.SQL_TEXT, whereClause,
                            isolationLevel));

            // Bound first because its placeholder sits in the fixed WHERE text ahead of {0}.
            ps.setString(count++, languageCode);

            // From here on, the order of binds must match the order in which fragments were
            // appended above. Reordering either section shifts every later parameter onto the
            // wrong placeholder.
            if (humanResourcesSystemStoreNumber != null) {
                ps.setString(count++, humanResourcesSystemStoreNumber);
            }
            if (drugTestTimestampGreaterThanOrEqualTo != null) {
                ps.setTimestamp(count++, drugTestTimestampGreaterThanOrEqualTo);
            }
            if (drugTestTimestampLessThanOrEqualTo != null) {
                ps.setTimestamp(count++, drugTestTimestampLessThanOrEqualTo);
            }
            if (effectiveBeginDate != null) {
                ps.setDate(count++, effectiveBeginDate);
            }
            if (effectiveEndDate != null) {
                ps.setDate(count++, effectiveEndDate);
            }
            // Converts true to Y and false to N so the value can be compared with the text column
            // SX.ACTV_FLG.
            if (activeFlag != null) {
                ps.setString(count++, toFlag(activeFlag));
            }
            if (employmentCandidateId != null) {
                ps.setString(count++, employmentCandidateId);
            }
            if (drugTestId != null) {
                ps.setString(count++, drugTestId);
            }
            // Stays null when the IS NULL branch was taken, so no value is bound for a clause that
            // has no placeholder.
            if (zeroEmployeeId != null) {
                ps.setString(count++, zeroEmployeeId);
            }
            // Binds one value per element, in the same iteration order used when the clause was
            // generated.
            if (unmatchedEmploymentCategoryList != null) {
                for (String item : unmatchedEmploymentCategoryList) {
                    ps.setString(count++, item);
                }
            }
            if (statusCodeList != null) {
                for (String item : ((List<String>) statusCodeList)) {
                    ps.setString(count++, item);
                }
            }
            if (humanResourcesSystemCountryCode != null) {
                ps.setString(count++, humanResourcesSystemCountryCode);
            }

            rs = ps.executeQuery();

            // Create our default results stream which will be returned to the
            // service (client)
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The processor shares this ResultSet and reads Y/N flag columns from whatever row the
            // stream is currently on.
            resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            // The handler must consume the results before it returns, because the finally block
            // closes the ResultSet, statement and stream right after.
            queryHandler.handleResults(resultsStream, this, inputs);
        }
 catch (SQLException sqle) {
            // SQL errors from preparing, binding or executing are rethrown as QueryException,
            // keeping the original as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
 finally {
            closeAll(rs, ps, resultsStream);
        }
    }
    
    /**
     * Builds " AND <column> IN (?, ..., ?) " with exactly one placeholder per list element, for
     * example a two-element list gives IN (?, ?). The caller must bind the same number of values.
     */
    private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize)
            throws QueryException {
        StringBuilder buff = new StringBuilder();
        checkPropertyIsNull(listName, inList);
        // Rejects an empty list, which would produce an invalid IN (), and a list larger than
        // maxSize, with a message giving the allowed range.
        if (inList.size() == 0 || inList.size() > maxSize) {
            throw new QueryException(listName + " size is " + inList.size()
                    + "; size must be between 1 and " + maxSize);
        }
        buff.append(" AND ");
        buff.append(columnName);
        buff.append(" IN (");
        // The first placeholder is written bare and later ones get a leading comma, so there is no
        // trailing separator.
        for (int i = 0; i < inList.size(); i++) {
            if (i > 0) {
                buff.append(", ?");
            } else {
                buff.append("?");
            }
        }
        buff.append(") ");
        return buff.toString();
    }

    /**
     * Treats null as false, so a null Boolean yields N.
     */
    private static String toFlag(final Boolean bool) {
        return bool != null && bool.booleanValue() ? "Y" : "N";
    }

    /**
     * Rejects only values longer than the limit. A null value or one exactly at the limit passes,
     * for example a 5-character store number with limit 5 is accepted and a 6-character one throws
     * ValidationException naming the input.
     */
    private static void stringValidate(final String businessName, final int length,
            final String stringValue) throws ValidationException {
        if (stringValue != null && stringValue.length() > length) {
            throw new ValidationException("text \"" + stringValue
                    + "\" longer than allowed length of " + length, businessName);
        }
    }

    /**
     * Supplies computed boolean values for the two Y/N flag columns of the current row and reports
     * when processing may stop.
     */
    protected static class FlagProcessor implements ResultsProcessor {

        /**
         * The same ResultSet the stream iterates, so getters always reflect the stream's current
         * row.
         */
        private ResultSet rs;

        public FlagProcessor(final ResultSet rs) {
            this.rs = rs;
        }

        /**
         * Returns true once at least one row has been processed and false when none has.
         */
        public boolean isProcessingComplete(final Inputs inputs, final long rowsProcessed)
                throws QueryException {
            if (rowsProcessed > 0) {
                return true;
            }
            return false;
        }

        /**
         * Reads DTEST_DOT_FLG from the current row and returns true only for exactly Y. Any other
         * value, including null or lowercase y, gives false.
         */
        public boolean getDrugTestDepartmentOfTransportationFlag() throws QueryException {
            try {
                return "Y".equals(this.rs.getString("DTEST_DOT_FLG"));
            }
 catch (SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }

        /**
         * Same conversion for ACTV_FLG, so a null or non-Y value reads as inactive.
         */
        public boolean getActiveFlag() throws QueryException {
            try {
                return "Y".equals(this.rs.getString("ACTV_FLG"));
            }
 catch (SQLException se) {
                throw new QueryException(se.getMessage(), se);
            }
        }
    }
}
