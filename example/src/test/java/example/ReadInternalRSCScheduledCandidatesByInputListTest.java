/*
 * Checks the internal scheduled-candidate query by reusing the input builder and seed helper of
 * the external test, with a status code of A added to the inputs. Two phone screens for
 * requisitions 10 and 11 are inserted with person profiles and active candidate rows, and the two
 * values of the builder's flag are expected to pick one screen each. A third run with status T,
 * which neither profile has, expects no rows.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.pr1.hrs.ReadInternalRSCScheduledCandidatesByInputList;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadInternalRSCScheduledCandidatesByInputListTest extends DaoTest {
	private final ReadInternalRSCScheduledCandidatesByInputList query = new ReadInternalRSCScheduledCandidatesByInputList();

	/**
	 * Adds statusCode A to the inputs built by the external test's helper; given is passed through
	 * unchanged.
	 */
	private Map<String, Object> inputs(boolean given) {
		return ReadExternalRSCScheduledCandidatesByInputListTest.inputs(given, "statusCode", "A");
	}

	@Test
	void readsTheScheduledAssociatesOfEachFilterBranch() throws Exception {
		// Profiles are keyed A1 and A2, the candidate IDs of the two screens, and the expected
		// phone numbers are theirs.
		ReadExternalRSCScheduledCandidatesByInputListTest.insertRows(this, new String[] {
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, CAND_PRSN_ID, EMAIL_ADDR_TXT, HR_SYS_STR_NBR, CAND_NM, INTVW_DT, INTVW_TS, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, INTVW_ZIP_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD) VALUES (900, 'A1', 10, 'P1', 'a@b.c', '0121', 'LEE, ANN', DATE '2024-03-15', TIMESTAMP '2024-03-15 09:05:00', '1 Main', 'Atlanta', 'GA', '30301', 2, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, CAND_NM, INTVW_MAT_STAT_CD) VALUES (901, 'A2', 11, '0121', 'RAY, BOB', 3)",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO, STATUS_CD) VALUES ('A1', '7705551234', 'A')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PHONE_NO, STATUS_CD) VALUES ('A2', '4045550000', 'A')"},
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A1', 10, '0121', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A2', 11, '0121', 'Y')");
		String selector = "readInternalRSCScheduledCandidatesByInputList";
		// Values are reshaped on the way out: 'LEE, ANN' loses the space after the comma, the
		// interview timestamp keeps only its time of day on 1970-01-01, and the person ID and zip
		// come back space-padded to 12 and 10 characters.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "A1",
			"employmentRequisitionNumber", 10, "candidatePersonId", "P1          ", "jobTitleCode", "CASHIR", "jobTitleDescription",
			"Cashier", "humanResourcesSystemDepartmentNumber", "021", "humanResourcesSystemDepartmentName", "Front End 2",
			"electronicMailAddressText", "a@b.c", "phoneNumber", "7705551234", "humanResourcesSystemStoreNumber", "0121",
			"candidateName", "LEE,ANN", "hireManagerName", "Boss", "hireManagerAvailabilityText", "Mon",
			"interviewDate", Date.valueOf("2024-03-15"), "interviewTimestamp", Timestamp.valueOf("1970-01-01 09:05:00"),
			"interviewAddressText", "1 Main", "interviewCityName", "Atlanta", "interviewStateCode", "GA",
			"interviewZipCode", "30301     ", "instrintvGuideName", "Int guide", "createUserId", "mgr")),
			run(query, selector, inputs(true)).rows);
		// With the flag false only screen 901 is expected, carrying its own description and
		// department names.
		List<Map<String, Object>> rows = run(query, selector, inputs(false)).rows;
		assertEquals(1, rows.size());
		assertEquals(List.of(901, "Cashier 2", "Front End", "4045550000"), List.of(rows.get(0).get("humanResourcesPhoneScreenId"),
			rows.get(0).get("jobTitleDescription"), rows.get(0).get("humanResourcesSystemDepartmentName"), rows.get(0).get("phoneNumber")));
		// statusCode T matches neither profile, both of which have status A, so nothing comes
		// back.
		Map<String, Object> otherStatus = inputs(true);
		otherStatus.put("statusCode", "T");
		assertEquals(List.of(), run(query, selector, otherStatus).rows);
	}
}
