/*
 * Checks the hire-event calendar query, which joins an event and its calendar with the event's
 * stores, schedule slots and requisitions. It returns the calendar and event fields together with
 * four counts: participating stores, availability slots, scheduled slots and active requisitions.
 * The in helper builds a baseline input with every flag true, status codes 1 and 2 and calendar
 * type 1, and each case overrides only what it changes. The seeded event has three stores, four
 * slots and two requisitions, chosen so that each count can be traced.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesHireEventStoreAndScheduleDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesHireEventStoreAndScheduleDetailsTest extends DaoTest {
	private final ReadHumanResourcesHireEventStoreAndScheduleDetails q = new ReadHumanResourcesHireEventStoreAndScheduleDetails();
	private static final String SEL = "readHumanResourcesHireEventStoreAndScheduleDetails";
	private static final Timestamp T11 = Timestamp.valueOf("2024-05-01 11:00:00");

	/**
	 * Starts from the defaults and applies putAll with the extra pairs, so a later pair replaces a
	 * default. For example, in("activeFlag", false) switches only that filter.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("activeFlag", true, "requisitionScheduleStatusCode", (short) 1, "slotRequisitionScheduleStatusCode", (short) 2,
			"storeActiveFlag", true, "calendarActiveFlag", true, "eventActiveFlag", true, "humanResourcesCalendarTypeCode", (short) 1);
		m.putAll(map(more));
		return m;
	}

	@Test
	void readsTheFirstCalendarOfAnActiveHireEventWithItsCounts() throws Exception {
		sql("INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_BGN_DT, HIRE_EVNT_END_DT, HIRE_EVNT_TYP_IND) VALUES (900, DATE '2024-05-01', DATE '2024-05-03', 'H')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, REQN_CAL_DESC, ACTV_FLG, HIRE_EVNT_ID, HR_CAL_TYP_CD, CRT_SYSUSR_ID, CRT_TS, LAST_UPD_SYSUSR_ID, LAST_UPD_TS) VALUES (900, 'Cal', 'Y', 900, 1, 'c', TIMESTAMP '2024-04-01 00:00:00', 'u', TIMESTAMP '2024-04-02 00:00:00')",
			"INSERT INTO HR_HIRE_EVNT_STR (ACTV_FLG, EVNT_SITE_FLG, HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES ('Y', 'Y', 900, '0101')",
			"INSERT INTO HR_HIRE_EVNT_STR (ACTV_FLG, EVNT_SITE_FLG, HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES ('Y', 'N', 900, '0102')",
			"INSERT INTO HR_HIRE_EVNT_STR (ACTV_FLG, EVNT_SITE_FLG, HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES ('N', 'N', 900, '0103')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, REQN_SCH_STAT_CD, BGN_TS) VALUES (900, 1, TIMESTAMP '2024-05-01 10:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, REQN_SCH_STAT_CD, BGN_TS) VALUES (900, 1, TIMESTAMP '2024-05-01 12:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, REQN_SCH_STAT_CD, BGN_TS) VALUES (900, 2, TIMESTAMP '2024-05-01 12:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, REQN_SCH_STAT_CD, BGN_TS) VALUES (900, NULL, TIMESTAMP '2024-05-01 12:00:00')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (44, 900)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (45, 900)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (44, 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (45, 'N')");
		// Active stores 0101 and 0102 give 2. Status-1 slots after 11:00 leave only the 12:00
		// slot, giving 1 availability slot. The single status-2 slot gives 1 scheduled slot, and
		// active requisition 44 gives 1. The store filter picks the 0102 event-store row.
		assertEquals(List.of(map("requisitionCalendarId", 900, "requisitionCalendarDescription", "Cal", "createSystemUserId", "c",
			"createTimestamp", Timestamp.valueOf("2024-04-01 00:00:00"), "lastUpdateSystemUserId", "u", "lastUpdateTimestamp", Timestamp.valueOf("2024-04-02 00:00:00"),
			"hireEventBeginDate", Date.valueOf("2024-05-01"), "hireEventTypeIndicator", "H", "hireEventEndDate", Date.valueOf("2024-05-03"), "hireEventId", 900,
			"humanResourcesSystemStoreNumber", "0102", "eventSiteFlag", "N", "numericParticipatingStrs", 2, "availabilitySlots", 1, "scheduledSlots", 1,
			"activeRequisitionCount", 1)), run(q, SEL, in("humanResourcesSystemStoreNumber", "0102", "beginTimestampGreaterThan", T11)).rows);
		// Each count now flips: a null status counts the slot whose status is null, status 1 after
		// 11:00 is the 12:00 slot, inactive requisition 45 counts, and inactive store 0103 counts,
		// so all four counts are 1.
		Map<String, Object> row = run(q, SEL, in("requisitionScheduleStatusCode", null, "slotRequisitionScheduleStatusCode", (short) 1,
			"slotBeginTimestampGreaterThan", T11, "activeFlag", false, "storeActiveFlag", false)).rows.get(0);
		assertEquals(List.of(1, 1, 1, 1), List.of(row.get("numericParticipatingStrs"), row.get("availabilitySlots"), row.get("scheduledSlots"), row.get("activeRequisitionCount")));
		assertEquals(1, run(q, SEL, in()).rows.size());
		// The calendar's type is 1, so neither a null type nor an inactive-calendar filter matches
		// anything.
		assertEquals(List.of(), run(q, SEL, in("humanResourcesCalendarTypeCode", null)).rows);
		assertEquals(List.of(), run(q, SEL, in("calendarActiveFlag", false)).rows);
		// The event-active flag filters the event-store row that is returned, so false selects the
		// inactive store 0103.
		assertEquals("0103", run(q, SEL, in("eventActiveFlag", false)).rows.get(0).get("humanResourcesSystemStoreNumber"));
	}

	@Test
	void rejectsNullOrOverlongOptionalFilters() {
		// The optional timestamp and store filters may be omitted but not passed as null, and a
		// six-character store number is too long.
		assertThrows(ValidationException.class, () -> run(q, SEL, in("beginTimestampGreaterThan", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("slotBeginTimestampGreaterThan", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("humanResourcesSystemStoreNumber", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("humanResourcesSystemStoreNumber", "123456")));
	}
}
