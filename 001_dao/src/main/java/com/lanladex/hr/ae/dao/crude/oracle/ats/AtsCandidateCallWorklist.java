package com.lanladex.hr.ae.dao.crude.oracle.ats;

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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/*
 Tables:
 ATS_CAND_CALL_WRKLST
 */
public class AtsCandidateCallWorklist extends AnnotatedQuery {

	/**
	 * This selector inserts Ats Candidate Call Worklist information
	 * 
	 * @param daoConnection a DAOConnection instance indicating the call being made
	 * @param queryHandler a QueryHandler instance to be sent response data to
	 * @param jdbcConnection a java.sql.Connection reference for the query to use
	 * @param inputs the Inputs encapsulating data relevant to the query call
	 * @param outputColumnMap a ColumnMap indicating the fields to populate the Stream with
	 * @exception QueryException Base exception all Oracle DAO exceptions are based on
	 **/
	@QuerySelector(name = "createAtsCandidateCallWorklist", operation = QueryMethod.insertObject)
	@InputQueryParams({
					// Every input here except the two timestamps is required. Those two are marked
					// allowsNull, and they are the only ones not passed to checkPropertyIsNull
					// below.
					@QueryParam(name = "atsCandidateId", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "atsCandidateRequisitionId", type = ParamType.STRING),
					@QueryParam(name = "requisitionJobTitleCode", type = ParamType.STRING),
					@QueryParam(name = "atsCandidateStatusCode", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "atsCandidateFirstName", type = ParamType.STRING),
					@QueryParam(name = "atsCandidateLastName", type = ParamType.STRING),
					@QueryParam(name = "atsCandidatePhoneNumber", type = ParamType.STRING),
					@QueryParam(name = "atsCandidateTypeIndicator", type = ParamType.STRING),
					@QueryParam(name = "interviewCallCount", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "interviewCallFlag", type = ParamType.BOOLEAN),
					@QueryParam(name = "phoneScreenCallCount", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "phoneScreenCallFlag", type = ParamType.BOOLEAN),
					@QueryParam(name = "initialCallStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
					@QueryParam(name = "interviewScheduleStatusTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
					@QueryParam(name = "humanResourceSystemStoreNumber", type = ParamType.STRING)})
	@QueryDescription(value = "This selector inserts Ats Candidate Call Worklist information ")
	@QuerySQL("INSERT_ATS_CAND_CALL_WRKLST_SQL")
	public void createAtsCandidateCallWorklist(DAOConnection daoConnection,
			QueryHandler queryHandler,
			Connection jdbcConnection,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// Starts as null so the finally block can hand it to closeAll even when an exception is
		// thrown before the statement is prepared.
		PreparedStatement preparedStatement = null;

		try {

			// print out debug messages for the inputs
			outputDebugDetails(daoConnection, inputs);

			// create a nvstream for inputs
			NVStream inputStream = inputs.getNVStream();

			// Required inputs are checked before the statement is prepared, so a missing value is
			// reported by name instead of surfacing as a database error.
			checkPropertyIsNull("atsCandidateId", inputStream.getBigDecimal("atsCandidateId"));
			checkPropertyIsNull("atsCandidateRequisitionId", inputStream.getString("atsCandidateRequisitionId"));
			checkPropertyIsNull("requisitionJobTitleCode", inputStream.getString("requisitionJobTitleCode"));
			checkPropertyIsNull("atsCandidateStatusCode", inputStream.getBigDecimal("atsCandidateStatusCode"));
			checkPropertyIsNull("atsCandidateFirstName", inputStream.getString("atsCandidateFirstName"));
			checkPropertyIsNull("atsCandidateLastName", inputStream.getString("atsCandidateLastName"));
			checkPropertyIsNull("atsCandidatePhoneNumber", inputStream.getString("atsCandidatePhoneNumber"));
			checkPropertyIsNull("atsCandidateTypeIndicator", inputStream.getString("atsCandidateTypeIndicator"));
			checkPropertyIsNull("interviewCallCount", inputStream.getBigDecimal("interviewCallCount"));
			checkPropertyIsNull("interviewCallFlag", inputStream.getBoolean("interviewCallFlag"));
			checkPropertyIsNull("phoneScreenCallCount", inputStream.getBigDecimal("phoneScreenCallCount"));
			checkPropertyIsNull("phoneScreenCallFlag", inputStream.getBoolean("phoneScreenCallFlag"));
			checkPropertyIsNull("humanResourceSystemStoreNumber", inputStream.getString("humanResourceSystemStoreNumber"));

			//prepare statement; insert into <table...> 
			preparedStatement = jdbcConnection.prepareStatement(INSERT_ATS_CAND_CALL_WRKLST_SQL);

			//set parameters for prepared statement; add parameters in the appropriate order as per the tables column names order  
			int parmIdx = 1;
			// Binding order must follow the column list in INSERT_ATS_CAND_CALL_WRKLST_SQL. There
			// are 17 columns but only 16 placeholders, because LAST_UPD_TS is filled by
			// CURRENT_TIMESTAMP and takes no parameter.
			preparedStatement.setBigDecimal(parmIdx++, inputStream.getBigDecimal("atsCandidateId"));
			preparedStatement.setString(parmIdx++, inputStream.getString("atsCandidateRequisitionId"));
			// LAST_UPD_SYSUSR_ID comes from the current user rather than from the inputs, and it
			// is the third placeholder.
			preparedStatement.setString(parmIdx++, getLastUpdateUserID());
			preparedStatement.setString(parmIdx++, inputStream.getString("requisitionJobTitleCode"));
			preparedStatement.setBigDecimal(parmIdx++, inputStream.getBigDecimal("atsCandidateStatusCode"));
			preparedStatement.setString(parmIdx++, inputStream.getString("atsCandidateFirstName"));
			preparedStatement.setString(parmIdx++, inputStream.getString("atsCandidateLastName"));
			preparedStatement.setString(parmIdx++, inputStream.getString("atsCandidatePhoneNumber"));
			preparedStatement.setString(parmIdx++, inputStream.getString("atsCandidateTypeIndicator"));
			preparedStatement.setBigDecimal(parmIdx++, inputStream.getBigDecimal("interviewCallCount"));
			// The Boolean input is stored as the flag string returned by toFlag. The cast relies
			// on the stream holding a Boolean under this name.
			preparedStatement.setString(parmIdx++, WorkforceRecruitmentUtil.toFlag((Boolean) inputStream.getObject("interviewCallFlag")));
			preparedStatement.setBigDecimal(parmIdx++, inputStream.getBigDecimal("phoneScreenCallCount"));
			preparedStatement.setString(parmIdx++, WorkforceRecruitmentUtil.toFlag((Boolean) inputStream.getObject("phoneScreenCallFlag")));
			// The two timestamps are optional. When either input is absent, setValueOrNull binds a
			// SQL NULL typed as TIMESTAMP.
			setValueOrNull(preparedStatement, parmIdx++, inputStream.getTimestamp("initialCallStatusTimestamp"), Types.TIMESTAMP);
			setValueOrNull(preparedStatement, parmIdx++, inputStream.getTimestamp("interviewScheduleStatusTimestamp"), Types.TIMESTAMP);
			preparedStatement.setString(parmIdx++, inputStream.getString("humanResourceSystemStoreNumber"));

			//execute the insert statement for update and get the number of rows updated
			int rowsAffected = preparedStatement.executeUpdate();

			//caller of the this query will be notified of the completion of update operation
			queryHandler.insertComplete(null, true, rowsAffected, this,
					inputs);

		} catch (SQLException sqle) {
			//SQL state 23000 - constraint violation
			if("23000".equals(sqle.getSQLState())) {
				// SQL state 23000 is the standard integrity-constraint class. Duplicate keys and
				// similar violations therefore reach the caller as InsertException, while every
				// other failure becomes a plain QueryException.
				throw new InsertException(sqle.getMessage(), sqle);
			}

			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			
			// Runs on both success and failure. Only the statement needs closing, since an insert
			// produces no result set.
			closeAll(null, preparedStatement, null);
		}

	}

	/** Populates the variable INSERT_ATS_CAND_CALL_WRKLST_SQL
	 * insert into <TABLE_NAME>( Column_1 , Column_2 ....Column_n ) values ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) 
	 */
	public static final String INSERT_ATS_CAND_CALL_WRKLST_SQL = "INSERT INTO ATS_CAND_CALL_WRKLST ( " +
			"ATS_CAND_ID, " +
			"  ATS_CAND_REQN_ID, " +
			"  LAST_UPD_SYSUSR_ID, " +
			"  LAST_UPD_TS, " +
			"  REQN_JOB_TTL_CD, " +
			"  ATS_CAND_STAT_CD, " +
			"  ATS_CAND_FRST_NM, " +
			"  ATS_CAND_LAST_NM, " +
			"  ATS_CAND_PHN_NBR, " +
			"  ATS_CAND_TYP_IND, " +
			"  INTVW_CALL_CNT, " +
			"  INTVW_CALL_FLG, " +
			"  PHN_SCRN_CALL_CNT, " +
			"  PHN_SCRN_CALL_FLG, " +
			"  INIT_CALL_STAT_TS, " +
			"  INTVW_SCH_STAT_TS, " +
			"  HR_SYS_STR_NBR ) VALUES ( " +
			"?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?" +
			" )";
}
