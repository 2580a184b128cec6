package csc240.avps.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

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

	/** con, with each statement it makes kept in statements, to check that the code closes them. */
	static Connection tracking(List<Statement> statements) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class},
				(proxy, method, args) -> {
					try {
						Object value = method.invoke(con, args);
						if (value instanceof Statement){
							statements.add((Statement) value);
						}
						return value;
					} catch (InvocationTargetException e){
						throw e.getCause();
					}
				});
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
