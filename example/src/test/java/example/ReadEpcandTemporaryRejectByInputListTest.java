/*
 * Checks readEpcandTemporaryRejectByInputList on EPCAND_TEMP_RJTD. It returns the temporary
 * rejects whose effective begin and end dates span currentDate, narrowed by store, candidate and
 * met flag when those are given. MET_FLG 'Y' or 'N' is matched by a boolean, and null or overlong
 * filters raise ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEpcandTemporaryRejectByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEpcandTemporaryRejectByInputListTest extends DaoTest {
	private final ReadEpcandTemporaryRejectByInputList q = new ReadEpcandTemporaryRejectByInputList();
	private static final String SEL = "readEpcandTemporaryRejectByInputList";

	/**
	 * Keeps only the requisition numbers and sorts them, so the checks do not depend on row order.
	 */
	private List<Object> reqs(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("employmentRequisitionNumber")).sorted().toList();
	}

	@Test
	void readsTheRejectsInEffectOnTheDate() throws Exception {
		sql("INSERT INTO EPCAND_TEMP_RJTD (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('0101', 1, 'C1', DATE '2024-01-02', DATE '2024-01-05', 'Y')",
			"INSERT INTO EPCAND_TEMP_RJTD (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('0101', 2, 'C1', DATE '2024-01-06', DATE '2024-01-09', 'N')",
			"INSERT INTO EPCAND_TEMP_RJTD (HR_SYS_STR_NBR, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, EFF_BGN_DT, EFF_END_DT, MET_FLG) VALUES ('0102', 3, 'C2', DATE '2024-01-01', DATE '2024-01-31', 'N')");
		// January 5 equals row 1's end date, so the end bound is inclusive. Row 2 starts January 6
		// and drops out.
		assertEquals(List.of(Map.of("humanResourcesSystemStoreNumber", "0101", "employmentRequisitionNumber", 1, "employmentPositionCandidateId", "C1",
			"effectiveBeginDate", Date.valueOf("2024-01-02"), "effectiveEndDate", Date.valueOf("2024-01-05"))),
			run(q, SEL, map("humanResourcesSystemStoreNumber", "0101", "employmentPositionCandidateId", "C1", "metFlag", true, "currentDate", Date.valueOf("2024-01-05"))).rows);
		// With no filters every row comes back.
		assertEquals(List.of(1, 2, 3), reqs(map()));
		// January 2 is row 1's begin date, so the begin bound is inclusive too. Row 3 spans the
		// whole month, and row 2 has not begun.
		assertEquals(List.of(1, 3), reqs(map("currentDate", Date.valueOf("2024-01-02"))));
		// metFlag false keeps the 'N' rows, 2 and 3.
		assertEquals(List.of(2, 3), reqs(map("metFlag", false)));
	}

	@Test
	void rejectsNullOrOverlongFilters() {
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemStoreNumber", null)));
		// A 6-character store number and a 13-character candidate id are over length.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemStoreNumber", "123456")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentPositionCandidateId", "1234567890123")));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("employmentPositionCandidateId", null)));
		// currentDate, store and candidate each reject an explicit null.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("currentDate", null)));
	}
}
