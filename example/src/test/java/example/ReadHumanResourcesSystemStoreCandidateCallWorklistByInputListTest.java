/*
 * Checks the interview-call worklist query and holds the seed data and shared assertions that the
 * time-zone worklist test reuses. insertRows maps store 0121 to EST and 0122 to CST, inserts the
 * given worklist rows and gives candidates 5 and 6 one call result each. assertTheDueCandidates
 * then runs the query through a caller-supplied input builder, so each query can use its own input
 * names. Most of the ten worklist rows differ from the due ones in one column, so the expected IDs
 * show which filter drops which row and in what order the rest come back.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadHumanResourcesSystemStoreCandidateCallWorklistByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesSystemStoreCandidateCallWorklistByInputListTest extends DaoTest {
	private final ReadHumanResourcesSystemStoreCandidateCallWorklistByInputList query = new ReadHumanResourcesSystemStoreCandidateCallWorklistByInputList();
	private final String selector = "readHumanResourcesSystemStoreCandidateCallWorklistByInputList";

	/**
	 * Only the status code list varies between runs; the other inputs stay fixed so the same rows
	 * remain due.
	 */
	private Map<String, Object> inputs(List<BigDecimal> statusCodes) {
		return map("atsTimeZoneIndicator", "EST", "atsCandidateTypeIndicator", "EX", "interviewCallCountLesserThan", new BigDecimal(3),
			"atsCandidateStatusCodeList", statusCodes, "interviewScheduleStatusDays", new BigDecimal(7), "callEndDays", new BigDecimal(3),
			"interviewCallFlag", true);
	}

	private static List<Object> ids(Results results) {
		return results.rows.stream().map(row -> row.get("atsCandidateId")).toList();
	}

	/** Inserts the time zones of stores 0121 and 0122, the given worklist rows and the call results of candidates 5 and 6. */
	static void insertRows(DaoTest test, String... worklistRows) throws Exception {
		// Only store 0121 is EST, which rules out candidate 7 at store 0122.
		test.sql("INSERT INTO HR_SYS_STR_TM_ZONE_XREF VALUES ('EST', '0121', 'u', NULL)", "INSERT INTO HR_SYS_STR_TM_ZONE_XREF VALUES ('CST', '0122', 'u', NULL)");
		test.sql(worklistRows);
		// Candidate 5's call ends in 2999 and 6's in 2000. Candidate 5 is expected to drop out
		// while 6 stays, and Ann shares 5's worklist timestamp yet is due, so the call end is what
		// removes 5.
		test.sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CALL_END_TS) VALUES (5, 'R5', TIMESTAMP '2999-01-01 00:00:00')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CALL_END_TS) VALUES (6, 'R6', TIMESTAMP '2000-01-01 00:00:00')");
	}

	/**
	 * Checks what either worklist query reads from the rows of insertRows: candidates 2, 6, 1 for statuses 3 and 4, the first
	 * of them in full (its call count named callCountName), 6, 1 for status 3, and 2, 6 when 2 records are asked for.
	 */
	static void assertTheDueCandidates(DaoTest test, Object query, String selector, Function<List<BigDecimal>, Map<String, Object>> inputs,
		String callCountName) throws Exception {
		// Due rows are 1, 2 and 6. Candidate 3 has a 2999 timestamp, 4 has status 5, 5 has a call
		// ending in 2999, 7 is at the CST store, 8 already has 3 calls, 9 has its call flag set to
		// N and 10 is type IN.
		Results results = test.run(query, selector, inputs.apply(List.of(new BigDecimal(3), new BigDecimal(4))));
		// Order is by call count first: 2 and 6 have none and 1 has 2, giving 2, 6, 1. Between 2
		// and 6 the test expects 2 first.
		assertEquals(List.of(new BigDecimal(2), new BigDecimal(6), new BigDecimal(1)), ids(results));
		// The first row is checked whole. Its call count comes back under callCountName, which
		// differs between the two queries, and numeric columns come back as BigDecimal.
		assertEquals(Map.of("atsCandidateId", new BigDecimal(2), "atsCandidateRequisitionId", "R2", "atsCandidateFirstName", "Bob",
			"atsCandidateLastName", "Ray", "atsCandidatePhoneNumber", "5552", "humanResourcesSystemStoreNumber", "0121",
			"requisitionJobTitleCode", "JT", callCountName, BigDecimal.ZERO, "atsCandidateStatusCode", new BigDecimal(4)),
			results.rows.get(0));
		// Dropping status 4 removes candidate 2 and keeps the order of the rest.
		assertEquals(List.of(new BigDecimal(6), new BigDecimal(1)), ids(test.run(query, selector, inputs.apply(List.of(new BigDecimal(3))))));
		// A recordRequested qualifier of 2 keeps the first two rows of the same order.
		assertEquals(List.of(new BigDecimal(2), new BigDecimal(6)),
			ids(test.run(query, selector, inputs.apply(List.of(new BigDecimal(3), new BigDecimal(4))), Map.of("recordRequested", 2))));
	}

	@Test
	void readsTheDueCandidatesOfTheTimeZoneFewestCallsFirst() throws Exception {
		// Ann's tenth value 2, Hu's 3 and Io's eleventh value N set them apart, so these are the
		// call count and flag this query reads.
		insertRows(this,
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ann', 1, 'Lee', '5551', 'R1', 3, 'EX', '0121', NULL, 2, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Bob', 2, 'Ray', '5552', 'R2', 4, 'EX', '0121', NULL, 0, 'Y', TIMESTAMP '2000-01-02 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Cy', 3, 'Ma', '5553', 'R3', 3, 'EX', '0121', NULL, 0, 'Y', TIMESTAMP '2999-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Di', 4, 'Ma', '5554', 'R4', 5, 'EX', '0121', NULL, 0, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ed', 5, 'Ma', '5555', 'R5', 3, 'EX', '0121', NULL, 0, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Fa', 6, 'Ma', '5556', 'R6', 3, 'EX', '0121', NULL, 0, 'Y', TIMESTAMP '2000-01-03 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Gi', 7, 'Ma', '5557', 'R7', 3, 'EX', '0122', NULL, 0, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Hu', 8, 'Ma', '5558', 'R8', 3, 'EX', '0121', NULL, 3, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Io', 9, 'Ma', '5559', 'R9', 3, 'EX', '0121', NULL, 0, 'N', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Jo', 10, 'Ma', '5550', 'R10', 3, 'IN', '0121', NULL, 0, 'Y', TIMESTAMP '2000-01-01 00:00:00', 'u', NULL, 0, 'N', 'JT')");
		assertTheDueCandidates(this, query, selector, this::inputs, "interviewCallCount");
	}

	@Test
	void rejectsBadRecordCountsAndStatusLists() {
		// Zero records requested, an empty status list and a null entry in the list each fail, and
		// the exception names the offending input.
		assertEquals("recordRequested", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of(BigDecimal.ONE)), Map.of("recordRequested", 0))).getPropertyName());
		assertEquals("atsCandidateStatusCodeList", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of()))).getPropertyName());
		// Arrays.asList is used because List.of rejects null elements.
		assertEquals("atsCandidateStatusCode", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(java.util.Arrays.asList(BigDecimal.ONE, null)))).getPropertyName());
	}
}
