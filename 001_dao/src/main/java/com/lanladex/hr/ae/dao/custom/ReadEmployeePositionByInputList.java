/*
 * Reads the position history of one employment applicant with SQL assembled at call time: a fixed
 * join of EE_POSITIONS_T with the SSN and employee cross-reference tables keyed by the applicant
 * id, plus one condition for each optional input that is present. SQL fragments are appended and
 * their values bound in the same order, using a running parameter index, so each placeholder gets
 * the right value. Rows come back newest REL_BEGIN_DT first and can be capped by the fetchFirst
 * qualifier. They are passed as a ResultsStream to the QueryHandler, with a FlagProcessor
 * registered on the same ResultSet.
 */
package com.lanladex.hr.ae.dao.custom;

import com.lanladex.hr.ae.dao.util.WorkforceRecruitmentUtil;
import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.NVStream;
import com.lanladex.ta.aa.dao.QueryHandler;
import com.lanladex.ta.aa.dao.ResultsProcessor;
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

public class ReadEmployeePositionByInputList extends AnnotatedQuery {

	/* Begin SQL constants ******************************************************************************************** */

	public static final String READ_EE_POSITIONS_TYPE_BY_INPUT_LIST_SQL = "SELECT ORGANIZATION_1,  ORGANIZATION_2,  JOB_TITLE_ID,   REL_BEGIN_DT,  REL_END_DT,     SX.ACTV_FLG,  SX.EFF_BGN_DT,  SX.EFF_END_DT, TX.HR_SYS_CNTRY_CD  FROM   EE_POSITIONS_T,  EAPLCNT_SSN_XREF SX, HR_EMPL_TSRT_XREF TX  WHERE SX.EMPLT_APLCNT_ID = ?  AND TX.EMPL_INTL_ID = SX.APLCNT_SSN_NBR  AND PERSON_ID = TX.TSRT_EMPL_ID " ;

	/**
	 * Appended only when recordStatus is present; its value is bound directly after the applicant
	 * id, so this must stay the first optional fragment appended.
	 */
	public static final String RECORD_STATUS = " AND RECORD_STATUS = ? ";

	/**
	 * Puts the most recent position first; it follows every filter and precedes any FETCH FIRST
	 * clause, as SQL requires.
	 */
	public static final String ORDER_BY = " ORDER BY REL_BEGIN_DT DESC ";
	
	/**
	 * Uncommitted-read isolation clause, appended as the very last text of the statement.
	 */
	public static final String WITH_UR = " WITH UR";
	
	/* End SQL constants ********************************************************************************************** */

    @QuerySelector(name = "readEmployeePositionByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({ 
	    // Only employmentApplicantId is required; each optional input adds one condition and one
	    // bound value when present, and each is also passed to checkPropertyIsNull.
	    @QueryParam(name = "employmentApplicantId", type = ParamType.STRING),
		@QueryParam(name = "recordStatus", type = ParamType.STRING, optional = true),
	    @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
	    @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull=false, optional = true),
	    @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull=false, optional = true),
	    @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull=false, optional = true)
    })
    @OutputQueryParams({ 
	    // activeFlag is mapped below to the name activeFlag rather than to a selected column,
	    // while the selected ACTV_FLG text is what FlagProcessor.getActiveFlag reads.
	    @QueryParam(name = "organization1", type = ParamType.STRING), 
	    @QueryParam(name = "organization2", type = ParamType.STRING),
	    @QueryParam(name = "jobTitleId", type = ParamType.STRING),
	    @QueryParam(name = "relatedBeginDate", type = ParamType.DATE, allowsNull=true),
	    @QueryParam(name = "relatedEndDate", type = ParamType.DATE, allowsNull=true),
	    @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull=false),
	    @QueryParam(name = "effectiveBeginDate", type = ParamType.DATE, allowsNull=false),
	    @QueryParam(name = "effectiveEndDate", type = ParamType.DATE, allowsNull=false),
	    @QueryParam(name = "humanResourcesSystemCountryCode", type = ParamType.STRING, allowsNull=false) 
    })

    @ColMap({ @Mapping(name = "organization1", column = "ORGANIZATION_1"),
    		  @Mapping(name = "organization2", column = "ORGANIZATION_2"),
    		  @Mapping(name = "jobTitleId", column = "JOB_TITLE_ID"),
    		  @Mapping(name = "relatedBeginDate", column = "REL_BEGIN_DT"),
    		  @Mapping(name = "relatedEndDate", column = "REL_END_DT"),
    		  @Mapping(name = "activeFlag", column = "activeFlag"),  
    		  @Mapping(name = "effectiveBeginDate", column = "EFF_BGN_DT"),
    		  @Mapping(name = "effectiveEndDate", column = "EFF_END_DT"),
    		  @Mapping(name = "humanResourcesSystemCountryCode", column = "HR_SYS_CNTRY_CD")
    })

    @QualifierQueryParams({ @QueryParam(name = "fetchFirst", type = ParamType.SHORT, optional = true),
    						@QueryParam(name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull=false, optional = true),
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

    @QueryDescription("returns the previous positions for the internal applicant (associate)")
    @QuerySQL({ "READ_EE_POSITIONS_TYPE_BY_INPUT_LIST_SQL", "RECORD_STATUS", "ORDER_BY"})
    public void readEmployeePositionByInputList(DAOConnection daoConn, QueryHandler queryHandler, Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {
    	ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // The base text holds a single placeholder, the applicant id; every fragment appended
        // below extends its WHERE clause with AND.
        StringBuilder sqlStatement = new StringBuilder(READ_EE_POSITIONS_TYPE_BY_INPUT_LIST_SQL);
        Boolean activeFlag = null;
        Date effectiveBeginDate = null;
        Date effectiveEndDate = null;
        // 1-based JDBC parameter index; each set call consumes the next position, so binding must
        // follow the order in which fragments were appended. Example: with recordStatus and
        // effectiveEndDate given, 1 is the applicant id, 2 the record status and 3 the end date.
        int count = 1;
        String humanResourcesSystemCountryCode = null;
	try {
	    outputDebugDetails(daoConn, inputs);
	    NVStream properties = inputs.getNVStream();
	    NVStream qualifiers = inputs.getSelector().getQualifiers();
        // Only the fragment is added here; the value is read, null-checked and bound after the
        // statement is prepared.
        if (properties.containsName("recordStatus")) {
		sqlStatement.append(RECORD_STATUS);
	    }
        if (properties.containsName("activeFlag")) {
    		// Values are kept in locals so the binding phase binds one only when its local is
    		// non-null, mirroring the condition appended here.
    		activeFlag = properties.getBoolean("activeFlag");
    		checkPropertyIsNull("activeFlag", activeFlag);
    		sqlStatement.append(" AND SX.ACTV_FLG = ? ");
    	}
        if (properties.containsName("effectiveBeginDate")) {
    		effectiveBeginDate = properties.getDate("effectiveBeginDate");
    		checkPropertyIsNull("effectiveBeginDate", effectiveBeginDate);
    		// The operator is not fixed: WorkforceRecruitmentUtil.comparator chooses it from the
    		// selector's qualifiers for the effectiveBeginDate prefix, the family declared in the
    		// qualifier annotation.
    		sqlStatement.append(" AND SX.EFF_BGN_DT ").append(WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveBeginDate")).append(" ? ");
    	}
       if (properties.containsName("effectiveEndDate")) {
    		effectiveEndDate = properties.getDate("effectiveEndDate");
    		checkPropertyIsNull("effectiveEndDate", effectiveEndDate);
    		sqlStatement.append(" AND SX.EFF_END_DT ").append(WorkforceRecruitmentUtil.comparator(qualifiers, "effectiveEndDate")).append(" ? ");
    	}
       if (properties.containsName("humanResourcesSystemCountryCode")) {
    		humanResourcesSystemCountryCode = properties.getString("humanResourcesSystemCountryCode");
    		checkPropertyIsNull("humanResourcesSystemCountryCode", humanResourcesSystemCountryCode);
    		// Besides the null check, the code goes through stringValidate with the length
    		// argument 3 before its condition is added.
    		WorkforceRecruitmentUtil.stringValidate("humanResourcesSystemCountryCode", 3, humanResourcesSystemCountryCode);
    		sqlStatement.append(" AND TX.HR_SYS_CNTRY_CD = ? ");
    	}
        sqlStatement.append(ORDER_BY);
	    // fetchFirst is a qualifier, not a property, and its short value is written into the SQL
	    // text instead of being bound, so it takes no parameter index.
	    if (qualifiers.containsName("fetchFirst")) {
		sqlStatement.append(" FETCH FIRST ");
		sqlStatement.append(qualifiers.getShort("fetchFirst"));
		sqlStatement.append(" ROWS ONLY ");
	    }
	    sqlStatement.append(WITH_UR);
	    ps = conn.prepareStatement(sqlStatement.toString());

	    // The required applicant id is checked only after preparing and always takes position 1,
	    // matching the base query's only placeholder.
	    checkPropertyIsNull("employmentApplicantId", properties.getString("employmentApplicantId"));
	    ps.setString(count++, properties.getString("employmentApplicantId"));

	    // recordStatus has no local, so presence is tested again on the property stream, and its
	    // null check happens here.
	    if (properties.containsName("recordStatus")) {
			checkPropertyIsNull("recordStatus", properties.getString("recordStatus"));
			ps.setString(count++, properties.getString("recordStatus"));
		}

	    if (activeFlag != null) {
			// toFlag turns the Boolean into the text form that is bound for the ACTV_FLG
			// comparison.
			ps.setString(count++, WorkforceRecruitmentUtil.toFlag(activeFlag));
		}
		
	    if (effectiveBeginDate != null) {
			ps.setDate(count++, effectiveBeginDate);
		}

	    if (effectiveEndDate != null) {
			ps.setDate(count++, effectiveEndDate);
		}

	    if (humanResourcesSystemCountryCode != null) {
			ps.setString(count++, humanResourcesSystemCountryCode);
		}
	    
	    rs = ps.executeQuery();

	    // dynamic processing to translate the active flag
	    resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
	    // The processor wraps the same ResultSet the stream reads, so getActiveFlag sees whatever
	    // row the stream is on.
	    resultsStream.addDynamicProcessing(new FlagProcessor(rs));
            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
	    // A JDBC failure while preparing, binding or executing is rethrown as QueryException with
	    // the original as cause.
	    throw new QueryException(sqle.getMessage(), sqle);
	} finally {
	    // Runs on success and failure alike; any of the three may still be null if the exception
	    // came before it was assigned.
	    closeAll(rs, ps, resultsStream);
	}
    }

    // inner class to handle flag translations
    protected static class FlagProcessor implements ResultsProcessor {
	/**
	 * The query's live ResultSet; this class only reads the current row and never advances or
	 * closes it.
	 */
	private ResultSet rs = null;

	public FlagProcessor(ResultSet rs) {
	    this.rs = rs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanladex.ta.aa.dao.ResultsProcessor#isProcessingComplete
	 * (com.lanladex.ta.aa.dao.Inputs, long)
	 */
	public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
	    // we only want to return one result
	    if (rowsProcessed > 0) {
		// A rowsProcessed of 0 gives false and any larger count gives true, so completion is
		// reported once the first row has gone through.
		return true;
	    } else {
		return false;
	    }
	}

	/**
	 * @return true if the ACTV_FLG column of the current row is "Y"
	 * @throws QueryException if the column cannot be read
	 */
	public boolean getActiveFlag() throws QueryException {
	    try {
		// Exact, case-sensitive match: null, lowercase y or any other text yields false.
		return "Y".equals(rs.getString("ACTV_FLG"));
	    } catch (SQLException se) {
		throw new QueryException(se.getMessage(), se);
	    }
	}
    }
}
