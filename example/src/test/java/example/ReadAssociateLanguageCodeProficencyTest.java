/*
 * Tests the query that reads an applicant's language codes by taking the applicant's supplemental
 * row and turning each language name into a code through HR_SYS_PARM. The read helper supplies
 * every required input and lets the given key and value pairs replace any of them. The one test
 * seeds applicant 'A1' linked to person 'P1', three parameter rows and three supplemental rows. It
 * then checks the result and how filters and bad inputs change it.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAssociateLanguageCodeProficency;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAssociateLanguageCodeProficencyTest extends DaoTest {
	private final ReadAssociateLanguageCodeProficency query = new ReadAssociateLanguageCodeProficency();

	private List<Map<String, Object>> read(Object... extra) throws Exception {
		// The default June dates fall inside the seeded applicant range of 2024-01-01 to
		// 2025-01-01.
		Map<String, Object> inputs = map("employmentApplicantId", "A1", "supplementalType", new BigDecimal(5), "recordStatus", "A",
			"parameterValue", "NONE", "activeFlag", true, "effectiveBeginDate", Date.valueOf("2024-06-01"), "effectiveEndDate", Date.valueOf("2024-06-01"));
		inputs.putAll(map(extra));
		return run(query, "readAssociateLanguageCodeProficency", inputs).rows;
	}

	@Test
	void readsTheLanguagesOfTheLatestSupplemental() throws Exception {
		// Row '3' is inactive ('I'), so row '2' is the one read. Its four slots hold two coded
		// names, the parameterValue 'NONE', and a name with no parameter row.
		sql("INSERT INTO EAPLCNT_SSN_XREF VALUES ('Y', 'SSN1', '2024-01-01', '2025-01-01', 'A1')",
			"INSERT INTO HR_EMPL_TSRT_XREF (EMPL_INTL_ID, HR_SYS_CNTRY_CD, TSRT_EMPL_ID) VALUES ('SSN1', 'US', 'P1')",
			"INSERT INTO HR_SYS_PARM VALUES ('EN', 'English')",
			"INSERT INTO HR_SYS_PARM VALUES ('ES', 'Spanish')",
			"INSERT INTO HR_SYS_PARM VALUES ('XX', 'NONE')",
			"INSERT INTO SUPPLEMENTALS_T VALUES ('P1', 'A', '1', 'Spanish', NULL, NULL, NULL, 5)",
			"INSERT INTO SUPPLEMENTALS_T VALUES ('P1', 'A', '2', 'English', 'Spanish', 'NONE', 'Klingon', 5)",
			"INSERT INTO SUPPLEMENTALS_T VALUES ('P1', 'I', '3', 'Spanish', NULL, NULL, NULL, 5)");
		// So lang1 and lang2 resolve to 'EN' and 'ES', while lang3 ('NONE') and lang4 ('Klingon')
		// both come back null.
		assertEquals(List.of(map("lang1", "EN", "lang2", "ES", "lang3", null, "lang4", null, "humanResourcesSystemCountryCode", "US")), read());
		assertEquals(1, read("humanResourcesSystemCountryCode", "US").size());
		assertEquals(0, read("humanResourcesSystemCountryCode", "CA").size());
		assertEquals(0, read("activeFlag", false).size());
		// An end date equal to the seeded 2025-01-01 end finds nothing, while the default June
		// date finds the row.
		assertEquals(0, read("effectiveEndDate", Date.valueOf("2025-01-01")).size());
		assertThrows(ValidationException.class, () -> read("humanResourcesSystemCountryCode", null));
		assertThrows(ValidationException.class, () -> read("humanResourcesSystemCountryCode", "USAX"));
		assertThrows(ValidationException.class, () -> read("parameterValue", null));
	}
}
