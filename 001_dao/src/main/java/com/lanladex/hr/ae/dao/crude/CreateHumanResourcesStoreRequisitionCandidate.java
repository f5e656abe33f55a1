/*
 * Inserts one candidate row for a store requisition into HR_STR_REQN_CAND. The annotations
 * register createResults under a selector name, together with its twenty declared inputs and the
 * SQL constant. createResults reads those inputs from the NVStream and checks string lengths and
 * required values. It then binds the values in column order to CREATE_SQL_TEXT, runs the insert
 * and reports the affected row count to the QueryHandler. The two user-id inputs are optional and
 * fall back to getLastUpdateUserID(). The static helpers toFlag and stringValidate turn Boolean
 * flags into column values and enforce length limits.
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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class CreateHumanResourcesStoreRequisitionCandidate extends AnnotatedQuery {
	/**
	 * The database fills both timestamp columns with CURRENT_TIMESTAMP, so 22 columns take only 20
	 * placeholders. The placeholder order fixes the order in which createResults must bind: for
	 * example, CRT_USER_ID is parameter 4 and LAST_UPD_USER_ID is parameter 12.
	 */
	public static final String CREATE_SQL_TEXT = 
			"INSERT INTO HR_STR_REQN_CAND " +
			"	( HR_SYS_STR_NBR " +
			"	,EMPLT_REQN_NBR " +
			"	,EMPLT_POSN_CAND_ID " +
			"	,CRT_TS " +
			"	,CRT_USER_ID " +
			"	,INTVW_STAT_IND " +
			"	,REF_CHK_RSLT_IND " +
			"	,DRUG_TEST_RSLT_CD " +
			"	,CAND_OFFR_MADE_FLG " +
			"	,CAND_OFFR_STAT_IND " +
			"	,INACTV_DT " +
			"	,ACTV_FLG " +
			"	,LAST_UPD_USER_ID " +
			"	,LAST_UPD_TS " +
			"	,HR_ACTN_SEQ_NBR " +
			"	,EMPL_STAT_ACTN_CD " +
			"	,ACTV_DT " +
			"	,DRUG_TEST_ID " +
			"	,CAND_OFFR_MADE_DT " +
			"	,OFFR_DCLN_RSN_CD " +
			"	,LTR_OF_INTENT_DT " +
			"	,ADVRS_ACTN_DT ) " +
			"VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ? ) ";
	@QuerySelector (name = "createHumanResourcesStoreRequisitionCandidate", operation = QueryMethod.insertObject)
	@InputQueryParams ({
			// Each entry names a key that createResults reads from the NVStream. The three
			// allowsNull=true dates are the values later bound through setValueOrNull. Only the
			// two user ids are optional, which matches the containsName checks in createResults.
			@QueryParam (name="humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="employmentRequisitionNumber", type = ParamType.INT, allowsNull=false, optional=false),
			@QueryParam (name="employmentPositionCandidateId", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="interviewStatusIndicator", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="referenceCheckResultIndicator", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="drugTestResultCode", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="candidateOfferMadeFlag", type = ParamType.BOOLEAN, allowsNull=false, optional=false),
			@QueryParam (name="candidateOfferStatusIndicator", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="inactiveDate", type = ParamType.DATE, allowsNull=false, optional=false),
			@QueryParam (name="activeFlag", type = ParamType.BOOLEAN, allowsNull=false, optional=false),
			@QueryParam (name="humanResourcesActionSequenceNumber", type = ParamType.SHORT, allowsNull=false, optional=false),
			@QueryParam (name="employeeStatusActionCode", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="activeDate", type = ParamType.DATE, allowsNull=false, optional=false),
			@QueryParam (name="drugTestId", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="candidateOfferMadeDate", type = ParamType.DATE, allowsNull=true, optional=false),
			@QueryParam (name="offerDeclineReasonCode", type = ParamType.INT, allowsNull=false, optional=false),
			@QueryParam (name="letterOfIntentDate", type = ParamType.DATE, allowsNull=true, optional=false),
			@QueryParam (name="adverseActionDate", type = ParamType.DATE, allowsNull=true, optional=false),
			@QueryParam (name="createSystemUserId", type = ParamType.STRING, allowsNull=false, optional=true),
			@QueryParam (name="lastUpdateSystemUserId", type = ParamType.STRING, allowsNull=false, optional=true),
	})
	@QuerySQL ("CREATE_SQL_TEXT")
	@QueryDescription ("This selector will insert a single row into HR_STR_REQN_CAND")
	public void createResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
					throws QueryException
					{
		PreparedStatement ps = null;
		// This is the 1-based JDBC parameter index. Every bind uses count++, so the binds must
		// stay in the same order as the placeholders in CREATE_SQL_TEXT, or values land in the
		// wrong columns.
		int count = 1;
		// These stay null unless the caller supplies the optional ids, and null is what selects
		// the getLastUpdateUserID() fallback when binding.
		String createSystemUserId = null;
		String lastUpdateSystemUserId = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream ();
			String humanResourcesSystemStoreNumber = properties.getString ("humanResourcesSystemStoreNumber");
			// Length is checked before the null check, and stringValidate lets null through, so a
			// missing value is left to the following checkPropertyIsNull call. With the limit of
			// 5, "ABCDEF" (6 characters) is rejected while "ABCDE" passes.
			stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
			checkPropertyIsNull ("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
			Integer employmentRequisitionNumber = properties.getInt ("employmentRequisitionNumber");
			String employmentPositionCandidateId = properties.getString ("employmentPositionCandidateId");
			stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
			checkPropertyIsNull ("employmentPositionCandidateId", employmentPositionCandidateId);
			String interviewStatusIndicator = properties.getString ("interviewStatusIndicator");
			stringValidate("interviewStatusIndicator", 1, interviewStatusIndicator);
			checkPropertyIsNull ("interviewStatusIndicator", interviewStatusIndicator);
			String referenceCheckResultIndicator = properties.getString ("referenceCheckResultIndicator");
			stringValidate("referenceCheckResultIndicator", 1, referenceCheckResultIndicator);
			checkPropertyIsNull ("referenceCheckResultIndicator", referenceCheckResultIndicator);
			String drugTestResultCode = properties.getString ("drugTestResultCode");
			stringValidate("drugTestResultCode", 5, drugTestResultCode);
			checkPropertyIsNull ("drugTestResultCode", drugTestResultCode);
			// Booleans get no validation here; toFlag later turns both null and false into "N".
			Boolean candidateOfferMadeFlag = properties.getBoolean ("candidateOfferMadeFlag");
			String candidateOfferStatusIndicator = properties.getString ("candidateOfferStatusIndicator");
			stringValidate("candidateOfferStatusIndicator", 2, candidateOfferStatusIndicator);
			checkPropertyIsNull ("candidateOfferStatusIndicator", candidateOfferStatusIndicator);
			Date inactiveDate = properties.getDate ("inactiveDate");
			checkPropertyIsNull ("inactiveDate", inactiveDate);
			Boolean activeFlag = properties.getBoolean ("activeFlag");
			Short humanResourcesActionSequenceNumber = properties.getShort ("humanResourcesActionSequenceNumber");
			String employeeStatusActionCode = properties.getString ("employeeStatusActionCode");
			stringValidate("employeeStatusActionCode", 2, employeeStatusActionCode);
			checkPropertyIsNull ("employeeStatusActionCode", employeeStatusActionCode);
			Date activeDate = properties.getDate ("activeDate");
			checkPropertyIsNull ("activeDate", activeDate);
			String drugTestId = properties.getString ("drugTestId");
			stringValidate("drugTestId", 15, drugTestId);
			checkPropertyIsNull ("drugTestId", drugTestId);
			// These three nullable dates are fetched with getObject and cast rather than with
			// getDate. A null value survives the cast and reaches setValueOrNull at bind time.
			Date candidateOfferMadeDate = (Date) properties.getObject("candidateOfferMadeDate");
			Integer offerDeclineReasonCode = properties.getInt("offerDeclineReasonCode");
			Date letterOfIntentDate = (Date) properties.getObject("letterOfIntentDate");
			Date adverseActionDate = (Date) properties.getObject("adverseActionDate");
			// The key is only read when present. Once present, it is checked for null and limited
			// to 24 characters.
			if(properties.containsName("createSystemUserId")) {
				createSystemUserId = properties.getString ("createSystemUserId");
				checkPropertyIsNull("createSystemUserId", createSystemUserId);
				stringValidate("createSystemUserId", 24, createSystemUserId);
			}
			if (properties.containsName ("lastUpdateSystemUserId")) {
				lastUpdateSystemUserId = properties.getString ("lastUpdateSystemUserId");
				checkPropertyIsNull ("lastUpdateSystemUserId", lastUpdateSystemUserId);
				stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
			}
			// The statement is prepared only after every input has been read and checked, so input
			// that fails validation stops the call before any SQL is prepared.
			ps = conn.prepareStatement (CREATE_SQL_TEXT);
			ps.setString (count++, humanResourcesSystemStoreNumber);
			ps.setInt (count++, employmentRequisitionNumber);
			ps.setString (count++, employmentPositionCandidateId);
			// For CRT_USER_ID (parameter 4), the caller's createSystemUserId is used when given;
			// otherwise the inherited getLastUpdateUserID() value is used.
			if (createSystemUserId != null) {
				ps.setString (count++, createSystemUserId);
			} else {
				ps.setString (count++, getLastUpdateUserID ());
			}
			ps.setString (count++, interviewStatusIndicator);
			ps.setString (count++, referenceCheckResultIndicator);
			ps.setString (count++, drugTestResultCode);
			// CAND_OFFR_MADE_FLG is stored as a "Y"/"N" string, not as a boolean.
			ps.setString (count++, toFlag(candidateOfferMadeFlag));
			ps.setString (count++, candidateOfferStatusIndicator);
			ps.setDate (count++, inactiveDate);
			ps.setString (count++, toFlag(activeFlag));
			// LAST_UPD_USER_ID (parameter 12) uses the same fallback as CRT_USER_ID, so when
			// neither id is supplied both columns are filled from getLastUpdateUserID().
			if (lastUpdateSystemUserId != null) {
				ps.setString (count++, lastUpdateSystemUserId);
			} else {
				ps.setString(count++, getLastUpdateUserID());
			}
			ps.setShort (count++, humanResourcesActionSequenceNumber);
			ps.setString (count++, employeeStatusActionCode);
			ps.setDate (count++, activeDate);
			ps.setString (count++, drugTestId);
			// The nullable dates, parameters 17, 19 and 20, go through setValueOrNull with
			// Types.DATE instead of setDate.
			setValueOrNull (ps, count++, candidateOfferMadeDate, Types.DATE);
			ps.setInt (count++, offerDeclineReasonCode);
			setValueOrNull (ps, count++, letterOfIntentDate, Types.DATE);
			setValueOrNull (ps, count++, adverseActionDate, Types.DATE);
			// rows is the update count from executeUpdate, and it is handed unchanged to
			// insertComplete.
			int rows = ps.executeUpdate ();
			queryHandler.insertComplete (null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Error code -803 is raised as the more specific InsertException. Every other
			// SQLException becomes a QueryException. Both keep the original exception as the
			// cause.
			if (sqle.getErrorCode () == -803)
				throw new InsertException (sqle.getMessage (), sqle);
			else
				throw new QueryException (sqle.getMessage (), sqle);
		} finally {
			// This runs on success and on failure, so the statement is passed to closeAll even
			// when prepareStatement or executeUpdate throws.
			closeAll (null, ps, null);
		}
					}
	/**
	 * null and false both map to "N"; only a true value gives "Y".
	 */
	private static String toFlag(Boolean bool) {
		if (bool != null) {
			if (bool)
				return "Y";
		}
		return "N";
	}
	/**
	 * Throws ValidationException carrying businessName when stringValue has more characters than
	 * length. null and values exactly at the limit pass. For example, with a length of 2, "AB"
	 * passes and "ABC" fails.
	 */
	private static void stringValidate (final String businessName, final int length, final String stringValue)
	throws ValidationException {
		if (stringValue != null) { 
			if (stringValue.length() > length) {
				throw new ValidationException (
						"text \"" + stringValue + "\" longer than allowed length of "
								+ length, businessName);
			}
		}
	}
}
