/*
 * Tests the query that reads, for one phone screen id, the associate, the interview details, the
 * status descriptions, the job title and the time zone, joined from many tables. The @BeforeEach
 * method seeds one chain of rows from candidate 'C1' through person 'R1' to phone screen 900. Each
 * test calls read, which lays its own inputs over a full set of defaults and passes qualifiers to
 * run as a separate map. One test checks every column of the single joined row; the other changes
 * one input or qualifier at a time and expects the row to drop out or the call to be refused.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAssociateDetailsByPhoneScreenId;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadAssociateDetailsByPhoneScreenIdTest extends DaoTest {
	private final ReadAssociateDetailsByPhoneScreenId query = new ReadAssociateDetailsByPhoneScreenId();
	/**
	 * JUNE lies inside the 2024-01-01 to 2024-12-31 ranges seeded for the applicant
	 * cross-reference and both TRPRX000 rows. It is after the 2024-03-01 job title row and before
	 * the 2024-09-01 one.
	 */
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		// Several tables get more than one row: two addresses with sequence '1' and '2', two
		// requisition-candidate rows of which only one is 'Y', and three job title rows, so the
		// expected row shows which one the query picks. The schedule row's store '0202' differs
		// from the phone screen's '0101', so the two store columns of the result can be told
		// apart.
		sql("INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'C1')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, EMPLT_REQN_NBR, REQN_CAL_ID, INTVW_TS, INTVW_STAT_CD, PHN_SCRN_STAT_CD, INTVW_DT, INTVW_LOC_DESC, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, INTVW_ZIP_CD, INTVW_PHN_NBR) VALUES (900, 'C1', '0101', 5, 7, '2024-06-10 09:00:00', 4, 3, '2024-06-10', 'Office', '1 Main', 'Atlanta', 'GA', '30301', '5550303')",
			"INSERT INTO N_INTVW_RSPN_STAT (INTVW_RSPN_STAT_CD, LANG_CD, STAT_DESC) VALUES (4, 'EN', 'Accepted')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, HR_SYS_STR_NBR) VALUES (7, '2024-06-10 09:00:00', '0202')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', '2024-01-01', '2024-12-31', 'C1')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('S1', 'US', 'R1')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, PHONE_NO, STATUS_CD) VALUES ('R1', 'SMITH,ANN', '5550101', 'A')",
			"INSERT INTO ADDRESSES_T (PERSON_ID, SEQUENCE_NO, ADDRESS_TYPE, RECORD_STATUS, ACCESS_INFO_6) VALUES ('R1', '1', 1, 'A', 'old')",
			"INSERT INTO ADDRESSES_T (PERSON_ID, SEQUENCE_NO, ADDRESS_TYPE, RECORD_STATUS, ACCESS_INFO_6) VALUES ('R1', '2', 1, 'A', 'new')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, LAST_UPD_TS, ACTV_FLG) VALUES ('C1', '0101', '2024-05-01 10:00:00', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, LAST_UPD_TS, ACTV_FLG) VALUES ('C1', '0101', '2024-04-01 10:00:00', 'N')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR) VALUES (5, '0101', 'CASHIER9', '0123')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE22, STDATE, ENDATE) VALUES ('T1', '0101', 'EST', '2024-01-01', '2024-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE32, STDATE, ENDATE) VALUES ('T2', 'CASHIE012', 'SKL', '2024-01-01', '2024-12-31')",
			"INSERT INTO NLS_JOB_TTL VALUES ('2024-01-01', 'CASHIER9', 'Cashier', 'EN')",
			"INSERT INTO NLS_JOB_TTL VALUES ('2024-03-01', 'CASHIER9', 'Cashier II', 'EN')",
			"INSERT INTO NLS_JOB_TTL VALUES ('2024-09-01', 'CASHIER9', 'Future', 'EN')",
			"INSERT INTO N_PHN_SCRN_STAT (PHN_SCRN_STAT_CD, LANG_CD, STAT_DESC) VALUES (3, 'EN', 'Screened')");
	}

	private List<Map<String, Object>> read(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		Map<String, Object> all = map("languageCode", "EN", "jobLanguageCode", "EN", "recordStatus", "A", "addressType", BigDecimal.ONE, "statusCode", "A",
			"humanResourcesPhoneScreenId", 900, "storeNumberTabno", "T1", "departmentNumberTabno", "T2", "currentDate", JUNE, "activeFlag", true);
		// Test inputs are added after the defaults, so they replace them. A key mapped to null
		// replaces the default with null, which is how the required-value checks are driven.
		all.putAll(inputs);
		return run(query, "readAssociateDetailsByPhoneScreenId", all, map(qualifiers)).rows;
	}

	@Test
	void readsTheAssociateOfThePhoneScreen() throws Exception {
		// Traced against the seed: accessInformation6 is 'new', from address sequence '2'.
		// jobTitleDescription is 'Cashier II' because 2024-03-01 is the latest title date not
		// after currentDate 2024-06-01. requisitionLocation comes from the phone screen and
		// humanResourcesSystemStoreNumber from the schedule. phone2 and languagePreference were
		// never seeded yet come back as a single space, the zip is padded to ten characters, and
		// both status codes come back as short.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 900, "name", "SMITH,ANN", "phone1", "5550101", "phone2", " ", "accessInformation6", "new",
			"timeZoneKey", "EST", "languagePreference", " ", "requisitionSkillType", "SKL", "jobTitleCode", "CASHIER9", "requisitionLocation", "0101",
			"jobTitleDescription", "Cashier II", "applicantStatus", "Y", "interviewStatusCode", (short) 4, "interviewStatusDescription", "Accepted",
			"phoneScreenStatusCode", (short) 3, "phoneScreenStatusDescription", "Screened", "reqStatus", "Y", "interviewDate", Date.valueOf("2024-06-10"),
			"interviewTimestamp", Timestamp.valueOf("2024-06-10 09:00:00"), "interviewLocationDescription", "Office", "interviewAddressText", "1 Main",
			"interviewCityName", "Atlanta", "interviewStateCode", "GA", "interviewZipCodeCode", "30301     ", "interviewPhoneNumber", "5550303",
			"humanResourcesSystemStoreNumber", "0202", "employmentCandidateId", "E1", "humanResourcesSystemCountryCode", "US")), read(map()));
	}

	@Test
	void optionalFiltersAndRequiredValues() throws Exception {
		// With both qualifiers the seeded range 2024-01-01 to 2024-12-31 passes: its begin is not
		// after June and its end is after it.
		assertEquals(1, read(map("effectiveBeginDate", JUNE, "effectiveEndDate", JUNE, "humanResourcesSystemCountryCode", "US"),
			"effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateGreaterThan", true).size());
		// Without a qualifier the same begin date removes the row, so the qualifier, not just the
		// presence of the date, chooses the comparison.
		assertEquals(0, read(map("effectiveBeginDate", JUNE)).size());
		assertEquals(0, read(map("effectiveEndDate", Date.valueOf("2024-12-31")), "effectiveEndDateNotEqualTo", true).size());
		assertEquals(0, read(map("humanResourcesSystemCountryCode", "CA")).size());
		assertEquals(0, read(map("activeFlag", false)).size());
		// A current date of 2025-01-01 lies past the end of every seeded 2024 range and returns
		// nothing.
		assertEquals(0, read(map("currentDate", Date.valueOf("2025-01-01"))).size());
		// An over-long country code and explicit nulls for required dates fail validation instead
		// of returning no rows.
		assertThrows(ValidationException.class, () -> read(map("humanResourcesSystemCountryCode", "USAX")));
		assertThrows(ValidationException.class, () -> read(map("currentDate", null)));
		assertThrows(ValidationException.class, () -> read(map("effectiveBeginDate", null)));
	}
}
