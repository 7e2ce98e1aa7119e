package com.vs.laf.search;

/**
 * Search context enum
 * to hold all search providers
 * 
 *
 */
public enum SearchContexts {

	AD("ad-search"),
	LDAP("ldap-search");
	
	/**
	 * String key naming the provider, for example ldap-search.
	 */
	private final String value;

	SearchContexts(String value) {
		this.value = value;
	}
	
	public String value() {
		return this.value;
	}
}
