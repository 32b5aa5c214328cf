/*
 * Starts an RMI server inside this JVM on a free local port and runs a rule through the RMI
 * client. The echoed page must show the parameter, user, server pool and program in that order.
 * With no server listening, the call throws FCConnectionUnavailableException and the rule reports
 * that it did not run.
 */
package com.drabenix.fc.br;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenix.fc.bin.FCRMIServer;
import com.drabenix.fc.include.FCSocketServerWorkerTest;

import org.junit.Test;

public class FCRMIClientTest {

	@Test
	public void runsARuleOnTheRMIServer() throws Exception {
		int port = FCSocketServerWorkerTest.freePort();
		FCRMIServer.main(new String[] { String.valueOf(port), "127.0.0.1" });

		FCRule rule = new FCRMIClient("127.0.0.1", port).getRule("java1", new FCUser("bob", "secret"));
		rule.setServerPool("RD");
		rule.addParameter("QTY", "12");
		rule.call();

		String page = rule.getResults();
		assertTrue(page, page.contains("QTY = 12\nW3USER = bob\nW3SERVERPOOL = RD\nW3EXEC = java1\n"));
	}

	@Test
	public void marksTheRuleNotRunWhenNoServerListens() throws Exception {
		// freePort closes its probe socket before returning, so nothing listens on this port when
		// the call tries to connect.
		FCRule rule = new FCRMIClient("127.0.0.1", FCSocketServerWorkerTest.freePort()).getRule("java1");
		try {
			rule.call();
			fail(rule.getResults());
		} catch (FCConnectionUnavailableException expected) {
			assertFalse(rule.isRunOK());
		}
	}
}
