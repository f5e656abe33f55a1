/*
 * Checks the statistics query on HR_ORG_STATS, which always takes subsystem, function type and
 * application type and may take a statistics key value. Of three seeded rows, the key K1 narrows
 * the result to row 900. Leaving the key out returns 900 and 901, while 902, which has 3 in its
 * first column, never matches. Null inputs, whether required or optional, raise
 * ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesOrganizationStatisticsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesOrganizationStatisticsByInputListTest extends DaoTest {
	private final ReadHumanResourcesOrganizationStatisticsByInputList q = new ReadHumanResourcesOrganizationStatisticsByInputList();
	private static final String SEL = "readHumanResourcesOrganizationStatisticsByInputList";

	/**
	 * Builds the three required inputs and merges extra key-value pairs over them, so a test can
	 * replace a required value with null.
	 */
	private Map<String, Object> in(Object... extra) {
		Map<String, Object> m = map("subSystemCode", "HR", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2);
		m.putAll(map(extra));
		return m;
	}

	@Test
	void readsStatisticsWithOptionalKey() throws Exception {
		sql("INSERT INTO HR_ORG_STATS VALUES (2, 1, 900, 7, 'K1', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')",
			"INSERT INTO HR_ORG_STATS VALUES (2, 1, 901, NULL, 'K2', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')",
			"INSERT INTO HR_ORG_STATS VALUES (3, 1, 902, 9, 'K1', 'PGM', TIMESTAMP '2024-01-02 03:04:05', 'HR')");
		Results r = run(q, SEL, in("humanResourcesStatisticsKeyValue", "K1"));
		assertEquals(1, r.rows.size());
		assertEquals(Map.of("humanResourcesOrganizationStatisticsId", 900, "lastUpdateProgramId", "PGM",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"), "humanResourcesStatisticsKeyValue", "K1",
			"humanResourcesStatisticsCount", (short) 7), r.rows.get(0));
		r = run(q, SEL, in());
		assertEquals(2, r.rows.size());
		// The second row is expected to be 901, whose count was seeded NULL and must come back as
		// null rather than zero.
		assertNull(r.rows.get(1).get("humanResourcesStatisticsCount"));
	}

	@Test
	void nullInputsAreRejected() {
		assertThrows(ValidationException.class, () -> run(q, SEL, in("humanResourcesStatisticsKeyValue", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("subSystemCode", null)));
	}
}
