/*
 * Reads driver license rows joined to person and employee cross-reference data, filtered by
 * whichever optional inputs the caller supplies. readDriversLicenseDetailsV2 copies the base
 * SELECT, appends one condition per supplied filter, adds WITH UR and prepares the statement. It
 * then walks the same filters again, in the same order, to bind their values, so each append block
 * and its bind block must stay paired and in sequence. Rows reach the query handler through a
 * ResultsStream, and the result set, statement and stream are passed to closeAll whatever the
 * outcome.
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
 * Extends AnnotatedQuery. Its annotations declare the selector, the optional inputs and the twelve
 * output columns with their column mapping, and name READ_DRIVERS_LICENSE_DETAILS_SQL as the SQL
 * used.
 */
public class ReadDriversLicenseDetailsV2 extends AnnotatedQuery {


    /**
     * Joins the three tables on B.Z_EMPLID = C.ASSOC_ID and P.PERSON_ID = B.TSRT_EMPL_ID. Because
     * the text ends inside the WHERE clause with a trailing space, every appended filter can start
     * with AND. With no filter inputs, every joined row is returned.
     */
    public static final String READ_DRIVERS_LICENSE_DETAILS_SQL ="SELECT C.INT_ASSOC_DRVR_ID,  B.EMPL_INTL_ID,  C.ASSOC_ID,  P.NAME,  P.BIRTH_DT,  C.CRYPT_DRVR_LIC_NBR, C.DRVR_LIC_EXPIR_DT, C.DRVR_LIC_ST_CD, C.EMAIL_TRNSM_TS, C.EMAIL_RETRNSM_TS, B.Z_EMPLID, B.HR_SYS_CNTRY_CD FROM PERSON_PROFILES_T P,  HR_EMPL_TSRT_XREF B,   INT_ASSOC_DRVR C  WHERE  B.Z_EMPLID = C.ASSOC_ID AND P.PERSON_ID = B.TSRT_EMPL_ID ";

    /**
     * Read Drivers License Details selector.
     * This selector reads the Drivers License Details for the given inputs
     *
     * Optional inputs: zEmplid(String, nullable), internalAssociateDriverId(Int),
     * electronicMailTransmissionTimestampBegin/End(Timestamp range, used only when both are given),
     * electronicMailRetransmissionTimestampBegin/End(Timestamp range, used only when both are given),
     * humanResourcesSystemCountryCode(String).
     *
     * @throws QueryException
     */
	@QuerySelector(name = "readDriversLicenseDetailsV2", operation = QueryMethod.getResult)
    @InputQueryParams(value = {
			@QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull = true, optional = true),
			@QueryParam(name = "internalAssociateDriverId", type = ParamType.INT, optional = true),
			@QueryParam(name = "electronicMailTransmissionTimestampBegin", type = ParamType.TIMESTAMP, optional = true),
			@QueryParam(name = "electronicMailTransmissionTimestampEnd", type = ParamType.TIMESTAMP, optional = true),
			@QueryParam(name = "electronicMailRetransmissionTimestampBegin", type = ParamType.TIMESTAMP, optional = true),
			@QueryParam(name = "electronicMailRetransmissionTimestampEnd", type = ParamType.TIMESTAMP, optional = true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull = false, optional = true)
    })
    @OutputQueryParams(value = {
			@QueryParam(name = "internalAssociateDriverId", type = ParamType.INT),
			@QueryParam(name = "employeeInternationalId", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "associateId", type = ParamType.STRING),
			@QueryParam(name = "name", type = ParamType.STRING),
	  		@QueryParam(name = "birthDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "encryptDriverLicenseNumber", type = ParamType.BYTEARRAY, allowsNull = true),
			@QueryParam(name = "driverLicenseExpirationDate", type = ParamType.DATE, allowsNull = true),
			@QueryParam(name = "driverLicenseStateCode", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "electronicMailTransmissionTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "electronicMailRetransmissionTimestamp", type = ParamType.TIMESTAMP, allowsNull=true),
			@QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull=true),
			@QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull=false)			
	})
    @ColMap(value = {
			@Mapping(name = "internalAssociateDriverId", column = "INT_ASSOC_DRVR_ID"),
			@Mapping(name = "employeeInternationalId", column = "EMPL_INTL_ID"),
			@Mapping(name = "associateId", column = "ASSOC_ID"),
			@Mapping(name = "name", column = "NAME"),
			@Mapping(name = "birthDate", column = "BIRTH_DT"),
			@Mapping(name = "encryptDriverLicenseNumber", column = "CRYPT_DRVR_LIC_NBR"),
			@Mapping(name = "driverLicenseExpirationDate", column = "DRVR_LIC_EXPIR_DT"),
			@Mapping(name = "driverLicenseStateCode", column = "DRVR_LIC_ST_CD"),
			@Mapping(name = "electronicMailTransmissionTimestamp", column = "EMAIL_TRNSM_TS"),
			@Mapping(name = "electronicMailRetransmissionTimestamp", column = "EMAIL_RETRNSM_TS"),
			@Mapping(name = "zEmplid", column = "Z_EMPLID"),
			@Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")
	})
    @QueryDescription(value = "This selector reads the Drivers License Details for the given inputs")
    @QuerySQL("READ_DRIVERS_LICENSE_DETAILS_SQL")
    public void readDriversLicenseDetailsV2(DAOConnection daoConn,
			QueryHandler queryHandler, Connection conn, Inputs inputs,
			ColumnMap outputColumnMap) throws QueryException {

		ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
		// Built up by appending, so the order of the filter blocks below fixes the placeholder
		// order.
		StringBuilder sqlStatement = new StringBuilder(READ_DRIVERS_LICENSE_DETAILS_SQL);

	    // The next JDBC parameter index, starting at 1 and advanced once per bound value.
	    int count = 1;

		try {
	            outputDebugDetails(daoConn, inputs);

	            NVStream properties = inputs.getNVStream();
	            
	                      
	            // Whether a filter is added depends only on containsName for its input. zEmplid is
	            // declared nullable, and its bind below goes through setValueOrNull.
	            if(properties.containsName("zEmplid")){
	            	sqlStatement.append(" AND B.Z_EMPLID = ? ");
	            }

	            if(properties.containsName("internalAssociateDriverId")){
	            	sqlStatement.append(" AND C.INT_ASSOC_DRVR_ID = ? ");
	            }
	            	            
	            // A timestamp range is applied only when both its begin and end are present. A
	            // lone begin or end is ignored here and in the binding step alike, which keeps the
	            // number of placeholders equal to the number of bound values.
	            if(properties.containsName("electronicMailTransmissionTimestampBegin") && properties.containsName("electronicMailTransmissionTimestampEnd")){
	            	sqlStatement.append(" AND C.EMAIL_TRNSM_TS >= ? "
	        							+ " AND C.EMAIL_TRNSM_TS <= ? ");
	            }

	            if(properties.containsName("electronicMailRetransmissionTimestampBegin") && properties.containsName("electronicMailRetransmissionTimestampEnd")){
	            	sqlStatement.append(" AND C.EMAIL_RETRNSM_TS >= ? "
	        							+ "AND C.EMAIL_RETRNSM_TS <= ?  ");
	            }

				if (properties.containsName("humanResourcesSystemCountryCode")) {
					sqlStatement.append(" AND B.HR_SYS_CNTRY_CD = ? ");
				}

	            // WITH UR is appended unconditionally, after all filters, as the last clause of
	            // the statement.
	            sqlStatement.append(" WITH UR");

	            ps = conn.prepareStatement(sqlStatement.toString());

	            	            
	            // Binding repeats the exact checks and order of the append step. For example,
	            // inputs internalAssociateDriverId plus both transmission timestamps bind index 1
	            // to the driver id, 2 to the range begin and 3 to the range end.
	            if(properties.containsName("zEmplid")){
					// setValueOrNull is used so that a null zEmplid can still be bound, in line
					// with its allowsNull declaration.
					setValueOrNull(ps, count++, properties.getString("zEmplid"), 1);
	            }

	            if(properties.containsName("internalAssociateDriverId")){				
					ps.setInt(count++, properties.getInt("internalAssociateDriverId"));
	            }	            	            

	            // Each range bound is passed to checkPropertyIsNull before it is set, and the
	            // begin is always bound before the end to match the >= and <= order in the
	            // appended text.
	            if(properties.containsName("electronicMailTransmissionTimestampBegin") && properties.containsName("electronicMailTransmissionTimestampEnd")){
					checkPropertyIsNull("electronicMailTransmissionTimestampBegin", properties.getTimestamp("electronicMailTransmissionTimestampBegin"));
	            		ps.setTimestamp(count++, properties.getTimestamp("electronicMailTransmissionTimestampBegin"));
						checkPropertyIsNull("electronicMailTransmissionTimestampEnd", properties.getTimestamp("electronicMailTransmissionTimestampEnd"));
						ps.setTimestamp(count++, properties.getTimestamp("electronicMailTransmissionTimestampEnd"));

	            }

	            // Retransmission bounds follow transmission bounds in both steps, so they take the
	            // next two indexes after whatever the earlier filters used.
	            if(properties.containsName("electronicMailRetransmissionTimestampBegin") && properties.containsName("electronicMailRetransmissionTimestampEnd")){
					checkPropertyIsNull("electronicMailRetransmissionTimestampBegin", properties.getTimestamp("electronicMailRetransmissionTimestampBegin"));
	            		ps.setTimestamp(count++, properties.getTimestamp("electronicMailRetransmissionTimestampBegin"));
						checkPropertyIsNull("electronicMailRetransmissionTimestampEnd", properties.getTimestamp("electronicMailRetransmissionTimestampEnd"));
						ps.setTimestamp(count++, properties.getTimestamp("electronicMailRetransmissionTimestampEnd"));

	            }

				// The country code is passed to checkPropertyIsNull and to
				// WorkforceRecruitmentUtil.stringValidate before binding. Because it comes last in
				// both steps, it always takes the highest index; for example, it is bound to index
				// 2 when only zEmplid precedes it.
				if (properties.containsName("humanResourcesSystemCountryCode")) {
					checkPropertyIsNull("humanResourcesSystemCountryCode", properties.getString("humanResourcesSystemCountryCode"));
					WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, properties.getString("humanResourcesSystemCountryCode"));
					ps.setString(count++, properties.getString("humanResourcesSystemCountryCode"));
				}

	            rs = ps.executeQuery();
	            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	            // The handler consumes the rows while the result set is still open; the finally
	            // block closes it afterwards.
	            queryHandler.handleResults(resultsStream, this, inputs);

	        } catch (SQLException sqle) {
	            // SQLException is wrapped in QueryException with the original exception kept as
	            // the cause.
	            throw new QueryException(sqle.getMessage(), sqle);
	        } finally {
	            closeAll(rs, ps, resultsStream);
	        }
		
	}


}
