package com.vs.laf.auth;

/**
 * Enumeration for types of authentication context support
 * Currently LDAP, DB and Active Directory (AD) is supported
 */
public enum AuthenticationContexts {

	AD_AUTH("ad-authentication"),
	LDAP_AUTH("ldap-authentication"),
	DB_AUTH("db-authentication");

	private final String value;

	AuthenticationContexts(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
