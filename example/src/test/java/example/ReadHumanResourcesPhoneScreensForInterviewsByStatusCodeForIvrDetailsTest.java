/*
 * Checks the query that lists a store's phone screens for an interview campaign. It joins the
 * requisition, store and location, job title, schedule and hire event, and each candidate's
 * applicant, address and cross-reference rows. It leaves out screens recorded in
 * HR_RETL_STFF_RECON for the campaign. Before each test, rows() gives requisition 5 at store 00121
 * two candidates, C1 and C2, whose screens 900 and 901 share calendar 800, and that calendar's
 * schedule begins inside the input window. Helpers build the required inputs and let tests
 * overwrite them. A null optional filter matches only NULL columns. Null required inputs, empty
 * lists, null list elements and a zero row limit raise ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest extends DaoTest {
	private final ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails q = new ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails();
	private static final String SEL = "readHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetails";

	/**
	 * Sets every required input, including a begin-time window around the 09:00 schedule on
	 * 2024-05-01, and then merges extra pairs over them so a test can null or replace any value.
	 */
	private Map<String, Object> in(Object... extra) {
		Map<String, Object> m = map("beginTimestampLesserOrEquals", Timestamp.valueOf("2024-05-02 00:00:00"),
			"beginTimestampGreaterOrEquals", Timestamp.valueOf("2024-05-01 00:00:00"), "humanResourcesSystemStoreNumber", "00121",
			"tabno", "T1", "activeFlag", true, "languageCode", "EN", "startDate", Date.valueOf("2024-05-01"),
			"endDate", Date.valueOf("2024-05-02"), "campaignNameIndicator", "IVR");
		m.putAll(map(extra));
		return m;
	}

	/**
	 * Runs with the merged inputs and no qualifiers, keeping screen ids in result order.
	 */
	private List<Object> ids(Object... extra) throws Exception {
		return run(q, SEL, in(extra)).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	/** Rows both phone screen queries read: requisition 5 of store 00121, the store's name and time zone, its job title, its schedule. */
	static final String REQUISITION = "INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (5, '00121', '021', 'CASHIER', 'Y')",
		STORE = "INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE01, OE22, STDATE, ENDATE) VALUES ('00121X', 'T1', 'Store 121', 'EST', DATE '2000-01-01', DATE '2999-12-31')",
		JOB_TITLE = "INSERT INTO NLS_JOB_TTL VALUES (DATE '2023-01-01', 'CASHIER', 'Cashier', 'EN')",
		SCHEDULE = "INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (800, TIMESTAMP '2024-05-01 09:00:00', 1)";

	/**
	 * Runs before each test, so every test sees the same requisition, store, schedule and hire
	 * event rows. The two job title rows for CASHIER differ by date, and the expected description
	 * Cashier shows the 2023 row is used rather than the 2020 one.
	 */
	@BeforeEach
	void rows() throws Exception {
		sql(REQUISITION,
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG, HIRE_EVNT_FLG) VALUES (5, 'Y', 'N')",
			"INSERT INTO HR_LOC VALUES ('1 Main', 'Ste 2', 'Town', '00121', 'STR', NULL, '555-0', 'GA')",
			STORE,
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'CASHIER', 'Old', 'EN')",
			JOB_TITLE,
			SCHEDULE,
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID) VALUES (800, 900)",
			"INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_TYP_IND) VALUES (900, 'J')");
		// Seeds candidates C1 and C2 identically except for the final digit of each CRT_TS. C1
		// gets 7 on the candidate row and 2 on the applicant row, the values the expected row
		// holds as shuffle and random.
		for (int i = 1; i <= 2; i++) {
			sql("INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, ACTV_FLG, CRT_TS) VALUES (5, 'C" + i + "', '00121', 'Y', TIMESTAMP '2024-01-01 00:00:00.00000" + (i + 6) + "')",
				"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, FRST_NM, LAST_NM, EMAIL_ADDR_TXT, CRT_TS) VALUES ('C" + i + "', DATE '2024-01-01', 'Y', 'Ann', 'Lee', 'a@x', TIMESTAMP '2024-01-01 00:00:00.00000" + (3 - i) + "')",
				"INSERT INTO APLCNT_ADDR_PHN VALUES ('C" + i + "', DATE '2024-01-01', '30301', '404', '5551234', 'GA')",
				"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('C" + i + "', 'CAND" + i + "', '1234')");
		}
		// Screen 901's status time is the current time and 900's is in 2020, which sets the
		// oldest-status-first order expected below.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, REQN_CAL_ID, INTVW_STAT_CD, INTVW_STAT_TS) VALUES (901, 5, 'C2', 800, 4, CURRENT_TIMESTAMP)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, REQN_CAL_ID, INTVW_STAT_CD, INTVW_STAT_TS) VALUES (900, 5, 'C1', 800, 3, TIMESTAMP '2020-01-01 00:00:00')");
	}

	@Test
	void readsPhoneScreensOldestStatusFirst() throws Exception {
		Results r = run(q, SEL, in());
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesSystemStoreNumberOutput", "00121", "humanResourcesPhoneScreenId", 900,
			"employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 5, "humanResourcesSystemDepartmentNumber", "021",
			"jobTitleCode", "CASHIER", "electronicMailAddressText", "a@x", "firstName", "Ann", "lastName", "Lee", "phoneAreaCityCode", "404"));
		row.putAll(Map.of("phoneLocalNumber", "5551234", "jobTitleDescription", "Cashier", "storeName", "Store 121", "addressLineOneText", "1 Main",
			"addressLineTwoText", "Ste 2", "cityName", "Town", "longZipCodeCode", "30301", "stateCode", "GA", "storePhoneNumber", "555-0", "timeZone", "EST"));
		// oe22 and timeZone both read EST from the store row. The key employementCandidateId must
		// keep this exact spelling for the map equality to hold.
		row.putAll(Map.of("locationTypeCode", "STR", "interviewStatusCode", (short) 3, "oe22", "EST", "random", 2L, "shuffle", 7L,
			"socialSecuritySuffixNumber", "1234", "employementCandidateId", "CAND1"));
		assertEquals(row, r.rows.get(0));
		assertEquals(List.of(900, 901), r.rows.stream().map(m -> m.get("humanResourcesPhoneScreenId")).toList());
		// The rowsRequested qualifier of 1 cuts the ordered result to its first row.
		assertEquals(List.of(900), run(q, SEL, in(), map("rowsRequested", 1)).rows.stream().map(m -> m.get("humanResourcesPhoneScreenId")).toList());
		// Recording screen 900 under campaign IVR, the campaignNameIndicator input, removes it
		// from later results.
		sql("INSERT INTO HR_RETL_STFF_RECON VALUES ('IVR', '900')");
		assertEquals(List.of(901), ids());
		// Requisition, candidate and applicant rows are all active, so asking for inactive rows
		// returns nothing.
		assertEquals(List.of(), ids("activeFlag", false));
	}

	@Test
	void optionalFiltersAddValueOrIsNull() throws Exception {
		// Every optional filter given a value that the seeded rows hold still returns both
		// screens.
		assertEquals(2, ids("requisitionScheduleStatusCode", (short) 1, "requisitionCalendarIdGreaterThan", 799,
			"locationTypeCodeList", List.of("STR", "DC"), "rscScheduleFlag", true, "oe22List", List.of("EST"), "interviewStatusCodeList", List.of((short) 3, (short) 4)).size());
		// A null schedule status means IS NULL and fails against the seeded status 1. Likewise,
		// 800 is not greater than 800, and a null bound also matches nothing.
		assertEquals(List.of(), ids("requisitionScheduleStatusCode", null));
		assertEquals(List.of(), ids("requisitionCalendarIdGreaterThan", 800));
		assertEquals(List.of(), ids("requisitionCalendarIdGreaterThan", null));
		assertEquals(List.of(), ids("rscScheduleFlag", null));
		assertEquals(List.of(), ids("locationTypeCodeList", List.of("DC")));
		// The list selects screens by interview status: 900 has 3 and 901 has 4.
		assertEquals(List.of(900), ids("interviewStatusCodeList", List.of((short) 3)));
		// The single status code and the status list must both hold, and a null code matches no
		// screen.
		assertEquals(List.of(901), ids("interviewStatusCodeList", List.of((short) 4), "interviewStatusCode", (short) 4));
		assertEquals(List.of(), ids("interviewStatusCode", null));
	}

	@Test
	void hireEventFiltersCombine() throws Exception {
		// Requisition 5 has hire event flag N, so false matches and true does not.
		assertEquals(2, ids("hireEventFlag", false).size());
		assertEquals(List.of(), ids("hireEventFlag", true));
		// Store hire event flag false passes only together with the calendar's hire event type J,
		// and a null type matches nothing.
		assertEquals(2, ids("storeHireEventFlag", false, "hireEventTypeIndicator", "J").size());
		assertEquals(List.of(), ids("storeHireEventFlag", false, "hireEventTypeIndicator", null));
		// These cases show the two conditions joined by OR. Type J with store flag false passes
		// even when hireEventFlag is true, and hireEventFlag false passes even with type K.
		assertEquals(2, ids("hireEventFlag", true, "storeHireEventFlag", false, "hireEventTypeIndicator", "J").size());
		assertEquals(2, ids("hireEventFlag", false, "storeHireEventFlag", true, "hireEventTypeIndicator", "K").size());
		// When neither flag matches requisition 5's N, whether null or true, no screen passes,
		// even with type J.
		assertEquals(List.of(), ids("hireEventFlag", null, "storeHireEventFlag", null, "hireEventTypeIndicator", "J"));
		assertEquals(List.of(), ids("hireEventFlag", true, "storeHireEventFlag", true, "hireEventTypeIndicator", "J"));
	}

	@Test
	void requiredInputsListsAndRowsRequestedAreChecked() {
		// Required inputs reject null, lists reject being empty or holding a null, and
		// rowsRequested must be above zero.
		assertThrows(ValidationException.class, () -> ids("tabno", null));
		assertThrows(ValidationException.class, () -> ids("campaignNameIndicator", null));
		assertThrows(ValidationException.class, () -> ids("oe22List", List.of()));
		assertThrows(ValidationException.class, () -> ids("locationTypeCodeList", Arrays.asList("STR", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in(), map("rowsRequested", 0)));
	}
}
