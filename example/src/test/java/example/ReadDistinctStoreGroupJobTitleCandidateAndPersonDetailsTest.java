/*
 * Checks the distinct read that starts from store group job title candidates and joins person
 * details, with filters on name, state, postal code, store and effective dates. The setup adds
 * profiles with state and postal code and reuses PERSON_ROWS from the other person details test.
 * It gives both S1 and S2 a candidate row, while only S1 has a preferred store. The in helper
 * fills the required inputs, including a null end date and an effective date of January, and ids
 * returns applicant ids in query order.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadDistinctStoreGroupJobTitleCandidateAndPersonDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadDistinctStoreGroupJobTitleCandidateAndPersonDetailsTest extends DaoTest {
	private final ReadDistinctStoreGroupJobTitleCandidateAndPersonDetails q = new ReadDistinctStoreGroupJobTitleCandidateAndPersonDetails();
	private static final String SEL = "readDistinctStoreGroupJobTitleCandidateAndPersonDetails";
	private static final Date JAN = Date.valueOf("2024-01-01");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, RECORD_STATUS, STATUS_CD, ORGANIZATION_1, EMPLOYMENT_CAT, STATE_PROVINCE, POSTAL_CD_11) VALUES ('P1', 'A', 'A', 'ORG1', 'F', 'GA', '30301-1234')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, RECORD_STATUS, STATUS_CD, ORGANIZATION_1, EMPLOYMENT_CAT, STATE_PROVINCE, POSTAL_CD_11) VALUES ('P2', 'A', 'L', 'ORG2', 'P', 'AL', '35201')");
		sql(ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidateTest.PERSON_ROWS);
		sql("INSERT INTO STRGRP_JTTL_CAND VALUES ('Y', NULL, 'S1', 'G1', '21', 'CASH', 'Y')",
			"INSERT INTO STRGRP_JTTL_CAND VALUES ('Y', NULL, 'S2', 'G1', '21', 'CASH', 'Y')",
			"INSERT INTO ASSOC_PREF_STR VALUES (NULL, 'S1', '0101')");
	}

	private Map<String, Object> in(Object... more) {
		// effectiveEndDate defaults to null and is absent from the required list below, so the
		// query accepts it null.
		Map<String, Object> m = map("activeFlag", true, "effectiveBeginDate", JAN, "effectiveEndDate", null, "statusCodeList", List.of("A", "L"),
			"recordStatus", "A", "personalRecordStatus", "A", "maximumRecordStatus", "A", "effectiveDate", JAN);
		m.putAll(map(more));
		return m;
	}

	private List<Object> ids(Map<String, Object> qualifiers, Object... more) throws Exception {
		return run(q, SEL, in(more), qualifiers).rows.stream().map(r -> r.get("employmentApplicantId")).toList();
	}

	@Test
	void readsAssociateCandidatesByName() throws Exception {
		// Last names come back in order, Jones before Smith.
		List<Map<String, Object>> rows = run(q, SEL, in()).rows;
		assertEquals(List.of("Jones", "Smith"), rows.stream().map(r -> r.get("nameLast")).toList());
		// In this query the zero employee id comes back under the key zeroEmployeeid.
		assertEquals(map("employmentCandidateId", "CD1", "employmentApplicantId", "S1", "nameLast", "Smith", "nameFirst", "Ann",
			"candidateTypeIndicator", "AS", "organizationOne", "ORG1", "candidateAvailableIndicator", "Y", "employmentCat", "F",
			"rehireEligibilityIndicator", "Y", "zeroEmployeeid", "Z1"), rows.get(1));
		// At an effective date of 2020-01-01 only P1 has a name row, and it is the Old one.
		assertEquals(List.of("Old"), run(q, SEL, in("effectiveDate", Date.valueOf("2020-01-01"))).rows.stream().map(r -> r.get("nameLast")).toList());
	}

	@Test
	void optionalFiltersAndQualifiers() throws Exception {
		Map<String, Object> none = map();
		// The input 30301 matches P1's postal code 30301-1234, and store 0101 is S1's preferred
		// store; contains mi and ends with nn pick Smith and Ann.
		assertEquals(List.of("S1"), ids(map("partialNameLastContains", true, "partialNameFirstEndsWith", true, "effectiveBeginDateLessThan", true),
			"humanResourcesSystemCountryCode", "USA", "employmentCandidateId", "CD1", "partialNameLast", "mi", "partialNameFirst", "nn",
			"zeroEmployeeid", "Z1", "effectiveBeginDate", Date.valueOf("2024-06-01"), "stateProvince", "GA", "postalCodeEleven", "30301",
			"humanResourcesSystemStoreNumber", "0101"));
		// Begins with B picks Bob, S2's first name.
		assertEquals(List.of("S2"), ids(map("partialNameFirstBeginsWith", true), "partialNameFirst", "B"));
		// A null zero employee id matches P2's cross reference, which has none.
		assertEquals(List.of("S2"), ids(none, "zeroEmployeeid", null));
		assertEquals(List.of("S2"), ids(none, "statusCodeList", List.of("L")));
		// A December end date, a null effective date, an inactive record status or a false active
		// flag each leave nobody.
		assertEquals(List.of(), ids(none, "effectiveEndDate", Date.valueOf("2024-12-31")));
		assertEquals(List.of(), ids(none, "effectiveDate", null));
		// Greater-than-or-equal to 2020 keeps both persons, S2 first.
		assertEquals(List.of("S2", "S1"), ids(map("effectiveDateGreaterThanEqualTo", true), "effectiveDate", Date.valueOf("2020-01-01")));
		assertEquals(List.of(), ids(none, "recordStatus", "I"));
		assertEquals(List.of(), ids(none, "activeFlag", false));
	}

	@Test
	void rejectsBadInputs() {
		// Null fails validation for each required input, and the name labels the assertion.
		for (String name : List.of("activeFlag", "effectiveBeginDate", "statusCodeList", "recordStatus", "personalRecordStatus", "maximumRecordStatus",
			"humanResourcesSystemCountryCode", "employmentCandidateId", "partialNameLast", "partialNameFirst", "stateProvince", "postalCodeEleven",
			"humanResourcesSystemStoreNumber")) {
			assertThrows(ValidationException.class, () -> ids(map(), name, null), name);
		}
		// Each pair spreads into ids as its extra inputs, and each one breaks a length limit or
		// holds a bad status list element.
		for (Object[] bad : new Object[][] {{"humanResourcesSystemCountryCode", "USAX"}, {"employmentCandidateId", "1234567890123"},
			{"zeroEmployeeid", "123456789012"}, {"recordStatus", "AB"}, {"personalRecordStatus", "AB"}, {"maximumRecordStatus", "AB"},
			{"stateProvince", "GAX"}, {"postalCodeEleven", "123456789012"}, {"humanResourcesSystemStoreNumber", "123456789012"},
			{"statusCodeList", List.of("AB")}, {"statusCodeList", Arrays.asList("A", null)}}) {
			assertThrows(ValidationException.class, () -> ids(map(), bad), bad[0].toString());
		}
		// An empty status list, 101 entries or an empty partial last name fail as a
		// QueryException.
		assertThrows(QueryException.class, () -> ids(map(), "statusCodeList", List.of()));
		assertThrows(QueryException.class, () -> ids(map(), "statusCodeList", Collections.nCopies(101, "A")));
		assertThrows(QueryException.class, () -> ids(map(), "partialNameLast", ""));
	}
}
