/*
 * Tests the position candidate update, which sets the type indicator and/or the availability
 * indicator on the row with the given candidate id. candidateAvailableIndicator acts only as a
 * filter on the current availability value and never counts as a column to set.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateEmploymentPositionCandidate;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateEmploymentPositionCandidateTest extends DaoTest {
	private final UpdateEmploymentPositionCandidate query = new UpdateEmploymentPositionCandidate();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateEmploymentPositionCandidate", map(inputs));
	}

	/**
	 * Ordered by candidate id, so C1 comes first and C2 second.
	 */
	private List<List<Object>> rows() throws Exception {
		return query("SELECT EMPLT_POSN_CAND_ID, CAND_TYP_IND, CAND_AVAIL_IND FROM EMPLT_POSN_CAND ORDER BY 1");
	}

	@Test
	void setsTypeAndAvailability() throws Exception {
		sql("INSERT INTO EMPLT_POSN_CAND (EMPLT_POSN_CAND_ID, CAND_TYP_IND, CAND_AVAIL_IND) VALUES ('C1', 'A', 'Y')",
			"INSERT INTO EMPLT_POSN_CAND (EMPLT_POSN_CAND_ID, CAND_TYP_IND, CAND_AVAIL_IND) VALUES ('C2', 'A', 'Y')");
		// workCandidateAvailableIndicator is the new value for CAND_AVAIL_IND.
		Results r = update("employmentPositionCandidateId", "C1", "candidateTypeIndicator", "EX",
			"workCandidateAvailableIndicator", "N");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// C2 keeps 'A' and 'Y', which shows that the update matched by candidate id only.
		assertEquals(List.of(List.of("C1", "EX", "N"), List.of("C2", "A", "Y")), rows());
	}

	@Test
	void availabilityFilterMustStillMatch() throws Exception {
		sql("INSERT INTO EMPLT_POSN_CAND (EMPLT_POSN_CAND_ID, CAND_TYP_IND, CAND_AVAIL_IND) VALUES ('C1', 'A', 'Y')");
		// C1's availability is 'Y', so the filter value "N" matches nothing.
		assertThrows(UpdateException.class, () -> update("employmentPositionCandidateId", "C1",
			"workCandidateAvailableIndicator", "N", "candidateAvailableIndicator", "N"));
		// With the filter equal to the stored 'Y', the availability changes to 'N' and the type
		// stays 'A'.
		update("employmentPositionCandidateId", "C1", "workCandidateAvailableIndicator", "N", "candidateAvailableIndicator", "Y");
		assertEquals(List.of(List.of("C1", "A", "N")), rows());
	}

	@Test
	void rejectsNoColumnsAndBadValues() {
		// Only the filter is given, so there is no column to set.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update(
			"employmentPositionCandidateId", "C1", "candidateAvailableIndicator", "Y")).getMessage());
		// A null or 3-character type, a 2-character availability value, a null filter and a
		// 13-character candidate id each fail validation.
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1", "candidateTypeIndicator", null));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1", "candidateTypeIndicator", "ABC"));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1", "workCandidateAvailableIndicator", "NO"));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C1",
			"workCandidateAvailableIndicator", "N", "candidateAvailableIndicator", null));
		assertThrows(ValidationException.class, () -> update("employmentPositionCandidateId", "C".repeat(13),
			"candidateTypeIndicator", "EX"));
	}
}
