/*
 * Looks up the call completion status code whose short description and language code equal the two
 * inputs, and hands the rows to the query handler. The inputs and output are declared through
 * annotations. The method checks both inputs, pads and binds them to the fixed SQL, runs it, and
 * closes resources in a finally block.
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
 * A selector with one fixed statement; each call differs only by its two bind values.
 */
public class ReadNlsPomCompleteStatusByInputList extends AnnotatedQuery {
	
	/**
	 * The first placeholder compares S_STAT_DESC and the second compares LANG_CD, and both are
	 * bound as padded strings.
	 */
	public static final String  SELECT_N_POM_CMPLT_STAT_SQL = "SELECT POM_CMPLT_STAT_CD FROM N_POM_CMPLT_STAT WHERE S_STAT_DESC = ? "
	+ " AND LANG_CD = ? ";
	
	

	/**
	 * 
	 * This selector will read Nls Pom Complete Status information for the given inputs
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "readNlsPomCompleteStatusByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
					// Both inputs are required; a null for either stops the method before the
					// statement is prepared.
					@QueryParam(name = "shortStatusDescription", type = ParamType.STRING),
					@QueryParam(name = "languageCode", type = ParamType.STRING) 
					})

	@OutputQueryParams({ @QueryParam(name = "pomCompleteStatusCode", type = ParamType.BIGDECIMAL)
						})
	@ColMap({ 
			// The single output name maps to the one selected column, POM_CMPLT_STAT_CD.
			@Mapping(name = "pomCompleteStatusCode", column = "POM_CMPLT_STAT_CD")
			})
	@QueryDescription("This selector will read Nls Pom Complete Status information for the given inputs ")
	@QuerySQL("SELECT_N_POM_CMPLT_STAT_SQL")
	public void readNlsPomCompleteStatusByInputList(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		// These start as null so closeAll in the finally block can run even when validation fails
		// first.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {

			// Debug output and the property read come before validation, so both happen even for a
			// request later rejected.
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			/**
			 * Check that the mandatory values are present.
			 */
			checkPropertyIsNull("shortStatusDescription",
					properties.getString("shortStatusDescription"));
			// The short description is checked before the language code; whichever is null first
			// stops the method.
			checkPropertyIsNull("languageCode",
					properties.getString("languageCode"));

			// The statement text never changes, so the placeholder positions 1 and 2 stay fixed.
			ps = conn.prepareStatement(SELECT_N_POM_CMPLT_STAT_SQL);

			// Main columns
			ps.setString(1, WorkforceRecruitmentUtil.padStringToLength("shortStatusDescription", 25,
					properties.getString("shortStatusDescription")));
			// Both values pass through padStringToLength: the short description with width 25 and
			// the language code with width 5. The status reader in this package passes its
			// description unpadded.
			ps.setString(2, WorkforceRecruitmentUtil.padStringToLength("languageCode", 5,
					properties.getString("languageCode")));

			// The handler receives a stream over the result set together with the output column
			// map.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {

			// Any SQLException from preparing, binding or executing is rethrown as QueryException
			// with the original as cause.
			throw new QueryException(sqle.getMessage(), sqle);

		} finally {
			// Called on every exit, so resources are released after a success, an SQL failure or a
			// validation stop.
			closeAll(rs, ps, resultsStream);
		}

	}

}
