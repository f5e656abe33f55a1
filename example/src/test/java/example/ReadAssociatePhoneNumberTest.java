/*
 * Tests the query that reads an associate's phone number together with the ids and effective dates
 * that link it to an applicant and a candidate. The seed holds two complete chains. The first is
 * 'E1'/'A1'/'P1': active, in 'US', for all of 2024. The second is 'E2'/'A2'/'P2': inactive, in
 * 'CA', for June 2024 only. read passes exactly the given inputs and qualifiers with no defaults,
 * so each assertion shows which single input or qualifier selects which chain.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAssociatePhoneNumber;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadAssociatePhoneNumberTest extends DaoTest {
	private final ReadAssociatePhoneNumber query = new ReadAssociatePhoneNumber();
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO) VALUES ('P1', '5550101')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO) VALUES ('P2', '5550202')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('S1', 'US', 'P1')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('S2', 'CA', 'P2')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', '2024-01-01', '2024-12-31', 'A1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', 'S2', '2024-06-01', '2024-06-30', 'A2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'E1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'E2')");
	}

	private List<Map<String, Object>> read(Map<String, ?> inputs, Object... qualifiers) throws Exception {
		return run(query, "readAssociatePhoneNumber", inputs, map(qualifiers)).rows;
	}

	@Test
	void readsThePhoneOfTheAssociate() throws Exception {
		// Every input used as a filter comes back in the row next to the phone number, along with
		// the seeded dates.
		assertEquals(List.of(map("phoneNo", "5550101", "employmentCandidateId", "E1", "employmentApplicantId", "A1", "activeFlag", true,
			"effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-12-31"), "humanResourcesSystemCountryCode", "US")),
			read(map("employmentCandidateId", "E1", "employmentApplicantId", "A1", "activeFlag", true, "humanResourcesSystemCountryCode", "US")));
		// activeFlag false alone picks E2, and country 'CA' returns that same chain with
		// activeFlag false.
		assertEquals("E2", read(map("activeFlag", false)).get(0).get("employmentCandidateId"));
		assertEquals(false, read(map("humanResourcesSystemCountryCode", "CA")).get(0).get("activeFlag"));
		// An empty input matches both chains, yet only one row comes back.
		assertEquals(1, read(map()).size(), "the processor stops after one row");
	}

	@Test
	void qualifiersChooseTheDateComparisons() throws Exception {
		// With no qualifier the begin date 2024-06-01 picks E2, whose begin date is exactly that
		// day.
		assertEquals("E2", read(map("effectiveBeginDate", JUNE)).get(0).get("employmentCandidateId"));
		// effectiveBeginDateLessThan flips the choice to E1, which begins 2024-01-01.
		assertEquals("E1", read(map("effectiveBeginDate", JUNE), "effectiveBeginDateLessThan", true).get(0).get("employmentCandidateId"));
		// E1 passes all three checks: its begin of 2024-01-01 is not after June and not equal to
		// it, and its end of 2024-12-31 is after June. E2 fails because its begin is June itself.
		assertEquals("E1", read(map("effectiveBeginDate", JUNE, "effectiveEndDate", JUNE), "effectiveBeginDateLessThanEqualTo", true,
			"effectiveEndDateGreaterThan", true, "effectiveBeginDateNotEqualTo", true).get(0).get("employmentCandidateId"));
		// Excluding the end date 2024-12-31 leaves only E2, which ends 2024-06-30.
		assertEquals("E2", read(map("effectiveEndDate", Date.valueOf("2024-12-31")), "effectiveEndDateNotEqualTo", true).get(0).get("employmentCandidateId"));
		// A 13-character candidate id is refused.
		assertThrows(ValidationException.class, () -> read(map("employmentCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> read(map("humanResourcesSystemCountryCode", "USAX")));
		// Leaving effectiveEndDate out is allowed, as the empty-input read shows, but passing it
		// as null is refused.
		assertThrows(ValidationException.class, () -> read(map("effectiveEndDate", null)));
	}
}
