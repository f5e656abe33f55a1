/*
 * Checks the requisition and store-group query, which joins requisitions to store groups, group
 * job titles and job titles. Each run passes a map of inputs and a second map of switches. One
 * switch turns the candidate count column on; the others change how a named input is compared.
 * Without a switch, a null input matches a null column. Requisitions 5 and 6 differ in every
 * joined table, so each filter keeps one of them.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetailsTest extends DaoTest {
	private final ReadHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails q = new ReadHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails();
	private static final String SEL = "readHumanResourcesStoreEmploymentRequisitionAndStoreGroupDetails";
	/**
	 * 2024-07-01, which lies inside every effective range the fixture seeds.
	 */
	private static final Date D = Date.valueOf("2024-07-01");

	/**
	 * Runs the query with the switch map and returns only the requisition numbers.
	 */
	private List<Object> reqn(Map<String, Object> qual, Object... in) throws Exception {
		return run(q, SEL, map(in), qual).rows.stream().map(r -> r.get("employmentRequisitionNumber")).toList();
	}

	@BeforeEach
	void rows() throws Exception {
		// Requisition 5 has two active candidates of three and a managed indicator; requisition 6
		// has no THD_STR_EMPLT_REQN row. End dates are null for CASHIER's job title and for the
		// STOCKER group job title, and non-null for the other two.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, FTM_REQD_FLG, PTM_REQD_FLG, OPEN_POSN_CNT, REQD_POSN_FILL_DT, AUTH_POSN_CNT, CRT_USER_ID, LAST_UPD_USER_ID, LAST_UPD_TS, ACTV_FLG) VALUES (5, '00121', '021', 'CASHIER', 'Y', 'N', 2, DATE '2024-03-01', 3, 'C', 'U', TIMESTAMP '2024-01-02 00:00:00', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, REQD_POSN_FILL_DT, ACTV_FLG) VALUES (6, '00122', '022', 'STOCKER', DATE '2024-02-01', 'N')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_REQN_MGD_IND) VALUES (5, 'M')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', DATE '2024-12-31', 'G1', '00121')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', DATE '2024-12-31', 'G2', '00122')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES ('K1', DATE '2024-01-01', DATE '2024-12-31', 'G1', '021', 'CASHIER')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (CDECRE_JCTGRY_CD, EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES ('K2', DATE '2024-01-01', NULL, 'G2', '022', 'STOCKER')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', NULL, 'CASHIER', 'Cashier')",
			"INSERT INTO JOB_TTL VALUES (DATE '2020-01-01', DATE '2030-12-31', 'STOCKER', 'Stocker')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, ACTV_FLG) VALUES (5, 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, ACTV_FLG) VALUES (5, 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, ACTV_FLG) VALUES (5, 'N')");
	}

	@Test
	void readsFirstRequisitionByFillDate() throws Exception {
		Results r = run(q, SEL, map("humanResourcesSystemStoreNumber", "00121"), map("isStoreRequisitionCandidateColumnRequired", true));
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesSystemStoreNumber", "00121", "employmentRequisitionNumber", 5,
			"createSystemUserId", "C", "humanResourcesSystemDepartmentNumber", "021", "jobTitleCode", "CASHIER", "jobTitleDescription", "Cashier",
			"fullTimeRequiredFlag", true, "partTimeRequiredFlag", false, "openPositionCount", (short) 2, "requiredPositionFillDate", Date.valueOf("2024-03-01")));
		row.putAll(Map.of("authorizedPositionCount", (short) 3, "lastUpdateUserId", "U", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"),
			"resourceRequisitionManagedIndicator", "M", "storeRequisitionCandidateCount", 2));
		assertEquals(List.of(row), r.rows);
		// Without inputs, requisition 6 comes first because its fill date, 2024-02-01, precedes
		// 5's. With the switch off, the count key is absent, not null. Requisition 6's missing THD
		// row leaves the indicator null.
		Map<String, Object> first = run(q, SEL, map(), map("isStoreRequisitionCandidateColumnRequired", false)).rows.get(0);
		assertEquals(6, first.get("employmentRequisitionNumber"));
		assertNull(first.get("resourceRequisitionManagedIndicator"));
		assertFalse(first.containsKey("storeRequisitionCandidateCount"));
	}

	@Test
	void outerAndSubSelectFiltersNarrowTheRows() throws Exception {
		assertEquals(List.of(5), reqn(map(), "activeFlag", true));
		assertEquals(List.of(5), reqn(map(), "titleEffectiveDate", D));
		// Store groups end on 2024-12-31, so a store date in 2025 matches neither.
		assertEquals(List.of(), reqn(map(), "storeEffectiveDate", Date.valueOf("2025-01-01")));
		// A null job-title end date picks 5 through CASHIER's open-ended job title. A null job end
		// date, tested further down, picks 6 through its open-ended group job title.
		assertEquals(List.of(5), reqn(map(), "jobTitleEffectiveEndDate", null));
		// Greater-than D drops CASHIER's null end date and keeps STOCKER's 2030 end.
		assertEquals(List.of(6), reqn(map("jobTitleEffectiveEndDateGreaterThan", true), "jobTitleEffectiveEndDate", D));
		// Both job titles begin 2020-01-01, so not-equal to that date matches nothing.
		assertEquals(List.of(), reqn(map("jobTitleEffectiveBeginDateNotEqualTo", true), "jobTitleEffectiveBeginDate", Date.valueOf("2020-01-01")));
		assertEquals(List.of(5), reqn(map(), "groupHumanResourcesSystemStoreNumber", "00121"));
		assertEquals(List.of(5), reqn(map(), "employmentRequisitionNumber", 5));
		assertEquals(List.of(6), reqn(map(), "jobEffectiveEndDate", null));
		// K1's end, 2024-12-31, is on or after D, while K2's null end fails the comparison.
		assertEquals(List.of(5), reqn(map("jobEffectiveEndDateGreaterThanEqualTo", true), "jobEffectiveEndDate", D, "effectiveEndDate", Date.valueOf("2024-12-31")));
		assertEquals(List.of(6), reqn(map("effectiveBeginDateLessThan", true), "effectiveBeginDate", D));
		// Both group job titles begin 2024-01-01, which is not strictly greater than itself.
		assertEquals(List.of(), reqn(map("jobEffectiveBeginDateGreaterThan", true), "jobEffectiveBeginDate", Date.valueOf("2024-01-01")));
	}

	@Test
	void presentInputsAreChecked() {
		// A null store number, null active flag or null title date fails validation. So does a
		// six-character group store number, while five-character ones pass.
		assertThrows(ValidationException.class, () -> reqn(map(), "humanResourcesSystemStoreNumber", null));
		assertThrows(ValidationException.class, () -> reqn(map(), "groupHumanResourcesSystemStoreNumber", "001210"));
		assertThrows(ValidationException.class, () -> reqn(map(), "activeFlag", null));
		assertThrows(ValidationException.class, () -> reqn(map(), "titleEffectiveDate", null));
	}
}
