/*
 * Seeds three applicants with candidate, position-candidate, store and address rows, then searches
 * for one applicant by name parts, flags, candidate id, store, state and zip. The id helper keeps
 * only the first returned employmentApplicantId, or null when there are no rows, so several cases
 * check which applicant comes first. Qualifiers choose how partial names are matched and whether
 * the result is ordered. The second test covers what is rejected before the query runs and what
 * fails inside it.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentApplicantPrimaryAndCrossReferenceDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentApplicantPrimaryAndCrossReferenceDetailsTest extends DaoTest {
	private final ReadEmploymentApplicantPrimaryAndCrossReferenceDetails q = new ReadEmploymentApplicantPrimaryAndCrossReferenceDetails();
	private static final String SEL = "readEmploymentApplicantPrimaryAndCrossReferenceDetails";

	private Object id(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		return rows.isEmpty() ? null : rows.get(0).get("employmentApplicantId");
	}

	@Test
	void readsAnApplicantCandidateByNameAndPlace() throws Exception {
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, MI_NM, SFX_NM, ACTV_FLG, EMPLT_APPL_DT, AVAIL_DT, FTM_OK_FLG, PTM_OK_FLG) VALUES ('A1', 'Smith', 'Ann', 'B', 'Jr', 'Y', DATE '2024-01-01', DATE '2024-02-01', 'Y', 'N')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, ACTV_FLG, FTM_OK_FLG, PTM_OK_FLG) VALUES ('A2', 'Jones 50%', 'Bob', 'N', 'N', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, ACTV_FLG) VALUES ('A3', 'Adams', 'Cy', 'Y')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A1', 'CD1', 'Y')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A2', 'CD2', 'N')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A3', 'CD3', 'N')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AP', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AP', 'A2')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'A3')",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A1', NULL, '0101')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, ST_CD, LONG_ZIP_CD) VALUES ('A1', 'GA', '30301-1234')");
		// With every filter set, only A1 matches. Its Y and N flag columns come back as true and
		// false, and the five-character zip matches the longer stored zip.
		assertEquals(List.of(map("employmentCandidateId", "CD1", "employmentApplicantId", "A1", "lastName", "Smith", "firstName", "Ann",
			"middleInitialName", "B", "suffixName", "Jr", "activeFlag", true, "employmentApplicationDate", Date.valueOf("2024-01-01"),
			"availableDate", Date.valueOf("2024-02-01"), "fullTimeOkayFlag", true, "partTimeOkayFlag", false, "candidateTypeIndicator", "AP",
			"rehireEligibilityIndicator", "Y", "candidateAvailableIndicator", "Y")),
			run(q, SEL, map("candidateAvailableIndicator", "Y", "partialLastName", "Smith", "partialFirstName", "Ann", "activeFlag", true,
				"employmentCandidateId", "CD1", "humanResourcesSystemStoreNumber", "0101", "stateCode", "GA", "longZipCode", "30301")).rows);
		// EndsWith matches the last-name suffix 50%, which only A2's last name has.
		assertEquals("A2", id(map("partialLastName", "50%"), map("partialLastNameEndsWith", true)));
		// No last name begins with 0%, so BeginsWith finds nothing.
		assertNull(id(map("partialLastName", "0%"), map("partialLastNameBeginsWith", true)));
		// Contains finds n inside A1's first name; the other first names have no n.
		assertEquals("A1", id(map("partialFirstName", "n"), map("partialFirstNameContains", true)));
		assertEquals("A2", id(map("activeFlag", false), map()));
		// With ordering switched off, the first row returned is A2.
		assertEquals("A2", id(map(), map("isOrderByRequired", false)));
		assertNull(id(map("stateCode", "AL"), map()));
		// The full stored zip also matches A1.
		assertEquals("A1", id(map("longZipCode", "30301-1234"), map()));
	}

	@Test
	void rejectsNullEmptyOrOverlongFilters() {
		// A null value for any of these filters is rejected.
		for (String name : List.of("candidateAvailableIndicator", "partialLastName", "partialFirstName", "employmentCandidateId",
			"humanResourcesSystemStoreNumber", "stateCode", "longZipCode")) {
			assertThrows(ValidationException.class, () -> run(q, SEL, map(name, null)), name);
		}
		// Over-long values are rejected: two characters for the indicator, thirteen for the
		// candidate id, six for the store, three for the state and eleven for the zip.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("candidateAvailableIndicator", "YN")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemStoreNumber", "123456")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("stateCode", "GAX")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("longZipCode", "12345678901")));
		// A null isOrderByRequired qualifier is rejected in the same way as a null input.
		assertThrows(ValidationException.class, () -> run(q, SEL, map(), map("isOrderByRequired", null)));
		// An empty partial last name passes validation but the query itself fails, so a
		// QueryException rather than a ValidationException is expected.
		assertThrows(QueryException.class, () -> run(q, SEL, map("partialLastName", "")));
	}
}
