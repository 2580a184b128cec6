package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import example.ParkingExample;

/**
 * Shared setup of the tests: one Connection to the README's database, opened as the example
 * opens it, emptied tables and rows put in with plain SQL.
 */
abstract class DbTest {
	static Connection con;

	@BeforeAll
	static void open() throws SQLException {
		con = ParkingExample.connect();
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
