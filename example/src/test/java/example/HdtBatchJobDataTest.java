/*
 * Creates, reads, updates and deletes an HDT_BTH_JOB_DATA row whose value is binary. The value is
 * supplied as a stream with a separate length input and comes back from the read as a byte array.
 * The stored helper reads the column through H2's UTF8TOSTRING so the table content can be
 * compared as text. A second test shows where the user id comes from on a connection with no user:
 * from the inputs when given, otherwise the literal unknown.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtBatchJobDataTest extends DaoTest {
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> data(String value) {
		// Each call wraps a new stream over the text's bytes, with its length; a null value gets a
		// null stream and length 0.
		return map("hdtBatchJobId", BigDecimal.ONE, "sequenceNumber", BigDecimal.TEN,
			"hdtBatchJobDataValue", value == null ? null : new ByteArrayInputStream(value.getBytes()),
			"hdtBatchJobDataValueLength", value == null ? 0 : value.length());
	}

	private String stored() throws Exception {
		// Takes the first column of the first row, so it expects the table to hold at least one
		// row.
		return (String) query("SELECT UTF8TOSTRING(HDT_BTH_JOB_DATA_VAL) FROM HDT_BTH_JOB_DATA").get(0).get(0);
	}

	@Test
	void createsReadsUpdatesAndDeletesJobData() throws Exception {
		Map<String, Object> key = map("hdtBatchJobId", BigDecimal.ONE, "sequenceNumber", BigDecimal.TEN);
		Results created = run(query, "createHdtBatchJobData", data("abc"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		assertEquals("abc", stored());
		List<Map<String, Object>> rows = run(query, "readHdtBatchJobData", key).rows;
		assertEquals(1, rows.size());
		assertEquals("tester", rows.get(0).get("lastUpdateSystemUserId"));
		assertNotNull(rows.get(0).get("lastUpdateTimestamp"));
		// The byte array is turned back into text with the platform charset, matching how getBytes
		// encoded it.
		assertEquals("abc", new String((byte[]) rows.get(0).get("hdtBatchJobDataValue")));
		assertEquals(true, run(query, "readHdtBatchJobDataForExistence", key).object);
		Results updated = run(query, "updateHdtBatchJobData", data("defg"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals("defg", stored());
		assertEquals(1, run(query, "deleteHdtBatchJobData", key).rowCount);
		assertEquals(false, run(query, "readHdtBatchJobDataForExistence", key).object);
		assertThrows(UpdateException.class, () -> run(query, "updateHdtBatchJobData", data("x")));
		assertEquals("hdtBatchJobDataValue", assertThrows(ValidationException.class,
			() -> run(query, "createHdtBatchJobData", data(null))).getPropertyName());
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = data("abc");
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createHdtBatchJobData", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_DATA"));
		unknown.run(query, "updateHdtBatchJobData", data("d"), Map.of(), new Results());
		// With no user on the connection and no user id in the inputs, the update writes unknown.
		assertEquals(List.of(List.of("unknown")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_DATA"));
		Map<String, Object> nullUser = data("e");
		nullUser.put("lastUpdateSystemUserId", null);
		assertThrows(ValidationException.class, () -> unknown.run(query, "updateHdtBatchJobData", nullUser, Map.of(), new Results()));
	}
}
