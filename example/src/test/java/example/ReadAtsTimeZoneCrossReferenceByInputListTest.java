/*
 * Tests the lookup of a time zone indicator by time zone number: '5' returns only 'EST' of the two
 * seeded rows, and a six-character or null number is refused with a validation error.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadAtsTimeZoneCrossReferenceByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsTimeZoneCrossReferenceByInputListTest extends DaoTest {
	private final ReadAtsTimeZoneCrossReferenceByInputList query = new ReadAtsTimeZoneCrossReferenceByInputList();

	@Test
	void readsTheIndicatorOfTheNumber() throws Exception {
		sql("INSERT INTO ATS_TM_ZONE_XREF VALUES ('EST', '5')", "INSERT INTO ATS_TM_ZONE_XREF VALUES ('CST', '6')");
		assertEquals(List.of(Map.of("atsTimeZoneIndicator", "EST")),
			run(query, "readAtsTimeZoneCrossReferenceByInputList", map("tesseractTimeZoneNumber", "5")).rows);
	}

	@Test
	void rejectsANumberLongerThanFiveOrNull() {
		String selector = "readAtsTimeZoneCrossReferenceByInputList";
		assertThrows(ValidationException.class, () -> run(query, selector, map("tesseractTimeZoneNumber", "123456")));
		assertThrows(ValidationException.class, () -> run(query, selector, map("tesseractTimeZoneNumber", null)));
	}
}
