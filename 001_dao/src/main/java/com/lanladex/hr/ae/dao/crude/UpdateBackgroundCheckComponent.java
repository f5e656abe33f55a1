/*
 * Updates one BKGRD_CHK_CPNT row, chosen by background check id, component id and sequence number,
 * and sets only the columns whose properties appear in the input stream. updateResults makes two
 * passes in one fixed order. The first pass reads and validates each present property and appends
 * its column to a SET list. The second pass binds values to the placeholders that list produced,
 * then the last-update user, then the key values. An optional alert status code adds a condition,
 * so the row changes only while it still holds that status, and an update that touches no row ends
 * in an UpdateException.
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

public class UpdateBackgroundCheckComponent extends AnnotatedQuery {

	public static final String UPDATE_SQL_TEXT = "" +
"UPDATE BKGRD_CHK_CPNT SET {0}  " +
"	,LAST_UPD_USER_ID = ? " +
"	,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE BKGRD_CHK_ID = ?  " + 
"	AND BGC_CPNT_ID = ?  " +
"	AND BGC_CPNT_SEQ_NBR = ?  {1} ";

    /***************************************************************************
     * This selector will update a single row for BKGRD_CHK_CPNT
     * @throws QueryException
     ***************************************************************************/
    @QuerySelector(name="updateBackgroundCheckComponent", operation=QueryMethod.updateObject)
    @InputQueryParams({
            // Parameters marked whereInput select the row rather than set it.
            // backgroundCheckSystemAlertStatusCode filters on BGC_ALRT_STAT_CD while
            // setBackgroundCheckSystemAlertStatusCode writes that same column, so a caller can
            // move a status from an expected old value to a new one. Only the three override
            // parameters allow null, and they are the ones bound through setValueOrNull.
            @QueryParam(name="backgroundCheckId",type = ParamType.INT,whereInput=true,allowsNull=false,optional=false),
            @QueryParam(name="backgroundCheckSystemComponentId",type = ParamType.INT,whereInput=true,allowsNull=false,optional=false),
            @QueryParam(name="backgroundCheckSystemComponentSequenceNumber",whereInput=true,type = ParamType.SHORT,allowsNull=false,optional=false),
            @QueryParam(name="backgroundCheckSystemAlertStatusCode",whereInput=true,type = ParamType.SHORT,allowsNull=false,optional=true),
            @QueryParam(name="backgroundCheckSystemComponentCompletedDate",type = ParamType.DATE,allowsNull=false,optional=true),
            @QueryParam(name="setBackgroundCheckSystemAlertStatusCode",type = ParamType.SHORT,allowsNull=false,optional=true),
            @QueryParam(name="overrideAlertStatusCode",type = ParamType.SHORT,allowsNull=true,optional=true),
            @QueryParam(name="overrideUserId",type = ParamType.STRING,allowsNull=true,optional=true),
            @QueryParam(name="alertStatusOverrideDate",type = ParamType.DATE,allowsNull=true,optional=true),
            @QueryParam(name="externalBackgroundCheckSystemComponentId",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name="externalBackgroundCheckSystemItemId",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name="humanResourcesSystemCountryCode",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name="backgroundCheckSystemSearchStateCode",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name="backgroundCheckSystemSearchCountyName",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name = "lastUpdateSystemUserId",type = ParamType.STRING,allowsNull=false,optional=true),
    })
    @QuerySQL("UPDATE_SQL_TEXT")
    @QueryDescription("This selector will update a single row for BKGRD_CHK_CPNT")
    public void updateResults(DAOConnection daoConn,QueryHandler queryHandler,Connection conn,Inputs inputs, ColumnMap outputColumnMap) throws QueryException
    {
        // count is the next JDBC placeholder index: it starts at 1 and goes up once per bound
        // value. setStatements and whereClause collect SQL fragments, and the value locals stay
        // null for properties that are not supplied.
        PreparedStatement ps = null;
        String setStatements = "";
        boolean hasInput = false;
        int count= 1;
        Date backgroundCheckSystemComponentCompletedDate = null;
        Short setBackgroundCheckSystemAlertStatusCode = null;
        Short overrideAlertStatusCode = null;
        String overrideUserId = null;
        Date alertStatusOverrideDate = null;
        String externalBackgroundCheckSystemComponentId = null;
        String externalBackgroundCheckSystemItemId = null;
        String humanResourcesSystemCountryCode = null;
        String backgroundCheckSystemSearchStateCode = null;
        String backgroundCheckSystemSearchCountyName = null;
        String whereClause = "";
        Short backgroundCheckSystemAlertStatusCode = null;
        String lastUpdateSystemUserId = null;
        try {
        	 outputDebugDetails(daoConn, inputs);
        	 NVStream properties = inputs.getNVStream();
        	 inputs.getSelector().getQualifiers();

            // Each present property appends a fragment that begins with a comma, such as "
            // ,BGC_CPNT_CMPLT_DT = ? ", and sets hasInput; the leading comma is removed later. The
            // order of these blocks fixes the placeholder order and must match the binding blocks
            // below.
            if(properties.containsName("backgroundCheckSystemComponentCompletedDate")){
                 backgroundCheckSystemComponentCompletedDate = properties.getDate("backgroundCheckSystemComponentCompletedDate");
                 checkPropertyIsNull("backgroundCheckSystemComponentCompletedDate",backgroundCheckSystemComponentCompletedDate);
                 setStatements += " ,BGC_CPNT_CMPLT_DT = ? ";
                 hasInput = true;
            }
            if(properties.containsName("setBackgroundCheckSystemAlertStatusCode")){
                 setBackgroundCheckSystemAlertStatusCode = properties.getShort("setBackgroundCheckSystemAlertStatusCode");
                 checkPropertyIsNull("setBackgroundCheckSystemAlertStatusCode",setBackgroundCheckSystemAlertStatusCode);
                 setStatements += " ,BGC_ALRT_STAT_CD = ? ";
                 hasInput = true;
            }
            // The three override columns are read with getObject and a cast and get no null check,
            // so a supplied null is accepted here and handed to setValueOrNull at binding time.
            if(properties.containsName("overrideAlertStatusCode")){
                 overrideAlertStatusCode =  (Short)properties.getObject("overrideAlertStatusCode");
                 setStatements += " ,OVRD_ALRT_STAT_CD = ? ";
                 hasInput = true;
            }
            // The override user id is limited to 8 characters; stringValidate lets null through,
            // so a null override user id passes.
            if(properties.containsName("overrideUserId")){
                 overrideUserId =  (String)properties.getObject("overrideUserId");
                 stringValidate("overrideUserId",8, overrideUserId);
                 setStatements += " ,OVRD_USER_ID = ? ";
                 hasInput = true;
            }
            if(properties.containsName("alertStatusOverrideDate")){
                 alertStatusOverrideDate =  (Date)properties.getObject("alertStatusOverrideDate");
                 setStatements += " ,ALRT_STAT_OVRD_DT = ? ";
                 hasInput = true;
            }
            // The limits here and in the next three blocks are 10, 15, 3, 2 and 60 characters for
            // the external component id, external item id, country code, search state code and
            // county name. A longer value throws a ValidationException naming the property before
            // any SQL is built.
            if(properties.containsName("externalBackgroundCheckSystemComponentId")){
                 externalBackgroundCheckSystemComponentId = properties.getString("externalBackgroundCheckSystemComponentId");
                 checkPropertyIsNull("externalBackgroundCheckSystemComponentId",externalBackgroundCheckSystemComponentId);
                 stringValidate("externalBackgroundCheckSystemComponentId",10,externalBackgroundCheckSystemComponentId);
                 setStatements += " ,EXTNL_BGC_CPNT_ID = ? ";
                 hasInput = true;
            }
            if(properties.containsName("externalBackgroundCheckSystemItemId")){
                 externalBackgroundCheckSystemItemId = properties.getString("externalBackgroundCheckSystemItemId");
                 checkPropertyIsNull("externalBackgroundCheckSystemItemId",externalBackgroundCheckSystemItemId);
                 stringValidate("externalBackgroundCheckSystemItemId",15,externalBackgroundCheckSystemItemId);
                 setStatements += " ,EXTNL_BGC_ITEM_ID = ? ";
                 hasInput = true;
            }
            if(properties.containsName("humanResourcesSystemCountryCode")){
                 humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
                 checkPropertyIsNull("humanResourcesSystemCountryCode",humanResourcesSystemCountryCode);
                 stringValidate("humanResourcesSystemCountryCode",3,humanResourcesSystemCountryCode);
                 setStatements += " ,HR_SYS_CNTRY_CD = ? ";
                 hasInput = true;
            }
            if(properties.containsName("backgroundCheckSystemSearchStateCode")){
                 backgroundCheckSystemSearchStateCode = properties.getString("backgroundCheckSystemSearchStateCode");
                 checkPropertyIsNull("backgroundCheckSystemSearchStateCode",backgroundCheckSystemSearchStateCode);
                 stringValidate("backgroundCheckSystemSearchStateCode",2,backgroundCheckSystemSearchStateCode);
                 setStatements += " ,BGC_SRCH_ST_CD = ? ";
                 hasInput = true;
            }
            if(properties.containsName("backgroundCheckSystemSearchCountyName")){
                 backgroundCheckSystemSearchCountyName = properties.getString("backgroundCheckSystemSearchCountyName");
                 checkPropertyIsNull("backgroundCheckSystemSearchCountyName",backgroundCheckSystemSearchCountyName);
                 stringValidate("backgroundCheckSystemSearchCountyName",60,backgroundCheckSystemSearchCountyName);
                 setStatements += " ,BGC_SRCH_CNTY_NM = ? ";
                 hasInput = true;
            }
            // The three key values are read without a presence test; the annotations declare them
            // required and non-null.
            Integer backgroundCheckId = properties.getInt("backgroundCheckId");
            Integer backgroundCheckSystemComponentId = properties.getInt("backgroundCheckSystemComponentId");
            Short backgroundCheckSystemComponentSequenceNumber = properties.getShort("backgroundCheckSystemComponentSequenceNumber");
            // A supplied expected alert status becomes an extra WHERE condition that fills {1}. If
            // the row holds a different status, no row matches and the method ends with
            // UpdateException.
            if(properties.containsName("backgroundCheckSystemAlertStatusCode")){
                 backgroundCheckSystemAlertStatusCode = properties.getShort("backgroundCheckSystemAlertStatusCode");
                 checkPropertyIsNull("backgroundCheckSystemAlertStatusCode",backgroundCheckSystemAlertStatusCode);
                 whereClause  +=  " AND BGC_ALRT_STAT_CD = ? ";
            }
		// Only SET properties count as input, so a call carrying just keys, the status filter or a
		// last-update user id is rejected here. This check also keeps the substring call below
		// from running on an empty string.
		if (!hasInput) {
			throw new QueryException("No update columns specified");
		}


            // A supplied last-update user id of up to 24 characters replaces the value from
            // getLastUpdateUserID at binding time.
            if(properties.containsName("lastUpdateSystemUserId")){
                 lastUpdateSystemUserId = properties.getString("lastUpdateSystemUserId");
                 checkPropertyIsNull("lastUpdateSystemUserId",lastUpdateSystemUserId);
                 stringValidate("lastUpdateSystemUserId",24,lastUpdateSystemUserId);
            }
            // Removes the first fragment's leading " ,", so " ,BGC_SRCH_ST_CD = ? " becomes "
            // BGC_SRCH_ST_CD = ? " and the SET list does not start with a comma.
            setStatements = " " + setStatements.substring(2);
            // Take a completed date, a search state code and a status filter: the placeholders run
            // 1 date, 2 state code, 3 last-update user, 4 check id, 5 component id, 6 sequence
            // number, 7 expected status.
            ps = conn.prepareStatement (MessageFormat.format(UPDATE_SQL_TEXT,setStatements,whereClause));
            // Binding repeats the append order above. Non-nullable columns are bound by testing
            // the value. The override columns are bound by testing whether the property was
            // supplied, because their value may be null.
            if (backgroundCheckSystemComponentCompletedDate != null) {
                 ps.setDate(count++,backgroundCheckSystemComponentCompletedDate);
            }
            if (setBackgroundCheckSystemAlertStatusCode != null) {
                 ps.setShort(count++,setBackgroundCheckSystemAlertStatusCode);
            }
            if(properties.containsName("overrideAlertStatusCode")){
                 setValueOrNull(ps, count++, overrideAlertStatusCode,java.sql.Types.SMALLINT);
            }
            if(properties.containsName("overrideUserId")){
                 setValueOrNull(ps, count++, overrideUserId,java.sql.Types.CHAR);
            }
            if(properties.containsName("alertStatusOverrideDate")){
                 setValueOrNull(ps, count++, alertStatusOverrideDate,java.sql.Types.DATE);
            } 
            if (externalBackgroundCheckSystemComponentId != null) {
                 ps.setString(count++,externalBackgroundCheckSystemComponentId);
            }
            if (externalBackgroundCheckSystemItemId != null) {
                 ps.setString(count++,externalBackgroundCheckSystemItemId);
            }
            if (humanResourcesSystemCountryCode != null) {
                 ps.setString(count++,humanResourcesSystemCountryCode);
            }
            if (backgroundCheckSystemSearchStateCode != null) {
                 ps.setString(count++,backgroundCheckSystemSearchStateCode);
            }
            if (backgroundCheckSystemSearchCountyName != null) {
                 ps.setString(count++,backgroundCheckSystemSearchCountyName);
            }
            // The template always holds a last-update user placeholder, so exactly one value is
            // bound here: the supplied id, or the one from getLastUpdateUserID when none was
            // supplied.
            if (lastUpdateSystemUserId != null) { 
                 ps.setString(count++,lastUpdateSystemUserId);
            } else {
                 ps.setString(count++,getLastUpdateUserID());
            }

            // Key values follow every SET value because their placeholders follow the SET list in
            // the template. The expected status goes last because it sits in {1}.
            ps.setInt(count++,backgroundCheckId);
            ps.setInt(count++,backgroundCheckSystemComponentId);
            ps.setShort(count++,backgroundCheckSystemComponentSequenceNumber);
            if (backgroundCheckSystemAlertStatusCode != null) {
                 ps.setShort(count++,backgroundCheckSystemAlertStatusCode);
            }
 
	
	    // executeUpdate returns the affected row count. Zero means the keys or the status filter
	    // matched nothing, and it is raised as an UpdateException instead of passing silently.
	    int rows =  ps.executeUpdate();
	    if ( rows == 0 )
		throw new UpdateException("No Rows Found");

    	// Only a successful update reaches the query handler, together with its row count.
    	queryHandler.updateComplete(null, true, rows, this, inputs);
	}
        catch (SQLException sqle) {
            // SQL errors are rethrown as QueryException with the original kept as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
        	// Runs on success and on every exception, so the statement prepared above is released.
        	// The caller's connection is not passed to closeAll.
        	closeAll(null, ps, null);
        }
    }

    /**
     * Rejects strings longer than length with a ValidationException that carries the property
     * name; for example "ABC" against a limit of 2 throws. Null and strings exactly at the limit
     * pass.
     */
    private static void stringValidate(String businessName, int length, String stringValue)
    		throws ValidationException {
    		if (stringValue != null && stringValue.length() > length)
    			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " 
    				+ length, businessName);
}
		
	
	
}
