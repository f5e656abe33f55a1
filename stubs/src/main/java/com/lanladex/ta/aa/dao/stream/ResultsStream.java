/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao.stream;

import com.lanladex.ta.aa.dao.ColumnMap;
import com.lanladex.ta.aa.dao.Inputs;
import com.lanladex.ta.aa.dao.ResultsProcessor;
import com.lanladex.ta.aa.dao.annotations.ParamType;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands the rows of a result set to the caller one at a time, each value under its @ColMap name.
 * A mapped column that the result set lacks comes from the added processor's getter
 * ("get" + the capitalised name), called while the cursor is on that row.
 */
public class ResultsStream implements AutoCloseable {
	private static final Pattern USA_DATE = Pattern.compile("(\\d\\d)/(\\d\\d)/(\\d{4})");

	private final Inputs inputs;
	private final ResultSet rs;
	private final ColumnMap columnMap;
	private final Map<String, Integer> labels = new HashMap<>();
	private ResultsProcessor processor;
	private long rowsHandedOut;
	private boolean done;

	public ResultsStream(Inputs inputs, ResultSet rs, ColumnMap columnMap) throws SQLException {
		this.inputs = inputs;
		this.rs = rs;
		this.columnMap = columnMap;
		ResultSetMetaData metaData = rs.getMetaData();
		for (int i = metaData.getColumnCount(); i > 0; i--) {
			labels.put(metaData.getColumnLabel(i).toUpperCase(), i);
		}
	}

	public void addDynamicProcessing(ResultsProcessor processor) {
		this.processor = processor;
	}

	/**
	 * @return the next row, output name to value, or null when the stream has ended
	 */
	public Map<String, Object> nextRow() throws QueryException {
		try {
			if (done || !rs.next()) {
				done = true;
				return null;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			for (Map.Entry<String, String> mapping : columnMap.getColumns().entrySet()) {
				String name = mapping.getKey();
				Integer index = labels.get(mapping.getValue().toUpperCase());
				if (index != null) {
					row.put(name, read(index, columnMap.getType(name)));
				} else {
					Method getter = getter(name);
					if (getter != null) {
						row.put(name, getter.invoke(processor));
					}
				}
			}
			rowsHandedOut++;
			done = processor != null && processor.isProcessingComplete(inputs, rowsHandedOut);
			return row;
		} catch (SQLException | IllegalAccessException e) {
			throw new QueryException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof QueryException) {
				throw (QueryException) e.getCause();
			}
			throw new QueryException(e.getCause().getMessage(), e.getCause());
		}
	}

	@Override
	public void close() throws SQLException {
		done = true;
		rs.close();
	}

	private Method getter(String name) {
		if (processor == null || name.isEmpty()) {
			return null;
		}
		String getterName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			Method getter = processor.getClass().getMethod(getterName);
			getter.setAccessible(true);
			return getter;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private Object read(int index, ParamType type) throws SQLException {
		Object value = rs.getObject(index);
		if (type == ParamType.DATE && value instanceof String text) {
			// CHAR(d, USA) read as a DATE, as DB2's driver reads it: mm/dd/yyyy (or ISO)
			Matcher usa = USA_DATE.matcher(text.strip());
			try {
				return Date.valueOf(usa.matches()
					? usa.group(3) + "-" + usa.group(1) + "-" + usa.group(2) : text.strip());
			} catch (IllegalArgumentException e) {
				throw new SQLException("Not a date: " + text, "22007", e);
			}
		}
		if (type == ParamType.DATE) {
			// As DB2's driver does: the date's own fields, also before 1582 (e.g. DATE('0001-01-01'))
			LocalDate date = rs.getObject(index, LocalDate.class);
			return date == null ? null : Date.valueOf(date);
		}
		if (type == ParamType.TIMESTAMP && value instanceof Time time) {
			// A TIME read as TIMESTAMP keeps the JDBC date of a Time, 1970-01-01 (H2 adds today's)
			return new Timestamp(time.getTime());
		}
		Class<?> javaType = type == null ? Object.class : switch (type) {
			case STRING -> String.class;
			case BOOLEAN -> Boolean.class;
			case SHORT -> Short.class;
			case INT -> Integer.class;
			case LONG -> Long.class;
			case BIGDECIMAL -> BigDecimal.class;
			case TIME -> Time.class;
			case TIMESTAMP -> Timestamp.class;
			case BYTEARRAY -> byte[].class;
			case BINARYSTREAM -> InputStream.class;
			default -> Object.class;
		};
		return rs.getObject(index, javaType);
	}
}
