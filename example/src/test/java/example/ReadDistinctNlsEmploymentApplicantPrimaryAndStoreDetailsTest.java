/*
 * Checks a distinct read that returns two kinds of row: applicants with their test tier and pass
 * result, and associate candidates at a preferred store. The setup gives applicants A1 and A2 a
 * request for position 5 at store 0101 in group G1, with a test tier row for A1 only. It also
 * makes E1 an associate candidate at the same store. The in helper supplies every required input
 * with defaults that match these rows and lets each test override any of them. The ids helper
 * returns the sorted applicant ids, so tests can see which half a filter removes.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadDistinctNlsEmploymentApplicantPrimaryAndStoreDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadDistinctNlsEmploymentApplicantPrimaryAndStoreDetailsTest extends DaoTest {
	private final ReadDistinctNlsEmploymentApplicantPrimaryAndStoreDetails q = new ReadDistinctNlsEmploymentApplicantPrimaryAndStoreDetails();
	private static final String SEL = "readDistinctNlsEmploymentApplicantPrimaryAndStoreDetails";
	private static final Date BGN = Date.valueOf("2024-01-01"), END = Date.valueOf("2099-12-31");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AP', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AP', 'A2')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'E1')",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', DATE '2024-01-05', 5, 3)",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A2', DATE '2024-01-05', 5, 3)",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A1', DATE '2024-01-05', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A2', DATE '2024-01-05', 'Y')",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A1', DATE '2024-01-05', '0101')",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A2', DATE '2024-01-05', '0101')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', DATE '2099-12-31', 'G1', '0101')",
			"INSERT INTO HR_STR_GRP_JOB_TTL VALUES (NULL, DATE '2024-01-01', DATE '2099-12-31', 10, 'G1', '21', 'CASH', 5, 3)",
			"INSERT INTO EMPTST VALUES ('Math', 10, 0)",
			"INSERT INTO APLCNT_EMPTST_TIER VALUES ('Y', 'A1', 10, DATE '2024-02-01', 1)",
			"INSERT INTO STRGRP_JTTL_CAND VALUES ('Y', NULL, 'E1', 'G1', '21', 'CASH', NULL)",
			"INSERT INTO ASSOC_PREF_STR VALUES (NULL, 'E1', '0101')");
	}

	/**
	 * Later pairs replace the defaults because putAll overwrites existing keys, so in(name, null)
	 * sets an input to null rather than dropping it.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("candidateTypeIndicatorOne", "AP", "activeFlag", true, "effectiveBeginDate", BGN, "effectiveEndDate", END,
			"jobEffectiveBeginDate", BGN, "jobEffectiveEndDate", END, "positionCode", (short) 5, "employeeEffectiveBeginDate", BGN,
			"employeeEffectiveEndDate", END, "empEffectiveBeginDate", BGN, "empEffectiveEndDate", END, "storeActiveFlag", true,
			"employmentTestLevelNumber", (short) 0);
		m.putAll(map(more));
		return m;
	}

	private List<Object> ids(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("applicantId")).sorted().toList();
	}

	@Test
	void readsApplicantTiersAndAssociateCandidates() throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, in()).rows;
		// Sorting by id gives a fixed order to compare against the expected A1, A2, E1 list.
		rows.sort((a, b) -> a.get("applicantId").toString().compareTo(b.get("applicantId").toString()));
		// A1 has a tier row and reads PASS, A2 has none and reads FAIL, and the associate E1 reads
		// N/A. jobCategory is N/A for all three, and the tier comes back as a short.
		assertEquals(List.of(
			Map.of("applicantId", "A1", "store", "0101", "jobCategory", "N/A", "jobCategoryDescription", "Math", "tier", (short) 10, "pass", "PASS"),
			Map.of("applicantId", "A2", "store", "0101", "jobCategory", "N/A", "jobCategoryDescription", "Math", "tier", (short) 10, "pass", "FAIL"),
			Map.of("applicantId", "E1", "store", "0101", "jobCategory", "N/A", "jobCategoryDescription", "Math", "tier", (short) 10, "pass", "N/A")), rows);
	}

	@Test
	void eachFilterNarrowsItsOwnHalf() throws Exception {
		// Applicant-side filters leave E1 in place. A1 passes because 5 is less than 6 and greater
		// than 4, the test id range 10..10 includes test 10, and its begin date is before June.
		assertEquals(List.of("A1", "E1"), ids(in("employmentApplicantId", "A1", "applicantPositionCode", (short) 6, "positionCode", (short) 4,
			"effectiveBeginDate", Date.valueOf("2024-06-01"), "employmentTestIdGreaterThanOrEqual", (short) 10, "employmentTestIdLessThanOrEqual", (short) 10),
			map("applicantPositionCodeLessThan", true, "positionCodeGreaterThan", true, "effectiveBeginDateLessThanEqualTo", true)));
		// Requiring availability N keeps A2 among the applicants, while E1, though available Y,
		// stays.
		assertEquals(List.of("A2", "E1"), ids(in("candidateAvailableIndicator", "N"), map()));
		// A null applicant end date is accepted but removes both applicants, leaving E1; the same
		// holds for the job end date.
		assertEquals(List.of("E1"), ids(in("effectiveEndDate", null), map()));
		assertEquals(List.of("E1"), ids(in("jobEffectiveEndDate", null), map()));
		// Test id 10 is below 11, which leaves only the associate.
		assertEquals(List.of("E1"), ids(in("employmentTestIdGreaterThanOrEqual", (short) 11), map()));
		// Associate-side filters work the other way: a candidate id, a second type indicator or a
		// check id range that E1 fails removes only E1.
		assertEquals(List.of("A1", "A2"), ids(in("employmentPositionCandidateId", "X"), map()));
		assertEquals(List.of("A1", "A2"), ids(in("candidateTypeIndicatorTwo", "AP"), map()));
		assertEquals(List.of("A1", "A2"), ids(in("employmentCheckIdLessThanOrEqual", (short) 9), map()));
		// E1 is kept when the check id, candidate id and later-than end date all match.
		assertEquals(List.of("A1", "A2", "E1"), ids(in("employmentCheckIdGreaterThanOrEqual", (short) 10, "employmentPositionCandidateId", "E1",
			"empEffectiveEndDate", Date.valueOf("2030-01-01")), map("empEffectiveEndDateGreaterThan", true)));
		// Test level 1 differs from the seeded level 0, which removes only E1. An inactive
		// applicant flag leaves only E1, and an inactive store flag leaves only the applicants.
		assertEquals(List.of("A1", "A2"), ids(in("employmentTestLevelNumber", (short) 1), map()));
		assertEquals(List.of("E1"), ids(in("activeFlag", false), map()));
		assertEquals(List.of("A1", "A2"), ids(in("storeActiveFlag", false), map()));
	}

	@Test
	void rejectsNullOrOverlongInputs() {
		// Each listed input is required, and its name is the failure message so a failing case can
		// be identified. The two end dates accepted as null above are absent from this list.
		for (String name : List.of("candidateTypeIndicatorOne", "activeFlag", "effectiveBeginDate", "jobEffectiveBeginDate", "employeeEffectiveBeginDate",
			"employeeEffectiveEndDate", "empEffectiveBeginDate", "empEffectiveEndDate", "storeActiveFlag", "employmentApplicantId",
			"candidateAvailableIndicator", "employmentPositionCandidateId", "candidateTypeIndicatorTwo")) {
			assertThrows(ValidationException.class, () -> run(q, SEL, in(name, null)), name);
		}
		// Length limits: type indicators of three characters, ids of 13 characters and an
		// available indicator of two characters fail validation.
		assertThrows(ValidationException.class, () -> run(q, SEL, in("candidateTypeIndicatorOne", "ABC")));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("candidateTypeIndicatorTwo", "ABC")));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("employmentApplicantId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("employmentPositionCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("candidateAvailableIndicator", "YN")));
	}
}
