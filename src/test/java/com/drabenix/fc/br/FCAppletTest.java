package com.drabenix.fc.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.bin.FCRMIServer;
import com.drabenix.fc.examples.FCAppletHost;
import com.drabenix.fc.include.FCSocketServerWorker;
import com.drabenix.fc.include.FCSocketServerWorkerTest;

import java.util.Hashtable;

import org.junit.Test;

/**
 * FCApplet as a page drives it, through FCAppletHost; needs a display (Xvfb in CI).
 */
public class FCAppletTest {

	static FCApplet applet(String rule, int socketPort, int rmiPort) {
		Hashtable parameters = new Hashtable();
		parameters.put("SERVER_NAME", "127.0.0.1");
		parameters.put("SOCKET_PORT", String.valueOf(socketPort));
		parameters.put("RMI_PORT", String.valueOf(rmiPort));
		parameters.put("W3EXEC", rule);
		parameters.put("W3SERVERPOOL", "default");
		parameters.put("W3USER", "bob");
		parameters.put("W3USERPASS", "secret");
		FCApplet applet = new FCApplet();
		applet.setStub(new FCAppletHost(parameters));
		applet.init();
		applet.reset();
		applet.setParam("part", "Computers");
		applet.setParam("qty", "100");
		applet.setParam("qty", "200");
		return applet;
	}

	@Test
	public void runsOnTheSocketServerAndListsWhatTheHostSentBack() throws Exception {
		FCSocketServerWorker server = new FCSocketServerWorker(FCSocketServerWorkerTest.freePort(), "".getBytes());
		new Thread(server).start();
		try {
			FCApplet applet = applet("applet2", server.getPort(), FCSocketServerWorkerTest.freePort());
			assertTrue(applet.getResult(), applet.run());

			assertEquals("Socket", applet.getServerType());
			assertFalse(applet.isError());
			assertEquals("Computers", applet.getValueByName("PART"));
			assertEquals(2, applet.getValueCountByName("QTY"));
			assertEquals("200", applet.getValueByNameAtIndex("QTY", 1));
		} finally {
			server.close();
		}
	}

	@Test
	public void fallsThroughToRMIAndReportsAnUnknownRule() throws Exception {
		int rmiPort = FCSocketServerWorkerTest.freePort();
		FCRMIServer.main(new String[] { String.valueOf(rmiPort), "127.0.0.1" });

		FCApplet applet = applet("nosuchrule", FCSocketServerWorkerTest.freePort(), rmiPort);
		assertTrue(applet.getResult(), applet.run());

		assertEquals("RMI", applet.getServerType());
		assertTrue(applet.isError());
		assertEquals(1, applet.getCompletionStatus());
		assertEquals("No such application as  [ nosuchrule ] found.", applet.getResult());
	}
}
