/*
 * Counts rows that join STRGRP_JTTL_CAND to ASSOC_PREF_STR for one employee id and store number,
 * limited to a list of consent decree job category codes, and returns the COUNT column as output
 * "count". readResults first checks the list and each element, then the two strings. inListBuilder
 * supplies an IN clause with one placeholder for each list element, which is formatted into
 * SQL_TEXT along with an isolation suffix used only on DB2. The employee id, the store number and
 * then each code are bound in that order. stringValidate enforces the maximum lengths.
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
import java.util.Iterator;
import java.util.List;

public class ReadCountStoreGroupJobTitleCandidateAndAssociateDetails extends AnnotatedQuery  {
	/**
	 * The employee id and store number placeholders sit at fixed indexes 1 and 2. {0} adds the IN
	 * condition after them and {1} the isolation suffix, so list values are bound from index 3.
	 */
	public static final String SQL_TEXT = 
		"SELECT " +
		"COUNT(*) AS COUNT " +
		"FROM STRGRP_JTTL_CAND T11, " + 
		"   ASSOC_PREF_STR T22 " + 
		"WHERE T11.EMPLT_POSN_CAND_ID = T22.HR_SYS_EMPL_ID " + 
		"    AND T22.HR_SYS_EMPL_ID = ? " +
		"   AND T22.HR_SYS_STR_NBR = ? " +  
		"  {0} " + 
		" {1} ";

	/**
	 * This is the largest list inListBuilder accepts, which keeps the IN clause to at most 500
	 * placeholders.
	 */
	private short maxConsentDecreeJobCategoryCodeListSize = 500;
	
	@QuerySelector( name = "readCountStoreGroupJobTitleCandidateAndAssociateDetails", operation = QueryMethod.getResult )
	@InputQueryParams ( {
		@QueryParam( name = "humanResourcesSystemEmployeeId", type =   ParamType.STRING, allowsNull = false, optional = false ),
		@QueryParam( name = "humanResourcesSystemStoreNumber", type =   ParamType.STRING, allowsNull = false, optional = false ),
		@QueryParam( name = "consentDecreeJobCategoryCodeList", type =   ParamType.LIST, allowsNull = false, optional = false )
	})
	@ListQueryParams (
		@ListDef( name = "consentDecreeJobCategoryCodeList", type =   ParamType.STRING, target =   ParamTarget.INPUT  ) 
	)
	@OutputQueryParams (  
		@QueryParam( name = "count", type =   ParamType.INT, allowsNull = true ) 
	)
	@ColMap ( 
		@Mapping( name = "count", column = "COUNT" )
	)
	@QuerySQL ( "SQL_TEXT" )
	public void readResults( DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap )
	throws QueryException 
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// WITH UR makes the count read uncommitted rows on DB2; other drivers get no suffix.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		int count = 1;
		List consentDecreeJobCategoryCodeList = null;
	
		try {
			outputDebugDetails(daoConn, inputs);  // outputs all of the inputs and qualifiers
			NVStream properties = inputs.getNVStream();
				
			// validate the input List
			consentDecreeJobCategoryCodeList = properties.getList("consentDecreeJobCategoryCodeList");
			checkPropertyIsNull("consentDecreeJobCategoryCodeList", consentDecreeJobCategoryCodeList);
			// The clause is built before the elements are checked. If an element fails, the method
			// throws before any statement is prepared.
			whereClause += inListBuilder("T11.CDECRE_JCTGRY_CD", consentDecreeJobCategoryCodeList, "consentDecreeJobCategoryCodeList", maxConsentDecreeJobCategoryCodeListSize );

			// validate each element in the input List
			for( Iterator it = consentDecreeJobCategoryCodeList.iterator(); it.hasNext(); ) {
				// Each element must be a String of at most 2 characters; for example "ABC" fails
				// the length check.
				String element = (String) it.next();
				checkPropertyIsNull("consentDecreeJobCategoryCodeList", element);
				stringValidate("consentDecreeJobCategoryCode", 2, element);
			}

			// validate the input
			String humanResourcesSystemEmployeeId = properties.getString("humanResourcesSystemEmployeeId");
			// The limits are 12 characters for the employee id and 5 for the store number.
			// stringValidate lets null through, so the null check on the next line handles that
			// case.
			stringValidate("humanResourcesSystemEmployeeId", 12, humanResourcesSystemEmployeeId);
			checkPropertyIsNull("humanResourcesSystemEmployeeId", humanResourcesSystemEmployeeId);	
			
			// validate the input
			String humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
			stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
			checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);	
			
			// build the sql statement
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel ) );	
			
			// set the human resources system employee id input parameter
			ps.setString(count++, humanResourcesSystemEmployeeId );
			
			// set the human resources system store number input parameter
			ps.setString(count++, humanResourcesSystemStoreNumber );
			
			// set the input list parameters
			for( Iterator it = consentDecreeJobCategoryCodeList.iterator(); it.hasNext(); ) {
				String element = (String) it.next();
				ps.setString(count++, element );
			}

			// execute the sql
			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs,  outputColumnMap );

			// handle the result set
			queryHandler.handleResults( resultsStream, this, inputs );

		} catch(SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}
	
	/**
	 * Returns " AND column IN (?, ?, ...) " with one placeholder per element. For a two-element
	 * list and column T11.CDECRE_JCTGRY_CD it yields " AND T11.CDECRE_JCTGRY_CD IN (?, ?) ". An
	 * empty list, or one longer than maxSize, throws a QueryException that states the allowed
	 * range 1 to maxSize.
	 */
	private String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException
	{
	    StringBuilder buff = new StringBuilder();
	      
	    checkPropertyIsNull(listName, inList);
	    if( (inList.size() == 0) || (inList.size() > maxSize) ) {
	        throw new QueryException(listName + " size is " + inList.size() + "; size must be between 1 and " + maxSize );
	    } else {
	    	
	    	buff.append( " AND " );
	    	buff.append( columnName );
	    	buff.append( " IN (" );
	    		    	
	    	for( int i=0;i<inList.size(); i++ ) {
	    		// Only the first placeholder has no leading comma.
	    		if( i>0) {
	    			buff.append(", ?");
	    		} else {
	    			buff.append("?");
	    		}
	    	}
	    	
	    	buff.append( ") " );
	    }
	    
	    return buff.toString();
	}
	
	/**
	 * Throws only when a non-null value is longer than length. The ValidationException message
	 * holds the value and the limit, and businessName names the field.
	 */
	private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException {
		if ((stringValue != null) && (stringValue.length() > length)) {
			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length, businessName );
		}
	}
	
}
