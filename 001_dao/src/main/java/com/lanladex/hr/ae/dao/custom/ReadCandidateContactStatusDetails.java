/*
 * Reads the contact status history rows for one phone screen, optionally narrowed to rows created
 * by one system user, and streams them to the supplied query handler. The selector method checks
 * its inputs, fills the two MessageFormat slots of SQL_TEXT (user filter and isolation clause),
 * and binds parameters in the order their placeholders appear. It then runs the query and wraps
 * the ResultSet in a ResultsStream whose columns are named by the ColMap annotation. The result
 * set, statement and stream are closed in the finally block whether or not the handler succeeds.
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

public class ReadCandidateContactStatusDetails extends AnnotatedQuery {
	// {0} takes the optional user filter, {1} the isolation clause
	public static final String SQL_TEXT =
			" \tSELECT A.HR_PHN_SCRN_ID       ," +
			" A.CCNTCT_STAT_TYP_CD       , " +
			"A.SEQ_NBR       ," +
			" A.CRT_SYSUSR_ID       ," +
			" A.CRT_TS       , " +
			"A.PHN_SCRN_STAT_CD       ," +
			" A.INTVW_STAT_CD       ," +
			" B.STAT_DESC AS PHN_SCRN_DESC       ," +
			" C.TYP_DESC       ," +
			" D.STAT_DESC AS INTVW_DESC " + 
			" FROM CAND_CNTCT_STAT_H A LEFT OUTER JOIN N_INTVW_RSPN_STAT D ON A.INTVW_STAT_CD = D.INTVW_RSPN_STAT_CD " + 
			"       LEFT OUTER JOIN N_PHN_SCRN_STAT B ON A.PHN_SCRN_STAT_CD = B.PHN_SCRN_STAT_CD " +
			"     ,N_CCNTCT_STAT_TYP C " +
			" WHERE A.HR_PHN_SCRN_ID = ? " + 
			"   {0} " + 
			"   AND A.CCNTCT_STAT_TYP_CD = C.CCNTCT_STAT_TYP_CD " + 
			"  ORDER BY A.CCNTCT_STAT_TYP_CD, A.SEQ_NBR " + 
			"  {1} "
		;
	
	/**
	 * The framework reaches this method under the selector name, and the output columns are read
	 * through the aliases PHN_SCRN_DESC and INTVW_DESC given in SQL_TEXT. Renaming an alias in the
	 * SQL needs the matching Mapping changed too.
	 */
	@QuerySelector(name="readCandidateContactStatusDetails", operation = QueryMethod.getResult)
	@InputQueryParams(value = {
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT, allowsNull = false, optional = false),	
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING, optional = true)
		})
	@OutputQueryParams(value = {
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT, allowsNull = true),
			@QueryParam(name = "ccntctStatusTypeCode", type = ParamType.SHORT),
			@QueryParam(name = "sequenceNumber", type = ParamType.SHORT),
			@QueryParam(name = "createSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT),
			@QueryParam(name = "phoneScreenDescription", type = ParamType.STRING),
			@QueryParam(name = "typeDescription", type = ParamType.STRING),
			@QueryParam(name="interviewDescription", type = ParamType.STRING, allowsNull = true)
		})
	@ColMap(value = {
			@Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
			@Mapping(name = "ccntctStatusTypeCode", column = "CCNTCT_STAT_TYP_CD"),
			@Mapping(name = "sequenceNumber", column = "SEQ_NBR"),
			@Mapping(name = "createSystemUserId", column = "CRT_SYSUSR_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
			@Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
			@Mapping(name = "phoneScreenDescription", column = "PHN_SCRN_DESC"),
			@Mapping(name = "typeDescription", column = "TYP_DESC"),
			@Mapping(name = "interviewDescription", column = "INTVW_DESC"),
		})
	@QueryDescription("This selector will read Human Resources Requisition Schedule information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	@SuppressWarnings("resource")
	public void readCandidateContactStatusDetails(DAOConnection daoConn, QueryHandler queryHandler, final Connection conn,final Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;		
		ResultSet rs = null;
		PreparedStatement ps = null;
		// JDBC parameter index, starting at 1 and advanced after each bind, so the optional user
		// placeholder gets index 2 when present.
		int count = 1;		
		String whereClause = "";
		// WITH UR asks DB2 for uncommitted-read isolation; for any other driver the slot stays
		// empty. It fills slot {1}, which sits after ORDER BY, where DB2 expects the clause.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		String createSystemUserId = null;
		
		 try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			
			Integer humanResourcesPhoneScreenId =  properties.getInt("humanResourcesPhoneScreenId");
			
			checkPropertyIsNull("humanResourcesPhoneScreenId", humanResourcesPhoneScreenId);
			
			// The user filter is added only when the input carries the name at all, giving one
			// extra placeholder in slot {0}, which follows the phone screen id placeholder.
			if(properties.containsName("createSystemUserId")) {
				 createSystemUserId = properties.getString("createSystemUserId");			 	
				 checkPropertyIsNull("createSystemUserId", createSystemUserId);
				 whereClause += " AND A.CRT_SYSUSR_ID = ? ";
			}
			
			
			// MessageFormat treats apostrophes as quote marks, so any quoted literal later added
			// to SQL_TEXT would need doubled apostrophes to survive formatting.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause,isolationLevel));
			ps.setInt(count++, humanResourcesPhoneScreenId);
			
			// This must repeat the containsName test used when building the WHERE clause, so the
			// number of bound values always matches the number of placeholders.
			if(properties.containsName("createSystemUserId")) {
				ps.setString(count++, createSystemUserId);
			}
			
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the stream before this method returns, because the finally
			// block closes it straight afterwards.
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch(SQLException sqle) {
			// The SQLException is wrapped with its message and kept as the cause for callers that
			// only catch QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			closeAll(rs, ps, resultsStream);
		}
	}
	 

}
