package com.lanladex.hr.ae.dao.crude;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;

public class HumanResourcesPhoneScreen extends AnnotatedQuery {
    
    /**
     * The inner join to EAPLCNT_CAND_XREF means a phone screen with no matching cross-reference
     * row reads as not found. A screen with several matching rows yields several rows, and
     * FlagProcessor stops after the first. The {0} slot is filled through MessageFormat, so a
     * single quote added to this text would be treated as a quote mark and dropped. Write any
     * quoted SQL literal as two single quotes.
     */
    public static final String SELECT_HR_PHN_SCRN_SQL = "SELECT A.LAST_UPD_SYSUSR_ID,  A.LAST_UPD_TS,  A.HR_SYS_STR_NBR,  A.EMPLT_POSN_CAND_ID,  A.EMPLT_REQN_NBR,  A.CAND_PRSN_ID,  A.CAND_NM,  A.CAND_PHN_NBR,  A.PHN_INTVW_DT,  A.PHN_INTVW_TS,  A.PHN_SCRN_NM,  A.PHN_SCRN_RSPN_TXT,  A.INTVW_LOC_TYP_CD,  A.MIN_REQMT_STAT_CD,  A.OVRA_RSPN_STAT_CD,  A.INTVWR_NM,  A.INTVW_DT,  A.INTVW_TS,  A.INTVW_LOC_DESC,  A.INTVW_PHN_NBR,  A.INTVW_ADDR_TXT,  A.INTVW_CITY_NM,  A.INTVW_ST_CD,  A.INTVW_ZIP_CD,  A.ACTV_FLG,  A.PHN_SCRN_STAT_CD,  A.PHN_SCRN_STAT_TS,  A.INTVW_STAT_CD,  A.INTVW_STAT_TS,  A.INTVW_MAT_STAT_CD,  A.INTVW_MAT_STAT_TS,  A.FRST_ATMPT_FAIL_TS,  A.SCH_INTVW_FAIL_TS,  A.EMAIL_ADDR_TXT,  A.CRT_TS,  A.CRT_SYSUSR_ID,  A.REQN_CAL_ID, A.PHN_SCRN_DISP_CD,  A.PHN_SCRN_DISP_TS,  CX.EMPLT_CAND_ID FROM HR_PHN_SCRN A, EAPLCNT_CAND_XREF CX WHERE HR_PHN_SCRN_ID = ?  AND CX.EMPLT_APLCNT_ID = A.EMPLT_POSN_CAND_ID  {0} ";
    
	/**
	 * SELECT ... FROM FINAL TABLE (INSERT ...) is DB2 syntax that returns the generated
	 * HR_PHN_SCRN_ID from the same statement, so the caller runs it with executeQuery. The list
	 * names 39 columns, and LAST_UPD_TS and CRT_TS take CURRENT_TIMESTAMP. That leaves 37 markers,
	 * and their indices shift against the column list. Parameter 2 is column 3 (HR_SYS_STR_NBR),
	 * parameter 33 is column 34 (EMAIL_ADDR_TXT), and parameter 34 is column 36 (CRT_SYSUSR_ID). A
	 * column added or moved here must renumber every binding after it.
	 */
	public static final String INSERT_HR_PHN_SCRN_SQL = "SELECT HR_PHN_SCRN_ID FROM FINAL TABLE (  INSERT INTO HR_PHN_SCRN ( LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   HR_SYS_STR_NBR,   EMPLT_POSN_CAND_ID,   EMPLT_REQN_NBR,   CAND_PRSN_ID,   CAND_NM,   CAND_PHN_NBR,   PHN_INTVW_DT,   PHN_INTVW_TS,   PHN_SCRN_NM,   PHN_SCRN_RSPN_TXT,   INTVW_LOC_TYP_CD,   MIN_REQMT_STAT_CD,   OVRA_RSPN_STAT_CD,   INTVWR_NM,   INTVW_DT,   INTVW_TS,   INTVW_LOC_DESC,   INTVW_PHN_NBR,   INTVW_ADDR_TXT,   INTVW_CITY_NM,   INTVW_ST_CD,   INTVW_ZIP_CD,   ACTV_FLG,   PHN_SCRN_STAT_CD,   PHN_SCRN_STAT_TS,   INTVW_STAT_CD,   INTVW_STAT_TS,   INTVW_MAT_STAT_CD,   INTVW_MAT_STAT_TS,   FRST_ATMPT_FAIL_TS,   SCH_INTVW_FAIL_TS,   EMAIL_ADDR_TXT,   CRT_TS,   CRT_SYSUSR_ID,   REQN_CAL_ID,   PHN_SCRN_DISP_CD, \tPHN_SCRN_DISP_TS ) VALUES ( ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ? ) )";
    public static final String DELETE_HR_PHN_SCRN_SQL = "DELETE FROM HR_PHN_SCRN WHERE HR_PHN_SCRN_ID = ?";
    /**
     * Only whether a row comes back matters; the 'Y' value is never read. WITH UR reads
     * uncommitted data, so this can report a row that is later rolled back.
     */
    public static final String EXISTENCE_HR_PHN_SCRN_SQL = "SELECT 'Y' EXISTS FROM HR_PHN_SCRN WHERE HR_PHN_SCRN_ID = ? WITH UR";

    
    /**
     * 
     * This  selector will read Human Resources Phone Screen information for given  criteria values
     * 
     * @operation get single result
     * @out <b>lastUpdateSystemUserId</b> - Last Update System userID
     * @out <b>lastUpdateTimestamp</b> - Last Update timestamp
     * @out <b>humanResourcesSystemStoreNumber</b> - Human Resources System Store Number
     * @out <b>employmentPositionCandidateId</b> - Employment Position Candidate ID
     * @out <b>employmentRequisitionNumber</b> - Employment Requisition Number
     * @out <b>candidatePersonId</b> - Candiate Person ID
     * @out <b>candidateName</b> - Candiate Name
     * @out <b>candidatePhoneNumber</b> - Candiate Phone Number
     * @out <b>phoneInterviewDate</b> - Phone Interview Date
     * @out <b>phoneInterviewTimestamp</b> - Phone Interview Timestamp
     * @out <b>phoneScreenName</b> - Phone Screen Name
     * @out <b>phoneScreenRespondText</b> - Phone Screen Respond Text
     * @out <b>interviewLocationTypeCode</b> - Interview Location Type Code
     * @out <b>minimumRequirementStatusCode</b> - Minimum Requirement Status Code
     * @out <b>overallRespondStatusCode </b> - Overall Respond Status Code
     * @out <b>interviewerName</b> - Interviewer Name
     * @out <b>interviewDate</b> - Interview Date
     * @out <b>interviewTimestamp</b> - Interview Timestamp
     * @out <b>interviewLocationDescription</b> - Interview Location Description
     * @out <b>interviewPhoneNumber</b> - Interview Phone Number
     * @out <b>interviewAddressText</b> - Interview ADDRESS Text 
     * @out <b>interviewCityName</b> - City Name
     * @out <b>interviewStateCode</b> - Interview State Code
     * @out <b>interviewZipCodeCode</b> - Interview Zip Code Code
     * @out <b>activeFlag</b> - Active Flag
     * @out <b>phoneScreenStatusCode</b> - Phone Screen Status Code
     * @out <b>phoneScreenStatusTimestamp</b> - Phone Screen Status Timestamp
     * @out <b>interviewStatusCode</b> - Interview Status Code
     * @out <b>interviewStatusTimestamp</b> - Interview Status Time stamp
     * @out <b>interviewMaterialStatusCode</b> - Interview Material Status Code
     * @out <b>interviewMaterialStatusTimestamp</b> - Interview Material Status Time stamp
     * @out <b>firstAtmptFailTimestamp</b> - First Attempt Failed Time stamp
     * @out <b>scheduleInterviewFailTimestamp</b> - Schedule Fail Time stamp
     * @out <b>electronicMailAddressText </b> - E-Mail Address 
     * @out <b>createTimestamp</b> - Create Timestamp
     * @out <b>createSystemUserId</b> - Create System UserID
     * @out <b>requisitionCalendarId</b> - Requisition Calendar Id 
     * @out <b>employmentCandidateId</b> - Employment Candidate Id
     * @out <b>phoneScreenDispositionCode</b> - Phone Screen Disposition Code
     * @out <b>phoneScreenDispositionTimestamp</b> - Phone Screen Disposition Timestamp
     *   
     * 
     * @in <b>humanResourcesPhoneScreenId</b> 
     * 
     * @throws com.lanladex.ta.aa.dao.exceptions.QueryException
     *             if any exceptions are thrown while processing
     */
    
    @QuerySelector(name = "readHumanResourcesPhoneScreen", operation = QueryMethod.getResult)
    
    @InputQueryParams( {
    	@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT)
    	})   
    
    @OutputQueryParams( {
    	@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
    	@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
    	@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
    	@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
    	@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
    	@QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "candidatePhoneNumber", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "phoneInterviewDate", type = ParamType.DATE, allowsNull = true),
    	@QueryParam(name = "phoneInterviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "phoneScreenName", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "phoneScreenRespondText", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewLocationTypeCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "minimumRequirementStatusCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "overallRespondStatusCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "interviewerName", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true),
    	@QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "interviewLocationDescription", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewPhoneNumber", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewStateCode", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "interviewZipCodeCode", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = true),
    	@QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "phoneScreenStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "interviewStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "interviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true),
    	@QueryParam(name = "interviewMaterialStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "firstAtmptFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "scheduleInterviewFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
    	@QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true),
    	@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
    	@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
    	@QueryParam(name = "requisitionCalendarId", type = ParamType.INT, allowsNull = true),
    	@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
    	@QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = true),
            @QueryParam(name = "phoneScreenDispositionTimestamp", type = ParamType.TIMESTAMP, allowsNull = true)
    })
    
    
    @ColMap( {
	@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
   	@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
   	@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
   	@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
   	@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
   	@Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
   	@Mapping(name = "candidateName", column = "CAND_NM"),
   	@Mapping(name = "candidatePhoneNumber", column = "CAND_PHN_NBR"),
   	@Mapping(name = "phoneInterviewDate", column = "PHN_INTVW_DT"),
   	@Mapping(name = "phoneInterviewTimestamp", column = "PHN_INTVW_TS"),
   	@Mapping(name = "phoneScreenName", column = "PHN_SCRN_NM"),
   	@Mapping(name = "phoneScreenRespondText", column = "PHN_SCRN_RSPN_TXT"),
   	@Mapping(name = "interviewLocationTypeCode", column = "INTVW_LOC_TYP_CD"),
   	@Mapping(name = "minimumRequirementStatusCode", column = "MIN_REQMT_STAT_CD"),
   	@Mapping(name = "overallRespondStatusCode", column = "OVRA_RSPN_STAT_CD"),
   	@Mapping(name = "interviewerName", column = "INTVWR_NM"),
   	@Mapping(name = "interviewDate", column = "INTVW_DT"),
   	@Mapping(name = "interviewTimestamp", column = "INTVW_TS"),
   	@Mapping(name = "interviewLocationDescription", column = "INTVW_LOC_DESC"),
   	@Mapping(name = "interviewPhoneNumber", column = "INTVW_PHN_NBR"),
   	@Mapping(name = "interviewAddressText", column = "INTVW_ADDR_TXT"),
   	@Mapping(name = "interviewCityName", column = "INTVW_CITY_NM"),
   	@Mapping(name = "interviewStateCode", column = "INTVW_ST_CD"),
   	@Mapping(name = "interviewZipCodeCode", column = "INTVW_ZIP_CD"),
	@Mapping(name = "activeFlag", column = "activeFlag"),
   	@Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
   	@Mapping(name = "phoneScreenStatusTimestamp", column = "PHN_SCRN_STAT_TS"),
   	@Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
   	@Mapping(name = "interviewStatusTimestamp", column = "INTVW_STAT_TS"),
   	@Mapping(name = "interviewMaterialStatusCode", column = "INTVW_MAT_STAT_CD"),
   	@Mapping(name = "interviewMaterialStatusTimestamp", column = "INTVW_MAT_STAT_TS"),
   	@Mapping(name = "firstAtmptFailTimestamp", column = "FRST_ATMPT_FAIL_TS"),
   	@Mapping(name = "scheduleInterviewFailTimestamp", column = "SCH_INTVW_FAIL_TS"),
   	@Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
   	@Mapping(name = "createTimestamp", column = "CRT_TS"),
   	@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
   	@Mapping(name = "requisitionCalendarId", column = "REQN_CAL_ID"),
   	@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID"),
   	@Mapping(name = "phoneScreenDispositionCode", column = "PHN_SCRN_DISP_CD"),
        @Mapping(name = "phoneScreenDispositionTimestamp", column = "PHN_SCRN_DISP_TS")
    })
    
    
    
    @QueryDescription("This selector will read Human Resources Phone Screen information for the given inputs ")
    @QuerySQL(value = "SELECT_HR_PHN_SCRN_SQL")
    public void readHumanResourcesPhoneScreen(DAOConnection daoConn, QueryHandler queryHandler,
    Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        ResultsStream resultsStream = null;
         ResultSet rs = null;
         PreparedStatement ps = null;
         
		// WITH UR (uncommitted read) is DB2 syntax, so it is added only when the connection is a
		// DB2 driver. For any other driver the {0} slot becomes an empty string.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "");
		
         
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();                       
            
            // The isolation clause must go through the {0} slot at the end of the statement, after
            // the WHERE conditions.
            ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL, isolationLevel));
            // The id is the only bound marker; the isolation text is spliced into the SQL, not
            // bound.
            ps.setInt(1, properties.getInt("humanResourcesPhoneScreenId"));  
            
            rs = ps.executeQuery();            
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // Must be built on the same ResultSet the stream iterates. The processor reads
            // ACTV_FLG from whatever row that cursor is on.
            resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            // The handler drives the stream. With FlagProcessor attached, reading ends after the
            // first row, which fits the single-result operation.
            queryHandler.handleResults(resultsStream, this, inputs);
            
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
         } finally {
             // Closes both the result set and the statement even when handleResults throws.
             closeAll(rs, ps, null);
         }
    
    }
    
    
    
    
    /**
     * 
     * This  selector will insert a new Human Resources Phone Screen
     * 
     * @operation insert.object
     * @in <b>humanResourcesSystemStoreNumber</b> - Human Resources System Store Number
     * @in <b>employmentPositionCandidateId</b> - Employment Position Candidate ID
     * @in <b>employmentRequisitionNumber</b> - Employment Requisition Number
     * @in <b>candidatePersonId</b> - Candiate Person ID
     * @in <b>candidateName</b> - Candiate Name
     * @in <b>candidatePhoneNumber</b> - Candiate Phone Number
     * @in <b>phoneInterviewDate</b> - Phone Interview Date
     * @in <b>phoneInterviewTimestamp</b> - Phone Interview Timestamp
     * @in <b>phoneScreenName</b> - Phone Screen Name
     * @in <b>phoneScreenRespondText</b> - Phone Screen Respond Text
     * @in <b>interviewLocationTypeCode</b> - Interview Location Type Code
     * @in <b>minimumRequirementStatusCode</b> - Minimum Requirement Status Code
     * @in <b>overallRespondStatusCode </b> - Overall Respond Status Code
     * @in <b>interviewerName</b> - Interviewer Name
     * @in <b>interviewDate</b> - Interview Date
     * @in <b>interviewTimestamp</b> - Interview Timestamp
     * @in <b>interviewLocationDescription</b> - Interview Location Description
     * @in <b>interviewPhoneNumber</b> - Interview Phone Number
     * @in <b>interviewAddressText</b> - Interview ADDRESS Text 
     * @in <b>interviewCityName</b> - City Name
     * @in <b>interviewStateCode</b> - Interview State Code
     * @in <b>interviewZipCodeCode</b> - Interview Zip Code Code
     * @in <b>activeFlag</b> - Active Flag
     * @in <b>phoneScreenStatusCode</b> - Phone Screen Status Code
     * @in <b>phoneScreenStatusTimestamp</b> - Phone Screen Status Timestamp
     * @in <b>interviewStatusCode</b> - Interview Status Code
     * @in <b>interviewStatusTimestamp</b> - Interview Status Time stamp
     * @in <b>interviewMaterialStatusCode</b> - Interview Material Status Code
     * @in <b>interviewMaterialStatusTimestamp</b> - Interview Material Status Time stamp
     * @in <b>firstAtmptFailTimestamp</b> - First Attempt Failed Time stamp
     * @in <b>scheduleInterviewFailTimestamp</b> - Schedule Fail Time stamp
     * @in <b>electronicMailAddressText </b> - E-Mail Address 
     * @in <b>requisitionCalendarId</b> - Requisition Calendar Id
     * @in <b>phoneScreenDispositionCode</b> - Phone Screen Disposition Code
     * @in <b>phoneScreenDispositionTimestamp</b> - Phone Screen Disposition Timestamp
     * 
     * 
     * @out <b>humanResourcesPhoneScreenId</b> - Unique Identifier
     * 
     * @throws com.lanladex.ta.aa.dao.exceptions.QueryException
     *             if any exceptions are thrown while processing
     */
    

    @QuerySelector(name = "createHumanResourcesPhoneScreen", operation = QueryMethod.insertObject)
    
    @InputQueryParams({
        // Store number and position candidate id have no allowsNull, and the method also rejects
        // null for them before binding. Requisition number is read with getInt.
        @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
        @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
        @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
        @QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull = true),
        @QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = true),
        @QueryParam(name = "candidatePhoneNumber", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "phoneInterviewDate", type = ParamType.DATE, allowsNull = true), 
        @QueryParam(name = "phoneInterviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
        @QueryParam(name = "phoneScreenName", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "phoneScreenRespondText", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewLocationTypeCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "minimumRequirementStatusCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "overallRespondStatusCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "interviewerName", type = ParamType.STRING, allowsNull = true),
        @QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true), 
        @QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
        @QueryParam(name = "interviewLocationDescription", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewPhoneNumber", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewStateCode", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "interviewZipCodeCode", type = ParamType.STRING, allowsNull = true), 
        @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = true), 
        @QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "phoneScreenStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
        @QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "interviewStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
        @QueryParam(name = "interviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true), 
        @QueryParam(name = "interviewMaterialStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
        @QueryParam(name = "firstAtmptFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
        @QueryParam(name = "scheduleInterviewFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
        @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true),
        @QueryParam(name = "requisitionCalendarId", type = ParamType.INT,  allowsNull = true),
        @QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT,  allowsNull = true,optional=false),
        @QueryParam(name = "phoneScreenDispositionTimestamp", type = ParamType.TIMESTAMP,  allowsNull = true,optional=false),
        })
                
        @OutputTarget({
        // The generated HR_PHN_SCRN_ID returned by the FINAL TABLE query is reported as this
        // output.
        @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT)
        })
    
        @QueryDescription("This selector inserts  Human Resources Phone Screen information ")
        
        public void createHumanResourcesPhoneScreen(DAOConnection daoConn, QueryHandler queryHandler,Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
               ResultSet rs = null;
               PreparedStatement ps = null;
               
               try {
                   outputDebugDetails(daoConn, inputs);
                   NVStream properties = inputs.getNVStream();               
                   // Both checks run before the statement is prepared, so a missing key value
                   // fails without touching the database. These two values are bound with
                   // setString rather than setValueOrNull.
                   checkPropertyIsNull("humanResourcesSystemStoreNumber",properties.getObject("humanResourcesSystemStoreNumber"));
                   checkPropertyIsNull("employmentPositionCandidateId",properties.getObject("employmentPositionCandidateId"));
                   
                   
                   ps = conn.prepareStatement(INSERT_HR_PHN_SCRN_SQL);
                   
                   // The same user id fills LAST_UPD_SYSUSR_ID here and CRT_SYSUSR_ID at parameter
                   // 34, so a new row shows the same creator and last updater.
                   ps.setString(1, getLastUpdateUserID());
                   ps.setString(2, properties.getString("humanResourcesSystemStoreNumber"));
                   ps.setString(3, properties.getString("employmentPositionCandidateId"));
                   ps.setInt(4, properties.getInt("employmentRequisitionNumber"));
                   // Each nullable input goes through setValueOrNull with the SQL type of its
                   // column, so an absent value is stored as SQL NULL instead of failing the bind.
                   setValueOrNull(ps, 5, properties.getString("candidatePersonId"), Types.CHAR);
                   setValueOrNull(ps, 6, properties.getString("candidateName"), Types.VARCHAR);
                   setValueOrNull(ps, 7, properties.getString("candidatePhoneNumber"), Types.VARCHAR);
                   setValueOrNull(ps, 8, properties.getDate("phoneInterviewDate"), Types.DATE);
                   setValueOrNull(ps, 9, properties.getTimestamp("phoneInterviewTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 10, properties.getString("phoneScreenName"), Types.VARCHAR);
                   setValueOrNull(ps, 11, properties.getString("phoneScreenRespondText"), Types.LONGVARCHAR);
                   // The SMALLINT codes are read with getObject rather than a primitive getter, so
                   // a null code stays null instead of becoming zero.
                   setValueOrNull(ps, 12, properties.getObject("interviewLocationTypeCode"), Types.SMALLINT);
                   setValueOrNull(ps, 13, properties.getObject("minimumRequirementStatusCode"), Types.SMALLINT);
                   setValueOrNull(ps, 14, properties.getObject("overallRespondStatusCode"), Types.SMALLINT);
                   setValueOrNull(ps, 15, properties.getString("interviewerName"), Types.VARCHAR);
                   setValueOrNull(ps, 16, properties.getDate("interviewDate"), Types.DATE);
                   setValueOrNull(ps, 17, properties.getTimestamp("interviewTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 18, properties.getString("interviewLocationDescription"), Types.VARCHAR);
                   setValueOrNull(ps, 19, properties.getString("interviewPhoneNumber"), Types.VARCHAR);
                   setValueOrNull(ps, 20, properties.getString("interviewAddressText"), Types.VARCHAR);
                   setValueOrNull(ps, 21, properties.getString("interviewCityName"), Types.VARCHAR);
                   setValueOrNull(ps, 22, properties.getString("interviewStateCode"), Types.CHAR);
                   setValueOrNull(ps, 23, properties.getString("interviewZipCodeCode"), Types.CHAR);
                   // The cast relies on activeFlag being declared BOOLEAN above. toFlag turns true
                   // into "Y", false into "N" and null into NULL. This is the form getActiveFlag
                   // reads back.
                   setValueOrNull(ps, 24, toFlag((Boolean)properties.getObject("activeFlag")), Types.CHAR);
                   setValueOrNull(ps, 25, properties.getObject("phoneScreenStatusCode"), Types.SMALLINT);
                   setValueOrNull(ps, 26, properties.getTimestamp("phoneScreenStatusTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 27, properties.getObject("interviewStatusCode"), Types.SMALLINT);
                   setValueOrNull(ps, 28, properties.getTimestamp("interviewStatusTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 29, properties.getObject("interviewMaterialStatusCode"), Types.SMALLINT);
                   setValueOrNull(ps, 30, properties.getTimestamp("interviewMaterialStatusTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 31, properties.getTimestamp("firstAtmptFailTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 32, properties.getTimestamp("scheduleInterviewFailTimestamp"), Types.TIMESTAMP);
                   setValueOrNull(ps, 33, properties.getString("electronicMailAddressText"), Types.VARCHAR);
                   // Parameter 34 is CRT_SYSUSR_ID; CRT_TS between EMAIL_ADDR_TXT and it has no
                   // marker.
                   ps.setString(34, getLastUpdateUserID());
                   setValueOrNull(ps, 35, properties.getObject("requisitionCalendarId"), Types.INTEGER);
                   setValueOrNull(ps, 36, properties.getObject("phoneScreenDispositionCode"), Types.SMALLINT);
                   // Read with getObject and bound as TIMESTAMP, so a null disposition timestamp
                   // binds as SQL NULL.
                   setValueOrNull(ps, 37, properties.getObject("phoneScreenDispositionTimestamp"), Types.TIMESTAMP);
                   
                   
                 int rows = 0;
                 Integer humanResourcesPhoneScreenId = null;
                 // executeQuery, not executeUpdate, because the statement is a SELECT wrapped
                 // around the INSERT.
                 rs = ps.executeQuery();
    
                 // At most one row is expected. If none comes back, the id stays null and rows
                 // stays 0, and both are passed on as they are.
                 if (rs.next()) {
                	 humanResourcesPhoneScreenId = rs.getInt("HR_PHN_SCRN_ID");
                     rows++;
                 }
                 
                 // The second argument is always true here; the outcome is carried by the id and
                 // the row count.
                 queryHandler.insertComplete(humanResourcesPhoneScreenId, true, rows, this, inputs);
               } catch (SQLException sqle) {
                   // check if this is a duplicate key violation and throw a more specific exception if so
                   if(sqle.getErrorCode() == -803) {
                       // -803 is the DB2 SQLCODE for a duplicate key. Raising InsertException lets
                       // callers tell a duplicate row apart from other SQL failures.
                       throw new InsertException(sqle.getMessage(), sqle);
                   } // if some other error just toss the exception we recieved upwards
                   // Reached only when the error code is not -803.
                   throw new QueryException(sqle.getMessage(), sqle);
               } finally {
                   closeAll(null, ps, null);
               }
        }



    
    /**
     * This crude selector will delete the record(s) for Human Resources Phone Screen
     * 
     * @operation delete.object
     * 
     * @in <b>humanResourcesPhoneScreenId</b> - The required number to delete a specific Human Resources Phone Screen.
     */

    @QuerySelector(name = "deleteHumanResourcesPhoneScreen", operation = QueryMethod.deleteObject)
   
    @InputQueryParams({
        @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT)
    })
    
    @QueryDescription(value = "crude delete for the HR_PHN_SCRN  table")
    public void deleteHumanResourcesPhoneScreen(DAOConnection daoConn, QueryHandler queryHandler,Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
            PreparedStatement ps = null;
        
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();               
                
            inputs.getSelector().getQualifiers();
            // Deletes by primary key, so at most one row is removed.
            ps = conn.prepareStatement(DELETE_HR_PHN_SCRN_SQL);
            ps.setInt(1,properties.getInt("humanResourcesPhoneScreenId"));
            
    
            // A missing id is not an error. executeUpdate returns 0 and that count is reported to
            // the handler unchanged.
            int rows = ps.executeUpdate();
            // There is no generated key for a delete, so the key argument is null.
            queryHandler.deleteComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }



    /**
     * This crude selector will check for the existence of a record matching the supplied primary keys
     * 
     * @operation get single object of Boolean
     * 
     * 
     * @in <b>humanResourcesPhoneScreenId</b> - The required number to lookup a specific humanResourcesPhoneScreenId.
     * 
     * @throws com.lanladex.ta.aa.dao.exceptions.QueryException if any exceptions are thrown while processing
     * 
     * @return boolean indicates if the record exists as specified by the primary key
     */
    @QuerySelector(name = "readHumanResourcesPhoneScreenForExistence", operation = QueryMethod.getObject)
    
    @InputQueryParams( {
        @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT)
        })
    
    @OutputTarget({
        // Produced from row presence only: true when the query returns a row, false otherwise.
        @QueryParam(name = "existence", type = ParamType.BOOLEAN)
      })
    
    @UsesTarget
    @QueryDescription(value = "crude existence check for the HR_PHN_SCRN  table")
    public void readHumanResourcesPhoneScreenForExistence(DAOConnection daoConn, QueryHandler queryHandler,Connection conn, Inputs inputs, ColumnMap outputColumnMap)
        throws QueryException {
        ResultSet rs = null;
        PreparedStatement ps = null;
        
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            
            
            
            ps = conn.prepareStatement(EXISTENCE_HR_PHN_SCRN_SQL);
            ps.setInt(1, properties.getInt("humanResourcesPhoneScreenId"));
            
            boolean exists = false;
    
            rs = ps.executeQuery();
    
            // No loop is needed, since a single row is enough to prove the record exists.
            if (rs.next()) {
                exists = true;
            }
            
            // Always reports a Boolean, never null. An id with no row gives false, not an
            // exception.
            queryHandler.handleObject(exists, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(rs, ps, null);
        }
    }
    
    
    
    // Converts the ACTV_FLG column of the current row into the Boolean active flag
    public class FlagProcessor implements ResultsProcessor {
    	private final ResultSet rs;
    	
    	public FlagProcessor(ResultSet rs) {
    		this.rs = rs;
    	}
    	
		@Override
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// rowsProcessed counts rows already handed out. Returning true at 1 or more stops the
			// stream after a single row, even if the join returned more.
			if(rowsProcessed > 0) {
				// If there's any row, we're done
				return true;
			}
			
			return false;
		}
		
		/**
		 * Reads the current row on each call, so it must be called while the stream is positioned
		 * on that row.
		 */
		public Boolean getActiveFlag() throws QueryException {
        	try {
        		// A NULL column gives null, not false. Surrounding blanks are trimmed, so a padded
        		// "Y " counts as true. Any other value, including lower-case "y", gives false.
        		return (rs.getString("ACTV_FLG") == null ? null : Boolean.valueOf(rs.getString("ACTV_FLG").trim().equals("Y")));
        	} catch(SQLException se) {
        		throw new QueryException(se.getMessage(), se);
        	}
        }
    }
    
    
    /**
     * Inverse of getActiveFlag: true becomes "Y", false becomes "N", and null becomes null, so the
     * column stays NULL. A value written by this method and read back with getActiveFlag gives the
     * same Boolean.
     */
    public String toFlag(Boolean flagValue) {
        if (flagValue != null) {            
            return (flagValue.booleanValue() ? "Y" : "N");
        }
        return null;
    }
    

}
