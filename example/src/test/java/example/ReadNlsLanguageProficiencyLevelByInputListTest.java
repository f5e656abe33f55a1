/*
 * Checks the proficiency level lookup on N_LANG_PRFNCY_LVL. The level code and the language code
 * filter when given, and either one excluded description or a list of them removes rows. Most
 * cases request ordering and read back only the descriptions.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsLanguageProficiencyLevelByInputList;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsLanguageProficiencyLevelByInputListTest extends DaoTest {
	private static final String SEL = "readNlsLanguageProficiencyLevelByInputList";
	/**
	 * Qualifier that asks for ordered output; with it the descriptions come back alphabetical.
	 */
	private static final Map<String, Object> ORDER = map("isOrderByRequired", true);
	private final ReadNlsLanguageProficiencyLevelByInputList q = new ReadNlsLanguageProficiencyLevelByInputList();

	/**
	 * Runs with ordering on and keeps only each row's long description, so filter cases compare as
	 * short lists.
	 */
	private List<Object> descs(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs, ORDER).rows.stream().map(r -> r.get("languageProficiencyDescription")).toList();
	}

	@Test
	void readsLevelsByFilters() throws Exception {
		// Seeded columns run code, language, display code, description, timestamp, user, short
		// description; F exists in both en_US and fr_CA.
		sql("INSERT INTO N_LANG_PRFNCY_LVL VALUES ('F', 'en_US', 'F', 'Fluent', TIMESTAMP '2024-01-02 03:04:05', 'u1', 'Flu')",
			"INSERT INTO N_LANG_PRFNCY_LVL VALUES ('B', 'en_US', 'B', 'Basic', TIMESTAMP '2024-01-02 03:04:05', 'u1', 'Bas')",
			"INSERT INTO N_LANG_PRFNCY_LVL VALUES ('N', 'en_US', 'N', 'Native', TIMESTAMP '2024-01-02 03:04:05', 'u1', 'Nat')",
			"INSERT INTO N_LANG_PRFNCY_LVL VALUES ('F', 'fr_CA', 'F', 'Courant', TIMESTAMP '2024-01-02 03:04:05', 'u1', 'Cou')");
		// Code F in en_US matches one row, with every column mapped.
		assertEquals(List.of(Map.of("languageProficiencyCode", "F", "languageCode", "en_US", "lastUpdateUserId", "u1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"), "dLanguageProficiencyCode", "F",
			"shortLanguageProficiencyDescription", "Flu", "languageProficiencyDescription", "Fluent")),
			run(q, SEL, map("languageProficiencyCode", "F", "languageCode", "en_US")).rows);
		// No filters return all four descriptions sorted: Basic, Courant, Fluent, Native.
		assertEquals(List.of("Basic", "Courant", "Fluent", "Native"), descs(map()));
		// Code F alone spans both languages.
		assertEquals(List.of("Courant", "Fluent"), descs(map("languageProficiencyCode", "F")));
		// Excluding Fluent within en_US leaves Basic and Native; excluding both Fluent and Basic
		// leaves Native.
		assertEquals(List.of("Basic", "Native"), descs(map("languageCode", "en_US", "unmatchedLanguageProficiencyDescription", "Fluent")));
		assertEquals(List.of("Native"), descs(map("languageCode", "en_US", "unmatchedLanguageProficiencyDescriptionList", List.of("Fluent", "Basic"))));
		// Without a language filter, excluding only Fluent keeps the French Courant.
		assertEquals(List.of("Basic", "Courant", "Native"), descs(map("unmatchedLanguageProficiencyDescriptionList", List.of("Fluent"))));
	}

	@Test
	void rejectsBadInputs() {
		// The single and list forms of the excluded description cannot be combined.
		assertThrows(QueryException.class, () -> descs(map("unmatchedLanguageProficiencyDescription", "A", "unmatchedLanguageProficiencyDescriptionList", List.of("B"))));
		// Refused here: a two-character or null level code, a six-character language code, a null
		// excluded description, a 151-character list element and an empty list.
		assertThrows(ValidationException.class, () -> descs(map("languageProficiencyCode", "FF")));
		assertThrows(ValidationException.class, () -> descs(map("languageProficiencyCode", null)));
		assertThrows(ValidationException.class, () -> descs(map("languageCode", "en_USA")));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageProficiencyDescription", null)));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageProficiencyDescriptionList", Arrays.asList("x".repeat(151)))));
		assertThrows(ValidationException.class, () -> descs(map("unmatchedLanguageProficiencyDescriptionList", List.of())));
	}
}
