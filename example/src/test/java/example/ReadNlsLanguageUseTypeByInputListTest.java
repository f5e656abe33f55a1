/*
 * Checks the use-type lookup on N_LANG_USE_TYP. The numeric use-type code and the language code
 * filter when given, and either one excluded description or a list of them removes rows. Most
 * cases request ordering.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsLanguageUseTypeByInputList;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsLanguageUseTypeByInputListTest extends DaoTest {
	private static final String SEL = "readNlsLanguageUseTypeByInputList";
	/**
	 * Qualifier that requests ordered output, which sorts by description.
	 */
	private static final Map<String, Object> ORDER = map("isOrderByRequired", true);
	private final ReadNlsLanguageUseTypeByInputList q = new ReadNlsLanguageUseTypeByInputList();

	/**
	 * Collects only the descriptions from an ordered run.
	 */
	private List<Object> descs(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs, ORDER).rows.stream().map(r -> r.get("languageUseTypeDescription")).toList();
	}

	@Test
	void readsUseTypesByFilters() throws Exception {
		// Columns run display code, language, numeric code, description, timestamp, user; code 1
		// is Speak in en_US and Parler in fr_CA.
		sql("INSERT INTO N_LANG_USE_TYP VALUES ('R', 'en_US', 2, 'Read', TIMESTAMP '2024-01-02 03:04:05', 'u1')",
			"INSERT INTO N_LANG_USE_TYP VALUES ('S', 'en_US', 1, 'Speak', TIMESTAMP '2024-01-02 03:04:05', 'u1')",
			"INSERT INTO N_LANG_USE_TYP VALUES ('W', 'en_US', 3, 'Write', TIMESTAMP '2024-01-02 03:04:05', 'u1')",
			"INSERT INTO N_LANG_USE_TYP VALUES ('P', 'fr_CA', 1, 'Parler', TIMESTAMP '2024-01-02 03:04:05', 'u1')");
		// Code 1 with en_US picks Speak alone, and its letter S lands in dLanguageUseTypeCode.
		assertEquals(List.of(Map.of("languageUseTypeCode", (short) 1, "languageCode", "en_US", "lastUpdateUserId", "u1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"), "dLanguageUseTypeCode", "S", "languageUseTypeDescription", "Speak")),
			run(q, SEL, map("languageUseTypeCode", (short) 1, "languageCode", "en_US")).rows);
		// Unfiltered and sorted: Parler, Read, Speak, Write.
		assertEquals(List.of("Parler", "Read", "Speak", "Write"), descs(map()));
		// Excluding Speak in en_US leaves Read and Write; excluding Speak and Write leaves Read;
		// without a language, excluding Write keeps Parler.
		assertEquals(List.of("Read", "Write"), descs(map("languageCode", "en_US", "unmatchedLanguageUseTypeDescription", "Speak")));
		assertEquals(List.of("Read"), descs(map("languageCode", "en_US", "unmatchedLanguageUseTypeDescriptionList", List.of("Speak", "Write"))));
		assertEquals(List.of("Parler", "Read", "Speak"), descs(map("unmatchedLanguageUseTypeDescriptionList", List.of("Write"))));
	}

	@Test
	void rejectsBadInputs() {
		// Combining the single and list exclusions raises a QueryException.
		assertThrows(QueryException.class, () -> descs(map("unmatchedLanguageUseTypeDescription", "A", "unmatchedLanguageUseTypeDescriptionList", List.of("B"))));
		// Refused here: a six-character or null language code, a 151-character excluded
		// description, a null list element and an empty list.
		assertThrows(ValidationException.class, () -> descs(map("languageCode", "en_USA")));
		assertThrows(ValidationException.class, () -> descs(map("languageCode", null)));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageUseTypeDescription", "x".repeat(151))));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageUseTypeDescriptionList", Arrays.asList("A", null))));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageUseTypeDescriptionList", List.of())));
	}
}
