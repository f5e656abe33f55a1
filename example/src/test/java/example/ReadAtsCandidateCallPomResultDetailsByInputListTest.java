/*
 * Tests the query that reads one call result by its id. Of the two seeded rows only id 9 is
 * returned, as its candidate, requisition, padded campaign name and call count. A null id is
 * refused with a validation error.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadAtsCandidateCallPomResultDetailsByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateCallPomResultDetailsByInputListTest extends DaoTest {
	private final ReadAtsCandidateCallPomResultDetailsByInputList query = new ReadAtsCandidateCallPomResultDetailsByInputList();

	@Test
	void readsTheResultOfTheId() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT) VALUES (9, 5, 'R1', 'CAMP', 2)",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_CALL_POM_RSLT_ID, ATS_CAND_ID, ATS_CAND_REQN_ID, CMPGN_NM_IND, TOT_CALL_CNT) VALUES (8, 6, 'R2', 'X', 1)");
		String selector = "readAtsCandidateCallPomResultDetailsByInputList";
		// The id passed in is not among the returned columns.
		assertEquals(List.of(Map.of("atsCandidateId", new BigDecimal(5), "atsCandidateRequisitionId", "R1",
			"campaignNameIndicator", "CAMP      ", "totalCallCount", new BigDecimal(2))),
			run(query, selector, map("atsCandidateCallPomResultId", new BigDecimal(9))).rows);
		assertThrows(ValidationException.class, () -> run(query, selector, map("atsCandidateCallPomResultId", null)));
	}
}
