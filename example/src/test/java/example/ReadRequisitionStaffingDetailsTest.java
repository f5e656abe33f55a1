/*
 * Checks the staffing-details read for one requisition number. The read joins the requisition row
 * with its notes of types '2' and '3' and with its hire event through HR_HIRE_EVNT_REQN. The first
 * test covers four cases: a fully populated requisition 10, requisition 11 with no notes or event,
 * a requisition 12 that does not exist and so gives no rows, and a null number that gives
 * ValidationException. The second test gives requisition 10 two hire-event links and expects the
 * result to stay at one row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.ReadRequisitionStaffingDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadRequisitionStaffingDetailsTest extends DaoTest {
	private final ReadRequisitionStaffingDetails query = new ReadRequisitionStaffingDetails();

	@Test
	void readsRequisitionNotesAndHireEvent() throws Exception {
		// The note of type '2' is expected in requisitionNoteTextOne and the note of type '3' in
		// requisitionNoteTextTwo.
		sql("INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM, JOB_TTL_DESC, WEEK_BGN_DT, TRGT_EXPR_LVL_CD, TRGT_PAY_AMT, HIRE_EVNT_FLG) VALUES (10, 'Mgr', 'Cashier', DATE '2024-03-04', 2, 12.50, 'Y')",
			"INSERT INTO EMPLT_REQN_NOTE (EMPLT_REQN_NBR, HR_NOTE_TYP_CD, REQN_NOTE_TXT) VALUES (10, '2', 'note two')",
			"INSERT INTO EMPLT_REQN_NOTE (EMPLT_REQN_NBR, HR_NOTE_TYP_CD, REQN_NOTE_TXT) VALUES (10, '3', 'note three')",
			"INSERT INTO HR_HIRE_EVNT_REQN (EMPLT_REQN_NBR, HIRE_EVNT_ID) VALUES (10, 900)",
			"INSERT INTO HR_HIRE_EVNT (HIRE_EVNT_ID, HIRE_EVNT_BGN_TM, INTVW_DUR_VAL, HIRE_EVNT_CITY_NM) VALUES (900, TIME '09:30:00', 30, 'Atlanta')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM, HIRE_EVNT_FLG) VALUES (11, 'Other', 'N')");
		Results r = run(query, "readRequisitionStaffingDetails", map("employmentRequisitionNumber", 10));
		assertEquals(1, r.rows.size());
		Map<String, Object> row = r.rows.get(0);
		assertEquals("Mgr", row.get("hireManagerName"));
		assertEquals("Cashier", row.get("jobTitleDescription"));
		assertEquals(Date.valueOf("2024-03-04"), row.get("weekBeginDate"));
		// Small numeric columns come back as Short and the pay amount as BigDecimal with its scale
		// of 2, so the expected values must use those types.
		assertEquals((short) 2, row.get("targetExperienceLevelCode"));
		assertEquals(new BigDecimal("12.50"), row.get("targetPayAmount"));
		assertEquals("note two", row.get("requisitionNoteTextOne"));
		assertEquals("note three", row.get("requisitionNoteTextTwo"));
		// HIRE_EVNT_FLG 'Y' is read as Boolean true, and 'N' for requisition 11 as false.
		assertEquals(true, row.get("hireEventFlag"));
		assertEquals(900, row.get("hireEventId"));
		assertEquals(Time.valueOf("09:30:00"), row.get("hireEventBeginTime"));
		assertEquals((short) 30, row.get("interviewDurValue"));
		assertEquals("Atlanta", row.get("hireEventCityName"));
		// Requisition 11 has no note or hire-event rows, yet a row is still expected, with nulls
		// for the missing parts.
		row = run(query, "readRequisitionStaffingDetails", map("employmentRequisitionNumber", 11)).rows.get(0);
		assertEquals(false, row.get("hireEventFlag"));
		assertNull(row.get("requisitionNoteTextOne"));
		assertNull(row.get("hireEventId"));
		assertTrue(run(query, "readRequisitionStaffingDetails", map("employmentRequisitionNumber", 12)).rows.isEmpty());
		assertThrows(ValidationException.class, () -> run(query, "readRequisitionStaffingDetails", map("employmentRequisitionNumber", null)));
	}

	@Test
	void stopsAfterTheFirstRow() throws Exception {
		sql("INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, HIRE_MGR_NM) VALUES (10, 'Mgr')",
			"INSERT INTO HR_HIRE_EVNT_REQN (EMPLT_REQN_NBR, HIRE_EVNT_ID) VALUES (10, 900)",
			"INSERT INTO HR_HIRE_EVNT_REQN (EMPLT_REQN_NBR, HIRE_EVNT_ID) VALUES (10, 901)");
		// Two hire-event links would join into two rows; only one is expected.
		assertEquals(1, run(query, "readRequisitionStaffingDetails", map("employmentRequisitionNumber", 10)).rows.size());
	}
}
