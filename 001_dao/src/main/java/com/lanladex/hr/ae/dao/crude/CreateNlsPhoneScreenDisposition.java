/*
 * Inserts one language-specific phone-screen disposition row into N_PHN_SCRN_DISP. createResults
 * is registered through the annotations under its selector name. It reads five required inputs and
 * an optional user id from the NVStream and validates string lengths. It then binds the values in
 * column order to CREATE_SQL_TEXT, executes the insert and reports the row count to the
 * QueryHandler.
 */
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
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CreateNlsPhoneScreenDisposition extends AnnotatedQuery {
	/**
	 * The database sets LAST_UPD_TS, so six placeholders cover seven columns. LAST_UPD_SYSUSR_ID
	 * is the third placeholder, between LANG_CD and D_PHN_SCRN_DISP_CD, which is why the user id
	 * is bound third.
	 */
	public static final String CREATE_SQL_TEXT = 
			"INSERT INTO N_PHN_SCRN_DISP " +
			"	( PHN_SCRN_DISP_CD " +
			"	,LANG_CD " +
			"	,LAST_UPD_SYSUSR_ID " +
			"	,LAST_UPD_TS " +
			"	,D_PHN_SCRN_DISP_CD " +
			"	,S_PSCRN_DISP_DESC " +
			"	,PHN_SCRN_DISP_DESC ) " +
			"VALUES ( ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ? ) ";
	@QuerySelector (name = "createNlsPhoneScreenDisposition", operation = QueryMethod.insertObject)
	@InputQueryParams ({
			// phoneScreenDispositionCode is the only non-string input and gets no length check.
			// lastUpdateSystemUserId is the only optional input.
			@QueryParam (name="phoneScreenDispositionCode", type = ParamType.SHORT, allowsNull=false, optional=false),
			@QueryParam (name="languageCode", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="displayPhoneScreenDispositionCode", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="shortPhoneScreenDispositionDescription", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="phoneScreenDispositionDescription", type = ParamType.STRING, allowsNull=false, optional=false),
			@QueryParam (name="lastUpdateSystemUserId", type = ParamType.STRING, allowsNull=false, optional=true),
	})
	@QuerySQL ("CREATE_SQL_TEXT")
	@QueryDescription ("This selector will insert a single row into N_PHN_SCRN_DISP")
	public void createResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
					throws QueryException
					{
		PreparedStatement ps = null;
		// This is the 1-based bind index, advanced by each count++. The binds must follow the
		// placeholder order in CREATE_SQL_TEXT.
		int count = 1;
		String lastUpdateSystemUserId = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream ();
			inputs.getSelector ().getQualifiers ();
			Short phoneScreenDispositionCode =  properties.getShort ("phoneScreenDispositionCode");
			String languageCode = properties.getString ("languageCode");
			// The limits used here are 5, 10, 20 and 150 characters. For example, a 21-character
			// short description is rejected before any statement is prepared.
			stringValidate("languageCode", 5, languageCode);
			checkPropertyIsNull ("languageCode", languageCode);
			String displayPhoneScreenDispositionCode = properties.getString ("displayPhoneScreenDispositionCode");
			stringValidate("displayPhoneScreenDispositionCode", 10, displayPhoneScreenDispositionCode);
			checkPropertyIsNull ("displayPhoneScreenDispositionCode", displayPhoneScreenDispositionCode);
			String shortPhoneScreenDispositionDescription = properties.getString ("shortPhoneScreenDispositionDescription");
			stringValidate("shortPhoneScreenDispositionDescription", 20, shortPhoneScreenDispositionDescription);
			checkPropertyIsNull ("shortPhoneScreenDispositionDescription", shortPhoneScreenDispositionDescription);
			String phoneScreenDispositionDescription = properties.getString ("phoneScreenDispositionDescription");
			stringValidate("phoneScreenDispositionDescription", 150, phoneScreenDispositionDescription);
			checkPropertyIsNull ("phoneScreenDispositionDescription", phoneScreenDispositionDescription);
			// An absent key leaves lastUpdateSystemUserId null, so the bind falls back to
			// getLastUpdateUserID(). A present key must be at most 24 characters and pass
			// checkPropertyIsNull.
			if (properties.containsName ("lastUpdateSystemUserId")) {
				lastUpdateSystemUserId = properties.getString ("lastUpdateSystemUserId");
				stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
				checkPropertyIsNull ("lastUpdateSystemUserId", lastUpdateSystemUserId);
			}
			ps = conn.prepareStatement (CREATE_SQL_TEXT);
			ps.setShort (count++, phoneScreenDispositionCode);
			ps.setString (count++, languageCode);
			// The third parameter takes the caller's id when given, otherwise the inherited
			// getLastUpdateUserID() value.
			if (lastUpdateSystemUserId != null) {
				ps.setString (count++, lastUpdateSystemUserId);
			} else {
				ps.setString (count++, getLastUpdateUserID ());
			}
			ps.setString (count++, displayPhoneScreenDispositionCode);
			ps.setString (count++, shortPhoneScreenDispositionDescription);
			ps.setString (count++, phoneScreenDispositionDescription);
			// rows is the count from executeUpdate, passed on as is to insertComplete.
			int rows = ps.executeUpdate ();
			queryHandler.insertComplete (null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// Error code -803 maps to InsertException; any other SQLException maps to
			// QueryException, keeping the original as the cause.
			if (sqle.getErrorCode () == -803)
				throw new InsertException (sqle.getMessage (), sqle);
			else
				throw new QueryException (sqle.getMessage (), sqle);
		} finally {
			// The statement is passed to closeAll whether the insert succeeds or throws.
			closeAll (null, ps, null);
		}
					}
	/**
	 * null passes. A string longer than length throws ValidationException naming businessName; for
	 * example, with a length of 5, a 6-character language code fails.
	 */
	private static void stringValidate (final String businessName, final int length, final String stringValue)
	throws ValidationException {
		if (stringValue != null) { 
			if (stringValue.length() > length) {
				throw new ValidationException (
						"text \"" + stringValue + "\" longer than allowed length of "
								+ length, businessName);
			}
		}
	}
}
