/*
 * Checks the DMV exemption query, which filters by store number and effective begin and end dates,
 * with equality as the default comparison. Qualifier flags pick another operator for the begin
 * date (and greater-than for the end date), and isOrderByRequired sorts the rows by store number.
 * The stores helper reduces each result row to its store number so that outcomes can be compared
 * as lists.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesLocationDmvExemptionByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesLocationDmvExemptionByInputListTest extends DaoTest {
	private final ReadHumanResourcesLocationDmvExemptionByInputList q = new ReadHumanResourcesLocationDmvExemptionByInputList();
	private static final String SEL = "readHumanResourcesLocationDmvExemptionByInputList";
	private static final Date D = Date.valueOf("2024-06-01");

	private List<Object> stores(Map<String, Object> in, Map<String, Object> qual) throws Exception {
		return run(q, SEL, in, qual).rows.stream().map(r -> r.get("humanResourcesSystemStoreNumber")).toList();
	}

	@Test
	void readsExemptionsByStoreAndDates() throws Exception {
		// The columns are, in order: create time, create user, begin date, end date, store, update
		// time and update user.
		sql("INSERT INTO HR_LOC_DMV_EXMPT VALUES (TIMESTAMP '2024-01-01 00:00:00', 'C', DATE '2024-06-01', DATE '2024-12-31', '0123', TIMESTAMP '2024-01-02 00:00:00', 'U')",
			"INSERT INTO HR_LOC_DMV_EXMPT VALUES (TIMESTAMP '2024-01-01 00:00:00', 'C', DATE '2024-01-01', DATE '2024-06-01', '0121', TIMESTAMP '2024-01-02 00:00:00', 'U')",
			"INSERT INTO HR_LOC_DMV_EXMPT VALUES (TIMESTAMP '2024-01-01 00:00:00', 'C', DATE '2024-07-01', DATE '2025-06-01', '0122', TIMESTAMP '2024-01-02 00:00:00', 'U')");
		Results r = run(q, SEL, map("humanResourcesSystemStoreNumber", "0123", "effectiveBeginDate", D));
		assertEquals(List.of(Map.of("humanResourcesSystemStoreNumber", "0123", "effectiveBeginDate", D,
			"createUserId", "C", "createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "lastUpdateUserId", "U",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"), "effectiveEndDate", Date.valueOf("2024-12-31"))), r.rows);
		// The stores were inserted as 0123, 0121, 0122; with ordering on they come back sorted.
		assertEquals(List.of("0121", "0122", "0123"), stores(map(), map("isOrderByRequired", true)));
		// With ordering off, only the count is checked, not the order.
		assertEquals(3, stores(map(), map("isOrderByRequired", false)).size());
	}

	@Test
	void qualifiersPickTheDateOperator() throws Exception {
		sql("INSERT INTO HR_LOC_DMV_EXMPT (HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT) VALUES ('0121', DATE '2024-01-01', DATE '2024-06-01')",
			"INSERT INTO HR_LOC_DMV_EXMPT (HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT) VALUES ('0122', DATE '2024-06-01', DATE '2024-12-31')",
			"INSERT INTO HR_LOC_DMV_EXMPT (HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT) VALUES ('0123', DATE '2024-07-01', DATE '2025-06-01')");
		// With D equal to 2024-06-01, the begin dates fall before it (0121), on it (0122) and
		// after it (0123), so each operator selects a different subset.
		Map<String, Object> order = map("isOrderByRequired", true);
		Map<String, Object> begin = map("effectiveBeginDate", D);
		assertEquals(List.of("0122", "0123"), stores(begin, map("isOrderByRequired", true, "effectiveBeginDateGreaterThanEqualTo", false)));
		// Greater-than keeps only 0123, which begins after D.
		assertEquals(List.of("0123"), stores(begin, map("effectiveBeginDateGreaterThan", true)));
		// Less-or-equal keeps 0121 and 0122, sorted by store.
		assertEquals(List.of("0121", "0122"), stores(begin, map("isOrderByRequired", true, "effectiveBeginDateLessThanEqualTo", true)));
		assertEquals(List.of("0121"), stores(begin, map("effectiveBeginDateLessThan", true)));
		// With both the equal and the not-equal flags set, only 0122 remains, so the equality flag
		// takes precedence.
		assertEquals(List.of("0122"), stores(begin, map("effectiveBeginDateEqualTo", true, "effectiveBeginDateNotEqualTo", true)));
		// Not-equal drops 0122, whose begin date is exactly D.
		assertEquals(List.of("0121", "0123"), stores(begin, map("isOrderByRequired", true, "effectiveBeginDateNotEqualTo", true)));
		// Begin equal to D leaves 0122, and its end date of 2024-12-31 is after D, so it passes
		// the end-date filter.
		assertEquals(List.of("0122"), stores(map("effectiveBeginDate", D, "effectiveEndDate", D), map("effectiveEndDateGreaterThan", true)));
		// Without an end-date qualifier, equality applies, and only 0121 ends on D.
		assertEquals(List.of("0121"), stores(map("effectiveEndDate", D), order));
	}

	@Test
	void storeNumberAndDatesAreChecked() {
		// A six-character store number, a null store number and a null end date are refused.
		assertThrows(ValidationException.class, () -> stores(map("humanResourcesSystemStoreNumber", "012345"), map()));
		assertThrows(ValidationException.class, () -> stores(map("humanResourcesSystemStoreNumber", null), map()));
		assertThrows(ValidationException.class, () -> stores(map("effectiveEndDate", null), map()));
	}
}
