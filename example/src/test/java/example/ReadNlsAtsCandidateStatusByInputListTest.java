/*
 * Checks the lookup that maps a status description and a language code to the ATS candidate status
 * code in N_ATS_CAND_STAT, returned as a BigDecimal, and checks the validation of both inputs.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadNlsAtsCandidateStatusByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsAtsCandidateStatusByInputListTest extends DaoTest {
	private final ReadNlsAtsCandidateStatusByInputList query = new ReadNlsAtsCandidateStatusByInputList();
	private final String selector = "readNlsAtsCandidateStatusByInputList";

	@Test
	void readsTheCodeOfDescriptionAndLanguage() throws Exception {
		sql("INSERT INTO N_ATS_CAND_STAT VALUES (3, 'en_US', 'Hired')", "INSERT INTO N_ATS_CAND_STAT VALUES (4, 'fr_CA', 'Hired')",
			"INSERT INTO N_ATS_CAND_STAT VALUES (5, 'en_US', 'Rejected')");
		// 'Hired' exists in two languages, so the language code is what picks code 3 over 4; the
		// 'Rejected' row differs in description.
		assertEquals(List.of(Map.of("atsCandidateStatusCode", new BigDecimal(3))),
			run(query, selector, map("statusDescription", "Hired", "languageCode", "en_US")).rows);
	}

	@Test
	void rejectsALanguageLongerThanFiveOrANullDescription() {
		// The exception names the failing input: a six-character language code is over the
		// five-character limit, and a null description is refused.
		assertEquals("languageCode", assertThrows(ValidationException.class,
			() -> run(query, selector, map("statusDescription", "Hired", "languageCode", "en_US1"))).getPropertyName());
		assertEquals("statusDescription", assertThrows(ValidationException.class,
			() -> run(query, selector, map("statusDescription", null, "languageCode", "en"))).getPropertyName());
	}
}
