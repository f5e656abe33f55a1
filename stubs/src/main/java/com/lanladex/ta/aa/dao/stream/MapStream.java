/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.stream;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed to the caller as one object, such as the primary keys of an insert.
 */
public class MapStream {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object put(String name, Object value) {
		return values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
