/*
 * Checks a distinct read of associate candidates joined with person profile, name, social security
 * and zero employee cross-reference rows. An optional nested store group subquery is turned on by
 * a qualifier. The setup adds profiles for P1 (status A) and P2 (status L), the shared person
 * rows, and a requisition, job title, candidate and store group chain that exists only for
 * applicant S1. The ids helper fills the required inputs, overrides them with the extra pairs, and
 * returns applicant ids in the query's own order, so the tests also check ordering.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidate;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidateTest extends DaoTest {
	private final ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidate q = new ReadDistinctPersonDetailsAndStoreGroupJobTitleCandidate();
	private static final String SEL = "readDistinctPersonDetailsAndStoreGroupJobTitleCandidate";
	private static final Date JAN = Date.valueOf("2024-01-01"), END = Date.valueOf("2099-12-31");

	/**
	 * The rows of persons P1 and P2 (applicants S1 and S2, candidates CD1 and CD2) that both person details and store group job
	 * title candidate queries read, besides PERSON_PROFILES_T: their names, social security and zero employee cross references.
	 */
	static final String[] PERSON_ROWS = {
		"INSERT INTO PERSONAL_DEMOS_T (PERSON_ID, SEQUENCE_NO, RECORD_STATUS, EFF_DT, NAME_LAST, NAME_FIRST) VALUES ('P1', '1', 'A', DATE '2020-01-01', 'Old', 'Name')",
		"INSERT INTO PERSONAL_DEMOS_T (PERSON_ID, SEQUENCE_NO, RECORD_STATUS, EFF_DT, NAME_LAST, NAME_FIRST) VALUES ('P1', '2', 'A', DATE '2024-01-01', 'Smith', 'Ann')",
		"INSERT INTO PERSONAL_DEMOS_T (PERSON_ID, SEQUENCE_NO, RECORD_STATUS, EFF_DT, NAME_LAST, NAME_FIRST) VALUES ('P2', '1', 'A', DATE '2024-01-01', 'Jones', 'Bob')",
		"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', '111', DATE '2024-01-01', NULL, 'S1')",
		"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', '222', DATE '2024-01-01', NULL, 'S2')",
		"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('111', 'USA', 'P1', 'Z1')",
		"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('222', 'CAN', 'P2', NULL)",
		"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('S1', 'CD1', 'Y')",
		"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('S2', 'CD2', 'N')",
		"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'S1')",
		"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AS', 'S2')"};

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, RECORD_STATUS, STATUS_CD, ORGANIZATION_1, EMPLOYMENT_CAT) VALUES ('P1', 'A', 'A', 'ORG1', 'F')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, RECORD_STATUS, STATUS_CD, ORGANIZATION_1, EMPLOYMENT_CAT) VALUES ('P2', 'A', 'L', 'ORG2', 'P')");
		// The array is passed as the varargs of sql, so all rows run in one call; the other person
		// details test reuses it for the same persons.
		sql(PERSON_ROWS);
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (44, '0101', '21', 'CASH', 'Y')",
			"INSERT INTO HR_STR_GRP_JOB_TTL VALUES ('C1', DATE '2024-01-01', DATE '2099-12-31', NULL, 'G1', '21', 'CASH', NULL, NULL)",
			"INSERT INTO STRGRP_JTTL_CAND VALUES ('Y', 'C1', 'S1', 'G1', '21', 'CASH', 'Y')",
			"INSERT INTO ASSOC_PREF_STR VALUES (NULL, 'S1', '0101')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', DATE '2099-12-31', 'G1', '0101')");
	}

	private List<Object> ids(Map<String, Object> qualifiers, Object... more) throws Exception {
		// These defaults satisfy every required input and match both persons; the status list of A
		// and L lets P1 and P2 through.
		Map<String, Object> m = map("activeFlag", true, "recordStatus", "A", "demosRecordStatus", "A", "statusCodeList", List.of("A", "L"),
			"effectiveBeginDate", JAN, "innerRecordStatus", "A");
		m.putAll(map(more));
		return run(q, SEL, m, qualifiers).rows.stream().map(r -> r.get("employmentApplicantId")).toList();
	}

	@Test
	void readsAssociateCandidatesByName() throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, map("activeFlag", true, "recordStatus", "A", "demosRecordStatus", "A",
			"statusCodeList", List.of("A", "L"), "effectiveBeginDate", JAN, "innerRecordStatus", "A")).rows;
		// Rows come back ordered by last name, and P1's name is the 2024 Smith row, not the 2020
		// Old one.
		assertEquals(List.of("Jones", "Smith"), rows.stream().map(r -> r.get("nameLast")).toList());
		// The zero employee id comes from P1's cross reference Z1, and rehire eligibility comes
		// from S1's cross reference.
		assertEquals(map("employmentCandidateId", "CD1", "employmentApplicantId", "S1", "nameLast", "Smith", "nameFirst", "Ann",
			"candidateTypeIndicator", "AS", "organizationOne", "ORG1", "candidateAvailableIndicator", "Y", "employmentCat", "F",
			"rehireEligibilityIndicator", "Y", "zeroEmployeeId", "Z1"), rows.get(1));
	}

	@Test
	void theStoreGroupSubqueryRunsOnlyWhenAskedFor() throws Exception {
		// Only S1 has the requisition 44, job title, candidate and store group rows, so with the
		// subquery on and all these inputs matching, S1 alone remains.
		assertEquals(List.of("S1"), ids(map("isInnerQueryRequiredFlag", true, "storeGroupEffectiveBeginDateLessThanEqualTo", true,
			"storeEffectiveEndDateGreaterThan", true), "employmentRequisitionNumber", 44, "requisitionActiveFlag", true,
			"storeGroupEffectiveBeginDate", JAN, "storeGroupEffectiveEndDate", END, "storeEffectiveBeginDate", JAN,
			"storeEffectiveEndDate", JAN, "storeGrougActiveFlag", true));
		// Requisition 45 does not exist, so the subquery removes everyone.
		assertEquals(List.of(), ids(map("isInnerQueryRequiredFlag", true), "employmentRequisitionNumber", 45));
		// With the flag false the same missing requisition is ignored and both applicants return,
		// Jones's S2 first.
		assertEquals(List.of("S2", "S1"), ids(map("isInnerQueryRequiredFlag", false), "employmentRequisitionNumber", 45));
		// Once the subquery is on, its store group end date becomes required.
		assertThrows(ValidationException.class, () -> ids(map("isInnerQueryRequiredFlag", true), "storeGroupEffectiveEndDate", null));
	}

	@Test
	void optionalFiltersAndQualifiers() throws Exception {
		Map<String, Object> none = map();
		// Ends-with th and contains n match Smith and Ann, the begin date must fall before June,
		// and a null end date is accepted here.
		assertEquals(List.of("S1"), ids(map("partialNameLastEndsWith", true, "partialNameFirstContains", true, "effectiveBeginDateLessThan", true),
			"humanResourcesSystemCountryCode", "USA", "employmentCandidateId", "CD1", "partialNameLast", "th", "partialNameFirst", "n",
			"zeroEmployeeId", "Z1", "effectiveBeginDate", Date.valueOf("2024-06-01"), "effectiveEndDate", null));
		// An end date of January leaves nobody, while the defaults omit it and still return both
		// persons.
		assertEquals(List.of(), ids(none, "effectiveEndDate", JAN));
		// A null zero employee id matches P2, whose cross reference has none.
		assertEquals(List.of("S2"), ids(none, "zeroEmployeeId", null));
		assertEquals(List.of("S2"), ids(none, "statusCodeList", List.of("L")));
		// Only P1 has a name row dated before 2023, so the less-than effective date keeps S1.
		assertEquals(List.of("S1"), ids(map("effectiveDateLessThan", true), "effectiveDate", Date.valueOf("2023-01-01")));
		// A null effective date, or an inner record status of I, matches no row.
		assertEquals(List.of(), ids(none, "effectiveDate", null));
		assertEquals(List.of(), ids(none, "innerRecordStatus", "I"));
	}

	@Test
	void rejectsBadInputs() {
		// Each of these inputs is required and null fails validation; the input name labels the
		// failure.
		for (String name : List.of("activeFlag", "recordStatus", "demosRecordStatus", "statusCodeList", "effectiveBeginDate", "innerRecordStatus",
			"humanResourcesSystemCountryCode", "employmentCandidateId", "partialNameLast", "partialNameFirst")) {
			assertThrows(ValidationException.class, () -> ids(map(), name, null), name);
		}
		// Each pair spreads into the varargs of ids. Two-character record statuses, a
		// four-character country, a 13-character candidate id, a 12-character zero employee id and
		// bad status list elements are all rejected.
		for (Object[] bad : new Object[][] {{"recordStatus", "AB"}, {"demosRecordStatus", "AB"}, {"innerRecordStatus", "AB"},
			{"humanResourcesSystemCountryCode", "USAX"}, {"employmentCandidateId", "1234567890123"}, {"zeroEmployeeId", "123456789012"},
			{"statusCodeList", List.of("AB")}, {"statusCodeList", Arrays.asList("A", null)}}) {
			assertThrows(ValidationException.class, () -> ids(map(), bad), bad[0].toString());
		}
		// An empty status list, 101 entries or an empty partial first name fail as a
		// QueryException instead.
		assertThrows(QueryException.class, () -> ids(map(), "statusCodeList", List.of()));
		assertThrows(QueryException.class, () -> ids(map(), "statusCodeList", Collections.nCopies(101, "A")));
		assertThrows(QueryException.class, () -> ids(map(), "partialNameFirst", ""));
	}
}
