/*
 * Checks the requisition-language query. The requisition-number and job-skill filters are optional
 * and combine when both are given, and the isOrderByRequiredFlag qualifier decides whether rows
 * are sorted by requisition number.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesEmploymentRequisitionLanguageByInputList;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesEmploymentRequisitionLanguageByInputListTest extends DaoTest {
	private final ReadHumanResourcesEmploymentRequisitionLanguageByInputList q = new ReadHumanResourcesEmploymentRequisitionLanguageByInputList();
	private static final String SEL = "readHumanResourcesEmploymentRequisitionLanguageByInputList";

	@Test
	void readsTheLanguagesOfARequisition() throws Exception {
		// The second row has null timestamps and requisition 8, so filtering on 7 must return only
		// the first row with all six columns.
		sql("INSERT INTO HR_EMPLT_REQN_LANG VALUES ('c1', TIMESTAMP '2024-01-02 03:04:05', 7, 2, 'u1', TIMESTAMP '2024-02-03 04:05:06')",
			"INSERT INTO HR_EMPLT_REQN_LANG VALUES ('c2', NULL, 8, 2, 'u2', NULL)");
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 7, "jobSkillCode", (short) 2,
			"createSystemUserId", "c1", "createTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"),
			"lastUpdateSystemUserId", "u1", "lastUpdateTimestamp", Timestamp.valueOf("2024-02-03 04:05:06"))),
			run(q, SEL, map("employmentRequisitionNumber", 7)).rows);
	}

	@Test
	void filtersAreOptionalAndTheQualifierOrders() throws Exception {
		sql("INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (9, 1)",
			"INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (7, 2)",
			"INSERT INTO HR_EMPLT_REQN_LANG (EMPLT_REQN_NBR, JSKIL_CD) VALUES (8, 2)");
		// With no filters all three rows come back.
		assertEquals(3, run(q, SEL, map()).rows.size());
		// Skill 2 matches requisitions 7 and 8, and with the flag set they return sorted as 7, 8.
		assertEquals(List.of(7, 8), run(q, SEL, map("jobSkillCode", (short) 2), map("isOrderByRequiredFlag", true))
			.rows.stream().map(r -> r.get("employmentRequisitionNumber")).toList());
		assertEquals(1, run(q, SEL, map("employmentRequisitionNumber", 8, "jobSkillCode", (short) 2)).rows.size());
		// With the flag false, the rows come back in insertion order, 9, 7, 8, which this
		// assertion depends on.
		assertEquals(List.of(9, 7, 8), run(q, SEL, map(), map("isOrderByRequiredFlag", false))
			.rows.stream().map(r -> r.get("employmentRequisitionNumber")).toList());
	}
}
