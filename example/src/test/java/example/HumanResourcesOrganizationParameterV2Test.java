/*
 * Tests the single read of HumanResourcesOrganizationParameterV2 against HR_ORG_PARM, whose key
 * has four parts: subsystem, business unit, parameter id and process type. The first test inserts
 * the target row beside two rows that each differ in one key part, and expects only the target
 * back with every typed column converted to its Java type. The second checks that each key part
 * given as null is rejected by name.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.HumanResourcesOrganizationParameterV2;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HumanResourcesOrganizationParameterV2Test extends DaoTest {
	private final HumanResourcesOrganizationParameterV2 q = new HumanResourcesOrganizationParameterV2();
	private final Map<String, Object> key = map("subSystemCode", "HR", "businessUnitId", "BU1", "parameterId", "P1",
		"processTypeIndicator", "B");

	@Test
	void readsTheRowOfTheFourPartKey() throws Exception {
		String cols = "INSERT INTO HR_ORG_PARM (SUB_SYS_CD, BU_ID, PARM_ID, PRCSS_TYP_IND, CRT_SYSUSR_ID, CRT_TS,"
			+ " LAST_UPD_SYSUSR_ID, LAST_UPD_TS, PARM_DESC, PARM_INTG_VAL, PARM_DEC_VAL, PARM_CHAR_VAL, PARM_DT, PARM_TM,"
			+ " PARM_TS, PARM_DATA_TYP_IND) VALUES ";
		// The second and third rows differ from the key only in process type and in business unit;
		// returning either of them would mean that part is not filtered.
		sql(cols + "('HR', 'BU1', 'P1', 'B', 'c', TIMESTAMP '2024-01-01 00:00:00', 'u', TIMESTAMP '2024-01-02 00:00:00',"
				+ " 'desc', 5, 1.25, 'chr', DATE '2024-03-01', TIME '10:11:12', TIMESTAMP '2024-03-01 10:11:12', 'I')",
			cols + "('HR', 'BU1', 'P1', 'O', 'c', NULL, 'u', NULL, 'other', NULL, NULL, NULL, NULL, NULL, NULL, NULL)",
			cols + "('HR', 'BU2', 'P1', 'B', 'c', NULL, 'u', NULL, 'other', NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
		// The expected row holds no key columns, so the read returns only the non-key ones.
		// Integer values come back as Integer, decimal as BigDecimal, and date, time and timestamp
		// as their java.sql types.
		Map<String, Object> row = new HashMap<>(map("createSystemUserId", "c", "createTimestamp",
			Timestamp.valueOf("2024-01-01 00:00:00"), "lastUpdateSystemUserId", "u", "lastUpdateTimestamp",
			Timestamp.valueOf("2024-01-02 00:00:00"), "parameterDescription", "desc", "parameterIntegerValue", 5,
			"parameterDecimalValue", new BigDecimal("1.25"), "parameterCharacterValue", "chr"));
		row.putAll(map("parameterDate", Date.valueOf("2024-03-01"), "parameterTime", Time.valueOf("10:11:12"),
			"parameterTimestamp", Timestamp.valueOf("2024-03-01 10:11:12"), "parameterDataTypeIndicator", "I"));
		assertEquals(List.of(row), run(q, "readHumanResourcesOrganizationParameterV2", key).rows);
	}

	@Test
	void keyPartsMustNotBeNull() {
		// Each pass nulls one key part on a copy, keeping the shared key map intact for the next
		// pass.
		for (String name : key.keySet()) {
			var in = new HashMap<>(key);
			in.put(name, null);
			assertEquals(name, assertThrows(ValidationException.class,
				() -> run(q, "readHumanResourcesOrganizationParameterV2", in)).getPropertyName());
		}
	}
}
