/*
 * Runs the library end to end as a caller would. It seeds an in-memory H2 table, authenticates one
 * user in each of the three contexts through SecurityManager and prints each context's status and
 * message. It then searches the LDAP and AD bases through UserSearchManager and prints each user
 * found. The directory must already be listening on port 10389, because nothing here starts it.
 */
package com.vs.laf.example;

import com.vs.laf.auth.AuthenticationContexts;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.context.db.DBConnectionInfo;
import com.vs.laf.manager.SecurityManager;
import com.vs.laf.manager.UserSearchManager;
import com.vs.laf.result.Result;
import com.vs.laf.search.LdapSearchFields;
import com.vs.laf.search.SearchContexts;
import com.vs.laf.search.SearchParameters;
import com.vs.laf.search.SearchResult;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Example of a caller: authenticates against the stand-in directory
 * (started first, see README) and an H2 database, then searches users
 *
 */
public class SecurityExample {

	private static final String DIRECTORY_URL = "ldap://localhost:10389";

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the users table created below still exists when the DB_AUTH context opens its own
	 * connection.
	 */
	private static final String DB_URL = "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1";

	public static void main(String[] args) throws Exception {
		try (Connection db = DriverManager.getConnection(DB_URL, "sa", "")) {
			db.createStatement().execute("CREATE TABLE users (name VARCHAR(50), password VARCHAR(50))");
			try (PreparedStatement insert = db.prepareStatement("INSERT INTO users VALUES (?, ?)")) {
				insert.setString(1, "alice");
				insert.setString(2, "secret");
				insert.executeUpdate();
			}
		}

		ConnectionInfo ldap = new ConnectionInfo();
		ldap.setUserName("cn=Alice Smith,ou=people,dc=example,dc=com");
		ldap.setPassword("alice-secret");
		ldap.setHostUrl(DIRECTORY_URL);
		ConnectionInfo ad = new ConnectionInfo();
		ad.setUserName("cn=Dave Brown,ou=ad,dc=example,dc=com");
		ad.setPassword("dave-secret");
		ad.setHostUrl(DIRECTORY_URL);
		DBConnectionInfo db = new DBConnectionInfo();
		db.setUserName("sa");
		db.setPassword("");
		db.setHostUrl(DB_URL);
		db.setDriverName("org.h2.Driver");
		// The statement carries the credentials itself, so DB_AUTH succeeds when it returns the
		// seeded alice row.
		db.setUsrAuthSQLStatement("SELECT name FROM users WHERE name = 'alice' AND password = 'secret'");

		// LinkedHashMap keeps insertion order, so the contexts are tried and printed as LDAP, AD,
		// DB; false asks for every context to run even after one succeeds.
		LinkedHashMap<AuthenticationContexts, ConnectionInfo> authContexts = new LinkedHashMap<>();
		authContexts.put(AuthenticationContexts.LDAP_AUTH, ldap);
		authContexts.put(AuthenticationContexts.AD_AUTH, ad);
		authContexts.put(AuthenticationContexts.DB_AUTH, db);
		for (Map.Entry<AuthenticationContexts, Result> entry : new SecurityManager().authenticate(authContexts, false)
				.getAuthResponse().entrySet()) {
			System.out.println(entry.getKey() + ": " + entry.getValue().getStatus() + " " + entry.getValue().getMessage());
		}

		LinkedHashMap<SearchContexts, ConnectionInfo> searchContexts = new LinkedHashMap<>();
		searchContexts.put(SearchContexts.LDAP, searchParameters(ldap, "ou=people,dc=example,dc=com"));
		searchContexts.put(SearchContexts.AD, searchParameters(ad, "ou=ad,dc=example,dc=com"));
		// Matches the term e in CN and EMAIL under each base; results come back as one list per
		// context.
		for (Map.Entry<SearchContexts, List<SearchResult>> entry : new UserSearchManager()
				.searchUsers("e", searchContexts).getResult().entrySet()) {
			for (SearchResult user : entry.getValue()) {
				System.out.println(entry.getKey() + ": " + user.getFullName() + " <" + user.getEmail() + "> "
						+ user.getSamAccountName());
			}
		}
	}

	/**
	 * Copies the login's user, password and URL and adds the base to search; the fields go in an
	 * ArrayList, so the parameters hold a modifiable list rather than the immutable one List.of
	 * returns.
	 */
	private static SearchParameters searchParameters(ConnectionInfo login, String userBase) {
		SearchParameters params = new SearchParameters();
		params.setUserName(login.getUserName());
		params.setPassword(login.getPassword());
		params.setHostUrl(login.getHostUrl());
		params.setUserBase(userBase);
		params.setFields(new ArrayList<>(List.of(LdapSearchFields.CN, LdapSearchFields.EMAIL)));
		return params;
	}
}
