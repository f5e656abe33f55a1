/*
 * Checks the requisition-history read for candidate C1, who has a row on each of three
 * requisitions. Requisitions 10 and 11 use job title J1, which is in effect until 2999;
 * requisition 12 uses J2, which ended in 2001. Only requisition 11 has a rejection window. The
 * first test expects a single row for requisition 11, the newest of C1's rows whose job title is
 * still in effect. The second test shows that date inputs and qualifiers only decide whether the
 * rejection's begin date is attached; the row itself is always expected to come back.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadRequisitionHistory;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadRequisitionHistoryTest extends DaoTest {
	private static final String SEL = "readRequisitionHistory";
	/**
	 * BEGIN is the rejection's begin date, so equality filters match it exactly and strict
	 * comparisons fall just outside it.
	 */
	private static final Date BEGIN = Date.valueOf("2024-03-01");
	private final ReadRequisitionHistory q = new ReadRequisitionHistory();

	private void rows() throws Exception {
		sql("INSERT INTO JOB_TTL VALUES (DATE '2000-01-01', DATE '2999-12-31', 'J1', 'Cashier')",
			"INSERT INTO JOB_TTL VALUES (DATE '2000-01-01', DATE '2001-12-31', 'J2', 'Expired')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (10, 'N', '0101', 'D1', 'J1')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (11, 'Y', '0102', 'D2', 'J1')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (12, 'Y', '0103', 'D3', 'J2')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, CRT_TS, ACTV_FLG, INTVW_STAT_IND, CAND_OFFR_MADE_FLG, CAND_OFFR_MADE_DT, CAND_OFFR_STAT_IND, OFFR_DCLN_RSN_CD, DRUG_TEST_RSLT_CD) VALUES (10, 'C1', TIMESTAMP '2024-01-01 00:00:00', 'Y', 'I', 'N', NULL, 'P', 3, 'NEG')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, CRT_TS, ACTV_FLG, INTVW_STAT_IND, CAND_OFFR_MADE_FLG, CAND_OFFR_MADE_DT, CAND_OFFR_STAT_IND, OFFR_DCLN_RSN_CD, DRUG_TEST_RSLT_CD) VALUES (11, 'C1', TIMESTAMP '2024-02-01 00:00:00', 'N', 'S', 'Y', DATE '2024-02-10', 'A', 0, 'POS')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, CRT_TS, ACTV_FLG) VALUES (12, 'C1', TIMESTAMP '2024-03-01 00:00:00', 'Y')",
			"INSERT INTO EPCAND_TEMP_RJTD (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, EFF_BGN_DT, EFF_END_DT) VALUES ('C1', 11, DATE '2024-03-01', DATE '2024-04-01')");
	}

	/**
	 * begin() reads get(0) without a size check, so each caller relies on the row surviving the
	 * date filter; only effectiveBeginDate changes.
	 */
	private Object begin(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.get(0).get("effectiveBeginDate");
	}

	@Test
	void readsLatestCurrentRequisition() throws Exception {
		rows();
		// activeFlag true mirrors requisition 11's 'Y', and activeFlag1 false mirrors the
		// candidate row's 'N'. The job title description comes from JOB_TTL.
		Map<String, Object> row = new HashMap<>(Map.of("employmentRequisitionNumber", 11, "createTimestamp", Timestamp.valueOf("2024-02-01 00:00:00"),
			"activeFlag", true, "activeFlag1", false, "humanResourcesSystemStoreNumber", "0102", "humanResourcesSystemDepartmentNumber", "D2",
			"jobTitleCode", "J1", "jobTitleDescription", "Cashier", "interviewStatusIndicator", "S", "candidateOfferMadeFlag", "Y"));
		// The offer fields, the decline code 0 and the drug test result POS all come from C1's
		// candidate row on requisition 11.
		row.putAll(Map.of("candidateOfferMadeDate", Date.valueOf("2024-02-10"), "candidateOfferStatusIndicator", "A", "offerDeclineReasonCode", 0,
			"drugTestResultCode", "POS", "effectiveBeginDate", BEGIN));
		// The candidate id is the only input, and exactly one row is expected.
		assertEquals(List.of(row), run(q, SEL, map("employmentPositionCandidateId", "C1")).rows);
	}

	@Test
	void dateFiltersOnlyDetachRejection() throws Exception {
		rows();
		// With no qualifier, a begin date equal to the rejection's begin date keeps it.
		assertEquals(BEGIN, begin(map("employmentPositionCandidateId", "C1", "effectiveBeginDate", BEGIN), Map.of()));
		// 2024-03-01 is not greater than itself, so the rejection date becomes null while the row
		// remains.
		assertNull(begin(map("employmentPositionCandidateId", "C1", "effectiveBeginDate", BEGIN), map("effectiveBeginDateGreaterThan", true)));
		// The end-date LessThan test holds (2024-04-01 < 2024-05-01), and with these begin-date
		// qualifiers the rejection date is still expected.
		assertEquals(BEGIN, begin(map("employmentPositionCandidateId", "C1", "effectiveBeginDate", BEGIN, "effectiveEndDate", Date.valueOf("2024-05-01")),
			map("effectiveBeginDateGreaterThanEqualTo", true, "effectiveBeginDateLessThan", true, "effectiveEndDateLessThan", true)));
		// NotEqualTo against the stored end date 2024-04-01 drops the rejection date.
		assertNull(begin(map("employmentPositionCandidateId", "C1", "effectiveEndDate", Date.valueOf("2024-04-01")), map("effectiveEndDateNotEqualTo", true)));
		// A null end date and a null candidate id are both rejected with ValidationException.
		assertThrows(ValidationException.class, () -> begin(map("employmentPositionCandidateId", "C1", "effectiveEndDate", null), Map.of()));
		assertThrows(ValidationException.class, () -> begin(map("employmentPositionCandidateId", null), Map.of()));
	}
}
