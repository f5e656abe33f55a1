/*
 * Deletes rows from HR_EMPLT_REQN_LANG that match both a requisition number and a job skill code.
 * deleteResults is registered through the annotations. It reads both keys from the NVStream, binds
 * them to DELETE_SQL_TEXT in that order, runs the delete and reports the affected row count to the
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
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DeleteHumanResourcesEmploymentRequisitionLanguage extends AnnotatedQuery {
	/**
	 * Both key columns appear in the WHERE clause, so a call removes only rows that match the pair
	 * of values.
	 */
	public static final String DELETE_SQL_TEXT = 
			"DELETE FROM HR_EMPLT_REQN_LANG WHERE EMPLT_REQN_NBR = ?  " +
			"	AND JSKIL_CD = ?  ";
	@QuerySelector (name = "deleteHumanResourcesEmploymentRequisitionLanguage", operation = QueryMethod.deleteObject)
	@InputQueryParams ({
			@QueryParam (name="employmentRequisitionNumber", type = ParamType.INT, allowsNull=false, optional=false),
			@QueryParam (name="jobSkillCode", type = ParamType.SHORT, allowsNull=false, optional=false),
	})
	@QuerySQL ("DELETE_SQL_TEXT")
	@QueryDescription ("This selector will delete a single row from HR_EMPLT_REQN_LANG")
	public void deleteResults(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
					throws QueryException
					{
		PreparedStatement ps = null;
		int count = 1;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream ();
			inputs.getSelector ().getQualifiers ();
			Integer employmentRequisitionNumber =  properties.getInt ("employmentRequisitionNumber");
			Short jobSkillCode =  properties.getShort ("jobSkillCode");
			ps = conn.prepareStatement (DELETE_SQL_TEXT);
			// The binding order matches the placeholders: requisition number first, job skill code
			// second.
			ps.setInt (count++, employmentRequisitionNumber);
			ps.setShort (count++, jobSkillCode);
			int rows = ps.executeUpdate ();
			// rows can be 0 when no row matches; that count is still reported through
			// deleteComplete.
			queryHandler.deleteComplete (null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// No error code is singled out here, unlike the create selectors: every SQLException
			// becomes a QueryException.
			throw new QueryException (sqle.getMessage (), sqle);
		} finally {
			// The statement goes to closeAll on both the success and failure paths.
			closeAll (null, ps, null);
		}
					}
}
