/*
 * Checks readExternalStoreScheduledCandidatesByInputList. It picks phone screens without an
 * interview date, either by a single interview status code or by a status-code list combined with
 * the resource-schedule flag. Six screens for one candidate and requisition differ in status,
 * interview date and material status. Each assertion compares the sorted screen ids it gets back.
 * The validation test also reads the property name carried by the exception.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.pr1.hrs.ReadExternalStoreScheduledCandidatesByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadExternalStoreScheduledCandidatesByInputListTest extends DaoTest {
	private final ReadExternalStoreScheduledCandidatesByInputList query = new ReadExternalStoreScheduledCandidatesByInputList();
	private final String selector = "readExternalStoreScheduledCandidatesByInputList";

	/**
	 * Only the single status code, the status-code list and resourceScheduleFlag vary. Material
	 * status 5 is the fixed unmatched code, and the job-title end bound is null.
	 */
	private Map<String, Object> inputs(Short statusCode, Boolean resourceScheduleFlag, List<Short> statusCodes) {
		Date day = Date.valueOf("2024-03-01");
		return map("tabno", "T1", "startDateLesserThanOrEqualTo", day, "endDateGreaterThanOrEqualTo", day,
			"interviewStatusCode", statusCode, "interviewStatusCodeList", statusCodes, "unmatchedInterviewMaterialStatusCode", (short) 5,
			"hireEventFlag", false, "resourceScheduleFlag", resourceScheduleFlag, "primaryActiveFlag", true, "activeFlag", true,
			"candidateActiveFlag", true, "jobTitleEffectiveBeginDateLesserThanOrEqualTo", day,
			"jobTitleEffectiveEndDateGreaterThanOrEqualTo", null, "effectiveBeginDateLesserThanOrEqualTo", day,
			"effectiveEndDateGreaterThanOrEqualTo", day);
	}

	private List<Object> ids(Map<String, Object> inputs) throws Exception {
		return run(query, selector, inputs).rows.stream().map(row -> row.get("humanResourcesPhoneScreenId")).sorted().toList();
	}

	@Test
	void readsTheUnscheduledCandidatesOfTheSingleCodeOrOfTheListAndScheduleFlag() throws Exception {
		sql("INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE34, STDATE, ENDATE) VALUES ('T1', 'CASHIR021', 'G001xx', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO STRUCT_INTVW_GUIDE VALUES ('Ext guide', 'Int guide', 'G001')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', NULL, 'CASHIR', 'Cashier')",
			"INSERT INTO HR_SYS_DEPT VALUES (DATE '2020-01-01', DATE '2030-01-01', '021', 'Front End')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, CAND_PRSN_ID, EMAIL_ADDR_TXT, HR_SYS_STR_NBR, CAND_NM, INTVW_TS, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, INTVW_ZIP_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (900, 'C1', 10, 'P1', 'a@b.c', '0121', 'LEE, ANN', TIMESTAMP '2024-03-15 10:15:00', '1 Main', 'Atlanta', 'GA', '30301', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (901, 'C1', 10, 4, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (902, 'C1', 10, 7, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (903, 'C1', 10, NULL, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_DT, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (904, 'C1', 10, DATE '2024-03-15', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (905, 'C1', 10, 2, 5)",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('C1', DATE '2024-01-01', 'Y')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('C1', DATE '2024-01-01', ' 770 ', '5551234 ')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_USER_ID) VALUES (10, 'CASHIR', '021', '0121', 'Y', 'mgr')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('C1', 10, '0121', 'Y')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM, HIRE_MGR_AVAIL_TXT, HIRE_EVNT_FLG, RSC_SCH_FLG) VALUES (10, 'Boss', 'Mon', 'N', 'Y')");
		List<Short> list = List.of((short) 4, (short) 5);
		// Status 2 with the flag false gives only 900. Screen 904 has an interview date, and 905's
		// material status equals the unmatched code 5. Screen 901's status 4 is in the list, but
		// that does not count while the flag is false. interviewDate is null, and the timestamp
		// keeps only 10:15.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "C1",
			"employmentRequisitionNumber", 10, "candidatePersonId", "P1          ", "jobTitleCode", "CASHIR", "jobTitleDescription",
			"Cashier", "humanResourcesSystemDepartmentNumber", "021", "humanResourcesSystemDepartmentName", "Front End",
			"electronicMailAddressText", "a@b.c", "phoneArea", "7705551234", "humanResourcesSystemStoreNumber", "0121",
			"candidateName", "LEE,ANN", "hireManagerName", "Boss", "hireManagerAvailabilityText", "Mon",
			"interviewDate", null, "interviewTimestamp", Timestamp.valueOf("1970-01-01 10:15:00"),
			"interviewAddressText", "1 Main", "interviewCityName", "Atlanta", "interviewStateCode", "GA",
			"interviewZipCode", "30301     ", "estrintvGuideName", "Ext guide", "createUserId", "mgr")),
			run(query, selector, inputs((short) 2, false, list)).rows);
		// With the flag true, the list adds 901 for status 4. Screen 902's status 7 is in neither
		// the code nor the list.
		assertEquals(List.of(900, 901), ids(inputs((short) 2, true, list)));
		// A null single code matches 903's NULL status, and the list still adds 901.
		assertEquals(List.of(901, 903), ids(inputs(null, true, list)));
		// A null code with the flag false leaves only 903.
		assertEquals(List.of(903), ids(inputs(null, false, list)));
	}

	@Test
	void rejectsAnEmptyListOrANullCode() {
		// An empty list is reported against interviewStatusCodeList.
		assertEquals("interviewStatusCodeList", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs((short) 2, true, List.of()))).getPropertyName());
		// A null element inside the list is reported against interviewStatusCode, the element's
		// name, not the list's.
		assertEquals("interviewStatusCode", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs((short) 2, true, Arrays.asList((short) 4, null)))).getPropertyName());
	}
}
