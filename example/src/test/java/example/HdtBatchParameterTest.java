/*
 * Runs an HDT_BTH_PARM row, named by a string, through create, read, existence check, update and
 * delete. It checks that the data type name may be null while the value may not. Results are
 * compared with a direct SELECT ordered by name. A second test shows where the user id comes from
 * when the connection is opened with no user.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtBatchParameterTest extends DaoTest {
	private static final String SELECT = "SELECT HDT_BTH_PARM_NM, LAST_UPD_SYSUSR_ID, HDT_BTH_PARM_DATYP_NM, HDT_BTH_PARM_VAL FROM HDT_BTH_PARM ORDER BY 1";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void createsReadsUpdatesAndDeletesAParameter() throws Exception {
		Results created = run(query, "createHdtBatchParameter", map("hdtBatchParameterName", "HOST",
			"lastUpdateSystemUserId", "u9", "hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "mx"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// The u9 input was overridden by the connection's user, tester. Arrays.asList holds the
		// expected null data type name, which List.of would reject.
		assertEquals(List.of(Arrays.asList("HOST", "tester", null, "mx")), query(SELECT));
		Map<String, Object> row = run(query, "readHdtBatchParameter", map("hdtBatchParameterName", "HOST")).rows.get(0);
		assertEquals(Arrays.asList("tester", null, "mx"), Arrays.asList(row.get("lastUpdateSystemUserId"),
			row.get("hdtBatchParameterDatypName"), row.get("hdtBatchParameterValue")));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtBatchParameterForExistence", map("hdtBatchParameterName", "HOST")).object);
		Results updated = run(query, "updateHdtBatchParameter", map("hdtBatchParameterName", "HOST",
			"hdtBatchParameterDatypName", "STRING", "hdtBatchParameterValue", "mx2"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of("HOST", "tester", "STRING", "mx2")), query(SELECT));
		assertEquals(1, run(query, "deleteHdtBatchParameter", map("hdtBatchParameterName", "HOST")).rowCount);
		assertEquals(false, run(query, "readHdtBatchParameterForExistence", map("hdtBatchParameterName", "HOST")).object);
		// After the delete, updating the same name throws UpdateException rather than reporting
		// zero rows.
		assertThrows(UpdateException.class, () -> run(query, "updateHdtBatchParameter", map("hdtBatchParameterName", "HOST",
			"hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "v")));
		// Only the value is null here, so the exception names hdtBatchParameterValue, and the null
		// data type name is accepted.
		assertEquals("hdtBatchParameterValue", assertThrows(ValidationException.class, () -> run(query, "createHdtBatchParameter",
			map("hdtBatchParameterName", "HOST", "hdtBatchParameterDatypName", null, "hdtBatchParameterValue", null))).getPropertyName());
	}

	@Test
	void anUnknownUserWritesTheGivenUserId() throws Exception {
		DAOConnection unknown = new DAOConnection(conn, null);
		unknown.run(query, "createHdtBatchParameter", map("hdtBatchParameterName", "A", "lastUpdateSystemUserId", "u9",
			"hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "1"), Map.of(), new Results());
		// Parameter B is created with no user id input and then updated with u8, which is the
		// value the SELECT below finds.
		unknown.run(query, "createHdtBatchParameter", map("hdtBatchParameterName", "B",
			"hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "2"), Map.of(), new Results());
		unknown.run(query, "updateHdtBatchParameter", map("hdtBatchParameterName", "B", "lastUpdateSystemUserId", "u8",
			"hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "3"), Map.of(), new Results());
		// A was created with u9 and keeps it, since it is never updated.
		assertEquals(List.of(Arrays.asList("A", "u9", null, "1"), Arrays.asList("B", "u8", null, "3")), query(SELECT));
		// An explicit null user id fails validation on a connection that has no user.
		assertThrows(ValidationException.class, () -> unknown.run(query, "createHdtBatchParameter", map("hdtBatchParameterName", "C",
			"lastUpdateSystemUserId", null, "hdtBatchParameterDatypName", null, "hdtBatchParameterValue", "2"), Map.of(), new Results()));
	}
}
