/*
 * Stores and looks up rows of the HDT_PKCERT_ORD table, where each row is identified by the three
 * values HDT_BTH_JOB_ID, HR_ASSOC_ID and PKCERT_ID. Five annotated selector methods cover insert,
 * filtered read, update, delete and an existence check. Each one pulls named values from the
 * Inputs' NVStream, checks the required ones, binds them by position into a PreparedStatement
 * built from one of the SQL constants below, runs it on the caller's Connection and reports the
 * outcome to the QueryHandler. The class keeps no instance state, so the methods can be called in
 * any order; only the static SQL strings are shared. Every SQLException is rethrown wrapped, and
 * each statement is handed to closeAll in a finally block.
 */
package com.lanladex.hr.ae.dao.crude.oracle.payroll;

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
import com.lanladex.ta.aa.dao.annotations.OutputTarget;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryDescription;
import com.lanladex.ta.aa.dao.annotations.QueryMethod;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySQL;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.UsesTarget;
import com.lanladex.ta.aa.dao.exceptions.InsertException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.UpdateException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class HdtPkCertificationOrder extends AnnotatedQuery {
	/**
	 * Lists 24 columns but only 23 placeholders, because LAST_UPD_TS takes CURRENT_TIMESTAMP from
	 * the database instead of a bound value. The placeholder order is the order
	 * createHdtPkCertificationOrder binds in: index 4 is LAST_UPD_SYSUSR_ID and index 5 is
	 * HDT_CUST_CD. Inserting or moving a column here means renumbering every later setter call.
	 */
	public static final String INSERT_HDT_PKCERT_ORD_SQL = "INSERT INTO HDT_PKCERT_ORD ("
			+ " HDT_BTH_JOB_ID,   HR_ASSOC_ID,   PKCERT_ID,   LAST_UPD_SYSUSR_ID,   LAST_UPD_TS,   HDT_CUST_CD,   BILL_TO_STR_NBR, "
			+ "  HDT_BILL_TO_CO_CD,   BILL_TO_CNTCT_NM,   PRIM_BILL_TO_ADDR_TXT,   BILL_TO_CITY_NM,   BILL_TO_ST_CD, "
			+ "  BILL_TO_PSTL_CD,   BILL_TO_CNTRY_CD,   ASSOC_WRK_STR_NBR,   ASSOC_FRST_NM,   ASSOC_LAST_NM,   ASSOC_MID_NM, "
			+ "  EMPLT_ANNV_DT,   CURR_HIRE_DT,   PKCERT_NM,   TPRTY_AWRD_LVL_NBR,   TPRTY_AWRD_CD_NBR,   JOB_TTL_DEPT_TXT"
			+ " ) VALUES ( ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

	public static final String SELECT_HDT_PKCERT_ORD_SQL = "SELECT HDT_BTH_JOB_ID,  HR_ASSOC_ID,  PKCERT_ID,  LAST_UPD_SYSUSR_ID,  LAST_UPD_TS,  HDT_CUST_CD, "
			+ " BILL_TO_STR_NBR,  HDT_BILL_TO_CO_CD,  BILL_TO_CNTCT_NM,  PRIM_BILL_TO_ADDR_TXT,  BILL_TO_CITY_NM,  BILL_TO_ST_CD,  BILL_TO_PSTL_CD, "
			+ " BILL_TO_CNTRY_CD,  ASSOC_WRK_STR_NBR,  ASSOC_FRST_NM,  ASSOC_LAST_NM,  ASSOC_MID_NM, "
			+ " EMPLT_ANNV_DT,  CURR_HIRE_DT,  PKCERT_NM,  TPRTY_AWRD_LVL_NBR,  TPRTY_AWRD_CD_NBR,  JOB_TTL_DEPT_TXT FROM HDT_PKCERT_ORD " ;

	/**
	 * Binds 20 placeholders in the SET list, with LAST_UPD_TS again set by the database, followed
	 * by the three key columns in the WHERE clause at indexes 21 to 23. The key columns are never
	 * assigned here, so an update cannot move an order to a different key.
	 */
	public static final String UPDATE_HDT_PKCERT_ORD_SQL = "UPDATE HDT_PKCERT_ORD SET "
			+ "LAST_UPD_SYSUSR_ID = ?,  LAST_UPD_TS = CURRENT_TIMESTAMP,  HDT_CUST_CD = ?,  BILL_TO_STR_NBR = ?, "
			+ " HDT_BILL_TO_CO_CD = ?,  BILL_TO_CNTCT_NM = ?,  PRIM_BILL_TO_ADDR_TXT = ?,  BILL_TO_CITY_NM = ?,  BILL_TO_ST_CD = ?, "
			+ " BILL_TO_PSTL_CD = ?,  BILL_TO_CNTRY_CD = ?,  ASSOC_WRK_STR_NBR = ?,  ASSOC_FRST_NM = ?,  ASSOC_LAST_NM = ?, "
			+ " ASSOC_MID_NM = ?,  EMPLT_ANNV_DT = ?,  CURR_HIRE_DT = ?,  PKCERT_NM = ?,  TPRTY_AWRD_LVL_NBR = ?, "
			+ " TPRTY_AWRD_CD_NBR = ?,  JOB_TTL_DEPT_TXT = ?" + " WHERE HDT_BTH_JOB_ID = ? "
			+ " AND HR_ASSOC_ID = ?  AND PKCERT_ID = ?";

	/**
	 * Matches on all three key columns together, so only rows with that exact full key are
	 * removed; no statement in this class deletes by a partial key.
	 */
	public static final String DELETE_HDT_PKCERT_ORD_SQL = "DELETE FROM HDT_PKCERT_ORD WHERE HDT_BTH_JOB_ID = ?  AND HR_ASSOC_ID = ?  AND PKCERT_ID = ?";

	/**
	 * Selects only a literal 'Y' under the alias EXIST; the existence selector never reads that
	 * value and only tests whether any row came back.
	 */
	public static final String EXISTENCE_HDT_PKCERT_ORD_SQL = "SELECT 'Y' EXIST FROM HDT_PKCERT_ORD"
			+ " WHERE HDT_BTH_JOB_ID = ? " + " AND HR_ASSOC_ID = ? " + " AND PKCERT_ID = ? ";

	/**
	 * <p>
	 * Insert a Certification Order for an employee. This selector inserts the
	 * HDT Certification Order for an employee.
	 * </p>
	 * 
	 * @param hdtBatchJobId
	 * @param humanResourcesAssociateId
	 * @param pkCertificationId
	 * @param lastUpdateSystemUserId
	 * @param hdtCustomerCode
	 * @param billToStoreNumber
	 * @param hdtBillToCompanyCode
	 * @param billToContactName
	 * @param primaryBillToAddressText
	 * @param billToCityName
	 * @param billToStateCode
	 * @param billToPostalCode
	 * @param billToCountryCode
	 * @param associateWorkStoreNumber
	 * @param associateFirstName
	 * @param associateLastName
	 * @param associateMiddleName
	 * @param employmentAnniversaryDate
	 * @param currentHireDate
	 * @param pkCertificationName
	 * @param thirdPartyAwardLevelNumber
	 * @param thirdPartyAwardCodeNumber
	 * @param jobTitleDepartmentText
	 */
	@QuerySelector(name = "createHdtPkCertificationOrder", operation = QueryMethod.insertObject)
	@InputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "hdtCustomerCode", type = ParamType.STRING),
			@QueryParam(name = "billToStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "hdtBillToCompanyCode", type = ParamType.STRING),
			@QueryParam(name = "billToContactName", type = ParamType.STRING),
			@QueryParam(name = "primaryBillToAddressText", type = ParamType.STRING),
			@QueryParam(name = "billToCityName", type = ParamType.STRING),
			@QueryParam(name = "billToStateCode", type = ParamType.STRING),
			@QueryParam(name = "billToPostalCode", type = ParamType.STRING),
			@QueryParam(name = "billToCountryCode", type = ParamType.STRING),
			@QueryParam(name = "associateWorkStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "associateFirstName", type = ParamType.STRING),
			@QueryParam(name = "associateLastName", type = ParamType.STRING),
			@QueryParam(name = "associateMiddleName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "employmentAnniversaryDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "currentHireDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "jobTitleDepartmentText", type = ParamType.STRING) })
	@QueryDescription(value = "This selector inserts  Hdt PkCertification Order information ")
	@QuerySQL("INSERT_HDT_PKCERT_ORD_SQL")
	public void createHdtPkCertificationOrder(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// Declared outside the try so the finally block can reach it; it is still null there if
		// validation fails before prepareStatement runs.
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			// Every mandatory value is passed to checkPropertyIsNull before the statement is
			// prepared, so a rejected request never reaches the database. associateMiddleName is
			// the one field left unchecked, in line with its allowsNull = true declaration.
			NVStream properties = inputs.getNVStream();
			// validate request
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("humanResourcesAssociateId", properties.getString("humanResourcesAssociateId"));
			checkPropertyIsNull("pkCertificationId", properties.getString("pkCertificationId"));
			// lastUpdateSystemUserId is declared optional. When the caller supplies the name it
			// must carry a value; when the name is absent this check is skipped and the user id is
			// filled in at binding time from getLastUpdateUserID.
			if (properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
			}
			checkPropertyIsNull("hdtCustomerCode", properties.getString("hdtCustomerCode"));
			checkPropertyIsNull("billToStoreNumber", properties.getBigDecimal("billToStoreNumber"));
			checkPropertyIsNull("hdtBillToCompanyCode", properties.getString("hdtBillToCompanyCode"));
			checkPropertyIsNull("billToContactName", properties.getString("billToContactName"));
			checkPropertyIsNull("primaryBillToAddressText", properties.getString("primaryBillToAddressText"));
			checkPropertyIsNull("billToCityName", properties.getString("billToCityName"));
			checkPropertyIsNull("billToStateCode", properties.getString("billToStateCode"));
			checkPropertyIsNull("billToPostalCode", properties.getString("billToPostalCode"));
			checkPropertyIsNull("billToCountryCode", properties.getString("billToCountryCode"));
			checkPropertyIsNull("associateWorkStoreNumber", properties.getBigDecimal("associateWorkStoreNumber"));
			checkPropertyIsNull("associateFirstName", properties.getString("associateFirstName"));
			checkPropertyIsNull("associateLastName", properties.getString("associateLastName"));
			checkPropertyIsNull("employmentAnniversaryDate", properties.getTimestamp("employmentAnniversaryDate"));
			checkPropertyIsNull("currentHireDate", properties.getTimestamp("currentHireDate"));
			checkPropertyIsNull("pkCertificationName", properties.getString("pkCertificationName"));
			checkPropertyIsNull("thirdPartyAwardLevelNumber", properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			checkPropertyIsNull("thirdPartyAwardCodeNumber", properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			checkPropertyIsNull("jobTitleDepartmentText", properties.getString("jobTitleDepartmentText"));

			// create PreparedStatements and execute SQLs
			ps = conn.prepareStatement(INSERT_HDT_PKCERT_ORD_SQL);

			// Setter indexes must follow the column order of INSERT_HDT_PKCERT_ORD_SQL, not the
			// order of the @InputQueryParams list; the two happen to agree here, with the three
			// key values at indexes 1 to 3.
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setString(2, properties.getString("humanResourcesAssociateId"));
			ps.setString(3, properties.getString("pkCertificationId"));
			// Tests containsName rather than testing for null, so the fallback applies only when
			// the caller left the name out entirely; a value that is present has already passed
			// the null check above.
			if (properties.containsName("lastUpdateSystemUserId"))
				ps.setString(4, properties.getString("lastUpdateSystemUserId"));
			else
				ps.setString(4, getLastUpdateUserID());
			ps.setString(5, properties.getString("hdtCustomerCode"));
			ps.setBigDecimal(6, properties.getBigDecimal("billToStoreNumber"));
			ps.setString(7, properties.getString("hdtBillToCompanyCode"));
			ps.setString(8, properties.getString("billToContactName"));
			ps.setString(9, properties.getString("primaryBillToAddressText"));
			ps.setString(10, properties.getString("billToCityName"));
			ps.setString(11, properties.getString("billToStateCode"));
			ps.setString(12, properties.getString("billToPostalCode"));
			ps.setString(13, properties.getString("billToCountryCode"));
			ps.setBigDecimal(14, properties.getBigDecimal("associateWorkStoreNumber"));
			ps.setString(15, properties.getString("associateFirstName"));
			ps.setString(16, properties.getString("associateLastName"));
			// The middle name is the one value that may be null, so it goes through setValueOrNull
			// with Types.VARCHAR instead of a plain setString; JDBC requires an SQL type whenever
			// a parameter is set to null.
			setValueOrNull(ps, 17, properties.getString("associateMiddleName"), Types.VARCHAR);
			// Both dates are bound as Timestamps, matching the TIMESTAMP type declared for them in
			// @InputQueryParams.
			ps.setTimestamp(18, properties.getTimestamp("employmentAnniversaryDate"));
			ps.setTimestamp(19, properties.getTimestamp("currentHireDate"));
			ps.setString(20, properties.getString("pkCertificationName"));
			ps.setBigDecimal(21, properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			ps.setBigDecimal(22, properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			ps.setString(23, properties.getString("jobTitleDepartmentText"));

			// The row count is passed on unchecked. Nothing in this method looks for an existing
			// row first, so a duplicate key shows up only as an SQLException from the database.
			int rows = ps.executeUpdate();

			// Reached only when executeUpdate returned without an SQLException, so the handler
			// hears of an insert only after the row has been written.
			queryHandler.insertComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			// A vendor error code of exactly 1 is reported as InsertException and every other
			// code as a plain QueryException. Callers that tell the two apart depend on this
			// mapping.
			if (sqle.getErrorCode() == 1) {
				throw new InsertException(sqle.getMessage(), sqle);
			} else {
				throw new QueryException(sqle.getMessage(), sqle);
			}
		} finally {
			// Runs after both success and failure, so the statement is released even when
			// validation or execution throws. The null arguments fill the result-set and stream
			// positions that the read selector fills with rs and resultsStream, neither of which
			// this method opens.
			closeAll(null, ps, null);
		}

	}

	/**
	 * <p>
	 * Read an existing certification order. This selector will read a HDT
	 * Certification Order. If no hdtBatchJobId, humanResourcesAssociateId,
	 * pkCertificationId parameter is provided, it will fetch all records in
	 * table.
	 * </p>
	 * 
	 * @param hdtBatchJobId
	 * @param humanResourcesAssociateId
	 * @param pkCertificationId
	 * @param lastUpdateSystemUserId
	 * @param lastUpdateTimestamp
	 * @param hdtCustomerCode
	 * @param billToStoreNumber
	 * @param hdtBillToCompanyCode
	 * @param billToContactName
	 * @param primaryBillToAddressText
	 * @param billToCityName
	 * @param billToStateCode
	 * @param billToPostalCode
	 * @param billToCountryCode
	 * @param associateWorkStoreNumber
	 * @param associateFirstName
	 * @param associateLastName
	 * @param associateMiddleName
	 * @param employmentAnniversaryDate
	 * @param currentHireDate
	 * @param pkCertificationName
	 * @param thirdPartyAwardLevelNumber
	 * @param thirdPartyAwardCodeNumber
	 * @param jobTitleDepartmentText
	 * 
	 */
	@QuerySelector(name = "readHdtPkCertificationOrder", operation = QueryMethod.getResult)
	@InputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, optional = true),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING, optional = true) })
	@OutputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING),
			@QueryParam(name = "lastUpdateTimestamp", type = ParamType.TIMESTAMP),
			@QueryParam(name = "hdtCustomerCode", type = ParamType.STRING),
			@QueryParam(name = "billToStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "hdtBillToCompanyCode", type = ParamType.STRING),
			@QueryParam(name = "billToContactName", type = ParamType.STRING),
			@QueryParam(name = "primaryBillToAddressText", type = ParamType.STRING),
			@QueryParam(name = "billToCityName", type = ParamType.STRING),
			@QueryParam(name = "billToStateCode", type = ParamType.STRING),
			@QueryParam(name = "billToPostalCode", type = ParamType.STRING),
			@QueryParam(name = "billToCountryCode", type = ParamType.STRING),
			@QueryParam(name = "associateWorkStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "associateFirstName", type = ParamType.STRING),
			@QueryParam(name = "associateLastName", type = ParamType.STRING),
			@QueryParam(name = "associateMiddleName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "employmentAnniversaryDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "currentHireDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "jobTitleDepartmentText", type = ParamType.STRING)
			})
	@ColMap(value = { @Mapping(name = "hdtBatchJobId", column = "HDT_BTH_JOB_ID"),
			@Mapping(name = "humanResourcesAssociateId", column = "HR_ASSOC_ID"),
			@Mapping(name = "pkCertificationId", column = "PKCERT_ID"),
			@Mapping(name = "lastUpdateSystemUserId", column = "LAST_UPD_SYSUSR_ID"),
			@Mapping(name = "lastUpdateTimestamp", column = "LAST_UPD_TS"),
			@Mapping(name = "hdtCustomerCode", column = "HDT_CUST_CD"),
			@Mapping(name = "billToStoreNumber", column = "BILL_TO_STR_NBR"),
			@Mapping(name = "hdtBillToCompanyCode", column = "HDT_BILL_TO_CO_CD"),
			@Mapping(name = "billToContactName", column = "BILL_TO_CNTCT_NM"),
			@Mapping(name = "primaryBillToAddressText", column = "PRIM_BILL_TO_ADDR_TXT"),
			@Mapping(name = "billToCityName", column = "BILL_TO_CITY_NM"),
			@Mapping(name = "billToStateCode", column = "BILL_TO_ST_CD"),
			@Mapping(name = "billToPostalCode", column = "BILL_TO_PSTL_CD"),
			@Mapping(name = "billToCountryCode", column = "BILL_TO_CNTRY_CD"),
			@Mapping(name = "associateWorkStoreNumber", column = "ASSOC_WRK_STR_NBR"),
			@Mapping(name = "associateFirstName", column = "ASSOC_FRST_NM"),
			@Mapping(name = "associateLastName", column = "ASSOC_LAST_NM"),
			@Mapping(name = "associateMiddleName", column = "ASSOC_MID_NM"),
			@Mapping(name = "employmentAnniversaryDate", column = "EMPLT_ANNV_DT"),
			@Mapping(name = "currentHireDate", column = "CURR_HIRE_DT"),
			@Mapping(name = "pkCertificationName", column = "PKCERT_NM"),
			@Mapping(name = "thirdPartyAwardLevelNumber", column = "TPRTY_AWRD_LVL_NBR"),
			@Mapping(name = "thirdPartyAwardCodeNumber", column = "TPRTY_AWRD_CD_NBR"),
			@Mapping(name = "jobTitleDepartmentText", column = "JOB_TTL_DEPT_TXT")
			})
	@QueryDescription(value = "This selector will read Hdt PkCertification Order information for the given inputs ")
	@QuerySQL("SELECT_HDT_PKCERT_ORD_SQL")
	public void readHdtPkCertificationOrder(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		// All three resources start as null so the finally block can pass them to closeAll
		// whichever step fails first; if a key fails validation, for example, only nulls are
		// handed over.
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// Starts from the unfiltered SELECT; a condition is appended below for each key the caller
		// supplied.
		StringBuilder query = new StringBuilder(SELECT_HDT_PKCERT_ORD_SQL);

		// count is the next JDBC parameter index and starts at 1; optionalCount counts the
		// conditions already appended and starts at 0.
		int count = 1;
		int optionalCount = 0;

		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();
			// A key filter is added only when its name is present in the inputs, and a present
			// name must carry a non-null value. With none of the three names present, the SQL
			// stays unfiltered and the whole table is returned.
			if (properties.containsName("hdtBatchJobId")) {
				checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
				// appendWhereOrAnd receives 0 for the first condition added and 1 or 2 for later
				// ones, and its text is placed before each condition. For inputs holding only
				// humanResourcesAssociateId and pkCertificationId, the two calls receive 0 and 1.
				query.append(WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount++));
				query.append(" HDT_BTH_JOB_ID = ?  ");
			}
			if (properties.containsName("humanResourcesAssociateId")) {
				checkPropertyIsNull("humanResourcesAssociateId", properties.getString("humanResourcesAssociateId"));
				query.append(WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount++));
				query.append(" HR_ASSOC_ID = ? ");
			}
			if (properties.containsName("pkCertificationId")) {
				checkPropertyIsNull("pkCertificationId", properties.getString("pkCertificationId"));
				query.append(WorkforceRecruitmentUtil.appendWhereOrAnd(optionalCount++));
				query.append(" PKCERT_ID = ? ");
			}
			// The SQL text must be complete before it is prepared, which is why the key names are
			// checked twice: once to build the text and once below to bind.
			ps = conn.prepareStatement(query.toString());
			// The binding checks run in the same order as the building checks above, so each value
			// lands on its own placeholder. In the example with only the associate id and
			// certification id, those bind at indexes 1 and 2. Reordering one group of checks
			// without the other would bind values to the wrong columns.
			if (properties.containsName("hdtBatchJobId")) {
				ps.setBigDecimal(count++, properties.getBigDecimal("hdtBatchJobId"));
			}
			if (properties.containsName("humanResourcesAssociateId")) {
				ps.setString(count++, properties.getString("humanResourcesAssociateId"));
			}
			if (properties.containsName("pkCertificationId")) {
				ps.setString(count++, properties.getString("pkCertificationId"));
			}
			// With no key filters this reads every row of the table, and all of them reach the
			// handler through the single stream below.
			rs = ps.executeQuery();
			// outputColumnMap is the mapping the caller passed in; this method neither builds nor
			// alters it and only hands it to the stream along with the open result set.
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The handler consumes the rows during this call. rs, ps and resultsStream go to
			// closeAll as soon as it returns or throws, so reading must be finished inside the
			// handler.
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			// Unlike the insert selector, this one wraps every SQLException as a plain
			// QueryException, whatever the vendor error code.
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(rs, ps, resultsStream);
		}
	}

	/**
	 * <p>
	 * Updates an existing Hdt PkCertification Order.
	 * </p>
	 * 
	 * @param hdtBatchJobId
	 * @param humanResourcesAssociateId
	 * @param pkCertificationId
	 * @param lastUpdateSystemUserId
	 * @param hdtCustomerCode
	 * @param billToStoreNumber
	 * @param hdtBillToCompanyCode
	 * @param billToContactName
	 * @param primaryBillToAddressText
	 * @param billToCityName
	 * @param billToStateCode
	 * @param billToPostalCode
	 * @param billToCountryCode
	 * @param associateWorkStoreNumber
	 * @param associateFirstName
	 * @param associateLastName
	 * @param associateMiddleName
	 * @param employmentAnniversaryDate
	 * @param currentHireDate
	 * @param pkCertificationName
	 * @param thirdPartyAwardLevelNumber
	 * @param thirdPartyAwardCodeNumber
	 * @param jobTitleDepartmentText
	 * 
	 */
	@QuerySelector(name = "updateHdtPkCertificationOrder", operation = QueryMethod.updateObject)
	@InputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL, whereInput = true),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING, whereInput = true),
			@QueryParam(name = "lastUpdateSystemUserId", type = ParamType.STRING, optional = true),
			@QueryParam(name = "hdtCustomerCode", type = ParamType.STRING),
			@QueryParam(name = "billToStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "hdtBillToCompanyCode", type = ParamType.STRING),
			@QueryParam(name = "billToContactName", type = ParamType.STRING),
			@QueryParam(name = "primaryBillToAddressText", type = ParamType.STRING),
			@QueryParam(name = "billToCityName", type = ParamType.STRING),
			@QueryParam(name = "billToStateCode", type = ParamType.STRING),
			@QueryParam(name = "billToPostalCode", type = ParamType.STRING),
			@QueryParam(name = "billToCountryCode", type = ParamType.STRING),
			@QueryParam(name = "associateWorkStoreNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "associateFirstName", type = ParamType.STRING),
			@QueryParam(name = "associateLastName", type = ParamType.STRING),
			@QueryParam(name = "associateMiddleName", type = ParamType.STRING, allowsNull = true),
			@QueryParam(name = "employmentAnniversaryDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "currentHireDate", type = ParamType.TIMESTAMP),
			@QueryParam(name = "pkCertificationName", type = ParamType.STRING),
			@QueryParam(name = "thirdPartyAwardLevelNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "thirdPartyAwardCodeNumber", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "jobTitleDepartmentText", type = ParamType.STRING) })
	@QueryDescription(value = "This selector update  Hdt PkCertification Order information ")
	@QuerySQL("UPDATE_HDT_PKCERT_ORD_SQL")
	public void updateHdtPkCertificationOrder(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;

		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// Same rule as on insert: a supplied lastUpdateSystemUserId must be non-null, and an
			// absent one is replaced by getLastUpdateUserID at binding time.
			if (properties.containsName("lastUpdateSystemUserId")) {
				checkPropertyIsNull("lastUpdateSystemUserId", properties.getString("lastUpdateSystemUserId"));
			}
			// Every non-key column is required, as on insert, because the UPDATE assigns all of
			// them. A caller cannot change one field alone but must resend the full row;
			// associateMiddleName is the only value allowed to be null.
			checkPropertyIsNull("hdtCustomerCode", properties.getString("hdtCustomerCode"));
			checkPropertyIsNull("billToStoreNumber", properties.getBigDecimal("billToStoreNumber"));
			checkPropertyIsNull("hdtBillToCompanyCode", properties.getString("hdtBillToCompanyCode"));
			checkPropertyIsNull("billToContactName", properties.getString("billToContactName"));
			checkPropertyIsNull("primaryBillToAddressText", properties.getString("primaryBillToAddressText"));
			checkPropertyIsNull("billToCityName", properties.getString("billToCityName"));
			checkPropertyIsNull("billToStateCode", properties.getString("billToStateCode"));
			checkPropertyIsNull("billToPostalCode", properties.getString("billToPostalCode"));
			checkPropertyIsNull("billToCountryCode", properties.getString("billToCountryCode"));
			checkPropertyIsNull("associateWorkStoreNumber", properties.getBigDecimal("associateWorkStoreNumber"));
			checkPropertyIsNull("associateFirstName", properties.getString("associateFirstName"));
			checkPropertyIsNull("associateLastName", properties.getString("associateLastName"));
			checkPropertyIsNull("employmentAnniversaryDate", properties.getTimestamp("employmentAnniversaryDate"));
			checkPropertyIsNull("currentHireDate", properties.getTimestamp("currentHireDate"));
			checkPropertyIsNull("pkCertificationName", properties.getString("pkCertificationName"));
			checkPropertyIsNull("thirdPartyAwardLevelNumber", properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			checkPropertyIsNull("thirdPartyAwardCodeNumber", properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			checkPropertyIsNull("jobTitleDepartmentText", properties.getString("jobTitleDepartmentText"));
			// The key values are validated here but bound last, at indexes 21 to 23, because the
			// WHERE clause comes after the SET list in UPDATE_HDT_PKCERT_ORD_SQL.
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("humanResourcesAssociateId", properties.getString("humanResourcesAssociateId"));
			checkPropertyIsNull("pkCertificationId", properties.getString("pkCertificationId"));

			ps = conn.prepareStatement(UPDATE_HDT_PKCERT_ORD_SQL);

			// Index 1 is LAST_UPD_SYSUSR_ID because the SET list begins with it. Since the key
			// columns moved to the end, every later setter is three lower than its index on
			// insert; billToStoreNumber, for example, is 6 there and 3 here.
			if (properties.containsName("lastUpdateSystemUserId")) {
				ps.setString(1, properties.getString("lastUpdateSystemUserId"));
			} else {
				ps.setString(1, getLastUpdateUserID());
			}
			ps.setString(2, properties.getString("hdtCustomerCode"));
			ps.setBigDecimal(3, properties.getBigDecimal("billToStoreNumber"));
			ps.setString(4, properties.getString("hdtBillToCompanyCode"));
			ps.setString(5, properties.getString("billToContactName"));
			ps.setString(6, properties.getString("primaryBillToAddressText"));
			ps.setString(7, properties.getString("billToCityName"));
			ps.setString(8, properties.getString("billToStateCode"));
			ps.setString(9, properties.getString("billToPostalCode"));
			ps.setString(10, properties.getString("billToCountryCode"));
			ps.setBigDecimal(11, properties.getBigDecimal("associateWorkStoreNumber"));
			ps.setString(12, properties.getString("associateFirstName"));
			ps.setString(13, properties.getString("associateLastName"));
			// The only setter that may receive a null, passed with Types.VARCHAR as its SQL type.
			// The SET list assigns ASSOC_MID_NM unconditionally, so the stored middle name is
			// overwritten with whatever is bound here.
			setValueOrNull(ps, 14, properties.getString("associateMiddleName"), Types.VARCHAR);
			ps.setTimestamp(15, properties.getTimestamp("employmentAnniversaryDate"));
			ps.setTimestamp(16, properties.getTimestamp("currentHireDate"));
			ps.setString(17, properties.getString("pkCertificationName"));
			ps.setBigDecimal(18, properties.getBigDecimal("thirdPartyAwardLevelNumber"));
			ps.setBigDecimal(19, properties.getBigDecimal("thirdPartyAwardCodeNumber"));
			ps.setString(20, properties.getString("jobTitleDepartmentText"));
			// These three setters must follow the WHERE clause order HDT_BTH_JOB_ID, HR_ASSOC_ID,
			// PKCERT_ID; the key only selects the row and is never written.
			ps.setBigDecimal(21, properties.getBigDecimal("hdtBatchJobId"));
			ps.setString(22, properties.getString("humanResourcesAssociateId"));
			ps.setString(23, properties.getString("pkCertificationId"));

			int rows = ps.executeUpdate();

			// A key that matches nothing is not an SQL error, so it is turned into an
			// UpdateException here. updateComplete is therefore reached only when at least one row
			// changed.
			if (rows == 0) {
				throw new UpdateException("No Rows Found");
			}

			queryHandler.updateComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Releases the statement on every exit, including the UpdateException raised for zero
			// matched rows.
			closeAll(null, ps, null);
		}

	}

	/**
	 * <p>
	 * Deletes a HDT PkCertification Order entry. Deletes the Hdt Certification
	 * Order information of an employee.
	 * </p>
	 * 
	 * @param hdtBatchJobId
	 * @param humanResourcesAssociateId
	 * @param pkCertificationId
	 * 
	 */
	@QuerySelector(name = "deleteHdtPkCertificationOrder", operation = QueryMethod.deleteObject)
	@InputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING) })
	@QueryDescription(value = "This selector will delete  Hdt PkCertification Order information ")
	@QuerySQL("DELETE_HDT_PKCERT_ORD_SQL")
	public void deleteHdtPkCertificationOrder(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();
			// validate request
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("humanResourcesAssociateId", properties.getString("humanResourcesAssociateId"));
			checkPropertyIsNull("pkCertificationId", properties.getString("pkCertificationId"));

			// create PreparedStatements and execute SQLs
			ps = conn.prepareStatement(DELETE_HDT_PKCERT_ORD_SQL);
			// Binds in WHERE clause order: batch job id, associate id, certification id.
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setString(2, properties.getString("humanResourcesAssociateId"));
			ps.setString(3, properties.getString("pkCertificationId"));

			int rows = ps.executeUpdate();

			// Unlike the update selector, zero affected rows is not an error here. Deleting a key
			// that does not exist still reports success to deleteComplete, with a count of 0, so
			// callers that care must check the count.
			queryHandler.deleteComplete(null, true, rows, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			closeAll(null, ps, null);
		}

	}

	/**
	 * <p>
	 * Read the HDT PkCertification Order for Existence to validate duplicate
	 * inserts. This selector will read the HDT PkCertification Order for
	 * existence.
	 * </p>
	 * 
	 * @param hdtBatchJobId
	 * @param humanResourcesAssociateId
	 * @param pkCertificationId
	 */
	
	@QuerySelector(name = "readHdtPkCertificationOrderForExistence", operation = QueryMethod.getObject)
	@InputQueryParams(value = { @QueryParam(name = "hdtBatchJobId", type = ParamType.BIGDECIMAL),
			@QueryParam(name = "humanResourcesAssociateId", type = ParamType.STRING),
			@QueryParam(name = "pkCertificationId", type = ParamType.STRING)})
	@OutputTarget(@QueryParam(name = "existence", type = ParamType.BOOLEAN))
	@UsesTarget
	@QueryDescription(value = "This selector will check whether Hdt PkCertification Order information exist or not  ")
	@QuerySQL("EXISTENCE_HDT_PKCERT_ORD_SQL")
	public void readHdtPkCertificationOrderForExistence(DAOConnection daoConn, QueryHandler queryHandler,
			Connection conn, Inputs inputs, ColumnMap outputColumnMap) throws QueryException {

		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			outputDebugDetails(daoConn, inputs);

			NVStream properties = inputs.getNVStream();

			// validate request
			checkPropertyIsNull("hdtBatchJobId", properties.getBigDecimal("hdtBatchJobId"));
			checkPropertyIsNull("humanResourcesAssociateId", properties.getString("humanResourcesAssociateId"));
			checkPropertyIsNull("pkCertificationId", properties.getString("pkCertificationId"));
	
			// create PreparedStatements and execute SQLs
			ps = conn.prepareStatement(EXISTENCE_HDT_PKCERT_ORD_SQL);
			// Same three-key binding order as the delete and update statements.
			ps.setBigDecimal(1, properties.getBigDecimal("hdtBatchJobId"));
			ps.setString(2, properties.getString("humanResourcesAssociateId"));
			ps.setString(3, properties.getString("pkCertificationId"));
			
			
			// exists stays false when the query returns no rows, so a missing order yields false
			// rather than an exception.
			boolean exists = false;

			rs = ps.executeQuery();
			// Only one call to next is made: one matching row or several both give true, and the
			// 'Y' column is never read.
			if (rs.next()) {
				exists = true;
			}

			// The answer is boxed as a Boolean and handed to handleObject, in line with the
			// getObject operation declared for this selector. No ResultsStream is created, which
			// is why closeAll gets null as its third argument.
			queryHandler.handleObject(Boolean.valueOf(exists), this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// Closes the result set and statement on every exit, including when validation fails
			// and both are still null.
			closeAll(rs, ps, null);
		}

	}

}
