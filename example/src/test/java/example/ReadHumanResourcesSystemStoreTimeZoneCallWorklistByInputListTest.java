/*
 * Checks the phone-screen call worklist query by reusing the seed rows and assertions of the
 * interview-call worklist test under this query's own input names. Its worklist rows hold the same
 * candidates, but the call count and flag sit in other columns, so the same expected IDs come out
 * only if this query reads those columns. The second test checks that a negative record count, an
 * empty status list and an overlong time zone are rejected with the input named.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputListTest extends DaoTest {
	private final ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList query = new ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList();
	private final String selector = "readHumanResourcesSystemStoreTimeZoneCallWorklistByInputList";

	/**
	 * Same fixed inputs as the interview test under this query's names; only the status list
	 * varies.
	 */
	private Map<String, Object> inputs(List<BigDecimal> statusCodes) {
		return map("atsTimeZoneIndicator", "EST", "atsCandidateTypeIndicator", "EX", "phoneScreenCallCountLesserThan", new BigDecimal(3),
			"atsCandidateStatusCodeList", statusCodes, "initialCallStatusDays", new BigDecimal(7), "callEndDays", new BigDecimal(3),
			"phoneScreenCallFlag", true);
	}

	@Test
	void readsTheDueCandidatesOfTheTimeZoneFewestCallsFirst() throws Exception {
		// Ann's call count 2, Hu's 3 and Io's N flag sit in the fifteenth and sixteenth values
		// here. The tenth value is 0 throughout, and the eleventh is N for every row except Io.
		ReadHumanResourcesSystemStoreCandidateCallWorklistByInputListTest.insertRows(this,
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ann', 1, 'Lee', '5551', 'R1', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 2, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Bob', 2, 'Ray', '5552', 'R2', 4, 'EX', '0121', TIMESTAMP '2000-01-02 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Cy', 3, 'Ma', '5553', 'R3', 3, 'EX', '0121', TIMESTAMP '2999-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Di', 4, 'Ma', '5554', 'R4', 5, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ed', 5, 'Ma', '5555', 'R5', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Fa', 6, 'Ma', '5556', 'R6', 3, 'EX', '0121', TIMESTAMP '2000-01-03 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Gi', 7, 'Ma', '5557', 'R7', 3, 'EX', '0122', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Hu', 8, 'Ma', '5558', 'R8', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 3, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Io', 9, 'Ma', '5559', 'R9', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'Y', NULL, 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Jo', 10, 'Ma', '5550', 'R10', 3, 'IN', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')");
		// Expects candidates 2, 6, 1 again, with the call count under phoneScreenCallCount.
		ReadHumanResourcesSystemStoreCandidateCallWorklistByInputListTest.assertTheDueCandidates(this, query, selector, this::inputs,
			"phoneScreenCallCount");
	}

	@Test
	void rejectsBadRecordCountsAndStatusLists() {
		// A negative record count is rejected, just as zero is in the interview test.
		assertEquals("recordRequested", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of(BigDecimal.ONE)), Map.of("recordRequested", -1))).getPropertyName());
		assertEquals("atsCandidateStatusCodeList", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of()))).getPropertyName());
		// EASTERN, seven characters, is too long for the time zone input. The map from inputs is
		// changed in place, which needs map to return a mutable map.
		assertEquals("atsTimeZoneIndicator", assertThrows(ValidationException.class, () -> {
			Map<String, Object> longZone = inputs(List.of(BigDecimal.ONE));
			longZone.put("atsTimeZoneIndicator", "EASTERN");
			run(query, selector, longZone);
		}).getPropertyName());
	}
}
