/*
 * Reads rows of HR_LOC_DMV_EXMPT filtered by an optional store number and optional begin and end
 * dates, and passes them to the framework's QueryHandler. readResults builds the WHERE text from
 * the inputs that are supplied. For each date condition it asks comparator which operator to use,
 * based on the qualifier names present. It can add an ORDER BY, then binds the values in the order
 * the conditions were appended. The private stringValidate rejects an over-long store number
 * before any SQL runs.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadHumanResourcesLocationDmvExemptionByInputList extends AnnotatedQuery {

	/**
	 * {0} takes the conditions and any ORDER BY, and {1} takes the isolation clause, so on DB2
	 * WITH UR follows the ORDER BY at the very end. WHERE 1=1 lets each condition begin with AND.
	 */
	public static final String SQL_TEXT = "SELECT A.HR_SYS_STR_NBR " + "\t,A.EFF_BGN_DT " + "\t,A.CRT_USER_ID "
			+ "\t,A.CRT_TS " + "\t,A.LAST_UPD_USER_ID " + "\t,A.LAST_UPD_TS " + "\t,A.EFF_END_DT "
			+ "FROM HR_LOC_DMV_EXMPT A " + "WHERE 1=1  " + "\t{0} {1} ";

	/**
	 * Qualifiers are kept apart from the inputs. They choose the comparison operator for each date
	 * and whether results are sorted.
	 */
	@QuerySelector(name = "readHumanResourcesLocationDmvExemptionByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
			@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true) })
	@QualifierQueryParams({
			@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "isOrderByRequired", type = ParamType.BOOLEAN, allowsNull = false, optional = true)})
	@OutputQueryParams({ @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
			@QueryParam(name = "createUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false) })
	@ColMap({ @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
			@Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
			@Mapping(name = "createUserId", column = "CRT_USER_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "effectiveEndDate", column = "EFF_END_DT") })
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String whereClause = "";
		// WITH UR on a DB2 driver, otherwise empty. This value fills {1}, not the where clause.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		int count = 1;
		String humanResourcesSystemStoreNumber = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			// Qualifier names come from the selector, not from the input properties.
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				// Resolves to this class's private stringValidate, which allows at most 5
				// characters.
				stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				whereClause += " AND A.HR_SYS_STR_NBR = ? ";

			}

			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				// For example, effectiveBeginDate with the qualifier
				// effectiveBeginDateGreaterThanEqualTo appends AND A.EFF_BGN_DT >= ?.
				whereClause += " AND A.EFF_BGN_DT " + comparator(qualifiers, "effectiveBeginDate") + " ? ";

			}

			if (properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				// The end date gets its own operator lookup, so it can compare differently from
				// the begin date.
				whereClause += " AND A.EFF_END_DT " + comparator(qualifiers, "effectiveEndDate") + " ? ";

			}

			if (qualifiers.containsName("isOrderByRequired")) {
				// Unlike the date qualifiers, this one is read for its boolean value, so false
				// adds no ORDER BY.
				boolean isOrderByRequired = qualifiers.getBoolean("isOrderByRequired");
				if (isOrderByRequired) {
					// Appended after every condition, since the sort has to follow the WHERE
					// predicates in the generated SQL.
					whereClause += " ORDER BY HR_SYS_STR_NBR  ";
				}
			}

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[] { whereClause, isolationLevel }));
			// Values are bound in append order: with all three inputs, the store number is 1, the
			// begin date 2 and the end date 3. An omitted input shifts the later ones down by one.
			if (humanResourcesSystemStoreNumber != null)
				ps.setString(count++, humanResourcesSystemStoreNumber);

			if (effectiveBeginDate != null)
				ps.setDate(count++, effectiveBeginDate);

			if (effectiveEndDate != null)
				ps.setDate(count++, effectiveEndDate);

			// The ORDER BY adds no placeholders, so the parameter count equals the number of
			// inputs supplied.
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);

		} finally {
			// Runs on every exit path, so the result set, statement and stream are closed even
			// when validation or execution throws.
			closeAll(rs, ps, resultsStream);
		}

	}

	/**
	 * Only the presence of a qualifier name is tested, not its boolean value, and the first match
	 * in this order wins. With effectiveBeginDateGreaterThan and effectiveBeginDateEqualTo both
	 * present, > is returned. The GreaterThanEqualTo and LessThanEqualTo names are checked before
	 * GreaterThan and LessThan. With no matching qualifier the result is =, the same as EqualTo.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo"))
			return ">=";
		else if (qualifiers.containsName(columnBusinessName + "GreaterThan"))
			return ">";
		else if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo"))
			return "<=";
		else if (qualifiers.containsName(columnBusinessName + "LessThan"))
			return "<";
		else if (qualifiers.containsName(columnBusinessName + "EqualTo"))
			return "=";
		else if (qualifiers.containsName(columnBusinessName + "NotEqualTo"))
			return "<>";
		else
			return "=";
	}

	/**
	 * A null value passes, and so does a value exactly length characters long. With a length of 5,
	 * 12345 is accepted and 123456 throws a ValidationException that carries the business name.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {

		if (stringValue != null && stringValue.length() > length)
			throw new ValidationException(
					"text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
	}
}
