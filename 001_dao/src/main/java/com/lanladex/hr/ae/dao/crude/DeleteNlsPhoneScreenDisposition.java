package com.lanladex.hr.ae.dao.crude;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes the N_PHN_SCRN_DISP row matching both a disposition code and a language code.
 */
public class DeleteNlsPhoneScreenDisposition extends AnnotatedQuery {

	/*
	 * NOTES
	 */
	/*
	 * The execution of a SQL delete in JDBC is done by preparing the
	 * corresponding SQL delete statement, then setting the values for the input
	 * parameters to the SQL delete statement and finally calling
	 * PreparedStatement.executeUpdate to execute the SQL delete statement.
	 */

	public static final String DELETE_SQL_TEXT = "DELETE FROM N_PHN_SCRN_DISP WHERE PHN_SCRN_DISP_CD = ?  \tAND LANG_CD = ?  ";

	/**
	 * This selector will delete a single row from N_PHN_SCRN_DISP
	 * 
	 * @param daoConn
	 * @param queryHandler
	 * @param conn
	 * @param inputs
	 * @param outputColumnMap
	 * @throws QueryException
	 */
	@QuerySelector(name = "deleteNlsPhoneScreenDisposition", operation = QueryMethod.deleteObject)
	@InputQueryParams({
			@QueryParam(name = "phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull = false, optional = false),
			@QueryParam(name = "languageCode", type = ParamType.STRING, allowsNull = false, optional = false) })
	@QuerySQL(value = "DELETE_SQL_TEXT")
	@QueryDescription("This selector will delete a single row from N_PHN_SCRN_DISP")
	@SuppressWarnings("unused")
	public void deleteResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
			throws QueryException {
		PreparedStatement ps = null;
		int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			// Get Inputs
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			Short phoneScreenDispositionCode = properties
					.getShort("phoneScreenDispositionCode");
			String languageCode = properties.getString("languageCode");
			// A language code of up to 5 characters passes; "abcdef" fails. A null value passes
			// this check and is caught by the null check below it.
			stringValidate("languageCode", 5, languageCode);
			checkPropertyIsNull("languageCode", languageCode);
			// Get Results
			ps = conn.prepareStatement(DELETE_SQL_TEXT);
			// Bind order must match DELETE_SQL_TEXT: disposition code first, then language code.
			// setShort unboxes the code, so it must not be null.
			ps.setShort(count++, phoneScreenDispositionCode);
			ps.setString(count++, languageCode);
			int rows = ps.executeUpdate();
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}
	}

	/*
	 * Basic string length validation at the DAO level.
	 */
	private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException {
		// Null is left for the caller to reject. Only a length above the limit fails; exactly the
		// limit passes.
		if (stringValue != null) {
			if (stringValue.length() > length) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("text \"").append(stringValue).append(
						"\" longer than allowed length of ").append(length);
				// The message quotes the value and the limit, for example: text "abcdef" longer
				// than allowed length of 5. businessName names the input field in the exception.
				throw new ValidationException(errMsg.toString(), businessName);
			}
		}
	}

}
