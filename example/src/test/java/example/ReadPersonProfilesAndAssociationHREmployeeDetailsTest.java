/*
 * Checks a query that merges two sources for employees found in HR_EMPL_TSRT_XREF by country and
 * international id. One source is the PERSON_PROFILES_T row of the linked person; the other is the
 * ASSOC_RHR_ELIG rows that share the linked key (Z1 or Z2). A US/I1 lookup yields one row from
 * each source. activeFlag, employeeInternationalId and humanResourcesSystemCountryCode filter only
 * when supplied.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPersonProfilesAndAssociationHREmployeeDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPersonProfilesAndAssociationHREmployeeDetailsTest extends DaoTest {
	private static final String SEL = "readPersonProfilesAndAssociationHREmployeeDetails";
	private final ReadPersonProfilesAndAssociationHREmployeeDetails q = new ReadPersonProfilesAndAssociationHREmployeeDetails();

	/**
	 * Sorted locations make comparisons order-free: profile rows supply ORGANIZATION_1 (L1, L2),
	 * eligibility rows their third column (S1, S2, S3).
	 */
	private List<Object> locs(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("location")).sorted().map(Object.class::cast).toList();
	}

	@Test
	void readsBothBranches() throws Exception {
		sql("INSERT INTO HR_EMPL_TSRT_XREF VALUES ('I1', 'US', 'P1', 'Z1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES (NULL, 'CA', 'P2', 'Z2')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, USER_STATUS_FLD_1, ORGANIZATION_1, USER_STATUS_FLD_2, TERMINATION_DT) VALUES ('P1', 'Y', 'L1', 'R1', DATE '2020-01-01')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, USER_STATUS_FLD_1, ORGANIZATION_1, USER_STATUS_FLD_2) VALUES ('P2', 'N', 'L2', 'R2')",
			"INSERT INTO ASSOC_RHR_ELIG VALUES ('Y', 'Z1', 'S1', 'Y', 1, DATE '2021-01-01', 'T1')",
			"INSERT INTO ASSOC_RHR_ELIG VALUES ('N', 'Z1', 'S2', 'N', 2, DATE '2022-01-01', 'T2')",
			"INSERT INTO ASSOC_RHR_ELIG VALUES ('Y', 'Z2', 'S3', 'Y', 1, NULL, 'T3')");
		List<Map<String, Object>> rows = run(q, SEL, map("humanResourcesSystemCountryCode", "US", "employeeInternationalId", "I1")).rows;
		assertEquals(2, rows.size());
		// Of Z1's two eligibility rows only S2 (fifth column 2, dated 2022) is returned, and S1
		// appears in no result.
		assertTrue(rows.containsAll(List.of(
			Map.of("rehireStatusOne", "Y", "location", "L1", "terminationReason", "R1", "terminationDate", Date.valueOf("2020-01-01"),
				"employeeInternationalId", "I1", "humanResourcesSystemCountryCode", "US"),
			Map.of("rehireStatusOne", "N", "location", "S2", "terminationReason", "T2", "terminationDate", Date.valueOf("2022-01-01"),
				"employeeInternationalId", "I1", "humanResourcesSystemCountryCode", "US"))));
		assertEquals(List.of("L1", "L2", "S2", "S3"), locs(map()));
		// activeFlag true drops only S2, whose flag columns are 'N'; L2 stays although P2's status
		// is 'N', so the flag leaves profile rows alone.
		assertEquals(List.of("L1", "L2", "S3"), locs(map("activeFlag", true)));
		// A null international id matches the CA cross-reference row whose id is NULL, giving P2's
		// L2 and Z2's S3.
		assertEquals(List.of("L2", "S3"), locs(map("employeeInternationalId", null)));
		// activeFlag false removes S3, which is 'Y', leaving only the profile row.
		assertEquals(List.of("L2"), locs(map("humanResourcesSystemCountryCode", "CA", "employeeInternationalId", null, "activeFlag", false)));
	}

	@Test
	void rejectsBadInputs() {
		// The null country, the four-character "USAX" and the 13-character id are each rejected.
		assertThrows(ValidationException.class, () -> locs(map("humanResourcesSystemCountryCode", null)));
		assertThrows(ValidationException.class, () -> locs(map("humanResourcesSystemCountryCode", "USAX")));
		assertThrows(ValidationException.class, () -> locs(map("employeeInternationalId", "1234567890123")));
	}
}
