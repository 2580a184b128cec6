package csc240.avps.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Shared setup of the tests: one Connection to the README's database (db.url, db.user and
 * db.password, or AVPS_DB_URL, AVPS_DB_USER and AVPS_DB_PASSWORD), emptied tables and rows put in
 * with plain SQL.
 */
abstract class DbTest {
	static Connection con;

	static Connection connect() throws SQLException {
		return DriverManager.getConnection(
				setting("db.url", "AVPS_DB_URL", "jdbc:mariadb://127.0.0.1:3306/avps"),
				setting("db.user", "AVPS_DB_USER", "avps"),
				setting("db.password", "AVPS_DB_PASSWORD", "avps"));
	}

	static String setting(String property, String variable, String fallback){
		String value = System.getProperty(property, System.getenv(variable));
		return (value != null) ? value : fallback;
	}

	@BeforeAll
	static void open() throws SQLException {
		con = connect();
	}

	@AfterAll
	static void close() throws SQLException {
		con.close();
	}

	static void clear(String... tables) throws SQLException {
		try (Statement stmt = con.createStatement()){
			for (String table : tables){
				stmt.executeUpdate("DELETE FROM " + table);
			}
		}
	}

	static void insert(String sql, Object... values) throws SQLException {
		try (PreparedStatement pstmt = con.prepareStatement(sql)){
			for (int i = 0; i < values.length; i++){
				pstmt.setObject(i + 1, values[i]);
			}
			pstmt.executeUpdate();
		}
	}

	static int count(String table) throws SQLException {
		try (Statement stmt = con.createStatement();
				ResultSet result = stmt.executeQuery("SELECT COUNT(*) FROM " + table)){
			result.next();
			return result.getInt(1);
		}
	}
}
