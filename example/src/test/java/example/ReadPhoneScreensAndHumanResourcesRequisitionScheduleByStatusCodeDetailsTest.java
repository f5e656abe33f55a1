/*
 * Checks the query that lists phone screens with their candidate, applicant contact data,
 * requisition, job title, store location and schedule. rows() seeds two screens on requisition 10
 * at store 0101. Screen 901, for A1, has a status-1 schedule inside June 2024; screen 902, for A2,
 * has no schedule row. in() builds a default input map that each call overrides, ids() reduces
 * results to screen ids, and the qualifier map carries rowsRequested.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetailsTest extends DaoTest {
	private static final String SEL = "readPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails";
	private final ReadPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails q = new ReadPhoneScreensAndHumanResourcesRequisitionScheduleByStatusCodeDetails();

	/**
	 * The TRPRX000 rows run from yesterday to tomorrow, so they cover the current date whenever
	 * the test runs. Of the two NLS_JOB_TTL rows for JOB001X, the 2020 'Cashier' row is the one
	 * returned.
	 */
	private void rows() throws Exception {
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD, REQN_CAL_ID) VALUES (901, 10, 'A1', 1, 2, 5)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD, REQN_CAL_ID) VALUES (902, 10, 'A2', 3, 4, 6)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (10, '0101', '21', 'JOB001X', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A1', 10, '0101', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A2', 10, '0101', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, FRST_NM, LAST_NM, EMAIL_ADDR_TXT, EMPLT_APPL_DT) VALUES ('A1', 'Y', 'Amy', 'Adams', 'a@x', DATE '2024-01-01')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, FRST_NM, LAST_NM, EMPLT_APPL_DT) VALUES ('A2', 'Y', 'Bob', 'Brown', DATE '2024-01-01')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('A1', DATE '2024-01-01', '404', '5551234')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('A2', DATE '2024-01-01', '770', '5559999')",
			"INSERT INTO LOC VALUES ('1 Main St', 'Ste 2', 'Atlanta', '101', 'STR', '30301-0001', '4045550000', 'GA')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG) VALUES (10, 'Y')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'JOB001X', 'Cashier', 'en_US')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2019-01-01', 'JOB001X', 'Old', 'en_US')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE22, STDATE, ENDATE) VALUES ('T1', '0101', 'Store 101', 'EST', CURRENT_DATE - 1, CURRENT_DATE + 1)",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE31, OE32, STDATE, ENDATE) VALUES ('T2', 'JOB00121', 'VDN', 'SCR', CURRENT_DATE - 1, CURRENT_DATE + 1)",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A1', 'C1', '1234')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A2', 'C2', '5678')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (5, TIMESTAMP '2024-06-01 10:00:00', 1)");
	}

	/**
	 * The defaults are activeFlag true, oe22List EST and CST, campaign CMP, schedule status 1,
	 * begin times from 2024-06-01 to 2024-06-30 and resourceScheduleFlag false; putAll lets the
	 * pairs in more replace any of them.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("humanResourcesSystemStoreNumber", "0", "tabnoOne", "T1", "tabnoTwo", "T2", "activeFlag", true,
			"languageCode", "en_US", "oe22List", List.of("EST", "CST"), "campaignNameIndicator", "CMP", "requisitionScheduleStatusCode", (short) 1,
			"beginTimestampLesserThanOrEqualTo", Timestamp.valueOf("2024-06-30 00:00:00"),
			"beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-06-01 00:00:00"), "resourceScheduleFlag", false);
		m.putAll(map(more));
		return m;
	}

	private List<Object> ids(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsScheduledPhoneScreens() throws Exception {
		rows();
		// The expected row for 901 takes its title from NLS_JOB_TTL, store name and EST from T1,
		// VDN and SCR from T2, address from LOC, and C1 with suffix 1234 from EAPLCNT_CAND_XREF.
		// 902 is missing because its calendar 6 has no HR_REQN_SCH row.
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesPhoneScreenId", 901, "firstName", "Amy", "lastName", "Adams",
			"phoneAreaCityCode", "404", "phoneLocalNumber", "5551234", "electronicMailAddressText", "a@x", "employmentPositionCandidateId", "A1",
			"employmentRequisitionNumber", 10, "humanResourcesSystemDepartmentNumber", "21", "jobTitleCode", "JOB001X"));
		row.putAll(Map.of("jobTitleDescription", "Cashier", "storeName", "Store 101", "humanResourcesSystemStoreNumber", "0101",
			"addressLineOneText", "1 Main St", "addressLineTwoText", "Ste 2", "cityName", "Atlanta", "longZipCodeCode", "30301-0001",
			"stateCode", "GA", "storePhoneNumber", "4045550000", "timeZone", "EST"));
		row.putAll(Map.of("vectorDestinationNumberQueue", "VDN", "phoneScreenScriptId", "SCR", "locationTypeCode", "STR",
			"phoneScreenStatusCode", (short) 1, "interviewStatusCode", (short) 2, "oe22", "EST", "socialSecuritySuffixNumber", "1234",
			"employementCandidateId", "C1"));
		assertEquals(List.of(row), run(q, SEL, in("locationTypeCodeList", List.of("STR"))).rows);
	}

	@Test
	void filtersAndScheduleFlag() throws Exception {
		rows();
		// With resourceScheduleFlag true, 902 is returned even though it has no schedule row, so
		// the schedule conditions apply only when the flag is not true.
		assertEquals(List.of(901, 902), ids(in("resourceScheduleFlag", true), Map.of()));
		// rowsRequested 1 keeps just the first row, 901.
		assertEquals(List.of(901), ids(in("resourceScheduleFlag", true), map("rowsRequested", 1)));
		// A null flag gives the same result as false.
		assertEquals(List.of(901), ids(in("resourceScheduleFlag", null), Map.of()));
		// 901's schedule begins at 10:00:00, one second before the new lower bound, so nothing
		// remains.
		assertEquals(List.of(), ids(in("beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-06-01 10:00:01")), Map.of()));
		assertEquals(List.of(), ids(in("requisitionScheduleStatusCode", (short) 2), Map.of()));
		// Status lists filter only when given: phone screen status 3 picks 902, and interview
		// status 2 or 9 picks 901.
		assertEquals(List.of(902), ids(in("resourceScheduleFlag", true, "phoneScreenStatusCodeList", List.of((short) 3)), Map.of()));
		assertEquals(List.of(901), ids(in("resourceScheduleFlag", true, "interviewStatusCodeList", List.of((short) 2, (short) 9)), Map.of()));
		// An unlisted location type or oe22 value, or activeFlag false, removes every row.
		assertEquals(List.of(), ids(in("locationTypeCodeList", List.of("DC")), Map.of()));
		assertEquals(List.of(), ids(in("oe22List", List.of("PST")), Map.of()));
		assertEquals(List.of(), ids(in("activeFlag", false), Map.of()));
		// Once 901 is recorded in HR_RETL_STFF_RECON under campaign CMP, it drops out.
		sql("INSERT INTO HR_RETL_STFF_RECON VALUES ('CMP', '901')");
		assertEquals(List.of(902), ids(in("resourceScheduleFlag", true), Map.of()));
	}

	@Test
	void rejectsBadInputs() {
		// Both status lists given together are rejected. So are rowsRequested 0, a null inside
		// oe22List, an empty oe22List, a null activeFlag and a null locationTypeCodeList.
		assertThrows(ValidationException.class, () -> ids(in("phoneScreenStatusCodeList", List.of((short) 1), "interviewStatusCodeList", List.of((short) 2)), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in(), map("rowsRequested", 0)));
		assertThrows(ValidationException.class, () -> ids(in("oe22List", Arrays.asList("EST", null)), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("oe22List", List.of()), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("activeFlag", null), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("locationTypeCodeList", null), Map.of()));
	}
}
