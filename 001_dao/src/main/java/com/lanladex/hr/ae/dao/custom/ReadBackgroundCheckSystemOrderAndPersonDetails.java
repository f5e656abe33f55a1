/*
 * Reads background check orders for one external background check location, together with the
 * names and candidate and applicant ids of the people they belong to, and passes the rows to the
 * caller's query handler. The annotated method checks its inputs and builds two extra WHERE
 * fragments from the optional inputs. It places them in SQL_TEXT with MessageFormat and then binds
 * the values in the same order as the question marks. The ColMap annotation maps the result
 * columns to the output names.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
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
import java.util.List;

/**
 * This class handles the query related to reading Background Check System order
 * and Person details.
 */
public class ReadBackgroundCheckSystemOrderAndPersonDetails extends
AnnotatedQuery {

	/**
	 * A UNION of two branches. The first branch covers candidates of type AS, whose names come
	 * from the person demographics reached through the SSN and HR employee cross-references. The
	 * second branch covers type AP, whose names come from the applicant's primary record, and it
	 * returns an empty string for Z_EMPLID. Quotes are doubled because MessageFormat treats a
	 * single quote as an escape, so ''AS'' becomes 'AS' and '''' becomes ''. Placeholder {0}
	 * receives the first branch's filters and {1} the second branch's. The UNION takes its column
	 * names from the first branch, which is why the ColMap only needs names such as NAME_LAST.
	 */
	public static final String SQL_TEXT = "SELECT PDT.NAME_LAST,    PDT.NAME_FIRST,    CX.EMPLT_CAND_ID,    ''AS'' AS VARIABLE,    BGO.BGC_ORD_STAT_CD,    BGO.ORD_CRT_TS,    BGO.BGC_PKG_ID,    CX.EMPLT_APLCNT_ID " +
			"   ,ETX.Z_EMPLID" +
			" FROM BGC_ORD BGO,    PERSON_PROFILES_T PPT,    PERSONAL_DEMOS_T PDT,    EAPLCNT_SSN_XREF SX,    EAPLCNT_CAND_XREF CX   " +
			" ,HR_EMPL_TSRT_XREF  ETX,    EMPLT_POSN_CAND EPC" +
			"    WHERE BGO.EXTNL_BGC_LOC_ID  = ? " +
			"    AND BGO.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID " +
			"    AND CX.EMPLT_APLCNT_ID  = SX.EMPLT_APLCNT_ID " +
			"\tAND SX.APLCNT_SSN_NBR = ETX.EMPL_INTL_ID " +
			"   AND PPT.PERSON_ID = PDT.PERSON_ID  " +
			"     AND PPT.PERSONAL_REC_CNT = PDT.SEQUENCE_NO " +
			"    AND SX.ACTV_FLG = ?  AND ETX.TSRT_EMPL_ID    = PPT.PERSON_ID " +
			" AND CX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID  AND EPC.CAND_TYP_IND = ''AS'' " +
			" {0} "+
			" UNION " +
			" SELECT EAP.LAST_NM,    EAP.FRST_NM,    CX.EMPLT_CAND_ID,    ''AP'' AS VARIABLE,    BGO.BGC_ORD_STAT_CD,    BGO.ORD_CRT_TS,    BGO.BGC_PKG_ID,    CX.EMPLT_APLCNT_ID , " +
		      " '''' "+
			" FROM BGC_ORD BGO,    EMPLT_APLCNT_PRIM EAP,    EAPLCNT_CAND_XREF CX,   EMPLT_POSN_CAND EPC" +
			"    WHERE BGO.EXTNL_BGC_LOC_ID  = ? " +
			"   AND BGO.EMPLT_POSN_CAND_ID = EAP.EMPLT_APLCNT_ID " +
			"   AND BGO.EMPLT_POSN_CAND_ID = CX.EMPLT_APLCNT_ID " +
			"   AND CX.EMPLT_APLCNT_ID = EPC.EMPLT_POSN_CAND_ID AND EPC.CAND_TYP_IND = ''AP'' " +
			" {1} ";


	/**
	 * Passed to inListBuilder together with the status code column and list. It is never changed.
	 */
	private short maxStatusCodeListSize = 100;

	/*
	 * Annotated method for query execution
	 */
	@QuerySelector(name = "readBackgroundCheckSystemOrderAndPersonDetails", operation = QueryMethod.getResult)
	@InputQueryParams(value = { 
			@QueryParam(name = "externalBackgroundCheckSystemLocationId", type =ParamType.STRING, allowsNull = false, optional = false), 
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = false), 
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = false), 
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = false), 
			@QueryParam(name = "statusCodeList", type = ParamType.LIST, allowsNull = false, optional = true), 
			@QueryParam(name = "backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo", type = ParamType.SHORT, allowsNull = false, optional = true), 
			@QueryParam(name = "backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo", type = ParamType.SHORT, allowsNull = false, optional = true),
			@QueryParam(name = "orderCreateTimestampGreaterThanOrEqualTo", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "orderCreateTimestampLessThanOrEqualTo", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false,optional = true )	})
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
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true)})
	@ListQueryParams(value = { @ListDef(name = "statusCodeList", type = ParamType.STRING, target = ParamTarget.INPUT) })
	@OutputQueryParams(value = { 
			@QueryParam(name = "nameLast", type = ParamType.STRING, allowsNull = false), 
			@QueryParam(name = "nameFirst", type = ParamType.STRING, allowsNull = false), 
			@QueryParam(name = "employmentCandidateId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "variable", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "backgroundCheckSystemOrderStatusCode", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "orderCreateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "backgroundCheckSystemPackageId", type = ParamType.INT, allowsNull = false),
			@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "zeroEmployeeId", type = ParamType.STRING, allowsNull = true) })
	@ColMap(value = { 
			@Mapping(name = "nameLast", column = "NAME_LAST"), 
			@Mapping(name = "nameFirst", column = "NAME_FIRST"), 
			@Mapping(name = "employmentCandidateId",column = "EMPLT_CAND_ID"),
			@Mapping(name = "variable", column = "VARIABLE"),
			@Mapping(name = "backgroundCheckSystemOrderStatusCode",
			column = "BGC_ORD_STAT_CD"),
			@Mapping(name = "orderCreateTimestamp", column = "ORD_CRT_TS"),
			@Mapping(name = "backgroundCheckSystemPackageId",
			column = "BGC_PKG_ID"),
			@Mapping(name = "employmentApplicantId", column = "EMPLT_APLCNT_ID"),
			@Mapping(name = "zeroEmployeeId", column = "Z_EMPLID")
	})
	@QueryDescription("This selector will read Background Check System Order And Person information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readBackgroundCheckSystemOrderAndPersonDetails(
			DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
					throws QueryException {
		// These are declared outside the try so that the finally block can hand them to closeAll
		// whether the query succeeds or fails.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// On a DB2 connection " WITH UR " is added to the end of the whole statement, after the
		// second branch's filters, so it applies to the full UNION. On any other driver the string
		// is empty.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// JDBC parameter indexes start at 1. Each setter below takes the next index, so the
		// binding order must match the order of the question marks in the formatted SQL.
		int count = 1;
		// The optional filter values stay null unless their input is present. That null is the
		// test used later to decide whether to bind them.
		Date orderCreateTimestampGreaterThanOrEqualTo = null;
		Date orderCreateTimestampLessThanOrEqualTo = null;
		Short backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo = null;
		Short backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo = null;
		List statusCodeList = null;
		// Filters that also apply to the AP branch. It only ever gets the order status and
		// timestamp conditions, because that branch has no PPT or ETX tables.
		String whereClauseOne="";
		String humanResourcesSystemCountryCode=null;
		
		try {
			// Output debugging details
			outputDebugDetails(daoConn, inputs);

			// Get the name-value streams
			NVStream properties = inputs.getNVStream();
			// The qualifiers are boolean flags. WorkforceRecruitmentUtil.comparator reads them to
			// choose the operator for the effective date conditions.
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			// Get validate extract the required inputs.
			//BGC System Id

			String externalBackgroundCheckSystemLocationId = properties
					.getString("externalBackgroundCheckSystemLocationId");
			// The location id is validated with stringValidate before the null check runs.
			WorkforceRecruitmentUtil.stringValidate("externalBackgroundCheckSystemLocationId"
					,7,externalBackgroundCheckSystemLocationId);
			checkPropertyIsNull("externalBackgroundCheckSystemLocationId",
					externalBackgroundCheckSystemLocationId);

			//activeFlag

			Boolean activeFlag = properties.getBoolean("activeFlag");
			// The flag is bound later as a string made by WorkforceRecruitmentUtil.toFlag, not as
			// a boolean.
			checkPropertyIsNull("activeFlag", activeFlag);
			//effectiveBeginDate
			Date effectiveBeginDate = properties.getDate("effectiveBeginDate");;
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
			// Both effective date inputs are required, so their conditions on the SSN
			// cross-reference are always in the first fragment. The operator depends on the
			// qualifiers passed in.
			whereClause += " AND SX.EFF_BGN_DT "
					+ WorkforceRecruitmentUtil.comparator(qualifiers,
							"effectiveBeginDate") + " ? ";
			//effectiveEndDate

			Date effectiveEndDate = properties
							.getDate("effectiveEndDate");
					checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
			whereClause += " AND SX.EFF_END_DT "
					+ WorkforceRecruitmentUtil.comparator(qualifiers,
							"effectiveEndDate") + " ? ";
			//statusCodeList
			if (properties.containsName("statusCodeList")) {
				statusCodeList = properties
						.getList("statusCodeList");
				checkPropertyIsNull("statusCodeList", statusCodeList);
				// The fragment is added before the items are checked. Binding later sets one
				// parameter per list item, so the fragment must hold exactly that many
				// placeholders for the indexes that follow to line up.
				whereClause += WorkforceRecruitmentUtil.inListBuilder(
						"PPT.STATUS_CD", statusCodeList,
						"statusCodeList", maxStatusCodeListSize);

				// Each item must be a non-null String, since the cast would fail for any other
				// type. Each item is also run through stringValidate.
				for (Object item : statusCodeList) {
					String itemValue = (String) item;
					checkPropertyIsNull("statusCodeList", itemValue);
					WorkforceRecruitmentUtil.stringValidate("statusCode", 1,
							itemValue);
				}
			}
			//humanResourcesSystemCountryCode

			if (properties.containsName("humanResourcesSystemCountryCode")) {

				humanResourcesSystemCountryCode = properties
						.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode",
						humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate(
						"humanResourcesSystemCountryCode", 3,
						humanResourcesSystemCountryCode);

				whereClause += "  AND ETX.HR_SYS_CNTRY_CD = ? ";

			}

			//order status code greater than or equal to

			if (properties.containsName("backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo")) {

				backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo = properties
						.getShort("backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo");

				whereClause+=" AND BGO.BGC_ORD_STAT_CD >= ? ";

				whereClauseOne+=" AND BGO.BGC_ORD_STAT_CD >= ? ";
			}
			//order status code less than or equal to
			if (properties.containsName("backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo")) {

				backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo = properties
						.getShort("backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo");

				whereClause+=" AND BGO.BGC_ORD_STAT_CD <= ? ";

				whereClauseOne+=" AND BGO.BGC_ORD_STAT_CD <= ? ";
			}

			// orderCreateTimestampGreaterThanOrEqualTo		
			if (properties.containsName("orderCreateTimestampGreaterThanOrEqualTo")) {
				orderCreateTimestampGreaterThanOrEqualTo = properties.getDate("orderCreateTimestampGreaterThanOrEqualTo");
					checkPropertyIsNull("orderCreateTimestampGreaterThanOrEqualTo",
							orderCreateTimestampGreaterThanOrEqualTo);
				// DATE() reduces the order timestamp to its date part, so a bound date includes
				// orders from any time on that day.
				whereClause +=	" AND DATE(BGO.ORD_CRT_TS) >= ?";

				whereClauseOne +=" AND DATE(BGO.ORD_CRT_TS) >= ?";

			}
			// orderCreateTimestampLessThanOrEqualTo
			

			if (properties.containsName("orderCreateTimestampLessThanOrEqualTo")) {
				orderCreateTimestampLessThanOrEqualTo = properties.getDate("orderCreateTimestampLessThanOrEqualTo");
					checkPropertyIsNull("orderCreateTimestampLessThanOrEqualTo",
							orderCreateTimestampLessThanOrEqualTo);
				whereClause +=	" AND DATE(BGO.ORD_CRT_TS) <= ?";

				whereClauseOne +=" AND DATE(BGO.ORD_CRT_TS) <= ?";
			}



			
			
			whereClauseOne+=isolationLevel;
			

			
			// MessageFormat places whereClause at {0} and whereClauseOne at {1}.
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					whereClause,whereClauseOne));

			// The first branch's parameters come first: location id, active flag, the two
			// effective dates, then the optional filters in the order their fragments were added.
			ps.setString(count++, externalBackgroundCheckSystemLocationId);
			ps.setString(count++,WorkforceRecruitmentUtil.toFlag(activeFlag));

			ps.setDate(count++, effectiveBeginDate);

			ps.setDate(count++, effectiveEndDate);

			// For example, with two status codes and only a lower status bound, indexes 1 to 4 are
			// location, flag, begin date and end date. Indexes 5 and 6 are the status codes and 7
			// is the lower bound. The second branch then takes 8 for the location and 9 for the
			// lower bound again.
			if (statusCodeList != null) {
				for (Object item : statusCodeList) {
					ps.setString(count++, (String) item);
				}
			}
			if (humanResourcesSystemCountryCode != null) {
				ps.setString(count++, humanResourcesSystemCountryCode);
			}
			

			if (backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo != null) {
				ps.setShort(count++,backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo );
			}


			if (backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo != null) {
				ps.setShort(count++, backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo);
			}

			if (orderCreateTimestampGreaterThanOrEqualTo != null) {
				ps.setDate(count++, orderCreateTimestampGreaterThanOrEqualTo);
			}

			if (orderCreateTimestampLessThanOrEqualTo != null) {
				ps.setDate(count++, orderCreateTimestampLessThanOrEqualTo);
			}


			// This starts the second branch. Its location id placeholder follows every parameter
			// of the first branch.
			ps.setString(count++, externalBackgroundCheckSystemLocationId);




			// These repeat the first branch's bounds in the same order, filling the copies added
			// to whereClauseOne.
			if (backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo != null) {
				ps.setShort(count++,backgroundCheckSystemOrderStatusCodeGreaterThanOrEqualTo );
			}


			if (backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo != null) {
				ps.setShort(count++, backgroundCheckSystemOrderStatusCodeLessThanOrEqualTo);
			}

			if (orderCreateTimestampGreaterThanOrEqualTo != null) {
				ps.setDate(count++, orderCreateTimestampGreaterThanOrEqualTo);
			}

			if (orderCreateTimestampLessThanOrEqualTo != null) {
				ps.setDate(count++, orderCreateTimestampLessThanOrEqualTo);
			}

			
			

			
			// With no optional inputs, the statement has five parameters: four in the first branch
			// and the location id in the second.
			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			// Send the results to queryHandler to process
			queryHandler.handleResults(resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// Any JDBC failure during preparing, binding or executing is rethrown as a
			// QueryException that keeps the original cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// This runs on both success and failure. Values still null because the failure came
			// before they were created are passed as they are.
			closeAll(rs, ps, resultsStream);
		}
	}

	
}
