/*
 * Checks the person-profile query that links PERSON_PROFILES_T to HR_EMPL_TSRT_XREF (P1 to S1),
 * then to EAPLCNT_SSN_XREF (S1 to applicants A1 and A2, each with a flag and an effective date
 * range), then to EAPLCNT_CAND_XREF (applicant to candidate). Inputs filter the applicant rows.
 * The qualifier map passed as run's fourth argument switches date filters from equality to
 * comparisons.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPersonProfilesByPersonId;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPersonProfilesByPersonIdTest extends DaoTest {
	private static final String SEL = "readPersonProfilesByPersonId";
	private final ReadPersonProfilesByPersonId q = new ReadPersonProfilesByPersonId();

	/**
	 * A1 is active and runs from 2022-01-01 to 2999-12-31; A2 is inactive and ran from 2020-01-01
	 * to 2021-12-31, so each filter below can tell them apart.
	 */
	private void rows() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, ORGANIZATION_1, ORGANIZATION_2, JOB_TITLE_ID, HIRE_DT_ORIG, EMPLOYMENT_CAT, ADDR_LINE_1_LONG, ADDR_LINE_2_LONG, ADDR_CITY, STATE_PROVINCE, POSTAL_CD_11, PHONE_NO) VALUES ('P1', 'Ann', 'O1', 'O2', 'J1', DATE '2010-01-01', 'FT', 'L1', 'L2', 'Atlanta', 'GA', '30301', '5551234')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('S1', 'US', 'P1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', DATE '2022-01-01', DATE '2999-12-31', 'A1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', 'S1', DATE '2020-01-01', DATE '2021-12-31', 'A2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'C1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'C2')");
	}

	/**
	 * Returns only the first row's applicant id, or null when nothing matches, so checks through
	 * it pin which applicant comes first, not how many rows match.
	 */
	private Object applicant(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		return rows.isEmpty() ? null : rows.get(0).get("employmentApplicantId");
	}

	@Test
	void readsProfileOfCandidate() throws Exception {
		rows();
		Map<String, Object> row = new HashMap<>(Map.of("name", "Ann", "organization1", "O1", "organization2", "O2", "jobTitleId", "J1",
			"hireDateOrigin", Date.valueOf("2010-01-01"), "employmentCat", "FT", "addressLine1Long", "L1", "addressLine2Long", "L2",
			"addressCity", "Atlanta", "stateProvince", "GA"));
		row.putAll(Map.of("postalCode11", "30301", "phoneNumber", "5551234", "employmentCandidateId", "C1", "employmentApplicantId", "A1",
			"activeFlag", true, "effectiveBeginDate", Date.valueOf("2022-01-01"), "effectiveEndDate", Date.valueOf("2999-12-31"),
			"humanResourcesSystemCountryCode", "US"));
		assertEquals(List.of(row), run(q, SEL, map("employmentCandidateId", "C1", "employmentApplicantId", "A1", "activeFlag", true,
			"effectiveBeginDate", Date.valueOf("2022-01-01"), "effectiveEndDate", Date.valueOf("2999-12-31"), "humanResourcesSystemCountryCode", "US")).rows);
		// With no inputs a single row comes back, although two applicant rows link to P1.
		assertEquals(1, run(q, SEL, map()).rows.size());
	}

	@Test
	void filtersAndComparators() throws Exception {
		rows();
		assertEquals("A2", applicant(map("activeFlag", false), Map.of()));
		assertEquals("A2", applicant(map("employmentCandidateId", "C2"), Map.of()));
		// effectiveBeginDateLessThan makes the begin-date filter strict: A2 (2020-01-01) lies
		// before 2022-01-01, while A1 starts on that date.
		assertEquals("A2", applicant(map("effectiveBeginDate", Date.valueOf("2022-01-01")), map("effectiveBeginDateLessThan", true)));
		// With both qualifiers set, A1 (ending 2999-12-31) comes first, while A2 ends exactly on
		// the given 2021-12-31.
		assertEquals("A1", applicant(map("effectiveEndDate", Date.valueOf("2021-12-31")), map("effectiveEndDateGreaterThan", true, "effectiveEndDateLessThan", true)));
		// CA matches no cross-reference row, so the result is empty and applicant returns null.
		assertNull(applicant(map("humanResourcesSystemCountryCode", "CA"), Map.of()));
		// Each of these is rejected: a 13-character applicant id, a four-character country and a
		// null effectiveBeginDate.
		assertThrows(ValidationException.class, () -> applicant(map("employmentApplicantId", "1234567890123"), Map.of()));
		assertThrows(ValidationException.class, () -> applicant(map("humanResourcesSystemCountryCode", "USAX"), Map.of()));
		assertThrows(ValidationException.class, () -> applicant(map("effectiveBeginDate", null), Map.of()));
	}
}
