/*
 * Checks the read of an applicant's pass flag for requested employment tests, plus its input
 * checks. The `read` helper fixes position code 1, so each test varies only the applicant and the
 * test id list. The seeded rows show that only the latest result per test counts, and that a test
 * row whose fourth value differs from the position row's 10 is not returned.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadApplicantEmploymentTestAndPositionDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadApplicantEmploymentTestAndPositionDetailsTest extends DaoTest {
	private final ReadApplicantEmploymentTestAndPositionDetails query = new ReadApplicantEmploymentTestAndPositionDetails();

	private List<Map<String, Object>> read(String applicant, List<?> tests) throws Exception {
		Map<String, Object> inputs = map("employmentApplicantId", applicant, "positionCode", (short) 1, "employmentTestIdList", tests);
		return run(query, "readApplicantEmploymentTestAndPositionDetails", inputs).rows;
	}

	@Test
	void readsThePassFlagOfTheLatestTest() throws Exception {
		// Test 7 fails on 2024-01-01 and passes on 2024-02-01. Test 8 has one failure. Test 9
		// carries 20 where the others carry 10.
		sql("INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2024-01-01', 1, 10)",
			"INSERT INTO APLCNT_EMPTST VALUES ('A1', 7, 'N', 10, '2024-01-01')",
			"INSERT INTO APLCNT_EMPTST VALUES ('A1', 7, 'Y', 10, '2024-02-01')",
			"INSERT INTO APLCNT_EMPTST VALUES ('A1', 8, 'N', 10, '2024-03-01')",
			"INSERT INTO APLCNT_EMPTST VALUES ('A1', 9, 'Y', 20, '2024-03-01')");
		// The latest result of test 7, 'Y' on 2024-02-01, is returned as true.
		assertEquals(List.of(Map.of("passTestFlag", true)), read("A1", List.of((short) 7)));
		assertEquals(List.of(Map.of("passTestFlag", false)), read("A1", List.of((short) 8)));
		assertEquals(List.of(), read("A1", List.of((short) 9)));
		// Asking for tests 7 and 8 together still yields a single row.
		assertEquals(1, read("A1", List.of((short) 7, (short) 8)).size());
	}

	@Test
	void checksTheListAndTheApplicant() throws Exception {
		// One hundred ids pass the list checks and just find no rows.
		assertEquals(List.of(), read("A1", Collections.nCopies(100, (short) 1)));
		// An empty list and a list of 101 ids both fail with QueryException, so the list must hold
		// 1 to 100 ids. A null element, a 13-character applicant id or a null applicant fails with
		// ValidationException.
		assertThrows(QueryException.class, () -> read("A1", List.of()));
		assertThrows(QueryException.class, () -> read("A1", Collections.nCopies(101, (short) 1)));
		assertThrows(ValidationException.class, () -> read("A1", Arrays.asList((short) 1, null)));
		assertThrows(ValidationException.class, () -> read("1234567890123", List.of((short) 1)));
		assertThrows(ValidationException.class, () -> read(null, List.of((short) 1)));
	}
}
