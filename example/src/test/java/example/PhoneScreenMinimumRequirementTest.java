/*
 * Checks the phone screen minimum requirement DAO. Create, read and existence calls run on two
 * sequence rows under one phone screen id, then an update is checked to touch only its own row.
 * Reads filter by phone screen id alone or together with the sequence number. The minimum
 * requirement flag is required on both create and update.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.crude.PhoneScreenMinimumRequirement;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PhoneScreenMinimumRequirementTest extends DaoTest {
	private final PhoneScreenMinimumRequirement query = new PhoneScreenMinimumRequirement();

	@Test
	void createReadCheckAndUpdate() throws Exception {
		Results r = run(query, "createPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 1,
			"minimumRequirementFlag", "Y", "phoneScreenQuestionTypeCode", (short) 2));
		assertEquals("insert", r.completed);
		assertEquals(1, r.rowCount);
		run(query, "createPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 2,
			"minimumRequirementFlag", "N", "phoneScreenQuestionTypeCode", null));
		// The null question type is stored as NULL, and Arrays.asList holds it where List.of would
		// not. Both rows carry the connection user.
		assertEquals(List.of(List.of(1, "tester", "Y", 2), Arrays.asList(2, "tester", "N", null)),
			query("SELECT SEQ_NBR, LAST_UPD_SYSUSR_ID, MIN_REQMT_FLG, PSCRN_QST_TYP_CD FROM PHN_SCRN_MIN_REQMT ORDER BY 1"));

		// Without a sequence number, the read returns every row of phone screen 900.
		List<Map<String, Object>> rows = run(query, "readPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900)).rows;
		assertEquals(2, rows.size());
		// The single-row read has no question type key, and lastUpdateTimestamp equals today's
		// date as a java.sql.Date.
		assertEquals(Map.of("lastUpdateSystemUserId", "tester", "lastUpdateTimestamp", Date.valueOf(LocalDate.now()),
			"minimumRequirementFlag", "N", "sequenceNumber", (short) 2),
			run(query, "readPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 2)).rows.get(0));
		assertTrue(run(query, "readPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 901)).rows.isEmpty());

		assertEquals(true, run(query, "readPhoneScreenMinimumRequirementForExistence",
			map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 2)).object);
		assertEquals(false, run(query, "readPhoneScreenMinimumRequirementForExistence",
			map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 3)).object);

		// Resetting every user to 'old' lets the next check show that the update sets the
		// connection user only on the row it changes.
		sql("UPDATE PHN_SCRN_MIN_REQMT SET LAST_UPD_SYSUSR_ID = 'old'");
		r = run(query, "updatePhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 2,
			"minimumRequirementFlag", "Y"));
		assertEquals("update", r.completed);
		assertEquals(1, r.rowCount);
		// Row 1 keeps 'old' and its 'Y'. Row 2 gets 'Y' and "tester".
		assertEquals(List.of(List.of(1, "old", "Y"), List.of(2, "tester", "Y")),
			query("SELECT SEQ_NBR, LAST_UPD_SYSUSR_ID, MIN_REQMT_FLG FROM PHN_SCRN_MIN_REQMT ORDER BY 1"));
		// Sequence 3 does not exist, so the update throws instead of reporting zero rows.
		assertThrows(UpdateException.class, () -> run(query, "updatePhoneScreenMinimumRequirement",
			map("humanResourcesPhoneScreenId", 900, "sequenceNumber", (short) 3, "minimumRequirementFlag", "Y")));
	}

	@Test
	void flagMustNotBeNull() {
		assertThrows(ValidationException.class, () -> run(query, "createPhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900,
			"sequenceNumber", (short) 1, "minimumRequirementFlag", null, "phoneScreenQuestionTypeCode", null)));
		assertThrows(ValidationException.class, () -> run(query, "updatePhoneScreenMinimumRequirement", map("humanResourcesPhoneScreenId", 900,
			"sequenceNumber", (short) 1, "minimumRequirementFlag", null)));
	}
}
