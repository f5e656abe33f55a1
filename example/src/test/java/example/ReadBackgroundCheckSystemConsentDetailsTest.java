/*
 * Checks a read of a candidate's consent of one type, where the stored 'Y' or 'N' authorization
 * flag comes back as a boolean. The helper passes the type code as a short. Two type 1 consents
 * share the same signature date, yet only one row is returned: the one holding 'Y' and all
 * details.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadBackgroundCheckSystemConsentDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadBackgroundCheckSystemConsentDetailsTest extends DaoTest {
	private final ReadBackgroundCheckSystemConsentDetails query = new ReadBackgroundCheckSystemConsentDetails();

	private Results read(String candidate, int type) throws Exception {
		return run(query, "readBackgroundCheckSystemConsentDetails",
			map("employmentPositionCandidateId", candidate, "backgroundCheckSystemConsentTypeCode", (short) type));
	}

	@Test
	void readsTheLatestConsentWithItsFlag() throws Exception {
		sql("INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT, BRTH_DT, CAND_INITS_SIG_VAL, DOC_SIG_TS, BKGCK_AUTH_FLG, MGR_USER_ID, DRVR_LIC_NBR, DRVR_LIC_ST_CD) VALUES ('C1', 1, '2024-02-01', '1990-05-06', 'AB', '2024-02-01 10:00:00', 'Y', 'M1', 'D123', 'GA')",
			"INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT, BKGCK_AUTH_FLG) VALUES ('C1', 1, '2024-02-01', 'N')",
			"INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT, BKGCK_AUTH_FLG) VALUES ('C1', 2, '2024-01-01', 'N')");
		// A single row comes back rather than one per stored consent. The candidate id and type
		// code are not among the returned fields.
		assertEquals(List.of(map("birthDate", Date.valueOf("1990-05-06"), "candidateInitialsSignatureValue", "AB",
			"documentSignatureTimestamp", Timestamp.valueOf("2024-02-01 10:00:00"), "backgroundCheckAuthorizationFlag", true,
			"managerUserId", "M1", "driverLicenseNumber", "D123", "driverLicenseStateCode", "GA")), read("C1", 1).rows);
		// The type 2 consent holds 'N', which maps to false.
		assertEquals(List.of(false), read("C1", 2).rows.stream().map(r -> r.get("backgroundCheckAuthorizationFlag")).toList());
	}

	@Test
	void refusesNullAndOverlongCandidateIds() {
		// Null and thirteen-character candidate ids both fail validation.
		assertThrows(ValidationException.class, () -> read(null, 1));
		assertThrows(ValidationException.class, () -> read("1234567890123", 1));
	}
}
