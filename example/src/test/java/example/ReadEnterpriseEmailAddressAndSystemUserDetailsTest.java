/*
 * Checks readEnterpriseEmailAddressAndSystemUserDetails, which goes from a system user's person,
 * through the associate record and that person's contact-mechanism roles, to an email address. The
 * three contact codes are fixed by codes, and each assertion varies only the associate and user id
 * filters. Null and overlong ids are checked separately.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadEnterpriseEmailAddressAndSystemUserDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadEnterpriseEmailAddressAndSystemUserDetailsTest extends DaoTest {
	private final ReadEnterpriseEmailAddressAndSystemUserDetails q = new ReadEnterpriseEmailAddressAndSystemUserDetails();
	private static final String SEL = "readEnterpriseEmailAddressAndSystemUserDetails";

	/**
	 * Builds inputs from the given pairs and then puts the three contact codes last, so they
	 * overwrite any caller value: role 1, preference 2, method 3.
	 */
	private Map<String, Object> codes(Object... more) {
		Map<String, Object> m = map(more);
		m.putAll(map("contactMechanismRoleCode", (short) 1, "contactMechanismPreferenceNumber", (short) 2, "contactMethodCode", (short) 3));
		return m;
	}

	private List<Object> emails(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("emailAddressText")).toList();
	}

	@Test
	void readsTheEmailOfTheUsersAssociate() throws Exception {
		sql("INSERT INTO SYSUSR VALUES ('P1', 'user1')",
			"INSERT INTO SYSUSR VALUES ('P2', 'user2')",
			"INSERT INTO EPR_ASSOC VALUES ('P1', 'E1', 'H1')",
			"INSERT INTO EPR_ASSOC VALUES ('P2', 'E2', NULL)",
			"INSERT INTO PRTY_CMECH_ROLE VALUES ('C1', 2, 1, 'P1')",
			"INSERT INTO PRTY_CMECH_ROLE VALUES ('C2', 2, 1, 'P2')",
			"INSERT INTO PRTY_CMECH_ROLE VALUES ('C3', 9, 1, 'P1')",
			"INSERT INTO EPR_CMECH VALUES ('C1', 3)",
			"INSERT INTO EPR_CMECH VALUES ('C2', 3)",
			"INSERT INTO EPR_CMECH VALUES ('C3', 3)",
			"INSERT INTO EPR_EADDR VALUES ('C1', 'a@x.com')",
			"INSERT INTO EPR_EADDR VALUES ('C2', 'b@x.com')",
			"INSERT INTO EPR_EADDR VALUES ('C3', 'c@x.com')");
		assertEquals(List.of("a@x.com"), emails(codes("humanResourcesAssociateId", "H1", "userId", "user1")));
		// A null associate id is accepted, and it returns P2's email, whose associate id is NULL.
		assertEquals(List.of("b@x.com"), emails(codes("humanResourcesAssociateId", null)));
		assertEquals(List.of("b@x.com"), emails(codes("userId", "user2")));
		// Without user or associate filters, both emails that meet the codes come back.
		assertEquals(2, emails(codes()).size());
	}

	@Test
	void rejectsANullUserIdAndOverlongIds() {
		// Unlike the associate id, userId rejects null. A 151-character userId and a 12-character
		// associate id are over length.
		assertThrows(ValidationException.class, () -> run(q, SEL, codes("userId", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, codes("userId", "u".repeat(151))));
		assertThrows(ValidationException.class, () -> run(q, SEL, codes("humanResourcesAssociateId", "123456789012")));
	}
}
