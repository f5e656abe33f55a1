/*
 * Computes the next candidate contact status sequence number, one more than the largest SEQ_NBR in
 * CAND_CNTCT_STAT_H. It can be narrowed by phone screen ID, contact status type code, or both. The
 * optional filters are built as AND clauses, substituted into the SQL template together with a DB2
 * isolation hint, and bound in the same order. The single-row result is passed to the
 * QueryHandler.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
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
import java.text.MessageFormat;

public class ReadMaximumCandidateContactStatusByInputList extends
	AnnotatedQuery {

    /**
     * WHERE 1=1 lets every optional filter begin with AND. {0} receives the filters and {1} the
     * isolation hint. When no row matches, MAX returns NULL, and NULL + 1 is NULL, so SEQ_NBR
     * comes back null rather than 1.
     */
    public static final String SQL_TEXT = "SELECT MAX(SEQ_NBR) + 1 AS SEQ_NBR  FROM CAND_CNTCT_STAT_H  WHERE 1=1    {0}  {1} ";

    @QuerySelector(name = "readMaximumCandidateContactStatusByInputList", operation = QueryMethod.getResult)
    @InputQueryParams(value = {
	    @QueryParam(name = "humanResourcesPhoneScreenId", optional = true, allowsNull = false, type = ParamType.INT),
	    @QueryParam(name = "contactStatusTypeCode", optional = true, allowsNull = false, type = ParamType.SHORT) })
    @OutputQueryParams(value = { @QueryParam(name = "sequenceNumber", type = ParamType.SHORT) })
    @ColMap(value = { @Mapping(name = "sequenceNumber", column = "SEQ_NBR") })
    @QuerySQL(value = { "SQL_TEXT" })
    public void readResults(DAOConnection daoConn, QueryHandler handler,
	    Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	    throws QueryException {

	ResultsStream pStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	// Each clause appended here adds one placeholder, bound later in the same order.
	String WHERE = "";
	String db2 = "WITH UR";
	String or = "";
	// On DB2 connections "WITH UR" fills {1}; otherwise {1} is empty.
	String IsolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? db2
		: or;

	int count = 1;
	Integer humanResourcesPhoneScreenId = null;
	Short contactStatusTypeCode = null;

	try {

	    // Output debug details
	    outputDebugDetails(daoConn, inputs);

	    // Retrieve the inputs
	    NVStream properties = inputs.getNVStream();
	    NVStream qualifiers = inputs.getSelector().getQualifiers();

	    // With neither input present, no filter is added and the maximum is taken over the whole
	    // table.
	    if (properties.containsName("humanResourcesPhoneScreenId")) {
		humanResourcesPhoneScreenId = properties
			.getInt("humanResourcesPhoneScreenId");
		WHERE = WHERE + " AND HR_PHN_SCRN_ID = ? ";
	    }

	    if (properties.containsName("contactStatusTypeCode")) {
		contactStatusTypeCode = properties.getShort("contactStatusTypeCode");
		WHERE = WHERE + " AND CCNTCT_STAT_TYP_CD = ? ";
	    }

	    // For example, with both inputs supplied on DB2, {0} becomes the two AND clauses and {1}
	    // becomes WITH UR. The phone screen ID then binds at index 1 and the type code at 2.
	    ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, WHERE,
		    IsolationLevel));

	    // These binds follow the order the clauses were appended; when only the type code is
	    // given, it takes index 1.
	    if (humanResourcesPhoneScreenId != null) {
		ps.setInt(count++, humanResourcesPhoneScreenId);
	    }

	    if (contactStatusTypeCode != null) {
			ps.setShort(count++, contactStatusTypeCode);
	    }

	    // Execute the query.
	    rs = ps.executeQuery();

	    // Create a row iterator based on the result set.
	    pStream = new ResultsStream(inputs, rs, outputColumnMap);
	    // The handler consumes the stream before finally closes the result set, statement and
	    // stream.
	    handler.handleResults(pStream, this, inputs);

	} catch (SQLException sqle) {
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // Clean up resources.
	    closeAll(rs, ps, pStream);
	}

    }

}
