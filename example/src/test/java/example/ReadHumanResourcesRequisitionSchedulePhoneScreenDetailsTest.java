/*
 * Checks that the schedule phone-screen query returns the slots of one calendar within a
 * begin-time range, each joined to its phone screen when it has one.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesRequisitionSchedulePhoneScreenDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesRequisitionSchedulePhoneScreenDetailsTest extends DaoTest {
	private final ReadHumanResourcesRequisitionSchedulePhoneScreenDetails q = new ReadHumanResourcesRequisitionSchedulePhoneScreenDetails();
	private static final String SEL = "readHumanResourcesRequisitionSchedulePhoneScreenDetails";

	@Test
	void readsSlotsInRangeWithTheirPhoneScreens() throws Exception {
		// Values run: begin time, create user, create time, phone screen id, store, update user,
		// update time, calendar id, reserve time, status and sequence. The 10:00:01 slot lies past
		// the range and the last slot belongs to calendar 5, so three slots remain.
		sql("INSERT INTO HR_REQN_SCH VALUES (TIMESTAMP '2024-05-01 09:00:00', 'C', TIMESTAMP '2024-01-01 00:00:00', 900, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 4, TIMESTAMP '2024-04-01 00:00:00', 2, 1)",
			"INSERT INTO HR_REQN_SCH VALUES (TIMESTAMP '2024-05-01 08:00:00', 'C', TIMESTAMP '2024-01-01 00:00:00', NULL, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 4, NULL, NULL, 2)",
			"INSERT INTO HR_REQN_SCH VALUES (TIMESTAMP '2024-05-01 08:00:00', 'C', TIMESTAMP '2024-01-01 00:00:00', NULL, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 4, NULL, NULL, 1)",
			"INSERT INTO HR_REQN_SCH VALUES (TIMESTAMP '2024-05-01 10:00:01', 'C', TIMESTAMP '2024-01-01 00:00:00', NULL, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 4, NULL, NULL, 1)",
			"INSERT INTO HR_REQN_SCH VALUES (TIMESTAMP '2024-05-01 09:00:00', 'C', TIMESTAMP '2024-01-01 00:00:00', NULL, '0121', 'U', TIMESTAMP '2024-01-02 00:00:00', 5, NULL, NULL, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, CAND_NM, HR_SYS_STR_NBR, CAND_PRSN_ID) VALUES (900, 'Ann', '0999', 'P1')");
		Results r = run(q, SEL, map("requisitionCalendarId", 4, "startBeginTimestamp", Timestamp.valueOf("2024-05-01 08:00:00"),
			"endBeginTimestamp", Timestamp.valueOf("2024-05-01 10:00:00")));
		// The expected order 1, 2, 1 is the two 08:00 slots by sequence, then the 09:00 slot.
		assertEquals(List.of((short) 1, (short) 2, (short) 1), r.rows.stream().map(m -> m.get("sequenceNumber")).toList());
		Map<String, Object> slot = new HashMap<>(Map.of("beginTimestamp", Timestamp.valueOf("2024-05-01 09:00:00"),
			"sequenceNumber", (short) 1, "createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "createSystemUserId", "C",
			"lastUpdateSystemUserId", "U", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"),
			"humanResourcesSystemStoreNumber", "0121", "requisitionScheduleStatusCode", (short) 2,
			"requisitionScheduleReserveTimestamp", Timestamp.valueOf("2024-04-01 00:00:00"), "humanResourcesPhoneScreenId", 900));
		// The screen's store 0999 comes back under its own key beside the slot's store. The person
		// id is padded with spaces to twelve characters.
		slot.putAll(Map.of("candidateName", "Ann", "phoneHumanResourcesSystemStoreNumber", "0999", "candidatePersonId", "P1          "));
		assertEquals(slot, r.rows.get(2));
		// Slots without a phone screen are still returned, with null screen columns.
		assertNull(r.rows.get(0).get("candidateName"));
	}

	@Test
	void rangeBoundsMustNotBeNull() {
		// A null range start fails validation even when the end is given.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("requisitionCalendarId", 4,
			"startBeginTimestamp", null, "endBeginTimestamp", Timestamp.valueOf("2024-05-01 10:00:00"))));
	}
}
