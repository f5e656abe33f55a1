/*
 * Sends a list of name/value stream elements to the batch insert selector, which writes one row
 * per element and reports the total row count. It checks user fallback, null columns, an empty
 * list giving zero rows, and that a null user inside an element is rejected with no row left
 * behind.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.batch.CreatePhoneScreenMinimumRequirementBatch;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CreatePhoneScreenMinimumRequirementBatchTest extends DaoTest {
	private final CreatePhoneScreenMinimumRequirementBatch q = new CreatePhoneScreenMinimumRequirementBatch();
	private static final String SELECTOR = "createPhoneScreenMinimumRequirementBatch";

	/**
	 * The base fields come first, then the name/value pairs in more override them, so a test can
	 * null or change any field.
	 */
	private static NVStream row(short seq, Object... more) {
		var in = map("humanResourcesPhoneScreenId", 900, "sequenceNumber", seq, "minimumRequirementFlag", "Y",
			"phoneScreenQuestionTypeCode", (short) 7);
		in.putAll(map(more));
		return new NVStream(in);
	}

	@Test
	void insertsOneRowPerElement() throws Exception {
		// The first element names both users; the second gives none, nulls the question type and
		// sets the flag to N.
		Results r = run(q, SELECTOR, map("createPhoneScreenMinimumRequirementList", List.of(
			row((short) 1, "lastUpdateSystemUserId", "updater", "createSystemUserId", "creator"),
			row((short) 2, "phoneScreenQuestionTypeCode", null, "minimumRequirementFlag", "N"))));
		assertEquals("insert", r.completed);
		assertEquals(2, r.rowCount);
		// The second row records tester for both users and NULL for the question type. The last
		// column requires CRT_TS to be set and LAST_UPD_TS to equal CURRENT_DATE.
		assertEquals(List.of(List.of(900, 1, "updater", "Y", "creator", 7, true),
				Arrays.asList(900, 2, "tester", "N", "tester", null, true)),
			query("SELECT HR_PHN_SCRN_ID, SEQ_NBR, LAST_UPD_SYSUSR_ID, MIN_REQMT_FLG, CRT_SYSUSR_ID, PSCRN_QST_TYP_CD,"
				+ " CRT_TS IS NOT NULL AND LAST_UPD_TS = CURRENT_DATE FROM PHN_SCRN_MIN_REQMT ORDER BY 2"));
		// An empty list inserts nothing and reports 0 rows.
		assertEquals(0, run(q, SELECTOR, map("createPhoneScreenMinimumRequirementList", List.of())).rowCount);
	}

	@Test
	void givenUsersMustNotBeNull() throws Exception {
		for (String name : new String[] {"lastUpdateSystemUserId", "createSystemUserId"}) {
			// An explicit null user inside an element is rejected under that field's name.
			assertEquals(name, assertThrows(ValidationException.class, () -> run(q, SELECTOR,
				map("createPhoneScreenMinimumRequirementList", List.of(row((short) 1, name, null))))).getPropertyName());
		}
		// After both rejections the table holds no rows.
		assertTrue(query("SELECT * FROM PHN_SCRN_MIN_REQMT").isEmpty());
	}
}
