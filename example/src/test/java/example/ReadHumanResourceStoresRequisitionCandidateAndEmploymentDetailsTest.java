/*
 * Checks a grouped query that counts candidate rows per requisition after filtering on offer-made
 * flag, offer status, active flag and a list of requisition numbers. It returns each count with
 * the requisition's open-position count and keeps a requisition only when its count reaches that
 * number. The second test checks how the filters are validated, where null or overlong values and
 * malformed lists raise different exceptions.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourceStoresRequisitionCandidateAndEmploymentDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourceStoresRequisitionCandidateAndEmploymentDetailsTest extends DaoTest {
	private final ReadHumanResourceStoresRequisitionCandidateAndEmploymentDetails q = new ReadHumanResourceStoresRequisitionCandidateAndEmploymentDetails();
	private static final String SEL = "readHumanResourceStoresRequisitionCandidateAndEmploymentDetails";

	@Test
	void readsARequisitionWithAtLeastAsManyCandidatesAsOpenings() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, OPEN_POSN_CNT) VALUES (5, 2)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, OPEN_POSN_CNT) VALUES (6, 2)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, OPEN_POSN_CNT) VALUES (7, 1)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, 'Y', 'AC', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, 'Y', 'AC', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (5, 'N', 'AC', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (6, 'Y', 'AC', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, ACTV_FLG) VALUES (7, 'N', 'DC', 'N')");
		// Requisition 5 has two Y/AC/Y rows against 2 openings and is kept, while requisition 6
		// has one against 2 and is dropped. The count is read as a BigDecimal and the opening
		// count as a Short.
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 5, "requisitionNumberCount", new BigDecimal(2), "openPositionCount", (short) 2)),
			run(q, SEL, map("candidateOfferMadeFlag", true, "candidateOfferStatusIndicator", "AC", "activeFlag", true,
				"employmentRequisitionNumberList", List.of(5, 6))).rows);
		// Only requisition 7's row is inactive, which gives a count of 1 against 1 opening.
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 7, "requisitionNumberCount", BigDecimal.ONE, "openPositionCount", (short) 1)),
			run(q, SEL, map("activeFlag", false)).rows);
		assertEquals(1, run(q, SEL, map()).rows.size());
	}

	@Test
	void rejectsBadFilters() {
		assertThrows(ValidationException.class, () -> run(q, SEL, map("candidateOfferStatusIndicator", null)));
		// A three-character status indicator exceeds the allowed length.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("candidateOfferStatusIndicator", "ABC")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentRequisitionNumberList", null)));
		// Arrays.asList is used because List.of rejects null elements; a list holding a null
		// number is refused.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentRequisitionNumberList", Arrays.asList(5, null))));
		// An empty list and a 1001-element list fail as QueryException rather than
		// ValidationException.
		assertThrows(QueryException.class, () -> run(q, SEL, map("employmentRequisitionNumberList", List.of())));
		assertThrows(QueryException.class, () -> run(q, SEL, map("employmentRequisitionNumberList", Collections.nCopies(1001, 5))));
	}
}
