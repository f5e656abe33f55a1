/*
 * Tests the cross-reference update, keyed by candidate id, which sets only the supplied applicant,
 * SSN suffix, birth day/month, rehire and screening columns. Reading the table back confirms which
 * columns changed and which row was touched. The rejection test checks nulls and lengths per
 * property, then a missing row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateEmploymentApplicantCandidateCrossReference;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateEmploymentApplicantCandidateCrossReferenceTest extends DaoTest {
	private final UpdateEmploymentApplicantCandidateCrossReference query = new UpdateEmploymentApplicantCandidateCrossReference();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateEmploymentApplicantCandidateCrossReference", map(inputs));
	}

	private List<List<Object>> rows() throws Exception {
		return query("SELECT EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR, BRTH_DAY_VAL, BRTH_MTH_VAL, RHR_ELIG_IND, WOTC_SCRN_ID,"
			+ " LAST_UPD_SYSUSR_ID FROM EAPLCNT_CAND_XREF ORDER BY 1");
	}

	@Test
	void setsTheColumnsGiven() throws Exception {
		// C1 and C2 hold identical values, so any change on one row shows up against the other.
		sql("INSERT INTO EAPLCNT_CAND_XREF (EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR, BRTH_DAY_VAL, BRTH_MTH_VAL, RHR_ELIG_IND, WOTC_SCRN_ID) VALUES ('C1', 'A0', '0000', 1, 1, 'N', 5)",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_CAND_ID, EMPLT_APLCNT_ID, SSN_SFX_NBR, BRTH_DAY_VAL, BRTH_MTH_VAL, RHR_ELIG_IND, WOTC_SCRN_ID) VALUES ('C2', 'A0', '0000', 1, 1, 'N', 5)");
		// No user id is supplied, so the expected rows show "tester".
		Results r = update("employmentCandidateId", "C1", "employmentApplicantId", "A1", "socialSecurityNumberSuffixNumber", "1234",
			"birthDayValue", (short) 17, "birthMonthValue", (short) 6, "rehireEligibilityIndicator", "Y", "workOpportunityTaxCreditScreenId", 77);
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// workOpportunityTaxCreditScreenId may be set to null. C2's other columns keep their
		// seeded values.
		update("employmentCandidateId", "C2", "workOpportunityTaxCreditScreenId", null);
		assertEquals(List.of(List.of("C1", "A1", "1234", 17, 6, "Y", 77, "tester"),
			Arrays.asList("C2", "A0", "0000", 1, 1, "N", null, "tester")), rows());
	}

	@Test
	void rejectsNoColumnsBadValuesAndMissingRow() {
		// A key with no other column gives nothing to set.
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> update("employmentCandidateId", "C1")).getMessage());
		// Rejected values: null in each listed column, a 13-character applicant or candidate id, a
		// 5-character suffix, and a 2-character rehire indicator.
		for (Object[] bad : new Object[][] {{"employmentApplicantId", null}, {"employmentApplicantId", "x".repeat(13)},
			{"socialSecurityNumberSuffixNumber", null}, {"socialSecurityNumberSuffixNumber", "12345"}, {"birthDayValue", null},
			{"birthMonthValue", null}, {"rehireEligibilityIndicator", null}, {"rehireEligibilityIndicator", "YN"},
			{"employmentCandidateId", null}, {"employmentCandidateId", "x".repeat(13)}}) {
			// The screen id 1 is a valid update column, so each failure must come from the bad
			// pair.
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("employmentCandidateId", "C1",
				"workOpportunityTaxCreditScreenId", 1, bad[0], bad[1])).getPropertyName());
		}
		// No rows are seeded in this test, so candidate C1 is not found.
		assertThrows(UpdateException.class, () -> update("employmentCandidateId", "C1", "rehireEligibilityIndicator", "Y"));
	}
}
