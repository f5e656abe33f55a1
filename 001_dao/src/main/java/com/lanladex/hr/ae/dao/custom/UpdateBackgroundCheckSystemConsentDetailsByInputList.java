/*
 * Updates a candidate's background-check consent record. The birth date, last-update user and
 * timestamp are always written, plus any optional columns present in the inputs. The statement is
 * assembled from the SET prefix, one "column = ?" fragment per optional input found, and the WHERE
 * suffix. The parameters are then bound in that same order with a running index. Rows are chosen
 * by candidate id and consent type, restricted by the subquery in the WHERE part, and a zero-row
 * update raises an exception instead of notifying the handler.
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
import java.sql.Types;

public class UpdateBackgroundCheckSystemConsentDetailsByInputList extends AnnotatedQuery {

    /**
     * The first placeholder is the last-update user id and the second is the birth date. Both are
     * bound first, whatever optional columns follow.
     */
    public static final String UPDATE_BGC_CNSNT_SQL_1 = 
                    "UPDATE BGC_CNSNT A SET A.LAST_UPD_USER_ID = ?, "
                                + " A.LAST_UPD_TS = CURRENT_TIMESTAMP, "
                                + " A.BRTH_DT = ? ";
    
    /**
     * The subquery takes the latest signature date among the candidate's rows of the same consent
     * type. If no row matches, the update ends with "No Rows Found".
     */
    public static final String UPDATE_BGC_CNSNT_SQL_2 =
                     "WHERE A.EMPLT_POSN_CAND_ID = ?  " 
                     + "AND A.BGC_CNSNT_TYP_CD = ?  " 
                     + "AND A.CNSNT_SIG_DT = (SELECT MAX(B.CNSNT_SIG_DT)" 
                                            + "   FROM BGC_CNSNT B" 
                                            + "   WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID"
                                            + "   AND A.BGC_CNSNT_TYP_CD = B.BGC_CNSNT_TYP_CD) ";
    
    
    @QuerySelector(name = "updateBackgroundCheckSystemConsentDetailsByInputList", operation = QueryMethod.updateObject )
    @InputQueryParams( { @QueryParam( name = "employmentPositionCandidateId" , type = ParamType.STRING, whereInput = true ),
                         @QueryParam( name = "backgroundCheckSystemConsentTypeCode" , type = ParamType.SHORT, whereInput = true ),
                         @QueryParam( name = "lastUpdateUserId" , type = ParamType.STRING, optional =true ),
                         @QueryParam( name = "birthDate" , type = ParamType.DATE ),
                         @QueryParam( name = "driverLicenseNumber", type = ParamType.STRING, optional = true ),
                         @QueryParam( name = "driverLicenseStateCode", type = ParamType.STRING, optional = true ),
                         @QueryParam( name = "candidateInitialsSignatureValue", type = ParamType.STRING, allowsNull = true, optional = true ),
                         @QueryParam( name = "documentSignatureTimestamp", type = ParamType.TIMESTAMP, allowsNull = true, optional = true),
                         @QueryParam( name = "backgroundCheckAuthorizationFlag", type = ParamType.BOOLEAN, allowsNull = true, optional = true ),
                         @QueryParam( name = "managerUserId", type = ParamType.STRING, allowsNull = true, optional = true )
                       })
    @QueryDescription("This selector update  Background Check System Consent information for the given inputs")
    @QuerySQL( value = { "UPDATE_BGC_CNSNT_SQL_1", "UPDATE_BGC_CNSNT_SQL_2"} )
    public void updateBackgroundCheckSystemConsentDetailsByInputList(DAOConnection daoConn, QueryHandler queryHandler,
                                        Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
        
        PreparedStatement ps = null;
        StringBuilder query = new StringBuilder(UPDATE_BGC_CNSNT_SQL_1);
        // count is the next JDBC parameter index and starts at 1, as JDBC requires. Each bind
        // increments it, so its value after the SET binds depends on how many optional columns
        // were added.
        int count = 1;

        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();
            
            // A supplied user id is only checked here and not added to the SQL, because
            // LAST_UPD_USER_ID is already in the SET prefix; only the value bound for it changes.
            if (properties.containsName("lastUpdateUserId")) {
                checkPropertyIsNull("lastUpdateUserId", properties.getString("lastUpdateUserId"));              
            }
            
            // The fragments are appended in a fixed order that the binding block below repeats.
            // Adding or reordering a column in one place but not the other shifts every later
            // parameter.
            if (properties.containsName("driverLicenseNumber")) {
                checkPropertyIsNull("driverLicenseNumber", properties.getString("driverLicenseNumber"));
                query.append(" , A.DRVR_LIC_NBR = ? "); 
            }
            
            if (properties.containsName("driverLicenseStateCode")) {
                checkPropertyIsNull("driverLicenseStateCode", properties.getString("driverLicenseStateCode"));
                query.append(" , A.DRVR_LIC_ST_CD = ? ");
            }

            // These four optional columns accept null, so unlike the driver license fields they
            // are not null-checked. They are bound through setValueOrNull with an explicit SQL
            // type.
            if(properties.containsName("candidateInitialsSignatureValue")) {
                query.append(" , A.CAND_INITS_SIG_VAL = ? "); 
            }
            
            if(properties.containsName("documentSignatureTimestamp")) {
                query.append(" , A.DOC_SIG_TS = ? "); 
            }
            
            if(properties.containsName("backgroundCheckAuthorizationFlag")) {
                query.append(" , A.BKGCK_AUTH_FLG = ? "); 
            }

            if(properties.containsName("managerUserId")) {
                query.append(" , A.MGR_USER_ID = ? "); 
            }
            
            // These checks come before prepareStatement, so any exception they raise stops the
            // update before the database is touched.
            checkPropertyIsNull("birthDate", properties.getDate("birthDate"));
            checkPropertyIsNull("employmentPositionCandidateId", properties.getString("employmentPositionCandidateId"));
            
            // If several rows share the latest CNSNT_SIG_DT for the same candidate and type, every
            // one of them is updated and counted in rows.
            query.append(UPDATE_BGC_CNSNT_SQL_2);
            ps = conn.prepareStatement(query.toString());

            //SET
            if (properties.containsName("lastUpdateUserId")) {
                // Falls back to getLastUpdateUserID when no user id was supplied, so the first
                // placeholder is always bound.
                ps.setString(count++, properties.getString("lastUpdateUserId"));
            } else {
                ps.setString(count++, getLastUpdateUserID());
            }
            ps.setDate(count++, properties.getDate("birthDate"));
            
            if(properties.containsName("driverLicenseNumber")) {
                ps.setString(count++, properties.getString("driverLicenseNumber"));
            }
            if(properties.containsName("driverLicenseStateCode")) {
                ps.setString(count++, properties.getString("driverLicenseStateCode"));
            }
            
            if(properties.containsName("candidateInitialsSignatureValue")) {
                setValueOrNull(ps, count++, properties.getString("candidateInitialsSignatureValue"), Types.VARCHAR);
            }
            if(properties.containsName("documentSignatureTimestamp")) {
                setValueOrNull(ps, count++, properties.getObject("documentSignatureTimestamp"), Types.TIMESTAMP);
            }
            if(properties.containsName("backgroundCheckAuthorizationFlag")) {
                // The Boolean input is converted by WorkforceRecruitmentUtil.toFlag and bound as
                // CHAR.
                setValueOrNull(ps, count++, WorkforceRecruitmentUtil.toFlag((Boolean) properties.getObject("backgroundCheckAuthorizationFlag")), Types.CHAR);
            }
            if(properties.containsName("managerUserId")) {
                setValueOrNull(ps, count++, properties.getString("managerUserId"), Types.VARCHAR);
            }

            //WHERE
            ps.setString(count++, properties.getString("employmentPositionCandidateId"));
            // The WHERE values take the last two indexes. For example, with only
            // driverLicenseNumber and managerUserId supplied, the user id is 1, birth date 2,
            // license number 3, manager 4, candidate id 5 and the consent type code 6.
            ps.setShort(count++, properties.getShort("backgroundCheckSystemConsentTypeCode"));
            
            int rows = ps.executeUpdate();
            // updateComplete is reached only after at least one row has changed, and it receives
            // that row count.
            if (rows == 0) {
                throw new UpdateException("No Rows Found");
            }
            queryHandler.updateComplete(null, true, rows, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Only the statement needs closing, because an update opens no result set or stream.
            closeAll(null, ps, null);
        }
    }
}
