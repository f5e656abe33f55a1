/*
 * Checks the count query, which returns a single row holding the number of HR_ORG_STATS rows that
 * match subsystem, function type and application type. Two of the three seeded rows match. A null
 * subsystem must raise ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesOrganizationStatisticsCountByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesOrganizationStatisticsCountByInputListTest extends DaoTest {
	private final ReadHumanResourcesOrganizationStatisticsCountByInputList q = new ReadHumanResourcesOrganizationStatisticsCountByInputList();
	private static final String SEL = "readHumanResourcesOrganizationStatisticsCountByInputList";

	@Test
	void countsMatchingRows() throws Exception {
		sql("INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD) VALUES (900, 'HR', 1, 2)",
			"INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD) VALUES (901, 'HR', 1, 2)",
			"INSERT INTO HR_ORG_STATS (HR_ORG_STATS_ID, SUB_SYS_CD, HR_FUNC_TYP_CD, HR_APPL_TYP_CD) VALUES (902, 'HR', 1, 3)");
		Results r = run(q, SEL, map("subSystemCode", "HR", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2));
		// Rows 900 and 901 match, and 902 has application type 3. The output key starts with an
		// upper-case H, unlike the other output names, and the map equality depends on that exact
		// spelling.
		assertEquals(List.of(Map.of("HumanResourcesOrganizationStatisticsCount", 2)), r.rows);
		r = run(q, SEL, map("subSystemCode", "XX", "humanResourcesFunctionTypeCode", (short) 1,
			"humanResourcesApplicationTypeCode", (short) 2));
		// An unmatched subsystem still yields one row with count 0, not an empty list.
		assertEquals(List.of(Map.of("HumanResourcesOrganizationStatisticsCount", 0)), r.rows);
	}

	@Test
	void nullSubSystemCodeIsRejected() {
		assertThrows(ValidationException.class, () -> run(q, SEL, map("subSystemCode", null,
			"humanResourcesFunctionTypeCode", (short) 1, "humanResourcesApplicationTypeCode", (short) 2)));
	}
}
