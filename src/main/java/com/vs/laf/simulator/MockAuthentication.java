package com.vs.laf.simulator;

import com.vs.laf.auth.Authentication;
import com.vs.laf.auth.AuthenticationContexts;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.result.Result;

/**
 * Simulated Authentication: answers with the MockResult flags
 * of the context it is created for, in place of a real context
 *
 */
public class MockAuthentication implements Authentication {

	/**
	 * The context whose flags are returned
	 */
	private final AuthenticationContexts context;

	public MockAuthentication(AuthenticationContexts context) {
		this.context = context;
	}

	/**
	 * Returns the status and message set in MockResult for the context,
	 * read at each call
	 * @param authInfo
	 * @return
	 */
	@Override
	public Result authenticateUser(ConnectionInfo authInfo) {
		switch (context) {
		case AD_AUTH:
			return new Result(MockResult.AD_RESULT_STATUS, MockResult.AD_RESULT);
		case DB_AUTH:
			return new Result(MockResult.DB_RESULT_STATUS, MockResult.DB_RESULT);
		default:
			return new Result(MockResult.LDAP_RESULT_STATUS, MockResult.LDAP_RESULT);
		}
	}
}
