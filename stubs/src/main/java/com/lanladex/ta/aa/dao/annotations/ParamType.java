/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

/**
 * The types of named values.
 */
public enum ParamType {
	STRING, BOOLEAN, SHORT, INT, LONG, BIGDECIMAL, DATE, TIME, TIMESTAMP, LIST, BINARYSTREAM,
	BYTEARRAY, OBJECT, MAP, NVSTREAM
}
