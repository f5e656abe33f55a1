/*
 * Checks the event-store lookup, where the hire event id and the store number are both optional
 * filters. Only the first matching row is returned, and its Y/N columns are mapped to booleans.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesHireEventStoreByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesHireEventStoreByInputListTest extends DaoTest {
	private final ReadHumanResourcesHireEventStoreByInputList q = new ReadHumanResourcesHireEventStoreByInputList();
	private static final String SEL = "readHumanResourcesHireEventStoreByInputList";

	@Test
	void readsFirstEventStoreWithFlags() throws Exception {
		// The columns are, in order: active flag, create user, create time, event-site flag, hire
		// event id, store, update user and update time. The expected map confirms this, since 'N'
		// and 'Y' become activeFlag false and eventSiteFlag true.
		sql("INSERT INTO HR_HIRE_EVNT_STR VALUES ('Y', 'C', TIMESTAMP '2024-01-01 00:00:00', 'N', 7, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00')",
			"INSERT INTO HR_HIRE_EVNT_STR VALUES ('N', 'C', TIMESTAMP '2024-01-01 00:00:00', 'Y', 7, '0122', 'U', TIMESTAMP '2024-01-02 00:00:00')",
			"INSERT INTO HR_HIRE_EVNT_STR VALUES ('Y', 'C', TIMESTAMP '2024-01-01 00:00:00', 'Y', 8, '0122', 'U', TIMESTAMP '2024-01-02 00:00:00')");
		Results r = run(q, SEL, map("hireEventId", 7, "humanResourcesSystemStoreNumber", "0122"));
		assertEquals(List.of(Map.of("hireEventId", 7, "humanResourcesSystemStoreNumber", "0122", "createSystemUserId", "C",
			"createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "lastUpdateSystemUserId", "U",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"), "activeFlag", false, "eventSiteFlag", true)), r.rows);
		// Store 0122 alone matches events 7 and 8, yet only one row is returned.
		r = run(q, SEL, map("humanResourcesSystemStoreNumber", "0122"));
		assertEquals(1, r.rows.size());
		// Event 8's only row is store 0122 with active flag 'Y', which reads back as Boolean true.
		r = run(q, SEL, map("hireEventId", 8));
		assertEquals("0122", r.rows.get(0).get("humanResourcesSystemStoreNumber"));
		assertEquals(true, r.rows.get(0).get("activeFlag"));
	}

	@Test
	void storeNumberIsCheckedForNullAndLength() {
		// A null store number and a six-character one are both refused.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemStoreNumber", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemStoreNumber", "012345")));
	}
}
