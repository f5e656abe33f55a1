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
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Read the applicant interview details using the employmentApplicantId
 * and returns the Employment requisition number
 * 
 */
public class ReadApplicantInterviewDetails extends AnnotatedQuery {
	/**
	 * SQL_TEXT to hold prepared SQL
	 */
	public static final String SQL_TEXT = "SELECT EMPLT_REQN_NBR FROM APLCNT_INTVW WHERE EMPLT_APLCNT_ID = ? AND CRT_TS =    " +
	                                      " (SELECT MAX(CRT_TS)     " +
			                                 " FROM APLCNT_INTVW     "  +
	                                         " WHERE EMPLT_APLCNT_ID = ?) " + "\t{0} ";
	
	/**
	 * This selector returns the Employment requisition number
	 * for the passed employmentApplicantId
	 * 
	 * @param daoConn
	 *            The DAOConnection object
	 * @param queryHandler
	 *            The QueryHandler that is being executed
	 * @param conn
	 *            The JDBC connection
	 * @param inputs
	 *            An object that contains the input data being passed into the
	 *            query.
	 * @param outputColumnMap
	 *            An object for the ColumnMap being passed into the special
	 *            processList select.
	 * @throws QueryException
	 *             If an exception occurs in processing
	 */
	@QuerySelector(name = "readApplicantInterviewDetails", operation = QueryMethod.getResult)
	@InputQueryParams(
	                    @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = false)
	                  )
	@OutputQueryParams(@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false) )
	@ColMap(@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"))
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			                     throws QueryException {
		// These start as null so that the finally block closes only what was opened.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// This fills {0}. The uncommitted-read clause is added only for a DB2 driver and is empty
		// otherwise.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";
        // The SQL has two ? markers, one in the outer query and one in the subquery, both the applicant id.
        int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			//check for input parameter null values
			String employmentApplicantId = properties.getString("employmentApplicantId");
			// The applicant id may be at most 12 characters. stringValidate lets null through, and
			// the next line checks for null.
			stringValidate("employmentApplicantId", 12, employmentApplicantId);
			checkPropertyIsNull("employmentApplicantId", employmentApplicantId);			
			// {0} is the only MessageFormat argument. Any quoted literal added to SQL_TEXT must
			// use doubled quotes ('') or MessageFormat will drop them.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, isolationLevel));
			ps.setString(count++, employmentApplicantId);
			ps.setString(count++, employmentApplicantId);
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);			
			// The handler reads the stream before the finally block closes it.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Closes the result set, the statement and the stream, whichever were opened.
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * The private method used internally to check the length of a non-null string field
	 * 
	 * @param businessName
	 *            The XACT business value name for this field
	 * @param length
	 *            The maximum permitted length of the string
	 * @param stringValue
	 *            The string value to test
	 * @throws ValidationException
	 *             The test failed
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
		// Null passes this check, and the length is counted in chars. An exactly 12-character
		// value is accepted.
		if (stringValue != null && stringValue.length() > length)
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
	}
}
