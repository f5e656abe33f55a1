/*
 * Tests the HDT_PKCERT_ORD operations of WorkforceEmploymentQualificationsQuery, whose rows are
 * keyed by batch job id, associate id and certification id together. The key helper builds that
 * three-part key, and order adds the full set of billing, associate and certification columns on
 * top of it. The same builder therefore serves create, update and the expected read-back row. The
 * first test runs create, read, existence, update and delete on one row in that order. The second
 * seeds four rows that differ in one key part at a time to show how read filters on whichever
 * parts are given, and which user id is stored.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HdtPkCertificationOrderTest extends DaoTest {
	/**
	 * One timestamp serves as both anniversary and hire date, and the read-back row must return it
	 * unchanged in both fields.
	 */
	private static final Timestamp HIRED = Timestamp.valueOf("2020-05-06 00:00:00");
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	private static Map<String, Object> key(int job, String associate, String certification) {
		return map("hdtBatchJobId", BigDecimal.valueOf(job), "humanResourcesAssociateId", associate, "pkCertificationId", certification);
	}

	/**
	 * Only the middle name and job title vary per call. A null middle name is accepted on create,
	 * while a null title is rejected in the first test.
	 */
	private static Map<String, Object> order(int job, String associate, String certification, String middle, String title) {
		Map<String, Object> inputs = key(job, associate, certification);
		inputs.putAll(map("hdtCustomerCode", "CU", "billToStoreNumber", BigDecimal.valueOf(121), "hdtBillToCompanyCode", "CO",
			"billToContactName", "Kim", "primaryBillToAddressText", "1 Main St", "billToCityName", "Atlanta", "billToStateCode", "GA",
			"billToPostalCode", "30301", "billToCountryCode", "US", "associateWorkStoreNumber", BigDecimal.valueOf(122),
			"associateFirstName", "Ann", "associateLastName", "Lee", "associateMiddleName", middle,
			"employmentAnniversaryDate", HIRED, "currentHireDate", HIRED, "pkCertificationName", "Paint",
			"thirdPartyAwardLevelNumber", BigDecimal.ONE, "thirdPartyAwardCodeNumber", BigDecimal.TEN, "jobTitleDepartmentText", title));
		return inputs;
	}

	@Test
	void createsReadsUpdatesAndDeletesAnOrder() throws Exception {
		Results created = run(query, "createHdtPkCertificationOrder", order(1, "A1", "P1", null, "Cashier"));
		assertEquals("insert", created.completed);
		assertEquals(1, created.rowCount);
		List<Map<String, Object>> rows = run(query, "readHdtPkCertificationOrder", key(1, "A1", "P1")).rows;
		assertEquals(1, rows.size());
		// Rebuilding the inputs gives the expected row: every input column plus tester as the
		// user, plus the generated timestamp copied from the row itself because its value cannot
		// be known in advance.
		Map<String, Object> expected = order(1, "A1", "P1", null, "Cashier");
		expected.put("lastUpdateSystemUserId", "tester");
		expected.put("lastUpdateTimestamp", rows.get(0).get("lastUpdateTimestamp"));
		assertEquals(expected, rows.get(0));
		assertNotNull(rows.get(0).get("lastUpdateTimestamp"));
		assertEquals(true, run(query, "readHdtPkCertificationOrderForExistence", key(1, "A1", "P1")).object);
		Results updated = run(query, "updateHdtPkCertificationOrder", order(1, "A1", "P1", "M", "Lead"));
		assertEquals("update", updated.completed);
		assertEquals(1, updated.rowCount);
		// Checks the changed middle name and title, that the user stays tester, and that an
		// untouched column such as the country code keeps its value. The SELECT needs no WHERE
		// because only one row exists.
		assertEquals(List.of(Arrays.asList("M", "Lead", "tester", "US")),
			query("SELECT ASSOC_MID_NM, JOB_TTL_DEPT_TXT, LAST_UPD_SYSUSR_ID, BILL_TO_CNTRY_CD FROM HDT_PKCERT_ORD"));
		assertEquals(1, run(query, "deleteHdtPkCertificationOrder", key(1, "A1", "P1")).rowCount);
		assertEquals(false, run(query, "readHdtPkCertificationOrderForExistence", key(1, "A1", "P1")).object);
		// After the delete, the same key matches nothing and the update throws UpdateException.
		assertThrows(UpdateException.class, () -> run(query, "updateHdtPkCertificationOrder", order(1, "A1", "P1", null, "x")));
		assertEquals("jobTitleDepartmentText", assertThrows(ValidationException.class,
			() -> run(query, "createHdtPkCertificationOrder", order(1, "A1", "P1", null, null))).getPropertyName());
	}

	@Test
	void readFiltersOnTheKeysGivenAndAGivenUserIdIsWritten() throws Exception {
		// Job 1, A1, P1 is created with an explicit user u9, which is stored as given.
		Map<String, Object> inputs = order(1, "A1", "P1", null, "t");
		inputs.put("lastUpdateSystemUserId", "u9");
		run(query, "createHdtPkCertificationOrder", inputs);
		// Each following row differs from the one before it in one key part: first the
		// certification, then the batch job, then the associate.
		run(query, "createHdtPkCertificationOrder", order(1, "A1", "P2", null, "t"));
		run(query, "createHdtPkCertificationOrder", order(2, "A1", "P2", null, "t"));
		run(query, "createHdtPkCertificationOrder", order(2, "A2", "P2", null, "t"));
		// Pointing the map at job 2, A1, P2 makes the update hit the third row in key order.
		inputs.put("hdtBatchJobId", BigDecimal.valueOf(2));
		inputs.put("pkCertificationId", "P2");
		inputs.put("lastUpdateSystemUserId", "u8");
		run(query, "updateHdtPkCertificationOrder", inputs);
		// In key order the rows are (1,A1,P1) with u9, (1,A1,P2) with tester, (2,A1,P2) updated to
		// u8, and (2,A2,P2) with tester.
		assertEquals(List.of(List.of("u9"), List.of("tester"), List.of("u8"), List.of("tester")),
			query("SELECT LAST_UPD_SYSUSR_ID FROM HDT_PKCERT_ORD ORDER BY HDT_BTH_JOB_ID, HR_ASSOC_ID, PKCERT_ID"));
		assertEquals(4, run(query, "readHdtPkCertificationOrder", Map.of()).rows.size());
		// Associate A1 and certification P2 without a job match one row per batch job, 1 and 2.
		// Sorting makes the check independent of row order.
		assertEquals(List.of(BigDecimal.ONE, BigDecimal.valueOf(2)), run(query, "readHdtPkCertificationOrder",
			map("humanResourcesAssociateId", "A1", "pkCertificationId", "P2")).rows.stream().map(r -> r.get("hdtBatchJobId")).sorted().toList());
		// Job 1 alone matches the two A1 rows, P1 and P2.
		assertEquals(2, run(query, "readHdtPkCertificationOrder", map("hdtBatchJobId", BigDecimal.ONE)).rows.size());
		// A key part passed as null is rejected, whereas an absent part simply drops that filter.
		assertThrows(ValidationException.class, () -> run(query, "readHdtPkCertificationOrder", map("pkCertificationId", null)));
		// An explicit null user id on update is rejected, while leaving the key out on create
		// stores tester.
		inputs.put("lastUpdateSystemUserId", null);
		assertThrows(ValidationException.class, () -> run(query, "updateHdtPkCertificationOrder", inputs));
	}
}
