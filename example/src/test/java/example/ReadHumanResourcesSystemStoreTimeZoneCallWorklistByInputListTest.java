package example;

import static org.junit.jupiter.api.Assertions.*;

import com.lanladex.hr.ae.dao.custom.oracle.ats.ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputListTest extends DaoTest {
	private final ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList query = new ReadHumanResourcesSystemStoreTimeZoneCallWorklistByInputList();
	private final String selector = "readHumanResourcesSystemStoreTimeZoneCallWorklistByInputList";

	private Map<String, Object> inputs(List<BigDecimal> statusCodes) {
		return map("atsTimeZoneIndicator", "EST", "atsCandidateTypeIndicator", "EX", "phoneScreenCallCountLesserThan", new BigDecimal(3),
			"atsCandidateStatusCodeList", statusCodes, "initialCallStatusDays", new BigDecimal(7), "callEndDays", new BigDecimal(3),
			"phoneScreenCallFlag", true);
	}

	private List<Object> ids(Results results) {
		return results.rows.stream().map(row -> row.get("atsCandidateId")).toList();
	}

	@Test
	void readsTheDueCandidatesOfTheTimeZoneFewestCallsFirst() throws Exception {
		sql("INSERT INTO HR_SYS_STR_TM_ZONE_XREF VALUES ('EST', '0121', 'u', NULL)", "INSERT INTO HR_SYS_STR_TM_ZONE_XREF VALUES ('CST', '0122', 'u', NULL)",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ann', 1, 'Lee', '5551', 'R1', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 2, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Bob', 2, 'Ray', '5552', 'R2', 4, 'EX', '0121', TIMESTAMP '2000-01-02 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Cy', 3, 'Ma', '5553', 'R3', 3, 'EX', '0121', TIMESTAMP '2999-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Di', 4, 'Ma', '5554', 'R4', 5, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Ed', 5, 'Ma', '5555', 'R5', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Fa', 6, 'Ma', '5556', 'R6', 3, 'EX', '0121', TIMESTAMP '2000-01-03 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Gi', 7, 'Ma', '5557', 'R7', 3, 'EX', '0122', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Hu', 8, 'Ma', '5558', 'R8', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 3, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Io', 9, 'Ma', '5559', 'R9', 3, 'EX', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'Y', NULL, 'u', NULL, 0, 'N', 'JT')",
			"INSERT INTO ATS_CAND_CALL_WRKLST VALUES ('Jo', 10, 'Ma', '5550', 'R10', 3, 'IN', '0121', TIMESTAMP '2000-01-01 00:00:00', 0, 'N', NULL, 'u', NULL, 0, 'Y', 'JT')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CALL_END_TS) VALUES (5, 'R5', TIMESTAMP '2999-01-01 00:00:00')",
			"INSERT INTO ATS_CAND_CALL_POM_RSLT (ATS_CAND_ID, ATS_CAND_REQN_ID, CALL_END_TS) VALUES (6, 'R6', TIMESTAMP '2000-01-01 00:00:00')");
		Results results = run(query, selector, inputs(List.of(new BigDecimal(3), new BigDecimal(4))));
		assertEquals(List.of(new BigDecimal(2), new BigDecimal(6), new BigDecimal(1)), ids(results));
		assertEquals(Map.of("atsCandidateId", new BigDecimal(2), "atsCandidateRequisitionId", "R2", "atsCandidateFirstName", "Bob",
			"atsCandidateLastName", "Ray", "atsCandidatePhoneNumber", "5552", "humanResourcesSystemStoreNumber", "0121",
			"requisitionJobTitleCode", "JT", "phoneScreenCallCount", BigDecimal.ZERO, "atsCandidateStatusCode", new BigDecimal(4)),
			results.rows.get(0));
		assertEquals(List.of(new BigDecimal(6), new BigDecimal(1)), ids(run(query, selector, inputs(List.of(new BigDecimal(3))))));
		assertEquals(List.of(new BigDecimal(2), new BigDecimal(6)),
			ids(run(query, selector, inputs(List.of(new BigDecimal(3), new BigDecimal(4))), Map.of("recordRequested", 2))));
	}

	@Test
	void rejectsBadRecordCountsAndStatusLists() {
		assertEquals("recordRequested", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of(BigDecimal.ONE)), Map.of("recordRequested", -1))).getPropertyName());
		assertEquals("atsCandidateStatusCodeList", assertThrows(ValidationException.class,
			() -> run(query, selector, inputs(List.of()))).getPropertyName());
		assertEquals("atsTimeZoneIndicator", assertThrows(ValidationException.class, () -> {
			Map<String, Object> longZone = inputs(List.of(BigDecimal.ONE));
			longZone.put("atsTimeZoneIndicator", "EASTERN");
			run(query, selector, longZone);
		}).getPropertyName());
	}
}
