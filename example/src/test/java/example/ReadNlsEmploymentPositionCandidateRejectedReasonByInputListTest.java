/*
 * Checks that the rejection reason lookup returns every N_EPCAND_RJTD_RSN row in the requested
 * language, sorted by reason code, with all six columns mapped to named fields. The language code
 * is required.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadNlsEmploymentPositionCandidateRejectedReasonByInputListTest extends DaoTest {
	private static final String SELECTOR = "readNlsEmploymentPositionCandidateRejectedReasonByInputList";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	@Test
	void readsTheReasonsOfTheLanguageInCodeOrder() throws Exception {
		sql("INSERT INTO N_EPCAND_RJTD_RSN VALUES ('D2', 2, 'en_US', 'u1', TIMESTAMP '2024-01-02 03:04:05', 'Reason 2', 'R2')",
			"INSERT INTO N_EPCAND_RJTD_RSN VALUES ('D1', 1, 'en_US', 'u1', TIMESTAMP '2024-01-02 03:04:05', 'Reason 1', 'R1')",
			"INSERT INTO N_EPCAND_RJTD_RSN VALUES ('F1', 1, 'fr_CA', 'u1', TIMESTAMP '2024-01-02 03:04:05', 'Raison 1', 'R1')");
		Results results = run(query, SELECTOR, map("languageCode", "en_US"));
		// The code-2 row is inserted first, so getting 1 then 2 shows the rows are sorted by code;
		// the fr_CA row is dropped.
		assertEquals(List.of((short) 1, (short) 2),
			results.rows.stream().map(r -> r.get("employmentPositionCandidateRejectReasonCode")).toList());
		// The first seeded column is the display code and the last is the short description, so D1
		// and R1 land in those fields while the longer text becomes reasonDescription.
		assertEquals(Map.of("employmentPositionCandidateRejectReasonCode", (short) 1, "lastUpdateSystemUserId", "u1",
			"lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"), "displayReasonCode", "D1",
			"shortReasonDescription", "R1", "reasonDescription", "Reason 1"), results.rows.get(0));
		// A null language code is refused by validation.
		assertThrows(ValidationException.class, () -> run(query, SELECTOR, map("languageCode", null)));
	}
}
