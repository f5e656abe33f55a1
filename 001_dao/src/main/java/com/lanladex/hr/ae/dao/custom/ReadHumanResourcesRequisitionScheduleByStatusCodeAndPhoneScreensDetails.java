/*
 * Reads phone screen rows joined with requisition, candidate, applicant, phone, location, job
 * title, two TRPRX000 lookup rows and a candidate cross-reference, filtered by active flags,
 * language, TR1.OE22 values and optional location type and status lists. Rows must also have a
 * requisition schedule in a timestamp window with a given status, or else pass the resource
 * schedule flag test, and must have no HR_RETL_STFF_RECON row for the campaign indicator. The one
 * method fills the MessageFormat placeholders of two SQL constants with generated clauses, then
 * appends a row limit and an isolation clause. It binds parameters in the same order the
 * placeholders appear and hands the result set to the query handler as a ResultsStream mapped by
 * the annotated column map.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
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

public class ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails extends AnnotatedQuery {
  
  public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL = "";
  public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL = " UNION  SELECT 'Y' FROM HR_ORG_PARM  WHERE SUB_SYS_CD = ?  AND BU_ID = B.HR_SYS_STR_NBR  AND PARM_ID = ? )";
  /**
   * Appended after the main SQL to close the query: {0} takes the schedule timestamp bounds and
   * {1} takes the resource schedule OR branch, so rows qualify by a matching HR_REQN_SCH row or by
   * that OR branch. It goes through MessageFormat, which turns each doubled quote into one, so
   * ''Y'' reaches the database as 'Y'. It ends with ORDER BY, so anything appended after it must
   * be valid after ORDER BY.
   */
  public static final String SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL =  " AND ( EXISTS"+
																				" \t\t ( SELECT ''Y''"+
																				" \t\t\t     FROM HR_REQN_SCH RS"+
																				" \t\t\t     WHERE RS.REQN_CAL_ID = A.REQN_CAL_ID  {0}"+
																				" \t\t\t       AND RS.REQN_SCH_STAT_CD = ? )  {1}  "  +
																				" )  " +
																				"ORDER BY A.HR_PHN_SCRN_ID";
	 
					  
	
  /**
   * Main SELECT pattern: {0} takes the location type IN clause and {1} takes the status and OE22
   * IN clauses. Its fixed placeholders, in order, are two TABNO values, three ACTV_FLG values, the
   * language code and, after {1}, the campaign indicator, and the binding code relies on that
   * order. TR1 is matched by the first five characters of TBLKEYS to the store number, TR2 by job
   * title prefix plus department. Only lookup rows whose date range covers the current date, and
   * only the latest EFF_BGN_DT job title row, are kept.
   */
  public static final String SELECT_HR_PHN_SCRN_SQL = "SELECT "
															+ "A.HR_PHN_SCRN_ID, "
															+ " D.FRST_NM, "
															+ " D.LAST_NM, "
															+ " E.PHN_AREA_CITY_CD, "
															+ " E.PHN_LOCL_NBR, "
															+ " D.EMAIL_ADDR_TXT, "
															+ " A.EMPLT_POSN_CAND_ID, "
															+ " B.EMPLT_REQN_NBR, "
															+ " B.HR_SYS_DEPT_NBR, "
															+ " B.JOB_TTL_CD, "
															+ " J.JOB_TTL_DESC, "
															+ " TR1.OE01 AS STORE_NAME, "
															+ " B.HR_SYS_STR_NBR, "
															+ " L.ADDR_LINE1_TXT, "
															+ " L.ADDR_LINE2_TXT, "
															+ " L.CITY_NM, "
															+ " L.LONG_ZIP_CD, "
															+ " L.ST_CD, "
															+ " L.PHN_NBR,"
															+ " TR1.OE22 AS TIME_ZONE, "
															+ " TR2.OE31 AS VDN_QUEUE, "
															+ " TR2.OE32 AS PHN_SCRN_SCRIPT_ID, "
															+ " L.LOC_TYP_CD ,"
															+ " A.PHN_SCRN_STAT_CD ,"
															+ " A.INTVW_STAT_CD, "
															+ " TR1.OE22, "
															+ " CX.SSN_SFX_NBR, "
															+ " CX.EMPLT_CAND_ID"
														+" FROM HR_PHN_SCRN A, "
														+" HR_STR_EMPLT_REQN B, "
														+" HR_STR_REQN_CAND C, "
														+" EMPLT_APLCNT_PRIM D, "
														+" APLCNT_ADDR_PHN E, "
														+" HR_LOC L, "
														+" THD_STR_EMPLT_REQN T, "
														+" NLS_JOB_TTL J, "
														+" TRPRX000 TR1, "
														+ " TRPRX000 TR2,"
														+ " EAPLCNT_CAND_XREF CX "
													+" WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
													+" AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID "
													+" AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR "
													+" AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR "
													+" AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR "
													+" AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID "
													+" AND B.JOB_TTL_CD = J.JOB_TTL_CD "
													+" AND (B.HR_SYS_STR_NBR = L.LOC_NBR " +" ) "
													+" AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID "
													+" AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID "
													+" AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT "
													+" AND  SUBSTR(TR1.TBLKEYS,1,5)  = B.HR_SYS_STR_NBR "
													+" AND TR1.TABNO = ? " 
													+" AND TR2.TABNO = ? " 
													+" AND TR2.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6) || B.HR_SYS_DEPT_NBR "
													+" AND B.ACTV_FLG = ? " 
													+" AND C.ACTV_FLG = ? " 
													+" AND D.ACTV_FLG = ? " 
													+" AND J.LANG_CD = ? " 
													+" {0} "
													+" AND (TR1.STDATE <= CURRENT DATE AND TR1.ENDATE >= CURRENT DATE) "
												    +" AND (TR2.STDATE <= CURRENT DATE AND TR2.ENDATE >= CURRENT DATE) "
													+" AND J.EFF_BGN_DT = (SELECT MAX(EFF_BGN_DT)  " 
														+" FROM NLS_JOB_TTL J2  "
														+" WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD  "
														+" AND J.LANG_CD = J2.LANG_CD) "
													+ " {1} "
													+ " AND ''Y'' NOT IN ( SELECT ''Y'' FROM HR_RETL_STFF_RECON X1 "
													+ " WHERE X1.CMPGN_NM_IND = ? "
													+ " AND X1.CNTCT_ID     = CHAR(A.HR_PHN_SCRN_ID) ) ";
														
	/**
	 * Input, list, qualifier and output parameters are declared here, and ColMap maps each output
	 * name to a result column. Some columns are aliases in the SQL (STORE_NAME, TIME_ZONE,
	 * VDN_QUEUE, PHN_SCRN_SCRIPT_ID), so renaming an alias means changing its Mapping too.
	 */
	@QuerySelector(name="readHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails", operation=QueryMethod.getResult)
	@InputQueryParams({@QueryParam(name="tabnoOne", type=ParamType.STRING), 
	  @QueryParam(name="tabnoTwo", type=ParamType.STRING), 
	  @QueryParam(name="activeFlag", type=ParamType.BOOLEAN), 
	  @QueryParam(name="languageCode", type=ParamType.STRING), 
	  @QueryParam(name="locationTypeCodeList", type=ParamType.LIST, optional=true), 
	  @QueryParam(name="phoneScreenStatusCodeList", type=ParamType.LIST, optional=true), 
	  @QueryParam(name="interviewStatusCodeList", type=ParamType.LIST, optional=true), 
	  @QueryParam(name="oe22List", type=ParamType.LIST), 
	  @QueryParam(name="campaignNameIndicator", type=ParamType.STRING), 
	  @QueryParam(name="beginTimestampLesserThanOrEqualTo", type=ParamType.TIMESTAMP), 
	  @QueryParam(name="beginTimestampGreaterThanOrEqualTo", type=ParamType.TIMESTAMP), 
	  @QueryParam(name="requisitionScheduleStatusCode", type=ParamType.SHORT), 
	  @QueryParam(name="resourceScheduleFlag", type=ParamType.BOOLEAN, allowsNull=true)})
	@ListQueryParams({@ListDef(name="locationTypeCodeList", type=ParamType.STRING, target=ParamTarget.INPUT), 
	  @ListDef(name="phoneScreenStatusCodeList", type=ParamType.SHORT, target=ParamTarget.INPUT), 
	  @ListDef(name="interviewStatusCodeList", type=ParamType.SHORT, target=ParamTarget.INPUT), 
	  @ListDef(name="candidateInterviewStatusCodeList", type=ParamType.SHORT, target=ParamTarget.INPUT), 
	  @ListDef(name="oe22List", type=ParamType.STRING, target=ParamTarget.INPUT)})
	@QualifierQueryParams(@QueryParam(name="rowsRequested", type=ParamType.INT, optional=true))
	@OutputQueryParams({@QueryParam(name="humanResourcesPhoneScreenId", type=ParamType.INT),  
	  @QueryParam(name="firstName", type=ParamType.STRING),  
	  @QueryParam(name="lastName", type=ParamType.STRING),  
	  @QueryParam(name="phoneAreaCityCode", type=ParamType.STRING),  
	  @QueryParam(name="phoneLocalNumber", type=ParamType.STRING), 
	  @QueryParam(name="electronicMailAddressText", type=ParamType.STRING, allowsNull=true), 
	  @QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING), 
	  @QueryParam(name="employmentRequisitionNumber", type=ParamType.INT), 
	  @QueryParam(name="humanResourcesSystemDepartmentNumber", type=ParamType.STRING), 
	  @QueryParam(name="jobTitleCode", type=ParamType.STRING),  
	  @QueryParam(name="jobTitleDescription", type=ParamType.STRING), 
	  @QueryParam(name="storeName", type=ParamType.STRING, allowsNull=true), 
	  @QueryParam(name="humanResourcesSystemStoreNumber", type=ParamType.STRING), 
	  @QueryParam(name="addressLineOneText", type=ParamType.STRING), 
	  @QueryParam(name="addressLineTwoText", type=ParamType.STRING), 
	  @QueryParam(name="cityName", type=ParamType.STRING), 
	  @QueryParam(name="longZipCodeCode", type=ParamType.STRING), 
	  @QueryParam(name="stateCode", type=ParamType.STRING),  
	  @QueryParam(name="storePhoneNumber", type=ParamType.STRING), 
	  @QueryParam(name="timeZone", type=ParamType.STRING, allowsNull=true), 
	  @QueryParam(name="vectorDestinationNumberQueue", type=ParamType.STRING, allowsNull=true), 
	  @QueryParam(name="phoneScreenScriptId", type=ParamType.STRING, allowsNull=true),  
	  @QueryParam(name="locationTypeCode", type=ParamType.STRING),  
	  @QueryParam(name="phoneScreenStatusCode", type=ParamType.SHORT, allowsNull=true), 
	  @QueryParam(name="interviewStatusCode", type=ParamType.SHORT, allowsNull=true), 
	  @QueryParam(name="oe22", type=ParamType.STRING, allowsNull=true), 
	  @QueryParam(name="socialSecuritySuffixNumber", type=ParamType.STRING), 
	  @QueryParam(name="employementCandidateId", type=ParamType.STRING)})
	@ColMap({@Mapping(name="humanResourcesPhoneScreenId", column="HR_PHN_SCRN_ID"), 
	  @Mapping(name="firstName", column="FRST_NM"), 
	  @Mapping(name="lastName", column="LAST_NM"), 
	  @Mapping(name="phoneAreaCityCode", column="PHN_AREA_CITY_CD"), 
	  @Mapping(name="phoneLocalNumber", column="PHN_LOCL_NBR"), 
	  @Mapping(name="electronicMailAddressText", column="EMAIL_ADDR_TXT"), 
	  @Mapping(name="employmentPositionCandidateId", column="EMPLT_POSN_CAND_ID"),  
	  @Mapping(name="employmentRequisitionNumber", column="EMPLT_REQN_NBR"), 
	  @Mapping(name="humanResourcesSystemDepartmentNumber", column="HR_SYS_DEPT_NBR"), 
	  @Mapping(name="jobTitleCode", column="JOB_TTL_CD"), 
	  @Mapping(name="jobTitleDescription", column="JOB_TTL_DESC"), 
	  @Mapping(name="storeName", column="STORE_NAME"), 
	  @Mapping(name="humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR"),
	  @Mapping(name="addressLineOneText", column="ADDR_LINE1_TXT"), 
	  @Mapping(name="addressLineTwoText", column="ADDR_LINE2_TXT"), 
	  @Mapping(name="cityName", column="CITY_NM"), 
	  @Mapping(name="longZipCodeCode", column="LONG_ZIP_CD"), 
	  @Mapping(name="stateCode", column="ST_CD"), 
	  @Mapping(name="storePhoneNumber", column="PHN_NBR"), 
	  @Mapping(name="timeZone", column="TIME_ZONE"), 
	  @Mapping(name="vectorDestinationNumberQueue", column="VDN_QUEUE"), 
	  @Mapping(name="phoneScreenScriptId", column="PHN_SCRN_SCRIPT_ID"), 
	  @Mapping(name="locationTypeCode", column="LOC_TYP_CD"), 
	  @Mapping(name="phoneScreenStatusCode", column="PHN_SCRN_STAT_CD"), 
	  @Mapping(name="interviewStatusCode", column="INTVW_STAT_CD"),  
	  @Mapping(name="oe22", column="OE22"), 
	  @Mapping(name="socialSecuritySuffixNumber", column="SSN_SFX_NBR"), 
	  @Mapping(name="employementCandidateId", column="EMPLT_CAND_ID")})
	@QueryDescription("This selector will read Human Resources Requisition Schedule ByStatus Code And Phone Screens information for the given inputs ")
	@QuerySQL("SELECT_HR_PHN_SCRN_SQL")
	public void readHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails(
			DAOConnection daoConn, 
			QueryHandler queryHandler, 
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String locationTypeWhereClause = ""; 
		String statusWhereClause = "";
		String resourceScheduleWhereClause = "";
		String extraWhereClause = "";
		String fetchClause = "";
		String joinQuery = "";
		String scheduleWhereClause = "";
		StringBuilder joinStatement = new StringBuilder("");
		// JDBC parameter indexes start at 1, and each bind below advances this counter. Example
		// with no optional lists, two OE22 values and a non-null resource flag: 1-2 TABNO, 3-5
		// active flags, 6 language, 7-8 OE22, 9 campaign, 10 schedule status, 11 resource flag.
		int count = 1;
		
		// List parameters
    	List<String> locationTypeCodeList = null;
    	   	
    	List<Short> phoneScreenStatusCodeList = null;
    	List<Short> interviewStatusCodeList = null;
    	List<String> oe22List = null;
    	
		// DB2 connections get an uncommitted-read isolation clause, which is appended last, after
		// any FETCH FIRST. Other drivers get an empty string.
		String isolationLevel =   WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR ":"" ;
		try {
			
			// Output debug details
			outputDebugDetails(daoConn, inputs);
			
			// Inputs come from the property stream, while the optional row limit comes from the
			// selector's qualifiers.
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
		
		// Nullity checks
		checkPropertyIsNull("tabnoOne", properties.getString("tabnoOne"));
		// Required inputs are rejected here when null, before any SQL is built.
		// requisitionScheduleStatusCode gets no null check here, even though it is bound later.
		checkPropertyIsNull("tabnoTwo", properties.getString("tabnoTwo"));
		checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
		checkPropertyIsNull("languageCode", properties.getString("languageCode"));
		checkPropertyIsNull("oe22List", properties.getList("oe22List"));
		checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));
		checkPropertyIsNull("beginTimestampLesserThanOrEqualTo", properties.getTimestamp("beginTimestampLesserThanOrEqualTo"));
		checkPropertyIsNull("beginTimestampGreaterThanOrEqualTo", properties.getTimestamp("beginTimestampGreaterThanOrEqualTo"));
		
		// An optional list only adds its IN clause when present. The same list is iterated again
		// at bind time, so one value is bound per item, in list order.
		if(properties.containsName("locationTypeCodeList")) {
			checkPropertyIsNull("locationTypeCodeList", properties.getList("locationTypeCodeList"));
			locationTypeCodeList = properties.getList("locationTypeCodeList");
			locationTypeWhereClause +=  WorkforceRecruitmentUtil.generateInClause(locationTypeCodeList, " AND L.LOC_TYP_CD ","locationTypeCodeList", true ); 			 
		}
		
		// Phone screen status and interview status filters cannot be combined. Passing both names
		// fails validation before either clause is generated.
		if ((properties.containsName("phoneScreenStatusCodeList")) && (properties.containsName("interviewStatusCodeList")))
		{
			throw new ValidationException("Please pass only one of these inputs","phoneScreenStatusCodeList,interviewStatusCodeList");
		}
		
		// Only one of these two blocks can run after the check above. Its clause is prefixed to
		// statusWhereClause, ahead of the OE22 clause, which matches the bind order further down.
		if (properties.containsName("phoneScreenStatusCodeList")) {
			checkPropertyIsNull("phoneScreenStatusCodeList", properties.getList("phoneScreenStatusCodeList"));
			phoneScreenStatusCodeList = properties.getList("phoneScreenStatusCodeList");
			statusWhereClause +=  WorkforceRecruitmentUtil.generateInClause(phoneScreenStatusCodeList, " AND A.PHN_SCRN_STAT_CD ","phoneScreenStatusCodeList", true ); 			 
		}
		if (properties.containsName("interviewStatusCodeList")) {
			checkPropertyIsNull("interviewStatusCodeList", properties.getList("interviewStatusCodeList"));
			interviewStatusCodeList = properties.getList("interviewStatusCodeList");
			statusWhereClause +=  WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList, " AND A.INTVW_STAT_CD ","interviewStatusCodeList", true ); 			 
		}
		// The OE22 list is required, so its IN clause is always added to {1} of the main SQL.
		oe22List = properties.getList("oe22List");
		statusWhereClause +=  WorkforceRecruitmentUtil.generateInClause(oe22List, " AND TR1.OE22 ","oe22List", true ); 		
		// The timestamp bounds are spliced into the SQL text as quoted literals, not bound. They
		// add no placeholder and leave the count unchanged.
		scheduleWhereClause +=" AND RS.BGN_TS <= '"  + properties.getTimestamp("beginTimestampLesserThanOrEqualTo") + "' "+
				             " AND RS.BGN_TS >= '"  + properties.getTimestamp("beginTimestampGreaterThanOrEqualTo") + "' ";
		
		// A null resource schedule flag becomes an IS NULL test with no placeholder. A non-null
		// flag becomes an equality placeholder that the matching check near the end binds, so the
		// two checks must stay in step.
		if(properties.wasNull("resourceScheduleFlag"))
		{
			resourceScheduleWhereClause =  " OR T.RSC_SCH_FLG IS NULL" ;
		}
		else
		{
			resourceScheduleWhereClause = " OR T.RSC_SCH_FLG = ? ";
		}
		
		
		// extraWhereClause is passed as a third argument, but the pattern has only {0} and {1}, so
		// it has no effect on the SQL.
		joinStatement.append(
		 MessageFormat.format(ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails.SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL, scheduleWhereClause, resourceScheduleWhereClause, extraWhereClause) );
		
		
		// A row limit of zero or less is rejected. For example, 50 appends " FETCH FIRST 50  ROWS
		// ONLY " after the ORDER BY and before the isolation clause.
		if(qualifiers.containsName("rowsRequested")) {
			if (qualifiers.getInt("rowsRequested") <= 0)
			{
				throw new ValidationException("Value should be greater than zero", "rowsRequested");
			}
			fetchClause +=  " FETCH FIRST " + qualifiers.getInt("rowsRequested") + "  ROWS ONLY ";
			joinStatement.append(fetchClause);	
			
		}
		// The isolation clause must come last, after ORDER BY and any FETCH FIRST, because the
		// query text ends here.
		joinStatement.append(isolationLevel);
		joinQuery = joinStatement.toString();

		// Create variable sql statement
		ps = conn.prepareStatement(MessageFormat.format(ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails.SELECT_HR_PHN_SCRN_SQL,locationTypeWhereClause, statusWhereClause) + joinQuery);											
														
		// The binds below follow the placeholder order in the final SQL: the fixed main-query
		// values, then the {0} and {1} list values, then the campaign indicator, then the values
		// from the EXISTS tail.
		ps.setString(count++, properties.getString("tabnoOne"));
		ps.setString(count++, properties.getString("tabnoTwo"));
		
		// One converted active flag is bound three times, for the B, C and D tables, so all three
		// must share the same value.
		ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
		ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
		ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
		ps.setString(count++, properties.getString("languageCode"));
		// Each list item is checked for null as it is bound. A null item fails validation partway
		// through binding, before the query runs.
		if (properties.containsName("locationTypeCodeList")) {
           for (String item : locationTypeCodeList) {
        	   checkPropertyIsNull("locationTypeCodeList", item);
        	   ps.setString(count++, item);
			}
		}
		// When neither status list was passed, neither of these loops binds anything, matching the
		// empty status part of the clause.
		if (properties.containsName("phoneScreenStatusCodeList")) {
			for (Short item : phoneScreenStatusCodeList) {
			   checkPropertyIsNull("phoneScreenStatusCodeList", item);
			   ps.setShort(count++, item);
			}
		}
		if (properties.containsName("interviewStatusCodeList")) {
			for (Short item : interviewStatusCodeList) {
			   checkPropertyIsNull("interviewStatusCodeList", item);
			   ps.setShort(count++, item);
			}
		}
		// The OE22 values are bound after the status values because their IN clause was appended
		// to statusWhereClause after them.
		for (String item : oe22List) {
		   checkPropertyIsNull("oe22List", item);
		   ps.setString(count++, item);
		}
		// The campaign indicator fills the NOT IN subquery at the end of the main SQL, which comes
		// before the appended EXISTS tail.
		ps.setString(count++, properties.getString("campaignNameIndicator"));
		// This fills RS.REQN_SCH_STAT_CD inside the EXISTS subquery, the first placeholder of the
		// appended tail.
		ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));
		
		// This binds only when the flag is non-null, which is the case where the equality
		// placeholder was added earlier. For the IS NULL form, binding here would leave one more
		// value than placeholders.
		if(!properties.wasNull("resourceScheduleFlag"))
		{
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));
		}
			
		
		
		// Execute query
		rs = ps.executeQuery();

		// Create a new results stream object using the result set and the output column map specified in the annotated query.
		resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

		// Invoke the result stream handling logic.
		queryHandler.handleResults(resultsStream, this, inputs);


	} catch (SQLException sqle) {
		// A SQLException from preparing, binding or executing is rethrown as a QueryException that
		// keeps its message and cause.
		throw new QueryException(sqle.getMessage(), sqle);
	} finally {
		// The result set and statement are closed on both success and failure. Either may still be
		// null if validation failed before they were assigned.
		closeAll(rs, ps, null);
	}

	}
}
