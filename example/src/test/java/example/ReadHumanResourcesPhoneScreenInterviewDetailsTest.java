/*
 * Checks the query that reads phone screen details together with the requisition's store,
 * department and job title. It also takes a skill type and an oe31 setting from a TRPRX000 row
 * chosen by tabno, plus interview and phone screen status descriptions matching the codes seeded
 * in N_INTVW_RSPN_STAT and N_PHN_SCRN_STAT. The seed has two requisitions, three TRPRX000 rows of
 * which one has expired, and three screens, only one with status codes. Each input narrows the
 * result when given. A screen without status codes still appears, with null descriptions. A null
 * candidate or tabno raises ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesPhoneScreenInterviewDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesPhoneScreenInterviewDetailsTest extends DaoTest {
	private final ReadHumanResourcesPhoneScreenInterviewDetails q = new ReadHumanResourcesPhoneScreenInterviewDetails();
	private static final String SEL = "readHumanResourcesPhoneScreenInterviewDetails";

	/**
	 * Passes the given pairs as the whole input map and returns screen ids in result order.
	 */
	private List<Object> ids(Object... in) throws Exception {
		return run(q, SEL, map(in)).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsInterviewDetailsWithStatusDescriptions() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (5, '0121', '0210', 'CASHIER')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (6, '0121', '022', 'STOCKER')",
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE31, OE32, STDATE, ENDATE) VALUES ('CASHIE021', 'T1', 'NO', 'SK', DATE '2000-01-01', DATE '2999-12-31')",
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE31, OE32, STDATE, ENDATE) VALUES ('STOCKE022', 'T2', NULL, 'SK2', DATE '2000-01-01', DATE '2999-12-31')",
			"INSERT INTO TRPRX000 (TBLKEYS, TABNO, OE31, OE32, STDATE, ENDATE) VALUES ('STOCKE022', 'T3', 'N', 'OLD', DATE '2000-01-01', DATE '2001-12-31')",
			"INSERT INTO N_INTVW_RSPN_STAT VALUES (3, 'EN', 'Interviewed', 'INT')",
			"INSERT INTO N_PHN_SCRN_STAT VALUES ('EN', 2, 'Screened', 'SCR')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, INTVW_STAT_CD, INTVW_MAT_STAT_CD, EMAIL_ADDR_TXT, FRST_ATMPT_FAIL_TS, SCH_INTVW_FAIL_TS, PHN_INTVW_DT, INTVW_DT) VALUES (900, 5, 'C1', 2, 3, 1, 'a@x', TIMESTAMP '2024-01-01 00:00:00', TIMESTAMP '2024-01-02 00:00:00', DATE '2024-01-03', DATE '2024-01-04')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_DT) VALUES (901, 6, 'C1', DATE '2024-02-01')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, INTVW_DT) VALUES (902, 6, 'C2', DATE '2024-03-01')");
		// Screen 900 on requisition 5 with tabno T1 picks the TRPRX000 row holding oe31 NO and
		// skill type SK. The expected map holds twenty entries, so it is built in two Map.of
		// steps.
		Results r = run(q, SEL, map("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "C1", "tabno", "T1"));
		Map<String, Object> row = new HashMap<>(Map.of("requisitionSkillType", "SK", "humanResourcesPhoneScreenId", 900,
			"employmentRequisitionNumber", 5, "phoneScreenStatusCode", (short) 2, "interviewStatusCode", (short) 3,
			"interviewMaterialStatusCode", (short) 1, "emailAddressText", "a@x", "firstAtmptFailTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"),
			"scheduleInterviewFailTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"), "phoneInterviewDate", Date.valueOf("2024-01-03")));
		row.putAll(Map.of("interviewDate", Date.valueOf("2024-01-04"), "humanResourcesSystemStoreNumber", "0121",
			"humanResourcesSystemDepartmentNumber", "0210", "jobTitleCode", "CASHIER", "oe31", "BASIC", "shortStatusDescription", "INT",
			"statusDescription", "Interviewed", "phoneScreenShortStatusDescription", "SCR", "phoneScreenStatusDescription", "Screened"));
		assertEquals(List.of(row), r.rows);
		// Screen 901 has no status codes, yet it is still returned with null descriptions. Its
		// oe31 comes from the current T2 row, because the T3 row for the same requisition has
		// expired.
		Map<String, Object> bare = run(q, SEL, map("humanResourcesPhoneScreenId", 901)).rows.get(0);
		assertEquals("DETAILED", bare.get("oe31"));
		assertNull(bare.get("statusDescription"));
		assertNull(bare.get("phoneScreenStatusDescription"));
		// The order 902, 901, 900 is both descending id and descending interview date, so either
		// ordering satisfies it.
		assertEquals(List.of(902, 901, 900), ids());
		assertEquals(List.of(901, 900), ids("employmentPositionCandidateId", "C1"));
		assertEquals(List.of(902, 901), ids("tabno", "T2"));
		// The only T3 row ended in 2001, so an expired TRPRX000 row yields no screens.
		assertEquals(List.of(), ids("tabno", "T3"));
	}

	@Test
	void nullCandidateOrTabnoIsRejected() {
		assertThrows(ValidationException.class, () -> ids("employmentPositionCandidateId", null));
		assertThrows(ValidationException.class, () -> ids("tabno", null));
	}
}
