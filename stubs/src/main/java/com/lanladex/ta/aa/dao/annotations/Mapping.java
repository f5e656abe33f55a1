/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One output name and the column it is read from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Mapping {
	String name();

	String column();
}
