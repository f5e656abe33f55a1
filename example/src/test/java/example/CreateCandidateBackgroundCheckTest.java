/*
 * Inserts background check rows through the create selector and reads them back, one with a given
 * update user and one without. A second test feeds single bad values into an otherwise valid input
 * set and expects each to be rejected under its own name.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateCandidateBackgroundCheck;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CreateCandidateBackgroundCheckTest extends DaoTest {
	private final CreateCandidateBackgroundCheck q = new CreateCandidateBackgroundCheck();

	@Test
	void insertsTheRowWithGivenOrRunningUser() throws Exception {
		// The first run names its update user; the second leaves lastUpdateUserId out, and its row
		// gets tester.
		Results r = run(q, "createCandidateBackgroundCheck", map("employmentPositionCandidateId", "C1",
			"backgroundCheckTypeCode", 7, "backgroundCheckDate", Date.valueOf("2024-03-01"),
			"backgroundCheckResultIndicator", "P", "lastUpdateUserId", "upd"));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		run(q, "createCandidateBackgroundCheck", map("employmentPositionCandidateId", "C2",
			"backgroundCheckTypeCode", 8, "backgroundCheckDate", null, "backgroundCheckResultIndicator", "F"));
		// ORDER BY 1 sorts by candidate id, putting C1 first. The second row needs Arrays.asList
		// for its null date.
		assertEquals(List.of(List.of("C1", 7, Date.valueOf("2024-03-01"), "P", "upd", true),
				Arrays.asList("C2", 8, null, "F", "tester", true)),
			query("SELECT EMPLT_POSN_CAND_ID, BKGCK_TYP_CD, BKGCK_DT, BKGCK_RSLT_IND, LAST_UPD_USER_ID,"
				+ " CRT_TS IS NOT NULL AND LAST_UPD_TS IS NOT NULL FROM CAND_BKGCK ORDER BY 1"));
	}

	@Test
	void lengthAndNullChecks() {
		// Limits: a candidate id of 13 characters, an indicator of 3 and a user of 9 are each
		// rejected, and so is null for each. A null check date is accepted, since the base inputs
		// use one.
		String[][] cases = {{"employmentPositionCandidateId", "x".repeat(13)}, {"employmentPositionCandidateId", null},
			{"backgroundCheckResultIndicator", "PPP"}, {"backgroundCheckResultIndicator", null},
			{"lastUpdateUserId", "x".repeat(9)}, {"lastUpdateUserId", null}};
		for (String[] c : cases) {
			var in = map("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 7,
				"backgroundCheckDate", null, "backgroundCheckResultIndicator", "P");
			// A fresh base map each pass means each run carries exactly one bad value.
			in.put(c[0], c[1]);
			assertEquals(c[0], assertThrows(ValidationException.class,
				() -> run(q, "createCandidateBackgroundCheck", in)).getPropertyName());
		}
	}
}
