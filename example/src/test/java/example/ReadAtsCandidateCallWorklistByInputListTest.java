/*
 * Tests that the worklist query returns a single row for a phone number, choosing among candidates
 * that share it. Two seeded rows carry '5551234' (ids 5 and 6), and a third has another number.
 * Row 6, whose two status timestamps are NULL, is returned first; after it is deleted, row 5 takes
 * its place. 'Y' and 'N' columns come back as booleans.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadAtsCandidateCallWorklistByInputList;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateCallWorklistByInputListTest extends DaoTest {
	private final ReadAtsCandidateCallWorklistByInputList query = new ReadAtsCandidateCallWorklistByInputList();

	@Test
	void readsOnlyTheFirstRowOfThePhoneNumberNullTimeFirst() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ann', 5, 'Lee', '5551234', 'R1', 3, 'EXT', '0121', TIMESTAMP '2024-01-05 00:00:00', 1, 'Y', TIMESTAMP '2024-01-06 00:00:00', 'u1', TIMESTAMP '2024-01-07 00:00:00', 2, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ann', 6, 'Lee', '5551234', 'R2', 4, 'INT', '0122', NULL, 0, 'N', NULL, 'u2', TIMESTAMP '2024-01-08 00:00:00', 1, 'Y', 'JT2')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Bob', 7, 'Ray', '5559999', 'R3', 4, 'INT', '0122', NULL, 0, 'N', NULL, 'u2', NULL, 1, 'Y', 'JT2')");
		// A HashMap is built because Map.of takes at most ten pairs and rejects null values. The
		// remaining pairs, two of them null, are added through map.
		Map<String, Object> row = new HashMap<>(Map.of("atsCandidateId", new BigDecimal(6), "atsCandidateRequisitionId", "R2",
			"lastUpdateSystemUserId", "u2", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-08 00:00:00"),
			"requisitionJobTitleCode", "JT2", "atsCandidateStatusCode", new BigDecimal(4), "atsCandidateFirstName", "Ann",
			"atsCandidateLastName", "Lee", "atsCandidateTypeIndicator", "INT", "interviewCallCount", BigDecimal.ZERO));
		row.putAll(map("interviewCallFlag", false, "phoneScreenCallCount", BigDecimal.ONE, "phoneScreenCallFlag", true,
			"initialCallStatusTimestamp", null, "interviewScheduleStatusTimestamp", null, "humanResourceSystemStoreNumber", "0122"));
		assertEquals(List.of(row), run(query, "readAtsCandidateCallWorklistByInputList", map("atsCandidatePhoneNumber", "5551234")).rows);
		sql("DELETE FROM ATS_CAND_CALL_WRKLST WHERE ATS_CAND_ID = 6");
		Map<String, Object> first = run(query, "readAtsCandidateCallWorklistByInputList", map("atsCandidatePhoneNumber", "5551234")).rows.get(0);
		// Row 5's 'Y' and 'N' flags become true and false, and its initial call timestamp is no
		// longer null.
		assertEquals(List.of(new BigDecimal(5), true, false, Timestamp.valueOf("2024-01-05 00:00:00")), List.of(first.get("atsCandidateId"),
			first.get("interviewCallFlag"), first.get("phoneScreenCallFlag"), first.get("initialCallStatusTimestamp")));
	}
}
