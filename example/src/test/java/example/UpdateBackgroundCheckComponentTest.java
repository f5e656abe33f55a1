/*
 * Tests the background check component update, which sets only the columns present in the input
 * map on the row matched by check id, component id and sequence number. An optional
 * backgroundCheckSystemAlertStatusCode acts as an extra filter, and
 * setBackgroundCheckSystemAlertStatusCode is the value written to BGC_ALRT_STAT_CD. The tests
 * cover a full update, a partial update, a filter miss, an update with no columns, and per-column
 * validation.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.UpdateBackgroundCheckComponent;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateBackgroundCheckComponentTest extends DaoTest {
	private final UpdateBackgroundCheckComponent query = new UpdateBackgroundCheckComponent();

	/**
	 * Runs the query under its selector with the alternating key/value arguments turned into a
	 * map.
	 */
	private Results update(Object... inputs) throws Exception {
		return run(query, "updateBackgroundCheckComponent", map(inputs));
	}

	/**
	 * TRIM on OVRD_USER_ID makes the comparison with "u1" hold whether or not the stored value
	 * carries padding.
	 */
	private List<List<Object>> rows() throws Exception {
		return query("SELECT BGC_CPNT_SEQ_NBR, BGC_CPNT_CMPLT_DT, BGC_ALRT_STAT_CD, OVRD_ALRT_STAT_CD, TRIM(OVRD_USER_ID), ALRT_STAT_OVRD_DT,"
			+ " EXTNL_BGC_CPNT_ID, EXTNL_BGC_ITEM_ID, HR_SYS_CNTRY_CD, BGC_SRCH_ST_CD, BGC_SRCH_CNTY_NM, LAST_UPD_USER_ID FROM BKGRD_CHK_CPNT ORDER BY 1");
	}

	@Test
	void setsTheColumnsGiven() throws Exception {
		// The two rows differ only in sequence number, 1 and 2, so each call below touches exactly
		// one of them.
		sql("INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD, OVRD_ALRT_STAT_CD, OVRD_USER_ID, ALRT_STAT_OVRD_DT) VALUES (1, 2, 1, 5, 9, 'old', DATE '2020-01-01')",
			"INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD, OVRD_ALRT_STAT_CD, OVRD_USER_ID, ALRT_STAT_OVRD_DT) VALUES (1, 2, 2, 5, 9, 'old', DATE '2020-01-01')");
		Date done = Date.valueOf("2024-03-05");
		// Every updatable column is supplied for sequence 1, with an explicit
		// lastUpdateSystemUserId of "caller".
		Results r = update("backgroundCheckId", 1, "backgroundCheckSystemComponentId", 2, "backgroundCheckSystemComponentSequenceNumber", (short) 1,
			"backgroundCheckSystemComponentCompletedDate", done, "setBackgroundCheckSystemAlertStatusCode", (short) 6,
			"overrideAlertStatusCode", (short) 7, "overrideUserId", "u1", "alertStatusOverrideDate", done,
			"externalBackgroundCheckSystemComponentId", "E1", "externalBackgroundCheckSystemItemId", "I1", "humanResourcesSystemCountryCode", "USA",
			"backgroundCheckSystemSearchStateCode", "GA", "backgroundCheckSystemSearchCountyName", "Cobb", "lastUpdateSystemUserId", "caller");
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// For sequence 2 only the three override columns are named, each with null. Alert code 5
		// stays, and the user falls back to "tester".
		update("backgroundCheckId", 1, "backgroundCheckSystemComponentId", 2, "backgroundCheckSystemComponentSequenceNumber", (short) 2,
			"overrideAlertStatusCode", null, "overrideUserId", null, "alertStatusOverrideDate", null);
		// Row 1 holds every supplied value. Row 2 has nulls in the override columns that were
		// seeded 9, 'old' and 2020-01-01, and still has alert code 5.
		assertEquals(List.of(List.of(1, done, 6, 7, "u1", done, "E1", "I1", "USA", "GA", "Cobb", "caller"),
			Arrays.asList(2, null, 5, null, null, null, null, null, null, null, null, "tester")), rows());
	}

	@Test
	void alertStatusFilterMustStillMatch() throws Exception {
		sql("INSERT INTO BKGRD_CHK_CPNT (BKGRD_CHK_ID, BGC_CPNT_ID, BGC_CPNT_SEQ_NBR, BGC_ALRT_STAT_CD) VALUES (1, 2, 1, 5)");
		// The filter value 4 does not match the stored 5, so no row is updated and UpdateException
		// is thrown.
		assertThrows(UpdateException.class, () -> update("backgroundCheckId", 1, "backgroundCheckSystemComponentId", 2,
			"backgroundCheckSystemComponentSequenceNumber", (short) 1, "backgroundCheckSystemAlertStatusCode", (short) 4,
			"setBackgroundCheckSystemAlertStatusCode", (short) 6));
		// With the filter equal to the stored 5, the row matches and the set value 6 replaces it.
		assertEquals(1, update("backgroundCheckId", 1, "backgroundCheckSystemComponentId", 2, "backgroundCheckSystemComponentSequenceNumber",
			(short) 1, "backgroundCheckSystemAlertStatusCode", (short) 5, "setBackgroundCheckSystemAlertStatusCode", (short) 6).rowCount);
		assertEquals(6, rows().get(0).get(2));
	}

	@Test
	void rejectsNoColumnsAndBadValues() {
		// Keys, the alert filter and the user id are not update columns, so these inputs leave
		// nothing to set.
		assertEquals("No update columns specified", assertThrows(QueryException.class, () -> update("backgroundCheckId", 1,
			"backgroundCheckSystemComponentId", 2, "backgroundCheckSystemComponentSequenceNumber", (short) 1,
			"backgroundCheckSystemAlertStatusCode", (short) 5, "lastUpdateSystemUserId", "caller")).getMessage());
		// Each pair is either a null for a column that rejects nulls or an overlong string. The
		// rejected lengths are 9 for the override user, 11 and 15 for the external ids, 4 for the
		// country, 3 for the state, 61 for the county and 25 for the user id.
		for (Object[] bad : new Object[][] {{"backgroundCheckSystemComponentCompletedDate", null}, {"setBackgroundCheckSystemAlertStatusCode", null},
			{"overrideUserId", "x".repeat(9)}, {"externalBackgroundCheckSystemComponentId", null}, {"externalBackgroundCheckSystemComponentId", "x".repeat(11)},
			{"externalBackgroundCheckSystemItemId", null}, {"externalBackgroundCheckSystemItemId", "x".repeat(16)},
			{"humanResourcesSystemCountryCode", null}, {"humanResourcesSystemCountryCode", "USAX"}, {"backgroundCheckSystemSearchStateCode", null},
			{"backgroundCheckSystemSearchStateCode", "GAX"}, {"backgroundCheckSystemSearchCountyName", null},
			{"backgroundCheckSystemSearchCountyName", "x".repeat(61)}, {"backgroundCheckSystemAlertStatusCode", null},
			{"lastUpdateSystemUserId", null}, {"lastUpdateSystemUserId", "x".repeat(25)}}) {
			// overrideAlertStatusCode 1 guarantees at least one update column, so the failure must
			// come from the bad pair, and the reported property must equal its key.
			assertEquals(bad[0], assertThrows(ValidationException.class, () -> update("backgroundCheckId", 1, "backgroundCheckSystemComponentId", 2,
				"backgroundCheckSystemComponentSequenceNumber", (short) 1, "overrideAlertStatusCode", (short) 1, bad[0], bad[1])).getPropertyName());
		}
	}
}
