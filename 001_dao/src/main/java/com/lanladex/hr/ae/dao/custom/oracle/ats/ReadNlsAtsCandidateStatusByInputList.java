/*
 * Looks up the candidate status code whose description and language code equal the two inputs, and
 * passes the result set to the query handler. The annotations name the inputs and output and map
 * the output to its column. The method checks both inputs, binds them to the fixed SQL in order
 * and closes all resources in a finally block.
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

/**
 * A selector with a fixed statement: no text is appended per request, so only the two bind values
 * change between calls.
 */
public class ReadNlsAtsCandidateStatusByInputList extends AnnotatedQuery {
	
	/**
	 * Both placeholders are bound in order: the description first, then the language code.
	 */
	public static final String SELECT_N_ATS_CAND_STAT_SQL = "SELECT ATS_CAND_STAT_CD FROM N_ATS_CAND_STAT WHERE STAT_DESC = ? "
													   		+ " AND LANG_CD = ? ";
	
	/**
	 * This selector will read Nls Ats Candidate Status information for the
	 * given inputs
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */

	@QuerySelector(name = "readNlsAtsCandidateStatusByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({ 
			// Both inputs are mandatory; the method rejects a null for either before preparing the
			// statement.
			@QueryParam(name = "statusDescription", type = ParamType.STRING),
			@QueryParam(name = "languageCode", type = ParamType.STRING)
	})

	@OutputQueryParams({ @QueryParam(name = "atsCandidateStatusCode", type = ParamType.BIGDECIMAL) 
					   })
	@ColMap({ @Mapping(name = "atsCandidateStatusCode", column = "ATS_CAND_STAT_CD")
			})
	@QueryDescription("This selector will read Nls Ats Candidate Status information for the given inputs ")
	@QuerySQL("SELECT_N_ATS_CAND_STAT_SQL")
	public void readNlsAtsCandidateStatusByInputList(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// Kept null until assigned so that closeAll in the finally block can run however far the
		// try got.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {

			// Validation happens before prepareStatement, so no statement is opened for a request
			// missing an input.
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			/**
			 * Check that the mandatory values are present.
			 */
			checkPropertyIsNull("statusDescription",
					properties.getString("statusDescription"));
			// Both values are read and checked before any binding; a failure here leaves the
			// statement null for closeAll.
			checkPropertyIsNull("languageCode",
					properties.getString("languageCode"));

			ps = conn.prepareStatement(SELECT_N_ATS_CAND_STAT_SQL);

			// Main columns
			
			ps.setString(1, properties.getString("statusDescription"));
			// Only the language code goes through padStringToLength, with width 5. The description
			// is bound exactly as given.
			ps.setString(2, WorkforceRecruitmentUtil.padStringToLength("languageCode", 5,
					properties.getString("languageCode")));

			// Each returned row holds one status code, exposed under the output name
			// atsCandidateStatusCode.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {

			// Wraps the driver exception, keeping its message and the exception itself as the
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);

		} finally {

			// Runs whether the query succeeded, failed with SQL errors or stopped at validation.
			closeAll(rs, ps, resultsStream);

		}

	}

}
