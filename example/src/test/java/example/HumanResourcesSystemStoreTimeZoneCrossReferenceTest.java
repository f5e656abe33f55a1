/*
 * Checks create and delete on the store time zone cross reference, and its length validation. The
 * stored CHAR(5)-style values come back space padded, which the expected rows must match exactly.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.oracle.ats.HumanResourcesSystemStoreTimeZoneCrossReference;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class HumanResourcesSystemStoreTimeZoneCrossReferenceTest extends DaoTest {
	private final HumanResourcesSystemStoreTimeZoneCrossReference query = new HumanResourcesSystemStoreTimeZoneCrossReference();

	@Test
	void createsAndDeletes() throws Exception {
		Results results = run(query, "createHumanResourcesSystemStoreTimeZoneCrossReference",
			map("humanResourcesSystemStoreNumber", "121", "atsTimeZoneIndicator", "EST"));
		assertEquals("insert", results.completed);
		assertEquals(1, results.rowCount);
		// "121" and "EST" are padded to five characters. The user column takes the connection
		// user, and the timestamp is only checked for being set.
		assertEquals(List.of(List.of("121  ", "tester", "EST  ", true)), query(
			"SELECT HR_SYS_STR_NBR, LAST_UPD_SYSUSR_ID, ATS_TM_ZONE_IND, LAST_UPD_TS IS NOT NULL FROM HR_SYS_STR_TM_ZONE_XREF"));
		// A second store's row is seeded directly, so the delete can be shown to remove only the
		// row for store "121".
		sql("INSERT INTO HR_SYS_STR_TM_ZONE_XREF VALUES ('CST', '0200', 'u', NULL)");
		results = run(query, "deleteHumanResourcesSystemStoreTimeZoneCrossReference",
			map("humanResourcesSystemStoreNumber", "121"));
		assertEquals("delete", results.completed);
		assertEquals(1, results.rowCount);
		assertEquals(List.of(List.of("0200 ")), query("SELECT HR_SYS_STR_NBR FROM HR_SYS_STR_TM_ZONE_XREF"));
	}

	@Test
	void rejectsValuesLongerThanFive() throws Exception {
		// "EASTERN" has seven characters, more than five, so validation fails on
		// atsTimeZoneIndicator. The check after it shows that nothing was inserted.
		assertEquals("atsTimeZoneIndicator", assertThrows(ValidationException.class,
			() -> run(query, "createHumanResourcesSystemStoreTimeZoneCrossReference",
				map("humanResourcesSystemStoreNumber", "121", "atsTimeZoneIndicator", "EASTERN"))).getPropertyName());
		assertEquals(List.of(), query("SELECT * FROM HR_SYS_STR_TM_ZONE_XREF"));
	}
}
