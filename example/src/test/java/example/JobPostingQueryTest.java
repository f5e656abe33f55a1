/*
 * Checks two reads of the job posting query against seeded store group, job title, requisition and
 * localized name rows. The first test covers the filters on open positions: job category list,
 * active flag, language and effective date for department names. The second counts a store's base
 * store groups, with and without a location type filter. Each test also shows a required input
 * being rejected when null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.et.dao.JobPostingQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JobPostingQueryTest extends DaoTest {
	private static final Date DATE = Date.valueOf("2024-06-01");
	private final JobPostingQuery query = new JobPostingQuery();

	@Test
	void readsTheOpenPositionsOfTheStoreWithTheirLatestNames() throws Exception {
		// J1 (category C1) and J2 (C2) are in the requested category list, but J3 (C9) is not. J2
		// has one active and one inactive requisition.
		sql("INSERT INTO HR_STR_GRP_STR VALUES (DATE '2020-01-01', DATE '2099-12-31', 'G1', '0121')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES ('C1', DATE '2020-01-01', DATE '2099-12-31', 'G1', '21', 'J1')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES ('C2', DATE '2020-01-01', DATE '2099-12-31', 'G1', '21', 'J2')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES ('C9', DATE '2020-01-01', DATE '2099-12-31', 'G1', '21', 'J3')",
			"INSERT INTO HR_STR_EMPLT_REQN (HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, OPEN_POSN_CNT, FTM_REQD_FLG, PTM_REQD_FLG, ACTV_FLG) VALUES ('0121', '21', 'J1', 2, 'Y', 'N', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, OPEN_POSN_CNT, FTM_REQD_FLG, PTM_REQD_FLG, ACTV_FLG) VALUES ('0121', '21', 'J2', 1, 'N', 'Y', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, OPEN_POSN_CNT, FTM_REQD_FLG, PTM_REQD_FLG, ACTV_FLG) VALUES ('0121', '21', 'J2', 3, 'N', 'Y', 'N')",
			"INSERT INTO HR_STR_EMPLT_REQN (HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, OPEN_POSN_CNT, FTM_REQD_FLG, PTM_REQD_FLG, ACTV_FLG) VALUES ('0121', '21', 'J3', 1, 'N', 'Y', 'Y')",
			"INSERT INTO N_HR_SYS_DEPT VALUES (DATE '2020-01-01', '21', 'Old Paint', 'en')",
			"INSERT INTO N_HR_SYS_DEPT VALUES (DATE '2023-01-01', '21', 'Paint', 'en')",
			"INSERT INTO N_HR_SYS_DEPT VALUES (DATE '2030-01-01', '21', 'Future', 'en')",
			"INSERT INTO N_HR_SYS_DEPT VALUES (DATE '2023-01-01', '21', 'Peinture', 'fr')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'J1', 'Cashier', 'en')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'J2', 'Lead', 'en')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'J3', 'Other', 'en')");
		Results results = run(query, "readOpenStorePositions", map("humanResourcesSystemStoreNumber", "0121",
			"consentDecreeJobCategoryCodeList", List.of("C1", "C2"), "activeFlag", "Y", "languageCode", "en", "date", DATE));
		// The department number key holds the resolved name. Flags come back as 'Y'/'N' strings,
		// and only J2's active count of 1 appears, not the inactive 3. The list is compared in
		// order, so Lead must come before Cashier.
		assertEquals(List.of(
			Map.of("humanResourcesSystemDepartmentNumber", "Paint", "jobTitleDescription", "Lead", "openPositionCount", (short) 1,
				"fullTimeRequiredFlag", "N", "partTimeRequiredFlag", "Y"),
			Map.of("humanResourcesSystemDepartmentNumber", "Paint", "jobTitleDescription", "Cashier", "openPositionCount", (short) 2,
				"fullTimeRequiredFlag", "Y", "partTimeRequiredFlag", "N")), results.rows);
		// A null category list is rejected before any SQL runs.
		assertThrows(ValidationException.class, () -> run(query, "readOpenStorePositions", map("humanResourcesSystemStoreNumber", "0121",
			"consentDecreeJobCategoryCodeList", null, "activeFlag", "Y", "languageCode", "en", "date", DATE)));
	}

	@Test
	void countsTheBaseGroupsOfTheStoreOfTheLocationTypes() throws Exception {
		// G3's link to the store ends 2021-12-31, so on 2024-06-01 only G1 (type S) and G2 (type
		// W) are current.
		sql("INSERT INTO HR_STR_GRP_STR VALUES (DATE '2020-01-01', DATE '2099-12-31', 'G1', '0121')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2020-01-01', DATE '2099-12-31', 'G2', '0121')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2020-01-01', DATE '2021-12-31', 'G3', '0121')",
			"INSERT INTO HR_STR_GRP (BASE_STR_GRP_FLG, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_CNTRY_CD, LOC_TYP_CD) VALUES ('Y', DATE '2020-01-01', DATE '2099-12-31', 'G1', 'US', 'S')",
			"INSERT INTO HR_STR_GRP (BASE_STR_GRP_FLG, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_CNTRY_CD, LOC_TYP_CD) VALUES ('Y', DATE '2020-01-01', DATE '2099-12-31', 'G2', 'US', 'W')",
			"INSERT INTO HR_STR_GRP (BASE_STR_GRP_FLG, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_CNTRY_CD, LOC_TYP_CD) VALUES ('Y', DATE '2020-01-01', DATE '2099-12-31', 'G3', 'US', 'S')");
		Map<String, Object> inputs = map("humanResourcesSystemStoreNumber", "0121", "baseStoreGroupFlag", "Y",
			"humanResourcesSystemCountryCode", "US", "date", DATE, "locationTypeCodeList", List.of("S", "X"));
		// Types S and X match only G1, giving a count of 1. X matches nothing and adds nothing.
		assertEquals(List.of(Map.of("count", 1)), run(query, "readHumanResourcesStoreGrp", inputs).rows);
		// An empty list drops the location filter instead of matching nothing, so both current
		// groups count. `inputs` is mutated in place between calls.
		inputs.put("locationTypeCodeList", List.of());
		assertEquals(List.of(Map.of("count", 2)), run(query, "readHumanResourcesStoreGrp", inputs).rows);
		inputs.put("date", null);
		assertThrows(ValidationException.class, () -> run(query, "readHumanResourcesStoreGrp", inputs));
	}
}
