/*
 * Checks a query that compares each requisition's phone screens with the INTVW_CAND_CNT in
 * THD_STR_EMPLT_REQN. The screens come from HR_PHN_SCRN, joined to HR_STR_REQN_CAND for the
 * candidate's active flag. Requisition 10 has screens for active C1 and inactive C2 against a
 * count of 2. Requisition 11 has one screen, for inactive C3, against a count of 1. The
 * requisition list, interview-status list and activeFlag filter only when supplied.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPhoneScreenCandidateAndStoresRequisitionDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPhoneScreenCandidateAndStoresRequisitionDetailsTest extends DaoTest {
	private static final String SEL = "readPhoneScreenCandidateAndStoresRequisitionDetails";
	private final ReadPhoneScreenCandidateAndStoresRequisitionDetails q = new ReadPhoneScreenCandidateAndStoresRequisitionDetails();

	private List<Object> reqs(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("employmentRequisitionNumber")).toList();
	}

	@Test
	void readsFullRequisitionsOneRow() throws Exception {
		sql("INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, INTVW_CAND_CNT) VALUES (10, 2)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, INTVW_CAND_CNT) VALUES (11, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (901, 10, 'C1', 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (902, 10, 'C2', 2)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (903, 11, 'C3', 1)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (10, 'C1', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (10, 'C2', 'N')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (11, 'C3', 'N')");
		// Both screens of requisition 10 have status 1 or 2, so requisitionNumberCount is 2, equal
		// to the stored interviewCandidateCount of 2.
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 10, "requisitionNumberCount", BigDecimal.valueOf(2), "interviewCandidateCount", (short) 2)),
			run(q, SEL, map("employmentRequisitionNumberList", List.of(10), "interviewStatusCodeList", List.of((short) 1, (short) 2))).rows);
		// Without filters both requisitions reach their counts, yet only one row is returned.
		assertEquals(1, reqs(map()).size());
		// With activeFlag false, requisition 10 keeps only C2 (1 of 2), while C3 gives requisition
		// 11 its 1 of 1.
		assertEquals(List.of(11), reqs(map("activeFlag", false, "employmentRequisitionNumberList", List.of(10, 11))));
		// Only C1 is active, one short of requisition 10's count.
		assertEquals(List.of(), reqs(map("activeFlag", true)));
		assertEquals(List.of(11), reqs(map("interviewStatusCodeList", List.of((short) 1), "employmentRequisitionNumberList", List.of(11))));
	}

	@Test
	void listBoundsAndNulls() {
		// An empty list and a 1001-element list fail as QueryException, while a null list or a
		// null element fails as ValidationException.
		assertThrows(QueryException.class, () -> reqs(map("employmentRequisitionNumberList", List.of())));
		assertThrows(QueryException.class, () -> reqs(map("interviewStatusCodeList", Collections.nCopies(1001, (short) 1))));
		assertThrows(ValidationException.class, () -> reqs(map("interviewStatusCodeList", null)));
		assertThrows(ValidationException.class, () -> reqs(map("employmentRequisitionNumberList", Arrays.asList(10, null))));
	}
}
