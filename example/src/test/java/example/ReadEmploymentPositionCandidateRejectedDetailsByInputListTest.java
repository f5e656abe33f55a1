/*
 * Checks readEmploymentPositionCandidateRejectedDetailsByInputList. For one candidate and
 * requisition it returns just the row with the highest sequence number, whichever user wrote it.
 * Its reason code comes back under employmentPositionCandidateRejectReasonCode, a different key
 * from the one the Reject details query uses, and a null candidate id raises ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentPositionCandidateRejectedDetailsByInputListTest extends DaoTest {
	private static final String SELECTOR = "readEmploymentPositionCandidateRejectedDetailsByInputList";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheRowWithTheHighestSequence() throws Exception {
		sql("INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 10, 5, 'u1', TIMESTAMP '2024-01-02 03:04:05', 1)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 10, 6, 'u2', TIMESTAMP '2024-01-03 03:04:05', 2)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 11, 7, 'u1', TIMESTAMP '2024-01-03 03:04:05', 3)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C2', 10, 8, 'u1', TIMESTAMP '2024-01-03 03:04:05', 4)");
		// Sequence 2, written by u2, beats sequence 1. C1's requisition 11 row and C2's row fall
		// outside the filter.
		Results results = run(query, SELECTOR, map("employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10));
		assertEquals(1, results.rows.size());
		assertEquals(Map.of("employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10,
			"sequenceNumber", (short) 2, "lastUpdateSystemUserId", "u2", "lastUpdateTimestamp",
			Timestamp.valueOf("2024-01-03 03:04:05"), "employmentPositionCandidateRejectReasonCode", (short) 6),
			results.rows.get(0));
		assertThrows(ValidationException.class,
			() -> run(query, SELECTOR, map("employmentPositionCandidateId", null, "employmentRequisitionNumber", 10)));
	}
}
