/*
 * Checks that the applicant phone read picks the phone row of the application whose active flag
 * matches the boolean input. The applicant has two applications on different dates, each with its
 * own phone row.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadApplicantAddressPhoneByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadApplicantAddressPhoneByInputListTest extends DaoTest {
	private final ReadApplicantAddressPhoneByInputList query = new ReadApplicantAddressPhoneByInputList();

	@Test
	void readsThePhoneOfTheApplicationWithThatFlag() throws Exception {
		// The active application is dated 2024-01-01 and the inactive one 2023-01-01. Each phone
		// row carries the same date as its application.
		sql("INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A1', '2024-01-01', 'Y')",
			"INSERT INTO EMPLT_APLCNT_PRIM (EMPLT_APLCNT_ID, EMPLT_APPL_DT, ACTV_FLG) VALUES ('A1', '2023-01-01', 'N')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('A1', '2024-01-01', '404', '5550101')",
			"INSERT INTO APLCNT_ADDR_PHN (EMPLT_APLCNT_ID, EMPLT_APPL_DT, PHN_AREA_CITY_CD, PHN_LOCL_NBR) VALUES ('A1', '2023-01-01', '770', '5550202')");
		// true selects 'Y' and returns the 404 phone. false selects 'N' and returns the 770 phone.
		assertEquals(List.of(Map.of("phoneAreaCityCode", "404", "phoneLocalNumber", "5550101")),
			run(query, "readApplicantAddressPhoneByInputList", map("activeFlag", true, "employmentApplicantId", "A1")).rows);
		assertEquals(List.of(Map.of("phoneAreaCityCode", "770", "phoneLocalNumber", "5550202")),
			run(query, "readApplicantAddressPhoneByInputList", map("activeFlag", false, "employmentApplicantId", "A1")).rows);
		// A null activeFlag is rejected, not treated as either value.
		assertThrows(ValidationException.class, () -> run(query, "readApplicantAddressPhoneByInputList", map("activeFlag", null, "employmentApplicantId", "A1")));
	}
}
