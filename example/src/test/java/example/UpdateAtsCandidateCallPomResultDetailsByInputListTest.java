/*
 * Checks the update that sets the POM complete status and the call end time of one result by its
 * id. Row 1 is expected to get status 7, the end time, user "tester" and a non-null last-update
 * time, while row 2 keeps status 3 and null fields. Id 3 matches no row and must throw
 * UpdateException with "No Rows Found".
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.UpdateAtsCandidateCallPomResultDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateAtsCandidateCallPomResultDetailsByInputListTest extends DaoTest {
	private final UpdateAtsCandidateCallPomResultDetailsByInputList query = new UpdateAtsCandidateCallPomResultDetailsByInputList();

	@Test
	void setsStatusAndEndTimeOfTheId() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, POM_CMPLT_STAT_CD, CALL_END_TS) VALUES (1, 3, NULL)",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, POM_CMPLT_STAT_CD, CALL_END_TS) VALUES (2, 3, NULL)");
		String selector = "updateAtsCandidateCallPomResultDetailsByInputList";
		Results results = run(query, selector, map("atsCandidateCallPomResultId", BigDecimal.ONE,
			"pomCompleteStatusCode", new BigDecimal(7), "callEndTimestamp", Timestamp.valueOf("2024-02-01 09:00:00")));
		assertEquals("update", results.completed);
		assertEquals(1, results.rowCount);
		assertEquals(List.of(Arrays.asList(new BigDecimal(1), "tester", new BigDecimal(7), Timestamp.valueOf("2024-02-01 09:00:00"), true),
			Arrays.asList(new BigDecimal(2), null, new BigDecimal(3), null, false)), query("SELECT ATS_CAND_CALL_POM_RSLT_ID,"
				+ " LAST_UPD_SYSUSR_ID, POM_CMPLT_STAT_CD, CALL_END_TS, LAST_UPD_TS IS NOT NULL FROM ATS_CAND_CALL_POM_RSLT ORDER BY 1"));
		// The null callEndTimestamp is passed on purpose; the expected failure comes only from the
		// missing id 3.
		assertEquals("No Rows Found", assertThrows(UpdateException.class, () -> run(query, selector,
			map("atsCandidateCallPomResultId", new BigDecimal(3), "pomCompleteStatusCode", BigDecimal.ONE, "callEndTimestamp", null)))
			.getMessage());
	}
}
