/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.AnnotatedQuery;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.stream.ResultsStream;

/**
 * The caller's side of a selector run: receives the rows, the object, or the completion.
 */
public interface QueryHandler {
	/**
	 * Reads the rows; the stream is closed as soon as this returns.
	 */
	void handleResults(ResultsStream results, AnnotatedQuery query, Inputs inputs)
		throws QueryException;

	void handleObject(Object object, AnnotatedQuery query, Inputs inputs) throws QueryException;

	void insertComplete(Object key, boolean success, int rows, AnnotatedQuery query, Inputs inputs)
		throws QueryException;

	void updateComplete(Object key, boolean success, int rows, AnnotatedQuery query, Inputs inputs)
		throws QueryException;

	void deleteComplete(Object key, boolean success, int rows, AnnotatedQuery query, Inputs inputs)
		throws QueryException;
}
