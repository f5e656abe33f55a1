/*
 * Reads employee name, the TTLCD column, phone area/city code, local phone number and HR associate
 * id by joining seven tables, for a required contact method code and optionally an associate id
 * (or its absence) and a user id. The framework calls the annotated selector method with an open
 * connection and the caller's inputs. The method builds extra WHERE predicates, substitutes them
 * into SQL_TEXT with MessageFormat, binds values in the order their placeholders appear, and
 * passes the result set to the query handler as a ResultsStream. The result set, statement and
 * stream are closed whether the query succeeds or fails.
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

/**
@DAO:Selector.Header(
	description = "This selector will read Party Contact Mechanism Role And System User information for the given inputs ", 
	name = "readPartyContactMechanismRoleAndSystemUserDetails"
	)
@DAO:DerivedQueryInfo(type = query, api = ReadPartyContactMechanismRoleAndSystemUserDetails)
@DAO:Selector.Parameter(name = "contactMethodCode", type = short, allowsNull = false, optional = false)
@DAO:Selector.Parameter(name = "humanResourcesAssociateId", type = String, allowsNull = true, optional = true)
@DAO:Selector.Parameter(name = "userId", type = String, allowsNull = false, optional = true)
@DAO:Selector.Select(name = "employeeName", type = String, allowsNull = false, databaseType = column, srcName = "EMPNM")
@DAO:Selector.Select(name = "ttlcd", type = String, allowsNull = false, databaseType = column, srcName = "TTLCD")
@DAO:Selector.Select(name = "phoneAreaCityCode", type = String, allowsNull = false, databaseType = column, srcName = "PHN_AREA_CITY_CD")
@DAO:Selector.Select(name = "phoneLocalNumber", type = String, allowsNull = false, databaseType = column, srcName = "PHN_LOCL_NBR")
@DAO:Selector.Select(name = "humanResourceAssociateId", type = String, allowsNull = true, databaseType = column, srcName = "HR_ASSOC_ID")
*/
public class ReadPartyContactMechanismRoleAndSystemUserDetails extends AnnotatedQuery { 
	
	/**
	 * Constructor
	 */
	public ReadPartyContactMechanismRoleAndSystemUserDetails() { 
		// no functionality
	}

	/**
	 * The single fixed placeholder is the contact method code, so it is always bound first. {0}
	 * receives the optional filters followed by the isolation clause. Because MessageFormat treats
	 * a single quote as an escape, any quoted literal added to this text must have its quotes
	 * doubled.
	 */
	public static final String SQL_TEXT =  "SELECT A1.EMPNM " + 
       "   ,A1.TTLCD " +
       "   ,T.PHN_AREA_CITY_CD " +
       "   ,T.PHN_LOCL_NBR " + 
       "   ,EA.HR_ASSOC_ID " + 
       "FROM TPMSA1SG  A1 " +
       "   ,EPR_PRTY_SRC_X  EE " + 
       "   ,PRTY_CMECH_ROLE AA " +
       "   ,EPR_CMECH BB " + 
       "   ,EPR_TELCO T " +
       "   ,EPR_ASSOC EA " +
       "   ,SYSUSR    SU  " + 
       "WHERE SU.PRSN_ID = EA.ASSOC_ID " +
       "   AND EA.EMPL_ID = A1.EMPNO " +
       "   AND A1.ORGN1 = EE.HR_SYS_STR_NBR " +
       "   AND AA.PRTY_ID = EE.PRTY_ID " + 
       "   AND AA.CMECH_ID = BB.CMECH_ID " + 
       "   AND BB.CMECH_ID IS NOT NULL " + 
       "   AND BB.CNTCT_METH_CD = ? " +
       "   AND T.TELCO_ID = AA.CMECH_ID " +
       "  {0} " ;

	/**
	 * contactMethodCode is mandatory. humanResourcesAssociateId may be supplied as null to ask for
	 * rows with no associate id. userId is optional but may not be null.
	 */
	@QuerySelector(name = "readPartyContactMechanismRoleAndSystemUserDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
		@QueryParam(name = "contactMethodCode", type = ParamType.SHORT, allowsNull = false, optional = false),
		@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING, allowsNull = true, optional = true),
		@QueryParam(name = "userId", type = ParamType.STRING, allowsNull = false, optional = true)
	})
	@OutputQueryParams({
		@QueryParam(name = "employeeName", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "ttlcd", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "phoneAreaCityCode", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "phoneLocalNumber", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "humanResourceAssociateId", type = ParamType.STRING, allowsNull = true)
	})
	@ColMap({
		// Each mapping name must match the corresponding output parameter, and each column must
		// match a name selected in SQL_TEXT.
		@Mapping(name = "employeeName", column = "EMPNM"),
		@Mapping(name = "ttlcd", column = "TTLCD"),
		@Mapping(name = "phoneAreaCityCode", column = "PHN_AREA_CITY_CD"),
		@Mapping(name = "phoneLocalNumber", column = "PHN_LOCL_NBR"),
		@Mapping(name = "humanResourceAssociateId", column = "HR_ASSOC_ID")
	})
	@QuerySQL("SQL_TEXT")
	@QueryDescription("This selector will read Party Contact Mechanism Role And System User information for the given inputs ")
	public void readPartyContactMechanismRoleAndSystemUserDetails(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap)
	throws QueryException {  

		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		
		
		String sqlString2 =  "";
		String isolationLevel = "";
		// WITH UR is DB2's uncommitted-read isolation clause. It is only valid on DB2, so other
		// drivers get an empty string.
		if (WorkforceRecruitmentUtil.isDB2Driver(conn)) {
			isolationLevel = " WITH UR ";
		}
		// Declarations for the Input Parameter
		int count = 1;
		String humanResourcesAssociateId = null;
		String userId = null;
		
		try {
			outputDebugDetails(daoConn, inputs);
		    NVStream properties = inputs.getNVStream();
		    // Read without a containsName check because the parameter is not optional; it fills
		    // the first placeholder.
		    Short contactMethodCode = properties.getShort("contactMethodCode");
			
	        if(properties.containsName("humanResourcesAssociateId")){
				// When the value is supplied as null, an IS NULL predicate is added with no
				// placeholder. The local variable stays null, so the bind step below skips it and
				// the parameter positions stay aligned.
				if(properties.wasNull("humanResourcesAssociateId")){
					sqlString2 = sqlString2 + " AND EA.HR_ASSOC_ID IS NULL ";
				}else{
					humanResourcesAssociateId = properties.getString("humanResourcesAssociateId");
					// Associate ids longer than 11 characters are rejected before any SQL runs.
					WorkforceRecruitmentUtil.stringValidate("humanResourcesAssociateId", 11,humanResourcesAssociateId);
					sqlString2 = sqlString2 + " AND EA.HR_ASSOC_ID = ? ";
				}
			}
			
			if (properties.containsName("userId")) {
				userId = properties.getString("userId");
				// An explicit null is rejected here, and values longer than 150 characters are
				// refused.
				checkPropertyIsNull("userId", userId);
				WorkforceRecruitmentUtil.stringValidate("userId", 150, userId);
				sqlString2 = sqlString2 + " AND SU.USER_ID = ? ";
			}
			// The isolation clause goes after every optional predicate, so it ends up at the very
			// end of the statement, where DB2 requires it.
			sqlString2 = sqlString2 + isolationLevel;
			ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,
					sqlString2));
		
					// Positions follow the order of the ? marks. With all inputs supplied: contact
					// code is 1, associate id is 2, user id is 3. With only userId supplied:
					// contact code is 1, user id is 2.
					ps.setShort(count++, contactMethodCode);
					if (humanResourcesAssociateId != null) {
						ps.setString(count++, humanResourcesAssociateId);
					}
					if (userId != null) {
						ps.setString(count++, userId);				
				}
				rs = ps.executeQuery();
				resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
				// The handler reads the stream here, before the finally block closes the result
				// set underneath it.
				queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
				throw new QueryException(sqle.getMessage(), sqle);
		}
		finally {
			// Runs on both success and failure, so the statement and result set are released even
			// when preparing or executing the query throws.
			closeAll(rs, ps, resultsStream);
		}
	}
	
}
