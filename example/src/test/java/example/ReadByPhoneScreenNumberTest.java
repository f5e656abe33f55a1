/*
 * Checks a read of one phone screen with its requisition, a coded lookup row and the associate
 * found through the applicant and HR cross-references. The lookup rows share a key made of the
 * first six characters of the requisition's job title followed by its department, and the tabno
 * input picks one of them. The associate joins are optional. When a filter fails them, the phone
 * screen row stays, with null associate fields.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadByPhoneScreenNumber;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadByPhoneScreenNumberTest extends DaoTest {
	private final ReadByPhoneScreenNumber query = new ReadByPhoneScreenNumber();
	/**
	 * JUNE lies inside the range of the SSN cross-reference.
	 */
	private static final Date JUNE = Date.valueOf("2024-06-01");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, HR_SYS_STR_NBR, CAND_PRSN_ID, CAND_NM, CAND_PHN_NBR, EMPLT_REQN_NBR) VALUES (900, 'C1', '0101', 'P1', 'Ann', '5550101', 5)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR) VALUES (5, 'CASHIER9', '12')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE31, OE32, STDATE, ENDATE) VALUES ('T1', 'CASHIE12', 'NO', 'X32', '2000-01-01', '2999-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE31, OE32, STDATE, ENDATE) VALUES ('T2', 'CASHIE12', 'YES', 'Y32', '2000-01-01', '2999-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE31, OE32, STDATE, ENDATE) VALUES ('T3', 'CASHIE12', 'YES', 'Z32', '2000-01-01', '2001-12-31')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', '2024-01-01', '2024-12-31', 'C1')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('S1', 'US', 'R1')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, STATUS_CD, ORGANIZATION_1, ORGANIZATION_2, JOB_TITLE_ID) VALUES ('R1', 'A', 'O1', 'O2', 'J1')");
	}

	private List<Map<String, Object>> read(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		// Defaults are an active flag, lookup T1 and phone screen 900, and the caller's inputs
		// override them.
		Map<String, Object> all = map("activeFlag", true, "tabno", "T1", "humanResourcesPhoneScreenId", 900);
		all.putAll(inputs);
		return run(query, "readByPhoneScreenNumber", all, map(qualifiers)).rows;
	}

	@Test
	void readsThePhoneScreenWithItsAssociate() throws Exception {
		// The candidate person id is padded with blanks to twelve characters, and the lookup's
		// 'NO' in OE31 comes back as BASIC.
		assertEquals(List.of(map("employmentPositionCandidateId", "C1", "humanResourcesSystemStoreNumber", "0101", "candidatePersonId", "P1          ",
			"candidateName", "Ann", "candidatePhoneNumber", "5550101", "employmentRequisitionNumber", 5, "oe31", "BASIC", "oe32", "X32",
			"organization1", "O1", "organization2", "O2", "jobTitleId", "J1", "employmentCandidateId", "E1", "humanResourcesSystemCountryCode", "US")),
			read(map("humanResourcesSystemCountryCode", "US")));
		// T2 holds 'YES', which comes back as DETAILED.
		assertEquals("DETAILED", read(map("tabno", "T2")).get(0).get("oe31"));
		// T3's range ended long ago and the read returns nothing, so unlike the associate the
		// lookup row is required.
		assertEquals(List.of(), read(map("tabno", "T3")));
	}

	@Test
	void optionalFiltersOnlyLimitTheOuterJoins() throws Exception {
		// An inactive flag, or below a country with no cross-reference, keeps the phone screen but
		// empties its associate.
		assertEquals(map("c", null, "o", null), associate(read(map("activeFlag", false))));
		assertEquals(map("c", null, "o", null), associate(read(map("humanResourcesSystemCountryCode", "CA"))));
		assertEquals(map("c", "US", "o", "O1"), associate(read(map("effectiveBeginDate", JUNE), "effectiveBeginDateLessThanEqualTo", true)));
		// Without a qualifier JUNE must equal the begin date, which it does not.
		assertEquals(map("c", null, "o", null), associate(read(map("effectiveBeginDate", JUNE))));
		assertEquals(map("c", "US", "o", "O1"), associate(read(map("effectiveEndDate", JUNE), "effectiveEndDateGreaterThan", true)));
		// With not-equal and less-than both set, the associate is dropped: the end date differs
		// from JUNE but is not before it.
		assertEquals(map("c", null, "o", null), associate(read(map("effectiveEndDate", JUNE), "effectiveEndDateNotEqualTo", true, "effectiveEndDateLessThan", true)));
		assertThrows(ValidationException.class, () -> read(map("humanResourcesSystemCountryCode", "USAX")));
		assertThrows(ValidationException.class, () -> read(map("activeFlag", null)));
		assertThrows(ValidationException.class, () -> read(map("tabno", null)));
	}

	/**
	 * Requires exactly one row and returns the associate's country and first organization, showing
	 * whether the associate joins matched.
	 */
	private static Map<String, Object> associate(List<Map<String, Object>> rows) {
		assertEquals(1, rows.size());
		return map("c", rows.get(0).get("humanResourcesSystemCountryCode"), "o", rows.get(0).get("organization1"));
	}
}
