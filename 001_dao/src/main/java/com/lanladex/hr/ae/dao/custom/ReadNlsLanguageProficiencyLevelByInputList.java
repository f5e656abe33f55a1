/*
 * Reads rows of the N_LANG_PRFNCY_LVL table, filtered by whichever optional inputs the caller
 * supplies, within the annotation-driven query framework that AnnotatedQuery belongs to. The
 * annotations on readResults declare the selector name, the accepted inputs, the ordering
 * qualifier and how result columns map to output names. readResults then builds the filter text,
 * prepares the statement, binds the values and passes a ResultsStream to the handler. The
 * text-building pass and the binding pass must take the filters in the same order, because
 * parameters are bound by position.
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
 * Query class whose single entry point, readResults, is found through its QuerySelector name;
 * stringValidate is its private length check.
 */
@SuppressWarnings("javadoc")
public class ReadNlsLanguageProficiencyLevelByInputList extends AnnotatedQuery {

	/**
	 * MessageFormat fills {0} with the AND filters plus any ORDER BY, and {1} with the DB2
	 * isolation clause or nothing. WHERE 1=1 lets every filter begin with AND, so with no inputs
	 * the query returns every row.
	 */
	public static final String SQL_TEXT = 
		"SELECT A.LANG_PRFNCY_CD "
		+ "\t,A.LANG_CD "
		+ "\t,A.LAST_UPD_USER_ID "
		+ "\t,A.LAST_UPD_TS "
		+ "\t,A.D_LANG_PRFNCY_CD "
		+ "\t,A.S_LANG_PRFNCY_DESC "
		+ "\t,A.LANG_PRFNCY_DESC "
		+ "FROM N_LANG_PRFNCY_LVL A "
		+ "WHERE 1=1 "
		+ " \t{0} {1} ";			

	/**
	 * Each annotation below describes readResults to the framework: its selector, inputs,
	 * qualifier, list element type, outputs and column mapping, and which constant holds its SQL.
	 */
	@QuerySelector(name = "readNlsLanguageProficiencyLevelByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
		// All four filters are optional and none accepts null; readResults also keeps the single
		// description and the description list mutually exclusive.
		@QueryParam(name = "languageProficiencyCode", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "unmatchedLanguageProficiencyDescription", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "unmatchedLanguageProficiencyDescriptionList", type = ParamType.LIST, allowsNull = false, optional = true) })
	@QualifierQueryParams(@QueryParam(name = "isOrderByRequired", type = ParamType.BOOLEAN, allowsNull = false, optional = true))
	@ListQueryParams(@ListDef(name = "unmatchedLanguageProficiencyDescriptionList", type = ParamType.STRING, target = ParamTarget.INPUT))
	@OutputQueryParams({
		@QueryParam(name = "languageProficiencyCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "dLanguageProficiencyCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "shortLanguageProficiencyDescription", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "languageProficiencyDescription", type = ParamType.STRING, allowsNull = false) })
	@ColMap({
		// Each output name is read from the column listed beside it, matching the SELECT list in
		// SQL_TEXT.
		@Mapping(name = "languageProficiencyCode", column = "LANG_PRFNCY_CD"),
		@Mapping(name = "languageCode", column = "LANG_CD"),
		@Mapping(name = "lastUpdateUserId", column = "LAST_UPD_USER_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping(name = "dLanguageProficiencyCode", column = "D_LANG_PRFNCY_CD"),
		@Mapping(name = "shortLanguageProficiencyDescription", column = "S_LANG_PRFNCY_DESC"),
		@Mapping(name = "languageProficiencyDescription", column = "LANG_PRFNCY_DESC") })
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConnection, QueryHandler handler,
			Connection connection, Inputs inputs, ColumnMap otherInputs)
			throws QueryException {
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		ResultsStream stream = null;
		String sqltext = "";
		// WITH UR (DB2 uncommitted read) is added only when the util reports a DB2 driver; it
		// fills slot {1}, after any ORDER BY, which is where DB2 expects an isolation clause.
		String withUr = WorkforceRecruitmentUtil.isDB2Driver(connection) ? " WITH UR " : "";
		// JDBC parameter positions start at 1 and rise once for each bound value.
		int paramIndex = 1;
		// These locals stay null unless their input name was supplied, and the binding step later
		// tests them for null to repeat the choices made while building the SQL.
		String languageProficiencyCode = null;
		String languageCode = null;
		String unmatchedLanguageProficiencyDescription = null;
		List<String> unmatchedLanguageProficiencyDescriptionList = null;

		try {
			outputDebugDetails(daoConnection, inputs);
			NVStream valuesToUse = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			// This is rejected before any value is read, so the two description filters are never
			// combined.
			if (valuesToUse
					.containsName("unmatchedLanguageProficiencyDescription")
					&& valuesToUse
							.containsName("unmatchedLanguageProficiencyDescriptionList")) {
				throw new QueryException(
						"Cannot provide both unmatchedLanguageProficiencyDescription and unmatchedLanguageProficiencyDescriptionList");
			}

			if (valuesToUse.containsName("languageProficiencyCode")) {
				languageProficiencyCode = valuesToUse
						.getString("languageProficiencyCode");
				checkPropertyIsNull("languageProficiencyCode",
						languageProficiencyCode);
				// The limit is 1 character: a code of length 1 passes, and a code of length 2
				// throws ValidationException.
				stringValidate("languageProficiencyCode", 1,
						languageProficiencyCode);
				sqltext += " AND A.LANG_PRFNCY_CD = ? ";

			}

			if (valuesToUse.containsName("languageCode")) {
				languageCode = valuesToUse.getString("languageCode");
				checkPropertyIsNull("languageCode", languageCode);
				stringValidate("languageCode", 5, languageCode);
				sqltext += " AND A.LANG_CD = ? ";

			}

			if (valuesToUse
					.containsName("unmatchedLanguageProficiencyDescription")) {
				unmatchedLanguageProficiencyDescription = valuesToUse
						.getString("unmatchedLanguageProficiencyDescription");
				checkPropertyIsNull("unmatchedLanguageProficiencyDescription",
						unmatchedLanguageProficiencyDescription);
				stringValidate("unmatchedLanguageProficiencyDescription", 150,
						unmatchedLanguageProficiencyDescription);
				// The != filter excludes rows whose description equals the given value.
				sqltext += " AND A.LANG_PRFNCY_DESC != ? ";

			}

			if (valuesToUse
					.containsName("unmatchedLanguageProficiencyDescriptionList")) {
				unmatchedLanguageProficiencyDescriptionList = valuesToUse
						.getList("unmatchedLanguageProficiencyDescriptionList");
				checkPropertyIsNull(
						"unmatchedLanguageProficiencyDescriptionList",
						unmatchedLanguageProficiencyDescriptionList);
				// Every element is checked separately, so a single over-long or null entry fails
				// the whole call before any SQL is prepared.
				for (String unmatchedLanguageProficiencyDescription2 : unmatchedLanguageProficiencyDescriptionList) {
					checkPropertyIsNull(
							"unmatchedLanguageProficiencyDescriptionList",
							unmatchedLanguageProficiencyDescription2);
					stringValidate("unmatchedLanguageProficiencyDescription",
							150, unmatchedLanguageProficiencyDescription2);
				}
				// The returned clause follows the single-value filters, and the binding loop below
				// sets one value for each element in list order, so both places must walk the list
				// the same way.
				sqltext += WorkforceRecruitmentUtil.generateInClause(
						unmatchedLanguageProficiencyDescriptionList,
						" AND A.LANG_PRFNCY_DESC ",
						"unmatchedLanguageProficiencyDescriptionList", false);
			}
			// Sorting is added only when the qualifier is present and true, and it is appended
			// last so that it follows every WHERE filter.
			if (qualifiers.containsName("isOrderByRequired")
					&& qualifiers.getBoolean("isOrderByRequired")) {
				sqltext += " ORDER BY LANG_PRFNCY_DESC ";
			}

			// Example: languageCode "AB" with isOrderByRequired true on DB2 gives {0} = " AND
			// A.LANG_CD = ?  ORDER BY LANG_PRFNCY_DESC " and {1} = " WITH UR ", with one parameter
			// bound at index 1.
			stmt = connection.prepareStatement(MessageFormat.format(SQL_TEXT,
					sqltext, withUr));

			// Values are bound in the order their fragments were appended: code, language, single
			// description, then the list elements. Changing either order misaligns values with
			// their placeholders.
			if (languageProficiencyCode != null) {
				stmt.setString(paramIndex++, languageProficiencyCode);
			}

			if (languageCode != null) {
				stmt.setString(paramIndex++, languageCode);
			}

			if (unmatchedLanguageProficiencyDescription != null) {
				stmt.setString(paramIndex++,
						unmatchedLanguageProficiencyDescription);
			}

			if (unmatchedLanguageProficiencyDescriptionList != null) {
				for (String unmatchedLanguageProficiencyDescription3 : unmatchedLanguageProficiencyDescriptionList) {
					stmt.setString(paramIndex++,
							unmatchedLanguageProficiencyDescription3);
				}
			}

			resultSet = stmt.executeQuery();
			stream = new ResultsStream(inputs, resultSet, otherInputs);
			// The handler reads the stream while the result set is still open, because the finally
			// block closes it once this call returns.
			handler.handleResults(stream, this, inputs);
		} catch (SQLException sql) {
			// Only SQLException is wrapped here, keeping its message and cause; a QueryException
			// thrown above passes out unchanged.
			throw new QueryException(sql.getMessage(), sql);
		} finally {
			// This runs on success and on failure, and any of the three may still be null if an
			// earlier step failed.
			closeAll(resultSet, stmt, stream);
		}
	}
	/**
	 * Throws when the text is longer than length; null, and text of exactly length characters,
	 * pass. With length 150, a 151-character description fails, and the message quotes the
	 * offending value.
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
