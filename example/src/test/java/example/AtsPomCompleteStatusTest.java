/*
 * Seeds status rows with SQL, then checks that the read selector returns only the row matching
 * both the status code and the campaign, keyed by output names. A second test checks that an
 * over-long campaign and a null status code are rejected.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.oracle.ats.AtsPomCompleteStatus;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AtsPomCompleteStatusTest extends DaoTest {
	private final AtsPomCompleteStatus query = new AtsPomCompleteStatus();

	@Test
	void readsTheStatusOfCodeAndCampaign() throws Exception {
		// Only the first row matches: the second differs in campaign, and the third has status
		// code 2 in its last column instead of 3.
		sql("INSERT INTO ATS_POM_CMPLT_STAT VALUES (4, 6, 'CAMP', DATE '2024-01-01', DATE '2024-12-31', 'u1', TIMESTAMP '2024-01-02 03:04:05', 3)",
			"INSERT INTO ATS_POM_CMPLT_STAT VALUES (5, 7, 'OTHER', DATE '2024-01-01', DATE '2024-12-31', 'u1', TIMESTAMP '2024-01-02 03:04:05', 3)",
			"INSERT INTO ATS_POM_CMPLT_STAT VALUES (8, 9, 'CAMP', DATE '2024-01-01', DATE '2024-12-31', 'u1', TIMESTAMP '2024-01-02 03:04:05', 2)");
		Results results = run(query, "readAtsPomCompleteStatus",
			map("pomCompleteStatusCode", new BigDecimal(3), "campaignNameIndicator", "CAMP"));
		assertEquals(1, results.rows.size());
		// Map.of equality ignores order, so only names and values are checked; numbers come back
		// as BigDecimal.
		assertEquals(Map.of("lastUpdateSystemUserId", "u1", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 03:04:05"),
			"atsCompleteStatusCode", new BigDecimal(6), "effectiveBeginDate", Date.valueOf("2024-01-01"),
			"effectiveEndDate", Date.valueOf("2024-12-31"), "atsActionCode", new BigDecimal(4)), results.rows.get(0));
	}

	@Test
	void rejectsAnIndicatorLongerThanTenOrNull() {
		// Eleven characters is one more than the campaign input accepts.
		assertEquals("campaignNameIndicator", assertThrows(ValidationException.class, () -> run(query,
			"readAtsPomCompleteStatus", map("pomCompleteStatusCode", BigDecimal.ONE, "campaignNameIndicator", "12345678901")))
			.getPropertyName());
		assertEquals("pomCompleteStatusCode", assertThrows(ValidationException.class, () -> run(query,
			"readAtsPomCompleteStatus", map("pomCompleteStatusCode", null, "campaignNameIndicator", "C"))).getPropertyName());
	}
}
