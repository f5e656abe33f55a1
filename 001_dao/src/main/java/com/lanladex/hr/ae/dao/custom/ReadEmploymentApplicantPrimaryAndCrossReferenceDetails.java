/*
 * Searches employment applicants by joining the applicant, cross-reference and position-candidate
 * tables, keeping only candidate type 'AP', and narrows the search with whichever optional inputs
 * are present. The query method adds one SQL fragment per present input to a where clause and
 * substitutes it into SQL_TEXT. It then binds each value in the same fixed order and hands the
 * result set, wrapped in a ResultsStream, to the query handler. FlagProcessor reads the current
 * row's Y/N flag columns as booleans. stringCompare and getEscapeCharacter build the exact,
 * contains, begins-with and ends-with name matches.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadEmploymentApplicantPrimaryAndCrossReferenceDetails extends AnnotatedQuery {

  // MessageFormat pattern: quotes are doubled, {0} receives the dynamic where clause
  public static final String SQL_TEXT = "SELECT DISTINCT CX.EMPLT_CAND_ID, "
    + "\tCX.EMPLT_APLCNT_ID, "
    + "\tA.LAST_NM, "
    + "\tA.FRST_NM, "
    + "\tA.MI_NM, "
    + "\tA.SFX_NM, "
    + "\tA.ACTV_FLG, "
    + "\tA.EMPLT_APPL_DT, "
    + "\tA.AVAIL_DT, "
    + "\tA.FTM_OK_FLG,"
    + "    A.PTM_OK_FLG,"
    + "    EPC.CAND_TYP_IND,"
    + "    CX.RHR_ELIG_IND,"
    + "    EPC.CAND_AVAIL_IND"
    + " FROM EMPLT_APLCNT_PRIM A, "
    + "\tEAPLCNT_CAND_XREF CX, "
    + "\tEMPLT_POSN_CAND  EPC"
    + " WHERE A.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID "
    + "\tAND EPC.EMPLT_POSN_CAND_ID = A.EMPLT_APLCNT_ID "
    + "   AND EPC.CAND_TYP_IND = ''AP'' "
    + " {0} ";
  
  /**
   * Every input is optional, so with no inputs the query returns all 'AP' applicant rows. Each
   * input that is present adds exactly one fragment with one placeholder, and its value is bound
   * later in the same position.
   */
  @QuerySelector(name = "readEmploymentApplicantPrimaryAndCrossReferenceDetails", operation = QueryMethod.getResult)
  @InputQueryParams({ @QueryParam(name = "partialLastName", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "partialFirstName", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true)
    , @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "candidateAvailableIndicator", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "stateCode", type = ParamType.STRING, allowsNull = false, optional = true)
    , @QueryParam(name = "longZipCode", type = ParamType.STRING, allowsNull = false, optional = true)
  })
  @QualifierQueryParams({
    // The name qualifiers are tested only by presence, and their Boolean values are never read.
    // When more than one is present for a name, Contains wins over BeginsWith, and BeginsWith wins
    // over EndsWith. For isOrderByRequired the value is only checked for null, so its presence
    // alone adds the ORDER BY.
    @QueryParam(name = "partialLastNameContains", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "partialLastNameBeginsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "partialLastNameEndsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "partialFirstNameContains", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "partialFirstNameBeginsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "partialFirstNameEndsWith", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name = "isOrderByRequired", type = ParamType.BOOLEAN, optional = true)
  })
  @OutputQueryParams({ @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "lastName", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "firstName", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "middleInitialName", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "suffixName", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false)
    , @QueryParam(name = "employmentApplicationDate", type = ParamType.DATE, allowsNull = false)
    , @QueryParam(name = "availableDate", type = ParamType.DATE, allowsNull = true)
    , @QueryParam(name = "fullTimeOkayFlag", type = ParamType.BOOLEAN, allowsNull = false)
    , @QueryParam(name = "partTimeOkayFlag", type = ParamType.BOOLEAN, allowsNull = false)
    , @QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "rehireEligibilityIndicator", type = ParamType.STRING, allowsNull = false)
    , @QueryParam(name = "candidateAvailableIndicator", type = ParamType.STRING, optional = true, allowsNull = false)
  })
  @ColMap({ @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID")
    , @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID")
    , @Mapping(name = "lastName", column = "LAST_NM")
    , @Mapping(name = "firstName", column = "FRST_NM")
    , @Mapping(name = "middleInitialName", column = "MI_NM")
    , @Mapping(name = "suffixName", column = "SFX_NM")
    , @Mapping(name = "activeFlag", column = "activeFlag")
    , @Mapping(name = "employmentApplicationDate", column = "EMPLT_APPL_DT")
    , @Mapping(name = "availableDate", column = "AVAIL_DT")
    , @Mapping(name = "fullTimeOkayFlag", column = "fullTimeOkayFlag")
    , @Mapping(name = "partTimeOkayFlag", column = "partTimeOkayFlag")
    , @Mapping(name = "candidateTypeIndicator", column = "CAND_TYP_IND")
    , @Mapping(name = "rehireEligibilityIndicator", column = "RHR_ELIG_IND")
    , @Mapping(name = "candidateAvailableIndicator", column = "CAND_AVAIL_IND")
  })
  @QueryDescription("This selector will read Employment Applicant Primary And Cross Reference information for the given inputs ")
  @QuerySQL("SQL_TEXT")
  public void readEmploymentApplicantPrimaryAndCrossReferenceDetails(DAOConnection daoConn, QueryHandler queryHandler,
    Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

    // Output Structure for Bookmark and Streaming
    ResultsStream resultsStream = null;
    // rs and ps are declared outside the try so the finally block can close them even when
    // preparing or executing fails.
    ResultSet rs = null;
    PreparedStatement ps = null;
    // Query Generation
    String whereClause = "";
    
    // The DB2 uncommitted-read clause is kept apart because it has to end the statement, after any
    // ORDER BY. Other drivers get an empty string.
    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
    // Variable for Statement Increment
    
    int count = 1;
    //Input Params

    String partialLastName = null;
    String partialFirstName = null;
    // Boolean rather than boolean, so null can mean that the flag was not supplied and nothing is
    // bound for it.
    Boolean activeFlag = null;
    String employmentCandidateId = null;
    String humanResourcesSystemStoreNumber = null;
    String stateCode = null;
    String longZipCode = null;
    String candidateAvailableIndicator = null;
    try {

      outputDebugDetails(daoConn, inputs);
      // Query Parameter
      NVStream properties = inputs.getNVStream();
      // Qualifiers come from the selector, not from the input stream, and they only change how
      // inputs are compared. They add no bound values of their own.
      NVStream qualifiers = inputs.getSelector().getQualifiers();

      // The order of these blocks decides the placeholder order, so it must stay identical to the
      // order of the binding steps after prepareStatement. Reordering one side only would bind
      // values to the wrong columns.
      if (properties.containsName("candidateAvailableIndicator")) {
        candidateAvailableIndicator = properties.getString("candidateAvailableIndicator");
        checkPropertyIsNull("candidateAvailableIndicator",candidateAvailableIndicator);
        WorkforceRecruitmentUtil.stringValidate("candidateAvailableIndicator", 1, candidateAvailableIndicator);
        whereClause += "AND EPC.CAND_AVAIL_IND = ?";
      }

      if (properties.containsName("partialLastName")) {
        partialLastName = properties.getString("partialLastName");
        checkPropertyIsNull("partialLastName", partialLastName);
        // Element 0 is the SQL fragment and element 1 is the value to bind. The value replaces the
        // raw input so that the wildcarded, escaped form is what gets bound. For example, "O_Br"
        // with the Contains qualifier becomes "%O~_Br%" with ESCAPE '~'.
        String[] stringCompare = stringCompare(qualifiers, "partialLastName", "LAST_NM", partialLastName, "A");
        whereClause += stringCompare[0];
        partialLastName = stringCompare[1];
      }
      
      if (properties.containsName("partialFirstName")) {
        partialFirstName = properties.getString("partialFirstName");
        checkPropertyIsNull("partialFirstName", partialFirstName);
        String[] stringCompare = stringCompare(qualifiers, "partialFirstName", "FRST_NM", partialFirstName, "A");
        whereClause += stringCompare[0];
        partialFirstName = stringCompare[1];
      }
      
      if (properties.containsName("activeFlag")) {
        activeFlag = properties.getBoolean("activeFlag");
        whereClause += " AND A.ACTV_FLG = ? ";
      }
      if (properties.containsName("employmentCandidateId")) {
        employmentCandidateId = properties.getString("employmentCandidateId");
        checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
        WorkforceRecruitmentUtil.stringValidate("employmentCandidateId", 12, employmentCandidateId);
        whereClause += " AND CX.EMPLT_CAND_ID = ? ";
      }

      if (properties.containsName("humanResourcesSystemStoreNumber")) {
        humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
        checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
        WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
        // EXISTS filters on a matching store row without joining EMPLT_APLCNT_STR, so an applicant
        // linked to several stores still yields rows only through the main joins.
        whereClause += " AND ( EXISTS ( "
          + "SELECT 1 "
          + " FROM EMPLT_APLCNT_STR  EAS"
          + " WHERE EAS.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID "
          + " AND EAS.HR_SYS_STR_NBR  = ?"
          + " ) ) ";
      }

      if (properties.containsName("stateCode")) {
        stateCode = properties.getString("stateCode");
        checkPropertyIsNull("stateCode", stateCode);
        WorkforceRecruitmentUtil.stringValidate("stateCode", 2, stateCode);
        whereClause += " AND ( EXISTS ( "
          + "SELECT 1"
          + " FROM APLCNT_ADDR_PHN AAP"
          + " WHERE AAP.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID"
          + " AND AAP.ST_CD = ? "
          + " ) ) ";
      }

      // Up to ten characters are accepted, but both sides compare only the first five. The column
      // side uses SUBSTR and the binding side trims the value. For example, "12345-6789" is bound
      // as "12345".
      if (properties.containsName("longZipCode")) {
        longZipCode = properties.getString("longZipCode");
        checkPropertyIsNull("longZipCode", longZipCode);
        WorkforceRecruitmentUtil.stringValidate("longZipCode", 10, longZipCode);
        whereClause += " AND ( EXISTS ( "
          + "SELECT 1"
          + " FROM APLCNT_ADDR_PHN AAP "
          + " WHERE AAP.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID"
          + " AND SUBSTR(AAP.LONG_ZIP_CD,1,5) = ?"
          + " ) ) ";

      }
      // ORDER BY is placed after all filters and before the isolation clause. That position is
      // required for valid SQL.
      if (qualifiers.containsName("isOrderByRequired")) {
        Boolean isOrderByRequired = qualifiers.getBoolean("isOrderByRequired");
        checkPropertyIsNull("isOrderByRequired",isOrderByRequired);
        whereClause += " ORDER BY A.LAST_NM, A.FRST_NM ";
      }
      
      whereClause = whereClause + isolationLevel;

      // The finished where clause fills {0}. Literal quotes in the pattern are doubled so that
      // MessageFormat emits single quotes, for example around AP.
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause));
      // Binding tests for non-null rather than for presence. Each present string input has already
      // passed its null check, so the set of bound values matches the set of placeholders, and
      // count advances once per bound value.
      if (candidateAvailableIndicator != null) {
        ps.setString(count++, candidateAvailableIndicator);
      }
      if (partialLastName != null) {
        ps.setString(count++, partialLastName);
      }
      if (partialFirstName != null) {
        ps.setString(count++, partialFirstName);
      }
      if (activeFlag != null) {
        // The Boolean is turned into the string form stored in ACTV_FLG by toFlag, and bound as a
        // string.
        ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
      }
      if (employmentCandidateId != null) {
        ps.setString(count++, employmentCandidateId);
      }
      if (humanResourcesSystemStoreNumber != null) {
        ps.setString(count++, humanResourcesSystemStoreNumber);
      }
      if (stateCode != null) {
        ps.setString(count++, stateCode);
      }
      if (longZipCode != null) {
        // Only the first five characters are bound, to match SUBSTR(AAP.LONG_ZIP_CD,1,5). A
        // shorter value is bound as it is.
        ps.setString(count++, longZipCode.length() > 5 ? longZipCode.substring(0, 5) : longZipCode);
      }
      rs = ps.executeQuery();
      // The stream maps columns to output names through outputColumnMap. FlagProcessor reads from
      // the same ResultSet, so it always sees the row the stream is on.
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      resultsStream.addDynamicProcessing(new FlagProcessor(rs));

      // The handler consumes the results inside the try, before the finally block closes the
      // result set and statement.
      queryHandler.handleResults(resultsStream, this, inputs);
    } catch (SQLException sqle) {

      // SQLExceptions are rethrown as QueryException with the original kept as the cause.
      // QueryExceptions from validation pass through unchanged.
      throw new QueryException(sqle.getMessage(), sqle);

    } finally {
      // Runs on success and on failure. Any of the three may still be null if the failure came
      // before it was created.
      closeAll(rs, ps, resultsStream);
    }
  }

  /**
   * Supplies boolean values for the activeFlag, fullTimeOkayFlag and partTimeOkayFlag outputs,
   * which the column map names after these outputs rather than after database columns. It reads
   * them from the current row of the shared ResultSet.
   */
  protected static class FlagProcessor implements ResultsProcessor {
    private ResultSet rs;

    public FlagProcessor(ResultSet rs) {
      this.rs = rs;
    }


    /**
     * Reports completion once at least one row has been processed. With zero rows it returns
     * false.
     */
    public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
      if (rowsProcessed > 0) {
        return true;
      }
      return false;
    }

    public boolean getActiveFlag() throws QueryException {

      try {

        // Only an exact "Y" gives true. A null, "N", a lowercase "y" or "Y " with trailing blanks
        // all give false.
        return "Y".equals(rs.getString("ACTV_FLG"));

      } catch (SQLException se) {
        throw new QueryException(se.getMessage(), se);
      }
    }

    public boolean getFullTimeOkayFlag() throws QueryException {

      try {

        return "Y".equals(rs.getString("FTM_OK_FLG"));

      } catch (SQLException se) {
        throw new QueryException(se.getMessage(), se);
      }
    }

    public boolean getPartTimeOkayFlag() throws QueryException {

      try {

        return "Y".equals(rs.getString("PTM_OK_FLG"));

      } catch (SQLException se) {
        throw new QueryException(se.getMessage(), se);
      }
    }

  }
  
  /**
   * Returns a two-element array: an AND fragment with one placeholder for the given alias and
   * column, and the value to bind. columnVariable must be non-null, because it is used before the
   * empty check.
   */
  public static String[] stringCompare(NVStream qualifiers, String columnBusinessName, String columnName,
          String columnVariable, String referenceModifier) throws QueryException {
        // The escape character is picked from the raw input before any wildcards are added, so it
        // never occurs in the user's text.
        String escapeCharacter = getEscapeCharacter(columnVariable);

        // An empty string is rejected. With Contains it would otherwise become "%%" and match
        // every non-null name.
        if (columnVariable.length() == 0) {
            throw new QueryException("The input " + columnBusinessName + " cannot be an empty String.");
        }

        if (qualifiers.containsName(columnBusinessName + "Contains")) {
            // A literal "%" or "_" in the input is escaped so that only the added wildcards match any
            // text.
            columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
            // Contains wraps the escaped value in wildcards on both sides. For example, "ann"
            // becomes "%ann%".
            columnVariable = "%" + columnVariable + "%";
            return new String[] {
                    " AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '" + escapeCharacter + "' ",
                    columnVariable };
        } else if (qualifiers.containsName(columnBusinessName + "BeginsWith")) {
            columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
            // BeginsWith adds a trailing wildcard only. For example, "Sm" becomes "Sm%".
            columnVariable = columnVariable + "%";
            return new String[] {
                    " AND " + referenceModifier + "." + columnName + " LIKE ? ESCAPE '" + escapeCharacter + "' ",
                    columnVariable };
        } else if (qualifiers.containsName(columnBusinessName + "EndsWith")) {
            columnVariable = columnVariable.replaceAll("%", escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
            columnVariable = "%" + columnVariable;
            // RTRIM on the column removes trailing blanks, which would otherwise stop a pattern
            // ending in the user's text from matching.
            return new String[] {
                    " AND RTRIM(" + referenceModifier + "." + columnName + ") LIKE ? ESCAPE '" + escapeCharacter + "' ",
                    columnVariable };
        }
        // With no qualifier the match is an exact equality, and the value is bound unchanged,
        // without escaping.
        return new String[] { " AND " + referenceModifier + "." + columnName + " = ? ", columnVariable };
    }

    // Returns the first candidate character that does not occur in the search string
    public static String getEscapeCharacter(String searchString) throws QueryException {
        // The candidates are tried in this order. None of them is "$" or "\", so each is literal
        // in the replaceAll replacement string and valid inside the quoted ESCAPE clause.
        String[] escapeCharacters = new String[] { "~", "!", "@", "{", "}", "|", "#", "?", "+", "=", "<", ">", "&", ":" };
        for (String character : escapeCharacters) {
            if (!searchString.contains(character)) {
                return character;
            }
        }
        // Reached only when the search string contains all fourteen candidate characters.
        throw new QueryException("Invalid escape character");
    }
}
