/*
 * Reads background check rows joined with their components, order and alert-status details,
 * filtered by whichever optional inputs the caller supplies. readResults adds one AND condition to
 * a where clause for each input that is present. It splices that clause and a DB2-only isolation
 * suffix into SQL_TEXT, then binds the values in the same order the conditions were added.
 * comparator turns qualifier names into the comparison operator for dates and timestamps, and
 * inListBuilder turns the component id list into an IN clause. The result set is wrapped in a
 * ResultsStream using the annotated column map and handed to the query handler.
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
import com.lanladex.ta.aa.dao.annotations.ListDef;
import com.lanladex.ta.aa.dao.annotations.ListQueryParams;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QualifierQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.List;

/**
 * The query is declared through the annotations on readResults; QuerySQL names the SQL_TEXT
 * constant rather than holding the text itself.
 */
public class ReadBackgroundCheckAndAlertStatusByInputList extends AnnotatedQuery
{

	/**
	 * The join with D picks the alert status row that matches the override code when one is set,
	 * and the base code otherwise. MessageFormat fills {0} with the built conditions and {1} with
	 * the isolation suffix, so this text must stay free of single quotes and extra braces, which
	 * MessageFormat treats as quoting or format elements.
	 */
	public static final String SQL_TEXT = 
			" SELECT B.EMPLT_POSN_CAND_ID "
			+ ",         B.BKGRD_CHK_ID "
			+ ",         B.CRT_TS "
			+ ",         B.ACTV_FLG "
			+ ",         C.BGC_CPNT_CMPLT_DT "
			+ ",         C.BGC_ALRT_STAT_CD "
			+ ",         C.OVRD_ALRT_STAT_CD "
			+ ",         C.OVRD_USER_ID "
			+ ",         C.ALRT_STAT_OVRD_DT "
			+ ",         C.BGC_CPNT_ID "
			+ ",         C.BGC_CPNT_SEQ_NBR"
			+ ",         D.EFF_BGN_DT"
			+ ",         D.EFF_END_DT"
			+ ",         A.ORD_CRT_TS "
			+ "  FROM BGC_ORD A "
			+ ",       BGC_BKGRD_CHK B "
			+ ",       BKGRD_CHK_CPNT C "
			+ ",       BGC_ALRT_STAT D "
			+ " WHERE B.BKGRD_CHK_ID = C.BKGRD_CHK_ID "
			+ "   AND A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID "
			+ "   AND ((D.BGC_ALRT_STAT_CD = C.BGC_ALRT_STAT_CD "
			+ "         AND C.OVRD_ALRT_STAT_CD IS NULL) "
			+ "        OR (D.BGC_ALRT_STAT_CD = C.OVRD_ALRT_STAT_CD)) "
			+ " {0} {1} ";
	
	/**
	 * Upper bound handed to inListBuilder: a list of 21 ids is rejected before any statement is
	 * prepared.
	 */
	private short maxBackgroundCheckSystemComponentIdListSize = 20;

	/**
	 * The selector name and the getResult operation tie this method to the
	 * readBackgroundCheckAndAlertStatusByInputList request.
	 */
	@QuerySelector( name = "readBackgroundCheckAndAlertStatusByInputList"
		, operation = QueryMethod.getResult )
	@InputQueryParams( {
		// Every input is optional, but one that is present must not be null; readResults checks
		// null for most of them before using the value.
		@QueryParam( name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = true )
		, @QueryParam( name = "activeFlag", type = ParamType.STRING, allowsNull = false, optional = true )
		, @QueryParam( name = "backgroundCheckSystemComponentId", type = ParamType.INT, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true )
		, @QueryParam( name = "backgroundCheckSystemComponentIdList", type = ParamType.LIST, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false, optional = true )
	} )
	@QualifierQueryParams( {
		// comparator tests only whether these names are present; it never reads their boolean
		// values.
		@QueryParam( name = "effectiveBeginDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveBeginDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDateNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestampNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampGreaterThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampGreaterThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampLessThanEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampLessThan", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
		, @QueryParam( name = "createTimestampNotEqualTo", type = ParamType.BOOLEAN, allowsNull = false, optional = true )
	} )
	@ListQueryParams(
		@ListDef( name = "backgroundCheckSystemComponentIdList", target = ParamTarget.INPUT, type = ParamType.INT )
	)
	@OutputQueryParams( {
		// Only the three override outputs may be null, matching the override columns, which the
		// join allows to be empty.
		@QueryParam( name = "backgroundCheckId", type = ParamType.INT, allowsNull = false )
		, @QueryParam( name = "createTimestamp", type = ParamType.TIMESTAMP, allowsNull = false )
		, @QueryParam( name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false )
		, @QueryParam( name = "activeFlag", type = ParamType.STRING, allowsNull = false )
		, @QueryParam( name = "backgroundCheckSystemComponentId", type = ParamType.INT, allowsNull = false )
		, @QueryParam( name = "backgroundCheckSystemComponentSequenceNumber", type = ParamType.SHORT, allowsNull = false )
		, @QueryParam( name = "backgroundCheckSystemComponentCompletedDate", type = ParamType.DATE, allowsNull = false )
		, @QueryParam( name = "backgroundCheckSystemAlertStatusCode", type = ParamType.SHORT, allowsNull = false )
		, @QueryParam( name = "overrideAlertStatusCode", type = ParamType.SHORT, allowsNull = true )
		, @QueryParam( name = "overrideUserId", type = ParamType.STRING, allowsNull = true )
		, @QueryParam( name = "alertStatusOverrideDate", type = ParamType.DATE, allowsNull = true )
		, @QueryParam( name = "effectiveBeginDate", type = ParamType.DATE, allowsNull = false, optional = true )
		, @QueryParam( name = "effectiveEndDate", type = ParamType.DATE, allowsNull = false, optional = true )
		, @QueryParam( name = "orderCreateTimestamp", type = ParamType.TIMESTAMP, allowsNull = false, optional = true )
	} )
	@ColMap( {
		// Pairs each output name with a column from SQL_TEXT's select list.
		@Mapping( name = "backgroundCheckId", column = "BKGRD_CHK_ID" )
		, @Mapping( name = "createTimestamp", column = "CRT_TS")
		, @Mapping( name = "employmentPositionCandidateId", column = "EMPLT_POSN_CAND_ID" )
		, @Mapping( name = "activeFlag", column = "ACTV_FLG" )
		, @Mapping( name = "backgroundCheckSystemComponentId", column = "BGC_CPNT_ID" )
		, @Mapping( name = "backgroundCheckSystemComponentSequenceNumber", column = "BGC_CPNT_SEQ_NBR" )
		, @Mapping( name = "backgroundCheckSystemComponentCompletedDate", column = "BGC_CPNT_CMPLT_DT" )
		, @Mapping( name = "backgroundCheckSystemAlertStatusCode", column = "BGC_ALRT_STAT_CD" )
		, @Mapping( name = "overrideAlertStatusCode", column = "OVRD_ALRT_STAT_CD" )
		, @Mapping( name = "overrideUserId", column = "OVRD_USER_ID" )
		, @Mapping( name = "alertStatusOverrideDate", column = "ALRT_STAT_OVRD_DT" )
		, @Mapping( name = "effectiveBeginDate", column = "EFF_BGN_DT" )
		, @Mapping( name = "effectiveEndDate", column = "EFF_END_DT" )
		, @Mapping( name = "orderCreateTimestamp", column = "ORD_CRT_TS" )
	} )
	@QuerySQL( value = "SQL_TEXT" )
	public void readResults( DAOConnection daoConn,
			QueryHandler queryHandler,
			Connection conn, 
			Inputs inputs,
			ColumnMap outputColumnMap )
			throws QueryException
	{
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		String whereClause = "";
		// WITH UR is appended only when the driver is DB2, so those reads use uncommitted-read
		// isolation; every other driver gets an empty suffix.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver( conn ) ? "WITH UR" : "";
		// JDBC parameter indexes start at 1; count moves forward once for each value bound.
		int count = 1;
		String employmentPositionCandidateId = null;
		String activeFlag = null;
		Integer backgroundCheckSystemComponentId = null;
		Date effectiveBeginDate = null;
		Date effectiveEndDate = null;
		List<Integer> backgroundCheckSystemComponentIdList = null;
		Timestamp orderCreateTimestamp = null;
		Timestamp createTimestamp = null;

		try
		{
			outputDebugDetails( daoConn, inputs );

			// properties supply the filter values, and qualifiers supply the operator names for
			// the date and timestamp filters.
			NVStream properties = inputs.getNVStream();
			NVStream qualifiers = inputs.getSelector().getQualifiers();

			// The order of these blocks fixes the order of the ? markers. The binding section
			// below must follow the same order, or values land on the wrong columns.
			if ( properties.containsName( "employmentPositionCandidateId" ) )
			{
				employmentPositionCandidateId = properties.getString( "employmentPositionCandidateId" );
				checkPropertyIsNull( "employmentPositionCandidateId", employmentPositionCandidateId );
				// A candidate id longer than 12 characters raises ValidationException before any
				// SQL is built.
				stringValidate( "employmentPositionCandidateId", 12, employmentPositionCandidateId );

				whereClause += " AND A.EMPLT_POSN_CAND_ID = ? ";
			}

			if ( properties.containsName( "activeFlag" ) )
			{
				activeFlag = properties.getString( "activeFlag" );
				checkPropertyIsNull( "activeFlag", activeFlag );

				whereClause += " AND B.ACTV_FLG = ? ";
			}

			if ( properties.containsName( "backgroundCheckSystemComponentId" ) )
			{
				backgroundCheckSystemComponentId = properties.getInt( "backgroundCheckSystemComponentId" );

				whereClause += " AND C.BGC_CPNT_ID = ? ";
			}

			if ( properties.containsName( "effectiveBeginDate" ) )
			{
				effectiveBeginDate = properties.getDate( "effectiveBeginDate" );
				checkPropertyIsNull( "effectiveBeginDate", effectiveBeginDate );

				// Example: effectiveBeginDate with the qualifier
				// effectiveBeginDateGreaterThanEqualTo appends " AND D.EFF_BGN_DT >= ? ".
				whereClause += " AND D.EFF_BGN_DT "
					+  comparator( qualifiers, "effectiveBeginDate" ) + " ? ";
			}

			if ( properties.containsName( "effectiveEndDate" ) )
			{
				effectiveEndDate = properties.getDate( "effectiveEndDate" );
				checkPropertyIsNull( "effectiveEndDate", effectiveEndDate );

				whereClause += " AND D.EFF_END_DT "
					+  comparator( qualifiers, "effectiveEndDate" ) + " ? ";
			}

			// The single id and the list both filter C.BGC_CPNT_ID, so supplying both is rejected.
			// The single id's condition is already in the clause, but the exception is thrown
			// before anything is prepared.
			if ( properties.containsName( "backgroundCheckSystemComponentId" ) &&
					properties.containsName( "backgroundCheckSystemComponentIdList" ) )
			{
				throw new QueryException( "Cannot provide both backgroundCheckSystemComponentId and "
						+ "backgroundCheckSystemComponentIdList" );
			}
			else if ( properties.containsName( "backgroundCheckSystemComponentIdList" ) )
			{
				backgroundCheckSystemComponentIdList = properties.getList( "backgroundCheckSystemComponentIdList" );
				checkPropertyIsNull( "backgroundCheckSystemComponentIdList", backgroundCheckSystemComponentIdList );
				// For the list [5, 7, 9] this appends " AND C.BGC_CPNT_ID IN (?, ?, ?) ". An empty
				// list or one longer than the maximum throws instead.
				whereClause += inListBuilder( "C.BGC_CPNT_ID", backgroundCheckSystemComponentIdList,
						"backgroundCheckSystemComponentIdList", maxBackgroundCheckSystemComponentIdListSize );

				// Each element is checked here because the binding loop unboxes every item for
				// setInt, where a null element would fail.
				for ( Integer item : backgroundCheckSystemComponentIdList )
				{
					checkPropertyIsNull( "backgroundCheckSystemComponentIdList", item );
				}
			}
			
			if ( properties.containsName( "orderCreateTimestamp" ) )
			{
				orderCreateTimestamp = properties.getTimestamp( "orderCreateTimestamp" );
				checkPropertyIsNull( "orderCreateTimestamp", orderCreateTimestamp );

				// Example: with no orderCreateTimestamp qualifier, comparator falls back to "=",
				// giving " AND A.ORD_CRT_TS = ? ".
				whereClause += " AND A.ORD_CRT_TS "
					+  comparator( qualifiers, "orderCreateTimestamp" ) + " ? ";
			}
			
			if ( properties.containsName( "createTimestamp" ) )
			{
				createTimestamp = properties.getTimestamp( "createTimestamp" );
				checkPropertyIsNull( "createTimestamp", createTimestamp );

				whereClause += " AND B.CRT_TS "
					+  comparator( qualifiers, "createTimestamp" ) + " ? ";
			}

			// The where clause holds only column names, operators and ? markers, so input values
			// reach the database through the bindings below.
			ps = conn.prepareStatement( new MessageFormat( SQL_TEXT ).format(
				new Object[]
				{
					whereClause,
					isolationLevel
				}
			) );

			// A value is bound only when it is non-null, which lines up with the blocks above that
			// added its marker.
			if ( employmentPositionCandidateId != null )
			{
				ps.setString( count++, employmentPositionCandidateId );
			}
			
			if ( activeFlag != null )
			{
				ps.setString( count++, activeFlag );
			}
			
			if ( backgroundCheckSystemComponentId != null )
			{
				ps.setInt( count++, backgroundCheckSystemComponentId );
			}
			
			if ( effectiveBeginDate != null )
			{
				ps.setDate( count++, effectiveBeginDate );
			}
			
			if ( effectiveEndDate != null )
			{
				ps.setDate( count++, effectiveEndDate );
			}
			
			// List items are bound in list order, one for each ? in the IN clause.
			if ( backgroundCheckSystemComponentIdList != null )
			{
				for ( Integer item : backgroundCheckSystemComponentIdList )
				{
					ps.setInt( count++, item );
				}
			}
			
			if ( orderCreateTimestamp != null )
			{
				ps.setTimestamp( count++, orderCreateTimestamp );
			}
			
			if ( createTimestamp != null )
			{
				ps.setTimestamp( count++, createTimestamp );
			}

			// ResultsStream reads the rows through outputColumnMap. The handler must consume them
			// within this try, because the finally block closes the result set.
			rs = ps.executeQuery();
			resultsStream = new ResultsStream( inputs, rs, outputColumnMap );

			queryHandler.handleResults( resultsStream, this, inputs );
		}
		catch ( SQLException sqle )
		{
			// Wraps the SQLException with its message and keeps it as the cause.
			throw new QueryException( sqle.getMessage(), sqle );
		}
		finally
		{
			// Runs on success and on failure alike. rs, ps or resultsStream may still be null if
			// an exception occurred before they were assigned.
			closeAll( rs, ps, resultsStream );
		}
	}

    /**
     * Builds " AND <column> IN (?, ...)" with one marker per element and no values embedded. The
     * list must hold between 1 and maxSize elements. It does not check elements for null;
     * readResults does that.
     */
    private String inListBuilder(String columnName, List<?> inList, String listName,
            int maxSize) throws QueryException
	{
        StringBuilder buff = new StringBuilder();
        checkPropertyIsNull( listName, inList );
        // A zero-size list would produce "IN ()", which the bounds check prevents. With maxSize
        // 20, a size of 0 or 21 throws a QueryException that names the list.
        if ( inList.size() == 0 || inList.size() > maxSize )
        {
            throw new QueryException( listName + " size is " + inList.size() 
                + "; size must be between 1 and " + maxSize );
        }

        buff.append( " AND " );
        buff.append( columnName );
        buff.append( " IN (" );
        for ( int i = 0; i < inList.size(); i++ )
        {
            // The first element gets a bare "?" and each later one gets ", ?", so two elements
            // yield "(?, ?)".
            if ( i > 0 )
            {
                buff.append( ", ?" );
            }
            else
            {
                buff.append( "?" );
            }
        }
        buff.append( ") " );

        return buff.toString();
    }

	/**
	 * Returns "Y" only for Boolean.TRUE; both null and false give "N".
	 */
	private static String toFlag( Boolean bool )
	{
		return bool != null && bool ? "Y" : "N";
	}

	/**
	 * Builds qualifier names by appending a suffix to the business name and returns the operator
	 * for the first name found, or "=" when none is present.
	 */
	private String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException
	{
		String comparator = "=";

		// If several qualifiers are present for one column, the earliest in this chain wins:
		// createTimestampGreaterThan together with createTimestampLessThan yields ">".
		if ( qualifiers.containsName( columnBusinessName + "GreaterThanEqualTo" ) )
		{
			comparator = ">=";
		}
		else if ( qualifiers.containsName( columnBusinessName + "GreaterThan" ) )
		{
			comparator = ">";
		}
		else if ( qualifiers.containsName( columnBusinessName + "LessThanEqualTo" ) )
		{
			comparator = "<=";
		}
		else if ( qualifiers.containsName( columnBusinessName + "LessThan" ) )
		{
			comparator = "<";
		}
		else if ( qualifiers.containsName( columnBusinessName + "EqualTo" ) )
		{
			comparator = "=";
		}
		else if ( qualifiers.containsName( columnBusinessName + "NotEqualTo" ) )
		{
			comparator = "<>";
		}

		return comparator;
	}

	/**
	 * Throws only when a non-null value exceeds the length: 13 characters against a limit of 12
	 * fails, 12 passes, and null passes.
	 */
	private static void stringValidate( String businessName, int length, String stringValue ) throws ValidationException
	{
		if ( stringValue != null && stringValue.length() > length )
		{
			throw new ValidationException( "text \"" + stringValue + "\" longer than allowed length of " + length,
					businessName );
		}
	}

}
