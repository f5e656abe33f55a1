/*
 * Runs an UPDATE on ATS_CAND_CALL_WRKLST for one candidate and requisition pair. The SET clause
 * always records the last-update user and the current timestamp, and adds one column for each
 * optional count or flag input that is present. Parameters are then bound in the same order the
 * clauses were appended, followed by the two WHERE keys. If no row matches, an UpdateException is
 * raised; otherwise the query handler is told how many rows changed.
 */
package com.lanladex.hr.ae.dao.custom.oracle.ats;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * This selector update a Ats Candidate Call Worklist informationn
 */
public class UpdateAtsCandidateCallWorklistDetailByInputList extends AnnotatedQuery {

	/** SQL part 1 */
	public static final String UPDATE_ATS_CAND_CALL_WRKLST_SQL = 
	"UPDATE ATS_CAND_CALL_WRKLST " +
	"SET " +
	"LAST_UPD_SYSUSR_ID = ?,  " +
	" LAST_UPD_TS = CURRENT_TIMESTAMP ";
	
	/** SQL part 2 */
	public static final String UPDATE_ATS_CAND_CALL_WRKLST_SQL1 = 
	"WHERE ATS_CAND_ID = ? " +
	"  AND ATS_CAND_REQN_ID = ? ";
	
	@QuerySelector(name = "updateAtsCandidateCallWorklistDetailByInputList", operation = QueryMethod.updateObject)
	@InputQueryParams({
	@QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL, whereInput = true),
 	@QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING, whereInput = true),
	@QueryParam(name = "interviewCallCount", type = ParamType.BIGDECIMAL, optional = true),
	@QueryParam(name = "phoneScreenCallCount", type = ParamType.BIGDECIMAL, optional = true),
	@QueryParam(name = "phoneScreenCallFlag", type = ParamType.BOOLEAN, optional = true),
	@QueryParam(name = "interviewCallFlag", type = ParamType.BOOLEAN, optional = true)
		})
	@QueryDescription("This selector update  Ats Candidate Call Worklist information ")
	@QuerySQL({ "UPDATE_ATS_CAND_CALL_WRKLST_SQL", "UPDATE_ATS_CAND_CALL_WRKLST_SQL1" })
	public void updateAtsCandidateCallWorklistDetailByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs,ColumnMap outputColumnMap) throws QueryException {
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(UPDATE_ATS_CAND_CALL_WRKLST_SQL);
		// One-based JDBC parameter index, advanced after each bind so positions follow the order
		// in which the placeholders were appended.
		int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// Both keys are checked first because they are always bound in the WHERE clause,
			// whatever optional inputs are given.
			checkPropertyIsNull("atsCandidateId", properties.getBigDecimal("atsCandidateId"));
 			checkPropertyIsNull("atsCandidateRequisitionId", properties.getString("atsCandidateRequisitionId")); 
			// containsName decides the column set: leaving an input out leaves that column
			// unchanged. A name that is present has its value passed to checkPropertyIsNull before
			// its column is appended.
			if (properties.containsName("interviewCallCount")) {
				checkPropertyIsNull("interviewCallCount", properties.getBigDecimal("interviewCallCount"));
				query.append(" , INTVW_CALL_CNT = ? ");
			}
			if (properties.containsName("phoneScreenCallCount")) {
				checkPropertyIsNull("phoneScreenCallCount", properties.getBigDecimal("phoneScreenCallCount"));
				query.append(" , PHN_SCRN_CALL_CNT = ? ");
			}
			if (properties.containsName("phoneScreenCallFlag")) {
				checkPropertyIsNull("phoneScreenCallFlag", properties.getBoolean("phoneScreenCallFlag"));
				query.append(" , PHN_SCRN_CALL_FLG = ? ");
			}
			if (properties.containsName("interviewCallFlag")) {
				checkPropertyIsNull("interviewCallFlag", properties.getBoolean("interviewCallFlag"));
				query.append(" , INTVW_CALL_FLG = ? ");
			}
			
			// The WHERE part goes last, so its two placeholders always follow every SET
			// placeholder.
			query.append(UPDATE_ATS_CAND_CALL_WRKLST_SQL1);
			ps = conn.prepareStatement(query.toString());
			// The bind order must match the append order above. For example, with only
			// phoneScreenCallFlag given, the user ID is bound at 1, the flag at 2, the candidate
			// ID at 3 and the requisition ID at 4.
			ps.setString(count++, getLastUpdateUserID());
			if (properties.containsName("interviewCallCount")) {
				ps.setBigDecimal(count++, properties.getBigDecimal("interviewCallCount"));
			}
			if (properties.containsName("phoneScreenCallCount")) {
				ps.setBigDecimal(count++, properties.getBigDecimal("phoneScreenCallCount"));
			}
			if (properties.containsName("phoneScreenCallFlag")) {
				// The Boolean input is turned into a string flag by toFlag, because the column is
				// bound with setString.
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("phoneScreenCallFlag")));
			}
			if (properties.containsName("interviewCallFlag")) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("interviewCallFlag")));
			}
			ps.setBigDecimal(count++, properties.getBigDecimal("atsCandidateId"));
			ps.setString(count++, properties.getString("atsCandidateRequisitionId"));
 			int rows = ps.executeUpdate();
			// A zero count means no worklist row has this candidate and requisition pair.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}
			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Database errors are wrapped in a QueryException that keeps the original message and
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs whether the update succeeds or fails, so the statement is released on every
			// path; null is passed for the other two arguments.
			closeAll(null, ps, null);
		}
 
	}
}
