package com.vs.laf.context;

import com.vs.laf.auth.Authentication;
import com.vs.laf.auth.AuthenticationContexts;

/**
 * ContextFactory class provides mechanism to instantiate the 
 * authentication concrete implementation for the specific context
 *
 */
public class ContextFactory {

	/**
	 * Returns the authentication implementation for the given context,
	 * or null if the context is not supported
	 * @param key
	 * @return
	 */
	public static Authentication getAuthenticatorFactory(AuthenticationContexts key) {
		if (AuthenticationContexts.AD_AUTH.equals(key)) {
			return new ADAuthentication();
		} else if (AuthenticationContexts.DB_AUTH.equals(key)) {
			return new DBAuthentication();
		} else if (AuthenticationContexts.LDAP_AUTH.equals(key)) {
			return new LDAPAuthentication();
		}

		return null;
	}
}
