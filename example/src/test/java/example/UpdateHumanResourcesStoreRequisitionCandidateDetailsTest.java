/*
 * Tests the requisition candidate update selector: filter inputs pick rows of HR_STR_REQN_CAND and
 * the other inputs set its columns. Each test inserts rows or none, runs the selector through the
 * update helper and reads the table back. The tests expect ValidationException or QueryException
 * for a missing filter, no update column, a null value or a string that is too long.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateHumanResourcesStoreRequisitionCandidateDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateHumanResourcesStoreRequisitionCandidateDetailsTest extends DaoTest {
	private final UpdateHumanResourcesStoreRequisitionCandidateDetails query = new UpdateHumanResourcesStoreRequisitionCandidateDetails();
	private static final Date D1 = Date.valueOf("2024-03-01"), D2 = Date.valueOf("2024-03-02"), D3 = Date.valueOf("2024-03-03");

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateHumanResourcesStoreRequisitionCandidateDetails", map(inputs));
	}

	@Test
	void setsTheColumnsGivenOnTheRowsMatched() throws Exception {
		sql("INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, ACTV_FLG, CAND_OFFR_MADE_DT) VALUES (10, 'C1', '0121', 'Y', DATE '2020-01-01')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, ACTV_FLG, CAND_OFFR_MADE_DT) VALUES (10, 'C2', '0121', 'Y', DATE '2020-01-01')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, ACTV_FLG, CAND_OFFR_MADE_DT) VALUES (10, 'C3', '0121', 'N', DATE '2020-01-01')");
		// The requisition, candidate id, store and activeFlag filters match only C1 among three
		// rows on requisition 10; humanResourcesActiveFlag, not activeFlag, sets ACTV_FLG.
		Results r = update("employmentRequisitionNumber", 10, "employmentPositionCandidateId", "C1", "humanResourcesSystemStoreNumber", "0121",
			"activeFlag", true, "interviewStatusIndicator", "I", "referenceCheckResultIndicator", "R", "drugTestResultCode", "NEG",
			"candidateOfferMadeFlag", true, "candidateOfferStatusIndicator", "AC", "inactiveDate", D1, "humanResourcesActiveFlag", true,
			"humanResourcesActionSequenceNumber", (short) 4, "employeeStatusActionCode", "HI", "activeDate", D2, "drugTestId", "DT1",
			"candidateOfferMadeDate", D3, "offerDeclineReasonCode", 6, "letterOfIntentDate", D1, "adverseActionDate", D2,
			"lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Both flags come back as 'Y', the short action sequence number as the int 4, and
		// lastUpdateSystemUserId lands in LAST_UPD_USER_ID.
		assertEquals(List.of("I", "R", "NEG", "Y", "AC", D1, "Y", 4, "HI", D2, "DT1", D3, 6, D1, D2, "caller"),
			query("SELECT INTVW_STAT_IND, REF_CHK_RSLT_IND, DRUG_TEST_RSLT_CD, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, INACTV_DT, ACTV_FLG, HR_ACTN_SEQ_NBR,"
				+ " EMPL_STAT_ACTN_CD, ACTV_DT, DRUG_TEST_ID, CAND_OFFR_MADE_DT, OFFR_DCLN_RSN_CD, LTR_OF_INTENT_DT, ADVRS_ACTN_DT, LAST_UPD_USER_ID"
				+ " FROM HR_STR_REQN_CAND WHERE EMPLT_POSN_CAND_ID = 'C1'").get(0));
		// Store 0121 with activeFlag false matches only C3 ('N'): its offer date becomes NULL and
		// its user becomes 'tester', while C2 keeps its date and NULL user.
		assertEquals(1, update("humanResourcesSystemStoreNumber", "0121", "activeFlag", false, "candidateOfferMadeDate", null).rowCount);
		assertEquals(List.of(Arrays.asList("C2", "Y", Date.valueOf("2020-01-01"), null), Arrays.asList("C3", "N", null, "tester")),
			query("SELECT EMPLT_POSN_CAND_ID, ACTV_FLG, CAND_OFFR_MADE_DT, LAST_UPD_USER_ID FROM HR_STR_REQN_CAND WHERE EMPLT_POSN_CAND_ID <> 'C1' ORDER BY 1"));
		// Requisition 11 has no rows, so UpdateException is thrown.
		assertThrows(UpdateException.class, () -> update("employmentRequisitionNumber", 11, "drugTestId", "DT2"));
	}

	@Test
	void needsAFilterAndAColumn() {
		// With no filter input at all the selector throws ValidationException; the store and flag
		// filters alone were enough above.
		assertThrows(ValidationException.class, () -> update("drugTestId", "DT1"));
		// A filter with no column, or with only the user id, is a QueryException with this exact
		// message.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update("employmentRequisitionNumber", 10)).getMessage());
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> update("employmentRequisitionNumber", 10, "lastUpdateSystemUserId", "caller")).getMessage());
	}

	@Test
	void rejectsNullAndLongValues() {
		// Each pair is an input and a value it must refuse: null, or a string that is too long,
		// such as 'II' for interviewStatusIndicator or 13 characters for the candidate id.
		for (Object[] bad : new Object[][] {{"interviewStatusIndicator", null}, {"interviewStatusIndicator", "II"}, {"referenceCheckResultIndicator", null},
			{"referenceCheckResultIndicator", "RR"}, {"drugTestResultCode", null}, {"drugTestResultCode", "123456"}, {"candidateOfferMadeFlag", null},
			{"candidateOfferStatusIndicator", null}, {"candidateOfferStatusIndicator", "ABC"}, {"inactiveDate", null}, {"humanResourcesActiveFlag", null},
			{"humanResourcesActionSequenceNumber", null}, {"employeeStatusActionCode", null}, {"employeeStatusActionCode", "ABC"}, {"activeDate", null},
			{"drugTestId", null}, {"drugTestId", "x".repeat(16)}, {"offerDeclineReasonCode", null}, {"lastUpdateSystemUserId", null},
			{"lastUpdateSystemUserId", "x".repeat(25)}, {"employmentPositionCandidateId", null}, {"employmentPositionCandidateId", "x".repeat(13)},
			{"humanResourcesSystemStoreNumber", null}, {"humanResourcesSystemStoreNumber", "012345"}, {"activeFlag", null}}) {
			// letterOfIntentDate accepts null, so every call has a column to set; the exception
			// must name the bad input.
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("employmentRequisitionNumber", 10,
				"letterOfIntentDate", null, bad[0], bad[1])).getPropertyName());
		}
	}
}
