/*
 * Checks the batch job type text DAO, keyed by type code and language, through create, read,
 * existence, update and delete. It also checks whose user id is written. Under the normal test
 * connection the connection user "tester" is stored. Under a connection built with a null user,
 * the lastUpdateSystemUserId from the inputs is used instead.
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

class NlsHdtBatchJobTypeTest extends DaoTest {
	/**
	 * Sorted on LANG_CD, so rows for several languages compare in a fixed order.
	 */
	private static final String SELECT = "SELECT HDT_BTH_JOB_TYP_CD, LANG_CD, LAST_UPD_SYSUSR_ID, D_TYP_CD, S_TYP_DESC, TYP_DESC FROM N_HDT_BTH_JOB_TYP ORDER BY 2";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	/**
	 * Builds inputs for type code 1 with fixed display and short texts. Only the language and the
	 * long description vary.
	 */
	private static Map<String, Object> type(String language, String description) {
		return map("hdtBatchJobTypeCode", BigDecimal.ONE, "languageCode", language, "displayTypeCode", "D",
			"shortTypeDescription", "S", "typeDescription", description);
	}

	@Test
	void createsReadsUpdatesAndDeletesATypeText() throws Exception {
		Map<String, Object> key = map("hdtBatchJobTypeCode", BigDecimal.ONE, "languageCode", "en");
		Results created = run(query, "createNlsHdtBatchJobType", type("en", "Daily"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// The language code comes back padded to five characters, and the user is the connection
		// user.
		assertEquals(List.of(List.of(BigDecimal.ONE, "en   ", "tester", "D", "S", "Daily")), query(SELECT));
		Map<String, Object> row = run(query, "readNlsHdtBatchJobType", key).rows.get(0);
		assertEquals(List.of("tester", "D", "S", "Daily"), List.of(row.get("lastUpdateSystemUserId"),
			row.get("displayTypeCode"), row.get("shortTypeDescription"), row.get("typeDescription")));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readNlsHdtBatchJobTypeForExistence", key).object);
		Results updated = run(query, "updateNlsHdtBatchJobType", type("en", "Nightly"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of(BigDecimal.ONE, "en   ", "tester", "D", "S", "Nightly")), query(SELECT));
		assertEquals(1, run(query, "deleteNlsHdtBatchJobType", key).rowCount);
		assertEquals(false, run(query, "readNlsHdtBatchJobTypeForExistence", key).object);
		// By this point the row has been deleted, so the update matches nothing and throws.
		assertThrows(UpdateException.class, () -> run(query, "updateNlsHdtBatchJobType", type("en", "x")));
		// "en_US_" has six characters and is rejected on languageCode. That fits the
		// five-character padding seen above.
		assertEquals("languageCode", assertThrows(ValidationException.class,
			() -> run(query, "readNlsHdtBatchJobType", map("hdtBatchJobTypeCode", BigDecimal.ONE, "languageCode", "en_US_"))).getPropertyName());
		assertEquals("typeDescription", assertThrows(ValidationException.class,
			() -> run(query, "createNlsHdtBatchJobType", type("en", null))).getPropertyName());
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		// `conn` comes from DaoTest. The null second argument gives a connection with no user of
		// its own.
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = type("en", "a");
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createNlsHdtBatchJobType", inputs, Map.of(), new Results());
		// This create supplies no user id. The fr row's first value is not asserted, because the
		// update below overwrites it with "u8".
		unknown.run(query, "createNlsHdtBatchJobType", type("fr", "b"), Map.of(), new Results());
		inputs.put("languageCode", "fr");
		inputs.put("lastUpdateSystemUserId", "u8");
		unknown.run(query, "updateNlsHdtBatchJobType", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM N_HDT_BTH_JOB_TYP ORDER BY LANG_CD"));
		inputs.put("lastUpdateSystemUserId", null);
		// With no connection user, an explicit null user id fails validation.
		assertThrows(ValidationException.class, () -> unknown.run(query, "createNlsHdtBatchJobType", inputs, Map.of(), new Results()));
	}
}
