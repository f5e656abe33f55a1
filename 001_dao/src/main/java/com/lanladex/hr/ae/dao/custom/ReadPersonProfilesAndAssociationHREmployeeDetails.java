/*
 * Returns rehire status, location, termination reason and date, country code and international id
 * for employees. The rows come from two SELECTs joined by UNION: one over person profiles joined
 * through an employee cross-reference, the other over rehire-eligibility rows. The second SELECT
 * keeps only the highest sequence number per associate. Country code and international id filters
 * are applied to both SELECTs, while activeFlag narrows only the second. The method builds one
 * clause string per SELECT, formats them into SQL_TEXT, binds values in placeholder order, streams
 * the rows to the query handler, and always closes its resources.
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
import java.text.MessageFormat;

/**
@DAO:Selector.Header(
	description = "This selector will read Person Profiles And Association HR Employee information for the given inputs", 
	name = "readPersonProfilesAndAssociationHREmployeeDetails"
	)
@DAO:DerivedQueryInfo(type = query, api = ReadPersonProfilesAndAssociationHREmployeeDetails)
@DAO:Selector.Parameter(name = "employeeInternationalId", type = String, allowsNull = true, optional = true)
@DAO:Selector.Parameter(name = "humanResourcesSystemCountryCode", type = String, allowsNull = false, optional = true)
@DAO:Selector.Parameter(name = "activeFlag", type = boolean, allowsNull = false, optional = true)
@DAO:Selector.Select(name = "rehireStatusOne", type = String, allowsNull = false, databaseType = column, srcName = "REHIRE_STATUS")
@DAO:Selector.Select(name = "location", type = String, allowsNull = false, databaseType = column, srcName = "LOC")
@DAO:Selector.Select(name = "terminationReason", type = String, allowsNull = false, databaseType = column, srcName = "TERM_RSN")
@DAO:Selector.Select(name = "terminationDate", type = Date, allowsNull = true, databaseType = column, srcName = "TERM_DT")
@DAO:Selector.Select(name = "employeeInternationalId", type = String, allowsNull = true, databaseType = column, srcName = "EMPL_INTL_ID")
@DAO:Selector.Select(name = "humanResourcesSystemCountryCode", type = String, allowsNull = false, databaseType = column, srcName = "HR_SYS_CNTRY_CD")
*/
public class ReadPersonProfilesAndAssociationHREmployeeDetails extends AnnotatedQuery { 
	
	/**
	 * Constructor
	 */
	public ReadPersonProfilesAndAssociationHREmployeeDetails() { 
		// no functionality
	}

	/**
	 * {0} takes the first SELECT's filters and {1} the second's. {2} takes the isolation clause,
	 * placed after the whole UNION so that it applies to the entire statement. Both SELECTs alias
	 * their columns to the same names so that one ColMap serves either source. UNION also drops
	 * rows that are identical across the two sources.
	 */
	public static final String SQL_TEXT =  "SELECT PPT.USER_STATUS_FLD_1 AS REHIRE_STATUS " +
		"  ,PPT.ORGANIZATION_1 AS LOC " +
		"  ,PPT.USER_STATUS_FLD_2 AS TERM_RSN " +
		"  ,PPT.TERMINATION_DT AS TERM_DT " +
		"  ,TX.HR_SYS_CNTRY_CD " +
		"  ,TX.EMPL_INTL_ID " +
		"FROM PERSON_PROFILES_T PPT  " +
		",HR_EMPL_TSRT_XREF TX " +
		"WHERE TX.TSRT_EMPL_ID = PPT.PERSON_ID " + 
		"   {0} " + 
		"UNION " +
		"SELECT RA1.RHR_ELIG_FLG AS REHIRE_STATUS " +
		"  ,RA1.HR_SYS_STR_NBR AS LOC " +
		"  ,RA1.TERM_RSN_CD AS TERM_RSN " +
		"  ,RA1.TERM_DT AS TERM_DT " +
		"  ,RB1.HR_SYS_CNTRY_CD " +
		"  ,RB1.EMPL_INTL_ID " +
		"FROM ASSOC_RHR_ELIG RA1 , " +
		"     HR_EMPL_TSRT_XREF RB1 " + 
		"WHERE RA1.HR_ASSOC_ID = RB1.Z_EMPLID " +
		"  {1}  " +
		"AND RA1.SEQ_NBR =" +
		"       (SELECT MAX(RC1.SEQ_NBR) " +
		"\t\tFROM ASSOC_RHR_ELIG RC1 " +
		" \t\tWHERE RC1.HR_ASSOC_ID = RA1.HR_ASSOC_ID) " + 
		" {2} ";

	@QuerySelector(name = "readPersonProfilesAndAssociationHREmployeeDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
		// employeeInternationalId may be passed as null to match rows where that id is NULL in
		// both SELECTs. activeFlag only affects the rehire-eligibility SELECT.
		@QueryParam(name = "employeeInternationalId", type = ParamType.STRING, allowsNull = true, optional = true),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true)
	})
	@OutputQueryParams({
		@QueryParam(name = "rehireStatusOne", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "location", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "terminationReason", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "terminationDate", type = ParamType.DATE, allowsNull = true),
		@QueryParam(name = "employeeInternationalId", type = ParamType.STRING, allowsNull = true),
		@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false)
	})
	@ColMap({
		@Mapping(name = "rehireStatusOne", column = "REHIRE_STATUS"),
		@Mapping(name = "location", column = "LOC"),
		@Mapping(name = "terminationReason", column = "TERM_RSN"),
		@Mapping(name = "terminationDate", column = "TERM_DT"),
		@Mapping(name = "employeeInternationalId", column = "EMPL_INTL_ID"),
		@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")
	})
	@QuerySQL("SQL_TEXT")
	@QueryDescription("This selector will read Person Profiles And Association HR Employee information for the given inputs")
	public void readPersonProfilesAndAssociationHREmployeeDetails(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	throws QueryException {  

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;		
		
		String sqlString2 =  "";
		String isolationLevel = "";
		// Empty on non-DB2 drivers, so {2} contributes nothing there.
		if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
			isolationLevel = " WITH UR ";
		}
		// Declarations for the Input Parameter
		int count = 1;
		Boolean activeFlag = null;
		// sqlString2 collects predicates for the first SELECT and sqlString3 for the second. They
		// are kept separate because the two SELECTs use different table aliases.
		String sqlString3 =  "";
		String humanResourcesSystemCountryCode = null;
		String employeeInternationalId = null;
		
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			
			if(properties.containsName("humanResourcesSystemCountryCode")){
				humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
				// The same predicate is added to both SELECTs, so this value must be bound twice,
				// once per SELECT.
				sqlString2 = sqlString2 + "  AND TX.HR_SYS_CNTRY_CD = ? ";
				sqlString3 = sqlString3 + "  AND RB1.HR_SYS_CNTRY_CD = ? ";
			}
			
			if(properties.containsName("employeeInternationalId")){
				employeeInternationalId = properties.getString("employeeInternationalId");
				WorkforceRecruitmentUtil.stringValidate("employeeInternationalId", 12,employeeInternationalId);
				// A null value adds IS NULL predicates with no placeholders, so nothing is bound
				// for it.
				if(properties.wasNull("employeeInternationalId")){
					sqlString2 = sqlString2 + "  AND TX.EMPL_INTL_ID IS NULL ";
					sqlString3 = sqlString3 + "  AND RB1.EMPL_INTL_ID IS NULL ";
				}else{
					sqlString2 = sqlString2 + "  AND TX.EMPL_INTL_ID = ? ";
					sqlString3 = sqlString3 + "  AND RB1.EMPL_INTL_ID = ? ";
				}	
			}
			if (properties.containsName("activeFlag")) {
				activeFlag = properties.getBoolean("activeFlag");
				// Only the rehire-eligibility SELECT has an active flag column, so this predicate
				// goes into the second clause string alone.
				sqlString3 = sqlString3 + " AND RA1.ACTV_FLG = ? ";
			}
			// All placeholders from the first SELECT precede those of the second. The binds below
			// therefore run in this order: country and id for the first SELECT, then country and
			// id for the second, then the flag.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					sqlString2, sqlString3, isolationLevel));
			// Example: country "USA", id "X" and activeFlag true bind as 1 USA, 2 X, 3 USA, 4 X, 5
			// flag. With only activeFlag supplied, the flag is parameter 1.
			if(humanResourcesSystemCountryCode != null){
						ps.setString(count++, humanResourcesSystemCountryCode);
					}
			// The wasNull check keeps an explicitly null id from being bound, because the IS NULL
			// branch added no placeholder for it.
			if (employeeInternationalId != null && !properties.wasNull("employeeInternationalId")) 
			{
				ps.setString(count++, employeeInternationalId);
			}
			// Second binding of the country code, this time for the second SELECT's filter.
			if(humanResourcesSystemCountryCode != null){
				ps.setString(count++, humanResourcesSystemCountryCode);
			}
			if (employeeInternationalId != null && !properties.wasNull("employeeInternationalId")) 
			{		
				ps.setString(count++, employeeInternationalId);	
			}		
			if (activeFlag != null) {
				// The Boolean is converted to the string flag form used for the ACTV_FLG
				// comparison.
				ps.setString(count++, WorkforceRecruitmentUtil
						.toFlag(activeFlag));
			}
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the merged rows from both SELECTs through the stream before the
			// finally block closes them.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// SQL failures are rethrown as the framework's QueryException, with the original
			// exception kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			// Releases the result set, statement and stream on every path, including failures
			// during validation or prepare.
			closeAll(rs, ps, resultsStream);
		}
	}	
	
}
