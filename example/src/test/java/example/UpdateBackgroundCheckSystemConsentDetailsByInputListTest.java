/*
 * Tests the consent details update, which is keyed by candidate id and consent type code and takes
 * a required birth date plus optional license, signature, authorization and manager values. The
 * shared rows() seed lets the tests check which consent row an update picks and that rejected
 * calls leave every row's LAST_UPD_TS null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.UpdateBackgroundCheckSystemConsentDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateBackgroundCheckSystemConsentDetailsByInputListTest extends DaoTest {
	private static final String SEL = "updateBackgroundCheckSystemConsentDetailsByInputList";
	private static final Date BIRTH = Date.valueOf("1990-05-06");
	private final UpdateBackgroundCheckSystemConsentDetailsByInputList q = new UpdateBackgroundCheckSystemConsentDetailsByInputList();

	/**
	 * C1 has two type-1 consents, signed in January and March. C2 has one type-1 consent and one
	 * type-2 consent.
	 */
	private void rows() throws Exception {
		sql("INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT, CAND_INITS_SIG_VAL, MGR_USER_ID) VALUES ('C1', 1, DATE '2024-01-01', 'AB', 'm0')",
			"INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT, CAND_INITS_SIG_VAL, MGR_USER_ID) VALUES ('C1', 1, DATE '2024-03-01', 'AB', 'm0')",
			"INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT) VALUES ('C2', 1, DATE '2024-01-01')",
			"INSERT INTO BGC_CNSNT (EMPLT_POSN_CAND_ID, BGC_CNSNT_TYP_CD, CNSNT_SIG_DT) VALUES ('C2', 2, DATE '2024-02-01')");
	}

	@Test
	void updatesLatestConsent() throws Exception {
		rows();
		Timestamp ts = Timestamp.valueOf("2024-03-02 10:00:00");
		Results r = run(q, SEL, map("employmentPositionCandidateId", "C1", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", BIRTH,
			"driverLicenseNumber", "DL9", "driverLicenseStateCode", "GA", "candidateInitialsSignatureValue", "XY",
			"documentSignatureTimestamp", ts, "backgroundCheckAuthorizationFlag", true, "managerUserId", "m1"));
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Of C1's two rows, only the one signed 2024-03-01 changes and gets a LAST_UPD_TS. The
		// January row keeps 'AB' and 'm0'.
		assertEquals(List.of(List.of(Date.valueOf("2024-01-01"), "AB", "m0", false), Arrays.asList(Date.valueOf("2024-03-01"), "XY", "m1", true)),
			query("SELECT CNSNT_SIG_DT, CAND_INITS_SIG_VAL, MGR_USER_ID, LAST_UPD_TS IS NOT NULL FROM BGC_CNSNT WHERE EMPLT_POSN_CAND_ID = 'C1' ORDER BY 1"));
		// The default user is "tester", and authorization true is stored as "Y".
		assertEquals(List.of(Arrays.asList("tester", BIRTH, "DL9", "GA", ts, "Y")),
			query("SELECT LAST_UPD_USER_ID, BRTH_DT, DRVR_LIC_NBR, DRVR_LIC_ST_CD, DOC_SIG_TS, BKGCK_AUTH_FLG FROM BGC_CNSNT WHERE MGR_USER_ID = 'm1'"));
		// C2 with type 1 matches only its type-1 row, so the type code narrows the match. The
		// birth date alone is enough to update.
		assertEquals(1, run(q, SEL, map("employmentPositionCandidateId", "C2", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", BIRTH)).rowCount);
	}

	@Test
	void nullableColumnsAndUserId() throws Exception {
		rows();
		// Explicit nulls are accepted for these four columns, and lastUpdateUserId overrides the
		// default user.
		run(q, SEL, map("employmentPositionCandidateId", "C1", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", BIRTH,
			"lastUpdateUserId", "me", "candidateInitialsSignatureValue", null, "documentSignatureTimestamp", null,
			"backgroundCheckAuthorizationFlag", null, "managerUserId", null));
		// DRVR_LIC_NBR stays null because this call never names it.
		assertEquals(List.of(Arrays.asList("me", null, null, null, null, null)), query("SELECT LAST_UPD_USER_ID, CAND_INITS_SIG_VAL, DOC_SIG_TS, "
			+ "BKGCK_AUTH_FLG, MGR_USER_ID, DRVR_LIC_NBR FROM BGC_CNSNT WHERE CNSNT_SIG_DT = DATE '2024-03-01'"));
	}

	@Test
	void rejectsNullsAndNoRows() throws Exception {
		rows();
		// No consent exists for C3.
		assertThrows(UpdateException.class, () -> run(q, SEL,
			map("employmentPositionCandidateId", "C3", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", BIRTH)));
		assertThrows(ValidationException.class, () -> run(q, SEL,
			map("employmentPositionCandidateId", "C1", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", null)));
		// Unlike the four columns above, driverLicenseNumber rejects an explicit null.
		assertThrows(ValidationException.class, () -> run(q, SEL,
			map("employmentPositionCandidateId", "C1", "backgroundCheckSystemConsentTypeCode", (short) 1, "birthDate", BIRTH, "driverLicenseNumber", null)));
		// None of the three failed calls changed a row, since every LAST_UPD_TS is still null.
		assertEquals(List.of(List.of(0L)), query("SELECT COUNT(*) FROM BGC_CNSNT WHERE LAST_UPD_TS IS NOT NULL"));
	}
}
