/*
 * Checks the distinct-location read on TRPRX000 table T49. Location is the first five characters
 * of TBLKEYS and description is OE01 cut to 30 characters, so rows that differ only beyond that
 * point collapse into one. The rows are narrowed by table number, by the OE36 list and by
 * excluding keys that start with the unmatched key value. Optional start and end dates with
 * comparator qualifiers narrow them further. The second test covers inputs that fail validation
 * and list sizes that fail with QueryException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadTRPRX000AndTemp03Details;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadTRPRX000AndTemp03DetailsTest extends DaoTest {
	private static final String SEL = "readTRPRX000AndTemp03Details";
	private static final Date D = Date.valueOf("2024-06-01");
	private final ReadTRPRX000AndTemp03Details q = new ReadTRPRX000AndTemp03Details();

	private List<Object> locs(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("location")).toList();
	}

	private Map<String, Object> in(Object... more) {
		// The defaults select table T49, exclude keys starting with "9" and allow OE36 values A
		// and B; in() pairs override them.
		Map<String, Object> m = map("tableNumber", "T49", "unmatchedTableKeys", "9", "oe36List", List.of("A", "B"));
		m.putAll(map(more));
		return m;
	}

	@Test
	void readsDistinctLocations() throws Exception {
		// Worked example: both 02020 rows cut to "Store two and more text beyond", which is
		// exactly 30 characters, so they yield one location. 90909, OE36 'C' and table T50 are all
		// filtered out.
		sql("INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T49', '02020X', 'Store two and more text beyond thirty chars', 'A', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T49', '02020Z', 'Store two and more text beyond thirty', 'B', DATE '2024-06-01', DATE '2024-06-30')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T49', '01010', 'Store one', 'B', DATE '2024-06-01', DATE '2025-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T49', '90909', 'Excluded', 'A', DATE '2024-06-01', DATE '2024-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T49', '03030', 'Other OE36', 'C', DATE '2024-06-01', DATE '2024-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE36, STDATE, ENDATE) VALUES ('T50', '04040', 'Other table', 'A', DATE '2024-06-01', DATE '2024-12-31')");
		// The rows are expected in location order.
		assertEquals(List.of(Map.of("location", "01010", "description", "Store one"), Map.of("location", "02020", "description", "Store two and more text beyond")),
			run(q, SEL, in()).rows);
		// By default a start date of 2024-06-01 still keeps both locations.
		assertEquals(List.of("01010", "02020"), locs(in("startDate", D), Map.of()));
		// start <= 2024-06-01 and end < 2025-01-01 drops 01010, which ends 2025-12-31, and keeps
		// 02020X (2024-01-01 to 2024-12-31).
		assertEquals(List.of("02020"), locs(in("startDate", D, "endDate", Date.valueOf("2025-01-01")),
			map("startDateLessThanEqualTo", true, "endDateLessThan", true)));
		// Only 02020X starts before 2024-06-01.
		assertEquals(List.of("02020"), locs(in("startDate", D), map("startDateLessThan", true)));
		assertEquals(List.of("01010", "02020"), locs(in("endDate", D), map("endDateGreaterThan", true, "endDateLessThan", true)));
		// With OE36 'B', the candidates are 02020Z (ending 2024-06-30) and 01010 (ending
		// 2025-12-31); NotEqualTo 2025-12-31 drops 01010.
		assertEquals(List.of("02020"), locs(in("endDate", Date.valueOf("2025-12-31"), "oe36List", List.of("B")), map("endDateNotEqualTo", true)));
	}

	@Test
	void rejectsBadInputs() {
		// A six-character table number, a two-character unmatched key, a null list, a null list
		// element and a null start date each give ValidationException.
		assertThrows(ValidationException.class, () -> locs(in("tableNumber", "123456"), Map.of()));
		assertThrows(ValidationException.class, () -> locs(in("unmatchedTableKeys", "99"), Map.of()));
		assertThrows(ValidationException.class, () -> locs(in("oe36List", null), Map.of()));
		assertThrows(ValidationException.class, () -> locs(in("oe36List", Arrays.asList("A", null)), Map.of()));
		// An empty OE36 list and one of 501 entries fail with QueryException instead of
		// ValidationException.
		assertThrows(QueryException.class, () -> locs(in("oe36List", List.of()), Map.of()));
		assertThrows(QueryException.class, () -> locs(in("oe36List", Collections.nCopies(501, "A")), Map.of()));
		assertThrows(ValidationException.class, () -> locs(in("startDate", null), Map.of()));
	}
}
