/*
 * Calls the static helpers directly, with no database, and checks the exact SQL text, values and
 * exceptions that each returns.
 */
package example;

import static com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The rules of WorkforceRecruitmentUtil that the selectors build their SQL with.
 */
class WorkforceRecruitmentUtilTest {

	@Test
	void inClauseAndIsNullOrParameter() throws Exception {
		// One value gives equality or inequality; two give IN or NOT IN with one placeholder per
		// value, spacing included.
		assertEquals(" C = ?", generateInClause(List.of("a"), "C", "p", true));
		assertEquals(" C IN  ( ?, ? ) ", generateInClause(List.of("a", "b"), "C", "p", true));
		assertEquals(" C != ?", generateInClause(List.of("a"), "C", "p", false));
		assertEquals(" C NOT IN  ( ?, ? ) ", generateInClause(List.of("a", "b"), "C", "p", false));
		// An empty list is a ValidationException that names the parameter, unlike inListBuilder,
		// which throws QueryException.
		assertEquals("p", assertThrows(ValidationException.class,
			() -> generateInClause(List.of(), "C", "p", true)).getPropertyName());
		assertThrows(ValidationException.class, () -> generateInClause(null, "C", "p", true));
		assertEquals("C IS NULL ", generateIsNullOrParameter("C", "p", true));
		assertEquals("C = ? ", generateIsNullOrParameter("C", "p", false));
		assertThrows(ValidationException.class, () -> generateIsNullOrParameter("", "p", false));
	}

	@Test
	void lengthsAndPadding() throws Exception {
		// Pads on the right with spaces to the length; a longer value is refused rather than cut,
		// and null passes through.
		assertEquals("ab  ", padStringToLength("p", 4, "ab"));
		assertEquals("abcd", padStringToLength("p", 4, "abcd"));
		assertNull(padStringToLength("p", 4, null));
		assertThrows(ValidationException.class, () -> padStringToLength("p", 4, "abcde"));
		stringValidate("p", 3, "abc");
		stringValidate("p", 3, null);
		assertEquals("p", assertThrows(ValidationException.class,
			() -> stringValidate("p", 3, "abcd")).getPropertyName());
		// Index 0 starts the WHERE clause; a later index such as 1 joins with AND.
		assertEquals(" WHERE ", appendWhereOrAnd(0).toString());
		assertEquals(" AND ", appendWhereOrAnd(1).toString());
	}

	@Test
	void inListBounds() throws Exception {
		// The last argument is the maximum count: 2 values fit, while 3 values or none throw
		// QueryException.
		assertEquals(" AND C IN (?, ?) ", inListBuilder("C", List.of(1, 2), "l", 2));
		assertThrows(QueryException.class, () -> inListBuilder("C", List.of(1, 2, 3), "l", 2));
		assertThrows(QueryException.class, () -> inListBuilder("C", List.of(), "l", 2));
	}

	@Test
	void comparatorFollowsTheFirstQualifierPresent() throws Exception {
		assertEquals("=", comparator(new NVStream(Map.of()), "d"));
		// The qualifier name is the parameter name plus a suffix; with both present,
		// GreaterThanEqualTo wins over LessThan.
		assertEquals(">=", comparator(new NVStream(Map.of("dGreaterThanEqualTo", true, "dLessThan", true)), "d"));
		// Presence counts, not value: a false GreaterThan still gives '>'.
		assertEquals(">", comparator(new NVStream(Map.of("dGreaterThan", false)), "d"));
		assertEquals("<=", comparator(new NVStream(Map.of("dLessThanEqualTo", true)), "d"));
		assertEquals("<", comparator(new NVStream(Map.of("dLessThan", true)), "d"));
		assertEquals("<>", comparator(new NVStream(Map.of("dNotEqualTo", true)), "d"));
	}

	@Test
	void stringCompareEscapesWildcards() throws Exception {
		NVStream none = new NVStream(Map.of());
		// Plain equality passes the value through unchanged, '%' included, because it is not a
		// LIKE pattern.
		assertArrayEquals(new String[] {" AND T.C = ? ", "a%"}, stringCompare(none, "n", "C", "a%", "T"));
		// Contains wraps the value in '%' and escapes its own '%' as '~%'.
		assertArrayEquals(new String[] {" AND T.C LIKE ? ESCAPE '~' ", "%a~%%"},
			stringCompare(new NVStream(Map.of("nContains", true)), "n", "C", "a%", "T"));
		// A value holding '~' switches the escape to '!', and the '~' then needs no escaping.
		assertArrayEquals(new String[] {" AND T.C LIKE ? ESCAPE '!' ", "~a%"},
			stringCompare(new NVStream(Map.of("nBeginsWith", true)), "n", "C", "~a", "T"));
		// '_' is a LIKE wildcard too, so it is escaped.
		assertArrayEquals(new String[] {" AND T.C LIKE ? ESCAPE '~' ", "a~_%"},
			stringCompare(new NVStream(Map.of("nBeginsWith", true)), "n", "C", "a_", "T"));
		// EndsWith applies RTRIM to the column, so trailing spaces in the column do not stop the
		// suffix match.
		assertArrayEquals(new String[] {" AND RTRIM(T.C) LIKE ? ESCAPE '~' ", "%a"},
			stringCompare(new NVStream(Map.of("nEndsWith", true)), "n", "C", "a", "T"));
		assertThrows(QueryException.class, () -> stringCompare(none, "n", "C", "", "T"));
		// A value containing every one of these characters leaves no escape character to pick.
		assertThrows(QueryException.class, () -> getEscapeCharacter("~!@{}|#?+=<>&:"));
	}

	@Test
	void flags() {
		assertEquals("Y", toFlag(true));
		assertEquals("N", toFlag(false));
		assertNull(toFlag(null));
		assertTrue(toBoolean("Y"));
		// Only an upper-case 'Y' is true.
		assertFalse(toBoolean("y"));
		assertNull(toBoolean(null));
	}
}
