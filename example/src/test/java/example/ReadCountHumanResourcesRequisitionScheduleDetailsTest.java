/*
 * Checks a count query over requisition schedules where every input is optional and a qualifier
 * map picks the comparison used for the begin time. The count helper passes the inputs and turns
 * its trailing name/value pairs into that qualifier map. With no qualifier an input is matched for
 * equality, and a null status matches rows whose status is null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCountHumanResourcesRequisitionScheduleDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadCountHumanResourcesRequisitionScheduleDetailsTest extends DaoTest {
	private final ReadCountHumanResourcesRequisitionScheduleDetails query = new ReadCountHumanResourcesRequisitionScheduleDetails();
	/**
	 * Noon is the middle of the three begin times seeded in the second test, so each comparison
	 * splits them differently.
	 */
	private static final Timestamp NOON = Timestamp.valueOf("2024-01-01 12:00:00");

	private Object count(Map<String, ?> inputs, Object... qualifiers) throws Exception {
		return run(query, "readCountHumanResourcesRequisitionScheduleDetails", inputs, map(qualifiers)).rows.get(0).get("count");
	}

	@Test
	void countsTheMatchingSchedules() throws Exception {
		sql("INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (1, '2024-01-01 10:00:00', 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (1, '2024-01-01 12:00:00', 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (1, '2024-01-01 14:00:00', NULL)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (2, '2024-01-01 12:00:00', 1)");
		// An empty input map applies no filter, so all four rows count; calendar 1 with status 1
		// keeps the 10:00 and noon rows, and a null status keeps only the 14:00 row.
		assertEquals(4, count(map()));
		assertEquals(2, count(map("requisitionCalendarId", 1, "requisitionScheduleStatusCode", (short) 1)));
		assertEquals(1, count(map("requisitionCalendarId", 1, "requisitionScheduleStatusCode", null)));
		assertEquals(2, count(map("beginTimestamp", NOON)));
	}

	@Test
	void qualifiersChooseTheComparison() throws Exception {
		sql("INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS) VALUES (1, '2024-01-01 10:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS) VALUES (1, '2024-01-01 12:00:00')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS) VALUES (1, '2024-01-01 14:00:00')");
		// With both qualifiers set, the result 2 (noon and 14:00) shows that greater-than-or-equal
		// wins over less-than; applying both would give 0.
		assertEquals(2, count(map("beginTimestamp", NOON), "beginTimestampGreaterThanEqualTo", true, "beginTimestampLessThan", true));
		// A qualifier set to false is ignored, so this falls back to equality and counts only the
		// noon row.
		assertEquals(1, count(map("beginTimestamp", NOON), "beginTimestampGreaterThan", false));
		assertEquals(2, count(map("beginTimestamp", NOON), "beginTimestampLessThanEqualTo", true));
		assertEquals(2, count(map("beginTimestamp", NOON), "beginTimestampNotEqualTo", true));
		// Both bounds fall on the begin time: 10:00 and noon pass the first bound, and only noon
		// also passes later than 11:00.
		assertEquals(1, count(map("beginTimestamp", NOON, "humanResourceBeginTimestamp", Timestamp.valueOf("2024-01-01 11:00:00")),
			"beginTimestampLessThanEqualTo", true, "humanResourceBeginTimestampGreaterThan", true));
		// Unlike the status code, a null second timestamp is rejected rather than matched against
		// nulls.
		assertThrows(ValidationException.class, () -> count(map("humanResourceBeginTimestamp", null)));
	}
}
