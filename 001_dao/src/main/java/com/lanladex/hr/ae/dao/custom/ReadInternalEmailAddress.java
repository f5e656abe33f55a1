/*
 * Reads an applicant's current internal email address (ACCESS_INFO_6) and HR system country code
 * for one employment applicant ID. The applicant ID is linked to an employee record through two
 * cross-reference tables. The selector method assembles optional filter clauses, substitutes them
 * into a fixed SQL template, and binds parameters in the same order the clauses were added. It
 * then hands the row stream to the supplied QueryHandler and closes everything in finally.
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
import java.sql.Types;
import java.text.MessageFormat;

public class ReadInternalEmailAddress extends AnnotatedQuery {

	public ReadInternalEmailAddress() {
		super();

	}

	/**
	 * Placeholders 1 to 6 are fixed: applicant ID, record status, address type, then status and
	 * type again for the subquery, then the active flag. The subquery keeps only the address row
	 * with the highest SEQUENCE_NO whose EFF_DT is not after today, so each employee yields at
	 * most one address per status and type. Optional filters and the isolation hint are spliced in
	 * at {0}, and their placeholders come after the sixth.
	 */
	public static final String SELECT_INTERNAL_EMAIL_ADDRESS_SQL = "SELECT B51.ACCESS_INFO_6,  TX.HR_SYS_CNTRY_CD    FROM ADDRESSES_T B51,     EAPLCNT_SSN_XREF SX     ,HR_EMPL_TSRT_XREF TX WHERE SX.EMPLT_APLCNT_ID = ?     AND  SX.APLCNT_SSN_NBR = TX.EMPL_INTL_ID     AND B51.PERSON_ID = TX.TSRT_EMPL_ID     AND B51.RECORD_STATUS = ?      AND B51.ADDRESS_TYPE = ?     AND B51.SEQUENCE_NO =              ( SELECT MAX(B52.SEQUENCE_NO)                  FROM ADDRESSES_T B52                 WHERE B52.PERSON_ID = B51.PERSON_ID                    AND B52.RECORD_STATUS = ?                   AND B52.ADDRESS_TYPE = ?                   AND B52.EFF_DT <= CURRENT DATE )    AND SX.ACTV_FLG = ?  {0} ";


	/**
	 * The annotations declare the selector name, its typed input and qualifier parameters, and the
	 * output names. They map each output name to a result column and name the SQL constant by its
	 * field name. A column added to the SELECT needs a matching Mapping and output parameter here.
	 */
	@QuerySelector(name = "readInternalEmailAddress",
			operation = QueryMethod.getResult)
	@InputQueryParams(value = { @QueryParam(name = "employmentApplicantId", type = ParamType.STRING),
			@QueryParam(name = "recordStatus", type = ParamType.STRING,allowsNull = true),
			@QueryParam(name = "addressType", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN,allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true)})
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
			@QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true) })
	@OutputQueryParams(value = { @QueryParam(name="accessInformation6", type = ParamType.STRING),
			@QueryParam(name="humanResourcesSystemCountryCode", type = ParamType.STRING,allowsNull = false)})
	@ColMap(value = {
			@Mapping(name = "accessInformation6",  column = "ACCESS_INFO_6"),
			@Mapping(name = "humanResourcesSystemCountryCode",  column = "HR_SYS_CNTRY_CD") })
	@QuerySQL(value = { "SELECT_INTERNAL_EMAIL_ADDRESS_SQL" })
	@QueryDescription(value = "This selector gets the Internal Email Address")
	public void readInternalEmailAddress(
			final DAOConnection daoConn,
			final QueryHandler queryHandler,
			final Connection conn,
			final Inputs inputs,
			final ColumnMap outputColumnMap) throws QueryException {
		
		ResultsStream resultsStream = null;
		// "WITH UR" is appended after the optional filters as the statement's last clause on DB2
		// connections; other drivers get an empty suffix.
		final String db2 = " WITH UR ";
		final String postgres = "";
		// Isolation level hint applies only to DB2 connections
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? db2 : postgres;
		// Collects the optional AND clauses; each clause appended here adds one placeholder that
		// must be bound later in the same order.
		String where = "";
		ResultSet rs = null;
		PreparedStatement ps = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		// Variables for holding parameter values
		int count = 1;
		String humanResourcesSystemCountryCode = null;
		
		try {
			
			// Output debug details
			outputDebugDetails(daoConn, inputs);

			// Retrieve the inputs
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			
			// Retrieve and validate the input properties
			Boolean activeFlag = properties.getBoolean("activeFlag");
			// The active flag is mandatory because placeholder 6 is always bound from it.
			checkPropertyIsNull("activeFlag", activeFlag); 
			
			// The comparison operator comes from WorkforceRecruitmentUtil.comparator using the
			// effectiveBeginDate qualifiers, such as effectiveBeginDateGreaterThan, so one date
			// input can express several comparisons.
			if (properties.containsName("effectiveBeginDate")) {
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				where = where
						+ " AND SX.EFF_BGN_DT "
						+ WorkforceRecruitmentUtil
								.comparator(qualifiers,
										"effectiveBeginDate") + " ? ";
			}
			if (properties.containsName("effectiveEndDate")) {
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				where = where + " AND SX.EFF_END_DT "
						+ WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";
			} 
			
			// The country code filter is added only when the input is present, after a null check
			// and a stringValidate call with limit 3.
			if (properties.containsName("humanResourcesSystemCountryCode")) {
				
				humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3,humanResourcesSystemCountryCode);
				
				where = where + "  AND TX.HR_SYS_CNTRY_CD = ? ";
			}
			
			where = where + isolationLevel;

			// For example, with only effectiveBeginDate and a country code supplied on DB2, {0}
			// becomes the begin-date clause, the country clause and " WITH UR ". The begin date
			// then binds at index 7 and the country code at 8.
			ps = conn.prepareStatement(MessageFormat.format(SELECT_INTERNAL_EMAIL_ADDRESS_SQL, where));

			// The applicant ID is checked before binding because placeholder 1 is always present.
			checkPropertyIsNull("employmentApplicantId", properties.getString("employmentApplicantId")); 
			checkPropertyIsNull("employmentApplicantId", properties.getString("employmentApplicantId")); 
			ps.setString(count++, properties.getString("employmentApplicantId"));
			setValueOrNull(ps, count++, properties.getString("recordStatus"), Types.CHAR,new int[] {});
			ps.setBigDecimal(count++, properties.getBigDecimal("addressType"));
			// The record status and address type are bound a second time for the subquery's own
			// RECORD_STATUS and ADDRESS_TYPE placeholders, 4 and 5.
			setValueOrNull(ps, count++, properties.getString("recordStatus"), Types.CHAR,new int[] {});
			ps.setBigDecimal(count++, properties.getBigDecimal("addressType"));
			// The Boolean is converted to the flag value compared against SX.ACTV_FLG by
			// WorkforceRecruitmentUtil.toFlag.
			ps.setString(count++,WorkforceRecruitmentUtil.toFlag(activeFlag));
			
			
			// These checks repeat the order in which clauses were appended to where: begin date,
			// end date, country. Reordering either list would bind values to the wrong columns.
			if (effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}
			if (effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
			if (humanResourcesSystemCountryCode != null) {
				ps.setString(count++, humanResourcesSystemCountryCode);
			}
			
			rs = ps.executeQuery();
			// The handler consumes the stream inside the try, because the finally block closes the
			// result set, statement and stream as soon as handleResults returns.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// Pass the results stream for processing
			queryHandler.handleResults(resultsStream, this, inputs);
			
		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException with the original message and cause
			// kept.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

}
