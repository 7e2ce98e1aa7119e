package com.vs.laf.simulator;

import com.vs.laf.result.AuthenticationResult;

/**
 * Flags to show the different results behaviour
 * 
 * Note: 
 * Just change the static values to test each case
 * Status can be -
 * AUTHENTICATION_STATUS_SUCCEED, AUTHENTICATION_STATUS_INVALID,
 * AUTHENTICATION_STATUS_FAILED
 */
public class MockResult {
 
	/**
	 * Set each status together with its matching message, or the pair disagrees.
	 */
	public static int AD_RESULT_STATUS = AuthenticationResult.AUTHENTICATION_STATUS_SUCCEED;
	public static String AD_RESULT = AuthenticationResult.AUTHENTICATION_SUCCEED;
	
	/**
	 * Non-final statics, so a change is seen by every caller; by default only DB fails.
	 */
	public static int DB_RESULT_STATUS = AuthenticationResult.AUTHENTICATION_STATUS_FAILED;
	public static String DB_RESULT = AuthenticationResult.AUTHENTICATION_FAILED;
	
	public static int LDAP_RESULT_STATUS = AuthenticationResult.AUTHENTICATION_STATUS_SUCCEED;
	public static String LDAP_RESULT = AuthenticationResult.AUTHENTICATION_SUCCEED;
}
