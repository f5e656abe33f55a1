/*
 * Reads profile, address and cross-reference data by joining PERSON_PROFILES_T with the
 * EAPLCNT_SSN_XREF, EAPLCNT_CAND_XREF and HR_EMPL_TSRT_XREF tables. The rows are narrowed by
 * whichever of six optional filters the caller supplies. The selector method walks the inputs
 * once, appending an AND condition for each filter present and keeping its value in a local. It
 * then formats those conditions plus the DB2 isolation suffix into the {0} slot of
 * SELECT_PERSON_PROFILES_T_SQL. A second pass binds the kept values in the same fixed order, and
 * rows reach the query handler through a ResultsStream that also carries a FlagProcessor over the
 * same result set.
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

public class ReadPersonProfilesByPersonId extends AnnotatedQuery {
  /**
   * The join conditions link SX.APLCNT_SSN_NBR to TX.EMPL_INTL_ID, TX.TSRT_EMPL_ID to the
   * profile's PERSON_ID, and SX to CX by EMPLT_APLCNT_ID. Every optional filter and the isolation
   * suffix are spliced in at {0}, so nothing may follow it.
   */
  public static final String SELECT_PERSON_PROFILES_T_SQL =
      "SELECT NAME, "
          + "     ORGANIZATION_1, "
          + "     ORGANIZATION_2, "
          + "     JOB_TITLE_ID, "
          + "     HIRE_DT_ORIG, "
          + "     EMPLOYMENT_CAT, "
          + "     ADDR_LINE_1_LONG, "
          + "     ADDR_LINE_2_LONG, "
          + "     ADDR_CITY, "
          + "     STATE_PROVINCE, "
          + "     POSTAL_CD_11, "
          + "     PHONE_NO, "
          + "     CX.EMPLT_CAND_ID, "
          + "     CX.EMPLT_APLCNT_ID, "
          + "      SX.ACTV_FLG, "
          + "      SX.EFF_BGN_DT, "
          + "      SX.EFF_END_DT, "
          + "    TX.HR_SYS_CNTRY_CD "
          + "  FROM PERSON_PROFILES_T, "
          + " EAPLCNT_SSN_XREF SX, "
          + " EAPLCNT_CAND_XREF CX "
          + " ,HR_EMPL_TSRT_XREF TX "
          + " WHERE  SX.APLCNT_SSN_NBR = TX.EMPL_INTL_ID "
          + "  AND TX.TSRT_EMPL_ID = PERSON_ID "
          + "  AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID  {0}"; //optional filters to be inserted here
  /**
   * Every input is optional; when none is given the where clause holds only the joins, and the
   * query returns every joined row.
   */
  @QuerySelector(name = "readPersonProfilesByPersonId", operation = QueryMethod.getResult)
  @InputQueryParams({
      @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = true),
      @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
      @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
      @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
      @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true)
  })
  @QualifierQueryParams({
      // There are six qualifier flags per date input. The method never reads them one by one but
      // passes the whole qualifier stream to WorkforceRecruitmentUtil.comparator, whose result is
      // placed between the date column and its placeholder.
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
      @QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true)})
  @OutputQueryParams({
      @QueryParam(name = "name", type = ParamType.STRING),
      @QueryParam(name = "organization1", type = ParamType.STRING),
      @QueryParam(name = "organization2", type = ParamType.STRING),
      @QueryParam(name = "jobTitleId", type = ParamType.STRING),
      @QueryParam(name = "hireDateOrigin", type = ParamType.DATE, allowsNull = true),
      @QueryParam(name = "employmentCat", type = ParamType.STRING),
      @QueryParam(name = "addressLine1Long", type = ParamType.STRING),
      @QueryParam(name = "addressLine2Long", type = ParamType.STRING),
      @QueryParam(name = "addressCity", type = ParamType.STRING),
      @QueryParam(name = "stateProvince", type = ParamType.STRING),
      @QueryParam(name = "postalCode11", type = ParamType.STRING),
      @QueryParam(name = "phoneNumber", type = ParamType.STRING),
      @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
      @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
      @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
      @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
      @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
      @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false)})
  @ColMap({
      @Mapping(name = "name", column = "NAME"),
      @Mapping(name = "organization1", column = "ORGANIZATION_1"),
      @Mapping(name = "organization2", column = "ORGANIZATION_2"),
      @Mapping(name = "jobTitleId", column = "JOB_TITLE_ID"),
      @Mapping(name = "hireDateOrigin", column = "HIRE_DT_ORIG"),
      @Mapping(name = "employmentCat", column = "EMPLOYMENT_CAT"),
      @Mapping(name = "addressLine1Long", column = "ADDR_LINE_1_LONG"),
      @Mapping(name = "addressLine2Long", column = "ADDR_LINE_2_LONG"),
      @Mapping(name = "addressCity", column = "ADDR_CITY"),
      @Mapping(name = "stateProvince", column = "STATE_PROVINCE"),
      @Mapping(name = "postalCode11", column = "POSTAL_CD_11"),
      @Mapping(name = "phoneNumber", column = "PHONE_NO"),
      @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
      @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
      @Mapping(name = "activeFlag", column = "activeFlag"),
      @Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
      @Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
      @Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")})
  @QuerySQL("SELECT_PERSON_PROFILES_T_SQL")
  @QueryDescription("This is a  read selector on the PERSON_PROFILES_T table by person id ")
  public void readPersonProfilesByPersonId(DAOConnection daoConn,
                                           QueryHandler queryHandler, Connection conn, Inputs inputs,
                                           ColumnMap outputColumnMap) throws QueryException {
    ResultsStream resultsStream = null;
    ResultSet rs = null;

    PreparedStatement ps = null;
    // Collects the optional conditions in the order the checks below run; it starts empty so the
    // SQL stays valid when no filter is given.
    String whereClause = "";
    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
    // Next JDBC parameter index, starting at 1 as JDBC numbers placeholders, and advanced once per
    // bound value.
    int count = 1;
    //selector optional filters
    String employmentCandidateId = null;
    // Each filter local stays null unless its condition was appended, because the binding pass
    // decides what to bind from non-null alone. A value set without its clause would shift every
    // later index.
    String employmentApplicantId = null;
    Boolean activeFlag = null;
    java.sql.Date effectiveBeginDate = null;
    java.sql.Date effectiveEndDate = null;
    String humanResourcesSystemCountryCode = null;
    try {
      outputDebugDetails(daoConn, inputs);

      NVStream properties = inputs.getNVStream();

      // Qualifiers come from the selector rather than the property stream, and only the two date
      // filters consult them.
      NVStream qualifiers = inputs.getSelector().getQualifiers();

      if (properties.containsName("employmentCandidateId")) {
        employmentCandidateId = properties.getString("employmentCandidateId");
        checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
        WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);
        whereClause += " AND CX.EMPLT_CAND_ID = ? ";

      }
      if (properties.containsName("employmentApplicantId")) {
        employmentApplicantId = properties.getString("employmentApplicantId");
        checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
        WorkforceRecruitmentUtil.stringValidate("employmentApplicantId", 12, employmentApplicantId);
        whereClause += " AND CX.EMPLT_APLCNT_ID = ? ";

      }
      // The Boolean is kept as is here and only turned into the column's text form by
      // WorkforceRecruitmentUtil.toFlag when it is bound with setString.
      if (properties.containsName("activeFlag")) {
        activeFlag = properties.getBoolean("activeFlag");
        checkPropertyIsNull("activeFlag", activeFlag);
        whereClause += " AND SX.ACTV_FLG = ? ";

      }
      if (properties.containsName("effectiveBeginDate")) {
        effectiveBeginDate = properties.getDate("effectiveBeginDate");
        checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
        // Example: if comparator returns ">=" for the given qualifiers, the clause gains " AND
        // SX.EFF_BGN_DT >= ? ".
        whereClause += " AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") + " ? ";

      }
      if (properties.containsName("effectiveEndDate")) {
        effectiveEndDate = properties.getDate("effectiveEndDate");
        checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
        whereClause += " AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";

      }
      if (properties.containsName("humanResourcesSystemCountryCode")) {
        humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
        checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
        WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
        whereClause += " " + " AND TX.HR_SYS_CNTRY_CD = ? ";

      }
      //adding isolation level after optional clauses
      whereClause += isolationLevel;
      // Worked case: employmentCandidateId and activeFlag given on DB2 give {0} = " AND
      // CX.EMPLT_CAND_ID = ?  AND SX.ACTV_FLG = ?  WITH UR ". The candidate id then binds at 1 and
      // the flag at 2.
      ps = conn.prepareStatement(MessageFormat.format(SELECT_PERSON_PROFILES_T_SQL, whereClause));

      // The bind checks must follow the same sequence as the clause checks above; reordering
      // either list pairs values with the wrong placeholders.
      if (employmentCandidateId != null) {
        ps.setString(count++, employmentCandidateId);
      }
      if (employmentApplicantId != null) {
        ps.setString(count++, employmentApplicantId);
      }
      if (activeFlag != null) {
        ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
      }
      if (effectiveBeginDate != null) {
        ps.setDate(count++, effectiveBeginDate);
      }
      if (effectiveEndDate != null) {
        ps.setDate(count++, effectiveEndDate);
      }
      if (humanResourcesSystemCountryCode != null) {
        ps.setString(count++, humanResourcesSystemCountryCode);
      }

      rs = ps.executeQuery();

      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      // FlagProcessor is given the same result set, so getActiveFlag reads ACTV_FLG from whatever
      // row that set is positioned on.
      resultsStream.addDynamicProcessing(new FlagProcessor(rs));
      queryHandler.handleResults(resultsStream, this, inputs);
    } catch (SQLException sqle) {
      // SQL failures are wrapped in QueryException with the driver message and the original
      // exception as cause.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // Runs after success and after failure alike. Any of the three may still be null if the
      // failure came before it was created.
      closeAll(rs, ps, resultsStream);

    }

  }

  /**
   * Result processor attached to the stream. It stores a reference to the live result set rather
   * than any row's values, so its reads depend on that set still being open.
   */
  protected static class FlagProcessor implements ResultsProcessor {
    private ResultSet rs;

    public FlagProcessor(ResultSet rs) {
      this.rs = rs;
    }

    /**
     * Returns true once the row count passed in is above zero, and false at zero or any negative
     * count.
     */
    @Override
    public boolean isProcessingComplete(Inputs inputs, long rcnt) throws QueryException {
      if ( rcnt>0 ) return true;
      return false;
    }

    /**
     * Yields true only when ACTV_FLG is exactly "Y"; any other text, including lowercase "y" or a
     * null column, gives false. A driver error becomes a QueryException.
     */
    public boolean getActiveFlag() throws QueryException {
      try {
        return "Y".equals(rs.getString("ACTV_FLG"));
      } catch (SQLException se) {
        throw new QueryException(se.getMessage(), se);
      }
    }

  }

}
