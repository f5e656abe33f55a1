/*
 * Builds and runs one select that returns the distinct POSN_CTGRY_CD and CDECRE_JCTGRY_CD pairs
 * (mapped to positionCategoryCode and consentDecreeJobCategoryCode) for a single employment
 * requisition, limited by how each row's effective begin and end dates compare with the caller's
 * dates. readResults reads the inputs and asks comparator for each date's operator from the
 * qualifier stream. It then splices the resulting where fragment and an optional isolation clause
 * into SQL_TEXT and binds parameters in the order their placeholders appear. The rows go to the
 * query handler, and the result set, statement and stream are passed to closeAll on every exit
 * path.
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
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Extends AnnotatedQuery. The annotations on readResults declare the selector name, inputs,
 * qualifiers and output columns, and name the SQL constant. The unqualified outputDebugDetails,
 * checkPropertyIsNull and closeAll calls resolve through that parent.
 */
public class ReadDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails extends AnnotatedQuery {

	/**
	 * The only placeholder written into this text is the requisition number, so it is bound first.
	 * MessageFormat fills {0} with the date conditions and {1} with the isolation clause. Because
	 * MessageFormat reads this text as a pattern, a single quote added here would be taken as a
	 * quoting character rather than sent to the database.
	 */
	public static final String SQL_TEXT = 
			"SELECT DISTINCT " +
			"POSN_CTGRY_CD,   " +
			" CDECRE_JCTGRY_CD " +
			"FROM HR_STR_GRP_JOB_TTL T1,   " +
			" HR_STR_EMPLT_REQN T2 " +
			"WHERE T1.JOB_TTL_CD = T2.JOB_TTL_CD " +
			"\tAND T1.HR_SYS_DEPT_NBR = T2.HR_SYS_DEPT_NBR" +
			"\t \tAND T2.EMPLT_REQN_NBR = ? " +
			"   {0}  {1} ";
		

	/**
	 * Read Distinct Human Resources Store, Group, Job Title And Employee Details selector.
	 * This selector reads Human Resources Store, Group, Job Title And Employee Details for the given Effective Begin Date,
	 * Effective End Date and Employment Requisition Number.
	 *
	 * Inputs: employmentRequisitionNumber(Int), effectiveBeginDate(Date), effectiveEndDate(Date, nullable).
	 * Qualifiers (Boolean) choosing the date comparison: effectiveBeginDate / effectiveEndDate followed by
	 * GreaterThanEqualTo, GreaterThan, LessThanEqualTo, LessThan, EqualTo or NotEqualTo.
	 *
	 * @throws QueryException
	 */
	@QuerySelector(name = "readDistinctHumanResourcesStoreGroupJobTitleAndEmployeeDetails", operation = QueryMethod.getResult)
	@InputQueryParams(value = {
		@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = false),
		@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = true, optional = false),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = false),
	})
	@QualifierQueryParams(value = {
			@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
		}
	)
	@OutputQueryParams(value = {
		@QueryParam(name = "positionCategoryCode", type = ParamType.INT, allowsNull = false),
		@QueryParam(name = "consentDecreeJobCategoryCode", type = ParamType.STRING, allowsNull = false),
	})
	@ColMap(value = {
		@Mapping(name = "positionCategoryCode", column = "POSN_CTGRY_CD"),
		@Mapping(name = "consentDecreeJobCategoryCode", column = "CDECRE_JCTGRY_CD"),
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// WITH UR is DB2 syntax for uncommitted-read isolation, so it is added only when the
		// driver is recognised as DB2; otherwise {1} becomes an empty string.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn)
				? " WITH UR "
				: "";
	
		// JDBC parameter indexes start at 1. The index advances after each bind, so the end date
		// takes index 3 only when it is supplied.
		int count = 1;
		// Stays null when the caller passes a null end date, and the guarded bind below relies on
		// that to skip a third parameter.
		Date effectiveEndDate = null;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
			Date effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);

			// The begin-date condition is always added. With no begin-date qualifier, comparator
			// returns "="; with effectiveBeginDateLessThanEqualTo the fragment becomes " AND
			// T1.EFF_BGN_DT <= ? ".
			whereClause += " AND T1.EFF_BGN_DT "+ comparator(qualifiers,"effectiveBeginDate") + " ? ";

			// A null end date is matched with IS NULL and adds no placeholder. A supplied end date
			// gets its own operator and placeholder: with effectiveEndDateGreaterThan the clause
			// ends " AND T1.EFF_END_DT > ? " and three values are bound.
			if(properties.wasNull("effectiveEndDate")){
				whereClause += " AND T1.EFF_END_DT IS NULL ";
			} else {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				whereClause += " AND T1.EFF_END_DT "+ comparator(qualifiers,"effectiveEndDate") + " ? ";
			}

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					whereClause, isolationLevel));
			
			// Binding order must mirror placeholder order in the final text: requisition number
			// from the base text, then begin date, then end date if present.
			ps.setInt(count++, employmentRequisitionNumber);
			ps.setDate(count++, effectiveBeginDate);
			if(effectiveEndDate != null)
				ps.setDate(count++, effectiveEndDate);
			
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the rows here, before the finally block closes the stream,
			// result set and statement.
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException with the original exception kept as the
			// cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}


	}

    /**
	 * This method formulates the comparator string to be used in the query.
	 * @param qualifiers
	 * @param columnBusinessName
	 * @return String
	 * @throws QueryException
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName)
			throws QueryException {
		String comparator = "";

		// Names are tested in a fixed order and the first one present wins. A stream holding both
		// effectiveBeginDateGreaterThan and effectiveBeginDateLessThan therefore gives ">", and
		// when no qualifier matches the operator defaults to "=". The result is always one of
		// these fixed operators, never caller text, before it is spliced into the SQL.
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) {
			comparator = ">=";
		} else if (qualifiers.containsName(columnBusinessName
				+ "GreaterThan")) {
			comparator = ">";
		} else if (qualifiers.containsName(columnBusinessName
				+ "LessThanEqualTo")) {
			comparator = "<=";
		} else if (qualifiers.containsName(columnBusinessName
				+ "LessThan")) {
			comparator = "<";
		} else if (qualifiers.containsName(columnBusinessName
				+ "EqualTo")) {
			comparator = "=";
		} else if (qualifiers.containsName(columnBusinessName
				+ "NotEqualTo")) {
			comparator = "<>";
		} else {
			comparator = "=";
		}

		return comparator;
	}
}
