/*
 * Reads background-check package component rows from BGC_PKG_CPNT whose package id appears on a
 * BGC_ORD row for one candidate id. The rows can be narrowed by a single component id or a list of
 * them, by effective begin and end dates, and by order creation timestamp. readResults builds SQL
 * fragments from the inputs and splices them into SQL_TEXT with MessageFormat. It then binds the
 * parameters in the same textual order and hands the rows to the query handler. comparator turns
 * qualifier flags into an SQL operator, and inListBuilder renders the placeholders for the id
 * list.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;

public class ReadBackgroundCheckSystemPackageComponentAndOrderByInputList extends
		AnnotatedQuery {
	/**
	 * Upper bound passed to inListBuilder: a component id list must hold between 1 and 20 entries,
	 * or the query fails before any statement is prepared.
	 */
	private short maxBackgroundCheckSystemComponentIdListSize = 20;

	/**
	 * Slot {2} sits inside the subquery and receives the order timestamp filter, {0} receives the
	 * outer filters, and {1} receives the isolation clause at the very end. Because {2} comes
	 * first in the text, its parameter must be bound before the outer ones.
	 */
	public static final String SQL_TEXT = "SELECT A.BGC_PKG_ID \t,A.BGC_CPNT_ID \t,A.EFF_BGN_DT \t,A.EFF_END_DT \t,A.LAST_UPD_USER_ID \t,A.LAST_UPD_TS \t,A.BGC_CPNT_ORD_QTY " +
			"FROM BGC_PKG_CPNT A " +
			"WHERE A.BGC_PKG_ID in (SELECT BGC_PKG_ID " +
			"FROM BGC_ORD " +
			"WHERE EMPLT_POSN_CAND_ID  = ? {2} )   \t" +
			"{0} {1} ";

	@QuerySelector(name = "readBackgroundCheckSystemPackageComponentAndOrderByInputList", operation = { QueryMethod.getResult })
	@InputQueryParams(value={
		@QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING,allowsNull=false,optional=false),
		@QueryParam(name="backgroundCheckSystemComponentId", type=ParamType.INT,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDate", type=ParamType.DATE,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDate", type=ParamType.DATE,allowsNull=false,optional=true),
		@QueryParam(name="backgroundCheckSystemComponentIdList", type=ParamType.LIST,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestamp", type=ParamType.TIMESTAMP,allowsNull=false,optional=true)
	})
	@QualifierQueryParams(value={
		@QueryParam(name="effectiveBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDateGreaterThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDateLessThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDateLessThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDateEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveBeginDateNotEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateGreaterThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateLessThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateLessThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="effectiveEndDateNotEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		
		@QueryParam(name="orderCreateTimestampGreaterThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestampGreaterThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestampLessThanEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestampLessThan", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestampEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true),
		@QueryParam(name="orderCreateTimestampNotEqualTo", type=ParamType.BOOLEAN,allowsNull=false,optional=true)
	})
	@ListQueryParams(@ListDef(name = "backgroundCheckSystemComponentIdList", type = ParamType.INT, target = ParamTarget.INPUT))
	@OutputQueryParams(value = {
		@QueryParam(name = "backgroundCheckSystemPackageId", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "backgroundCheckSystemComponentId", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "backgroundCheckSystemComponentOrderQuantity", type = ParamType.INT,allowsNull = false)
		})	
	@ColMap(value = {
		@Mapping(name = "backgroundCheckSystemPackageId", column = "BGC_PKG_ID"),
		@Mapping(name = "backgroundCheckSystemComponentId", column = "BGC_CPNT_ID"),
		@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
		@Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping(name = "backgroundCheckSystemComponentOrderQuantity", column = "BGC_CPNT_ORD_QTY")
		})
	@QuerySQL("SQL_TEXT")	
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Both fragments start empty, so an absent optional input adds nothing to the SQL text.
		String whereClause = "";
		String whereClauseTwo = "";
		// "WITH UR" is emitted only when the connection uses a DB2 driver; for other drivers slot
		// {1} is left empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? "WITH UR"
				: "";
		// JDBC parameter indexes start at 1; each bind below takes the next index.
		int count = 1;
		Integer backgroundCheckSystemComponentId = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		Timestamp orderCreateTimestamp = null;
		List backgroundCheckSystemComponentIdList = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
			WorkforceRecruitmentUtil.stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
			// The candidate id is the one required parameter and is always bound first, so it is
			// checked before any optional filter is built.
			checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
			
			if (properties.containsName("backgroundCheckSystemComponentId")) {
				backgroundCheckSystemComponentId = properties.getInt("backgroundCheckSystemComponentId");
				whereClause += " AND A.BGC_CPNT_ID = ? ";
			}

			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// The operator comes from the qualifier flags, e.g. effectiveBeginDateGreaterThan
				// yields " AND A.EFF_BGN_DT > ? ".
				whereClause += " AND A.EFF_BGN_DT "+ comparator(qualifiers, "effectiveBeginDate")+ " ? ";
			}

			if (properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				whereClause += " AND A.EFF_END_DT "	+ comparator(qualifiers, "effectiveEndDate") + " ? ";
			}
			
			if(properties.containsName("orderCreateTimestamp")){
				orderCreateTimestamp = properties.getTimestamp("orderCreateTimestamp");
				checkPropertyIsNull("orderCreateTimestamp", orderCreateTimestamp);
				// ORD_CRT_TS is unqualified because this fragment goes into the BGC_ORD subquery
				// through slot {2}, not into the outer query.
				whereClauseTwo += " AND ORD_CRT_TS "	+ comparator(qualifiers, "orderCreateTimestamp") + " ? " ;
			}

			// A single id and an id list both filter A.BGC_CPNT_ID, so supplying both is rejected.
			// The exception is raised before any statement is prepared, so any fragment built so
			// far is discarded.
			if (properties.containsName("backgroundCheckSystemComponentId") && properties.containsName("backgroundCheckSystemComponentIdList")) {
				throw new QueryException("Cannot provide both backgroundCheckSystemComponentId and backgroundCheckSystemComponentIdList");
			}

			if (properties.containsName("backgroundCheckSystemComponentIdList")) {
				backgroundCheckSystemComponentIdList = properties.getList("backgroundCheckSystemComponentIdList");
				// For a three-element list this appends " AND A.BGC_CPNT_ID IN (?, ?, ?) ", which
				// is the last outer fragment, so its ids are bound last.
				whereClause += inListBuilder("A.BGC_CPNT_ID",backgroundCheckSystemComponentIdList,"backgroundCheckSystemComponentIdList",maxBackgroundCheckSystemComponentIdListSize);	
			   
				// Each element is checked for null here; each element is later bound with setInt
				// as an Integer.
				for (Object item : (List) backgroundCheckSystemComponentIdList) {
					checkPropertyIsNull("backgroundCheckSystemComponentIdList", (Integer) item);
				}
			}

			// The arguments line up with the slots: index 0 is the outer filters, 1 is the
			// isolation clause, and 2 is the subquery filter.
			String sqlQuery = MessageFormat.format(SQL_TEXT, new Object[] {
					whereClause, isolationLevel, whereClauseTwo  });

			ps = conn.prepareStatement(sqlQuery);
			
			ps.setString(count++, employmentPositionCandidateId);
			
			// The timestamp is bound right after the candidate id because its placeholder lies
			// inside the subquery, ahead of every outer placeholder. Moving this bind would shift
			// every later index.
			if (orderCreateTimestamp != null) {
				ps.setTimestamp(count++, orderCreateTimestamp);
			}
						
			// The remaining binds follow the order the outer fragments were appended: component
			// id, begin date, end date, then list ids. With a component id and an end date only,
			// the indexes are 1 for the candidate, 2 for the component id and 3 for the end date.
			if (backgroundCheckSystemComponentId != null) {
				ps.setInt(count++, backgroundCheckSystemComponentId);
			}			
			
			if (effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}

			if (effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			
			if (backgroundCheckSystemComponentIdList != null) {
				// One setInt per list element fills the placeholders that inListBuilder generated,
				// in list order.
				for (Object item : (List) backgroundCheckSystemComponentIdList) {
					ps.setInt(count++, (Integer) item);
				}
			}

			rs = ps.executeQuery();
			// The result set is not read here; the ResultsStream maps columns through
			// outputColumnMap and the handler consumes it.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
			 
		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException, with the original exception kept as the
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure, so the result set, statement and stream are released
			// even when validation or binding throws.
			closeAll(rs, ps, resultsStream);
		}

	}

	/**
	 * Produces one "?" per element, comma-separated, prefixed with " AND <column> IN (". A null
	 * list, an empty list or one longer than maxSize throws instead.
	 */
	private String inListBuilder(String columnName, List<?> inList,
			String listName, int maxSize) throws QueryException {
		StringBuilder buff = new StringBuilder();
		checkPropertyIsNull(listName, inList);
		// An empty list would render "IN ()", so a size of zero is rejected just like an oversized
		// one.
		if (inList.size() == 0 || inList.size() > maxSize) {
			throw new QueryException(listName + " size is " + inList.size()
					+ "; size must be between 1 and " + maxSize);
		}
		buff.append(" AND ");
		buff.append(columnName);
		buff.append(" IN (");
		for (int i = 0; i < inList.size(); ++i) {
			if (i > 0) {
				buff.append(", ?");
			} else {
				buff.append("?");
			}
		}
		buff.append(") ");
		return buff.toString();
	}
	
	/**
	 * Builds each qualifier name by appending a suffix to the business name. The suffixes are
	 * tested in a fixed order, so when several flags are present the first match wins. For
	 * example, GreaterThanEqualTo takes precedence over GreaterThan.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName)
			throws QueryException {

		String out = "";
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo"))
			out = ">=";
		else if (qualifiers.containsName(columnBusinessName + "GreaterThan"))
			out = ">";
		else if (qualifiers
				.containsName(columnBusinessName + "LessThanEqualTo"))
			out = "<=";
		else if (qualifiers.containsName(columnBusinessName + "LessThan"))
			out = "<";
		else if (qualifiers.containsName(columnBusinessName + "EqualTo"))
			out = "=";
		else if (qualifiers.containsName(columnBusinessName + "NotEqualTo"))
			out = "<>";
		else
			out = "=";
		return out;

	}	

}
