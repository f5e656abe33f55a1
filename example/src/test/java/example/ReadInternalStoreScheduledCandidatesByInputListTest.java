/*
 * Checks the internal store scheduled-candidate query against requisition 10, whose six phone
 * screens differ in store, candidate, interview status and material status. inputs fixes the table
 * number, dates and flags and takes the single status code, resource schedule flag and status list
 * that the checks vary; ids returns the screen IDs in result order. The first test shows how each
 * of those three inputs changes which screens come back. The second expects an empty list or a
 * null statusCode to be rejected with that input named.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.pr1.hrs.ReadInternalStoreScheduledCandidatesByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadInternalStoreScheduledCandidatesByInputListTest extends DaoTest {
	private final ReadInternalStoreScheduledCandidatesByInputList query = new ReadInternalStoreScheduledCandidatesByInputList();
	private final String selector = "readInternalStoreScheduledCandidatesByInputList";

	/**
	 * day fills every date input except effectiveEndDateGreaterThanOrEqualTo, which is null.
	 * hireEventFlag is null, as HIRE_EVNT_FLG of requisition 10 is.
	 */
	private Map<String, Object> inputs(Short statusCode, Boolean resourceScheduleFlag, List<Short> statusCodes) {
		Date day = Date.valueOf("2024-03-01");
		return map("tabno", "T1", "startDateLesserThanOrEqualTo", day, "endDateGreaterThanOrEqualTo", day,
			"interviewStatusCode", statusCode, "interviewStatusCodeList", statusCodes, "unmatchedInterviewMaterialStatusCode", null,
			"hireEventFlag", null, "resourceScheduleFlag", resourceScheduleFlag, "statusCode", "A", "activeFlag", true,
			"candidateActiveFlag", true, "jobTitleEffectiveBeginDateLesserThanOrEqualTo", day,
			"jobTitleEffectiveEndDateGreaterThanOrEqualTo", day, "effectiveBeginDateLesserThanOrEqualTo", day,
			"effectiveEndDateGreaterThanOrEqualTo", null);
	}

	private List<Object> ids(Map<String, Object> inputs) throws Exception {
		return run(query, selector, inputs).rows.stream().map(row -> row.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsTheUnscheduledAssociatesByStoreRequisitionAndCandidate() throws Exception {
		// T1 and the job title and department rows all span day 2024-03-01. Screen 900 is at store
		// 0200 with full interview details; 901 to 905 sit at 0100 and carry status 2, 4, 7, null,
		// and 2 with a null material status.
		sql("INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE34, STDATE, ENDATE) VALUES ('T1', 'CASHIR021', 'G001xx', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO STRUCT_INTVW_GUIDE VALUES ('Ext guide', 'Int guide', 'G001')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', DATE '2030-01-01', 'CASHIR', 'Cashier')",
			"INSERT INTO HR_SYS_DEPT VALUES (DATE '2020-01-01', NULL, '021', 'Front End')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, CAND_PRSN_ID, EMAIL_ADDR_TXT, HR_SYS_STR_NBR, CAND_NM, INTVW_TS, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, INTVW_ZIP_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (900, 'A1', 10, 'P1', 'a@b.c', '0200', 'LEE, ANN', TIMESTAMP '2024-03-15 16:45:00', '1 Main', 'Atlanta', 'GA', '30301', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (901, 'A2', 10, '0100', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (902, 'A1', 10, '0100', 4, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (903, 'A1', 10, '0100', 7, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (904, 'A2', 10, '0100', NULL, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (905, 'A1', 10, '0100', 2, NULL)",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO, STATUS_CD) VALUES ('A1', '7705551234', 'A')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO, STATUS_CD) VALUES ('A2', '4045550000', 'A')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_USER_ID) VALUES (10, 'CASHIR', '021', '0121', 'Y', 'mgr')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A1', 10, '0121', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A2', 10, '0121', 'Y')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM, HIRE_MGR_AVAIL_TXT, HIRE_EVNT_FLG, RSC_SCH_FLG) VALUES (10, 'Boss', 'Mon', NULL, 'Y')");
		List<Short> list = List.of((short) 4, (short) 5);
		// Status 2 plus list 4, 5 yields 902, 901, 900 in that order. 903 has status 7, 904 a null
		// status, and 905 is left out though its status is 2, its material status being null.
		List<Map<String, Object>> rows = run(query, selector, inputs((short) 2, true, list)).rows;
		assertEquals(List.of(902, 901, 900), rows.stream().map(row -> row.get("humanResourcesPhoneScreenId")).toList());
		// Screen 900's store comes from the screen, 0200, not the requisition's 0121. Its
		// interview date is null since none was inserted, only the time of day of the timestamp is
		// kept, and the internal guide name is expected, not the external one.
		assertEquals(map("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "A1",
			"employmentRequisitionNumber", 10, "candidatePersonId", "P1          ", "jobTitleCode", "CASHIR", "jobTitleDescription",
			"Cashier", "humanResourcesSystemDepartmentNumber", "021", "humanResourcesSystemDepartmentName", "Front End",
			"electronicMailAddressText", "a@b.c", "phoneNumber", "7705551234", "humanResourcesSystemStoreNumber", "0200",
			"candidateName", "LEE,ANN", "hireManagerName", "Boss", "hireManagerAvailabilityText", "Mon",
			"interviewDate", null, "interviewTimestamp", Timestamp.valueOf("1970-01-01 16:45:00"),
			"interviewAddressText", "1 Main", "interviewCityName", "Atlanta", "interviewStateCode", "GA",
			"interviewZipCode", "30301     ", "instrintvGuideName", "Int guide", "createUserId", "mgr"), rows.get(2));
		// With the resource schedule flag false, 902 drops out while the status-2 screens stay.
		assertEquals(List.of(901, 900), ids(inputs((short) 2, false, list)));
		// A null single status is expected to match 904's null status, alongside 902 from the
		// list.
		assertEquals(List.of(902, 904), ids(inputs(null, true, list)));
	}

	@Test
	void rejectsAnEmptyListOrANullStatus() {
		// An empty status list fails validation, and the exception names interviewStatusCodeList.
		assertEquals("interviewStatusCodeList", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs((short) 2, true, List.of()))).getPropertyName());
		// put works here only because map returns a mutable map; statusCode must not be null, even
		// though a null interviewStatusCode is accepted.
		Map<String, Object> nullStatus = inputs((short) 2, true, List.of((short) 4));
		nullStatus.put("statusCode", null);
		assertEquals("statusCode", assertThrows(ValidationException.class, () -> run(query, selector, nullStatus)).getPropertyName());
	}
}
