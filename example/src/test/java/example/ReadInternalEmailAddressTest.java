/*
 * Checks the internal email lookup, which follows applicant A1 through its SSN and person cross
 * references to person P1's addresses and returns one address with the country code. emails starts
 * from fixed applicant, status, address type and active inputs, overrides some and passes
 * qualifier flags for the date comparisons. Of P1's four addresses, the test expects the type-1
 * address dated 2021, not the older one, the one dated 2999 or the type-2 one.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadInternalEmailAddress;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadInternalEmailAddressTest extends DaoTest {
	private final ReadInternalEmailAddress q = new ReadInternalEmailAddress();
	private static final String SEL = "readInternalEmailAddress";
	private static final Date D = Date.valueOf("2024-06-01");

	private List<Object> emails(Map<String, Object> qual, Object... extra) throws Exception {
		Map<String, Object> m = map("employmentApplicantId", "A1", "recordStatus", "A", "addressType", BigDecimal.ONE, "activeFlag", true);
		m.putAll(map(extra));
		return run(q, SEL, m, qual).rows.stream().map(r -> r.get("accessInformation6")).toList();
	}

	@Test
	void readsLatestEffectiveEmail() throws Exception {
		sql("INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'S1', DATE '2024-01-01', DATE '2024-12-31', 'A1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('S1', 'US', 'P1', NULL)",
			"INSERT INTO ADDRESSES_T VALUES ('old@x', 1, DATE '2020-01-01', 'P1', 'A', '1')",
			"INSERT INTO ADDRESSES_T VALUES ('new@x', 1, DATE '2021-01-01', 'P1', 'A', '2')",
			"INSERT INTO ADDRESSES_T VALUES ('future@x', 1, DATE '2999-01-01', 'P1', 'A', '3')",
			"INSERT INTO ADDRESSES_T VALUES ('home@x', 2, DATE '2021-01-01', 'P1', 'A', '4')");
		Results r = run(q, SEL, map("employmentApplicantId", "A1", "recordStatus", "A", "addressType", BigDecimal.ONE,
			"activeFlag", true, "effectiveBeginDate", D, "effectiveEndDate", D, "humanResourcesSystemCountryCode", "US"),
			map("effectiveBeginDateLessThanEqualTo", true, "effectiveEndDateGreaterThan", true));
		assertEquals(List.of(Map.of("accessInformation6", "new@x", "humanResourcesSystemCountryCode", "US")), r.rows);
		assertEquals(List.of("new@x"), emails(map()));
		assertEquals(List.of(), emails(map(), "activeFlag", false));
		// A null record status is not rejected; it just matches no address.
		assertEquals(List.of(), emails(map(), "recordStatus", null));
		assertEquals(List.of(), emails(map(), "humanResourcesSystemCountryCode", "CA"));
		// No inserted date equals D, so the default equality test finds nothing, while a less-than
		// test brings back new@x again.
		assertEquals(List.of(), emails(map(), "effectiveBeginDate", D));
		assertEquals(List.of("new@x"), emails(map("effectiveBeginDateLessThan", true), "effectiveBeginDate", D));
		// The address dates 2020 and 2021 are before D, yet nothing is found, so the end date
		// tested is the cross reference's 2024-12-31.
		assertEquals(List.of(), emails(map("effectiveEndDateLessThan", true), "effectiveEndDate", D));
	}

	@Test
	void nullOrLongInputsAreRejected() {
		// The active flag, applicant ID and end date must not be null, and a 4-character country
		// code is too long.
		assertThrows(ValidationException.class, () -> emails(map(), "activeFlag", null));
		assertThrows(ValidationException.class, () -> emails(map(), "employmentApplicantId", null));
		assertThrows(ValidationException.class, () -> emails(map(), "effectiveEndDate", null));
		assertThrows(ValidationException.class, () -> emails(map(), "humanResourcesSystemCountryCode", "USAX"));
	}
}
