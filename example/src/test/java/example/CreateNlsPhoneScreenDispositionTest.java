/*
 * Inserts translated phone screen disposition rows for two languages and compares the stored
 * columns. A second test checks length and null limits on each text input and on the update user.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateNlsPhoneScreenDisposition;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateNlsPhoneScreenDispositionTest extends DaoTest {
	private final CreateNlsPhoneScreenDisposition q = new CreateNlsPhoneScreenDisposition();

	/**
	 * Only the language varies, so the two rows share a code and differ only in language.
	 */
	private static Map<String, Object> inputs(String lang) {
		return map("phoneScreenDispositionCode", (short) 3, "languageCode", lang,
			"displayPhoneScreenDispositionCode", "D3", "shortPhoneScreenDispositionDescription", "Short",
			"phoneScreenDispositionDescription", "Long description");
	}

	@Test
	void insertsTheRowWithGivenOrRunningUser() throws Exception {
		var in = inputs("en_US");
		// Only the en_US row names its updater; the es_MX row is expected to record tester.
		in.put("lastUpdateSystemUserId", "updater");
		Results r = run(q, "createNlsPhoneScreenDisposition", in);
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		run(q, "createNlsPhoneScreenDisposition", inputs("es_MX"));
		// ORDER BY 2 sorts by language code, placing en_US before es_MX.
		assertEquals(List.of(List.of(3, "en_US", "updater", "D3", "Short", "Long description", true),
				List.of(3, "es_MX", "tester", "D3", "Short", "Long description", true)),
			query("SELECT PHN_SCRN_DISP_CD, LANG_CD, LAST_UPD_SYSUSR_ID, D_PHN_SCRN_DISP_CD, S_PSCRN_DISP_DESC,"
				+ " PHN_SCRN_DISP_DESC, LAST_UPD_TS IS NOT NULL FROM N_PHN_SCRN_DISP ORDER BY 2"));
	}

	@Test
	void lengthAndNullChecks() {
		// Rejected lengths: a 6-character language, an 11-character display code, a 21-character
		// short description, a 151-character description and a 25-character user. A null for any
		// of these is rejected too.
		String[][] cases = {{"languageCode", "abcdef"}, {"languageCode", null},
			{"displayPhoneScreenDispositionCode", "x".repeat(11)}, {"displayPhoneScreenDispositionCode", null},
			{"shortPhoneScreenDispositionDescription", "x".repeat(21)}, {"shortPhoneScreenDispositionDescription", null},
			{"phoneScreenDispositionDescription", "x".repeat(151)}, {"phoneScreenDispositionDescription", null},
			{"lastUpdateSystemUserId", "x".repeat(25)}, {"lastUpdateSystemUserId", null}};
		for (String[] c : cases) {
			var in = inputs("en_US");
			in.put(c[0], c[1]);
			assertEquals(c[0], assertThrows(ValidationException.class,
				() -> run(q, "createNlsPhoneScreenDisposition", in)).getPropertyName());
		}
	}
}
