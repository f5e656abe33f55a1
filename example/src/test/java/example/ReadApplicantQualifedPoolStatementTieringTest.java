/*
 * Checks the qualified pool read on two applicants, A1 and A2, seeded before each test with
 * opposite values in most related tables. Each optional input narrows or leaves the pool as shown
 * by which ids return. `pool` reduces each result to its applicant ids, so each assertion shows
 * only who is in the pool and in what order. Several exclusions only take effect when all the
 * inputs of their group are given; with part of a group, the pool stays whole.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadApplicantQualifedPoolStatementTiering;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadApplicantQualifedPoolStatementTieringTest extends DaoTest {
	private final ReadApplicantQualifedPoolStatementTiering query = new ReadApplicantQualifedPoolStatementTiering();
	private static final List<String> BOTH = List.of("A1", "A2");

	@BeforeEach
	void rows() throws Exception {
		// A1: full time 'Y', part time 'N', availability 'Y', tier 1 on test 7, RHR_ELIG_IND 'Y',
		// last EMPLT_APLCNT_ADDL value 'Y'. A2 holds the opposite values and tier 2.
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, EMPLT_APPL_DT, AVAIL_DT, REV_HRLOC_NBR, FTM_OK_FLG, PTM_OK_FLG, ACTV_FLG, LAST_UPD_TS) VALUES ('A1', 'Smith', 'Ann', '2024-01-01', '2024-02-01', '0101', 'Y', 'N', 'Y', '2024-03-01 10:00:00')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM, EMPLT_APPL_DT, FTM_OK_FLG, PTM_OK_FLG, ACTV_FLG, LAST_UPD_TS) VALUES ('A2', 'Brown', 'Bob', '2024-01-01', 'N', 'Y', 'Y', '2024-04-01 10:00:00')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('Y', 'AP', 'A1')",
			"INSERT INTO EMPLT_POSN_CAND VALUES ('N', 'AP', 'A2')",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A1', '2024-01-01', '0101')",
			"INSERT INTO EMPLT_APLCNT_STR VALUES ('A2', '2024-01-01', '0101')",
			"INSERT INTO EMPLT_APLCNT_ADDL VALUES ('A1', '2024-01-01', 'Y', 'Y')",
			"INSERT INTO EMPLT_APLCNT_ADDL VALUES ('A2', '2024-01-01', 'Y', 'N')",
			"INSERT INTO APLCNT_EMPTST_TIER (ACTV_FLG, EMPLT_APLCNT_ID, EMPTST_ID, EMPTST_TIER_NBR) VALUES ('Y', 'A1', 7, 1)",
			"INSERT INTO APLCNT_EMPTST_TIER (ACTV_FLG, EMPLT_APLCNT_ID, EMPTST_ID, EMPTST_TIER_NBR) VALUES ('Y', 'A2', 7, 2)",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A1', 'E1', 'Y')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, RHR_ELIG_IND) VALUES ('A2', 'E2', 'N')");
	}

	/**
	 * Argument list is passed to `map` as name, value pairs. The ids come back in result order,
	 * and the assertions depend on A1 coming first.
	 */
	private List<Object> pool(Object... inputs) throws Exception {
		return run(query, "readApplicantQualifedPoolStatementTiering", map(inputs)).rows.stream().map(r -> r.get("employmentApplicantId")).toList();
	}

	@Test
	void readsThePoolByTier() throws Exception {
		// Shows A1's full output row. userStatusField1Output carries A1's tier number 1, and
		// employmentCandidateId comes from the cross reference.
		assertEquals(map("employmentApplicantId", "A1", "lastName", "Smith", "firstName", "Ann", "employmentApplicationDate", Date.valueOf("2024-01-01"),
			"availabilityDate", Date.valueOf("2024-02-01"), "reviewHumanResourcesSystemLocationNumber", "0101", "fullTimeOkayFlagOutput", "Y",
			"partTimeOkayFlagOutput", "N", "candidateTypeIndicator", "AP", "lastUpdateTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"),
			"userStatusField1Output", (short) 1, "employmentCandidateId", "E1"), run(query, "readApplicantQualifedPoolStatementTiering", map()).rows.get(0));
		assertEquals(BOTH, pool());
		assertEquals(BOTH, pool("humanResourcesSystemStoreNumber", "0101", "candidateTypeIndicator", "AP", "activeFlag", true, "legalEmploymentEligibilityFlag", true, "tierCategoryCode", (short) 7));
		// Only A1 has availability indicator 'Y'. Listing 'Y' and 'N' admits both.
		assertEquals(List.of("A1"), pool("candidateAvailabilityIndicatorList", List.of("Y")));
		assertEquals(BOTH, pool("candidateAvailabilityIndicatorList", List.of("Y", "N")));
		assertEquals(List.of("A1"), pool("fullTimeOkayFlag", true));
		assertEquals(List.of("A2"), pool("partTimeOkayFlag", true));
		// Given together, the full time and part time flags admit an applicant who matches either
		// one, so both return.
		assertEquals(BOTH, pool("fullTimeOkayFlag", true, "partTimeOkayFlag", true));
		assertEquals(List.of(), pool("tierCategoryCode", (short) 8));
		// Both tier rows are active, so asking for inactive tiers empties the pool.
		assertEquals(List.of(), pool("tierActiveFlag", false));
		assertEquals(List.of("A1"), pool("minimumEmploymentAgeFlag", true));
		// Only A2 comes back, and A2's RHR_ELIG_IND is 'N'.
		assertEquals(List.of("A2"), pool("rehireEligibilityActiveFlag", true));
	}

	@Test
	void exclusionsNeedTheirWholeGroup() throws Exception {
		// The check component's completion date is computed from today, three days back, quoted as
		// an SQL literal.
		String recent = "'" + LocalDate.now().minusDays(3) + "'";
		sql("INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, MET_FLG, EFF_BGN_DT, EFF_END_DT) VALUES ('A1', '0101', 'Y', '2024-05-01', '2024-05-31')",
			"INSERT INTO EMPLT_DTEST (EMPLT_POSN_CAND_ID, DRUG_TEST_RSLT_CD, DTEST_TS) VALUES ('A2', 'POS', '2024-05-01 10:00:00')",
			"INSERT INTO BGC_BKGRD_CHK (ACTV_FLG, BKGRD_CHK_ID, EMPLT_POSN_CAND_ID) VALUES ('Y', 100, 'A1')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_CMPLT_DT, BGC_ALRT_STAT_CD) VALUES (100, 1, " + recent + ", 5)",
			"INSERT INTO BGC_PKG_CPNT (BGC_CPNT_ID, BGC_PKG_ID, EFF_BGN_DT, EFF_END_DT) VALUES (1, 10, '2000-01-01', '2999-12-31')",
			"INSERT INTO BGC_CPNT VALUES (1, '2000-01-01', '2999-12-31', 30)");
		// A1 has a met temporary rejection at store 0101 from 2024-05-01 to 2024-05-31. On
		// 2024-05-15 it excludes A1; on 2024-06-15 it is out of range.
		assertEquals(List.of("A2"), pool("metFlag", true, "currentDate", Date.valueOf("2024-05-15")));
		assertEquals(BOTH, pool("metFlag", true, "currentDate", Date.valueOf("2024-06-15")));
		// Without currentDate, metFlag alone excludes no one.
		assertEquals(BOTH, pool("metFlag", true));
		// A2's POS test on 2024-05-01 is after 2024-04-01 and excludes A2. With 2024-06-01 the
		// test is older and no longer counts, and with no timestamp the drug filter is off.
		assertEquals(List.of("A1"), pool("drugTestResultCodeList", List.of("POS", "DIL"), "drugTestTimestamp", Timestamp.valueOf("2024-04-01 00:00:00")));
		assertEquals(BOTH, pool("drugTestResultCodeList", List.of("POS"), "drugTestTimestamp", Timestamp.valueOf("2024-06-01 00:00:00")));
		assertEquals(BOTH, pool("drugTestResultCodeList", List.of("POS")));
		// A1's active check 100 has a package 10 component with alert status 5. This excludes A1
		// only when an override status is also given.
		assertEquals(List.of("A2"), pool("backgroundCheckActiveFlag", "Y", "backgroundCheckSystemPackageId", 10,
			"backgroundCheckSystemAlertStatusCode", (short) 5, "overrideAlertStatusCode", (short) 6));
		assertEquals(BOTH, pool("backgroundCheckActiveFlag", "Y", "backgroundCheckSystemPackageId", 10, "backgroundCheckSystemAlertStatusCode", (short) 5));
	}

	@Test
	void jobSkillAndLanguageCounts() throws Exception {
		sql("INSERT INTO APLCNT_JSKIL VALUES ('A1', 1)",
			"INSERT INTO APLCNT_JSKIL VALUES ('A1', 2)",
			"INSERT INTO APLCNT_JSKIL VALUES ('A2', 1)");
		List<Short> skills = List.of((short) 1, (short) 2);
		// The count must match exactly: A1 has skills 1 and 2, A2 only skill 1, so a count of 2
		// gives A1 and a count of 1 gives A2.
		assertEquals(List.of("A1"), pool("jobSkillCodeList", skills, "jobSkillCodeCount", 2));
		assertEquals(List.of("A2"), pool("jobSkillCodeList", skills, "jobSkillCodeCount", 1));
		// A2 holds tier 2 on test 7. With the full language group, count 1 still gives A2, while
		// count 0 gives A1.
		assertEquals(List.of("A2"), pool("jobSkillCodeList", skills, "jobSkillCodeCount", 1, "languageTestId", (short) 7, "tierActiveFlag", true, "languageTier", 2));
		assertEquals(List.of("A1"), pool("jobSkillCodeList", skills, "jobSkillCodeCount", 0, "languageTestId", (short) 7, "tierActiveFlag", true, "languageTier", 2));
		// languageTestId without tierActiveFlag and languageTier leaves both applicants in, even
		// with a count of 1.
		assertEquals(BOTH, pool("jobSkillCodeList", skills, "jobSkillCodeCount", 1, "languageTestId", (short) 7));
	}

	@Test
	void checksTheInputs() {
		// Each case breaks one length, emptiness or null rule: a six-character store number, a
		// two-character availability indicator, an empty availability list, a three-character
		// type, a six-character drug code, a two-character check flag, a null currentDate
		// alongside metFlag, and a null full time flag alongside the part time flag.
		assertThrows(ValidationException.class, () -> pool("humanResourcesSystemStoreNumber", "010101"));
		assertThrows(ValidationException.class, () -> pool("candidateAvailabilityIndicatorList", List.of("YY")));
		assertThrows(ValidationException.class, () -> pool("candidateAvailabilityIndicatorList", List.of()));
		assertThrows(ValidationException.class, () -> pool("candidateTypeIndicator", "ABC"));
		assertThrows(ValidationException.class, () -> pool("drugTestResultCodeList", List.of("POSITV"), "drugTestTimestamp", Timestamp.valueOf("2024-06-01 00:00:00")));
		assertThrows(ValidationException.class, () -> pool("backgroundCheckActiveFlag", "YY", "backgroundCheckSystemPackageId", 10,
			"backgroundCheckSystemAlertStatusCode", (short) 5, "overrideAlertStatusCode", (short) 6));
		assertThrows(ValidationException.class, () -> pool("metFlag", true, "currentDate", null));
		assertThrows(ValidationException.class, () -> pool("fullTimeOkayFlag", null, "partTimeOkayFlag", true));
	}
}
