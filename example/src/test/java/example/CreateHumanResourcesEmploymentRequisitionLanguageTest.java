/*
 * Inserts requisition language rows with one user given at a time, checking that the other user
 * column falls back to tester. It also checks that either user name, when 25 characters long or
 * explicitly null, is rejected.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateHumanResourcesEmploymentRequisitionLanguage;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class CreateHumanResourcesEmploymentRequisitionLanguageTest extends DaoTest {
	private final CreateHumanResourcesEmploymentRequisitionLanguage q = new CreateHumanResourcesEmploymentRequisitionLanguage();

	@Test
	void insertsTheRowWithGivenOrRunningUsers() throws Exception {
		// Each run names only one of the two users, so each row shows one given user and one
		// tester.
		Results r = run(q, "createHumanResourcesEmploymentRequisitionLanguage",
			map("employmentRequisitionNumber", 10, "jobSkillCode", (short) 2, "createSystemUserId", "creator"));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		// This insert reports no generated key.
		assertNull(r.key);
		run(q, "createHumanResourcesEmploymentRequisitionLanguage",
			map("employmentRequisitionNumber", 11, "jobSkillCode", (short) 3, "lastUpdateUserId", "updater"));
		assertEquals(List.of(List.of(10, 2, "creator", "tester", true),
				List.of(11, 3, "tester", "updater", true)),
			query("SELECT EMPLT_REQN_NBR, JSKIL_CD, CRT_SYSUSR_ID, LAST_UPD_SYSUSR_ID,"
				+ " CRT_TS IS NOT NULL AND LAST_UPD_TS IS NOT NULL FROM HR_EMPLT_REQN_LANG ORDER BY 1"));
	}

	@Test
	void givenUsersMustBeShortAndNotNull() {
		// The loop makes four runs, two names times two bad values; each input map holds just one
		// user key.
		for (String name : new String[] {"createSystemUserId", "lastUpdateUserId"}) {
			for (String user : new String[] {"x".repeat(25), null}) {
				assertEquals(name, assertThrows(ValidationException.class,
					() -> run(q, "createHumanResourcesEmploymentRequisitionLanguage",
						map("employmentRequisitionNumber", 10, "jobSkillCode", (short) 2, name, user)))
					.getPropertyName());
			}
		}
	}
}
