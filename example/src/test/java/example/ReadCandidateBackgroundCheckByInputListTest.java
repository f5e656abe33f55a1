/*
 * Checks a read of candidate background checks filtered by optional candidate id and check type.
 * The inserted values run in this order: check date, result, type, create time, candidate, update
 * time and user. In the setup, C1 has checks of type 1 and 2, and C2 has one of type 1.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCandidateBackgroundCheckByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadCandidateBackgroundCheckByInputListTest extends DaoTest {
	private final ReadCandidateBackgroundCheckByInputList query = new ReadCandidateBackgroundCheckByInputList();

	private List<Map<String, Object>> read(Object... inputs) throws Exception {
		return run(query, "readCandidateBackgroundCheckByInputList", map(inputs)).rows;
	}

	@Test
	void readsTheChecksOfACandidateAndType() throws Exception {
		sql("INSERT INTO CAND_BKGCK VALUES ('2024-01-05', 'P', 1, '2024-01-01 10:00:00', 'C1', '2024-01-06 10:00:00', 'U1')",
			"INSERT INTO CAND_BKGCK VALUES (NULL, 'F', 2, '2024-01-01 10:00:00', 'C1', '2024-01-06 10:00:00', 'U1')",
			"INSERT INTO CAND_BKGCK VALUES (NULL, 'F', 1, '2024-01-01 10:00:00', 'C2', '2024-01-06 10:00:00', 'U1')");
		assertEquals(List.of(map("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 1, "createTimestamp", Timestamp.valueOf("2024-01-01 10:00:00"),
			"backgroundCheckDate", Date.valueOf("2024-01-05"), "backgroundCheckResultIndicator", "P", "lastUpdateUserId", "U1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-06 10:00:00"))), read("employmentPositionCandidateId", "C1", "backgroundCheckTypeCode", 1));
		// With no inputs, every check comes back.
		assertEquals(3, read().size());
		assertEquals(2, read("employmentPositionCandidateId", "C1").size());
		// Type 1 matches one check of each candidate, and with no sorting here they must arrive C1
		// first.
		assertEquals(List.of("C1", "C2"), read("backgroundCheckTypeCode", 1).stream().map(r -> r.get("employmentPositionCandidateId")).toList());
	}

	@Test
	void refusesNullAndOverlongCandidateIds() {
		// A null id and a thirteen-character id both fail validation.
		assertThrows(ValidationException.class, () -> read("employmentPositionCandidateId", null));
		assertThrows(ValidationException.class, () -> read("employmentPositionCandidateId", "1234567890123"));
	}
}
