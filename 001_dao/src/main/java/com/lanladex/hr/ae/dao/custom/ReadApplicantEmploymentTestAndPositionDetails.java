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
import java.util.List;

/**
 * This selector reads the applicant employment test and position.
 * 
 */
public class ReadApplicantEmploymentTestAndPositionDetails extends
		AnnotatedQuery {

	/**
	 * SQL_TEXT to hold prepared SQL
	 */
	public static final String SQL_TEXT = "SELECT DISTINCT PASS_TEST_FLG "
			+ "FROM APLCNT_RQST_POSN T2,  "
			+ " APLCNT_EMPTST T3 WHERE T2.EMPLT_APLCNT_ID = ?  "
			+ " AND T2.POSN_CD = ?  "
			+ " AND  T3.EMPLT_APLCNT_ID = T2.EMPLT_APLCNT_ID  "
			+ " AND T3.POSN_CTGRY_CD = T2.POSN_CTGRY_CD " + " {0}  "
			+ " AND T3.TEST_TKN_DT =   "
			+ " (SELECT MAX (XX.TEST_TKN_DT)     FROM APLCNT_EMPTST XX     "
			+ "WHERE XX.EMPLT_APLCNT_ID = T3.EMPLT_APLCNT_ID       AND XX.EMPTST_ID = T3.EMPTST_ID       "
			+ "AND XX.POSN_CTGRY_CD = T3.POSN_CTGRY_CD) ORDER BY PASS_TEST_FLG {1} ";

	/**
	 * Max size of the list of employment test ids
	 */
	private short maxEmploymentTestIdListSize = 100;


	/**
	 * This selector reads the applicant employment test and position and returns the pass_test_flag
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
	@QuerySelector(name = "readApplicantEmploymentTestAndPositionDetails", operation = QueryMethod.getResult)
	@InputQueryParams( {
	// employmentTestIdList holds Short values, as set in the ListDef below. Each one becomes its
	// own ? in an IN list.
	@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = false),
	@QueryParam(name = "positionCode", type = ParamType.SHORT, allowsNull = false, optional = false),
	@QueryParam(name = "employmentTestIdList", type = ParamType.LIST, allowsNull = false, optional = false)
	})
    @ListQueryParams(
	@ListDef(name = "employmentTestIdList", type = ParamType.SHORT, target = ParamTarget.INPUT)
	)
	@OutputQueryParams(
	@QueryParam(name = "passTestFlag", type = ParamType.BOOLEAN, allowsNull = false)
	)
	@ColMap( {
	// The SQL returns PASS_TEST_FLG, not a passTestFlag column. FlagProcessor.getPassTestFlag
	// reads PASS_TEST_FLG and turns it into a boolean.
	@Mapping(name = "passTestFlag", column = "passTestFlag")
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// This fills {0} in SQL_TEXT. It stays empty when no test id list is given, and then no
		// EMPTST_ID filter is applied.
		String whereClause = "";
		// This fills {1}. The uncommitted-read clause is added only for a DB2 driver and is empty
		// otherwise.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";
        // This is the next JDBC parameter index. The order is applicant id (1), position code (2),
        // then the list items. That matches SQL_TEXT because {0} comes after the T2.POSN_CD
        // marker.
        int count = 1;
        List employmentTestIdList = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// The IN filter is built only when the list is present in the inputs.
			if (properties.containsName("employmentTestIdList")) {
                employmentTestIdList = properties.getList("employmentTestIdList");
                checkPropertyIsNull("employmentTestIdList", employmentTestIdList);
                // check the list length and create dynamic sql
                whereClause += inListBuilder(" T3.EMPTST_ID ", employmentTestIdList,
                        "employmentTestIdList", this.maxEmploymentTestIdListSize);
                // Check each item in the list for null
                for (Object item : employmentTestIdList)
                    checkPropertyIsNull("employmentTestIdList", (Short) item);
            }//check for input parameter null values
			// The applicant id may be at most 12 characters. stringValidate lets null through, so
			// the null check on the next line still applies.
			String employmentApplicantId = properties.getString("employmentApplicantId");
			stringValidate("employmentApplicantId",12, employmentApplicantId);
			checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
			// A null positionCode throws NullPointerException when it is unboxed in setShort.
			Short positionCode =  properties.getShort("positionCode");
			// MessageFormat treats single quotes as escapes. Any quoted SQL literal added to
			// SQL_TEXT must be written with doubled quotes ('').
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));
			ps.setString(count++, employmentApplicantId);
			ps.setShort(count++, positionCode);
			//Assign value to the dynamic sql
			if (employmentTestIdList != null) {
                // List items are bound in list order right after the position code. Example: with
                // three ids they take indices 3, 4 and 5. A non-Short item fails the cast.
                for (Object item : employmentTestIdList)
                    ps.setShort(count++, ((Short) item).shortValue());
            }
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// FlagProcessor shares the same result set, so it reads whichever row the stream is
			// on.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Helper method to return the generated SQL for an in clause with the
	 * prefix added
	 * 
	 * @param columnName
	 *            The name of the IN-List column
	 * @param inList
	 *            The IN-List
	 * @param listName
	 *            The name of the IN-List
	 * @param maxSize
	 *            The maximum permitted size of the IN-List
	 * @throws QueryException
	 */
	private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {

		// Builds only the ? markers; the values are bound later by the caller. Example: with three
		// items and column " T3.EMPTST_ID ", the result is " AND  T3.EMPTST_ID  IN (?, ?, ?) ".
		StringBuilder buff = new StringBuilder();
		checkPropertyIsNull(listName, inList);
		// An empty list would give "IN ()", which is invalid SQL. The list must hold between 1 and
		// maxSize items (100 here).
		if (inList.size() == 0 || inList.size() > maxSize)
			throw new QueryException(listName + " size is " + inList.size()	+ "; size must be between 1 and " + maxSize);
		
		buff.append(" AND ");
		buff.append(columnName);
		buff.append(" IN (");
		for (int i = 0; i < inList.size(); i++) {
			if (i > 0)
				buff.append(", ?");
			else
				buff.append("?");
		}
		buff.append(") ");
		return buff.toString();
	}

	/**
	 * The private method used internally to check the length of a non-null
	 * string field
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
	private static void stringValidate(String businessName, int length,	String stringValue) throws ValidationException {
		// Null passes this check, and length counts chars. Null is handled separately by
		// checkPropertyIsNull.
		if (stringValue != null && stringValue.length() > length)
			throw new ValidationException("text \"" + stringValue
					+ "\" longer than allowed length of " + length,
					businessName);

	}

	/**
	 * Inner class that implements the ResultsProcessor interface
	 * 
	 */
	protected static class FlagProcessor implements ResultsProcessor {
		/**
		 * The result set is kept so the flag can be read from the current row.
		 */
		private ResultSet rs;

		/**
		 * Constructor
		 * 
		 * @param rs
		 *            The ResultSet containing the SELECT results for this
		 *            DynamicParam/DynamicProcessing pair
		 */
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * This method returns true once the rows processed count is greater
		 * than zero.
		 * 
		 * @param inputs
		 *            The Inputs object
		 * 
		 * @return true if at least one row has been processed
		 * @throws QueryException
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed)
				throws QueryException {
			// Reports completion once a single row has been processed. Because the query uses
			// DISTINCT, a second flag value may exist after that row.
			if (rowsProcessed > 0) {
				return true;
			}
			return false;
		}

		/**
		 * @return the passTestFlag
		 * @throws QueryException
		 */
		public boolean getPassTestFlag() throws QueryException {
			try{
			// Anything other than exactly "Y", including null, gives false.
			return "Y".equals(rs.getString("PASS_TEST_FLG"));
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
