/*
 * Tests the selector that sets one phone screen's status code by id: it must stamp the status
 * time, the last-update time and the user, and it must fail on an unknown id.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdatePhoneScreenStatusByPhoneScreenStatCode;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdatePhoneScreenStatusByPhoneScreenStatCodeTest extends DaoTest {
	private final UpdatePhoneScreenStatusByPhoneScreenStatCode query = new UpdatePhoneScreenStatusByPhoneScreenStatCode();

	@Test
	void updatesStatusAndStamps() throws Exception {
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, PHN_SCRN_STAT_CD, LAST_UPD_SYSUSR_ID) VALUES (900, 1, 'old')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, PHN_SCRN_STAT_CD, LAST_UPD_SYSUSR_ID) VALUES (901, 1, 'old')");
		Results r = run(query, "updatePhoneScreenStatusByPhoneScreenStatCode",
			map("phoneScreenStatusCode", (short) 4, "humanResourcesPhoneScreenId", 900));
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Row 900 gets status 4, user 'tester' and both timestamps; row 901 keeps status 1, 'old'
		// and null timestamps.
		assertEquals(List.of(List.of(900, 4, "tester", true), List.of(901, 1, "old", false)),
			query("SELECT HR_PHN_SCRN_ID, PHN_SCRN_STAT_CD, LAST_UPD_SYSUSR_ID, PHN_SCRN_STAT_TS IS NOT NULL"
				+ " AND LAST_UPD_TS IS NOT NULL FROM HR_PHN_SCRN ORDER BY 1"));
		// Id 7 matches no row, and the message must be exactly 'No Rows Found'.
		assertEquals("No Rows Found", assertThrows(UpdateException.class, () -> run(query,
			"updatePhoneScreenStatusByPhoneScreenStatCode",
			map("phoneScreenStatusCode", (short) 4, "humanResourcesPhoneScreenId", 7))).getMessage());
	}
}
