/*
 * Checks readExternalRSCScheduledCandidatesByInputList against phone screens joined to their
 * requisitions, job titles, departments, applicant phones and interview guide. insertRows seeds
 * the shared reference rows around caller-given candidate and requisition-candidate rows. The
 * static inputs builds the filter map. Both take the test or the one differing input as arguments,
 * so they can serve either RSC query as their javadoc says. Setting the optional filters or
 * leaving them null selects different screens and different dated reference rows.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.pr1.hrs.ReadExternalRSCScheduledCandidatesByInputList;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadExternalRSCScheduledCandidatesByInputListTest extends DaoTest {
	private final ReadExternalRSCScheduledCandidatesByInputList query = new ReadExternalRSCScheduledCandidatesByInputList();

	/**
	 * This query's variant: its distinguishing input is primaryActiveFlag true.
	 */
	private Map<String, Object> inputs(boolean given) {
		return inputs(given, "primaryActiveFlag", true);
	}

	/** The inputs of either RSC query, the optional ones set or not as given, with the one input the two differ in. */
	static Map<String, Object> inputs(boolean given, String name, Object value) {
		// Every date bound uses this one day, which falls inside the TRPRX000 row's 2024 range.
		Date day = Date.valueOf("2024-03-01");
		// The two end-date bounds flip in opposite directions. With given, the job-title end bound
		// is null and the effective end bound is set; without it, the reverse. The test shows
		// which dated row each choice reads.
		return map("tabno", "T1", "startDateLesserThanOrEqualTo", day, "endDateGreaterThanOrEqualTo", day,
			"interviewDateGreaterThan", given ? day : null, "interviewStatusCodeGreaterThan", given ? (short) 1 : null,
			"unmatchedInterviewMaterialStatusCode", given ? (short) 5 : null, "hireEventFlag", given ? false : null,
			"resourceScheduleFlag", given ? true : null, name, value, "activeFlag", true, "candidateActiveFlag", true,
			"jobTitleEffectiveBeginDateLesserThanOrEqualTo", day, "jobTitleEffectiveEndDateGreaterThanOrEqualTo", given ? null : day,
			"effectiveBeginDateLesserThanOrEqualTo", day, "effectiveEndDateGreaterThanOrEqualTo", given ? day : null);
	}

	/**
	 * Inserts the rows either RSC query reads around the given rows of its candidates (phone screens and phones) and of
	 * their requisition candidates: the guide, job title and department of CASHIR021, and requisitions 10 and 11.
	 */
	static void insertRows(DaoTest test, String[] candidateRows, String... requisitionCandidateRows) throws Exception {
		// TBLKEYS is the requisitions' job title CASHIR followed by department 021, and OE34
		// begins with the guide key G001.
		test.sql("INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE34, STDATE, ENDATE) VALUES ('T1', 'CASHIR021', 'G001xx', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO STRUCT_INTVW_GUIDE VALUES ('Ext guide', 'Int guide', 'G001')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', NULL, 'CASHIR', 'Cashier')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', DATE '2030-01-01', 'CASHIR', 'Cashier 2')",
			"INSERT INTO HR_SYS_DEPT VALUES (DATE '2020-01-01', NULL, '021', 'Front End')",
			"INSERT INTO HR_SYS_DEPT VALUES (DATE '2020-01-01', DATE '2030-01-01', '021', 'Front End 2')");
		test.sql(candidateRows);
		test.sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_USER_ID) VALUES (10, 'CASHIR', '021', '0121', 'Y', 'mgr')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_USER_ID) VALUES (11, 'CASHIR', '021', '0121', 'Y', 'mgr2')");
		test.sql(requisitionCandidateRows);
		// Requisition 10 carries hire event 'N' and RSC 'Y'. Requisition 11 leaves both flags
		// NULL.
		test.sql("INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM, HIRE_MGR_AVAIL_TXT, HIRE_EVNT_FLG, RSC_SCH_FLG) VALUES (10, 'Boss', 'Mon', 'N', 'Y')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM) VALUES (11, 'Boss2')");
	}

	@Test
	void readsTheScheduledCandidatesOfEachFilterBranch() throws Exception {
		insertRows(this, new String[] {
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, CAND_PRSN_ID, EMAIL_ADDR_TXT, HR_SYS_STR_NBR, CAND_NM, INTVW_DT, INTVW_TS, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, INTVW_ZIP_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (900, 'C1', 10, 'P1', 'a@b.c', '0121', 'LEE, ANN', DATE '2024-03-15', TIMESTAMP '2024-03-15 14:30:00', '1 Main', 'Atlanta', 'GA', '30301', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_NM, INTVW_MAT_STAT_CD) VALUES (901, 'C2', 11, '0121', 'RAY, BOB', 3)",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('C1', DATE '2024-01-01', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('C2', DATE '2024-01-01', 'Y')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('C1', DATE '2024-01-01', ' 770 ', '5551234 ')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('C2', DATE '2024-01-01', '404', '5550000')"},
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('C1', 10, '0121', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('C2', 11, '0121', 'Y')");
		String selector = "readExternalRSCScheduledCandidatesByInputList";
		// With the optional filters set, only screen 900 matches: interview date after March 1,
		// status 2 above 1, material status 1 rather than 5, and requisition 10's N and Y flags.
		// The null job-title end bound picks the open-ended 'Cashier', and the set department
		// bound picks 'Front End 2'. CAND_PRSN_ID pads to 12 and the zip to 10. ' 770 ' and
		// '5551234 ' are trimmed and joined. 'LEE, ANN' loses its space, and the timestamp keeps
		// only 14:30 on 1970-01-01.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "C1",
			"employmentRequisitionNumber", 10, "candidatePersonId", "P1          ", "jobTitleCode", "CASHIR", "jobTitleDescription",
			"Cashier", "humanResourcesSystemDepartmentNumber", "021", "humanResourcesSystemDepartmentName", "Front End 2",
			"electronicMailAddressText", "a@b.c", "phoneArea", "7705551234", "humanResourcesSystemStoreNumber", "0121",
			"candidateName", "LEE,ANN", "hireManagerName", "Boss", "hireManagerAvailabilityText", "Mon",
			"interviewDate", Date.valueOf("2024-03-15"), "interviewTimestamp", Timestamp.valueOf("1970-01-01 14:30:00"),
			"interviewAddressText", "1 Main", "interviewCityName", "Atlanta", "interviewStateCode", "GA",
			"interviewZipCode", "30301     ", "estrintvGuideName", "Ext guide", "createUserId", "mgr")),
			run(query, selector, inputs(true)).rows);
		// With the optional filters null, only screen 901 comes back, whose interview date, status
		// and requisition flags are all NULL. The swapped end-date bounds now give 'Cashier 2' and
		// 'Front End'.
		List<Map<String, Object>> rows = run(query, selector, inputs(false)).rows;
		assertEquals(List.of(901, "Cashier 2", "Front End", "RAY,BOB"), List.of(rows.get(0).get("humanResourcesPhoneScreenId"),
			rows.get(0).get("jobTitleDescription"), rows.get(0).get("humanResourcesSystemDepartmentName"), rows.get(0).get("candidateName")));
		assertEquals(1, rows.size());
		assertNull(rows.get(0).get("interviewDate"));
		Map<String, Object> sameMaterialStatus = inputs(true);
		// Material status 1 equals screen 900's own, so the unmatched-code filter drops it.
		sameMaterialStatus.put("unmatchedInterviewMaterialStatusCode", (short) 1);
		assertEquals(List.of(), run(query, selector, sameMaterialStatus).rows);
	}
}
