/*
 * Checks a background check read that pairs each component of a candidate's check with the alert
 * status row of its effective code, and filters by optional inputs whose comparisons are chosen
 * through qualifier flags. The setup seeds one active check, 100, with three components. Component
 * 1 keeps alert code 2, component 2 is overridden to code 4, and component 3 has code 9, which has
 * no alert status row. The list and candidate checks are shared with the package component test
 * through the Components interface.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadBackgroundCheckAndAlertStatusByInputList;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadBackgroundCheckAndAlertStatusByInputListTest extends DaoTest {
	private final ReadBackgroundCheckAndAlertStatusByInputList query = new ReadBackgroundCheckAndAlertStatusByInputList();
	/**
	 * JUNE is the begin date of the code 4 status row, so matching it for equality picks out
	 * component 2 alone.
	 */
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO BGC_ORD (EMPLT_POSN_CAND_ID, ORD_CRT_TS) VALUES ('C1', '2024-03-01 10:00:00')",
			"INSERT INTO BGC_BKGRD_CHK VALUES ('Y', 100, '2024-03-02 10:00:00', 'C1', 'X1')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD, BGC_CPNT_CMPLT_DT, CRT_TS) VALUES (100, 1, 1, 2, '2024-03-10', '2024-03-03 10:00:00')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD, OVRD_ALRT_STAT_CD, OVRD_USER_ID, ALRT_STAT_OVRD_DT, CRT_TS) VALUES (100, 2, 2, 2, 4, 'OV1', '2024-03-11', '2024-03-04 10:00:00')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD, CRT_TS) VALUES (100, 3, 3, 9, '2024-03-04 10:00:00')",
			"INSERT INTO BGC_ALRT_STAT VALUES (2, '2024-01-01', '2024-12-31')",
			"INSERT INTO BGC_ALRT_STAT VALUES (4, '2024-06-01', '2024-12-31')");
	}

	/**
	 * Qualifiers are passed as name and flag pairs; with none, a date input is matched for
	 * equality. The ids are sorted so the assertions do not depend on the row order of the query.
	 */
	private List<Object> components(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		return run(query, "readBackgroundCheckAndAlertStatusByInputList", inputs, map(qualifiers)).rows.stream()
			.map(r -> r.get("backgroundCheckSystemComponentId")).sorted().toList();
	}

	@Test
	void readsComponentsWithTheirEffectiveAlertStatus() throws Exception {
		// Component 2 comes back with JUNE as its begin date, which belongs to status 4, so the
		// override code rather than the system code 2 chooses the status row. The override user id
		// is padded with blanks to eight characters, and the completed date is null because only
		// component 1 has one.
		assertEquals(List.of(map("backgroundCheckId", 100, "createTimestamp", Timestamp.valueOf("2024-03-02 10:00:00"), "employmentPositionCandidateId", "C1",
			"activeFlag", "Y", "backgroundCheckSystemComponentId", 2, "backgroundCheckSystemComponentSequenceNumber", (short) 2,
			"backgroundCheckSystemComponentCompletedDate", null, "backgroundCheckSystemAlertStatusCode", (short) 2, "overrideAlertStatusCode", (short) 4,
			"overrideUserId", "OV1     ", "alertStatusOverrideDate", Date.valueOf("2024-03-11"), "effectiveBeginDate", JUNE,
			"effectiveEndDate", Date.valueOf("2024-12-31"), "orderCreateTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"))),
			run(query, "readBackgroundCheckAndAlertStatusByInputList", map("employmentPositionCandidateId", "C1", "activeFlag", "Y", "backgroundCheckSystemComponentId", 2)).rows);
		// Component 3 is missing even with no inputs, because its code 9 has no alert status row
		// to join.
		assertEquals(List.of(1, 2), components(map()));
	}

	@Test
	void filtersAndQualifiers() throws Exception {
		// The only check is active 'Y', so asking for 'N' leaves nothing.
		assertEquals(List.of(), components(map("activeFlag", "N")));
		assertEquals(List.of(2), components(map("effectiveBeginDate", JUNE)));
		// LessThan makes the begin date test strictly before JUNE. Only status 2 of component 1
		// passes, because status 4 begins exactly on JUNE.
		assertEquals(List.of(1), components(map("effectiveBeginDate", JUNE), "effectiveBeginDateLessThan", true));
		// Both status rows end on the same day as the input, so not-equal excludes both.
		assertEquals(List.of(), components(map("effectiveEndDate", Date.valueOf("2024-12-31")), "effectiveEndDateNotEqualTo", true));
		// Component 3 is asked for but has no status row, so only 1 returns.
		assertEquals(List.of(1), components(map("backgroundCheckSystemComponentIdList", List.of(1, 3))));
		assertEquals(List.of(1, 2), components(map("orderCreateTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"))));
		// The check was created at exactly the given instant, so less-than-or-equal keeps both
		// components.
		assertEquals(List.of(1, 2), components(map("createTimestamp", Timestamp.valueOf("2024-03-02 10:00:00")), "createTimestampLessThanEqualTo", true));
		// The order was created at exactly the given instant, so strictly greater drops every row.
		assertEquals(List.of(), components(map("orderCreateTimestamp", Timestamp.valueOf("2024-03-01 10:00:00")), "orderCreateTimestampGreaterThan", true));
	}

	/** The components helper of either background check query's test: the component ids read with the given inputs. */
	interface Components {
		/**
		 * Lets each test hand over its own components helper as a method reference, so the same
		 * checks run against either query.
		 */
		List<Object> of(Map<String, Object> inputs) throws Exception;
	}

	/** The checks of the component id list and the candidate id that either background check query makes. */
	static void checkTheComponentIdListAndCandidate(Components components) throws Exception {
		// Twenty copies of one id are accepted and yield a single row, so repeats do not multiply
		// rows. Twenty-one copies raise QueryException, so the size limit counts entries, not
		// distinct ids.
		assertEquals(List.of(1), components.of(map("backgroundCheckSystemComponentIdList", Collections.nCopies(20, 1))));
		assertThrows(QueryException.class, () -> components.of(map("backgroundCheckSystemComponentIdList", Collections.nCopies(21, 1))));
		// An empty list is refused instead of being read as no filter.
		assertThrows(QueryException.class, () -> components.of(map("backgroundCheckSystemComponentIdList", List.of())));
		// A null element fails element validation.
		assertThrows(ValidationException.class, () -> components.of(map("backgroundCheckSystemComponentIdList", Arrays.asList(1, null))));
		// Giving the single component id and the id list together is refused.
		assertThrows(QueryException.class, () -> components.of(map("backgroundCheckSystemComponentId", 1, "backgroundCheckSystemComponentIdList", List.of(1))));
		// A thirteen-character candidate id is too long.
		assertThrows(ValidationException.class, () -> components.of(map("employmentPositionCandidateId", "1234567890123")));
	}

	@Test
	void checksTheInputs() throws Exception {
		checkTheComponentIdListAndCandidate(this::components);
		// An input given explicitly as null is refused rather than treated as absent.
		assertThrows(ValidationException.class, () -> components(map("createTimestamp", null)));
	}
}
