/*
 * Computes, for one requisition, its interview candidate count minus the number of joined
 * phone-screen and requisition-candidate rows, returned as TOTAL. The SQL is a scalar subquery.
 * The opening fragment counts rows for the requisition, and optional filters on phone screen
 * status, interview status and active flag are appended inside that subquery. The closing fragment
 * then ends the subquery and selects from the requisition table for the same number. Values are
 * bound in placeholder order: requisition number, phone screen codes, interview codes, active
 * flag, then the requisition number again. The result set goes through a ResultsStream to the
 * QueryHandler, and resources are closed in finally.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * This DAO is responsible for retrieving the difference between the interview candidates count 
 * and the number of employment requisition numbers by status code
 *
 **/
public class ReadRemainingInterviewCandidateCountByPhoneScreenStatusCode extends AnnotatedQuery{

	//SQL parts used by the DAO
	public static final String SELECT_INTERVIEW_CANDIDATE_COUNT_SQL = 
		"SELECT INTVW_CAND_CNT - (   SELECT COUNT(*)" +
		 "  FROM HR_PHN_SCRN A" +
		 " , HR_STR_REQN_CAND B" +
		 "    WHERE B.EMPLT_POSN_CAND_ID = A.EMPLT_POSN_CAND_ID" +
		"     AND B.EMPLT_REQN_NBR = A.EMPLT_REQN_NBR" +
		"     AND A.EMPLT_REQN_NBR = ? ";

	
	/**
	 * Closes the subquery and adds the outer requisition-number filter; " WITH UR" is appended
	 * whatever the driver is.
	 */
	public static final String SELECT_INTERVIEW_CANDIDATE_WHERE_CLAUSE_SQL = 
		" ) AS TOTAL FROM THD_STR_EMPLT_REQN " + 
		" WHERE EMPLT_REQN_NBR = ? " + 
		" WITH UR";
	
	//Annotated Read Remaining Interview Candidate Count
	@QuerySelector(name = "readRemainingInterviewCandidateCountByPhoneScreenStatusCode", operation = QueryMethod.getResult)
	@InputQueryParams( {
		// The one required input; its value fills both the subquery's placeholder and the outer
		// one.
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
		@QueryParam(name = "phoneScreenStatusCodeList", type = ParamType.LIST, optional = true),
		@QueryParam(name = "interviewStatusCodeList", type = ParamType.LIST, optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true) } )
	@ListQueryParams({ 
	@ListDef(name = "phoneScreenStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT),
	@ListDef(name = "interviewStatusCodeList", type = ParamType.SHORT, target = ParamTarget.INPUT)}) 
	@OutputQueryParams(
		@QueryParam(name = "total", type = ParamType.INT, allowsNull = true) )
			
	@ColMap(
		@Mapping(name = "total", column = "TOTAL")
		)		
	@QueryDescription("returns the difference between the interview candidate counts and the number of employment requisition numbers by status code")
	@QuerySQL(value = { 
			"SELECT_INTERVIEW_CANDIDATE_COUNT_SQL",
			"SELECT_INTERVIEW_CANDIDATE_WHERE_CLAUSE_SQL",
			"PHN_SCRN_STAT_CD" } )
	public void readRemainingInterviewCandidateCountByPhoneScreenStatusCode(
		DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap ) throws QueryException {
		
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// The builder starts with the subquery text, so filters appended before the closing
		// fragment restrict the count, not the outer row.
		StringBuilder sqlStatement = new StringBuilder(SELECT_INTERVIEW_CANDIDATE_COUNT_SQL);
		int count = 1;
		Short phoneScreenStatusCode = null;
		Short interviewStatusCode = null;
		List<Short> phoneScreenStatusCodeList = null;
		List<Short> interviewStatusCodeList = null;
		Boolean activeFlag = null;
		
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			
			// Add a filter for each optional parameter supplied
			if (properties.containsName("phoneScreenStatusCodeList")) 
			{
				// A present but null list throws here, before any SQL is prepared.
				checkPropertyIsNull("phoneScreenStatusCodeList", properties
						.getObject("phoneScreenStatusCodeList"));
				phoneScreenStatusCodeList = (List<Short>) properties
						.getList("phoneScreenStatusCodeList");
									
				// The placeholders in the appended clause must match the list elements bound one
				// by one further down.
				sqlStatement.append(WorkforceRecruitmentUtil.generateInClause(
						phoneScreenStatusCodeList, " AND A.PHN_SCRN_STAT_CD ",
						"phoneScreenStatusCode", true));
			}
			
			if (properties.containsName("interviewStatusCodeList")) 
			{
				checkPropertyIsNull("interviewStatusCodeList", properties.getObject("interviewStatusCodeList"));
				interviewStatusCodeList = (List<Short>) properties.getList("interviewStatusCodeList");
									
				sqlStatement.append(WorkforceRecruitmentUtil.generateInClause(
						interviewStatusCodeList, " AND A.INTVW_STAT_CD ",
						"interviewStatusCode", true));
			}
			
			// Appended after both status filters, so its value is bound after all status codes.
			if (properties.containsName("activeFlag"))
			{
				activeFlag = properties.getBoolean("activeFlag");
				sqlStatement.append(" AND B.ACTV_FLG = ? ");
			}
			// Appended last, so its placeholder is always the final parameter.
			sqlStatement.append(SELECT_INTERVIEW_CANDIDATE_WHERE_CLAUSE_SQL);
					
			ps = conn.prepareStatement(sqlStatement.toString());
			// Parameter 1 is always the subquery's requisition number.
			ps.setInt(count++,properties.getInt("employmentRequisitionNumber"));
			
			// Binding repeats the containsName checks used when building the SQL, so the values
			// line up with the clauses actually added.
			if (properties.containsName("phoneScreenStatusCodeList")) 
			{
				Iterator<Short> iterator = phoneScreenStatusCodeList.iterator();

				while (iterator.hasNext()) 
				{
					phoneScreenStatusCode = iterator.next();
					// A null element throws after the statement is prepared but before execution;
					// the finally block still closes it.
					checkPropertyIsNull("phoneScreenStatusCode",
							phoneScreenStatusCode);
					ps.setShort(count++, phoneScreenStatusCode);

				}
			}
			
			if (properties.containsName("interviewStatusCodeList")) 
			{
				Iterator<Short> iterator = interviewStatusCodeList.iterator();

				while (iterator.hasNext()) 
				{
					interviewStatusCode = iterator.next();
					checkPropertyIsNull("interviewStatusCode",
							interviewStatusCode);
					ps.setShort(count++, interviewStatusCode);

				}
			}
			
			if(activeFlag !=null)
			{
				ps.setString(count++,toFlag(activeFlag));
			}
			
			// Fills the outer WHERE; for example, with two phone codes, one interview code and the
			// flag, this is parameter 6.
			ps.setInt(count++,properties.getInt("employmentRequisitionNumber"));
			
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs,rs,outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);	
		}
		catch( SQLException sqle ){
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Only Boolean.TRUE gives "Y"; false or null give "N".
	 */
	private static String toFlag(Boolean bool) {
		if(bool!= null && bool) {
			return "Y";
		} else {
			return "N";
		}
	}
}
