/*
 * Checks a count query of an employee's store group job title candidate rows at a preferred store,
 * limited to a list of consent decree job category codes. Each call goes through count, which
 * supplies the employee id, store number and code list and reads the count from the first row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCountStoreGroupJobTitleCandidateAndAssociateDetails;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadCountStoreGroupJobTitleCandidateAndAssociateDetailsTest extends DaoTest {
	private final ReadCountStoreGroupJobTitleCandidateAndAssociateDetails query = new ReadCountStoreGroupJobTitleCandidateAndAssociateDetails();

	private Object count(String employee, String store, List<?> codes) throws Exception {
		return run(query, "readCountStoreGroupJobTitleCandidateAndAssociateDetails", map("humanResourcesSystemEmployeeId", employee,
			"humanResourcesSystemStoreNumber", store, "consentDecreeJobCategoryCodeList", codes)).rows.get(0).get("count");
	}

	@Test
	void countsTheEmployeesJobTitlesAtTheStore() throws Exception {
		sql("INSERT INTO ASSOC_PREF_STR (HR_SYS_EMPL_ID, HR_SYS_STR_NBR) VALUES ('E1', '0101')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, CDECRE_JCTGRY_CD) VALUES ('E1', 'AA')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, CDECRE_JCTGRY_CD) VALUES ('E1', 'BB')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, CDECRE_JCTGRY_CD) VALUES ('E1', 'CC')",
			"INSERT INTO STRGRP_JTTL_CAND (EMPLT_POSN_CAND_ID, CDECRE_JCTGRY_CD) VALUES ('E2', 'AA')");
		// E1's AA and BB rows count but not CC, and E2's AA row belongs to another employee; at
		// store 0102, which has no preferred store row for E1, nothing counts.
		assertEquals(2, count("E1", "0101", List.of("AA", "BB")));
		assertEquals(0, count("E1", "0102", List.of("AA")));
	}

	@Test
	void checksTheListAndTheLengths() throws Exception {
		// 500 codes pass, while 501 codes or none fail with QueryException; a null code fails
		// validation.
		assertEquals(0, count("E1", "0101", Collections.nCopies(500, "AA")));
		assertThrows(QueryException.class, () -> count("E1", "0101", Collections.nCopies(501, "AA")));
		assertThrows(QueryException.class, () -> count("E1", "0101", List.of()));
		assertThrows(ValidationException.class, () -> count("E1", "0101", Arrays.asList("AA", null)));
		// A bad list element is reported under the singular name consentDecreeJobCategoryCode, and
		// three characters are too many for a code.
		assertEquals("consentDecreeJobCategoryCode", assertThrows(ValidationException.class, () -> count("E1", "0101", List.of("AAA"))).getPropertyName());
		assertEquals("humanResourcesSystemEmployeeId", assertThrows(ValidationException.class, () -> count("1234567890123", "0101", List.of("AA"))).getPropertyName());
		// A null store number is rejected, not treated as a wildcard.
		assertEquals("humanResourcesSystemStoreNumber", assertThrows(ValidationException.class, () -> count("E1", null, List.of("AA"))).getPropertyName());
	}
}
