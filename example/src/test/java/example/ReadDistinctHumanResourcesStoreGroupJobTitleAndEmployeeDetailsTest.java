/*
 * Checks a distinct read of position and consent decree category codes for the job title and
 * department of a given requisition. The read is bounded by effective begin and end dates, whose
 * comparisons come from qualifiers. The codes helper collects and sorts just the position category
 * codes, so results compare regardless of row order.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetailsTest extends DaoTest {
	private final ReadDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails q = new ReadDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails();
	private static final String SEL = "readDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails";
	private static final Date JAN = Date.valueOf("2024-01-01"), DEC = Date.valueOf("2024-12-31");

	private List<Object> codes(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("positionCategoryCode")).sorted().toList();
	}

	@Test
	void readsTheDistinctCategoriesOfTheRequisitionsJobTitle() throws Exception {
		// Requisition 5 is CASH in department 21, so the department 22 row with code 9 never
		// matches; code 7 is seeded twice, once per store group.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR) VALUES (5, 'CASH', '21')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (JOB_TTL_CD, HR_SYS_DEPT_NBR, POSN_CTGRY_CD, CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD) VALUES ('CASH', '21', 7, 'C7', DATE '2024-01-01', DATE '2024-12-31', 'G1')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (JOB_TTL_CD, HR_SYS_DEPT_NBR, POSN_CTGRY_CD, CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD) VALUES ('CASH', '21', 7, 'C7', DATE '2024-01-01', DATE '2024-12-31', 'G2')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (JOB_TTL_CD, HR_SYS_DEPT_NBR, POSN_CTGRY_CD, CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT) VALUES ('CASH', '21', 8, 'C8', DATE '2023-06-01', NULL)",
			"INSERT INTO HR_STR_GRP_JOB_TTL (JOB_TTL_CD, HR_SYS_DEPT_NBR, POSN_CTGRY_CD, CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT) VALUES ('CASH', '22', 9, 'C9', DATE '2024-01-01', DATE '2024-12-31')");
		// The two code 7 rows collapse into one, and each row holds only the two category codes.
		assertEquals(List.of(Map.of("positionCategoryCode", 7, "consentDecreeJobCategoryCode", "C7")),
			run(q, SEL, map("employmentRequisitionNumber", 5, "effectiveBeginDate", JAN, "effectiveEndDate", DEC)).rows);
		// Code 8 begins before January and has a null end, like the null end input; code 7 begins
		// on January itself and so fails the strict less-than.
		assertEquals(List.of(8), codes(map("employmentRequisitionNumber", 5, "effectiveBeginDate", JAN, "effectiveEndDate", null),
			map("effectiveBeginDateLessThan", true, "effectiveEndDateGreaterThan", true)));
		// With the not-equal qualifier set false, code 7 (ending in December) still passes against
		// a January end input, while code 8 with its null end does not.
		assertEquals(List.of(7), codes(map("employmentRequisitionNumber", 5, "effectiveBeginDate", JAN, "effectiveEndDate", JAN),
			map("effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateNotEqualTo", false)));
		// No row begins after January, so the result is empty whatever the end bound.
		assertEquals(List.of(), codes(map("employmentRequisitionNumber", 5, "effectiveBeginDate", JAN, "effectiveEndDate", DEC),
			map("effectiveBeginDateGreaterThan", true, "effectiveEndDateGreaterThanEqualTo", true)));
		// A null begin date is rejected, whereas a null end date was accepted above.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentRequisitionNumber", 5, "effectiveBeginDate", null, "effectiveEndDate", DEC)));
	}
}
