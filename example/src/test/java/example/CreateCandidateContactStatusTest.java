/*
 * Writes two contact status rows, one with an explicit create user and one without, and compares
 * the stored columns. A second test checks that a long or null create user is refused.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateCandidateContactStatus;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class CreateCandidateContactStatusTest extends DaoTest {
	private final CreateCandidateContactStatus q = new CreateCandidateContactStatus();

	/**
	 * The codes are shorts; the expected rows list them as ints.
	 */
	private static java.util.Map<String, Object> inputs(int id) {
		return map("humanResourcesPhoneScreenId", id, "ccntctStatusTypeCode", (short) 2, "sequenceNumber",
			(short) 3, "phoneScreenStatusCode", (short) 4, "interviewStatusCode", (short) 5);
	}

	@Test
	void insertsTheRowWithGivenOrRunningUser() throws Exception {
		var in = inputs(900);
		// Only the first row names its creator; row 901 leaves the key out and is expected to
		// record tester.
		in.put("createSystemUserId", "creator");
		Results r = run(q, "createCandidateContactStatus", in);
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		run(q, "createCandidateContactStatus", inputs(901));
		assertEquals(List.of(List.of(900, 2, 3, "creator", 4, 5, true), List.of(901, 2, 3, "tester", 4, 5, true)),
			query("SELECT HR_PHN_SCRN_ID, CCNTCT_STAT_TYP_CD, SEQ_NBR, CRT_SYSUSR_ID, PHN_SCRN_STAT_CD,"
				+ " INTVW_STAT_CD, CRT_TS IS NOT NULL FROM CAND_CNTCT_STAT_H ORDER BY 1"));
	}

	@Test
	void givenUserMustBeShortAndNotNull() {
		// An explicit null is rejected even though an absent key falls back to tester. A
		// 25-character user is also refused.
		for (String user : new String[] {"x".repeat(25), null}) {
			var in = inputs(900);
			in.put("createSystemUserId", user);
			assertEquals("createSystemUserId", assertThrows(ValidationException.class,
				() -> run(q, "createCandidateContactStatus", in)).getPropertyName());
		}
	}
}
