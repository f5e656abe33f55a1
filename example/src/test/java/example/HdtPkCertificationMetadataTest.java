/*
 * Exercises the HDT_PKCERT_META operations of WorkforceEmploymentQualificationsQuery by calling
 * each one by name through the run helper inherited from DaoTest. Each check looks at the returned
 * Results and at the table as read back with plain SQL. The first test takes one row through
 * create, read, existence check, update and delete in that order, so each step relies on the row
 * the step before it left. The second test uses a connection with a null user to show that the
 * supplied last-update user id is then written, and that a read without an id returns every row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtPkCertificationMetadataTest extends DaoTest {
	/**
	 * Columns are listed in the order of the inner lists asserted below: id, last-update user,
	 * name, award level, award code. ORDER BY 1 sorts on PKCERT_ID so that several rows compare in
	 * a fixed order.
	 */
	private static final String SELECT = "SELECT PKCERT_ID, LAST_UPD_SYSUSR_ID, PKCERT_NM, TPRTY_AWRD_LVL_NBR, TPRTY_AWRD_CD_NBR FROM HDT_PKCERT_META ORDER BY 1";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	/**
	 * Builds the inputs that create and update take, with award level fixed at 1 and code at 10;
	 * callers put extra keys on the returned map.
	 */
	private static Map<String, Object> meta(String id, String name) {
		return map("pkCertificationId", id, "pkCertificationName", name,
			"thirdPartyAwardLevelNumber", BigDecimal.ONE, "thirdPartyAwardCodeNumber", BigDecimal.TEN);
	}

	@Test
	void createsReadsUpdatesAndDeletesMetadata() throws Exception {
		Map<String, Object> inputs = meta("P1", "Paint");
		inputs.put("lastUpdateSystemUserId", "u9");
		Results created = run(query, "createHdtPkCertificationMetadata", inputs);
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// The inputs carried u9, yet the stored user is tester; the second test shows the supplied
		// id being written when the connection has no user.
		assertEquals(List.of(List.of("P1", "tester", "Paint", BigDecimal.ONE, BigDecimal.TEN)), query(SELECT));
		Map<String, Object> row = run(query, "readHdtPkCertificationMetadata", map("pkCertificationId", "P1")).rows.get(0);
		assertEquals(List.of("tester", "Paint", BigDecimal.ONE, BigDecimal.TEN, "P1"), List.of(row.get("lastUpdateSystemUserId"),
			row.get("pkCertificationName"), row.get("thirdPartyAwardLevelNumber"), row.get("thirdPartyAwardCodeNumber"), row.get("pkCertificationId")));
		// The timestamp is never supplied, so only its presence can be checked.
		assertNotNull(row.get("lastUpdateTimestamp"));
		// An existence read hands back a Boolean in Results.object rather than rows.
		assertEquals(true, run(query, "readHdtPkCertificationMetadataForExistence", map("pkCertificationId", "P1")).object);
		// These update inputs carry no user id, and the row afterwards still shows tester.
		Results updated = run(query, "updateHdtPkCertificationMetadata", meta("P1", "Paint 2"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of("P1", "tester", "Paint 2", BigDecimal.ONE, BigDecimal.TEN)), query(SELECT));
		assertEquals(1, run(query, "deleteHdtPkCertificationMetadata", map("pkCertificationId", "P1")).rowCount);
		assertEquals(false, run(query, "readHdtPkCertificationMetadataForExistence", map("pkCertificationId", "P1")).object);
		// Once the row is deleted, an update that matches nothing throws UpdateException instead
		// of reporting zero rows.
		assertThrows(UpdateException.class, () -> run(query, "updateHdtPkCertificationMetadata", meta("P1", "x")));
		// A null name is rejected with a ValidationException whose property name identifies the
		// input.
		assertEquals("pkCertificationName", assertThrows(ValidationException.class,
			() -> run(query, "createHdtPkCertificationMetadata", meta("P2", null))).getPropertyName());
	}

	@Test
	void anUnknownUserWritesTheGivenUserIdAndWithoutAnIdEveryRowIsRead() throws Exception {
		// A connection with a null user, called directly so that the user id in the inputs is what
		// gets stored.
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = meta("P1", "a");
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createHdtPkCertificationMetadata", inputs, Map.of(), new Results());
		// P2 is created without a user id; its stored user is only checked after the update below
		// sets it.
		unknown.run(query, "createHdtPkCertificationMetadata", meta("P2", "b"), Map.of(), new Results());
		// Reusing the map points it at P2, so the update changes P2 to u8 and leaves P1 at u9.
		inputs.put("pkCertificationId", "P2");
		inputs.put("lastUpdateSystemUserId", "u8");
		unknown.run(query, "updateHdtPkCertificationMetadata", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_PKCERT_META ORDER BY PKCERT_ID"));
		// An empty input map applies no id filter, so both rows are read.
		assertEquals(2, run(query, "readHdtPkCertificationMetadata", Map.of()).rows.size());
		// With neither a connection user nor a supplied id, the update is rejected.
		inputs.put("lastUpdateSystemUserId", null);
		assertThrows(ValidationException.class, () -> unknown.run(query, "updateHdtPkCertificationMetadata", inputs, Map.of(), new Results()));
		// An id key that is present but null is rejected, whereas an absent key reads every row.
		assertThrows(ValidationException.class, () -> run(query, "readHdtPkCertificationMetadata", map("pkCertificationId", null)));
	}
}
