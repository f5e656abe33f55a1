/*
 * Tests the existence query over call results; exists takes its answer from the run result's
 * object field instead of from rows. Campaign and job are required. Call end and complete
 * timestamps are optional: when given, a null value matches a NULL column and a timestamp must
 * equal the stored one.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadAtsCandidateCallPomResultForExistence;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

class ReadAtsCandidateCallPomResultForExistenceTest extends DaoTest {
	private final ReadAtsCandidateCallPomResultForExistence query = new ReadAtsCandidateCallPomResultForExistence();
	/**
	 * END equals the CALL_END_TS seeded in both tests.
	 */
	private static final Timestamp END = Timestamp.valueOf("2024-01-02 10:00:00");

	private Object exists(Object... inputs) throws Exception {
		return run(query, "readAtsCandidateCallPomResultForExistence", map(inputs)).object;
	}

	@Test
	void findsTheCampaignAndJob() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (CMPGN_NM_IND, JOB_ID, CALL_END_TS, CMPLT_TS) VALUES ('CAMP', 7, '2024-01-02 10:00:00', NULL)");
		assertEquals(true, exists("campaignNameIndicator", "CAMP", "jobId", new BigDecimal(7)));
		assertEquals(false, exists("campaignNameIndicator", "CAMP", "jobId", new BigDecimal(8)));
	}

	@Test
	void optionalTimestampsFilterByValueOrNull() throws Exception {
		sql("INSERT INTO ATS_CAND_CALL_POM_RSLT (CMPGN_NM_IND, JOB_ID, CALL_END_TS, CMPLT_TS) VALUES ('CAMP', 7, '2024-01-02 10:00:00', NULL)");
		BigDecimal job = new BigDecimal(7);
		// Passing completeTimestamp as null matches the NULL CMPLT_TS seeded with it.
		assertEquals(true, exists("campaignNameIndicator", "CAMP", "jobId", job, "callEndTimestamp", END, "completeTimestamp", null));
		// A null callEndTimestamp asks for a NULL column, which the END value stored there fails.
		assertEquals(false, exists("campaignNameIndicator", "CAMP", "jobId", job, "callEndTimestamp", null));
		assertEquals(false, exists("campaignNameIndicator", "CAMP", "jobId", job, "completeTimestamp", END));
		// A timestamp one hour after END is enough to miss.
		assertEquals(false, exists("campaignNameIndicator", "CAMP", "jobId", job, "callEndTimestamp", Timestamp.valueOf("2024-01-02 11:00:00")));
	}

	@Test
	void refusesNullAndOverlongInputs() {
		assertThrows(ValidationException.class, () -> exists("campaignNameIndicator", "CAMP", "jobId", null));
		// 'CAMPAIGN-XY' has eleven characters, and the exception names the refused field through
		// getPropertyName.
		assertEquals("campaignNameIndicator", assertThrows(ValidationException.class,
			() -> exists("campaignNameIndicator", "CAMPAIGN-XY", "jobId", BigDecimal.ONE)).getPropertyName());
	}
}
