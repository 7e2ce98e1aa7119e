package com.vs.laf.context;

import com.vs.laf.auth.Authentication;
import com.vs.laf.context.ldap.LdapResult;
import com.vs.laf.context.ldap.LdapUtil;
import com.vs.laf.result.Result;

/**
 * The class provides implementation of Authentication for LDAP
 *
 */
public class LDAPAuthentication implements Authentication {

	/**
	 * Operations to perform authentication for LDAP
	 * @param authInfo
	 * @return
	 */
	@Override
	public Result authenticateUser(ConnectionInfo authInfo) {
		System.out.println(
				authInfo.getUserName() + "::" + authInfo.getHostUrl());
		LdapResult result = LdapUtil.connectUser(authInfo.getUserName(), authInfo.getPassword(),
				authInfo.getHostUrl());
		return new Result(result.getStatusCode(), result.getStatus());
	}
}
