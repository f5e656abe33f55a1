/*
 * Reads ISO language codes and names that have a matching usage-group row, applying only the
 * filters the caller supplied, sorted by name. readResults checks each optional input in turn,
 * validates it when present, and adds a WHERE fragment with a placeholder. It then formats those
 * fragments and an isolation suffix into SQL_TEXT, binds the saved values in the same order, and
 * hands the result stream to the QueryHandler. The annotations declare the selector, its optional
 * inputs, its two outputs and how the columns map to output names, and stringValidate applies the
 * length limits.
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

public class ReadNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails extends AnnotatedQuery {

	/**
	 * Placeholder {0} receives the concatenated filter fragments, and {1} receives the isolation
	 * suffix after ORDER BY. The text passes through MessageFormat, so any single quote or brace
	 * added here would be treated as format syntax rather than literal SQL.
	 */
	public static final String SQL_TEXT = "SELECT B.ISO_LANG_CD,  B.ISO_LANG_NM " +
	        "FROM ISO_LANG_UGRP A,  N_ISO_LANG B " +
	        "WHERE A.ISO_LANG_CD = B.ISO_LANG_CD  " +
	        "{0} " +
	        "ORDER BY B.ISO_LANG_NM  {1}";

	//QuerySelector used to identify this selector
	//ColMap defines the mapping of ResultSet columns to output names
	@QuerySelector(name="readNlsInternationalOrganizationForStandardsLanguageAndUsageGroupDetails", operation=QueryMethod.getResult)
	@InputQueryParams ({
		// All inputs are optional, so the selector runs with any subset of them. A supplied input
		// may not be null.
		@QueryParam(name="applicationUsageGroupCode", type=ParamType.SHORT, allowsNull=false, optional=true),
		@QueryParam(name="unmatchedInternationalOrganizationForStandardsLanguageCode", type=ParamType.STRING, allowsNull=false, optional=true),
		@QueryParam(name="languageCode", type=ParamType.STRING, allowsNull=false, optional=true),
		@QueryParam(name="unmatchedInternationalOrganizationForStandardsLanguageName", type=ParamType.STRING, allowsNull=false, optional=true),
		@QueryParam(name="unmatchedInternationalOrganizationForStandardsLanguageNameList", type=ParamType.LIST, allowsNull=false, optional=true)
	})
	@ListQueryParams ({
		// Declares that the list input holds STRING elements.
		@ListDef(name="unmatchedInternationalOrganizationForStandardsLanguageNameList", type=ParamType.STRING, target=ParamTarget.INPUT)
	})
	@OutputQueryParams ({
		@QueryParam(name="internationalOrganizationForStandardsLanguageCode", type=ParamType.STRING, allowsNull=false),
		@QueryParam(name="internationalOrganizationForStandardsLanguageName", type=ParamType.STRING, allowsNull=false)
	})
    @ColMap ({
    	// Maps the two selected columns onto the output names declared above.
    	@Mapping(name="internationalOrganizationForStandardsLanguageCode", column="ISO_LANG_CD"),
    	@Mapping(name="internationalOrganizationForStandardsLanguageName", column="ISO_LANG_NM")
    })	
	@QuerySQL("SQL_TEXT")
	public void readResults(final DAOConnection daoConn, final QueryHandler queryHandler, final Connection conn,
			final Inputs inputs, final ColumnMap outputColumnMap) throws QueryException
	{
		// These start as null so that the finally block can close whatever was opened before a
		// failure.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

	    // If it stays empty, the query returns every joined row with no extra filter.
	    String whereClause = "";
	    // On a DB2 driver this adds " WITH UR " after the ORDER BY clause. On any other driver
	    // nothing is added.
	    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
	    // JDBC parameter indexes start at 1, and each bound value advances this counter.
	    int count = 1;
	    
	    // Variables used to check values for null and for validation.
	    Short applicationUsageGroupCode = null;
	    // A null value here means the input was not supplied, and the binding step uses this to
	    // skip it.
	    String unmatchedInternationalOrganizationForStandardsLanguageCode = null;
	    String languageCode = null;
	    String unmatchedInternationalOrganizationForStandardsLanguageName = null;
	    List<String> unmatchedInternationalOrganizationForStandardsLanguageNameList = null;
		
		//calls to 'stringValidate' throw a ValidationException if the given value is longer than the allowed length
		try
		{
			//has output debugging been selected for this selector
			outputDebugDetails(daoConn, inputs);
			
	        NVStream properties = inputs.getNVStream();
	        inputs.getSelector().getQualifiers();

	        if (properties.containsName("applicationUsageGroupCode"))
            {
	            // This filter is appended first, so its value is bound first. The appending order
	            // here must match the binding order below, or values will land on the wrong
	            // placeholders.
	            applicationUsageGroupCode = properties.getShort("applicationUsageGroupCode");
                whereClause += " AND A.APPL_UGRP_CD = ? ";
            }

	        if (properties.containsName("unmatchedInternationalOrganizationForStandardsLanguageCode"))
            {
                unmatchedInternationalOrganizationForStandardsLanguageCode = properties.getString("unmatchedInternationalOrganizationForStandardsLanguageCode");
	            // The binding step skips null values, so a supplied value must not be null.
	            // Otherwise its placeholder would be left without a value.
	            checkPropertyIsNull("unmatchedInternationalOrganizationForStandardsLanguageCode", unmatchedInternationalOrganizationForStandardsLanguageCode);
	            // Codes longer than 5 characters are rejected before any SQL is built.
	            stringValidate("unmatchedInternationalOrganizationForStandardsLanguageCode", 5, unmatchedInternationalOrganizationForStandardsLanguageCode);
                whereClause += " AND B.ISO_LANG_CD != ? ";
            }

	        if (properties.containsName("languageCode"))
            {
	            languageCode = properties.getString("languageCode");
	            checkPropertyIsNull("languageCode", languageCode);
	            stringValidate("languageCode", 5, languageCode);
                // Example: with applicationUsageGroupCode=3 and languageCode "EN", the clause
                // becomes " AND A.APPL_UGRP_CD = ?  AND B.LANG_CD = ? ". Then 3 is bound at index
                // 1 and "EN" at index 2.
                whereClause += " AND B.LANG_CD = ? ";
            }

	        if (properties.containsName("unmatchedInternationalOrganizationForStandardsLanguageName"))
            {
	            unmatchedInternationalOrganizationForStandardsLanguageName = properties.getString("unmatchedInternationalOrganizationForStandardsLanguageName");
	            checkPropertyIsNull("unmatchedInternationalOrganizationForStandardsLanguageName", unmatchedInternationalOrganizationForStandardsLanguageName);
	            // Names may be up to 100 characters long.
	            stringValidate("unmatchedInternationalOrganizationForStandardsLanguageName", 100, unmatchedInternationalOrganizationForStandardsLanguageName);
                whereClause += " AND B.ISO_LANG_NM != ? ";
            }
            
	        // A single excluded name and an excluded-name list cannot be combined. Supplying both
	        // throws, even though the single-name fragment has already been appended.
	        if ((properties.containsName("unmatchedInternationalOrganizationForStandardsLanguageName")) && (properties.containsName("unmatchedInternationalOrganizationForStandardsLanguageNameList")))
	        {
	            throw new QueryException("Cannot provide both unmatchedInternationalOrganizationForStandardsLanguageName and unmatchedInternationalOrganizationForStandardsLanguageNameList");
	        }

	        if (properties.containsName("unmatchedInternationalOrganizationForStandardsLanguageNameList"))
            {
	            unmatchedInternationalOrganizationForStandardsLanguageNameList = properties.getList("unmatchedInternationalOrganizationForStandardsLanguageNameList");
	            checkPropertyIsNull("unmatchedInternationalOrganizationForStandardsLanguageNameList", unmatchedInternationalOrganizationForStandardsLanguageNameList);
	            
	            // Every element is checked for null and limited to 100 characters before the IN
	            // fragment is built.
	            for (String unmatchedInternationalOrganizationForStandardsLanguageName1 : unmatchedInternationalOrganizationForStandardsLanguageNameList)
	            {
		            checkPropertyIsNull("unmatchedInternationalOrganizationForStandardsLanguageNameList", unmatchedInternationalOrganizationForStandardsLanguageName1);
		            stringValidate("unmatchedInternationalOrganizationForStandardsLanguageName", 100, unmatchedInternationalOrganizationForStandardsLanguageName1);
	            }
	        
                // The fragment is placed last, matching the binding below, which sets one value
                // per list element in list order.
                whereClause += WorkforceRecruitmentUtil.generateInClause(unmatchedInternationalOrganizationForStandardsLanguageNameList, 
                                                                   " AND B.ISO_LANG_NM ",  
                                                                   "unmatchedInternationalOrganizationForStandardsLanguageNameList", false);
            }

	        //Prepares statement with sql text defined by annotation
		    ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT, whereClause, isolationLevel));
			
	        //Sets input parameters
	        if (null != applicationUsageGroupCode) 
	        {
	            // Each value is bound only if it was captured above, in the same sequence its
	            // fragment was appended.
	            ps.setShort(count++, applicationUsageGroupCode);
	        }
	        if (null != unmatchedInternationalOrganizationForStandardsLanguageCode) 
	        {
	            ps.setString(count++, unmatchedInternationalOrganizationForStandardsLanguageCode);
	        }
	        if (null != languageCode) 
	        {
	            ps.setString(count++, languageCode);
	        }
	        if (null != unmatchedInternationalOrganizationForStandardsLanguageName) 
	        {
	            ps.setString(count++, unmatchedInternationalOrganizationForStandardsLanguageName);
	        }
	        if (null != unmatchedInternationalOrganizationForStandardsLanguageNameList)
	        {
	            // List elements are bound after all the single values, so they fill the trailing
	            // placeholders.
	            for (String unmatchedInternationalOrganizationForStandardsLanguageName1 : unmatchedInternationalOrganizationForStandardsLanguageNameList)
	            {
	                ps.setString(count++, unmatchedInternationalOrganizationForStandardsLanguageName1);
	            }	            
	        }

		    //executes query
			rs = ps.executeQuery();
			
			//outputs columns to stream and handles results using the handleResults method of QueryHandler
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler reads the rows through resultsStream, which applies outputColumnMap to
			// turn columns into output names.
			queryHandler.handleResults(resultsStream, this, inputs);
		}
		catch(SQLException sqle)
		{
			// The SQLException is wrapped in a QueryException with its message and cause
			// preserved.
			throw new QueryException(sqle.getMessage(), sqle);
		}
		finally
		{
			//closes resources that were opened if needed
			closeAll(rs, ps, resultsStream);
		}
	}
	
    /**
     * A null value passes this check. Otherwise the string may be at most length characters long.
     * For example, with a limit of 5, "ENGLISH" (7 characters) throws a ValidationException that
     * carries businessName.
     */
    private static void stringValidate(String businessName, int length, String stringValue) throws ValidationException
    {
        if ((stringValue != null) && (stringValue.length() > length))
        {
            throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " + length,  businessName);
        }
    }
}
