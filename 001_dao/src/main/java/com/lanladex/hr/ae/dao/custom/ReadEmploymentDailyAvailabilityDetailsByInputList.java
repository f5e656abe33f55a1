/*
 * Reads the week-day and day-segment availability rows for a list of applicants, keeping only the
 * rows from each applicant's latest application date. The method checks the list and its items,
 * then extends the base SQL with a condition on the ids, ordering and a DB2 isolation suffix. It
 * binds each id in list order and streams the result set to the query handler. JDBC resources are
 * closed in finally whether or not the query succeeds.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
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
import java.util.List;

/**
 * The Class ReadEmploymentDailyAvailabilityDetailsByInputList.
 * 
 */
public class ReadEmploymentDailyAvailabilityDetailsByInputList extends
		AnnotatedQuery {
	/**
	 * The correlated subquery picks the latest application date for each applicant, so an
	 * applicant with rows on two dates returns only the later date's rows. The WHERE ends without
	 * a trailing AND, so every appended condition must begin with AND.
	 */
	public static final String SELECT_EMPLT_APLCNT_PRIM_DLY_AVAIL_SQL = "SELECT A.EMPLT_APLCNT_ID," + "  A.WK_DAY_NBR,"
			+ "  A.DAY_SEG_CD" + " FROM APLCNT_DLY_AVAIL A"
			+ " WHERE A.EMPLT_APPL_DT = (SELECT MAX(B.EMPLT_APPL_DT)" + "   FROM APLCNT_DLY_AVAIL B"
			+ "   WHERE B.EMPLT_APLCNT_ID = A.EMPLT_APLCNT_ID) ";

	@QuerySelector(name = "readEmploymentDailyAvailabilityDetailsByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "employmentApplicantIdList", type = ParamType.LIST) })
	@ListQueryParams({ @ListDef(name = "employmentApplicantIdList", type = ParamType.STRING, target = ParamTarget.INPUT) })
	@OutputQueryParams({ @QueryParam(name = "employmentApplicantId", type = ParamType.STRING),
			@QueryParam(name = "weekDayNumber", type = ParamType.SHORT),
			@QueryParam(name = "daySegmentCode", type = ParamType.SHORT) })
	@ColMap({ @Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
			@Mapping(name = "weekDayNumber", column = "WK_DAY_NBR"),
			@Mapping(name = "daySegmentCode", column = "DAY_SEG_CD") })
	@QueryDescription("This selector will read Employment Daily Availability information for "
			+ "the given inputs ")
	@QuerySQL("SELECT_EMPLT_APLCNT_PRIM_DLY_AVAIL_SQL")
	@SuppressWarnings("unchecked") 
	public void readEmploymentDailyAvailabilityDetailsByInputList(final DAOConnection daoConn,
			final QueryHandler queryHandler, final Connection conn, final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// The base SQL is copied into a builder so the id condition, ordering and suffix can be
		// appended in that order.
		final StringBuilder query = new StringBuilder(SELECT_EMPLT_APLCNT_PRIM_DLY_AVAIL_SQL);

		int count = 1;
		List<String> employmentApplicantIdList = null;

		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			// The list itself must not be null, and each item is then checked the same way, so a
			// null id stops the query before any SQL is built.
			checkPropertyIsNull("employmentApplicantIdList", properties.getList("employmentApplicantIdList"));
			employmentApplicantIdList = properties.getList("employmentApplicantIdList");
			for (final String item : employmentApplicantIdList) {
				checkPropertyIsNull("employmentApplicantId", item);
			}
			// The binding loop below sets one parameter per list item in list order, so this
			// fragment must hold one placeholder per item in that same order; three ids, for
			// example, bind to indexes 1, 2 and 3.
			query.append(WorkforceRecruitmentUtil.generateInClause(employmentApplicantIdList, " AND A.EMPLT_APLCNT_ID ",
					"employmentApplicantIdList", true));
			// WITH UR is added only when the driver is DB2. Ordering by applicant id keeps each
			// applicant's rows together.
			query.append(" ORDER BY A.EMPLT_APLCNT_ID ").append(WorkforceRecruitmentUtil.isDB2Driver(conn) ? "WITH UR " : "");
			ps = conn.prepareStatement(query.toString());

			// This walks the list again in the same order used to build the condition, so each
			// placeholder receives its matching id.
			for (final String item : employmentApplicantIdList) {

				ps.setString(count++, item);
			}

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (final SQLException sqle) {
			// SQL errors are rethrown as QueryException, with the original kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
