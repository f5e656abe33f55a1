/*
 * Seeds two applicants with application history and addresses, and two associates reached through
 * person, HR and SSN cross-references. It then reads everyone who matches a candidate number, zip
 * code and status, and rows come back tagged AP for applicants and AS for associates. The in
 * helper adds the fixed employmentApplicantId, zipCode and statusCode to any extra inputs. The ids
 * helper sorts the returned applicant ids so they can be compared regardless of order.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEmployementApplicantPrimaryAndApplicantAddressPhoneDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEmployementApplicantPrimaryAndApplicantAddressPhoneDetailsTest extends DaoTest {
	private final ReadEmployementApplicantPrimaryAndApplicantAddressPhoneDetails q = new ReadEmployementApplicantPrimaryAndApplicantAddressPhoneDetails();
	private static final String SEL = "readEmployementApplicantPrimaryAndApplicantAddressPhoneDetails";

	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map(more);
		// putAll runs after the extra inputs are mapped, so the three fixed values replace any
		// entry with the same key that was passed in.
		m.putAll(map("employmentApplicantId", "123456", "zipCode", "30301", "statusCode", "T"));
		return m;
	}

	private List<Object> ids(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.stream().map(r -> r.get("applicantId")).sorted().toList();
	}

	@Test
	void readsApplicantsAndAssociatesByCandidateNumberAndZip() throws Exception {
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT) VALUES ('A1', DATE '2024-01-01')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT) VALUES ('A1', DATE '2024-02-01')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, LONG_ZIP_CD) VALUES ('A1', DATE '2024-02-01', '30301')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A1', 'XXXX123456')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT) VALUES ('A2', DATE '2024-02-01')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT) VALUES ('A2', DATE '2024-03-01')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, LONG_ZIP_CD) VALUES ('A2', DATE '2024-02-01', '30301')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('A2', 'YYYY123456')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, STATUS_CD, POSTAL_CD_11) VALUES ('T1', 'A', '30301')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, TSRT_EMPL_ID, Z_EMPLID) VALUES ('111223333', 'T1', 'Z9')",
			"INSERT INTO EAPLCNT_SSN_XREF (APLCNT_SSN_NBR, EMPLT_APLCNT_ID, ACTV_FLG, EFF_BGN_DT, EFF_END_DT) VALUES ('111223333', 'S1', 'Y', DATE '2024-01-01', DATE '2024-06-30')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('S1', 'ZZZZ123456')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, STATUS_CD, POSTAL_CD_11) VALUES ('T2', 'T', '30301')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, TSRT_EMPL_ID, Z_EMPLID) VALUES ('444556666', 'T2', 'Z8')",
			"INSERT INTO EAPLCNT_SSN_XREF (APLCNT_SSN_NBR, EMPLT_APLCNT_ID) VALUES ('444556666', 'S2')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('S2', 'WWWW123456')");
		List<Map<String, Object>> rows = run(q, SEL, in()).rows;
		// Sorted in place by applicantId because the query's row order is not asserted.
		rows.sort((a, b) -> a.get("applicantId").toString().compareTo(b.get("applicantId").toString()));
		// A2's address is tied to its earlier application while A1's is tied to its latest, and
		// only A1 is returned. S2 is left out as well; its person has status T and its SSN row has
		// no flag or dates.
		assertEquals(List.of(Map.of("applicantId", "A1", "candidateTypeIndicator", "AP", "zEmplid", ""),
			Map.of("applicantId", "S1", "candidateTypeIndicator", "AS", "zEmplid", "Z9")), rows);
		// S1's SSN row begins on the given begin date and ends after the given end date, so it
		// survives these filters, and applicant A1 stays too.
		assertEquals(List.of("A1", "S1"), ids(in("activeFlag", true, "effectiveBeginDate", Date.valueOf("2024-01-01"), "effectiveEndDate", Date.valueOf("2024-03-01")),
			map("effectiveEndDateGreaterThan", true)));
		// S1's flag is Y, so asking for inactive records drops it and leaves A1.
		assertEquals(List.of("A1"), ids(in("activeFlag", false), map()));
		// GreaterThan requires a begin after the given date; S1's begins on that date, so only A1
		// remains.
		assertEquals(List.of("A1"), ids(in("effectiveBeginDate", Date.valueOf("2024-01-01")), map("effectiveBeginDateGreaterThan", true)));
	}

	@Test
	void rejectsNullInputs() {
		for (String name : List.of("employmentApplicantId", "zipCode", "statusCode", "activeFlag", "effectiveBeginDate", "effectiveEndDate")) {
			// in() is built first and the null is put afterwards, so the fixed values cannot
			// overwrite it.
			Map<String, Object> inputs = in();
			inputs.put(name, null);
			// The exception must also name the rejected input through getPropertyName.
			assertEquals(name, assertThrows(ValidationException.class, () -> run(q, SEL, inputs)).getPropertyName());
		}
	}
}
