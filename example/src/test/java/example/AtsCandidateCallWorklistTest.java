/*
 * Inserts one call worklist row through its selector and compares every stored column, then checks
 * that a null phone screen flag is refused by validation.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.oracle.ats.AtsCandidateCallWorklist;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AtsCandidateCallWorklistTest extends DaoTest {
	private final AtsCandidateCallWorklist query = new AtsCandidateCallWorklist();

	/**
	 * The flag is the only input that varies, so each test changes just one value.
	 */
	private Map<String, Object> inputs(Object phoneScreenCallFlag) {
		return map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R1",
			"requisitionJobTitleCode", "JT", "atsCandidateStatusCode", new BigDecimal(3),
			"atsCandidateFirstName", "Ann", "atsCandidateLastName", "Lee", "atsCandidatePhoneNumber", "5551234",
			"atsCandidateTypeIndicator", "EXT", "interviewCallCount", new BigDecimal(1), "interviewCallFlag", true,
			"phoneScreenCallCount", new BigDecimal(2), "phoneScreenCallFlag", phoneScreenCallFlag,
			"initialCallStatusTimestamp", null, "interviewScheduleStatusTimestamp",
			Timestamp.valueOf("2024-01-02 10:00:00"), "humanResourceSystemStoreNumber", "0121");
	}

	@Test
	void createsTheRow() throws Exception {
		Results results = run(query, "createAtsCandidateCallWorklist", inputs(false));
		assertEquals("insert", results.completed);
		assertEquals(1, results.rowCount);
		// Booleans are stored as Y or N: interviewCallFlag true gives Y, and phoneScreenCallFlag
		// false gives N. Arrays.asList is used because List.of throws on the expected null initial
		// call timestamp.
		assertEquals(List.of(Arrays.asList(new BigDecimal(5), "R1", "tester", "JT", new BigDecimal(3), "Ann", "Lee",
			"5551234", "EXT", new BigDecimal(1), "Y", new BigDecimal(2), "N", null,
			Timestamp.valueOf("2024-01-02 10:00:00"), "0121", true)),
			query("SELECT ATS_CAND_ID, ATS_CAND_REQN_ID, LAST_UPD_SYSUSR_ID, REQN_JOB_TTL_CD, ATS_CAND_STAT_CD,"
				+ " ATS_CAND_FRST_NM, ATS_CAND_LAST_NM, ATS_CAND_PHN_NBR, ATS_CAND_TYP_IND, INTVW_CALL_CNT,"
				+ " INTVW_CALL_FLG, PHN_SCRN_CALL_CNT, PHN_SCRN_CALL_FLG, INIT_CALL_STAT_TS, INTVW_SCH_STAT_TS,"
				+ " HR_SYS_STR_NBR, LAST_UPD_TS IS NOT NULL FROM ATS_CAND_CALL_WRKLST"));
	}

	@Test
	void rejectsANullRequiredInput() {
		// Here a null flag is rejected rather than stored as N, and the exception names the flag.
		assertEquals("phoneScreenCallFlag", assertThrows(ValidationException.class,
			() -> run(query, "createAtsCandidateCallWorklist", inputs(null))).getPropertyName());
	}
}
