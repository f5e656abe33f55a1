/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One named, typed value; a value that is not optional must be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface QueryParam {
	String name();

	ParamType type();

	boolean allowsNull() default false;

	boolean optional() default false;

	boolean whereInput() default false;
}
