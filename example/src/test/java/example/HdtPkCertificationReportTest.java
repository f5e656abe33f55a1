/*
 * Tests the HDT_PKCERT_RPT operations of WorkforceEmploymentQualificationsQuery, where a row is
 * keyed by batch job id alone and holds a report date plus a fiscal year and week. The report
 * helper varies only the id and the week, so an update shows up as the week changing from 5 to 6.
 * The first test takes one row through create, read, existence check, update and delete in that
 * order. The second checks that supplied user ids are stored as given, and how a missing or null
 * id affects reads.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtPkCertificationReportTest extends DaoTest {
	/**
	 * Columns are listed in the order of the inner lists compared below; ORDER BY 1 sorts on the
	 * job id.
	 */
	private static final String SELECT = "SELECT HDT_BTH_JOB_ID, LAST_UPD_SYSUSR_ID, BTH_JOB_RPT_DT, FSCL_YR, FSCL_WK_NBR FROM HDT_PKCERT_RPT ORDER BY 1";
	private static final Timestamp DATE = Timestamp.valueOf("2024-02-03 00:00:00");
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> report(int id, int week) {
		return map("hdtBatchJobId", BigDecimal.valueOf(id), "batchJobReportDate", DATE,
			"fiscalYear", BigDecimal.valueOf(2024), "fiscalWeekNumber", BigDecimal.valueOf(week));
	}

	@Test
	void createsReadsUpdatesAndDeletesAReport() throws Exception {
		Results created = run(query, "createHdtPkCertificationReport", report(1, 5));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		// No user id is supplied, so the stored user is tester.
		assertEquals(List.of(List.of(BigDecimal.ONE, "tester", DATE, BigDecimal.valueOf(2024), BigDecimal.valueOf(5))), query(SELECT));
		Map<String, Object> row = run(query, "readHdtPkCertificationReport", map("hdtBatchJobId", BigDecimal.ONE)).rows.get(0);
		assertEquals(List.of(BigDecimal.ONE, "tester", DATE, BigDecimal.valueOf(2024), BigDecimal.valueOf(5)), List.of(row.get("hdtBatchJobId"),
			row.get("lastUpdateSystemUserId"), row.get("batchJobReportDate"), row.get("fiscalYear"), row.get("fiscalWeekNumber")));
		assertNotNull(row.get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtPkCertificationReportForExistence", map("hdtBatchJobId", BigDecimal.ONE)).object);
		// Only the week differs from the created row.
		Results updated = run(query, "updateHdtPkCertificationReport", report(1, 6));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		assertEquals(List.of(List.of(BigDecimal.ONE, "tester", DATE, BigDecimal.valueOf(2024), BigDecimal.valueOf(6))), query(SELECT));
		assertEquals(1, run(query, "deleteHdtPkCertificationReport", map("hdtBatchJobId", BigDecimal.ONE)).rowCount);
		assertEquals(false, run(query, "readHdtPkCertificationReportForExistence", map("hdtBatchJobId", BigDecimal.ONE)).object);
		// The row is gone, so the same update now finds no row and throws UpdateException.
		assertThrows(UpdateException.class, () -> run(query, "updateHdtPkCertificationReport", report(1, 6)));
	}

	@Test
	void aGivenUserIdIsWrittenAndWithoutAnIdEveryReportIsRead() throws Exception {
		// Job 1 is created with u9, which is stored as given.
		Map<String, Object> inputs = report(1, 5);
		inputs.put("lastUpdateSystemUserId", "u9");
		run(query, "createHdtPkCertificationReport", inputs);
		run(query, "createHdtPkCertificationReport", report(2, 5));
		// Pointing the map at job 2 makes the update change the second row to u8, while job 1
		// keeps u9.
		inputs.put("hdtBatchJobId", BigDecimal.valueOf(2));
		inputs.put("lastUpdateSystemUserId", "u8");
		run(query, "updateHdtPkCertificationReport", inputs);
		assertEquals(List.of(List.of("u9"), List.of("u8")), query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_PKCERT_RPT ORDER BY HDT_BTH_JOB_ID"));
		// Empty inputs carry no id filter, so both reports are read.
		assertEquals(2, run(query, "readHdtPkCertificationReport", Map.of()).rows.size());
		// A user id that is present but null is rejected on create, while an absent one, as for
		// job 2, is accepted.
		inputs.put("lastUpdateSystemUserId", null);
		assertThrows(ValidationException.class, () -> run(query, "createHdtPkCertificationReport", inputs));
		// An id present as null is rejected rather than treated as no filter.
		assertThrows(ValidationException.class, () -> run(query, "readHdtPkCertificationReport", map("hdtBatchJobId", null)));
	}
}
