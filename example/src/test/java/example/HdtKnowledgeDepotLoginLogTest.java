/*
 * Drives an HDT_KD_LOGIN_LOG row, keyed by a directory user id plus a login timestamp, through
 * create, read, existence check, update and delete. It checks how the Boolean disclaimer flag maps
 * to the Y and N stored in the table. The key helper builds the two-part key, and login adds the
 * other columns to a fresh copy, so tests may change the map they get back. Further tests show
 * that the read returns one row even when two rows share a key, and where the user id comes from
 * on a connection with no user.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtKnowledgeDepotLoginLogTest extends DaoTest {
	private static final String SELECT = "SELECT LDAP_USER_ID, LAST_UPD_SYSUSR_ID, NTRY_PT_URL_TXT, SPPRT_PROXY_LDAP_ID, DVC_IP_ADDR_TXT, DSCLM_ACCPT_FLG FROM HDT_KD_LOGIN_LOG ORDER BY 1";
	private static final Timestamp LOGIN = Timestamp.valueOf("2024-01-02 03:04:05");
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> key(String user) {
		return map("lightDirectoryAccessProtocolUserId", user, "loginTimestamp", LOGIN);
	}

	private static Map<String, Object> login(String user, String proxy, Boolean accepted) {
		Map<String, Object> inputs = key(user);
		inputs.putAll(map("entryPointUniversalResourceLocationText", "/kd", "supportProxyLightDirectoryAccessProtocolId", proxy,
			"deviceIpAddressText", "10.0.0.1", "disclaimAcceptFlag", accepted));
		return inputs;
	}

	@Test
	void createsReadsUpdatesAndDeletesALogin() throws Exception {
		Results created = run(query, "createHdtKnowledgeDepotLoginLog", login("ab1", null, true));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// true is stored as Y, and the read below turns it back into true.
		assertEquals(List.of(Arrays.asList("ab1", "tester", "/kd", null, "10.0.0.1", "Y")), query(SELECT));
		Map<String, Object> row = run(query, "readHdtKnowledgeDepotLoginLog", key("ab1")).rows.get(0);
		assertEquals(Arrays.asList("tester", "/kd", null, "10.0.0.1", true), Arrays.asList(row.get("lastUpdateSystemUserId"),
			row.get("entryPointUniversalResourceLocationText"), row.get("supportProxyLightDirectoryAccessProtocolId"),
			row.get("deviceIpAddressText"), row.get("disclaimAcceptFlag")));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtKnowledgeDepotLoginLogForExistence", key("ab1")).object);
		Results updated = run(query, "updateHdtKnowledgeDepotLoginLog", login("ab1", "px", false));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(Arrays.asList("ab1", "tester", "/kd", "px", "10.0.0.1", "N")), query(SELECT));
		// After the update, false is stored as N and read back as false.
		assertEquals(false, run(query, "readHdtKnowledgeDepotLoginLog", key("ab1")).rows.get(0).get("disclaimAcceptFlag"));
		assertEquals(1, run(query, "deleteHdtKnowledgeDepotLoginLog", key("ab1")).rowCount);
		assertEquals(false, run(query, "readHdtKnowledgeDepotLoginLogForExistence", key("ab1")).object);
		assertThrows(UpdateException.class, () -> run(query, "updateHdtKnowledgeDepotLoginLog", login("ab1", null, true)));
		// A null flag is refused on create and names disclaimAcceptFlag, whereas a null proxy id
		// was accepted.
		assertEquals("disclaimAcceptFlag", assertThrows(ValidationException.class,
			() -> run(query, "createHdtKnowledgeDepotLoginLog", login("ab1", null, null))).getPropertyName());
	}

	@Test
	void theReadStopsAfterOneRow() throws Exception {
		// The two rows share the same user and timestamp and differ only in the flag, and the
		// table accepts both, so the read has two candidates.
		sql("INSERT INTO HDT_KD_LOGIN_LOG (LDAP_USER_ID, LOGIN_TS, DSCLM_ACCPT_FLG) VALUES ('ab1', TIMESTAMP '2024-01-02 03:04:05', 'Y')",
			"INSERT INTO HDT_KD_LOGIN_LOG (LDAP_USER_ID, LOGIN_TS, DSCLM_ACCPT_FLG) VALUES ('ab1', TIMESTAMP '2024-01-02 03:04:05', 'N')");
		// Only one row comes back, and the test does not check which of the two it is.
		assertEquals(1, run(query, "readHdtKnowledgeDepotLoginLog", key("ab1")).rows.size());
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = login("ab1", null, true);
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createHdtKnowledgeDepotLoginLog", inputs, Map.of(), new Results());
		// ab2 is created with no user id input, then updated through the reused map switched to
		// ab2 with u8.
		unknown.run(query, "createHdtKnowledgeDepotLoginLog", login("ab2", null, true), Map.of(), new Results());
		inputs.put("lightDirectoryAccessProtocolUserId", "ab2");
		inputs.put("lastUpdateSystemUserId", "u8");
		unknown.run(query, "updateHdtKnowledgeDepotLoginLog", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_KD_LOGIN_LOG ORDER BY LDAP_USER_ID"));
		inputs.put("lastUpdateSystemUserId", null);
		// An update with a null user id is refused when the connection has no user.
		assertThrows(ValidationException.class, () -> unknown.run(query, "updateHdtKnowledgeDepotLoginLog", inputs, Map.of(), new Results()));
	}
}
