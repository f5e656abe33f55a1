package com.lanladex.hr.ae.dao.util;

import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.PropertyNotFoundException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.util.List;

/**
 * Workforce Recruitment Util class with static methods for utility functions
 * 
 */
public class WorkforceRecruitmentUtil extends AnnotatedQuery {

	/**
	 * Converts a Boolean variable to string
	 * 
	 * @param flagValue
	 *            Boolean value
	 * @return A String variable
	 */
	public static String toFlag(Boolean flagValue) {
		// Null maps to null rather than "N", so an unset value stays NULL.
		if (flagValue != null) {
			if (flagValue == true) {
				return "Y";
			} else {
				return "N";
			}
		} else {
			return null;
		}
	}

	/**
	 * Converts a String variable to Boolean
	 * 
	 * @param rsValue
	 *            String value
	 * @return A Boolean variable
	 */
	public static Boolean toBoolean(String rsValue) {
		Boolean flag = null;
		if (rsValue != null) {
			// Only an exact, case-sensitive "Y" gives true. Any other non-null text, including "y"
			// or "Y ", gives false.
			if (rsValue.equals("Y")) {
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Generates the string for IN clause.
	 * 
	 * @param inList
	 *            List on which iteration is made
	 * @param columnName
	 *            Name of column for which IN clause is generated
	 * @param propertyName
	 *            Name of the property reported on validation failure
	 * @param negation
	 *            true generates "=" / IN, false generates "!=" / NOT IN
	 * @return String containing IN CLAUSE
	 * @throws ValidationException
	 */
	public static String generateInClause(List<?> inList,
			String columnName, String propertyName, boolean negation)
			throws ValidationException {

		StringBuilder inClause = new StringBuilder();

		if (inList == null) {
			throw new ValidationException("Property " + propertyName
					+ " is null", propertyName);
		}

		if (inList.size() == 0) {
			throw new ValidationException("List size should not be zero",
					propertyName);
		}

		inClause.append(" ");
		inClause.append(columnName);

		// With one element, "=" or "!=" is used and no parentheses are added. Two elements with
		// negation true give " COL IN  ( ?, ? ) ". The caller binds one value per element, in list
		// order.
		if (negation) {
			if (inList.size() == 1) {
				inClause.append(" = ");
			} else {
				inClause.append(" IN ");
			}
		} else {
			if (inList.size() == 1) {
				inClause.append(" != ");
			} else {
				inClause.append(" NOT IN ");
			}
		}

		if (inList.size() > 1) {
			inClause.append(" ( ");
		}

		for (int i = 0; i < inList.size(); i++) {
			if (i > 0) {
				inClause.append(", ?");
			} else {
				inClause.append("?");
			}
		}

		if (inList.size() > 1) {
			inClause.append(" ) ");
		}
		return inClause.toString();
	}

	/**
	 * Generates either an IS NULL condition or an equality parameter.
	 * 
	 * @param columnName
	 *            Name of column for which the condition is generated
	 * @param propertyName
	 *            Name of the property reported on validation failure
	 * @param negation
	 *            true generates IS NULL, false generates "= ?"
	 * @return String containing clause
	 * @throws ValidationException
	 */
	public static String generateIsNullOrParameter(String columnName,
			String propertyName, boolean negation) throws ValidationException {

		StringBuilder isNullOrParameter = new StringBuilder();

		if (columnName == null || "".equals(columnName)) {
			throw new ValidationException(
					"Column name should not be NULL or empty", propertyName);
		}

		// IS NULL adds no placeholder, so the caller must bind nothing for this column.
		if (negation) {
			isNullOrParameter.append(columnName);
			isNullOrParameter.append(" IS NULL ");
		} else {
			isNullOrParameter.append(columnName);
			isNullOrParameter.append(" = ? ");
		}
		return isNullOrParameter.toString();
	}

	/**
	 * Pads a String to required length of the table definition
	 * 
	 * @param inputName
	 *            Name of parameter passed by user
	 * @param desiredLength
	 *            Length of column in DB table
	 * @param inputString
	 *            String to be padded
	 * @return padded String
	 */
	public static String padStringToLength(String inputName, int desiredLength,
			String inputString) throws ValidationException {
		// Null passes through, so the column can stay NULL.
		if (inputString == null) {
			return inputString;
		}
		if (inputString.length() > desiredLength) {
			throw new ValidationException("text \"" + inputString
					+ "\" longer than allowed length of " + desiredLength, inputName);
		}
		String output = inputString;
		// The string is padded with trailing spaces to the exact column width. For example, "AB"
		// with a width of 4 gives "AB  ". A string already at the width is returned unchanged.
		while (output.length() < desiredLength) {
			output += " ";

		}
		return output;
	}

	/**
	 * Appends WHERE or AND
	 * 
	 * @param optionalCount
	 *            Number of conditions already present
	 * @return AND if optionalCount is greater than 0, else WHERE
	 */
	public static StringBuilder appendWhereOrAnd(int optionalCount) {
		StringBuilder appendWhereOrAnd = new StringBuilder();

		// The caller passes how many conditions it has already appended, so only the first one
		// gets WHERE.
		if (optionalCount > 0) {
			appendWhereOrAnd.append(" AND ");
		} else
			appendWhereOrAnd.append(" WHERE ");

		return appendWhereOrAnd;
	}

	/**
	 * @param businessName
	 *            Name of parameter passed by user
	 * @param length
	 *            Maximum allowed length of the String
	 * @param stringValue
	 *            String value to be validated
	 * @throws ValidationException
	 *             if length of stringValue is more than the specified one
	 */
	public static void stringValidate(String businessName, int length,
			String stringValue) throws PropertyNotFoundException,
			ValidationException {
		// Null is accepted, and a length equal to the limit passes.
		if (stringValue != null) {
			if (stringValue.length() > length) {
				throw new ValidationException("text \"" + stringValue
						+ "\" longer than allowed length of " + length,
						businessName);
			}
		}
	}

	public static boolean isDB2Driver(Connection conn) throws QueryException {
		String driverName = getJDBCDriverName(conn);
		// Matches "DB2" or "db2" anywhere in the driver name. A null name gives false.
		if (driverName != null && driverName.indexOf("DB2") != -1)
			return true;
		if (driverName != null && driverName.indexOf("db2") != -1)
			return true;
		return false;
	}

	/*
	 * Builds the IN list for the given column: eg
	 * AND COL_NAME IN (?, ?)
	 */
	public static String inListBuilder(String columnName, List<?> inList,
			String listName, int maxSize) throws QueryException {
		StringBuilder buff = new StringBuilder();

		// Only 1 to maxSize elements are accepted, which keeps the bind count bounded. For
		// example, 3 elements give " AND COL IN (?, ?, ?) ".
		if (inList.size() > 0 && inList.size() <= maxSize) {
			buff.append(" AND ");

			buff.append(columnName);
			buff.append(" IN (");
			for (int i = 0; i < inList.size(); i++) {
				if (i > 0)
					buff.append(", ?");
				else
					buff.append("?");
			}

			buff.append(") ");
		} else {
			throw new QueryException(listName
					+ " size must be between 1 and " + maxSize);
		}

		return buff.toString();
	}

	/*
	 * Derives the comparator symbol from the qualifier names present in the stream
	 */
	public static String comparator(NVStream qualifiers,
			String columnBusinessName) throws QueryException {
		String comparator = "";

		// When several qualifiers are present for one column, the first match in this order wins.
		// If none is present, "=" is used.
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
			comparator = ">=";
		} else if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
			comparator = ">";
		} else if (qualifiers.containsName(columnBusinessName
				+ "LessThanEqualTo")) {
			comparator = "<=";
		} else if (qualifiers.containsName(columnBusinessName + "LessThan")) {
			comparator = "<";
		} else if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
			comparator = "=";
		} else if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
			comparator = "<>";
		} else {
			comparator = "=";
		}

		return comparator;
	}

	/*
	 * Builds the string comparator portion of the where clause for string
	 * columns
	 */
	public static String[] stringCompare(NVStream qualifiers,
			String columnBusinessName, String columnName, String columnVariable,
			String referenceModifier) throws QueryException {

		String columnVariableWildcard = null;
		// The escape is chosen before the empty check. Element 0 of each result is the SQL
		// fragment and element 1 is the value to bind to its single "?".
		String escapeCharacter = getEscapeCharacter(columnVariable);

		if (columnVariable.length() == 0)
			throw new QueryException("The input " + columnBusinessName
					+ " cannot be an empty String.");

		if (qualifiers.containsName(columnBusinessName + "Contains")) {
			columnVariableWildcard = columnVariable.replaceAll("%",
					escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			// Only "%" and "_" are escaped before the wildcards are added. For example, Contains
			// "50%" with "~" as the escape binds "%50~%%".
			columnVariableWildcard = "%" + columnVariableWildcard + "%";
			return new String[] {
					" AND " + referenceModifier + "." + columnName
							+ " LIKE ? ESCAPE '" + escapeCharacter + "' ",
					columnVariableWildcard };
		} else if (qualifiers.containsName(columnBusinessName + "BeginsWith")) {
			columnVariableWildcard = columnVariable.replaceAll("%",
					escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariableWildcard = columnVariableWildcard + "%";
			return new String[] {
					" AND " + referenceModifier + "." + columnName
							+ " LIKE ? ESCAPE '" + escapeCharacter + "' ",
					columnVariableWildcard };
		} else if (qualifiers.containsName(columnBusinessName + "EndsWith")) {
			columnVariableWildcard = columnVariable.replaceAll("%",
					escapeCharacter + "%").replaceAll("_", escapeCharacter + "_");
			columnVariableWildcard = "%" + columnVariableWildcard;
			// RTRIM strips trailing blanks from the column, so a space-padded value still ends
			// with the search text.
			return new String[] {
					" AND RTRIM(" + referenceModifier + "." + columnName
							+ ") LIKE ? ESCAPE '" + escapeCharacter + "' ",
					columnVariableWildcard };
		} else {
			return new String[] {
					" AND " + referenceModifier + "." + columnName + " = ? ",
					columnVariable };
		}
	}

	/**
	 * Returns the first candidate escape character not contained in the
	 * search string.
	 * 
	 * @param searchString
	 * @return escapeCharacter
	 * @throws QueryException
	 */
	public static String getEscapeCharacter(String searchString)
			throws QueryException {

		// The first candidate absent from the search text becomes the escape, so it can never
		// clash with user input. None of them is "$" or "\", which replaceAll would treat
		// specially in its replacement text. Text holding all fourteen cannot be escaped and is
		// rejected.
		String[] escapeCharacters = new String[] { "~", "!", "@", "{", "}",
				"|", "#", "?", "+", "=", "<", ">", "&", ":" };
		for (String character : escapeCharacters) {
			if (!searchString.contains(character)) {
				return character;
			}
		}
		throw new QueryException("Invalid escape character");
	}
}
