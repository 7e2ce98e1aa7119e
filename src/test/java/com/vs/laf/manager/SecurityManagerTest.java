/*
 * Tests SecurityManager.authenticate against the in-memory directory from TestDirectory and an H2
 * database, where status 0 is success, 1 invalid and 2 failed. Every test shares one directory and
 * one database connection, opened before all tests and closed after all of them. The held
 * connection keeps the in-memory users table alive, and it is the single session the database
 * tests expect to remain open. Helpers build each context's ConnectionInfo, run the manager over
 * an ordered map and return its per-context results.
 */
package com.vs.laf.manager;

import static com.vs.laf.auth.AuthenticationContexts.AD_AUTH;
import static com.vs.laf.auth.AuthenticationContexts.DB_AUTH;
import static com.vs.laf.auth.AuthenticationContexts.LDAP_AUTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.vs.laf.TestDirectory;
import com.vs.laf.auth.AuthenticationContexts;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.context.db.DBConnectionInfo;
import com.vs.laf.result.Result;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityManagerTest {

	private static final String ALICE = "cn=Alice Smith,ou=people,dc=example,dc=com";

	private static final String DAVE = "cn=Dave Brown,ou=ad,dc=example,dc=com";

	private static final String DB_URL = "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1";

	private static InMemoryDirectoryServer directory;

	private static Connection database;

	@BeforeAll
	static void start() throws Exception {
		directory = TestDirectory.start();
		database = DriverManager.getConnection(DB_URL, "sa", "");
		database.createStatement().execute("CREATE TABLE users (name VARCHAR(50), password VARCHAR(50))");
		try (PreparedStatement insert = database.prepareStatement("INSERT INTO users VALUES (?, ?)")) {
			insert.setString(1, "alice");
			insert.setString(2, "secret");
			insert.executeUpdate();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		database.close();
		directory.shutDown(true);
	}

	private static Map.Entry<AuthenticationContexts, ConnectionInfo> directoryUser(AuthenticationContexts key,
			String dn, String password, String url) {
		ConnectionInfo info = new ConnectionInfo();
		info.setUserName(dn);
		info.setPassword(password);
		info.setHostUrl(url);
		return Map.entry(key, info);
	}

	/**
	 * Copies the entries into a LinkedHashMap in argument order, the order the response keys are
	 * checked against; a repeated key would overwrite the earlier value but keep its first
	 * position.
	 */
	@SafeVarargs
	private static LinkedHashMap<AuthenticationContexts, Result> authenticate(boolean stopOnSuccessAuth,
			Map.Entry<AuthenticationContexts, ConnectionInfo>... contexts) {
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> authContexts = new LinkedHashMap<>();
		for (Map.Entry<AuthenticationContexts, ConnectionInfo> context : contexts) {
			authContexts.put(context.getKey(), context.getValue());
		}
		return new SecurityManager().authenticate(authContexts, stopOnSuccessAuth).getAuthResponse();
	}

	/**
	 * Runs the DB_AUTH context alone against the shared database with the given driver class and
	 * statement, and returns only its result.
	 */
	private static Result authenticateDb(String driverName, String sql) {
		DBConnectionInfo info = new DBConnectionInfo();
		info.setUserName("sa");
		info.setPassword("");
		info.setHostUrl(DB_URL);
		info.setDriverName(driverName);
		info.setUsrAuthSQLStatement(sql);
		return authenticate(true, Map.entry(DB_AUTH, info)).get(DB_AUTH);
	}

	/**
	 * Counts the sessions H2 has open, including the test's own held connection, so 1 means the
	 * context closed every connection it opened.
	 */
	private static int openSessions() throws Exception {
		ResultSet sessions = database.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
		sessions.next();
		return sessions.getInt(1);
	}

	@Test
	void rightPasswordSucceedsInEveryContextWhenAllRun() throws Exception {
		String url = TestDirectory.url(directory);
		LinkedHashMap<AuthenticationContexts, Result> response = authenticate(false,
				directoryUser(LDAP_AUTH, ALICE, "alice-secret", url), directoryUser(AD_AUTH, DAVE, "dave-secret", url));

		assertEquals(List.of(LDAP_AUTH, AD_AUTH), List.copyOf(response.keySet()));
		assertEquals(0, response.get(LDAP_AUTH).getStatus());
		assertEquals(0, response.get(AD_AUTH).getStatus());
		// Waits for the server to log the disconnects; 0 means neither context left its connection
		// open.
		assertEquals(0, TestDirectory.openConnections());
	}

	@Test
	void stopsAfterTheFirstSuccessWhenAsked() {
		String url = TestDirectory.url(directory);
		// The wrong password makes AD invalid, so the manager goes on to LDAP. LDAP succeeds, so
		// DB never runs: the empty DBConnectionInfo, with no URL or driver, is never used, and
		// DB_AUTH is absent from the response.
		LinkedHashMap<AuthenticationContexts, Result> response = authenticate(true,
				directoryUser(AD_AUTH, DAVE, "wrong", url), directoryUser(LDAP_AUTH, ALICE, "alice-secret", url),
				Map.entry(DB_AUTH, new DBConnectionInfo()));

		assertEquals(List.of(AD_AUTH, LDAP_AUTH), List.copyOf(response.keySet()));
		assertEquals(1, response.get(AD_AUTH).getStatus());
		assertEquals(0, response.get(LDAP_AUTH).getStatus());
	}

	@Test
	void emptyPasswordIsInvalidAndUnreachableDirectoryFails() throws Exception {
		int closedPort;
		// Port 0 gets a free port from the system, and closing the socket at once leaves nothing
		// listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		LinkedHashMap<AuthenticationContexts, Result> response = authenticate(false,
				directoryUser(LDAP_AUTH, ALICE, "", TestDirectory.url(directory)),
				directoryUser(AD_AUTH, DAVE, "dave-secret", "ldap://localhost:" + closedPort));

		// An empty password is expected to come back invalid rather than succeed; a directory that
		// cannot be reached is expected to fail.
		assertEquals(1, response.get(LDAP_AUTH).getStatus());
		assertEquals(2, response.get(AD_AUTH).getStatus());
	}

	@Test
	void databaseStatementFindingTheUserSucceedsAndNoRowIsInvalid() throws Exception {
		assertEquals(0, authenticateDb("org.h2.Driver",
				"SELECT name FROM users WHERE name = 'alice' AND password = 'secret'").getStatus());
		Result noRow = authenticateDb("org.h2.Driver",
				"SELECT name FROM users WHERE name = 'alice' AND password = 'wrong'");
		assertEquals(1, noRow.getStatus());
		assertEquals("Invalid Credential", noRow.getMessage());
		assertEquals(1, openSessions());
	}

	@Test
	void unknownDriverAndBadSqlFail() throws Exception {
		// A driver class that cannot be loaded fails with a message naming the class, and bad SQL
		// also fails rather than counting as invalid.
		Result noDriver = authenticateDb("org.example.NoSuchDriver", "SELECT name FROM users");
		assertEquals(2, noDriver.getStatus());
		assertTrue(noDriver.getMessage().contains("NoSuchDriver"));
		assertEquals(2, authenticateDb("org.h2.Driver", "SELECT name FROM no_such_table").getStatus());
		assertEquals(1, openSessions());
	}
}
