package com.vs.laf.auth;

import com.vs.laf.context.ConnectionInfo;
import com.vs.laf.result.Result;

/**
 * The Authentication interface specifies the operation of Authentication. The implementing classes are responsible for providing implementation
 *
 */
public interface Authentication {

	/**
	 * Operations to perform authentication
	 * @param authInfo
	 * @return
	 */
	public Result authenticateUser(ConnectionInfo authInfo);

}
