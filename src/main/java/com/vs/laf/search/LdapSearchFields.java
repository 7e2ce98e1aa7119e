package com.vs.laf.search;

/**
 * Attributes that can be used as 
 * search parameter in LDAP
 * 
 *
 */
public enum LdapSearchFields {
	
	EMAIL("mail"),
	CN("cn"),
	GIVEN_NAME("givenName"),
	DISPLAY_NAME("displayName"),
	MEMBER_OF("memberOf"),
	SAM_ACCOUNT_NAME("sAMAccountName");
	
	/**
	 * The LDAP attribute name each constant stands for, spelled as written.
	 */
	private final String value;
	
	LdapSearchFields(String value) {
		this.value = value;
	}
	
	public String value() {
		return this.value;
	}
}
