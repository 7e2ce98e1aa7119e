package com.vs.laf.manager;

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
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityManagerTest {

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

	private static ConnectionInfo directoryUser(String dn, String password, String url) {
		ConnectionInfo info = new ConnectionInfo();
		info.setUserName(dn);
		info.setPassword(password);
		info.setHostUrl(url);
		return info;
	}

	private static Result authenticateDb(String driverName, String sql) {
		DBConnectionInfo info = new DBConnectionInfo();
		info.setUserName("sa");
		info.setPassword("");
		info.setHostUrl(DB_URL);
		info.setDriverName(driverName);
		info.setUsrAuthSQLStatement(sql);
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(AuthenticationContexts.DB_AUTH, info);
		return new SecurityManager().authenticate(contexts, true).getAuthResponse().get(AuthenticationContexts.DB_AUTH);
	}

	@Test
	void rightPasswordSucceedsInEveryContextWhenAllRun() {
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(AuthenticationContexts.LDAP_AUTH,
				directoryUser("cn=Alice Smith,ou=people,dc=example,dc=com", "alice-secret", TestDirectory.url(directory)));
		contexts.put(AuthenticationContexts.AD_AUTH,
				directoryUser("cn=Dave Brown,ou=ad,dc=example,dc=com", "dave-secret", TestDirectory.url(directory)));

		LinkedHashMap<AuthenticationContexts, Result> response = new SecurityManager().authenticate(contexts, false)
				.getAuthResponse();

		assertEquals(List.of(AuthenticationContexts.LDAP_AUTH, AuthenticationContexts.AD_AUTH),
				List.copyOf(response.keySet()));
		assertEquals(0, response.get(AuthenticationContexts.LDAP_AUTH).getStatus());
		assertEquals(0, response.get(AuthenticationContexts.AD_AUTH).getStatus());
	}

	@Test
	void stopsAfterTheFirstSuccessWhenAsked() {
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(AuthenticationContexts.AD_AUTH,
				directoryUser("cn=Dave Brown,ou=ad,dc=example,dc=com", "wrong", TestDirectory.url(directory)));
		contexts.put(AuthenticationContexts.LDAP_AUTH,
				directoryUser("cn=Alice Smith,ou=people,dc=example,dc=com", "alice-secret", TestDirectory.url(directory)));
		contexts.put(AuthenticationContexts.DB_AUTH, new DBConnectionInfo());

		LinkedHashMap<AuthenticationContexts, Result> response = new SecurityManager().authenticate(contexts, true)
				.getAuthResponse();

		assertEquals(List.of(AuthenticationContexts.AD_AUTH, AuthenticationContexts.LDAP_AUTH),
				List.copyOf(response.keySet()));
		assertEquals(1, response.get(AuthenticationContexts.AD_AUTH).getStatus());
		assertEquals(0, response.get(AuthenticationContexts.LDAP_AUTH).getStatus());
	}

	@Test
	void emptyPasswordAndUnreachableDirectoryFail() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(AuthenticationContexts.LDAP_AUTH,
				directoryUser("cn=Alice Smith,ou=people,dc=example,dc=com", "", TestDirectory.url(directory)));
		contexts.put(AuthenticationContexts.AD_AUTH,
				directoryUser("cn=Dave Brown,ou=ad,dc=example,dc=com", "dave-secret", "ldap://localhost:" + closedPort));

		LinkedHashMap<AuthenticationContexts, Result> response = new SecurityManager().authenticate(contexts, false)
				.getAuthResponse();

		assertEquals(2, response.get(AuthenticationContexts.LDAP_AUTH).getStatus());
		assertEquals(2, response.get(AuthenticationContexts.AD_AUTH).getStatus());
	}

	@Test
	void databaseStatementFindingTheUserSucceedsAndNoRowIsInvalid() {
		assertEquals(0, authenticateDb("org.h2.Driver",
				"SELECT name FROM users WHERE name = 'alice' AND password = 'secret'").getStatus());
		Result noRow = authenticateDb("org.h2.Driver",
				"SELECT name FROM users WHERE name = 'alice' AND password = 'wrong'");
		assertEquals(1, noRow.getStatus());
		assertEquals("Invalid Credential", noRow.getMessage());
	}

	@Test
	void unknownDriverAndBadSqlFail() {
		Result noDriver = authenticateDb("org.example.NoSuchDriver", "SELECT name FROM users");
		assertEquals(2, noDriver.getStatus());
		assertTrue(noDriver.getMessage().contains("NoSuchDriver"));
		assertEquals(2, authenticateDb("org.h2.Driver", "SELECT name FROM no_such_table").getStatus());
	}
}
