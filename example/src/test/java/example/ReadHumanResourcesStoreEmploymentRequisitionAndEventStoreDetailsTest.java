/*
 * Checks the event-store query, which returns one store of a hire event with the store's name, the
 * event's calendar and the number of active requisitions on that calendar at the store.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreEmploymentRequisitionAndEventStoreDetailsTest extends DaoTest {
	private final ReadHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails q = new ReadHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails();
	private static final String SEL = "readHumanResourcesStoreEmploymentRequisitionAndEventStoreDetails";

	@Test
	void readsFirstEventStoreWithActiveRequisitionCount() throws Exception {
		// Event 7 has three stores: 0121 is active with site flag Y, 0122 is inactive with a null
		// site flag, and 0123 is active with site flag N. Of the three requisitions under calendar
		// 900 at 0121, two are active.
		sql("INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (7, '0121', 'Y', 'Y')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (7, '0122', 'N', NULL)",
			"INSERT INTO HR_SYS_STR_ORG VALUES ('0121', 'North')",
			"INSERT INTO HR_SYS_STR_ORG VALUES ('0122', 'South')",
			"INSERT INTO HR_REQN_CAL (REQN_CAL_ID, HIRE_EVNT_ID) VALUES (900, 7)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (1, 900)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (2, 900)",
			"INSERT INTO THD_STR_EMPLT_REQN (EMPLT_REQN_NBR, REQN_CAL_ID) VALUES (3, 900)",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES (1, '0121', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES (2, '0121', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, ACTV_FLG) VALUES (3, '0121', 'N')",
			"INSERT INTO HR_SYS_STR_ORG VALUES ('0123', 'East')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR, ACTV_FLG, EVNT_SITE_FLG) VALUES (7, '0123', 'Y', 'N')");
		// Although 0121 and 0123 are both active, only one row comes back. Its count of 2 leaves
		// out inactive requisition 3.
		Results r = run(q, SEL, map("activeFlag", true, "hireEventId", 7, "storeActiveFlag", true));
		assertEquals(List.of(Map.of("hireEventId", 7, "humanResourcesSystemStoreNumber", "0121", "humanResourcesSystemStoreName",
			"North", "activeRequisitionCount", 2, "requisitionCalendarId", 900, "eventSiteFlag", true)), r.rows);
		// With both flags false only inactive store 0122 matches. It has no requisitions, so the
		// count is 0, and its null site flag reads as false.
		r = run(q, SEL, map("activeFlag", false, "hireEventId", 7, "storeActiveFlag", false));
		assertEquals(List.of(Map.of("hireEventId", 7, "humanResourcesSystemStoreNumber", "0122", "humanResourcesSystemStoreName",
			"South", "activeRequisitionCount", 0, "requisitionCalendarId", 900, "eventSiteFlag", false)), r.rows);
	}
}
