/*
 * Tests the requisition language update, which replaces the skill code of the row matched by
 * requisition number and current skill code (jobSkillCode) with humanResourceJobSkillCode. It also
 * covers the user-id default and the checks on a call with nothing to set, a bad user id and a
 * missing row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateHumanResourcesEmploymentRequisitionLanguage;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateHumanResourcesEmploymentRequisitionLanguageTest extends DaoTest {
	private final UpdateHumanResourcesEmploymentRequisitionLanguage query = new UpdateHumanResourcesEmploymentRequisitionLanguage();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateHumanResourcesEmploymentRequisitionLanguage", map(inputs));
	}

	@Test
	void changesTheSkillCodeOfOneRow() throws Exception {
		// Both rows belong to requisition 10 and are told apart by skill codes 1 and 2.
		sql("INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD, LAST_UPD_SYSUSR_ID) VALUES (10, 1, 'old')",
			"INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD, LAST_UPD_SYSUSR_ID) VALUES (10, 2, 'old')");
		// Skill 1 becomes 3, with no user id supplied.
		Results r = update("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1, "humanResourceJobSkillCode", (short) 3);
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		update("employmentRequisitionNumber", 10, "jobSkillCode", (short) 2, "humanResourceJobSkillCode", (short) 4,
			"lastUpdateSystemUserId", "caller");
		// The first row reads "tester" and the second "caller", each replacing the seeded 'old'.
		// Both get a LAST_UPD_TS.
		assertEquals(List.of(List.of(3, "tester", true), List.of(4, "caller", true)),
			query("SELECT JSKIL_CD, LAST_UPD_SYSUSR_ID, LAST_UPD_TS IS NOT NULL FROM HR_EMPLT_REQN_LANG ORDER BY 1"));
	}

	@Test
	void rejectsNoColumnsBadUserAndMissingRow() {
		// Keys and user id alone give no new skill code to set.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update(
			"employmentRequisitionNumber", 10, "jobSkillCode", (short) 1, "lastUpdateSystemUserId", "caller")).getMessage());
		// A null or 25-character user id fails validation.
		assertThrows(ValidationException.class, () -> update("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1,
			"humanResourceJobSkillCode", (short) 3, "lastUpdateSystemUserId", null));
		assertThrows(ValidationException.class, () -> update("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1,
			"humanResourceJobSkillCode", (short) 3, "lastUpdateSystemUserId", "x".repeat(25)));
		// Nothing is seeded in this test, so requisition 10 with skill 1 is not found.
		assertThrows(UpdateException.class, () -> update("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1,
			"humanResourceJobSkillCode", (short) 3));
	}
}
