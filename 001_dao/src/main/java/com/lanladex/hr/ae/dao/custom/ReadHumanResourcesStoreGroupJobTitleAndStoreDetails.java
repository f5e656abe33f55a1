/*
 * Reads the distinct position codes tied to one employment requisition. It joins the requisition
 * row to store-group stores on store number, and to store-group job titles on store group,
 * department and job title. readResults binds the requisition number and a Y/N active flag, then
 * appends effective-date filters on the two store-group tables. The operators for those filters
 * come from comparator, and each end-date test becomes IS NULL when its input is null. The rows
 * are wrapped in a ResultsStream and passed to the supplied QueryHandler.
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

public class ReadHumanResourcesStoreGroupJobTitleAndStoreDetails extends AnnotatedQuery {

	/**
	 * {0} receives the generated date filters and {1} the isolation suffix. Both go through
	 * MessageFormat, so a single quote or brace added to this text would be read as MessageFormat
	 * syntax rather than sent to the database.
	 */
	public static final String SQL_TEXT = "SELECT DISTINCT POSN_CD FROM HR_STR_EMPLT_REQN T1, "
								        + "   HR_STR_GRP_JOB_TTL T07, "
								        + "   HR_STR_GRP_STR T05 "
								        + "WHERE T1. EMPLT_REQN_NBR = ? "
								        + "   AND T1.ACTV_FLG = ? "
								        + "   AND T05.HR_SYS_STR_NBR = T1.HR_SYS_STR_NBR "
								        + "   AND T07.HR_STR_GRP_CD = T05.HR_STR_GRP_CD "
								        + "   AND T07.HR_SYS_DEPT_NBR = T1.HR_SYS_DEPT_NBR "
								        + "   AND T07.JOB_TTL_CD = T1.JOB_TTL_CD "
			                            + " {0} "
			                            + " {1} ";


	
	/**
	 * The selector name, declared inputs and outputs, the POSN_CD-to-positionCode mapping and the
	 * SQL_TEXT constant named by QuerySQL describe this query, so keep the names declared here in
	 * step with the names read in readResults.
	 */
	@QuerySelector(
			name="readHumanResourcesStoreGroupJobTitleAndStoreDetails",
			operation=QueryMethod.getResult
		)
	@InputQueryParams({
			@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false, optional=false),
			@QueryParam(name="activeFlag", type=ParamType.BOOLEAN, allowsNull=false, optional=false),
			@QueryParam(name="effectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=false),
			@QueryParam(name="effectiveEndDate", type=ParamType.DATE, allowsNull=true, optional=false),
			@QueryParam(name="storeEffectiveBeginDate", type=ParamType.DATE, allowsNull=false, optional=false),
			@QueryParam(name="storeEffectiveEndDate", type=ParamType.DATE, allowsNull=true, optional=false)
		})

	@QualifierQueryParams({
			// comparator only tests whether each qualifier is present, so its boolean value is not
			// read. When several are given for one date, the first match in comparator's order
			// wins; for example, both GreaterThan and LessThan on effectiveEndDate yield >.
			@QueryParam(name="effectiveBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveBeginDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveBeginDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveBeginDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveBeginDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveBeginDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="effectiveEndDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveBeginDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateGreaterThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateLessThan", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true),
			@QueryParam(name="storeEffectiveEndDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull=false, optional=true)
		})
	
	@OutputQueryParams({
			@QueryParam(name="positionCode", type=ParamType.SHORT, allowsNull=false)
		})
	@ColMap({
			@Mapping(name="positionCode", column="POSN_CD")
		})
	@QuerySQL("SQL_TEXT")
	public void readResults(
			DAOConnection daoConn,
			QueryHandler queryHandler, 
			Connection conn,
			Inputs inputs,
			ColumnMap outputColumnMap) 
					throws QueryException
	{

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String whereClause = "";
        // On a DB2 driver the statement ends with WITH UR through placeholder {1}; other drivers
        // get an empty suffix.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        // count is the next 1-based JDBC parameter index and advances once per bound value.
        int count = 1; 
        // These stay null when the matching input was null, which tells the binding step that the
        // IS NULL form was used and no parameter is needed.
        Date effectiveEndDate = null, storeEffectiveEndDate = null;
        
		try 
		{
			outputDebugDetails(daoConn, inputs);			
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
			Boolean activeFlag = properties.getBoolean("activeFlag");
			Date effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
			// The effectiveBeginDate and effectiveEndDate inputs filter T05, the store-group store
			// table, while the storeEffective inputs below filter T07, the store-group job title
			// table.
			whereClause += " AND T05.EFF_BGN_DT " + comparator(qualifiers, "effectiveBeginDate") + " ? ";
			// A null end date becomes IS NULL with no placeholder, so only open-ended rows match;
			// a supplied date adds a ? compared with the qualifier's operator.
			if (properties.wasNull("effectiveEndDate")) {
				whereClause += " AND T05.EFF_END_DT IS NULL ";
			} else {
				effectiveEndDate = (Date) properties.getObject("effectiveEndDate");
				whereClause += " AND T05.EFF_END_DT " + comparator(qualifiers, "effectiveEndDate") + " ? ";
			}
			Date storeEffectiveBeginDate = properties.getDate("storeEffectiveBeginDate");
			checkPropertyIsNull("storeEffectiveBeginDate", storeEffectiveBeginDate);
			whereClause += " AND T07.EFF_BGN_DT " + comparator(qualifiers, "storeEffectiveBeginDate") + " ? ";
			if (properties.wasNull("storeEffectiveEndDate")) {
				whereClause += " AND T07.EFF_END_DT IS NULL ";
			} else {
				storeEffectiveEndDate = (Date) properties.getObject("storeEffectiveEndDate");
				whereClause += " AND T07.EFF_END_DT " + comparator(qualifiers, "storeEffectiveEndDate") + " ? ";
			}
			
			// Prepare the statement and set the input parameters first
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, new Object[]{whereClause, isolationLevel}));
			// Binding order must mirror the appended SQL: requisition number, flag, T05 begin,
			// optional T05 end, T07 begin, optional T07 end. With both end dates null the indexes
			// run 1 to 4, with T07 begin at 4; with both present they run 1 to 6, with T07 begin
			// at 5.
			ps.setInt(count++, employmentRequisitionNumber);
			ps.setString(count++, toFlag(activeFlag));
			ps.setDate(count++, effectiveBeginDate);
			if (effectiveEndDate != null) ps.setDate(count++, effectiveEndDate);
			ps.setDate(count++, storeEffectiveBeginDate);
			if (storeEffectiveEndDate != null) ps.setDate(count++, storeEffectiveEndDate);
			
			// Execute the query and get the results in to ResultSet
			rs = ps.executeQuery();
			
			// Wrap the ResultSet in a results stream
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
		
			// The result set, statement and stream are handed to closeAll in finally as soon as
			// handleResults returns or throws.
			queryHandler.handleResults(resultsStream,this,inputs);
		}
		catch (SQLException sqle) 
		{
			// Any SQLException from preparing, binding or executing is rethrown as QueryException
			// with its message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} 
		finally
		{
			closeAll(rs,ps,resultsStream);
		}
	}

	/**
	 * Maps the active flag to the Y/N value compared with ACTV_FLG; null is treated like false and
	 * gives N.
	 */
	private static String toFlag(Boolean bool) {
		if (bool != null && bool) 
			return "Y";
		else
			return "N";
	}

	/**
	 * Returns the SQL operator for one date input by looking for qualifier names built from the
	 * input name plus a suffix, checked in a fixed order, with = when none is present. For
	 * example, storeEffectiveEndDateLessThanEqualTo alone gives <=.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
		if (qualifiers.containsName(columnBusinessName + "GreaterThanEqualTo")) return ">=";
		if (qualifiers.containsName(columnBusinessName + "GreaterThan")) return ">";
		if (qualifiers.containsName(columnBusinessName + "LessThanEqualTo")) return "<=";
		if (qualifiers.containsName(columnBusinessName + "LessThan")) return "<";
		if (qualifiers.containsName(columnBusinessName + "EqualTo")) return "=";
		if (qualifiers.containsName(columnBusinessName + "NotEqualTo")) return "<>";
		return "=";
	}

}
