/*
 * Counts position request rows for one applicant at one store, limited to a list of position
 * category codes, and returns the count through the query handler. The selector method first
 * validates the list and builds an IN clause with one placeholder per code. It checks the length
 * of the two string inputs and formats the SQL with that clause and the isolation text. It then
 * binds the applicant id, store number and codes in placeholder order. The private helpers build
 * the IN clause and enforce string lengths.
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

public class ReadCountEmploymentApplicantStoreAndPositionDetails extends AnnotatedQuery {
	// {0} takes the position category IN list, {1} the isolation clause
	public static final String SQL_TEXT = 
			"SELECT COUNT(*) AS COUNT FROM APLCNT_RQST_POSN T11,  EMPLT_APLCNT_STR T22 " +
				"WHERE T11.EMPLT_APLCNT_ID = T22.EMPLT_APLCNT_ID " +
				"  AND T11.EMPLT_APPL_DT = T22.EMPLT_APPL_DT " + 
				"  AND T11.EMPLT_APLCNT_ID = ? "+ 
				"  AND T22.HR_SYS_STR_NBR = ? " +
				"   {0} " +
				" {1} ";

		/**
		 * Upper bound passed to inListBuilder; a list longer than this is rejected before any SQL
		 * is built.
		 */
		private short maxPositionCategoryCodeListSize = 500;
		
		@QuerySelector(name="readCountEmploymentApplicantStoreAndPositionDetails", operation = QueryMethod.getResult)
		@InputQueryParams(value = {
				@QueryParam(name = "employmentApplicantId", type = ParamType.STRING, allowsNull = false, optional = false),
				@QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false),
				@QueryParam(name = "positionCategoryCodeList", type = ParamType.LIST, allowsNull = false, optional = false)
			})
		@ListQueryParams(value = {
				@ListDef(name = "positionCategoryCodeList", type = ParamType.INT, target = ParamTarget.INPUT)
			})
		@OutputQueryParams(value = {
				@QueryParam(name = "count", type = ParamType.INT, allowsNull = true)
			})
		@ColMap(value = { 
				@Mapping(name = "count", column = "COUNT")
			})
		@QuerySQL("SQL_TEXT")
		@SuppressWarnings("resource")
		public void readResults(DAOConnection daoConn, QueryHandler queryHandler, final Connection conn, final Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
			 ResultsStream resultsStream = null;		
			 ResultSet rs = null;
			 PreparedStatement ps = null;
			 String whereClause = "";  
			 String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";  
			 int count = 1;
			 List positionCategoryCodeList = null;
			 
			try {
				outputDebugDetails(daoConn, inputs);
				NVStream properties = inputs.getNVStream();
				positionCategoryCodeList = properties.getList("positionCategoryCodeList");
				checkPropertyIsNull("positionCategoryCodeList", positionCategoryCodeList);
				// The IN clause lands in slot {0}, after the applicant and store placeholders. For
				// codes [3, 7] the binds below are applicant id at 1, store number at 2, 3 at 3
				// and 7 at 4.
				whereClause += inListBuilder("T11.POSN_CTGRY_CD", positionCategoryCodeList, "positionCategoryCodeList", maxPositionCategoryCodeListSize);
								
				// The list is cast to List<Integer> because it is declared raw. Each element is
				// checked here, after the IN clause has been built but before any value is bound.
				for(Integer item : (List<Integer>)positionCategoryCodeList) {
					checkPropertyIsNull("positionCategoryCodeList", item);
				}
				String employmentApplicantId = properties.getString("employmentApplicantId");
				// Length is checked before the null check, and stringValidate lets null through,
				// so a null value reaches checkPropertyIsNull on the next line. A 13-character
				// applicant id fails here against the limit of 12.
				stringValidate("employmentApplicantId", 12, employmentApplicantId);
				checkPropertyIsNull("employmentApplicantId", employmentApplicantId);
				
				String humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
				stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
				checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
										
				ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));
			
				ps.setString(count++, employmentApplicantId);
				ps.setString(count++, humanResourcesSystemStoreNumber);
			
				// Codes are bound in list order, matching the placeholders inListBuilder generated
				// from the same list, so the count of values and placeholders stays equal.
				for(Integer item : (List<Integer>)positionCategoryCodeList) {
					ps.setInt(count++, item);
				}
				
				
				rs = ps.executeQuery();
				resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
				queryHandler.handleResults(resultsStream, this, inputs);
			}
			catch(SQLException sqle) {
				throw new QueryException(sqle.getMessage(), sqle);
			}
			finally {
				closeAll(rs, ps, resultsStream);
			}
		
		}
		
		/**
		 * Returns text such as " AND T11.POSN_CTGRY_CD IN (?, ?) " for a two-element list: one
		 * question mark per element, comma-separated. The SQL holds placeholders only, and the
		 * values are bound separately by the caller.
		 */
		private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException{
			StringBuilder buff = new StringBuilder();
				
			checkPropertyIsNull(listName, inList);
							
			// An empty list would give the invalid SQL "IN ()", so sizes outside 1 to maxSize are
			// refused. With maxSize 500, a list of 501 codes fails with a message naming the list
			// and its size.
			if (inList.size() == 0 || inList.size() > maxSize) {
				throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and "+ maxSize);
			}
			buff.append(" AND ");
			buff.append(columnName);
			buff.append(" IN ("); 
			 
			for (int i = 0 ; i < inList.size(); i++) {
				if (i > 0) { 
					buff.append(", ?"); 
				} else {
					buff.append("?");
				}
			}
			buff.append(") ");
			return buff.toString();
		}
		
	    /**
	     * Rejects a value only when it is non-null and longer than the limit. The
	     * ValidationException carries the offending text and the business name of the input.
	     */
	    private static void stringValidate(String businessName, int length,
			String stringValue) throws ValidationException {
		if (stringValue != null && stringValue.length()> length) {
			throw new ValidationException("text \"" + stringValue
					+ "\" longer than allowed length of " + length, businessName);
		}
	}
}
