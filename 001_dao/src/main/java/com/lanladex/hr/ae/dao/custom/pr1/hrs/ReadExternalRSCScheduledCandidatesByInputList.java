/*
 * Builds and runs one dynamic SQL select that joins phone-screen, applicant, requisition,
 * candidate and lookup tables, then streams the matching rows to the supplied QueryHandler. The
 * fixed SQL text ends inside an open parenthesis, and the method must close it, since each
 * optional input picks either an IS NULL-style predicate or a placeholder. Values are then bound
 * in exactly the order the placeholders were appended. The annotations declare the inputs, the
 * outputs and how each output name maps to a column alias in the select list.
 */
package com.lanladex.hr.ae.dao.custom.pr1.hrs;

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

public class ReadExternalRSCScheduledCandidatesByInputList extends AnnotatedQuery {

	/**
	 * Base SQL with seven placeholders, in order: tabno, the TR start and end dates, the EAP, HR
	 * and C active flags, and the job-title begin date. It ends with an unclosed "(JT.EFF_BGN_DT
	 * <= ?" that the method completes. TR rows are matched to the requisition by position inside
	 * TBLKEYS: characters 1 to 6 are the job title code and characters 7 to 9 are the department
	 * number. The first four characters of OE34 give the guide id. The alias names here must match
	 * the column values in the ColMap below.
	 */
	public static final String	SELECT_EMPLT_APLCNT_PRIM_1_SQL	= "SELECT PH.HR_PHN_SCRN_ID,  PH.EMPLT_POSN_CAND_ID,  PH.EMPLT_REQN_NBR, PH.CAND_PRSN_ID,  HR.JOB_TTL_CD,  JT.JOB_TTL_DESC,  HR.HR_SYS_DEPT_NBR,  D.HR_SYS_DEPT_NM,  PH.EMAIL_ADDR_TXT,  STRIP(AAP.PHN_AREA_CITY_CD) || STRIP(AAP.PHN_LOCL_NBR) AS PHONE_AREA,  PH.HR_SYS_STR_NBR,  (REPLACE(PH.CAND_NM, ', ', ',')) AS SCRN_CAND_NM,  T.HIRE_MGR_NM,  T.HIRE_MGR_AVAIL_TXT,  CHAR(PH.INTVW_DT,USA) AS SCRN_INTVW_DT,  TIME(PH.INTVW_TS) AS SCRN_INTVW_TS,  PH.INTVW_ADDR_TXT,  PH.INTVW_CITY_NM,  PH.INTVW_ST_CD,  PH.INTVW_ZIP_CD,  SIG.ESTRINTV_GUIDE_NM,  HR.CRT_USER_ID FROM HR_PHN_SCRN PH,  EMPLT_APLCNT_PRIM EAP,  APLCNT_ADDR_PHN AAP,  HR_STR_EMPLT_REQN HR,  HR_STR_REQN_CAND C,  THD_STR_EMPLT_REQN T,  TRPRX000 TR,  STRUCT_INTVW_GUIDE SIG,  JOB_TTL JT,  HR_SYS_DEPT D WHERE PH.EMPLT_POSN_CAND_ID = EAP.EMPLT_APLCNT_ID  AND EAP.EMPLT_APLCNT_ID = AAP.EMPLT_APLCNT_ID  AND EAP.EMPLT_APPL_DT = AAP.EMPLT_APPL_DT  AND PH.EMPLT_REQN_NBR = HR.EMPLT_REQN_NBR  AND HR.EMPLT_REQN_NBR = T.EMPLT_REQN_NBR  AND PH.EMPLT_POSN_CAND_ID = C.EMPLT_POSN_CAND_ID  AND HR.EMPLT_REQN_NBR = C.EMPLT_REQN_NBR  AND HR.HR_SYS_STR_NBR = C.HR_SYS_STR_NBR  AND HR.JOB_TTL_CD = JT.JOB_TTL_CD  AND HR.HR_SYS_DEPT_NBR = D.HR_SYS_DEPT_NBR  AND TR.TABNO = ?  AND SUBSTR(TBLKEYS,1,6) = HR.JOB_TTL_CD  AND SUBSTR(TBLKEYS,7,3) = HR.HR_SYS_DEPT_NBR  AND SUBSTR(OE34,1,4) = SIG.STRINTV_GUIDE_ID  AND (TR.STDATE <= ?  AND TR.ENDATE >= ? )  AND EAP.ACTV_FLG = ?  AND HR.ACTV_FLG = ?  AND C.ACTV_FLG = ?  AND (JT.EFF_BGN_DT <= ? ";
	// @formatter:off

	/**
	 * This selector will read external RSC scheduled candidates information for the given inputs.
	 * 
	 * @param daoConn DAOConnection <p>
	 * @param qh QueryHandler <p>
	 * @param conn DB Connection <p>
	 * @param inputs Inputs <p>
	 * @param outputCM ColumnMap <p>
	 * @exception QueryException <p>
	 * 
	 */
	@QuerySelector(name = "readExternalRSCScheduledCandidatesByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
		// The eight inputs without allowsNull back fixed placeholders. Each of the seven
		// allowsNull inputs, when absent, replaces its placeholder with a NULL test, so a call
		// binds between 8 and 15 values.
		@QueryParam(name = "tabno", type = ParamType.STRING),
		@QueryParam(name = "startDateLesserThanOrEqualTo", type = ParamType.DATE),
		@QueryParam(name = "endDateGreaterThanOrEqualTo", type = ParamType.DATE),
		@QueryParam(name = "interviewDateGreaterThan", type = ParamType.DATE, allowsNull=true),
		@QueryParam(name = "interviewStatusCodeGreaterThan", type = ParamType.SHORT, allowsNull=true),
		@QueryParam(name = "unmatchedInterviewMaterialStatusCode", type = ParamType.SHORT, allowsNull=true),
		@QueryParam(name = "hireEventFlag", type = ParamType.BOOLEAN, allowsNull=true),
		@QueryParam(name = "resourceScheduleFlag", type = ParamType.BOOLEAN, allowsNull=true),
		@QueryParam(name = "primaryActiveFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "candidateActiveFlag", type = ParamType.BOOLEAN),
		@QueryParam(name = "jobTitleEffectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
		@QueryParam(name = "jobTitleEffectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull=true),
		@QueryParam(name = "effectiveBeginDateLesserThanOrEqualTo", type = ParamType.DATE),
		@QueryParam(name = "effectiveEndDateGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull=true)
		})
	@OutputQueryParams({
		// Output names and types describe each row handed on. Their values come from the aliases
		// listed in the ColMap below.
		@QueryParam(name = "humanResourcesPhoneScreenId", type = ParamType.INT),
		@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING),
		@QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
		@QueryParam(name = "candidatePersonId", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "jobTitleCode", type = ParamType.STRING),
		@QueryParam(name = "jobTitleDescription", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemDepartmentNumber", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemDepartmentName", type = ParamType.STRING),
		@QueryParam(name = "electronicMailAddressText", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "phoneArea", type = ParamType.STRING),
		@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING),
		@QueryParam(name = "candidateName", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "hireManagerName", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "hireManagerAvailabilityText", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "interviewDate", type = ParamType.DATE, allowsNull=true),
		@QueryParam(name = "interviewTimestamp", type = ParamType.TIMESTAMP, allowsNull=true),
		@QueryParam(name = "interviewAddressText", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "interviewCityName", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "interviewStateCode", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "interviewZipCode", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "estrintvGuideName", type = ParamType.STRING, allowsNull=true),
		@QueryParam(name = "createUserId", type = ParamType.STRING)
		})
	@ColMap({
		// Each column must equal a name or AS alias in the select list, for example SCRN_CAND_NM
		// for the comma-tightened candidate name or PHONE_AREA for the stripped area code joined
		// to the local number.
		@Mapping(name = "humanResourcesPhoneScreenId", column = "HR_PHN_SCRN_ID"),
		@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
		@Mapping(name = "employmentRequisitionNumber", column = "EMPLT_REQN_NBR"),
		@Mapping(name = "candidatePersonId", column = "CAND_PRSN_ID"),
		@Mapping(name = "jobTitleCode", column = "JOB_TTL_CD"),
		@Mapping(name = "jobTitleDescription", column = "JOB_TTL_DESC"),
		@Mapping(name = "humanResourcesSystemDepartmentNumber", column = "HR_SYS_DEPT_NBR"),
		@Mapping(name = "humanResourcesSystemDepartmentName", column = "HR_SYS_DEPT_NM"),
		@Mapping(name = "electronicMailAddressText", column = "EMAIL_ADDR_TXT"),
		@Mapping(name = "phoneArea", column = "PHONE_AREA"),
		@Mapping(name = "humanResourcesSystemStoreNumber", column = "HR_SYS_STR_NBR"),
		@Mapping(name = "candidateName", column = "SCRN_CAND_NM"),
		@Mapping(name = "hireManagerName", column = "HIRE_MGR_NM"),
		@Mapping(name = "hireManagerAvailabilityText", column = "HIRE_MGR_AVAIL_TXT"),
		@Mapping(name = "interviewDate", column = "SCRN_INTVW_DT"),
		@Mapping(name = "interviewTimestamp", column = "SCRN_INTVW_TS"),
		@Mapping(name = "interviewAddressText", column = "INTVW_ADDR_TXT"),
		@Mapping(name = "interviewCityName", column = "INTVW_CITY_NM"),
		@Mapping(name = "interviewStateCode", column = "INTVW_ST_CD"),
		@Mapping(name = "interviewZipCode", column = "INTVW_ZIP_CD"),
		@Mapping(name = "estrintvGuideName", column = "ESTRINTV_GUIDE_NM"),
		@Mapping(name = "createUserId", column = "CRT_USER_ID")
		})
	@QueryDescription("This selector will read external RSC scheduled candidates information for the given inputs")
	@QuerySQL("SELECT_EMPLT_APLCNT_PRIM_1_SQL")
	public void readExternalRSCScheduledCandidatesByInputList(DAOConnection daoConn, QueryHandler qh, Connection conn, Inputs inputs, ColumnMap outputCM) throws QueryException {
		// These start as null so the finally block can close whatever was actually opened before
		// any failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder query = new StringBuilder(SELECT_EMPLT_APLCNT_PRIM_1_SQL);
		// JDBC parameter indexes are 1-based. Each bind post-increments this, so its final value
		// is one past the number of placeholders.
		int count = 1;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			// The required inputs are checked before any SQL is built. Their check order differs
			// from their bind order, which is harmless because checks bind nothing.
			checkPropertyIsNull("tabno", properties.getString("tabno"));
			checkPropertyIsNull("startDateLesserThanOrEqualTo", properties.getDate("startDateLesserThanOrEqualTo"));
			checkPropertyIsNull("endDateGreaterThanOrEqualTo", properties.getDate("endDateGreaterThanOrEqualTo"));
			checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));
			checkPropertyIsNull("primaryActiveFlag", properties.getBoolean("primaryActiveFlag"));
			checkPropertyIsNull("candidateActiveFlag", properties.getBoolean("candidateActiveFlag"));
			checkPropertyIsNull("jobTitleEffectiveBeginDateLesserThanOrEqualTo", properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
			checkPropertyIsNull("effectiveBeginDateLesserThanOrEqualTo", properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));

			// Closes the job-title date range opened by the base SQL. A missing end date means
			// only rows with an open-ended EFF_END_DT qualify, not every row.
			if (properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo")){
				query.append(" AND JT.EFF_END_DT IS NULL ) ");
			}else{
				query.append(" AND JT.EFF_END_DT >= ? ) ");
			}
			// Opens the department date range and adds the eighth fixed placeholder, bound at 174.
			query.append(" AND (D.EFF_BGN_DT <= ? ");
			if (properties.wasNull("effectiveEndDateGreaterThanOrEqualTo")){
				query.append(" AND D.EFF_END_DT IS NULL ) ");
			}else{
				query.append(" AND D.EFF_END_DT >= ? ) ");
			}
			// With no date given, only screens with no interview date match. With a date, only
			// interviews strictly after it match.
			if (properties.wasNull("interviewDateGreaterThan")){
				query.append(" AND PH.INTVW_DT IS NULL ");
			}else{
				query.append(" AND PH.INTVW_DT > ? ");
			}
			// As with the date, an absent code restricts the rows to a NULL status code rather
			// than dropping the filter.
			if (properties.wasNull("interviewStatusCodeGreaterThan")){
				query.append(" AND PH.INTVW_STAT_CD IS NULL ");
			}else{
				query.append(" AND PH.INTVW_STAT_CD > ? ");
			}
			// The logic here is inverted compared with the neighbouring clauses: absent means IS
			// NOT NULL, and present means "not equal". Under SQL rules, a NULL INTVW_MAT_STAT_CD
			// fails both forms.
			if (properties.wasNull("unmatchedInterviewMaterialStatusCode")){
				query.append(" AND PH.INTVW_MAT_STAT_CD IS NOT NULL ");
			}else{
				query.append(" AND PH.INTVW_MAT_STAT_CD != ? ");
			}
			query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.HIRE_EVNT_FLG ", "hireEventFlag", properties.wasNull("hireEventFlag")));
			query.append(WorkforceRecruitmentUtil.generateIsNullOrParameter(" AND T.RSC_SCH_FLG ", "resourceScheduleFlag", properties.wasNull("resourceScheduleFlag")));
			// DB2 uncommitted-read isolation clause. It must follow every predicate, so it is
			// appended last.
			query.append(" WITH UR ");
			// Prepared only once the text is complete, because the placeholder count depends on
			// which optional inputs were present.
			ps = conn.prepareStatement(query.toString());

			// Binding must follow the append order exactly. For example, with every optional input
			// absent, indexes 1 to 8 are bound and count ends at 9. With all present, it ends at
			// 16.
			ps.setString(count++, properties.getString("tabno"));
			ps.setDate(count++, properties.getDate("startDateLesserThanOrEqualTo"));
			ps.setDate(count++, properties.getDate("endDateGreaterThanOrEqualTo"));
			// Flags are read as objects and cast to Boolean, then converted by toFlag into the
			// string stored in the flag columns.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("primaryActiveFlag")));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("activeFlag")));
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("candidateActiveFlag")));
			// Index 7, the last placeholder inside the base SQL.
			ps.setDate(count++, properties.getDate("jobTitleEffectiveBeginDateLesserThanOrEqualTo"));
			// Mirrors the test at 133. If the two tests disagreed, the statement would have an
			// unbound or extra parameter, and execution would fail with an SQLException.
			if (!properties.wasNull("jobTitleEffectiveEndDateGreaterThanOrEqualTo")){
				ps.setDate(count++, properties.getDate("jobTitleEffectiveEndDateGreaterThanOrEqualTo"));
			}
			ps.setDate(count++, properties.getDate("effectiveBeginDateLesserThanOrEqualTo"));
			// Mirrors the test at 139 for the department end date.
			if (!properties.wasNull("effectiveEndDateGreaterThanOrEqualTo")){
				ps.setDate(count++, properties.getDate("effectiveEndDateGreaterThanOrEqualTo"));
			}
			// Mirrors the test at 144, binding the lower bound for PH.INTVW_DT.
			if (!properties.wasNull("interviewDateGreaterThan")){
				ps.setDate(count++, properties.getDate("interviewDateGreaterThan"));
			}
			// Mirrors the test at 149. The value is bound as a short to match the SHORT input
			// type.
			if (!properties.wasNull("interviewStatusCodeGreaterThan")){
				ps.setShort(count++, properties.getShort("interviewStatusCodeGreaterThan"));
			}
			// Mirrors the test at 154. This value is the one excluded by the != predicate.
			if (!properties.wasNull("unmatchedInterviewMaterialStatusCode")){
				ps.setShort(count++, properties.getShort("unmatchedInterviewMaterialStatusCode"));
			}
			// The flag is converted the same way as the required flags.
			if (!properties.wasNull("hireEventFlag")){
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("hireEventFlag")));
			}
			if (!properties.wasNull("resourceScheduleFlag")){
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("resourceScheduleFlag")));
			}
			// The result set stays open after this call, so handleResults must read it before the
			// finally block closes it.
			rs = ps.executeQuery();
			// Wraps the rows so that outputCM can turn the aliases into output names.
			resultsStream = new ResultsStream(inputs, rs, outputCM);
			qh.handleResults(resultsStream, this, inputs);
		}
		catch (SQLException sqle) {
			// Driver errors are rethrown as QueryException, keeping the SQLException as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			// Runs on both success and failure. Any of the three may still be null if an error
			// came before it was created.
			closeAll(rs, ps, resultsStream);
		}
	}
}
