/*
 * Reads rows of EPCAND_TEMP_RJTD (store number, requisition number, candidate id, effective begin
 * and end dates), filtered by whichever of four optional inputs are present. readResults builds
 * the WHERE text from the inputs it finds and splices that text and an isolation clause into
 * SQL_TEXT with MessageFormat. It then binds the input values in the same order the predicates
 * were appended, and wraps the result set in a ResultsStream for the query handler. Two private
 * helpers turn a Boolean into a Y/N flag and reject strings longer than a column limit.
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
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/** 
 * This select element reads EPCAND_TEMP_RJTD list by input parameters.
 */
public class ReadEpcandTemporaryRejectByInputList extends AnnotatedQuery 
{
    /**
     * WHERE 1=1 lets every optional predicate begin with AND, so with no inputs at all every row
     * is returned. {0} takes the generated predicates and {1} the isolation clause. The text must
     * stay free of single quotes, which MessageFormat treats as quoting.
     */
    public static final String SQL_TEXT = "SELECT A.HR_SYS_STR_NBR " + 
    "\t,A.EMPLT_REQN_NBR " + 
    "\t,A.EMPLT_POSN_CAND_ID " + 
    "\t,A.EFF_BGN_DT " + 
    "\t,A.EFF_END_DT " + 
    "FROM EPCAND_TEMP_RJTD A " + 
    "WHERE 1=1 " + 
    " \t{0} {1} ";

    /**
     *	readEpcandTemporaryRejectByInputList
     */
    @QuerySelector(
        name = "readEpcandTemporaryRejectByInputList", 
        operation = QueryMethod.getResult)     
    @InputQueryParams(
        {
            // Each input is optional, so any subset may arrive; an absent input adds no predicate
            // and no bound value.
            @QueryParam(name = "humanResourcesSystemStoreNumber", 
                type = ParamType.STRING, 
                allowsNull = false, 
                optional = true), 
            @QueryParam(name = "employmentPositionCandidateId", 
                type = ParamType.STRING, 
                allowsNull = false, 
                optional = true), 
            @QueryParam(name = "metFlag", 
                type = ParamType.BOOLEAN, 
                allowsNull = false, 
                optional = true), 
            @QueryParam(name = "currentDate", 
                type = ParamType.DATE, 
                allowsNull = false, 
                optional = true)
        }
    )     
    @OutputQueryParams(
        {
            @QueryParam(name = "humanResourcesSystemStoreNumber", 
                type = ParamType.STRING, 
                allowsNull = false), 
            @QueryParam(name = "employmentRequisitionNumber", 
                type = ParamType.INT, 
                allowsNull = false), 
            @QueryParam(name = "employmentPositionCandidateId", 
                type = ParamType.STRING, 
                allowsNull = false), 
            @QueryParam(name = "effectiveBeginDate", 
                type = ParamType.DATE, 
                allowsNull = false), 
            @QueryParam(name = "effectiveEndDate", 
                type = ParamType.DATE, 
                allowsNull = false)
        }
    )     
    @ColMap(
        {
            @Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"), 
            @Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"), 
            @Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"), 
            @Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"), 
            @Mapping(name = "effectiveEndDate", column = "EFF_END_DT")
        }
    )     
    @QuerySQL("SQL_TEXT")
    public void readResults(DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn,
        final Inputs inputs, final ColumnMap outputColumnMap) throws QueryException
    {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        //sql 
		String whereClause = "";
		// Defaults to a single space for {1}; when isDB2Driver reports the connection as DB2 it
		// becomes WITH UR, the DB2 uncommitted-read clause.
		String isolationLevel = " ";
		if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
			isolationLevel = " WITH UR ";
		}
		//prepared statement counter
		int count = 1;
		//fields Declaration
		String humanResourcesSystemStoreNumber = null;
		// Each field stays null when its input is absent, and the binding step below uses null to
		// skip it.
		String employmentPositionCandidateId = null;
		Boolean metFlag = null;
		java.sql.Date currentDate = null;
		try
		{
			// output debug details
			outputDebugDetails(daoConn, inputs);

			final NVStream properties = inputs.getNVStream();

			if (properties.containsName("humanResourcesSystemStoreNumber")) {
				// Name : humanResourcesSystemStoreNumber Type : String
				humanResourcesSystemStoreNumber = properties
						.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber",
						humanResourcesSystemStoreNumber);
				// Limit of 5 characters: "123456" throws a ValidationException naming the field,
				// while "12345" passes.
				stringValidate("humanResourcesSystemStoreNumber", 5,
						humanResourcesSystemStoreNumber);
				whereClause = whereClause
						+ " AND A.HR_SYS_STR_NBR = ? ";
			}
			if (properties.containsName("employmentPositionCandidateId")) {
				// Name : employmentPositionCandidateId Type : String
				employmentPositionCandidateId = properties
						.getString("employmentPositionCandidateId");
				checkPropertyIsNull("employmentPositionCandidateId",
						employmentPositionCandidateId);
				// Limit of 12 characters, checked the same way as the store number.
				stringValidate("employmentPositionCandidateId", 12,
						employmentPositionCandidateId);
				whereClause = whereClause
						+ " AND A.EMPLT_POSN_CAND_ID = ? ";
			}
			// MET_FLG is not in the select list, so this predicate only narrows which rows come
			// back.
			if (properties.containsName("metFlag")) {
				// Name : metFlag Type : boolean
				metFlag = properties.getBoolean("metFlag");
				whereClause = whereClause
						+ " AND A.MET_FLG = ? ";
			}
			if (properties.containsName("currentDate")) {
				// Name : currentDate Type : Date
				currentDate = properties.getDate("currentDate");
				checkPropertyIsNull("currentDate", currentDate);
				// One date is compared against both ends, so a row matches when the date lies in
				// its effective range inclusive, including a row whose begin or end date equals
				// it.
				whereClause = whereClause
						+ " AND A.EFF_BGN_DT <= ? ";
				whereClause = whereClause
						+ " AND A.EFF_END_DT >= ? ";
			}

			// With only a store number and a date present, {0} becomes the store predicate
			// followed by the two date predicates, and parameters 1, 2 and 3 are the store, the
			// date and the date.
			ps = conn.prepareStatement(MessageFormat.format(
					SQL_TEXT, whereClause,
					isolationLevel));
			
			// Binding must follow the same order in which the predicates were appended above, or
			// values land on the wrong placeholders.
			if (humanResourcesSystemStoreNumber != null) {
				ps.setString(count++, humanResourcesSystemStoreNumber);
			}
			if (employmentPositionCandidateId != null) {
				ps.setString(count++, employmentPositionCandidateId);
			}
			if (metFlag != null) {
				ps.setString(count++, toFlag(metFlag));
			}
			if (currentDate != null) {
				// The same date is bound twice because it fills two placeholders, the begin-date
				// check and then the end-date check.
				ps.setDate(count++, currentDate);
				ps.setDate(count++, currentDate);
			}
			
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			queryHandler.handleResults(resultsStream, this, inputs);
        }
        catch (SQLException sqle)
        {
            // SQL failures are rethrown as QueryException with the original as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally
        {
            // Runs after both success and failure, so the result set, statement and stream are
            // closed on either path.
            closeAll(rs, ps, resultsStream);
        }
    }
	/**
	 * Maps null or false to "N" and true to "Y", the stored form of MET_FLG.
	 */
	private static String toFlag(Boolean bool) {
		String returnFlag = "N";
		if (bool != null && bool) {
			returnFlag = "Y";
		}
		return returnFlag;
	}
	/**
	 * A null value passes; only a string longer than length throws, and the exception carries
	 * Business_Name.
	 */
	private static void stringValidate(String Business_Name, int length,
			String stringValue) throws ValidationException {
		if (null != stringValue) {

			if (stringValue.length() > length) {
				throw new ValidationException("text \""
						+ stringValue
						+ "\" longer than allowed length of " + length,
						Business_Name);
			}
		}

	}	
}
