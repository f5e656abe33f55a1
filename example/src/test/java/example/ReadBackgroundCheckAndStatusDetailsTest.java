/*
 * Checks a read that lists each component of a candidate's background check with its component
 * name and status description in one language. In the setup, candidate C1 has active check 100
 * with components 1 and 2, and candidate C2 has inactive check 200 with component 1. Component 1
 * is named in two languages, component 2 in one, and status code 3 is described in both. The
 * counts below come to one row per component and language, with name and description in the same
 * language.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadBackgroundCheckAndStatusDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadBackgroundCheckAndStatusDetailsTest extends DaoTest {
	private final ReadBackgroundCheckAndStatusDetails query = new ReadBackgroundCheckAndStatusDetails();

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO BGC_ORD (BGC_ORD_STAT_CD, EMPLT_POSN_CAND_ID, EXTNL_BKGRD_CHK_ID) VALUES (3, 'C1', 'X1')",
			"INSERT INTO BGC_ORD (BGC_ORD_STAT_CD, EMPLT_POSN_CAND_ID, EXTNL_BKGRD_CHK_ID) VALUES (3, 'C2', 'X2')",
			"INSERT INTO BGC_BKGRD_CHK VALUES ('Y', 100, '2024-01-01 10:00:00', 'C1', 'X1')",
			"INSERT INTO BGC_BKGRD_CHK VALUES ('N', 200, '2024-01-01 10:00:00', 'C2', 'X2')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_CPNT_CMPLT_DT, BGC_ALRT_STAT_CD, OVRD_ALRT_STAT_CD, OVRD_USER_ID, ALRT_STAT_OVRD_DT) VALUES (100, 1, 1, '2024-01-05', 2, 4, 'OV1', '2024-01-06')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR) VALUES (100, 2, 2)",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR) VALUES (200, 1, 1)",
			"INSERT INTO N_BGC_CPNT VALUES (1, 'County criminal search of the residence, extended', 'EN')",
			"INSERT INTO N_BGC_CPNT VALUES (2, 'Credit', 'EN')",
			"INSERT INTO N_BGC_CPNT VALUES (1, 'Penal', 'ES')",
			"INSERT INTO BGC_ALRT_STAT (BGC_ALRT_STAT_CD) VALUES (3)",
			"INSERT INTO N_BGC_ALRT_STAT VALUES ('Clear', 3, 'EN')",
			"INSERT INTO N_BGC_ALRT_STAT VALUES ('Limpio', 3, 'ES')");
	}

	private List<Map<String, Object>> read(Object... inputs) throws Exception {
		return run(query, "readBackgroundCheckAndStatusDetails", map(inputs)).rows;
	}

	@Test
	void readsTheChecksComponentsAndStatus() throws Exception {
		// The component name comes back cut to its first 38 characters. The description is Clear
		// although the component's own codes are 2 and 4; code 3, the only described code, is the
		// status code the orders carry.
		assertEquals(List.of(map("employmentPositionCandidateId", "C1", "backgroundCheckId", 100, "createTimestamp", Timestamp.valueOf("2024-01-01 10:00:00"),
			"ComponentName", "County criminal search of the residenc", "activeFlag", "Y", "backgroundCheckSystemComponentCompletedDate", Date.valueOf("2024-01-05"),
			"backgroundCheckSystemAlertStatusCode", (short) 2, "overrideAlertStatusCode", (short) 4, "overrideUserId", "OV1     ",
			"alertStatusOverrideDate", Date.valueOf("2024-01-06"), "backgroundCheckSystemComponentId", 1, "alertStatusDescription", "Clear",
			"backgroundCheckSystemComponentSequenceNumber", (short) 1, "languageCode", "EN")),
			read("employmentPositionCandidateId", "C1", "activeFlag", "Y", "languageCode", "EN", "backgroundCheckSystemComponentIdList", List.of(1)));
		// Five rows in all: component 1 of check 100 in two languages, component 2 in one, and
		// component 1 of check 200 in two.
		assertEquals(5, read().size());
		// Candidate C1 keeps the three rows of check 100.
		assertEquals(3, read("employmentPositionCandidateId", "C1").size());
		// Only check 200 is inactive, giving its two language rows.
		assertEquals(2, read("activeFlag", "N").size());
		// Language ES names only component 1, so this is one row for each check.
		assertEquals(2, read("languageCode", "ES").size());
		// Component 1 sits in both checks and has two languages, giving four rows.
		assertEquals(4, read("backgroundCheckSystemComponentIdList", List.of(1)).size());
	}

	@Test
	void checksTheFilters() throws Exception {
		// This read accepts up to 500 entries, where the alert status read stops at 20. Repeats
		// still give the same four rows.
		assertEquals(4, read("backgroundCheckSystemComponentIdList", Collections.nCopies(500, 1)).size());
		assertThrows(QueryException.class, () -> read("backgroundCheckSystemComponentIdList", List.of()));
		assertThrows(QueryException.class, () -> read("backgroundCheckSystemComponentIdList", Collections.nCopies(501, 1)));
		assertThrows(ValidationException.class, () -> read("backgroundCheckSystemComponentIdList", Arrays.asList(1, null)));
		assertThrows(ValidationException.class, () -> read("employmentPositionCandidateId", "1234567890123"));
		// A six-character language code fails validation.
		assertThrows(ValidationException.class, () -> read("languageCode", "ENGLSH"));
		// A null active flag is refused rather than ignored.
		assertThrows(ValidationException.class, () -> read("activeFlag", null));
	}
}
