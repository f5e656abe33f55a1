/*
 * Tests HumanResourcesRequisitionCalendar against HR_REQN_CAL, whose generated id starts at 1 in
 * these tests. The calendar helper builds the required inputs and overlays any extra name-value
 * pairs, so a test can replace or null a single input. The read helper passes such pairs as
 * filters. The tests cover create, filtered reads, existence, update and delete in order; a read
 * that matches several rows; and which inputs may not be null on create, update and read.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesRequisitionCalendar;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesRequisitionCalendarTest extends DaoTest {
	private final HumanResourcesRequisitionCalendar query = new HumanResourcesRequisitionCalendar();

	/**
	 * Pairs in more override the defaults because they are put after them.
	 */
	private Map<String, Object> calendar(Object... more) {
		Map<String, Object> inputs = map("requisitionCalendarDescription", "Spring", "humanResourcesSystemStoreNumber", "0121",
			"humanResourcesCalendarTypeCode", (short) 2, "activeFlag", true);
		inputs.putAll(map(more));
		return inputs;
	}

	private List<Map<String, Object>> read(Object... inputs) throws Exception {
		return run(query, "readHumanResourcesRequisitionCalendar", map(inputs)).rows;
	}

	@Test
	void createReadUpdateAndDelete() throws Exception {
		Results r = run(query, "createHumanResourcesRequisitionCalendar", calendar());
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		assertEquals(1, r.key);
		// The second row supplies its own create and update users, nulls the description and type
		// code, marks itself inactive and sets hire event 7.
		assertEquals(2, run(query, "createHumanResourcesRequisitionCalendar", calendar("createSystemUserId", "maker",
			"lastUpdateSystemUserId", "caller", "requisitionCalendarDescription", null, "humanResourcesCalendarTypeCode", null,
			"activeFlag", false, "hireEventId", 7)).key);
		// activeFlag true and false are stored as Y and N. Row 1 shows tester for both users and
		// no hire event, while row 2 keeps the users it supplied.
		assertEquals(List.of(Arrays.asList(1, "tester", "tester", "Spring", "0121", 2, "Y", null), Arrays.asList(2, "maker", "caller", null, "0121", null, "N", 7)),
			query("SELECT REQN_CAL_ID, CRT_SYSUSR_ID, LAST_UPD_SYSUSR_ID, REQN_CAL_DESC, HR_SYS_STR_NBR, HR_CAL_TYP_CD, ACTV_FLG, HIRE_EVNT_ID FROM HR_REQN_CAL ORDER BY 1"));

		Map<String, Object> row = read("requisitionCalendarId", 2).get(0);
		assertEquals(2, row.get("requisitionCalendarId"));
		assertEquals("maker", row.get("createSystemUserId"));
		assertNull(row.get("humanResourcesCalendarTypeCode"));
		assertEquals(false, row.get("activeFlag"));
		assertEquals(7, row.get("hireEventId"));
		// Store and active filters together match only row 1, since row 2 is inactive.
		assertEquals(1, read("humanResourcesSystemStoreNumber", "0121", "activeFlag", true).get(0).get("requisitionCalendarId"));
		assertEquals((short) 2, read("humanResourcesCalendarTypeCode", (short) 2).get(0).get("humanResourcesCalendarTypeCode"));
		// A type code passed as null matches row 2, whose code is null, instead of being rejected.
		assertEquals(2, read("humanResourcesCalendarTypeCode", null).get(0).get("requisitionCalendarId"));
		// Filters combine, so row 1 with activeFlag false matches nothing.
		assertTrue(read("requisitionCalendarId", 1, "activeFlag", false).isEmpty());
		assertEquals(true, run(query, "readHumanResourcesRequisitionCalendarForExistence", map("requisitionCalendarId", 2)).object);
		assertEquals(false, run(query, "readHumanResourcesRequisitionCalendarForExistence", map("requisitionCalendarId", 3)).object);

		// Updates row 1 with a new description, the inactive flag and hire event 8; no user is
		// supplied, so tester stays.
		r = run(query, "updateHumanResourcesRequisitionCalendar", calendar("requisitionCalendarId", 1, "requisitionCalendarDescription", "Fall",
			"activeFlag", false, "hireEventId", 8));
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Row 2 gets the default inputs back, Spring and active Y, and stores the supplied user
		// other. With no hireEventId given, it keeps 7.
		run(query, "updateHumanResourcesRequisitionCalendar", calendar("requisitionCalendarId", 2, "lastUpdateSystemUserId", "other"));
		assertEquals(List.of(List.of(1, "tester", "Fall", "N", 8), List.of(2, "other", "Spring", "Y", 7)),
			query("SELECT REQN_CAL_ID, LAST_UPD_SYSUSR_ID, REQN_CAL_DESC, ACTV_FLG, HIRE_EVNT_ID FROM HR_REQN_CAL ORDER BY 1"));
		// Id 3 does not exist, so the update throws UpdateException.
		assertThrows(UpdateException.class, () -> run(query, "updateHumanResourcesRequisitionCalendar", calendar("requisitionCalendarId", 3)));

		r = run(query, "deleteHumanResourcesRequisitionCalendar", map("requisitionCalendarId", 1));
		assertEquals("delete", r.completed);
		assertEquals(1, r.rowCount);
		// A second delete of the same id reports zero rows.
		assertEquals(0, run(query, "deleteHumanResourcesRequisitionCalendar", map("requisitionCalendarId", 1)).rowCount);
		assertEquals(List.of(List.of(2)), query("SELECT REQN_CAL_ID FROM HR_REQN_CAL"));
	}

	@Test
	void readNeedsAFilterAndStopsAfterOneRow() throws Exception {
		// Two rows share store 0121.
		sql("INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HR_SYS_STR_NBR, ACTV_FLG) VALUES (900, '0121', 'Y')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HR_SYS_STR_NBR, ACTV_FLG) VALUES (901, '0121', 'Y')");
		// Both rows match the store filter, yet only one comes back.
		assertEquals(1, read("humanResourcesSystemStoreNumber", "0121").size());
		// A read with no filter at all fails with QueryException rather than returning every row.
		assertThrows(QueryException.class, () -> read());
	}

	@Test
	void rejectsNullValues() {
		// Each of these inputs given as null on create is rejected with its own name, including
		// both supplied user ids.
		for (String name : List.of("humanResourcesSystemStoreNumber", "activeFlag", "createSystemUserId", "lastUpdateSystemUserId")) {
			assertEquals(name, assertThrows(ValidationException.class, () -> run(query, "createHumanResourcesRequisitionCalendar",
				calendar(name, null))).getPropertyName());
		}
		// On update the same holds for store number, active flag and last-update user;
		// createSystemUserId is not in this list.
		for (String name : List.of("humanResourcesSystemStoreNumber", "activeFlag", "lastUpdateSystemUserId")) {
			assertEquals(name, assertThrows(ValidationException.class, () -> run(query, "updateHumanResourcesRequisitionCalendar",
				calendar("requisitionCalendarId", 1, name, null))).getPropertyName());
		}
		// Unlike the type code, a null store number or active flag is rejected as a read filter.
		assertThrows(ValidationException.class, () -> read("humanResourcesSystemStoreNumber", null));
		assertThrows(ValidationException.class, () -> read("activeFlag", null));
	}
}
