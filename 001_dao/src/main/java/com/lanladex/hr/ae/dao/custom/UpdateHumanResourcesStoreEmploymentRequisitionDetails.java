/*
 * Sets the active flag on HR_STR_EMPLT_REQN rows chosen by requisition number and current active
 * flag, and stamps the last-update user and timestamp. The SET list is built as text, spliced into
 * the SQL template with MessageFormat, and the parameters are bound in the order the finished
 * statement expects. An update with no real column to change is rejected before any SQL is
 * prepared. A zero-row result raises an exception instead of reporting success.
 */
package com.lanladex.hr.ae.dao.custom;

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

public class UpdateHumanResourcesStoreEmploymentRequisitionDetails extends AnnotatedQuery {

    /**
     * ACTV_FLG appears twice: in {0} as the new value and in the WHERE clause as the current
     * value. For example, activeFlag true with resourceActiveFlag false turns the requisition's
     * active rows inactive.
     */
    public static final String UPDATE_SQL_TEXT = "UPDATE HR_STR_EMPLT_REQN " 
                                                 + "SET {0} "
                                                 + " \t,LAST_UPD_USER_ID = ?"
                                                 + " \t,LAST_UPD_TS = CURRENT_TIMESTAMP"
                                                 + " WHERE EMPLT_REQN_NBR  =  ?  " 
                                                 + "  AND ACTV_FLG =  ? ";

    @QuerySelector(name = "updateHumanResourcesStoreEmploymentRequisitionDetails", operation = QueryMethod.updateObject )
    @InputQueryParams( { @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT, whereInput = true, allowsNull = false, optional = false), 
                         @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, whereInput = true, allowsNull = false, optional = false),
                         @QueryParam(name = "resourceActiveFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true), 
                         @QueryParam(name = "lastUpdateUserId", type = ParamType.STRING, allowsNull = false, optional = true) })
    @QuerySQL("UPDATE_SQL_TEXT")
    @QueryDescription("This selector will update a single row for HR_STR_EMPLT_REQN")
    public void updateHumanResourcesStoreEmploymentRequisitionDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs,
                    ColumnMap outputColumnMap) throws QueryException {
        PreparedStatement ps = null;
        String setStatements = "";
        // Set only by columns that change data. A supplied lastUpdateUserId alone does not count,
        // because the user id and timestamp are written on every update.
        boolean hasInput = false; 
        int count = 1;
        Boolean resourceActiveFlag = null;
        String lastUpdateUserId = null;

    
        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();

            //where clause
            Integer employmentRequisitionNumber = properties.getInt("employmentRequisitionNumber");    
            checkPropertyIsNull("employmentRequisitionNumber", employmentRequisitionNumber);
            
            Boolean activeFlag = properties.getBoolean("activeFlag");    
            checkPropertyIsNull("activeFlag", activeFlag);
            
            //update clause
            if (properties.containsName("resourceActiveFlag")) {
                resourceActiveFlag = properties.getBoolean("resourceActiveFlag");
                checkPropertyIsNull("resourceActiveFlag", resourceActiveFlag);
                setStatements = setStatements + " ,ACTV_FLG = ? ";
                hasInput = true;
            }
            
            if (properties.containsName("lastUpdateUserId")) {
                lastUpdateUserId = properties.getString("lastUpdateUserId");
                checkPropertyIsNull("lastUpdateUserId", lastUpdateUserId);
            }
            
            // With no columns, setStatements is empty and the substring(2) below would throw
            // StringIndexOutOfBoundsException; this check turns that case into a QueryException.
            if(!hasInput) {
                throw new QueryException("No update columns specified");
            }
            
            // Each fragment starts with " ," so fragments can be chained, and stripping the first
            // two characters removes the leading comma. For example, " ,ACTV_FLG = ? " becomes "
            // ACTV_FLG = ? ", which sits after SET and before the fixed ",LAST_UPD_USER_ID".
            setStatements = " " + setStatements.substring(2);
            
            ps = conn.prepareStatement(MessageFormat.format(UPDATE_SQL_TEXT, setStatements));

            //injection update
            if (resourceActiveFlag != null) {
                // The binding order is new flag 1, user id 2, requisition number 3 and current
                // flag 4. It is fixed because ACTV_FLG is the only optional SET column and
                // hasInput requires it.
                ps.setString(count++, WorkforceRecruitmentUtil.toFlag(resourceActiveFlag));
            }

            if (properties.containsName("lastUpdateUserId")) {
                ps.setString(count++, lastUpdateUserId);
            } else {
                ps.setString(count++, getLastUpdateUserID());
            }

            //injection where
            ps.setInt(count++, employmentRequisitionNumber);
            // setInt above unboxes the requisition number, which the earlier null check guards.
            // The current flag goes through the same toFlag conversion as the new one, so both
            // sides of the ACTV_FLG comparison use one encoding.
            ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));


            int rows = ps.executeUpdate();
            if (rows == 0) {
                // Raised when no row has both this requisition number and this current flag, so
                // updateComplete is never called with zero rows.
                throw new UpdateException("No Rows Found");
            }
            queryHandler.updateComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            closeAll(null, ps, null);
        }
    }
}
