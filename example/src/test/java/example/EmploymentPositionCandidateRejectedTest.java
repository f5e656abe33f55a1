/*
 * Walks one EPOSN_CAND_RJTD rejection through create, read, existence check, update and delete,
 * checking both each selector's Results and the table itself. The key helper builds the three-part
 * key, and rejection adds the reason code to a fresh copy from map, so callers may change what
 * they get back. A second test opens a DAOConnection with a null user to show that the stored user
 * id then comes from the inputs.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EmploymentPositionCandidateRejectedTest extends DaoTest {
	/**
	 * Orders by SEQ_NBR, the only key column that varies here, so sequences 1 and 2 come back in a
	 * fixed order.
	 */
	private static final String SELECT = "SELECT EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, SEQ_NBR, LAST_UPD_SYSUSR_ID, EPCAND_RJTD_RSN_CD FROM EPOSN_CAND_RJTD ORDER BY 3";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> key(int sequence) {
		return map("employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10, "sequenceNumber", (short) sequence);
	}

	private static Map<String, Object> rejection(int sequence, int reason) {
		Map<String, Object> inputs = key(sequence);
		inputs.put("employmentPositionCandidateRejectReasonCode", (short) reason);
		return inputs;
	}

	@Test
	void createsReadsUpdatesAndDeletesARejection() throws Exception {
		Results created = run(query, "createEmploymentPositionCandidateRejected", rejection(1, 4));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// The user id column holds tester, the DAOConnection's user, even though no user id was in
		// the inputs.
		assertEquals(List.of(List.of("C1", 10, 1, "tester", 4)), query(SELECT));
		Map<String, Object> row = run(query, "readEmploymentPositionCandidateRejected", key(1)).rows.get(0);
		assertEquals("tester", row.get("lastUpdateSystemUserId"));
		assertEquals((short) 4, row.get("employmentPositionCandidateRejectReasonCode"));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readEmploymentPositionCandidateRejectedForExistence", key(1)).object);
		Results updated = run(query, "updateEmploymentPositionCandidateRejected", rejection(1, 5));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of("C1", 10, 1, "tester", 5)), query(SELECT));
		// An update for sequence 2, which has no row, changes nothing and returns zero rather than
		// throwing.
		assertEquals(0, run(query, "updateEmploymentPositionCandidateRejected", rejection(2, 5)).rowCount);
		Results deleted = run(query, "deleteEmploymentPositionCandidateRejected", key(1));
		assertEquals("delete", deleted.completed);
		assertEquals(1, deleted.rowCount);
		assertEquals(false, run(query, "readEmploymentPositionCandidateRejectedForExistence", key(1)).object);
		Map<String, Object> noCandidate = rejection(1, 4);
		// Only the candidate id is nulled, so the ValidationException can come only from that key
		// input.
		noCandidate.put("employmentPositionCandidateId", null);
		assertThrows(ValidationException.class, () -> run(query, "createEmploymentPositionCandidateRejected", noCandidate));
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = rejection(1, 4);
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createEmploymentPositionCandidateRejected", inputs, Map.of(), new Results());
		// Sequence 2 is created without a user id input and then updated with u8, so its final
		// value comes from the update.
		unknown.run(query, "createEmploymentPositionCandidateRejected", rejection(2, 4), Map.of(), new Results());
		inputs.put("sequenceNumber", (short) 2);
		inputs.put("lastUpdateSystemUserId", "u8");
		unknown.run(query, "updateEmploymentPositionCandidateRejected", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM EPOSN_CAND_RJTD ORDER BY SEQ_NBR"));
		inputs.put("lastUpdateSystemUserId", null);
		// With a null user on the connection, an explicit null user id input is refused.
		assertThrows(ValidationException.class, () -> unknown.run(query, "createEmploymentPositionCandidateRejected", inputs, Map.of(), new Results()));
	}
}
