/*
 * Checks that the POM complete-status query returns the code whose short description and language
 * both match. Bad inputs raise ValidationException, and getPropertyName names the input that
 * failed.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadNlsPomCompleteStatusByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsPomCompleteStatusByInputListTest extends DaoTest {
	private final ReadNlsPomCompleteStatusByInputList query = new ReadNlsPomCompleteStatusByInputList();
	private final String selector = "readNlsPomCompleteStatusByInputList";

	@Test
	void readsTheCodeOfDescriptionAndLanguage() throws Exception {
		sql("INSERT INTO N_POM_CMPLT_STAT VALUES ('en_US', 3, 'Answered')", "INSERT INTO N_POM_CMPLT_STAT VALUES ('fr', 4, 'Answered')",
			"INSERT INTO N_POM_CMPLT_STAT VALUES ('en_US', 5, 'Busy')");
		// 'Answered' also exists under 'fr' with code 4, so only code 3 matches both inputs; the
		// code is read as a BigDecimal.
		assertEquals(List.of(Map.of("pomCompleteStatusCode", new BigDecimal(3))),
			run(query, selector, map("shortStatusDescription", "Answered", "languageCode", "en_US")).rows);
	}

	@Test
	void rejectsTooLongOrNullInputs() {
		// The 26-character description is rejected and reported under its own property name, since
		// "en" is an accepted language code.
		assertEquals("shortStatusDescription", assertThrows(ValidationException.class, () -> run(query, selector,
			map("shortStatusDescription", "12345678901234567890123456", "languageCode", "en"))).getPropertyName());
		assertEquals("languageCode", assertThrows(ValidationException.class,
			() -> run(query, selector, map("shortStatusDescription", "Busy", "languageCode", null))).getPropertyName());
	}
}
