/*
 * Seeds two people, their HR cross-reference rows and one driver licence row each, then runs the
 * drivers-licence read through the shared run helper with different filter maps. The first test
 * checks one fully filtered read field by field, then how single filters narrow the pair of
 * licence ids 10 and 20. The second test checks which inputs are rejected with a
 * ValidationException. The ids helper sorts the returned ids so the assertions do not depend on
 * row order.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadDriversLicenseDetailsV2;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadDriversLicenseDetailsV2Test extends DaoTest {
	private final ReadDriversLicenseDetailsV2 q = new ReadDriversLicenseDetailsV2();
	private static final String SEL = "readDriversLicenseDetailsV2";
	/**
	 * Timestamps used both as filter bounds and as expected values: T1 equals Z1's transmission
	 * time and T2 equals Z2's retransmission time.
	 */
	private static final Timestamp T1 = Timestamp.valueOf("2024-01-01 00:00:00"), T2 = Timestamp.valueOf("2024-01-02 00:00:00");

	/**
	 * Collects internalAssociateDriverId from every returned row and sorts the values, so a result
	 * of 20 then 10 still equals List.of(10, 20).
	 */
	private List<Object> ids(Map<String, Object> inputs) throws Exception {
		return run(q, SEL, inputs).rows.stream().map(r -> r.get("internalAssociateDriverId")).sorted().toList();
	}

	@Test
	void readsTheLicensesOfTheAssociates() throws Exception {
		sql("INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME, BIRTH_DT) VALUES ('P1', 'Ann', DATE '1990-05-06')",
			"INSERT INTO PERSON_PROFILES_T (PERSON_ID, NAME) VALUES ('P2', 'Bob')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('111', 'USA', 'P1', 'Z1')",
			"INSERT INTO HR_EMPL_TSRT_XREF VALUES ('222', 'CAN', 'P2', 'Z2')",
			"INSERT INTO INT_ASSOC_DRVR VALUES ('Z1', X'0102', DATE '2026-01-01', 'GA', TIMESTAMP '2024-01-03 00:00:00', TIMESTAMP '2024-01-01 00:00:00', 10)",
			"INSERT INTO INT_ASSOC_DRVR VALUES ('Z2', NULL, NULL, NULL, TIMESTAMP '2024-01-02 00:00:00', TIMESTAMP '2024-01-05 00:00:00', 20)");
		List<Map<String, Object>> rows = run(q, SEL, map("zEmplid", "Z1", "internalAssociateDriverId", 10, "electronicMailTransmissionTimestampBegin", T1,
			"electronicMailTransmissionTimestampEnd", T1, "electronicMailRetransmissionTimestampBegin", T2,
			"electronicMailRetransmissionTimestampEnd", Timestamp.valueOf("2024-01-03 00:00:00"), "humanResourcesSystemCountryCode", "USA")).rows;
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		// The byte array is removed and compared by content first, because Map equality would
		// compare arrays by identity and fail even when the bytes match.
		assertArrayEquals(new byte[] {1, 2}, (byte[]) row.remove("encryptDriverLicenseNumber"));
		assertEquals(map("internalAssociateDriverId", 10, "employeeInternationalId", "111", "associateId", "Z1", "name", "Ann",
			"birthDate", Date.valueOf("1990-05-06"), "driverLicenseExpirationDate", Date.valueOf("2026-01-01"), "driverLicenseStateCode", "GA",
			"electronicMailTransmissionTimestamp", T1, "electronicMailRetransmissionTimestamp", Timestamp.valueOf("2024-01-03 00:00:00"),
			"zEmplid", "Z1", "humanResourcesSystemCountryCode", "USA"), row);
		// No inputs means no filtering, so both licences come back.
		assertEquals(List.of(10, 20), ids(map()));
		// A null zEmplid is accepted rather than rejected, and it matches neither row.
		assertEquals(List.of(), ids(map("zEmplid", null)));
		// With both retransmission bounds set to T2, only row 20 falls inside, because its
		// retransmission time is exactly T2, so the bounds include their ends.
		assertEquals(List.of(20), ids(map("electronicMailRetransmissionTimestampBegin", T2, "electronicMailRetransmissionTimestampEnd", T2)));
		// A transmission begin bound given without an end still leaves both rows, including row
		// 10, whose transmission time T1 is before T2.
		assertEquals(List.of(10, 20), ids(map("electronicMailTransmissionTimestampBegin", T2)));
		assertEquals(List.of(20), ids(map("humanResourcesSystemCountryCode", "CAN")));
	}

	@Test
	void rejectsNullBoundsAndBadCountryCodes() {
		// A range with one bound present and the other null is rejected, as is a null country code
		// or a four-character one.
		assertThrows(ValidationException.class, () -> run(q, SEL, map("electronicMailTransmissionTimestampBegin", null, "electronicMailTransmissionTimestampEnd", T2)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("electronicMailRetransmissionTimestampBegin", T1, "electronicMailRetransmissionTimestampEnd", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemCountryCode", null)));
		assertThrows(ValidationException.class, () -> run(q, SEL, map("humanResourcesSystemCountryCode", "USAX")));
	}
}
