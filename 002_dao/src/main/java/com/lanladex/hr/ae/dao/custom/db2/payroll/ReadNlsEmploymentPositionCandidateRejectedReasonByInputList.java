package com.lanladex.hr.ae.dao.custom.db2.payroll;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class's selector reads Candidate Rejected Reason details from N_EPCAND_RJTD_RSN table.
 */
public class ReadNlsEmploymentPositionCandidateRejectedReasonByInputList extends AnnotatedQuery {

	/**
	 * This filters by language only, so every reason row stored for that language is returned,
	 * sorted ascending by EPCAND_RJTD_RSN_CD. A language code with no rows gives an empty result.
	 * WITH UR reads without waiting on locks, so uncommitted rows can appear.
	 */
	public static final String SELECT_N_EPCAND_RJTD_RSN_SQL = ""
			+ "SELECT EPCAND_RJTD_RSN_CD,  "
			+ "LAST_UPD_SYSUSR_ID,  "
			+ "LAST_UPD_TS,  "
			+ "D_RSN_CD,  "
			+ "S_RSN_DESC,  "
			+ "RSN_DESC "
			+ "FROM N_EPCAND_RJTD_RSN "
			+ "WHERE LANG_CD = ? "
			+ "ORDER BY EPCAND_RJTD_RSN_CD "
			+ "WITH UR";

	/**
	 * This Selector is used to retrieve nls attributes from the NLS table N_EPCAND_RJTD_RSN for fetching candidate rejected reason information for provided language code.<br>
	 * Each SELECT statement in the following code sample aligns with the SQL statement prepared in this method.<br>
	 * <code>SELECT <br>
	 * EPCAND_RJTD_RSN_CD,  <br>
	 * LAST_UPD_SYSUSR_ID,  <br>
	 * LAST_UPD_TS,  <br>
	 * D_RSN_CD,  <br>
	 * S_RSN_DESC,  <br>
	 * RSN_DESC <br>
	 * FROM N_EPCAND_RJTD_RSN <br>
	 * WHERE LANG_CD = ? <br>
	 * ORDER BY EPCAND_RJTD_RSN_CD <br>
	 * WITH UR
	 * </code>
	 * 
	 * The above SELECT results contains.
	 *          private short employmentPositionCandidateRejectReasonCode;
     *          private String lastUpdateSystemUserId;
     *          private java.sql.Timestamp lastUpdateTimestamp;
     *          private String displayReasonCode;
     *          private String shortReasonDescription;
     *          private String reasonDescription;
	 * 
	 * @param daoConn {@link DAOConnection} object passed through the caller.
	 * @param queryHandler {@link QueryHandler} object passed through the caller.
	 * @param inputs The input attributes for this Selector. These are the minimum attributes needed from employmentposition.
	 * @param outputColumnMap The {@link ColumnMap} that contains columns mapping which requested by the client.
	 * @throws QueryException  Any {@link Exception} occurred during this process wrapped up in this {@link QueryException}.
	 */
	@QuerySelector(name="readNlsEmploymentPositionCandidateRejectedReasonByInputList", operation=QueryMethod.getResult)
	@InputQueryParams({
		// This is the only input. Its name is the key read from the NVStream and bound to the
		// single LANG_CD placeholder.
		@QueryParam(name="languageCode", type=ParamType.STRING)
	})
	@OutputQueryParams({
		@QueryParam(name="employmentPositionCandidateRejectReasonCode", type=ParamType.SHORT),
		@QueryParam(name="lastUpdateSystemUserId", type=ParamType.STRING),
		@QueryParam(name="lastUpdateTimestamp", type=ParamType.TIMESTAMP),
		@QueryParam(name="displayReasonCode", type=ParamType.STRING),
		@QueryParam(name="shortReasonDescription", type=ParamType.STRING),
		@QueryParam(name="reasonDescription", type=ParamType.STRING)
	})
	@ColMap({
		// Mapping names must match the output parameters above, and columns must match the SELECT
		// list. D_RSN_CD, S_RSN_DESC and RSN_DESC are read as strings, while the reason code is a
		// short.
		@Mapping(name="employmentPositionCandidateRejectReasonCode", column="EPCAND_RJTD_RSN_CD"),
		@Mapping(name="lastUpdateSystemUserId", column="LAST_UPD_SYSUSR_ID"),
		@Mapping(name="lastUpdateTimestamp", column="LAST_UPD_TS"),
		@Mapping(name="displayReasonCode", column="D_RSN_CD"),
		@Mapping(name="shortReasonDescription", column="S_RSN_DESC"),
		@Mapping(name="reasonDescription", column="RSN_DESC")
	})
	@QueryDescription("This selector will read nls employment position candidate rejected reason information for the given inputs")
	@QuerySQL("SELECT_N_EPCAND_RJTD_RSN_SQL")
	public void readNlsEmploymentPositionCandidateRejectedReasonByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		// These are declared outside the try so closeAll in finally can receive them. Any not yet
		// created when a failure occurs are still null there.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			final NVStream properties = inputs.getNVStream();
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));
			ps = conn.prepareStatement(SELECT_N_EPCAND_RJTD_RSN_SQL);
			ps.setString(1, properties.getString("languageCode"));

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// The SQLException is wrapped so callers only deal with QueryException, and the
			// original is kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
}
