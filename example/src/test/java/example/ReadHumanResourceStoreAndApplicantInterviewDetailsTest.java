/*
 * Checks the interview query, which pairs store requisition candidate rows with applicant
 * interviews on candidate id and requisition number and returns them latest date first. Qualifier
 * flags switch the comparison used for the interview-date filter, with equality as the default.
 * The seeded data yields three pairs: C1/5 on 03-01, C1/6 on 03-02 and C2/5 on 03-04. C1's
 * interview on requisition 7 has no candidate row and never appears.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourceStoreAndApplicantInterviewDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourceStoreAndApplicantInterviewDetailsTest extends DaoTest {
	private final ReadHumanResourceStoreAndApplicantInterviewDetails q = new ReadHumanResourceStoreAndApplicantInterviewDetails();
	private static final String SEL = "readHumanResourceStoreAndApplicantInterviewDetails";
	private static final Date D2 = Date.valueOf("2024-03-02");

	/**
	 * Runs the select with inputs and qualifiers, reducing each row to its interview date in
	 * yyyy-mm-dd form from java.sql.Date.toString, so results can be compared as plain strings.
	 */
	private List<String> dates(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("interviewDate").toString()).toList();
	}

	@Test
	void readsTheCandidatesInterviewsLatestFirst() throws Exception {
		sql("INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_IND, REF_CHK_RSLT_IND) VALUES ('C1', 5, 'I', 'P')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_IND, REF_CHK_RSLT_IND) VALUES ('C1', 6, 'J', 'F')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR) VALUES ('C2', 5)",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, INTVW_DT) VALUES ('C1', 5, DATE '2024-03-01')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, INTVW_DT) VALUES ('C1', 6, DATE '2024-03-02')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, INTVW_DT) VALUES ('C1', 7, DATE '2024-03-03')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, INTVW_DT) VALUES ('C2', 5, DATE '2024-03-04')");
		// Filtering on C1 gives its two pairs, with 03-02 listed before 03-01.
		List<Map<String, Object>> rows = run(q, SEL, map("employmentPositionCandidateId", "C1")).rows;
		assertEquals(List.of(Map.of("interviewDate", D2, "employmentRequisitionNumber", 6, "interviewStatusIndicator", "J",
			"referenceCheckResultIndicator", "F", "employmentPositionCandidateId", "C1"),
			Map.of("interviewDate", Date.valueOf("2024-03-01"), "employmentRequisitionNumber", 5, "interviewStatusIndicator", "I",
			"referenceCheckResultIndicator", "P", "employmentPositionCandidateId", "C1")), rows);
		// With no filters there are three rows, because the requisition-7 interview has no
		// matching candidate row.
		assertEquals(3, dates(map(), map()).size());
		// With no qualifier, both filters are equalities, which leaves only C1's 03-02 interview.
		assertEquals(List.of("2024-03-02"), dates(map("employmentPositionCandidateId", "C1", "interviewDate", D2), map()));
		// With both the greater-or-equal flag and the less-than flag set, the result is the same
		// as greater-or-equal alone (03-04 and 03-02), so that flag takes precedence.
		assertEquals(List.of("2024-03-04", "2024-03-02"), dates(map("interviewDate", D2), map("interviewDateGreaterThanEqualTo", true, "interviewDateLessThan", true)));
		assertEquals(List.of("2024-03-01"), dates(map("interviewDate", D2), map("interviewDateLessThan", true)));
		// The not-equal flag drops only 03-02 and keeps the descending order.
		assertEquals(List.of("2024-03-04", "2024-03-01"), dates(map("interviewDate", D2), map("interviewDateNotEqualTo", true)));
	}

	@Test
	void rejectsNullOrOverlongFilters() {
		// A null candidate id, a thirteen-character id and a null interview date are all refused.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentPositionCandidateId", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentPositionCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("interviewDate", null)));
	}
}
