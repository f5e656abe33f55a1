/*
 * Checks the calendar-details query against seeded calendar, slot and requisition rows. Each test
 * seeds tables through sql, runs the query by its select name with a map of named inputs, and
 * compares the returned rows as maps of column values. The first test varies one filter per
 * assertion; the second covers the inputs that must not be null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesRequisitionCalendarDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesRequisitionCalendarDetailsByInputListTest extends DaoTest {
	private final ReadHumanResourcesRequisitionCalendarDetailsByInputList q = new ReadHumanResourcesRequisitionCalendarDetailsByInputList();
	private static final String SEL = "readHumanResourcesRequisitionCalendarDetailsByInputList";

	/**
	 * Builds the inputs from the given status, store 0121 and any extra key/value pairs. The
	 * extras are put in last, so they replace the defaults. Returns null when nothing matches, so
	 * callers can assert absence.
	 */
	private Map<String, Object> first(Object status, Object... extra) throws Exception {
		Map<String, Object> m = map("requisitionScheduleStatusCode", status, "humanResourcesSystemStoreNumber", "0121");
		m.putAll(map(extra));
		List<Map<String, Object>> rows = run(q, SEL, m).rows;
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Test
	void readsFirstCalendarWithSlotAndRequisitionCounts() throws Exception {
		// Calendar 900 is active and 901 is not. Of 900's three slots, two begin in 2999 and one
		// in 2000. Of its two requisitions, only number 1 is active.
		sql("INSERT INTO HR_REQN_CAL VALUES ('Y', 'C', TIMESTAMP '2024-01-01 00:00:00', 7, 2, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 'Cal', 900)",
			"INSERT INTO HR_REQN_CAL VALUES ('N', 'C', TIMESTAMP '2024-01-01 00:00:00', 7, 2, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 'Old', 901)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD, CRT_TS) VALUES (900, TIMESTAMP '2999-01-01 09:00:00', 1, TIMESTAMP '2024-02-01 00:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD, CRT_TS) VALUES (900, TIMESTAMP '2999-01-01 10:00:00', NULL, TIMESTAMP '2024-03-01 00:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD, CRT_TS) VALUES (900, TIMESTAMP '2000-01-01 10:00:00', 1, TIMESTAMP '2024-01-15 00:00:00')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (1, 900)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (2, 900)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (1, 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (2, 'N')");
		Results r = run(q, SEL, map("requisitionScheduleStatusCode", (short) 1, "humanResourcesSystemStoreNumber", "0121", "activeFlag", true));
		Map<String, Object> row = new HashMap<>(Map.of("requisitionCalendarId", 900, "createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"),
			"createSystemUserId", "C", "lastUpdateSystemUserId", "U", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"),
			"requisitionCalendarDescription", "Cal", "humanResourcesSystemStoreNumber", "0121", "activeFlag", true,
			"humanResourcesCalendarTypeCode", (short) 2, "availabilityInterviewSlotCount", 1));
		// The past slot and the null-status slot are left out of the slot count, giving 1. Yet
		// availAdded is 2024-03-01, the create time of the null-status slot, so that column is not
		// narrowed by the status input.
		row.putAll(Map.of("activeRequisitionCount", 1, "availAdded", Timestamp.valueOf("2024-03-01 00:00:00")));
		assertEquals(List.of(row), r.rows);
		// A null status is accepted and still counts one slot, while status 2 matches none.
		assertEquals(1, first(null, "activeFlag", true).get("availabilityInterviewSlotCount"));
		assertEquals(0, first((short) 2, "activeFlag", true).get("availabilityInterviewSlotCount"));
		// Calendar 901 has no slots or requisitions, so both counts come back as 0 rather than
		// null, while availAdded is null.
		Map<String, Object> old = first(null, "activeFlag", false);
		assertEquals(List.of(901, false, 0, 0), List.of(old.get("requisitionCalendarId"), old.get("activeFlag"),
			old.get("activeRequisitionCount"), old.get("availabilityInterviewSlotCount")));
		assertNull(old.get("availAdded"));
		assertNull(first((short) 1, "humanResourcesSystemStoreNumber", "0122"));
	}

	@Test
	void nullStoreOrActiveFlagIsRejected() {
		// Unlike the status code, a null store number or a null active flag fails validation.
		assertThrows(ValidationException.class, () -> first(null, "humanResourcesSystemStoreNumber", null));
		assertThrows(ValidationException.class, () -> first(null, "activeFlag", null));
	}
}
