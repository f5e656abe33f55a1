/*
 * Checks the parameter-detail query against HR_ORG_PARM by seeding four rows and running the query
 * with different mixes of input and qualifier maps. Each result, or just its parameterId values,
 * is compared with the expected rows. A filter given in the input map narrows the result, and a
 * filter left out leaves that column open. The parameterIdSearch qualifier switches parameterId
 * from an exact match to a partial one. A filter key present with a null value must raise
 * ValidationException.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.ReadHumanResourcesOrganizationParameterDetailByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesOrganizationParameterDetailByInputListTest extends DaoTest {
	private final ReadHumanResourcesOrganizationParameterDetailByInputList q = new ReadHumanResourcesOrganizationParameterDetailByInputList();
	private static final String SEL = "readHumanResourcesOrganizationParameterDetailByInputList";

	/**
	 * Runs the query with separate input and qualifier maps and keeps only each row's parameterId
	 * in result order, so assertions check ordering as well as membership.
	 */
	private List<Object> ids(Map<String, Object> in, Map<String, Object> qual) throws Exception {
		return run(q, SEL, in, qual).rows.stream().map(r -> r.get("parameterId")).toList();
	}

	@Test
	void readsParametersByAnyMixOfFilters() throws Exception {
		// The first insert fills every column by position. The other rows share key values with it
		// but differ in parameter id, in business unit and process type, or in subsystem, so each
		// filter below has a known row to exclude.
		sql("INSERT INTO HR_ORG_PARM VALUES ('BU1', 'C', TIMESTAMP '2024-01-01 00:00:00', 'U', TIMESTAMP '2024-01-02 00:00:00', 'txt', 'C', 1.50, 'Desc', DATE '2024-03-01', 'MAX_DAYS', 7, TIME '10:30:00', TIMESTAMP '2024-03-01 10:30:00', 'P', 'HR')",
			"INSERT INTO HR_ORG_PARM (BU_ID, PARM_ID, PRCSS_TYP_IND, SUB_SYS_CD) VALUES ('BU1', 'MIN_DAYS', 'P', 'HR')",
			"INSERT INTO HR_ORG_PARM (BU_ID, PARM_ID, PRCSS_TYP_IND, SUB_SYS_CD) VALUES ('BU2', 'MAX_HOURS', 'Q', 'HR')",
			"INSERT INTO HR_ORG_PARM (BU_ID, PARM_ID, PRCSS_TYP_IND, SUB_SYS_CD) VALUES ('BU1', 'MAX_DAYS', 'P', 'XX')");
		Results r = run(q, SEL, map("subSystemCode", "HR", "businessUnitId", "BU1", "processTypeIndicator", "P", "parameterId", "MAX_DAYS"));
		// The expected row has sixteen entries, more than one Map.of call takes, so it starts as a
		// HashMap and the rest is added with putAll.
		Map<String, Object> row = new HashMap<>(Map.of("createSystemUserId", "C", "createTimestamp", Timestamp.valueOf("2024-01-01 00:00:00"),
			"lastUpdateSystemUserId", "U", "lastUpdateTimestamp", Timestamp.valueOf("2024-01-02 00:00:00"), "parameterDescription", "Desc",
			"parameterIntegerValue", 7, "parameterDecimalValue", new BigDecimal("1.50"), "parameterCharacterValue", "txt",
			"parameterDate", Date.valueOf("2024-03-01"), "parameterTime", Time.valueOf("10:30:00")));
		row.putAll(Map.of("parameterTimestamp", Timestamp.valueOf("2024-03-01 10:30:00"), "parameterDataTypeIndicator", "C",
			"subSystemCode", "HR", "businessUnitId", "BU1", "processTypeIndicator", "P", "parameterId", "MAX_DAYS"));
		assertEquals(List.of(row), r.rows);
		assertEquals(4, ids(map(), map()).size());
		// BU1 with HR matches MAX_DAYS and MIN_DAYS but not the BU1 row under subsystem XX, and
		// the expected list also fixes their order.
		assertEquals(List.of("MAX_DAYS", "MIN_DAYS"), ids(map("businessUnitId", "BU1", "subSystemCode", "HR"), map()));
		assertEquals(List.of("MAX_HOURS"), ids(map("processTypeIndicator", "Q"), map()));
		// With parameterIdSearch false, DAYS must equal the id exactly, so no row matches.
		assertEquals(List.of(), ids(map("parameterId", "DAYS"), map("parameterIdSearch", false)));
		// With the search flag on, DAYS matches both HR ids containing it, while MAX_HOURS and the
		// XX row stay out.
		assertEquals(List.of("MAX_DAYS", "MIN_DAYS"), ids(map("subSystemCode", "HR", "parameterId", "DAYS"), map("parameterIdSearch", true)));
		// Turning on the search flag without a parameterId input leaves all four rows.
		assertEquals(4, ids(map(), map("parameterIdSearch", true)).size());
	}

	@Test
	void presentFiltersMustNotBeNull() {
		// A present key with a null value is rejected rather than read as an absent filter, and
		// this still holds when search mode is on.
		assertThrows(ValidationException.class, () -> ids(map("businessUnitId", null), map()));
		assertThrows(ValidationException.class, () -> ids(map("parameterId", null), map("parameterIdSearch", true)));
	}
}
