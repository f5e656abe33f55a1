/*
 * Checks that the daily-availability query treats each of its three key inputs as an optional
 * filter. The fixture has three rows across requisitions 5 and 6 and week days 2 and 3.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesRequisitionDailyAvailableByInputList;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesRequisitionDailyAvailableByInputListTest extends DaoTest {
	private final ReadHumanResourcesRequisitionDailyAvailableByInputList q = new ReadHumanResourcesRequisitionDailyAvailableByInputList();
	private static final String SEL = "readHumanResourcesRequisitionDailyAvailableByInputList";

	/**
	 * Reduces each returned row to its requisition number, week day and day segment, so assertions
	 * can compare short lists.
	 */
	private List<List<Object>> days(Map<String, Object> in) throws Exception {
		return run(q, SEL, in).rows.stream().map(r -> List.of(r.get("employmentRequisitionNumber"),
			r.get("weekDayNumber"), r.get("daySegmentCode"))).toList();
	}

	@Test
	void readsByAnyMixOfFilters() throws Exception {
		// The seven values map, in order, to create user, create time, day segment, requisition
		// number, update time, update user and week day, as the expected row below shows.
		sql("INSERT INTO HR_REQN_DLY_AVAIL VALUES ('C', TIMESTAMP '2024-01-01 00:00:00', 1, 5, TIMESTAMP '2024-01-02 00:00:00', 'U', 2)",
			"INSERT INTO HR_REQN_DLY_AVAIL VALUES ('C', TIMESTAMP '2024-01-01 00:00:00', 2, 5, TIMESTAMP '2024-01-02 00:00:00', 'U', 3)",
			"INSERT INTO HR_REQN_DLY_AVAIL VALUES ('C', TIMESTAMP '2024-01-01 00:00:00', 1, 6, TIMESTAMP '2024-01-02 00:00:00', 'U', 3)");
		Results r = run(q, SEL, map("employmentRequisitionNumber", 5, "weekDayNumber", (short) 2, "daySegmentCode", (short) 1));
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 5, "weekDayNumber", (short) 2, "daySegmentCode", (short) 1,
			"lastUpdateUserId", "U", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"),
			"createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "createSystemUserId", "C")), r.rows);
		// An empty input map applies no filter and returns all three rows.
		assertEquals(3, days(map()).size());
		// Week day 3 alone matches requisitions 5 and 6; adding segment 1 leaves only requisition
		// 6.
		assertEquals(List.of(List.of(5, (short) 3, (short) 2), List.of(6, (short) 3, (short) 1)),
			days(map("weekDayNumber", (short) 3)));
		assertEquals(List.of(List.of(6, (short) 3, (short) 1)), days(map("weekDayNumber", (short) 3, "daySegmentCode", (short) 1)));
	}
}
