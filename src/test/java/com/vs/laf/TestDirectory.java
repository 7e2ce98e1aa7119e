package com.vs.laf;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * Starts the stand-in directory for tests: the in-memory server
 * loaded from stubs/directory.ldif, on a free port, without schema checking
 *
 */
public final class TestDirectory {

	private TestDirectory() {
	}

	/**
	 * Starts the server; the caller shuts it down
	 * @return
	 * @throws Exception
	 */
	public static InMemoryDirectoryServer start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.setSchema(null);
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, "stubs/directory.ldif");
		server.startListening();
		return server;
	}

	/**
	 * The URL a context sets as its hostUrl
	 * @param server
	 * @return
	 */
	public static String url(InMemoryDirectoryServer server) {
		return "ldap://localhost:" + server.getListenPort();
	}
}
