/*
 * Checks readHRPhoneScreensForInterviewsByStatusCodeForIvrDetails, which lists phone screens due
 * for an interview call, with candidate, store and job-title details, oldest status time first.
 * rows seeds three screens on requisition 44 before every test. in builds the required inputs, to
 * which a case adds or overrides pairs. ids runs the query with qualifiers and keeps the screen
 * ids in result order. Optional filters are tried absent, set and null, and the inputs in
 * rejectsBadInputs are checked for null or empty values.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHRPhoneScreensForInterviewsByStatusCodeForIvrDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadHRPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest extends DaoTest {
	private final ReadHRPhoneScreensForInterviewsByStatusCodeForIvrDetails q = new ReadHRPhoneScreensForInterviewsByStatusCodeForIvrDetails();
	private static final String SEL = "readHRPhoneScreensForInterviewsByStatusCodeForIvrDetails";

	@BeforeEach
	void rows() throws Exception {
		// Screens 900 and 902 share candidate A1 and status 4, but their status times are 2024 and
		// 2999. Screen 901 is candidate A2 with status 9, and all three use calendar 7.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD, INTVW_STAT_TS, REQN_CAL_ID) VALUES (900, 44, 'A1', 4, TIMESTAMP '2024-01-01 00:00:00', 7)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD, INTVW_STAT_TS, REQN_CAL_ID) VALUES (901, 44, 'A2', 9, TIMESTAMP '2999-01-01 00:00:00', 7)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD, INTVW_STAT_TS, REQN_CAL_ID) VALUES (902, 44, 'A1', 4, TIMESTAMP '2999-01-01 00:00:00', 7)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (44, '0101', '21', 'CASHIER', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_TS) VALUES ('A1', 44, '0101', 'Y', TIMESTAMP '2024-01-01 00:00:00.000456')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A2', 44, '0101', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, FRST_NM, LAST_NM, EMAIL_ADDR_TXT, EMPLT_APPL_DT, ACTV_FLG, CRT_TS) VALUES ('A1', 'Ann', 'Lee', 'a@x.com', DATE '2024-01-01', 'Y', TIMESTAMP '2024-01-01 00:00:00.000123')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A2', DATE '2024-01-01', 'Y')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR, LONG_ZIP_CD) VALUES ('A1', DATE '2024-01-01', '404', '5551234', '30302')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT) VALUES ('A2', DATE '2024-01-01')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A1', 'CD1', '1234')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'CD2')",
			"INSERT INTO HR_LOC VALUES ('1 Main', 'Ste 2', 'Atlanta', '0101', 'STR', '30301', '4045550000', 'GA')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG, HIRE_EVNT_FLG) VALUES (44, 'N', 'Y')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'CASHIER', 'Old cashier', 'EN')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2023-01-01', 'CASHIER', 'Cashier', 'EN')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE22, STDATE, ENDATE) VALUES ('T1', '0101', 'Store 101', 'EST', DATE '2000-01-01', DATE '2099-12-31')",
			"INSERT INTO HR_RETL_STFF_RECON VALUES ('C', '901')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (7, TIMESTAMP '2024-05-01 10:00:00', 1)",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID) VALUES (7, 900)",
			"INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_TYP_IND) VALUES (900, 'H')");
	}

	/**
	 * The required inputs, with hours 24 and a contact count below 2 as defaults. The caller's
	 * pairs are put afterwards, so they overwrite these.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("beginTimestampLesserOrEquals", Timestamp.valueOf("2024-05-01 12:00:00"), "beginTimestampGreaterOrEquals",
			Timestamp.valueOf("2024-05-01 09:00:00"), "humanResourcesSystemStoreNumber", "0101", "tabno", "T1", "activeFlag", true, "languageCode", "EN",
			"startDate", Date.valueOf("2024-01-01"), "endDate", Date.valueOf("2024-12-31"), "campaignNameIndicator", "C", "contactIdCountLessthan", 2, "hours", 24);
		m.putAll(map(more));
		return m;
	}

	private List<Object> ids(Map<String, Object> qualifiers, Object... more) throws Exception {
		return run(q, SEL, in(more), qualifiers).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsTheScreensDueForAnInterviewCallOldestStatusFirst() throws Exception {
		// Under the defaults, 900 with its 2024 status time comes before 901 with 2999, and 902
		// does not appear.
		assertEquals(List.of(900, 901), ids(map()));
		Map<String, Object> row = run(q, SEL, in()).rows.get(0);
		// jobTitleDescription is the 2023 'Cashier' rather than the 2020 entry. The zip is the
		// applicant's 30302, not the location's 30301. timeZone and oe22 both read OE22.
		assertEquals(map("humanResourcesSystemStoreNumberOutput", "0101", "humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "A1",
			"employmentRequisitionNumber", 44, "humanResourcesSystemDepartmentNumber", "21", "jobTitleCode", "CASHIER", "electronicMailAddressText", "a@x.com",
			"firstName", "Ann", "lastName", "Lee", "phoneAreaCityCode", "404", "phoneLocalNumber", "5551234", "jobTitleDescription", "Cashier",
			"storeName", "Store 101", "addressLineOneText", "1 Main", "addressLineTwoText", "Ste 2", "cityName", "Atlanta", "longZipCodeCode", "30302",
			"stateCode", "GA", "storePhoneNumber", "4045550000", "timeZone", "EST", "locationTypeCode", "STR", "interviewStatusCode", (short) 4,
			"oe22", "EST", "random", 123L, "shuffle", 456L, "socialSecuritySuffixNumber", "1234", "employementCandidateId", "CD1"), row);
	}

	@Test
	void optionalFiltersInTheirThreeStates() throws Exception {
		Map<String, Object> none = map();
		// Setting every optional filter to a value the data meets leaves the result unchanged.
		assertEquals(List.of(900, 901), ids(none, "requisitionScheduleStatusCode", (short) 1, "requisitionCalendarIdGreaterThan", 6,
			"locationTypeCodeList", List.of("STR"), "rscScheduleFlag", false, "oe22List", List.of("EST", "PST"), "hireEventFlag", true));
		// A key present with null is not ignored: for these optional filters it returns no rows,
		// while an absent key applies no filter.
		assertEquals(List.of(), ids(none, "requisitionScheduleStatusCode", null));
		// Calendar id 7 is not greater than 7.
		assertEquals(List.of(), ids(none, "requisitionCalendarIdGreaterThan", 7));
		assertEquals(List.of(), ids(none, "requisitionCalendarIdGreaterThan", null));
		assertEquals(List.of(), ids(none, "rscScheduleFlag", null));
		assertEquals(List.of(), ids(none, "hireEventFlag", null));
		assertEquals(List.of(900), ids(none, "interviewStatusCodeList", List.of((short) 4)));
		assertEquals(List.of(901), ids(none, "interviewStatusCode", (short) 9));
		assertEquals(List.of(), ids(none, "interviewStatusCode", null));
		assertEquals(List.of(901), ids(none, "newInterviewStatusCodeList", List.of((short) 5)));
		// With hours at one million, screen 900's 2024 status time no longer qualifies, and only
		// 901 is left.
		assertEquals(List.of(901), ids(none, "hours", 1000000));
		// A count below 1 excludes 901, which has one contact row.
		assertEquals(List.of(900), ids(none, "contactIdCountLessthan", 1));
		// rowsRequested is a qualifier and caps the result at the first row.
		assertEquals(List.of(900), ids(map("rowsRequested", 1)));
	}

	@Test
	void hireEventFlagsAndType() throws Exception {
		Map<String, Object> none = map();
		// Requisition 44 has hire event flag 'Y', and calendar 7 leads to type 'H'. A type of 'X'
		// or a null storeHireEventFlag returns nothing.
		assertEquals(List.of(900, 901), ids(none, "storeHireEventFlag", true, "hireEventTypeIndicator", "H"));
		assertEquals(List.of(), ids(none, "storeHireEventFlag", true, "hireEventTypeIndicator", "X"));
		assertEquals(List.of(), ids(none, "storeHireEventFlag", null, "hireEventTypeIndicator", "H"));
		// hireEventFlag combines with the store flag and type. With type 'X' nothing comes back,
		// while a null type with hireEventFlag true still returns both screens.
		assertEquals(List.of(900, 901), ids(none, "hireEventFlag", false, "storeHireEventFlag", true, "hireEventTypeIndicator", "H"));
		assertEquals(List.of(900, 901), ids(none, "hireEventFlag", true, "storeHireEventFlag", true, "hireEventTypeIndicator", null));
		assertEquals(List.of(), ids(none, "hireEventFlag", false, "storeHireEventFlag", true, "hireEventTypeIndicator", "X"));
	}

	@Test
	void rejectsBadInputs() {
		// Zero rows requested and an empty new-status list are rejected. So is a null for every
		// input named in the loop, whose name is the failure message.
		assertThrows(ValidationException.class, () -> ids(map("rowsRequested", 0)));
		assertThrows(ValidationException.class, () -> ids(map(), "newInterviewStatusCodeList", List.of()));
		for (String name : List.of("beginTimestampLesserOrEquals", "beginTimestampGreaterOrEquals", "humanResourcesSystemStoreNumber", "tabno",
			"activeFlag", "languageCode", "startDate", "endDate", "campaignNameIndicator", "locationTypeCodeList", "interviewStatusCodeList",
			"newInterviewStatusCodeList", "oe22List")) {
			assertThrows(ValidationException.class, () -> ids(map(), name, null), name);
		}
	}
}
