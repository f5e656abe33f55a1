/*
 * Reads, for one applicant id, the codes of up to four languages held in the latest matching
 * supplemental record, plus the person's country code, and passes the rows to the caller's
 * QueryHandler. The single method starts from the static SQL template and may append a country
 * code filter and a DB2 isolation clause. It then binds values strictly in the order their
 * placeholders appear in the final text. The annotations declare the named inputs and outputs and
 * the mapping from columns to names that ResultsStream uses when the handler reads rows.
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
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A selector used to get the codes of up to four
 * languages of a candidate/associate.
 */
public class ReadAssociateLanguageCodeProficency extends AnnotatedQuery {

	/**
	 * Each LEFT OUTER JOIN matches one supplemental field to an HR_SYS_PARM row by PARM_VAL, and
	 * its "!= ?" condition excludes the bound parameterValue. A field holding that value, or
	 * holding no matching parameter, therefore yields a null LANGn while the row is kept. The
	 * correlated subquery keeps only the row with the highest SEQUENCE_NO among that person's rows
	 * of the given type and status. The template holds twelve placeholders.
	 */
	public static final String READ_ASSOCIATE_LANGUAGE_CODE_PROFICENCY_SQL =
		"SELECT P1.PARM_ID AS LANG1        " + 
		",P2.PARM_ID AS LANG2        " + 
		",P3.PARM_ID AS LANG3        " + 
		",P4.PARM_ID AS LANG4        " + 
		",TX.HR_SYS_CNTRY_CD    " + 
		"FROM SUPPLEMENTALS_T S    " + 
		"LEFT OUTER JOIN HR_SYS_PARM P1        " + 
		"ON S.SUPPLEMENTAL_FLD_1 = P1.PARM_VAL    " + 
		"AND P1.PARM_VAL != ?      " + 
		"LEFT OUTER JOIN HR_SYS_PARM P2        " + 
		"ON S.SUPPLEMENTAL_FLD_2 = P2.PARM_VAL    " + 
		"AND P2.PARM_VAL != ?                   " + 
		"LEFT OUTER JOIN HR_SYS_PARM P3        " + 
		"ON S.SUPPLEMENTAL_FLD_3 = P3.PARM_VAL    " + 
		"AND P3.PARM_VAL != ?                    " + 
		"LEFT OUTER JOIN HR_SYS_PARM P4        " + 
		"ON S.SUPPLEMENTAL_FLD_4 = P4.PARM_VAL    " + 
		"AND P4.PARM_VAL != ?                  " + 
		",EAPLCNT_SSN_XREF SX  " + 
		",HR_EMPL_TSRT_XREF TX  " + 
		"WHERE SX.EMPLT_APLCNT_ID = ?     " + 
		"AND TX.EMPL_INTL_ID = SX.APLCNT_SSN_NBR     " + 
		"AND PERSON_ID = TX.TSRT_EMPL_ID     " + 
		"AND S.SUPPLEMENTAL_TYPE = ?     " + 
		"AND S.RECORD_STATUS = ?     " + 
		"AND S.SEQUENCE_NO = (SELECT MAX(SEQUENCE_NO)                                     " + 
		"FROM SUPPLEMENTALS_T S2                            " +
		"WHERE S.PERSON_ID = S2.PERSON_ID                            " + 
		"AND S2.SUPPLEMENTAL_TYPE = ?                             " + 
		"AND S2.RECORD_STATUS = ? )       " + 
		"AND SX.ACTV_FLG = ?      " + 
		"AND SX.EFF_BGN_DT <= ?     " + 
		"AND SX.EFF_END_DT >  ? ";
	/**
	 * Select the codes of up to four languages
	 * which a candidate/associate has selected as being proficient in.
	 *
	 * @param daoConn DAOConnection
	 * @param queryHandler QueryHandler
	 * @param conn Connection
	 * @param inputs Inputs
	 * @param outputColumnMap Output Values
	 *
	 * @throws QueryException
	 */
	@QuerySelector( name = "readAssociateLanguageCodeProficency",
			operation = QueryMethod.getResult )
	@InputQueryParams(
		value = {@QueryParam(name = "employmentApplicantId", type = ParamType.STRING),
			@QueryParam(name = "supplementalType", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "recordStatus", type = ParamType.STRING),
			@QueryParam(name = "parameterValue", type = ParamType.STRING),
			@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false),
			@QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false),
			@QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false),
			@QueryParam(name = "humanResourcesSystemCountryCode",
				type = ParamType.STRING,
				allowsNull = false,
				optional = true)
		}
	)
	@OutputQueryParams(
		value = {@QueryParam(name = "lang1", type = ParamType.STRING,
				allowsNull = true),
			@QueryParam(name = "lang2", type = ParamType.STRING,
				allowsNull = true),
			@QueryParam(name = "lang3", type = ParamType.STRING,
				allowsNull = true),
			@QueryParam(name = "lang4", type = ParamType.STRING,
				allowsNull = true),
			@QueryParam(name = "humanResourcesSystemCountryCode",
				type = ParamType.STRING,
				allowsNull = false)
		}
	)
	@ColMap(
		value = {@Mapping(name = "lang1", column = "LANG1"),
			@Mapping(name = "lang2", column = "LANG2"),
			@Mapping(name = "lang3", column = "LANG3"),
			@Mapping(name = "lang4", column = "LANG4"),
			@Mapping(name = "humanResourcesSystemCountryCode",
				column = "HR_SYS_CNTRY_CD")
		}
	)
	@QueryDescription( value = "description")
	@QuerySQL(
		value = "returns the codes for 1-4 languages that associates have proficiency in"
	)
	public void readAssociateLanguageCodeProficency(DAOConnection daoConn,
		QueryHandler queryHandler,
		Connection conn,
		Inputs inputs,
		ColumnMap outputColumnMap
		)
			throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// JDBC indexes start at 1, and count advances after every bind, so each setter call must
		// match the next "?" in the final SQL text.
		int count = 1;

		StringBuilder sqlStatement =
			new StringBuilder(READ_ASSOCIATE_LANGUAGE_CODE_PROFICENCY_SQL);

		String humanResourcesSystemCountryCode = null;

		// WITH UR is DB2 syntax for uncommitted-read isolation and must end the statement; other
		// drivers get an empty string.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn)
			? " WITH UR " : "";

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			Boolean activeFlag = properties.getBoolean("activeFlag");
			checkPropertyIsNull("activeFlag", activeFlag);
			Date effectiveBeginDate = properties.getDate("effectiveBeginDate");
			checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
			Date effectiveEndDate = properties.getDate("effectiveEndDate");
			checkPropertyIsNull("effectiveEndDate", effectiveEndDate);

			// The country filter is optional and is appended after the template's last
			// placeholder, so when present its value is bound last, at index 13.
			if (properties.containsName("humanResourcesSystemCountryCode")) {
				humanResourcesSystemCountryCode =
					properties.getString("humanResourcesSystemCountryCode");
				checkPropertyIsNull("humanResourcesSystemCountryCode",
					humanResourcesSystemCountryCode);
				WorkforceRecruitmentUtil.stringValidate(
					"humanResourcesSystemCountryCode",
					3,
					humanResourcesSystemCountryCode);
				sqlStatement.append(" AND TX.HR_SYS_CNTRY_CD = ? ");
			}

			// Appended after the optional country filter so the isolation clause stays the final
			// part of the statement.
			sqlStatement.append(isolationLevel);

			ps = conn.prepareStatement(sqlStatement.toString());

			// One parameterValue fills indexes 1 to 4, one for each language join's exclusion
			// condition.
			checkPropertyIsNull("parameterValue",
				properties.getString("parameterValue"));
			ps.setString(count++, 
				properties.getString("parameterValue"));
			ps.setString(count++, 
				properties.getString("parameterValue"));
			ps.setString(count++, 
				properties.getString("parameterValue"));
			ps.setString(count++, 
				properties.getString("parameterValue"));
			// Index 5 is the applicant id, and indexes 6 and 7 are the type and status of the
			// outer SUPPLEMENTALS_T row.
			checkPropertyIsNull("employmentApplicantId",
				properties.getString("employmentApplicantId"));
			ps.setString(count++,
				properties.getString("employmentApplicantId"));
			ps.setBigDecimal(count++,
				properties.getBigDecimal("supplementalType"));
			checkPropertyIsNull("recordStatus",
				properties.getString("recordStatus"));
			ps.setString(count++, properties.getString("recordStatus"));

			// Indexes 8 and 9 repeat type and status for the MAX(SEQUENCE_NO) subquery, so the
			// latest row is chosen among rows of the same type and status as the outer filter.
			ps.setBigDecimal(count++,
				properties.getBigDecimal("supplementalType"));
			ps.setString(count++, properties.getString("recordStatus"));

			// Indexes 10 to 12 hold the flag from toFlag, the begin date matched with "<=" and the
			// end date matched with ">". For example, passing the same date D for both selects
			// cross-reference rows that begin on or before D and end strictly after D.
			ps.setString(count++,
				WorkforceRecruitmentUtil.toFlag(activeFlag));
			ps.setDate(count++,
				effectiveBeginDate);
			ps.setDate(count++,
				effectiveEndDate);

			// Bound only when the filter was appended; without the filter there are just twelve
			// placeholders.
			if (humanResourcesSystemCountryCode != null) {
				ps.setString(count++, humanResourcesSystemCountryCode);
			}

			rs = ps.executeQuery();

			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

			// The handler consumes the stream inside the try, before finally closes the result set
			// and statement.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs on success and on failure; rs, ps or resultsStream may still be null if the
			// failure came before they were created.
			closeAll(rs, ps, resultsStream);
		}
	}
}
