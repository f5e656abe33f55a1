/*
 * Checks that the job title lookup returns every NLS_JOB_TTL description for one title code in one
 * language, whatever its effective date, and that both inputs are required.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsJobTitleByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsJobTitleByInputListTest extends DaoTest {
	private final ReadNlsJobTitleByInputList q = new ReadNlsJobTitleByInputList();

	@Test
	void readsDescriptionsOfTitleInLanguage() throws Exception {
		// Two English versions of T1 exist with different effective dates, plus a French one and a
		// row with code and language swapped, which must not match.
		sql("INSERT INTO NLS_JOB_TTL (JOB_TTL_CD, LANG_CD, JOB_TTL_DESC, EFF_BGN_DT) VALUES ('T1', 'en', 'Cashier', DATE '2020-01-01')",
			"INSERT INTO NLS_JOB_TTL (JOB_TTL_CD, LANG_CD, JOB_TTL_DESC, EFF_BGN_DT) VALUES ('T1', 'en', 'Cashier2', DATE '2021-01-01')",
			"INSERT INTO NLS_JOB_TTL (JOB_TTL_CD, LANG_CD, JOB_TTL_DESC) VALUES ('T1', 'fr', 'Caissier')",
			"INSERT INTO NLS_JOB_TTL (JOB_TTL_CD, LANG_CD, JOB_TTL_DESC) VALUES ('en', 'T1', 'Swapped')");
		List<Map<String, Object>> rows = run(q, "readNlsJobTitleByInputList",
			map("jobTitleCode", "T1", "languageCode", "en")).rows;
		// Both English versions come back; containsAll is used because the test does not fix their
		// order.
		assertEquals(2, rows.size());
		assertTrue(rows.containsAll(List.of(Map.of("jobTitleDescription", "Cashier"), Map.of("jobTitleDescription", "Cashier2"))));
	}

	@Test
	void rejectsNullInputs() {
		// A null title code and a null language code each fail validation.
		assertThrows(ValidationException.class,
			() -> run(q, "readNlsJobTitleByInputList", map("jobTitleCode", null, "languageCode", "en")));
		assertThrows(ValidationException.class,
			() -> run(q, "readNlsJobTitleByInputList", map("jobTitleCode", "T1", "languageCode", null)));
	}
}
