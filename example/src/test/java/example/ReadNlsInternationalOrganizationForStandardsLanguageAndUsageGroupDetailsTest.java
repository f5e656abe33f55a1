/*
 * Checks the query that lists ISO languages of a usage group with their names in a requested
 * language. Every filter is optional: a usage group, a language code to leave out, and either a
 * single name or a list of names to leave out, but not both. Results are ordered by language name.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetailsTest extends DaoTest {
	private static final String SEL = "readNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails";
	/**
	 * Input keys for the excluded language code and the excluded name; NAME with a List suffix is
	 * the list form.
	 */
	private static final String CODE = "unmatchedInternationalOrganizationForStandardsLanguageCode";
	private static final String NAME = "unmatchedInternationalOrganizationForStandardsLanguageName";
	private final ReadNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails q = new ReadNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails();

	private List<Object> codes(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("internationalOrganizationForStandardsLanguageCode")).toList();
	}

	@Test
	void readsLanguagesOfUsageGroup() throws Exception {
		// Group 1 holds en, fr and es, and group 2 holds de. Every name is in en_US, and en also
		// has the fr_CA name Anglais.
		sql("INSERT INTO ISO_LANG_UGRP VALUES (1, 'en')",
			"INSERT INTO ISO_LANG_UGRP VALUES (1, 'fr')",
			"INSERT INTO ISO_LANG_UGRP VALUES (1, 'es')",
			"INSERT INTO ISO_LANG_UGRP VALUES (2, 'de')",
			"INSERT INTO N_ISO_LANG VALUES ('en', 'English', 'en_US')",
			"INSERT INTO N_ISO_LANG VALUES ('fr', 'French', 'en_US')",
			"INSERT INTO N_ISO_LANG VALUES ('es', 'Spanish', 'en_US')",
			"INSERT INTO N_ISO_LANG VALUES ('de', 'German', 'en_US')",
			"INSERT INTO N_ISO_LANG VALUES ('en', 'Anglais', 'fr_CA')");
		// Group 1 in en_US minus en leaves French and Spanish, in name order.
		assertEquals(List.of(Map.of("internationalOrganizationForStandardsLanguageCode", "fr", "internationalOrganizationForStandardsLanguageName", "French"),
			Map.of("internationalOrganizationForStandardsLanguageCode", "es", "internationalOrganizationForStandardsLanguageName", "Spanish")),
			run(q, SEL, map("applicationUsageGroupCode", (short) 1, CODE, "en", "languageCode", "en_US")).rows);
		// With no filters every name row appears, including both names of en; ordering Anglais,
		// English, French, German, Spanish gives en, en, fr, de, es.
		assertEquals(List.of("en", "en", "fr", "de", "es"), codes(map()));
		// Excluding the name French in en_US leaves English, German and Spanish.
		assertEquals(List.of("en", "de", "es"), codes(map("languageCode", "en_US", NAME, "French")));
		// Excluding French and Spanish by name and fr by code leaves Anglais, English and German
		// across both languages.
		assertEquals(List.of("en", "en", "de"), codes(map(NAME + "List", List.of("French", "Spanish"), CODE, "fr")));
	}

	@Test
	void rejectsBadInputs() {
		// Giving both the single and the list form of the excluded name raises a QueryException
		// rather than a validation error.
		assertThrows(QueryException.class, () -> codes(map(NAME, "A", NAME + "List", List.of("B"))));
		// Validation refuses a six-character code, a null language code, a name of 101 characters,
		// a null list element and an empty list.
		assertThrows(ValidationException.class, () -> codes(map(CODE, "abcdef")));
		assertThrows(ValidationException.class, () -> codes(map("languageCode", null)));
		assertThrows(ValidationException.class, () -> codes(map(NAME, "x".repeat(101))));
		assertThrows(ValidationException.class, () -> codes(map(NAME + "List", Arrays.asList("A", null))));
		assertThrows(ValidationException.class, () -> codes(map(NAME + "List", List.of())));
	}
}
