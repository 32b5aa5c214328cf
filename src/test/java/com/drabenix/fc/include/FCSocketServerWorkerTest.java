/*
 * Starts one socket server worker on a free port in a background thread for the whole class and
 * talks to it in two request formats. XML calls go through FCSocketClient, and OMNIS frames are
 * written to the socket by hand. An unknown protocol must get a fixed reply without stopping the
 * server. The client and server lists must find entries by host name and by port. freePort is also
 * used by other test classes.
 */
package com.drabenix.fc.include;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.br.FCUser;
import com.drabenix.fc.common.D3Utils;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FCSocketServerWorkerTest {

	static FCSocketServerWorker server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server runs on its own thread so the tests can connect to it; stopServer closes it
		// after the last test.
		server = new FCSocketServerWorker(freePort(), "".getBytes());
		new Thread(server).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	public static int freePort() throws Exception {
		// Binding to port 0 lets the operating system choose an unused port, and the try block
		// closes the socket again before the number is used.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void runsXmlCallsOnOneConnection() throws Exception {
		// Both rules go through the same client, so the second call also shows the connection
		// still serves after the first.
		FCSocketClient client = new FCSocketClient("localhost", server.getPort());
		FCRule rule = client.getRule("cgidisplay", new FCUser("bob", "secret"));
		rule.addParameter("PART", "Green Eggs");
		rule.addParameter("PART", "Ham");
		rule.call();

		String page = rule.getResults();
		// Over this connection each repeated value is preceded by a NAME$INDEX line that numbers
		// it from 1.
		assertTrue(page, page.contains("PART$INDEX = 1\nPART = Green Eggs\nPART$INDEX = 2\nPART = Ham\n"));
		assertTrue(page, page.contains("W3USER = bob\n"));
		assertTrue(page, !page.contains("W3PASSWORD") && !page.contains("secret"));

		FCRule unknown = client.getRule("nosuchrule");
		unknown.call();
		assertTrue(unknown.getResults(), unknown.getResults().contains(
				"<FCMESSAGE><ERROR>No such application as  [ nosuchrule ] found.</ERROR></FCMESSAGE>"));
	}

	@Test
	public void answersAnOmnisRequestWithAnOmnisMessage() throws Exception {
		String body = field("003", "java1") + field("005", "default") + field("011", "QTY") + field("012", "12");
		try (Socket socket = new Socket("localhost", server.getPort())) {
			// A frame is "<OMNIS>001", then a ten-digit total length that counts those 20 header
			// characters plus the body, then the body; a 30-character body is declared as
			// 0000000050.
			socket.getOutputStream().write(("<OMNIS>001" + String.format("%010d", body.length() + 20) + body).getBytes());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			assertEquals("<OMNIS>001", D3Utils.readBytesToString(in, 10));
			// After the ten-character tag, the next ten characters give the total length, and that
			// length minus 20 characters of body follow.
			String reply = D3Utils.readBytesToString(in, Integer.parseInt(D3Utils.readBytesToString(in, 10)) - 20);
			// The reply echoes the parameter's name and value fields first, then a W3USER field.
			assertTrue(reply, reply.startsWith(field("011", "QTY") + field("012", "12") + field("011", "W3USER")));
			assertTrue(reply, reply.contains(field("011", "W3EXEC") + field("012", "java1")));
		}
	}

	@Test
	public void answersAnUnknownRuleWithOmnisError003() throws Exception {
		String body = field("003", "nosuchrule");
		try (Socket socket = new Socket("localhost", server.getPort())) {
			socket.getOutputStream().write(("<OMNIS>001" + String.format("%010d", body.length() + 20) + body).getBytes());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// Here all 20 header characters are read at once, and the length is taken from their
			// second half.
			String header = D3Utils.readBytesToString(in, 20);
			String reply = D3Utils.readBytesToString(in, Integer.parseInt(header.substring(10)) - 20);
			// The reply's fixed prefix is compared as a whole, and the error text must end it.
			assertTrue(reply, reply.startsWith("014000000000000003003015000000"));
			assertTrue(reply, reply.endsWith("No such application as  [ nosuchrule ] found."));
		}
	}

	@Test
	public void answersAnUnknownProtocolAndGoesOnServing() throws Exception {
		try (Socket socket = new Socket("localhost", server.getPort())) {
			OutputStream out = socket.getOutputStream();
			out.write("GET / HTTP/1.0\r\n\r\n".getBytes());
			// readAllBytes returns only at end of stream, so this also shows the server closes the
			// connection after its reply.
			assertEquals("Unknown Protocol 3.9.0.0", new String(socket.getInputStream().readAllBytes()));
		}
		// Repeating the XML test afterwards shows the worker still accepts calls after the bad
		// request.
		runsXmlCallsOnOneConnection();
	}

	@Test
	public void theListsFindAClientByHostNameAndNoServerOnAnUnusedPort() throws Exception {
		int before = server.getCList().size();
		try (Socket socket = new Socket("localhost", server.getPort())) {
			// The server adds the client to its list on its own thread, so the test polls every 10
			// ms for up to 20 seconds until the list grows.
			long end = System.currentTimeMillis() + 20000;
			while (server.getCList().size() == before) {
				assertTrue(System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
			assertTrue(server.getCList().search("localhost").size() > 0);
		}

		ServerList servers = new ServerList();
		// The list holds only this server, so lookups by a port no server uses return null and
		// remove leaves the size at 1.
		servers.add(new ServerElement(null, server));
		int unused = freePort();
		assertNull(servers.findServer(unused));
		assertNull(servers.getServerElement(unused));
		assertNull(servers.remove(unused));
		assertEquals(1, servers.size());
	}

	static String field(String type, String data) {
		// Builds one OMNIS field as type, "00@@@", the data length in ten zero-padded digits, and
		// the data; field("003", "java1") gives 00300@@@0000000005java1.
		return type + "00@@@" + String.format("%010d", data.length()) + data;
	}
}
