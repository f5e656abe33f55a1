/*
 * Updates one row of HR_HIRE_EVNT_STR, identified by hire event id and store number, setting
 * either or both of two yes/no flags. The method reads the named inputs and appends a SET fragment
 * for each flag present. It rejects the call if neither flag is given, formats the fragments into
 * UPDATE_SQL_TEXT, and binds flags, audit user and keys in that order. Flags are stored as strings
 * produced by WorkforceRecruitmentUtil.toFlag, and the timestamp comes from the database. A miss
 * raises UpdateException, SQL errors are wrapped in QueryException, and the statement is closed in
 * every case.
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

public class UpdateHumanResourcesHireEventStore extends AnnotatedQuery {

    /**
     * The SET fragment replaces {0}; the audit user, HIRE_EVNT_ID and HR_SYS_STR_NBR placeholders
     * always follow it in that order.
     */
    public static final String UPDATE_SQL_TEXT = "" +
            "UPDATE HR_HIRE_EVNT_STR SET {0} " +
            " \t,LAST_UPD_SYSUSR_ID = ?" +
            " \t,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE HIRE_EVNT_ID = ? " +
            " \tAND HR_SYS_STR_NBR = ? " +
            " ";

    @QuerySelector(name = "updateHumanResourcesHireEventStore", operation = QueryMethod.updateObject)
    @InputQueryParams(value = {
            @QueryParam(name = "hireEventId", type = ParamType.INT, allowsNull = false, optional = false, whereInput = true),
            @QueryParam(name = "humanResourcesSystemStoreNumber", type = ParamType.STRING, allowsNull = false, optional = false, whereInput = true),
            @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
            @QueryParam(name = "eventSiteFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
            @QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, allowsNull = false, optional = true),
		
    })
    @QuerySQL(value = "UPDATE_SQL_TEXT")
    @QueryDescription("This selector will update a single row for HR_HIRE_EVNT_STR")
    public void updateHumanResourcesHireEventStore(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap)
            throws QueryException {
        PreparedStatement ps = null;
        String setStatements = "";
        boolean hasInput = false;
        int count = 1;

		        Integer hireEventId;
		    String humanResourcesSystemStoreNumber;
		    Boolean activeFlag = null;
		    Boolean eventSiteFlag = null;
		    String lastUpdateSystemUserId = null;
		
        try {
            // Log args
            outputDebugDetails(daoConn, inputs);

            // Args
            NVStream properties = inputs.getNVStream();

			            // Each present flag is passed to checkPropertyIsNull before its column is
			            // appended; the append order here must match the binding order further
			            // down.
			            if (properties.containsName("activeFlag")) {
		                activeFlag=properties.getBoolean("activeFlag");
		                checkPropertyIsNull("activeFlag", activeFlag);
						setStatements += " ,ACTV_FLG = ? ";
						hasInput = true;
			            }
if (properties.containsName("eventSiteFlag")) {
		                eventSiteFlag=properties.getBoolean("eventSiteFlag");
		                checkPropertyIsNull("eventSiteFlag", eventSiteFlag);
						setStatements += " ,EVNT_SITE_FLG = ? ";
						hasInput = true;
			            }
// An explicit audit user is checked against a limit of 24 but does not count as an update column.
if (properties.containsName("lastUpdateSystemUserId")) {
		        							lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
						            WorkforceRecruitmentUtil.stringValidate("lastUpdateSystemUserId", 24, lastUpdateSystemUserId);
			        	checkPropertyIsNull("lastUpdateSystemUserId", lastUpdateSystemUserId);
						            }

// The keys are read on every call. The store number is a string checked against a limit of 5 and
// for null.
if (true) {
            		        		hireEventId = properties.getInt("hireEventId");
							humanResourcesSystemStoreNumber = properties.getString("humanResourcesSystemStoreNumber");
			        	        WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemStoreNumber", 5, humanResourcesSystemStoreNumber);
			        checkPropertyIsNull("humanResourcesSystemStoreNumber", humanResourcesSystemStoreNumber);
}

					            // Without at least one flag there is nothing to set, and
					            // substring(2) would fail on the empty string.
					            if (!hasInput) {
            	// TODO a better exception is probably in order
           		 throw new QueryException("No update columns specified");
			            }

		        // With both flags present, " ,ACTV_FLG = ?  ,EVNT_SITE_FLG = ? " becomes "
		        // ACTV_FLG = ?  ,EVNT_SITE_FLG = ? ".
		        setStatements = " " + setStatements.substring(2);

				// Prepare statement
            ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements));

               // With both flags present, the indexes are 1 ACTV_FLG, 2 EVNT_SITE_FLG, 3 user, 4
               // event id and 5 store. With only eventSiteFlag present, every index moves down by
               // one, starting at 1.
               if (activeFlag != null) {
            		            ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
		            	        }		            	            if (eventSiteFlag != null) {
            		            ps.setString(count++, WorkforceRecruitmentUtil.toFlag(eventSiteFlag));
		            	        }		            	        if (properties.containsName("lastUpdateSystemUserId")) {
        	            ps.setString(count++, lastUpdateSystemUserId);
                }
                else {
                	// Without an explicit user id, the inherited getLastUpdateUserID fills the
                	// audit column.
                	ps.setString(count++, getLastUpdateUserID());
                }
		        ps.setInt(count++, hireEventId);
		        ps.setString(count++, humanResourcesSystemStoreNumber);
		
				int rows = ps.executeUpdate();

			            // Zero affected rows means the event and store pair does not exist, which
			            // is raised as an error.
			            if (rows == 0) {
				throw new UpdateException("No Rows Found");
			            }

			            // Update Complete
			            queryHandler.updateComplete(null, true, rows, this, inputs);
        }
		        catch (SQLException sqle) {
            // The SQLException is kept as the cause, so the driver detail survives the wrapping.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
            // Only the statement is handed to closeAll; the connection passed in is not.
            closeAll(null, ps, null);
        }
    }

}
