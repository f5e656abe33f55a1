/*
 * Reads the schedule slots of one requisition calendar whose begin timestamp falls within an
 * inclusive range. Each slot comes with any phone screen booked in it, that screen's requisition
 * store, department and job title, and a cross-referenced candidate id. The single query method
 * checks both range bounds, fills the isolation clause into SQL_TEXT, and binds the three fixed
 * parameters. It then hands a ResultsStream over the rows to the query handler. Rows come back
 * ordered by begin timestamp, then by sequence number.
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

/** 
 * This select gets an input list of PHN_SCRN details for a given requisition schedule instance.
 */
public class ReadHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails extends AnnotatedQuery
{
	/**
	 * The joins are outer and chain off the schedule. A slot with no phone screen still returns,
	 * with every SCRN, REQN and CX column null, which is why those outputs allow null. CX matches
	 * the screen's candidate id against EMPLT_APLCNT_ID. {0} follows ORDER BY because it holds
	 * only the isolation clause.
	 */
	public static final String SQL_TEXT =
		"SELECT SCH.BGN_TS, "+
			" SCH.SEQ_NBR, "+
			" SCH.REQN_SCH_STAT_CD, "+
			" SCH.REQN_SCH_RSRV_TS, "+
			" SCRN.EMPLT_POSN_CAND_ID, "+
			" SCH.HR_PHN_SCRN_ID, "+
			" SCRN.CAND_NM, "+
			" SCRN.CAND_PRSN_ID, "+
			" SCRN.CAND_PHN_NBR, "+
			" SCRN.INTVW_DT, "+
			" SCRN.INTVW_TS, "+
			" SCRN.EMAIL_ADDR_TXT, "+
			" SCRN.EMPLT_REQN_NBR, "+
			" REQN.HR_SYS_STR_NBR, "+
			" REQN.HR_SYS_DEPT_NBR, REQN.JOB_TTL_CD, "+
			" CX.EMPLT_CAND_ID FROM HR_REQN_SCH "+
		"SCH"+
			" LEFT OUTER JOIN HR_PHN_SCRN SCRN ON SCH.HR_PHN_SCRN_ID = SCRN.HR_PHN_SCRN_ID"+
			" LEFT OUTER JOIN HR_STR_EMPLT_REQN REQN ON SCRN.EMPLT_REQN_NBR = REQN.EMPLT_REQN_NBR"+
			" LEFT OUTER JOIN EAPLCNT_CAND_XREF CX ON SCRN.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID " +
		"WHERE SCH.REQN_CAL_ID = ?  "+
			" AND SCH.BGN_TS >= ?  "+
			" AND SCH.BGN_TS <= ? "+
		" ORDER BY SCH.BGN_TS ASC, "+
			" SCH.SEQ_NBR ASC "+
			" {0} ";

	/**
	 *	readHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails
	 */
	@QuerySelector(
	    name = "readHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails", 
	    operation = QueryMethod.getResult)
	@InputQueryParams(
	    {
	        // These feed the three placeholders in order: the calendar id, then the lower and
	        // upper bounds on SCH.BGN_TS.
	        @QueryParam(name = "requisitionCalendarId", type = ParamType.INT), 
	        @QueryParam(name = "startBeginTimestamp", type = ParamType.TIMESTAMP), 
	        @QueryParam(name = "endBeginTimestamp", type = ParamType.TIMESTAMP)
	    }
	)
	@OutputQueryParams(
	    {
	        // beginTimestamp and sequenceNumber come from the schedule row itself and are the only
	        // outputs not marked allowsNull.
	        @QueryParam(name = "beginTimestamp", type = ParamType.TIMESTAMP), 
	        @QueryParam(name = "sequenceNumber", type = ParamType.SHORT), 
	        @QueryParam(name = "requisitionScheduleStatusCode", type = ParamType.SHORT, allowsNull = true), 
	        @QueryParam(name = "requisitionScheduleReserveTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
	        @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT, allowsNull = true), 
	        @QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "candidatePhoneNumber", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = true), 
	        @QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull = true), 
	        @QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = true), 
	        @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "jobTitleCode", type = ParamType.STRING, allowsNull = true), 
	        @QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = true)}
	)
	@ColMap(
	    {
	        // Names map to the bare column names of the SELECT list, which carry no table alias in
	        // the result set.
	        @Mapping(name = "beginTimestamp", column = "BGN_TS"), 
	        @Mapping(name = "sequenceNumber", column = "SEQ_NBR"), 
	        @Mapping(name = "requisitionScheduleStatusCode", column = "REQN_SCH_STAT_CD"), 
	        @Mapping(name = "requisitionScheduleReserveTimestamp", column = "REQN_SCH_RSRV_TS"), 
	        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"), 
	        @Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"), 
	        @Mapping(name = "candidateName", column = "CAND_NM"), 
	        @Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"), 
	        @Mapping(name = "candidatePhoneNumber", column = "CAND_PHN_NBR"), 
	        @Mapping(name = "interviewDate", column = "INTVW_DT"), 
	        @Mapping(name = "interviewTimestamp", column = "INTVW_TS"), 
	        @Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"), 
	        @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"), 
	        @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"), 
	        @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"), 
	        @Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"), 
	        @Mapping(name = "employmentCandidateId", column = "EMPLT_CAND_ID")}
	)
	@QueryDescription("This selector will read Human Resources Requisition Schedule information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void
	    readHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails(final DAOConnection daoConn,
	        final QueryHandler queryHandler, final Connection conn, final Inputs inputs, final ColumnMap outputColumnMap)

	        throws QueryException
    {
		ResultsStream resultsStream = null;

		ResultSet rs = null;

		PreparedStatement ps = null;

		// WITH UR, the DB2 uncommitted-read clause, is used only when isDB2Driver reports DB2;
		// otherwise {0} becomes empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR "
		    : "";

        try
        {
            //output debug details
    		outputDebugDetails(daoConn, inputs);

    		final NVStream properties = inputs.getNVStream();

    		// Both range bounds are checked before the statement is prepared. The calendar id gets
    		// no such check and is read with getInt.
    		checkPropertyIsNull("startBeginTimestamp", properties.getTimestamp("startBeginTimestamp"));
    		checkPropertyIsNull("endBeginTimestamp", properties.getTimestamp("endBeginTimestamp"));

	        // Only {0} exists in this SQL, so the isolation clause is the sole substitution; the
	        // text contains no single quotes that MessageFormat would consume.
	        ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, isolationLevel));
	        // Parameter positions are fixed. With a start of 09:00 and an end of 17:00, slots
	        // beginning at exactly 09:00 or 17:00 are both included, because both comparisons are
	        // inclusive.
	        ps.setInt(1, properties.getInt("requisitionCalendarId"));
	        ps.setTimestamp(2, properties.getTimestamp("startBeginTimestamp"));
	        ps.setTimestamp(3, properties.getTimestamp("endBeginTimestamp"));

	        rs = ps.executeQuery();

	        // The output column map tells the stream which result columns become which output
	        // names.
	        resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

	        // The handler receives the open stream before the finally block closes it.
	        queryHandler.handleResults(resultsStream, this, inputs);
        }

        catch (SQLException sqle)
        {
            // JDBC errors surface as QueryException, keeping the original SQLException as the
            // cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }

        finally
        {
            // Closes the result set, statement and stream whether the query succeeded or threw.
            closeAll(rs, ps, resultsStream);
        }
    }

}
