/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.ColMap;
import com.lanladex.ta.aa.dao.annotations.Mapping;
import com.lanladex.ta.aa.dao.annotations.OutputQueryParams;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.annotations.QueryParam;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The output names of a selector, each with the column it is read from (its @ColMap) and the type
 * that its @OutputQueryParams declares.
 */
public class ColumnMap {
	private final Map<String, String> columns = new LinkedHashMap<>();
	private final Map<String, ParamType> types = new HashMap<>();

	public ColumnMap(Method selector) {
		ColMap colMap = selector.getAnnotation(ColMap.class);
		OutputQueryParams outputs = selector.getAnnotation(OutputQueryParams.class);
		if (colMap != null) {
			for (Mapping mapping : colMap.value()) {
				columns.put(mapping.name(), mapping.column());
			}
		}
		if (outputs != null) {
			for (QueryParam output : outputs.value()) {
				types.put(output.name(), output.type());
			}
			// A selector hands out only the outputs it declares: a mapping without one is dropped.
			columns.keySet().retainAll(types.keySet());
		}
	}

	/**
	 * @return output name to column, in the order of the @ColMap; only declared outputs when the
	 *         selector has @OutputQueryParams
	 */
	public Map<String, String> getColumns() {
		return columns;
	}

	/**
	 * @return the declared type of an output, or null when it has none
	 */
	public ParamType getType(String name) {
		return types.get(name);
	}
}
