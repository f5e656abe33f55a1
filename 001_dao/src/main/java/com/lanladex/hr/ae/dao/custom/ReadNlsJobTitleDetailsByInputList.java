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
 * Selector that lists every job title for one language, keeping only the latest effective version
 * of each title.
 */
public class ReadNlsJobTitleDetailsByInputList extends AnnotatedQuery {

	/**
	 * The correlated subquery finds the latest EFF_BGN_DT for each JOB_TTL_CD and LANG_CD pair. A
	 * title with rows under two begin dates returns only the later row, but two rows sharing that
	 * latest date are both returned. The unqualified LANG_CD and EFF_BGN_DT refer to A. The tabs
	 * are only whitespace inside the SQL.
	 */
	public static final String SELECT_NLS_JOB_TTL_SQL =
	        "SELECT A.JOB_TTL_CD,  A.JOB_TTL_DESC FROM NLS_JOB_TTL A WHERE LANG_CD = ? " +
	        " AND EFF_BGN_DT = (SELECT MAX(B.EFF_BGN_DT) " +
	        "\t\t\t\t\tFROM NLS_JOB_TTL B " +
	        "\t\t\t\t\tWHERE A.JOB_TTL_CD = B.JOB_TTL_CD " +
	        "\t\t\t\t\t AND A.LANG_CD = B.LANG_CD) WITH UR";
	
	//QuerySelector used to identify this selector
	//ColMap defines the mapping of ResultSet columns to output names
	@QuerySelector(name="readNlsJobTitleDetailsByInputList", operation=QueryMethod.getResult)
	@InputQueryParams ({
		@QueryParam(name="languageCode", type=ParamType.STRING)
	})
	@OutputQueryParams ({
		@QueryParam(name="jobTitleCode", type=ParamType.STRING),
		@QueryParam(name="jobTitleDescription", type=ParamType.STRING)
	})
    @ColMap ({
    	@Mapping(name="jobTitleCode", column="JOB_TTL_CD"),
    	@Mapping(name="jobTitleDescription", column="JOB_TTL_DESC")
    })
	@QueryDescription("This selector will read Nls Job Title information for the given inputs ")
	@QuerySQL("SELECT_NLS_JOB_TTL_SQL")
	public void readNlsJobTitleDetailsByInputList(final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap) throws QueryException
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
			// languageCode is the only input and is required. A null is rejected before the
			// statement is prepared.
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));
			//Prepares statement with sql text defined by annotation
			ps = conn.prepareStatement(SELECT_NLS_JOB_TTL_SQL);
			
			//Sets input parameters
		    ps.setString(1, properties.getString("languageCode"));

		    //executes query
			rs = ps.executeQuery();
			
			//outputs columns to stream and handles results using the handleResults method of QueryHandler
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The stream yields one row per title that has a latest version. It is closed in
			// finally after the handler returns.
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
