/*
 * Checks that an applicant id leads through EAPLCNT_SSN_XREF, whose APLCNT_SSN_NBR holds the
 * PERSON_PROFILES_T person id, to that person's USER_STATUS_FLD_1. A null or 13-character
 * applicant id raises ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPersonProfilesAndCrossReferenceDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPersonProfilesAndCrossReferenceDetailsTest extends DaoTest {
	private final ReadPersonProfilesAndCrossReferenceDetails q = new ReadPersonProfilesAndCrossReferenceDetails();

	@Test
	void readsStatusThroughSsnXref() throws Exception {
		sql("INSERT INTO EAPLCNT_SSN_XREF (EMPLT_APLCNT_ID, APLCNT_SSN_NBR) VALUES ('A1', 'P1')",
			"INSERT INTO EAPLCNT_SSN_XREF (EMPLT_APLCNT_ID, APLCNT_SSN_NBR) VALUES ('A2', 'P2')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, USER_STATUS_FLD_1) VALUES ('P1', 'ST1')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, USER_STATUS_FLD_1) VALUES ('P2', 'ST2')");
		// A2's ST2 is absent, so only the given applicant's cross-reference row is followed.
		assertEquals(List.of(Map.of("userStatusFieldOne", "ST1")),
			run(q, "readPersonProfilesAndCrossReferenceDetails", map("employmentApplicantId", "A1")).rows);
	}

	@Test
	void rejectsNullAndLongId() {
		assertThrows(ValidationException.class,
			() -> run(q, "readPersonProfilesAndCrossReferenceDetails", map("employmentApplicantId", null)));
		assertThrows(ValidationException.class,
			() -> run(q, "readPersonProfilesAndCrossReferenceDetails", map("employmentApplicantId", "1234567890123")));
	}
}
