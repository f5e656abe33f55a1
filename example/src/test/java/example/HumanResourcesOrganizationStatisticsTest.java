/*
 * Tests the create operation of HumanResourcesOrganizationStatistics against HR_ORG_STATS, whose
 * id is generated and returned in Results.key without any option. The first test inserts two rows,
 * checks that the ids are consecutive, and checks that every input, including a null count, is
 * stored along with a last-update timestamp. The second checks that each of the three string
 * inputs given as null is rejected by name.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesOrganizationStatistics;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesOrganizationStatisticsTest extends DaoTest {
	private final HumanResourcesOrganizationStatistics q = new HumanResourcesOrganizationStatistics();

	private static Map<String, Object> inputs(String key, Short count) {
		return map("lastUpdateProgramId", "PGM1", "subSystemCode", "HR", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2, "humanResourcesStatisticsKeyValue", key,
			"humanResourcesStatisticsCount", count);
	}

	@Test
	void insertsAndHandsBackTheGeneratedId() throws Exception {
		Results r = run(q, "createHumanResourcesOrganizationStatistics", inputs("K1", (short) 9));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		Results r2 = run(q, "createHumanResourcesOrganizationStatistics", inputs("K2", null));
		// The second insert's id is one more than the first.
		assertEquals((Integer) r.key + 1, r2.key);
		// The last column is the SQL test LAST_UPD_TS IS NOT NULL, so true shows the timestamp was
		// filled although no input supplied it. The null count needs Arrays.asList because List.of
		// rejects nulls.
		assertEquals(List.of(Arrays.asList(r.key, "PGM1", "HR", 1, 2, "K1", 9, true),
				Arrays.asList(r2.key, "PGM1", "HR", 1, 2, "K2", null, true)),
			query("SELECT HR_ORG_STATS_ID, LAST_UPD_PGM_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD,"
				+ " HR_STATS_KEY_VAL, HR_STATS_CNT, LAST_UPD_TS IS NOT NULL FROM HR_ORG_STATS ORDER BY 1"));
	}

	@Test
	void stringInputsMustNotBeNull() {
		for (String name : new String[] {"lastUpdateProgramId", "subSystemCode", "humanResourcesStatisticsKeyValue"}) {
			var in = inputs("K1", (short) 9);
			in.put(name, null);
			assertEquals(name, assertThrows(ValidationException.class,
				() -> run(q, "createHumanResourcesOrganizationStatistics", in)).getPropertyName());
		}
	}
}
