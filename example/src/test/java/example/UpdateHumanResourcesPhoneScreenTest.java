/*
 * Runs the phone-screen update selector against rows that each test inserts, then reads
 * HR_PHN_SCRN back with SQL to see what changed. The update and ids helpers wrap the inherited
 * run, map and query calls, so inputs are passed as alternating name and value arguments. The
 * tests cover setting every column on one row, narrowing the rows touched with filter inputs, and
 * the QueryException and ValidationException cases.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateHumanResourcesPhoneScreen;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateHumanResourcesPhoneScreenTest extends DaoTest {
	private final UpdateHumanResourcesPhoneScreen query = new UpdateHumanResourcesPhoneScreen();
	private static final Date DAY = Date.valueOf("2024-03-05");
	private static final Timestamp TS = Timestamp.valueOf("2024-03-05 10:30:00");

	/**
	 * Builds the input map from name/value pairs in order and runs the selector by name; a name
	 * given with null is still present, which matters for candidateName and
	 * unmatchedPhoneScreenDispositionCode.
	 */
	private Results update(Object... inputs) throws Exception {
		return run(query, "updateHumanResourcesPhoneScreen", map(inputs));
	}

	private List<Object> ids(String where) throws Exception {
		return query("SELECT HR_PHN_SCRN_ID FROM HR_PHN_SCRN WHERE " + where + " ORDER BY 1").stream().map(row -> row.get(0)).toList();
	}

	@Test
	void setsTheColumnsGiven() throws Exception {
		// Row 901 must keep 'Old', which shows that the id limits the update to row 900.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, CAND_NM, ACTV_FLG) VALUES (900, 'Old', 'N')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, CAND_NM, ACTV_FLG) VALUES (901, 'Old', 'N')");
		// Every settable input is given once; candidateName null writes a SQL NULL instead of
		// being rejected.
		Results r = update("humanResourcesPhoneScreenId", 900, "employmentPositionCandidateId", "C1", "employmentRequisitionNumber", 10,
			"candidatePersonId", "P1", "candidateName", null, "candidatePhoneNumber", "555", "phoneInterviewDate", DAY, "phoneInterviewTimestamp", TS,
			"phoneScreenName", "PS", "phoneScreenRespondText", "RT", "interviewLocationTypeCode", (short) 1, "minimumRequirementStatusCode", (short) 2,
			"overallRespondStatusCode", (short) 3, "interviewerName", "IN", "interviewDate", DAY, "interviewTimestamp", TS,
			"interviewLocationDescription", "LD", "interviewPhoneNumber", "556", "interviewAddressText", "AT", "interviewCityName", "CN",
			"interviewStartCode", "GA", "interviewZipCodeCode", "30339", "activeFlag", true, "phoneScreenStatusCode", (short) 4,
			"phoneScreenStatusTimestamp", TS, "interviewStatusCode", (short) 5, "interviewStatusTimestamp", TS, "interviewMaterialStatusCode", (short) 6,
			"interviewMaterialStatusTimestamp", TS, "firstAttemptFailTimestamp", TS, "scheduleInterviewFailTimestamp", TS, "emailAddressText", "a@b.c",
			"requisitionCalendarId", 7, "phoneScreenDispositionCode", (short) 8, "phoneScreenDispositionTimestamp", TS, "lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// activeFlag true is stored as 'Y', the short codes come back as ints, and TRIM drops any
		// trailing padding from the candidate person id and zip code columns so 'P1' and '30339'
		// compare exactly.
		assertEquals(Arrays.asList("C1", 10, "P1", null, "555", DAY, TS, "PS", "RT", 1, 2, 3, "IN", DAY, TS, "LD", "556", "AT", "CN", "GA", "30339",
			"Y", 4, TS, 5, TS, 6, TS, TS, TS, "a@b.c", 7, 8, TS, "caller"), query("SELECT EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, TRIM(CAND_PRSN_ID),"
			+ " CAND_NM, CAND_PHN_NBR, PHN_INTVW_DT, PHN_INTVW_TS, PHN_SCRN_NM, PHN_SCRN_RSPN_TXT, INTVW_LOC_TYP_CD, MIN_REQMT_STAT_CD, OVRA_RSPN_STAT_CD,"
			+ " INTVWR_NM, INTVW_DT, INTVW_TS, INTVW_LOC_DESC, INTVW_PHN_NBR, INTVW_ADDR_TXT, INTVW_CITY_NM, INTVW_ST_CD, TRIM(INTVW_ZIP_CD), ACTV_FLG,"
			+ " PHN_SCRN_STAT_CD, PHN_SCRN_STAT_TS, INTVW_STAT_CD, INTVW_STAT_TS, INTVW_MAT_STAT_CD, INTVW_MAT_STAT_TS, FRST_ATMPT_FAIL_TS,"
			+ " SCH_INTVW_FAIL_TS, EMAIL_ADDR_TXT, REQN_CAL_ID, PHN_SCRN_DISP_CD, PHN_SCRN_DISP_TS, LAST_UPD_SYSUSR_ID FROM HR_PHN_SCRN WHERE HR_PHN_SCRN_ID = 900").get(0));
		assertEquals(List.of(901), ids("CAND_NM = 'Old'"));
	}

	@Test
	void filtersNarrowTheRowsUpdated() throws Exception {
		// Rows 900 and 901 fit the first filters; 902 has status 3 and a NULL disposition; 903 has
		// another store and requisition.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, HR_SYS_STR_NBR, PHN_SCRN_STAT_CD, EMPLT_REQN_NBR, PHN_SCRN_DISP_CD) VALUES (900, '0121', 1, 10, 1)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, HR_SYS_STR_NBR, PHN_SCRN_STAT_CD, EMPLT_REQN_NBR, PHN_SCRN_DISP_CD) VALUES (901, '0121', 2, 10, 2)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, HR_SYS_STR_NBR, PHN_SCRN_STAT_CD, EMPLT_REQN_NBR, PHN_SCRN_DISP_CD) VALUES (902, '0121', 3, 10, NULL)",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, HR_SYS_STR_NBR, PHN_SCRN_STAT_CD, EMPLT_REQN_NBR, PHN_SCRN_DISP_CD) VALUES (903, '0122', 1, 11, 1)");
		// Filters combine: 900 (status 1) and 901 (status 2) match, 902 fails on status and 903 on
		// store, so 2 rows change.
		assertEquals(2, update("phoneScreenName", "A", "humanResourcesSystemStoreNumber", "0121", "phoneScreenStatusCodeList", List.of((short) 1, (short) 2),
			"whereEmploymentRequisitionNumber", 10).rowCount);
		assertEquals(List.of(900, 901), ids("PHN_SCRN_NM = 'A'"));
		// Keeps rows whose disposition is not 1: among requisition 10, only 901 (2) qualifies,
		// because 902's NULL fails the inequality.
		update("phoneScreenName", "B", "whereEmploymentRequisitionNumber", 10, "unmatchedPhoneScreenDispositionCode", (short) 1);
		assertEquals(List.of(901), ids("PHN_SCRN_NM = 'B'"));
		// A null unmatched disposition picks rows whose disposition is not null: 900, 901 and 903
		// change across stores, and 902 does not.
		update("phoneScreenName", "C", "unmatchedPhoneScreenDispositionCode", null);
		assertEquals(List.of(900, 901, 903), ids("PHN_SCRN_NM = 'C'"));
		// An id that no row has throws UpdateException instead of reporting a zero count.
		assertThrows(UpdateException.class, () -> update("phoneScreenName", "D", "humanResourcesPhoneScreenId", 904));
	}

	@Test
	void rejectsNoColumnsBadListsAndBadValues() {
		// The last-update user id does not count as an update column, so an id with only that
		// input is still rejected.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update("humanResourcesPhoneScreenId", 900)).getMessage());
		assertEquals("No update columns specified", assertThrows(QueryException.class,
			() -> update("humanResourcesPhoneScreenId", 900, "lastUpdateSystemUserId", "caller")).getMessage());
		// An empty status list and one of 501 entries are QueryExceptions; a null list or a null
		// element is a ValidationException.
		assertThrows(QueryException.class, () -> update("phoneScreenName", "A", "phoneScreenStatusCodeList", List.of()));
		assertThrows(QueryException.class, () -> update("phoneScreenName", "A", "phoneScreenStatusCodeList", Collections.nCopies(501, (short) 1)));
		assertThrows(ValidationException.class, () -> update("phoneScreenName", "A", "phoneScreenStatusCodeList", Arrays.asList((short) 1, null)));
		assertThrows(ValidationException.class, () -> update("phoneScreenName", "A", "phoneScreenStatusCodeList", null));
		Object[][] bad = {{"employmentPositionCandidateId", null}, {"employmentRequisitionNumber", null}, {"activeFlag", null},
			{"lastUpdateSystemUserId", null}, {"humanResourcesSystemStoreNumber", null}, {"employmentPositionCandidateId", 12}, {"candidatePersonId", 12},
			{"candidateName", 100}, {"candidatePhoneNumber", 30}, {"phoneScreenName", 60}, {"phoneScreenRespondText", 1000}, {"interviewerName", 200},
			{"interviewLocationDescription", 255}, {"interviewPhoneNumber", 30}, {"interviewAddressText", 60}, {"interviewCityName", 60},
			{"interviewStartCode", 2}, {"interviewZipCodeCode", 10}, {"emailAddressText", 129}, {"lastUpdateSystemUserId", 24},
			{"humanResourcesSystemStoreNumber", 5}};
		for (Object[] b : bad) {
			// A length n becomes n + 1 'x' characters, one past the limit; candidateName 100 gives
			// 101.
			Object value = b[1] == null ? null : "x".repeat((Integer) b[1] + 1);
			// phoneScreenName 'A' is always set, so the failure comes from the bad value, and the
			// exception must name that input.
			assertEquals(b[0], assertThrows(ValidationException.class, () -> update("phoneScreenName", "A", b[0], value)).getPropertyName());
		}
	}
}
