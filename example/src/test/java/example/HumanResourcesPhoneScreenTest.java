/*
 * Tests HumanResourcesPhoneScreen against HR_PHN_SCRN, whose id is generated on insert and whose
 * read joins EAPLCNT_CAND_XREF to add an employment candidate id. The screen helper gives every
 * input a distinct value built from the TEXTS, CODES and STAMPS name lists. A read-back row equal
 * to those inputs therefore shows that each column was written and read in its own place. The
 * tests cover create, read, existence and delete in order; how the stored active flag and the join
 * shape reads; and rejection of a null store number or candidate id on create.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesPhoneScreen;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesPhoneScreenTest extends DaoTest {
	private final HumanResourcesPhoneScreen q = new HumanResourcesPhoneScreen();
	/**
	 * Names of the string inputs; the first gets a zero-padded value and the rest get t followed
	 * by their index.
	 */
	private static final String[] TEXTS = {"candidatePersonId", "candidateName", "candidatePhoneNumber",
		"phoneScreenName", "phoneScreenRespondText", "interviewerName", "interviewLocationDescription",
		"interviewPhoneNumber", "interviewAddressText", "interviewCityName", "electronicMailAddressText"};
	/**
	 * Code inputs receive the shorts 1 to 7 in list order.
	 */
	private static final String[] CODES = {"interviewLocationTypeCode", "minimumRequirementStatusCode",
		"overallRespondStatusCode", "phoneScreenStatusCode", "interviewStatusCode", "interviewMaterialStatusCode",
		"phoneScreenDispositionCode"};
	/**
	 * Timestamp inputs receive one day each in February 2024.
	 */
	private static final String[] STAMPS = {"phoneInterviewTimestamp", "interviewTimestamp", "phoneScreenStatusTimestamp",
		"interviewStatusTimestamp", "interviewMaterialStatusTimestamp", "firstAtmptFailTimestamp",
		"scheduleInterviewFailTimestamp", "phoneScreenDispositionTimestamp"};

	/** Every input with a value of its own, so that a value bound to the wrong column shows. */
	private static Map<String, Object> screen() {
		// The zip code carries trailing spaces to ten characters, and the read must return it
		// exactly so.
		Map<String, Object> in = map("humanResourcesSystemStoreNumber", "0101", "employmentPositionCandidateId", "C1",
			"employmentRequisitionNumber", 10, "phoneInterviewDate", Date.valueOf("2024-01-01"), "interviewDate",
			Date.valueOf("2024-01-02"), "interviewStateCode", "GA", "interviewZipCodeCode", "30301     ", "activeFlag", true,
			"requisitionCalendarId", 77);
		for (int i = 0; i < TEXTS.length; i++) {
			// Index 0 gives P followed by 0 padded to eleven digits, P00000000000; indexes 1 to 10
			// give t1 to t10.
			in.put(TEXTS[i], (i == 0 ? "P%011d" : "t%d").formatted(i));
		}
		for (int i = 0; i < CODES.length; i++) {
			in.put(CODES[i], (short) (i + 1));
		}
		for (int i = 0; i < STAMPS.length; i++) {
			// The day is appended as a single digit i + 1, so the eight stamps run from 2024-02-01
			// to 2024-02-08; a ninth entry would produce an invalid date string.
			in.put(STAMPS[i], Timestamp.valueOf("2024-02-0" + (i + 1) + " 10:00:00"));
		}
		return in;
	}

	@Test
	void createReadExistAndDelete() throws Exception {
		// C1 has two cross-reference rows, E1 and E2, yet the read below still yields one row,
		// carrying E1.
		sql("INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E2')");
		Results r = run(q, "createHumanResourcesPhoneScreen", screen());
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		int id = (Integer) r.key;
		// A second create gets the next id, id + 1.
		assertEquals(id + 1, run(q, "createHumanResourcesPhoneScreen", screen()).key);

		List<Map<String, Object>> rows = run(q, "readHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", id)).rows;
		assertEquals(1, rows.size());
		Map<String, Object> row = new HashMap<>(rows.get(0));
		assertNotNull(row.remove("createTimestamp"));
		assertNotNull(row.remove("lastUpdateTimestamp"));
		// employmentCandidateId comes from the join and is not an input, so it is removed before
		// the comparison.
		assertEquals("E1", row.remove("employmentCandidateId"));
		Map<String, Object> expected = screen();
		// Both user ids were left out of the inputs and are stored as tester.
		expected.putAll(map("createSystemUserId", "tester", "lastUpdateSystemUserId", "tester"));
		assertEquals(expected, row);

		assertEquals(true, run(q, "readHumanResourcesPhoneScreenForExistence", map("humanResourcesPhoneScreenId", id)).object);
		Results d = run(q, "deleteHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", id));
		assertEquals("delete", d.completed);
		assertEquals(1, d.rowCount);
		assertEquals(false, run(q, "readHumanResourcesPhoneScreenForExistence", map("humanResourcesPhoneScreenId", id)).object);
		// Only the second screen is left.
		assertEquals(List.of(List.of(id + 1)), query("SELECT HR_PHN_SCRN_ID FROM HR_PHN_SCRN"));
		// Deleting an id that is already gone reports zero rows rather than throwing.
		assertEquals(0, run(q, "deleteHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", id)).rowCount);
	}

	@Test
	void activeFlagAndCrossReferenceJoin() throws Exception {
		// Rows 900 and 901 belong to C1, which has a cross-reference row; row 902 belongs to C9,
		// which has none.
		sql("INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (900, 'C1', 'N')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (901, 'C1', NULL)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES (902, 'C9', 'Y')");
		// A stored N reads back as false, and a NULL flag stays null.
		assertEquals(false, run(q, "readHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", 900)).rows.get(0).get("activeFlag"));
		assertNull(run(q, "readHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", 901)).rows.get(0).get("activeFlag"));
		// C9 has no cross-reference row, so the join drops row 902 and the read returns nothing.
		assertTrue(run(q, "readHumanResourcesPhoneScreen", map("humanResourcesPhoneScreenId", 902)).rows.isEmpty());
	}

	@Test
	void createRejectsNullStoreOrCandidate() throws Exception {
		for (String name : new String[] {"humanResourcesSystemStoreNumber", "employmentPositionCandidateId"}) {
			var in = screen();
			in.put(name, null);
			assertEquals(name, assertThrows(ValidationException.class,
				() -> run(q, "createHumanResourcesPhoneScreen", in)).getPropertyName());
		}
		// Neither rejected create left a row.
		assertTrue(query("SELECT * FROM HR_PHN_SCRN").isEmpty());
	}
}
