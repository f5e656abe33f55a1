/*
 * Checks the update that sets the complete timestamp of one POM result by its id. Row 1 is
 * expected to get the timestamp, last-update user "tester" and a non-null last-update time; row 2
 * stays untouched. Id 3 does not exist and must throw UpdateException with "No Rows Found".
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.UpdateAtsCandidateCallPomResultDetailsByContactId;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateAtsCandidateCallPomResultDetailsByContactIdTest extends DaoTest {
	private final UpdateAtsCandidateCallPomResultDetailsByContactId query = new UpdateAtsCandidateCallPomResultDetailsByContactId();

	@Test
	void setsTheCompleteTimeOfTheId() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, CMPLT_TS) VALUES (1, NULL)",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, CMPLT_TS) VALUES (2, NULL)");
		String selector = "updateAtsCandidateCallPomResultDetailsByContactId";
		Results results = run(query, selector,
			map("atsCandidateCallPomResultId", BigDecimal.ONE, "completeTimestamp", Timestamp.valueOf("2024-02-01 09:00:00")));
		assertEquals("update", results.completed);
		assertEquals(1, results.rowCount);
		assertEquals(List.of(Arrays.asList(new BigDecimal(1), "tester", Timestamp.valueOf("2024-02-01 09:00:00"), true),
			Arrays.asList(new BigDecimal(2), null, null, false)), query("SELECT ATS_CAND_CALL_POM_RSLT_ID, LAST_UPD_SYSUSR_ID,"
				+ " CMPLT_TS, LAST_UPD_TS IS NOT NULL FROM ATS_CAND_CALL_POM_RSLT ORDER BY 1"));
		// A null completeTimestamp is not what fails here; the error comes only from the missing
		// id.
		assertEquals("No Rows Found", assertThrows(UpdateException.class, () -> run(query, selector,
			map("atsCandidateCallPomResultId", new BigDecimal(3), "completeTimestamp", null))).getMessage());
	}
}
