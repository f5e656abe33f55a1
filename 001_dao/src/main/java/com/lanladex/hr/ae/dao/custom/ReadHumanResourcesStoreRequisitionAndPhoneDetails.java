/*
 * Counts the candidate rows for one employment requisition that have a matching phone-screen row
 * for the same candidate. The count is filtered by the candidate's interview status indicator and
 * active flag and by the phone screen's interview status code. The single method reads and checks
 * the inputs, then appends the status-code test and the DB2 isolation suffix into placeholder {0}.
 * It binds three or four parameters and hands the one-row COUNT result to the QueryHandler as a
 * ResultsStream.
 */
package com.lanladex.hr.ae.dao.custom;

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
import java.text.MessageFormat;

public class ReadHumanResourcesStoreRequisitionAndPhoneDetails extends AnnotatedQuery {

	/**
	 * The joins on requisition number and candidate id pair each candidate with each of its
	 * phone-screen rows, so a candidate with two matching phone-screen rows adds two to COUNT(*).
	 */
	public static final String SQL_TEXT = "SELECT COUNT(*) AS COUNT FROM HR_STR_REQN_CAND C,  "
	                                     + " HR_PHN_SCRN P WHERE C.EMPLT_REQN_NBR= ? "
	                                     + "  AND C.EMPLT_REQN_NBR = P.EMPLT_REQN_NBR "
	                                     + "  AND C.EMPLT_POSN_CAND_ID = P.EMPLT_POSN_CAND_ID "
	                                     + "  AND C.INTVW_STAT_IND = ? "
	                                     + "  AND C.ACTV_FLG = ? "
			                             + "{0} ";
	
	@QuerySelector(
			name="readHumanResourcesStoreRequisitionAndPhoneDetails",
			operation=QueryMethod.getResult
		)
	@InputQueryParams({
			@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false, optional=false),
			@QueryParam(name="interviewStatusIndicator", type=ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam(name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
			@QueryParam(name="interviewStatusCode", type=ParamType.SHORT, allowsNull=true, optional=false),
	})

	@OutputQueryParams({
			// count is the only output, mapped from the COUNT alias given in SQL_TEXT.
			@QueryParam(name="count", type=ParamType.INT)
	})
	@ColMap({
			@Mapping(name="count", column="COUNT")
		})
	@QueryDescription("This selector reads Human Resources Store Requisition And Phone information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readHumanResourcesStoreRequisitionAndPhoneDetails(
			DAOConnection daoConn,
			QueryHandler queryHandler, 
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap) 
					throws QueryException
	{

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String whereClause = "";
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        int count = 1; 
        Short interviewStatusCode = null;
        
		try 
		{
			outputDebugDetails(daoConn, inputs);			
			NVStream properties = inputs.getNVStream();
			Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");

			String interviewStatusIndicator = properties.getString("interviewStatusIndicator");
			// The indicator passes through stringValidate with 1 and then checkPropertyIsNull
			// before it is bound as the second parameter.
			WorkforceRecruitmentUtil.stringValidate ("interviewStatusIndicator", 1, interviewStatusIndicator);
			checkPropertyIsNull("interviewStatusIndicator", interviewStatusIndicator);

			Boolean activeFlag = properties.getBoolean("activeFlag");
			checkPropertyIsNull("activeFlag", activeFlag);
			
			// A null status code becomes IS NULL with no placeholder and leaves
			// interviewStatusCode null, which later skips the fourth bind; a supplied value adds =
			// ? instead.
			if(properties.wasNull("interviewStatusCode")) {
	           	whereClause += " AND P.INTVW_STAT_CD IS NULL ";
	        } else {
	           	interviewStatusCode = properties.getShort("interviewStatusCode");
	           	whereClause += " AND P.INTVW_STAT_CD = ? ";
	        }
		
			// The isolation suffix is appended after the status-code filter so that on DB2 WITH UR
			// ends the statement; here it shares placeholder {0} instead of having its own.
			whereClause += isolationLevel;
			
			// Prepare the statement and set the input parameters first
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[]{whereClause}));
			// Indexes follow the ? order: 1 is the requisition, 2 the indicator, 3 the Y/N flag
			// from WorkforceRecruitmentUtil.toFlag, and 4 the status code only when one was
			// supplied.
			ps.setInt(count++, employmentRequisitionNumber);
			ps.setString(count++, interviewStatusIndicator);
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			if (interviewStatusCode != null) ps.setShort(count++, interviewStatusCode);
			
			// Execute the query and get the results in to ResultSet
			rs = ps.executeQuery();
			
			// Wrap the ResultSet in a results stream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
		
			queryHandler.handleResults(resultsStream,this,inputs);
		}
		catch (SQLException sqle) 
		{
			throw new QueryException(sqle.getMessage(), sqle);
		} 
		finally
		{
			// closeAll runs whether the query completed or a QueryException was thrown.
			closeAll(rs,ps,resultsStream);
		}
	}

}
