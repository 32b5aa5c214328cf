/*
 * Drives FCApplet through FCAppletHost as a web page would, with loopback servers that the tests
 * start themselves. These are an FCSocketServerWorker, an RMI server from FCRMIServer.main, or a
 * bare socket that records the request. The tests check which server type answered, the values the
 * host sent back, the debug and profile settings put in the request, a retry after a failed run,
 * and a MultiValList delete.
 */
package com.drabenix.fc.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.bin.FCRMIServer;
import com.drabenix.fc.examples.FCAppletHost;
import com.drabenix.fc.include.FCSocketServerWorker;
import com.drabenix.fc.include.FCSocketServerWorkerTest;
import com.drabenix.fc.include.MultiValList;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import org.junit.Test;

/**
 * FCApplet as a page drives it, through FCAppletHost; needs a display (Xvfb in CI).
 */
public class FCAppletTest {

	/**
	 * Builds the page parameters: loopback host, both ports, rule, pool "default" and user bob.
	 * The extra arguments are name/value pairs read two at a time. After init and reset it sets
	 * "part" once and "qty" twice, so qty holds two values.
	 */
	static FCApplet applet(String rule, int socketPort, int rmiPort, String... more) {
		Hashtable parameters = new Hashtable();
		parameters.put("SERVER_NAME", "127.0.0.1");
		parameters.put("SOCKET_PORT", String.valueOf(socketPort));
		parameters.put("RMI_PORT", String.valueOf(rmiPort));
		parameters.put("W3EXEC", rule);
		parameters.put("W3SERVERPOOL", "default");
		parameters.put("W3USER", "bob");
		parameters.put("W3USERPASS", "secret");
		for (int i = 0; i < more.length; i += 2) {
			parameters.put(more[i], more[i + 1]);
		}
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
		// A socket server on a free port runs on its own thread and is closed in finally.
		FCSocketServerWorker server = new FCSocketServerWorker(FCSocketServerWorkerTest.freePort(), "".getBytes());
		new Thread(server).start();
		try {
			FCApplet applet = applet("applet2", server.getPort(), FCSocketServerWorkerTest.freePort());
			assertTrue(applet.getResult(), applet.run());

			assertEquals("Socket", applet.getServerType());
			assertFalse(applet.isError());
			// A name set as "part" is read back as "PART".
			assertEquals("Computers", applet.getValueByName("PART"));
			assertEquals(2, applet.getValueCountByName("QTY"));
			// Index 1 is the second value given to qty, "200".
			assertEquals("200", applet.getValueByNameAtIndex("QTY", 1));
		} finally {
			server.close();
		}
	}

	@Test
	public void fallsThroughToRMIAndReportsAnUnknownRule() throws Exception {
		int rmiPort = FCSocketServerWorkerTest.freePort();
		// main creates the registry, binds the service and returns. Nothing listens on the socket
		// port given below, so the applet has to fall through to RMI.
		FCRMIServer.main(new String[] { String.valueOf(rmiPort), "127.0.0.1" });

		FCApplet applet = applet("nosuchrule", FCSocketServerWorkerTest.freePort(), rmiPort);
		assertTrue(applet.getResult(), applet.run());

		assertEquals("RMI", applet.getServerType());
		assertTrue(applet.isError());
		assertEquals(1, applet.getCompletionStatus());
		// An unknown rule still makes run return true, but it flags an error with completion
		// status 1 and this message, compared exactly.
		assertEquals("No such application as  [ nosuchrule ] found.", applet.getResult());
	}

	@Test
	public void sendsThePagesDebugAndProfileSettings() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			StringBuilder request = new StringBuilder();
			Thread server = new Thread(() -> {
				try (Socket socket = listener.accept()) {
					InputStream in = socket.getInputStream();
					int c;
					// Reads until the closing FCREQUEST tag has arrived or the stream ends.
					while (request.indexOf("</FCREQUEST>") < 0 && (c = in.read()) >= 0) {
						request.append((char) c);
					}
					socket.getOutputStream().write("0000000000".getBytes());
				} catch (IOException e) {
					// A failure is put into the recorded text so the assertions below show it.
					request.append(e);
				}
			});
			server.start();
			FCApplet applet = applet("applet2", listener.getLocalPort(), FCSocketServerWorkerTest.freePort(),
					"W3DEBUG", "1", "W3PROFILEID", "P7");
			assertTrue(applet.getResult(), applet.run());
			// Joining makes sure the whole request is recorded before it is checked.
			server.join();

			// The page's W3DEBUG of 1 is sent as the option ON, and W3PROFILEID as a value at
			// index 1.
			assertTrue(request.toString(), request.indexOf("<W3OPTIONS W3DEBUG='ON'/>") >= 0);
			assertTrue(request.toString(), request.indexOf("<W3VALUE NAME='W3PROFILEID' INDEX='1'>P7</W3VALUE>") >= 0);
		}
	}

	@Test
	public void triesTheServersAgainAfterARunThatFoundNone() throws Exception {
		int port = FCSocketServerWorkerTest.freePort();
		FCApplet applet = applet("applet2", port, FCSocketServerWorkerTest.freePort());
		// Nothing has been started on this port yet, so the first run finds no server and returns
		// false.
		assertFalse(applet.run());

		FCSocketServerWorker server = new FCSocketServerWorker(port, "".getBytes());
		new Thread(server).start();
		try {
			// The second run, now with a server on the same port, must try the servers again
			// rather than keep the earlier failure.
			assertTrue(applet.getResult(), applet.run());
			assertEquals("Socket", applet.getServerType());
		} finally {
			server.close();
		}
	}

	@Test
	public void deletingAValueTheListDoesNotHoldKeepsTheName() {
		MultiValList list = new MultiValList();
		list.add("part", "Computers");
		// Deleting a value the name does not hold returns false and leaves the name and its value
		// in place.
		assertFalse(list.delete("part", "Phones"));
		assertEquals(1, list.getValueCountByName("PART"));
		assertTrue(list.delete("part", "Computers"));
		assertEquals(0, list.size());
	}
}
