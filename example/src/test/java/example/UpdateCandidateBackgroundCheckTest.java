/*
 * Tests the candidate background check update, which changes the date and result indicator of the
 * row matched by candidate id and check type code, touching only the columns supplied. The tests
 * cover a partial update, a null date, a two-character indicator, a call with no update columns,
 * and validation of lengths and nulls.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateCandidateBackgroundCheck;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateCandidateBackgroundCheckTest extends DaoTest {
	private final UpdateCandidateBackgroundCheck query = new UpdateCandidateBackgroundCheck();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateCandidateBackgroundCheck", map(inputs));
	}

	/**
	 * Ordered by type code, so the type-1 row is index 0 and the type-2 row is index 1.
	 */
	private List<List<Object>> rows() throws Exception {
		return query("SELECT BKGCK_TYP_CD, BKGCK_DT, BKGCK_RSLT_IND, LAST_UPD_USER_ID FROM CAND_BKGCK ORDER BY 1");
	}

	@Test
	void setsOnlyTheColumnsGiven() throws Exception {
		// The two rows share candidate C1 and differ only in type code, 1 and 2.
		sql("INSERT INTO CAND_BKGCK (EMPLT_POSN_CAND_ID, BKGCK_TYP_CD, BKGCK_DT, BKGCK_RSLT_IND) VALUES ('C1', 1, DATE '2020-01-01', 'P')",
			"INSERT INTO CAND_BKGCK (EMPLT_POSN_CAND_ID, BKGCK_TYP_CD, BKGCK_DT, BKGCK_RSLT_IND) VALUES ('C1', 2, DATE '2020-01-01', 'P')");
		Date date = Date.valueOf("2024-03-05");
		Results r = update("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 1,
			"backgroundCheckDate", date, "backgroundCheckResultIndicator", "F", "lastUpdateUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// A null date is accepted. The result indicator stays 'P' because it is not supplied.
		update("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 2, "backgroundCheckDate", null);
		// Row 2 has no user id supplied, so it gets "tester".
		assertEquals(List.of(List.of(1, date, "F", "caller"), Arrays.asList(2, null, "P", "tester")), rows());
		// "NA" is accepted, which shows that a two-character indicator fits.
		update("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 2, "backgroundCheckResultIndicator", "NA");
		assertEquals(Arrays.asList(2, null, "NA", "tester"), rows().get(1));
	}

	@Test
	void rejectsNoColumnsBadValuesAndMissingRow() {
		// The keys and user id alone give nothing to update.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update(
			"employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 1, "lastUpdateUserId", "caller")).getMessage());
		// These calls fail validation even though no row exists in this test: a null or
		// three-character indicator, a 13-character or null candidate id, and a 9-character user
		// id.
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1",
			"backgroundCheckTypeCode", 1, "backgroundCheckResultIndicator", null));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1",
			"backgroundCheckTypeCode", 1, "backgroundCheckResultIndicator", "ABC"));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C".repeat(13),
			"backgroundCheckTypeCode", 1, "backgroundCheckDate", null));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", null,
			"backgroundCheckTypeCode", 1, "backgroundCheckDate", null));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1",
			"backgroundCheckTypeCode", 1, "backgroundCheckDate", null, "lastUpdateUserId", "123456789"));
		// The inputs are valid, but the table is empty here, so the update finds no row.
		assertThrows(UpdateException.class, () -> update("employmentPositionCandidateId", "C1",
			"backgroundCheckTypeCode", 1, "backgroundCheckDate", null));
	}
}
