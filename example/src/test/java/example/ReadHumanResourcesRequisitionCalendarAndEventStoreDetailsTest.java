/*
 * Checks the query that joins requisition calendars in HR_REQN_CAL to their hire event and the
 * event's stores in HR_HIRE_EVNT_STR. It returns a single calendar with the event's dates and
 * location. One event has four calendars differing in description, type and active flag, and two
 * stores differing in active and event-site flags, so each assertion isolates one input. The
 * calendar whose description sorts first is returned, and a NULL event-site flag reads as false. A
 * null flag, a null store number or a six-character one raises ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesRequisitionCalendarAndEventStoreDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesRequisitionCalendarAndEventStoreDetailsTest extends DaoTest {
	private final ReadHumanResourcesRequisitionCalendarAndEventStoreDetails q = new ReadHumanResourcesRequisitionCalendarAndEventStoreDetails();
	private static final String SEL = "readHumanResourcesRequisitionCalendarAndEventStoreDetails";

	/**
	 * Sets both active flags to true and takes the calendar type separately so it can be null.
	 * Extra pairs overwrite inputs, and each row is reduced to its calendar id and store number.
	 */
	private List<List<Object>> calendars(Object typeCode, Object... extra) throws Exception {
		Map<String, Object> m = map("activeFlag", true, "storeActiveFlag", true, "humanResourcesCalendarTypeCode", typeCode);
		m.putAll(map(extra));
		return run(q, SEL, m).rows.stream().map(r -> List.of(r.get("requisitionCalendarId"), r.get("humanResourcesSystemStoreNumber"))).toList();
	}

	@Test
	void readsFirstCalendarOfEventStoresByDescription() throws Exception {
		// Calendars 900 and 901 are active with type 2 and differ only in description, 902 has a
		// NULL type, and 903 is inactive. Store 0121 is active with event-site flag Y, and 0122 is
		// inactive with a NULL flag.
		sql("INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_BGN_DT, HIRE_EVNT_END_DT, HIRE_EVNT_LOC_DESC) VALUES (900, DATE '2024-05-01', DATE '2024-05-02', 'Hall')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID, ACTV_FLG, HR_CAL_TYP_CD, REQN_CAL_DESC) VALUES (900, 900, 'Y', 2, 'B cal')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID, ACTV_FLG, HR_CAL_TYP_CD, REQN_CAL_DESC) VALUES (901, 900, 'Y', 2, 'A cal')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID, ACTV_FLG, HR_CAL_TYP_CD, REQN_CAL_DESC) VALUES (902, 900, 'Y', NULL, 'C cal')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID, ACTV_FLG, HR_CAL_TYP_CD, REQN_CAL_DESC) VALUES (903, 900, 'N', 2, '0 cal')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (900, '0121', 'Y', 'Y')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (900, '0122', 'N', NULL)");
		Results r = run(q, SEL, map("activeFlag", true, "storeActiveFlag", true, "humanResourcesCalendarTypeCode", (short) 2,
			"humanResourcesSystemStoreNumber", "0121"));
		Map<String, Object> row = new HashMap<>(Map.of("requisitionCalendarId", 901, "requisitionCalendarDescription", "A cal",
			"hireEventId", 900, "humanResourcesSystemStoreNumber", "0121", "eventSiteFlag", true,
			"hireEventBeginDate", Date.valueOf("2024-05-01"), "hireEventEndDate", Date.valueOf("2024-05-02"), "hireEventLocationDescription", "Hall"));
		// Calendars 900 and 901 both match, and 901 wins because its description A cal sorts
		// before B cal.
		assertEquals(List.of(row), r.rows);
		// A null calendar type matches only calendar 902, whose type is NULL.
		assertEquals(List.of(List.of(902, "0121")), calendars(null));
		// Store active flag false switches the result to store 0122, and calendar active flag
		// false switches it to calendar 903.
		assertEquals(List.of(List.of(901, "0122")), calendars((short) 2, "storeActiveFlag", false));
		assertEquals(List.of(List.of(903, "0121")), calendars((short) 2, "activeFlag", false));
		// Store 0122's NULL event-site flag comes back as false.
		assertEquals(false, run(q, SEL, map("activeFlag", true, "storeActiveFlag", false,
			"humanResourcesCalendarTypeCode", (short) 2)).rows.get(0).get("eventSiteFlag"));
		// Store number 0123 has no event store row, so the result is empty.
		assertEquals(List.of(), calendars((short) 2, "humanResourcesSystemStoreNumber", "0123"));
	}

	@Test
	void flagsAndStoreNumberAreChecked() {
		assertThrows(ValidationException.class, () -> calendars((short) 2, "activeFlag", null));
		assertThrows(ValidationException.class, () -> calendars((short) 2, "humanResourcesSystemStoreNumber", null));
		// Four-character store numbers pass, while the six-character 012345 is rejected before any
		// read.
		assertThrows(ValidationException.class, () -> calendars((short) 2, "humanResourcesSystemStoreNumber", "012345"));
	}
}
