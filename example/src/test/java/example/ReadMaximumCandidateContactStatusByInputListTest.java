/*
 * Checks that the custom query returns the highest SEQ_NBR in CAND_CNTCT_STAT_H plus one, as a
 * short under sequenceNumber. The phone screen id and the status type code each act as optional
 * filters, and an omitted filter does not narrow the rows.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadMaximumCandidateContactStatusByInputList;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadMaximumCandidateContactStatusByInputListTest extends DaoTest {
	private static final String SEL = "readMaximumCandidateContactStatusByInputList";
	private final ReadMaximumCandidateContactStatusByInputList q = new ReadMaximumCandidateContactStatusByInputList();

	@Test
	void nextSequenceForScreenAndType() throws Exception {
		sql("INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (7, 1, 3)",
			"INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (7, 2, 5)",
			"INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (8, 1, 9)");
		// Screen 7 with type 1 matches only the row with sequence 3, so the next number is 3 + 1 =
		// 4; the type-2 row and the screen-8 row are ignored.
		assertEquals(List.of(Map.of("sequenceNumber", (short) 4)),
			run(q, SEL, map("humanResourcesPhoneScreenId", 7, "contactStatusTypeCode", (short) 1)).rows);
	}

	@Test
	void optionalFilters() throws Exception {
		sql("INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (7, 1, 3)",
			"INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (7, 2, 5)",
			"INSERT INTO CAND_CNTCT_STAT_H (HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR) VALUES (8, 1, 9)");
		// With no filters the maximum over all three rows is 9, giving 10; screen 7 alone gives 5
		// + 1 = 6, and type 1 alone gives max(3, 9) + 1 = 10.
		assertEquals((short) 10, run(q, SEL, map()).rows.get(0).get("sequenceNumber"));
		assertEquals((short) 6, run(q, SEL, map("humanResourcesPhoneScreenId", 7)).rows.get(0).get("sequenceNumber"));
		assertEquals((short) 10, run(q, SEL, map("contactStatusTypeCode", (short) 1)).rows.get(0).get("sequenceNumber"));
		// A screen id with no rows still yields one row, whose sequenceNumber is null rather than
		// 1.
		assertEquals(Collections.singletonMap("sequenceNumber", null),
			run(q, SEL, map("humanResourcesPhoneScreenId", 9)).rows.get(0));
	}
}
