/*
 * Takes one HDT_BTH_JOB_CTRL row through create, read, existence check, update and delete, using
 * decimal ids, fixed timestamps and a nullable end timestamp. It compares the selector Results
 * against direct SELECTs. The job helper takes the end time and parameter text as arguments, so
 * the same shape of map serves for both a running job and a finished one. A second test shows that
 * on a connection with a null user, the stored user id is taken from the inputs.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtBatchJobControlTest extends DaoTest {
	private static final String SELECT = "SELECT HDT_BTH_JOB_ID, LAST_UPD_SYSUSR_ID, HDT_BTH_JOB_TYP_CD, JOB_START_TS, JOB_END_TS, JOB_RUN_PARM_TXT FROM HDT_BTH_JOB_CTRL ORDER BY 1";
	private static final Timestamp START = Timestamp.valueOf("2024-01-02 03:04:05");
	private static final Timestamp END = Timestamp.valueOf("2024-01-02 04:00:00");
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> job(int id, Timestamp end, String text) {
		return map("hdtBatchJobId", BigDecimal.valueOf(id), "hdtBatchJobTypeCode", BigDecimal.TEN,
			"jobStartTimestamp", START, "jobEndTimestamp", end, "jobRunParameterText", text);
	}

	@Test
	void createsReadsUpdatesAndDeletesAJob() throws Exception {
		Results created = run(query, "createHdtBatchJobControl", job(5, null, "a=1"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// Arrays.asList is needed because the expected row holds a null end timestamp, which
		// List.of rejects.
		assertEquals(List.of(Arrays.asList(BigDecimal.valueOf(5), "tester", BigDecimal.TEN, START, null, "a=1")), query(SELECT));
		Map<String, Object> row = run(query, "readHdtBatchJobControl", map("hdtBatchJobId", BigDecimal.valueOf(5))).rows.get(0);
		// The values are pulled from the row map one by one so that the null end timestamp can be
		// compared in place.
		assertEquals(Arrays.asList("tester", BigDecimal.TEN, START, null, "a=1"), Arrays.asList(row.get("lastUpdateSystemUserId"),
			row.get("hdtBatchJobTypeCode"), row.get("jobStartTimestamp"), row.get("jobEndTimestamp"), row.get("jobRunParameterText")));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtBatchJobControlForExistence", map("hdtBatchJobId", BigDecimal.valueOf(5))).object);
		Results updated = run(query, "updateHdtBatchJobControl", job(5, END, "b=2"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(Arrays.asList(BigDecimal.valueOf(5), "tester", BigDecimal.TEN, START, END, "b=2")), query(SELECT));
		assertEquals(1, run(query, "deleteHdtBatchJobControl", map("hdtBatchJobId", BigDecimal.valueOf(5))).rowCount);
		assertEquals(false, run(query, "readHdtBatchJobControlForExistence", map("hdtBatchJobId", BigDecimal.valueOf(5))).object);
		// Once the row is gone, this update throws UpdateException, whereas the rejection update
		// in its test returned a zero count.
		assertThrows(UpdateException.class, () -> run(query, "updateHdtBatchJobControl", job(5, END, "b=2")));
		// A null parameter text fails validation on create and names jobRunParameterText, while
		// the null end timestamp above was accepted.
		assertEquals("jobRunParameterText", assertThrows(ValidationException.class,
			() -> run(query, "createHdtBatchJobControl", job(6, null, null))).getPropertyName());
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		Map<String, Object> inputs = job(5, null, "a");
		inputs.put("lastUpdateSystemUserId", "u9");
		unknown.run(query, "createHdtBatchJobControl", inputs, Map.of(), new Results());
		// Job 6 is created with no user id input, then updated through the reused inputs map with
		// its id switched to 6, so its final user id is u8.
		unknown.run(query, "createHdtBatchJobControl", job(6, null, "a"), Map.of(), new Results());
		inputs.put("hdtBatchJobId", BigDecimal.valueOf(6));
		inputs.put("lastUpdateSystemUserId", "u8");
		unknown.run(query, "updateHdtBatchJobControl", inputs, Map.of(), new Results());
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_BTH_JOB_CTRL ORDER BY HDT_BTH_JOB_ID"));
		inputs.put("lastUpdateSystemUserId", null);
		// An update with a null user id input is refused when the connection itself has no user.
		assertThrows(ValidationException.class, () -> unknown.run(query, "updateHdtBatchJobControl", inputs, Map.of(), new Results()));
	}
}
