/*
 * Updates one CAND_BKGCK row, chosen by candidate id and background check type code, and sets only
 * the background check date and result indicator that the input supplies. updateResults builds the
 * SET list from the present properties and validates the keys and the optional last-update user.
 * It then binds values in the same order, runs the statement and requires at least one affected
 * row.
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

public class UpdateCandidateBackgroundCheck extends AnnotatedQuery {

	/**
	 * Only {0} is used, for the SET list. LAST_UPD_TS is set by the database, and the two key
	 * placeholders follow the last-update user placeholder.
	 */
	public static final String UPDATE_SQL_TEXT = "" +
"UPDATE CAND_BKGCK SET {0}  " +
"	,LAST_UPD_USER_ID = ? " +
"	,LAST_UPD_TS = CURRENT_TIMESTAMP WHERE EMPLT_POSN_CAND_ID = ?  " + 
"	AND BKGCK_TYP_CD = ?  ";

    /***************************************************************************
     * This selector will update a single row for CAND_BKGCK
     * @throws QueryException
     ***************************************************************************/
    @QuerySelector(name="updateCandidateBackgroundCheck", operation=QueryMethod.updateObject)
    @InputQueryParams({
            // The candidate id is a string key and the type code an integer key; only
            // backgroundCheckDate allows null.
            @QueryParam(name="employmentPositionCandidateId",type = ParamType.STRING,allowsNull=false,optional=false),
            @QueryParam(name="backgroundCheckTypeCode",type = ParamType.INT,allowsNull=false,optional=false),
            @QueryParam(name="backgroundCheckDate",type = ParamType.DATE,allowsNull=true,optional=true),
            @QueryParam(name="backgroundCheckResultIndicator",type = ParamType.STRING,allowsNull=false,optional=true),
            @QueryParam(name="lastUpdateUserId",type = ParamType.STRING,allowsNull=false,optional=true),
    })
    @QuerySQL("UPDATE_SQL_TEXT")
    @QueryDescription("This selector will update a single row for CAND_BKGCK")
    public void updateResults(DAOConnection daoConn,QueryHandler queryHandler,Connection conn,Inputs inputs, ColumnMap outputColumnMap) throws QueryException
    {
        PreparedStatement ps = null;
        String setStatements = "";
        boolean hasInput = false;
        int count= 1;
        Date backgroundCheckDate = null;
        String backgroundCheckResultIndicator = null;
        String lastUpdateUserId = null;
        try {
        	 outputDebugDetails(daoConn, inputs);
        	 NVStream properties = inputs.getNVStream();

            // A supplied date may be null and is passed on to setValueOrNull. Whether the column
            // is updated depends on the property being present, not on its value.
            if(properties.containsName("backgroundCheckDate")){
                 backgroundCheckDate = (Date) properties.getObject("backgroundCheckDate");
                 setStatements += " ,BKGCK_DT = ? ";
                 hasInput = true;
            }
            // The result indicator is limited to 2 characters and is bound below only when
            // non-null.
            if(properties.containsName("backgroundCheckResultIndicator")){
                 backgroundCheckResultIndicator = properties.getString("backgroundCheckResultIndicator");
                 checkPropertyIsNull("backgroundCheckResultIndicator",backgroundCheckResultIndicator);
                 stringValidate("backgroundCheckResultIndicator",2,backgroundCheckResultIndicator);
                 setStatements += " ,BKGCK_RSLT_IND = ? ";
                 hasInput = true;
            }
            // The candidate id is limited to 12 characters. stringValidate passes null, so running
            // the length check before the null check does not fail on a null value.
            String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
            stringValidate("employmentPositionCandidateId",12,employmentPositionCandidateId);
            checkPropertyIsNull("employmentPositionCandidateId",employmentPositionCandidateId);
            Integer backgroundCheckTypeCode = properties.getInt("backgroundCheckTypeCode");
            // A supplied last-update user id is limited to 8 characters.
            if(properties.containsName("lastUpdateUserId")){
                 lastUpdateUserId = properties.getString("lastUpdateUserId");
                 stringValidate("lastUpdateUserId",8,lastUpdateUserId);
                 checkPropertyIsNull("lastUpdateUserId",lastUpdateUserId);
            }
		// A call with only keys and a last-update user id is rejected. This check also keeps
		// substring from running on an empty SET list.
		if (!hasInput) {
			throw new QueryException("No update columns specified");
		}


            // Removes the leading " ,". With both columns supplied the SET list becomes " BKGCK_DT
            // = ?  ,BKGCK_RSLT_IND = ? ", and the placeholders run 1 date, 2 indicator, 3
            // last-update user, 4 candidate id, 5 type code.
            setStatements = " " + setStatements.substring(2);
            ps = conn.prepareStatement (MessageFormat.format(UPDATE_SQL_TEXT,setStatements));
            if(properties.containsName("backgroundCheckDate")){
                 setValueOrNull(ps, count++, backgroundCheckDate,java.sql.Types.DATE);
            }
            if (backgroundCheckResultIndicator != null) {
                 ps.setString(count++,backgroundCheckResultIndicator);
            }
            // This branch tests presence, so exactly one last-update user value fills the
            // template's fixed placeholder.
            if(properties.containsName("lastUpdateUserId")){
                 ps.setString(count++,lastUpdateUserId);
            } else {
                 ps.setString(count++,getLastUpdateUserID());
            }

            ps.setString(count++,employmentPositionCandidateId);
            ps.setInt(count++,backgroundCheckTypeCode);
 
	
	    // Zero affected rows, meaning no row has that candidate id and type code, is raised as
	    // UpdateException.
	    int rows =  ps.executeUpdate();
	    if ( rows == 0 )
		throw new UpdateException("No Rows Found");

    	queryHandler.updateComplete(null, true, rows, this, inputs);
	}
        catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
        	// Releases the statement whether the update succeeded or failed.
        	closeAll(null, ps, null);
        }
    }

    /**
     * Same length rule as in the component update: a string longer than length throws a
     * ValidationException naming the property, and null passes.
     */
    private static void stringValidate(String businessName, int length, String stringValue)
    		throws ValidationException {
    		if (stringValue != null && stringValue.length() > length)
    			throw new ValidationException("text \"" + stringValue + "\" longer than allowed length of " 
    				+ length, businessName);
}
		
	
	
}
