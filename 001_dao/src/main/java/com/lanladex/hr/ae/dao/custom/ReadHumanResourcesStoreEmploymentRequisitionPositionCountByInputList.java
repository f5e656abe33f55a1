/*
 * Reads a store requisition's authorized position count together with a count of its candidates at
 * the same store whose offer-made flag equals the given value and whose offer status differs from
 * the given indicator. That count can be narrowed by either one active flag or a list of active
 * flag values, but inputs giving both are rejected. The method puts the filter into the subquery
 * as a single equality, or as an IN list built by inListBuilder. It then binds the filter values
 * first, followed by the offer flag, the status indicator and the requisition number, matching the
 * order of ? marks in the SQL. Results go to the QueryHandler through a ResultsStream.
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
import java.text.MessageFormat;
import java.util.List;

/**
 * Placeholder {0} sits inside the subquery, before the offer conditions, which is why any filter
 * values bind before the three fixed parameters. Placeholder {1} takes the isolation clause after
 * the outer WHERE.
 */
public class ReadHumanResourcesStoreEmploymentRequisitionPositionCountByInputList extends AnnotatedQuery {
    // @formatter:off

    /**
     * This SQL query will read the Authorized Position Count of a Human Resources Store Employment Requisition together with the
     * number of store requisition candidates matching the given offer made flag, offer status indicator and active flag filters
     */
    public static final String SELECT_HR_STR_EMPLT_REQN_SQL =
            "SELECT AUTH_POSN_CNT, " +
                "(SELECT COUNT(*)" +
                "   FROM HR_STR_REQN_CAND B" +
                "   WHERE A.EMPLT_REQN_NBR = B.EMPLT_REQN_NBR" +
                "   AND A.HR_SYS_STR_NBR = B.HR_SYS_STR_NBR" +
                "  {0}" +
                "   AND (CAND_OFFR_MADE_FLG = ?" +
                "   AND CAND_OFFR_STAT_IND != ?)) AS COUNT" +
                " FROM HR_STR_EMPLT_REQN A" +
                " WHERE A.EMPLT_REQN_NBR = ? {1} "; // 3 bind variables plus those added in {0}

    // Maximum number of entries allowed in activeFlagList
    private short maxActiveFlagListSize = 10;

    /**
     * activeFlag is converted to Y/N before binding, whereas activeFlagList entries are bound as
     * the strings given.
     */
    @QuerySelector(name = "readHumanResourcesStoreEmploymentRequisitionPositionCountByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "employmentRequisitionNumber", type = ParamType.INT),
        @QueryParam(name = "candidateOfferMadeFlag", type = ParamType.BOOLEAN),
        @QueryParam(name = "candidateOfferStatusIndicator", type = ParamType.STRING),
        @QueryParam(name = "activeFlag", type = ParamType.BOOLEAN, allowsNull = false, optional = true),
        @QueryParam(name = "activeFlagList", type = ParamType.LIST, allowsNull = false, optional = true)
    })
    @ListQueryParams({ @ListDef(name = "activeFlagList", type = ParamType.STRING, target = ParamTarget.INPUT) })
    @OutputQueryParams({ @QueryParam(name = "authorizationPositionCount", type = ParamType.SHORT),
        @QueryParam(name = "count", type = ParamType.INT) })
    @ColMap({ @Mapping(name = "authorizationPositionCount", column = "AUTH_POSN_CNT"),
        @Mapping(name = "count", column = "COUNT") })
    @QueryDescription(value = "This selector will read Human Resources Store Employment Reqn information for the given inputs ")
    @QuerySQL("SELECT_HR_STR_EMPLT_REQN_SQL")
    public void readHumanResourcesStoreEmploymentRequisitionPositionCountByInputList(DAOConnection daoConn,
                                                                                     QueryHandler queryHandler,
                                                                                     Connection conn,
                                                                                     Inputs inputs,
                                                                                     ColumnMap outputColumnMap)
            throws QueryException {

        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        Boolean activeFlag = null;
        String whereClause = "";
        // When isDB2Driver is true, the DB2 uncommitted-read clause WITH UR fills {1}; otherwise
        // {1} is empty.
        String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";

        // Next 1-based JDBC parameter index, shared by the optional filter binds and the three
        // fixed binds that follow them.
        int count = 1;

        List activeFlagList = null;

        try {
            outputDebugDetails(daoConn, inputs);
            NVStream properties = inputs.getNVStream();

            // Make sure the required properties are set
            checkPropertyIsNull("candidateOfferMadeFlag", properties.getObject("candidateOfferMadeFlag"));
            checkPropertyIsNull("candidateOfferStatusIndicator", properties.getObject("candidateOfferStatusIndicator"));

            // This condition is appended before the conflict check below, but that check throws
            // before any SQL is prepared, so a half-built clause never runs.
            if (properties.containsName("activeFlag")) {
                activeFlag = properties.getBoolean("activeFlag");
                whereClause += " AND B.ACTV_FLG = ? ";
            }

            if (properties.containsName("activeFlag") && properties.containsName("activeFlagList")) {
                throw new QueryException("Cannot provide both activeFlag and activeFlagList");
            }

            if (properties.containsName("activeFlagList")) {
                activeFlagList = properties.getList("activeFlagList");

                // The list is capped at maxActiveFlagListSize (10). A list of ["Y", "N"] appends "
                // AND B.ACTV_FLG IN (?, ?) ".
                whereClause += inListBuilder("B.ACTV_FLG", activeFlagList, "activeFlagList", maxActiveFlagListSize);

                // The unchecked cast means a non-String element fails with ClassCastException
                // here. Elements are checked after the clause is built but before the statement is
                // prepared.
                for (final String item: (List<String>)activeFlagList) {
                    checkPropertyIsNull("activeFlagList", item);
                }
            }

            ps = conn.prepareStatement(MessageFormat.format(SELECT_HR_STR_EMPLT_REQN_SQL, whereClause, isolationLevel));

            if (activeFlag != null) {
                ps.setString(count++, toFlag(activeFlag));
            }

            // Each entry fills one ? of the IN list, in list order.
            if (activeFlagList != null) {
                for (final String item: (List<String>)activeFlagList) {
                    ps.setString(count++, item);
                }
            }
            // toFlag turns a null offer-made flag into "N" as well as false.
            ps.setString(count++, toFlag(properties.getBoolean("candidateOfferMadeFlag")));
            ps.setString(count++, properties.getString("candidateOfferStatusIndicator"));
            // Bound last because its ? is in the outer WHERE, after every marker in the subquery.
            // With a two-entry list, indexes 1 and 2 take the list, 3 the offer flag, 4 the status
            // and 5 the requisition number.
            ps.setInt(count++, properties.getInt("employmentRequisitionNumber"));

            rs = ps.executeQuery();
            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
            queryHandler.handleResults(resultsStream, this, inputs);
        }
        catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        }
        finally {
            // Runs on both paths; rs or ps may still be null if the failure came before they were
            // assigned.
            closeAll(rs, ps, null);
        }
    }

    private static String toFlag(final Boolean bool) {
        if (bool != null && bool.booleanValue()) {
            return "Y";
        }
        return "N";
    }

    /**
     * This method will build the In List for the query
     *
     * @param columnName - the column the in list is applied to
     * @param inList - contains the values for the in list (passed into the query inputs)
     * @param listName - the name of the input list
     * @param maxSize - the maximum size of the input list
     * @return the in list clause with one bind variable per list entry
     * @throws QueryException if the list is null, empty or larger than maxSize
     */
    private String inListBuilder(final String columnName,
                                 final List<?> inList,
                                 final String listName,
                                 final int maxSize) throws QueryException {
        final StringBuilder buff = new StringBuilder();
        checkPropertyIsNull(listName, inList);
        // An empty list is rejected because it would yield "IN ()". With 11 entries and maxSize
        // 10, the message reads "activeFlagList size is 11; size must be between 1 and 10".
        if (inList.size() == 0 || inList.size() > maxSize) {
            throw new QueryException(new StringBuilder(String.valueOf(listName)).append(" size is ").append(inList.size()).append("; size must be between 1 and ").append(maxSize).toString());
        }

        buff.append(" AND ");
        buff.append(columnName);
        buff.append(" IN (");
        // Only the first marker has no leading comma, so n entries give n markers; for example, 3
        // entries give "(?, ?, ?)".
        for (int i = 0; i < inList.size(); i++) {
            if (i > 0) {
                buff.append(", ?");
            }
            else {
                buff.append("?");
            }
        }
        buff.append(") ");
        return buff.toString();
    }
}
