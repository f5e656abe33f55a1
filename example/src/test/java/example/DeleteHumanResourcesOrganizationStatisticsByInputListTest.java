/*
 * Exercises a custom delete that removes every HR_ORG_STATS row whose subsystem, function type,
 * application type and statistics key all equal the inputs. Unlike the key deletes, it can
 * therefore remove several rows at once. It also checks that a null in a key input is refused with
 * a ValidationException that names that input.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.DeleteHumanResourcesOrganizationStatisticsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeleteHumanResourcesOrganizationStatisticsByInputListTest extends DaoTest {
	private final DeleteHumanResourcesOrganizationStatisticsByInputList query = new DeleteHumanResourcesOrganizationStatisticsByInputList();

	@Test
	void deletesTheRowsMatchingAllFourKeys() throws Exception {
		sql("INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD, HR_STATS_KEY_VAL) VALUES (900, 'S', 1, 2, 'K')",
			"INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD, HR_STATS_KEY_VAL) VALUES (901, 'S', 1, 2, 'K')",
			"INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD, HR_STATS_KEY_VAL) VALUES (902, 'S', 1, 3, 'K')");
		Results results = run(query, "deleteHumanResourcesOrganizationStatisticsByInputList", map("subSystemCode", "S",
			"humanResourcesFunctionTypeCode", (short) 1, "humanResourcesApplicationTypeCode", (short) 2, "humanResourcesStatisticsKeyValue", "K"));
		assertEquals("delete", results.completed);
		// Rows 900 and 901 match all four inputs, while 902 differs only in application type 3, so
		// two rows go and 902 stays.
		assertEquals(2, results.rowCount);
		// A delete reports no generated key, so the key field of Results stays null.
		assertNull(results.key);
		assertEquals(List.of(List.of(902)), query("SELECT HR_ORG_STATS_ID FROM HR_ORG_STATS"));
		// Run again, the same inputs match no remaining row, and a count of zero comes back rather
		// than an error.
		assertEquals(0, run(query, "deleteHumanResourcesOrganizationStatisticsByInputList", map("subSystemCode", "S",
			"humanResourcesFunctionTypeCode", (short) 1, "humanResourcesApplicationTypeCode", (short) 2, "humanResourcesStatisticsKeyValue", "K")).rowCount);
	}

	@Test
	void nullKeysAreRefused() {
		assertEquals("subSystemCode", assertThrows(ValidationException.class, () -> run(query, "deleteHumanResourcesOrganizationStatisticsByInputList",
			map("subSystemCode", null, "humanResourcesFunctionTypeCode", (short) 1, "humanResourcesApplicationTypeCode", (short) 2,
				"humanResourcesStatisticsKeyValue", "K"))).getPropertyName());
		assertEquals("humanResourcesStatisticsKeyValue", assertThrows(ValidationException.class, () -> run(query, "deleteHumanResourcesOrganizationStatisticsByInputList",
			map("subSystemCode", "S", "humanResourcesFunctionTypeCode", (short) 1, "humanResourcesApplicationTypeCode", (short) 2,
				"humanResourcesStatisticsKeyValue", null))).getPropertyName());
	}
}
