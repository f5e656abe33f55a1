/*
 * Reads every phone screen record for one employment requisition, together with the employment
 * candidate id from the cross-reference table, and hands the rows to the query handler. The
 * selector method formats the SQL with the isolation clause and binds the requisition number as
 * the only parameter. It then runs the query and wraps the ResultSet in a ResultsStream that names
 * each column through the ColMap annotation. All JDBC resources are released in the finally block.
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

public class ReadCompletePhoneScreenDetails extends AnnotatedQuery {

	// {0} takes the isolation clause
	public static final String SELECT_HR_PHN_SCRN_SQL = 
			"SELECT A.HR_PHN_SCRN_ID,  " +
	        "A.LAST_UPD_TS,  " +
	        "A.EMPLT_POSN_CAND_ID,  " +
	        "A.CAND_PRSN_ID,  " +
	        "A.CAND_NM,  " +
	        "A.MIN_REQMT_STAT_CD,  " +
	        "A.PHN_SCRN_STAT_CD,  " +
	        "A.INTVW_STAT_CD,  " +
	        "A.INTVW_MAT_STAT_CD,  " +
	        "A.EMAIL_ADDR_TXT,  " +
	        "A.FRST_ATMPT_FAIL_TS,  " +
	        "A.SCH_INTVW_FAIL_TS,  " +
	        "A.PHN_SCRN_DISP_CD,  " +
	        "A.INTVW_DT, " +
	        "CX.EMPLT_CAND_ID " +
	        "FROM HR_PHN_SCRN A,  " +
	        "HR_STR_REQN_CAND B, " +
	        "EAPLCNT_CAND_XREF CX " + 
	        "WHERE " +
	        "A.EMPLT_REQN_NBR = ?  " +
	        "AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR  " +
	        "AND A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID  " +
	        "AND A.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID " +
	        "ORDER BY " +
	        "A.LAST_UPD_TS DESC,  " +
	        "A.EMPLT_REQN_NBR ASC " +
	        "{0}";


	/**
	 * The only input is the requisition number, declared as an INT to match the setInt bind below.
	 * Each output name here must have a Mapping to one of the selected columns, since the
	 * ResultsStream reads values through the column map.
	 */
	@QuerySelector(name = "readCompletePhoneScreenDetails", operation = QueryMethod.getResult)
	@InputQueryParams(value = {
			@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT)
		})
	@OutputQueryParams(value = { 
			@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),		
			@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
			@QueryParam(name = "candidatePersonId", type = ParamType.STRING),
			@QueryParam(name = "candidateName", type = ParamType.STRING),		
			@QueryParam(name = "minimumRequirementStatusCode", type = ParamType.SHORT),
			@QueryParam(name = "phoneScreenStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "interviewStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name = "interviewMaterialStatusCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name="emailAddressText", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name="firstAtmptFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name="scheduleInterviewFailTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
			@QueryParam(name="phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = true),
			@QueryParam(name="interviewDate", type = ParamType.DATE),
			@QueryParam(name="employmentCandidateId", type = ParamType.STRING, allowsNull = false)		
		})	
	@ColMap(value = {
			@Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
			@Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
			@Mapping(name = "candidateName", column = "CAND_NM"),		
			@Mapping(name = "minimumRequirementStatusCode", column = "MIN_REQMT_STAT_CD"),
			@Mapping(name = "phoneScreenStatusCode", column = "PHN_SCRN_STAT_CD"),
			@Mapping(name = "interviewStatusCode", column = "INTVW_STAT_CD"),
			@Mapping(name = "interviewMaterialStatusCode", column = "INTVW_MAT_STAT_CD"),
			@Mapping(name = "emailAddressText", column = "EMAIL_ADDR_TXT"),
			@Mapping(name = "firstAtmptFailTimestamp", column = "FRST_ATMPT_FAIL_TS"),
			@Mapping(name = "scheduleInterviewFailTimestamp", column = "SCH_INTVW_FAIL_TS"),
			@Mapping(name = "phoneScreenDispositionCode", column = "PHN_SCRN_DISP_CD"),	
			@Mapping(name = "interviewDate", column = "INTVW_DT"),
			@Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID")
		})
	@QueryDescription("This selector will read Human Resources Phone Screen  information for the given inputs ")
	@QuerySQL("SELECT_HR_PHN_SCRN_SQL")
	@SuppressWarnings("resource")
	public void readCompletePhoneScreenDetails(DAOConnection daoConn, QueryHandler queryHandler, final Connection conn,final Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;		
		ResultSet rs = null;
		PreparedStatement ps = null;
		// WITH UR asks DB2 for uncommitted-read isolation, so this read does not wait on other
		// transactions' locks. For any other driver the slot becomes empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		 try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();			
			// With one slot, MessageFormat replaces {0} with the isolation text. The SQL holds no
			// apostrophes, which MessageFormat would otherwise treat as quoting.
			ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_PHN_SCRN_SQL, isolationLevel));
			// The single placeholder is the requisition filter, so the value goes to index 1.
			ps.setInt(1, properties.getInt("employmentRequisitionNumber"));
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler reads the rows while the statement is still open, because the finally
			// block closes everything once this returns.
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch(SQLException sqle) {
			// Wrapping keeps the SQLException as the cause, so callers see every database failure
			// as a QueryException.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			// Runs on success and on failure alike, so no statement or cursor is left open if the
			// handler throws.
			closeAll(rs, ps, resultsStream);
		}
		
	}
	
}
