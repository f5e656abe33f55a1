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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
@DAO:Selector.Header(
	description = "This selector will be to read N Phone Screen Disposition table information for the given inputs", 
	name = "readNlsPhoneScreenDispositionByInputList"
	)
@DAO:DerivedQueryInfo(type = query, api = ReadNlsPhoneScreenDispositionByInputList)
@DAO:Selector.Parameter(name = "phoneScreenDispositionCode", type = short, allowsNull = false, optional = true)
@DAO:Selector.Parameter(name = "languageCode", type = String, allowsNull = false, optional = true)
@DAO:Selector.Select(name = "phoneScreenDispositionCode", type = short, allowsNull = false, databaseType = column, srcName = "PHN_SCRN_DISP_CD")
@DAO:Selector.Select(name = "languageCode", type = String, allowsNull = false, databaseType = column, srcName = "LANG_CD")
@DAO:Selector.Select(name = "lastUpdateSystemUserId", type = String, allowsNull = false, databaseType = column, srcName = "LAST_UPD_SYSUSR_ID")
@DAO:Selector.Select(name = "lastUpdateTimestamp", type = Timestamp, allowsNull = false, databaseType = column, srcName = "LAST_UPD_TS")
@DAO:Selector.Select(name = "displayPhoneScreenDispositionCode", type = String, allowsNull = false, databaseType = column, srcName = "D_PHN_SCRN_DISP_CD")
@DAO:Selector.Select(name = "shortPhoneScreenDispositionDescription", type = String, allowsNull = false, databaseType = column, srcName = "S_PSCRN_DISP_DESC")
@DAO:Selector.Select(name = "phoneScreenDispositionDescription", type = String, allowsNull = false, databaseType = column, srcName = "PHN_SCRN_DISP_DESC")
*/
public class ReadNlsPhoneScreenDispositionByInputList extends AnnotatedQuery { 
	
	/**
	 * Constructor
	 */
	public ReadNlsPhoneScreenDispositionByInputList() { 
		// no functionality
	}

	/**
	 * WHERE 1=1 lets each optional filter be added as its own " AND ..." clause, so a call with no
	 * inputs reads the whole table. {0} takes the filters and {1} the isolation clause, which must
	 * stay last. The text goes through MessageFormat, so any single quote added here must be
	 * doubled.
	 */
	public static final String SQL_TEXT =  "SELECT A.PHN_SCRN_DISP_CD " +
			"\t,A.LANG_CD " +
			"\t,A.LAST_UPD_SYSUSR_ID " +
			"\t,A.LAST_UPD_TS " +
			"\t,A.D_PHN_SCRN_DISP_CD " +
			"\t,A.S_PSCRN_DISP_DESC " +
			"\t,A.PHN_SCRN_DISP_DESC " +
			"FROM N_PHN_SCRN_DISP A " +
			"WHERE 1=1 " +
			" \t{0} " +
			"{1} ";

	@QuerySelector(name = "readNlsPhoneScreenDispositionByInputList", operation = QueryMethod.getResult)
	@InputQueryParams({
		@QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = false, optional = true),
		@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = true)
	})
	@OutputQueryParams({
		@QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = false),
		@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false),
		@QueryParam(name = "displayPhoneScreenDispositionCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "shortPhoneScreenDispositionDescription", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "phoneScreenDispositionDescription", type = ParamType.STRING, allowsNull = false)
	})
	@ColMap({
		@Mapping(name = "phoneScreenDispositionCode", column = "PHN_SCRN_DISP_CD"),
		@Mapping(name = "languageCode", column = "LANG_CD"),
		@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
		@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
		@Mapping(name = "displayPhoneScreenDispositionCode", column = "D_PHN_SCRN_DISP_CD"),
		@Mapping(name = "shortPhoneScreenDispositionDescription", column = "S_PSCRN_DISP_DESC"),
		@Mapping(name = "phoneScreenDispositionDescription", column = "PHN_SCRN_DISP_DESC")
	})
	@QuerySQL("SQL_TEXT")
	public void readResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		// Holds the optional filter clauses. It stays empty when neither input is given.
		String sqlString2 = "";
		String isolationLevel = "";
		if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
			// This applies to DB2 only. WITH UR reads without waiting on other transactions'
			// locks, so uncommitted rows can appear. Other drivers get an empty clause.
			isolationLevel = " WITH UR ";
		}
		// Declarations for the Input Parameter
		int count = 1;

		// A null here means the input was not supplied, and that decides whether a value is bound
		// below.
		Short phoneScreenDispositionCode = null;
		String languageCode = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();

			if (properties.containsName("phoneScreenDispositionCode")) {
				phoneScreenDispositionCode = properties
						.getShort("phoneScreenDispositionCode");
				sqlString2 = sqlString2
						+ " AND A.PHN_SCRN_DISP_CD = ? ";
			}
			if (properties.containsName("languageCode")) {
				languageCode = properties.getString("languageCode");
				// When supplied, languageCode must be non-null and at most 5 characters. Either
				// failure stops before any SQL runs.
				checkPropertyIsNull("languageCode", languageCode);
				stringValidate("languageCode", 5, languageCode);
				sqlString2 = sqlString2 + " AND A.LANG_CD = ? ";
			}

			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					sqlString2, isolationLevel));

			// Binds must follow the order the clauses were appended above. JDBC indexes start at
			// 1. With only languageCode given it takes index 1; with both inputs the code is 1 and
			// the language is 2.
			if (phoneScreenDispositionCode != null) {
				ps.setShort(count++, phoneScreenDispositionCode);
			}
			if (languageCode != null) {
				ps.setString(count++, languageCode);
			}

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// The SQLException is kept as the cause.
			throw new QueryException(sqle.getMessage(), sqle);
		}
	    finally {
	      // This runs on success and on failure, so the result set and statement are released even
	      // when validation or SQL throws.
	      closeAll(rs, ps, resultsStream);
	    }
	    
	}
	/**
	 * Provides verification of available String length to hold data.
	 * Allowing for a null to mean a nil or unsupplied String value,
	 * which is acceptable. Not referencing the {@link Inputs} parameter.
	 * 
	 * @param businessName Complete business name, i.e., firstName or employeeStartDate.
	 * @param length Maximum length allowed for the String.
	 * @param stringValue Actual String value.
	 * @throws ValidationException if errors occur with this field.
	 */
	private static void stringValidate(String businessName, int length, String stringValue)
		throws ValidationException {
		// A null value passes. With length 5, a 5-character value is accepted and a 6-character
		// one throws.
		if (stringValue != null && stringValue.length() > length) {
			throw new ValidationException("text \""
					+ stringValue + "\" longer than"
					+ " allowed length of " + length, businessName);
		}
	}
}
