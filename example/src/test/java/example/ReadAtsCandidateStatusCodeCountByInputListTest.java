/*
 * Tests the count query over candidate status codes. Two rows with code 3 count as 2, an unseeded
 * code yields one row with count 0 instead of no rows, and a null code is refused.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadAtsCandidateStatusCodeCountByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateStatusCodeCountByInputListTest extends DaoTest {
	private final ReadAtsCandidateStatusCodeCountByInputList query = new ReadAtsCandidateStatusCodeCountByInputList();

	@Test
	void countsTheRowsOfTheCode() throws Exception {
		sql("INSERT INTO ATS_CAND_STAT_CD VALUES (3)", "INSERT INTO ATS_CAND_STAT_CD VALUES (3)",
			"INSERT INTO ATS_CAND_STAT_CD VALUES (4)");
		String selector = "readAtsCandidateStatusCodeCountByInputList";
		// The count comes back as an Integer, since the expected map holds an int 2 and the
		// comparison uses equals.
		assertEquals(List.of(Map.of("count", 2)), run(query, selector, map("atsCandidateStatusCode", new BigDecimal(3))).rows);
		assertEquals(List.of(Map.of("count", 0)), run(query, selector, map("atsCandidateStatusCode", new BigDecimal(5))).rows);
		assertThrows(ValidationException.class, () -> run(query, selector, map("atsCandidateStatusCode", null)));
	}
}
