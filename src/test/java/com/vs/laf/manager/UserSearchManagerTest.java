/*
 * Tests UserSearchManager.searchUsers against the in-memory directory, which is started once for
 * the class. The term is matched over the chosen fields under a user base, and each entry found
 * becomes a SearchResult. A member-of field narrows the results to a group's members. A failed
 * bind comes back as a result carrying a status instead of users. Helpers bind as Alice for LDAP
 * or Dave for AD and compare users by their sorted full names.
 */
package com.vs.laf.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.vs.laf.TestDirectory;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.search.LdapSearchFields;
import com.vs.laf.search.SearchContexts;
import com.vs.laf.search.SearchParameters;
import com.vs.laf.search.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserSearchManagerTest {

	/**
	 * Set as the search base in the member-of test, while the user base stays ou=ad.
	 */
	private static final String GROUP = "cn=staff,ou=groups,dc=example,dc=com";

	private static InMemoryDirectoryServer directory;

	@BeforeAll
	static void start() throws Exception {
		directory = TestDirectory.start();
	}

	@AfterAll
	static void stop() {
		directory.shutDown(true);
	}

	private static SearchParameters ldap(LdapSearchFields... fields) {
		return parameters("cn=Alice Smith,ou=people,dc=example,dc=com", "alice-secret", "ou=people,dc=example,dc=com",
				fields);
	}

	private static SearchParameters ad(String password, LdapSearchFields... fields) {
		return parameters("cn=Dave Brown,ou=ad,dc=example,dc=com", password, "ou=ad,dc=example,dc=com", fields);
	}

	/**
	 * Each call gets its own modifiable copy of the fields; no arguments gives an empty list,
	 * unlike the null one test sets.
	 */
	private static SearchParameters parameters(String dn, String password, String userBase,
			LdapSearchFields... fields) {
		SearchParameters params = new SearchParameters();
		params.setUserName(dn);
		params.setPassword(password);
		params.setHostUrl(TestDirectory.url(directory));
		params.setUserBase(userBase);
		params.setFields(new ArrayList<>(List.of(fields)));
		return params;
	}

	private static List<SearchResult> search(String term, SearchContexts key, SearchParameters params) {
		LinkedHashMap<SearchContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(key, params);
		return new UserSearchManager().searchUsers(term, contexts).getResult().get(key);
	}

	/**
	 * Sorting makes the assertions independent of the order the directory returns entries in.
	 */
	private static List<String> fullNames(List<SearchResult> results) {
		return results.stream().map(SearchResult::getFullName).sorted().collect(Collectors.toList());
	}

	@Test
	void termOverSeveralFieldsFindsAnyMatchAndMapsTheEntry() throws Exception {
		List<SearchResult> results = search("smith", SearchContexts.LDAP,
				ldap(LdapSearchFields.EMAIL, LdapSearchFields.CN));

		assertEquals(List.of("Alice Smith", "White"), fullNames(results));
		SearchResult alice = results.stream().filter(r -> "Alice".equals(r.getFirstName())).findFirst().get();
		assertEquals("Smith", alice.getLastName());
		// The short name is the last name, a comma and the first initial with a period.
		assertEquals("Smith, A.", alice.getShortName());
		assertEquals("alice@example.com", alice.getEmail());
		assertEquals("Engineer", alice.getTitle());
		// This entry has no first name, so its full and short names are just the one name it has,
		// White.
		SearchResult carol = results.stream().filter(r -> r.getFirstName() == null).findFirst().get();
		assertEquals("White", carol.getShortName());
		assertEquals(0, TestDirectory.openConnections());
	}

	@Test
	void withoutAFieldsListEveryPersonIsFound() {
		SearchParameters params = ldap();
		params.setFields(null);

		// With fields null, the term no longer restricts the search, and Bob Jones, whom the first
		// test does not find, is found as well.
		assertEquals(List.of("Alice Smith", "Bob Jones", "White"), fullNames(search("smith", SearchContexts.LDAP, params)));
	}

	@Test
	void memberOfFindsTheGroupMembersWithTheirAdNames() {
		SearchParameters groupOnly = ad("dave-secret", LdapSearchFields.MEMBER_OF);
		groupOnly.setSearchBase(GROUP);
		// An empty term with only MEMBER_OF lists every member of the group.
		List<SearchResult> members = search("", SearchContexts.AD, groupOnly);

		assertEquals(List.of("Dave Brown", "Erin Green"), fullNames(members));
		// A second identical search gives the same names, so no state carried over from the first
		// call changes the result.
		assertEquals(fullNames(members), fullNames(search("", SearchContexts.AD, groupOnly)));
		SearchResult dave = members.stream().filter(r -> "Dave".equals(r.getFirstName())).findFirst().get();
		assertEquals("cn=Dave Brown,ou=ad,dc=example,dc=com", dave.getIdUser());
		assertEquals("dbrown", dave.getSamAccountName());

		SearchParameters groupAndTerm = ad("dave-secret", LdapSearchFields.MEMBER_OF, LdapSearchFields.CN);
		groupAndTerm.setSearchBase(GROUP);
		// Adding CN makes the term filter the members too, which leaves only Erin Green.
		assertEquals(List.of("Erin Green"), fullNames(search("erin", SearchContexts.AD, groupAndTerm)));
	}

	@Test
	void filterCharactersInTheTermMatchLiterally() {
		// The characters * and ( are matched as plain text, so neither acts as a wildcard or
		// breaks the filter.
		assertTrue(search("*", SearchContexts.LDAP, ldap(LdapSearchFields.CN)).isEmpty());
		assertTrue(search("(", SearchContexts.LDAP, ldap(LdapSearchFields.CN)).isEmpty());
	}

	@Test
	void eachContextGetsItsOwnListAndAWrongBindIsInvalid() {
		LinkedHashMap<SearchContexts, ConnectionInfo> contexts = new LinkedHashMap<>();
		contexts.put(SearchContexts.AD, ad("wrong", LdapSearchFields.CN));
		contexts.put(SearchContexts.LDAP, ldap(LdapSearchFields.CN));

		LinkedHashMap<SearchContexts, List<SearchResult>> results = new UserSearchManager()
				.searchUsers("bob", contexts).getResult();

		List<SearchResult> adResults = results.get(SearchContexts.AD);
		// The wrong AD bind yields one SearchResult carrying INVALID and its message instead of
		// users, and the LDAP context is still searched.
		assertEquals(1, adResults.size());
		assertEquals(SearchResult.INVALID, adResults.get(0).getStatusCode());
		assertEquals("Invalid Credential", adResults.get(0).getStatus());
		assertEquals(List.of("Bob Jones"), fullNames(results.get(SearchContexts.LDAP)));
	}
}
