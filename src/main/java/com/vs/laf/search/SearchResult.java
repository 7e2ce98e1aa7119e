package com.vs.laf.search;

import com.vs.laf.context.ldap.LdapResult;

/**
 * Holds one user found by a search,
 * with the status of that search
 *
 */
public class SearchResult extends LdapResult {

	/**
	 * Name of the entry relative to the searched base
	 */
	private String idUserDN;

	/**
	 * Full DN of the user
	 */
	private String idUser;

	private String firstName;

	private String lastName;

	/**
	 * First and last name, or whichever of them the entry has
	 */
	private String fullName;

	/**
	 * Account name of an AD user
	 */
	private String samAccountName;

	/**
	 * Last name with the initial of the first name
	 */
	private String shortName;

	private String email;

	private String title;

	private String contactNo;

	public SearchResult() {
		super(null, SUCCESS);
	}

	public String getIdUserDN() {
		return idUserDN;
	}

	public void setIdUserDN(String idUserDN) {
		this.idUserDN = idUserDN;
	}

	public String getIdUser() {
		return idUser;
	}

	public void setIdUser(String idUser) {
		this.idUser = idUser;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getSamAccountName() {
		return samAccountName;
	}

	public void setSamAccountName(String samAccountName) {
		this.samAccountName = samAccountName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}
}
