/*
 * Reads an applicant's HR employee id through two cross-references: first the applicant's SSN row,
 * then the employee row whose applicant id column holds that SSN. Two such chains are seeded, so
 * the test shows that the lookup follows A1's own SSN to E100 rather than returning every
 * employee.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetailsTest extends DaoTest {
	private final ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails q = new ReadEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails();
	private static final String SEL = "readEmploymentApplicantSocialSecurityNumberAndCrossReferenceDetails";

	@Test
	void readsTheEmployeeIdThroughTheSsnCrossReference() throws Exception {
		sql("INSERT INTO EAPLCNT_SSN_XREF (APLCNT_SSN_NBR, EMPLT_APLCNT_ID) VALUES ('111223333', 'A1')",
			"INSERT INTO EAPLCNT_SSN_XREF (APLCNT_SSN_NBR, EMPLT_APLCNT_ID) VALUES ('999887777', 'A2')",
			"INSERT INTO EMPL_APLCNT_XREF (EMPLT_APLCNT_ID, HR_SYS_EMPL_ID) VALUES ('111223333', 'E100')",
			"INSERT INTO EMPL_APLCNT_XREF (EMPLT_APLCNT_ID, HR_SYS_EMPL_ID) VALUES ('999887777', 'E200')");
		assertEquals(List.of(Map.of("humanResourcesSystemEmployeeId", "E100")),
			run(q, SEL, map("employmentApplicantId", "A1")).rows);
	}

	@Test
	void rejectsANullOrTooLongApplicantId() {
		// A null applicant id or a thirteen-character one is rejected.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "1234567890123")));
	}
}
