/*
 * Tests the store requisition update selector, where activeFlag picks rows by their current
 * ACTV_FLG and resourceActiveFlag gives the new value. Each test inserts rows, runs the selector
 * by name and reads the table back.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.UpdateHumanResourcesStoreEmploymentRequisitionDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateHumanResourcesStoreEmploymentRequisitionDetailsTest extends DaoTest {
	private static final String SEL = "updateHumanResourcesStoreEmploymentRequisitionDetails";
	private final UpdateHumanResourcesStoreEmploymentRequisitionDetails q = new UpdateHumanResourcesStoreEmploymentRequisitionDetails();

	@Test
	void switchesActiveFlag() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, LAST_UPD_USER_ID) VALUES (5, 'Y', 'old')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, LAST_UPD_USER_ID) VALUES (6, 'Y', 'old')");
		// Row 5 is 'Y' and matches activeFlag true, so it becomes 'N' with user 'tester' and a
		// timestamp; row 6 stays untouched.
		Results r = run(q, SEL, map("employmentRequisitionNumber", 5, "activeFlag", true, "resourceActiveFlag", false));
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		assertNull(r.key);
		assertEquals(List.of(List.of(5, "N", "tester", true), List.of(6, "Y", "old", false)),
			query("SELECT EMPLT_REQN_NBR, ACTV_FLG, LAST_UPD_USER_ID, LAST_UPD_TS IS NOT NULL FROM HR_STR_EMPLT_REQN ORDER BY 1"));
		// The row is now 'N', so activeFlag false matches it, and lastUpdateUserId puts 'me' in
		// place of 'tester'.
		run(q, SEL, map("employmentRequisitionNumber", 5, "activeFlag", false, "resourceActiveFlag", true, "lastUpdateUserId", "me"));
		assertEquals(List.of(List.of("Y", "me")), query("SELECT ACTV_FLG, LAST_UPD_USER_ID FROM HR_STR_EMPLT_REQN WHERE EMPLT_REQN_NBR = 5"));
	}

	@Test
	void noColumnsOrNoRows() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG) VALUES (5, 'Y')");
		// activeFlag and lastUpdateUserId do not count as update columns; only resourceActiveFlag
		// does.
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> run(q, SEL, map("employmentRequisitionNumber", 5, "activeFlag", true, "lastUpdateUserId", "me"))).getMessage());
		// The row is 'Y', so activeFlag false matches nothing; the update throws and the flag
		// stays as it was.
		assertThrows(UpdateException.class,
			() -> run(q, SEL, map("employmentRequisitionNumber", 5, "activeFlag", false, "resourceActiveFlag", true)));
		assertEquals(List.of(List.of("Y")), query("SELECT ACTV_FLG FROM HR_STR_EMPLT_REQN"));
	}
}
