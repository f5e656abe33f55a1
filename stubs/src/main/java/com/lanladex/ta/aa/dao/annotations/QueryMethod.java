/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

/**
 * What a selector does, and so which handler callback it makes.
 */
public enum QueryMethod {
	getResult, getObject, insertObject, updateObject, deleteObject
}
