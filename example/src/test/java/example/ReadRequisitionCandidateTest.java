/*
 * Checks the requisition-candidate read against seeded rows for three candidates. rows() inserts
 * an external applicant A1 on requisition 10, with a phone screen and a rejection window. It also
 * inserts an inactive candidate A2 on requisition 10, reached through the SSN, employee and person
 * tables, and a candidate A3 on requisition 11. Each call starts from in(), which supplies the
 * store, requisition and suffix-flag inputs. first() reduces a result to its first row. The first
 * test compares whole rows for both kinds of candidate; the second shows how date qualifiers, the
 * active flag and the country code narrow the result, and which inputs raise ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadRequisitionCandidate;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadRequisitionCandidateTest extends DaoTest {
	private static final String SEL = "readRequisitionCandidate";
	/**
	 * D equals A1's rejection begin date, so every comparison against it lands exactly on the
	 * boundary.
	 */
	private static final Date D = Date.valueOf("2024-01-01");
	private final ReadRequisitionCandidate q = new ReadRequisitionCandidate();

	private void rows() throws Exception {
		// P2 has two demographic rows, dated 2020 (Baker, Bea) and 2019 (Aardvark, Old); the first
		// test expects only the 2020 names.
		sql("INSERT INTO HR_STR_REQN_CAND (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG, CRT_TS, INTVW_STAT_IND, DRUG_TEST_RSLT_CD, CAND_OFFR_MADE_DT, CAND_OFFR_MADE_FLG, CAND_OFFR_STAT_IND, OFFR_DCLN_RSN_CD) VALUES ('0101', 10, 'A1', 'Y', TIMESTAMP '2024-01-05 00:00:00', 'I', 'NEG', DATE '2024-01-09', 'Y', 'A', 0)",
			"INSERT INTO HR_STR_REQN_CAND (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES ('0101', 10, 'A2', 'N')",
			"INSERT INTO HR_STR_REQN_CAND (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, ACTV_FLG) VALUES ('0101', 11, 'A3', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, LAST_NM, FRST_NM, MI_NM, SFX_NM) VALUES ('A1', 'Y', 'Adams', 'Amy', 'B', 'Jr')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, ACTV_FLG, LAST_NM) VALUES ('A3', 'Y', 'Aaron')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'C1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'C2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A3', 'C3')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_STAT_CD) VALUES (901, 10, 'A1', 3)",
			"INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, EFF_BGN_DT, EFF_END_DT) VALUES ('A1', 10, DATE '2024-01-01', DATE '2024-02-01')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S2', DATE '2023-01-01', DATE '2999-12-31', 'A2')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S2', 'US', 'P2', 'Z2')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, RECORD_STATUS, STATUS_CD, ORGANIZATION_1) VALUES ('P2', 'A', 'A', 'ORG1')",
			"INSERT INTO PERSONAL_DEMOS_T VALUES (DATE '2020-01-01', 'Bea', 'Baker', 'C', 'Sr', 'P2', 'A', '2')",
			"INSERT INTO PERSONAL_DEMOS_T VALUES (DATE '2019-01-01', 'Old', 'Aardvark', 'C', 'Sr', 'P2', 'A', '1')");
	}

	/**
	 * putAll runs after the defaults, so a pair in more replaces a default; for example
	 * in("suffixActiveFlag", null) turns true into null.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("humanResourcesSystemStoreNumber", "0101", "employmentRequisitionNumber", 10, "suffixActiveFlag", true);
		m.putAll(map(more));
		return m;
	}

	private Map<String, Object> first(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		List<Map<String, Object>> rows = run(q, SEL, inputs, qualifiers).rows;
		// An empty map stands for "no row", so assertEquals(Map.of(), ...) checks for no match,
		// and get() on a missing row gives null instead of an index error.
		return rows.isEmpty() ? Map.of() : rows.get(0);
	}

	@Test
	void readsEveryCandidateOfEachKind() throws Exception {
		rows();
		// The expected A1 row has empty strings for zEmplid and organization1, because the
		// external applicant has no person-profile link, and its activeFlag is true from 'Y'.
		Map<String, Object> row = new HashMap<>(Map.of("employmentPositionCandidateId", "A1", "zEmplid", "", "lastName", "Adams", "firstName", "Amy",
			"middleInitialName", "B", "suffixName", "Jr", "createTimestamp", Timestamp.valueOf("2024-01-05 00:00:00"), "interviewStatusIndicator", "I",
			"drugTestResultCode", "NEG", "candidateOfferMadeDate", Date.valueOf("2024-01-09")));
		// The row is split over Map.of, putAll and put because Map.of accepts at most ten
		// key-value pairs.
		row.putAll(Map.of("candidateOfferMadeFlag", "Y", "candidateOfferStatusIndicator", "A", "activeFlag", true, "organization1", "",
			"offerDeclineReasonCode", 0, "humanResourcesPhoneScreenId", 901, "interviewStatusCode", (short) 3, "applicantType", "EXT",
			"employmentCandidateId", "C1", "effectiveBeginDate", D));
		row.put("effectiveEndDate", Date.valueOf("2024-02-01"));
		List<Map<String, Object>> rows = run(q, SEL, in()).rows;
		// A3 sits on requisition 11, so only A1 and A2 come back, and A1 is expected first.
		assertEquals(2, rows.size());
		assertEquals(row, rows.get(0));
		Map<String, Object> internal = rows.get(1);
		// The internal row takes its names, Z-id and organization from the person tables. With no
		// rejection row for A2, the expected effectiveEndDate is 0001-01-01.
		assertEquals(List.of("A2", "Z2", "Baker", "Bea", false, "ORG1", "INT", "C2", Date.valueOf("0001-01-01")), List.of(internal.get("employmentPositionCandidateId"),
			internal.get("zEmplid"), internal.get("lastName"), internal.get("firstName"), internal.get("activeFlag"), internal.get("organization1"),
			internal.get("applicantType"), internal.get("employmentCandidateId"), internal.get("effectiveEndDate")));
		// A2 has no HR_PHN_SCRN row, so the phone screen id is null.
		assertNull(internal.get("humanResourcesPhoneScreenId"));
	}

	@Test
	void filtersAndComparators() throws Exception {
		rows();
		// A1's rejection begins on 2024-01-01, which is not greater than D, so effectiveBeginDate
		// comes back null.
		assertNull(first(in("effectiveBeginDateOne", D), map("effectiveBeginDateOneGreaterThan", true)).get("effectiveBeginDate"));
		// The end-date GreaterThan test holds (2024-02-01 > 2024-01-01), so the rejection's begin
		// date D is kept.
		assertEquals(D, first(in("effectiveBeginDateOne", D, "effectiveEndDateOne", D), map("effectiveEndDateOneGreaterThan", true)).get("effectiveBeginDate"));
		// With both the active flag and the suffix flag false, the test expects no row at all.
		assertEquals(Map.of(), first(in("activeFlag", false, "suffixActiveFlag", false), Map.of()));
		// With activeFlag false and these date qualifiers, the test expects the inactive candidate
		// A2.
		assertEquals("A2", first(in("activeFlag", false, "effectiveBeginDate", D, "effectiveEndDate", D),
			map("effectiveBeginDateLessThan", true, "effectiveEndDateGreaterThanEqualTo", true)).get("employmentPositionCandidateId"));
		// A begin-date GreaterThan against D leaves no row when activeFlag is false.
		assertEquals(Map.of(), first(in("activeFlag", false, "effectiveBeginDate", D), map("effectiveBeginDateGreaterThan", true)));
		// A2's employee cross-reference carries country 'US', so 'CA' excludes it and 'US' keeps
		// it.
		assertEquals(Map.of(), first(in("activeFlag", false, "humanResourcesSystemCountryCode", "CA"), Map.of()));
		assertEquals("A2", first(in("activeFlag", false, "humanResourcesSystemCountryCode", "US"), Map.of()).get("employmentPositionCandidateId"));
		// Each of these four calls overrides a single input: a null flag, a null store number, a
		// four-character country code and a null effectiveEndDateOne. Each must fail with
		// ValidationException.
		assertThrows(ValidationException.class, () -> first(in("suffixActiveFlag", null), Map.of()));
		assertThrows(ValidationException.class, () -> first(in("humanResourcesSystemStoreNumber", null), Map.of()));
		assertThrows(ValidationException.class, () -> first(in("humanResourcesSystemCountryCode", "USAX"), Map.of()));
		assertThrows(ValidationException.class, () -> first(in("effectiveEndDateOne", null), Map.of()));
	}
}
