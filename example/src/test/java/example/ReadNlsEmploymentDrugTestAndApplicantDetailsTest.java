/*
 * Checks a query that returns drug tests with language-specific reason and result text through one
 * of two paths. One path is an applicant linked by SSN cross reference to an employee profile,
 * which supplies zeroEmployeeId. The other is an applicant with a primary record, which leaves
 * zeroEmployeeId blank. Each case starts from the defaults built by in, and id asserts that no
 * call yields more than one row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsEmploymentDrugTestAndApplicantDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsEmploymentDrugTestAndApplicantDetailsTest extends DaoTest {
	private static final String SEL = "readNlsEmploymentDrugTestAndApplicantDetails";
	/**
	 * Qualifiers named for a begin-date less-or-equal and an end-date greater-than comparison;
	 * both effective date inputs fall inside the begin and end dates of the seeded SSN cross
	 * reference.
	 */
	private static final Map<String, Object> RANGE = map("effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateGreaterThan", true);
	private final ReadNlsEmploymentDrugTestAndApplicantDetails q = new ReadNlsEmploymentDrugTestAndApplicantDetails();

	/**
	 * A1 reaches employee profile P1 (category FT, status A, record C, country US, zero id Z1)
	 * through SSN S1 and has test D1 at store 0101. A2 has only an active primary record and test
	 * D2 at store 0102, with an earlier timestamp.
	 */
	private void rows() throws Exception {
		sql("INSERT INTO N_DTEST_RSN VALUES (1, 'en_US', 'Pre-hire')",
			"INSERT INTO N_DTEST_RSLT VALUES ('NEG', 'en_US', 'Negative')",
			"INSERT INTO EMPLT_DTEST (CAND_NM, DRUG_TEST_ID, DRUG_TEST_RSLT_CD, DTEST_DOT_FLG, DTEST_RSN_CD, DTEST_TS, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR) VALUES ('Ann', 'D1', 'NEG', 'Y', 1, TIMESTAMP '2024-05-01 00:00:00', 'A1', '0101')",
			"INSERT INTO EMPLT_DTEST (CAND_NM, DRUG_TEST_ID, DRUG_TEST_RSLT_CD, DTEST_DOT_FLG, DTEST_RSN_CD, DTEST_TS, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR) VALUES ('Bob', 'D2', 'NEG', 'N', 1, TIMESTAMP '2024-03-01 00:00:00', 'A2', '0102')",
			"INSERT INTO EMPLT_POSN_CAND VALUES (NULL, 'AS', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES (NULL, 'AP', 'A2')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', DATE '2024-01-01', DATE '2999-12-31', 'A1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S1', 'US', 'P1', 'Z1')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, EMPLOYMENT_CAT, STATUS_CD, RECORD_STATUS) VALUES ('P1', 'FT', 'A', 'C')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'C1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'C2')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG) VALUES ('A2', 'Y')");
	}

	/**
	 * Builds the default inputs, then lets the pairs in more override them, since putAll replaces
	 * existing keys.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("languageCode", "en_US", "activeFlag", true, "primaryActiveFlag", true, "effectiveBeginDate", Date.valueOf("2024-06-01"),
			"effectiveEndDate", Date.valueOf("2024-06-01"), "unmatchedEmploymentCategoryList", List.of("PT", "TM"));
		m.putAll(map(more));
		return m;
	}

	/**
	 * Fails the test if more than one row returns; otherwise gives the drug test id, or null when
	 * nothing matches.
	 */
	private Object id(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		assertTrue(rows.size() <= 1);
		return rows.isEmpty() ? null : rows.get(0).get("drugTestId");
	}

	@Test
	void readsEachBranch() throws Exception {
		rows();
		// A HashMap holds the expected D1 row because the second case overwrites its entries,
		// which Map.of would not allow.
		Map<String, Object> row = new HashMap<>(Map.of("drugTestId", "D1", "humanResourcesSystemStoreNumber", "0101", "candidateName", "Ann",
			"drugTestTimestamp", Timestamp.valueOf("2024-05-01 00:00:00"), "drugTestDepartmentOfTransportationFlag", true,
			"shortDrugTestReasonDescription", "Pre-hire", "shortDrugResultDescription", "Negative", "employmentCandidateId", "C1",
			"employmentApplicantId", "A1", "zeroEmployeeId", "Z1"));
		// With primaryActiveFlag off and P1's status, record status and country matched, only the
		// employee-path row D1 returns, carrying Z1.
		assertEquals(List.of(row), run(q, SEL, in("primaryActiveFlag", false, "statusCodeList", List.of("A"), "recordStatusList", List.of("C", "D"),
			"humanResourcesSystemCountryCode", "US"), RANGE).rows);
		row.putAll(Map.of("drugTestId", "D2", "humanResourcesSystemStoreNumber", "0102", "candidateName", "Bob", "drugTestTimestamp",
			Timestamp.valueOf("2024-03-01 00:00:00"), "drugTestDepartmentOfTransportationFlag", false, "employmentCandidateId", "C2",
			"employmentApplicantId", "A2", "zeroEmployeeId", " "));
		// With activeFlag off and primaryActiveFlag left on, only D2 returns from the
		// primary-record path, and its zeroEmployeeId is a single space.
		assertEquals(List.of(row), run(q, SEL, in("activeFlag", false), RANGE).rows);
	}

	@Test
	void filtersPickTheBranch() throws Exception {
		rows();
		// Without the qualifiers the defaults give D2.
		assertEquals("D2", id(in(), Map.of()));
		// Listing FT as unmatched excludes P1 and so D1; a status list without A, or country CA,
		// has the same effect on the next two lines.
		assertEquals("D2", id(in("unmatchedEmploymentCategoryList", List.of("FT")), RANGE));
		assertEquals("D2", id(in("statusCodeList", List.of("X")), RANGE));
		assertEquals("D2", id(in("humanResourcesSystemCountryCode", "CA"), RANGE));
		// Store 0101 matches only D1.
		assertEquals("D1", id(in("humanResourcesSystemStoreNumber", "0101"), RANGE));
		// The cutoff lies between D2's and D1's timestamps, so the lower bound keeps D1 and the
		// upper bound on the next line keeps D2.
		assertEquals("D1", id(in("drugTestTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-04-01 00:00:00")), RANGE));
		assertEquals("D2", id(in("drugTestTimestampLessThanOrEqualTo", Timestamp.valueOf("2024-04-01 00:00:00")), RANGE));
		// With primaryActiveFlag off, store 0102 points at D2, which has no employee-path link, so
		// nothing is returned.
		assertNull(id(in("primaryActiveFlag", false, "humanResourcesSystemStoreNumber", "0102"), RANGE));
	}

	@Test
	void rejectsBadInputs() {
		// Refused here: a six-character language code, a null activeFlag, an empty or null-holding
		// list, a six-character store number and a four-character country code.
		assertThrows(ValidationException.class, () -> id(in("languageCode", "en_USA"), RANGE));
		assertThrows(ValidationException.class, () -> id(in("activeFlag", null), RANGE));
		assertThrows(ValidationException.class, () -> id(in("unmatchedEmploymentCategoryList", List.of()), RANGE));
		assertThrows(ValidationException.class, () -> id(in("unmatchedEmploymentCategoryList", Arrays.asList("PT", null)), RANGE));
		assertThrows(ValidationException.class, () -> id(in("recordStatusList", Arrays.asList("C", null)), RANGE));
		assertThrows(ValidationException.class, () -> id(in("humanResourcesSystemStoreNumber", "123456"), RANGE));
		assertThrows(ValidationException.class, () -> id(in("humanResourcesSystemCountryCode", "USAX"), RANGE));
	}
}
