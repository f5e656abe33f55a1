/*
 * Seeds two batch-parameter rows, runs the query's named select with a name fragment, and checks
 * that exactly one row comes back with its columns mapped to the expected keys. It also checks
 * that a null fragment is refused with a ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHdtBatchParameterDetailsByInputListTest extends DaoTest {
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheParametersWhoseNameContainsTheFragment() throws Exception {
		// Only DAILY_RUN_HOUR contains "RUN", so the MAIL_HOST row, which also has a null
		// data-type column, must be left out.
		sql("INSERT INTO HDT_BTH_PARM VALUES ('STRING', 'DAILY_RUN_HOUR', '4', 'u1', TIMESTAMP '2024-01-02 03:04:05')",
			"INSERT INTO HDT_BTH_PARM VALUES (NULL, 'MAIL_HOST', 'mx', 'u2', TIMESTAMP '2024-01-02 03:04:05')");
		Results results = run(query, "readHdtBatchParameterDetailsByInputList",
			map("partialHdtBatchParameterName", "RUN"));
		assertEquals(1, results.rows.size());
		// Map.of equality ignores key order but needs the same key set, so the row must carry
		// exactly these five keys, with the time as a java.sql.Timestamp.
		assertEquals(Map.of("lastUpdateSystemUserId", "u1", "lastUpdateTimestamp",
			Timestamp.valueOf("2024-01-02 03:04:05"), "hdtBatchParameterDatypName", "STRING",
			"hdtBatchParameterValue", "4", "hdtBatchParameterName", "DAILY_RUN_HOUR"), results.rows.get(0));
		// A null fragment is rejected as invalid input.
		assertThrows(ValidationException.class, () -> run(query, "readHdtBatchParameterDetailsByInputList",
			map("partialHdtBatchParameterName", null)));
	}
}
