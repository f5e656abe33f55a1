/*
 * Reads TRPRX000 rows for one table number that are in effect today, optionally narrowed by the
 * OE42 column, and passes them to the query handler as a stream. The framework annotations on the
 * method declare its inputs and outputs, and map each output name to a SQL alias. The method
 * itself builds the SQL, binds the parameters and runs the query. The OE42 filter is spliced into
 * the SQL template before the statement is prepared, so how many parameters get bound depends on
 * which OE42 case applies.
 */
package com.lanladex.hr.ae.dao.custom;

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
import java.text.MessageFormat;

public class ReadTrprx000ByInputList extends AnnotatedQuery {

    /**
     * The {0} slot receives the optional OE42 filter through MessageFormat, which treats single
     * quotes and braces in this template as syntax, so any literal text added here must respect
     * that. A row counts as current when today lies between STDATE and ENDATE, both ends
     * inclusive. ORDER BY 1 sorts on the four-character TABLEKEYS prefix, and WITH UR requests
     * uncommitted-read isolation.
     */
    public final static String SELECT_TRPRX000_SQL = "SELECT SUBSTR(TBLKEYS, 1, 4) AS TABLEKEYS " 
                                                   + ",  SUBSTR(OE22, 1, 5) AS OE22, " 
                                                   + " TBLKEYS AS KEYS FROM TRPRX000 WHERE TABNO = ? "
                                                   + " AND STDATE <= CURRENT_DATE "
                                                   + " AND ENDATE >= CURRENT_DATE "
                                                   + " {0} "
                                                   + " ORDER BY 1 WITH UR ";
    
    @QuerySelector(name = "readTrprx000ByInputList", operation = QueryMethod.getResult)
    @InputQueryParams({ @QueryParam(name = "tabNumber", type = ParamType.STRING),
                        @QueryParam(name = "OE42", type = ParamType.STRING, allowsNull = true, optional = true) 
                     })
    @OutputQueryParams({ @QueryParam(name = "tableKeys", type = ParamType.STRING),
                         @QueryParam(name = "OE22", type = ParamType.STRING, allowsNull = true),
                         @QueryParam(name = "tblKeys", type = ParamType.STRING)
                      })
    @ColMap({ @Mapping(name = "tableKeys", column = "TABLEKEYS"), 
              @Mapping(name = "OE22", column = "OE22"),
              @Mapping(name = "tblKeys", column = "KEYS")
            })
    @QueryDescription("This selector will read Trprx000 information for the given inputs ")
    @QuerySQL("SELECT_TRPRX000_SQL")
    public void readTrprx000ByInputList(DAOConnection daoConn, QueryHandler queryHandler,
                                        Connection conn, Inputs inputs, ColumnMap outputColumnMap) 
                                              throws QueryException {
        ResultsStream resultsStream = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String OE42 = null;
        String whereClause = "";

        try {
            outputDebugDetails(daoConn, inputs);

            NVStream properties = inputs.getNVStream();
            checkPropertyIsNull("tabNumber", properties.getString("tabNumber"));
            
            // There are three cases. If OE42 is absent, no filter is added and one parameter is
            // bound. If OE42 is given as null, the filter is IS NULL, because "= ?" bound to null
            // matches no row; there is still one parameter. If OE42 has a value such as "A1", the
            // filter is "= ?" and the value becomes parameter 2.
            if(properties.containsName("OE42")){
                if(properties.wasNull("OE42")){
                    whereClause = whereClause + " AND OE42 IS NULL "; 
                } else {
                    OE42 = properties.getString("OE42");
                    whereClause = whereClause + " AND OE42 = ? " ;                    
                } 
            }
            
            ps = conn.prepareStatement(MessageFormat.format(SELECT_TRPRX000_SQL, whereClause));
            ps.setString(1, properties.getString("tabNumber"));

            // OE42 is non-null only in the "= ?" case, so parameter 2 is bound exactly when the
            // where clause asks for it.
            if(OE42 != null) {
                ps.setString(2, OE42);
            }

            rs = ps.executeQuery();

            resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

            queryHandler.handleResults(resultsStream, this, inputs);
        } catch (SQLException sqle) {
            throw new QueryException(sqle.getMessage(), sqle);
        } finally {
            // Runs on success and on failure alike, and only after handleResults has returned.
            closeAll(rs, ps, resultsStream);
        }
    }
}
