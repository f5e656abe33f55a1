/*
 * Checks the slot query for one requisition calendar over a begin-time range. Each slot is joined
 * to its phone screen, the store requisition of that screen and the candidate cross-reference, and
 * the rows come back sorted by begin time and then sequence number. Calendar 1 has slots at 9:00
 * (two), 10:00 (screened) and 11:00, and calendar 2 has one at 9:30. The range 9:00 to 10:00
 * should therefore return three rows. The second test checks that each range bound is required.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetailsTest extends DaoTest {
	private final ReadHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails q = new ReadHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails();
	private static final String SEL = "readHumanResourceRequisitionSchedulePhoneScreenStoreEmploymentRequisitionDetails";
	/**
	 * T9 and T10 are the range ends. T10 is also the begin and interview time of the screened
	 * slot.
	 */
	private static final Timestamp T9 = Timestamp.valueOf("2024-05-01 09:00:00"), T10 = Timestamp.valueOf("2024-05-01 10:00:00");

	@Test
	void readsTheSlotsOfACalendarInRangeWithTheirScreens() throws Exception {
		// The slots are inserted in a different order from the one asserted below, so the asserted
		// order has to come from the query's sorting.
		sql("INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, SEQ_NBR, REQN_SCH_STAT_CD, REQN_SCH_RSRV_TS, HR_PHN_SCRN_ID) VALUES (1, TIMESTAMP '2024-05-01 10:00:00', 1, 2, TIMESTAMP '2024-04-01 08:00:00', 900)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, SEQ_NBR, REQN_SCH_STAT_CD) VALUES (1, TIMESTAMP '2024-05-01 09:00:00', 2, 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, SEQ_NBR) VALUES (1, TIMESTAMP '2024-05-01 09:00:00', 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, SEQ_NBR) VALUES (1, TIMESTAMP '2024-05-01 11:00:00', 1)",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, SEQ_NBR) VALUES (2, TIMESTAMP '2024-05-01 09:30:00', 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_POSN_CAND_ID, CAND_NM, CAND_PRSN_ID, CAND_PHN_NBR, INTVW_DT, INTVW_TS, EMAIL_ADDR_TXT, EMPLT_REQN_NBR) VALUES (900, 'AP1', 'Ann', 'P1', '555', DATE '2024-05-01', TIMESTAMP '2024-05-01 10:00:00', 'a@x.com', 44)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (44, '0101', '21', 'CASH')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID) VALUES ('AP1', 'CD1')");
		List<Map<String, Object>> rows = run(q, SEL, map("requisitionCalendarId", 1, "startBeginTimestamp", T9, "endBeginTimestamp", T10)).rows;
		// The values 1, 2, 1 trace to 9:00 #1, 9:00 #2 and 10:00 #1. Both bounds are inclusive,
		// and the 11:00 slot and calendar 2 are excluded; SEQ_NBR is read back as a Short.
		assertEquals(List.of((short) 1, (short) 2, (short) 1), rows.stream().map(r -> r.get("sequenceNumber")).toList());
		// The candidate person id comes back blank-padded to twelve characters, so the expected
		// value keeps the padding. The candidate id CD1 is reached through the cross-reference
		// from applicant AP1.
		Map<String, Object> expected = map("beginTimestamp", T10, "sequenceNumber", (short) 1, "requisitionScheduleStatusCode", (short) 2,
			"requisitionScheduleReserveTimestamp", Timestamp.valueOf("2024-04-01 08:00:00"), "employmentPositionCandidateId", "AP1",
			"humanResourcesPhoneScreenId", 900, "candidateName", "Ann", "candidatePersonId", "P1          ", "candidatePhoneNumber", "555",
			"interviewDate", Date.valueOf("2024-05-01"), "interviewTimestamp", T10, "electronicMailAddressText", "a@x.com",
			"employmentRequisitionNumber", 44, "humanResourcesSystemStoreNumber", "0101", "humanResourcesSystemDepartmentNumber", "21",
			"jobTitleCode", "CASH", "employmentCandidateId", "CD1");
		assertEquals(expected, rows.get(2));
		// The first 9:00 slot has no screen, yet it is returned with null screen and candidate
		// fields, so the screen and cross-reference joins keep unmatched slots.
		assertNull(rows.get(0).get("humanResourcesPhoneScreenId"));
		assertNull(rows.get(0).get("employmentCandidateId"));
	}

	@Test
	void rejectsANullRangeBound() {
		// A null start or a null end bound is refused, each on its own.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("requisitionCalendarId", 1, "startBeginTimestamp", null, "endBeginTimestamp", T10)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("requisitionCalendarId", 1, "startBeginTimestamp", T9, "endBeginTimestamp", null)));
	}
}
