/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.exceptions;

/**
 * An insert was refused by the database, such as for a duplicate key.
 */
public class InsertException extends QueryException {
	private static final long serialVersionUID = 1L;

	public InsertException(String message, Throwable cause) {
		super(message, cause);
	}
}
