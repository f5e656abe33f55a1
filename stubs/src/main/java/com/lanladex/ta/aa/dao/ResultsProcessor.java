/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.exceptions.QueryException;

/**
 * Added to a results stream: ends it early, and supplies through its public getters the mapped
 * values that the result set has no column for.
 */
public interface ResultsProcessor {
	/**
	 * Asked after each row handed out.
	 *
	 * @param rowsProcessed the rows handed out so far
	 * @return true to end the stream
	 */
	boolean isProcessingComplete(Inputs inputs, long rowsProcessed) throws QueryException;
}
