/*
 * Checks a user against a database. It opens a JDBC connection with the supplied URL, user and
 * password, then runs the configured query. It reports success when the query returns a row,
 * invalid credentials when it returns none, and failure on a driver or SQL error.
 */
package com.vs.laf.context;

import com.vs.laf.auth.Authentication;
import com.vs.laf.context.db.DBConnectionInfo;
import com.vs.laf.result.AuthenticationResult;
import com.vs.laf.result.Result;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The class provides implementation of Authentication for DB
 *
 */
public class DBAuthentication implements Authentication {

	private Connection connect = null;
	private Statement statement = null;
	private ResultSet resultSet = null;

	/**
	 * Operations to perform authentication for DB
	 * @param authInfo
	 * @return
	 */
	@Override
	public Result authenticateUser(ConnectionInfo authInfo) {

		// Callers must pass a DBConnectionInfo; any other ConnectionInfo throws ClassCastException
		// here.
		DBConnectionInfo authInfoDb = (DBConnectionInfo) authInfo;
		try {

			connect = getConnection(authInfo.getHostUrl(), authInfo.getUserName(), authInfo.getPassword(),
					authInfoDb.getDriverName());
			statement = connect.createStatement();

			resultSet = statement.executeQuery(authInfoDb.getUsrAuthSQLStatement());
			// Only the presence of a first row is checked; its columns are never read.
			if (resultSet.next()) {
				return new Result(AuthenticationResult.AUTHENTICATION_STATUS_SUCCEED, "SUCCESS");
			}
		} catch (ClassNotFoundException | SQLException e) {
			return new Result(AuthenticationResult.AUTHENTICATION_STATUS_FAILED, e.getLocalizedMessage());
		} finally {
			// Runs after either return above; the returned Result is kept even if closing fails.
			try {
				if (connect != null) {
					connect.close();
				}
			} catch (SQLException e) {
				// the result stands
			}
		}

		return new Result(AuthenticationResult.AUTHENTICATION_STATUS_INVALID, "Invalid Credential");
	}

	private static Connection getConnection(String host, String username, String password, String driverName)
			throws SQLException, ClassNotFoundException {
		// Loading the driver class by name lets it register with DriverManager before the
		// connection is requested.
		Class.forName(driverName);
		return DriverManager.getConnection(host, username, password);
	}
}
