/*
 * Checks the query that pairs HR_ORG_STATS rows with HR_SYS_STR stores, returning the key value,
 * timestamp, store number and store name. The expected row shows key 0121 paired with store 0121.
 * Stores differ in their effective end dates, so the optional store number, begin date and end
 * date inputs each change which stores appear. A null store number or begin date raises
 * ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesOrganizationStatisticsDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesOrganizationStatisticsDetailsByInputListTest extends DaoTest {
	private final ReadHumanResourcesOrganizationStatisticsDetailsByInputList q = new ReadHumanResourcesOrganizationStatisticsDetailsByInputList();
	private static final String SEL = "readHumanResourcesOrganizationStatisticsDetailsByInputList";

	/**
	 * Fills the three required inputs, merges optional filters over them and returns the store
	 * numbers in result order.
	 */
	private List<Object> stores(Object... extra) throws Exception {
		Map<String, Object> m = map("subSystemCode", "HR", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2);
		m.putAll(map(extra));
		return run(q, SEL, m).rows.stream().map(r -> r.get("humanResourcesSystemStoreNumber")).toList();
	}

	@Test
	void readsStatisticsOfStores() throws Exception {
		sql("INSERT INTO HR_ORG_STATS VALUES (2, 1, 900, 7, '0121', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')",
			"INSERT INTO HR_ORG_STATS VALUES (2, 1, 901, 7, '0122', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')",
			"INSERT INTO HR_ORG_STATS VALUES (3, 1, 902, 7, '0123', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')",
			"INSERT INTO HR_SYS_STR VALUES (DATE '2020-01-01', NULL, '0121', 'North')",
			"INSERT INTO HR_SYS_STR VALUES (DATE '2020-01-01', DATE '2030-01-01', '0122', 'South')",
			"INSERT INTO HR_SYS_STR VALUES (DATE '2020-01-01', NULL, '0123', 'East')");
		Results r = run(q, SEL, map("subSystemCode", "HR", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2, "humanResourcesSystemStoreNumber", "0121"));
		assertEquals(List.of(Map.of("humanResourcesStatisticsKeyValue", "0121", "lastUpdateTimestamp",
			Timestamp.valueOf("2024-01-02 03:04:05"), "humanResourcesSystemStoreNumber", "0121",
			"humanResourcesSystemStoreName", "North")), r.rows);
		// Without filters, both stores under application type 2 come back, and 0123 stays out
		// because its statistics row has type 3.
		assertEquals(List.of("0121", "0122"), stores());
		Date d = Date.valueOf("2025-01-01");
		// When an end date is given, 0121 drops out because its end date is NULL, while 0122,
		// ending in 2030, passes for 2025.
		assertEquals(List.of("0122"), stores("effectiveBeginDate", d, "effectiveEndDate", d));
		// An explicit null end date is accepted, unlike the nulls rejected below, and selects only
		// the store whose end date is NULL.
		assertEquals(List.of("0121"), stores("effectiveBeginDate", d, "effectiveEndDate", null));
		// Every store begins in 2020, after the 2019 begin date given, so nothing matches.
		assertEquals(List.of(), stores("effectiveBeginDate", Date.valueOf("2019-01-01")));
	}

	@Test
	void nullFiltersAreRejected() {
		// Only these two filters reject null, since effectiveEndDate may be null as shown above.
		assertThrows(ValidationException.class, () -> stores("humanResourcesSystemStoreNumber", null));
		assertThrows(ValidationException.class, () -> stores("effectiveBeginDate", null));
	}
}
