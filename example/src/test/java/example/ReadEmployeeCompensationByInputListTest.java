/*
 * Seeds one applicant linked through the SSN and HR cross-references to person P1, who has three
 * compensation rows, plus one row for another person, then reads the applicant's compensation with
 * different filters. The expected rows show that one record comes back per call: the latest one
 * that passes the filters, together with the cross-reference's flag, dates and country. The field
 * helper reduces a result to the first row's userCompensationField1, or to null when nothing
 * matched.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmployeeCompensationByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmployeeCompensationByInputListTest extends DaoTest {
	private final ReadEmployeeCompensationByInputList q = new ReadEmployeeCompensationByInputList();
	private static final String SEL = "readEmployeeCompensationByInputList";

	private Object field(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		return rows.isEmpty() ? null : rows.get(0).get("userCompensationField1");
	}

	@Test
	void readsTheLatestCompensationOfTheApplicant() throws Exception {
		sql("INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', '111', DATE '2024-01-01', DATE '2024-12-31', 'A1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('111', 'USA', 'P1', 'Z1')",
			"INSERT INTO EE_COMPS_T VALUES ('MER', DATE '2023-01-01', 'P1', 'A', DATE '2023-02-01', 'old')",
			"INSERT INTO EE_COMPS_T VALUES ('PRO', DATE '2023-06-01', 'P1', 'A', DATE '2023-07-01', 'mid')",
			"INSERT INTO EE_COMPS_T VALUES ('MER', DATE '2024-01-01', 'P1', 'H', DATE '2024-02-01', 'new')",
			"INSERT INTO EE_COMPS_T VALUES ('MER', DATE '2025-01-01', 'P2', 'A', NULL, 'other')");
		// Without filters the latest record wins even though its status is H, and P2's row is not
		// reachable from A1.
		assertEquals(List.of(Map.of("userCompensationDate2", Date.valueOf("2024-02-01"), "userCompensationField1", "new", "activeFlag", true,
			"effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-12-31"), "humanResourcesSystemCountryCode", "USA")),
			run(q, SEL, map("employmentApplicantId", "A1")).rows);
		// Limiting to status A drops the H record, so the next latest record, mid, is returned.
		assertEquals("mid", field(map("employmentApplicantId", "A1", "recordStatus", "A"), map()));
		// Adding the action list MER also drops the PRO record, leaving old.
		assertEquals("old", field(map("employmentApplicantId", "A1", "recordStatus", "A", "compensationActionList", List.of("MER")), map()));
		// The qualifiers turn the date filters into comparisons: the cross-reference must begin on
		// or before the given day and end after it. Both conditions hold, so new is found.
		assertEquals("new", field(map("employmentApplicantId", "A1", "compensationActionList", List.of("MER", "PRO"), "activeFlag", true,
			"effectiveBeginDate", Date.valueOf("2024-06-01"), "effectiveEndDate", Date.valueOf("2024-06-01"), "humanResourcesSystemCountryCode", "USA"),
			map("effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateGreaterThan", true)));
		assertNull(field(map("employmentApplicantId", "A1", "activeFlag", false), map()));
		// Without a qualifier the begin date must match exactly; the cross-reference begins on a
		// different day, so nothing matches.
		assertNull(field(map("employmentApplicantId", "A1", "effectiveBeginDate", Date.valueOf("2024-06-01")), map()));
	}

	@Test
	void rejectsNullOrBadInputs() {
		// Each named input set to null, next to a valid applicant id, must be rejected.
		for (String name : List.of("employmentApplicantId", "recordStatus", "compensationActionList", "activeFlag", "effectiveBeginDate",
			"effectiveEndDate", "humanResourcesSystemCountryCode")) {
			Map<String, Object> inputs = map("employmentApplicantId", "A1", name, null);
			assertThrows(ValidationException.class, () -> run(q, SEL, inputs), name);
		}
		// An empty action list, a list holding null and a four-character country code are rejected
		// as well.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "A1", "compensationActionList", List.of())));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "A1", "compensationActionList", Arrays.asList("MER", null))));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentApplicantId", "A1", "humanResourcesSystemCountryCode", "USAX")));
	}
}
