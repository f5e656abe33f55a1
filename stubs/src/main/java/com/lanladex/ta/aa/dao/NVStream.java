/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.exceptions.PropertyNotFoundException;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named values: a name may be absent, present with a null value, or present with a value.
 */
public class NVStream {
	private final Map<String, Object> values;

	public NVStream(Map<String, ?> values) {
		this.values = new LinkedHashMap<>(values);
	}

	public boolean containsName(String name) {
		return values.containsKey(name);
	}

	/**
	 * @return true when the name is present with a null value
	 */
	public boolean wasNull(String name) throws QueryException {
		return getObject(name) == null;
	}

	public Object getObject(String name) throws QueryException {
		if (!values.containsKey(name)) {
			throw new PropertyNotFoundException(name + " was not given");
		}
		return values.get(name);
	}

	public String getString(String name) throws QueryException {
		return get(name, String.class);
	}

	public Boolean getBoolean(String name) throws QueryException {
		return get(name, Boolean.class);
	}

	public Short getShort(String name) throws QueryException {
		return get(name, Short.class);
	}

	public Integer getInt(String name) throws QueryException {
		return get(name, Integer.class);
	}

	public BigDecimal getBigDecimal(String name) throws QueryException {
		return get(name, BigDecimal.class);
	}

	public Date getDate(String name) throws QueryException {
		return get(name, Date.class);
	}

	public Time getTime(String name) throws QueryException {
		return get(name, Time.class);
	}

	public Timestamp getTimestamp(String name) throws QueryException {
		return get(name, Timestamp.class);
	}

	@SuppressWarnings("rawtypes")
	public List getList(String name) throws QueryException {
		return get(name, List.class);
	}

	public InputStream getBinaryStream(String name) throws QueryException {
		return get(name, InputStream.class);
	}

	private <T> T get(String name, Class<T> type) throws QueryException {
		Object value = getObject(name);
		if (value != null && !type.isInstance(value)) {
			throw new QueryException(name + " is a " + value.getClass().getSimpleName() + ", not a "
				+ type.getSimpleName());
		}
		return type.cast(value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
