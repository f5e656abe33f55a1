/*
 * Builds and runs one parameterized UPDATE against HR_PHN_SCRN from a name-value input stream. The
 * single public method reads each optional input, checks string lengths and required non-null
 * values, and appends one SET fragment per column supplied and one AND fragment per filter
 * supplied. MessageFormat then drops both strings into UPDATE_SQL_TEXT. A second pass binds values
 * to the prepared statement in exactly the order the fragments were appended: SET values first,
 * then the audit user id, then filter values. Two private helpers turn a Boolean into a Y/N flag
 * and reject over-long strings, and a zero-row result raises an exception instead of reporting
 * success.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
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
import java.util.List;

/**
 * Update selector for HR_PHN_SCRN whose SQL text is assembled at call time, so any caller can
 * change any subset of columns and filter by any subset of the where inputs.
 */
public class UpdateHumanResourcesPhoneScreen extends AnnotatedQuery {

/**
 * Placeholder {0} receives the comma-joined SET fragments and {1} the filter fragments. WHERE 1=1
 * lets every filter fragment begin with AND, whether or not other filters come before it.
 * LAST_UPD_SYSUSR_ID always takes one bind value, placed right after the SET values, while
 * LAST_UPD_TS is filled by the database and takes none. Because MessageFormat treats single quotes
 * and braces in the pattern as syntax, a quoted SQL literal added here would not pass through
 * unchanged.
 */
public static final String UPDATE_SQL_TEXT = 
	"UPDATE HR_PHN_SCRN SET {0} " +
	" \t,LAST_UPD_SYSUSR_ID = ?" +
	" \t,LAST_UPD_TS = CURRENT_TIMESTAMP " +
	"WHERE 1=1 " +
	"  {1} ";
	
                    /**
                     * Passed to WorkforceRecruitmentUtil.inListBuilder together with the status
                     * code list; it is an instance field, not a constant, and is not changed
                     * anywhere in this class.
                     */
                    private short maxPhoneScreenStatusCodeListSize = 500;
	/**
	 * The annotations declare the selector name, each input's type and nullability, the element
	 * type of the list input, and the SQL constant by its field name. Inputs marked whereInput
	 * feed the WHERE clause, and the rest feed the SET clause.
	 */
	@QuerySelector(name = "updateHumanResourcesPhoneScreen", operation = QueryMethod.updateObject)
	@InputQueryParams(
			{ 
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT, whereInput = true, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, whereInput = true, allowsNull = false, optional = true),
			@QueryParam(name = "phoneScreenStatusCodeList", type = ParamType.LIST, whereInput = true, allowsNull = false, optional = true),
			@QueryParam(name = "whereEmploymentRequisitionNumber", type = ParamType.INT, whereInput = true, allowsNull = false, optional = true),
			@QueryParam(name = "unmatchedPhoneScreenDispositionCode", type = ParamType.SHORT, whereInput = true, allowsNull = true, optional = true),
                            			@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = true),
			@QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "candidatePhoneNumber", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "phoneInterviewDate", type = ParamType.DATE, allowsNull = true, optional = true),
			@QueryParam(name = "phoneInterviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "phoneScreenName", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "phoneScreenRespondText", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewLocationTypeCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "minimumRequirementStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "overallRespondStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "interviewerName", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true, optional = true),
			@QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "interviewLocationDescription", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewPhoneNumber", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewStartCode", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "interviewZipCodeCode", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "phoneScreenStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "interviewStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "interviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "interviewMaterialStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "firstAttemptFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "scheduleInterviewFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			@QueryParam(name = "emailAddressText", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "requisitionCalendarId", type = ParamType.INT, allowsNull = true, optional = true),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = true, optional = true),
			@QueryParam(name = "phoneScreenDispositionTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
			}
			)
	@ListQueryParams(
		@ListDef(name = "phoneScreenStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT)
	)
	@QuerySQL("UPDATE_SQL_TEXT")
	@QueryDescription("This selector will update a single row for HR_PHN_SCRN")
	public void updateHumanResourcesPhoneScreen(
DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// ps stays null until the SQL is prepared, so the finally block can run even when
		// validation fails earlier. count is the next JDBC parameter index and starts at 1, as
		// JDBC indexes do.
		PreparedStatement ps = null;
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
// Each input gets a typed local that stays null unless read. For nullable columns, null is also a
// legal value to write, so the binding pass checks properties.containsName rather than the local
// to decide whether a placeholder exists.
String humanResourcesSystemStoreNumber = null;
String employmentPositionCandidateId = null;
Integer employmentRequisitionNumber = null;
String candidatePersonId = null;
String candidateName = null;
String candidatePhoneNumber = null;
java.sql.Date phoneInterviewDate = null;
java.sql.Timestamp phoneInterviewTimestamp = null;
String phoneScreenName = null;
String phoneScreenRespondText = null;
Short  interviewLocationTypeCode = null;
Short  minimumRequirementStatusCode = null;
Short  overallRespondStatusCode = null;
String interviewerName = null;
java.sql.Date interviewDate = null;
java.sql.Timestamp interviewTimestamp = null;
String interviewLocationDescription = null;
String interviewPhoneNumber = null;
String interviewAddressText = null;
String interviewCityName = null;
String interviewStartCode = null;
String interviewZipCodeCode = null;
Boolean activeFlag = null;
java.sql.Timestamp phoneScreenStatusTimestamp = null;
Short  interviewStatusCode = null;
java.sql.Timestamp interviewStatusTimestamp = null;
Short  interviewMaterialStatusCode = null;
java.sql.Timestamp interviewMaterialStatusTimestamp = null;
java.sql.Timestamp firstAttemptFailTimestamp = null;
java.sql.Timestamp scheduleInterviewFailTimestamp = null;
String emailAddressText = null;
Integer requisitionCalendarId = null;
                        			String lastUpdateSystemUserId = null;
				 // whereClause collects filter fragments, and each one begins with AND so it can
				 // follow the WHERE 1=1 in the template.
				 String whereClause = "";
				 Integer humanResourcesPhoneScreenId = null;
				 List phoneScreenStatusCodeList = null;
				 Short  phoneScreenStatusCode = null;
				 Integer whereEmploymentRequisitionNumber = null;
				 Short  phoneScreenDispositionCode = null;
				 java.sql.Timestamp phoneScreenDispositionTimestamp = null;
				 Short  unmatchedPhoneScreenDispositionCode = null;
				 
                        
		try {
			// Logs the inputs before any parsing, so the log also shows inputs that then fail
			// validation.
			outputDebugDetails(daoConn, inputs);
                                                                                                                                  
			// containsName separates an absent input, which leaves the column untouched, from an
			// input that is present with a null value, which writes NULL for nullable columns.
			NVStream properties = inputs.getNVStream();
			// Required when present: the value must be non-null and at most 12 characters before
			// its SET fragment is added. Every SET fragment starts with " ," and the leading pair
			// is stripped once the list is complete.
			if (properties.containsName("employmentPositionCandidateId")) {
					employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
					checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
                stringValidate("employmentPositionCandidateId", 12,
							employmentPositionCandidateId);
                    
				setStatements = setStatements + " ,EMPLT_POSN_CAND_ID = ? ";
				hasInput = true;				
            }
			// Non-nullable integer column; the later binding checks the local against null, so
			// this relies on checkPropertyIsNull rejecting a null value here.
			if (properties.containsName("employmentRequisitionNumber")) {
					employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
					checkPropertyIsNull("employmentRequisitionNumber", employmentRequisitionNumber);
                    
                    
				setStatements = setStatements + " ,EMPLT_REQN_NBR = ? ";
				hasInput = true;				
            }
			// Nullable column: no null check, and a present null is later written as NULL. A
			// non-String value fails the cast with a ClassCastException, which the SQLException
			// handler does not catch.
			if (properties.containsName("candidatePersonId")) {
                    candidatePersonId = (String) properties.getObject("candidatePersonId");
                stringValidate("candidatePersonId", 12,
							candidatePersonId);
                    
				setStatements = setStatements + " ,CAND_PRSN_ID = ? ";
				hasInput = true;				
            }
			if (properties.containsName("candidateName")) {
                    candidateName = (String) properties.getObject("candidateName");
                stringValidate("candidateName", 100,
							candidateName);
                    
				setStatements = setStatements + " ,CAND_NM = ? ";
				hasInput = true;				
            }
			if (properties.containsName("candidatePhoneNumber")) {
                    candidatePhoneNumber = (String) properties.getObject("candidatePhoneNumber");
                stringValidate("candidatePhoneNumber", 30,
							candidatePhoneNumber);
                    
				setStatements = setStatements + " ,CAND_PHN_NBR = ? ";
				hasInput = true;				
            }
			// Date and timestamp inputs are cast directly without validation, so the stream must
			// already hold java.sql.Date or java.sql.Timestamp objects.
			if (properties.containsName("phoneInterviewDate")) {
                    phoneInterviewDate = (java.sql.Date) properties.getObject("phoneInterviewDate");
                
				setStatements = setStatements + " ,PHN_INTVW_DT = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneInterviewTimestamp")) {
                    phoneInterviewTimestamp = (java.sql.Timestamp) properties.getObject("phoneInterviewTimestamp");
                
				setStatements = setStatements + " ,PHN_INTVW_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenName")) {
                    phoneScreenName = (String) properties.getObject("phoneScreenName");
                stringValidate("phoneScreenName", 60,
							phoneScreenName);
                    
				setStatements = setStatements + " ,PHN_SCRN_NM = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenRespondText")) {
                    phoneScreenRespondText = (String) properties.getObject("phoneScreenRespondText");
                stringValidate("phoneScreenRespondText", 1000,
							phoneScreenRespondText);
                    
				setStatements = setStatements + " ,PHN_SCRN_RSPN_TXT = ? ";
				hasInput = true;				
            }
			// The three short code columns here accept null and are not range-checked before
			// binding.
			if (properties.containsName("interviewLocationTypeCode")) {
                    interviewLocationTypeCode = (Short) properties.getObject("interviewLocationTypeCode");
                
				setStatements = setStatements + " ,INTVW_LOC_TYP_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("minimumRequirementStatusCode")) {
                    minimumRequirementStatusCode = (Short) properties.getObject("minimumRequirementStatusCode");
                
				setStatements = setStatements + " ,MIN_REQMT_STAT_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("overallRespondStatusCode")) {
                    overallRespondStatusCode = (Short) properties.getObject("overallRespondStatusCode");
                
				setStatements = setStatements + " ,OVRA_RSPN_STAT_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewerName")) {
                    interviewerName = (String) properties.getObject("interviewerName");
                stringValidate("interviewerName", 200,
							interviewerName);
                    
				setStatements = setStatements + " ,INTVWR_NM = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewDate")) {
                    interviewDate = (java.sql.Date) properties.getObject("interviewDate");
                
				setStatements = setStatements + " ,INTVW_DT = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewTimestamp")) {
                    interviewTimestamp = (java.sql.Timestamp) properties.getObject("interviewTimestamp");
                
				setStatements = setStatements + " ,INTVW_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewLocationDescription")) {
                    interviewLocationDescription = (String) properties.getObject("interviewLocationDescription");
                stringValidate("interviewLocationDescription", 255,
							interviewLocationDescription);
                    
				setStatements = setStatements + " ,INTVW_LOC_DESC = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewPhoneNumber")) {
                    interviewPhoneNumber = (String) properties.getObject("interviewPhoneNumber");
                stringValidate("interviewPhoneNumber", 30,
							interviewPhoneNumber);
                    
				setStatements = setStatements + " ,INTVW_PHN_NBR = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewAddressText")) {
                    interviewAddressText = (String) properties.getObject("interviewAddressText");
                stringValidate("interviewAddressText", 60,
							interviewAddressText);
                    
				setStatements = setStatements + " ,INTVW_ADDR_TXT = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewCityName")) {
                    interviewCityName = (String) properties.getObject("interviewCityName");
                stringValidate("interviewCityName", 60,
							interviewCityName);
                    
				setStatements = setStatements + " ,INTVW_CITY_NM = ? ";
				hasInput = true;				
            }
			// Length limit of 2 characters, for example "AB" passes and "ABC" throws a
			// ValidationException naming interviewStartCode.
			if (properties.containsName("interviewStartCode")) {
                    interviewStartCode = (String) properties.getObject("interviewStartCode");
                stringValidate("interviewStartCode", 2,
							interviewStartCode);
                    
				setStatements = setStatements + " ,INTVW_ST_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewZipCodeCode")) {
                    interviewZipCodeCode = (String) properties.getObject("interviewZipCodeCode");
                stringValidate("interviewZipCodeCode", 10,
							interviewZipCodeCode);
                    
				setStatements = setStatements + " ,INTVW_ZIP_CD = ? ";
				hasInput = true;				
            }
			// A present activeFlag must be non-null; it is stored later as the Y/N text produced
			// by toFlag.
			if (properties.containsName("activeFlag")) {
					activeFlag = properties.getBoolean("activeFlag");
					checkPropertyIsNull("activeFlag", activeFlag);
                    
                    
				setStatements = setStatements + " ,ACTV_FLG = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenStatusCode")) {
                    phoneScreenStatusCode = (Short) properties.getObject("phoneScreenStatusCode");
                
				setStatements = setStatements + " ,PHN_SCRN_STAT_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenStatusTimestamp")) {
                    phoneScreenStatusTimestamp = (java.sql.Timestamp) properties.getObject("phoneScreenStatusTimestamp");
                
				setStatements = setStatements + " ,PHN_SCRN_STAT_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewStatusCode")) {
                    interviewStatusCode = (Short) properties.getObject("interviewStatusCode");
                
				setStatements = setStatements + " ,INTVW_STAT_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewStatusTimestamp")) {
                    interviewStatusTimestamp = (java.sql.Timestamp) properties.getObject("interviewStatusTimestamp");
                
				setStatements = setStatements + " ,INTVW_STAT_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewMaterialStatusCode")) {
                    interviewMaterialStatusCode = (Short) properties.getObject("interviewMaterialStatusCode");
                
				setStatements = setStatements + " ,INTVW_MAT_STAT_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("interviewMaterialStatusTimestamp")) {
                    interviewMaterialStatusTimestamp = (java.sql.Timestamp) properties.getObject("interviewMaterialStatusTimestamp");
                
				setStatements = setStatements + " ,INTVW_MAT_STAT_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("firstAttemptFailTimestamp")) {
                    firstAttemptFailTimestamp = (java.sql.Timestamp) properties.getObject("firstAttemptFailTimestamp");
                
				setStatements = setStatements + " ,FRST_ATMPT_FAIL_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("scheduleInterviewFailTimestamp")) {
                    scheduleInterviewFailTimestamp = (java.sql.Timestamp) properties.getObject("scheduleInterviewFailTimestamp");
                
				setStatements = setStatements + " ,SCH_INTVW_FAIL_TS = ? ";
				hasInput = true;				
            }
			if (properties.containsName("emailAddressText")) {
                    emailAddressText = (String) properties.getObject("emailAddressText");
                stringValidate("emailAddressText", 129,
							emailAddressText);
                    
				setStatements = setStatements + " ,EMAIL_ADDR_TXT = ? ";
				hasInput = true;				
            }
			// Integer cast; a Long or other numeric type in the stream fails the cast rather than
			// being converted.
			if (properties.containsName("requisitionCalendarId")) {
                    requisitionCalendarId = (Integer) properties.getObject("requisitionCalendarId");
                
				setStatements = setStatements + " ,REQN_CAL_ID = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenDispositionCode")) {
                    phoneScreenDispositionCode = (Short) properties.getObject("phoneScreenDispositionCode");
                
				setStatements = setStatements + " ,PHN_SCRN_DISP_CD = ? ";
				hasInput = true;				
            }
			if (properties.containsName("phoneScreenDispositionTimestamp")) {
                    phoneScreenDispositionTimestamp = (java.sql.Timestamp) properties.getObject("phoneScreenDispositionTimestamp");
                
				setStatements = setStatements + " ,PHN_SCRN_DISP_TS = ? ";
				hasInput = true;				
            }
			// Adds no SET fragment and does not set hasInput, because the template already holds
			// the LAST_UPD_SYSUSR_ID placeholder. When absent, the value falls back to
			// getLastUpdateUserID during binding.
			if (properties.containsName("lastUpdateSystemUserId")) {
					lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
					checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
                stringValidate("lastUpdateSystemUserId", 24,
							lastUpdateSystemUserId);
                
            }
			// Filter inputs start here. Their values are bound after all SET values and the audit
			// user id, matching their position in the template.
			if (properties.containsName("humanResourcesPhoneScreenId")) {
					humanResourcesPhoneScreenId = properties.getInt("humanResourcesPhoneScreenId");
                 whereClause = whereClause + " AND HR_PHN_SCRN_ID = ? ";
            }
			if (properties.containsName("humanResourcesSystemStoreNumber")) {
					humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
					checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
                stringValidate("humanResourcesSystemStoreNumber", 5,
							humanResourcesSystemStoreNumber);
                 whereClause = whereClause + " AND HR_SYS_STR_NBR = ? ";
            }
			// Whatever inListBuilder returns is appended as the IN filter. The binding loop later
			// adds one value per element in list order, so that fragment must hold one placeholder
			// per element. Elements are checked for null only after the fragment is built.
			if (properties.containsName("phoneScreenStatusCodeList")) {
				phoneScreenStatusCodeList = properties.getList("phoneScreenStatusCodeList");
				checkPropertyIsNull("phoneScreenStatusCodeList", phoneScreenStatusCodeList);
                    whereClause = whereClause + WorkforceRecruitmentUtil.inListBuilder(" PHN_SCRN_STAT_CD ", phoneScreenStatusCodeList, "phoneScreenStatusCodeList", maxPhoneScreenStatusCodeListSize);
                    // The unchecked cast relies on the list elements being Short, as the ListDef
                    // declares. Any other element type fails here with a ClassCastException.
                    for (Short item : (List<Short>)phoneScreenStatusCodeList) {
                            checkPropertyIsNull("phoneScreenStatusCodeList", item);
					}			
            }
			if (properties.containsName("whereEmploymentRequisitionNumber")) {
					whereEmploymentRequisitionNumber = properties.getInt("whereEmploymentRequisitionNumber");
                 whereClause = whereClause + " AND EMPLT_REQN_NBR = ? ";
            }
			// A present null switches the filter to PHN_SCRN_DISP_CD IS NOT NULL, which takes no
			// bind value. A non-null code instead filters on inequality and binds one Short.
			if (properties.containsName("unmatchedPhoneScreenDispositionCode")) {
				if (properties.wasNull("unmatchedPhoneScreenDispositionCode")) {
					whereClause = whereClause + "AND PHN_SCRN_DISP_CD IS NOT NULL ";
				} else {
					unmatchedPhoneScreenDispositionCode = properties.getShort("unmatchedPhoneScreenDispositionCode");
					whereClause = whereClause + " AND PHN_SCRN_DISP_CD != ? ";
				}
				
            }
			// Only SET inputs set hasInput, so a call carrying only filters and
			// lastUpdateSystemUserId is rejected before any SQL is built.
			if (!hasInput) {
				throw new QueryException("No update columns specified");
			}

			// Drops the leading " ," of the first fragment. For example, " ,CAND_NM = ?  ,ACTV_FLG
			// = ? " becomes "  CAND_NM = ?  ,ACTV_FLG = ? ". The string is at least three
			// characters long, because hasInput is true.
			setStatements = " " + setStatements.substring(2);
			// The final SQL is the template with both fragments substituted. Values are never
			// placed in the text; only column names and "?" are.
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT,setStatements,whereClause));
            // The binding blocks must follow the same order as the fragment-building blocks above,
            // one bind per fragment. Reordering either list shifts values into the wrong columns.
            // Example: candidateName="A", activeFlag=true, humanResourcesPhoneScreenId=7 binds
            // 1="A", 2="Y", 3=the user id, 4=7.
            if (employmentPositionCandidateId != null) {
				ps.setString(count++, employmentPositionCandidateId);                    
			}
            if (employmentRequisitionNumber != null) {
				ps.setInt(count++, employmentRequisitionNumber);                    
			}
            // This is a presence check, not a null check, so an explicitly null nullable input
            // still consumes its placeholder. setValueOrNull receives the value plus a numeric
            // type argument for that case.
            if (properties.containsName("candidatePersonId")) {
                                            setValueOrNull(ps, count++, candidatePersonId, 1             );
			}
            if (properties.containsName("candidateName")) {
                                            setValueOrNull(ps, count++, candidateName, 12             );
			}
            if (properties.containsName("candidatePhoneNumber")) {
                                            setValueOrNull(ps, count++, candidatePhoneNumber, 12             );
			}
            if (properties.containsName("phoneInterviewDate")) {
                                            setValueOrNull(ps, count++, phoneInterviewDate, 91             );
			}
            if (properties.containsName("phoneInterviewTimestamp")) {
            			setValueOrNull(ps, count++, phoneInterviewTimestamp, 93             );
			}
            if (properties.containsName("phoneScreenName")) {
                                            setValueOrNull(ps, count++, phoneScreenName, 12             );
			}
            if (properties.containsName("phoneScreenRespondText")) {
                                            setValueOrNull(ps, count++, phoneScreenRespondText, 12             );
			}
            if (properties.containsName("interviewLocationTypeCode")) {
            			setValueOrNull(ps, count++, interviewLocationTypeCode, 5             );
			}
            if (properties.containsName("minimumRequirementStatusCode")) {
            			setValueOrNull(ps, count++, minimumRequirementStatusCode, 5             );
			}
            if (properties.containsName("overallRespondStatusCode")) {
            			setValueOrNull(ps, count++, overallRespondStatusCode, 5             );
			}
            if (properties.containsName("interviewerName")) {
                                            setValueOrNull(ps, count++, interviewerName, 12             );
			}
            if (properties.containsName("interviewDate")) {
                                            setValueOrNull(ps, count++, interviewDate, 91             );
			}
            if (properties.containsName("interviewTimestamp")) {
            			setValueOrNull(ps, count++, interviewTimestamp, 93             );
			}
            if (properties.containsName("interviewLocationDescription")) {
                                            setValueOrNull(ps, count++, interviewLocationDescription, 12             );
			}
            if (properties.containsName("interviewPhoneNumber")) {
                                            setValueOrNull(ps, count++, interviewPhoneNumber, 12             );
			}
            if (properties.containsName("interviewAddressText")) {
                                            setValueOrNull(ps, count++, interviewAddressText, 12             );
			}
            if (properties.containsName("interviewCityName")) {
                                            setValueOrNull(ps, count++, interviewCityName, 12             );
			}
            if (properties.containsName("interviewStartCode")) {
                                            setValueOrNull(ps, count++, interviewStartCode, 1             );
			}
            if (properties.containsName("interviewZipCodeCode")) {
                                            setValueOrNull(ps, count++, interviewZipCodeCode, 1             );
			}
            // The null check matches the required-when-present rule: a present flag is non-null,
            // so this binds exactly when ACTV_FLG was added to the SET list.
            if (activeFlag != null) {
		        ps.setString(count++, toFlag(activeFlag));
			}
            if (properties.containsName("phoneScreenStatusCode")) {
            			setValueOrNull(ps, count++, phoneScreenStatusCode, 5             );
			}
            if (properties.containsName("phoneScreenStatusTimestamp")) {
            			setValueOrNull(ps, count++, phoneScreenStatusTimestamp, 93             );
			}
            if (properties.containsName("interviewStatusCode")) {
            			setValueOrNull(ps, count++, interviewStatusCode, 5             );
			}
            if (properties.containsName("interviewStatusTimestamp")) {
            			setValueOrNull(ps, count++, interviewStatusTimestamp, 93             );
			}
            if (properties.containsName("interviewMaterialStatusCode")) {
            			setValueOrNull(ps, count++, interviewMaterialStatusCode, 5             );
			}
            if (properties.containsName("interviewMaterialStatusTimestamp")) {
            			setValueOrNull(ps, count++, interviewMaterialStatusTimestamp, 93             );
			}
            if (properties.containsName("firstAttemptFailTimestamp")) {
            			setValueOrNull(ps, count++, firstAttemptFailTimestamp, 93             );
			}
            if (properties.containsName("scheduleInterviewFailTimestamp")) {
            			setValueOrNull(ps, count++, scheduleInterviewFailTimestamp, 93             );
			}
            if (properties.containsName("emailAddressText")) {
                                            setValueOrNull(ps, count++, emailAddressText, 12             );
			}
            if (properties.containsName("requisitionCalendarId")) {
                                setValueOrNull(ps, count++, requisitionCalendarId, 4             );
			}
            if (properties.containsName("phoneScreenDispositionCode")) {
            			setValueOrNull(ps, count++, phoneScreenDispositionCode, 5             );
			}
            if (properties.containsName("phoneScreenDispositionTimestamp")) {
            			setValueOrNull(ps, count++, phoneScreenDispositionTimestamp, 93             );
			}
            	// The template's LAST_UPD_SYSUSR_ID placeholder always needs a value, so this bind
            	// happens on every call. It uses the caller-supplied id when given, else the
            	// inherited getLastUpdateUserID.
            	if(lastUpdateSystemUserId != null){
				  ps.setString(count++, lastUpdateSystemUserId);                                    
				}else {
				  ps.setString(count++, getLastUpdateUserID());                                    
				}
            // Filter values are bound in the same order their AND fragments were appended: id,
            // store number, status list, requisition number, disposition code.
            if (humanResourcesPhoneScreenId != null) {
				ps.setInt(count++, humanResourcesPhoneScreenId);                    
			}
            if (humanResourcesSystemStoreNumber != null) {
				ps.setString(count++, humanResourcesSystemStoreNumber);                  
			}
            // Binds each status code in list order; each item was null-checked earlier, so
            // unboxing in setShort does not meet null.
            if (phoneScreenStatusCodeList != null) {
                          for (Short item : (List<Short>)phoneScreenStatusCodeList) {
                              ps.setShort(count++, item);                   
                          }
			}
            if (whereEmploymentRequisitionNumber != null) {
				ps.setInt(count++, whereEmploymentRequisitionNumber);                    
			}
            // Non-null only on the inequality branch; the IS NOT NULL branch left this local null
            // and added no placeholder, so nothing is bound.
            if (unmatchedPhoneScreenDispositionCode != null) {
				ps.setShort(count++, unmatchedPhoneScreenDispositionCode);                 
			}
            
                                                                                                                                  
			// A zero count, whether because no row matched the filters or the key did not exist,
			// throws UpdateException. It is not an SQLException, so it leaves the method
			// unwrapped.
			int rows = ps.executeUpdate();
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			// Reached only after at least one row changed; it passes the updated row count and the
			// original inputs to the handler.
			queryHandler.updateComplete(null, true, rows, this, inputs);

		} catch (SQLException sqle) {
			// JDBC failures from prepare, bind or execute are rewrapped as QueryException with the
			// driver message and cause kept.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on every exit path, including validation failures thrown before ps was
			// assigned, when ps is still null.
			closeAll(null, ps, null);
		}
	}
	
/**
 * Returns "Y" only for Boolean.TRUE; both false and null give "N".
 */
private static String toFlag(Boolean bool) {
		if (bool != null && bool.booleanValue()) {
			return "Y";
		}
		return "N";
	}

/**
 * Throws when the string has more chars than length, for example "12345" with limit 5 passes and
 * "123456" throws. Null always passes, so null handling is left to checkPropertyIsNull or the
 * nullable columns. The message includes the offending text, and businessName identifies the
 * input.
 */
private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException {
		if (stringValue != null && stringValue.length() > length) {
			throw new ValidationException("text \"" + stringValue
					+ "\" longer than allowed length of " + length, businessName);
		}
	}
}
