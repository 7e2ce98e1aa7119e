package com.vs.laf.context.db;

import com.vs.laf.context.ConnectionInfo;

/**
 * This class extends the base ConnectionInfo class
 * to provide DB specific attributes
 *
 */
public class DBConnectionInfo extends ConnectionInfo {

	/**
	 * Query String to authenticate user
	 */
	private String usrAuthSQLStatement;

	/**
	 * DriverName to connect with DB
	 */
	private String driverName;

	public String getUsrAuthSQLStatement() {
		return usrAuthSQLStatement;
	}

	public void setUsrAuthSQLStatement(String usrAuthSQLStatement) {
		this.usrAuthSQLStatement = usrAuthSQLStatement;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

}
