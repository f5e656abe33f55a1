/*
 * Checks a read of all phone screens of one requisition, newest last update first, each with the
 * candidate's employment candidate id from the cross-reference. In the setup, screens 900, 901 and
 * 902 are on requisition 5 and 903 is on requisition 6. Only C1 and C2 are linked to requisition 5
 * as candidates.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCompletePhoneScreenDetails;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadCompletePhoneScreenDetailsTest extends DaoTest {
	private final ReadCompletePhoneScreenDetails query = new ReadCompletePhoneScreenDetails();

	@Test
	void readsTheRequisitionsPhoneScreensNewestFirst() throws Exception {
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, LAST_UPD_TS, CAND_PRSN_ID, CAND_NM, MIN_REQMT_STAT_CD, PHN_SCRN_STAT_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD, EMAIL_ADDR_TXT, FRST_ATMPT_FAIL_TS, SCH_INTVW_FAIL_TS, PHN_SCRN_DISP_CD, INTVW_DT) VALUES (900, 5, 'C1', '2024-01-01 10:00:00', 'P1', 'Ann', 1, 2, 3, 4, 'a@x', '2024-01-03 10:00:00', '2024-01-04 10:00:00', 6, '2024-01-05')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, LAST_UPD_TS) VALUES (901, 5, 'C2', '2024-02-01 10:00:00')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, LAST_UPD_TS) VALUES (902, 5, 'C3', '2024-03-01 10:00:00')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, LAST_UPD_TS) VALUES (903, 6, 'C1', '2024-03-01 10:00:00')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID) VALUES (5, 'C1')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID) VALUES (5, 'C2')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID) VALUES (6, 'C1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C2', 'E2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C3', 'E3')");
		List<Map<String, Object>> rows = run(query, "readCompletePhoneScreenDetails", map("employmentRequisitionNumber", 5)).rows;
		// Two rows remain: 902's candidate lacks the requisition link, and 903 belongs to
		// requisition 6.
		assertEquals(2, rows.size());
		// Screen 901 was updated later than 900, so it comes first.
		assertEquals(901, rows.get(0).get("humanResourcesPhoneScreenId"));
		assertEquals("E2", rows.get(0).get("employmentCandidateId"));
		// The full row of 900 shows the person id padded with blanks to twelve characters and
		// every status code returned as a short.
		assertEquals(map("humanResourcesPhoneScreenId", 900, "lastUpdateTimestamp", Timestamp.valueOf("2024-01-01 10:00:00"),
			"employmentPositionCandidateId", "C1", "candidatePersonId", "P1          ", "candidateName", "Ann", "minimumRequirementStatusCode", (short) 1,
			"phoneScreenStatusCode", (short) 2, "interviewStatusCode", (short) 3, "interviewMaterialStatusCode", (short) 4, "emailAddressText", "a@x",
			"firstAtmptFailTimestamp", Timestamp.valueOf("2024-01-03 10:00:00"), "scheduleInterviewFailTimestamp", Timestamp.valueOf("2024-01-04 10:00:00"),
			"phoneScreenDispositionCode", (short) 6, "interviewDate", Date.valueOf("2024-01-05"), "employmentCandidateId", "E1"), rows.get(1));
	}
}
