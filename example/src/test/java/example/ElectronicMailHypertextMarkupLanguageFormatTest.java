/*
 * Reads one EMAIL_HTML_FRMT row by its id and checks that it comes back as a map of property names
 * to values, with the id itself not among them. An unknown id gives an empty row list rather than
 * an error, and a null id fails validation.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.ElectronicMailHypertextMarkupLanguageFormat;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ElectronicMailHypertextMarkupLanguageFormatTest extends DaoTest {
	private final ElectronicMailHypertextMarkupLanguageFormat q = new ElectronicMailHypertextMarkupLanguageFormat();

	@Test
	void readsTheTemplateById() throws Exception {
		// The INSERTs give no column list, so they depend on the table's columns running id,
		// template, user id, timestamp.
		sql("INSERT INTO EMAIL_HTML_FRMT VALUES ('OFFER', '<p>offer</p>', 'u1', TIMESTAMP '2024-01-02 03:04:05')",
			"INSERT INTO EMAIL_HTML_FRMT VALUES ('REJECT', '<p>no</p>', 'u2', TIMESTAMP '2024-02-02 03:04:05')");
		Results r = run(q, "readElectronicMailHypertextMarkupLanguageFormat",
			map("electronicMailHypertextMarkupLanguageFormatId", "OFFER"));
		assertEquals(List.of(Map.of("lastUpdateSystemUserId", "u1", "lastUpdateTimestamp",
			Timestamp.valueOf("2024-01-02 03:04:05"), "hypertextMarkupLanguageTemplateValue", "<p>offer</p>")), r.rows);
		assertTrue(run(q, "readElectronicMailHypertextMarkupLanguageFormat",
			map("electronicMailHypertextMarkupLanguageFormatId", "NONE")).rows.isEmpty());
		assertThrows(ValidationException.class, () -> run(q, "readElectronicMailHypertextMarkupLanguageFormat",
			map("electronicMailHypertextMarkupLanguageFormatId", null)));
	}
}
