/*
 * Reads applicant primary rows, filtering on any mix of applicant id, application date and active
 * flag given as optional inputs. readResults builds a WHERE fragment from the names present in the
 * input stream and formats it, with an isolation suffix, into SQL_TEXT. It then binds the values
 * in the same order the conditions were appended. The result set is wrapped in a ResultsStream
 * with a FlagProcessor attached and passed to the query handler, and the statement, result set and
 * stream are closed in the finally block whatever happens.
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

public class ReadEmploymentApplicantPrimaryByInputList extends AnnotatedQuery {		

	/**
	 * MessageFormat fills the trailing placeholders: {0} with the AND conditions and {1} with the
	 * isolation suffix. WHERE 1=1 lets every condition start with AND, so when no inputs are given
	 * the query has no filter at all.
	 */
	public static final String SQL_TEXT =
			"SELECT A.EMPLT_APLCNT_ID" +
			" \t,A.EMPLT_APPL_DT" +
			" \t,A.ACTV_FLG" +
			" \t,A.INACTV_RSN_CD" +
			" \t,A.REV_HRLOC_NBR" +
			" FROM EMPLT_APLCNT_PRIM A" +
			" WHERE 1=1 " +
			" \t{0} {1} ";	
	/**
	 * @param daoConn
	 *            - DAOConnection connections
	 * @param queryHandler
	 *            - QueryHandler result handler
	 * @param conn
	 *            - Connection JDBC connectivity
	 * @param inputs
	 *            - Inputs inputs passed to query
	 * @param outputColumnMap
	 *            - ColumnMap outputColumnMap column mapping
	 * @throws QueryException
	 */

	@QuerySelector(name = "readEmploymentApplicantPrimaryByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
		// All three inputs are optional, but when present they may not be null; readResults checks
		// that itself with checkPropertyIsNull.
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "employmentApplicationDate", type = ParamType.DATE, allowsNull = false, optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
	@OutputQueryParams({
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "employmentApplicationDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
		@QueryParam(name = "inactiveReasonCode", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "reviewHumanResourcesSystemLocationNumber", type = ParamType.STRING, allowsNull = false)})
	@ColMap({	@Mapping(name="employmentApplicantId",column="EMPLT_APLCNT_ID"),							
				@Mapping(name="employmentApplicationDate",column="EMPLT_APPL_DT"),
				@Mapping(name="activeFlag",column="activeFlag"),							
				@Mapping(name="inactiveReasonCode",column="INACTV_RSN_CD"),
				@Mapping(name="reviewHumanResourcesSystemLocationNumber",column="REV_HRLOC_NBR")
			 })	
	@QuerySQL("SQL_TEXT")	
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {			

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;				
		
		// Holds one AND condition for each input found, and its order must match the order of the
		// set calls below.
		String where_clause = "";		
					
		// On a DB2 driver the query ends with WITH UR (uncommitted read); otherwise {1} gets a
		// single blank.
		final String iso = (WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : " ");
		
		// This is the next JDBC parameter index. JDBC indexes start at 1 and each bound value
		// moves it on by one.
		int count = 1;
		
		// These stay null when the input is absent, which is how the binding step later knows to
		// skip them.
		String employmentApplicantId = null;	
		java.sql.Date employmentApplicationDate = null;	
		Boolean activeFlag = null;	
				
		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();		
			
			if (properties.containsName("employmentApplicantId"))
			{
				employmentApplicantId = properties.getString("employmentApplicantId");				
				checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
				// Ids longer than 12 characters are rejected before any SQL runs; for example, a
				// 13-character id throws ValidationException.
				stringValidate("employmentApplicantId", 12, employmentApplicantId);
								
				where_clause += " AND A.EMPLT_APLCNT_ID = ? ";					
			}
			
			if (properties.containsName("employmentApplicationDate"))
			{
				employmentApplicationDate = properties.getDate("employmentApplicationDate");			
				checkPropertyIsNull("employmentApplicationDate", employmentApplicationDate);
				
				where_clause += " AND A.EMPLT_APPL_DT = ? ";				
			}
			
			if (properties.containsName("activeFlag"))
			{
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				
				where_clause += " AND A.ACTV_FLG = ? ";				
			}
			
			
			ps = conn.prepareStatement(
					MessageFormat.format(SQL_TEXT, 
							new Object[] { where_clause, iso }));
			
			// Binding follows the same id, date, flag order as the appended conditions. With only
			// date and flag supplied, for example, the date takes index 1 and the flag index 2.
			if (employmentApplicantId != null)
			{
				ps.setString(count++, employmentApplicantId);
			}
			
			if (employmentApplicationDate != null)
			{
				ps.setDate(count++, employmentApplicationDate);
			}			
			
			if (activeFlag != null)
			{
				// The flag column is compared as text, so the Boolean is bound as Y or N.
				ps.setString(count++, toFlag(activeFlag));
			}			
			
			rs = ps.executeQuery();
			
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);			
			// FlagProcessor reads ACTV_FLG from the same result set that the stream iterates, so
			// it sees the current row.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			
			queryHandler.handleResults(resultsStream, this, inputs);					
		} catch (SQLException sqle) {
			// Driver errors are rethrown as QueryException, with the original kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Change Boolean to String, controlling nulls.
	 * 
	 * @param bool
	 *            the bool
	 * 
	 * @return the string
	 */
	private static String toFlag(final Boolean bool) {
		// Null and false both map to N, so only a true value yields Y.
		if (bool != null && bool.booleanValue()) {
			return "Y";
		}
		return "N";
	}
	
	/**
	 * This method confirms whether the given input String length is not more
	 * than the maximum length allowed or not. If it is more than that, an
	 * Exception is thrown indicating that the length is greater than the
	 * allowed length.
	 * 
	 * @param businessName
	 *            this is the building block attribute name
	 * @param maxLength
	 *            this is the maximum length of the attribute that is allowed
	 * @param value
	 *            this is the input String value that is to be checked against
	 *            the maximum allowed size
	 * @throws ValidationException
	 *             if the length of String is greater than the MAX
	 */
	private static void stringValidate(final String businessName,
			final int maxLength, final String value) throws ValidationException {
		// A null value passes, which leaves null checks to the caller, and a length equal to
		// maxLength is still allowed.
		if (value != null && value.length() > maxLength) {
			throw new ValidationException("text \"" + value
					+ "\" longer than allowed length of " + maxLength,
					businessName);
		}
	}
	
	/**
	 * Attached to the results stream, it exposes the current row's active flag as a boolean and
	 * reports when processing is complete.
	 */
	protected static class FlagProcessor implements ResultsProcessor {

		private ResultSet rs;

		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		public boolean isProcessingComplete(Inputs inputs,
				long rowsProcessed) throws QueryException {			
				// Completion is reported as soon as at least one row has been processed: 0 rows
				// gives false and 1 gives true.
				if (rowsProcessed > 0) {
					return true;			
				} else {
					return false;
				}
		}

		public boolean getActiveFlag() throws QueryException {
			try {
				// Any value other than exactly Y, including null, reads as false.
				return "Y".equals(this.rs.getString("ACTV_FLG"));				
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}	
	
}
