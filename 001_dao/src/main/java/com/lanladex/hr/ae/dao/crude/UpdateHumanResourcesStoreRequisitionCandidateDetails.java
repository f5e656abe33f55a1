/*
 * Updates candidate rows in HR_STR_REQN_CAND, building the SET list and WHERE filter from
 * whichever named inputs the caller supplied. updateResults reads each input, checks it for null
 * and length, and appends a "?" fragment. It then fills the two slots of UPDATE_SQL_TEXT and binds
 * the values in the same order the fragments were appended. The last-update user id and timestamp
 * are written on every successful call. The call fails if no filter input or no SET input is
 * given, or if no row matched.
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

/**
 * Update selector for candidate detail rows in HR_STR_REQN_CAND.
 */
public class UpdateHumanResourcesStoreRequisitionCandidateDetails extends
		AnnotatedQuery
{

	/**
	 * Every parameter is declared optional, so the rule of at least one filter key and one updated
	 * column is enforced inside the method. Only the three dates with allowsNull = true are read
	 * without a null check, so a null for them clears the column.
	 */
	@QuerySelector(name = "updateHumanResourcesStoreRequisitionCandidateDetails",
			operation = QueryMethod.updateObject)
	@InputQueryParams(
	{
			@QueryParam(name = "humanResourcesSystemStoreNumber",
					type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "employmentRequisitionNumber",
					type = ParamType.INT, allowsNull = false, optional = true),
			@QueryParam(name = "employmentPositionCandidateId",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN,
					allowsNull = false, optional = true),
			@QueryParam(name = "interviewStatusIndicator",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "referenceCheckResultIndicator",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "drugTestResultCode", type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "candidateOfferMadeFlag",
					type = ParamType.BOOLEAN,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "candidateOfferStatusIndicator",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "inactiveDate", type = ParamType.DATE,
					allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesActiveFlag",
					type = ParamType.BOOLEAN,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "humanResourcesActionSequenceNumber",
					type = ParamType.SHORT,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "employeeStatusActionCode",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true),
			@QueryParam(name = "activeDate", type = ParamType.DATE,
					allowsNull = false, optional = true),
			@QueryParam(name = "drugTestId", type = ParamType.STRING,
					allowsNull = false, optional = true),
			@QueryParam(name = "candidateOfferMadeDate", type = ParamType.DATE,
					allowsNull = true, optional = true),
			@QueryParam(name = "offerDeclineReasonCode", type = ParamType.INT,
					allowsNull = false, optional = true),
			@QueryParam(name = "letterOfIntentDate", type = ParamType.DATE,
					allowsNull = true, optional = true),
			@QueryParam(name = "adverseActionDate", type = ParamType.DATE,
					allowsNull = true, optional = true),
			@QueryParam(name = "lastUpdateSystemUserId",
					type = ParamType.STRING,
					allowsNull = false,
					optional = true) })
	@QuerySQL("UPDATE_SQL_TEXT")
	@QueryDescription("This selector will update a single row for HR_STR_REQN_CAND")
	public void updateResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException
	{
		// JDBC parameter indexes start at 1, so count begins at 1 and is advanced once per bound
		// value.
		PreparedStatement ps = null;
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
		String interviewStatusIndicator = null;
		String referenceCheckResultIndicator = null;
		String drugTestResultCode = null;
		Boolean candidateOfferMadeFlag = null;
		String candidateOfferStatusIndicator = null;
		Date inactiveDate = null;
		Boolean humanResourcesActiveFlag = null;
		Short humanResourcesActionSequenceNumber = null;
		String employeeStatusActionCode = null;
		Date activeDate = null;
		String drugTestId = null;
		Date candidateOfferMadeDate = null;
		Integer offerDeclineReasonCode = null;
		Date letterOfIntentDate = null;
		Date adverseActionDate = null;
		String whereClause = "";
		String humanResourcesSystemStoreNumber = null;
		String lastUpdateSystemUserId = null;
		Boolean activeFlag = null;
		Integer employmentRequisitionNumber = null;
		String employmentPositionCandidateId = null;
		// Counts the WHERE predicates added; zero means the update would match on "1 = 1" alone
		// and is rejected below.
		int optionalCount = 0;
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			// Each SET block reads the value, rejects null, checks the column's maximum length and
			// appends a fragment with a leading comma. The order of these blocks must match the
			// binding order further down, or values land in the wrong columns.
			if (properties.containsName("interviewStatusIndicator"))
			{
				interviewStatusIndicator = properties
						.getString("interviewStatusIndicator");
				checkPropertyIsNull("interviewStatusIndicator",
						interviewStatusIndicator);
				stringValidate("interviewStatusIndicator", 1,
						interviewStatusIndicator);
				setStatements += " ,INTVW_STAT_IND = ? ";
				hasInput = true;
			}
			if (properties.containsName("referenceCheckResultIndicator"))
			{
				referenceCheckResultIndicator = properties
						.getString("referenceCheckResultIndicator");
				checkPropertyIsNull("referenceCheckResultIndicator",
						referenceCheckResultIndicator);
				stringValidate("referenceCheckResultIndicator", 1,
						referenceCheckResultIndicator);
				setStatements += " ,REF_CHK_RSLT_IND = ? ";
				hasInput = true;
			}
			if (properties.containsName("drugTestResultCode"))
			{
				drugTestResultCode = properties.getString("drugTestResultCode");
				checkPropertyIsNull("drugTestResultCode", drugTestResultCode);
				// A drug test result code may be at most 5 characters, so "ABCDEF" raises a
				// ValidationException.
				stringValidate("drugTestResultCode", 5, drugTestResultCode);
				setStatements += " ,DRUG_TEST_RSLT_CD = ? ";
				hasInput = true;
			}
			// Boolean inputs have no length check; they are stored as "Y" or "N" through toFlag
			// when bound.
			if (properties.containsName("candidateOfferMadeFlag"))
			{
				candidateOfferMadeFlag = properties
						.getBoolean("candidateOfferMadeFlag");
				checkPropertyIsNull("candidateOfferMadeFlag",
						candidateOfferMadeFlag);
				setStatements += " ,CAND_OFFR_MADE_FLG = ? ";
				hasInput = true;
			}
			if (properties.containsName("candidateOfferStatusIndicator"))
			{
				candidateOfferStatusIndicator = properties
						.getString("candidateOfferStatusIndicator");
				checkPropertyIsNull("candidateOfferStatusIndicator",
						candidateOfferStatusIndicator);
				stringValidate("candidateOfferStatusIndicator", 2,
						candidateOfferStatusIndicator);
				setStatements += " ,CAND_OFFR_STAT_IND = ? ";
				hasInput = true;
			}
			if (properties.containsName("inactiveDate"))
			{
				inactiveDate = properties.getDate("inactiveDate");
				checkPropertyIsNull("inactiveDate", inactiveDate);
				setStatements += " ,INACTV_DT = ? ";
				hasInput = true;
			}
			if (properties.containsName("humanResourcesActiveFlag"))
			{
				humanResourcesActiveFlag = properties
						.getBoolean("humanResourcesActiveFlag");
				checkPropertyIsNull("humanResourcesActiveFlag",
						humanResourcesActiveFlag);
				// This writes the same ACTV_FLG column that activeFlag filters on, so one call can
				// select active rows and change their flag.
				setStatements += " ,ACTV_FLG = ? ";
				hasInput = true;
			}
			if (properties.containsName("humanResourcesActionSequenceNumber"))
			{
				humanResourcesActionSequenceNumber = properties
						.getShort("humanResourcesActionSequenceNumber");
				checkPropertyIsNull("humanResourcesActionSequenceNumber",
						humanResourcesActionSequenceNumber);
				setStatements += " ,HR_ACTN_SEQ_NBR = ? ";
				hasInput = true;
			}
			if (properties.containsName("employeeStatusActionCode"))
			{
				employeeStatusActionCode = properties
						.getString("employeeStatusActionCode");
				checkPropertyIsNull("employeeStatusActionCode",
						employeeStatusActionCode);
				stringValidate("employeeStatusActionCode", 2,
						employeeStatusActionCode);
				setStatements += " ,EMPL_STAT_ACTN_CD = ? ";
				hasInput = true;
			}
			if (properties.containsName("activeDate"))
			{
				activeDate = properties.getDate("activeDate");
				checkPropertyIsNull("activeDate", activeDate);
				setStatements += " ,ACTV_DT = ? ";
				hasInput = true;
			}
			if (properties.containsName("drugTestId"))
			{
				drugTestId = properties.getString("drugTestId");
				checkPropertyIsNull("drugTestId", drugTestId);
				stringValidate("drugTestId", 15, drugTestId);
				setStatements += " ,DRUG_TEST_ID = ? ";
				hasInput = true;
			}
			// The nullable dates are cast from getObject without a null check, so a present but
			// null value still appends the fragment and later binds SQL NULL.
			if (properties.containsName("candidateOfferMadeDate"))
			{
				candidateOfferMadeDate = (Date) properties
						.getObject("candidateOfferMadeDate");
				setStatements += " ,CAND_OFFR_MADE_DT = ? ";
				hasInput = true;
			}
			if (properties.containsName("offerDeclineReasonCode"))
			{
				offerDeclineReasonCode = properties
						.getInt("offerDeclineReasonCode");
				checkPropertyIsNull("offerDeclineReasonCode",
						offerDeclineReasonCode);
				setStatements += " ,OFFR_DCLN_RSN_CD = ? ";
				hasInput = true;
			}
			if (properties.containsName("letterOfIntentDate"))
			{
				letterOfIntentDate = (Date) properties
						.getObject("letterOfIntentDate");
				setStatements += " ,LTR_OF_INTENT_DT = ? ";
				hasInput = true;
			}
			if (properties.containsName("adverseActionDate"))
			{
				adverseActionDate = (Date) properties
						.getObject("adverseActionDate");
				setStatements += " ,ADVRS_ACTN_DT = ? ";
				hasInput = true;
			}
			// The user id is only validated here and appends no fragment, because the template
			// carries its own LAST_UPD_USER_ID placeholder. It does not set hasInput, so it alone
			// does not count as an update column.
			if (properties.containsName("lastUpdateSystemUserId"))
			{
				lastUpdateSystemUserId = properties
						.getString("lastUpdateSystemUserId");
				checkPropertyIsNull("lastUpdateSystemUserId",
						lastUpdateSystemUserId);
				stringValidate("lastUpdateSystemUserId", 24,
						lastUpdateSystemUserId);
			}
			// WHERE fragments begin with AND so they can follow the template's "WHERE 1 = 1" in
			// any combination.
			if (properties.containsName("employmentRequisitionNumber"))
			{
				employmentRequisitionNumber = properties
						.getInt("employmentRequisitionNumber");
				whereClause += " AND EMPLT_REQN_NBR = ? ";
				optionalCount++;
			}
			if (properties.containsName("employmentPositionCandidateId"))
			{
				employmentPositionCandidateId = properties
						.getString("employmentPositionCandidateId");
				checkPropertyIsNull("employmentPositionCandidateId",
						employmentPositionCandidateId);
				stringValidate("employmentPositionCandidateId", 12,
						employmentPositionCandidateId);
				whereClause += " AND EMPLT_POSN_CAND_ID = ? ";
				optionalCount++;
			}
			if (properties.containsName("humanResourcesSystemStoreNumber"))
			{
				humanResourcesSystemStoreNumber = properties
						.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber",
						humanResourcesSystemStoreNumber);
				stringValidate("humanResourcesSystemStoreNumber", 5,
						humanResourcesSystemStoreNumber);
				whereClause += " AND HR_SYS_STR_NBR = ? ";
				optionalCount++;
			}
			if (properties.containsName("activeFlag"))
			{
				activeFlag = properties.getBoolean("activeFlag");
				checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND ACTV_FLG = ? ";
				optionalCount++;
			}
			// The filter check runs before the SET check, so a call missing both reports the
			// missing filter input.
			if (optionalCount == 0)
			{
				throw new ValidationException(
						" Atleast one where input should be given ",
						" employmentRequisitionNumber or employmentPositionCandidateId or humanResourcesSystemStoreNumber or "
								+ " activeFlag");
			}
			if (!hasInput)
			{
				throw new QueryException("No update columns specified");
			}
			// Drops the two characters " ," from the first fragment. For example, "
			// ,INTVW_STAT_IND = ?  ,DRUG_TEST_ID = ? " becomes "  INTVW_STAT_IND = ?
			// ,DRUG_TEST_ID = ? ". hasInput guarantees the string is long enough for substring(2).
			setStatements = " " + setStatements.substring(2);
			// build prepared statement
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT,
					new Object[]
					{ setStatements, whereClause }));
			// A non-null local marks an input whose fragment was appended. With
			// interviewStatusIndicator, drugTestId and employmentRequisitionNumber given, they
			// bind at 1 and 2, the user id at 3 and the requisition number at 4.
			if (interviewStatusIndicator != null)
			{
				ps.setString(count++, interviewStatusIndicator);
			}
			if (referenceCheckResultIndicator != null)
			{
				ps.setString(count++, referenceCheckResultIndicator);
			}
			if (drugTestResultCode != null)
			{
				ps.setString(count++, drugTestResultCode);
			}
			if (candidateOfferMadeFlag != null)
			{
				ps.setString(count++, toFlag(candidateOfferMadeFlag));
			}
			if (candidateOfferStatusIndicator != null)
			{
				ps.setString(count++, candidateOfferStatusIndicator);
			}
			if (inactiveDate != null)
			{
				ps.setDate(count++, inactiveDate);
			}
			if (humanResourcesActiveFlag != null)
			{
				ps.setString(count++, toFlag(humanResourcesActiveFlag));
			}
			if (humanResourcesActionSequenceNumber != null)
			{
				ps.setShort(count++, humanResourcesActionSequenceNumber);
			}
			if (employeeStatusActionCode != null)
			{
				ps.setString(count++, employeeStatusActionCode);
			}
			if (activeDate != null)
			{
				ps.setDate(count++, activeDate);
			}
			if (drugTestId != null)
			{
				ps.setString(count++, drugTestId);
			}
			// These three dates are tested with containsName rather than null, because their value
			// may be null even though the fragment was appended. setValueOrNull receives
			// Types.DATE for the NULL case.
			if (properties.containsName("candidateOfferMadeDate"))
			{
				setValueOrNull(ps, count++, candidateOfferMadeDate,
						Types.DATE, new int[0]);
			}
			if (offerDeclineReasonCode != null)
			{
				ps.setInt(count++, offerDeclineReasonCode);
			}
			if (properties.containsName("letterOfIntentDate"))
			{
				setValueOrNull(ps, count++, letterOfIntentDate,
						Types.DATE, new int[0]);
			}
			if (properties.containsName("adverseActionDate"))
			{
				setValueOrNull(ps, count++, adverseActionDate, Types.DATE,
						new int[0]);
			}
			// The template's LAST_UPD_USER_ID placeholder always needs a value, so a missing input
			// falls back to getLastUpdateUserID(). This index comes after every SET value and
			// before every WHERE value.
			if (lastUpdateSystemUserId != null)
			{
				ps.setString(count++, lastUpdateSystemUserId);
			}
			else
			{
				ps.setString(count++, getLastUpdateUserID());
			}
			// The WHERE values bind in the order the predicates were appended: requisition number,
			// candidate id, store number, then active flag.
			if (employmentRequisitionNumber != null)
			{
				ps.setInt(count++, employmentRequisitionNumber);
			}
			if (employmentPositionCandidateId != null)
			{
				ps.setString(count++, employmentPositionCandidateId);
			}
			if (humanResourcesSystemStoreNumber != null)
			{
				ps.setString(count++, humanResourcesSystemStoreNumber);
			}
			if (activeFlag != null)
			{
				ps.setString(count++, toFlag(activeFlag));
			}
			// execute the update
			int rows = ps.executeUpdate();
			// A filter that matches nothing is reported as an UpdateException. In that case
			// updateComplete is not called.
			if (rows == 0)
			{
				throw new UpdateException("No Rows Found");
			}
			// The handler is told of success only after executeUpdate, and receives the affected
			// row count.
			queryHandler.updateComplete(null, true, rows, this, inputs);
		}
		catch (SQLException sqle)
		{
			// Driver errors are rewrapped as QueryException with the original as cause. Exceptions
			// thrown directly by the validation steps propagate unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			// Runs on success and on failure; ps is still null if the failure came before
			// prepareStatement.
			closeAll(null, ps, null);
		}
	}

	/**
	 * Maps true to "Y" and both false and null to "N", so a null never reaches the flag columns.
	 */
	private static String toFlag(Boolean bool)
	{
		if (bool != null && bool)
		{
			return "Y";
		}
		return "N";
	}

	/**
	 * A null value passes, leaving null handling to checkPropertyIsNull. Only lengths above the
	 * limit fail, so with a limit of 2 "AB" passes and "ABC" throws, naming the input.
	 */
	private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException
	{
		if (stringValue != null && stringValue.length() > length)
		{
			throw new ValidationException("text \"" + stringValue
					+ "\" longer than allowed length of " + length,
					businessName);
		}
	}

	/**
	 * {0} receives the SET list and {1} the AND predicates through MessageFormat. The text must
	 * therefore contain no apostrophes, which MessageFormat treats as quoting. LAST_UPD_TS is set
	 * by the database clock rather than by a bound value.
	 */
	public static final String UPDATE_SQL_TEXT = "UPDATE HR_STR_REQN_CAND SET {0} "
			+ " \t,LAST_UPD_USER_ID = ? \t,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE 1 = 1   {1} ";
}
