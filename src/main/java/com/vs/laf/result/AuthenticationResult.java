package com.vs.laf.result;

import com.vs.laf.auth.AuthenticationContexts;

import java.util.LinkedHashMap;

/**
 * This pojo used to collect the authentication
 * response from different 
 * auth providers to return back as a result
 * 
 *
 */
public class AuthenticationResult {
	
	public static final String AUTHENTICATION_SUCCEED = "SUCCESS!";
	
	public static final String AUTHENTICATION_FAILED = "FAILED!";
	
	public static final String AUTHENTICATION_INVALID = "INVALID!";
	
	/**
	 * Status codes pair with the message strings above: 0 success, 1 invalid, 2 failed.
	 */
	public static final int AUTHENTICATION_STATUS_SUCCEED = 0;
	
	public static final int AUTHENTICATION_STATUS_INVALID = 1;
	
	public static final int AUTHENTICATION_STATUS_FAILED = 2;
	
	/**
	 * Insertion ordered, so results read back in the order each context was added; null until set.
	 */
	private LinkedHashMap<AuthenticationContexts, Result>
	authResponse;

	public LinkedHashMap<AuthenticationContexts, Result> getAuthResponse() {
		return authResponse;
	}

	public void setAuthResponse(
			LinkedHashMap<AuthenticationContexts, Result> authResponse) {
		this.authResponse = authResponse;
	}
}
