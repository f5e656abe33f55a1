/*
 * Checks that the maximum batch job id in HDT_BTH_JOB_CTRL comes back as a BigDecimal in a single
 * row, and that an empty table gives 0 instead of null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadMaximumHdtBatchJobControlDetailsTest extends DaoTest {
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheHighestJobIdOrZero() throws Exception {
		// This runs before any insert, so the 0 comes from the empty-table case.
		assertEquals(0, ((BigDecimal) run(query, "readMaximumHdtBatchJobControlDetails", Map.of()).rows.get(0)
			.get("maximumHdtBatchJobId")).intValue());
		sql("INSERT INTO HDT_BTH_JOB_CTRL (HDT_BTH_JOB_ID) VALUES (7)",
			"INSERT INTO HDT_BTH_JOB_CTRL (HDT_BTH_JOB_ID) VALUES (12)");
		Results results = run(query, "readMaximumHdtBatchJobControlDetails", Map.of());
		assertEquals(1, results.rows.size());
		// Of 7 and 12 the larger wins, and exactly one row is returned.
		assertEquals(new BigDecimal(12), results.rows.get(0).get("maximumHdtBatchJobId"));
	}
}
