/*
 * Tests that each run of the sequence query returns one row with a new result id, the second
 * exactly one above the first. The check assumes nothing else draws from the sequence between the
 * two runs.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAtsCandidateCallPomResultIdSequenceNextValue;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateCallPomResultIdSequenceNextValueTest extends DaoTest {
	private final ReadAtsCandidateCallPomResultIdSequenceNextValue query = new ReadAtsCandidateCallPomResultIdSequenceNextValue();

	@Test
	void eachRunTakesTheNextValue() throws Exception {
		Results first = run(query, "readAtsCandidateCallPomResultIdSequenceNextValue", Map.of());
		Results second = run(query, "readAtsCandidateCallPomResultIdSequenceNextValue", Map.of());
		assertEquals(1, first.rows.size());
		BigDecimal id = (BigDecimal) first.rows.get(0).get("atsCandidateCallPomResultId");
		assertEquals(id.add(BigDecimal.ONE), second.rows.get(0).get("atsCandidateCallPomResultId"));
	}
}
