/*
 * readResults validates the table number, the one-character key prefix and the OE36 list, then
 * builds a WHERE tail. The tail is an IN list from inListBuilder followed by optional STDATE and
 * ENDATE comparisons whose operators come from comparator. The tail, and for DB2 the WITH UR
 * clause, are formatted into SQL_TEXT, values are bound in the order of their ? markers, and the
 * ResultSet goes to the QueryHandler inside a ResultsStream. stringValidate and inListBuilder are
 * static helpers that throw on an over-long string and on an empty or oversized list.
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
import com.lanladex.ta.aa.dao.exceptions.PropertyNotFoundException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Reads distinct locations and descriptions from TRPRX000, filtered by table number, OE36 values
 * and optional start/end dates, mapping the results according to the provided column map
 */
public class ReadTRPRX000AndTemp03Details extends AnnotatedQuery {

  /**
   * LOC is the first 5 characters of TBLKEYS and DESC the first 30 of OE01, and ORDER BY 1 sorts
   * by LOC. Rows whose TBLKEYS starts with the second bound value are excluded. {0} receives the
   * IN list and date conditions before ORDER BY, and {1} the isolation clause, which has to come
   * after ORDER BY.
   */
  public static final String SQL_TEXT = 
      "SELECT DISTINCT"
      + " SUBSTR(T49.TBLKEYS,1,5)  AS LOC,"
      + "   SUBSTR(T49.OE01,1,30) AS DESC"
      + " FROM TRPRX000 T49"
      + " WHERE T49.TABNO = ?"
      + "   AND SUBSTR(T49.TBLKEYS,1,1) != ?"
      + "    {0} ORDER BY 1 "
      + " {1} ";
  
  /**
   * Upper bound on OE36 values, and so on IN-list markers, passed to inListBuilder; a list of 501
   * values is rejected.
   */
  private short maxOe36ListSize = 500;

  @QuerySelector(name = "readTRPRX000AndTemp03Details", operation = QueryMethod.getResult)

  @InputQueryParams({
      @QueryParam(name="tableNumber", type=ParamType.STRING, allowsNull = false, optional = false),
      @QueryParam(name="unmatchedTableKeys", type=ParamType.STRING, allowsNull = false, optional = false),
      @QueryParam(name="oe36List", type=ParamType.LIST, allowsNull = true, optional = false),
      @QueryParam(name="startDate", type=ParamType.DATE, allowsNull = false, optional = true),
      @QueryParam(name="endDate", type=ParamType.DATE, allowsNull = false, optional = true),
  })
  
  @ListQueryParams({
    // Declares the oe36List elements as strings, which is what readResults relies on when it casts
    // the list to List<String>.
    @ListDef(name="oe36List", type=ParamType.STRING, target = ParamTarget.INPUT)
  })
  
  @QualifierQueryParams({
    @QueryParam(name="startDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="startDateGreaterThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="startDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="startDateLessThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="startDateEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="startDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    
    @QueryParam(name="endDateGreaterThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="endDateGreaterThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="endDateLessThanEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="endDateLessThan", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="endDateEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true),
    @QueryParam(name="endDateNotEqualTo", type=ParamType.BOOLEAN, allowsNull = false, optional = true)
  })
  
  @OutputQueryParams({
      @QueryParam(name="location", type=ParamType.STRING, allowsNull=false),
      @QueryParam(name="description", type=ParamType.STRING, allowsNull=true)
  })
  
  @ColMap({
      @Mapping(name="location", column="LOC"),
      @Mapping(name="description", column="DESC")
  })
  
  @QuerySQL("SQL_TEXT")

  public void readResults(DAOConnection daoConn,
      QueryHandler queryHandler,
      Connection conn,
      Inputs inputs,
      ColumnMap outputColumnMap) throws QueryException {
    
    ResultsStream resultsStream = null;
    ResultSet rs = null;
    PreparedStatement ps = null;
    String whereClause = "";
    // WITH UR is DB2 syntax, so it is added only when WorkforceRecruitmentUtil.isDB2Driver reports
    // a DB2 connection; otherwise {1} formats to an empty string.
    String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
    int count = 1; 
    Date startDate = null;
    Date endDate = null;
    List oe36List = null;
     
    try {

      outputDebugDetails(daoConn, inputs);
      
      // Get a list of the input parameters from the inputs
      NVStream properties = inputs.getNVStream();
      NVStream qualifiers = inputs.getSelector().getQualifiers();
      
      // retrieve the input parameters
      String tableNumber = properties.getString("tableNumber");
      checkPropertyIsNull("tableNumber", tableNumber);
      // tableNumber may have at most 5 characters. unmatchedTableKeys may have only 1, matching
      // the one-character SUBSTR(TBLKEYS,1,1) it is compared with, so "AB" is rejected.
      stringValidate("tableNumber",5,tableNumber);
      
      String unmatchedTableKeys = properties.getString("unmatchedTableKeys");
      checkPropertyIsNull("unmatchedTableKeys", unmatchedTableKeys);
      stringValidate("unmatchedTableKeys",1,unmatchedTableKeys);
      
      // Adding a logic to handle a list - WHERE OE36 IN (choices).
      oe36List = properties.getList("oe36List");
      checkPropertyIsNull("oe36List", oe36List);
      // The list is null-checked before this call because inListBuilder calls size() on it.
      // inListBuilder throws a QueryException when the list holds 0 entries or more than
      // maxOe36ListSize.
      whereClause += inListBuilder("T49.OE36",oe36List, "oe36List", maxOe36ListSize);
      
      // Every element is later bound with setString, so each one is null-checked here as well.
      for (String item : (List<String>) oe36List) {
        checkPropertyIsNull("oe36List", item);
      }
      
      if (properties.containsName("startDate")) {
        startDate = properties.getDate("startDate");
        checkPropertyIsNull("startDate", startDate);
        // With startDateLessThanEqualTo present this appends " AND T49.STDATE <= ? "; with no
        // matching qualifier it uses "=".
        whereClause += " AND T49.STDATE " + comparator(qualifiers, "startDate") + " ? ";
      }
      
      if (properties.containsName("endDate")) {
        endDate = properties.getDate("endDate");
        checkPropertyIsNull("endDate", endDate);
        // Appended after the start-date condition, so the binding below must keep the same order.
        whereClause += " AND T49.ENDATE " + comparator(qualifiers, "endDate") + " ? ";
      }
      
      // create a PreparedStatement by formatting the SQL string with the built where clause and isolation level
      ps = conn.prepareStatement( MessageFormat.format(SQL_TEXT, whereClause, isolationLevel) );

      // set the main bind variable
      ps.setString(count++, tableNumber);
      // Indexes 1 and 2 belong to TABNO and the key prefix, which come before the {0} tail in
      // SQL_TEXT.
      ps.setString(count++, unmatchedTableKeys);

      // set the oeList bind variable        
      for (String item : (List<String>) oe36List ) {
        // OE36 values fill indexes from 3 on; with 3 items and only startDate, the items take 3, 4
        // and 5 and startDate takes 6.
        ps.setString(count++, item);
      }
      
      if (startDate != null) {
        ps.setDate(count++, startDate);
      }
      
      if (endDate != null) {
        ps.setDate(count++, endDate);
      }

      // Execute the query and output the results
      rs = ps.executeQuery();
      resultsStream = new ResultsStream(inputs, rs, outputColumnMap);

      // use the ResultsStream and QueryHandler to output the query results to the AAEngine
      queryHandler.handleResults(resultsStream, this, inputs);

    } catch (SQLException sqle) {

      // The SQLException is kept as the cause.
      throw new QueryException(sqle.getMessage(), sqle);

    } finally {

      // Close all resources
      closeAll(rs, ps, resultsStream);
    }
  }
  
  /**
   * Returns only ? markers, never values, so the caller must bind exactly inList.size() values in
   * list order. For example, 3 items give " AND T49.OE36 IN (?, ?, ?) ". A size of 0 or above
   * maxSize throws before any text is built.
   */
  public static String inListBuilder(String columnName, List<?> inList, String listName, int maxSize) throws QueryException {
    
    String buff = "";
    
    if (inList.size() == 0 || inList.size() > maxSize) {
      throw new QueryException( listName 
          + " size should not be greater than " 
          + maxSize 
          + " and less than 1");
    }
    
    buff += " AND " + columnName + " IN (";
    for (int i = 0; i < inList.size(); i++ ) {
      // Only markers after the first get a leading comma, so a single item yields "(?)".
      if ( i > 0 ) {
        buff += ", ?";
      } else {
        buff += "?";
      }
    }
    buff += ") ";
    return buff;
  }
  
  /**
   * Checks the parameter-defined string to ensure it doesn't exceed the defined length
   * 
   * @param businessName
   * @param length
   * @param stringValue
   * @throws PropertyNotFoundException
   * @throws ValidationException
   */
  public static void stringValidate(String businessName, int length, String stringValue) throws PropertyNotFoundException, ValidationException 
  {
    // A null value passes, and so does one exactly at the limit: with length 5, "ABCDE" passes and
    // "ABCDEF" throws a ValidationException naming businessName.
    if (stringValue != null && stringValue.length() > length) {
      throw new ValidationException("text \"" + stringValue
                                    + "\" longer than allowed length of "
                                    + length, businessName);
    }
  }
  
  /**
   * Return the comparator based on the column business name and the Qualifiers NVStream
   * 
   * @param qualifiers
   * @param columnBusinessName
   * @return String operator
   * @throws QueryException
   */
  private String comparator(NVStream qualifiers, String columnBusinessName) throws QueryException {
    
    // Same lookup as ReadRequisitionHistory.comparator: the first qualifier name present wins in
    // this order, and with none present "=" is returned.
    if ( qualifiers.containsName( columnBusinessName + "GreaterThanEqualTo" ) ) {
      return ">=";
    }
    else if (qualifiers.containsName( columnBusinessName + "GreaterThan" ) ) {
      return ">";
    } 
    else if (qualifiers.containsName( columnBusinessName + "LessThanEqualTo" ) ) {
      return "<=";
    } 
    else if (qualifiers.containsName( columnBusinessName + "LessThan" ) ) {
      return "<";
    } 
    else if (qualifiers.containsName( columnBusinessName + "EqualTo" ) ) {
      return "=";
    }
    else if (qualifiers.containsName( columnBusinessName + "NotEqualTo" ) ) {
      return "<>";
    }
    
    // Return equalTo if nothing matched
    return "=";
  }
  
}
