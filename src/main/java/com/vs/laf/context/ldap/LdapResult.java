package com.vs.laf.context.ldap;

/**
 * The outcome of an LDAP action, a message with its status code
 *
 */
public class LdapResult {

	/**
	 * Status codes, the same numbers as the AuthenticationResult status codes
	 */
	public static final int SUCCESS = 0;

	public static final int INVALID = 1;

	public static final int FAILED = 2;

	/**
	 * Message that goes with the status code
	 */
	private String status;

	private int statusCode;

	public LdapResult(String status, int statusCode) {
		this.status = status;
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
