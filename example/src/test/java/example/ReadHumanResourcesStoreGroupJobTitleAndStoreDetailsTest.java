/*
 * Runs the store-group position-code query against rows inserted through the sql helper and checks
 * which position codes come back for requisition 5. Each check goes through codes, which starts
 * from one fixed set of inputs, overrides some of them and passes a map of qualifier flags that
 * turn a date input's equality test into another comparison. Store 0121 sits in two groups, and
 * three job-title rows exist, so the checks cover repeated codes, an inactive requisition, date
 * comparisons and rejected null dates.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesStoreGroupJobTitleAndStoreDetails;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesStoreGroupJobTitleAndStoreDetailsTest extends DaoTest {
	private final ReadHumanResourcesStoreGroupJobTitleAndStoreDetails q = new ReadHumanResourcesStoreGroupJobTitleAndStoreDetails();
	private static final String SEL = "readHumanResourcesStoreGroupJobTitleAndStoreDetails";
	private static final Date D1 = Date.valueOf("2024-01-01"), D2 = Date.valueOf("2024-12-31");

	/**
	 * Later pairs in extra replace base inputs of the same name through putAll, so a check changes
	 * only what it needs. The base leaves effectiveEndDate null, and the test expects that to
	 * match group rows whose end date is null.
	 */
	private List<Object> codes(Map<String, Object> qual, Object... extra) throws Exception {
		Map<String, Object> m = map("employmentRequisitionNumber", 5, "activeFlag", true, "effectiveBeginDate", D1,
			"effectiveEndDate", null, "storeEffectiveBeginDate", D1, "storeEffectiveEndDate", D2);
		m.putAll(map(extra));
		return run(q, SEL, m, qual).rows.stream().map(r -> r.get("positionCode")).toList();
	}

	@Test
	void readsDistinctPositionCodes() throws Exception {
		sql("INSERT INTO HR_STR_EMPLT_REQN (EMPLT_REQN_NBR, ACTV_FLG, HR_SYS_STR_NBR, HR_SYS_DEPT_NBR, JOB_TTL_CD) VALUES (5, 'Y', '0121', '021', 'CASHIER')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', NULL, 'G1', '0121')",
			"INSERT INTO HR_STR_GRP_STR VALUES (DATE '2024-01-01', NULL, 'G2', '0121')",
			"INSERT INTO HR_STR_GRP_JOB_TTL (EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD, POSN_CD) VALUES (DATE '2024-01-01', DATE '2024-12-31', 'G1', '021', 'CASHIER', 7)",
			"INSERT INTO HR_STR_GRP_JOB_TTL (EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD, POSN_CD) VALUES (DATE '2024-01-01', DATE '2024-12-31', 'G2', '021', 'CASHIER', 7)",
			"INSERT INTO HR_STR_GRP_JOB_TTL (EFF_BGN_DT, EFF_END_DT, HR_STR_GRP_CD, HR_SYS_DEPT_NBR, JOB_TTL_CD, POSN_CD) VALUES (DATE '2023-01-01', NULL, 'G1', '021', 'CASHIER', 8)");
		Results r = run(q, SEL, map("employmentRequisitionNumber", 5, "activeFlag", true, "effectiveBeginDate", D1,
			"effectiveEndDate", null, "storeEffectiveBeginDate", D1, "storeEffectiveEndDate", D2));
		// G1 and G2 both give CASHIER code 7, yet one row is expected, so each code comes back
		// once. Code 8's row begins 2023-01-01, not D1, so the default equality test on
		// storeEffectiveBeginDate leaves it out.
		assertEquals(List.of(Map.of("positionCode", (short) 7)), r.rows);
		assertEquals(List.of(), codes(map(), "activeFlag", false));
		// With a less-than test on storeEffectiveBeginDate and a null storeEffectiveEndDate, only
		// the 2023 row with no end date, code 8, qualifies.
		assertEquals(List.of((short) 8), codes(map("storeEffectiveBeginDateLessThan", true), "storeEffectiveEndDate", null));
		assertEquals(List.of(), codes(map(), "effectiveEndDate", D2));
		// Both group rows begin 2024-01-01, on or after 2023-06-01. Only the code-7 rows end on or
		// before D2, because code 8 has no end date.
		assertEquals(List.of((short) 7), codes(map("effectiveBeginDateGreaterThanEqualTo", true, "storeEffectiveEndDateLessThanEqualTo", true),
			"effectiveBeginDate", Date.valueOf("2023-06-01"), "storeEffectiveEndDate", D2));
		// Both group rows begin exactly on D1, so a not-equal test leaves nothing.
		assertEquals(List.of(), codes(map("effectiveBeginDateNotEqualTo", true)));
	}

	@Test
	void beginDatesMustNotBeNull() {
		// Both begin dates are required: a null one raises ValidationException instead of matching
		// null columns the way a null end date does.
		assertThrows(ValidationException.class, () -> codes(map(), "effectiveBeginDate", null));
		assertThrows(ValidationException.class, () -> codes(map(), "storeEffectiveBeginDate", null));
	}
}
