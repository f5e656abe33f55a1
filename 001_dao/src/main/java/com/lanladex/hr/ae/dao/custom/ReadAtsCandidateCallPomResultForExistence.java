/*
 * Checks whether any ATS_CAND_CALL_POM_RSLT row matches a campaign name indicator and job id,
 * optionally narrowed by call end and completion timestamps, and reports the answer as a boolean.
 * The selector appends one clause for each optional timestamp the caller supplied, prepares the
 * SQL, then binds parameters in the same order the clauses were appended. The result goes back
 * through the query handler's handleObject callback rather than a return value, and the JDBC
 * resources are closed whether the query succeeds or fails.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ReadAtsCandidateCallPomResultForExistence extends AnnotatedQuery {

    /**
     * Base query that returns the literal 'Y' for each matching row, so only whether a row comes
     * back matters, not its value. The optional timestamp clauses are appended to it at run time.
     */
    public static final String SELECT_ATS_CAND_CALL_POM_RSLT_SQL =
		    "SELECT 'Y' EXIST FROM ATS_CAND_CALL_POM_RSLT WHERE CMPGN_NM_IND = ? " +
		    " AND JOB_ID = ? ";

	@QuerySelector(name = "readAtsCandidateCallPomResultForExistence", operation=QueryMethod.getObject)
	@InputQueryParams({
			@QueryParam(name = "campaignNameIndicator", type=ParamType.STRING),
			@QueryParam(name = "jobId", type=ParamType.BIGDECIMAL),
			@QueryParam(name = "callEndTimestamp", type = ParamType.TIMESTAMP,
					allowsNull = true,
					optional = true),
			@QueryParam(name = "completeTimestamp", type = ParamType.TIMESTAMP,
					allowsNull = true,
					optional = true),
	})
	@OutputTarget(
			@QueryParam(name = "existence", type=ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription("This selector will read Ats Candidate Call Pom Rslt information for the given inputs ")
	@QuerySQL("SELECT_ATS_CAND_CALL_POM_RSLT_SQL")
	public void readAtsCandidateCallPomResultForExistence(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
        StringBuilder query = new StringBuilder(SELECT_ATS_CAND_CALL_POM_RSLT_SQL);
		// Next JDBC parameter index, advanced with each bind so that optional timestamps land on
		// the right placeholder. For example, if only completeTimestamp is given and it is
		// non-null, it is bound at index 3.
		int count       = 1; // JDBC starts with 1, not 0!

		try {

            // Output the inputs to the logger
            outputDebugDetails(daoConn, inputs) ;

            // Check the values in the properties that cannot be null
            NVStream properties = inputs.getNVStream();

            // Both mandatory inputs are checked before any SQL is built, so a missing value fails
            // before a statement is prepared.
            checkPropertyIsNull("campaignNameIndicator", properties.getString("campaignNameIndicator")) ;
            checkPropertyIsNull("jobId", properties.getBigDecimal("jobId")) ;

            // An optional timestamp adds a clause only when its name is present in the inputs, and
            // passing its wasNull flag lets the util pick the clause form for a null value.
            if (properties.containsName("callEndTimestamp")) {
                query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(
                        " AND CALL_END_TS ", "callEndTimestamp", properties.wasNull("callEndTimestamp")));
            }
            if (properties.containsName("completeTimestamp")) {
                query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(
                        " AND CMPLT_TS ", "completeTimestamp", properties.wasNull("completeTimestamp")));
            }

			ps = conn.prepareStatement(query.toString());
            ps.setString(count++, WorkforceRecruitmentUtil.padStringToLength(
                    "campaignNameIndicator", 10, properties.getString("campaignNameIndicator")));
            ps.setBigDecimal(count++, properties.getBigDecimal("jobId"));

			// Only present, non-null timestamps are bound, mirroring the append logic above. The
			// two blocks must keep the same order and conditions, or the parameter indexes will
			// shift.
			if (properties.containsName("callEndTimestamp") && !properties.wasNull("callEndTimestamp")) {
				ps.setTimestamp(count++, properties.getTimestamp("callEndTimestamp"));
			}

			if (properties.containsName("completeTimestamp") && !properties.wasNull("completeTimestamp")) {
				ps.setTimestamp(count++, properties.getTimestamp("completeTimestamp"));
			}

			boolean exists = false;
			rs = ps.executeQuery();

			// One row is enough to report true, and any further rows from duplicate matches are
			// ignored.
			if (rs.next()) {
				exists = true;
			}

			// Return the existence flag via a handleObject callback
			queryHandler.handleObject(exists, this, inputs);
		} catch (SQLException sqle) {
			// SQL failures are rewrapped as QueryException with the original exception kept as the
			// cause, and the finally block still closes the resources.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Always close the result set, statement, and results stream
			closeAll(rs, ps, resultsStream);
		}

	}
}
