/*
 * Reads people who acquired a given certification within an inclusive time window, together with
 * their company name and job type description. The base SQL joins six tables through conditions in
 * its WHERE clause and has seven placeholders. At run time an optional person status condition is
 * appended; the statement is then prepared and bound, and its result set is streamed to the
 * QueryHandler. Output names map to the column aliases set in the SQL, and the result set,
 * statement and stream are passed to closeAll in the finally block.
 */
package com.lanladex.hr.ae.dao.custom.oracle.payroll;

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

public class ReadStudentCertificationAndCommentPersonDetailsByInputList
	extends AnnotatedQuery {

    /**
     * CURR.ID is tied to both EXT_CURR.ID and STUD.CERTIFICATION_ID, so the single id input
     * selects the certification for all three tables. Two separate locales are filtered:
     * EXT_CURR.LOCALE_ID by localeId and JTYPE.LOCALE_ID by jobLocaleId. Both ACQUIRED_ON bounds
     * are inclusive, so equal bounds still match rows at exactly that timestamp. The text ends
     * with the last placeholder, and the method appends the person status condition directly after
     * it.
     */
    public static final String SELECT_TPT_CE_STUD_CERTIFICATION_AND_CMT_PERSON_SQL = "SELECT BUSSTR.NAME2 AS WORKLOCCODE, "
	    + " EMP.PERSON_NO AS EMPID, "
	    + " EMP.LNAME AS EMPLASTNAME, "
	    + " EMP.FNAME AS EMPFIRSTNAME, "
	    + " EMP.MNAME AS EMPMIDDLENAME, "
	    + " EMP.STARTED_ON,  STUD.ACQUIRED_ON, "
	    + " JTYPE.DESCRIPTION AS JOBDESC"
	    + " FROM TPT_CE_STUD_CERTIFICATION STUD, "
	    + " TPT_ID_CE_CERTIFICATION CURR, "
	    + " TPT_EXT_CE_CERTIFICATION EXT_CURR, "
	    + " CMT_PERSON EMP, "
	    + " TPT_COMPANY BUSSTR, "
	    + " TPT_EXT_JOB_TYPE JTYPE"
	    + " WHERE CURR.ID = ? "
	    + " AND CURR.ID = EXT_CURR.ID "
	    + " AND STUD.STATUS = ? "
	    + " AND EXT_CURR.STATUS = ? "
	    + " AND STUD.ACQUIRED_ON >= ? "
	    + " AND STUD.ACQUIRED_ON <= ? "
	    + " AND EXT_CURR.LOCALE_ID = ? "
	    + " AND BUSSTR.ID = EMP.COMPANY_ID "
	    + " AND EMP.ID = STUD.OWNER_ID "
	    + " AND STUD.CERTIFICATION_ID = CURR.ID "
	    + " AND JTYPE.ID = EMP.JOBTYPE_ID "
	    + " AND JTYPE.LOCALE_ID = ? ";

    @SuppressWarnings("nls")
    @QuerySelector(name = "readStudentCertificationAndCommentPersonDetailsByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({
	    // commentPersonStatus is the only input declared nullable and the only one the method does
	    // not pass to checkPropertyIsNull. The other seven inputs are all checked before the
	    // status condition is appended.
	    @QueryParam(name = "id", type = ParamType.STRING),
	    @QueryParam(name = "studentCertificationStatus", type = ParamType.BIGDECIMAL),
	    @QueryParam(name = "extendedStatus", type = ParamType.BIGDECIMAL),
	    @QueryParam(name = "acquiredOnGreaterThanOrEqualTo", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "acquiredOnLesserThanOrEqualTo", type = ParamType.TIMESTAMP),
	    @QueryParam(name = "localeId", type = ParamType.STRING),
	    @QueryParam(name = "commentPersonStatus", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "jobLocaleId", type = ParamType.STRING) })
    @OutputQueryParams({
	    @QueryParam(name = "workLocationcode", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "employeeId", type = ParamType.STRING),
	    @QueryParam(name = "employeeLastName", type = ParamType.STRING),
	    @QueryParam(name = "employeeFirstName", type = ParamType.STRING),
	    @QueryParam(name = "employeeMiddleName", type = ParamType.STRING, allowsNull = true),
	    @QueryParam(name = "startedOn", type = ParamType.TIMESTAMP, allowsNull = true),
	    @QueryParam(name = "acquiredOn", type = ParamType.TIMESTAMP, allowsNull = true),
	    @QueryParam(name = "jobDescription", type = ParamType.STRING, allowsNull = true) })
    @ColMap({
	    // STARTED_ON and ACQUIRED_ON have no alias in the SQL, so they are mapped by their plain
	    // column names; the other columns use their aliases.
	    @Mapping(name = "workLocationcode", column = "WORKLOCCODE"),
	    @Mapping(name = "employeeId", column = "EMPID"),
	    @Mapping(name = "employeeLastName", column = "EMPLASTNAME"),
	    @Mapping(name = "employeeFirstName", column = "EMPFIRSTNAME"),
	    @Mapping(name = "employeeMiddleName", column = "EMPMIDDLENAME"),
	    @Mapping(name = "startedOn", column = "STARTED_ON"),
	    @Mapping(name = "acquiredOn", column = "ACQUIRED_ON"),
	    @Mapping(name = "jobDescription", column = "JOBDESC") })
    @QueryDescription("This selector will read Tpt Cents Stud Certification and comment person information for the given inputs ")
    @QuerySQL("SELECT_TPT_CE_STUD_CERTIFICATION_AND_CMT_PERSON_SQL")
    public void readStudentCertificationAndCommentPersonDetailsByInputList(
	    DAOConnection daoConn, QueryHandler queryHandler,
	    Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	    throws QueryException {
	ResultsStream resultsStream = null;
	ResultSet rs = null;
	PreparedStatement ps = null;
	// Starts from the fixed SQL and is extended only by the one append made after the input
	// checks; the statement is prepared from its final text.
	StringBuilder query = new StringBuilder(
		SELECT_TPT_CE_STUD_CERTIFICATION_AND_CMT_PERSON_SQL);
	try {
	    outputDebugDetails(daoConn, inputs);
	    NVStream properties = inputs.getNVStream();

	    // 1) Check for Mandatory input parameters
	    checkPropertyIsNull("id", properties.getString("id")); //$NON-NLS-1$ //$NON-NLS-2$
	    checkPropertyIsNull("studentCertificationStatus", properties.getBigDecimal("studentCertificationStatus")); //$NON-NLS-1$
	    checkPropertyIsNull("extendedStatus", properties.getBigDecimal("extendedStatus")); //$NON-NLS-1$
	    checkPropertyIsNull("acquiredOnGreaterThanOrEqualTo", properties.getTimestamp("acquiredOnGreaterThanOrEqualTo")); //$NON-NLS-1$
	    checkPropertyIsNull("acquiredOnLesserThanOrEqualTo", properties.getTimestamp("acquiredOnLesserThanOrEqualTo")); //$NON-NLS-1$
	    checkPropertyIsNull("localeId", properties.getString("localeId")); //$NON-NLS-1$
	    checkPropertyIsNull("jobLocaleId", properties.getString("jobLocaleId")); //$NON-NLS-1$

	    // Optional person status filter, bound as the 8th parameter when present
	    query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND EMP.STATUS ", "commentPersonStatus", properties.wasNull("commentPersonStatus")));
	    // The appended text depends on wasNull("commentPersonStatus"), and the same flag later
	    // decides whether index 8 is bound. The number of placeholders in the prepared text must
	    // therefore match the bindings made below.
	    ps = conn.prepareStatement(query.toString());
	    // Indexes 1 to 7 follow the placeholder order of the base SQL. The id and both locale
	    // values go through padStringToLength with a length of 20 before binding, while the
	    // numeric and timestamp inputs are bound as read.
	    ps.setString(1, WorkforceRecruitmentUtil.padStringToLength("id", 20, properties.getString("id"))); //$NON-NLS-1$
	    ps.setBigDecimal(2, properties.getBigDecimal("studentCertificationStatus")); //$NON-NLS-1$
	    ps.setBigDecimal(3, properties.getBigDecimal("extendedStatus")); //$NON-NLS-1$
	    ps.setTimestamp(4, properties.getTimestamp("acquiredOnGreaterThanOrEqualTo")); //$NON-NLS-1$
	    ps.setTimestamp(5, properties.getTimestamp("acquiredOnLesserThanOrEqualTo")); //$NON-NLS-1$
	    ps.setString(6, WorkforceRecruitmentUtil.padStringToLength("localeId", 20, properties.getString("localeId"))); //$NON-NLS-1$
	    ps.setString(7, WorkforceRecruitmentUtil.padStringToLength("jobLocaleId", 20, properties.getString("jobLocaleId"))); //$NON-NLS-1$
	    // When the status is present it is bound as read, without the padStringToLength call
	    // applied to the id and locale inputs.
	    if (!properties.wasNull("commentPersonStatus")) { //$NON-NLS-1$
		ps.setString(8, properties.getString("commentPersonStatus")); //$NON-NLS-1$
	    }
	    rs = ps.executeQuery();
	    // Rows flow through the ResultsStream to the handler, which must finish with them before
	    // the finally block passes the stream, statement and result set to closeAll.
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    queryHandler.handleResults(resultsStream, this, inputs);
	} catch (SQLException sqle) {
	    // The SQL error's message and cause are preserved in the QueryException.
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // 6) Cleanup
	    closeAll(rs, ps, resultsStream);
	}

    }

}
