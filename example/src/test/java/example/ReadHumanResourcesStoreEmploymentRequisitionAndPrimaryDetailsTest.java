/*
 * Checks the requisition-and-primary query, which returns a requisition's candidate with calendar,
 * flags and the applicant's name. Requisition 5 is active, has a calendar and two active
 * candidates. Requisition 6 is inactive, auto-attached, has no calendar and one inactive
 * candidate. The rows helper runs the query with only the given inputs, so each call shows how one
 * flag filters.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreEmploymentRequisitionAndPrimaryDetailsTest extends DaoTest {
	private final ReadHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails q = new ReadHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails();
	private static final String SEL = "readHumanResourcesStoreEmploymentRequisitionAndPrimaryDetails";

	private List<Map<String, Object>> rows(Object... in) throws Exception {
		return run(q, SEL, map(in)).rows;
	}

	@Test
	void readsFirstCandidateWithoutPhoneScreen() throws Exception {
		// Candidate C1 already has a phone screen on requisition 5, and C2 has applications from
		// 2023 and 2024. The expected row uses this to show which candidate and which application
		// are picked.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, ACTV_FLG, AATTCH_REQN_FLG) VALUES (5, '0121', 'CASHIER', '021', 'Y', 'N')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, ACTV_FLG, AATTCH_REQN_FLG) VALUES (6, '0122', 'STOCKER', '022', 'N', 'Y')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID, RSC_SCH_FLG) VALUES (5, 900, 'Y ')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID, RSC_SCH_FLG) VALUES (6, NULL, NULL)",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (5, 'C1', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (5, 'C2', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (6, 'C3', 'N')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID) VALUES (900, 5, 'C1')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, LAST_NM, FRST_NM, MI_NM) VALUES ('C1', DATE '2024-01-01', 'Y', 'One', 'A', 'X')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, LAST_NM, FRST_NM, MI_NM) VALUES ('C2', DATE '2023-01-01', 'Y', 'Old', 'B', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, LAST_NM, FRST_NM, MI_NM) VALUES ('C2', DATE '2024-01-01', 'Y', 'Two', 'B', 'Z')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, LAST_NM, FRST_NM, MI_NM) VALUES ('C3', DATE '2024-01-01', 'Y', 'Three', 'C', 'W')");
		Results r = run(q, SEL, map("activeFlag", true, "autoAttachRequisitionFlag", false, "storeActiveFlag", true));
		// C2 comes back with the 2024 names Two, B and Z. So C1 is skipped for its phone screen
		// and the newer application wins. The 'Y ' schedule flag, with its trailing space, still
		// reads as true.
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesSystemStoreNumber", "0121", "employmentRequisitionNumber", 5,
			"jobTitleCode", "CASHIER", "humanResourcesSystemDepartmentNumber", "021", "employmentPositionCandidateId", "C2",
			"requisitionCalendarId", 900, "retailStaffingCenterScheduleFlag", true, "lastName", "Two", "firstName", "B", "middleInitialName", "Z"));
		row.putAll(Map.of("activeFlag", true, "storeActiveFlag", true, "autoAttachRequisitionFlag", false));
		assertEquals(List.of(row), r.rows);
		// Requisition 6's null calendar stays null, while its null schedule flag reads as false.
		Map<String, Object> c3 = rows("storeActiveFlag", false).get(0);
		assertEquals(List.of("C3", false, false, true, false), List.of(c3.get("employmentPositionCandidateId"), c3.get("activeFlag"),
			c3.get("storeActiveFlag"), c3.get("autoAttachRequisitionFlag"), c3.get("retailStaffingCenterScheduleFlag")));
		assertNull(c3.get("requisitionCalendarId"));
		// Either the active flag false or the auto-attach flag true alone is enough to select
		// requisition 6.
		assertEquals("C3", rows("activeFlag", false).get(0).get("employmentPositionCandidateId"));
		assertEquals("C3", rows("autoAttachRequisitionFlag", true).get(0).get("employmentPositionCandidateId"));
		// With no inputs C2 comes first; combining active with auto-attach matches neither
		// requisition.
		assertEquals("C2", rows().get(0).get("employmentPositionCandidateId"));
		assertEquals(List.of(), rows("activeFlag", true, "autoAttachRequisitionFlag", true));
	}
}
