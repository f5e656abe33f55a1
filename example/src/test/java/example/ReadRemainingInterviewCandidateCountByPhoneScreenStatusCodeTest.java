/*
 * Checks the count of interview slots a requisition has left. The count is THD_STR_EMPLT_REQN's
 * INTVW_CAND_CNT minus that requisition's HR_PHN_SCRN rows that pass the optional phone-screen
 * status, interview status and candidate active-flag filters. Requisition 10 allows 5 and has
 * three screens, and requisition 11's screen never counts toward it. Lists that are given must be
 * non-empty and contain no nulls.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadRemainingInterviewCandidateCountByPhoneScreenStatusCode;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadRemainingInterviewCandidateCountByPhoneScreenStatusCodeTest extends DaoTest {
	private static final String SEL = "readRemainingInterviewCandidateCountByPhoneScreenStatusCode";
	private final ReadRemainingInterviewCandidateCountByPhoneScreenStatusCode q = new ReadRemainingInterviewCandidateCountByPhoneScreenStatusCode();

	/**
	 * Reads the total from the first row, so the query must return at least one row.
	 */
	private Object total(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.get(0).get("total");
	}

	@Test
	void remainingCountByFilters() throws Exception {
		sql("INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, INTVW_CAND_CNT) VALUES (10, 5)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, INTVW_CAND_CNT) VALUES (11, 9)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD) VALUES (901, 10, 'C1', 1, 7)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD) VALUES (902, 10, 'C2', 2, 7)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD) VALUES (903, 10, 'C3', 3, 8)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD) VALUES (904, 11, 'C4', 1, 7)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (10, 'C1', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (10, 'C2', 'N')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (10, 'C3', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (11, 'C4', 'Y')");
		// Unfiltered, 5 minus the three screens 901, 902 and 903 leaves 2.
		assertEquals(List.of(Map.of("total", 2)), run(q, SEL, map("employmentRequisitionNumber", 10)).rows);
		// The filters combine: only 901 has status 1 or 3, interview status 7 and an active
		// candidate (C1), so 5 - 1 = 4.
		assertEquals(4, total(map("employmentRequisitionNumber", 10, "phoneScreenStatusCodeList", List.of((short) 1, (short) 3),
			"interviewStatusCodeList", List.of((short) 7), "activeFlag", true)));
		// Only 902 has phone screen status 2, which again leaves 4.
		assertEquals(4, total(map("employmentRequisitionNumber", 10, "phoneScreenStatusCodeList", List.of((short) 2))));
		// activeFlag false keeps only C2's screen 902, which has interview status 7, so the result
		// is 4.
		assertEquals(4, total(map("employmentRequisitionNumber", 10, "interviewStatusCodeList", List.of((short) 7, (short) 9), "activeFlag", false)));
	}

	@Test
	void rejectsEmptyNullListsAndNullElements() {
		// Each of these is rejected: an empty phone screen status list, a null interview status
		// list and a list holding a null element.
		assertThrows(ValidationException.class, () -> total(map("employmentRequisitionNumber", 10, "phoneScreenStatusCodeList", List.of())));
		assertThrows(ValidationException.class, () -> total(map("employmentRequisitionNumber", 10, "interviewStatusCodeList", null)));
		assertThrows(ValidationException.class, () -> total(map("employmentRequisitionNumber", 10,
			"interviewStatusCodeList", Arrays.asList((short) 7, null))));
	}
}
