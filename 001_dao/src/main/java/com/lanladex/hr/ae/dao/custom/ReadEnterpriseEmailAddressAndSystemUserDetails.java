/*
 * Looks up email address text by joining associate, contact-mechanism role, contact-mechanism,
 * email address and system-user rows. Three required codes are always bound as the first
 * parameters. An optional HR associate id, which may be explicitly null, and an optional user id
 * add further filters. The assembled filter, followed by a suffix added only for DB2, fills the
 * {0} slot before the statement is prepared, and the rows go to the query handler as a results
 * stream.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ReadEnterpriseEmailAddressAndSystemUserDetails extends AnnotatedQuery 
{
    /**
     * The three fixed ? placeholders come before {0}, so the required codes always take parameter
     * indexes 1 to 3 and any optional filter starts at 4.
     */
    public static final String SQL_TEXT = 
        "SELECT E.EADDR_TXT "+
        "FROM EPR_ASSOC EA "+
        "  ,PRTY_CMECH_ROLE P "+
        "  ,EPR_CMECH C "+
        "  ,EPR_EADDR E "+
        "  ,SYSUSR SU "+
        "WHERE SU.PRSN_ID = EA.ASSOC_ID "+
        "  AND  EA.ASSOC_ID = P.PRTY_ID "+
        "  AND  P.CMECH_ROLE_CD = ? "+
        "  AND  P.CMECH_PREF_NBR = ? "+
        "  AND  C.CMECH_ID = P.CMECH_ID "+
        "  AND  C.CNTCT_METH_CD = ? "+
        "  AND  C.CMECH_ID = E.EADDR_ID "+
        "  AND P.PRTY_ID = EA.ASSOC_ID "+
        " {0} "+
        ""; 
        

    @QuerySelector(name = "readEnterpriseEmailAddressAndSystemUserDetails", operation = QueryMethod.getResult)

    @InputQueryParams ({
         // The three codes are required. Only humanResourcesAssociateId accepts an explicit null,
         // which becomes an IS NULL test.
         @QueryParam (name = "contactMechanismRoleCode", type = ParamType.SHORT,allowsNull = false,optional = false),
         @QueryParam (name = "contactMechanismPreferenceNumber", type = ParamType.SHORT,allowsNull = false,optional = false),
         @QueryParam (name = "contactMethodCode", type = ParamType.SHORT,allowsNull = false,optional = false),
         @QueryParam (name = "humanResourcesAssociateId", type = ParamType.STRING,allowsNull = true,optional = true),
         @QueryParam (name = "userId", type = ParamType.STRING,allowsNull = false,optional = true) })

    @OutputQueryParams ({
          @QueryParam (name = "emailAddressText", type = ParamType.STRING,allowsNull = false) })

    @ColMap (
        {
        @Mapping (name = "emailAddressText", column = "EADDR_TXT")
        }
    )

    @QuerySQL ("SQL_TEXT")

    @QueryDescription(value="This selector will read Enterprise Email Address And System User information for the given inputs ")
    public void readEnterpriseEmailAddressAndSystemUserDetails(DAOConnection daoConn, QueryHandler queryHandler,
        Connection conn, Inputs inputs, ColumnMap outputColumnMap) 
            throws QueryException
    {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
		PreparedStatement ps = null;
		
		String whereClause = "";
                
        // For drivers other than DB2 this is an empty string. It is appended to the filter text
        // rather than given its own format slot.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		int count = 1;
		
		String humanResourcesAssociateId = null;
		String userId = null;
		
		try {
            
			outputDebugDetails(daoConn, inputs);
			
            // Obtain the input parameters (and name of qualifiers).
			NVStream properties = inputs.getNVStream();            
            
            // Input Parameter Assignments
            Short contactMechanismRoleCode = properties.getShort("contactMechanismRoleCode");
            // setShort unboxes these values, so each required code must arrive non-null.
            Short contactMechanismPreferenceNumber = properties.getShort("contactMechanismPreferenceNumber");
            Short contactMethodCode = properties.getShort("contactMethodCode");
            
            if (properties.containsName("humanResourcesAssociateId")) {
				// An explicit null adds an IS NULL test with no placeholder, so nothing is bound
				// for it. A non-null id is limited to 11 characters and bound as a parameter.
				if (properties.wasNull("humanResourcesAssociateId")) {
					whereClause += " AND EA.HR_ASSOC_ID IS NULL ";
				} else {                
					humanResourcesAssociateId = properties.getString("humanResourcesAssociateId");
					WorkforceRecruitmentUtil.stringValidate( "humanResourcesAssociateId", 11, humanResourcesAssociateId );
					whereClause += " AND EA.HR_ASSOC_ID = ? ";
				}
            }

	        // The user id is limited to 150 characters.
	        if (properties.containsName("userId")) {
	            userId = properties.getString("userId");                
	            checkPropertyIsNull("userId", userId);
	            WorkforceRecruitmentUtil.stringValidate( "userId", 150, userId );
	            whereClause += " AND SU.USER_ID = ? ";
	        }

	        // Appending the suffix last keeps WITH UR after every AND filter, at the end of the
	        // statement.
	        whereClause += isolationLevel;
        	
			String sql = MessageFormat.format(SQL_TEXT, whereClause);			
			ps = conn.prepareStatement( sql );

			ps.setShort(count++, contactMechanismRoleCode);
            ps.setShort(count++, contactMechanismPreferenceNumber);
            ps.setShort(count++, contactMethodCode);            

            // humanResourcesAssociateId stays null in the IS NULL case, so it is bound only when
            // its = ? filter was added. With both optional ids present they take indexes 4 and 5;
            // with only userId present, it takes index 4.
            if (humanResourcesAssociateId != null) {
				ps.setString(count++, humanResourcesAssociateId);
			}

	    	if (userId != null) {
				ps.setString(count++, userId);
			}

			// Process the result.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream (inputs, rs, outputColumnMap);
            
			queryHandler.handleResults (resultsStream, this, inputs);

		} catch (SQLException sqle) {
			// SQL failures are rethrown as QueryException, keeping the message and the cause.
			throw new QueryException (sqle.getMessage(), sqle);
		} finally {
			// Runs on both success and failure, closing the result set, statement and stream.
			closeAll (rs, ps, resultsStream);
		} 
    }
}
