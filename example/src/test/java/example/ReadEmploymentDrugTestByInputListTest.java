/*
 * Checks the drug-test query selected by readEmploymentDrugTestByInputList against three seeded
 * EMPLT_DTEST rows. It covers how a row maps to output keys, how the date filters compare against
 * a timestamp, and which filters raise ValidationException. Rows are inserted with sql, filter
 * maps are built with map, and run executes the query by its selector and returns the rows.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmploymentDrugTestByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmploymentDrugTestByInputListTest extends DaoTest {
	private final ReadEmploymentDrugTestByInputList q = new ReadEmploymentDrugTestByInputList();
	private static final String SEL = "readEmploymentDrugTestByInputList";
	private static final Date D2 = Date.valueOf("2024-03-02");

	/**
	 * Runs the query with both inputs and qualifiers and keeps only each row's drugTestId, in the
	 * order the query returns them.
	 */
	private List<Object> ids(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("drugTestId")).toList();
	}

	@Test
	void readsOneDrugTest() throws Exception {
		sql("INSERT INTO EMPLT_DTEST VALUES ('Ann', 'T1', 'NEG', 'Y', 2, TIMESTAMP '2024-03-01 10:00:00', 'C1', '0101', TIMESTAMP '2024-03-05 00:00:00', 'u1')",
			"INSERT INTO EMPLT_DTEST VALUES ('Ann', 'T2', 'POS', 'N', 3, TIMESTAMP '2024-03-02 23:59:00', 'C1', '0101', NULL, 'u2')",
			"INSERT INTO EMPLT_DTEST VALUES ('Bob', 'T3', 'NEG', NULL, 1, TIMESTAMP '2024-03-03 08:00:00', 'C2', '0102', NULL, 'u3')");
		// The 'Y' flag column comes back as true and the reason code 2 as a short.
		assertEquals(List.of(map("drugTestId", "T1", "employmentPositionCandidateId", "C1", "humanResourcesSystemStoreNumber", "0101",
			"candidateName", "Ann", "drugTestTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"), "drugTestReasonCode", (short) 2,
			"drugTestResultCode", "NEG", "drugTestDepartmentOfTransportationFlag", true, "lastUpdateUserId", "u1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-03-05 00:00:00"))), run(q, SEL, map("drugTestId", "T1")).rows);
		// A NULL flag column reads as false, not null.
		assertEquals(false, run(q, SEL, map("drugTestId", "T3")).rows.get(0).get("drugTestDepartmentOfTransportationFlag"));
		// With no filters at all only one row comes back, not all three.
		assertEquals(1, ids(map(), map()).size());
		// T2's timestamp is 23:59 on 2024-03-02, so drugTestDate matches anywhere in that day, not
		// just midnight.
		assertEquals(List.of("T2"), ids(map("employmentPositionCandidateId", "C1", "drugTestDate", D2), map()));
		// The qualifiers make the date filter a strict comparison: after March 2 leaves T3 and
		// before it leaves T1.
		assertEquals(List.of("T3"), ids(map("drugTestDate", D2), map("drugTestDateGreaterThan", true)));
		assertEquals(List.of("T1"), ids(map("drugTestDate", D2), map("drugTestDateLessThan", true)));
		// Filtering on the drug-test candidate id alone gives T2, not T1, though both rows carry
		// C1.
		assertEquals(List.of("T2"), ids(map("drugTestEmploymentPositionCandidateId", "C1"), map()));
		// The two candidate-id filters apply together, so conflicting values leave nothing.
		assertEquals(List.of(), ids(map("drugTestEmploymentPositionCandidateId", "C1", "employmentPositionCandidateId", "C2"), map()));
	}

	@Test
	void rejectsNullOrOverlongFilters() {
		// A 16-character drugTestId and 13-character candidate ids are over length.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("drugTestId", "1234567890123456")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentPositionCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("drugTestEmploymentPositionCandidateId", "1234567890123")));
		// Each filter rejects an explicit null, and the name is the assertion's failure message.
		for (String name : List.of("drugTestId", "employmentPositionCandidateId", "drugTestEmploymentPositionCandidateId", "drugTestDate")) {
			assertThrows(ValidationException.class, () -> run(q, SEL, map(name, null)), name);
		}
	}
}
