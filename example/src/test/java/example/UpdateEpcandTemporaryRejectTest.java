/*
 * Tests the temporary-rejection update, whose only update column is effectiveEndDate and which can
 * match several rows. Any subset of requisition, candidate, store, begin date and met flag narrows
 * the rows it matches. At least one filter is required, and the row count reports how many rows
 * were ended.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateEpcandTemporaryReject;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateEpcandTemporaryRejectTest extends DaoTest {
	private final UpdateEpcandTemporaryReject query = new UpdateEpcandTemporaryReject();
	/**
	 * The end date written by every successful call, so endDates() can compare all rows against
	 * it.
	 */
	private static final Date END = Date.valueOf("2024-06-30");

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateEpcandTemporaryReject", map(inputs));
	}

	/**
	 * One end date per row, ordered by candidate id C1, C2, C3.
	 */
	private List<Object> endDates() throws Exception {
		return query("SELECT EFF_END_DT FROM EPCAND_TEMP_RJTD ORDER BY EMPLT_POSN_CAND_ID").stream().map(row -> row.get(0)).toList();
	}

	@Test
	void endsTheRejectionsMatchingEveryFilter() throws Exception {
		// C1 and C2 share requisition 10 and store 0121 but differ in met flag. C3 has a different
		// requisition, store and begin date.
		sql("INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('C1', 10, '0121', DATE '2024-01-01', DATE '2099-12-31', 'Y')",
			"INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('C2', 10, '0121', DATE '2024-01-01', DATE '2099-12-31', 'N')",
			"INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('C3', 11, '0122', DATE '2024-01-02', DATE '2099-12-31', 'N')");
		// All five filters match C1 only.
		Results r = update("effectiveEndDate", END, "employmentRequisitionNumber", 10, "employmentPositionCandidateId", "C1",
			"humanResourcesSystemStoreNumber", "0121", "effectiveBeginDate", Date.valueOf("2024-01-01"), "metFlag", true,
			"lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Only the row that got the new end date carries the supplied user "caller".
		assertEquals(List.of(List.of("caller")), query("SELECT LAST_UPD_SYSUSR_ID FROM EPCAND_TEMP_RJTD WHERE EFF_END_DT = DATE '2024-06-30'"));
		// metFlag false alone matches C2 and C3 even though their requisitions and stores differ,
		// and C1 is excluded by its 'Y'.
		assertEquals(2, update("effectiveEndDate", END, "metFlag", false).rowCount);
		assertEquals(List.of(END, END, END), endDates());
		// C2 and C3 were updated without a user id, so both carry "tester".
		assertEquals(List.of(List.of("tester"), List.of("tester")), query("SELECT LAST_UPD_SYSUSR_ID FROM EPCAND_TEMP_RJTD WHERE MET_FLG = 'N'"));
		// No row has store 0123.
		assertThrows(UpdateException.class, () -> update("effectiveEndDate", END, "humanResourcesSystemStoreNumber", "0123"));
	}

	@Test
	void needsAFilterAndAColumn() {
		// An end date and a user id with no filter are rejected.
		assertThrows(ValidationException.class, () -> update("effectiveEndDate", END, "lastUpdateSystemUserId", "caller"));
		// A filter without effectiveEndDate has nothing to set, with or without a user id.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update("metFlag", true)).getMessage());
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> update("metFlag", true, "lastUpdateSystemUserId", "caller")).getMessage());
	}

	@Test
	void rejectsNullAndLongValues() {
		// Each pair is a null or an overlong value: a 25-character user id, a 13-character
		// candidate id or a 6-character store number.
		for (Object[] bad : new Object[][] {{"effectiveEndDate", null}, {"lastUpdateSystemUserId", null}, {"lastUpdateSystemUserId", "x".repeat(25)},
			{"employmentPositionCandidateId", null}, {"employmentPositionCandidateId", "x".repeat(13)}, {"humanResourcesSystemStoreNumber", null},
			{"humanResourcesSystemStoreNumber", "012345"}, {"effectiveBeginDate", null}, {"metFlag", null}}) {
			// Requisition 10 supplies a filter and END supplies the column, so the failure must
			// come from the bad pair.
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("effectiveEndDate", END,
				"employmentRequisitionNumber", 10, bad[0], bad[1])).getPropertyName());
		}
	}
}
