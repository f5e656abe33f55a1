/*
 * Reads interview rows for store requisition candidates by joining the candidate table to the
 * interview table on candidate id and requisition number, newest interview first. readResults
 * builds optional filter text from the inputs, splices it and a DB2-only read-uncommitted clause
 * into SQL_TEXT, binds values in the same order the filters were appended, and hands the open
 * result set to the handler. comparator turns the interview-date qualifiers into a SQL operator,
 * and stringValidate enforces the candidate id's length limit before any statement is prepared.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadHumanResourceStoreAndApplicantInterviewDetails extends AnnotatedQuery {

    /**
     * MessageFormat fills {0} with the AND-prefixed filter fragments and {1} with the lock clause;
     * an apostrophe added to this text would be read by MessageFormat as quoting and must be
     * doubled. With no inputs on a non-DB2 driver both placeholders become empty and every joined
     * row is returned.
     */
    public static final String SQL_TEXT = "SELECT B.INTVW_DT, "
        + "       A.EMPLT_REQN_NBR, "
        + "       A.INTVW_STAT_IND, "
        + "       A.REF_CHK_RSLT_IND, "
        + "       A.EMPLT_POSN_CAND_ID "
        + "FROM HR_STR_REQN_CAND A, "
        + "     APLCNT_INTVW B "
        + "WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_APLCNT_ID "
        + "  AND A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR "
        + "  {0} "
        + "ORDER BY B.INTVW_DT DESC "
        + " {1} ";

    @QuerySQL("SQL_TEXT")
    @InputQueryParams({
        @QueryParam(name="employmentPositionCandidateId", type=ParamType.STRING, allowsNull=false, optional=true),
        @QueryParam(name="interviewDate", type=ParamType.DATE, allowsNull=false, optional=true)
    })
    @QualifierQueryParams({
        @QueryParam(name="interviewDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
        @QueryParam(name="interviewDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
        @QueryParam(name="interviewDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
        @QueryParam(name="interviewDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
        @QueryParam(name="interviewDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
        @QueryParam(name="interviewDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
    })
    @OutputQueryParams({
        @QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull = false),
        @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false),
        @QueryParam(name = "interviewStatusIndicator", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "referenceCheckResultIndicator", type = ParamType.STRING, allowsNull = false),
        @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false)
    })
    @ColMap({
        @Mapping(name = "interviewDate", column = "INTVW_DT"),
        @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
        @Mapping(name = "interviewStatusIndicator", column = "INTVW_STAT_IND"),
        @Mapping(name = "referenceCheckResultIndicator", column = "REF_CHK_RSLT_IND"),
        @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID")
    })
    @QuerySelector(name = "readHumanResourceStoreAndApplicantInterviewDetails", operation = QueryMethod.getResult)
    @SuppressWarnings("unused")
    public void readResults(DAOConnection daoConn, QueryHandler handler, Connection conn, Inputs inputs, ColumnMap results) throws QueryException {

        ResultsStream outputStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // JDBC parameter index, 1-based, advanced once per bound value so it stays in step with
        // the ? marks; with both filters present the id binds at 1 and the date at 2.
        int i = 1;

        String whereClause = "";
        String uncommitedStatement = "";
        // WITH UR is DB2 syntax for uncommitted reads, so other drivers get an empty {1}.
        if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
            uncommitedStatement = "WITH UR";
        }

        String employmentPositionCandidateId = null;
        Date interviewDate = null;

        try {
            // Log out the input params if debug messaging is turned on.
            outputDebugDetails(daoConn, inputs);

    		NVStream nv = inputs.getNVStream();
    		NVStream qualifiers = inputs.getSelector().getQualifiers();

    		if (nv.containsName("employmentPositionCandidateId")) {
    			employmentPositionCandidateId = nv.getString("employmentPositionCandidateId");
    			checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
    			// Rejects ids over 12 characters before any SQL is built; a 13-character id throws
    			// ValidationException naming employmentPositionCandidateId.
    			stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
    			whereClause += " AND A.EMPLT_POSN_CAND_ID = ? "; 
    		}
    		
    		if (nv.containsName("interviewDate")) {
    			interviewDate = nv.getDate("interviewDate");
    			checkPropertyIsNull("interviewDate", interviewDate);
    			// The operator comes from whichever interview-date qualifier is present,
    			// defaulting to equality, so the single date input can act as a lower or upper
    			// bound.
    			whereClause += " AND B.INTVW_DT " + comparator(qualifiers, "interviewDate") + " ? ";
    		}
    		
            // prepare the statement
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, uncommitedStatement));

            // Add parameters
            if (employmentPositionCandidateId != null) ps.setString(i++, employmentPositionCandidateId); 
            // Each bind is guarded by the same value its filter block set, so a value is bound
            // only when its ? was appended; the id bind must stay before the date bind to match
            // their order in the WHERE text.
            if (interviewDate != null) ps.setDate(i++, interviewDate); 			

            rs = ps.executeQuery();

            // Let the handler process the rows
            outputStream = new ResultsStream(inputs, rs, results);
            // The handler walks the rows while the result set is still open; it is closed only in
            // the finally block after this returns.
            handler.handleResults(outputStream, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and on failure, so the result set, statement and stream are released
            // even when validation or SQL throws.
            closeAll(rs, ps, outputStream);
        }
    }

    /**
     * Only the presence of a qualifier name matters, not its boolean value. Names are tested in a
     * fixed order and the first found wins, so if both interviewDateGreaterThan and
     * interviewDateLessThan are supplied the result is ">"; with none supplied it returns "=".
     */
    private String comparator(final NVStream qualifiers, final String columnBusinessName)
    		throws QueryException {
    	if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
    		return ">=";
    	} else if (qualifiers.containsName(columnBusinessName + "GreaterThan")) {
    		return ">";
    	} else if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) {
    		return "<=";  
    	} else if (qualifiers.containsName(columnBusinessName + "LessThan")) {
    		return "<";
    	} else if (qualifiers.containsName(columnBusinessName + "EqualTo")) {
    		return "=";  
    	} else if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) {
    		return "<>";
    	} else {
    		return "=";
    	}
    	
    }

    private static void stringValidate(final String businessName, final int stringLength, final String stringValue)
    		throws ValidationException {
        // Null passes, and only a length strictly above the limit fails, so exactly 12 characters
        // is accepted.
        if ((stringValue != null) && (stringValue.length() > stringLength)) {
    		throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + stringLength,
    				businessName);
    	}
    }
}
