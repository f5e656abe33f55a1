/*
 * Reads background check details for candidates by joining orders, checks, components, component
 * names and alert status descriptions, then passes the rows to the query handler. readResults
 * appends one AND condition for each optional input that is present and formats SQL_TEXT with
 * those conditions in {0} and a DB2 isolation clause in {1}. It then binds the parameters in the
 * same order the conditions were appended. inListBuilder turns the component id list into an IN
 * list of placeholders, with a size limit taken from maxBackgroundCheckSystemComponentIdListSize.
 * The ColMap annotations map the result columns to output names.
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
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Reads Background Check/Status Details for the given inputs
 * 
 */
public class ReadBackgroundCheckAndStatusDetails extends AnnotatedQuery {

	/**
	 * The fixed WHERE ends without a trailing AND, so every filter placed in {0} must begin with
	 * AND. The LANG_CD join keeps each component name and status description in the same language,
	 * and the component name is cut to 38 characters. The text must stay free of single quotes,
	 * because MessageFormat treats them as quoting and would not substitute {0} or {1} inside
	 * them.
	 */
	public static final String SQL_TEXT =
	        "SELECT BBC.EMPLT_POSN_CAND_ID  " +
	        ", BBC.BKGRD_CHK_ID  " +
	        ", BBC.CRT_TS  " +
	        ", SUBSTR(NBC.BGC_CPNT_NM,1,38)  AS CPNT_NM  " +
	        ", BBC.ACTV_FLG  " +
	        ", BCC.BGC_CPNT_CMPLT_DT  " +
	        ", BCC.BGC_ALRT_STAT_CD  " +
	        ", BCC.OVRD_ALRT_STAT_CD  " +
	        ", BCC.OVRD_USER_ID  " +
	        ", BCC.ALRT_STAT_OVRD_DT  " +
	        ", BCC.BGC_CPNT_ID  " +
	        ", NBGCAL.ALRT_STAT_DESC  " +
	        ", BCC.BGC_CPNT_SEQ_NBR  " +
	        ", NBGCAL.LANG_CD " +
	        "FROM " + 
			"\tBGC_ORD BGO " +
			"\t,BGC_BKGRD_CHK BBC " + 
			"\t,BKGRD_CHK_CPNT BCC " +   
			"\t,N_BGC_CPNT NBC " + 
			"\t,BGC_ALRT_STAT BGCAL " + 
			"\t,N_BGC_ALRT_STAT NBGCAL " +
			"WHERE " +
			"\tBGO.EXTNL_BKGRD_CHK_ID = BBC.EXTNL_BKGRD_CHK_ID AND " +
			"\tBGO.EMPLT_POSN_CAND_ID = BBC.EMPLT_POSN_CAND_ID AND " +
			"\tBGO.BGC_ORD_STAT_CD=BGCAL.BGC_ALRT_STAT_CD AND " +
			"\tBGCAL.BGC_ALRT_STAT_CD=NBGCAL.BGC_ALRT_STAT_CD    " +  
			"AND BBC.BKGRD_CHK_ID = BCC.BKGRD_CHK_ID    " + 
			"AND BCC.BGC_CPNT_ID = NBC.BGC_CPNT_ID     " +  
			"AND NBC.LANG_CD =  NBGCAL.LANG_CD " + " {0} " + " {1} ";

	/**
	 * Upper bound passed to inListBuilder for the component id list; a list of 501 ids, or an
	 * empty list, makes inListBuilder throw QueryException.
	 */
	private short maxBackgroundCheckSystemComponentIdListSize = 500;

	public ReadBackgroundCheckAndStatusDetails() {
	}

	/**
	 * Every input is optional, so a call with no inputs leaves whereClause empty and returns every
	 * row of the join.
	 */
	@QuerySelector(name = "readBackgroundCheckAndStatusDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
			@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "activeFlag", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = true),
			@QueryParam(name = "backgroundCheckSystemComponentIdList", type = ParamType.LIST, allowsNull = false, optional = true) })
	@ListQueryParams(@ListDef(name = "backgroundCheckSystemComponentIdList", type = ParamType.INT, target = ParamTarget.INPUT))
	@OutputQueryParams({
			@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "backgroundCheckId", type = ParamType.INT, allowsNull = false),
			@QueryParam(name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
			@QueryParam(name = "ComponentName", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "activeFlag", type = ParamType.STRING, allowsNull = false),
			@QueryParam(name = "backgroundCheckSystemComponentCompletedDate", type = ParamType.DATE, allowsNull = false),
			@QueryParam(name = "backgroundCheckSystemAlertStatusCode", type = ParamType.SHORT, allowsNull = false),
	        @QueryParam(name = "overrideAlertStatusCode", type = ParamType.SHORT, allowsNull = true),
	        @QueryParam(name = "overrideUserId", type = ParamType.STRING, allowsNull = true),
	        @QueryParam(name = "alertStatusOverrideDate", type = ParamType.DATE, allowsNull = true),
	        @QueryParam(name = "backgroundCheckSystemComponentId", type = ParamType.INT, allowsNull = false),
	        @QueryParam(name = "alertStatusDescription", type = ParamType.STRING, allowsNull = false),
	        @QueryParam(name = "backgroundCheckSystemComponentSequenceNumber", type = ParamType.SHORT, allowsNull = false),
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false)})
	@ColMap({
			// Mapped columns must match the SELECT labels, so ComponentName maps to the alias
			// CPNT_NM rather than to BGC_CPNT_NM.
			@Mapping(name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID"),
			@Mapping(name = "backgroundCheckId", column = "BKGRD_CHK_ID"),
			@Mapping(name = "createTimestamp", column = "CRT_TS"),
			@Mapping(name = "ComponentName", column = "CPNT_NM"),
			@Mapping(name = "activeFlag", column = "ACTV_FLG"),
			@Mapping(name = "backgroundCheckSystemComponentCompletedDate", column = "BGC_CPNT_CMPLT_DT"),
			@Mapping(name = "backgroundCheckSystemAlertStatusCode", column = "BGC_ALRT_STAT_CD"),
	        @Mapping(name = "overrideAlertStatusCode", column = "OVRD_ALRT_STAT_CD"),
	        @Mapping(name = "overrideUserId", column = "OVRD_USER_ID"),
	        @Mapping(name = "alertStatusOverrideDate", column = "ALRT_STAT_OVRD_DT"),
	        @Mapping(name = "backgroundCheckSystemComponentId", column = "BGC_CPNT_ID"),
	        @Mapping(name = "alertStatusDescription", column = "ALRT_STAT_DESC"),
	        @Mapping(name = "backgroundCheckSystemComponentSequenceNumber", column = "BGC_CPNT_SEQ_NBR"),
			@Mapping(name = "languageCode", column = "LANG_CD")})
	@QuerySQL("SQL_TEXT")
	@SuppressWarnings("unchecked")
	/**
	 * This selector will load all Background Check and Status details matching the
	 * provided optional filters
	 *
	 * @param daoConn DAOConnection
	 * @param queryHandler QueryHandler
	 * @param conn Connection
	 * @param inputs Inputs
	 * @param outputColumnMap ColumnMap
	 *
	 * @throws QueryException Indicates an unexpected exception causing the
	 *         query to terminate abnormally.
	 * @throws ValidationException Indicates that a field has failed validation
	 */
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// WITH UR is DB2's uncommitted-read clause; any other driver gets an empty string in {1}.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		// Next 1-based JDBC parameter index, advanced after each bind so the placeholders are
		// filled in sequence.
		int count = 1;
		String employmentPositionCandidateId = null;
		String activeFlag = null;
		String languageCode = null;
		List backgroundCheckSystemComponentIdList = null;

		try {

			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();


			// A local stays null when its name is absent, and the binding step below uses those
			// nulls to decide which placeholders exist, so these blocks must append conditions in
			// the same order the values are bound.
			if (properties.containsName("employmentPositionCandidateId")) {

				employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");

				this.checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
				// Rejects ids longer than 12 characters with a ValidationException; for example, a
				// 13-character id fails here before any SQL is built.
				stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
				whereClause += " AND BGO.EMPLT_POSN_CAND_ID = ? ";
			}

			if (properties.containsName("activeFlag")) {

				activeFlag = properties.getString("activeFlag");
				this.checkPropertyIsNull("activeFlag", activeFlag);
				whereClause += " AND BBC.ACTV_FLG = ? ";
			}

			if (properties.containsName("languageCode")) {

				languageCode = properties.getString("languageCode");
				this.checkPropertyIsNull("languageCode", languageCode);
				// Language codes are limited to 5 characters.
				stringValidate("languageCode", 5, languageCode);
				whereClause += " AND NBGCAL.LANG_CD = ? ";
			}

			if (properties.containsName("backgroundCheckSystemComponentIdList")) {

				backgroundCheckSystemComponentIdList = properties.getList("backgroundCheckSystemComponentIdList");
				// The list size is checked inside inListBuilder before the elements are checked,
				// so an empty or oversized list fails there first.
				whereClause += this.inListBuilder("BCC.BGC_CPNT_ID", backgroundCheckSystemComponentIdList, "backgroundCheckSystemComponentIdList", maxBackgroundCheckSystemComponentIdListSize);
				for (Integer item : (List<Integer>) backgroundCheckSystemComponentIdList) {
					this.checkPropertyIsNull("backgroundCheckSystemComponentIdList", item);
				}
			}

			// Example: with a candidate id and two component ids, {0} becomes " AND
			// BGO.EMPLT_POSN_CAND_ID = ? " followed by " AND BCC.BGC_CPNT_ID IN (?, ?) ", which
			// gives three placeholders.
			ps = conn.prepareStatement(MessageFormat.format(ReadBackgroundCheckAndStatusDetails.SQL_TEXT, whereClause, isolationLevel));

			// Binding follows the append order above: candidate, flag, language, then ids. In the
			// example above, the candidate takes index 1 and the two ids take 2 and 3.
			if (employmentPositionCandidateId != null) {
				ps.setString(count++, employmentPositionCandidateId);
			}

			if (activeFlag != null) {
				ps.setString(count++, activeFlag);
			}

			if (languageCode != null) {
				ps.setString(count++, languageCode);
			}

			if (backgroundCheckSystemComponentIdList != null) {
				// Ids are bound in list order, one per ? that inListBuilder generated for the same
				// list.
				for (Integer item : (List<Integer>) backgroundCheckSystemComponentIdList) {
					ps.setInt(count++, item);
				}
			}

			rs = ps.executeQuery();
			// The stream reads rows through outputColumnMap, and the handler receives it together
			// with this query and the original inputs.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException with the driver's message and cause.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on every path, including early failures where rs, ps or resultsStream may still
			// be null.
			this.closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * Builds " AND <column> IN (?, ?, ...) " with one placeholder per element. For example, three
	 * ids give " AND BCC.BGC_CPNT_ID IN (?, ?, ?) ". A size of 0 or above maxSize throws
	 * QueryException with a message stating the allowed range of 1 to maxSize.
	 */
	private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {
		StringBuilder buff = new StringBuilder();
		this.checkPropertyIsNull(listName, inList);
		if ((inList.size() != 0) && (inList.size() <= maxSize)) {
			buff.append(" AND ");
			buff.append(columnName);
			buff.append(" IN (");
			for (int i = 0; i < inList.size(); i++) {
				if (i > 0) {
					buff.append(", ?");
				}
				else {
					buff.append("?");
				}
			}
			buff.append(") ");
			return buff.toString();
		}
		else {
			throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and " + maxSize);
		}
	}

  	/**
  	 * A null value passes; only a value longer than length throws, and the message includes the
  	 * value, the limit and businessName.
  	 */
  	private static void stringValidate(String businessName, int length, String stringValue)
  			throws ValidationException {
  		if ((stringValue != null) && (stringValue.length() > length)) {
  			throw new ValidationException(
  					"text \"" + stringValue + "\" longer than allowed length of " + length,
  					businessName);
  		}
  	}
}
