/*
 * Checks readEmploymentPositionCandidateRejectDetailsByInputList on EPOSN_CAND_RJTD. For one
 * requisition and one updating user it returns one row per candidate, the one with the highest
 * sequence number, sorted by candidate id. A null user id raises ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadEmploymentPositionCandidateRejectDetailsByInputListTest extends DaoTest {
	private static final String SELECTOR = "readEmploymentPositionCandidateRejectDetailsByInputList";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheLatestRowOfEachCandidateByTheUser() throws Exception {
		// Columns are candidate, requisition, reject reason code, user, update time and sequence.
		// C2 is inserted first, yet C1 comes back first.
		sql("INSERT INTO EPOSN_CAND_RJTD VALUES ('C2', 10, 4, 'u1', TIMESTAMP '2024-01-02 03:04:05', 1)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 10, 5, 'u1', TIMESTAMP '2024-01-02 03:04:05', 1)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 10, 6, 'u1', TIMESTAMP '2024-01-03 03:04:05', 2)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C1', 11, 7, 'u1', TIMESTAMP '2024-01-03 03:04:05', 3)",
			"INSERT INTO EPOSN_CAND_RJTD VALUES ('C3', 10, 8, 'u2', TIMESTAMP '2024-01-03 03:04:05', 1)");
		// Requisition 11 removes C1's third row, and user u2 removes C3.
		Results results = run(query, SELECTOR, map("employmentRequisitionNumber", 10, "lastUpdateSystemUserId", "u1"));
		assertEquals(List.of("C1", "C2"), results.rows.stream().map(r -> r.get("employmentPositionCandidateId")).toList());
		assertEquals(10, results.rows.get(0).get("employmentRequisitionNumber"));
		// Of C1's two rows for requisition 10, sequence 2 with reason 6 wins over sequence 1 with
		// reason 5.
		assertEquals((short) 2, results.rows.get(0).get("sequenceNumber"));
		assertEquals("u1", results.rows.get(0).get("lastUpdateSystemUserId"));
		assertEquals(Timestamp.valueOf("2024-01-03 03:04:05"), results.rows.get(0).get("lastUpdateTimestamp"));
		assertEquals((short) 6, results.rows.get(0).get("employmentCandidateRejectReasonCode"));
		assertThrows(ValidationException.class,
			() -> run(query, SELECTOR, map("employmentRequisitionNumber", 10, "lastUpdateSystemUserId", null)));
	}
}
