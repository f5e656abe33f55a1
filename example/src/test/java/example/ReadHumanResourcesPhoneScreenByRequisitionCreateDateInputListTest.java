/*
 * Checks the query that reads one candidate's phone screens dated on or after a given interview
 * date. Each screen's requisition is linked to a TRPRX000 row matched on tabno and oe32.
 * Requisitions 5 and 6 each link to one TRPRX000 row, and four screens differ by date, status and
 * requisition, so each assertion isolates one rule. Results come newest interview date first. The
 * status list is optional, but when present it must be non-empty and free of nulls, and tabno must
 * not be null.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesPhoneScreenByRequisitionCreateDateInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesPhoneScreenByRequisitionCreateDateInputListTest extends DaoTest {
	private final ReadHumanResourcesPhoneScreenByRequisitionCreateDateInputList q = new ReadHumanResourcesPhoneScreenByRequisitionCreateDateInputList();
	private static final String SEL = "readHumanResourcesPhoneScreenByRequisitionCreateDateInputList";

	/**
	 * Takes oe32 as its own argument because it decides which requisition's TRPRX000 row applies.
	 * The candidate, tabno and start date are fixed, and extra pairs overwrite them.
	 */
	private List<Object> ids(Object oe32, Object... extra) throws Exception {
		Map<String, Object> m = map("oe32", oe32, "employmentPositionCandidateId", "C1", "tabno", "T1",
			"phoneInterviewDate", Date.valueOf("2024-03-01"));
		m.putAll(map(extra));
		return run(q, SEL, m).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsPhoneScreensSinceDateNewestFirst() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR) VALUES (5, 'CASHIER', '021')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, JOB_TTL_CD, HR_SYS_DEPT_NBR) VALUES (6, 'STOCKER', '022')",
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE32, STDATE, ENDATE) VALUES ('CASHIE021', 'T1', 'X', DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE32, STDATE, ENDATE) VALUES ('STOCKE022', 'T1', NULL, DATE '2024-01-01', DATE '2024-12-31')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_INTVW_DT, PHN_INTVW_TS, PHN_SCRN_STAT_CD, PHN_SCRN_STAT_TS, PHN_SCRN_NM, MIN_REQMT_STAT_CD, PHN_SCRN_DISP_CD, PHN_SCRN_DISP_TS) VALUES (900, 5, 'C1', DATE '2024-03-01', TIMESTAMP '2024-03-01 10:00:00', 2, TIMESTAMP '2024-03-02 00:00:00', 'S', 1, 4, TIMESTAMP '2024-03-03 00:00:00')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_INTVW_DT, PHN_INTVW_TS, PHN_SCRN_STAT_CD) VALUES (901, 5, 'C1', DATE '2024-04-01', TIMESTAMP '2024-04-01 10:00:00', 3)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_INTVW_DT, PHN_INTVW_TS, PHN_SCRN_STAT_CD) VALUES (902, 5, 'C1', DATE '2024-02-01', TIMESTAMP '2024-02-01 10:00:00', 2)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_INTVW_DT, PHN_INTVW_TS, PHN_SCRN_STAT_CD) VALUES (903, 6, 'C1', DATE '2024-05-01', TIMESTAMP '2024-05-01 10:00:00', 2)");
		// The status list [2] keeps 900 and drops 901, which has status 3. Screen 902 is dated
		// before 2024-03-01, and 903 belongs to requisition 6, whose TRPRX000 row has no oe32 X.
		Results r = run(q, SEL, map("oe32", "X", "employmentPositionCandidateId", "C1", "tabno", "T1",
			"phoneInterviewDate", Date.valueOf("2024-03-01"), "phoneScreenStatusCodeList", List.of((short) 2)));
		Map<String, Object> row = new HashMap<>(Map.of("humanResourcesPhoneScreenId", 900, "phoneInterviewDate", Date.valueOf("2024-03-01"),
			"phoneInterviewTimestamp", Timestamp.valueOf("2024-03-01 10:00:00"), "phoneScreenStatusCode", (short) 2,
			"phoneScreenStatusTimestamp", Timestamp.valueOf("2024-03-02 00:00:00"), "phoneScreenName", "S",
			"minimumRequirementStatusCode", (short) 1, "phoneScreenDispositionCode", (short) 4,
			"phoneScreenDispositionTimestamp", Timestamp.valueOf("2024-03-03 00:00:00")));
		assertEquals(List.of(row), r.rows);
		// Without a status list every status passes. 901 from April comes before 900 from March,
		// and 900, dated exactly on the bound, shows the date limit is inclusive.
		assertEquals(List.of(901, 900), ids("X"));
		assertEquals(List.of(901, 900), ids("X", "phoneScreenStatusCodeList", List.of((short) 2, (short) 3)));
		// A null oe32 is not rejected: it matches the TRPRX000 row whose OE32 is NULL, reaching
		// requisition 6 and screen 903.
		assertEquals(List.of(903), ids(null));
	}

	@Test
	void nullInputsAndListElementsAreRejected() {
		// Unlike oe32, tabno must not be null. A null, empty or null-holding status list is also
		// rejected with ValidationException.
		assertThrows(ValidationException.class, () -> ids("X", "tabno", null));
		assertThrows(ValidationException.class, () -> ids("X", "phoneScreenStatusCodeList", null));
		assertThrows(ValidationException.class, () -> ids("X", "phoneScreenStatusCodeList", List.of()));
		assertThrows(ValidationException.class, () -> ids("X", "phoneScreenStatusCodeList", Arrays.asList((short) 2, null)));
	}
}
