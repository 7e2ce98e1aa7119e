/*
 * Checks that MockAuthentication, run through AuthenticationProvider, answers from MockResult's
 * static flags: with their defaults, AD and LDAP succeed and DB fails.
 */
package com.vs.laf.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vs.laf.auth.AuthenticationContexts;
import com.vs.laf.auth.AuthenticationProvider;
import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.result.AuthenticationResult;
import com.vs.laf.result.Result;

import org.junit.jupiter.api.Test;

class MockAuthenticationTest {

	/**
	 * Each call builds a fresh mock for the context; the empty ConnectionInfo is never read by the
	 * mock.
	 */
	private static Result simulate(AuthenticationContexts context) {
		return new AuthenticationProvider(new MockAuthentication(context)).doAuthentication(new ConnectionInfo());
	}

	@Test
	void resultsFollowTheFlags() {
		assertEquals(0, simulate(AuthenticationContexts.AD_AUTH).getStatus());
		assertEquals(0, simulate(AuthenticationContexts.LDAP_AUTH).getStatus());
		Result db = simulate(AuthenticationContexts.DB_AUTH);
		assertEquals(2, db.getStatus());
		assertEquals("FAILED!", db.getMessage());

		// The flags are static and read at each call, so the next result follows the change; the
		// finally block restores the success values so later tests see the defaults.
		MockResult.LDAP_RESULT_STATUS = AuthenticationResult.AUTHENTICATION_STATUS_INVALID;
		MockResult.LDAP_RESULT = AuthenticationResult.AUTHENTICATION_INVALID;
		try {
			Result ldap = simulate(AuthenticationContexts.LDAP_AUTH);
			assertEquals(1, ldap.getStatus());
			assertEquals("INVALID!", ldap.getMessage());
		} finally {
			MockResult.LDAP_RESULT_STATUS = AuthenticationResult.AUTHENTICATION_STATUS_SUCCEED;
			MockResult.LDAP_RESULT = AuthenticationResult.AUTHENTICATION_SUCCEED;
		}
	}
}
