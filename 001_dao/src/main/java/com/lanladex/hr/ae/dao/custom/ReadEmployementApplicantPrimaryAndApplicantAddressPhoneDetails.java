/*
 * Finds employment applicants by matching the employmentApplicantId input against six characters
 * of the candidate id starting at position 5, together with a zip code, in one UNION query. The
 * first branch reads the applicant primary and address-phone tables, keeps only each applicant's
 * latest application date, and tags rows 'AP' with an empty Z_EMPLID. The second branch reaches
 * person profiles through the employee and SSN cross-references, skips rows with the given status
 * code, and tags rows 'AS' with the employee's Z_EMPLID. Optional SX filters and the isolation
 * clause are formatted into the end of the SQL, and the five fixed placeholders are bound before
 * the optional ones.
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
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;

/**
 * @Description This selector will retrieve Employment Applicant details for the
 *              given 'employmentApplicantId', ’zipCode’, ’statusCode’
 */
public class ReadEmployementApplicantPrimaryAndApplicantAddressPhoneDetails extends AnnotatedQuery {

	/* Begin SQL constants ******************************************************************************************** */

	public static final String SELECT_SQL_TEXT = "SELECT A.EMPLT_APLCNT_ID, ''AP'' AS CAND_TYP_IND, '''' AS Z_EMPLID FROM EMPLT_APLCNT_PRIM A, APLCNT_ADDR_PHN B, EAPLCNT_CAND_XREF CX WHERE A.EMPLT_APLCNT_ID = B.EMPLT_APLCNT_ID  AND A.EMPLT_APPL_DT = B.EMPLT_APPL_DT  AND A.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID  AND SUBSTR(CX.EMPLT_CAND_ID, 5, 6)  = ?   AND B.LONG_ZIP_CD = ?  AND A.EMPLT_APPL_DT = (    SELECT MAX(X.EMPLT_APPL_DT)        FROM EMPLT_APLCNT_PRIM X    WHERE A.EMPLT_APLCNT_ID = X.EMPLT_APLCNT_ID) UNION SELECT SX.EMPLT_APLCNT_ID,  ''AS'' AS CAND_TYP_IND,  B.Z_EMPLID AS Z_EMPLID FROM PERSON_PROFILES_T A,  HR_EMPL_TSRT_XREF B,  EAPLCNT_SSN_XREF SX,  EAPLCNT_CAND_XREF CX WHERE  B.EMPL_INTL_ID = SX.APLCNT_SSN_NBR AND SX.EMPLT_APLCNT_ID = CX.EMPLT_APLCNT_ID AND SUBSTR(CX.EMPLT_CAND_ID, 5, 6) = ?  AND A.STATUS_CD != ?  AND A.POSTAL_CD_11 = ?  AND A.PERSON_ID = B.TSRT_EMPL_ID {0} " ;

	/* End SQL constants ********************************************************************************************** */

	@QuerySelector(name = "readEmployementApplicantPrimaryAndApplicantAddressPhoneDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
		// The applicant id and zip code each fill two placeholders and the status code one; the
		// optional SX inputs narrow only the second UNION branch, because {0} sits at its end.
		@QueryParam(name = "employmentApplicantId", type = ParamType.STRING),
		@QueryParam(name = "zipCode", type = ParamType.STRING),
		@QueryParam(name = "statusCode", type = ParamType.STRING),
		@QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
	    @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull=false, optional = true),
	    @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull=false, optional = true)
	})

    @QualifierQueryParams({ @QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
							@QueryParam(name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
						    @QueryParam(name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
						    @QueryParam(name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
						    @QueryParam(name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
	})
	@OutputQueryParams({ @QueryParam(name = "applicantId", type = ParamType.STRING),
		@QueryParam(name = "candidateTypeIndicator", type = ParamType.STRING),
		@QueryParam(name = "zEmplid", type = ParamType.STRING, allowsNull = true),
	})

	@ColMap({ @Mapping(name = "applicantId", column = "EMPLT_APLCNT_ID"),
			  @Mapping(name = "candidateTypeIndicator", column = "CAND_TYP_IND"),
			  @Mapping(name = "zEmplid", column = "Z_EMPLID"),
	})

	@QueryDescription("This selector will read Employement Applicant Primary And Applicant Address Phone Details information for the given inputs ")
	@QuerySQL({ "SELECT_SQL_TEXT" })
	public void readEmployementApplicantPrimaryAndApplicantAddressPhoneDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
        // The uncommitted-read clause is added only when isDB2Driver reports true for this
        // connection; otherwise the statement carries no isolation clause.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
        // The five fixed placeholders come first, so optional values start at index 6.
        int count = 1;
        Boolean activeFlag = null;
        Date effectiveBeginDate = null;
        Date effectiveEndDate = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();
			// Required inputs are checked before any SQL is built, while optional ones are checked
			// as they are read.
			checkPropertyIsNull("employmentApplicantId", properties.getString("employmentApplicantId"));
			checkPropertyIsNull("zipCode", properties.getString("zipCode"));
			checkPropertyIsNull("statusCode", properties.getString("statusCode"));
			if (properties.containsName("activeFlag")) {
	    		activeFlag = properties.getBoolean("activeFlag");
	    		checkPropertyIsNull("activeFlag", activeFlag);
	    		// SX is joined only in the second branch, so these conditions filter just the 'AS'
	    		// rows.
	    		whereClause += " AND SX.ACTV_FLG = ? ";
	    	}
	        if (properties.containsName("effectiveBeginDate")) {
	    		effectiveBeginDate = properties.getDate("effectiveBeginDate");
	    		checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
	    		// The operator comes from WorkforceRecruitmentUtil.comparator, chosen by the
	    		// effectiveBeginDate qualifiers.
	    		whereClause += " AND SX.EFF_BGN_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate") + " ? ";
	    	}
	       if (properties.containsName("effectiveEndDate")) {
	    		effectiveEndDate = properties.getDate("effectiveEndDate");
	    		checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
	    		whereClause += " AND SX.EFF_END_DT " + WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate") + " ? ";
	    	}
	    
			// The isolation clause must follow every condition, so it is appended after the last
			// filter and becomes the final text of the whole UNION.
			whereClause = whereClause.concat(isolationLevel);
			// MessageFormat treats a single quote as an escape, so the SQL literals are written
			// doubled: ''AP'' comes out as 'AP' and '''' as the empty literal ''; the ? marks pass
			// through and {0} becomes whereClause.
			ps = conn.prepareStatement(MessageFormat.format(SELECT_SQL_TEXT, whereClause));
			
			// Bind order follows placeholder positions: 1 applicant id and 2 zip for the 'AP'
			// branch, then 3 applicant id, 4 excluded status code and 5 zip for the 'AS' branch.
			ps.setString(count++, properties.getString("employmentApplicantId"));
			ps.setString(count++, properties.getString("zipCode"));
			ps.setString(count++, properties.getString("employmentApplicantId"));
			ps.setString(count++, properties.getString("statusCode"));
			ps.setString(count++, properties.getString("zipCode"));
			
		    // Optional values follow in the order their conditions were appended; with only
		    // effectiveEndDate given, it takes index 6.
		    if (activeFlag != null) {
				ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
			}
			
		    if (effectiveBeginDate != null) {
				ps.setDate(count++, effectiveBeginDate);
			}

		    if (effectiveEndDate != null) {
				ps.setDate(count++, effectiveEndDate);
			}
		    
			rs = ps.executeQuery();
			// No dynamic processing is registered; UNION also drops duplicate rows, so identical
			// rows reach the handler once.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Runs whether or not an exception occurred; the resources may still be null if the
			// failure came before they were assigned.
			closeAll(rs, ps, resultsStream);
		}
	}
}
