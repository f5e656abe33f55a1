/*
 * Checks the internal candidate lookup, which links each candidate through applicant, SSN and
 * person keys to a profile and returns one row per candidate. ids runs the query with only the
 * given inputs and a qualifier map and returns candidate IDs. Three candidates, one per person,
 * differ in name, status, active flag, country, SSN suffix and dates, so single inputs pick out
 * one of them. The second test checks inputs that are null or too long.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadInternalCandidateDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadInternalCandidateDetailsTest extends DaoTest {
	private final ReadInternalCandidateDetails q = new ReadInternalCandidateDetails();
	private static final String SEL = "readInternalCandidateDetails";
	private static final Date D = Date.valueOf("2024-06-01");

	private List<Object> ids(Map<String, Object> qual, Object... in) throws Exception {
		return run(q, SEL, map(in), qual).rows.stream().map(r -> r.get("employmentCandidateId")).toList();
	}

	@Test
	void readsFirstMatchingInternalCandidate() throws Exception {
		// Each CANDn chains to An, An to Sn and Sn to person Pn. Only S1 carries a fourth value,
		// which comes back as zEmplid.
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, STATUS_CD) VALUES ('P1', 'SMITH JOHN', 'A')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, STATUS_CD) VALUES ('P2', 'SMYTHE ANN', 'T')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, STATUS_CD) VALUES ('P3', 'JONES BO', 'A')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S1', 'US', 'P1', 'Z1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S2', 'US', 'P2', NULL)",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S3', 'CA', 'P3', NULL)",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', DATE '2024-01-01', DATE '2024-12-31', 'A1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', 'S2', DATE '2024-01-01', DATE '2024-12-31', 'A2')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', 'S3', DATE '2024-07-01', DATE '2025-12-31', 'A3')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR) VALUES ('CAND1', 'A1', '1234')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR) VALUES ('CAND2', 'A2', '5678')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR) VALUES ('CAND3', 'A3', '9999')");
		// The full input set, with begin before D and end on or after D, matches CAND1, whose
		// dates span 2024 and whose name starts with SMI.
		Results r = run(q, SEL, map("employmentCandidateId", "CAND1", "partialName", "SMI", "statusCode", "A",
			"socialSecurityNumberSuffixNumber", "1234", "activeFlag", true, "effectiveBeginDate", D, "effectiveEndDate", D,
			"humanResourcesSystemCountryCode", "US"), map("effectiveBeginDateLessThan", true, "effectiveEndDateGreaterThanEqualTo", true));
		Map<String, Object> row = new HashMap<>(Map.of("employmentCandidateId", "CAND1", "employmentApplicantId", "A1", "zEmplid", "Z1",
			"name", "SMITH JOHN", "statusCode", "A", "socialSecurityNumberSuffixNumber", "1234", "activeFlag", true,
			"effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-12-31"), "humanResourcesSystemCountryCode", "US"));
		assertEquals(List.of(row), r.rows);
		// With no inputs only CAND1 comes back.
		assertEquals(List.of("CAND1"), ids(map()));
		// Status T together with SM brings back CAND2, whose person SMYTHE ANN has status T.
		assertEquals(List.of("CAND2"), ids(map(), "statusCode", "T", "partialName", "SM"));
		// SMY alone is expected to find nothing.
		assertEquals(List.of(), ids(map(), "partialName", "SMY"));
		assertEquals(List.of("CAND3"), ids(map(), "activeFlag", false));
		assertEquals(List.of("CAND3"), ids(map(), "humanResourcesSystemCountryCode", "CA"));
		assertEquals(List.of("CAND3"), ids(map(), "socialSecurityNumberSuffixNumber", "9999"));
		// CAND3 is the only candidate whose begin date, 2024-07-01, is after D.
		assertEquals(List.of("CAND3"), ids(map("effectiveBeginDateGreaterThan", true), "effectiveBeginDate", D));
		// No inserted end date equals D, so nothing matches.
		assertEquals(List.of(), ids(map(), "effectiveEndDate", D));
	}

	@Test
	void inputsAreCheckedForNullAndLength() {
		// A 13-character candidate ID, a 2-character status, a 5-digit SSN suffix and a
		// 4-character country code are too long, and a null name, flag or begin date is rejected.
		assertThrows(ValidationException.class, () -> ids(map(), "employmentCandidateId", "C123456789012"));
		assertThrows(ValidationException.class, () -> ids(map(), "partialName", null));
		assertThrows(ValidationException.class, () -> ids(map(), "statusCode", "AB"));
		assertThrows(ValidationException.class, () -> ids(map(), "socialSecurityNumberSuffixNumber", "12345"));
		assertThrows(ValidationException.class, () -> ids(map(), "activeFlag", null));
		assertThrows(ValidationException.class, () -> ids(map(), "effectiveBeginDate", null));
		assertThrows(ValidationException.class, () -> ids(map(), "humanResourcesSystemCountryCode", "USAX"));
	}
}
