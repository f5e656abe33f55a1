/*
 * Rewrites one ATS_CAND_CALL_WRKLST row, found by atsCandidateId1 and atsCandidateRequisitionId1.
 * It sets the row's candidate and requisition ids to atsCandidateId and atsCandidateRequisitionId,
 * along with job title, status, name, phone, type, store number and interview flag. The method
 * builds the UPDATE text at call time from eleven fixed SET placeholders. PHN_SCRN_CALL_FLG and
 * INTVW_SCH_STAT_TS are added only when those names are present, then the WHERE clause. Binding
 * repeats the same presence checks in the same order with a running index, so text and values stay
 * in step.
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
import java.sql.Types;

public class UpdateAtsCandidateCallWorklistByInputList extends AnnotatedQuery {

	/**
	 * ATS CAND CALL WRKLST UPDATE QUERY STRING.
	 */
	public static final String UPDATE_ATS_CAND_CALL_WRKLST_SQL = "UPDATE ATS_CAND_CALL_WRKLST SET ATS_CAND_ID = ?,  "
			+ "ATS_CAND_REQN_ID = ?,  LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  REQN_JOB_TTL_CD = ?,  "
			+ "ATS_CAND_STAT_CD = ?,  ATS_CAND_FRST_NM = ?,  ATS_CAND_LAST_NM = ?,  ATS_CAND_PHN_NBR = ?,  "
			+ "ATS_CAND_TYP_IND = ?,  HR_SYS_STR_NBR = ?,  INTVW_CALL_FLG = ? ";

	/**
	 * Update Ats Candidate Call Worklist.
	 */
	public UpdateAtsCandidateCallWorklistByInputList() {
		super();
	}

	/**
	 * Update Ats Candidate Call Worklist
	 * 
	 * @param daoConn
	 *            Data access object connection
	 * @param queryHandler
	 *            Query Handler called from data access layer.
	 * @param conn
	 *            Java Database Connectivity connection object
	 * @param inputs
	 *            the input values from the properties stream or object
	 * @param outputColumnMap
	 *            the column map of outputs to place selected values into if any
	 * @throws QueryException
	 */
	@QuerySelector(name = "updateAtsCandidateCallWorklistByInputList", operation = QueryMethod.updateObject)
	@InputQueryParams({
			// The "1"-suffixed pair are the WHERE keys naming the row as it is now, while the
			// unsuffixed pair are new values written into it. One call can therefore move a
			// worklist row to another candidate or requisition. The two optional inputs decide
			// whether extra SET columns are generated.
			@QueryParam(name = "atsCandidateId1", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "atsCandidateRequisitionId1", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING),
			@QueryParam(name = "requisitionJobTitleCode", type = ParamType.STRING),
			@QueryParam(name = "atsCandidateStatusCode", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "atsCandidateFirstName", type = ParamType.STRING),
			@QueryParam(name = "atsCandidateLastName", type = ParamType.STRING),
			@QueryParam(name = "atsCandidatePhoneNumber", type = ParamType.STRING),
			@QueryParam(name = "atsCandidateTypeIndicator", type = ParamType.STRING),
			@QueryParam(name = "humanResourceSystemStoreNumber", type = ParamType.STRING),
			@QueryParam(name = "interviewCallFlag", type = ParamType.BOOLEAN),
			@QueryParam(name = "phoneScreenCallFlag", type = ParamType.BOOLEAN, optional = true),
			@QueryParam(name = "interviewScheduleStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true) })
	@QueryDescription("This selector update Ats Candidate Call Worklist information ")
	@QuerySQL("UPDATE_ATS_CAND_CALL_WRKLST_SQL")
	
	public void updateAtsCandidateCallWorklistByInputList(
			DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		// The constant above ends before any WHERE, so the method builds its own copy of the text
		// here and extends it; editing the constant alone does not change what is run.
		StringBuilder query = new StringBuilder(
				"UPDATE ATS_CAND_CALL_WRKLST SET ATS_CAND_ID = ?,  "
						+ "ATS_CAND_REQN_ID = ?,  LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  REQN_JOB_TTL_CD = ?,  "
						+ "ATS_CAND_STAT_CD = ?,  ATS_CAND_FRST_NM = ?,  ATS_CAND_LAST_NM = ?,  ATS_CAND_PHN_NBR = ?,  "
						+ "ATS_CAND_TYP_IND = ?,  HR_SYS_STR_NBR = ?,  INTVW_CALL_FLG = ? ");
		
		// Next placeholder index. Every bind uses count++, so the index of each optional column
		// and of the keys depends on which clauses were appended.
		int count = 1;
		
		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			
			this.checkPropertyIsNull("atsCandidateId1", properties.getBigDecimal("atsCandidateId1"));
			this.checkPropertyIsNull("atsCandidateRequisitionId1", properties.getString("atsCandidateRequisitionId1"));
			this.checkPropertyIsNull("atsCandidateId", properties.getBigDecimal("atsCandidateId"));
			this.checkPropertyIsNull("atsCandidateRequisitionId", properties.getString("atsCandidateRequisitionId"));
			this.checkPropertyIsNull("requisitionJobTitleCode", properties.getString("requisitionJobTitleCode"));
			this.checkPropertyIsNull("atsCandidateStatusCode", properties.getBigDecimal("atsCandidateStatusCode"));
			this.checkPropertyIsNull("atsCandidateFirstName", properties.getString("atsCandidateFirstName"));
			this.checkPropertyIsNull("atsCandidateLastName", properties.getString("atsCandidateLastName"));
			this.checkPropertyIsNull("atsCandidatePhoneNumber", properties.getString("atsCandidatePhoneNumber"));
			this.checkPropertyIsNull("atsCandidateTypeIndicator", properties.getString("atsCandidateTypeIndicator"));
			this.checkPropertyIsNull("interviewCallFlag", properties.getBoolean("interviewCallFlag"));
			this.checkPropertyIsNull("humanResourceSystemStoreNumber", properties.getString("humanResourceSystemStoreNumber"));

			// Presence, not value, decides each clause. phoneScreenCallFlag, when present, must
			// also pass the null check. interviewScheduleStatusTimestamp may be present with a
			// null value and is then bound as a null TIMESTAMP.
			if (properties.containsName("phoneScreenCallFlag")) {
				this.checkPropertyIsNull("phoneScreenCallFlag", properties.getBoolean("phoneScreenCallFlag"));
				query.append(" ,PHN_SCRN_CALL_FLG = ? ");
			}
			if (properties.containsName("interviewScheduleStatusTimestamp")) {
				query.append(" ,INTVW_SCH_STAT_TS = ? ");
			}
			// Appended last so the two key placeholders always follow every SET placeholder.
			query.append(" WHERE ATS_CAND_ID = ? AND ATS_CAND_REQN_ID = ? ");
				
			ps = conn.prepareStatement(query.toString());
			
			// Example: with both optional inputs present, indexes 1 to 11 are the fixed columns,
			// 12 the phone screen flag, 13 the schedule timestamp, and 14 and 15 the keys. With
			// only the timestamp present, it takes 12 and the keys take 13 and 14.
			ps.setBigDecimal(count++, properties.getBigDecimal("atsCandidateId"));
			ps.setString(count++, properties.getString("atsCandidateRequisitionId"));
			ps.setString(count++, this.getLastUpdateUserID());
			
			ps.setString(count++, properties.getString("requisitionJobTitleCode"));
			ps.setBigDecimal(count++, properties.getBigDecimal("atsCandidateStatusCode"));
			ps.setString(count++, properties.getString("atsCandidateFirstName"));
			ps.setString(count++, properties.getString("atsCandidateLastName"));
			ps.setString(count++, properties.getString("atsCandidatePhoneNumber"));
			ps.setString(count++, properties.getString("atsCandidateTypeIndicator"));
			ps.setString(count++, properties.getString("humanResourceSystemStoreNumber"));
			// getObject is cast straight to Boolean, so a stored value of another type fails with
			// ClassCastException. WorkforceRecruitmentUtil.toFlag turns it into the string bound
			// to the column.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("interviewCallFlag")));

			// Must test the same name, in the same order, as the append above; if the two checks
			// disagreed, every later value would land one placeholder off.
			if (properties.containsName("phoneScreenCallFlag")) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("phoneScreenCallFlag")));
			}
			if (properties.containsName("interviewScheduleStatusTimestamp")) {
				this.setValueOrNull(ps, count++,
						properties.getTimestamp("interviewScheduleStatusTimestamp"), Types.TIMESTAMP);
				}
			
			// The old keys fill the WHERE placeholders; the new ids were bound first to the SET
			// columns.
			ps.setBigDecimal(count++, properties.getBigDecimal("atsCandidateId1"));
			ps.setString(count++, properties.getString("atsCandidateRequisitionId1"));
			
			int rows = ps.executeUpdate();
			
			// A key pair matching no row returns 0 and is raised rather than reported as success.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Only the statement is closed here; the connection is not passed to closeAll.
			closeAll(null, ps, null);
		}
	}
	
}
