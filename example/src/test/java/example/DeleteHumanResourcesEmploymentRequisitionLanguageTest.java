/*
 * Checks the delete selector for HR_EMPLT_REQN_LANG against three seeded rows that share one key
 * or the other, so a delete matching on a single key would remove two rows. It then repeats the
 * delete to show that a second run reports zero rows instead of failing.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.DeleteHumanResourcesEmploymentRequisitionLanguage;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeleteHumanResourcesEmploymentRequisitionLanguageTest extends DaoTest {
	private final DeleteHumanResourcesEmploymentRequisitionLanguage q = new DeleteHumanResourcesEmploymentRequisitionLanguage();

	@Test
	void deletesOnlyTheRowMatchingBothKeys() throws Exception {
		sql("INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (10, 1)",
			"INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (10, 2)",
			"INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (11, 1)");
		Results r = run(q, "deleteHumanResourcesEmploymentRequisitionLanguage",
			map("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1));
		assertEquals("delete", r.completed);
		// Of the seeded rows, only (10, 1) matches both the requisition number and the skill code.
		assertEquals(1, r.rowCount);
		assertEquals(List.of(List.of(10, 2), List.of(11, 1)),
			query("SELECT EMPLT_REQN_NBR, JSKIL_CD FROM HR_EMPLT_REQN_LANG ORDER BY 1, 2"));
		assertEquals(0, run(q, "deleteHumanResourcesEmploymentRequisitionLanguage",
			map("employmentRequisitionNumber", 10, "jobSkillCode", (short) 1)).rowCount);
	}
}
