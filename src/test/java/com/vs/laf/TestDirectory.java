package com.vs.laf;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Starts the stand-in directory for tests: the in-memory server
 * loaded from stubs/directory.ldif, on a free port, without schema checking
 *
 */
public final class TestDirectory {

	/**
	 * Connections the server holds open, counted from its access log
	 */
	private static final AtomicInteger OPEN_CONNECTIONS = new AtomicInteger();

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
		config.setAccessLogHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (record.getMessage().contains("] CONNECT ")) {
					OPEN_CONNECTIONS.incrementAndGet();
				} else if (record.getMessage().contains("] DISCONNECT ")) {
					OPEN_CONNECTIONS.decrementAndGet();
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		OPEN_CONNECTIONS.set(0);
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

	/**
	 * The connections still open once those being closed are gone, waiting up to five seconds
	 * @return
	 * @throws InterruptedException
	 */
	public static int openConnections() throws InterruptedException {
		for (int i = 0; i < 50 && OPEN_CONNECTIONS.get() > 0; i++) {
			Thread.sleep(100);
		}
		return OPEN_CONNECTIONS.get();
	}
}
