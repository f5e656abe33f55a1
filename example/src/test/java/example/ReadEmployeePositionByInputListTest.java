/*
 * Seeds an inactive applicant linked to person P1, who held two positions, plus a position held by
 * another person, then reads the applicant's position under different filters and qualifiers. The
 * job helper gives the first row's jobTitleId, or null when no row comes back.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmployeePositionByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmployeePositionByInputListTest extends DaoTest {
	private final ReadEmployeePositionByInputList q = new ReadEmployeePositionByInputList();
	private static final String SEL = "readEmployeePositionByInputList";

	private Object job(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		return rows.isEmpty() ? null : rows.get(0).get("jobTitleId");
	}

	@Test
	void readsTheLatestPositionOfTheApplicant() throws Exception {
		sql("INSERT INTO EAPLCNT_SSN_XREF VALUES ('N', '111', DATE '2024-01-01', DATE '2024-12-31', 'A1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('111', 'USA', 'P1', 'Z1')",
			"INSERT INTO EE_POSITIONS_T VALUES ('OLD', 'O1', 'O2', 'P1', 'A', DATE '2020-01-01', DATE '2021-01-01')",
			"INSERT INTO EE_POSITIONS_T VALUES ('NEW', 'O3', 'O4', 'P1', 'H', DATE '2022-01-01', NULL)",
			"INSERT INTO EE_POSITIONS_T VALUES ('OTHER', 'O5', 'O6', 'P2', 'A', DATE '2023-01-01', NULL)");
		// Even with a fetch limit of two, only NEW, the position with the latest begin date, is
		// returned. The expected row is built with map rather than Map.of because relatedEndDate
		// is null.
		assertEquals(List.of(map("organization1", "O3", "organization2", "O4", "jobTitleId", "NEW", "relatedBeginDate", Date.valueOf("2022-01-01"),
			"relatedEndDate", null, "activeFlag", false, "effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-12-31"),
			"humanResourcesSystemCountryCode", "USA")), run(q, SEL, map("employmentApplicantId", "A1"), map("fetchFirst", (short) 2)).rows);
		// Status A rules out NEW. With LessThan the cross-reference begin must fall before the
		// given date, and with GreaterThanEqualTo its end may equal the given date, so OLD
		// matches.
		assertEquals("OLD", job(map("employmentApplicantId", "A1", "recordStatus", "A", "activeFlag", false,
			"effectiveBeginDate", Date.valueOf("2024-06-01"), "effectiveEndDate", Date.valueOf("2024-12-31"), "humanResourcesSystemCountryCode", "USA"),
			map("effectiveBeginDateLessThan", true, "effectiveEndDateGreaterThanEqualTo", true)));
		// The cross-reference flag is N, so asking for active records finds none.
		assertNull(job(map("employmentApplicantId", "A1", "activeFlag", true), map()));
		// NotEqualTo excludes the cross-reference whose end date is the given one, so no row is
		// left.
		assertNull(job(map("employmentApplicantId", "A1", "effectiveEndDate", Date.valueOf("2024-12-31")), map("effectiveEndDateNotEqualTo", true)));
	}

	@Test
	void rejectsNullOrBadInputs() {
		// Each input set to null is rejected, as is a four-character country code.
		for (String name : List.of("employmentApplicantId", "recordStatus", "activeFlag", "effectiveBeginDate", "effectiveEndDate", "humanResourcesSystemCountryCode")) {
			assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "A1", name, null)), name);
		}
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "A1", "humanResourcesSystemCountryCode", "USAX")));
	}
}
