/*
 * Runs the insert selector of AtsCandidateCallPomResult against the test database, then reads the
 * new row back with SQL to check every column. A separate test passes a null jobId and expects
 * validation to reject it, naming that input.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.oracle.ats.AtsCandidateCallPomResult;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AtsCandidateCallPomResultTest extends DaoTest {
	private final AtsCandidateCallPomResult query = new AtsCandidateCallPomResult();

	/**
	 * Only jobId varies between tests; callBeginTimestamp is null so that a null optional
	 * timestamp is checked to land as NULL.
	 */
	private Map<String, Object> inputs(Object jobId) {
		return map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R1",
			"campaignNameIndicator", "CAMP", "totalCallCount", new BigDecimal(2),
			"pomCompleteStatusCode", new BigDecimal(3), "atsCandidateCallPomResultId", new BigDecimal(9),
			"completeTimestamp", Timestamp.valueOf("2024-01-02 10:00:00"), "callBeginTimestamp", null,
			"callEndTimestamp", Timestamp.valueOf("2024-01-02 11:00:00"), "jobId", jobId);
	}

	@Test
	void createsTheRow() throws Exception {
		Results results = run(query, "createAtsCandidateCallPomResult", inputs(new BigDecimal(7)));
		assertEquals("insert", results.completed);
		assertEquals(1, results.rowCount);
		// An insert that produces no generated key reports a null key.
		assertNull(results.key);
		// The campaign comes back as CAMP padded with spaces to ten characters. tester is the user
		// the write is recorded under, not an input. The last column is true only when the begin
		// time stayed NULL and an update timestamp was set.
		assertEquals(List.of(List.of(new BigDecimal(9), new BigDecimal(5), "R1", "CAMP      ", new BigDecimal(2),
			"tester", new BigDecimal(3), Timestamp.valueOf("2024-01-02 10:00:00"), Timestamp.valueOf("2024-01-02 11:00:00"),
			new BigDecimal(7), true)),
			query("SELECT ATS_CAND_CALL_POM_RSLT_ID, ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT,"
				+ " LAST_UPD_SYSUSR_ID, POM_CMPLT_STAT_CD, CMPLT_TS, CALL_END_TS, JOB_ID,"
				+ " CALL_BGN_TS IS NULL AND LAST_UPD_TS IS NOT NULL FROM ATS_CAND_CALL_POM_RSLT"));
	}

	@Test
	void rejectsANullRequiredInput() {
		assertEquals("jobId", assertThrows(ValidationException.class,
			() -> run(query, "createAtsCandidateCallPomResult", inputs(null))).getPropertyName());
	}
}
