package com.lanladex.hr.ae.dao.crude.oracle.ats;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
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

/*
Tables:
ATS_POM_CMPLT_STAT
 */
public class AtsPomCompleteStatus extends AnnotatedQuery {

	/**
	 * This selector will read Ats Pom Complete Status information for the given inputs
	 * 
	 * @param daoConnection a DAOConnection instance indicating the call being made
	 * @param queryHandler a QueryHandler instance to be sent response data to
	 * @param jdbcConnection a java.sql.Connection reference for the query to use
	 * @param inputs the Inputs encapsulating data relevant to the query call
	 * @param outputColumnMap a ColumnMap indicating the fields to populate the Stream with
	 * @exception QueryException Base exception all Oracle DAO exceptions are based on
	 **/
	@QuerySelector(name = "readAtsPomCompleteStatus", operation = QueryMethod.getResult)
	@InputQueryParams({
					// Both inputs are required and together form the WHERE clause. Every row that
					// matches both is returned with the six output columns below.
					@QueryParam(name = "pomCompleteStatusCode", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "campaignNameIndicator", type = ParamType.STRING)})
	@OutputQueryParams({
					@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
					@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
					@QueryParam(name = "atsCompleteStatusCode", type = ParamType.BIGDECIMAL),
					@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE),
					@QueryParam(name = "effectiveEndDate", type = ParamType.DATE),
					@QueryParam(name = "atsActionCode", type = ParamType.BIGDECIMAL)
	})
	@ColMap({
					// Each output name maps to a column selected by SELECT_ATS_POM_CMPLT_STAT_SQL.
					// A column that is not in the SELECT list cannot be mapped here.
					@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
					@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
					@Mapping(name = "atsCompleteStatusCode", column = "ATS_CMPLT_STAT_CD"),
					@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
					@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
					@Mapping(name = "atsActionCode", column = "ATS_ACTN_CD")
	})
	@QueryDescription(value = "This selector will read Ats Pom Complete Status information for the given inputs ")
	@QuerySQL("SELECT_ATS_POM_CMPLT_STAT_SQL")
	public void readAtsPomCompleteStatus(DAOConnection daoConnection,
			QueryHandler queryHandler,
			Connection jdbcConnection,
			Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// All three start as null so closeAll in the finally block can be called no matter which
		// step failed.
		ResultSet resultSet = null;
		ResultsStream resultsStream = null;
		PreparedStatement preparedStatement = null;

		try {

			// print out debug messages for the inputs
			outputDebugDetails(daoConnection, inputs);

			// create a nvstream for inputs
			NVStream inputStream = inputs.getNVStream();

			checkPropertyIsNull("pomCompleteStatusCode", inputStream.getBigDecimal("pomCompleteStatusCode"));
			checkPropertyIsNull("campaignNameIndicator", inputStream.getString("campaignNameIndicator"));

            preparedStatement = jdbcConnection.prepareStatement(SELECT_ATS_POM_CMPLT_STAT_SQL);

            int parmIdx = 1;
            preparedStatement.setBigDecimal(parmIdx++, inputStream.getBigDecimal("pomCompleteStatusCode"));
            // The indicator is bound through padStringToLength with length 10 rather than as
            // given. Changing that length changes which rows CMPGN_NM_IND = ? can match.
            preparedStatement.setString(parmIdx++, WorkforceRecruitmentUtil.padStringToLength("campaignNameIndicator", 10, inputStream.getString("campaignNameIndicator")));
			
			//query database and get the resultset
            resultSet = preparedStatement.executeQuery();
            
			// takes records from ResultSet and stores them in a ResultsStream
            resultsStream = new ResultsStream(inputs, resultSet, outputColumnMap);

			//caller of the this query will be notified of the completion of select operation
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException e) {

			// Unlike the insert selectors, this method turns every SQL failure into a plain
			// QueryException.
			throw new QueryException(e.getMessage(), e);
		} finally {
			
			// The stream is closed as soon as handleResults returns, so the handler must read
			// every row within that call.
			closeAll(resultSet, preparedStatement, resultsStream);
		}

	}

	/** 
	 * SELECT LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  ATS_CMPLT_STAT_CD,  EFF_BGN_DT,  EFF_END_DT,  ATS_ACTN_CD FROM ATS_POM_CMPLT_STAT WHERE POM_CMPLT_STAT_CD = ?  AND CMPGN_NM_IND = ? 
	 */
	public static final String SELECT_ATS_POM_CMPLT_STAT_SQL = "SELECT " +
			"LAST_UPD_SYSUSR_ID, " + 
			" LAST_UPD_TS, " + 
			" ATS_CMPLT_STAT_CD, " + 
			" EFF_BGN_DT, " + 
			" EFF_END_DT, " + 
			" ATS_ACTN_CD " +
			"FROM ATS_POM_CMPLT_STAT " +
			"WHERE POM_CMPLT_STAT_CD = ? " + 
			" AND CMPGN_NM_IND = ? "; 

}
