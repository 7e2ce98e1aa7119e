/*
 * Binds to an LDAP or Active Directory server through JNDI with a simple user name and password,
 * and searches a directory subtree for person entries. getDirContext returns either an open
 * InitialDirContext or an LdapResult describing the failure, so callers test the returned type.
 * connectUser closes a successful context at once and reports success. searchUser uses a context
 * the caller opened and still owns, and turns each found entry into a SearchResult.
 */
package com.vs.laf.context.ldap;

import com.vs.laf.search.SearchResult;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

/**
 * LdapUtil provides the utility for various LDAP actions
 * such as authentication and user search
 *
 */
public final class LdapUtil {

	/**
	 * Ldap Context property
	 */
	public static final String INITCTX = "com.sun.jndi.ldap.LdapCtxFactory";

	/**
	 * Attribute IDs read from each search entry; cn is required, and the other attributes are left
	 * null when absent.
	 */
	private static final String ATTRIBUTE_CN = "cn";
	private static final String ATTRIBUTE_FIRST_NAME = "givenName";
	private static final String ATTRIBUTE_EMAIL = "mail";
	private static final String ATTRIBUTE_TITLE = "title";
	private static final String ATTRIBUTE_CONTACT_NO = "contactNo";
	private static final String ATTRIBUTE_LAST_NAME = "sn";
	private static final String ATTRIBUTE_DISTINGUISHED_NAME = "distinguishedName";
	private static final String ATTRIBUTE_MEMBER_OF = "memberof";
	private static final String ATTRIBUTE_SAM_ACCOUNT_NAME = "samaccountname";

	/**
	 * Empty constructor
	 */
	private LdapUtil() {
	}

	/**
	 * ConnectUser connects the userName and password
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public static LdapResult connectUser(String userName, String password, String host) {
		// The object is either a live context, meaning the bind worked, or a ready-made LdapResult
		// carrying the error.
		Object object = getDirContext(userName, password, host);
		if (object instanceof InitialDirContext) {
			try {
				((InitialDirContext) object).close();
			} catch (NamingException exception) {
				// the bind has succeeded
			}
			return new LdapResult("SUCCESS", LdapResult.SUCCESS);
		} else {
			return (LdapResult) object;
		}
	}

	/**
	 * Gets the directory context
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public static Object getDirContext(String userName, String password, String host) {
		// A null or empty password is rejected before any bind, so no connection is opened for it.
		if (password == null || password.isEmpty()) {
			return new LdapResult("Invalid credentials", LdapResult.INVALID);
		}
		try {
			Hashtable<String, String> envVariables = new Hashtable<String, String>();
			envVariables.put(Context.INITIAL_CONTEXT_FACTORY, INITCTX);
			envVariables.put(Context.PROVIDER_URL, host);
			envVariables.put(Context.SECURITY_AUTHENTICATION, "simple");
			envVariables.put(Context.SECURITY_PRINCIPAL, userName);
			envVariables.put(Context.SECURITY_CREDENTIALS, password);
			envVariables.put("java.naming.authoritative", "true");

			// Constructing the context performs the bind with these settings; the caller owns the
			// returned context and must close it.
			return new InitialDirContext(envVariables);
		} catch (AuthenticationException exception) {
			// Wrong credentials arrive as AuthenticationException, a NamingException subclass, so
			// this catch must stay before the general one to return INVALID rather than FAILED.
			return new LdapResult("Invalid credentials", LdapResult.INVALID);
		} catch (NamingException exception) {
			return new LdapResult("Operations error", LdapResult.FAILED);
		}
	}

	/**
	 * Returns the search controls
	 * 
	 * @return
	 */
	private static SearchControls getConstraints() {
		SearchControls constraints = new SearchControls();
		// Subtree scope searches the base entry and every level below it, not just its direct
		// children.
		constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
		return constraints;
	}

	/**
	 * Search user
	 * 
	 * @param searchBase
	 * @param filter
	 * @param dirContext
	 * @return
	 */
	public static List<SearchResult> searchUser(String searchBase, String filter, DirContext dirContext) {
		List<SearchResult> results = new ArrayList<>();
		try {

			NamingEnumeration<javax.naming.directory.SearchResult> ldapResults = dirContext.search(searchBase,
					filter, getConstraints());
			while (ldapResults.hasMore()) {
				javax.naming.directory.SearchResult searchResult = ldapResults.next();
				SearchResult result = new SearchResult();
				Attributes attrs = searchResult.getAttributes();

				result.setIdUserDN(searchResult.getName().trim());

				// Entries without a cn value are skipped and add nothing to the results.
				if (getAttributeValue(attrs.get(ATTRIBUTE_CN)) == null) {
					continue;
				}
				// The id starts as CN=cn,searchBase and is replaced by distinguishedName when the
				// entry has that attribute.
				result.setIdUser("CN=" + getAttributeValue(attrs.get(ATTRIBUTE_CN)) + ',' + searchBase);
				result.setFirstName(getAttributeValue(attrs.get(ATTRIBUTE_FIRST_NAME)));
				result.setLastName(getAttributeValue(attrs.get(ATTRIBUTE_LAST_NAME)));
				String fullName = "";
				if (getAttributeValue(attrs.get(ATTRIBUTE_FIRST_NAME)) != null) {
					fullName = getAttributeValue(attrs.get(ATTRIBUTE_FIRST_NAME)) + " ";
				}
				if (getAttributeValue(attrs.get(ATTRIBUTE_LAST_NAME)) != null) {
					fullName += getAttributeValue(attrs.get(ATTRIBUTE_LAST_NAME));
				}
				result.setFullName(fullName.trim());
				// Example: givenName Ann and sn Lee give the full name Ann Lee and the short name
				// Lee, A.; with no sn the short name stays null, and with only sn it is just the
				// surname.
				String shortName = getAttributeValue(attrs.get(ATTRIBUTE_LAST_NAME));
				if (shortName != null && getAttributeValue(attrs.get(ATTRIBUTE_FIRST_NAME)) != null) {
					shortName += ", "
							+ getAttributeValue(attrs.get(ATTRIBUTE_FIRST_NAME)).charAt(0)
							+ ".";
				}
				if (attrs.get(ATTRIBUTE_DISTINGUISHED_NAME) != null) {
					result.setIdUser(attrs.get(ATTRIBUTE_DISTINGUISHED_NAME).get().toString());
					// samAccountName is read only for entries that also carry distinguishedName.
					if (attrs.get(ATTRIBUTE_SAM_ACCOUNT_NAME) != null) {
						result.setSamAccountName(attrs.get(ATTRIBUTE_SAM_ACCOUNT_NAME).get().toString());
					}
				}
				result.setShortName(shortName);
				result.setEmail(getAttributeValue(attrs.get(ATTRIBUTE_EMAIL)));
				result.setTitle(getAttributeValue(attrs.get(ATTRIBUTE_TITLE)));
				result.setContactNo(getAttributeValue(attrs.get(ATTRIBUTE_CONTACT_NO)));
				results.add(result);
			}
			ldapResults.close();
		} catch (Exception exception) {
			exception.printStackTrace();
			// A failure, even one midway through the results, appends one FAILED marker after the
			// entries already collected, so callers must check status codes rather than assume
			// every element is a user.
			SearchResult failed = new SearchResult();
			failed.setStatusCode(SearchResult.FAILED);
			failed.setStatus("Operations error");
			results.add(failed);
		}
		System.out.println("ANything");
		return results;
	}

	/**
	 * Gets the attribute value
	 * 
	 * @param attribute
	 * @return
	 * @throws NamingException
	 */
	private static String getAttributeValue(Attribute attribute) throws NamingException {
		String attributeValue = null;
		if (attribute == null) {
			return null;
		}

		// For a multi-valued attribute only the last value is kept, trimmed; a non-String value
		// throws ClassCastException, which searchUser's catch turns into the failure marker.
		for (Enumeration<?> vals = attribute.getAll(); vals.hasMoreElements();) {
			attributeValue = ((String) vals.nextElement()).trim();
		}

		return attributeValue;
	}
}
