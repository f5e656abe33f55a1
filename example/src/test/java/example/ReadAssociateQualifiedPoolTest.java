/*
 * Tests the query that reads a pool of candidates for a store from profile, candidate,
 * store-group, preferred-store and cross-reference rows, with many optional filters. The
 * @BeforeEach method seeds two candidates. Ann is 'C1'/'E1', category 'F' effective 10 days ago,
 * in 'US', and has the newer preferred-store row. Bob is 'C2'/'E2', category 'P' effective 100
 * days ago, in 'CA'. rows lays test inputs over a full set of required defaults, and pool reduces
 * the result to candidate ids in order, so most assertions compare id lists. Some tests add rows
 * for store groups, job skills and background checks before reading.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAssociateQualifiedPool;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadAssociateQualifiedPoolTest extends DaoTest {
	private final ReadAssociateQualifiedPool query = new ReadAssociateQualifiedPool();
	private static final Date JUNE = Date.valueOf("2024-06-01");

	/**
	 * Builds a quoted SQL date literal relative to today, so seeded dates keep the same position
	 * against the current date whenever the test runs. A negative count gives a future date, as
	 * the store-group row uses for tomorrow.
	 */
	private static String daysAgo(int days) {
		return "'" + LocalDate.now().minusDays(days) + "'";
	}

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, ORGANIZATION_1, ORGANIZATION_2, JOB_TITLE_ID, STATUS_CD, EMPLOYMENT_CAT, EMP_CAT_EFF_DT) VALUES ('C1', 'Ann', 'O1', 'O2', 'J9', 'A', 'F', " + daysAgo(10) + ")",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, ORGANIZATION_1, ORGANIZATION_2, JOB_TITLE_ID, STATUS_CD, EMPLOYMENT_CAT, EMP_CAT_EFF_DT) VALUES ('C2', 'Bob', 'O3', 'O2', 'J9', 'A', 'P', " + daysAgo(100) + ")",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'C1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AS', 'C2')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, ACTV_FLG, CDECRE_JCTGRY_CD, MIN_REQMT_MET_FLG, HR_STR_GRP_CD) VALUES ('C1', 'Y', 'AA', 'Y', 'G1')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, ACTV_FLG, CDECRE_JCTGRY_CD, MIN_REQMT_MET_FLG, HR_STR_GRP_CD) VALUES ('C2', 'Y', 'AA', 'Y', 'G2')",
			"INSERT INTO ASSOC_PREF_STR VALUES ('2024-01-02 10:00:00', 'C1', '0101')",
			"INSERT INTO ASSOC_PREF_STR VALUES ('2024-01-01 10:00:00', 'C2', '0101')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', '2024-01-01', '2024-12-31', 'C1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S2', '2024-01-01', '2024-12-31', 'C2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C2', 'E2')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S1', 'US', 'C1', 'Z1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S2', 'CA', 'C2', 'Z2')");
	}

	private List<Map<String, Object>> rows(Map<String, Object> inputs) throws Exception {
		// The defaults carry non-empty lists and a non-null suffixActiveFlag because an empty
		// list, a null list, a null element or a null flag is refused, as checksTheInputs shows.
		Map<String, Object> all = map("humanResourcesSystemStoreNumber", "0101", "organization1", "O1", "organization2", "O2", "jobTitleId", "J1",
			"statusCode", "A", "candidateTypeIndicator", "AS", "activeFlag", "Y", "minimumRequirementMetFlag", "Y", "suffixActiveFlag", true,
			"effectiveBeginDate", JUNE, "effectiveEndDate", JUNE, "candidateAvailabilityIndicatorList", List.of("Y"), "consentDecreeJobCategoryCodeList", List.of("AA"));
		all.putAll(inputs);
		return run(query, "readAssociateQualifiedPool", all).rows;
	}

	private List<Object> pool(Map<String, Object> inputs) throws Exception {
		return rows(inputs).stream().map(r -> r.get("employmentCandidateId")).toList();
	}

	@Test
	void readsThePoolNewestFirst() throws Exception {
		// Ann comes first because her preferred-store createTimestamp of 2024-01-02 is newer than
		// Bob's 2024-01-01. Her empCatEffectiveDate is recomputed from today to match the seed.
		Map<String, Object> first = rows(map()).get(0);
		assertEquals(map("employmentCandidateId", "E1", "employmentApplicantId", "C1", "associateName", "Ann", "organization1", "O1", "organization2", "O2",
			"jobTitleId", "J9", "candidateTypeIndicator", "AS", "candidateAvailabilityIndicator", "Y", "employmentCat", "F",
			"empCatEffectiveDate", Date.valueOf(LocalDate.now().minusDays(10)), "createTimestamp", Timestamp.valueOf("2024-01-02 10:00:00"), "zEmplid", "Z1"), first);
		assertEquals(List.of("E1", "E2"), pool(map()));
		// Both candidates hold job title 'J9', yet passing it leaves only E2.
		assertEquals(List.of("E2"), pool(map("jobTitleId", "J9")));
		// Only C1's cross-reference row is in 'US'.
		assertEquals(List.of("E1"), pool(map("humanResourcesSystemCountryCodeOne", "US")));
		// Neither listed value matches the 'Y' both candidates carry, so the pool is empty.
		assertEquals(List.of(), pool(map("candidateAvailabilityIndicatorList", List.of("N", "X"))));
		// The list matches any of its codes: 'BB' matches nothing, but 'AA' still keeps both
		// candidates.
		assertEquals(List.of("E1", "E2"), pool(map("consentDecreeJobCategoryCodeList", List.of("AA", "BB"))));
	}

	@Test
	void employmentCategoryAndStoreGroup() throws Exception {
		// Only Ann has category 'F'.
		assertEquals(List.of("E1"), pool(map("employmentCategory", "F")));
		assertEquals(List.of("E1"), pool(map("employmentCategory", "F", "employmentCategoryList", List.of("Z"),
			"employmentCategoryEffectiveDateBeginOffset", 0, "employmentCategoryEffectiveDateEndOffset", 30)));
		// Adding 'P', Bob's category, to the list and raising the begin offset from 0 to 11 turns
		// the result from E1 to E2.
		assertEquals(List.of("E2"), pool(map("employmentCategory", "F", "employmentCategoryList", List.of("P", "Z"),
			"employmentCategoryEffectiveDateBeginOffset", 11, "employmentCategoryEffectiveDateEndOffset", 30)));
		// Store group 'G1', Ann's group, runs from yesterday to tomorrow in 'US'. Bob's group 'G2'
		// has no row.
		sql("INSERT INTO HR_STR_GRP (HR_STR_GRP_CD, LOC_TYP_CD, HR_STR_TYP_CD, HR_SYS_CNTRY_CD, EFF_BGN_DT, EFF_END_DT) VALUES ('G1', 'L', 'S', 'US', " + daysAgo(1) + ", " + daysAgo(-1) + ")");
		assertEquals(List.of("E1"), pool(map("locationTypeCode", "L", "humanResourcesStoreTypeCode", "S", "humanResourcesSystemCountryCode", "US")));
		// Without a country code the store-group inputs leave both candidates in the pool.
		assertEquals(List.of("E1", "E2"), pool(map("locationTypeCode", "L", "humanResourcesStoreTypeCode", "S")));
	}

	@Test
	void jobSkillsAndBackgroundChecks() throws Exception {
		// Ann holds skills 1 and 2 and Bob only 1. Only Bob has an active background check; its
		// one component finished three days ago with alert status 5 and belongs to package 10.
		sql("INSERT INTO APLCNT_JSKIL VALUES ('C1', 1)",
			"INSERT INTO APLCNT_JSKIL VALUES ('C1', 2)",
			"INSERT INTO APLCNT_JSKIL VALUES ('C2', 1)",
			"INSERT INTO BGC_BKGRD_CHK (ACTV_FLG, BKGRD_CHK_ID, EMPLT_POSN_CAND_ID) VALUES ('Y', 100, 'C2')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_CMPLT_DT, BGC_ALRT_STAT_CD) VALUES (100, 1, " + daysAgo(3) + ", 5)",
			"INSERT INTO BGC_PKG_CPNT (BGC_CPNT_ID, BGC_PKG_ID, EFF_BGN_DT, EFF_END_DT) VALUES (1, 10, '2000-01-01', '2999-12-31')",
			"INSERT INTO BGC_CPNT VALUES (1, '2000-01-01', '2999-12-31', 30)");
		List<Short> skills = List.of((short) 1, (short) 2);
		// A count of 2 keeps only Ann, who holds both listed skills.
		assertEquals(List.of("E1"), pool(map("jobSkillCodeList", skills, "jobSkillCodeCount", 2)));
		// A count of 1 keeps only Bob, not Ann, who holds two.
		assertEquals(List.of("E2"), pool(map("jobSkillCodeList", skills, "jobSkillCodeCount", 1)));
		assertEquals(List.of("E1", "E2"), pool(map("jobSkillCodeList", skills)));
		// Alert status 5 equals that of Bob's component, so he is left out. With 7, which no
		// seeded component has, both stay.
		assertEquals(List.of("E1"), pool(map("backgroundCheckActiveFlag", "Y", "backgroundCheckSystemPackageId", 10,
			"backgroundCheckSystemAlertStatusCode", (short) 5, "overrideAlertStatusCode", (short) 6)));
		assertEquals(List.of("E1", "E2"), pool(map("backgroundCheckActiveFlag", "Y", "backgroundCheckSystemPackageId", 10,
			"backgroundCheckSystemAlertStatusCode", (short) 7, "overrideAlertStatusCode", (short) 6)));
	}

	@Test
	void checksTheInputs() {
		assertThrows(ValidationException.class, () -> pool(map("candidateAvailabilityIndicatorList", List.of())));
		assertThrows(ValidationException.class, () -> pool(map("consentDecreeJobCategoryCodeList", null)));
		assertThrows(ValidationException.class, () -> pool(map("candidateAvailabilityIndicatorList", Arrays.asList("Y", null))));
		assertThrows(ValidationException.class, () -> pool(map("humanResourcesSystemCountryCodeOne", "USAX")));
		assertThrows(ValidationException.class, () -> pool(map("suffixActiveFlag", null)));
	}
}
