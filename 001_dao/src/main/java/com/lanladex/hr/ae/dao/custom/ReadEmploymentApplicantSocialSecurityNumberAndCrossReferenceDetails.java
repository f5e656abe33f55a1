/*
 * Looks up the HR system employee id cross-referenced to one applicant id. The single required id
 * is checked for length and null, then bound as the only parameter. Rows from the join of the two
 * cross-reference tables are streamed to the query handler, and all JDBC resources are closed in
 * finally.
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

/**
 * The Class ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails.
 * 
 */
public class ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails extends
		AnnotatedQuery {
	/**
	 * Joins the applicant cross-reference to the SSN cross-reference where the former's applicant
	 * id equals the latter's SSN number. The single ? takes the input id, and {0} receives the
	 * isolation suffix.
	 */
	public static final String SQL_TEXT = "SELECT EAX.HR_SYS_EMPL_ID FROM EMPL_APLCNT_XREF EAX,"
			+ "    EAPLCNT_SSN_XREF SX WHERE EAX.EMPLT_APLCNT_ID = SX.APLCNT_SSN_NBR AND   SX.EMPLT_APLCNT_ID = ?  {0} ";

	@QuerySelector(name = "readEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = false) })
	@OutputQueryParams({ @QueryParam(name = "humanResourcesSystemEmployeeId", type = ParamType.STRING, allowsNull = false) })
	@ColMap({ @Mapping(name = "humanResourcesSystemEmployeeId", column = "HR_SYS_EMPL_ID") })
	@QueryDescription("This selector will read Employment Applicant Social Security Number And Cross Reference information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails(final DAOConnection daoConn,
			final QueryHandler queryHandler, final Connection conn, final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// WITH UR is appended for DB2 drivers; for any other driver, {0} becomes empty.
		final String iso = (WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR  \t" : "");

		int count = 1;

		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			final String employmentApplicantId = properties.getString("employmentApplicantId");

			// Ids over 12 characters are rejected before the statement is prepared.
			WorkforceRecruitmentUtil.stringValidate("employmentApplicantId", 12, employmentApplicantId);

			checkPropertyIsNull("employmentApplicantId", employmentApplicantId);

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] { iso }));

			// The only placeholder is bound at index 1.
			ps.setString(count++, employmentApplicantId);

			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (final SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
