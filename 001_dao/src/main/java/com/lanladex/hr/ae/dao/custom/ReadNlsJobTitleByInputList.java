package com.lanladex.hr.ae.dao.custom;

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
 * Selector that reads the description of one job title in one language from NLS_JOB_TTL.
 */
public class ReadNlsJobTitleByInputList extends AnnotatedQuery {

	/**
	 * Placeholder 1 is the language and placeholder 2 is the job title code, the reverse of the
	 * declared input order. No effective date is filtered, so every row for the pair is returned.
	 */
	public static final String SELECT_NLS_JOB_TTL_SQL =
	        "SELECT JOB_TTL_DESC FROM " +
	        "NLS_JOB_TTL " +
	        "WHERE LANG_CD = ? " +
	        " AND JOB_TTL_CD = ? " +
	        " WITH UR ";
	
	//QuerySelector used to identify this selector
	//ColMap defines the mapping of ResultSet columns to output names
	@QuerySelector(name="readNlsJobTitleByInputList", operation=QueryMethod.getResult)
	@InputQueryParams ({
		@QueryParam(name="jobTitleCode", type=ParamType.STRING),
		@QueryParam(name="languageCode", type=ParamType.STRING)
	})
	@OutputQueryParams ({
		@QueryParam(name="jobTitleDescription", type=ParamType.STRING)
	})
    @ColMap ({
    	@Mapping(name="jobTitleDescription", column="JOB_TTL_DESC")
    })
	@QueryDescription("This selector will read Nls Job Title information for the given inputs ")
	@QuerySQL("SELECT_NLS_JOB_TTL_SQL")
	public void readNlsJobTitleByInputList(final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap) throws QueryException
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		try
		{
			//outputs the debug data for the given selector
			outputDebugDetails(daoConn, inputs);

			//Validates the input properties
			//checkPropertyIsNull called to validate values are not null
			NVStream properties = inputs.getNVStream();
			// Both inputs are required. A null is rejected before the statement is prepared.
			checkPropertyIsNull("jobTitleCode", properties.getString("jobTitleCode"));
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));
			//Prepares statement with sql text defined by annotation
			ps = conn.prepareStatement(SELECT_NLS_JOB_TTL_SQL);
			
			//Sets input parameters
		    ps.setString(1, properties.getString("languageCode"));
			// Index 2 binds JOB_TTL_CD. Swapping it with index 1 would match a title code against
			// LANG_CD.
			ps.setString(2, properties.getString("jobTitleCode"));

		    //executes query
			rs = ps.executeQuery();
			
			//outputs columns to stream and handles results using the handleResults method of QueryHandler
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// Each matching row reaches the handler through the stream, which is closed in
			// finally.
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch(SQLException sqle)
		{
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			//closes resources that were opened if needed
			closeAll(rs, ps, resultsStream);
		}
	}
}
