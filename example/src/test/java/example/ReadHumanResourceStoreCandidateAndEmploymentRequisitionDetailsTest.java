/*
 * Checks the candidate query, which filters on requisition number and active flag both for the
 * candidate row and for the requisition row. Every filter is optional. At most one candidate id
 * comes back, and in each case the lowest matching id is chosen.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourceStoreCandidateAndEmploymentRequisitionDetails;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourceStoreCandidateAndEmploymentRequisitionDetailsTest extends DaoTest {
	private final ReadHumanResourceStoreCandidateAndEmploymentRequisitionDetails q = new ReadHumanResourceStoreCandidateAndEmploymentRequisitionDetails();
	private static final String SEL = "readHumanResourceStoreCandidateAndEmploymentRequisitionDetails";

	@Test
	void readsTheFirstMatchingCandidateOnly() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (5, 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (6, 'N')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, ACTV_FLG) VALUES ('C3', 5, 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, ACTV_FLG) VALUES ('C2', 5, 'N')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, ACTV_FLG) VALUES ('C1', 6, 'Y')");
		// With all four filters set, requisition 5 is active and only C3 is an active candidate on
		// it, so C3 is returned.
		assertEquals(List.of(Map.of("employmentPositionCandidateId", "C3")), run(q, SEL, map("employmentRequisitionNumberCandidate", 5,
			"activeFlagCandidate", true, "employmentRequisitionNumberEmployment", 5, "activeFlagEmployment", true)).rows);
		// Without filters, C1, C2 and C3 all qualify, but only C1 comes back.
		assertEquals(List.of(Map.of("employmentPositionCandidateId", "C1")), run(q, SEL, map()).rows);
		assertEquals(List.of(Map.of("employmentPositionCandidateId", "C2")), run(q, SEL, map("activeFlagCandidate", false)).rows);
		// Only requisition 5 is active; of its candidates C2 and C3, C2 is returned.
		assertEquals(List.of(Map.of("employmentPositionCandidateId", "C2")), run(q, SEL, map("activeFlagEmployment", true)).rows);
		// No seeded requisition is inactive, so the result is an empty list rather than an error.
		assertEquals(List.of(), run(q, SEL, map("employmentRequisitionNumberCandidate", 6, "activeFlagEmployment", false,
			"employmentRequisitionNumberEmployment", 5)).rows);
	}
}
