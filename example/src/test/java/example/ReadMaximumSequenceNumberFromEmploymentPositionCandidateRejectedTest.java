/*
 * Checks the query that reads the highest SEQ_NBR of EPOSN_CAND_RJTD rows for one candidate on one
 * requisition, returned as a short under maximumSequenceNumber. Both keys must match. No matching
 * rows still give one row, and a null candidate id fails validation.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import org.junit.jupiter.api.Test;

class ReadMaximumSequenceNumberFromEmploymentPositionCandidateRejectedTest extends DaoTest {
	private static final String SELECTOR = "readMaximumSequenceNumberFromEmploymentPositionCandidateRejected";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheHighestSequenceOfTheCandidateOnTheRequisition() throws Exception {
		sql("INSERT INTO EPOSN_CAND_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, SEQ_NBR) VALUES ('C1', 10, 1)",
			"INSERT INTO EPOSN_CAND_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, SEQ_NBR) VALUES ('C1', 10, 3)",
			"INSERT INTO EPOSN_CAND_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, SEQ_NBR) VALUES ('C1', 11, 9)",
			"INSERT INTO EPOSN_CAND_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, SEQ_NBR) VALUES ('C2', 10, 8)");
		// Only C1 on requisition 10 counts: its sequences 1 and 3 give 3, while 9 belongs to
		// requisition 11 and 8 belongs to candidate C2.
		Results results = run(query, SELECTOR, map("employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10));
		assertEquals(1, results.rows.size());
		assertEquals((short) 3, results.rows.get(0).get("maximumSequenceNumber"));
	}

	@Test
	void noRowsGiveANullMaximumAndANullCandidateIsRefused() throws Exception {
		// Nothing is inserted here, so the aggregate still returns one row, holding null.
		Results results = run(query, SELECTOR, map("employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10));
		assertEquals(1, results.rows.size());
		assertNull(results.rows.get(0).get("maximumSequenceNumber"));
		// The candidate id is required, so passing null raises ValidationException.
		assertThrows(ValidationException.class,
			() -> run(query, SELECTOR, map("employmentPositionCandidateId", null, "employmentRequisitionNumber", 10)));
	}
}
