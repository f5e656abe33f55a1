/*
 * Checks a query that finds a store phone for employees. SYSUSR ties a user to a person, and
 * EPR_ASSOC ties that person to an employee and an associate id. TPMSA1SG gives the employee's
 * name, title and store '0101'. From that store, EPR_PRTY_SRC_X, PRTY_CMECH_ROLE, EPR_CMECH and
 * EPR_TELCO lead to phone M1 with contact method 2, so Ann and Bob reach the same number.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadPartyContactMechanismRoleAndSystemUserDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadPartyContactMechanismRoleAndSystemUserDetailsTest extends DaoTest {
	private static final String SEL = "readPartyContactMechanismRoleAndSystemUserDetails";
	private final ReadPartyContactMechanismRoleAndSystemUserDetails q = new ReadPartyContactMechanismRoleAndSystemUserDetails();

	private List<Object> names(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("employeeName")).toList();
	}

	@Test
	void readsStorePhoneOfUser() throws Exception {
		sql("INSERT INTO SYSUSR VALUES ('P1', 'u1')",
			"INSERT INTO SYSUSR VALUES ('P2', 'u2')",
			"INSERT INTO EPR_ASSOC VALUES ('P1', 'E1', 'H1')",
			"INSERT INTO EPR_ASSOC VALUES ('P2', 'E2', NULL)",
			"INSERT INTO TPMSA1SG VALUES ('Ann', 'E1', '0101', 'MGR')",
			"INSERT INTO TPMSA1SG VALUES ('Bob', 'E2', '0101', 'CLK')",
			"INSERT INTO EPR_PRTY_SRC_X VALUES ('0101', 'PR1')",
			"INSERT INTO PRTY_CMECH_ROLE (CMECH_ID, PRTY_ID) VALUES ('M1', 'PR1')",
			"INSERT INTO EPR_CMECH VALUES ('M1', 2)",
			"INSERT INTO EPR_TELCO VALUES ('404', '5551234', 'M1')");
		assertEquals(List.of(Map.of("employeeName", "Ann", "ttlcd", "MGR", "phoneAreaCityCode", "404", "phoneLocalNumber", "5551234",
			"humanResourceAssociateId", "H1")), run(q, SEL, map("contactMethodCode", (short) 2, "userId", "u1")).rows);
		// With only contactMethodCode, both employees match; code 3 has no EPR_CMECH row.
		assertEquals(2, names(map("contactMethodCode", (short) 2)).size());
		assertEquals(List.of(), names(map("contactMethodCode", (short) 3)));
		// A null humanResourcesAssociateId selects Bob, whose EPR_ASSOC associate id is NULL, so
		// an explicit null filters rather than acting as an absent key.
		assertEquals(List.of("Bob"), names(map("contactMethodCode", (short) 2, "humanResourcesAssociateId", null)));
		assertEquals(List.of("Ann"), names(map("contactMethodCode", (short) 2, "humanResourcesAssociateId", "H1", "userId", "u1")));
		// u2 is Bob, who lacks associate H1, so the combined filters match nothing.
		assertEquals(List.of(), names(map("contactMethodCode", (short) 2, "humanResourcesAssociateId", "H1", "userId", "u2")));
	}

	@Test
	void rejectsLongAssociateAndNullUser() {
		// A 12-character associate id is rejected, and so is a null userId.
		assertThrows(ValidationException.class, () -> names(map("contactMethodCode", (short) 2, "humanResourcesAssociateId", "123456789012")));
		assertThrows(ValidationException.class, () -> names(map("contactMethodCode", (short) 2, "userId", null)));
	}
}
