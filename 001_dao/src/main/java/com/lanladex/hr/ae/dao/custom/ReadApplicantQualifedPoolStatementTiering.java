/*
 * Reads a pool of qualified applicants, ranked by test tier, through one query whose filters are
 * chosen at run time from optional named inputs. The single method works in two passes over the
 * same inputs. First it appends an SQL fragment with ? placeholders for each filter present. After
 * the statement is prepared from SQL_TEXT, it binds values with a running index in the same order
 * the fragments were appended. Rows are wrapped in a ResultsStream mapped through the output
 * column map and handed to the query handler, and the result set, statement and stream are then
 * closed whether or not a step failed.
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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;

/**
 * Holds one annotated query method and the SQL template it fills; every input declared on the
 * method is optional, so any mix of filters can reach it.
 */
public class ReadApplicantQualifedPoolStatementTiering extends AnnotatedQuery {

  /**
   * The ColMap names must follow the select list of SQL_TEXT column by column;
   * userStatusField1Output carries the tier number G.EMPTST_TIER_NBR, and the two OK-flag outputs
   * use an Output suffix so they do not share a name with the boolean inputs fullTimeOkayFlag and
   * partTimeOkayFlag.
   */
  @QuerySelector(
     name = "readApplicantQualifedPoolStatementTiering",
     operation = QueryMethod.getResult
  )
  @InputQueryParams(
    {@QueryParam(name = "humanResourcesSystemStoreNumber",   type = ParamType.STRING,      optional = true),
     @QueryParam(name = "candidateAvailabilityIndicatorList",type = ParamType.LIST,        optional = true),
     @QueryParam(name = "candidateTypeIndicator",            type = ParamType.STRING,      optional = true),
     @QueryParam(name = "activeFlag",                        type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "fullTimeOkayFlag",                  type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "partTimeOkayFlag",                  type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "tierCategoryCode",                  type = ParamType.SHORT,       optional = true),
     @QueryParam(name = "tierActiveFlag",                    type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "minimumEmploymentAgeFlag",          type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "legalEmploymentEligibilityFlag",    type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "drugTestResultCodeList",            type = ParamType.LIST,        optional = true),
     @QueryParam(name = "drugTestTimestamp",                 type = ParamType.TIMESTAMP,   optional = true),
     @QueryParam(name = "backgroundCheckActiveFlag" ,        type = ParamType.STRING,      optional = true),
     @QueryParam(name = "backgroundCheckSystemPackageId",    type = ParamType.INT,         optional = true),
     @QueryParam(name = "backgroundCheckSystemAlertStatusCode", type =ParamType.SHORT,     optional = true),
     @QueryParam(name = "overrideAlertStatusCode",           type = ParamType.SHORT,       optional = true),
     @QueryParam(name = "jobSkillCodeList",                  type = ParamType.LIST,        optional = true),
     @QueryParam(name = "jobSkillCodeCount",                 type = ParamType.INT,         optional = true),
     @QueryParam(name = "languageTestId",                    type = ParamType.SHORT,       optional = true),
     @QueryParam(name = "languageTier",                      type = ParamType.INT,         optional = true),
     @QueryParam(name = "rehireEligibilityActiveFlag",       type = ParamType.BOOLEAN,     optional = true),
     @QueryParam(name = "metFlag",                           type = ParamType.BOOLEAN,     optional = true,allowsNull = false),
     @QueryParam(name = "currentDate",                       type = ParamType.DATE  ,      optional = true,allowsNull = false),
    }
  )
  @ListQueryParams(
    {  @ListDef(name = "candidateAvailabilityIndicatorList", type = ParamType.STRING,  target = ParamTarget.INPUT),
       @ListDef(name = "drugTestResultCodeList",             type = ParamType.STRING,  target = ParamTarget.INPUT),
       @ListDef(name = "jobSkillCodeList",                   type = ParamType.SHORT,   target = ParamTarget.INPUT),
    }
  )
  @OutputQueryParams(
    {@QueryParam(name = "employmentApplicantId",                   type = ParamType.STRING ),
     @QueryParam(name = "lastName",                                type = ParamType.STRING ), 
     @QueryParam(name = "firstName",                               type = ParamType.STRING ),
     @QueryParam(name = "employmentApplicationDate",               type = ParamType.DATE ),
     @QueryParam(name = "availabilityDate",                        type = ParamType.DATE, allowsNull=true),
     @QueryParam(name = "reviewHumanResourcesSystemLocationNumber",type = ParamType.STRING ),
     @QueryParam(name = "fullTimeOkayFlagOutput",                  type = ParamType.STRING ),
     @QueryParam(name = "partTimeOkayFlagOutput",                  type = ParamType.STRING ),
     @QueryParam(name = "candidateTypeIndicator",                  type = ParamType.STRING ),
     @QueryParam(name = "lastUpdateTimestamp",                     type = ParamType.TIMESTAMP ),
     @QueryParam(name = "userStatusField1Output",                  type = ParamType.SHORT ),
     @QueryParam(name = "employmentCandidateId",                   type = ParamType.STRING, allowsNull = false),
    }
  )
  @ColMap (
    {@Mapping(name="employmentApplicantId",                   column="EMPLT_APLCNT_ID"),
     @Mapping(name="lastName",                                column="LAST_NM"),
     @Mapping(name="firstName",                               column="FRST_NM"),
     @Mapping(name="employmentApplicationDate",               column="EMPLT_APPL_DT"),
     @Mapping(name="availabilityDate",                        column="AVAIL_DT"),
     @Mapping(name="reviewHumanResourcesSystemLocationNumber",column="REV_HRLOC_NBR"),
     @Mapping(name="fullTimeOkayFlagOutput",                  column="FTM_OK_FLG"),
     @Mapping(name="partTimeOkayFlagOutput",                  column="PTM_OK_FLG"),
     @Mapping(name="candidateTypeIndicator",                  column="CAND_TYP_IND"),
     @Mapping(name="lastUpdateTimestamp",                     column="LAST_UPD_TS"),
     @Mapping(name="userStatusField1Output",                  column="EMPTST_TIER_NBR"),
     @Mapping(name="employmentCandidateId",                   column="EMPLT_CAND_ID"),
    }
  )
    
  @QueryDescription("description")
  @QuerySQL("SQL_TEXT")
  public void readApplicantQualifedPoolStatementTiering(final DAOConnection daoConn,final QueryHandler queryHandler, final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap)
                throws QueryException {


    // Declared before the try so the finally block can close whatever was opened, including when
    // preparing or executing fails part way.
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;

    // Grows by one AND fragment per filter present and becomes argument {0} of SQL_TEXT, right
    // after the fixed join conditions, so every fragment has to begin with AND.
    String whereClause = "";
    // On a DB2 driver the statement ends with WITH UR, which reads uncommitted rows; for any other
    // driver argument {1} is empty.
    final String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
    // JDBC parameter indexes start at 1; the binding pass advances this once per placeholder, so
    // it ends one past the number of ? marks in the finished SQL.
    int count = 1;

      // One holder per filter; a value still null after the build step means its filter was not
      // requested, and the binding pass then sets nothing for it.
      String humanResourcesSystemStoreNumber = null;
         
      List<String>candidateAvailabilityIndicatorList = null;
      
      Boolean fullTimeOkayFlag = null;
      Boolean partTimeOkayFlag = null;
      String candidateTypeIndicator = null;
      Boolean activeFlag = null;
      Short tierCategoryCode = null;
      Boolean tierActiveFlag = null; 
      Boolean minimumEmploymentAgeFlag = null;
      Boolean legalEmploymentEligibilityFlag = null;
      Boolean rehireEligibilityActiveFlag = null;    
      List<String>drugTestResultCodeList = null;
      Timestamp drugTestTimestamp = null;     
      String backgroundCheckActiveFlag = null;
      Integer backgroundCheckSystemPackageId = null;
      Short backgroundCheckSystemAlertStatusCode = null; 
      Short overrideAlertStatusCode = null;     
      List<Short>jobSkillCodeList = null;
      Integer jobSkillCodeCount = null;     
      Short languageTestId = null;
      Integer languageTier = null;

      Boolean metFlag=null;
      Date currentDate=null;
    try {
      outputDebugDetails(daoConn, inputs);
      // Each filter is switched on by whether its name is present in this stream, not by its
      // value; most filters then pass a present value through checkPropertyIsNull before using it.
      final NVStream properties = inputs.getNVStream();
      
      // Example: with only humanResourcesSystemStoreNumber given, the where text is " AND
      // D.HR_SYS_STR_NBR = ? " and that store number alone is bound, at index 1.
      if (properties.containsName("humanResourcesSystemStoreNumber")) {
    	  humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
          checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
          WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
          whereClause += " AND D.HR_SYS_STR_NBR = ? ";
      }

      // Each indicator is checked before the IN clause is generated; the binding pass later sets
      // one string per item in list order, so it relies on the generated clause holding one
      // placeholder per item.
      if (properties.containsName("candidateAvailabilityIndicatorList"))
      {
         checkPropertyIsNull("candidateAvailabilityIndicatorList", properties.getList("candidateAvailabilityIndicatorList"));
         candidateAvailabilityIndicatorList = properties.getList("candidateAvailabilityIndicatorList");
           for (final String item : candidateAvailabilityIndicatorList)
           {
             checkPropertyIsNull("candidateAvailabilityIndicator", item);
             WorkforceRecruitmentUtil.stringValidate("candidateAvailabilityIndicator", 1, item);
           }
           whereClause += WorkforceRecruitmentUtil.generateInClause(candidateAvailabilityIndicatorList, " AND C.CAND_AVAIL_IND ",
         "candidateAvailabilityIndicatorList", true);
      }
      
      
      
      // When both flags are given an applicant matches if either column equals its flag, and
      // full-time is bound before part-time to follow the OR; with only one flag, that column
      // alone is compared.
      if (properties.containsName("fullTimeOkayFlag") && properties.containsName("partTimeOkayFlag")    ) {
	      fullTimeOkayFlag = properties.getBoolean("fullTimeOkayFlag");
	      checkPropertyIsNull("fullTimeOkayFlag", fullTimeOkayFlag);
	      
	      partTimeOkayFlag = properties.getBoolean("partTimeOkayFlag");
	      checkPropertyIsNull("partTimeOkayFlag", partTimeOkayFlag);
	      
	      whereClause +=" AND (A.FTM_OK_FLG = ? OR A.PTM_OK_FLG = ? ) ";
	 }
	 else
	 if(properties.containsName("fullTimeOkayFlag") ) {
		 
	      fullTimeOkayFlag = properties.getBoolean("fullTimeOkayFlag");
	      checkPropertyIsNull("fullTimeOkayFlag", fullTimeOkayFlag);
	      whereClause +=" AND A.FTM_OK_FLG = ?  ";
	}
	else
	 if (properties.containsName("partTimeOkayFlag")	) {
	      partTimeOkayFlag = properties.getBoolean("partTimeOkayFlag");
	      checkPropertyIsNull("partTimeOkayFlag", partTimeOkayFlag);
	      whereClause +=" AND A.PTM_OK_FLG = ?  ";
	 }
      
      
      
      
       
      if (properties.containsName("candidateTypeIndicator")) {
    	  candidateTypeIndicator = properties.getString("candidateTypeIndicator");
          checkPropertyIsNull("candidateTypeIndicator", candidateTypeIndicator);
          WorkforceRecruitmentUtil.stringValidate("candidateTypeIndicator", 2, candidateTypeIndicator);
          whereClause += " AND C.CAND_TYP_IND = ? ";
      }
 
      if (properties.containsName("activeFlag")) {
    	  activeFlag = properties.getBoolean("activeFlag");
          checkPropertyIsNull("activeFlag", activeFlag);  
          whereClause +=" AND A.ACTV_FLG = ? ";
      }


      // Filters on G restrict which APLCNT_EMPTST_TIER rows join each applicant, and so which tier
      // number is returned and sorted on.
      if (properties.containsName("tierCategoryCode")) {
    	  tierCategoryCode = properties.getShort("tierCategoryCode");
          whereClause +=" AND G.EMPTST_ID = ? ";
      } 


      // This flag can be used twice: here on the joined tier rows, and again inside the
      // language-test count further down, where it is bound a second time.
      if (properties.containsName("tierActiveFlag")) {
    	  tierActiveFlag = properties.getBoolean("tierActiveFlag");
          checkPropertyIsNull("tierActiveFlag", tierActiveFlag);  
          whereClause +=" AND G.ACTV_FLG = ? ";
      }


      if (properties.containsName("minimumEmploymentAgeFlag")) {
    	  minimumEmploymentAgeFlag = properties.getBoolean("minimumEmploymentAgeFlag");
          checkPropertyIsNull("minimumEmploymentAgeFlag", minimumEmploymentAgeFlag);  
          whereClause +=" AND E.MIN_EMPLT_AGE_FLG = ? ";
      }



      if (properties.containsName("legalEmploymentEligibilityFlag")) {
    	  legalEmploymentEligibilityFlag = properties.getBoolean("legalEmploymentEligibilityFlag");
          checkPropertyIsNull("legalEmploymentEligibilityFlag", legalEmploymentEligibilityFlag);  
          whereClause +=" AND E.LGL_EMPLT_ELIG_FLG = ? ";
      }
       
      // The scalar subquery reads the applicant's cross-reference rehire indicator; an applicant
      // whose indicator equals the given flag is dropped.
      if (properties.containsName("rehireEligibilityActiveFlag")) {
    	  rehireEligibilityActiveFlag = properties.getBoolean("rehireEligibilityActiveFlag");
          checkPropertyIsNull("rehireEligibilityActiveFlag", rehireEligibilityActiveFlag);
          whereClause += " AND (SELECT CX.RHR_ELIG_IND FROM EAPLCNT_CAND_XREF CX WHERE CX.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID) != ? ";
      }

      // exclude candidates temporarily rejected at the store on the given date
      if (properties.containsName("metFlag") && properties.containsName("currentDate") ) {
          metFlag=properties.getBoolean("metFlag");
          currentDate=properties.getDate("currentDate");
          checkPropertyIsNull("currentDate", currentDate);
          // currentDate fills both bounds of the rejection period, so a rejection applies when
          // EFF_BGN_DT <= date <= EFF_END_DT; a period from the 1st to the 10th excludes the
          // candidate on the 1st, the 5th and the 10th, and metFlag is bound ahead of both dates.
          whereClause += "  AND NOT EXISTS (SELECT 'Y' FROM   EPCAND_TEMP_RJTD TRC " + 
        		  		 "WHERE  TRC.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID " + 
        		  		 " AND TRC.HR_SYS_STR_NBR = D.HR_SYS_STR_NBR" +
        		  		 " AND TRC.MET_FLG = ? " +
        		          " AND (TRC.EFF_BGN_DT <= ? AND  TRC.EFF_END_DT >= ?)) ";
      }


      
      // The NOT EXISTS opened here spans several appends and is closed by the ") " after the
      // timestamp test; an applicant is dropped when any drug test with a listed result code is
      // later than drugTestTimestamp, and both names are needed for the filter to be added.
      if (properties.containsName("drugTestResultCodeList") && properties.containsName("drugTestTimestamp")) 
      {
          whereClause += "  AND NOT EXISTS (SELECT 'Y' FROM EMPLT_DTEST A4 WHERE A4.EMPLT_POSN_CAND_ID = A.EMPLT_APLCNT_ID " ;
          drugTestResultCodeList=properties.getList("drugTestResultCodeList");
          checkPropertyIsNull("drugTestResultCodeList", drugTestResultCodeList);
          for (final String item : drugTestResultCodeList) {
              checkPropertyIsNull("drugTestResultCode", item);
              WorkforceRecruitmentUtil.stringValidate("drugTestResultCode", 5, item);
          }
          whereClause += WorkforceRecruitmentUtil.generateInClause(drugTestResultCodeList, " AND A4.DRUG_TEST_RSLT_CD ",
                  "drugTestResultCodeList", true);
          
          drugTestTimestamp = properties.getTimestamp("drugTestTimestamp");
          checkPropertyIsNull("drugTestTimestamp", drugTestTimestamp);  
          whereClause +=" AND A4.DTEST_TS >  ? ";
          whereClause += " ) ";
      }     
         
      
      // All four names are needed, otherwise no background filter is added; the subquery drops an
      // applicant with a check whose active flag and package match, whose component completed
      // inside the component's unfavourable-result window, whose package component and component
      // are both effective today, and whose alert or override status matches.
      if (properties.containsName("backgroundCheckActiveFlag" )&& properties.containsName("backgroundCheckSystemPackageId") && 
          properties.containsName("backgroundCheckSystemAlertStatusCode") && properties.containsName("overrideAlertStatusCode")) {
          
          // The window uses the database clock: with UNFVRSLT_EFF_DAYS of 30, a component
          // completed 29 days ago still counts, while one completed exactly 30 days ago does not,
          // because the test is strictly greater than.
          whereClause += " AND NOT EXISTS (SELECT 'Y' " + 
                          "FROM BGC_BKGRD_CHK A5, " + 
                          "BKGRD_CHK_CPNT B5, " + 
                          "BGC_PKG_CPNT C5, " + 
                          "BGC_CPNT D5  " + 
                          "WHERE A5.BKGRD_CHK_ID = B5.BKGRD_CHK_ID " + 
                          "AND B5.BGC_CPNT_ID = C5.BGC_CPNT_ID  " + 
                          "AND B5.BGC_CPNT_ID = D5.BGC_CPNT_ID " + 
                          "AND A5.EMPLT_POSN_CAND_ID = A.EMPLT_APLCNT_ID  " + 
                          "AND B5.BGC_CPNT_CMPLT_DT > (CURRENT DATE - D5.UNFVRSLT_EFF_DAYS DAYS)  " + 
                          "AND (C5.EFF_BGN_DT <= CURRENT DATE" + 
                          " AND C5.EFF_END_DT >= CURRENT DATE)  " + 
                          "AND (D5.EFF_BGN_DT <= CURRENT DATE " + 
                          "AND D5.EFF_END_DT >= CURRENT DATE) ";
          
          backgroundCheckActiveFlag = properties.getString("backgroundCheckActiveFlag");
          checkPropertyIsNull("backgroundCheckActiveFlag", backgroundCheckActiveFlag);
          WorkforceRecruitmentUtil.stringValidate("backgroundCheckActiveFlag", 1, backgroundCheckActiveFlag);
          whereClause += " AND A5.ACTV_FLG = ? ";
          
          backgroundCheckSystemPackageId = properties.getInt("backgroundCheckSystemPackageId");
          whereClause += " AND C5.BGC_PKG_ID = ? ";
          
          backgroundCheckSystemAlertStatusCode = properties.getShort("backgroundCheckSystemAlertStatusCode");
          overrideAlertStatusCode = properties.getShort("overrideAlertStatusCode");
          
          // The alert code is bound before the override code, following the order of the two
          // placeholders in this OR.
          whereClause += " AND (B5.BGC_ALRT_STAT_CD = ? OR B5.OVRD_ALRT_STAT_CD = ?) ";
          whereClause += " ) ";
      }
            
      
      
      // Two shapes exclude each other. Without languageTestId, the applicant's APLCNT_JSKIL rows
      // with a listed code are counted and compared to jobSkillCodeCount; a list of 3, 7, 9 with
      // count 3 keeps an applicant holding one row for each and drops one holding only 3 and 9
      // (count 2).
      if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount") && !properties.containsName("languageTestId")) {
          whereClause += " AND (SELECT  COUNT(*) FROM    APLCNT_JSKIL JSKIL " + 
                         "WHERE  JSKIL.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID ";          
          
          
          jobSkillCodeList = properties.getList("jobSkillCodeList");
          checkPropertyIsNull("jobSkillCodeList", jobSkillCodeList);
          for (final Short item : jobSkillCodeList) {
              checkPropertyIsNull("jobSkillCode", item);
          }
          whereClause += WorkforceRecruitmentUtil.generateInClause(jobSkillCodeList, " AND JSKIL.JSKIL_CD ",
                  "jobSkillCodeList", true);
          
          jobSkillCodeCount = properties.getInt("jobSkillCodeCount");
          whereClause += " ) = ? ";
      }
      else if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount") && properties.containsName("languageTestId")) {
          whereClause += " AND (SELECT COUNT(*)" + 
                         "   FROM  APLCNT_EMPTST_TIER EMPTSTTIER " + 
                         " WHERE EMPTSTTIER.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID ";          
          
          languageTestId = properties.getShort("languageTestId");
          whereClause += " AND EMPTSTTIER.EMPTST_ID = ? ";
          
          // tierActiveFlag is read again here with the same value as at the top-level filter, and
          // the binding pass sets it once more for this placeholder.
          if (properties.containsName("tierActiveFlag")) {
              tierActiveFlag = properties.getBoolean("tierActiveFlag");
              checkPropertyIsNull("tierActiveFlag", tierActiveFlag);  
              whereClause +=" AND EMPTSTTIER.ACTV_FLG = ? ";          
          }
          
          // languageTier is read only in this branch, so outside it the name has no effect.
          if (properties.containsName("languageTier")) {
              languageTier = properties.getInt("languageTier");
              whereClause +=" AND EMPTSTTIER. EMPTST_TIER_NBR = ? ";
          }
          
          jobSkillCodeCount = properties.getInt("jobSkillCodeCount");
          whereClause+= " ) = ? ";
      }

      // whereClause is a format argument, so quotes such as 'Y' inside it are copied as they are;
      // SQL_TEXT is the pattern and must stay free of single quotes and of braces other than {0}
      // and {1}.
      ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause,isolationLevel));

     
      // Binding follows the build order exactly; adding or moving a filter above means placing its
      // set call at the same relative position here, or later values land on the wrong
      // placeholders.
      if (humanResourcesSystemStoreNumber != null)
          ps.setString(count++,humanResourcesSystemStoreNumber);
      
      if (candidateAvailabilityIndicatorList != null)
      {
          for (final String item : candidateAvailabilityIndicatorList)
          {
            ps.setString(count++, item);
          }    
      }  
  
      // Boolean inputs are bound as the strings toFlag returns, not as JDBC booleans.
      if (fullTimeOkayFlag != null)
          ps.setString(count++,  WorkforceRecruitmentUtil.toFlag(fullTimeOkayFlag));
      
      if (partTimeOkayFlag != null)
          ps.setString(count++,   WorkforceRecruitmentUtil.toFlag(partTimeOkayFlag));
  
      if (candidateTypeIndicator != null)
          ps.setString(count++, candidateTypeIndicator);
  
      if (activeFlag != null)
          ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
  
      if (tierCategoryCode != null)
          ps.setShort(count++, tierCategoryCode);
      
      // This fills the top-level G.ACTV_FLG placeholder; the language branch below binds the same
      // value again when that branch was appended.
      if (tierActiveFlag != null)
          ps.setString(count++,WorkforceRecruitmentUtil.toFlag(tierActiveFlag));
      
      if (minimumEmploymentAgeFlag != null)
          ps.setString(count++, WorkforceRecruitmentUtil.toFlag(minimumEmploymentAgeFlag));
  
      if (legalEmploymentEligibilityFlag != null)
          ps.setString(count++,WorkforceRecruitmentUtil.toFlag(legalEmploymentEligibilityFlag));
      
      if (rehireEligibilityActiveFlag != null)
          ps.setString(count++, WorkforceRecruitmentUtil.toFlag(rehireEligibilityActiveFlag));  
     
      
      // Guarded by the same names as the build step, so these values are bound only when the
      // temporary-rejection subquery was appended; currentDate is set twice, for the start and the
      // end of the period.
      if (properties.containsName("metFlag") && properties.containsName("currentDate") ) {
	          if (metFlag != null)
	              ps.setString(count++,WorkforceRecruitmentUtil.toFlag(metFlag));  
	          if (currentDate != null) {
	              ps.setDate(count++, currentDate);
	              ps.setDate(count++, currentDate);
	          }
      }    
      
      // The result codes come before the timestamp because the IN clause precedes A4.DTEST_TS > ?
      // inside the subquery.
      if (drugTestResultCodeList != null)
       {
           for (final String item : drugTestResultCodeList)
           {
             ps.setString(count++, item);
           }    
       } 
      
      if (drugTestTimestamp != null)
            ps.setTimestamp(count++,drugTestTimestamp);
       
      
      // The background values follow the subquery's order: active flag, package id, then alert
      // code and override code.
      if (backgroundCheckActiveFlag != null)
            ps.setString(count++, backgroundCheckActiveFlag);
      
      if (backgroundCheckSystemPackageId != null)
            ps.setInt(count++, backgroundCheckSystemPackageId);
      
      if (backgroundCheckSystemAlertStatusCode != null)
            ps.setShort(count++, backgroundCheckSystemAlertStatusCode);
      
      if (overrideAlertStatusCode != null)
            ps.setShort(count++, overrideAlertStatusCode);      
     
      
      
      
      // These conditions repeat those of the build step, so only the branch that was appended gets
      // bound; the skill codes go first, then the expected count after the closing parenthesis.
      if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount") && !properties.containsName("languageTestId")) {
           if (jobSkillCodeList != null)
           {
               for (final Short item : jobSkillCodeList)
               {
                 ps.setShort(count++, item);
               }    
           }
           
           if (jobSkillCodeCount != null)
               ps.setInt(count++, jobSkillCodeCount);
      }
      else if (properties.containsName("jobSkillCodeList") && properties.containsName("jobSkillCodeCount") && properties.containsName("languageTestId")) {    

            // Order here is test id, optional active flag, optional tier number, then the count,
            // matching the fragments of the second branch.
            if (languageTestId != null)
                ps.setShort(count++, languageTestId);
            
            if (tierActiveFlag != null)
                ps.setString(count++,WorkforceRecruitmentUtil.toFlag(tierActiveFlag));
            
            if (languageTier != null)
                ps.setInt(count++, languageTier); 
            
            if (jobSkillCodeCount != null)
                ps.setInt(count++, jobSkillCodeCount);
      }         
           
      rs = ps.executeQuery(); 
   
      // The stream pairs result columns with output names through outputColumnMap and reaches the
      // handler while the result set is still open, before the finally block closes it.
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
      queryHandler.handleResults(resultsStream, this, inputs);
 
    } catch (final SQLException sqle) {
      // Any JDBC failure while preparing, binding or executing is rethrown as QueryException,
      // keeping the original exception as its cause.
      throw new QueryException(sqle.getMessage(), sqle);
    } finally {
      // All three resources are passed even when some were never created, such as when
      // prepareStatement failed.
      closeAll(rs, ps, resultsStream);
    }
  }

  

  /**
   * Joins six tables on the applicant id, with D and E also matched on application date; DISTINCT
   * removes duplicate rows the joins produce. Rows are ordered by tier number ascending, then by
   * latest update first, and at most 500 are returned; {0} takes the dynamic filters and {1} the
   * isolation clause at the very end.
   */
  public static final String SQL_TEXT =
                          "SELECT DISTINCT A.EMPLT_APLCNT_ID,   A.LAST_NM,   A.FRST_NM,   A.EMPLT_APPL_DT,   A.AVAIL_DT,   A.REV_HRLOC_NBR,   A.FTM_OK_FLG,   A.PTM_OK_FLG,   C.CAND_TYP_IND,   A.LAST_UPD_TS,   G.EMPTST_TIER_NBR,   CX.EMPLT_CAND_ID " + 
                          "FROM EMPLT_APLCNT_PRIM A,   EMPLT_POSN_CAND C,   EMPLT_APLCNT_STR D,   EMPLT_APLCNT_ADDL E,   APLCNT_EMPTST_TIER G,   EAPLCNT_CAND_XREF CX " + 
                          "WHERE A.EMPLT_APPL_DT = D.EMPLT_APPL_DT   AND A.EMPLT_APPL_DT = E.EMPLT_APPL_DT   AND A.EMPLT_APLCNT_ID = C.EMPLT_POSN_CAND_ID   AND A.EMPLT_APLCNT_ID = D.EMPLT_APLCNT_ID   AND A.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID   AND A.EMPLT_APLCNT_ID = G.EMPLT_APLCNT_ID   AND A.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID   "+
                          "{0} " + 
                          "ORDER BY G.EMPTST_TIER_NBR ASC ,      A.LAST_UPD_TS DESC FETCH FIRST 500 ROWS ONLY   {1} "; 
}
