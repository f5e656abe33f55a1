/*
 * Tests the update that sets only the count and flag columns named in the input map, on the one
 * row matched by candidate id and requisition id. The table is read back after each call to
 * confirm that the other row and the unnamed columns are unchanged.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.UpdateAtsCandidateCallWorklistDetailByInputList;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateAtsCandidateCallWorklistDetailByInputListTest extends DaoTest {
	private final UpdateAtsCandidateCallWorklistDetailByInputList query = new UpdateAtsCandidateCallWorklistDetailByInputList();
	private final String selector = "updateAtsCandidateCallWorklistDetailByInputList";
	private static final String ROWS = "SELECT ATS_CAND_REQN_ID, LAST_UPD_SYSUSR_ID, INTVW_CALL_CNT, PHN_SCRN_CALL_CNT, PHN_SCRN_CALL_FLG,"
		+ " INTVW_CALL_FLG FROM ATS_CAND_CALL_WRKLST ORDER BY ATS_CAND_REQN_ID";

	@Test
	void setsOnlyTheNamedColumns() throws Exception {
		// Both rows share ATS_CAND_ID 5, so the requisition id alone decides which row matches.
		sql("INSERT INTO ATS_CAND_CALL_WRKLST (ATS_CAND_ID, ATS_CAND_REQN_ID, INTVW_CALL_CNT, PHN_SCRN_CALL_CNT, PHN_SCRN_CALL_FLG, INTVW_CALL_FLG) VALUES (5, 'R1', 1, 1, 'N', 'N')",
			"INSERT INTO ATS_CAND_CALL_WRKLST (ATS_CAND_ID, ATS_CAND_REQN_ID, INTVW_CALL_CNT, PHN_SCRN_CALL_CNT, PHN_SCRN_CALL_FLG, INTVW_CALL_FLG) VALUES (5, 'R2', 1, 1, 'N', 'N')");
		// Only phoneScreenCallFlag is named. The counts and interviewCallFlag must keep their
		// seeded values.
		Results results = run(query, selector, map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R1",
			"phoneScreenCallFlag", true));
		assertEquals("update", results.completed);
		assertEquals(1, results.rowCount);
		// true is stored as "Y". R2 is not touched, so its LAST_UPD_SYSUSR_ID stays null.
		assertEquals(List.of(Arrays.asList("R1", "tester", BigDecimal.ONE, BigDecimal.ONE, "Y", "N"),
			Arrays.asList("R2", null, BigDecimal.ONE, BigDecimal.ONE, "N", "N")), query(ROWS));
		// All four columns are named here. false becomes "N" and true becomes "Y".
		run(query, selector, map("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R2", "interviewCallCount",
			new BigDecimal(2), "phoneScreenCallCount", new BigDecimal(3), "phoneScreenCallFlag", false, "interviewCallFlag", true));
		assertEquals(Arrays.asList("R2", "tester", new BigDecimal(2), new BigDecimal(3), "N", "Y"), query(ROWS).get(1));
	}

	@Test
	void rejectsAMissedKeyOrANamedNull() {
		// No rows are seeded in this test, so key 1/R1 finds nothing and the update reports "No
		// Rows Found".
		assertEquals("No Rows Found", assertThrows(UpdateException.class,
			() -> run(query, selector, map("atsCandidateId", BigDecimal.ONE, "atsCandidateRequisitionId", "R1"))).getMessage());
		// Naming a count with null is a validation error that names that property. Leaving the
		// count out is not an error.
		assertEquals("interviewCallCount", assertThrows(ValidationException.class, () -> run(query, selector,
			map("atsCandidateId", BigDecimal.ONE, "atsCandidateRequisitionId", "R1", "interviewCallCount", null))).getPropertyName());
	}
}
