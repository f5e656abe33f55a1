/*
 * Inserts temporary reject rows through the create selector, checking how the met flag and the two
 * user columns are written. A second test checks length limits and null rejection, one input at a
 * time.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.CreateEpcandTemporaryReject;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CreateEpcandTemporaryRejectTest extends DaoTest {
	private final CreateEpcandTemporaryReject q = new CreateEpcandTemporaryReject();

	/**
	 * The candidate and the flag vary per call; the store, requisition and dates stay fixed.
	 */
	private static Map<String, Object> inputs(String candidate, Boolean met) {
		return map("humanResourcesSystemStoreNumber", "0101", "employmentRequisitionNumber", 10,
			"employmentPositionCandidateId", candidate, "effectiveBeginDate", Date.valueOf("2024-01-01"),
			"effectiveEndDate", Date.valueOf("2024-02-01"), "metFlag", met);
	}

	@Test
	void insertsTheRowWithFlagAndUsers() throws Exception {
		var in = inputs("C1", true);
		in.put("createSystemUserId", "creator");
		Results r = run(q, "createEpcandTemporaryReject", in);
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		in = inputs("C2", null);
		in.put("lastUpdateSystemUserId", "updater");
		run(q, "createEpcandTemporaryReject", in);
		Date b = Date.valueOf("2024-01-01"), e = Date.valueOf("2024-02-01");
		// ORDER BY 2 sorts by candidate id. A true flag gives Y, and the user missing from each
		// row is tester.
		assertEquals(List.of(List.of("0101", "C1", 10, b, "creator", "tester", e, "Y", true),
				List.of("0101", "C2", 10, b, "tester", "updater", e, "N", true)),
			query("SELECT HR_SYS_STR_NBR, EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, EFF_BGN_DT, CRT_SYSUSR_ID,"
				+ " LAST_UPD_SYSUSR_ID, EFF_END_DT, MET_FLG, CRT_TS IS NOT NULL AND LAST_UPD_TS IS NOT NULL"
				+ " FROM EPCAND_TEMP_RJTD ORDER BY 2"));
	}

	@Test
	void lengthAndNullChecks() {
		// Rejected: a 6-character store number, a 13-character candidate id and 25-character
		// users. A null for any of these names or for either date is also rejected. metFlag is not
		// listed because null is accepted.
		Object[][] cases = {{"humanResourcesSystemStoreNumber", "123456"}, {"humanResourcesSystemStoreNumber", null},
			{"employmentPositionCandidateId", "x".repeat(13)}, {"employmentPositionCandidateId", null},
			{"effectiveBeginDate", null}, {"effectiveEndDate", null}, {"createSystemUserId", "x".repeat(25)},
			{"createSystemUserId", null}, {"lastUpdateSystemUserId", "x".repeat(25)}, {"lastUpdateSystemUserId", null}};
		for (Object[] c : cases) {
			var in = inputs("C1", true);
			// The cast is needed because the cases are stored as Object rows.
			in.put((String) c[0], c[1]);
			assertEquals(c[0], assertThrows(ValidationException.class,
				() -> run(q, "createEpcandTemporaryReject", in)).getPropertyName());
		}
	}
}
