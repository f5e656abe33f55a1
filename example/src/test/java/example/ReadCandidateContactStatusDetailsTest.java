/*
 * Checks a read of the contact status history of one phone screen, with the description of each
 * code. The inserted history values run in this order: type code, user, create time, phone screen
 * id, interview code, phone screen code and sequence number.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadCandidateContactStatusDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadCandidateContactStatusDetailsTest extends DaoTest {
	private final ReadCandidateContactStatusDetails query = new ReadCandidateContactStatusDetails();

	@Test
	void readsTheHistoryWithItsDescriptions() throws Exception {
		// Of the four history rows, the type 2 row has no type description and another row belongs
		// to screen 51, so only two come back.
		sql("INSERT INTO N_CCNTCT_STAT_TYP VALUES (1, 'Call')",
			"INSERT INTO N_PHN_SCRN_STAT (PHN_SCRN_STAT_CD, STAT_DESC) VALUES (3, 'Screened')",
			"INSERT INTO N_INTVW_RSPN_STAT (INTVW_RSPN_STAT_CD, STAT_DESC) VALUES (4, 'Accepted')",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (1, 'U2', '2024-01-02 10:00:00', 50, NULL, NULL, 2)",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (1, 'U1', '2024-01-01 10:00:00', 50, 4, 3, 1)",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (2, 'U1', '2024-01-01 10:00:00', 50, 4, 3, 1)",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (1, 'U1', '2024-01-01 10:00:00', 51, 4, 3, 1)");
		Results results = run(query, "readCandidateContactStatusDetails", map("humanResourcesPhoneScreenId", 50));
		// The rows come back by sequence number although they were inserted in reverse. The
		// sequence 2 row has null codes and still returns with null descriptions, so only the type
		// description is required.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 50, "ccntctStatusTypeCode", (short) 1, "sequenceNumber", (short) 1,
			"createSystemUserId", "U1", "createTimestamp", Timestamp.valueOf("2024-01-01 10:00:00"), "phoneScreenStatusCode", (short) 3,
			"interviewStatusCode", (short) 4, "phoneScreenDescription", "Screened", "typeDescription", "Call", "interviewDescription", "Accepted"),
			map("humanResourcesPhoneScreenId", 50, "ccntctStatusTypeCode", (short) 1, "sequenceNumber", (short) 2,
			"createSystemUserId", "U2", "createTimestamp", Timestamp.valueOf("2024-01-02 10:00:00"), "phoneScreenStatusCode", null,
			"interviewStatusCode", null, "phoneScreenDescription", null, "typeDescription", "Call", "interviewDescription", null)), results.rows);
	}

	@Test
	void optionalUserNarrowsAndMustNotBeNull() throws Exception {
		sql("INSERT INTO N_CCNTCT_STAT_TYP VALUES (1, 'Call')",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (1, 'U2', '2024-01-02 10:00:00', 50, NULL, NULL, 2)",
			"INSERT INTO CAND_CNTCT_STAT_H VALUES (1, 'U1', '2024-01-01 10:00:00', 50, NULL, NULL, 1)");
		// The user input narrows the two rows to U2's sequence 2.
		List<?> rows = run(query, "readCandidateContactStatusDetails", map("humanResourcesPhoneScreenId", 50, "createSystemUserId", "U2")).rows;
		assertEquals(1, rows.size());
		assertEquals((short) 2, ((java.util.Map<?, ?>) rows.get(0)).get("sequenceNumber"));
		// A user input given as null is refused rather than ignored.
		assertThrows(ValidationException.class, () -> run(query, "readCandidateContactStatusDetails",
			map("humanResourcesPhoneScreenId", 50, "createSystemUserId", null)));
	}
}
