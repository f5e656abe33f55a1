/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

/**
 * Whether a list or map definition describes an input or an output target.
 */
public enum ParamTarget {
	INPUT, TARGET
}
