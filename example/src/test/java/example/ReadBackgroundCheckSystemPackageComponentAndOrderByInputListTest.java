/*
 * Checks a read of the package components tied to a candidate's orders, giving each component's
 * order quantity and dates, with optional filters compared as the qualifiers choose. In the setup,
 * C1 orders packages 10 and 20 and C2 orders package 30. Package 10 holds components 1 and 2,
 * package 20 holds component 3, and package 30 holds component 4. The list and candidate checks of
 * the alert status test run here too.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadBackgroundCheckSystemPackageComponentAndOrderByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadBackgroundCheckSystemPackageComponentAndOrderByInputListTest extends DaoTest {
	private final ReadBackgroundCheckSystemPackageComponentAndOrderByInputList query = new ReadBackgroundCheckSystemPackageComponentAndOrderByInputList();
	/**
	 * JUNE is the begin date of components 2 and 3.
	 */
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO BGC_ORD (BGC_PKG_ID, EMPLT_POSN_CAND_ID, ORD_CRT_TS) VALUES (10, 'C1', '2024-01-01 10:00:00')",
			"INSERT INTO BGC_ORD (BGC_PKG_ID, EMPLT_POSN_CAND_ID, ORD_CRT_TS) VALUES (20, 'C1', '2024-03-01 10:00:00')",
			"INSERT INTO BGC_ORD (BGC_PKG_ID, EMPLT_POSN_CAND_ID, ORD_CRT_TS) VALUES (30, 'C2', '2024-03-01 10:00:00')",
			"INSERT INTO BGC_PKG_CPNT VALUES (1, 2, 10, '2024-01-01', '2024-12-31', '2024-01-02 10:00:00', 'U1')",
			"INSERT INTO BGC_PKG_CPNT VALUES (2, 1, 10, '2024-06-01', '2024-06-30', NULL, NULL)",
			"INSERT INTO BGC_PKG_CPNT VALUES (3, 1, 20, '2024-06-01', '2024-12-31', NULL, NULL)",
			"INSERT INTO BGC_PKG_CPNT VALUES (4, 1, 30, '2024-01-01', '2024-12-31', NULL, NULL)");
	}

	/**
	 * Candidate C1 is filled in unless the caller gives one, so every case and the shared checks
	 * read C1's orders. The ids are not sorted, so each expected list also fixes the order the
	 * rows come back in.
	 */
	private List<Object> components(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		inputs.putIfAbsent("employmentPositionCandidateId", "C1");
		return run(query, "readBackgroundCheckSystemPackageComponentAndOrderByInputList", inputs, map(qualifiers)).rows.stream()
			.map(r -> r.get("backgroundCheckSystemComponentId")).toList();
	}

	@Test
	void readsTheComponentsOfTheCandidatesPackages() throws Exception {
		// The order quantity 2 and the last update fields come from the package component row of
		// component 1.
		assertEquals(List.of(map("backgroundCheckSystemPackageId", 10, "backgroundCheckSystemComponentId", 1, "effectiveBeginDate", Date.valueOf("2024-01-01"),
			"effectiveEndDate", Date.valueOf("2024-12-31"), "lastUpdateUserId", "U1", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 10:00:00"),
			"backgroundCheckSystemComponentOrderQuantity", 2)), run(query, "readBackgroundCheckSystemPackageComponentAndOrderByInputList",
			map("employmentPositionCandidateId", "C1", "backgroundCheckSystemComponentId", 1)).rows);
		// Component 4 belongs to C2's package and is left out.
		assertEquals(List.of(1, 2, 3), components(map()));
		// Component 4 is listed but still excluded by the candidate.
		assertEquals(List.of(1, 3), components(map("backgroundCheckSystemComponentIdList", List.of(1, 3, 4))));
	}

	@Test
	void qualifiersChooseTheComparisons() throws Exception {
		assertEquals(List.of(2, 3), components(map("effectiveBeginDate", JUNE)));
		assertEquals(List.of(1), components(map("effectiveBeginDate", JUNE), "effectiveBeginDateLessThan", true));
		// Component 2 ends on exactly the input day, so strictly after drops it.
		assertEquals(List.of(1, 3), components(map("effectiveEndDate", Date.valueOf("2024-06-30")), "effectiveEndDateGreaterThan", true));
		// Only the package 20 order is created on or after the bound, and its component 3 also
		// begins on JUNE.
		assertEquals(List.of(3), components(map("orderCreateTimestamp", Timestamp.valueOf("2024-02-01 00:00:00"), "effectiveBeginDate", JUNE), "orderCreateTimestampGreaterThanEqualTo", true));
		// Equality matches the package 10 order's timestamp, giving its components 1 and 2.
		assertEquals(List.of(1, 2), components(map("orderCreateTimestamp", Timestamp.valueOf("2024-01-01 10:00:00"))));
	}

	@Test
	void checksTheInputs() throws Exception {
		ReadBackgroundCheckAndAlertStatusByInputListTest.checkTheComponentIdListAndCandidate(this::components);
		// An explicit null begin date is refused.
		assertThrows(ValidationException.class, () -> components(map("effectiveBeginDate", null)));
	}
}
