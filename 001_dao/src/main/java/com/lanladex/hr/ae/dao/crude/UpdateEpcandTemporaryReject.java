/*
 * Updates EPCAND_TEMP_RJTD rows that match a caller-chosen set of filters, setting EFF_END_DT and
 * the audit columns. updateResults requires effectiveEndDate, the only updatable column. It also
 * requires at least one of five optional filters, each appended as an AND condition after WHERE 1
 * = 1. Every row matching all the given filters is updated, not just one, and rows reports how
 * many. Values bind in SQL order: end date, then audit user, then the filters in the order they
 * were appended.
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
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * Model for the
 * <pre>UpdateEpcandTemporaryReject</pre> update query.
 * 
 */
public class UpdateEpcandTemporaryReject extends AnnotatedQuery
{
	/**
	 * WHERE 1 = 1 lets every filter in {1} start with AND. {0} holds only the EFF_END_DT
	 * assignment, and the audit assignments follow it.
	 */
	public final static String UPDATE_SQL_TEXT = "UPDATE EPCAND_TEMP_RJTD SET {0}  \t,LAST_UPD_SYSUSR_ID = ? \t,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE 1 = 1   {1} ";
	/**
	 * The main method for the <code>UpdateEpcandTemporaryReject</code> method.
	 * 
	 * @param daoConn The connection object we are dealing with.
	 * @param queryHandler The source handler for the query and inputs to process
	 * @param conn The physical connection to the underlying RDBMS
	 * @param inputs The inputs (Parameter stream) object retrieved from the queryHandler
	 * @param outputColumnMap The output column map
	 * @throws QueryException Query Exception thrown
	 */
	@QuerySelector(name = "updateEpcandTemporaryReject", operation = QueryMethod.updateObject)
	@InputQueryParams(
	{ @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, allowsNull = false, optional = true), @QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = true), @QueryParam(name = "metFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true), @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true), @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true), @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true) })
	@QuerySQL("UPDATE_SQL_TEXT")
	@QueryDescription("This selector will update a single row for EPCAND_TEMP_RJTD")
	public void updateResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException
	{
		PreparedStatement ps = null;
		String setStatements = "";
		boolean hasInput = false;
		int count = 1;
		Boolean metFlag = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		String whereClause = "";
		String humanResourcesSystemStoreNumber = null;
		String lastUpdateSystemUserId = null;
		Integer employmentRequisitionNumber = null;
		String employmentPositionCandidateId = null;
		// Counts the filters added to whereClause. Zero is rejected, so an update never reaches
		// the table without a condition.
		int optionalCount = 0;
		
		try
		{
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			inputs.getSelector().getQualifiers();
			
			// effectiveEndDate is the only input that sets hasInput, so in practice it is required
			// even though it is declared optional.
			if (properties.containsName("effectiveEndDate"))
			{
				effectiveEndDate = properties.getDate("effectiveEndDate");
				checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
				setStatements += " ,EFF_END_DT = ? ";
				hasInput = true;
			}
			
			// Overrides the audit user written to LAST_UPD_SYSUSR_ID and is limited to 24
			// characters. It adds no fragment, because that column is always in the template.
			if (properties.containsName("lastUpdateSystemUserId"))
			{
				lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
				checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
				stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
				
			}
			
			// Each filter adds an AND condition and increments optionalCount. The five filters are
			// appended in a fixed order that the binding steps below repeat.
			if (properties.containsName("employmentRequisitionNumber"))
			{
				employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
				whereClause += " AND EMPLT_REQN_NBR = ? ";
				optionalCount++;
				
			}
			
			if (properties.containsName("employmentPositionCandidateId"))
			{
				employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
				checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
				stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);
				whereClause += " AND EMPLT_POSN_CAND_ID = ? ";
				optionalCount++;
				
			}
			
			if (properties.containsName("humanResourcesSystemStoreNumber"))
			{
				humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
				// The store number is limited to 5 characters, and the candidate ID above is
				// limited to 12.
				stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				whereClause += " AND HR_SYS_STR_NBR = ? ";
				optionalCount++;
			}
			
			if (properties.containsName("effectiveBeginDate"))
			{
				effectiveBeginDate = properties.getDate("effectiveBeginDate");
				checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
				whereClause += " AND EFF_BGN_DT = ? ";
				optionalCount++;
				
			}
			
			if (properties.containsName("metFlag"))
			{
				metFlag = properties.getBoolean("metFlag");
				checkPropertyIsNull("metFlag", metFlag);
				whereClause += " AND MET_FLG = ? ";
				optionalCount++;
				
			}
			
			// Checked before hasInput, so a request with neither filters nor an end date reports
			// the missing filter first.
			if (optionalCount == 0)
			{
				throw new ValidationException(" Atleast one where input should be given ", " employmentRequisitionNumber or employmentPositionCandidateId or humanResourcesSystemStoreNumber or  activeFlag");
			}
			
			if (!hasInput)
			{
				throw new QueryException("No update columns specified");
			}
			
			// The only possible fragment is ' ,EFF_END_DT = ? ', which becomes ' EFF_END_DT = ? '.
			// The hasInput check above keeps substring(2) off an empty string.
			setStatements = " " + setStatements.substring(2);
			
			ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements, whereClause));
			
			if (effectiveEndDate != null)
			{
				ps.setDate(count++, effectiveEndDate);
			}
			
			// Placeholder 2 always exists in the template, so it is bound in both branches: the
			// caller's ID when given, and otherwise the inherited last-update user ID.
			if (lastUpdateSystemUserId != null)
			{
				ps.setString(count++, lastUpdateSystemUserId);
			}
			else
			{
				ps.setString(count++, getLastUpdateUserID());
			}
			
			// Filters bind in the order they were appended. For example, end date,
			// employmentPositionCandidateId and metFlag true give 1 = end date, 2 = user ID, 3 =
			// the candidate ID and 4 = 'Y'.
			if (employmentRequisitionNumber != null)
			{
				ps.setInt(count++, employmentRequisitionNumber);
			}
			
			if (employmentPositionCandidateId != null)
			{
				ps.setString(count++, employmentPositionCandidateId);
			}
			
			if (humanResourcesSystemStoreNumber != null)
			{
				ps.setString(count++, humanResourcesSystemStoreNumber);
			}
			
			if (effectiveBeginDate != null)
			{
				
				ps.setDate(count++, effectiveBeginDate);
				
			}
			
			if (metFlag != null)
			{
				// MET_FLG is compared against a Y/N string, so the Boolean is converted rather
				// than bound with setBoolean.
				ps.setString(count++, toFlag(metFlag));
				
			}
			
			int rows = ps.executeUpdate();
			
			// Zero rows means no row matched every filter. More than one row is accepted and
			// passed to updateComplete.
			if (0 == rows)
			{
				throw new UpdateException("No Rows Found");
			}
			queryHandler.updateComplete(null, true, rows, this, inputs);
			
		}
		catch (SQLException sqle)
		{
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			closeAll(null, ps, null);
		}
		
	}
	
	/**
	 * Maps null or false to 'N' and true to 'Y'. The null test comes first, so the comparison with
	 * false never unboxes a null.
	 */
	private static String toFlag(Boolean bool)
	{
		if (bool == null || bool == false)
		{
			return "N";
		}
		return "Y";
	}
	
	/**
	 * A string longer than length characters fails, and a null passes.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException
	{
		if (stringValue != null && stringValue.length() > length)
		{
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName);
		}
	}
	
}
