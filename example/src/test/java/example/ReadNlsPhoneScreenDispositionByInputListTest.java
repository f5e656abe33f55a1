/*
 * Checks the disposition query against three N_PHN_SCRN_DISP rows. A lookup that gives both keys
 * returns one complete row, and phoneScreenDispositionCode and languageCode each narrow the result
 * only when they are present. A null language code raises ValidationException, and so does the
 * six-character "en_USA".
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadNlsPhoneScreenDispositionByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsPhoneScreenDispositionByInputListTest extends DaoTest {
	private static final String SEL = "readNlsPhoneScreenDispositionByInputList";
	private final ReadNlsPhoneScreenDispositionByInputList q = new ReadNlsPhoneScreenDispositionByInputList();

	/**
	 * Turns each row into a "code/language" string and sorts the strings, so the assertions do not
	 * depend on the order the query returns rows in; the cast lets the result equal a List.of of
	 * strings.
	 */
	private List<Object> keys(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("phoneScreenDispositionCode") + "/" + r.get("languageCode")).sorted().map(Object.class::cast).toList();
	}

	@Test
	void readsDispositionsByOptionalFilters() throws Exception {
		sql("INSERT INTO N_PHN_SCRN_DISP VALUES ('D1', 'en_US', 'u1', TIMESTAMP '2024-01-02 03:04:05', 1, 'Hired', 'H')",
			"INSERT INTO N_PHN_SCRN_DISP VALUES ('D1', 'fr_CA', 'u1', TIMESTAMP '2024-01-02 03:04:05', 1, 'Embauche', 'E')",
			"INSERT INTO N_PHN_SCRN_DISP VALUES ('D2', 'en_US', 'u2', TIMESTAMP '2024-01-02 03:04:05', 2, 'Rejected', 'R')");
		// The fifth inserted column comes back as phoneScreenDispositionCode, a short, while 'D1'
		// from the first column comes back as displayPhoneScreenDispositionCode.
		assertEquals(List.of(Map.of("phoneScreenDispositionCode", (short) 1, "languageCode", "en_US", "lastUpdateSystemUserId", "u1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"), "displayPhoneScreenDispositionCode", "D1",
			"shortPhoneScreenDispositionDescription", "H", "phoneScreenDispositionDescription", "Hired")),
			run(q, SEL, map("phoneScreenDispositionCode", (short) 1, "languageCode", "en_US")).rows);
		assertEquals(List.of("1/en_US", "1/fr_CA", "2/en_US"), keys(map()));
		assertEquals(List.of("1/en_US", "1/fr_CA"), keys(map("phoneScreenDispositionCode", (short) 1)));
		assertEquals(List.of("1/en_US", "2/en_US"), keys(map("languageCode", "en_US")));
	}

	@Test
	void rejectsNullOrLongLanguage() {
		assertThrows(ValidationException.class, () -> keys(map("languageCode", null)));
		assertThrows(ValidationException.class, () -> keys(map("languageCode", "en_USA")));
	}
}
