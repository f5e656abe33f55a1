/*
 * Checks the phone-screen count for requisition 5, taken over screens whose candidate has the
 * given interview status indicator and active flag and whose screen has the given status code.
 * count builds the inputs and returns the count column of the single result row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreRequisitionAndPhoneDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreRequisitionAndPhoneDetailsTest extends DaoTest {
	private final ReadHumanResourcesStoreRequisitionAndPhoneDetails q = new ReadHumanResourcesStoreRequisitionAndPhoneDetails();
	private static final String SEL = "readHumanResourcesStoreRequisitionAndPhoneDetails";

	private Object count(Object indicator, Object statusCode) throws Exception {
		return run(q, SEL, map("employmentRequisitionNumber", 5, "interviewStatusIndicator", indicator,
			"activeFlag", true, "interviewStatusCode", statusCode)).rows.get(0).get("count");
	}

	@Test
	void countsPhoneScreensByStatusCode() throws Exception {
		sql("INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_IND, ACTV_FLG) VALUES (5, 'C1', 'I', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_IND, ACTV_FLG) VALUES (5, 'C2', 'I', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_IND, ACTV_FLG) VALUES (5, 'C3', 'I', 'N')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (900, 5, 'C1', 3)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (901, 5, 'C2', NULL)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (902, 5, 'C3', 3)");
		// C1 is the only match: C2's screen has no status code, and C3 is inactive, so its code-3
		// screen is left out.
		Results r = run(q, SEL, map("employmentRequisitionNumber", 5, "interviewStatusIndicator", "I",
			"activeFlag", true, "interviewStatusCode", (short) 3));
		assertEquals(List.of(Map.of("count", 1)), r.rows);
		// A null status code is expected to match C2's screen, whose status code is null, so the
		// count is again 1.
		assertEquals(1, count("I", null));
		assertEquals(0, count("X", (short) 3));
	}

	@Test
	void indicatorIsCheckedForLengthAndNull() {
		// The indicator must be present and a single character: 'IX' and null both fail
		// validation.
		assertThrows(ValidationException.class, () -> count("IX", (short) 3));
		assertThrows(ValidationException.class, () -> count(null, (short) 3));
	}
}
