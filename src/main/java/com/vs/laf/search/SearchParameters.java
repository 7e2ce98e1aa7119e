/*
 * Adds to the inherited connection details what an LDAP search needs: the attributes to search on,
 * a search base and a user base.
 */
package com.vs.laf.search;

import com.vs.laf.context.ConnectionInfo;

import java.util.List;

/**
 * Holds search parameter
 * 
 *
 */
@SuppressWarnings("serial")
public class SearchParameters extends ConnectionInfo
{   
	/**
	 * Each entry carries an LDAP attribute name through its value() method, such as "mail" for
	 * EMAIL.
	 */
	private List<LdapSearchFields> fields;

	public List<LdapSearchFields> getFields() {
		return fields;
	}

	public void setFields(List<LdapSearchFields> fields) {
		this.fields = fields;
	}

	private String searchBase;
	
	private String userBase;

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}

	public String getUserBase() {
		return userBase;
	}

	public void setUserBase(String userBase) {
		this.userBase = userBase;
	}
}
