/*
 * Checks the certification-holder read: given a certification id, a status, an extended status, an
 * acquired-on window and locales, it returns one row per matching certification record of a
 * person. The seed data has one certification (extended status 10 in en_US), one company B1, job
 * type J1 in en_CA and fr_CA, and two people. Ann (P1) has status 'A'; Bob (P2) has a null status.
 * The first test filters by person status 'A' and then by null; the second checks that a null or
 * overlong key fails with ValidationException naming the property.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.WorkforceEmploymentQualificationsQuery;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadStudentCertificationAndCommentPersonDetailsByInputListTest extends DaoTest {
	private static final String SELECTOR = "readStudentCertificationAndCommentPersonDetailsByInputList";
	private final WorkforceEmploymentQualificationsQuery query = new WorkforceEmploymentQualificationsQuery();

	/**
	 * Every input except commentPersonStatus is fixed. The upper bound of the acquired window is
	 * 2024-12-31 00:00:00 exactly.
	 */
	private Map<String, Object> inputs(String status) {
		return map("id", "CERT1", "studentCertificationStatus", BigDecimal.ONE, "extendedStatus", BigDecimal.TEN,
			"acquiredOnGreaterThanOrEqualTo", Timestamp.valueOf("2024-01-01 00:00:00"),
			"acquiredOnLesserThanOrEqualTo", Timestamp.valueOf("2024-12-31 00:00:00"), "localeId", "en_US",
			"commentPersonStatus", status, "jobLocaleId", "en_CA");
	}

	@Test
	void readsTheHoldersOfTheCertificationWithTheirPersonStatus() throws Exception {
		// Ann has three certification rows. The one at 2024-12-31 00:00:01 falls just past the
		// upper bound, and the one with status 2 does not match status 1, so only the 2024-03-04
		// row is expected.
		sql("INSERT INTO TPT_ID_CE_CERTIFICATION VALUES ('CERT1')",
			"INSERT INTO TPT_EXT_CE_CERTIFICATION VALUES ('CERT1', 'en_US', 10)",
			"INSERT INTO TPT_COMPANY VALUES ('B1', 'Store 1')",
			"INSERT INTO TPT_EXT_JOB_TYPE VALUES ('Cashier', 'J1', 'en_CA')",
			"INSERT INTO TPT_EXT_JOB_TYPE VALUES ('Caissier', 'J1', 'fr_CA')",
			"INSERT INTO CMT_PERSON VALUES ('B1', 'Ann', 'P1', 'J1', 'Lee', 'M', '100', TIMESTAMP '2020-05-06 00:00:00', 'A')",
			"INSERT INTO CMT_PERSON VALUES ('B1', 'Bob', 'P2', 'J1', 'Ray', NULL, '200', NULL, NULL)",
			"INSERT INTO TPT_CE_STUD_CERTIFICATION VALUES (TIMESTAMP '2024-03-04 05:06:07', 'CERT1', 'P1', 1)",
			"INSERT INTO TPT_CE_STUD_CERTIFICATION VALUES (TIMESTAMP '2024-03-04 05:06:07', 'CERT1', 'P2', 1)",
			"INSERT INTO TPT_CE_STUD_CERTIFICATION VALUES (TIMESTAMP '2024-12-31 00:00:01', 'CERT1', 'P1', 1)",
			"INSERT INTO TPT_CE_STUD_CERTIFICATION VALUES (TIMESTAMP '2024-03-04 05:06:07', 'CERT1', 'P1', 2)");
		Results results = run(query, SELECTOR, inputs("A"));
		assertEquals(1, results.rows.size());
		// jobDescription is expected to be the en_CA text 'Cashier', not the fr_CA one, and
		// workLocationcode is the company name.
		assertEquals(Map.of("workLocationcode", "Store 1", "employeeId", "100", "employeeLastName", "Lee",
			"employeeFirstName", "Ann", "employeeMiddleName", "M", "startedOn", Timestamp.valueOf("2020-05-06 00:00:00"),
			"acquiredOn", Timestamp.valueOf("2024-03-04 05:06:07"), "jobDescription", "Cashier"), results.rows.get(0));
		// A null person status is expected to match Bob's null status, so employee 200 comes back.
		assertEquals(List.of("200"), run(query, SELECTOR, inputs(null)).rows.stream().map(r -> r.get("employeeId")).toList());
	}

	@Test
	void refusesNullAndOverlongKeys() throws Exception {
		Map<String, Object> inputs = inputs("A");
		inputs.put("extendedStatus", null);
		// getPropertyName() names the offending key. For jobLocaleId, a 21-character value is
		// rejected as too long.
		assertEquals("extendedStatus", assertThrows(ValidationException.class, () -> run(query, SELECTOR, inputs)).getPropertyName());
		Map<String, Object> longLocale = inputs("A");
		longLocale.put("jobLocaleId", "x".repeat(21));
		assertEquals("jobLocaleId", assertThrows(ValidationException.class, () -> run(query, SELECTOR, longLocale)).getPropertyName());
	}
}
