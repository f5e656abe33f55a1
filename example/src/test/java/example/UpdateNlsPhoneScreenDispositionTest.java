/*
 * Tests the update of disposition text rows keyed by disposition code and language code. Each call
 * passes the key pair plus some text inputs. The tests check that only the given language's row
 * changes and which inputs are refused.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateNlsPhoneScreenDisposition;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateNlsPhoneScreenDispositionTest extends DaoTest {
	private final UpdateNlsPhoneScreenDisposition query = new UpdateNlsPhoneScreenDisposition();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateNlsPhoneScreenDisposition", map(inputs));
	}

	@Test
	void updatesTheColumnsGiven() throws Exception {
		sql("INSERT INTO N_PHN_SCRN_DISP (PHN_SCRN_DISP_CD, LANG_CD, D_PHN_SCRN_DISP_CD, S_PSCRN_DISP_DESC, PHN_SCRN_DISP_DESC) VALUES (3, 'en_US', 'D', 'S', 'L')",
			"INSERT INTO N_PHN_SCRN_DISP (PHN_SCRN_DISP_CD, LANG_CD, D_PHN_SCRN_DISP_CD, S_PSCRN_DISP_DESC, PHN_SCRN_DISP_DESC) VALUES (3, 'fr_CA', 'D', 'S', 'L')");
		Results r = update("phoneScreenDispositionCode", (short) 3, "languageCode", "en_US", "displayPhoneScreenDispositionCode", "D2",
			"shortPhoneScreenDispositionDescription", "S2", "phoneScreenDispositionDescription", "L2", "lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Only the fr_CA long description changes; without lastUpdateSystemUserId its user becomes
		// 'tester', and both rows get a last-update timestamp.
		update("phoneScreenDispositionCode", (short) 3, "languageCode", "fr_CA", "phoneScreenDispositionDescription", "L3");
		assertEquals(List.of(List.of("en_US", "D2", "S2", "L2", "caller", true), List.of("fr_CA", "D", "S", "L3", "tester", true)),
			query("SELECT LANG_CD, D_PHN_SCRN_DISP_CD, S_PSCRN_DISP_DESC, PHN_SCRN_DISP_DESC, LAST_UPD_SYSUSR_ID,"
				+ " LAST_UPD_TS IS NOT NULL FROM N_PHN_SCRN_DISP ORDER BY 1"));
	}

	@Test
	void rejectsNoColumnsBadValuesAndMissingRow() {
		// The user id alone is not an update column.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update("phoneScreenDispositionCode",
			(short) 3, "languageCode", "en_US", "lastUpdateSystemUserId", "caller")).getMessage());
		// The strings are refused at 11, 21, 151, 25 and 6 characters for the display code, short
		// description, description, user id and language code.
		for (Object[] bad : new Object[][] {{"displayPhoneScreenDispositionCode", null}, {"displayPhoneScreenDispositionCode", "x".repeat(11)},
			{"shortPhoneScreenDispositionDescription", null}, {"shortPhoneScreenDispositionDescription", "x".repeat(21)},
			{"phoneScreenDispositionDescription", null}, {"phoneScreenDispositionDescription", "x".repeat(151)},
			{"lastUpdateSystemUserId", null}, {"lastUpdateSystemUserId", "x".repeat(25)}, {"languageCode", null}, {"languageCode", "en_US_"}}) {
			// languageCode and phoneScreenDispositionDescription can appear twice in one call; the
			// assertions need the later, bad pair to take effect.
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("phoneScreenDispositionCode", (short) 3,
				"languageCode", "en_US", "phoneScreenDispositionDescription", "L", bad[0], bad[1])).getPropertyName());
		}
		// This test inserted no row, so the valid update is expected to find none and throw
		// UpdateException.
		assertThrows(UpdateException.class, () -> update("phoneScreenDispositionCode", (short) 3, "languageCode", "en_US",
			"phoneScreenDispositionDescription", "L"));
	}
}
