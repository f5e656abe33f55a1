/*
 * Seeds three applicants that share an application date, one active and two inactive, and reads
 * applicants with optional id, date and flag filters. The assertions show that each call returns
 * at most one row. Asking for inactive applicants gives one row although two qualify, and no
 * filters at all also give one row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentApplicantPrimaryByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentApplicantPrimaryByInputListTest extends DaoTest {
	private final ReadEmploymentApplicantPrimaryByInputList q = new ReadEmploymentApplicantPrimaryByInputList();
	private static final String SEL = "readEmploymentApplicantPrimaryByInputList";

	@Test
	void readsOneApplicantByTheGivenFilters() throws Exception {
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, INACTV_RSN_CD, REV_HRLOC_NBR) VALUES ('A1', DATE '2024-01-05', 'Y', 3, '0101')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, INACTV_RSN_CD, REV_HRLOC_NBR) VALUES ('A2', DATE '2024-01-05', 'N', 4, '0102')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, INACTV_RSN_CD, REV_HRLOC_NBR) VALUES ('A3', DATE '2024-01-05', 'N', 5, '0103')");
		// Y in the flag column comes back as true, and the reason code comes back as an Integer,
		// which Map equality requires here.
		assertEquals(List.of(Map.of("employmentApplicantId", "A1", "employmentApplicationDate", Date.valueOf("2024-01-05"), "activeFlag", true,
			"inactiveReasonCode", 3, "reviewHumanResourcesSystemLocationNumber", "0101")),
			run(q, SEL, map("employmentApplicantId", "A1", "employmentApplicationDate", Date.valueOf("2024-01-05"), "activeFlag", true)).rows);
		List<Map<String, Object>> inactive = run(q, SEL, map("activeFlag", false)).rows;
		assertEquals(1, inactive.size());
		assertEquals(false, inactive.get(0).get("activeFlag"));
		assertEquals(1, run(q, SEL, map()).rows.size());
	}

	@Test
	void rejectsNullOrOverlongFilters() {
		// A null id or date, or a thirteen-character id, is rejected.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicationDate", null)));
	}
}
