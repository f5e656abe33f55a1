/*
 * Updates one EAPLCNT_CAND_XREF row, keyed by EMPLT_CAND_ID, changing only the columns whose
 * inputs are present. updateResults walks the optional inputs in a fixed order, validating each
 * one and appending a SET fragment for it. It then splices the fragments into UPDATE_SQL_TEXT with
 * MessageFormat and binds values in that same order, followed by the audit user ID and the key.
 * LAST_UPD_SYSUSR_ID and LAST_UPD_TS are always written. A request that names no optional column,
 * or that matches no row, ends in an exception.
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
import java.sql.Types;
import java.text.MessageFormat;

/**
 * Model for the
 * <pre>UpdateEmploymentApplicantCandidateCrossReference</pre> update query.
 * 
 */
public class UpdateEmploymentApplicantCandidateCrossReference extends AnnotatedQuery
{
	/**
	 * {0} receives the SET fragments, and the audit assignments after it start with their own
	 * comma. The text has no quotes or braces besides {0}, which MessageFormat would otherwise
	 * treat as pattern syntax.
	 */
	public final static String UPDATE_SQL_TEXT = "UPDATE EAPLCNT_CAND_XREF SET {0}  \t,LAST_UPD_SYSUSR_ID = ? \t,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE EMPLT_CAND_ID = ? ";
	/**
	 * The main method for the
	 * <code>UpdateEmploymentApplicantCandidateCrossReference</code> method.
	 * 
	 * @param daoConn The connection object we are dealing with.
	 * @param queryHandler The source handler for the query and inputs to process
	 * @param conn The physical connection to the underlying RDBMS
	 * @param inputs The inputs (Parameter stream) object retrieved from the
	 *            queryHandler
	 * @param outputColumnMap The output column map
	 * @throws QueryException Query Exception thrown
	 */
	@QuerySelector(name = "updateEmploymentApplicantCandidateCrossReference", operation = QueryMethod.updateObject)
	@InputQueryParams(
	{ @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false, optional = false), @QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "socialSecurityNumberSuffixNumber", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "birthDayValue", type = ParamType.SHORT, allowsNull = false, optional = true), @QueryParam(name = "birthMonthValue", type = ParamType.SHORT, allowsNull = false, optional = true), @QueryParam(name = "rehireEligibilityIndicator", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "workOpportunityTaxCreditScreenId", type = ParamType.INT, allowsNull = true, optional = true) })
	@QuerySQL("UPDATE_SQL_TEXT")
	@QueryDescription("This selector will update a single row for EAPLCNT_CAND_XREF")
	public void updateResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException
	{
		PreparedStatement ps = null;
		// Collects ' ,COL = ? ' pieces, and count is the next JDBC parameter index, starting at 1.
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
		String employmentApplicantId = null;
		String socialSecurityNumberSuffixNumber = null;
		Short birthDayValue = null;
		Short birthMonthValue = null;
		String rehireEligibilityIndicator = null;
		Integer workOpportunityTaxCreditScreenId = null;
		
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			
			// Presence, not value, decides whether a column is updated, so an absent name leaves
			// that column untouched. Strings are checked against their length limits (12, 4, 1). A
			// null passes stringValidate, so the separate null check covers that case.
			if (properties.containsName("employmentApplicantId"))
			{
				employmentApplicantId = properties.getString("employmentApplicantId");
				checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
				stringValidate("employmentApplicantId", 12, employmentApplicantId);
				setStatements += " ,EMPLT_APLCNT_ID = ? ";
				hasInput = true;
			}
			if (properties.containsName("socialSecurityNumberSuffixNumber"))
			{
				socialSecurityNumberSuffixNumber = properties.getString("socialSecurityNumberSuffixNumber");
				checkPropertyIsNull("socialSecurityNumberSuffixNumber", socialSecurityNumberSuffixNumber);
				stringValidate("socialSecurityNumberSuffixNumber", 4, socialSecurityNumberSuffixNumber);
				setStatements += " ,SSN_SFX_NBR = ? ";
				hasInput = true;
			}
			if (properties.containsName("birthDayValue"))
			{
				birthDayValue = properties.getShort("birthDayValue");
				checkPropertyIsNull("birthDayValue", birthDayValue);
				setStatements += " ,BRTH_DAY_VAL = ? ";
				hasInput = true;
			}
			if (properties.containsName("birthMonthValue"))
			{
				birthMonthValue = properties.getShort("birthMonthValue");
				checkPropertyIsNull("birthMonthValue", birthMonthValue);
				setStatements += " ,BRTH_MTH_VAL = ? ";
				hasInput = true;
			}
			if (properties.containsName("rehireEligibilityIndicator"))
			{
				rehireEligibilityIndicator = properties.getString("rehireEligibilityIndicator");
				checkPropertyIsNull("rehireEligibilityIndicator", rehireEligibilityIndicator);
				stringValidate("rehireEligibilityIndicator", 1, rehireEligibilityIndicator);
				setStatements += " ,RHR_ELIG_IND = ? ";
				hasInput = true;
			}
			if (properties.containsName("workOpportunityTaxCreditScreenId"))
			{
				// This input allows null, so it has no null check, and an explicit null still adds
				// the fragment. The cast throws ClassCastException if the stored object is not an
				// Integer.
				workOpportunityTaxCreditScreenId = (Integer) properties.getObject("workOpportunityTaxCreditScreenId");
				setStatements += " ,WOTC_SCRN_ID = ? ";
				hasInput = true;
			}
			
			String employmentCandidateId = properties.getString("employmentCandidateId");
			
			// The key is read after the optional columns, but its placeholder comes last in the
			// SQL.
			stringValidate("employmentCandidateId", 12, employmentCandidateId);
			/** Input is a required field */
			
			checkPropertyIsNull("employmentCandidateId", employmentCandidateId);
			
			// This check must come before substring(2), which would throw
			// StringIndexOutOfBoundsException on an empty setStatements.
			if (!hasInput)
			{
				throw new QueryException("No update columns specified");
			}
			
			// Drops the first fragment's leading ' ,'. For example, ' ,BRTH_DAY_VAL = ?
			// ,RHR_ELIG_IND = ? ' becomes ' BRTH_DAY_VAL = ?  ,RHR_ELIG_IND = ? '.
			setStatements = " " + setStatements.substring(2);
			
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements));
			
			// Values bind in the order their fragments were appended, so a new column must sit at
			// the same position in both sequences.
			if (employmentApplicantId != null)
			{
				ps.setString(count++, employmentApplicantId);
			}
			if (socialSecurityNumberSuffixNumber != null)
			{
				ps.setString(count++, socialSecurityNumberSuffixNumber);
			}
			if (birthDayValue != null)
			{
				ps.setShort(count++, birthDayValue);
			}
			if (birthMonthValue != null)
			{
				ps.setShort(count++, birthMonthValue);
			}
			if (rehireEligibilityIndicator != null)
			{
				ps.setString(count++, rehireEligibilityIndicator);
			}
			// This value is keyed on presence, as its fragment was, because it may be null;
			// Types.INTEGER gives the SQL type for that case.
			if (properties.containsName("workOpportunityTaxCreditScreenId"))
			{
				setValueOrNull(ps, count++, workOpportunityTaxCreditScreenId, Types.INTEGER);
			}
			
			// For example, with birthMonthValue and rehireEligibilityIndicator present, indices 1
			// and 2 hold those values, 3 holds the user ID and 4 holds employmentCandidateId.
			ps.setString(count++, getLastUpdateUserID());
			ps.setString(count++, employmentCandidateId);
			
			int rows = ps.executeUpdate();
			
			// Zero rows means no row has this EMPLT_CAND_ID.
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
			// Runs on every exit path, including when ps is still null.
			closeAll(null, ps, null);
		}
	}
	
	/**
	 * Rejects a string longer than length characters and names the input in the exception; a null
	 * passes.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException
	{
		if (stringValue != null && stringValue.length() > length)
		{
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
		}
	}
	
}
