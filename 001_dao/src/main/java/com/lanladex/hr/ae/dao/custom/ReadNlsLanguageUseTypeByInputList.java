/*
 * Reads rows of the N_LANG_USE_TYP table, filtered by whichever optional inputs the caller
 * supplies. The annotations on readResults declare the selector, the inputs, the ordering
 * qualifier and the column-to-output mapping. readResults appends an AND fragment for each
 * supplied input, formats the statement, binds the values by position in the same order, and hands
 * a ResultsStream to the QueryHandler. Unlike the other filters, the use-type code is a short and
 * is bound without null or length checks.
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
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Query class reached through the selector name on readResults, with a private length check for
 * its string inputs.
 */
@SuppressWarnings("javadoc")
public class ReadNlsLanguageUseTypeByInputList extends AnnotatedQuery {

	/**
	 * {0} receives the AND filters and optional ORDER BY, and {1} receives the DB2 isolation
	 * clause or nothing. WHERE 1=1 lets each filter start with AND, so with no inputs every row is
	 * returned.
	 */
	public static final String SQL_TEXT = "SELECT A.LANG_USE_TYP_CD "
	+ "\t,A.LANG_CD "
	+ "\t,A.LAST_UPD_USER_ID "
	+ "\t,A.LAST_UPD_TS "
	+ "\t,A.D_LANG_USE_TYP_CD "
	+ "\t,A.LANG_USE_TYP_DESC "
	+ "FROM N_LANG_USE_TYP A "
	+ "WHERE 1=1 "
	+ " \t{0} {1} ";

	@QuerySelector(name = "readNlsLanguageUseTypeByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
			// languageUseTypeCode is typed SHORT both as input and as output; the other inputs are
			// strings or a list of strings.
			@QueryParam(name = "languageUseTypeCode", type = ParamType.SHORT, allowsNull = false, optional = true),
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "unmatchedLanguageUseTypeDescription", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "unmatchedLanguageUseTypeDescriptionList", type = ParamType.LIST, allowsNull = false, optional = true) })
	@ListQueryParams(@ListDef(name = "unmatchedLanguageUseTypeDescriptionList", type = ParamType.STRING, target = ParamTarget.INPUT))
	@QualifierQueryParams(@QueryParam(name = "isOrderByRequired", type = ParamType.BOOLEAN, allowsNull = false, optional = true))
	@OutputQueryParams({
			@QueryParam(name = "languageUseTypeCode", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "dLanguageUseTypeCode", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "languageUseTypeDescription", type = ParamType.STRING, allowsNull = false) })
	@ColMap({
			// Output names map one-to-one onto the columns selected in SQL_TEXT.
			@Mapping(name = "languageUseTypeCode", column = "LANG_USE_TYP_CD"),
			@Mapping(name = "languageCode", column = "LANG_CD"),
			@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "dLanguageUseTypeCode", column = "D_LANG_USE_TYP_CD"),
			@Mapping(name = "languageUseTypeDescription", column = "LANG_USE_TYP_DESC") })
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConnection, QueryHandler handler,
			Connection connection, Inputs inputs, ColumnMap otherInputs)
					throws QueryException {
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		ResultsStream stream = null;
		String sqltext = "";
		// The isolation clause is used only for a DB2 driver and is placed in {1}, after any ORDER
		// BY.
		String withUr = WorkforceRecruitmentUtil.isDB2Driver(connection) ? " WITH UR " : "";
		int paramIndex = 1;
		// A boxed Short, so that null can mean the code filter was not supplied.
		Short languageUseTypeCode = null;
		String languageCode = null;
		String unmatchedLanguageUseTypeDescription = null;
		List<String> unmatchedLanguageUseTypeDescriptionList = null;
		try {
			outputDebugDetails(daoConnection, inputs);
			NVStream valuesToUse = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			// The single description and the description list cannot both be supplied; this is
			// checked before any input is read.
			if (valuesToUse.containsName("unmatchedLanguageUseTypeDescription")
					&& valuesToUse
							.containsName("unmatchedLanguageUseTypeDescriptionList")) {
				throw new QueryException(
						"Cannot provide both unmatchedLanguageUseTypeDescription and unmatchedLanguageUseTypeDescriptionList");
			}

			// The short is used as read; unlike the string inputs, it goes through no
			// checkPropertyIsNull or stringValidate call here.
			if (valuesToUse.containsName("languageUseTypeCode")) {
				languageUseTypeCode = valuesToUse
						.getShort("languageUseTypeCode");
				sqltext += " AND A.LANG_USE_TYP_CD = ? ";

			}

			if (valuesToUse.containsName("languageCode")) {
				languageCode = valuesToUse.getString("languageCode");
				checkPropertyIsNull("languageCode", languageCode);
				// The limit is 5: a 5-character code passes, and 6 characters throw
				// ValidationException.
				stringValidate("languageCode", 5, languageCode);
				sqltext += " AND A.LANG_CD = ? ";

			}

			if (valuesToUse
					.containsName("unmatchedLanguageUseTypeDescription")) {
				unmatchedLanguageUseTypeDescription = valuesToUse
						.getString("unmatchedLanguageUseTypeDescription");
				checkPropertyIsNull("unmatchedLanguageUseTypeDescription",
						unmatchedLanguageUseTypeDescription);
				stringValidate("unmatchedLanguageUseTypeDescription", 150,
						unmatchedLanguageUseTypeDescription);
				sqltext += " AND A.LANG_USE_TYP_DESC != ? ";
			}

			if (valuesToUse
					.containsName("unmatchedLanguageUseTypeDescriptionList")) {
				unmatchedLanguageUseTypeDescriptionList = valuesToUse
						.getList("unmatchedLanguageUseTypeDescriptionList");
				checkPropertyIsNull(
						"unmatchedLanguageUseTypeDescriptionList",
						unmatchedLanguageUseTypeDescriptionList);
				// Each element is null-checked and length-checked, so a single bad entry fails the
				// call before the statement is prepared.
				for (String unmatchedLanguageUseTypeDescription2 : unmatchedLanguageUseTypeDescriptionList) {
					checkPropertyIsNull(
							"unmatchedLanguageUseTypeDescriptionList",
							unmatchedLanguageUseTypeDescription2);
					stringValidate("unmatchedLanguageUseTypeDescription", 150,
							unmatchedLanguageUseTypeDescription2);
				}
				// One value per element is bound later in list order, after the single-value
				// filters, so this clause must stay after them.
				sqltext += WorkforceRecruitmentUtil.generateInClause(
						unmatchedLanguageUseTypeDescriptionList,
						" AND A.LANG_USE_TYP_DESC ",
						"unmatchedLanguageUseTypeDescriptionList", false);
			}
			// The sort applies only when the qualifier is present and true, and it is appended
			// after all filters.
			if (qualifiers.containsName("isOrderByRequired")
					&& qualifiers.getBoolean("isOrderByRequired")) {
				sqltext += " ORDER BY LANG_USE_TYP_DESC  ";
			}
			// Example: languageUseTypeCode 3 and unmatchedLanguageUseTypeDescription "X", without
			// ordering on a non-DB2 driver, give {0} = " AND A.LANG_USE_TYP_CD = ?  AND
			// A.LANG_USE_TYP_DESC != ? " and an empty {1}; 3 is bound at index 1 and "X" at index
			// 2.
			stmt = connection.prepareStatement(MessageFormat.format(SQL_TEXT,
					sqltext, withUr));

			if (languageUseTypeCode != null) {
				// setShort takes a primitive, so the Short is unboxed here, and the null test
				// above keeps that from failing.
				stmt.setShort(paramIndex++, languageUseTypeCode);
			}

			if (languageCode != null) {
				stmt.setString(paramIndex++, languageCode);
			}

			if (unmatchedLanguageUseTypeDescription != null) {
				stmt.setString(paramIndex++,
						unmatchedLanguageUseTypeDescription);
			}

			// List values are bound last, matching where their clause sits in the SQL text.
			if (unmatchedLanguageUseTypeDescriptionList != null) {
				for (String unmatchedLanguageUseTypeDescription3 : unmatchedLanguageUseTypeDescriptionList) {
					stmt.setString(paramIndex++,
							unmatchedLanguageUseTypeDescription3);
				}
			}
			resultSet = stmt.executeQuery();
			stream = new ResultsStream(inputs, resultSet, otherInputs);
			// The handler must finish with the stream inside this call, because the finally block
			// closes it afterwards.
			handler.handleResults(stream, this, inputs);
		} catch (SQLException sql) {
			// SQLException is wrapped with its message and cause; other QueryExceptions raised
			// above propagate as they are.
			throw new QueryException(sql.getMessage(), sql);
		} finally {
			// Closes whatever was opened, whether or not an earlier step threw, so some arguments
			// may be null.
			closeAll(resultSet, stmt, stream);
		}
	}
	/**
	 * Rejects text longer than length, while null and text of exactly length characters pass. With
	 * length 150, a 151-character description throws and the message quotes the value.
	 */
	private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException {
		if (stringValue != null && stringValue.length() > length) {
			throw new ValidationException("text \"" + stringValue
					+ "\" longer than allowed length of " + length,
					businessName);
		}
	}
}
