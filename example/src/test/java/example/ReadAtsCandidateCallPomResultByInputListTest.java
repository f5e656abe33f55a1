/*
 * Tests the query that reads the call results of one candidate and requisition, each joined to the
 * description of its completion status in the requested language. The seed holds two results for
 * candidate 5 on 'R1' and one on 'R2'. It maps POM statuses 3 and 4 to completion codes 30 and 40,
 * and describes code 30 in two languages. The expected list shows the R2 row left out, the French
 * text unused, and the rows ordered by call end time, oldest first.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadAtsCandidateCallPomResultByInputList;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateCallPomResultByInputListTest extends DaoTest {
	private final ReadAtsCandidateCallPomResultByInputList query = new ReadAtsCandidateCallPomResultByInputList();

	@Test
	void readsTheResultsOfCandidateAndRequisitionOldestFirst() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT, POM_CMPLT_STAT_CD, CALL_END_TS) VALUES (5, 'R1', 'CAMP', 2, 3, TIMESTAMP '2024-01-03 10:00:00')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT, POM_CMPLT_STAT_CD, CALL_END_TS) VALUES (5, 'R1', 'CAMP', 1, 4, TIMESTAMP '2024-01-02 10:00:00')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT, POM_CMPLT_STAT_CD, CALL_END_TS) VALUES (5, 'R2', 'CAMP', 1, 4, TIMESTAMP '2024-01-02 10:00:00')",
			"INSERT INTO ATS_POM_CMPLT_STAT (POM_CMPLT_STAT_CD, CMPGN_NM_IND, ATS_CMPLT_STAT_CD) VALUES (3, 'CAMP', 30)",
			"INSERT INTO ATS_POM_CMPLT_STAT (POM_CMPLT_STAT_CD, CMPGN_NM_IND, ATS_CMPLT_STAT_CD) VALUES (4, 'CAMP', 40)",
			"INSERT INTO ATS_CMPLT_STAT_CD VALUES (30)", "INSERT INTO ATS_CMPLT_STAT_CD VALUES (40)",
			"INSERT INTO N_ATS_CMPLT_STAT VALUES (30, 'en_US', 'Answered')", "INSERT INTO N_ATS_CMPLT_STAT VALUES (30, 'fr', 'Repondu')",
			"INSERT INTO N_ATS_CMPLT_STAT VALUES (40, 'en_US', 'Busy')");
		// The 2024-01-02 result comes first even though it was inserted second. Numbers come back
		// as BigDecimal, and the campaign is padded to ten characters.
		assertEquals(List.of(
			Map.of("campaignNameIndicator", "CAMP      ", "totalCallCount", new BigDecimal(1), "pomCompleteStatusCode",
				new BigDecimal(4), "callEndTimestamp", Timestamp.valueOf("2024-01-02 10:00:00"), "statusDescription", "Busy"),
			Map.of("campaignNameIndicator", "CAMP      ", "totalCallCount", new BigDecimal(2), "pomCompleteStatusCode",
				new BigDecimal(3), "callEndTimestamp", Timestamp.valueOf("2024-01-03 10:00:00"), "statusDescription", "Answered")),
			run(query, "readAtsCandidateCallPomResultByInputList",
				map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R1", "languageCode", "en_US")).rows);
	}
}
