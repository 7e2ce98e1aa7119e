package com.vs.laf.manager;

import com.vs.laf.auth.AuthenticationContexts;
import com.vs.laf.auth.AuthenticationProvider;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.context.ContextFactory;
import com.vs.laf.result.AuthenticationResult;
import com.vs.laf.result.Result;

import java.util.LinkedHashMap;

/**
 * SecurityManager for handling authentication process
 *
 */
public class SecurityManager {

	/**
	 * Authenticate the user against the configured contexts
	 * Based on the parameter the method will stop as soon as
	 * the authentication is successful on any one of the contexts
	 * @param authContexts
	 * @param stopOnSuccessAuth
	 * @return
	 */
	public AuthenticationResult authenticate(LinkedHashMap<AuthenticationContexts, ConnectionInfo> authContexts,
			boolean stopOnSuccessAuth) {
		AuthenticationResult authResult = new AuthenticationResult();
		authResult.setAuthResponse(new LinkedHashMap<>());
		for (AuthenticationContexts key : authContexts.keySet()) {
			AuthenticationProvider authProvider = new AuthenticationProvider(ContextFactory.getAuthenticatorFactory(key));
			Result result = authProvider.doAuthentication(authContexts.get(key));
			authResult.getAuthResponse().put(key, result);
			if (stopOnSuccessAuth && result.getStatus() == AuthenticationResult.AUTHENTICATION_STATUS_SUCCEED) {
				break;
			}
		}
		
		return authResult;
	}
}
