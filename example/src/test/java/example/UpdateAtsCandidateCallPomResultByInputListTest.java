/*
 * Checks the POM-result update keyed by candidate id and requisition id. Two rows share candidate
 * 5, and only the R1 row may change. The read-back query tests LAST_UPD_TS IS NOT NULL, so the
 * test checks that the timestamp was written without fixing its value. Requisition R3 matches no
 * row and must fail.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.UpdateAtsCandidateCallPomResultByInputList;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UpdateAtsCandidateCallPomResultByInputListTest extends DaoTest {
	private final UpdateAtsCandidateCallPomResultByInputList query = new UpdateAtsCandidateCallPomResultByInputList();

	/**
	 * callBeginTimestamp is null on purpose: the updated row's CALL_BGN_TS, seeded as 2024-01-01,
	 * is expected to become null.
	 */
	private Map<String, Object> inputs(String requisitionId) {
		return map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", requisitionId,
			"campaignNameIndicator", "NEW", "totalCallCount", new BigDecimal(4), "pomCompleteStatusCode", new BigDecimal(6),
			"completeTimestamp", Timestamp.valueOf("2024-02-01 09:00:00"), "callBeginTimestamp", null,
			"callEndTimestamp", Timestamp.valueOf("2024-02-01 08:30:00"));
	}

	@Test
	void updatesTheRowOfCandidateAndRequisition() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT, POM_CMPLT_STAT_CD, CALL_BGN_TS) VALUES (1, 5, 'R1', 'OLD', 1, 3, TIMESTAMP '2024-01-01 00:00:00')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT, POM_CMPLT_STAT_CD) VALUES (2, 5, 'R2', 'OLD', 1, 3)");
		Results results = run(query, "updateAtsCandidateCallPomResultByInputList", inputs("R1"));
		assertEquals("update", results.completed);
		assertEquals(1, results.rowCount);
		// Campaign names come back padded with spaces to ten characters, which is why "NEW" and
		// "OLD" carry trailing blanks. The user "tester" appears only on the updated row.
		assertEquals(List.of(Arrays.asList(new BigDecimal(1), "NEW       ", new BigDecimal(4), "tester", new BigDecimal(6),
			Timestamp.valueOf("2024-02-01 09:00:00"), null, Timestamp.valueOf("2024-02-01 08:30:00"), true),
			Arrays.asList(new BigDecimal(2), "OLD       ", new BigDecimal(1), null, new BigDecimal(3), null, null, null, false)),
			query("SELECT ATS_CAND_CALL_POM_RSLT_ID, CMPGN_NM_IND, TOT_CALL_CNT, LAST_UPD_SYSUSR_ID, POM_CMPLT_STAT_CD, CMPLT_TS,"
				+ " CALL_BGN_TS, CALL_END_TS, LAST_UPD_TS IS NOT NULL FROM ATS_CAND_CALL_POM_RSLT ORDER BY 1"));
		// An update that matches no row throws UpdateException with "No Rows Found" instead of
		// returning a zero count.
		assertEquals("No Rows Found", assertThrows(UpdateException.class,
			() -> run(query, "updateAtsCandidateCallPomResultByInputList", inputs("R3"))).getMessage());
	}
}
