/*
 * Checks the store employment requisition DAO end to end through the DaoTest helpers. `run` calls
 * a named operation with an input map and hands back Results; `query` and `sql` read and seed the
 * tables directly. The `requisition` helper builds a full valid input map, and each case overrides
 * only the fields it is about. The first test runs create, read, update and delete in order on the
 * same rows, so each later assertion depends on the rows left by the earlier steps.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesStoreEmploymentRequisition;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesStoreEmploymentRequisitionTest extends DaoTest {
	private final HumanResourcesStoreEmploymentRequisition query = new HumanResourcesStoreEmploymentRequisition();
	private static final Date FILL = Date.valueOf("2024-05-01");

	/**
	 * Returns a fresh map on each call, so callers may mutate it. `more` is read as name, value
	 * pairs that replace or add entries; a trailing name with no value fails at `more[i + 1]` with
	 * ArrayIndexOutOfBoundsException.
	 */
	private Map<String, Object> requisition(int number, String... more) {
		Map<String, Object> inputs = map("humanResourcesSystemStoreNumber", "0121", "employmentRequisitionNumber", number,
			"createUserId", "creator", "humanResourcesSystemDepartmentNumber", "21", "jobTitleCode", "CASH", "requiredPositionFillDate", FILL,
			"authorizationPositionCount", (short) 3, "openPositionCount", (short) 2, "fullTimeRequiredFlag", true, "peakTimeRequiredFlag", true,
			"pmRequiredFlag", null, "weekendRequiredFlag", false, "activeFlag", true, "candidateRequisitionTypeCode", (short) 4,
			"autoAttachRequisitionFlag", true);
		for (int i = 0; i < more.length; i += 2) {
			inputs.put(more[i], more[i + 1]);
		}
		return inputs;
	}

	@Test
	void createReadUpdateAndDelete() throws Exception {
		Results r = run(query, "createHumanResourcesStoreEmploymentRequisition", requisition(10));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		// Row 11 passes its own lastUpdateUserId, while row 10 leaves it out, so the two rows show
		// both sources of the stored user.
		run(query, "createHumanResourcesStoreEmploymentRequisition", requisition(11, "lastUpdateUserId", "caller"));
		// Booleans are stored as 'Y'/'N', and the null pmRequiredFlag is also stored as 'N'. Row
		// 10 gets the connection user "tester" and row 11 keeps "caller". The short counts come
		// back from plain SQL as ints, and the last column only checks that a creation timestamp
		// was set.
		assertEquals(List.of(List.of(10, "0121", "creator", FILL, 3, 2, "Y", "Y", "N", "N", "Y", "tester", 4, "Y", true),
			List.of(11, "0121", "creator", FILL, 3, 2, "Y", "Y", "N", "N", "Y", "caller", 4, "Y", true)),
			query("SELECT EMPLT_REQN_NBR, HR_SYS_STR_NBR, CRT_USER_ID, REQD_POSN_FILL_DT, AUTH_POSN_CNT, OPEN_POSN_CNT, FTM_REQD_FLG, PTM_REQD_FLG,"
				+ " PM_REQD_FLG, WKND_REQD_FLG, ACTV_FLG, LAST_UPD_USER_ID, CAND_REQN_TYP_CD, AATTCH_REQN_FLG, CRT_TS IS NOT NULL FROM HR_STR_EMPLT_REQN ORDER BY 1"));

		Map<String, Object> row = run(query, "readHumanResourcesStoreEmploymentRequisition", map("employmentRequisitionNumber", 11)).rows.get(0);
		assertEquals("0121", row.get("humanResourcesSystemStoreNumber"));
		assertEquals("CASH", row.get("jobTitleCode"));
		assertEquals(FILL, row.get("requiredPositionFillDate"));
		assertEquals((short) 3, row.get("authorizationPositionCount"));
		// The read uses the key partorpeakTimeRequiredFlag for what was written as
		// peakTimeRequiredFlag, and turns the stored 'N' for the null pm flag into false.
		assertEquals(List.of(true, true, false, false, true), List.of(row.get("fullTimeRequiredFlag"), row.get("partorpeakTimeRequiredFlag"),
			row.get("pmRequiredFlag"), row.get("weekendRequiredFlag"), row.get("activeFlag")));
		assertEquals("caller", row.get("lastUpdateUserId"));
		// The existence check puts a Boolean in `object`: 12 was never created, and 10 still
		// exists at this point.
		assertEquals(false, run(query, "readHumanResourcesStoreEmploymentRequisitionForExistence", map("employmentRequisitionNumber", 12)).object);
		assertEquals(true, run(query, "readHumanResourcesStoreEmploymentRequisitionForExistence", map("employmentRequisitionNumber", 10)).object);

		Map<String, Object> changed = requisition(10, "jobTitleCode", "STOCK");
		// Map.of-style helpers may reject nulls, so the null fill date is added through putAll on
		// the mutable map.
		changed.putAll(map("requiredPositionFillDate", null, "peakTimeRequiredFlag", false, "pmRequiredFlag", true));
		assertEquals(1, run(query, "updateHumanResourcesStoreEmploymentRequisition", changed).rowCount);
		// Arrays.asList is needed because List.of rejects the null fill date. The null overwrites
		// the stored date, and the flags become PTM 'N' and PM 'Y'.
		assertEquals(List.of(Arrays.asList("STOCK", null, "N", "Y", "tester")),
			query("SELECT JOB_TTL_CD, REQD_POSN_FILL_DT, PTM_REQD_FLG, PM_REQD_FLG, LAST_UPD_USER_ID FROM HR_STR_EMPLT_REQN WHERE EMPLT_REQN_NBR = 10"));
		// An update that matches no row throws UpdateException. A delete that matches no row only
		// reports a zero rowCount.
		assertThrows(UpdateException.class, () -> run(query, "updateHumanResourcesStoreEmploymentRequisition", requisition(12)));

		r = run(query, "deleteHumanResourcesStoreEmploymentRequisition", map("employmentRequisitionNumber", 10));
		assertEquals("delete", r.completed);
		assertEquals(1, r.rowCount);
		assertEquals(0, run(query, "deleteHumanResourcesStoreEmploymentRequisition", map("employmentRequisitionNumber", 10)).rowCount);
		assertEquals(List.of(List.of(11)), query("SELECT EMPLT_REQN_NBR FROM HR_STR_EMPLT_REQN"));
	}

	@Test
	void listReadsFlagsAndStopsAfterOneRow() throws Exception {
		// The first row stores 'Y ' with a trailing space, lowercase 'y' and NULL, to show how
		// each flag value is read back; the second row leaves every flag unset.
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR, FTM_REQD_FLG, PTM_REQD_FLG, PM_REQD_FLG, WKND_REQD_FLG, ACTV_FLG) VALUES (10, '0121', 'N', 'Y ', NULL, 'y', 'Y')",
			"INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, HR_SYS_STR_NBR) VALUES (11, '0121')");
		List<Map<String, Object>> rows = run(query, "readHumanResourcesStoreEmploymentRequisitionList", map()).rows;
		// Two rows exist but the list operation returns only one, here requisition 10.
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals(10, row.get("employmentRequisitionNumber"));
		// Per column: 'N' gives false, 'Y ' gives true, NULL gives false, lowercase 'y' gives
		// false, and 'Y' gives true.
		assertEquals(List.of(false, true, false, false, true), Arrays.asList(row.get("fullTimeRequiredFlag"), row.get("partorpeakTimeRequiredFlag"),
			row.get("pmRequiredFlag"), row.get("weekendRequiredFlag"), row.get("activeFlag")));
	}

	@Test
	void createAndUpdateRejectNullValues() {
		// Each of these fields must be non-null on both create and update, and the
		// ValidationException names the offending property.
		for (String name : List.of("humanResourcesSystemStoreNumber", "createUserId", "humanResourcesSystemDepartmentNumber", "jobTitleCode")) {
			assertEquals(name, assertThrows(ValidationException.class, () -> run(query, "createHumanResourcesStoreEmploymentRequisition",
				requisition(10, name, null))).getPropertyName());
			assertEquals(name, assertThrows(ValidationException.class, () -> run(query, "updateHumanResourcesStoreEmploymentRequisition",
				requisition(10, name, null))).getPropertyName());
		}
		// Leaving lastUpdateUserId out is allowed, because the connection user is written instead.
		// Passing it explicitly as null is rejected.
		assertThrows(ValidationException.class, () -> run(query, "createHumanResourcesStoreEmploymentRequisition",
			requisition(10, "lastUpdateUserId", null)));
	}
}
