/*
 * Builds and runs a worklist query of candidates to call, filtered by time zone, candidate type,
 * call count, call flag, a list of status codes and two day-based age limits. The rows are sorted
 * by call count and schedule status time and can be capped at a row count. The method first
 * assembles the SQL text in a fixed order from the two constants and appended pieces. It then
 * binds placeholders with a running index that must follow that same order. The result set goes to
 * the query handler as a ResultsStream and is closed in finally.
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
 * This query retrieves Human Resources System Store Time Zone Call  Worklist information based on input parameters
 */

@SuppressWarnings("serial")
public class ReadHumanResourcesSystemStoreCandidateCallWorklistByInputList extends AnnotatedQuery {
	
	/**
	 * Opens an inner query with "FROM (" that is only closed by the ORDER BY fragment appended
	 * later; its four placeholders take the first four bindings.
	 */
	public static final String SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL = "SELECT ATS_CAND_ID,   ATS_CAND_REQN_ID,   ATS_CAND_FRST_NM,   ATS_CAND_LAST_NM,   ATS_CAND_PHN_NBR,   HR_SYS_STR_NBR,    REQN_JOB_TTL_CD,   INTVW_CALL_CNT,   ATS_CAND_STAT_CD  FROM (SELECT A.ATS_CAND_ID,   A.ATS_CAND_REQN_ID,   A.ATS_CAND_FRST_NM,   A.ATS_CAND_LAST_NM,   A.ATS_CAND_PHN_NBR,   A.HR_SYS_STR_NBR,    A.REQN_JOB_TTL_CD,   A.INTVW_CALL_CNT,   A.ATS_CAND_STAT_CD FROM  ATS_CAND_CALL_WRKLST A,   HR_SYS_STR_TM_ZONE_XREF B WHERE  A.HR_SYS_STR_NBR = B.HR_SYS_STR_NBR   AND B.ATS_TM_ZONE_IND = ?   AND A.ATS_CAND_TYP_IND = ?     AND A.INTVW_CALL_CNT < ?   AND A.INTVW_CALL_FLG = ? " ;

	/**
	 * Ends mid-expression after "CURRENT_TIMESTAMP - " and leaves the NOT EXISTS parenthesis open;
	 * the call end day count appended next, plus " ) ", completes it.
	 */
	public static final String SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL1 = "  AND NOT EXISTS   (SELECT 1    FROM   ATS_CAND_CALL_POM_RSLT C    WHERE  A.ATS_CAND_ID = C.ATS_CAND_ID    AND A.ATS_CAND_REQN_ID = C.ATS_CAND_REQN_ID    AND C.CALL_END_TS > CURRENT_TIMESTAMP - ";

	/**
     * Method name: readHumanResourcesSystemStoreCandidateCallWorklistByInputList<br>
     * <br>
     * Description: This method retrieves Human Resources System Store Time Zone Call  Worklist information based on input parameters.
     * <br>
     */
	@QuerySelector(
			name = "readHumanResourcesSystemStoreCandidateCallWorklistByInputList",
			operation = QueryMethod.getResult
	)
	@InputQueryParams({
		@QueryParam(name = "atsTimeZoneIndicator", type = ParamType.STRING),
		@QueryParam(name ="atsCandidateTypeIndicator", type = ParamType.STRING),
		@QueryParam(name ="interviewCallCountLesserThan", type = ParamType.BIGDECIMAL),
		@QueryParam(name ="atsCandidateStatusCodeList", type = ParamType.LIST),
		@QueryParam(name ="interviewScheduleStatusDays", type = ParamType.BIGDECIMAL),
		@QueryParam(name ="callEndDays", type = ParamType.BIGDECIMAL),
		@QueryParam(name ="interviewCallFlag", type = ParamType.BOOLEAN)
	})
	@ListQueryParams( {
		// Declares the list elements as BigDecimal, matching the per-item setBigDecimal bindings
		// below.
		@ListDef(name = "atsCandidateStatusCodeList", type = ParamType.BIGDECIMAL, target = ParamTarget.INPUT)
	})
	@QualifierQueryParams({
		// Optional qualifier, read from the selector rather than the properties; when present it
		// adds both the ROWNUM filter and the last binding.
		@QueryParam(name = "recordRequested", type = ParamType.INT, optional=true)	
	})
	@OutputQueryParams({
		@QueryParam(name ="atsCandidateId", type = ParamType.BIGDECIMAL),
		@QueryParam(name ="atsCandidateRequisitionId", type = ParamType.STRING),
		@QueryParam(name ="atsCandidateFirstName", type = ParamType.STRING),
		@QueryParam(name ="atsCandidateLastName", type = ParamType.STRING),
		@QueryParam(name ="atsCandidatePhoneNumber", type = ParamType.STRING),
		@QueryParam(name ="humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name ="requisitionJobTitleCode", type = ParamType.STRING),
		@QueryParam(name ="interviewCallCount", type = ParamType.BIGDECIMAL),
		@QueryParam(name ="atsCandidateStatusCode", type = ParamType.BIGDECIMAL)
		
	})
	@ColMap({
		@Mapping(name = "atsCandidateId", column = "ATS_CAND_ID"),
		@Mapping(name = "atsCandidateRequisitionId", column = "ATS_CAND_REQN_ID"),
		@Mapping(name = "atsCandidateFirstName", column = "ATS_CAND_FRST_NM"),
		@Mapping(name = "atsCandidateLastName", column = "ATS_CAND_LAST_NM"),
		@Mapping(name = "atsCandidatePhoneNumber", column = "ATS_CAND_PHN_NBR"),
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "requisitionJobTitleCode", column = "REQN_JOB_TTL_CD"),
		@Mapping(name = "interviewCallCount", column = "INTVW_CALL_CNT"),
		@Mapping(name = "atsCandidateStatusCode", column = "ATS_CAND_STAT_CD")
		
		
	})
	@QueryDescription("This selector will read Human Resources System Store Time Zone Call  Worklist information for the given inputs ")
	@QuerySQL("SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL")
	public void readHumanResourcesSystemStoreCandidateCallWorklistByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL);
		// JDBC parameter indexes start at 1; each bind increments this counter, so the binding
		// order has to match the placeholder order in the assembled text.
		int count = 1;
		List<BigDecimal> atsCandidateStatusCodeList = null; 
		// Both day values are replaced from the inputs before they are used.
		BigDecimal interviewScheduleStatusDays = new BigDecimal(0);
		BigDecimal callEndDays = new BigDecimal(0);

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			checkPropertyIsNull("atsTimeZoneIndicator", properties.getString("atsTimeZoneIndicator"));
			checkPropertyIsNull("atsCandidateTypeIndicator", properties.getString("atsCandidateTypeIndicator"));
			checkPropertyIsNull("interviewCallCountLesserThan", properties.getBigDecimal("interviewCallCountLesserThan"));
			checkPropertyIsNull("interviewScheduleStatusDays", properties.getBigDecimal("interviewScheduleStatusDays"));
			checkPropertyIsNull("callEndDays", properties.getBigDecimal("callEndDays"));
			checkPropertyIsNull("interviewCallFlag", properties.getBoolean("interviewCallFlag"));

			// The list itself is checked first, because the loop below iterates over it.
			checkPropertyIsNull("atsCandidateStatusCodeList", properties.getList("atsCandidateStatusCodeList"));
			
			atsCandidateStatusCodeList = properties.getList("atsCandidateStatusCodeList");
			// verifying that no entry of the input list is null
			for (BigDecimal item : atsCandidateStatusCodeList) {
				// Each entry is checked, since a null entry would otherwise reach setBigDecimal.
				checkPropertyIsNull("atsCandidateStatusCode", item);
			}
			
			// Appended right after the four fixed conditions, so the list items are bound from
			// position 5 onward.
			query.append(WorkforceRecruitmentUtil.generateInClause(atsCandidateStatusCodeList," AND A.ATS_CAND_STAT_CD ","atsCandidateStatusCodeList",true));
						
			query.append(" AND A.INTVW_SCH_STAT_TS < CURRENT_TIMESTAMP - ") ;
			
			interviewScheduleStatusDays = properties.getBigDecimal("interviewScheduleStatusDays");
			
			// The day counts are written into the SQL text as BigDecimal strings rather than
			// bound, so they add no placeholders; for 7 the text reads "INTVW_SCH_STAT_TS <
			// CURRENT_TIMESTAMP - 7" followed by the NOT EXISTS fragment.
			query.append(interviewScheduleStatusDays + SELECT_HR_SYS_STR_TM_ZONE_XREF_SQL1);
			
			callEndDays = properties.getBigDecimal("callEndDays");
			
			query.append(callEndDays + " ) ");

			// Closes the inner query. The sort sits inside it so that the outer ROWNUM filter
			// keeps the first rows of the sorted order, because Oracle assigns ROWNUM before an
			// ORDER BY at the same query level.
			query.append(" ORDER  BY INTVW_CALL_CNT, INTVW_SCH_STAT_TS ASC ) ");
			
			if (qualifiers.containsName("recordRequested")) {

				// Zero or a negative count is rejected before any statement is prepared.
				if (qualifiers.getInt("recordRequested") <= 0) {
					throw new ValidationException("0 or negative is not an acceptable value", "recordRequested");
				}
				query.append("  WHERE ROWNUM <= ? ");
			}
			
			ps = conn.prepareStatement(query.toString());

			// Positions 1 to 4 follow the placeholders in the base SQL: time zone indicator (width
			// 5), candidate type indicator (width 3), the call count bound, then the call flag.
			ps.setString(count++, WorkforceRecruitmentUtil.padStringToLength("atsTimeZoneIndicator", 5, properties.getString("atsTimeZoneIndicator")));
			ps.setString(count++, WorkforceRecruitmentUtil.padStringToLength("atsCandidateTypeIndicator", 3, properties.getString("atsCandidateTypeIndicator")));
			ps.setBigDecimal(count++, properties.getBigDecimal("interviewCallCountLesserThan"));
			// The Boolean is turned into its flag text by toFlag before it is bound to the fourth
			// placeholder.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean)properties.getObject("interviewCallFlag")));
			
			// Example: with two status codes and recordRequested 10, the codes go to positions 5
			// and 6 and the row limit goes to 7.
			for (BigDecimal item : atsCandidateStatusCodeList) {
				ps.setBigDecimal(count++, item);
			}
			
			// Repeats the presence test used when building the text, so the ROWNUM placeholder and
			// its value always appear together.
			if (qualifiers.containsName("recordRequested")) {
				ps.setInt(count++, qualifiers.getInt("recordRequested"));
			}
			 
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Keeps the driver message and the cause, so callers only see QueryException for
			// database errors.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
	
}
