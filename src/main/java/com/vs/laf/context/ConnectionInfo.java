package com.vs.laf.context;

import java.io.Serializable;

/**
 * Connection settings that every authentication
 * and search context takes
 *
 */
@SuppressWarnings("serial")
public class ConnectionInfo implements Serializable {

	/**
	 * Name of the user to bind or log in with
	 */
	private String userName;

	/**
	 * Password of the user
	 */
	private String password;

	/**
	 * URL of the directory or database, for example ldap://host:389
	 */
	private String hostUrl;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}
}
