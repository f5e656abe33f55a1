package example;

import db2.Db2Server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens the H2 database that stands in for the DB2 and Oracle servers, and creates the tables of
 * all three modules where they are missing.
 */
public final class Database {
	private static final String[] SCHEMAS = {
		"schema/001_dao.sql", "schema/002_dao.sql", "schema/003_dao.sql" };

	private Database() {
	}

	/**
	 * @param url an H2 URL, such as jdbc:h2:./hr-db or jdbc:h2:mem:test
	 */
	public static Connection open(String url) throws SQLException, IOException {
		Connection conn = Db2Server.connect(url);
		try (Statement statement = conn.createStatement()) {
			for (String schema : SCHEMAS) {
				try (InputStream in = Database.class.getClassLoader().getResourceAsStream(schema)) {
					for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
						sql = sql.replaceAll("(?m)^--.*$", "");
						if (!sql.isBlank()) {
							statement.execute(sql);
						}
					}
				}
			}
		} catch (SQLException | IOException | RuntimeException e) {
			try {
				conn.close();
			} catch (SQLException closeError) {
				e.addSuppressed(closeError);
			}
			throw e;
		}
		return conn;
	}
}
