/*
 * Selects rows from the candidate call worklist whose store's time-zone indicator matches the
 * input, and streams them to the query handler. A row qualifies when its candidate type, flag and
 * status match, its call count is below the limit, its initial call status is older than a given
 * number of days, and it has no call result ending within a second number of days. The method
 * checks every mandatory input and builds the SQL from the two constants plus text made for this
 * request. It then binds placeholders in the order they appear in that text.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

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

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Registered through its annotations as a selector, so the framework supplies the connection,
 * inputs and output column map to the single query method.
 */
public class ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList extends
		AnnotatedQuery {
	
	/**
	 * Opens an inline view with "FROM (" that this string never closes; the method must append the
	 * remaining filters and the closing ") " before preparing it. Its four placeholders are, in
	 * order, time-zone indicator, candidate type, call-count upper bound and call flag.
	 */
	public static final String SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL = "SELECT ATS_CAND_ID, "
		+ "  ATS_CAND_REQN_ID, "
		+ "  ATS_CAND_FRST_NM, "
		+ "  ATS_CAND_LAST_NM, "
		+ "  ATS_CAND_PHN_NBR, "
		+ "  HR_SYS_STR_NBR,  "
		+ "  REQN_JOB_TTL_CD, "
		+ "  PHN_SCRN_CALL_CNT,  "
		+ "  ATS_CAND_STAT_CD "
		+ " FROM (SELECT A.ATS_CAND_ID, "
		+ "  A.ATS_CAND_REQN_ID, "
		+ "  A.ATS_CAND_FRST_NM, "
		+ "  A.ATS_CAND_LAST_NM, "
		+ "  A.ATS_CAND_PHN_NBR, "
		+ "  A.HR_SYS_STR_NBR,  "
		+ "  A.REQN_JOB_TTL_CD, "
		+ "  A.PHN_SCRN_CALL_CNT,  "
		+ "  A.ATS_CAND_STAT_CD"
		+ " FROM "
		+ " ATS_CAND_CALL_WRKLST A, "
		+ "  HR_SYS_STR_TM_ZONE_XREF B"
		+ " WHERE "
		+ " A.HR_SYS_STR_NBR = B.HR_SYS_STR_NBR "
		+ "  AND B.ATS_TM_ZONE_IND = ? "
		+ "  AND A.ATS_CAND_TYP_IND = ? "
		+ "    AND A.PHN_SCRN_CALL_CNT < ? "
		+ "  AND A.PHN_SCRN_CALL_FLG = ? ";

	/**
	 * Continues the inner WHERE with a NOT EXISTS over call results for the same candidate and
	 * requisition. It ends mid-expression, so the call-end day count and a closing parenthesis
	 * must be appended right after it.
	 */
	public static final String SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL1 = "  AND NOT EXISTS "
			+ "  (SELECT 1 "
			+ "   FROM   ATS_CAND_CALL_POM_RSLT C "
			+ "   WHERE  A.ATS_CAND_ID = C.ATS_CAND_ID "
			+ "   AND A.ATS_CAND_REQN_ID = C.ATS_CAND_REQN_ID "
			+ "   AND C.CALL_END_TS > CURRENT_TIMESTAMP - ";

	
	
	/**
    *
    * This selector will read Human Resources System Store Time Zone Call
    * Worklist information for the given inputs
    *
    * @param daoConn
    * @param queryHandler
    * @param conn
    * @param inputs
    * @param outputColumnMap
    * @throws QueryException
    */
   @QuerySelector(name = "readHumanResourcesSystemStoreTimeZoneCallWorklistByInputList", operation = QueryMethod.getResult)
   @InputQueryParams({
           // Declares the seven request inputs; the method body checks each one with
           // checkPropertyIsNull before building any SQL.
           @QueryParam(name = "atsTimeZoneIndicator", type=ParamType.STRING),
           @QueryParam(name = "atsCandidateTypeIndicator", type=ParamType.STRING),
           @QueryParam(name = "phoneScreenCallCountLesserThan", type=ParamType.BIGDECIMAL),
           @QueryParam(name = "atsCandidateStatusCodeList", type = ParamType.LIST),
           @QueryParam(name = "initialCallStatusDays", type=ParamType.BIGDECIMAL),
           @QueryParam(name = "callEndDays", type=ParamType.BIGDECIMAL),
           @QueryParam(name = "phoneScreenCallFlag", type=ParamType.BOOLEAN)
   })
   @ListQueryParams({
           // Elements are typed BIGDECIMAL, which matches the BigDecimal loops that validate and
           // bind each status code.
           @ListDef(name = "atsCandidateStatusCodeList", type = ParamType.BIGDECIMAL, target = ParamTarget.INPUT)
   })
   @QualifierQueryParams({
           // Optional row limit; when it is absent the query returns every matching row.
           @QueryParam(name = "recordRequested", type=ParamType.INT, optional = true)
   })
   @OutputQueryParams({
    		// Output names are tied to result-set columns by the ColMap below, one mapping per
    		// column in the outer SELECT list.
    		@QueryParam(name = "atsCandidateId", type=ParamType.BIGDECIMAL),
            @QueryParam(name = "atsCandidateRequisitionId", type=ParamType.STRING),
            @QueryParam(name = "atsCandidateFirstName", type=ParamType.STRING),
            @QueryParam(name = "atsCandidateLastName", type=ParamType.STRING),
            @QueryParam(name = "atsCandidatePhoneNumber", type=ParamType.STRING),
            @QueryParam(name = "humanResourcesSystemStoreNumber", type=ParamType.STRING),
            @QueryParam(name = "requisitionJobTitleCode", type=ParamType.STRING),
            @QueryParam(name = "phoneScreenCallCount", type=ParamType.BIGDECIMAL),
            @QueryParam(name = "atsCandidateStatusCode", type=ParamType.BIGDECIMAL),
   })
   @ColMap({
    	// Each column named here must appear in the outer SELECT of the SQL constant, which lists
    	// exactly these nine.
    	@Mapping(name = "atsCandidateId", column ="ATS_CAND_ID"),
    	@Mapping(name = "atsCandidateRequisitionId", column="ATS_CAND_REQN_ID"),
    	@Mapping(name = "atsCandidateFirstName", column="ATS_CAND_FRST_NM"),
    	@Mapping(name = "atsCandidateLastName", column="ATS_CAND_LAST_NM"),
    	@Mapping(name = "atsCandidatePhoneNumber", column="ATS_CAND_PHN_NBR"),
    	@Mapping(name = "humanResourcesSystemStoreNumber", column="HR_SYS_STR_NBR"),
    	@Mapping(name = "requisitionJobTitleCode", column="REQN_JOB_TTL_CD"),
    	@Mapping(name = "phoneScreenCallCount", column="PHN_SCRN_CALL_CNT"),
    	@Mapping(name = "atsCandidateStatusCode", column="ATS_CAND_STAT_CD")
   })
   @QueryDescription("This selector will read Human Resources System Store Time Zone Call  Worklist information for the given inputs ")
   @QuerySQL("SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL")
   public void readHumanResourcesSystemStoreTimeZoneCallWorklistByInputList(
           DAOConnection daoConn,
           QueryHandler queryHandler,
           Connection conn,
           Inputs inputs,
           ColumnMap outputColumnMap) throws QueryException {

       // The stream, result set and statement start as null so the finally block can pass them to
       // closeAll however far the try got.
       ResultsStream         resultsStream = null;
       ResultSet             rs            = null;
       PreparedStatement     ps            = null;
       StringBuilder         query         = new StringBuilder(SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL);
       // JDBC placeholder indexes start at 1, and each bind step uses this counter and then
       // increments it.
       int                   count         = 1;
       List<BigDecimal>      atsCandidateStatusCodeList = null;
       // These zero defaults are always overwritten by the input values before the query text uses
       // them.
       BigDecimal 			 initialCallStatusDays = new BigDecimal(0);
       BigDecimal			 callEndDays = new BigDecimal(0);

       try {

           outputDebugDetails( daoConn, inputs );
           NVStream properties = inputs.getNVStream();
           // Qualifiers are read separately from properties; only recordRequested is looked up
           // among them.
           NVStream qualifiers = inputs.getSelector().getQualifiers();

           /**
            * Check that the mandatory values are present.
            */
           checkPropertyIsNull("atsTimeZoneIndicator",properties.getString("atsTimeZoneIndicator"));
           // A null from any of these checks stops the method before a statement is prepared.
           checkPropertyIsNull("atsCandidateTypeIndicator", properties.getString("atsCandidateTypeIndicator"));
           checkPropertyIsNull("phoneScreenCallCountLesserThan" , properties.getBigDecimal("phoneScreenCallCountLesserThan"));
           checkPropertyIsNull("initialCallStatusDays" , properties.getBigDecimal("initialCallStatusDays"));
           checkPropertyIsNull("callEndDays" , properties.getBigDecimal("callEndDays"));
           checkPropertyIsNull("phoneScreenCallFlag", properties.getBoolean("phoneScreenCallFlag"));
           // The list itself is checked before it is read, so the element loop below never
           // iterates a null list.
           checkPropertyIsNull("atsCandidateStatusCodeList", properties.getList("atsCandidateStatusCodeList"));

           /**
            * List properties
            */
           atsCandidateStatusCodeList = properties.getList("atsCandidateStatusCodeList");

           /**
            * Check empty value for all the items in the list.
            */
           for(BigDecimal item : atsCandidateStatusCodeList)
           {
               // A null element would otherwise reach ps.setBigDecimal, so each code is checked
               // individually here.
               checkPropertyIsNull("atsCandidateStatusCode",item);
           }

           // The bind loop further down sets one value per list element right after the four base
           // parameters. The text produced here must therefore hold exactly one placeholder per
           // element, in list order.
           query.append(WorkforceRecruitmentUtil.generateInClause(atsCandidateStatusCodeList," AND A.ATS_CAND_STAT_CD ", "atsCandidateStatusCodeList", true));
           
           // The day counts are added as text rather than bound. For example,
           // initialCallStatusDays 2 and callEndDays 1 give "A.INIT_CALL_STAT_TS <
           // CURRENT_TIMESTAMP - 2", then the NOT EXISTS, ending "C.CALL_END_TS >
           // CURRENT_TIMESTAMP - 1 )".
           query.append(" AND A.INIT_CALL_STAT_TS < CURRENT_TIMESTAMP - ");
           initialCallStatusDays = properties.getBigDecimal("initialCallStatusDays");
           query.append(initialCallStatusDays + SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL1);
           callEndDays = properties.getBigDecimal("callEndDays");
           // This parenthesis closes the NOT EXISTS subquery opened by
           // SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL1.
           query.append(callEndDays + " ) ");
           // Ordering is inside the inline view and the trailing parenthesis closes it. This way
           // the outer ROWNUM limit applies to already-sorted rows: fewest calls first, then
           // oldest initial call status.
           query.append(" ORDER  BY PHN_SCRN_CALL_CNT, INIT_CALL_STAT_TS ASC ) ");
       

           // A limit of 0 or less is rejected. A limit of 10 appends the outer filter and keeps
           // the first ten ordered rows.
           if(qualifiers.containsName("recordRequested")){
        	   if(qualifiers.getInt("recordRequested") <= 0)
        		   throw new ValidationException("0 or negative is not an acceptable value", "recordRequested");
        	   query.append("  WHERE ROWNUM <= ? ");
           }
           
           // Preparing happens only after all text is appended, so the placeholder count is fixed
           // at 4 plus the list size, plus 1 when recordRequested is given.
           ps = conn.prepareStatement(query.toString());
           
        // Main information
           ps.setString(count++, WorkforceRecruitmentUtil.padStringToLength("atsTimeZoneIndicator", 5, properties.getString("atsTimeZoneIndicator")));
           // Each string input goes through padStringToLength with its own width: 5 for the
           // time-zone indicator, 3 for the candidate type.
           ps.setString(count++, WorkforceRecruitmentUtil.padStringToLength("atsCandidateTypeIndicator", 3, properties.getString("atsCandidateTypeIndicator")));
           ps.setBigDecimal(count++, properties.getBigDecimal("phoneScreenCallCountLesserThan"));
           // The Boolean input is converted by toFlag into the string bound against
           // PHN_SCRN_CALL_FLG.
           ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean)properties.getObject("phoneScreenCallFlag")));
           
           // Binds the status codes in list order to the placeholders produced by
           // generateInClause.
           for(BigDecimal item : atsCandidateStatusCodeList)
           {
        	  ps.setBigDecimal(count++, item);
           }
           
           // Same condition as the append above, so the ROWNUM placeholder is bound only when it
           // exists in the text, and always last.
           if(qualifiers.containsName("recordRequested")){
        	   ps.setInt(count++, qualifiers.getInt("recordRequested"));
           }
           
           rs = ps.executeQuery();
           resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
           // The handler consumes the rows before this method returns, because the finally block
           // closes the stream afterward.
           queryHandler.handleResults( resultsStream, this, inputs );

       } catch (SQLException sqle) {

           // SQL failures are rethrown as the framework's QueryException with the original
           // exception kept as the cause.
           throw new QueryException(sqle.getMessage(), sqle);

       } finally {

           // Runs on every exit, including a validation exception thrown before the statement was
           // prepared.
           closeAll(rs, ps, resultsStream);

       }

   }
	

}
