/*
 * Searches AD and LDAP directories for person entries matching a term and collects the results per
 * context, in insertion order. For each context it binds with that context's credentials, builds a
 * filter from the configured fields, runs LdapUtil.searchUser and closes the context. A failed
 * bind records a single INVALID entry instead, and contexts that are neither AD nor LDAP get no
 * entry.
 */
package com.vs.laf.manager;

import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.context.ldap.LdapUtil;
import com.vs.laf.result.CtxSearchResult;
import com.vs.laf.search.LdapSearchFields;
import com.vs.laf.search.SearchContexts;
import com.vs.laf.search.SearchParameters;
import com.vs.laf.search.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * UserSearchManager serve to provide the search user functionality on the
 * configured AD and LDAP contexts
 *
 */
public class UserSearchManager {

	public CtxSearchResult searchUsers(String searchTerm,
			LinkedHashMap<SearchContexts, ConnectionInfo> searchContexts) {

		CtxSearchResult result = new CtxSearchResult();
		result.setResult(new LinkedHashMap<SearchContexts, List<SearchResult>>());

		for (SearchContexts key : searchContexts.keySet()) {
			// Each value must be a SearchParameters; otherwise this cast throws, even for contexts
			// skipped below.
			SearchParameters params = (SearchParameters)searchContexts.get(key);
			if (SearchContexts.AD.equals(key) || SearchContexts.LDAP.equals(key)) {
				System.out.println(params.getUserName() + " " + params.getHostUrl());
				Object object = LdapUtil.getDirContext(params.getUserName(), params.getPassword(), params.getHostUrl());
				if (object instanceof InitialDirContext) {
					List<LdapSearchFields> searchFields = params.getFields();
					// The group for the member condition comes from getSearchBase, while the
					// search itself starts at getUserBase.
					String filter = buildFilter(searchFields, searchTerm, params.getSearchBase());
					System.out.println(filter);
					result.getResult().put(key,
							LdapUtil.searchUser(params.getUserBase(), filter, (DirContext) object));
					try {
						((DirContext) object).close();
					} catch (NamingException exception) {
						// the results are read
					}
				} else {
					SearchResult sResult = new SearchResult();
					sResult.setStatusCode(SearchResult.INVALID);
					sResult.setStatus("Invalid Credential");
					List<SearchResult> sResults = new ArrayList<SearchResult>();
					sResults.add(sResult);
					result.getResult().put(key, sResults);
				}
			}
		}

		return result;
	}

	/**
	 * Builds the filterString for search criteria
	 * 
	 * @param searchFields
	 * @param keyTerm
	 * @return
	 */
	private static String buildFilter(List<LdapSearchFields> searchFields, String keyTerm, String searchBase) {
		StringBuilder personFilter = new StringBuilder("(objectClass=person)");
		StringBuilder operator = new StringBuilder();
		boolean hasMember = false;
		// MEMBER_OF becomes a fixed group condition only when a search base is given; the list is
		// copied before removal so the caller's list is unchanged.
		if (searchFields != null && searchFields.contains(LdapSearchFields.MEMBER_OF)) {
			if (searchBase != null && !searchBase.isEmpty()) {
				System.out.println("Member Of Found");
				searchFields = new ArrayList<>(searchFields);
				searchFields.remove(LdapSearchFields.MEMBER_OF);
				personFilter.append("(").append(LdapSearchFields.MEMBER_OF.value()).append("=")
						.append(searchBase).append(")");
				hasMember = true;
			}
		}

		// With no remaining fields, or with no term and no group, the filter is
		// (objectClass=person), or (&(objectClass=person)(M=base)) when a group was added, M being
		// the MEMBER_OF value.
		if (searchFields == null || searchFields.isEmpty() || (keyTerm == null || keyTerm.isEmpty()) && !hasMember) {
			return hasMember ? "(&" + personFilter + ")" : personFilter.toString();
		}

		// A null or empty term gets this far only when a group was added, so operator is still
		// empty and the filter holds just the person and group conditions.
		if (keyTerm == null || keyTerm.isEmpty() && hasMember) {
			return new StringBuffer("(&").append(
					personFilter.toString()).append(operator).append(")").toString();
		}

		if (operator.length() == 0) {
			operator = new StringBuilder().append("(").append(searchFields.get(0).value()).append("=").append("*")
					.append(escapeFilterValue(keyTerm)).append("*)");
		}

		// The first field seeds a substring match and each later field wraps the result in an OR:
		// fields A, B, C and term x give (|(|(A=*x*)(B=*x*))(C=*x*)).
		for (int i = 1; searchFields.size() > i; i++) {
			String filterValue = escapeFilterValue(keyTerm);
			// A MEMBER_OF field kept because the search base was empty matches on the search base
			// instead of the term.
			if (searchFields.get(i).value().equalsIgnoreCase(LdapSearchFields.MEMBER_OF.value())) {
				filterValue = searchBase;
			}
			StringBuilder rightOperator = new StringBuilder().append("(").append(searchFields.get(i).value()).append("=")
					.append("*").append(filterValue).append("*)");
			operator = new StringBuilder().append("(").append("|").append(operator).append(rightOperator).append(")");
		}

		return new StringBuffer("(&").append(
				personFilter.toString()).append(operator).append(")").toString();
	}

	/**
	 * Escapes the special characters of an LDAP filter value (RFC 4515)
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder();
		// Each special character becomes a backslash plus its two-digit hex code, e.g. a*b(c)
		// becomes a\2ab\28c\29, and other characters pass through unchanged.
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
