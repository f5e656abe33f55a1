/*
 * Checks readHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails, which returns phone screens
 * with candidate, store and IVR routing details. A screen gets through either by a requisition
 * schedule slot in a time window or by the resource-schedule flag. rows seeds one screen on
 * requisition 44 before each test, in supplies the required inputs that each case overrides, and
 * count returns only the number of rows. The tests cover optional list filters, giving both status
 * lists at once, and the inputs that reject null or empty values.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReadHRRequisitionScheduleByStatusCodeAndPhoneScreensDetailsTest extends DaoTest {
	private final ReadHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails q = new ReadHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails();
	private static final String SEL = "readHRRequisitionScheduleByStatusCodeAndPhoneScreensDetails";

	@BeforeEach
	void rows() throws Exception {
		// Screen 900 has phone-screen status 3 set on 2024-01-01, interview status 4 and calendar
		// 7.
		sql("INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, EMPLT_POSN_CAND_ID, PHN_SCRN_STAT_CD, PHN_SCRN_STAT_TS, INTVW_STAT_CD, REQN_CAL_ID) VALUES (900, 44, 'A1', 3, TIMESTAMP '2024-01-01 00:00:00', 4, 7)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD, ACTV_FLG) VALUES (44, '0101', '21', 'CASHIER', 'Y')",
			"INSERT INTO HR_STR_REQN_CAND (EMPLT_POSN_CAND_ID, EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES ('A1', 44, '0101', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, FRST_NM, LAST_NM, EMAIL_ADDR_TXT, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A1', 'Ann', 'Lee', 'a@x.com', DATE '2024-01-01', 'Y')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('A1', DATE '2024-01-01', '404', '5551234')",
			"INSERT INTO HR_LOC VALUES ('1 Main', 'Ste 2', 'Atlanta', '0101', 'STR', '30301', '4045550000', 'GA')",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, RSC_SCH_FLG) VALUES (44, 'N')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2020-01-01', 'CASHIER', 'Old cashier', 'EN')",
			"INSERT INTO NLS_JOB_TTL VALUES (DATE '2023-01-01', 'CASHIER', 'Cashier', 'EN')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE01, OE22, STDATE, ENDATE) VALUES ('T1', '0101', 'Store 101', 'EST', DATE '2000-01-01', DATE '2099-12-31')",
			"INSERT INTO TRPRX000 (TABNO, TBLKEYS, OE31, OE32, STDATE, ENDATE) VALUES ('T2', 'CASHIE21', 'VDN1', 'SCR1', DATE '2000-01-01', DATE '2099-12-31')",
			"INSERT INTO EAPLCNT_CAND_XREF (EMPLT_APLCNT_ID, EMPLT_CAND_ID, SSN_SFX_NBR) VALUES ('A1', 'CD1', '1234')",
			"INSERT INTO HR_RETL_STFF_RECON VALUES ('C', '900')",
			"INSERT INTO HR_REQN_SCH (REQN_CAL_ID, BGN_TS, REQN_SCH_STAT_CD) VALUES (7, TIMESTAMP '2024-05-01 10:00:00', 1)");
	}

	/**
	 * The defaults ask for schedule status 1 and resourceScheduleFlag true. Requisition 44's RSC
	 * flag is 'N', so under the defaults the screen gets through by its schedule slot.
	 */
	private Map<String, Object> in(Object... more) {
		Map<String, Object> m = map("tabnoOne", "T1", "tabnoTwo", "T2", "activeFlag", true, "languageCode", "EN", "oe22List", List.of("EST"),
			"campaignNameIndicator", "C", "beginTimestampLesserThanOrEqualTo", Timestamp.valueOf("2024-05-01 12:00:00"),
			"beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-05-01 09:00:00"), "requisitionScheduleStatusCode", (short) 1,
			"resourceScheduleFlag", true, "contactIdCountLessthan", 2, "hours", 24);
		m.putAll(map(more));
		return m;
	}

	private int count(Map<String, Object> inputs, Map<String, Object> qualifiers) throws Exception {
		return run(q, SEL, inputs, qualifiers).rows.size();
	}

	@Test
	void readsThePhoneScreensWithASlotInRange() throws Exception {
		// longZipCodeCode is the location's 30301 here, since the applicant row has none.
		// jobTitleDescription is the 2023 entry.
		assertEquals(List.of(map("humanResourcesPhoneScreenId", 900, "firstName", "Ann", "lastName", "Lee", "phoneAreaCityCode", "404",
			"phoneLocalNumber", "5551234", "electronicMailAddressText", "a@x.com", "employmentPositionCandidateId", "A1", "employmentRequisitionNumber", 44,
			"humanResourcesSystemDepartmentNumber", "21", "jobTitleCode", "CASHIER", "jobTitleDescription", "Cashier", "storeName", "Store 101",
			"humanResourcesSystemStoreNumber", "0101", "addressLineOneText", "1 Main", "addressLineTwoText", "Ste 2", "cityName", "Atlanta",
			"longZipCodeCode", "30301", "stateCode", "GA", "storePhoneNumber", "4045550000", "timeZone", "EST", "vectorDestinationNumberQueue", "VDN1",
			"phoneScreenScriptId", "SCR1", "locationTypeCode", "STR", "phoneScreenStatusCode", (short) 3, "interviewStatusCode", (short) 4, "oe22", "EST",
			"socialSecuritySuffixNumber", "1234", "employementCandidateId", "CD1")), run(q, SEL, in()).rows);
	}

	@Test
	void optionalListsAndTheStatusGroup() throws Exception {
		// Values the data meets, plus rowsRequested 1 as a qualifier, still give the one row. The
		// list [3, 5] contains phone-screen status 3.
		assertEquals(1, count(in("newPhoneScreenStatusCodeList", List.of((short) 3, (short) 5), "locationTypeCodeList", List.of("STR"),
			"phoneScreenStatusCodeList", List.of((short) 3)), map("rowsRequested", 1)));
		// Phone-screen status 3 is not in [5].
		assertEquals(0, count(in("newPhoneScreenStatusCodeList", List.of((short) 5)), map()));
		// With hours at one million, the 2024-01-01 status time no longer qualifies.
		assertEquals(0, count(in("hours", 1000000), map()));
		// Interview status 4 is in the list, so the row stays.
		assertEquals(1, count(in("interviewStatusCodeList", List.of((short) 4)), map()));
		assertEquals(0, count(in("locationTypeCodeList", List.of("DC")), map()));
		assertEquals(0, count(in("oe22List", List.of("PST", "CST")), map()));
		// The screen's one contact row is not below 1.
		assertEquals(0, count(in("contactIdCountLessthan", 1), map()));
	}

	@Test
	void aScheduleOrTheResourceScheduleFlagLetsAScreenThrough() throws Exception {
		// Status 2 matches no slot, but resourceScheduleFlag false matches requisition 44's 'N',
		// so the screen still comes through.
		assertEquals(1, count(in("requisitionScheduleStatusCode", (short) 2, "resourceScheduleFlag", false), map()));
		// With the default flag true and no matching slot, nothing passes. A null flag passes
		// nothing either.
		assertEquals(0, count(in("requisitionScheduleStatusCode", (short) 2), map()));
		assertEquals(0, count(in("requisitionScheduleStatusCode", (short) 2, "resourceScheduleFlag", null), map()));
		// Moving the window start past 10:00 leaves the only slot outside it.
		assertEquals(0, count(in("beginTimestampGreaterThanOrEqualTo", Timestamp.valueOf("2024-05-01 10:00:01")), map()));
	}

	@Test
	void rejectsBadInputs() {
		// The phone-screen and interview status lists cannot be given together.
		assertThrows(ValidationException.class, () -> run(q, SEL, in("phoneScreenStatusCodeList", List.of((short) 3), "interviewStatusCodeList", List.of((short) 4))));
		assertThrows(ValidationException.class, () -> run(q, SEL, in(), map("rowsRequested", 0)));
		assertThrows(ValidationException.class, () -> run(q, SEL, in("newPhoneScreenStatusCodeList", List.of())));
		for (String name : List.of("tabnoOne", "tabnoTwo", "activeFlag", "languageCode", "oe22List", "campaignNameIndicator",
			"beginTimestampLesserThanOrEqualTo", "beginTimestampGreaterThanOrEqualTo", "locationTypeCodeList", "newPhoneScreenStatusCodeList")) {
			// Each listed input rejects null, and its name is the failure message.
			assertThrows(ValidationException.class, () -> run(q, SEL, in(name, null)), name);
		}
	}
}
