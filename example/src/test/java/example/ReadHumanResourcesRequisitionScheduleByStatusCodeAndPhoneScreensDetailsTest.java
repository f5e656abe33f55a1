/*
 * Checks the scheduled phone-screen query, which joins requisition, store, location, job title,
 * applicant, phone screen and schedule rows into one flat row per screen. The requisition, store,
 * job title and schedule fixtures are shared with the IVR phone-screen test, and every test starts
 * from the same two candidates. The in helper supplies every required input, so each assertion
 * overrides only the filter it exercises. A second map passed to run carries the row limit.
 */
package example;

import static example.ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest.JOB_TITLE;
import static example.ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest.REQUISITION;
import static example.ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest.SCHEDULE;
import static example.ReadHumanResourcesPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest.STORE;
import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetailsTest extends DaoTest {
	private final ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails q = new ReadHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails();
	private static final String SEL = "readHumanResourcesRequisitionScheduleByStatusCodeAndPhoneScreensDetails";

	/**
	 * The defaults are tab numbers T1 and T2, time zone EST, campaign IVR, status 1 and a one-day
	 * window on 2024-05-01. Extra pairs replace them because they are added last.
	 */
	private Map<String, Object> in(Object... extra) {
		Map<String, Object> m = map("tabnoOne", "T1", "tabnoTwo", "T2", "activeFlag", true, "languageCode", "EN",
			"oe22List", List.of("EST"), "campaignNameIndicator", "IVR", "requisitionScheduleStatusCode", (short) 1, "resourceScheduleFlag", true,
			"beginTimestampLesserThanOrEqualTo", Timestamp.valueOf("2024-05-02 00:00:00"),
			"beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-05-01 00:00:00"));
		m.putAll(map(extra));
		return m;
	}

	/**
	 * Returns only the phone-screen ids, in the order the query returns them.
	 */
	private List<Object> ids(Object... extra) throws Exception {
		return run(q, SEL, in(extra)).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@BeforeEach
	void rows() throws Exception {
		sql(REQUISITION,
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG) VALUES (5, 'N')",
			"INSERT INTO HR_LOC VALUES ('1 Main', 'Ste 2', 'Town', '00121', 'STR', '30301', '555-0', 'GA')",
			STORE,
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE31, OE32, STDATE, ENDATE) VALUES ('CASHIE021', 'T2', 'VDN', 'SCR1', DATE '2000-01-01', DATE '2999-12-31')",
			JOB_TITLE,
			SCHEDULE);
		// Candidate i gets screen 899+i, calendar 799+i, phone status 3i-1 and interview status
		// i+2. So screen 900 has statuses 2 and 3, and screen 901 has 5 and 4.
		for (int i = 1; i <= 2; i++) {
			sql("INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, ACTV_FLG) VALUES (5, 'C" + i + "', '00121', 'Y')",
				"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG, FRST_NM, LAST_NM, EMAIL_ADDR_TXT) VALUES ('C" + i + "', DATE '2024-01-01', 'Y', 'Ann', 'Lee', 'a@x')",
				"INSERT INTO APLCNT_ADDR_PHN VALUES ('C" + i + "', DATE '2024-01-01', '99999', '404', '5551234', 'GA')",
				"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('C" + i + "', 'CAND" + i + "', '1234')",
				"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, REQN_CAL_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD) VALUES ("
					+ (899 + i) + ", 5, 'C" + i + "', " + (799 + i) + ", " + (3 * i - 1) + ", " + (i + 2) + ")");
		}
	}

	@Test
	void readsScheduledPhoneScreens() throws Exception {
		Results r = run(q, SEL, in());
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesPhoneScreenId", 900, "firstName", "Ann", "lastName", "Lee",
			"phoneAreaCityCode", "404", "phoneLocalNumber", "5551234", "electronicMailAddressText", "a@x", "employmentPositionCandidateId", "C1",
			"employmentRequisitionNumber", 5, "humanResourcesSystemDepartmentNumber", "021", "jobTitleCode", "CASHIER"));
		row.putAll(Map.of("jobTitleDescription", "Cashier", "storeName", "Store 121", "humanResourcesSystemStoreNumber", "00121",
			"addressLineOneText", "1 Main", "addressLineTwoText", "Ste 2", "cityName", "Town", "longZipCodeCode", "30301", "stateCode", "GA",
			"storePhoneNumber", "555-0", "timeZone", "EST"));
		row.putAll(Map.of("vectorDestinationNumberQueue", "VDN", "phoneScreenScriptId", "SCR1", "locationTypeCode", "STR",
			"phoneScreenStatusCode", (short) 2, "interviewStatusCode", (short) 3, "oe22", "EST", "socialSecuritySuffixNumber", "1234",
			"employementCandidateId", "CAND1"));
		assertEquals(List.of(row), r.rows);
		// With the resource schedule flag false both screens match, while true (the default) or
		// null keeps only 900.
		assertEquals(List.of(900, 901), ids("resourceScheduleFlag", false));
		assertEquals(List.of(900), ids("resourceScheduleFlag", null));
		assertEquals(List.of(), ids("requisitionScheduleStatusCode", (short) 2));
		// A lower bound one second past 09:00 leaves no slot in the window, so nothing is
		// returned.
		assertEquals(List.of(), ids("beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-05-01 09:00:01")));
		// The row limit of one keeps only the first of the two matches, 900.
		assertEquals(List.of(900), run(q, SEL, in("resourceScheduleFlag", false), map("rowsRequested", 1)).rows.stream()
			.map(m -> m.get("humanResourcesPhoneScreenId")).toList());
		// A reconciliation row pairing campaign IVR with id '900' removes screen 900 from later
		// reads.
		sql("INSERT INTO HR_RETL_STFF_RECON VALUES ('IVR', '900')");
		assertEquals(List.of(901), ids("resourceScheduleFlag", false));
	}

	@Test
	void listFiltersNarrowTheRows() throws Exception {
		// Phone status 5 belongs to screen 901 and interview status 3 to screen 900, so each list
		// picks one screen. Location type STR matches both.
		assertEquals(List.of(901), ids("resourceScheduleFlag", false, "phoneScreenStatusCodeList", List.of((short) 5, (short) 7)));
		assertEquals(List.of(900), ids("resourceScheduleFlag", false, "interviewStatusCodeList", List.of((short) 3)));
		assertEquals(List.of(900, 901), ids("resourceScheduleFlag", false, "locationTypeCodeList", List.of("STR")));
		assertEquals(List.of(), ids("locationTypeCodeList", List.of("DC")));
		// oe22List matches when any of its entries equals the EST time zone.
		assertEquals(List.of(900), ids("oe22List", List.of("CST", "EST")));
		assertEquals(List.of(), ids("oe22List", List.of("CST")));
	}

	@Test
	void inputsAreChecked() {
		// Rejected inputs: both status lists given together, a null tab number, a null or empty
		// oe22List, a list holding null, and a negative row limit.
		assertThrows(ValidationException.class, () -> ids("phoneScreenStatusCodeList", List.of((short) 2), "interviewStatusCodeList", List.of((short) 3)));
		assertThrows(ValidationException.class, () -> ids("tabnoOne", null));
		assertThrows(ValidationException.class, () -> ids("oe22List", null));
		assertThrows(ValidationException.class, () -> ids("oe22List", List.of()));
		assertThrows(ValidationException.class, () -> ids("interviewStatusCodeList", Arrays.asList((short) 3, null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in(), map("rowsRequested", -1)));
	}
}
