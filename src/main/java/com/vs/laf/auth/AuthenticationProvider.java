package com.vs.laf.auth;

import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.result.Result;

/**
 * AuthenticationProvider provides the delegate implementation to invoke the 
 * concrete implementation specific operations to perform the authentication
 *
 */
public class AuthenticationProvider {

	/**
	 * Reference of the concrete authentication implementation
	 */
	private Authentication context;

	/**
	 * Constructor to initialize the delegate class
	 * @param context
	 */
	public AuthenticationProvider(Authentication context) {
		this.context = context;
	}

	/**
	 * This method delegate the call for authentication
	 * to the concrete implementation
	 * @param authInfo
	 * @return
	 */
	public Result doAuthentication(ConnectionInfo authInfo) {
		return context.authenticateUser(authInfo);
	}
}
