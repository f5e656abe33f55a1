/*
 * Checks that the title details query returns, for each job title in a language, only the
 * description with the latest effective begin date, and that the language code is required.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsJobTitleDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsJobTitleDetailsByInputListTest extends DaoTest {
	private final ReadNlsJobTitleDetailsByInputList q = new ReadNlsJobTitleDetailsByInputList();

	@Test
	void readsLatestTitleVersionsInLanguage() throws Exception {
		sql("INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'T1', 'Old', 'en')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2021-01-01', 'T1', 'New', 'en')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2022-01-01', 'T1', 'Neu', 'de')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2019-01-01', 'T2', 'Clerk', 'en')");
		// T1 in English has two versions, so only the later one, New, is kept. The German row is
		// newer but in another language, and T2 has a single version.
		List<Map<String, Object>> rows = run(q, "readNlsJobTitleDetailsByInputList", map("languageCode", "en")).rows;
		assertEquals(2, rows.size());
		assertTrue(rows.containsAll(List.of(Map.of("jobTitleCode", "T1", "jobTitleDescription", "New"),
			Map.of("jobTitleCode", "T2", "jobTitleDescription", "Clerk"))));
		// A null language code is refused.
		assertThrows(ValidationException.class, () -> run(q, "readNlsJobTitleDetailsByInputList", map("languageCode", null)));
	}
}
