/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.exceptions;

/**
 * An update found nothing to change.
 */
public class UpdateException extends QueryException {
	private static final long serialVersionUID = 1L;

	public UpdateException(String message) {
		super(message);
	}
}
