/*
 * Tests the HumanResourcesHireEvent operations against HR_HIRE_EVNT, where the id is generated on
 * insert. The event helper fills every ordinary column and takes a location so that rows can be
 * told apart. The read helper fetches one row by id and fails unless exactly one comes back. The
 * first test creates two events, compares a read-back row with its inputs, lists all events,
 * updates one and checks existence. The second checks that an update of a missing row fails, that
 * null user ids fail, and that failed creates leave the table empty.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesHireEvent;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.MapStream;

import java.sql.Date;
import java.sql.Time;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesHireEventTest extends DaoTest {
	private final HumanResourcesHireEvent q = new HumanResourcesHireEvent();
	private static final Date B = Date.valueOf("2024-05-01"), E = Date.valueOf("2024-05-02");
	private static final Time T1 = Time.valueOf("09:00:00"), T2 = Time.valueOf("17:00:00"),
		T3 = Time.valueOf("12:00:00"), T4 = Time.valueOf("16:30:00");

	private static Map<String, Object> event(String place) {
		Map<String, Object> in = map("hireEventBeginDate", B, "hireEventEndDate", E, "hireEventLocationDescription",
			place, "hireEventPhoneNumber", "555-0100", "hireEventAddressText", "1 Main St", "hireEventCityName", "Town",
			"hireEventZipCodeCode", "30301", "hireEventStateCode", "GA", "hireEventBeginTime", T1, "hireEventEndTime", T2);
		// Interview duration and slot are given as shorts, and the read-back row must hold equal
		// Short values.
		in.putAll(map("hireEventBreakText", "none", "lunchBeginTime", T3, "interviewDurValue", (short) 30,
			"interviewTimeSlotValue", (short) 2, "lastInterviewTime", T4));
		return in;
	}

	private Map<String, Object> read(int id) throws Exception {
		List<Map<String, Object>> rows = run(q, "readHumanResourcesHireEvent", map("hireEventId", id)).rows;
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	void createReadListUpdateAndExistence() throws Exception {
		var in = event("Hall");
		in.putAll(map("createSystemUserId", "creator", "hireEventTypeIndicator", "J", "emgrHumanResourcesAssociateId", "A1"));
		// The returnGeneratedKey option makes the key come back as a MapStream whose primaryKeys
		// entry maps hireEventId to the new Integer id.
		Results r = run(q, "createHumanResourcesHireEvent", in, map("returnGeneratedKey", true));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		int id = (Integer) ((Map<?, ?>) ((MapStream) r.key).get("primaryKeys")).get("hireEventId");
		// Without that option, no key is returned.
		Results plain = run(q, "createHumanResourcesHireEvent", event("Gym"));
		assertNull(plain.key);
		Map<String, Object> expected = new HashMap<>(event("Hall"));
		// The last-update value is expected as the string of today's java.sql.Date, so the stored
		// value must read back as today's date. The create timestamp is removed from the row
		// instead, since only its presence is checked.
		expected.putAll(map("lastUpdateSystemUserId", "tester", "lastUpdateTimestamp", new Date(System.currentTimeMillis()).toString(),
			"createSystemUserId", "creator", "hireEventTypeIndicator", "J", "emgrHumanResourcesAssociateId", "A1"));
		Map<String, Object> row = new HashMap<>(read(id));
		assertNotNull(row.remove("createTimestamp"));
		row.put("lastUpdateTimestamp", row.get("lastUpdateTimestamp").toString());
		assertEquals(expected, row);

		List<Map<String, Object>> all = run(q, "readHumanResourcesHireEventList", map()).rows;
		// The list is in id order, and the second event received the next id, id + 1.
		assertEquals(List.of(id, id + 1), all.stream().map(m -> m.get("hireEventId")).toList());
		assertEquals("Gym", all.get(1).get("hireEventLocationDescription"));
		// List rows leave out the type indicator that the single-row read includes.
		assertFalse(all.get(0).containsKey("hireEventTypeIndicator"));

		var upd = event("Tent");
		// Passing the type indicator as null clears it, while the create user and
		// emgrHumanResourcesAssociateId keep their created values.
		upd.putAll(map("hireEventId", id, "lastUpdateSystemUserId", "upd", "hireEventTypeIndicator", null));
		Results u = run(q, "updateHumanResourcesHireEvent", upd);
		assertEquals("update", u.completed);
		assertEquals(1, u.rowCount);
		row = read(id);
		assertEquals(List.of("Tent", "upd", "creator", "A1"), List.of(row.get("hireEventLocationDescription"),
			row.get("lastUpdateSystemUserId"), row.get("createSystemUserId"), row.get("emgrHumanResourcesAssociateId")));
		assertNull(row.get("hireEventTypeIndicator"));

		assertEquals(true, run(q, "readHumanResourcesHireEventForExistence", map("hireEventId", id)).object);
		assertEquals(false, run(q, "readHumanResourcesHireEventForExistence", map("hireEventId", 999)).object);
	}

	@Test
	void noRowAndNullUserFailures() throws Exception {
		var upd = event("Tent");
		upd.put("hireEventId", 999);
		// An update of a missing id fails with the message No Rows Found rather than returning
		// zero rows.
		assertEquals("No Rows Found", assertThrows(UpdateException.class,
			() -> run(q, "updateHumanResourcesHireEvent", upd)).getMessage());
		// A null user id on update is rejected directly as a ValidationException.
		upd.put("lastUpdateSystemUserId", null);
		assertThrows(ValidationException.class, () -> run(q, "updateHumanResourcesHireEvent", upd));
		for (String name : new String[] {"lastUpdateSystemUserId", "createSystemUserId"}) {
			var in = event("Hall");
			in.put(name, null);
			// On create the same rejection arrives wrapped: a QueryException whose cause is the
			// ValidationException naming the property.
			QueryException e = assertThrows(QueryException.class, () -> run(q, "createHumanResourcesHireEvent", in));
			assertEquals(name, ((ValidationException) e.getCause()).getPropertyName());
		}
		// Neither failed create inserted a row.
		assertTrue(query("SELECT * FROM HR_HIRE_EVNT").isEmpty());
	}
}
