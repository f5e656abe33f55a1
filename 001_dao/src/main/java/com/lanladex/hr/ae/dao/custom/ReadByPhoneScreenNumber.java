/*
 * Runs one annotated selector, readByPhoneScreenNumber, which looks up a phone screen by its id
 * and returns candidate, requisition, table-code and person details. The method builds the SQL at
 * call time. Optional SX date conditions, a join to HR_EMPL_TSRT_XREF and an optional country
 * condition are formatted into {0}, and a DB2-only isolation clause goes into {1}. Parameters are
 * then bound in the order their placeholders appear in the final text. The open result set is
 * wrapped in a ResultsStream, which the QueryHandler reads through the column mapping declared in
 * the annotations.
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
 * ReadByPhoneScreenNumber.java
 * Reads phone screen details for a phone screen number.
 */
public class ReadByPhoneScreenNumber extends AnnotatedQuery
{
    /**
     * SELECT_BY_CANDIDATE_ID_AND_JOB_REQUISITION_NUMBER_SQL
     * (MessageFormat pattern: quotes are doubled, {0} holds the optional join conditions, {1} the isolation level)
     */
    public static final String SELECT_BY_CANDIDATE_ID_AND_JOB_REQUISITION_NUMBER_SQL = "SELECT A.EMPLT_POSN_CAND_ID "
            + "      ,A.HR_SYS_STR_NBR "
            + "      ,A.CAND_PRSN_ID "
            + "      ,A.CAND_NM "
            + "      ,A.CAND_PHN_NBR "
            + "      ,A.EMPLT_REQN_NBR "
            + "      ,CASE "
            + "       WHEN SUBSTR(C.OE31,1,1) = ''N'' THEN ''BASIC'' "
            + "       ELSE ''DETAILED'' "
            + "       END  AS OE31"
            + "      ,D.ORGANIZATION_1 "
            + "      ,D.ORGANIZATION_2 "
            + "      ,D.JOB_TITLE_ID "
            + "      ,C.OE32"
            + "      ,CX.EMPLT_CAND_ID "
            + "      ,TX.HR_SYS_CNTRY_CD "
            + "FROM HR_STR_EMPLT_REQN B "
            + "    ,TRPRX000 C "
            + "    ,HR_PHN_SCRN A "
            + "    LEFT OUTER JOIN EAPLCNT_SSN_XREF SX ON SX.EMPLT_APLCNT_ID = A.EMPLT_POSN_CAND_ID "
            + "     AND SX.ACTV_FLG =  ?  {0} "
            + " LEFT OUTER JOIN PERSON_PROFILES_T D ON TX.TSRT_EMPL_ID = D.PERSON_ID "
            + "      AND D.STATUS_CD = ''A'',"
            + "     EAPLCNT_CAND_XREF CX "
            + "WHERE A.HR_PHN_SCRN_ID = ? "
            + "   AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
            + "   AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "
            + "   AND C.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6) || B.HR_SYS_DEPT_NBR "
            + "   AND C.TABNO = ? "
            + "   AND (C.STDATE <= CURRENT DATE AND C.ENDATE >= CURRENT DATE) {1} ";

    /**
     * Selector name="readByPhoneScreenNumber"
     * 
     * @param daoConn The DAO Connection
     * @param queryHandler The Query Handler
     * @param conn The Database Connection
     * @param inputs The input parameters
     * @param outputColumnMap The output parameters
     * @throws QueryException If a query error occurs
     */
    @QuerySelector(name = "readByPhoneScreenNumber", operation = QueryMethod.getResult)
    @InputQueryParams(
                      {
                      // The phone screen id, tabno and activeFlag are always bound; each of the
                      // three optional inputs adds its SQL text and placeholder only when the
                      // caller supplies it. tabno fills C.TABNO, and the TRPRX000 row is matched
                      // on the first six characters of the requisition's job title code joined to
                      // its department number. That row must also have an STDATE to ENDATE range
                      // that covers the current date.
                      @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
                      @QueryParam(name = "tabno", type = ParamType.STRING),
                      @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
                      @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
                      @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
                      @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true) })
    @QualifierQueryParams(
                          {
                          // These boolean flags are never bound as parameters; the qualifier
                          // stream holding them is passed to WorkforceRecruitmentUtil.comparator,
                          // whose result is the text placed between each optional date column and
                          // its placeholder.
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
                          @QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true), })
    @OutputQueryParams(
                       {
                       // Person-profile and country outputs may be null because they come from
                       // LEFT OUTER JOINs. oe31 is never the raw column: it is BASIC when C.OE31
                       // starts with N, and DETAILED otherwise, including when that column is
                       // null.
                       @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
                       @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
                       @QueryParam(name = "candidatePersonId", type = ParamType.STRING),
                       @QueryParam(name = "candidateName", type = ParamType.STRING),
                       @QueryParam(name = "candidatePhoneNumber", type = ParamType.STRING, allowsNull = true),
                       @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
                       @QueryParam(name = "oe31", type = ParamType.STRING),
                       @QueryParam(name = "oe32", type = ParamType.STRING),
                       @QueryParam(name = "organization1", type = ParamType.STRING, allowsNull = true),
                       @QueryParam(name = "organization2", type = ParamType.STRING, allowsNull = true),
                       @QueryParam(name = "jobTitleId", type = ParamType.STRING, allowsNull = true),
                       @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
                       @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = true) })
    @ColMap(
            {
            // Columns must match the labels in the SELECT, so OE31 here means the CASE alias, not
            // the TRPRX000 column.
            @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
            @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
            @Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
            @Mapping(name = "candidateName", column = "CAND_NM"),
            @Mapping(name = "candidatePhoneNumber", column = "CAND_PHN_NBR"),
            @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
            @Mapping(name = "oe31", column = "OE31"),
            @Mapping(name = "oe32", column = "OE32"),
            @Mapping(name = "organization1", column = "ORGANIZATION_1"),
            @Mapping(name = "organization2", column = "ORGANIZATION_2"),
            @Mapping(name = "jobTitleId", column = "JOB_TITLE_ID"),
            @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
            @Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD") })
    @QuerySQL("SELECT_BY_CANDIDATE_ID_AND_JOB_REQUISITION_NUMBER_SQL")
    @QueryDescription(value = "This selector reads the Phone Screen Number")
    public void readByPhoneScreenNumber(DAOConnection daoConn, QueryHandler queryHandler,
                                        Connection conn, Inputs inputs, ColumnMap outputColumnMap)
        throws QueryException
    {
        // These start as null so the finally block can pass whatever exists to closeAll, even when
        // an exception occurs before the statement or result set is created.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        // On DB2 the query ends with WITH UR (uncommitted read) through {1}; other drivers get an
        // empty suffix and their default isolation.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        Date effectiveBeginDate = null;
        Date effectiveEndDate = null;
        // Define the optional "where" clauses
        String whereClause = "";
        // JDBC parameter indexes start at 1, and count moves on once per bind, so each optional
        // input shifts the later indexes. With only effectiveBeginDate given, the flag is 1, the
        // date 2, the phone screen id 3 and tabno 4; with all three optional inputs, the id
        // becomes 5 and tabno 6.
        int count = 1;

        String humanResourcesSystemCountryCode = null;
        
        try
        {
            // Debug information
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            // Qualifiers come from the selector, not from the input properties, and they only
            // affect the comparison operators.
            NVStream qualifiers = inputs.getSelector().getQualifiers();
            
            Boolean activeFlag = properties.getBoolean("activeFlag");
            // activeFlag is mandatory. It is compared with SX.ACTV_FLG inside the outer join's ON
            // clause, so it limits which cross-reference rows join rather than which phone screens
            // are returned.
            checkPropertyIsNull("activeFlag", activeFlag);
            if (properties.containsName("effectiveBeginDate"))
            {
                effectiveBeginDate = properties.getDate("effectiveBeginDate");
                checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
                // The date conditions extend the SX join's ON clause, because {0} comes right
                // after the ACTV_FLG placeholder.
                whereClause = whereClause + " AND SX.EFF_BGN_DT "
                        + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate")
                        + " ? ";
            }
            if (properties.containsName("effectiveEndDate"))
            {
            	effectiveEndDate = properties.getDate("effectiveEndDate");
                checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
                whereClause = whereClause + " AND SX.EFF_END_DT "
                            + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate")
                            + " ? ";
            }
            // The TX join is always added, and it must come before the PERSON_PROFILES_T join that
            // follows {0}, because that join's ON clause refers to TX.TSRT_EMPL_ID. It also ends
            // the SX ON clause, so the date conditions have to be appended before it.
            whereClause = whereClause + "  LEFT OUTER JOIN HR_EMPL_TSRT_XREF TX ON SX.APLCNT_SSN_NBR = TX.EMPL_INTL_ID  ";
            
            if (properties.containsName("humanResourcesSystemCountryCode"))
            {
            	humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
            	checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
            	// A country code longer than three characters is rejected before any SQL is
            	// prepared.
            	WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
            	// Placed after the TX join, this becomes part of TX's ON clause. A country that
            	// does not match leaves the TX columns null for that row instead of removing the
            	// phone screen from the result.
            	whereClause = whereClause + "  AND TX.HR_SYS_CNTRY_CD = ? ";
            }
            // Both required values are checked before prepareStatement, so a missing one fails
            // before a statement is opened; they are read again at bind time.
            checkPropertyIsNull("humanResourcesPhoneScreenId", properties.getInt("humanResourcesPhoneScreenId"));
            checkPropertyIsNull("tabno", properties.getString("tabno"));
            // Define the query
            ps = conn.prepareStatement(MessageFormat.format(SELECT_BY_CANDIDATE_ID_AND_JOB_REQUISITION_NUMBER_SQL, 
            		whereClause, isolationLevel));
            
            // Set the selector parameters
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			// These null tests follow the containsName branches above: a value is non-null only if
			// its condition was appended, which keeps placeholders and binds in step.
			if (effectiveBeginDate != null)
			{
				ps.setDate(count++, effectiveBeginDate);
			}
			if (effectiveEndDate != null)
			{
				ps.setDate(count++, effectiveEndDate);
			}
			if (humanResourcesSystemCountryCode != null)
			{
				ps.setString(count++, humanResourcesSystemCountryCode);
			}
            // The phone screen id and tabno placeholders sit after {0} in the SQL, so they are
            // always bound last.
            ps.setInt(count++, properties.getInt("humanResourcesPhoneScreenId"));
            ps.setString(count++, properties.getString("tabno"));
            // Execute the query
            rs = ps.executeQuery();
            // The result set stays open while handleResults reads it; it is closed only in the
            // finally block.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);

        } catch (SQLException sqle)
        {
            // The SQLException is wrapped so callers see a QueryException, with the driver's
            // message and cause kept.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally
        {
            // Runs on success and on failure, releasing the result set, statement and stream.
            closeAll(rs, ps, resultsStream);
        }
    }// end of readByPhoneScreenNumber()

}// end of class
