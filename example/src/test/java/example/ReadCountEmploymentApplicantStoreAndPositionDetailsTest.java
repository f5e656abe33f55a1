/*
 * Checks a count query over an applicant's stores and requested positions. Each test seeds rows
 * through sql, then runs the query by its statement name with three inputs: an applicant id, a
 * store number and a list of position category codes. The result is read from the count column of
 * the single returned row. The first test traces which seeded rows are counted, and the second
 * probes the list-size limits and the length and null checks on each input.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCountEmploymentApplicantStoreAndPositionDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadCountEmploymentApplicantStoreAndPositionDetailsTest extends DaoTest {
	private final ReadCountEmploymentApplicantStoreAndPositionDetails query = new ReadCountEmploymentApplicantStoreAndPositionDetails();

	/**
	 * Runs the query under its statement name and returns the boxed count from the first row, so
	 * assertEquals(2, ...) compares against an Integer.
	 */
	private Object count(String applicant, String store, List<?> codes) throws Exception {
		return run(query, "readCountEmploymentApplicantStoreAndPositionDetails",
			map("employmentApplicantId", applicant, "humanResourcesSystemStoreNumber", store, "positionCategoryCodeList", codes)).rows.get(0).get("count");
	}

	@Test
	void countsTheRequestedPositionsAtTheStore() throws Exception {
		sql("INSERT INTO EMPLT_APLCNT_STR VALUES ('A1', '2024-01-01', '0101')",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2024-01-01', 1, 10)",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2024-01-01', 2, 20)",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2024-01-01', 3, 30)",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2023-01-01', 4, 10)");
		// Only codes 10 and 20 of the 2024 request are counted: code 30 is not in the list, and
		// the 2023 row has no store row with its date.
		assertEquals(2, count("A1", "0101", List.of(10, 20)));
		// Comparing the whole row shows that it holds nothing but count, and that a store with no
		// match yields a row with 0 rather than no row.
		assertEquals(Map.of("count", 0), run(query, "readCountEmploymentApplicantStoreAndPositionDetails",
			map("employmentApplicantId", "A1", "humanResourcesSystemStoreNumber", "0102", "positionCategoryCodeList", List.of(10))).rows.get(0));
	}

	@Test
	void checksTheListAndTheLengths() throws Exception {
		// Up to 500 codes are accepted, while 501 codes or an empty list fail as a QueryException;
		// a null code fails validation instead.
		assertEquals(0, count("A1", "0101", new ArrayList<>(Collections.nCopies(500, 1))));
		assertThrows(QueryException.class, () -> count("A1", "0101", Collections.nCopies(501, 1)));
		assertThrows(QueryException.class, () -> count("A1", "0101", List.of()));
		assertThrows(ValidationException.class, () -> count("A1", "0101", Arrays.asList(1, null)));
		// The exception names the failing input: a 13-character applicant id and a 6-character
		// store number are both too long.
		assertEquals("employmentApplicantId", assertThrows(ValidationException.class, () -> count("1234567890123", "0101", List.of(1))).getPropertyName());
		assertEquals("humanResourcesSystemStoreNumber", assertThrows(ValidationException.class, () -> count("A1", "010101", List.of(1))).getPropertyName());
	}
}
