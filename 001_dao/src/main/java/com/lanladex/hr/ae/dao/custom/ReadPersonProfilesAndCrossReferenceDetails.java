/*
 * Looks up USER_STATUS_FLD_1 from PERSON_PROFILES_T for one applicant id, reaching the profile
 * through EAPLCNT_SSN_XREF. The annotated selector method takes the required employmentApplicantId
 * from the inputs and validates it. It fills the {0} slot of SQL_TEXT with an isolation suffix and
 * binds the id as the only parameter. It then hands the open result set, wrapped in a
 * ResultsStream, to the query handler. The statement, result set and stream go to closeAll in the
 * finally block, whether the handler returned or an error was raised.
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

public class ReadPersonProfilesAndCrossReferenceDetails extends AnnotatedQuery {

	
  @QuerySelector(name = "readPersonProfilesAndCrossReferenceDetails", operation = QueryMethod.getResult)
  @InputQueryParams({
	  @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false)  })
  @OutputQueryParams({
	  @QueryParam(name = "userStatusFieldOne", type = ParamType.STRING, allowsNull = false) })
  @ColMap(
      {@Mapping(name = "userStatusFieldOne", column = "USER_STATUS_FLD_1") })
  @QueryDescription("This selector will read Person Profiles And Cross Reference information for the given inputs ")
  @QuerySQL("SQL_TEXT")
  public void readPersonProfilesAndCrossReferenceDetails(DAOConnection daoConn, QueryHandler queryHandler,
      java.sql.Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
	  ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// On a DB2 driver the statement ends with DB2's uncommitted-read clause, giving
		// "SX.EMPLT_APLCNT_ID = ?  WITH UR "; on any other driver the slot becomes empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ?" WITH UR ":"";
		
		String employmentApplicantId;
		int count = 1;

	    try {
	      outputDebugDetails(daoConn, inputs);

	      NVStream properties = inputs.getNVStream();

	      employmentApplicantId = properties.getString("employmentApplicantId");
	      WorkforceRecruitmentUtil.stringValidate("employmentApplicantId", 12, employmentApplicantId);
	      checkPropertyIsNull("employmentApplicantId", employmentApplicantId);

	      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, isolationLevel));
	      // The id fills the statement's only placeholder, so count moves from 1 to 2 and is not
	      // read again.
	      ps.setString(count++, employmentApplicantId);
	      rs = ps.executeQuery();

	      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	      queryHandler.handleResults(resultsStream, this, inputs);

	    } catch (SQLException sqle) {
	      // Driver errors are rethrown as QueryException, keeping the driver's message and the
	      // original exception as cause.
	      throw new QueryException(sqle.getMessage(), sqle);
	    } finally {
	      closeAll(rs, ps, resultsStream);
	    }
  }
  
  /**
   * Joins each profile to the cross-reference row whose APLCNT_SSN_NBR equals its PERSON_ID, and
   * keeps rows for the bound applicant id. {0} must stay last because it is replaced with the
   * isolation suffix.
   */
  public static final String SQL_TEXT =
	      
	  "SELECT PPT.USER_STATUS_FLD_1 " + " FROM PERSON_PROFILES_T PPT, "
  	+ "   EAPLCNT_SSN_XREF SX " + "   \t WHERE PPT.PERSON_ID = SX.APLCNT_SSN_NBR AND "
  	+ "   SX.EMPLT_APLCNT_ID = ? {0} ";
}
