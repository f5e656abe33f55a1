package example;

import com.lanladex.ta.aa.dao.DAOConnection;
import com.lanladex.ta.aa.dao.exceptions.QueryException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The base of the selector tests: a fresh in-memory database with the schema of all three
 * modules, opened as the example opens its own, and selectors run through DAOConnection.
 */
abstract class DaoTest {
	protected Connection conn;
	protected DAOConnection dao;

	@BeforeEach
	void openDatabase() throws Exception {
		conn = Database.open("jdbc:h2:mem:" + UUID.randomUUID());
		dao = new DAOConnection(conn, "tester");
	}

	@AfterEach
	void closeDatabase() throws Exception {
		conn.close();
	}

	/** Runs each statement, such as the INSERTs of a test's rows. */
	protected void sql(String... statements) throws Exception {
		try (Statement statement = conn.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/** @return the rows of a query, each as its list of values */
	protected List<List<Object>> query(String sql) throws Exception {
		List<List<Object>> rows = new ArrayList<>();
		try (Statement statement = conn.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			while (rs.next()) {
				List<Object> row = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	protected Results run(Object query, String selector, Map<String, ?> inputs) throws QueryException {
		return run(query, selector, inputs, Map.of());
	}

	protected Results run(Object query, String selector, Map<String, ?> inputs,
		Map<String, ?> qualifiers) throws QueryException {
		Results results = new Results();
		dao.run(query, selector, inputs, qualifiers, results);
		return results;
	}

	/** @return a map of name, value pairs; unlike Map.of, values may be null */
	protected static Map<String, Object> map(Object... namesAndValues) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}
}
