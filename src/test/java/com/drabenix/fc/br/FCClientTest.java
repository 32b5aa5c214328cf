/*
 * Tests the clients' shared behaviour without a live host. They check the protocol of the request
 * an SSL HTTP client builds and the IOException from an unreachable socket server. They also check
 * that equality and hash codes ignore the default pool, and that a short page body is read as the
 * result.
 */
package com.drabenix.fc.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.include.FCSocketServerWorkerTest;

import java.io.IOException;

import org.junit.Test;

/**
 * The rules the clients share: the request they build, equality and the page analysis.
 */
public class FCClientTest {

	@Test
	public void anSSLClientSendsTheCredentialsOverHttps() throws Exception {
		FCHTTPClient client = new FCHTTPClient("127.0.0.1", 8443, "default");
		client.setUseSSL(true);
		FCRule rule = client.getRule("boo", new FCUser("bob", "secret"));

		// Only the request is built, so nothing needs to listen on port 8443.
		assertEquals("https", client.buildMessage(rule).getProtocol());
	}

	@Test
	public void aRequestToAnUnreachableSocketServerFailsAsAnIOException() throws Exception {
		FCSocketClient client = new FCSocketClient();
		client.setHost("127.0.0.1");
		client.setPort(FCSocketServerWorkerTest.freePort());
		try {
			// Nothing listens on the port, so the call must fail with an IOException that names
			// the host.
			client.call(client.getRule("boo"), "<OMNIS>001");
			// Reaching this line means the call returned, which fails the test.
			throw new AssertionError("called");
		} catch (IOException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("Cannot connect to host [127.0.0.1]"));
		}
	}

	@Test
	public void equalClientsHashAlikeWhateverTheirDefaultPools() throws Exception {
		FCSocketClient a = new FCSocketClient();
		FCSocketClient b = new FCSocketClient();
		a.setServerPool("sales");
		b.setServerPool("sales");
		// Only the default pool differs, and the assertions below require equal objects and equal
		// hash codes.
		b.setDefaultServerPool("other");

		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
	}

	@Test
	public void aShortBodyIsTheResult() {
		// The headers end at the blank line, and the two-character body after it is the result.
		assertEquals("hi", new D3HTMLAnalysis("Content-Type: text/html\n\nhi").getResult());
	}
}
