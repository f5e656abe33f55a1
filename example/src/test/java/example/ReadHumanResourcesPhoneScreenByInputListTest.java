/*
 * Checks the phone screen query, which returns at most one row from HR_PHN_SCRN matching any mix
 * of screen id, requisition number and a list of status codes. One fully populated screen verifies
 * the column mapping and type conversions. Two sparse screens test each filter and the conversion
 * of a NULL active flag. A second test covers the status list's size limits and its null rules.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesPhoneScreenByInputList;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesPhoneScreenByInputListTest extends DaoTest {
	private final ReadHumanResourcesPhoneScreenByInputList q = new ReadHumanResourcesPhoneScreenByInputList();
	private static final String SEL = "readHumanResourcesPhoneScreenByInputList";

	/**
	 * Passes the given key-value pairs as the whole input map and returns screen ids in result
	 * order.
	 */
	private List<Object> ids(Object... in) throws Exception {
		return run(q, SEL, map(in)).rows.stream().map(r -> r.get("humanResourcesPhoneScreenId")).toList();
	}

	@Test
	void readsFirstMatchingPhoneScreen() throws Exception {
		// Screen 900 sets every column, 901 shares requisition 5 but has status 9 and flag N, and
		// 902 has requisition 6, status 9 and a NULL flag.
		sql("INSERT INTO HR_PHN_SCRN VALUES ('Y', 'Ann', '555-1', 'P1', 'C', TIMESTAMP '2024-01-01 00:00:00', 'a@x', 'C1', 5, TIMESTAMP '2024-01-02 00:00:00', 900, '0121', 'Bob', '1 Main', 'Town', DATE '2024-01-03', 'Office', 1, 2, TIMESTAMP '2024-01-04 00:00:00', '555-2', 3, TIMESTAMP '2024-01-05 00:00:00', 'GA', TIMESTAMP '2024-01-06 00:00:00', '30301', 'U', TIMESTAMP '2024-01-07 00:00:00', 4, 5, DATE '2024-01-08', TIMESTAMP '2024-01-09 00:00:00', 6, TIMESTAMP '2024-01-10 00:00:00', 'Scr', 'resp', 7, TIMESTAMP '2024-01-11 00:00:00', 8, TIMESTAMP '2024-01-12 00:00:00')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, PHN_SCRN_STAT_CD, ACTV_FLG) VALUES (901, 5, 9, 'N')",
			"INSERT INTO HR_PHN_SCRN (HR_PHN_SCRN_ID, EMPLT_REQN_NBR, PHN_SCRN_STAT_CD, ACTV_FLG) VALUES (902, 6, 9, NULL)");
		Results r = run(q, SEL, map("humanResourcesPhoneScreenId", 900, "employmentRequisitionNumber", 5,
			"phoneScreenStatusCodeList", List.of((short) 7, (short) 9)));
		assertEquals(1, r.rows.size());
		Map<String, Object> row = r.rows.get(0);
		// Because the first insert sets every column, the row must carry 38 entries with no null
		// value, so an unmapped or misnamed column fails here.
		assertEquals(38, row.size());
		assertFalse(row.containsValue(null));
		// Status and location codes come back as short, and the Y flag comes back as true.
		// candidatePersonId and the zip code keep their trailing spaces, so the expected strings
		// include them.
		assertEquals(List.of(900, "U", Timestamp.valueOf("2024-01-07 00:00:00"), "0121", "C1", 5, "P1          ", "Ann", "555-1",
			Date.valueOf("2024-01-08"), "Scr", "resp", (short) 1, (short) 4, (short) 5, "Bob", "Office", "GA", "30301     ", true,
			(short) 7, (short) 3, (short) 2, "a@x", "C", 8), List.of(row.get("humanResourcesPhoneScreenId"), row.get("lastUpdateSystemUserId"),
			row.get("lastUpdateTimestamp"), row.get("humanResourcesSystemStoreNumber"), row.get("employmentPositionCandidateId"),
			row.get("employmentRequisitionNumber"), row.get("candidatePersonId"), row.get("candidateName"), row.get("candidatePhoneNumber"),
			row.get("phoneInterviewDate"), row.get("phoneScreenName"), row.get("phoneScreenRespondText"), row.get("interviewLocationTypeCode"),
			row.get("minimumRequirementStatusCode"), row.get("overallRespondStatusCode"), row.get("interviewerName"),
			row.get("interviewLocationDescription"), row.get("interviewStartCode"), row.get("interviewZipCodeCode"), row.get("activeFlag"),
			row.get("phoneScreenStatusCode"), row.get("interviewStatusCode"), row.get("interviewMaterialStatusCode"),
			row.get("emailAddressText"), row.get("createSystemUserId"), row.get("requisitionCalendarId")));
		assertEquals(Timestamp.valueOf("2024-01-12 00:00:00"), row.get("scheduleInterviewFailTimestamp"));
		// Screens 901 and 902 both have status 9, yet only 901 is expected, so just one matching
		// row is returned.
		assertEquals(List.of(901), ids("phoneScreenStatusCodeList", List.of((short) 9)));
		assertEquals(List.of(902), ids("employmentRequisitionNumber", 6));
		// Screen 901 has requisition 5, not 6, so combined filters must all hold and nothing comes
		// back.
		assertEquals(List.of(), ids("humanResourcesPhoneScreenId", 901, "employmentRequisitionNumber", 6));
		// A NULL active flag is read as false, not null.
		assertEquals(false, run(q, SEL, map("humanResourcesPhoneScreenId", 902)).rows.get(0).get("activeFlag"));
		// With no inputs every screen qualifies, and only 900 is returned, consistent with 901
		// being chosen over 902 above.
		assertEquals(List.of(900), ids());
	}

	@Test
	void statusCodeListIsChecked() throws Exception {
		// An empty list raises QueryException, not ValidationException, and its message states the
		// 1 to 500 size range.
		assertEquals("phoneScreenStatusCodeList size is 0; size must be between 1 and 500",
			assertThrows(QueryException.class, () -> ids("phoneScreenStatusCodeList", List.of())).getMessage());
		// A list of 501 entries exceeds the limit, while exactly 500 is accepted and returns
		// nothing because no screen has status 1.
		assertThrows(QueryException.class, () -> ids("phoneScreenStatusCodeList", Collections.nCopies(501, (short) 1)));
		assertEquals(List.of(), ids("phoneScreenStatusCodeList", Collections.nCopies(500, (short) 1)));
		// A null list or a null element is a ValidationException, separate from the size check.
		assertThrows(ValidationException.class, () -> ids("phoneScreenStatusCodeList", null));
		assertThrows(ValidationException.class, () -> ids("phoneScreenStatusCodeList", Arrays.asList((short) 1, null)));
	}
}
