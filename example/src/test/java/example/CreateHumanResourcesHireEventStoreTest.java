/*
 * Inserts hire event store rows through the create selector, checking that the two boolean flags
 * are written as Y or N and that a missing user becomes tester. A second test checks the store
 * number and user limits.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateHumanResourcesHireEventStore;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class CreateHumanResourcesHireEventStoreTest extends DaoTest {
	private final CreateHumanResourcesHireEventStore q = new CreateHumanResourcesHireEventStore();

	@Test
	void insertsTheRowWithFlagsAndUsers() throws Exception {
		// The flags are set opposite ways in the two runs, so each of Y and N is checked in both
		// columns.
		Results r = run(q, "createHumanResourcesHireEventStore", map("hireEventId", 5,
			"humanResourcesSystemStoreNumber", "0101", "createSystemUserId", "creator", "activeFlag", true,
			"eventSiteFlag", false));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		run(q, "createHumanResourcesHireEventStore", map("hireEventId", 6, "humanResourcesSystemStoreNumber",
			"0102", "lastUpdateSystemUserId", "updater", "activeFlag", false, "eventSiteFlag", true));
		assertEquals(List.of(List.of(5, "0101", "creator", "tester", "Y", "N", true),
				List.of(6, "0102", "tester", "updater", "N", "Y", true)),
			query("SELECT HIRE_EVNT_ID, HR_SYS_STR_NBR, CRT_SYSUSR_ID, LAST_UPD_SYSUSR_ID, ACTV_FLG, EVNT_SITE_FLG,"
				+ " CRT_TS IS NOT NULL AND LAST_UPD_TS IS NOT NULL FROM HR_HIRE_EVNT_STR ORDER BY 1"));
	}

	@Test
	void lengthAndNullChecks() {
		// A 6-character store number and 25-character users are rejected, as is an explicit null
		// for any of them.
		String[][] cases = {{"humanResourcesSystemStoreNumber", "123456"}, {"humanResourcesSystemStoreNumber", null},
			{"createSystemUserId", "x".repeat(25)}, {"createSystemUserId", null},
			{"lastUpdateSystemUserId", "x".repeat(25)}, {"lastUpdateSystemUserId", null}};
		for (String[] c : cases) {
			// The base inputs have no user keys; each case adds or overrides one name.
			var in = map("hireEventId", 5, "humanResourcesSystemStoreNumber", "0101", "activeFlag", true,
				"eventSiteFlag", true);
			in.put(c[0], c[1]);
			assertEquals(c[0], assertThrows(ValidationException.class,
				() -> run(q, "createHumanResourcesHireEventStore", in)).getPropertyName());
		}
	}
}
