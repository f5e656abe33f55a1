/*
 * Updates an EMPLT_POSN_CAND row keyed by EMPLT_POSN_CAND_ID, setting CAND_TYP_IND, CAND_AVAIL_IND
 * or both from whichever inputs are present. candidateAvailableIndicator is not written to the
 * row. Instead it adds a WHERE condition on the current CAND_AVAIL_IND, so the row changes only if
 * it still holds that value. updateResults builds the SET and WHERE fragments, fills both into
 * UPDATE_SQL_TEXT with MessageFormat and binds values in SQL order. Unlike the cross-reference
 * update, this update writes no audit columns.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Model for the
 * <pre>UpdateEmploymentPositionCandidate</pre> update query.
 * 
 */
public class UpdateEmploymentPositionCandidate extends AnnotatedQuery
{
	/**
	 * {0} takes the SET list, and {1} takes the optional trailing AND condition, which is empty
	 * when absent.
	 */
	public final static String UPDATE_SQL_TEXT = "UPDATE EMPLT_POSN_CAND SET {0}  WHERE EMPLT_POSN_CAND_ID = ?   {1} ";
	/**
	 * The main method for the <code>UpdateEmploymentPositionCandidate</code> method.
	 * 
	 * @param daoConn The connection object we are dealing with.
	 * @param queryHandler The source handler for the query and inputs to process
	 * @param conn The physical connection to the underlying RDBMS
	 * @param inputs The inputs (Parameter stream) object retrieved from the queryHandler
	 * @param outputColumnMap The output column map
	 * @throws QueryException Query Exception thrown
	 */
	@QuerySelector(name = "updateEmploymentPositionCandidate", operation = QueryMethod.updateObject)
	@InputQueryParams(
	{ @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = false), @QueryParam(name = "candidateAvailableIndicator", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "workCandidateAvailableIndicator", type = ParamType.STRING, allowsNull = false, optional = true) })
	@QuerySQL("UPDATE_SQL_TEXT")
	@QueryDescription("This selector will update a single row for EMPLT_POSN_CAND")
	public void updateResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException
	{
		PreparedStatement ps = null;
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
		String candidateTypeIndicator = null;
		String candidateAvailableIndicator = null;
		// Holds at most one ' AND CAND_AVAIL_IND = ? ' piece, and that piece does not count toward
		// hasInput.
		String whereClause = "";
		String workCandidateAvailableIndicator = null;
		
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			if (properties.containsName("candidateTypeIndicator"))
			{
				candidateTypeIndicator = properties.getString("candidateTypeIndicator");
				checkPropertyIsNull("candidateTypeIndicator", candidateTypeIndicator);
				stringValidate("candidateTypeIndicator", 2, candidateTypeIndicator);
				setStatements += " ,CAND_TYP_IND = ? ";
				hasInput = true;
			}
			// workCandidateAvailableIndicator, not candidateAvailableIndicator, supplies the new
			// CAND_AVAIL_IND value. Both are limited to one character.
			if (properties.containsName("workCandidateAvailableIndicator"))
			{
				workCandidateAvailableIndicator = properties.getString("workCandidateAvailableIndicator");
				checkPropertyIsNull("workCandidateAvailableIndicator", workCandidateAvailableIndicator);
				stringValidate("workCandidateAvailableIndicator", 1, workCandidateAvailableIndicator);
				setStatements += " ,CAND_AVAIL_IND = ? ";
				hasInput = true;
			}
			/** Input is a required field */
			String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
			// The key is required and limited to 12 characters. A null slips past stringValidate
			// and is left to the following null check.
			stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
			checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
			
			// Acts as a guard, so the update applies only while CAND_AVAIL_IND still equals this
			// value. For example, workCandidateAvailableIndicator 'Y' with
			// candidateAvailableIndicator 'N' changes the row only if it is currently 'N'.
			if (properties.containsName("candidateAvailableIndicator"))
			{
				candidateAvailableIndicator = properties.getString("candidateAvailableIndicator");
				checkPropertyIsNull("candidateAvailableIndicator", candidateAvailableIndicator);
				stringValidate("candidateAvailableIndicator", 1, candidateAvailableIndicator);
				whereClause += " AND CAND_AVAIL_IND = ? ";
			}
			
			// A WHERE filter alone is not enough. With no SET column, the substring call below
			// would also fail on an empty string.
			if (!hasInput)
			{
				throw new QueryException("No update columns specified");
			}
			setStatements = " " + setStatements.substring(2);
			// Placeholder order follows the final SQL: SET values first, then the key, then the
			// guard value. For the example above, 1 = 'Y', 2 = the key and 3 = 'N'.
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements, whereClause));
			if (candidateTypeIndicator != null)
			{
				ps.setString(count++, candidateTypeIndicator);
			}
			if (workCandidateAvailableIndicator != null)
			{
				ps.setString(count++, workCandidateAvailableIndicator);
			}
			ps.setString(count++, employmentPositionCandidateId);
			
			if (candidateAvailableIndicator != null)
			{
				ps.setString(count++, candidateAvailableIndicator);
			}
			
			int rows = ps.executeUpdate();
			// Zero rows covers both an unknown key and a row whose CAND_AVAIL_IND did not match
			// the guard.
			if (0 == rows)
			{
				throw new UpdateException("No Rows Found");
			}
			queryHandler.updateComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle)
		{
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			// Closes the statement on every exit path, even when it was never prepared.
			closeAll(null, ps, null);
		}
	}
	
	/**
	 * A string longer than length characters fails, and a null passes.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException
	{
		if (stringValue != null && stringValue.length() > length)
		{
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
		}
	}
}
