/*
 * Tests the worklist update that finds a row by its old candidate and requisition keys (the inputs
 * ending in 1) and rewrites that row's keys and detail columns. Each test seeds
 * ATS_CAND_CALL_WRKLST through sql, calls run with the selector and an input map, then reads the
 * table back through query(ROWS) to compare it with the expected rows.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.UpdateAtsCandidateCallWorklistByInputList;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UpdateAtsCandidateCallWorklistByInputListTest extends DaoTest {
	private final UpdateAtsCandidateCallWorklistByInputList query = new UpdateAtsCandidateCallWorklistByInputList();
	private final String selector = "updateAtsCandidateCallWorklistByInputList";
	/**
	 * The columns are ordered to match the expected lists, so index 11 is PHN_SCRN_CALL_FLG and
	 * index 12 is INTVW_SCH_STAT_TS. Sorting by ATS_CAND_ID makes untouched candidate 6 come
	 * before rewritten candidate 8.
	 */
	private static final String ROWS = "SELECT ATS_CAND_ID, ATS_CAND_REQN_ID, LAST_UPD_SYSUSR_ID, REQN_JOB_TTL_CD, ATS_CAND_STAT_CD,"
		+ " ATS_CAND_FRST_NM, ATS_CAND_LAST_NM, ATS_CAND_PHN_NBR, ATS_CAND_TYP_IND, HR_SYS_STR_NBR, INTVW_CALL_FLG,"
		+ " PHN_SCRN_CALL_FLG, INTVW_SCH_STAT_TS FROM ATS_CAND_CALL_WRKLST ORDER BY ATS_CAND_ID";

	/**
	 * Old keys 5 and oldRequisitionId choose the row, and the other entries are the new values,
	 * including new keys 8 and R8. The phone screen flag and schedule timestamp are left out so a
	 * test can add them.
	 */
	private Map<String, Object> inputs(String oldRequisitionId) {
		return map("atsCandidateId1", new BigDecimal(5), "atsCandidateRequisitionId1", oldRequisitionId,
			"atsCandidateId", new BigDecimal(8), "atsCandidateRequisitionId", "R8", "requisitionJobTitleCode", "JT8",
			"atsCandidateStatusCode", new BigDecimal(9), "atsCandidateFirstName", "Amy", "atsCandidateLastName", "Ng",
			"atsCandidatePhoneNumber", "5550000", "atsCandidateTypeIndicator", "INT", "humanResourceSystemStoreNumber", "0300",
			"interviewCallFlag", true);
	}

	@Test
	void updatesTheRowOfTheOldKeysWithOrWithoutTheOptionalColumns() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_WRKLST (ATS_CAND_ID, ATS_CAND_REQN_ID, PHN_SCRN_CALL_FLG, INTVW_SCH_STAT_TS) VALUES (5, 'R1', 'N', TIMESTAMP '2024-01-01 00:00:00')",
			"INSERT INTO ATS_CAND_CALL_WRKLST (ATS_CAND_ID, ATS_CAND_REQN_ID) VALUES (6, 'R1')");
		Results results = run(query, selector, inputs("R1"));
		assertEquals("update", results.completed);
		assertEquals(1, results.rowCount);
		// Row 6 is unchanged. Row 5/R1 becomes 8/R8 with the user "tester", and interviewCallFlag
		// true is stored as "Y". The columns that were not supplied keep their seeded 'N' and
		// timestamp.
		assertEquals(List.of(Arrays.asList(new BigDecimal(6), "R1", null, null, null, null, null, null, null, null, null, null, null),
			Arrays.asList(new BigDecimal(8), "R8", "tester", "JT8", new BigDecimal(9), "Amy", "Ng", "5550000", "INT", "0300", "Y", "N",
				Timestamp.valueOf("2024-01-01 00:00:00"))), query(ROWS));
		Map<String, Object> both = inputs("R8");
		// This second call targets the rewritten row by its new keys 8/R8 and sets both optional
		// columns, the timestamp to an explicit null.
		both.putAll(map("atsCandidateId1", new BigDecimal(8), "phoneScreenCallFlag", true, "interviewScheduleStatusTimestamp", null));
		assertEquals(1, run(query, selector, both).rowCount);
		assertEquals(Arrays.asList("Y", null), query(ROWS).get(1).subList(11, 13));
	}

	@Test
	void rejectsAMissedKeyOrANullPhoneScreenFlag() {
		// No rows are seeded in this test, so old key 5/R2 matches nothing.
		assertEquals("No Rows Found", assertThrows(UpdateException.class, () -> run(query, selector, inputs("R2"))).getMessage());
		Map<String, Object> nullFlag = inputs("R1");
		// A null flag fails validation before any row lookup. The table is empty, yet the
		// exception is ValidationException and not UpdateException.
		nullFlag.put("phoneScreenCallFlag", null);
		assertEquals("phoneScreenCallFlag", assertThrows(ValidationException.class, () -> run(query, selector, nullFlag)).getPropertyName());
	}
}
