/*
 * Updates one row of HR_EMPLT_REQN_LANG, found by requisition number and job skill code.
 * updateResults reads named values from the input stream and builds a SET clause from the optional
 * columns present. It splices that clause into UPDATE_SQL_TEXT with MessageFormat, then binds the
 * placeholders in the order the fragments were added, followed by the audit user and the two keys.
 * The database sets the timestamp. When no row matches, or SQL fails, an exception is raised, and
 * the statement is closed on every path.
 */
package com.lanladex.hr.ae.dao.crude;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;

public class UpdateHumanResourcesEmploymentRequisitionLanguage extends AnnotatedQuery {

    /**
     * {0} receives the SET fragment built at run time; the audit user and the two key placeholders
     * always follow it, so their indexes shift with the number of columns set.
     */
    public static final String UPDATE_SQL_TEXT = "" +
            "UPDATE HR_EMPLT_REQN_LANG SET {0} " +
            " \t,LAST_UPD_SYSUSR_ID = ?" +
            " \t,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE EMPLT_REQN_NBR = ? " +
            " \tAND JSKIL_CD = ? " +
            " ";

    @QuerySelector(name = "updateHumanResourcesEmploymentRequisitionLanguage", operation = QueryMethod.updateObject)
    @InputQueryParams(value = {
            @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, whereInput = true, allowsNull = false, optional = false),
            @QueryParam(name = "jobSkillCode", type = ParamType.SHORT, allowsNull = false, whereInput = true, optional = false),
            @QueryParam(name = "humanResourceJobSkillCode", type = ParamType.SHORT, allowsNull = false, optional = true),
            @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
		
    })
    @QuerySQL(value = "UPDATE_SQL_TEXT")
    @QueryDescription("This selector will update a single row for HR_EMPLT_REQN_LANG")
    public void updateResults(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
            throws QueryException {
        PreparedStatement ps = null;
        String setStatements = "";
        boolean hasInput = false;
        int count = 1;

		        Integer employmentRequisitionNumber;
		    String lastUpdateSystemUserId = null;
		    Short jobSkillCode;
		    Short humanResourceJobSkillCode = null;
		
        try {
            // Log args
            outputDebugDetails(daoConn, inputs);

            // Args
            NVStream properties = inputs.getNVStream();
            inputs.getSelector().getQualifiers();

			            // Supplying humanResourceJobSkillCode rewrites JSKIL_CD, the column the
			            // WHERE clause matches against jobSkillCode, so the row found by the old
			            // code takes the new one.
			            if (properties.containsName("humanResourceJobSkillCode")) {
		                humanResourceJobSkillCode=properties.getShort("humanResourceJobSkillCode");
						setStatements += " ,JSKIL_CD = ? ";
						hasInput = true;
			            }
// The user id is checked against a limit of 24 and for null, but it does not set hasInput, so a
// request carrying only the audit user is still rejected below.
if (properties.containsName("lastUpdateSystemUserId")) {
		        							lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
						            WorkforceRecruitmentUtil.stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
			        	checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
						            }

if (true) {
            		        		employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");
							jobSkillCode = properties.getShort("jobSkillCode");
}

					            // Besides reporting the problem, this guard keeps substring(2)
					            // from running on an empty string, which would throw.
					            if (!hasInput) {
            	// TODO a better exception is probably in order
           		 throw new QueryException("No update columns specified");
			            }

		        // Drops the leading " ," of the first fragment: " ,JSKIL_CD = ? " becomes "
		        // JSKIL_CD = ? ", so the SET clause does not open with a comma.
		        setStatements = " " + setStatements.substring(2);

				// Prepare statement
            ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements));

               // Binding follows the append order, then the audit user, then the keys: with
               // JSKIL_CD set that gives indexes 1, 2, 3 and 4.
               if (humanResourceJobSkillCode != null) {
            		        ps.setShort(count++, humanResourceJobSkillCode);
		            	        }		            	        if (properties.containsName("lastUpdateSystemUserId")) {
        	            ps.setString(count++, lastUpdateSystemUserId);
                }
                else {
                	// Without an explicit user id, the inherited getLastUpdateUserID supplies the
                	// audit value.
                	ps.setString(count++, getLastUpdateUserID());
                }
		        ps.setInt(count++, employmentRequisitionNumber);
		        ps.setShort(count++, jobSkillCode);
		
				int rows = ps.executeUpdate();

			            // A key pair that matches no row is reported as an error rather than
			            // passing as a no-op.
			            if (rows == 0) {
				throw new UpdateException("No Rows Found");
			            }

			            // Update Complete
			            queryHandler.updateComplete(null, true, rows, this, inputs);
        }
		        catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
            // Only the statement is handed to closeAll; the connection passed in is not.
            closeAll(null, ps, null);
        }
    }

}
