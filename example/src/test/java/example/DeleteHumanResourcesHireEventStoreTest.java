/*
 * Runs the hire-event-store delete against three rows where only (5, '0101') matches both keys. It
 * then checks the validation that the selector applies to the store number input.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.DeleteHumanResourcesHireEventStore;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;

import org.junit.jupiter.api.Test;

class DeleteHumanResourcesHireEventStoreTest extends DaoTest {
	private final DeleteHumanResourcesHireEventStore q = new DeleteHumanResourcesHireEventStore();

	@Test
	void deletesOnlyTheRowMatchingBothKeys() throws Exception {
		sql("INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES (5, '0101')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES (5, '0102')",
			"INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES (6, '0101')");
		Results r = run(q, "deleteHumanResourcesHireEventStore",
			map("hireEventId", 5, "humanResourcesSystemStoreNumber", "0101"));
		assertEquals("delete", r.completed);
		assertEquals(1, r.rowCount);
		assertEquals(List.of(List.of(5, "0102"), List.of(6, "0101")),
			query("SELECT HIRE_EVNT_ID, HR_SYS_STR_NBR FROM HR_HIRE_EVNT_STR ORDER BY 1, 2"));
	}

	@Test
	void storeNumberMustBeShortAndNotNull() {
		// A six-character store number and a null are both refused, and the exception names the
		// property at fault. The loop shows that six characters is too long, but not where the
		// limit lies.
		for (String store : new String[] {"123456", null}) {
			assertEquals("humanResourcesSystemStoreNumber", assertThrows(ValidationException.class,
				() -> run(q, "deleteHumanResourcesHireEventStore",
					map("hireEventId", 5, "humanResourcesSystemStoreNumber", store))).getPropertyName());
		}
	}
}
