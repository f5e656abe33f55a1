/*
 * Tests the hire event store update, which sets activeFlag and/or eventSiteFlag on the row matched
 * by hire event id and store number, storing true and false as 'Y' and 'N'. The second row of the
 * seed shows that unnamed flags are kept and that the user defaults when none is supplied.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateHumanResourcesHireEventStore;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateHumanResourcesHireEventStoreTest extends DaoTest {
	private final UpdateHumanResourcesHireEventStore query = new UpdateHumanResourcesHireEventStore();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateHumanResourcesHireEventStore", map(inputs));
	}

	@Test
	void setsTheFlagsGiven() throws Exception {
		// The rows share hire event 5 and differ only by store 0121 and 0122.
		sql("INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (5, '0121', 'Y', 'Y')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (5, '0122', 'Y', 'Y')");
		// Both flags are set to false, which is stored as 'N'.
		Results r = update("hireEventId", 5, "humanResourcesSystemStoreNumber", "0121", "activeFlag", false,
			"eventSiteFlag", false, "lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Only eventSiteFlag is named, so store 0122 keeps ACTV_FLG 'Y' and gets the user
		// "tester".
		update("hireEventId", 5, "humanResourcesSystemStoreNumber", "0122", "eventSiteFlag", false);
		assertEquals(List.of(List.of("0121", "N", "N", "caller"), List.of("0122", "Y", "N", "tester")),
			query("SELECT HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG, LAST_UPD_SYSUSR_ID FROM HR_HIRE_EVNT_STR ORDER BY 1"));
	}

	@Test
	void rejectsNoFlagsBadValuesAndMissingRow() {
		// The keys and user id provide no flag to set.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update(
			"hireEventId", 5, "humanResourcesSystemStoreNumber", "0121", "lastUpdateSystemUserId", "caller")).getMessage());
		// A null flag, a 6-character store number and a null store number each fail validation.
		assertThrows(ValidationException.class, () -> update("hireEventId", 5, "humanResourcesSystemStoreNumber", "0121",
			"activeFlag", null));
		assertThrows(ValidationException.class, () -> update("hireEventId", 5, "humanResourcesSystemStoreNumber", "0121",
			"eventSiteFlag", null));
		assertThrows(ValidationException.class, () -> update("hireEventId", 5, "humanResourcesSystemStoreNumber", "012345",
			"activeFlag", true));
		assertThrows(ValidationException.class, () -> update("hireEventId", 5, "humanResourcesSystemStoreNumber", null,
			"activeFlag", true));
		// The table is empty in this test, so the valid update finds no row.
		assertThrows(UpdateException.class, () -> update("hireEventId", 5, "humanResourcesSystemStoreNumber", "0121",
			"activeFlag", true));
	}
}
