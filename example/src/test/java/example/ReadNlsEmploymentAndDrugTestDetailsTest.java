/*
 * Checks a query that joins drug tests with their reason and result text in the requested
 * language, the applicant-to-candidate cross reference and the applicant's active flag, returning
 * a single row per call. Only the language code is required. Drug test id, candidate id, store
 * number and active flag narrow the result, and Y/N columns come back as booleans.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsEmploymentAndDrugTestDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsEmploymentAndDrugTestDetailsTest extends DaoTest {
	private static final String SEL = "readNlsEmploymentAndDrugTestDetails";
	private final ReadNlsEmploymentAndDrugTestDetails q = new ReadNlsEmploymentAndDrugTestDetails();

	/**
	 * Reduces each result row to its drugTestId so filter cases compare as short lists.
	 */
	private List<Object> ids(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("drugTestId")).toList();
	}

	@Test
	void readsFirstDrugTestOnly() throws Exception {
		// Applicant A1 (candidate C1, active) has tests D1 and D2 at stores 0101 and 0102; A2
		// (candidate C2, inactive) has D3 at store 0101. Reason and result text exist only in
		// en_US.
		sql("INSERT INTO N_DTEST_RSN VALUES (1, 'en_US', 'Pre-hire')",
			"INSERT INTO N_DTEST_RSLT VALUES ('NEG', 'en_US', 'Negative')",
			"INSERT INTO EMPLT_POSN_CAND VALUES (NULL, 'AP', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES (NULL, 'AP', 'A2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'C1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'C2')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG) VALUES ('A1', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG) VALUES ('A2', 'N')",
			"INSERT INTO EMPLT_DTEST (CAND_NM, DRUG_TEST_ID, DRUG_TEST_RSLT_CD, DTEST_DOT_FLG, DTEST_RSN_CD, DTEST_TS, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR) VALUES ('Ann', 'D1', 'NEG', 'Y', 1, TIMESTAMP '2024-01-01 00:00:00', 'A1', '0101')",
			"INSERT INTO EMPLT_DTEST (CAND_NM, DRUG_TEST_ID, DRUG_TEST_RSLT_CD, DTEST_DOT_FLG, DTEST_RSN_CD, DTEST_TS, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR) VALUES ('Ann', 'D2', 'NEG', 'N', 1, TIMESTAMP '2024-02-01 00:00:00', 'A1', '0102')",
			"INSERT INTO EMPLT_DTEST (CAND_NM, DRUG_TEST_ID, DRUG_TEST_RSLT_CD, DTEST_DOT_FLG, DTEST_RSN_CD, DTEST_TS, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR) VALUES ('Bob', 'D3', 'NEG', 'N', 1, TIMESTAMP '2024-03-01 00:00:00', 'A2', '0101')");
		// With every filter set, D1 is the only match; its 'Y' DOT flag and 'Y' active flag come
		// back as true.
		assertEquals(List.of(Map.of("drugTestId", "D1", "humanResourcesSystemStoreNumber", "0101", "candidateName", "Ann",
			"drugTestTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"), "drugTestDepartmentOfTransportationFlag", true,
			"shortDrugTestReasonDescription", "Pre-hire", "shortDrugResultDescription", "Negative", "employmentCandidateId", "C1",
			"employmentApplicantId", "A1", "activeFlag", true)),
			run(q, SEL, map("languageCode", "en_US", "drugTestId", "D1", "employmentCandidateId", "C1", "humanResourcesSystemStoreNumber", "0101", "activeFlag", true)).rows);
		// With only the language set, all three tests qualify, yet a single row, D2, comes back.
		assertEquals(List.of("D2"), ids(map("languageCode", "en_US")));
		assertEquals(List.of("D3"), ids(map("languageCode", "en_US", "activeFlag", false)));
		// Candidate C2 alone reaches the inactive applicant's D3, so an omitted active flag does
		// not filter.
		assertEquals(List.of("D3"), ids(map("languageCode", "en_US", "employmentCandidateId", "C2")));
		// No descriptions exist in fr_CA, so the joins drop every test and the list is empty.
		assertEquals(List.of(), ids(map("languageCode", "fr_CA")));
		// Store 0102 selects D2, whose 'N' DOT flag maps to false.
		assertEquals(false, run(q, SEL, map("languageCode", "en_US", "humanResourcesSystemStoreNumber", "0102")).rows.get(0).get("drugTestDepartmentOfTransportationFlag"));
	}

	@Test
	void rejectsBadInputs() {
		// A null language code, candidate id or active flag is refused, as are a six-character
		// language code, a sixteen-character drug test id and a six-character store number.
		assertThrows(ValidationException.class, () -> ids(map("languageCode", null)));
		assertThrows(ValidationException.class, () -> ids(map("languageCode", "en_USA")));
		assertThrows(ValidationException.class, () -> ids(map("languageCode", "en", "drugTestId", "1234567890123456")));
		assertThrows(ValidationException.class, () -> ids(map("languageCode", "en", "employmentCandidateId", null)));
		assertThrows(ValidationException.class, () -> ids(map("languageCode", "en", "humanResourcesSystemStoreNumber", "123456")));
		assertThrows(ValidationException.class, () -> ids(map("languageCode", "en", "activeFlag", null)));
	}
}
