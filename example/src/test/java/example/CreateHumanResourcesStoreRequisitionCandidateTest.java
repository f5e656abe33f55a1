/*
 * Inserts two store requisition candidate rows through the create selector and checks all twenty
 * data columns in order. Two flags and three optional dates vary between the rows. A second test
 * walks a table of over-long and null values, each expected to be rejected under its own input
 * name.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateHumanResourcesStoreRequisitionCandidate;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateHumanResourcesStoreRequisitionCandidateTest extends DaoTest {
	private final CreateHumanResourcesStoreRequisitionCandidate q = new CreateHumanResourcesStoreRequisitionCandidate();
	/**
	 * Five distinct dates let the checks tell the date columns apart, so two swapped date columns
	 * would fail the comparison.
	 */
	private static final Date D1 = Date.valueOf("2024-01-01"), D2 = Date.valueOf("2024-02-01"),
		D3 = Date.valueOf("2024-03-01"), D4 = Date.valueOf("2024-04-01"), D5 = Date.valueOf("2024-05-01");

	/**
	 * The offer and active flags are parameters, so each test can pick true, false or null.
	 */
	private static Map<String, Object> inputs(String candidate, Boolean offer, Boolean active) {
		Map<String, Object> in = map("humanResourcesSystemStoreNumber", "0101", "employmentRequisitionNumber", 10,
			"employmentPositionCandidateId", candidate, "interviewStatusIndicator", "I",
			"referenceCheckResultIndicator", "R", "drugTestResultCode", "NEG", "candidateOfferMadeFlag", offer,
			"candidateOfferStatusIndicator", "OS", "inactiveDate", D1, "activeFlag", active);
		in.putAll(map("humanResourcesActionSequenceNumber", (short) 4, "employeeStatusActionCode", "EA",
			"activeDate", D2, "drugTestId", "DT1", "candidateOfferMadeDate", D3, "offerDeclineReasonCode", 6,
			"letterOfIntentDate", D4, "adverseActionDate", D5));
		return in;
	}

	@Test
	void insertsEveryColumnInItsPlace() throws Exception {
		// The first row has offer true and active false, which should store Y and N.
		var in = inputs("C1", true, false);
		in.put("createSystemUserId", "creator");
		Results r = run(q, "createHumanResourcesStoreRequisitionCandidate", in);
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		in = inputs("C2", null, true);
		in.putAll(map("lastUpdateSystemUserId", "updater", "candidateOfferMadeDate", null, "letterOfIntentDate", null,
			"adverseActionDate", null));
		run(q, "createHumanResourcesStoreRequisitionCandidate", in);
		// This table's user columns are CRT_USER_ID and LAST_UPD_USER_ID. ORDER BY 3 sorts by
		// candidate id. The second row uses Arrays.asList because of its null dates.
		assertEquals(List.of(List.of("0101", 10, "C1", "creator", "I", "R", "NEG", "Y", "OS", D1, "N", "tester", 4, "EA",
				D2, "DT1", D3, 6, D4, D5, true),
			Arrays.asList("0101", 10, "C2", "tester", "I", "R", "NEG", "N", "OS", D1, "Y", "updater", 4, "EA", D2, "DT1",
				null, 6, null, null, true)),
			query("SELECT HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, CRT_USER_ID, INTVW_STAT_IND,"
				+ " REF_CHK_RSLT_IND, DRUG_TEST_RSLT_CD, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, INACTV_DT, ACTV_FLG,"
				+ " LAST_UPD_USER_ID, HR_ACTN_SEQ_NBR, EMPL_STAT_ACTN_CD, ACTV_DT, DRUG_TEST_ID, CAND_OFFR_MADE_DT,"
				+ " OFFR_DCLN_RSN_CD, LTR_OF_INTENT_DT, ADVRS_ACTN_DT, CRT_TS IS NOT NULL AND LAST_UPD_TS IS NOT NULL"
				+ " FROM HR_STR_REQN_CAND ORDER BY 3"));
	}

	@Test
	void lengthAndNullChecks() {
		// Too long: a 6-character store number, a 13-character candidate id, 2-character interview
		// and reference indicators, a 6-character drug result, 3-character offer status and action
		// code, a 16-character drug test id and 25-character users. The nulls cover every required
		// text and date; the offer, intent and adverse dates accept null, as the second row shows.
		Object[][] cases = {{"humanResourcesSystemStoreNumber", "123456"}, {"employmentPositionCandidateId", "x".repeat(13)},
			{"interviewStatusIndicator", "II"}, {"referenceCheckResultIndicator", "RR"}, {"drugTestResultCode", "123456"},
			{"candidateOfferStatusIndicator", "OSS"}, {"employeeStatusActionCode", "EAA"}, {"drugTestId", "x".repeat(16)},
			{"createSystemUserId", "x".repeat(25)}, {"lastUpdateSystemUserId", "x".repeat(25)},
			{"humanResourcesSystemStoreNumber", null}, {"employmentPositionCandidateId", null},
			{"interviewStatusIndicator", null}, {"referenceCheckResultIndicator", null}, {"drugTestResultCode", null},
			{"candidateOfferStatusIndicator", null}, {"inactiveDate", null}, {"employeeStatusActionCode", null},
			{"activeDate", null}, {"drugTestId", null}, {"createSystemUserId", null}, {"lastUpdateSystemUserId", null}};
		for (Object[] c : cases) {
			// Both flags are true here, so the single bad value in each case is the only fault.
			var in = inputs("C1", true, true);
			in.put((String) c[0], c[1]);
			assertEquals(c[0], assertThrows(ValidationException.class,
				() -> run(q, "createHumanResourcesStoreRequisitionCandidate", in)).getPropertyName());
		}
	}
}
