/*
 * Reads an applicant's phone area/city code and local number by joining the address-phone table to
 * the primary applicant table on applicant id and application date, filtered by an active flag and
 * the applicant id. The framework calls the method named in @QuerySelector with a JDBC connection,
 * the inputs and an output ColumnMap. The method checks both inputs for null, binds them and wraps
 * the result set in a ResultsStream for the QueryHandler. Output names are tied to SQL columns
 * through @ColMap, and the statement, result set and stream are closed in a finally block.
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

/**
 * Holds no instance state, so each call prepares and releases its own statement and result set.
 */
public class ReadApplicantAddressPhoneByInputList extends AnnotatedQuery {
    /**
     * Constructor
     */
    public ReadApplicantAddressPhoneByInputList() {
    }
    
    /**
     * String to hold prepared SQL
     */
    public static final String SELECT_APPLICANT_PHONE_AREA_CD_AND_PHONE_NUMBER = "SELECT PHN_AREA_CITY_CD, " +
                                                                                  "\tPHN_LOCL_NBR FROM APLCNT_ADDR_PHN A, " +
                                                                                  "\tEMPLT_APLCNT_PRIM B WHERE A.EMPLT_APLCNT_ID = B.EMPLT_APLCNT_ID" +
                                                                                  " \tAND A.EMPLT_APPL_DT = B.EMPLT_APPL_DT " +
                                                                                  "\tAND B.ACTV_FLG = ? " +
                                                                                  "\tAND A.EMPLT_APLCNT_ID= ? WITH UR ";
                                        
    /**
     * This selector reads Applicant's phone area code and local phone number for the given inputs
     * 
     * @param daoConn
     *            The DAOConnection object
     * @param queryHandler
     *            The QueryHandler that is being executed
     * @param inputs
     *            An object that contains the input data being passed into the
     *            query.
     * @param outputColumnMap
     *            An object for the ColumnMap being passed into the special
     *            processList select.
     * @throws QueryException
     *             If an exception occurs in processing
     */
    @QuerySelector(name = "readApplicantAddressPhoneByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({
         // Declared BOOLEAN, but ACTV_FLG is bound as a string, so the value is converted with
         // WorkforceRecruitmentUtil.toFlag before binding.
         @QueryParam(name = "activeFlag", type=ParamType.BOOLEAN),
         @QueryParam(name = "employmentApplicantId", type=ParamType.STRING)
    })
    @OutputQueryParams({
    	 // These output names are the ones paired with result columns in the @ColMap below.
    	 @QueryParam(name = "phoneAreaCityCode", type=ParamType.STRING),
    	 @QueryParam(name = "phoneLocalNumber", type=ParamType.STRING)
    })
    @ColMap({
   		// Column names must match the SELECT list labels, or ResultsStream cannot find the values.
   		@Mapping(name = "phoneAreaCityCode", column = "PHN_AREA_CITY_CD"),
		@Mapping(name = "phoneLocalNumber", column = "PHN_LOCL_NBR")
    })
    @QueryDescription("This selector reads Applicant's phone area code and local phone number for the given inputs")
    @QuerySQL("SELECT_APPLICANT_PHONE_AREA_CD_AND_PHONE_NUMBER")
    public void readApplicantAddressPhoneByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
            Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

        // Declared before the try as null so the finally block can close whatever was created
        // before a failure.
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            outputDebugDetails(daoConn,inputs);
            NVStream properties = inputs.getNVStream();  
            //checks for input parameter null values
            checkPropertyIsNull("activeFlag", properties.getBoolean("activeFlag"));  
            checkPropertyIsNull("employmentApplicantId", properties.getString("employmentApplicantId"));  
            // Bind order follows the SQL: the first marker is B.ACTV_FLG and the second is
            // A.EMPLT_APLCNT_ID.
            ps = conn.prepareStatement(SELECT_APPLICANT_PHONE_AREA_CD_AND_PHONE_NUMBER);	
            ps.setString(1,WorkforceRecruitmentUtil.toFlag(properties.getBoolean("activeFlag")));
            ps.setString(2, properties.getString("employmentApplicantId"));
            // The SQL always ends with WITH UR, so the read uses DB2 uncommitted-read isolation
            // whatever the driver.
            rs = ps.executeQuery();
            //Create a ResultsStream
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            // The handler must read all rows during this call, because the finally block closes
            // the stream and result set as soon as it returns.
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            // Wraps JDBC errors in QueryException, keeping the original message and the exception
            // as the cause.
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on both success and failure, and passes nulls for any resource never opened.
            closeAll(rs, ps, resultsStream);
        }

    }
}
