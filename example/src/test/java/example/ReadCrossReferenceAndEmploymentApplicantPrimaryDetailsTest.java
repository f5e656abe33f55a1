/*
 * Checks a query that joins applicant cross references with primary applicant details and returns
 * at most one applicant. The result can be narrowed further by a nested requisition and store
 * group condition. The setup seeds three applicants, but only A1 has a requested position, a
 * store, a store group and a matching active requisition 5, so the inner-query tests can only ever
 * find A1. The first helper runs the query with inputs and qualifier pairs, asserts that at most
 * one row came back, and returns that row's applicant id or null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCrossReferenceAndEmploymentApplicantPrimaryDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadCrossReferenceAndEmploymentApplicantPrimaryDetailsTest extends DaoTest {
	private final ReadCrossReferenceAndEmploymentApplicantPrimaryDetails query = new ReadCrossReferenceAndEmploymentApplicantPrimaryDetails();
	private static final Date JAN = Date.valueOf("2024-01-01");
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		// A1 and A3 are active and A2 is not, and A1 alone carries a middle initial, suffix and
		// available date. The store group job title row links group G1, department 12 and CASH to
		// position category 10 of A1's request.
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, MI_NM, SFX_NM, ACTV_FLG, EMPLT_APPL_DT, AVAIL_DT, FTM_OK_FLG, PTM_OK_FLG) VALUES ('A1', 'Smith', 'Ann', 'Q', 'JR', 'Y', '2024-01-01', '2024-02-01', 'Y', 'N')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, ACTV_FLG, EMPLT_APPL_DT, FTM_OK_FLG, PTM_OK_FLG) VALUES ('A2', 'Brown', 'Bob', 'N', '2024-01-01', 'N', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, ACTV_FLG, EMPLT_APPL_DT) VALUES ('A3', 'Allen', 'Cy', 'Y', '2024-01-01')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A1', 'E1', 'Y')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A2', 'E2', 'N')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A3', 'E3', 'N')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AP', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AP', 'A2')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'A3')",
			"INSERT INTO APLCNT_RQST_POSN VALUES ('A1', '2024-01-01', 1, 10)",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A1', '2024-01-01', '0101')",
			"INSERT INTO HR_STR_GRP_STR VALUES ('2024-01-01', '2024-12-31', 'G1', '0101')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD, POSN_CD, POSN_CTGRY_CD) VALUES ('2024-01-01', '2024-06-30', 'G1', '12', 'CASH', 1, 10)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (5, '0101', '12', 'CASH', 'Y')");
	}

	private Object first(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(query, "readCrossReferenceAndEmploymentApplicantPrimaryDetails", inputs, map(qualifiers)).rows;
		// The query is expected to return a single applicant even when several match, so more than
		// one row fails the test here.
		assertTrue(rows.size() <= 1);
		return rows.isEmpty() ? null : rows.get(0).get("employmentApplicantId");
	}

	@Test
	void readsTheFirstApplicantByName() throws Exception {
		// Y/N flag columns come back as booleans, while the candidate available and rehire
		// eligibility indicators stay strings; only A1 is returned for active applicants.
		assertEquals(List.of(map("employmentCandidateId", "E1", "employmentApplicantId", "A1", "lastName", "Smith", "firstName", "Ann", "middleInitialName", "Q",
			"suffixName", "JR", "activeFlag", true, "employmentApplicationDate", JAN, "availableDate", Date.valueOf("2024-02-01"), "fullTimeOkayFlag", true,
			"partTimeOkayFlag", false, "candidateTypeIndicator", "AP", "candidateAvailableIndicator", "Y", "rehireEligibilityIndicator", "Y")),
			run(query, "readCrossReferenceAndEmploymentApplicantPrimaryDetails", map("activeFlag", true)).rows);
		// With no inputs A2 (Brown) is returned ahead of Smith; A3 (Allen) is never the answer in
		// these tests.
		assertEquals("A2", first(map()));
		assertEquals("A1", first(map("employmentCandidateId", "E1")));
		assertEquals("A1", first(map("partialLastName", "Smith", "partialFirstName", "Ann")));
		// Without a qualifier a partial name must match the whole name, so a prefix finds nothing.
		assertNull(first(map("partialLastName", "Smi")));
		assertEquals("A1", first(map("partialLastName", "mit"), "partialLastNameContains", true));
		// Under contains, the underscore is matched literally rather than as a single-character
		// wildcard.
		assertNull(first(map("partialLastName", "S_ith"), "partialLastNameContains", true));
		assertEquals("A1", first(map("partialLastName", "Sm"), "partialLastNameBeginsWith", true));
		assertEquals("A2", first(map("partialFirstName", "ob"), "partialFirstNameEndsWith", true));
		// An empty partial name is rejected as a QueryException, while a 13-character candidate id
		// fails validation.
		assertThrows(QueryException.class, () -> first(map("partialLastName", "")));
		assertThrows(ValidationException.class, () -> first(map("employmentCandidateId", "1234567890123")));
	}

	@Test
	void innerQueryFiltersOnRequisitionAndStoreGroup() throws Exception {
		// Reused qualifier pair that turns on the nested requisition and store group filter.
		Object[] inner = {"isInnerQueryRequiredFlag", true};
		assertEquals("A1", first(map(), inner));
		// With the flag false the requisition number is ignored, so the unrelated number 6 still
		// returns A2.
		assertEquals("A2", first(map("employmentRequisitionNumber", 6), "isInnerQueryRequiredFlag", false));
		assertEquals("A1", first(map("employmentRequisitionNumber", 5, "requisitionActiveFlag", true), inner));
		// Once the flag is on, a requisition number or active flag that matches no requisition
		// removes A1.
		assertNull(first(map("employmentRequisitionNumber", 6), inner));
		assertNull(first(map("requisitionActiveFlag", false), inner));
		assertEquals("A1", first(map("effectiveBeginDate", JUNE), "isInnerQueryRequiredFlag", true, "effectiveBeginDateLessThanEqualTo", true));
		// Without a qualifier the begin date is compared for equality, and the seeded begin dates
		// are all 2024-01-01, not June.
		assertNull(first(map("effectiveBeginDate", JUNE), inner));
		assertNull(first(map("effectiveBeginDate", JAN), "isInnerQueryRequiredFlag", true, "effectiveBeginDateNotEqualTo", true));
		assertEquals("A1", first(map("effectiveEndDate", JUNE), "isInnerQueryRequiredFlag", true, "effectiveEndDateGreaterThan", true));
		assertEquals("A1", first(map("storeEffectiveBeginDate", JAN), inner));
		// The store group store row ends 2024-12-31, which is not before June, so the less-than
		// filter drops A1.
		assertNull(first(map("storeEffectiveEndDate", JUNE), "isInnerQueryRequiredFlag", true, "storeEffectiveEndDateLessThan", true));
		// With the flag on the nested filter needs a requisition number, so null is rejected.
		assertThrows(ValidationException.class, () -> first(map("employmentRequisitionNumber", null), inner));
	}
}
