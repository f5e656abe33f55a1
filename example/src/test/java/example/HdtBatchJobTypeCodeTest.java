/*
 * Covers create, read, existence check, update and delete of an HDT_BTH_JOB_TYP_CD row keyed by a
 * decimal code, whose only other input is the user id. The main test shows that the connection's
 * user overrides a supplied user id. The second test shows the reverse on a connection with a null
 * user, where a missing user id is stored as unknown.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtBatchJobTypeCodeTest extends DaoTest {
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void createsReadsUpdatesAndDeletesATypeCode() throws Exception {
		// The u9 input is ignored here, and the stored user id is tester, the connection's user.
		Results created = run(query, "createHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE, "lastUpdateSystemUserId", "u9"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		assertEquals(List.of(List.of(BigDecimal.ONE, "tester")), query("SELECT HDT_BTH_JOB_TYP_CD, LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_TYP_CD"));
		Map<String, Object> row = run(query, "readHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE)).rows.get(0);
		assertEquals("tester", row.get("lastUpdateSystemUserId"));
		assertInstanceOf(Timestamp.class, row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtBatchJobTypeCodeForExistence", map("hdtBatchJobTypeCode", BigDecimal.ONE)).object);
		// Overwriting the audit columns directly makes the next update visible, since it must
		// write tester and a timestamp back.
		sql("UPDATE HDT_BTH_JOB_TYP_CD SET LAST_UPD_SYSUSR_ID = 'old', LAST_UPD_TS = NULL");
		Results updated = run(query, "updateHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE));
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of("tester", true)), query("SELECT LAST_UPD_SYSUSR_ID, LAST_UPD_TS IS NOT NULL FROM HDT_BTH_JOB_TYP_CD"));
		Results deleted = run(query, "deleteHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE));
		assertEquals("delete", deleted.completed);
		assertEquals(1, deleted.rowCount);
		assertEquals(false, run(query, "readHdtBatchJobTypeCodeForExistence", map("hdtBatchJobTypeCode", BigDecimal.ONE)).object);
		// Deleting again gives a zero count, but updating the missing row throws UpdateException.
		assertEquals(0, run(query, "deleteHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE)).rowCount);
		assertThrows(UpdateException.class, () -> run(query, "updateHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE)));
		assertThrows(ValidationException.class, () -> run(query, "readHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", null)));
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		unknown.run(query, "createHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.ONE, "lastUpdateSystemUserId", "u9"), Map.of(), new Results());
		// Code 10 gets no user id input and is stored as unknown, while code 1 keeps the given u9.
		unknown.run(query, "createHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.TEN), Map.of(), new Results());
		assertEquals(List.of(List.of(BigDecimal.ONE, "u9"), List.of(BigDecimal.TEN, "unknown")),
			query("SELECT HDT_BTH_JOB_TYP_CD, LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_TYP_CD ORDER BY 1"));
		unknown.run(query, "updateHdtBatchJobTypeCode", map("hdtBatchJobTypeCode", BigDecimal.TEN, "lastUpdateSystemUserId", "u8"), Map.of(), new Results());
		assertEquals(List.of(List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_TYP_CD WHERE HDT_BTH_JOB_TYP_CD = 10"));
		// A user id given as null is refused, unlike one simply left out of the map.
		assertThrows(ValidationException.class, () -> unknown.run(query, "updateHdtBatchJobTypeCode",
			map("hdtBatchJobTypeCode", BigDecimal.TEN, "lastUpdateSystemUserId", null), Map.of(), new Results()));
	}
}
