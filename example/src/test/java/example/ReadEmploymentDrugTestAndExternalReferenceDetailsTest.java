/*
 * Seeds drug tests for two candidates, S1 and S2, with reason and result texts in two languages,
 * and links each candidate through SSN, candidate, HR, person and position-candidate rows. The
 * reads pick a test by store, time range, effective dates, flags, ids, category and status lists
 * and country. Descriptions are returned in the requested language. The test helper fills in
 * languageCode EN when that key is absent and returns the first drugTestId, or null when no row
 * matches, so each single filter is checked by whether it picks test id T1 or T2.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentDrugTestAndExternalReferenceDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentDrugTestAndExternalReferenceDetailsTest extends DaoTest {
	private final ReadEmploymentDrugTestAndExternalReferenceDetails q = new ReadEmploymentDrugTestAndExternalReferenceDetails();
	private static final String SEL = "readEmploymentDrugTestAndExternalReferenceDetails";
	private static final Timestamp T2 = Timestamp.valueOf("2024-03-02 00:00:00");

	private Object test(Object... inputs) throws Exception {
		Map<String, Object> in = map(inputs);
		// containsKey is used rather than a null check, so a languageCode given as null stays null
		// instead of becoming EN.
		if (!in.containsKey("languageCode")) in.put("languageCode", "EN");
		List<Map<String, Object>> rows = run(q, SEL, in).rows;
		return rows.isEmpty() ? null : rows.get(0).get("drugTestId");
	}

	@Test
	void readsADrugTestOfAnAssociateCandidate() throws Exception {
		sql("INSERT INTO N_DTEST_RSN VALUES (2, 'EN', 'Random')",
			"INSERT INTO N_DTEST_RSN VALUES (2, 'ES', 'Aleatorio')",
			"INSERT INTO N_DTEST_RSLT VALUES ('NEG', 'EN', 'Negative')",
			"INSERT INTO N_DTEST_RSLT VALUES ('NEG', 'ES', 'Negativo')",
			"INSERT INTO EMPLT_DTEST VALUES ('Ann', 'T1', 'NEG', 'Y', 2, TIMESTAMP '2024-03-01 10:00:00', 'S1', '0101', NULL, 'u')",
			"INSERT INTO EMPLT_DTEST VALUES ('Bob', 'T2', 'NEG', 'N', 2, TIMESTAMP '2024-03-05 10:00:00', 'S2', '0102', NULL, 'u')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', '111', DATE '2024-01-01', DATE '2024-12-31', 'S1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', '222', DATE '2023-01-01', DATE '2023-12-31', 'S2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('S1', 'CD1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('111', 'USA', 'P1', 'Z1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('222', 'CAN', 'P2', NULL)",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, EMPLOYMENT_CAT, STATUS_CD) VALUES ('P1', 'F', 'A')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, EMPLOYMENT_CAT, STATUS_CD) VALUES ('P2', 'P', 'T')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'S1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AS', 'S2')");
		// With languageCode ES the Spanish descriptions are returned, and S1's test time lies
		// before the constant T2, so that upper bound keeps it.
		assertEquals(List.of(map("drugTestId", "T1", "humanResourcesSystemStoreNumber", "0101", "candidateName", "Ann",
			"drugTestTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"), "drugTestDepartmentOfTransportationFlag", true,
			"shortDrugTestReasonDescription", "Aleatorio", "shortDrugResultDescription", "Negativo", "employmentCandidateId", "CD1",
			"employmentApplicantId", "S1", "zeroEmployeeId", "Z1", "effectiveBeginDate", Date.valueOf("2024-01-01"),
			"effectiveEndDate", Date.valueOf("2024-12-31"), "activeFlag", true, "employmentCategory", "F", "statusCode", "A",
			"humanResourcesSystemCountryCode", "USA")),
			run(q, SEL, map("languageCode", "ES", "humanResourcesSystemStoreNumber", "0101", "drugTestTimestampLessThanOrEqualTo", T2,
				"effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-12-31"), "activeFlag", true,
				"employmentCandidateId", "CD1", "drugTestId", "T1", "zeroEmployeeId", "Z1", "unmatchedEmploymentCategoryList", List.of("P"),
				"statusCodeList", List.of("A", "L"), "humanResourcesSystemCountryCode", "USA")).rows);
		// Only S2's test lies on or after the constant T2. S2 has no candidate cross-reference
		// row, yet its test is still returned.
		assertEquals("T2", test("drugTestTimestampGreaterThanOrEqualTo", T2));
		// A null zeroEmployeeId is a valid filter and matches S2, whose HR row has no zero id.
		assertEquals("T2", test("zeroEmployeeId", null));
		// The unmatched list excludes category F, which is S1's, and leaves S2's category P.
		assertEquals("T2", test("unmatchedEmploymentCategoryList", List.of("F")));
		assertEquals("T2", test("statusCodeList", List.of("T")));
		assertEquals("T2", test("activeFlag", false));
		// LessThan keeps rows whose effective begin comes before the given date, and only S2's SSN
		// row does.
		assertEquals("T2", run(q, SEL, map("languageCode", "EN", "effectiveBeginDate", Date.valueOf("2024-01-01")),
			map("effectiveBeginDateLessThan", true)).rows.get(0).get("drugTestId"));
		// No descriptions exist in FR, so no test is returned.
		assertNull(test("languageCode", "FR"));
	}

	@Test
	void rejectsBadInputs() throws Exception {
		// Each of these inputs set to null is rejected. zeroEmployeeId is not in the list because
		// null is allowed for it.
		for (String name : List.of("languageCode", "humanResourcesSystemStoreNumber", "drugTestTimestampGreaterThanOrEqualTo",
			"drugTestTimestampLessThanOrEqualTo", "effectiveBeginDate", "effectiveEndDate", "employmentCandidateId", "drugTestId",
			"unmatchedEmploymentCategoryList", "statusCodeList", "humanResourcesSystemCountryCode")) {
			assertThrows(ValidationException.class, () -> test("languageCode", "EN", name, null), name);
		}
		// Over-long values are rejected: six characters for the language and for the store,
		// thirteen for the candidate id, sixteen for the test id, twelve for the zero id and four
		// for the country.
		assertThrows(ValidationException.class, () -> test("languageCode", "ENGLIS"));
		assertThrows(ValidationException.class, () -> test("humanResourcesSystemStoreNumber", "123456"));
		assertThrows(ValidationException.class, () -> test("employmentCandidateId", "1234567890123"));
		assertThrows(ValidationException.class, () -> test("drugTestId", "1234567890123456"));
		assertThrows(ValidationException.class, () -> test("zeroEmployeeId", "123456789012"));
		assertThrows(ValidationException.class, () -> test("humanResourcesSystemCountryCode", "USAX"));
		// An empty unmatched-category list fails validation, while an empty status list gets past
		// validation and fails in the query.
		assertThrows(ValidationException.class, () -> test("unmatchedEmploymentCategoryList", List.of()));
		assertThrows(ValidationException.class, () -> test("unmatchedEmploymentCategoryList", Arrays.asList("F", null)));
		assertThrows(ValidationException.class, () -> test("statusCodeList", Arrays.asList("A", null)));
		assertThrows(ValidationException.class, () -> test("statusCodeList", List.of("AB")));
		// A status list of 101 entries fails in the query, while 100 entries run without error.
		assertThrows(QueryException.class, () -> test("statusCodeList", List.of()));
		assertThrows(QueryException.class, () -> test("statusCodeList", Collections.nCopies(101, "A")));
		test("statusCodeList", Collections.nCopies(100, "A"));
	}
}
