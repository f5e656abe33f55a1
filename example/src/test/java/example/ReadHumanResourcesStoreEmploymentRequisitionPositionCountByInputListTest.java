/*
 * Checks the position-count query, which returns a requisition's authorized position count
 * together with a count of its matching candidates. The count helper fixes requisition 5, offer
 * made and offer status D, and returns only the count column, so each call varies the active
 * filter. A single active flag and a list of flags are alternatives.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreEmploymentRequisitionPositionCountByInputList;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreEmploymentRequisitionPositionCountByInputListTest extends DaoTest {
	private final ReadHumanResourcesStoreEmploymentRequisitionPositionCountByInputList q = new ReadHumanResourcesStoreEmploymentRequisitionPositionCountByInputList();
	private static final String SEL = "readHumanResourcesStoreEmploymentRequisitionPositionCountByInputList";

	private Object count(Object... extra) throws Exception {
		Map<String, Object> m = map("employmentRequisitionNumber", 5, "candidateOfferMadeFlag", true, "candidateOfferStatusIndicator", "D");
		m.putAll(map(extra));
		return run(q, SEL, m).rows.get(0).get("count");
	}

	@Test
	void readsPositionCountAndMatchingCandidates() throws Exception {
		// Requisition 5 authorizes 3 positions. Its candidates vary offer flag, offer status and
		// active flag, and one of them sits at store 0122.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, AUTH_POSN_CNT) VALUES (5, '0121', 3)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0121', 'Y', 'A', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0121', 'Y', 'A', 'N')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0121', 'Y', 'D', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0121', 'Y', NULL, 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0121', 'N', 'A', 'X')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, '0122', 'Y', 'A', 'Y')");
		Results r = run(q, SEL, map("employmentRequisitionNumber", 5, "candidateOfferMadeFlag", true,
			"candidateOfferStatusIndicator", "D", "activeFlag", true));
		// Only the active, offer-made candidate with status A at 0121 counts. The D and null
		// statuses are left out, as is the 0122 candidate.
		assertEquals(List.of(Map.of("authorizationPositionCount", (short) 3, "count", 1)), r.rows);
		// Without an active filter, the inactive status-A candidate also counts, giving 2; active
		// false counts that candidate alone.
		assertEquals(2, count());
		assertEquals(1, count("activeFlag", false));
		assertEquals(2, count("activeFlagList", List.of("Y", "N")));
		// Offer not made together with active value X selects the one remaining candidate.
		assertEquals(1, count("candidateOfferMadeFlag", false, "activeFlagList", List.of("X")));
		// A requisition with no row returns no rows at all rather than a zero count.
		assertEquals(List.of(), run(q, SEL, map("employmentRequisitionNumber", 6, "candidateOfferMadeFlag", true,
			"candidateOfferStatusIndicator", "D")).rows);
	}

	@Test
	void activeFlagInputsAreChecked() throws Exception {
		// Only the requisition is seeded, so the helper's first row exists and every count is 0.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, AUTH_POSN_CNT) VALUES (5, '0121', 3)");
		assertEquals("Cannot provide both activeFlag and activeFlagList", assertThrows(QueryException.class,
			() -> count("activeFlag", true, "activeFlagList", List.of("Y"))).getMessage());
		// An empty list and an eleven-entry list fail as query errors, while ten entries are
		// accepted. A null list, a null entry and a null status indicator fail validation instead.
		assertThrows(QueryException.class, () -> count("activeFlagList", List.of()));
		assertThrows(QueryException.class, () -> count("activeFlagList", Collections.nCopies(11, "Y")));
		assertEquals(0, count("activeFlagList", Collections.nCopies(10, "Y")));
		assertThrows(ValidationException.class, () -> count("activeFlagList", null));
		assertThrows(ValidationException.class, () -> count("activeFlagList", Arrays.asList("Y", null)));
		assertThrows(ValidationException.class, () -> count("candidateOfferStatusIndicator", null));
	}
}
