/*
 * Seeds availability rows for three applicants, two of them for A1 from different application
 * dates, and reads availability for a list of applicant ids. Per the expected rows, each listed
 * applicant contributes only the row of its latest application, and applicants not in the list are
 * left out.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentDailyAvailabilityDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentDailyAvailabilityDetailsByInputListTest extends DaoTest {
	private final ReadEmploymentDailyAvailabilityDetailsByInputList q = new ReadEmploymentDailyAvailabilityDetailsByInputList();
	private static final String SEL = "readEmploymentDailyAvailabilityDetailsByInputList";

	@Test
	void readsTheLatestApplicationsAvailabilityOfEachApplicant() throws Exception {
		sql("INSERT INTO APLCNT_DLY_AVAIL VALUES (1, 'A2', DATE '2024-02-01', 3)",
			"INSERT INTO APLCNT_DLY_AVAIL VALUES (2, 'A1', DATE '2024-01-01', 1)",
			"INSERT INTO APLCNT_DLY_AVAIL VALUES (3, 'A1', DATE '2024-03-01', 2)",
			"INSERT INTO APLCNT_DLY_AVAIL VALUES (4, 'A3', DATE '2024-03-01', 2)");
		// Only A1's later row is kept. Its first column comes back as daySegmentCode and its last
		// as weekDayNumber, both as Short. Rows are ordered by applicant id, not by the input
		// order A2, A1.
		assertEquals(List.of(
			Map.of("employmentApplicantId", "A1", "weekDayNumber", (short) 2, "daySegmentCode", (short) 3),
			Map.of("employmentApplicantId", "A2", "weekDayNumber", (short) 3, "daySegmentCode", (short) 1)),
			run(q, SEL, map("employmentApplicantIdList", List.of("A2", "A1"))).rows);
		// A3's row is returned once A3 is in the list.
		assertEquals(1, run(q, SEL, map("employmentApplicantIdList", List.of("A3"))).rows.size());
	}

	@Test
	void rejectsANullOrEmptyListOrANullElement() {
		// A null list, an empty list or a list with a null element is rejected.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantIdList", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantIdList", List.of())));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantIdList", Arrays.asList("A1", null))));
	}
}
