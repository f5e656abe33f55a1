/*
 * Reads consent details for one candidate and one consent type, keeping only rows that carry the
 * latest signature date for that pair. The selector requires both inputs, validates the candidate
 * id length, fills the isolation clause into {0}, binds the two values and streams the rows to the
 * query handler. A FlagProcessor attached to the stream shares the same ResultSet. It reads the
 * authorization flag column from the current row as a Boolean and reports processing complete once
 * a row has been processed.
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

/**
 * This selector will read Background Check System Consent information for the given inputs 
 *
 */
public class ReadBackgroundCheckSystemConsentDetails extends AnnotatedQuery {

	/**
	 * The latest signature date is taken among the candidate's rows of the requested consent type.
	 * {0} is the isolation clause.
	 */
	public static final String SQL_TEXT =
		"SELECT A.BRTH_DT " +
		"  ,A.CAND_INITS_SIG_VAL " +
		"  ,A.DOC_SIG_TS " +
		"  ,A.BKGCK_AUTH_FLG " +
		"  ,A.MGR_USER_ID " +
		"  ,A.DRVR_LIC_NBR " +
		"  ,A.DRVR_LIC_ST_CD " +
		"FROM BGC_CNSNT A " +
		"WHERE A.EMPLT_POSN_CAND_ID = ? " +
		"  AND A.BGC_CNSNT_TYP_CD = ? " +
		"  AND A.CNSNT_SIG_DT = (SELECT MAX(B.CNSNT_SIG_DT) " +
		"                        FROM BGC_CNSNT B " +
		"                        WHERE A.EMPLT_POSN_CAND_ID = B.EMPLT_POSN_CAND_ID " +
		"                          AND A.BGC_CNSNT_TYP_CD = B.BGC_CNSNT_TYP_CD) " +
		" {0} ";


	public ReadBackgroundCheckSystemConsentDetails() {
	}

	/**
	 * Both inputs are required, unlike the optional filters of the background check read, so the
	 * SQL is fixed apart from the isolation clause.
	 */
	@QuerySelector(name = "readBackgroundCheckSystemConsentDetails", operation = QueryMethod.getResult)
	@InputQueryParams({
		@QueryParam(name = "employmentPositionCandidateId", type = ParamType.STRING, allowsNull = false, optional = false),
		@QueryParam(name = "backgroundCheckSystemConsentTypeCode", type = ParamType.SHORT, allowsNull = false, optional = false),
		})
	@OutputQueryParams({
		@QueryParam(name = "birthDate", type = ParamType.DATE, allowsNull = false),
		@QueryParam(name = "candidateInitialsSignatureValue", type = ParamType.STRING, allowsNull = true),
		@QueryParam(name = "documentSignatureTimestamp", type = ParamType.TIMESTAMP, allowsNull = true),
		@QueryParam(name = "backgroundCheckAuthorizationFlag", type = ParamType.BOOLEAN, allowsNull = true),
		@QueryParam(name = "managerUserId", type = ParamType.STRING, allowsNull = true),
		@QueryParam(name = "driverLicenseNumber", type = ParamType.STRING, allowsNull = false),
		@QueryParam(name = "driverLicenseStateCode", type = ParamType.STRING, allowsNull = false)
	})
	@ColMap({
		// The authorization flag is not taken straight from a SELECT column;
		// FlagProcessor.getBackgroundCheckAuthorizationFlag reads BKGCK_AUTH_FLG and converts it
		// to a Boolean.
		@Mapping(name = "birthDate", column = "BRTH_DT"),
		@Mapping(name = "candidateInitialsSignatureValue", column = "CAND_INITS_SIG_VAL"),
		@Mapping(name = "documentSignatureTimestamp", column = "DOC_SIG_TS"),
		@Mapping(name = "backgroundCheckAuthorizationFlag", column = "backgroundCheckAuthorizationFlag"),
		@Mapping(name = "managerUserId", column = "MGR_USER_ID"),
		@Mapping(name = "driverLicenseNumber", column = "DRVR_LIC_NBR"),
		@Mapping(name = "driverLicenseStateCode", column = "DRVR_LIC_ST_CD")
	})
	@QueryDescription("This selector will read Background Check System Consent information for the given inputs ")
	@QuerySQL("SQL_TEXT")
	public void readBackgroundCheckSystemConsentDetails(DAOConnection daoConn, QueryHandler queryHandler, Connection conn,
			Inputs inputs, ColumnMap outputColumnMap)
					throws QueryException {
		ResultsStream resultsStream = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		// DB2 drivers get the WITH UR uncommitted-read clause; other drivers get an empty {0}.
		String isolationLevel = WorkforceRecruitmentUtil.isDB2Driver(conn) ? " WITH UR " : "";
		int count = 1;

		try {

			outputDebugDetails(daoConn, inputs);
			NVStream properties = inputs.getNVStream();

			String employmentPositionCandidateId = properties.getString("employmentPositionCandidateId");
			this.checkPropertyIsNull("employmentPositionCandidateId", employmentPositionCandidateId);
			// The candidate id is capped at 12 characters through the shared utility rather than a
			// private validator.
			WorkforceRecruitmentUtil.stringValidate("employmentPositionCandidateId", 12, employmentPositionCandidateId);

			// The consent type is read as a Short and bound with setShort at the second
			// placeholder.
			Short backgroundCheckSystemConsentTypeCode = properties.getShort("backgroundCheckSystemConsentTypeCode");

			ps = conn.prepareStatement(MessageFormat.format(ReadBackgroundCheckSystemConsentDetails.SQL_TEXT, isolationLevel));

			// The bind order must match the placeholders in SQL_TEXT: the candidate id comes first
			// and the consent type second.
			ps.setString(count++, employmentPositionCandidateId);
			ps.setShort(count++, backgroundCheckSystemConsentTypeCode);

			rs = ps.executeQuery();
			resultsStream = new ResultsStream(inputs, rs, outputColumnMap);
			// The processor gets the same ResultSet the stream iterates, so its getter reads
			// whichever row the stream is currently on.
			resultsStream.addDynamicProcessing(new FlagProcessor(rs));
			queryHandler.handleResults(resultsStream, this, inputs);
		} catch (SQLException sqle) {
			throw new QueryException(sqle.getMessage(), sqle);
		} finally {
			// The result set, statement and stream are closed on every path, even when some of
			// them were never created.
			this.closeAll(rs, ps, resultsStream);
		}
	}

	/** This processor converts the authorization flag value from the SQL to a Boolean value
	 **/
	public static class FlagProcessor implements ResultsProcessor {
		/**
		 * This ResultSet is owned by the selector, which closes it in its finally block; the
		 * processor only reads from it.
		 */
		private ResultSet rs;

		/**
		 * This method is for constructing a FlagProcessor
		 * 
		 * @param rs ResultSet
		 * 
		 */
		public FlagProcessor(ResultSet rs) {
			this.rs = rs;
		}

		/**
		 * Stops after 1st iteration
		 * 
		 * @return boolean
		 * @throws QueryException
		 */
		public boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException {
			// Returns false before any row and true from the first processed row onward, for
			// example false at 0 and true at 1, so at most one row is treated as the result.
			if (rowsProcessed > 0) return true;
			return false;
		}
		
		/**
		 * @return Boolean
		 * 
		 * @throws QueryException
		 */
		public Boolean getBackgroundCheckAuthorizationFlag() throws QueryException {
		    try {
		    	// The raw flag text from the current row is converted by
		    	// WorkforceRecruitmentUtil.toBoolean, and an SQLException is rethrown as
		    	// QueryException.
		    	String backgroundCheckAuthorizationFlag = rs.getString("BKGCK_AUTH_FLG");
		    	return WorkforceRecruitmentUtil.toBoolean(backgroundCheckAuthorizationFlag);
			} catch (SQLException se) {
				throw new QueryException(se.getMessage(), se);
			}
		}
	}
}
