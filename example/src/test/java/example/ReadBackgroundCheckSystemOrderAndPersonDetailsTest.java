/*
 * Checks a read of the orders at one external location together with the person behind each
 * candidate. Two branches are chosen by the candidate type indicator, returned as variable. AS
 * candidates reach a person profile through the applicant, SSN and HR cross-references, while AP
 * candidates take their name from the applicant record. The setup seeds two orders at L1, for C1
 * (AS) and C2 (AP), and one at L2 that no read returns. Flags, dates, profile status and country
 * limit only the AS branch; order status and create time limit both.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadBackgroundCheckSystemOrderAndPersonDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadBackgroundCheckSystemOrderAndPersonDetailsTest extends DaoTest {
	private final ReadBackgroundCheckSystemOrderAndPersonDetails query = new ReadBackgroundCheckSystemOrderAndPersonDetails();
	/**
	 * JUNE lies inside the range of the SSN cross-reference, so the outcome depends only on which
	 * date qualifiers are set.
	 */
	private static final Date JUNE = Date.valueOf("2024-06-01");
	/**
	 * MARCH_5 is the day C1's order was created, at a later hour of that day.
	 */
	private static final Date MARCH_5 = Date.valueOf("2024-03-05");

	@BeforeEach
	void rows() throws Exception {
		sql("INSERT INTO BGC_ORD (EXTNL_BGC_LOC_ID, EMPLT_POSN_CAND_ID, BGC_ORD_STAT_CD, ORD_CRT_TS, BGC_PKG_ID) VALUES ('L1', 'C1', 3, '2024-03-05 15:00:00', 10)",
			"INSERT INTO BGC_ORD (EXTNL_BGC_LOC_ID, EMPLT_POSN_CAND_ID, BGC_ORD_STAT_CD, ORD_CRT_TS, BGC_PKG_ID) VALUES ('L1', 'C2', 5, '2024-04-01 08:00:00', 20)",
			"INSERT INTO BGC_ORD (EXTNL_BGC_LOC_ID, EMPLT_POSN_CAND_ID, BGC_ORD_STAT_CD, ORD_CRT_TS, BGC_PKG_ID) VALUES ('L2', 'C1', 3, '2024-03-05 15:00:00', 30)",
			"INSERT INTO EMPLT_POSN_CAND (EMPLT_POSN_CAND_ID, CAND_TYP_IND) VALUES ('C1', 'AS')",
			"INSERT INTO EMPLT_POSN_CAND (EMPLT_POSN_CAND_ID, CAND_TYP_IND) VALUES ('C2', 'AP')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C1', 'E1')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('C2', 'E2')",
			"INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', '2024-01-01', '2024-12-31', 'C1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S1', 'US', 'R1', 'Z1')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, PERSONAL_REC_CNT, STATUS_CD) VALUES ('R1', 2, 'A')",
			"INSERT INTO PERSONAL_DEMOS_T (PERSON_ID, SEQUENCE_NO, NAME_LAST, NAME_FIRST) VALUES ('R1', '2', 'Smith', 'Ann')",
			"INSERT INTO PERSONAL_DEMOS_T (PERSON_ID, SEQUENCE_NO, NAME_LAST, NAME_FIRST) VALUES ('R1', '1', 'Old', 'Name')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, LAST_NM, FRST_NM) VALUES ('C2', 'Jones', 'Bob')");
	}

	private List<Map<String, Object>> read(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		// Every read starts from location L1, an active flag and JUNE for both dates, and the
		// caller's inputs replace these defaults.
		Map<String, Object> all = map("externalBackgroundCheckSystemLocationId", "L1", "activeFlag", true, "effectiveBeginDate", JUNE, "effectiveEndDate", JUNE);
		all.putAll(inputs);
		// The rows are copied and sorted by variable, so AP always comes before AS in the
		// assertions.
		List<Map<String, Object>> rows = new java.util.ArrayList<>(run(query, "readBackgroundCheckSystemOrderAndPersonDetails", all, map(qualifiers)).rows);
		rows.sort(Comparator.comparing(r -> (String) r.get("variable")));
		return rows;
	}

	private List<Object> variables(Map<String, Object> inputs, Object... qualifiers) throws Exception {
		return read(inputs, qualifiers).stream().map(r -> r.get("variable")).toList();
	}

	@Test
	void readsAssociatesAndApplicantsOfTheLocation() throws Exception {
		// JUNE is on or after the begin and before the end, so both branches return. The AS name
		// comes from the demographics row whose sequence equals the profile's record count of 2,
		// not from the sequence 1 row. Its zero employee id comes from the HR cross-reference,
		// while the AP row has that id empty.
		assertEquals(List.of(map("nameLast", "Jones", "nameFirst", "Bob", "employmentCandidateId", "E2", "variable", "AP", "backgroundCheckSystemOrderStatusCode", (short) 5,
			"orderCreateTimestamp", Timestamp.valueOf("2024-04-01 08:00:00"), "backgroundCheckSystemPackageId", 20, "employmentApplicantId", "C2", "zeroEmployeeId", ""),
			map("nameLast", "Smith", "nameFirst", "Ann", "employmentCandidateId", "E1", "variable", "AS", "backgroundCheckSystemOrderStatusCode", (short) 3,
			"orderCreateTimestamp", Timestamp.valueOf("2024-03-05 15:00:00"), "backgroundCheckSystemPackageId", 10, "employmentApplicantId", "C1", "zeroEmployeeId", "Z1")),
			read(map(), "effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateGreaterThan", true));
	}

	@Test
	void filtersTheBranches() throws Exception {
		// These qualifiers put JUNE strictly after the begin and on or before the end, so the
		// dates alone keep the AS branch.
		Object[] inEffect = {"effectiveBeginDateLessThan", true, "effectiveEndDateGreaterThanEqualTo", true};
		// Without qualifiers JUNE must equal the begin date, which it does not, so only AP
		// remains.
		assertEquals(List.of("AP"), variables(map()));
		// An inactive flag removes the AS branch but not the AP one.
		assertEquals(List.of("AP"), variables(map("activeFlag", false), inEffect));
		// The status list contains the profile's A and the country matches the cross-reference's
		// US, so both branches remain.
		assertEquals(List.of("AP", "AS"), variables(map("statusCodeList", List.of("A", "T"), "humanResourcesSystemCountryCode", "US"), inEffect));
		assertEquals(List.of("AP"), variables(map("statusCodeList", List.of("T")), inEffect));
		assertEquals(List.of("AP"), variables(map("humanResourcesSystemCountryCode", "CA"), inEffect));
		// Order status 5 passes a lower bound of 4 and status 3 does not; the upper bound below
		// keeps the reverse.
		assertEquals(List.of("AP"), variables(map("backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo", (short) 4), inEffect));
		assertEquals(List.of("AS"), variables(map("backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo", (short) 4), inEffect));
		// C1's order was created later in the day of MARCH_5, yet an upper bound of MARCH_5 keeps
		// it, so the whole day counts. C2's later order is dropped.
		assertEquals(List.of("AS"), variables(map("orderCreateTimestampLessThanOrEqualTo", MARCH_5), inEffect));
		assertEquals(List.of("AP", "AS"), variables(map("orderCreateTimestampGreaterThanOrEqualTo", MARCH_5), inEffect));
		// A lower bound of the next day drops C1's order.
		assertEquals(List.of("AP"), variables(map("orderCreateTimestampGreaterThanOrEqualTo", Date.valueOf("2024-03-06")), inEffect));
	}

	@Test
	void checksTheInputs() {
		// An empty status list and one with 101 entries are both refused as query errors.
		assertThrows(QueryException.class, () -> read(map("statusCodeList", List.of())));
		assertThrows(QueryException.class, () -> read(map("statusCodeList", Collections.nCopies(101, "A"))));
		// Each status code entry is validated on its own and reported under the property name
		// statusCode; a two-character entry is refused.
		assertEquals("statusCode", assertThrows(ValidationException.class, () -> read(map("statusCodeList", List.of("AB")))).getPropertyName());
		// An eight-character location id, a four-character country code and a null timestamp bound
		// all fail validation.
		assertThrows(ValidationException.class, () -> read(map("externalBackgroundCheckSystemLocationId", "L234567X")));
		assertThrows(ValidationException.class, () -> read(map("humanResourcesSystemCountryCode", "USAX")));
		assertThrows(ValidationException.class, () -> read(map("orderCreateTimestampLessThanOrEqualTo", null)));
	}
}
