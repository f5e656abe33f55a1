/*
 * Checks that the interview read returns the requisition number of an applicant's most recent
 * interview. Rows for other applicants are seeded so their later or equal timestamps can be shown
 * to have no effect.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadApplicantInterviewDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadApplicantInterviewDetailsTest extends DaoTest {
	private final ReadApplicantInterviewDetails query = new ReadApplicantInterviewDetails();

	@Test
	void readsTheRequisitionOfTheLatestInterview() throws Exception {
		// A1's interview on 2024-02-01 (requisition 11) is later than its 2024-01-01 one. A2's
		// 2024-03-01 row is later still, but belongs to another applicant.
		sql("INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, CRT_TS) VALUES ('A1', 10, '2024-01-01 09:00:00')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, CRT_TS) VALUES ('A1', 11, '2024-02-01 09:00:00')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, CRT_TS) VALUES ('A2', 12, '2024-03-01 09:00:00')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, EMPLT_REQN_NBR, CRT_TS) VALUES ('A4', 13, '2024-02-01 09:00:00')");
		assertEquals(List.of(Map.of("employmentRequisitionNumber", 11)),
			run(query, "readApplicantInterviewDetails", map("employmentApplicantId", "A1")).rows);
		// An applicant with no interviews yields an empty list, not an error.
		assertEquals(List.of(), run(query, "readApplicantInterviewDetails", map("employmentApplicantId", "A3")).rows);
	}

	@Test
	void refusesNullAndOverlongIds() throws Exception {
		assertThrows(ValidationException.class, () -> run(query, "readApplicantInterviewDetails", map("employmentApplicantId", null)));
		// Twelve characters is the longest accepted id: "123456789012" passes and just finds
		// nothing, while the thirteen-character id is rejected.
		assertThrows(ValidationException.class, () -> run(query, "readApplicantInterviewDetails", map("employmentApplicantId", "1234567890123")));
		assertEquals(List.of(), run(query, "readApplicantInterviewDetails", map("employmentApplicantId", "123456789012")).rows);
	}
}
