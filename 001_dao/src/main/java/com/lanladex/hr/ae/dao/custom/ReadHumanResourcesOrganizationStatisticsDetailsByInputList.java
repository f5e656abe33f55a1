/*
 * Runs a DB2 query that joins HR organization statistics rows to store rows, filtered by three
 * required codes and up to three optional store filters. The selector method builds the SQL first,
 * appending one predicate for each optional input that is present. It then binds values in that
 * same order, so each placeholder gets the right value. Rows are wrapped in a ResultsStream and
 * given to the query handler, with output names mapped to columns by the ColMap annotation. The
 * result set, statement and stream are passed to closeAll in a finally block.
 */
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
 * This is a selector class for reading Human Resources Organization Statistics information
 * 
 */
public class ReadHumanResourcesOrganizationStatisticsDetailsByInputList extends AnnotatedQuery
{
	/**
	 * The WHERE clause ends with the join condition, so optional predicates can be appended as
	 * further AND clauses. Its three placeholders are always bound first.
	 */
	public static final String SELECT_HR_ORG_STATS_SQL = "SELECT STATS.HR_STATS_KEY_VAL, "
															+ " STATS.LAST_UPD_TS, "
															+ " STR.HR_SYS_STR_NM, "
															+ " STR.HR_SYS_STR_NBR "
															+ "FROM HR_ORG_STATS STATS, "
															+ " HR_SYS_STR STR "
															+ "WHERE STATS.SUB_SYS_CD = ? "
															+ " AND STATS.HR_FUNC_TYP_CD = ? "
															+ " AND STATS.HR_APPL_TYP_CD = ? "
															+ " AND STR.HR_SYS_STR_NBR = STATS.HR_STATS_KEY_VAL ";

	/**
	 * Reads Human Resources Organization Statistics information for the input parameters
	 * This selector will return multiple rows of Human Resources Organization Statistics information
	 * @param subSystemCode required
	 * @param humanResourcesFunctionTypeCode required
	 * @param humanResourcesApplicationTypeCode required
	 * @param humanResourcesSystemStoreNumber optional
	 * @param effectiveBeginDate optional
	 * @param effectiveEndDate optional
	 * @return 
	 * 		multiple Human Resources Organization Statistics values from { humanResourcesStatisticsKeyValue, lastUpdateTimestamp, humanResourcesSystemStoreNumber, humanResourcesSystemStoreName }
	 */
	@QuerySelector(name = "readHumanResourcesOrganizationStatisticsDetailsByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
			// Only effectiveEndDate allows null. The method reads a null value as a request for
			// rows whose EFF_END_DT IS NULL, not as a missing filter.
			@QueryParam(name = "subSystemCode", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesFunctionTypeCode", type = ParamType.SHORT),
			@QueryParam(name = "humanResourcesApplicationTypeCode", type = ParamType.SHORT),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, optional = true),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, optional = true),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = true, optional = true) })
	@OutputQueryParams({
			// The store number is read from the STR side of the join. It equals HR_STATS_KEY_VAL
			// in every returned row.
			@QueryParam(name = "humanResourcesStatisticsKeyValue", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
			@QueryParam(name = "humanResourcesSystemStoreName", type = ParamType.STRING) })
	@ColMap({ @Mapping(name = "humanResourcesStatisticsKeyValue", column = "HR_STATS_KEY_VAL"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
			@Mapping(name = "humanResourcesSystemStoreName", column = "HR_SYS_STR_NM") })
	@QueryDescription("This selector will read Human Resources Organization Statistics information for the given inputs ")
	@QuerySQL("SELECT_HR_ORG_STATS_SQL")
	public void readHumanResourcesOrganizationStatisticsDetailsByInputList(DAOConnection daoConn,
			QueryHandler queryHandler, Connection db2Connection, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_HR_ORG_STATS_SQL);
		// This is the 1-based JDBC parameter index, incremented after each bind. With a store
		// number and a begin date given, the codes take 1 to 3, the store number 4 and the begin
		// date 5.
		int count = 1;

		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// Only subSystemCode is checked here among the required inputs. The two short codes
			// are read directly when binding.
			checkPropertyIsNull("subSystemCode", properties.getString("subSystemCode"));

			// This presence test is repeated when binding. The two must match, or the placeholder
			// count and the bound values drift apart.
			if (properties.containsName("humanResourcesSystemStoreNumber"))
			{
				checkPropertyIsNull("humanResourcesSystemStoreNumber",
						properties.getString("humanResourcesSystemStoreNumber"));
				query.append(" AND STR.HR_SYS_STR_NBR = ? ");
			}

			if (properties.containsName("effectiveBeginDate"))
			{
				checkPropertyIsNull("effectiveBeginDate", properties.getDate("effectiveBeginDate"));
				query.append(" AND STR.EFF_BGN_DT <= ? ");
			}

			if (properties.containsName("effectiveEndDate"))
			{
				// A null end date adds a predicate with no placeholder. Because of this, the
				// binding step below must skip it too.
				if (!properties.wasNull("effectiveEndDate"))
				{
					query.append(" AND STR.EFF_END_DT >= ? ");
				}
				else
				{
					query.append(" AND STR.EFF_END_DT IS NULL ");
				}
			}

			// DB2 uncommitted-read isolation. It must come after every predicate, because it
			// closes the statement text.
			query.append(" WITH UR ");

			// The query is prepared only after all optional clauses are appended, since
			// placeholder positions depend on them.
			ps = db2Connection.prepareStatement(query.toString());
			ps.setString(count++, properties.getString("subSystemCode"));
			ps.setShort(count++, properties.getShort("humanResourcesFunctionTypeCode"));
			ps.setShort(count++, properties.getShort("humanResourcesApplicationTypeCode"));

			if (properties.containsName("humanResourcesSystemStoreNumber"))
				ps.setString(count++, properties.getString("humanResourcesSystemStoreNumber"));

			if (properties.containsName("effectiveBeginDate"))
				ps.setDate(count++, properties.getDate("effectiveBeginDate"));

			// This repeats both tests from the predicate step, so a present but null end date
			// binds nothing.
			if (properties.containsName("effectiveEndDate") && !properties.wasNull("effectiveEndDate"))
				ps.setDate(count++, properties.getDate("effectiveEndDate"));

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the stream here, before the finally block closes it.
			queryHandler.handleResults(resultsStream, this, inputs);

		}
		catch (SQLException sqle)
		{
			// Only SQLException is wrapped here. A QueryException from the null checks passes
			// through unchanged.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			// Any of these may still be null if a step failed before it was assigned.
			closeAll(rs, ps, resultsStream);
		}
	}
}
