/*
 * Reads phone-screen rows joined with their requisition, candidate, applicant contact, store
 * location, job title and two lookup-table entries, and streams them to a QueryHandler. The method
 * annotations declare the selector's name, inputs, list element types, the rowsRequested
 * qualifier, outputs and the output-to-column map, while @QuerySQL points at the base statement
 * constant by its field name. At run time the method checks required inputs, builds optional SQL
 * fragments, fills the base statement's three slots and the EXISTS tail with MessageFormat, then
 * binds values with one shared counter. Fragments and binds must follow the same order, because
 * the counter only works if every placeholder is bound exactly where it appears in the final text.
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

/**
 * Query class whose base SQL uses TRPRX000 twice: TR1 is matched on the first five characters of
 * TBLKEYS against the store number, and TR2 on the first six characters of the job title plus the
 * department number. Both are limited to rows whose STDATE to ENDATE range covers the current
 * date. The NLS_JOB_TTL subselect keeps only the latest EFF_BGN_DT for each title and language.
 * TR1.OE22 is selected twice, once as TIME_ZONE and once under its own name, so the column map can
 * fill both timeZone and oe22.
 */
public class ReadHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails
    extends AnnotatedQuery {
    /**
     * This variable contains the SQL statements to retrieve details of candidate/human resource system
     * phone screens detail
     */
    public static final String SELECT_HR_PHN_SCRN_SQL =
        "SELECT A.HR_PHN_SCRN_ID,  D.FRST_NM,  D.LAST_NM,  E.PHN_AREA_CITY_CD,  E.PHN_LOCL_NBR,  D.EMAIL_ADDR_TXT,  A.EMPLT_POSN_CAND_ID,  B.EMPLT_REQN_NBR,  B.HR_SYS_DEPT_NBR,  B.JOB_TTL_CD,  J.JOB_TTL_DESC,  TR1.OE01 AS STORE_NAME,  B.HR_SYS_STR_NBR,  L.ADDR_LINE1_TXT,  L.ADDR_LINE2_TXT,  L.CITY_NM,  L.LONG_ZIP_CD,  L.ST_CD,  L.PHN_NBR, TR1.OE22 AS TIME_ZONE,  TR2.OE31 AS VDN_QUEUE,  TR2.OE32 AS PHN_SCRN_SCRIPT_ID,  L.LOC_TYP_CD ,  A.PHN_SCRN_STAT_CD ,  A.INTVW_STAT_CD,  TR1.OE22,  CX.SSN_SFX_NBR,  CX.EMPLT_CAND_ID FROM HR_PHN_SCRN A,  HR_STR_EMPLT_REQN B,  HR_STR_REQN_CAND C,  EMPLT_APLCNT_PRIM D,  APLCNT_ADDR_PHN E,  HR_LOC L,  THD_STR_EMPLT_REQN T,  NLS_JOB_TTL J,  TRPRX000 TR1,  TRPRX000 TR2, EAPLCNT_CAND_XREF CX  WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR  AND A.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  AND B.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  AND B.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  AND B.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID  AND B.JOB_TTL_CD = J.JOB_TTL_CD  AND (B.HR_SYS_STR_NBR = L.LOC_NBR  )  AND A.EMPLT_POSN_CAND_ID = D.EMPLT_APLCNT_ID  AND D.EMPLT_APLCNT_ID = E.EMPLT_APLCNT_ID  AND D.EMPLT_APPL_DT = E.EMPLT_APPL_DT  AND  SUBSTR(TR1.TBLKEYS,1,5)  = B.HR_SYS_STR_NBR  AND TR1.TABNO = ?  AND TR2.TABNO = ?  AND TR2.TBLKEYS = SUBSTR(B.JOB_TTL_CD,1,6) || B.HR_SYS_DEPT_NBR  AND B.ACTV_FLG = ?  AND C.ACTV_FLG = ?  AND D.ACTV_FLG = ?  AND J.LANG_CD = ?  {0}  AND (TR1.STDATE <= CURRENT DATE AND TR1.ENDATE >= CURRENT DATE)  AND (TR2.STDATE <= CURRENT DATE AND TR2.ENDATE >= CURRENT DATE)  AND J.EFF_BGN_DT = (SELECT MAX(EFF_BGN_DT)   FROM NLS_JOB_TTL J2   WHERE J.JOB_TTL_CD = J2.JOB_TTL_CD   AND J.LANG_CD = J2.LANG_CD)  {1}  AND ((SELECT COUNT (X1.CNTCT_ID) FROM HR_RETL_STFF_RECON X1  WHERE X1.CMPGN_NM_IND = ?  AND X1.CNTCT_ID = CHAR(A.HR_PHN_SCRN_ID) ) < ? ) {2} ";

    /**
     * This variable contains the subselect JOIN of Query
     */

    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_JOIN_SQL =
        "";

    /**
     * This variable contains the subselect UNION of Query
     */
    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_UNION_SQL =
        " UNION  SELECT 'Y' FROM HR_ORG_PARM  WHERE SUB_SYS_CD = ?  AND BU_ID = B.HR_SYS_STR_NBR  AND PARM_ID = ? )";

    /**
     * This variable contains the subselect EXISTS of Query
     */
    public static final String SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL =
        " AND ( EXISTS \t\t "
        + "( SELECT ''Y'' \t\t\t     FROM HR_REQN_SCH RS \t\t\t     WHERE RS.REQN_CAL_ID = A.REQN_CAL_ID  {0} \t\t\t       AND RS.REQN_SCH_STAT_CD = ? )  {1}   )  ORDER BY A.HR_PHN_SCRN_ID";
    /**
     * This method gets the Human Resource Phone Screen Details for the given input criteria
     * 
     * @param daoConn
     *            DAOConnection
     * @param queryHandler
     *            QueryHandler
     * @param conn
     *            Connection
     * @param inputs
     *            DAO Inputs - Criteria for the Human Resource Phone Screen Details
     * @param outputColumnMap
     *            DAO output columnMap
     * @throws QueryException
     *             if any DB related exception occurs
     */
    @QuerySelector(name = "readHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails", 
        operation = QueryMethod.getResult)	
    @InputQueryParams({ @QueryParam(name = "tabnoOne", 
                                    type = ParamType.STRING), 
                        @QueryParam(name = "tabnoTwo", 
                                    type = ParamType.STRING), 
                        @QueryParam(name = "activeFlag", 
                                    type = ParamType.BOOLEAN), 
                        @QueryParam(name = "languageCode", 
                         type = ParamType.STRING),
                        @QueryParam(name = "locationTypeCodeList", type = ParamType.LIST, optional = true),
                        @QueryParam(name = "phoneScreenStatusCodeList", type = ParamType.LIST, optional = true), 
                        @QueryParam(name = "newPhoneScreenStatusCodeList",type = ParamType.LIST, optional = true),
                        @QueryParam(name = "interviewStatusCodeList",type = ParamType.LIST, optional = true),                                                       
                        @QueryParam(name = "oe22List", 
                                    type = ParamType.LIST),
                        @QueryParam(name = "campaignNameIndicator", 
                                    type = ParamType.STRING),
                        @QueryParam(name = "beginTimestampLesserThanOrEqualTo",
                                        type = ParamType.TIMESTAMP), 
                        @QueryParam(name = "beginTimestampGreaterThanOrEqualTo",
                                    type = ParamType.TIMESTAMP),                                                                                 
                        @QueryParam(name = "requisitionScheduleStatusCode",
                                    type = ParamType.SHORT),    
                        @QueryParam(name = "resourceScheduleFlag", 
                                    type = ParamType.BOOLEAN,allowsNull=true),
                        @QueryParam(name = "contactIdCountLessthan", 
                                    type = ParamType.INT,
                                    allowsNull=false,
                                    optional=false),                                                                                                    
                        @QueryParam(name = "hours", 
                                    type = ParamType.INT,
                                    allowsNull=false,
                                    optional=false)
        })
    @ListQueryParams({
        // Each ListDef gives the element type of a list input; the binding loops below use
        // setString for STRING lists and setShort for SHORT lists, so the two must agree.
        @ListDef(name = "locationTypeCodeList", 
                 type = ParamType.STRING, target = ParamTarget.INPUT),
        @ListDef (name = "phoneScreenStatusCodeList", 
                  type = ParamType.SHORT, target = ParamTarget.INPUT), 
        @ListDef (name = "newPhoneScreenStatusCodeList", 
                        type = ParamType.SHORT, target = ParamTarget.INPUT),
        @ListDef (name = "interviewStatusCodeList", 
                            type = ParamType.SHORT, target = ParamTarget.INPUT),
        @ListDef (name = "candidateInterviewStatusCodeList",
                             type = ParamType.SHORT, target = ParamTarget.INPUT),                                
        @ListDef(name = "oe22List", 
                 type = ParamType.STRING, target = ParamTarget.INPUT) })
    @QualifierQueryParams(@QueryParam(name = "rowsRequested", type = ParamType.INT, optional = true))
    @OutputQueryParams({ @QueryParam(name = "humanResourcesPhoneScreenId", 
                                     type = ParamType.INT), 
                         @QueryParam(name = "firstName", 
                                         type = ParamType.STRING), 
                         @QueryParam(name = "lastName", 
                                         type = ParamType.STRING), 
                         @QueryParam(name = "phoneAreaCityCode", 
                          type = ParamType.STRING),
                         @QueryParam(name = "phoneLocalNumber", 
                                          type = ParamType.STRING), 
                         @QueryParam(name = "electronicMailAddressText", 
                                         type = ParamType.STRING, allowsNull = true), 
                         @QueryParam(name = "employmentPositionCandidateId",
                               type = ParamType.STRING),                                         
                         @QueryParam(name = "employmentRequisitionNumber", 
                                         type = ParamType.INT), 
                         @QueryParam(name = "humanResourcesSystemDepartmentNumber", 
                                         type = ParamType.STRING), 
                         @QueryParam(name = "jobTitleCode", 
                                         type = ParamType.STRING), 
                         @QueryParam(name = "jobTitleDescription", 
                                         type = ParamType.STRING),                                                                                                                                                                            
                         @QueryParam(name = "storeName", 
                               type = ParamType.STRING, allowsNull = true),
                         @QueryParam(name = "humanResourcesSystemStoreNumber",
                                         type = ParamType.STRING),
                         @QueryParam(name = "addressLineOneText", 
                                         type = ParamType.STRING),                                                                                                                                                                                                       
                         @QueryParam(name = "addressLineTwoText",
                                         type = ParamType.STRING), 
                         @QueryParam(name = "cityName", 
                                         type = ParamType.STRING), 
                         @QueryParam(name = "longZipCodeCode",
                                     type = ParamType.STRING),                                                      
                         @QueryParam(name = "stateCode", 
                                        type = ParamType.STRING), 
                         @QueryParam(name = "storePhoneNumber", 
                                        type = ParamType.STRING),                                                                                                                                                                                                       
                         @QueryParam(name = "timeZone", 
                                       type = ParamType.STRING,allowsNull = true),                                                                               
                         @QueryParam(name = "vectorDestinationNumberQueue", 
                                          type = ParamType.STRING,allowsNull = true),
                        @QueryParam(name = "phoneScreenScriptId", 
                                     type = ParamType.STRING,allowsNull = true),                                                                                                       
                         @QueryParam(name = "locationTypeCode", 
                                         type = ParamType.STRING),
                         @QueryParam(name = "phoneScreenStatusCode", 
                                         type = ParamType.SHORT,allowsNull=true),
                         @QueryParam (name= "interviewStatusCode",type =
                            ParamType.SHORT,allowsNull = true),
                         @QueryParam(name = "oe22", 
                                            type = ParamType.STRING,allowsNull=true),
                        @QueryParam(name = "socialSecuritySuffixNumber",
                                             type = ParamType.STRING),
                        @QueryParam(name = "employementCandidateId",
                                             type = ParamType.STRING)                                                                                                              
    })
    @ColMap({ @Mapping(name = "humanResourcesPhoneScreenId", 
                       column = "HR_PHN_SCRN_ID"), 
              @Mapping(name = "firstName", 
                       column = "FRST_NM"),
              @Mapping(name = "lastName", 
                       column = "LAST_NM"),
              @Mapping(name = "phoneAreaCityCode", 
                       column = "PHN_AREA_CITY_CD"),
              @Mapping(name = "phoneLocalNumber", 
                       column = "PHN_LOCL_NBR"),
              @Mapping(name = "electronicMailAddressText", 
                       column = "EMAIL_ADDR_TXT"),
              @Mapping(name = "employmentPositionCandidateId", 
                       column = "EMPLT_POSN_CAND_ID"),                                                                            
              @Mapping(name = "employmentRequisitionNumber", 
                       column = "EMPLT_REQN_NBR"),
              @Mapping(name = "humanResourcesSystemDepartmentNumber", 
                       column = "HR_SYS_DEPT_NBR"),
              @Mapping(name = "jobTitleCode", 
                         column = "JOB_TTL_CD"),
              @Mapping(name = "jobTitleDescription", 
                           column = "JOB_TTL_DESC"),                                                                                                                           
              @Mapping(name = "storeName", 
              column = "STORE_NAME"),      
              @Mapping(name = "humanResourcesSystemStoreNumber", 
                              column = "HR_SYS_STR_NBR"),
              @Mapping(name = "addressLineOneText", 
                              column = "ADDR_LINE1_TXT"),
              @Mapping(name = "addressLineTwoText", 
                              column = "ADDR_LINE2_TXT"),                                                                                                                                                      
              @Mapping(name = "cityName", 
                              column = "CITY_NM"),
               @Mapping(name = "longZipCodeCode", 
                              column = "LONG_ZIP_CD"),
               @Mapping(name = "stateCode", 
                              column = "ST_CD"),  
               @Mapping(name = "storePhoneNumber", 
                                              column = "PHN_NBR"),                                                                                                                             
               @Mapping(name = "timeZone", 
               column = "TIME_ZONE"),                                                                                                                 
              @Mapping(name = "vectorDestinationNumberQueue", 
                              column = "VDN_QUEUE"),                                                        
                @Mapping(name = "phoneScreenScriptId", 
                                 column = "PHN_SCRN_SCRIPT_ID"),                                                          
              @Mapping(name = "locationTypeCode", 
                              column = "LOC_TYP_CD"),
               @Mapping(name = "phoneScreenStatusCode", 
               column = "PHN_SCRN_STAT_CD"),
               @Mapping(name= "interviewStatusCode",
                            column = "INTVW_STAT_CD"),
               @Mapping(name = "oe22",
                    column = "OE22"),
                @Mapping(name = "socialSecuritySuffixNumber",
                            column = "SSN_SFX_NBR"),
                @Mapping(name = "employementCandidateId",
                            column = "EMPLT_CAND_ID")                                                                                                                                                                                                                                                                                                                               
    })
    @QueryDescription(
            "This selector will read Human Resources Requisition Schedule ByStatus Code And Phone Screens information for the given inputs "
    )
    @QuerySQL("SELECT_HR_PHN_SCRN_SQL")
    public void readHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails(DAOConnection daoConn,
        QueryHandler queryHandler, Connection conn, Inputs inputs,
        ColumnMap outputColumnMap) throws QueryException {
        // The statement and result set start as null so the finally block can close whatever was
        // opened, even when validation fails before either is assigned.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Fills slot {0} of the base SQL, which holds the location-type IN filter; it stays empty
        // when locationTypeCodeList is absent.
        String whereClause0 = "";
        // Fills slot {1}: either the phone-screen or the interview status IN filter, always
        // followed by the oe22 IN filter.
        String whereClause1 = "";
        
        // Fills slot {1} of the EXISTS template with the OR branch on T.RSC_SCH_FLG; which form it
        // takes depends on whether resourceScheduleFlag is null.
        String whereClause3="";
        String whereClause4="";
        
        // Stays empty unless the rowsRequested qualifier is supplied.
        String fetchClause= "";
        // Holds the finished tail (EXISTS clause, ORDER BY, optional FETCH FIRST, isolation
        // clause), which is appended after the formatted base SQL rather than placed inside it.
        String joinQuery = "";
        // Fills slot {2}: a parenthesised condition on phone-screen status and how long ago the
        // status was set.
        String joinQueryOne = "";
        // Fills slot {0} of the EXISTS template with the two begin-timestamp bounds on the
        // requisition schedule.
        String whereClause = "";
        StringBuilder joinStatement = new StringBuilder("");
        // Running JDBC parameter index; JDBC counts from 1, and every bind below post-increments
        // it, so the bind order must match the placeholder order exactly.
        int count = 1;
        // The lists are read while the clauses are built and kept here so the later binding loops
        // walk the same elements in the same order.
        List<String> locationTypeCodeList = null;
        List<Short> phoneScreenStatusCodeList = null;
        List<Short> newPhoneScreenStatusCodeList = null;
        List<Short> interviewStatusCodeList =null;
        List<String> oe22List = null;
        // Checks the DB2driver and appends isolation level if it is DB2Driver
        final String isolationLevel =
            WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        try {
            outputDebugDetails(daoConn, inputs);
            // Query inputs come from the NVStream, while rowsRequested is read separately from the
            // selector's qualifiers.
            NVStream properties = inputs.getNVStream();
            NVStream qualifiers = inputs.getSelector().getQualifiers();
            // checking the input values are mandatory or not if mandatory , we
            // are throwing exception
            checkPropertyIsNull("tabnoOne", properties.getString("tabnoOne"));
            // Required inputs are checked before any SQL is built, so a missing value stops the
            // call before a statement is prepared.
            checkPropertyIsNull("tabnoTwo", properties.getString("tabnoTwo"));
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
            checkPropertyIsNull("languageCode", properties.getString("languageCode"));
            // oe22List must be present because its IN clause is appended unconditionally and its
            // elements are always bound.
            checkPropertyIsNull("oe22List", properties.getList("oe22List"));
            checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator"));
            checkPropertyIsNull("beginTimestampLesserThanOrEqualTo",properties.getTimestamp("beginTimestampLesserThanOrEqualTo"));
            checkPropertyIsNull("beginTimestampGreaterThanOrEqualTo", properties.getTimestamp("beginTimestampGreaterThanOrEqualTo"));
              
            // This statement excecutes when it contains locationTypeCodeList
            
            if (properties.containsName("locationTypeCodeList")) {
                // A present but null list is rejected, because the list's IN clause and binding
                // loop both iterate over it.
                checkPropertyIsNull("locationTypeCodeList",
                    properties.getList("locationTypeCodeList"));
                locationTypeCodeList =
                        properties.getList("locationTypeCodeList");
                // Adds an IN filter on L.LOC_TYP_CD; its values are bound right after
                // languageCode, because {0} directly follows the J.LANG_CD placeholder.
                whereClause0 = whereClause0 +
                    WorkforceRecruitmentUtil.generateInClause(locationTypeCodeList,
                        " AND L.LOC_TYP_CD ", "locationTypeCodeList", true);
            }

            // Both status lists write to whereClause1, and only one may filter a call; supplying
            // both raises a ValidationException naming the two inputs.
            if (properties.containsName("phoneScreenStatusCodeList") && properties.containsName("interviewStatusCodeList")) {
                throw new ValidationException("Please pass only one of these inputs",
                    "phoneScreenStatusCodeList,interviewStatusCodeList");
            }
                                                                  
            // The phone-screen status filter goes into {1} ahead of the oe22 filter, so its values
            // bind before the oe22 values.
            if (properties.containsName("phoneScreenStatusCodeList")) {
            checkPropertyIsNull("phoneScreenStatusCodeList",
            properties.getList("phoneScreenStatusCodeList"));
            phoneScreenStatusCodeList =
            properties.getList("phoneScreenStatusCodeList");
            whereClause1 = whereClause1 +
            WorkforceRecruitmentUtil.generateInClause(phoneScreenStatusCodeList,
            " AND A.PHN_SCRN_STAT_CD ", "phoneScreenStatusCodeList", true);
            }                    

            
            // The interview status filter takes the same slot and position as the phone-screen
            // status filter; the check above keeps the two from both being applied.
            if (properties.containsName("interviewStatusCodeList")) {
                checkPropertyIsNull("interviewStatusCodeList",
                    properties.getList("interviewStatusCodeList"));
                interviewStatusCodeList =
                properties.getList("interviewStatusCodeList");
                whereClause1 = whereClause1 +
                WorkforceRecruitmentUtil.generateInClause(interviewStatusCodeList,
                    " AND A.INTVW_STAT_CD ", "interviewStatusCodeList", true);
            } 

            // The oe22 filter always comes last in {1}, so its values bind after whichever status
            // list was given.
            oe22List = properties.getList("oe22List");
            whereClause1 = whereClause1 +
            WorkforceRecruitmentUtil.generateInClause(oe22List,
                " AND TR1.OE22 ", "oe22List", true);                                                        
            // The two bounds are written into the SQL text inside single quotes rather than as
            // placeholders, so they use no parameter index. Because this text reaches
            // MessageFormat as an argument, not as part of the pattern, its quotes pass through
            // unchanged.
            whereClause = whereClause+
                " AND RS.BGN_TS <= '"+properties.getTimestamp("beginTimestampLesserThanOrEqualTo")+"' "+
                " AND RS.BGN_TS >= '"+properties.getTimestamp("beginTimestampGreaterThanOrEqualTo")+"' ";
                
            // Opens the parenthesis that is closed when the status 1 and 2 alternative is added.
            joinQueryOne = joinQueryOne + " AND ( ";
                    
            // This statement excecutes when it contains newPhoneScreenStatusCodeList is true
            if(properties.containsName("newPhoneScreenStatusCodeList")) {
                // A present but null list is rejected here, before its IN clause is generated.
                checkPropertyIsNull("newPhoneScreenStatusCodeList",properties.getList("newPhoneScreenStatusCodeList"));
                newPhoneScreenStatusCodeList=properties.getList("newPhoneScreenStatusCodeList");
                // For example, with a list of two codes this gives " AND ( <IN clause on
                // A.PHN_SCRN_STAT_CD> AND ". The trailing AND links the list to the age test that
                // follows.
                joinQueryOne=joinQueryOne+
                WorkforceRecruitmentUtil.generateInClause(newPhoneScreenStatusCodeList, " A.PHN_SCRN_STAT_CD ", "newPhoneScreenStatusCodeList", true) + " AND ";
                // Each element is checked here, at build time, so the later binding loop for this
                // list does no null check of its own. Failures are reported under the name
                // phoneScreenStatusCode.
                for (Short item : newPhoneScreenStatusCodeList) {
                    // A null element fails here, before the statement is prepared.
                    checkPropertyIsNull("phoneScreenStatusCode", item);
                }                                                
                
            }
            // The ? HOURS term is bound from the hours input after the new status codes. For
            // example, with hours = 24 the test passes only when the status timestamp is at least
            // 24 hours old.
            joinQueryOne=joinQueryOne+ " CURRENT TIMESTAMP >=  (A.PHN_SCRN_STAT_TS + ? HOURS ) ";
            // In SQL, AND binds tighter than OR, so the condition reads as (optional status list
            // AND aged status) OR status code 1 or 2. A row with status 1 or 2 therefore passes
            // whatever its age and whatever the new status list holds.
            joinQueryOne=joinQueryOne+" OR A.PHN_SCRN_STAT_CD IN (1,2)) ";
                

                                                                     
             // A null resourceScheduleFlag matches a null flag; otherwise the flag is bound as a parameter
             
             if(properties.wasNull("resourceScheduleFlag")) {
                     // A null flag adds no placeholder and matches requisitions whose flag column
                     // is null.
                     whereClause3=" OR T.RSC_SCH_FLG IS NULL";
             }
             else {
                // A non-null flag adds the last placeholder of the whole statement, which is bound
                // at the end of the binding sequence.
                whereClause3=" OR T.RSC_SCH_FLG = ? ";
             }
             
            // In the pattern, the doubled quotes around Y become single quotes, because
            // MessageFormat reads '' as a literal quote. The result is " AND ( EXISTS ( ...
            // RS.REQN_SCH_STAT_CD = ? ) OR T.RSC_SCH_FLG ... ) ORDER BY A.HR_PHN_SCRN_ID". A row
            // passes when a schedule in the time window has the given status, or when the
            // requisition flag matches.
            joinStatement.append(MessageFormat.format(SELECT_HR_PHN_SCRN_SUBSELECT_EXISTS_SQL,whereClause,whereClause3,whereClause4));

            //Condition to generate the fetch clause
            if(qualifiers.containsName("rowsRequested")) {
                // Zero or negative counts are rejected; for example, 25 passes and produces "
                // FETCH FIRST 25  ROWS ONLY ".
                if (qualifiers.getInt("rowsRequested") <= 0) {
                    throw new ValidationException("Value should be greater than zero",
                     "rowsRequested");
                 } 
                fetchClause= fetchClause+ " FETCH FIRST "+qualifiers.getInt("rowsRequested")+"  ROWS ONLY ";
                // Appended after ORDER BY, because DB2 expects FETCH FIRST to follow the ordering
                // clause.
                joinStatement.append(fetchClause);
            }

            // The isolation clause goes last. It is " WITH UR " (uncommitted read) only on a DB2
            // driver and empty otherwise.
            joinStatement.append(isolationLevel);
            joinQuery = joinStatement.toString();           
            // The base template contains no single quotes, so MessageFormat changes only its three
            // slots. The tail is concatenated afterwards, and the whole text is prepared once.
            ps =
                    conn.prepareStatement(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL,
                            whereClause0, whereClause1,joinQueryOne) +
                        joinQuery);
            // Binding follows the placeholder order of the final text. For example, with no
            // optional lists, two oe22 codes and a non-null flag, the order is: 1 tabnoOne, 2
            // tabnoTwo, 3 to 5 activeFlag, 6 languageCode, 7 and 8 oe22, 9 campaignNameIndicator,
            // 10 contactIdCountLessthan, 11 hours, 12 requisitionScheduleStatusCode, 13
            // resourceScheduleFlag.
            ps.setString(count++, properties.getString("tabnoOne"));
            ps.setString(count++, properties.getString("tabnoTwo"));
            // The same activeFlag value, converted by toFlag, is bound three times, for the B, C
            // and D ACTV_FLG conditions in that order.
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
            ps.setString(count++, properties.getString("languageCode"));
            // Location codes take the positions right after languageCode, in list order.
            if (properties.containsName("locationTypeCodeList")) {
                for (String item : locationTypeCodeList) {
                    // A null element is rejected before it is bound.
                    checkPropertyIsNull("locationTypeCodeList", item);
                    ps.setString(count++, item);
                }
             }

            // Only one of this loop and the interview status loop can run, because supplying both
            // lists was rejected earlier.
            if (properties.containsName("phoneScreenStatusCodeList")) {
            for (Short item : phoneScreenStatusCodeList) {
            checkPropertyIsNull("phoneScreenStatusCodeList", item);
            ps.setShort(count++, item);
            }
            }                           
             
            // Interview status codes take the same positions the phone-screen codes would have
            // used.
            if (properties.containsName("interviewStatusCodeList")) {
                for (Short item : interviewStatusCodeList) {
                    checkPropertyIsNull("interviewStatusCodeList", item);
                    ps.setShort(count++, item);
                }
            }
            
            // The oe22 values close slot {1}, so they are bound after the status list and before
            // the subselect parameters.
            for (String item : oe22List) {
                checkPropertyIsNull("oe22List", item);
                ps.setString(count++, item);
            }
            // The campaign indicator and the count limit belong to the HR_RETL_STFF_RECON
            // subselect, which sits between {1} and {2}, so they bind before the new status list
            // and hours. A row passes only if its count of matching contact rows is below the
            // limit.
            ps.setString(count++, properties.getString("campaignNameIndicator"));
            ps.setInt(count++, properties.getInt("contactIdCountLessthan"));                                               
            // New status codes fill the IN clause inside slot {2}. Their null checks already ran
            // while the clause was being built.
            if (properties.containsName("newPhoneScreenStatusCodeList")) {
                for (Short item : newPhoneScreenStatusCodeList) {
                    ps.setShort(count++, item);
                }
            }
            // Binds the ? HOURS term, which is the last placeholder in slot {2}.
            ps.setInt(count++, properties.getInt("hours"));                              
            // The schedule status belongs to the appended EXISTS tail, so it binds after every
            // placeholder in the base statement.
            ps.setShort(count++, properties.getShort("requisitionScheduleStatusCode"));
            
            // Tests the same wasNull condition that chose the OR branch, so the flag placeholder
            // is bound only when it was written into the SQL.
            if(!properties.wasNull("resourceScheduleFlag")) {
                ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));
            }                                
            rs = ps.executeQuery();
            // Wraps the open result set with the output column map, so rows come out under the
            // names declared in the output annotations.
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The handler must read the results during this call, because the finally block closes
            // the result set as soon as the handler returns.
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            // SQL failures are wrapped with their message and original cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Closes the result set and statement; the connection is not passed to closeAll.
            closeAll(rs, ps, null);
        }
    }
}
