package com.vs.laf.result;

/**
 * The answer of one authentication context
 *
 */
public class Result {

	/**
	 * Status code as AuthenticationResult documents it: 0 success, 1 invalid, 2 failed
	 */
	private final int status;

	/**
	 * Message that goes with the status
	 */
	private final String message;

	public Result(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
