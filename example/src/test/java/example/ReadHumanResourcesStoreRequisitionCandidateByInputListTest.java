/*
 * Checks the candidate lookup on the store requisition candidate table, where each input given
 * narrows the search and a single row is expected back. ids runs the query with only the given
 * inputs and returns the candidate IDs. Three candidates differ by store, requisition and active
 * flag so each input can pick one out, and C1 fills every column to check how each column maps to
 * a result key and type.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreRequisitionCandidateByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreRequisitionCandidateByInputListTest extends DaoTest {
	private final ReadHumanResourcesStoreRequisitionCandidateByInputList q = new ReadHumanResourcesStoreRequisitionCandidateByInputList();
	private static final String SEL = "readHumanResourcesStoreRequisitionCandidateByInputList";

	private List<Object> ids(Object... in) throws Exception {
		return run(q, SEL, map(in)).rows.stream().map(r -> r.get("employmentPositionCandidateId")).toList();
	}

	@Test
	void readsFirstMatchingCandidate() throws Exception {
		// C1 fills every column by position, C2 is inactive with no offer flag, and C3 belongs to
		// store 0122 and requisition 6.
		sql("INSERT INTO HR_STR_REQN_CAND VALUES (DATE '2024-01-05', 'Y', DATE '2024-01-06', DATE '2024-01-07', 'Y', 'A', TIMESTAMP '2024-01-01 00:00:00', 'C', 'DT1', 'NEG', 'C1', 5, 'HI', 2, '0121', DATE '2024-01-08', 'I', TIMESTAMP '2024-01-02 00:00:00', 'U', DATE '2024-01-09', 3, 'P')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG, CAND_OFFR_MADE_FLG) VALUES ('C2', 5, '0121', 'N', NULL)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('C3', 6, '0122', 'Y')");
		Results r = run(q, SEL, map("humanResourcesSystemStoreNumber", "0121", "employmentRequisitionNumber", 5,
			"employmentPositionCandidateId", "C1", "activeFlag", true));
		// The expected row is built from several Map.of calls because Map.of takes at most ten
		// pairs. Y flags read as true, and the sequence number reads as a short.
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesSystemStoreNumber", "0121", "employmentRequisitionNumber", 5,
			"employmentPositionCandidateId", "C1", "createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "createUserId", "C",
			"interviewStatusIndicator", "I", "referenceCheckResultIndicator", "P", "drugTestResultCode", "NEG",
			"candidateOfferMadeFlag", true, "candidateOfferStatusIndicator", "A"));
		row.putAll(Map.of("inactiveDate", Date.valueOf("2024-01-08"), "activeFlag", true, "lastUpdateUserId", "U",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"), "humanResourcesActionSequenceNumber", (short) 2,
			"employeeStatusActionCode", "HI", "activeDate", Date.valueOf("2024-01-05"), "drugTestId", "DT1",
			"candidateOfferMadeDate", Date.valueOf("2024-01-07"), "offerDeclineReasonCode", 3));
		row.putAll(Map.of("letterOfIntentDate", Date.valueOf("2024-01-09"), "adverseActionDate", Date.valueOf("2024-01-06")));
		assertEquals(List.of(row), r.rows);
		// With no inputs at all only C1 comes back, though three rows exist, so the query returns
		// one row.
		assertEquals(List.of("C1"), ids());
		// Each single input is enough to select a different candidate.
		assertEquals(List.of("C2"), ids("activeFlag", false));
		assertEquals(List.of("C3"), ids("humanResourcesSystemStoreNumber", "0122"));
		assertEquals(List.of("C3"), ids("employmentRequisitionNumber", 6));
		assertEquals(List.of(), ids("employmentPositionCandidateId", "C4"));
		// C2's 'N' active flag and its NULL offer flag are both expected to read as false.
		Map<String, Object> c2 = run(q, SEL, map("employmentPositionCandidateId", "C2")).rows.get(0);
		assertEquals(List.of(false, false), List.of(c2.get("activeFlag"), c2.get("candidateOfferMadeFlag")));
	}

	@Test
	void storeNumberAndCandidateIdAreChecked() {
		// A key present with a null value is rejected, unlike a key left out. A six-character
		// store number and a thirteen-character candidate ID are too long.
		assertThrows(ValidationException.class, () -> ids("humanResourcesSystemStoreNumber", null));
		assertThrows(ValidationException.class, () -> ids("humanResourcesSystemStoreNumber", "012345"));
		assertThrows(ValidationException.class, () -> ids("employmentPositionCandidateId", null));
		assertThrows(ValidationException.class, () -> ids("employmentPositionCandidateId", "C123456789012"));
	}
}
