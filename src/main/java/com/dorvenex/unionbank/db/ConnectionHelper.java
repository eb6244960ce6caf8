package com.dorvenex.unionbank.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Hands out JDBC connections to the database named in configs/dbconfig; the first connection runs
 * schema.sql. The close helpers are null-safe and never throw.
 */
public class ConnectionHelper {

	private static Logger logger = Logger.getLogger(ConnectionHelper.class);

	private static ResourceBundle bundle = ResourceBundle.getBundle("configs/dbconfig");

	private static boolean schemaReady = false;

	/**
	 * The connection is opened outside the lock, so callers connect in parallel and only the
	 * schema step is serialised.
	 */
	public static Connection getConnection() throws SQLException {
		Connection connection = DriverManager.getConnection(bundle.getString("DB_URL"),
				bundle.getString("DB_USER"), bundle.getString("DB_PASSWORD"));
		synchronized (ConnectionHelper.class) {
			// If the script throws, schemaReady stays false and the next call runs the script
			// again.
			if (!schemaReady) {
				try (Statement stmt = connection.createStatement()) {
					stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
				}
				// This is set only after the script has completed without an exception.
				schemaReady = true;
			}
		}
		return connection;
	}

	/** Commits what a DAO left open (some never call commit) and closes the connection. */
	public static void closeConnection(Connection connection) {
		try {
			if (connection != null && !connection.isClosed()) {
				// JDBC commit throws while auto-commit is on, so it is called only when
				// auto-commit is off.
				if (!connection.getAutoCommit()) {
					connection.commit();
				}
				connection.close();
			}
		} catch (SQLException e) {
			logger.error("closeConnection", e);
		}
	}

	public static void closeStatement(Statement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			logger.error("closeStatement", e);
		}
	}

	/**
	 * A PreparedStatement is a Statement, so the plain close path serves both.
	 */
	public static void closePreparedStatement(PreparedStatement statement) {
		closeStatement(statement);
	}

	public static void closeResultSet(ResultSet resultSet) {
		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (SQLException e) {
			logger.error("closeResultSet", e);
		}
	}
}
