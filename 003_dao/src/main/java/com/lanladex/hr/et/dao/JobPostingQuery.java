/*
 * Runs two read-only SQL lookups against HR store tables, each declared through annotations as a
 * named query selector with typed inputs, outputs and column mappings. A selector receives a JDBC
 * connection, named inputs and a result handler. It builds its SQL from constant fragments, adds a
 * bound IN clause when a list input is supplied, and binds parameters in the order the
 * placeholders appear. It then executes the statement, hands a ResultsStream to the handler, and
 * closes the result set, statement and stream in finally. Two static helpers build IN clauses, one
 * with placeholders and one with values written into the SQL text.
 */
package com.lanladex.hr.et.dao;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Uses outputDebugDetails, checkPropertyIsNull and closeAll without defining them, so they come
 * from AnnotatedQuery.
 */
public class JobPostingQuery extends AnnotatedQuery {
	
	/**
	 * Appended only to the store group query; the open positions SQL carries its own trailing with
	 * ur in its second fragment.
	 */
	private static final String WITH_UR = " WITH UR";

	/**
	 * Stops right after the store number placeholder so an optional job category IN clause can be
	 * inserted before the second fragment. Its placeholders are, in order, two dates for the
	 * effective ranges of j and s, then the store number.
	 */
	private static final String SELECT_OPEN_STR_POSNS_SQL1 = 
				"select " +
				"	n.hr_sys_dept_nm, " +
				"	t.job_ttl_desc, " +
				"	r.open_posn_cnt, " +
				"	r.ftm_reqd_flg, " +
				"	r.ptm_reqd_flg " +
				"from " +
				"	hr_str_emplt_reqn r, " +
				"	hr_str_grp_job_ttl j, " +
				"   hr_str_grp_str s, " +
				"   n_hr_sys_dept n, " +
				"   nls_job_ttl t " +
				"where " +
				"	r.hr_sys_str_nbr = s.hr_sys_str_nbr " +
				"   and s.hr_str_grp_cd = j.hr_str_grp_cd " +
				"   and r.hr_sys_dept_nbr = n.hr_sys_dept_nbr " +
				"   and r.job_ttl_cd = j.job_ttl_cd " +
				"   and r.hr_sys_dept_nbr = j.hr_sys_dept_nbr " +
				"   and r.job_ttl_cd = t.job_ttl_cd " +
				"	and t.lang_cd = n.lang_cd " +   
				"   and ? between j.eff_bgn_dt and j.eff_end_dt " +
				"   and ? between s.eff_bgn_dt and s.eff_end_dt " +
				"	and r.hr_sys_str_nbr = ? ";
					

	/**
	 * Starts with and, so it joins cleanly after either the store number condition or the IN
	 * clause. Its placeholders are the active flag, the language code, then two dates that pick
	 * the latest department and job title rows that begin on or before that date. order by 3,2
	 * sorts by open position count, then by job title description.
	 */
	private static final String SELECT_OPEN_STR_POSNS_SQL2 = 
	               			"   and r.actv_flg = ? " +
							"   and n.lang_cd = ? " +
							"   and n.eff_bgn_dt = " +
							"		(" +
							"			select " +
							"				max(i.eff_bgn_dt) " +
							"			from " +
							"				n_hr_sys_dept i " +
							"			where " +
							"				i.hr_sys_dept_nbr = n.hr_sys_dept_nbr " +
							"			    and i.lang_cd = n.lang_cd " +
							"				and ? >= i.eff_bgn_dt" +
							"		) " +
							"	and t.eff_bgn_dt = " +
							"				(" +
							"					select " +
							"						max(a.eff_bgn_dt) " +
							"					from " +
							"						nls_job_ttl a " +
							"					where " +
							"						a.job_ttl_cd = t.job_ttl_cd " +
							"						and a.lang_cd = t.lang_cd " +
							"						and ? >= a.eff_bgn_dt" +
							"				) " +
							"   order by 3,2 " +
							"   with ur";


	/**
	 * Counts the store's group memberships that match the base flag and country, with both group
	 * and membership effective on the date. Its seven placeholders are store number, flag,
	 * country, then four copies of the date. It has no trailing clause, so an IN list and WITH_UR
	 * can be appended.
	 */
	private static final String SELECT_HR_STR_GRP_SQL = 
								"SELECT " +
								"COUNT(*) as count " +
								"FROM " +
								"	HR_STR_GRP A, " +
								"	HR_STR_GRP_STR B " +
								" WHERE " +
								"	B.HR_SYS_STR_NBR = ? " +
								"       AND A.HR_STR_GRP_CD = B.HR_STR_GRP_CD " +
								" 	AND A.BASE_STR_GRP_FLG = ? " +
								"	AND A.HR_SYS_CNTRY_CD = ? " +
								"   AND (A. EFF_BGN_DT <= ? AND A. EFF_END_DT >= ?) " +
								"   AND (B. EFF_BGN_DT <= ? AND B. EFF_END_DT >= ?) ";
	
	


	/**
	 * Selector that takes in properties and passes the open store positions
	 * to the query handler
	 */
	@QuerySelector(name = "readOpenStorePositions", operation = QueryMethod.getResult)
	@InputQueryParams({ @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
			  			@QueryParam(name = "consentDecreeJobCategoryCodeList", type = ParamType.LIST),
			  			@QueryParam(name = "activeFlag", type = ParamType.STRING),
			  			@QueryParam(name = "languageCode", type = ParamType.STRING),
			  			@QueryParam(name = "date", type = ParamType.DATE) })
	@ListQueryParams({ @ListDef(name = "consentDecreeJobCategoryCodeList", type = ParamType.STRING, target = ParamTarget.INPUT) })
	@OutputQueryParams({ @QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
						   @QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
						   @QueryParam(name = "openPositionCount", type = ParamType.SHORT),
						   @QueryParam(name = "fullTimeRequiredFlag", type = ParamType.STRING),
						   @QueryParam(name = "partTimeRequiredFlag", type = ParamType.STRING) })
	@ColMap({ @Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NM"),
			  @Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
			  @Mapping(name = "openPositionCount", column = "OPEN_POSN_CNT"),
			  @Mapping(name = "fullTimeRequiredFlag", column = "FTM_REQD_FLG"),
			  @Mapping(name = "partTimeRequiredFlag", column = "PTM_REQD_FLG") })
	public void readOpenStorePositions(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		// Declared before try so finally can close whatever was opened before a failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		 
		List<String> consentDecreeJobCategoryCodeList = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			
			StringBuilder sb = new StringBuilder(SELECT_OPEN_STR_POSNS_SQL1);

			// An empty list adds no AND and no IN text, because prepareBoundInList returns an
			// empty string for size 0. For three codes this appends " AND j.cdecre_jctgry_cd IN
			// (?,?,?) ".
			if (properties.containsName("consentDecreeJobCategoryCodeList")) {
				checkPropertyIsNull("consentDecreeJobCategoryCodeList", properties.getObject("consentDecreeJobCategoryCodeList"));
				consentDecreeJobCategoryCodeList = properties.getList("consentDecreeJobCategoryCodeList");
				if (!consentDecreeJobCategoryCodeList.isEmpty()) sb.append(" AND ");
				sb.append(prepareBoundInList(consentDecreeJobCategoryCodeList.size(), "j.cdecre_jctgry_cd"));
			}

			sb.append(SELECT_OPEN_STR_POSNS_SQL2);
			ps = conn.prepareStatement(sb.toString());

			// JDBC parameter indexes start at 1. Binding must follow the SQL text: fragment one's
			// dates and store number, then list codes, then fragment two's flag, language and
			// dates. For two codes: dates 1 and 2, store 3, codes 4 and 5, flag 6, language 7,
			// dates 8 and 9.
			int numParams = 1;
			checkPropertyIsNull("date", properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			ps.setString(numParams++, properties.getString("humanResourcesSystemStoreNumber"));
			// Null when the list was not supplied; an empty list binds nothing, matching the
			// absent placeholders.
			if (consentDecreeJobCategoryCodeList != null) {
				for (Object code : consentDecreeJobCategoryCodeList) {
					// String.valueOf turns each element into its text form before binding.
					ps.setString(numParams++, String.valueOf(code));
				}
			}
			checkPropertyIsNull("activeFlag", properties.getString("activeFlag"));
			ps.setString(numParams++, properties.getString("activeFlag"));
			checkPropertyIsNull("languageCode", properties.getString("languageCode"));
			ps.setString(numParams++, properties.getString("languageCode"));
			ps.setDate(numParams++, properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));

			rs = ps.executeQuery();
			
			// The column map lets the handler read rows by the output names declared in ColMap.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch (SQLException sqle) {
			// Keeps the SQLException as the cause so callers see one exception type from both
			// selectors.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}

	}
	
	
	/**
	 * Select HrStrGrp entity
	 */
	@QuerySelector(name = "readHumanResourcesStoreGrp", operation = QueryMethod.getResult)
	@InputQueryParams({ 
						@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
			  			@QueryParam(name = "baseStoreGroupFlag", type = ParamType.STRING),
			  			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING),
			  			@QueryParam(name = "date", type = ParamType.DATE),
						@QueryParam(name = "locationTypeCodeList", type = ParamType.LIST)
					})
	@ListQueryParams({ @ListDef(name = "locationTypeCodeList", type = ParamType.STRING, target = ParamTarget.INPUT) })
	@OutputQueryParams({ 
		@QueryParam(name = "count", type = ParamType.INT)
	})
	@ColMap({ 
		@Mapping(name = "count", column = "count")
	})
	public void readHumanResourcesStoreGrp(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		 
		List<String> locationTypeCodeList = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();	
			
			StringBuilder sb = new StringBuilder(SELECT_HR_STR_GRP_SQL);
	
			// Same pattern as the open positions query, but the IN clause goes after the last
			// fixed condition on A.LOC_TYP_CD.
			if (properties.containsName("locationTypeCodeList")) {
				checkPropertyIsNull("locationTypeCodeList", properties.getObject("locationTypeCodeList"));
				locationTypeCodeList = properties.getList("locationTypeCodeList");
				if (!locationTypeCodeList.isEmpty()) sb.append(" AND ");
				sb.append(prepareBoundInList(locationTypeCodeList.size(), "A.LOC_TYP_CD"));
			}		
	
			
			// WITH_UR is added after the optional IN clause so it stays the last clause of the
			// statement.
			ps = conn.prepareStatement(sb.toString() + WITH_UR);
	
			// Fixed parameters come first because every list placeholder sits after them. With two
			// location codes: store 1, flag 2, country 3, dates 4 to 7, codes 8 and 9.
			int numParams = 1;	
	
			// build search filter
			checkPropertyIsNull("humanResourcesSystemStoreNumber", properties.getString("humanResourcesSystemStoreNumber"));
			ps.setString(numParams++, properties.getString("humanResourcesSystemStoreNumber"));
			checkPropertyIsNull("baseStoreGroupFlag", properties.getString("baseStoreGroupFlag"));
			ps.setString(numParams++, properties.getString("baseStoreGroupFlag"));
			checkPropertyIsNull("humanResourcesSystemCountryCode", properties.getString("humanResourcesSystemCountryCode"));
			ps.setString(numParams++, properties.getString("humanResourcesSystemCountryCode"));
			checkPropertyIsNull("date", properties.getDate("date"));
			// The same date fills the group begin, group end, membership begin and membership end
			// comparisons, in that order.
			ps.setDate(numParams++, properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));
			ps.setDate(numParams++, properties.getDate("date"));
			if (locationTypeCodeList != null) {
				for (Object code : locationTypeCodeList) {
					ps.setString(numParams++, String.valueOf(code));
				}
			}
	
			rs = ps.executeQuery();
	
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
	
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Builds placeholders only, so values are bound later by the caller. The caller adds the
	 * leading AND itself, and only when the list is non-empty. Size 3 with A.LOC_TYP_CD gives
	 * "A.LOC_TYP_CD IN (?,?,?) ".
	 */
	private static String prepareBoundInList(int size, String columnName) {
		if (size <= 0) {
			return "";
		}
		StringBuilder buf = new StringBuilder(columnName).append(" IN (");
		for (int i = 0; i < size; i++) {
			buf.append(i > 0 ? ",?" : "?");
		}
		return buf.append(") ").toString();
	}

	/**
	 * Prepares the in list for dynamic IN statements
	 *
	 * @param inList
	 * @param columnName
	 * @param dataType
	 * @return String
	 */
	public static String prepareQueryInList (List inList, String columnName, String dataType) {
		// Unlike prepareBoundInList, writes the values directly into the SQL text. An empty list
		// leaves the result as an empty string.
		String outList = "";
		StringBuilder buf = new StringBuilder();
		
		//Don't prepare IN statement for empty parameters
		if (inList.size() > 0) {

			for (int i = 0; i < inList.size(); i++) {
				if (i>0) {
					// Type C is matched case-insensitively. Each value is quoted and its single
					// quotes are doubled, so ["a","b'c"] gives "col IN ('a','b''c') ".
					if (dataType.equalsIgnoreCase("C")) {
						// escape quotes so values cannot break out of the literal
						buf.append(",'" + String.valueOf(inList.get(i)).replace("'", "''") + "'");
					}
					else {
						// Other types are appended unquoted in their string form, so [1,2] gives
						// "col IN (1,2) ".
						buf.append("," + inList.get(i));
					}
						
				} else {
					// The first element takes no leading comma; later elements are prefixed by
					// one.
					if (dataType.equalsIgnoreCase("C")) {
						buf.append("'" + String.valueOf(inList.get(i)).replace("'", "''") + "'");
					}
					else { 
						buf.append(inList.get(i));
					}
				}
			}
			// Ends with a trailing space so more SQL can follow directly.
			outList = columnName + " IN (" + buf.toString() + ") ";
		}

		return outList;
	}
}
