/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.exceptions;

/**
 * An input value was refused; names the property it was given under.
 */
public class ValidationException extends QueryException {
	private static final long serialVersionUID = 1L;

	private final String propertyName;

	public ValidationException(String message, String propertyName) {
		super(message);
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
