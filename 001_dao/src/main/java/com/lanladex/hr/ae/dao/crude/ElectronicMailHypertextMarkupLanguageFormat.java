/*
 * Looks up an EMAIL_HTML_FRMT row by its format ID and passes its audit columns and HTML template
 * value to the caller's query handler. The annotations on the single method name the selector,
 * declare its one string input and three outputs, and pair each output name with a selected
 * column. At run time the method checks the ID, binds it to the query's only placeholder and runs
 * the select. It then wraps the result set in a ResultsStream built with the supplied column map
 * and hands that stream to the handler before the JDBC resources are released.
 */
package com.lanladex.hr.ae.dao.crude;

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

public class ElectronicMailHypertextMarkupLanguageFormat extends
		AnnotatedQuery {

	/*
	 * NOTES
	 */
	/*
	 * The SQL query is executed via executeQuery.
	 */
	public static final String SELECT_EMAIL_HTML_FRMT_SQL = "SELECT LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   HTML_TMPL_VAL FROM EMAIL_HTML_FRMT WHERE EMAIL_HTML_FRMT_ID = ? WITH UR ";

	/**
	 * This selector will read Electronic Mail Hypertext Markup Language Format
	 * information for the given inputs
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "readElectronicMailHypertextMarkupLanguageFormat", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "electronicMailHypertextMarkupLanguageFormatId", type = ParamType.STRING) })
	@OutputQueryParams({
			// Each output name declared here appears again in the ColMap below, paired with one of
			// the three columns the SELECT returns.
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "hypertextMarkupLanguageTemplateValue", type = ParamType.STRING) })
	@ColMap({
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "hypertextMarkupLanguageTemplateValue", column = "HTML_TMPL_VAL") })
	@QueryDescription("This selector will read Electronic Mail Hypertext Markup Language Format information for the given inputs ")
	@QuerySQL(value = "SELECT_EMAIL_HTML_FRMT_SQL")
	@SuppressWarnings("unused")
	public void readElectronicMailHypertextMarkupLanguageFormat(
			DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// All three start as null so the finally block can pass them to closeAll even when a step
		// throws before they are assigned.
		ResultsStream ars = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("electronicMailHypertextMarkupLanguageFormatId",
					properties.getString("electronicMailHypertextMarkupLanguageFormatId"));
			ps = conn.prepareStatement(SELECT_EMAIL_HTML_FRMT_SQL);
			// The ID is read from the stream a second time here, after the check above, and bound
			// to the single placeholder in the WHERE clause.
			ps.setString(1, properties.getString("electronicMailHypertextMarkupLanguageFormatId"));
			rs = ps.executeQuery();
			ars = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the stream while rs and ps are still open; they are closed only
			// after handleResults returns.
			queryHandler.handleResults(ars, this, inputs);
		} catch (SQLException sqle) {
			// Any SQLException from prepare, bind or execute leaves as a QueryException that
			// carries the driver's message and the original exception as its cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, ars);
		}
	}

}
