/*
 * Builds and runs a query against HR_EMPLT_REQN_LANG that returns the requisition number, skill
 * code and create/update audit columns of each row. readResults turns present inputs into AND
 * predicates and adds an ORDER BY when the isOrderByRequiredFlag qualifier is true. It then
 * formats the text into SQL_TEXT, binds values in the order the predicates were added, and passes
 * the wrapped results to the query handler. The result set, statement and stream are closed in a
 * finally block on every path.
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
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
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
 * Reads employment requisition language rows, optionally filtered by requisition number and job skill code.
 */
public class ReadHumanResourcesEmploymentRequisitionLanguageByInputList  extends AnnotatedQuery  {
	
	/**
	 * {0} holds the filter text plus any ORDER BY, and {1} holds the isolation clause. With no
	 * inputs and no qualifier, the query returns every row of the table.
	 */
	public static final String SQL_TEXT = "SELECT A.EMPLT_REQN_NBR" +
											" \t,A.JSKIL_CD" +
											" \t,A.CRT_SYSUSR_ID" +
											" \t,A.CRT_TS" +
											" \t,A.LAST_UPD_SYSUSR_ID" +
											" \t,A.LAST_UPD_TS" +
											" FROM HR_EMPLT_REQN_LANG A" +
											" WHERE 1=1 " +
											" \t{0} {1} ";

@QuerySelector(name="readHumanResourcesEmploymentRequisitionLanguageByInputList", operation=QueryMethod.getResult)
@InputQueryParams({
@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false, optional=true)
,@QueryParam(name="jobSkillCode", type=ParamType.SHORT, allowsNull=false, optional=true)
})
@QualifierQueryParams({
@QueryParam(name="isOrderByRequiredFlag", type=ParamType.BOOLEAN, optional=true)
})
@OutputQueryParams({
@QueryParam(name="employmentRequisitionNumber", type=ParamType.INT, allowsNull=false)
,@QueryParam(name="jobSkillCode", type=ParamType.SHORT, allowsNull=false)
,@QueryParam(name="createSystemUserId", type=ParamType.STRING, allowsNull=false)
,@QueryParam(name="createTimestamp", type=ParamType.TIMESTAMP, allowsNull=false)
,@QueryParam(name="lastUpdateSystemUserId", type=ParamType.STRING, allowsNull=false)
,@QueryParam(name="lastUpdateTimestamp", type=ParamType.TIMESTAMP, allowsNull=false)
})
@ColMap({
@Mapping(name="employmentRequisitionNumber", column="EMPLT_REQN_NBR")
,@Mapping(name="jobSkillCode", column="JSKIL_CD")
,@Mapping(name="createSystemUserId", column="CRT_SYSUSR_ID")
,@Mapping(name="createTimestamp", column="CRT_TS")
,@Mapping(name="lastUpdateSystemUserId", column="LAST_UPD_SYSUSR_ID")
,@Mapping(name="lastUpdateTimestamp", column="LAST_UPD_TS")
})
@QuerySQL(value="SQL_TEXT")
	public void readResults(  DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap ) throws QueryException {

		
		ResultsStream resultsStream= null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// NVStream - input parameter for query
		Integer employmentRequisitionNumber = null;
		Short jobSkillCode = null;
		String whereClause = "";
		// DB2 drivers get an uncommitted-read clause in {1}. Because {1} follows {0}, the clause
		// lands after any ORDER BY.
		String isolationLevel = (WorkforceRecruitmentUtil.isDB2Driver(conn)) ? " WITH UR " : "";
		
   
		// Ordinal position of the property within the prepared statement
		int count = 1;
		
		try {

		        
			outputDebugDetails(daoConn, inputs);
		
            NVStream properties = inputs.getNVStream();  
            NVStream qualifiers = inputs.getSelector().getQualifiers();            
            
            // Predicates are appended in the same order as the binds below. With both inputs
            // present the requisition number binds at position 1 and the skill code at 2, and with
            // only the skill code it binds at 1.
            if ( properties.containsName("employmentRequisitionNumber") ) {        	
                employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber") ;
   
                whereClause += " AND A.EMPLT_REQN_NBR = ? ";
                
            }
            
            if ( properties.containsName("jobSkillCode") ) {        	
                jobSkillCode = properties.getShort("jobSkillCode") ;
   
                whereClause += " AND A.JSKIL_CD = ? ";
                
            }
		   
            // The containsName test guards the getBoolean call, so an absent qualifier and a false
            // one both skip the ORDER BY.
            if ( qualifiers.containsName("isOrderByRequiredFlag") && 
            		qualifiers.getBoolean("isOrderByRequiredFlag")) {
            	
            	// ORDER BY has to follow every filter predicate, so it is appended last to the
            	// same string that fills {0}.
            	whereClause += " ORDER BY A.EMPLT_REQN_NBR ";
            }
            
		   // Running the query
            ps = conn.prepareStatement(MessageFormat.format(SQL_TEXT,whereClause, isolationLevel));			
                        
		   /**
		    * bind the properties to the SQL queries, if property has been set by the user
		    */
            
            if (employmentRequisitionNumber != null) {
                ps.setInt(count++, employmentRequisitionNumber.intValue());                
            }
            if (jobSkillCode != null) {
                ps.setShort(count++, jobSkillCode.shortValue());                
            }
            rs = ps.executeQuery();
            resultsStream = new ResultsStream( inputs, rs, outputColumnMap );
                       
            queryHandler.handleResults( resultsStream, this, inputs );
            
		}catch(SQLException sqle){
			// Any SQLException from preparing, binding or executing is rethrown as QueryException
			// with the original kept as the cause, and the finally block still closes the
			// resources.
			throw new QueryException(sqle.getMessage(),sqle);
		}finally{
			closeAll(rs, ps, resultsStream);
		}

	}
	
}
