/*
 * Checks the IVR variant of the phone-screen query. rows() seeds two screens on requisition 10:
 * 901 (A1, interview status 2, calendar 905, the earlier status time) and 902 (A2, status 4,
 * calendar 906, status time now). Calendar 905 has schedule status 1; calendar 906 has status 2
 * and a hire event of type 'H'. in() supplies a default input map that callers override, ids()
 * reduces results to screen ids, and rows come back ordered by interview status time.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPhoneScreensForInterviewsByStatusCodeForIvrDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPhoneScreensForInterviewsByStatusCodeForIvrDetailsTest extends DaoTest {
	private static final String SEL = "readPhoneScreensForInterviewsByStatusCodeForIvrDetails";
	private final ReadPhoneScreensForInterviewsByStatusCodeForIvrDetails q = new ReadPhoneScreensForInterviewsByStatusCodeForIvrDetails();

	private void rows() throws Exception {
		// The expected random and shuffle values, 999 and 456, equal the microseconds of A1's
		// applicant and candidate CRT_TS. The T1 row is valid only from 2024-01-01 to 2024-12-31,
		// which the date checks below rely on.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD, REQN_CAL_ID, INTVW_STAT_TS) VALUES (901, 10, 'A1', 2, 905, CURRENT_TIMESTAMP - 5)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD, REQN_CAL_ID, INTVW_STAT_TS) VALUES (902, 10, 'A2', 4, 906, CURRENT_TIMESTAMP)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (10, '0101', '21', 'JOB001X', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_TS) VALUES ('A1', 10, '0101', 'Y', TIMESTAMP '2024-01-01 00:00:00.000456')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG, CRT_TS) VALUES ('A2', 10, '0101', 'Y', TIMESTAMP '2024-01-01 00:00:00')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, FRST_NM, LAST_NM, EMAIL_ADDR_TXT, EMPLT_APPL_DT, CRT_TS) VALUES ('A1', 'Y', 'Amy', 'Adams', 'a@x', DATE '2024-01-01', TIMESTAMP '2024-01-01 00:00:00.000999')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, FRST_NM, LAST_NM, EMPLT_APPL_DT, CRT_TS) VALUES ('A2', 'Y', 'Bob', 'Brown', DATE '2024-01-01', TIMESTAMP '2024-01-01 00:00:00.000001')",
			"INSERT INTO APLCNT_ADDR_PHN VALUES ('A1', DATE '2024-01-01', '30301', '404', '5551234', 'GA')",
			"INSERT INTO APLCNT_ADDR_PHN VALUES ('A2', DATE '2024-01-01', '30302', '770', '5559999', 'GA')",
			"INSERT INTO LOC VALUES ('1 Main St', 'Ste 2', 'Atlanta', '101', 'STR', NULL, '4045550000', 'GA')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG, HIRE_EVNT_FLG) VALUES (10, 'Y', 'N')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'JOB001X', 'Cashier', 'en_US')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2019-01-01', 'JOB001X', 'Old', 'en_US')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE22, STDATE, ENDATE) VALUES ('T1', '0101', 'Store 101', 'EST', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A1', 'C1', '1234')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A2', 'C2', '5678')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (905, TIMESTAMP '2024-06-01 10:00:00', 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (906, TIMESTAMP '2024-06-02 10:00:00', 2)",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID) VALUES (906, 900)",
			"INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_TYP_IND) VALUES (900, 'H')");
	}

	/**
	 * The defaults are the June 2024 begin window, tabno T1, activeFlag true, campaign CMP, and a
	 * startDate of 2024-03-01 and endDate of 2024-04-01, both inside T1's range; more replaces any
	 * of them.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("beginTimestampLesserOrEquals", Timestamp.valueOf("2024-06-30 00:00:00"),
			"beginTimestampGreaterOrEquals", Timestamp.valueOf("2024-06-01 00:00:00"), "humanResourcesSystemStoreNumber", "0", "tabno", "T1",
			"activeFlag", true, "languageCode", "en_US", "startDate", Date.valueOf("2024-03-01"), "endDate", Date.valueOf("2024-04-01"),
			"campaignNameIndicator", "CMP");
		m.putAll(map(more));
		return m;
	}

	private List<Object> ids(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsPhoneScreensOldestStatusFirst() throws Exception {
		rows();
		// longZipCodeCode is 30301 although LOC's zip column is NULL; 30301 is in A1's
		// APLCNT_ADDR_PHN row.
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesSystemStoreNumberOutput", "0101", "humanResourcesPhoneScreenId", 901,
			"employmentPositionCandidateId", "A1", "employmentRequisitionNumber", 10, "humanResourcesSystemDepartmentNumber", "21",
			"jobTitleCode", "JOB001X", "electronicMailAddressText", "a@x", "firstName", "Amy", "lastName", "Adams", "phoneAreaCityCode", "404"));
		row.putAll(Map.of("phoneLocalNumber", "5551234", "jobTitleDescription", "Cashier", "storeName", "Store 101", "addressLineOneText", "1 Main St",
			"addressLineTwoText", "Ste 2", "cityName", "Atlanta", "longZipCodeCode", "30301", "stateCode", "GA", "storePhoneNumber", "4045550000",
			"timeZone", "EST"));
		row.putAll(Map.of("locationTypeCode", "STR", "interviewStatusCode", (short) 2, "oe22", "EST", "random", 999L, "shuffle", 456L,
			"socialSecuritySuffixNumber", "1234", "employementCandidateId", "C1"));
		// 901 comes first because its INTVW_STAT_TS is earlier than 902's, so rowsRequested 1
		// keeps only 901.
		List<Map<String, Object>> rows = run(q, SEL, in()).rows;
		assertEquals(2, rows.size());
		assertEquals(row, rows.get(0));
		assertEquals(902, rows.get(1).get("humanResourcesPhoneScreenId"));
		assertEquals(List.of(901), ids(in(), map("rowsRequested", 1)));
	}

	@Test
	void optionalFilters() throws Exception {
		rows();
		// Schedule status 2 matches only calendar 906, so only 902 is returned; passing null for
		// this filter, or for the calendar bound, matches nothing.
		assertEquals(List.of(902), ids(in("requisitionScheduleStatusCode", (short) 2), Map.of()));
		assertEquals(List.of(), ids(in("requisitionScheduleStatusCode", null), Map.of()));
		// 906 is the only calendar id above 905; adding DC to the list does not exclude STR.
		assertEquals(List.of(902), ids(in("requisitionCalendarIdGreaterThan", 905, "locationTypeCodeList", List.of("STR", "DC")), Map.of()));
		assertEquals(List.of(), ids(in("requisitionCalendarIdGreaterThan", null), Map.of()));
		// The requisition's RSC_SCH_FLG is 'Y', so rscScheduleFlag false removes both screens.
		// True together with hireEventFlag false, matching HIRE_EVNT_FLG 'N', keeps both.
		assertEquals(List.of(), ids(in("rscScheduleFlag", false), Map.of()));
		assertEquals(List.of(901, 902), ids(in("rscScheduleFlag", true, "hireEventFlag", false), Map.of()));
		// With storeHireEventFlag false, only 902 passes, because its calendar links to a type 'H'
		// hire event, and only when hireEventTypeIndicator 'H' is given. With storeHireEventFlag
		// true both screens pass.
		assertEquals(List.of(), ids(in("hireEventFlag", true, "storeHireEventFlag", false), Map.of()));
		assertEquals(List.of(902), ids(in("storeHireEventFlag", false, "hireEventTypeIndicator", "H"), Map.of()));
		assertEquals(List.of(), ids(in("storeHireEventFlag", false, "hireEventTypeIndicator", null), Map.of()));
		assertEquals(List.of(902), ids(in("hireEventFlag", true, "storeHireEventFlag", false, "hireEventTypeIndicator", "H"), Map.of()));
		assertEquals(List.of(901, 902), ids(in("hireEventFlag", false, "storeHireEventFlag", true, "hireEventTypeIndicator", "H"), Map.of()));
		// interviewStatusCode 4 narrows the list of statuses 2 and 4 to 902, and T1's OE22 value
		// EST still matches.
		assertEquals(List.of(902), ids(in("interviewStatusCodeList", List.of((short) 2, (short) 4), "interviewStatusCode", (short) 4, "oe22List", List.of("EST")), Map.of()));
		assertEquals(List.of(), ids(in("interviewStatusCode", null), Map.of()));
		assertEquals(List.of(), ids(in("oe22List", List.of("CST")), Map.of()));
		// An endDate of 2025-01-01 lies past T1's ENDATE of 2024-12-31, and no row remains.
		assertEquals(List.of(), ids(in("endDate", Date.valueOf("2025-01-01")), Map.of()));
		// Recording 901 under campaign CMP in HR_RETL_STFF_RECON leaves only 902.
		sql("INSERT INTO HR_RETL_STFF_RECON VALUES ('CMP', '901')");
		assertEquals(List.of(902), ids(in(), Map.of()));
	}

	@Test
	void rejectsBadInputs() {
		// Each of these is rejected: rowsRequested 0, a null startDate, a null inside
		// locationTypeCodeList, an empty interviewStatusCodeList and a null oe22List.
		assertThrows(ValidationException.class, () -> ids(in(), map("rowsRequested", 0)));
		assertThrows(ValidationException.class, () -> ids(in("startDate", null), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("locationTypeCodeList", Arrays.asList("STR", null)), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("interviewStatusCodeList", List.of()), Map.of()));
		assertThrows(ValidationException.class, () -> ids(in("oe22List", null), Map.of()));
	}
}
