/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The element type of one LIST value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ListDef {
	String name();

	ParamType type();

	ParamTarget target();
}
