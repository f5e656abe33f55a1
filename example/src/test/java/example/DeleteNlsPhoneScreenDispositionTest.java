/*
 * Deletes one N_PHN_SCRN_DISP row by disposition code plus language code and checks that rows
 * sharing only one of the two keys survive. It then checks the validation of the language code
 * input.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.DeleteNlsPhoneScreenDisposition;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeleteNlsPhoneScreenDispositionTest extends DaoTest {
	private final DeleteNlsPhoneScreenDisposition q = new DeleteNlsPhoneScreenDisposition();

	@Test
	void deletesOnlyTheRowMatchingBothKeys() throws Exception {
		sql("INSERT INTO N_PHN_SCRN_DISP (PHN_SCRN_DISP_CD, LANG_CD) VALUES (3, 'en_US')",
			"INSERT INTO N_PHN_SCRN_DISP (PHN_SCRN_DISP_CD, LANG_CD) VALUES (3, 'es_MX')",
			"INSERT INTO N_PHN_SCRN_DISP (PHN_SCRN_DISP_CD, LANG_CD) VALUES (4, 'en_US')");
		Results r = run(q, "deleteNlsPhoneScreenDisposition",
			map("phoneScreenDispositionCode", (short) 3, "languageCode", "en_US"));
		assertEquals("delete", r.completed);
		assertEquals(1, r.rowCount);
		assertEquals(List.of(List.of(3, "es_MX"), List.of(4, "en_US")),
			query("SELECT PHN_SCRN_DISP_CD, LANG_CD FROM N_PHN_SCRN_DISP ORDER BY 1, 2"));
	}

	@Test
	void languageCodeMustBeShortAndNotNull() {
		// Both a six-character code and a null are refused with languageCode as the property. This
		// shows that six characters exceeds the limit without fixing the limit itself.
		for (String lang : new String[] {"abcdef", null}) {
			assertEquals("languageCode", assertThrows(ValidationException.class,
				() -> run(q, "deleteNlsPhoneScreenDisposition",
					map("phoneScreenDispositionCode", (short) 3, "languageCode", lang))).getPropertyName());
		}
	}
}
