/*
 * Stand-in for the DAO framework (com.lanladex.ta.aa.dao), which is not in the repository and
 * can't be had: only the members that the project's query classes use.
 */
package com.lanladex.ta.aa.dao;

import com.lanladex.ta.aa.dao.annotations.InputQueryParams;
import com.lanladex.ta.aa.dao.annotations.QueryParam;
import com.lanladex.ta.aa.dao.annotations.QuerySelector;
import com.lanladex.ta.aa.dao.annotations.SubHandler;
import com.lanladex.ta.aa.dao.exceptions.QueryException;
import com.lanladex.ta.aa.dao.exceptions.ValidationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Map;

/**
 * A database connection and the user working on it; does the host's part: runs a selector by
 * name on a query object, or on a query that one of its @SubHandler methods hands out.
 */
public class DAOConnection {
	private static final ThreadLocal<DAOConnection> RUNNING = new ThreadLocal<>();

	private final Connection connection;
	private final String userId;
	private boolean debugging;

	/**
	 * @param userId the user that writes are recorded under; null when none is known
	 */
	public DAOConnection(Connection connection, String userId) {
		this.connection = connection;
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isDebugging() {
		return debugging;
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	/**
	 * @return the connection whose selector runs on this thread, or null
	 */
	public static DAOConnection running() {
		return RUNNING.get();
	}

	/**
	 * A selector method and the query object it belongs to.
	 */
	public record Selector(Object query, Method method) {
	}

	/**
	 * Finds the @QuerySelector method of that name on the query, or on a query that one of its
	 * @SubHandler methods returns.
	 */
	public static Selector find(Object query, String name) throws QueryException {
		try {
			for (Method method : query.getClass().getMethods()) {
				QuerySelector selector = method.getAnnotation(QuerySelector.class);
				if (selector != null && selector.name().equals(name)) {
					return new Selector(query, method);
				}
			}
			for (Method method : query.getClass().getMethods()) {
				if (method.isAnnotationPresent(SubHandler.class)) {
					Selector found = find(method.invoke(query), name);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new QueryException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the named selector and hands its outcome to the handler. Every input that is not
	 * declared optional must be given.
	 */
	public void run(Object query, String name, Map<String, ?> inputs, Map<String, ?> qualifiers,
		QueryHandler handler) throws QueryException {
		Selector selector = find(query, name);
		if (selector == null) {
			throw new QueryException("No selector " + name + " on " + query.getClass().getName());
		}
		InputQueryParams declared = selector.method().getAnnotation(InputQueryParams.class);
		for (QueryParam param : declared == null ? new QueryParam[0] : declared.value()) {
			if (!param.optional() && !inputs.containsKey(param.name())) {
				throw new ValidationException(param.name() + " is required", param.name());
			}
		}
		DAOConnection outer = RUNNING.get();
		RUNNING.set(this);
		try {
			selector.method().invoke(selector.query(), this, handler, connection,
				new Inputs(new NVStream(inputs), new NVStream(qualifiers)),
				new ColumnMap(selector.method()));
		} catch (IllegalAccessException e) {
			throw new QueryException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof QueryException) {
				throw (QueryException) e.getCause();
			}
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new QueryException(e.getCause().getMessage(), e.getCause());
		} finally {
			RUNNING.set(outer);
		}
	}
}
