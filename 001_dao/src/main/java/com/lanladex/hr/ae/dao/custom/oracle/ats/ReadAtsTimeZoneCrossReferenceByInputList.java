/*
 * Looks up the ATS time zone indicator for one time zone number in ATS_TM_ZONE_XREF. The selector
 * annotations declare one string input, one output and its column mapping. The method checks the
 * input, binds it into the fixed SQL and passes the open result set to the query handler as a
 * ResultsStream. The handler consumes the rows before the finally block closes the result set,
 * statement and stream.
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
 * This query retrieves ATS Time Zone Cross Reference information based on input parameters
 */

@SuppressWarnings("serial")
public class ReadAtsTimeZoneCrossReferenceByInputList extends AnnotatedQuery {
	
	/**
	 * Has exactly one placeholder, the time zone number; the selected column must match the ColMap
	 * column so the ResultsStream can map it to atsTimeZoneIndicator.
	 */
	public static final String SELECT_ATS_TM_ZONE_XREF_SQL = "SELECT ATS_TM_ZONE_IND FROM ATS_TM_ZONE_XREF " +
			"WHERE TSRT_TM_ZONE_NBR = ? " ;
	
	 /**
     * Method name: readAtsTimeZoneCrossReferenceByInputList<br>
     * <br>
     * Description: This method retrieves ATS Time Zone Cross Reference information based on input parameters.
     * <br>
     */
	@QuerySelector(
			name = "readAtsTimeZoneCrossReferenceByInputList",
			operation = QueryMethod.getResult
	)
	@InputQueryParams({
		@QueryParam(name = "tesseractTimeZoneNumber", type = ParamType.STRING)
	})
	@OutputQueryParams({
		@QueryParam(name ="atsTimeZoneIndicator", type = ParamType.STRING)
	})
	@ColMap({
		@Mapping(name = "atsTimeZoneIndicator", column = "ATS_TM_ZONE_IND")	
		
	})
	@QueryDescription("This selector will read Ats Time Zone Cross Reference information for the given inputs ")
	@QuerySQL("SELECT_ATS_TM_ZONE_XREF_SQL")
	public void readAtsTimeZoneCrossReferenceByInputList(DAOConnection daoConn,QueryHandler queryHandler,Connection conn,Inputs inputs,ColumnMap outputColumnMap) throws QueryException{
		
	
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	try {
		outputDebugDetails(daoConn, inputs);

		NVStream properties = inputs.getNVStream();

		// The input is checked before any statement is prepared on the connection.
		checkPropertyIsNull("tesseractTimeZoneNumber", properties.getString("tesseractTimeZoneNumber"));

		ps = conn.prepareStatement(SELECT_ATS_TM_ZONE_XREF_SQL);

		// Index 1 is the only placeholder; the value goes through padStringToLength with width 5
		// before it is bound, so the bound text has to match the stored form of that width.
		ps.setString(1, WorkforceRecruitmentUtil.padStringToLength("tesseractTimeZoneNumber", 5, properties.getString("tesseractTimeZoneNumber")));

		rs = ps.executeQuery();
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
		// The handler reads the rows while the result set is still open; closing happens only
		// afterwards, in finally.
		queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
		// Keeps the driver message and the cause, so callers only deal with QueryException.
		throw new QueryException(sqle.getMessage(), sqle);
	} finally {
		// Runs on success and on failure; any of the three may still be null if the failure came
		// before it was assigned.
		closeAll(rs, ps, resultsStream);
	}
}

}
