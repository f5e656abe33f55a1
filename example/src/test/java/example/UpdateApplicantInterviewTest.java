/*
 * Checks the applicant-interview update. The applicant id is the required key; interviewer,
 * interview date and requisition number can narrow the match. interviewResultIndicator and
 * setEmploymentRequisitionNumber are the values written. rows() reads the table back in
 * interviewer order to compare every row after each update. Updates that match no row raise
 * UpdateException. A call with no value to write raises QueryException, and a missing or overlong
 * input raises ValidationException naming it.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateApplicantInterview;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateApplicantInterviewTest extends DaoTest {
	private final UpdateApplicantInterview query = new UpdateApplicantInterview();

	private Results update(Object... inputs) throws Exception {
		return run(query, "updateApplicantInterview", map(inputs));
	}

	private List<List<Object>> rows() throws Exception {
		return query("SELECT INTVWR_USER_ID, INTVW_RSLT_IND, EMPLT_REQN_NBR, LAST_UPD_USER_ID FROM APLCNT_INTVW ORDER BY 1");
	}

	@Test
	void updatesTheInterviewsOfTheApplicant() throws Exception {
		sql("INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, INTVWR_USER_ID, INTVW_DT, EMPLT_REQN_NBR, INTVW_RSLT_IND) VALUES ('A1', 'u1', DATE '2024-03-05', 10, 'P')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, INTVWR_USER_ID, INTVW_DT, EMPLT_REQN_NBR, INTVW_RSLT_IND) VALUES ('A1', 'u2', DATE '2024-03-06', 10, 'P')",
			"INSERT INTO APLCNT_INTVW (EMPLT_APLCNT_ID, INTVWR_USER_ID, INTVW_DT, EMPLT_REQN_NBR, INTVW_RSLT_IND) VALUES ('A2', 'u3', DATE '2024-03-05', 10, 'P')");
		// Without narrowing keys, both of A1's interviews change while A2's row stays untouched.
		// The test expects last-update user "tester" when no lastUpdateSystemUserId is passed.
		Results r = update("employmentApplicantId", "A1", "interviewResultIndicator", "H");
		assertEquals("update", r.completed);
		assertEquals(2, r.rowCount);
		assertEquals(List.of(List.of("u1", "H", 10, "tester"), List.of("u2", "H", 10, "tester"), Arrays.asList("u3", "P", 10, null)), rows());
		// The extra keys narrow the update to u2's interview: the requisition becomes 11 and the
		// user becomes "caller".
		r = update("employmentApplicantId", "A1", "interviewerUserId", "u2", "interviewDate", Date.valueOf("2024-03-06"),
			"employmentRequisitionNumber", 10, "interviewResultIndicator", "NH", "setEmploymentRequisitionNumber", 11,
			"lastUpdateSystemUserId", "caller");
		assertEquals(1, r.rowCount);
		assertEquals(List.of("u2", "NH", 11, "caller"), rows().get(1));
		// Each value matches none of A1's rows, so the update is expected to fail with
		// UpdateException.
		for (Object[] miss : new Object[][] {{"interviewerUserId", "u9"}, {"interviewDate", Date.valueOf("2024-03-07")},
			{"employmentRequisitionNumber", 12}}) {
			assertThrows(UpdateException.class, () -> update("employmentApplicantId", "A1", "interviewResultIndicator", "X", miss[0], miss[1]));
		}
	}

	@Test
	void rejectsNoColumnsAndBadValues() {
		// Key inputs alone give nothing to write, so the message "No update columns specified" is
		// expected.
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> update("employmentApplicantId", "A1", "interviewerUserId", "u1")).getMessage());
		// Each pair replaces one valid input. Nulls fail, and so do a 3-character result
		// indicator, a 13-character applicant id, a 25-character user id and a 9-character
		// interviewer id.
		for (Object[] bad : new Object[][] {{"interviewResultIndicator", null}, {"interviewResultIndicator", "ABC"},
			{"setEmploymentRequisitionNumber", null}, {"employmentApplicantId", null}, {"employmentApplicantId", "x".repeat(13)},
			{"lastUpdateSystemUserId", null}, {"lastUpdateSystemUserId", "x".repeat(25)}, {"interviewerUserId", null},
			{"interviewerUserId", "x".repeat(9)}, {"interviewDate", null}, {"employmentRequisitionNumber", null}}) {
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("employmentApplicantId", "A1",
				"interviewResultIndicator", "H", bad[0], bad[1])).getPropertyName());
		}
	}
}
