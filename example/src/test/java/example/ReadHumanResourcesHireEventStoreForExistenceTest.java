/*
 * Checks the existence query, whose result object is true only when a row has both the given hire
 * event id and the given store number, and false when either one differs. A missing or overlong
 * store number is refused.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.ReadHumanResourcesHireEventStoreForExistence;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesHireEventStoreForExistenceTest extends DaoTest {
	private final ReadHumanResourcesHireEventStoreForExistence query = new ReadHumanResourcesHireEventStoreForExistence();

	/**
	 * Returns the Results.object of the run, which holds the boolean answer rather than rows.
	 */
	private Object exists(Integer hireEventId, String store) throws Exception {
		return run(query, "readHumanResourcesHireEventStoreForExistence",
			map("hireEventId", hireEventId, "humanResourcesSystemStoreNumber", store)).object;
	}

	@Test
	void findsTheStoreOfTheHireEvent() throws Exception {
		sql("INSERT INTO HR_HIRE_EVNT_STR (HIRE_EVNT_ID, HR_SYS_STR_NBR) VALUES (5, '0121')");
		assertEquals(true, exists(5, "0121"));
		assertEquals(false, exists(5, "0122"));
		assertEquals(false, exists(6, "0121"));
	}

	@Test
	void storeNumberMustBeGivenAndFitFive() {
		// A null store number and a six-character one both fail validation.
		assertThrows(ValidationException.class, () -> exists(5, null));
		assertThrows(ValidationException.class, () -> exists(5, "012345"));
	}
}
