/*
 * Checks the TRPRX000 read by table number. The seed rows are dated relative to CURRENT_DATE, so
 * the test gives the same result on any day. Only rows of table T1 whose start date is on or
 * before today and whose end date is on or after today are expected. Each row has tableKeys as the
 * first four characters of TBLKEYS and OE22 cut to five characters, with rows in key order. An
 * OE42 input matches that column's value, and null matches a null column.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadTrprx000ByInputList;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadTrprx000ByInputListTest extends DaoTest {
	private static final String SEL = "readTrprx000ByInputList";
	private final ReadTrprx000ByInputList q = new ReadTrprx000ByInputList();

	private void rows() throws Exception {
		// AAAA11 starts and ends today, so both date bounds include today; CCCC33 starts tomorrow
		// and is left out.
		sql("INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE22, OE42, STDATE, ENDATE) VALUES ('T1', 'BBBB22', 'ABCDEFG', 'X', CURRENT_DATE - 1, CURRENT_DATE + 1)",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE22, OE42, STDATE, ENDATE) VALUES ('T1', 'AAAA11', 'Z', NULL, CURRENT_DATE, CURRENT_DATE)",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE22, OE42, STDATE, ENDATE) VALUES ('T1', 'CCCC33', 'Y', 'X', CURRENT_DATE + 1, CURRENT_DATE + 9)",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE22, OE42, STDATE, ENDATE) VALUES ('T2', 'DDDD44', 'W', 'X', CURRENT_DATE - 1, CURRENT_DATE + 1)");
	}

	@Test
	void readsTableRowsInEffectToday() throws Exception {
		rows();
		assertEquals(List.of(Map.of("tableKeys", "AAAA", "OE22", "Z", "tblKeys", "AAAA11"),
			Map.of("tableKeys", "BBBB", "OE22", "ABCDE", "tblKeys", "BBBB22")),
			run(q, SEL, map("tabNumber", "T1")).rows);
	}

	@Test
	void oe42ValueOrNull() throws Exception {
		rows();
		// OE42 'X' selects BBBB22, and a null OE42 selects AAAA11, whose column is null.
		assertEquals(List.of("BBBB22"), run(q, SEL, map("tabNumber", "T1", "OE42", "X")).rows.stream().map(r -> r.get("tblKeys")).toList());
		assertEquals(List.of("AAAA11"), run(q, SEL, map("tabNumber", "T1", "OE42", null)).rows.stream().map(r -> r.get("tblKeys")).toList());
	}
}
