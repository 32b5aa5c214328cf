package com.drabenix.fc.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.fc.br.FCHTTPClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FCServlet and FCCheckStream as src/main/webapp/WEB-INF/web.xml maps them, in a Jetty on loopback.
 */
public class FCServletTest {

	static Server jetty;
	public static int port;

	@BeforeClass
	public static void startJetty() throws Exception {
		jetty = new Server();
		ServerConnector connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		jetty.addConnector(connector);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// The web application then loads classes from the test's own class path first, so the
		// servlets and the test use the same classes.
		webapp.setParentLoaderPriority(true);
		jetty.setHandler(webapp);
		jetty.start();
		// The connector was given no port, so Jetty binds a free one; its number is only known
		// after start, and every request reads it from this field.
		port = connector.getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		jetty.stop();
	}

	/**
	 * For GET the query goes in the URL; for POST it is written as the body, and the URL has no
	 * query. The reply body is decoded with the platform's default charset.
	 */
	static String request(String method, String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + port + "/cgi-bin/fccgi.exe" + ("GET".equals(method) ? "?" + query : ""));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if ("POST".equals(method)) {
			// Turning on output makes HttpURLConnection send the request as a POST.
			connection.setDoOutput(true);
			connection.getOutputStream().write(query.getBytes());
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void fcHttpClientRunsARuleThroughFCServlet() throws Exception {
		// The rule goes through FCHTTPClient with the pool "default" and user bob, whose password
		// is "secret".
		FCRule rule = new FCHTTPClient("127.0.0.1", port, "default").getRule("cgidisplay", new FCUser("bob", "secret"));
		rule.addParameter("PART", "Green Eggs");
		rule.call();

		String page = rule.getResults();
		assertTrue(page, page.startsWith("<HTML>"));
		// The echoed page lists the W3 fields the client sent, the user name among them.
		assertTrue(page, page.contains("W3EXEC = cgidisplay\nW3SERVERPOOL = default\nW3USER = bob\n"));
		assertTrue(page, page.contains("PART = Green Eggs\n") && page.contains("SCRIPT_NAME = /cgi-bin/FCcgi.exe\n"));
		// The password must never show up in the page as the user's value.
		assertTrue(page, !page.contains("W3USER = secret"));
	}

	@Test
	public void refusesAGetWithBothNameAndSession() throws Exception {
		// Sending both a rule name and a session id must bring back the error text, not a run.
		String page = request("GET", "W3EXEC=boo&W3SESSIONID=123&W3SERVERPOOL=default");
		assertTrue(page, page.contains("Either W3EXEC or W3SESSIONID must be set; not both."));
	}

	@Test
	public void aGetWithoutAServerPoolRunsTheRule() throws Exception {
		// No W3SERVERPOOL is given, yet the page still shows the rule ran.
		String page = request("GET", "W3EXEC=boo");
		assertTrue(page, page.contains("W3EXEC = boo"));
	}

	@Test
	public void aPostContinuesTheConversationAGetOpened() throws Exception {
		String logon = request("GET", "W3EXEC=IHello&W3SERVERPOOL=default");
		assertTrue(logon, logon.contains("<FORM METHOD=\"POST\" ACTION=\"/cgi-bin/fccgi.exe\">"));
		// The session id is cut out of the hidden field: the text after name="W3SESSIONID" value="
		// up to the next double quote.
		String session = logon.split("name=\"W3SESSIONID\" value=\"")[1].split("\"")[0];

		// The POST carries only the session id and a form value, so the greeting proves the server
		// kept the conversation that the GET opened.
		String greeting = request("POST", "W3SESSIONID=" + session + "&NAME=Jack");
		assertTrue(greeting, greeting.contains("Hello Jack, when were you born"));
		assertTrue(greeting, greeting.contains("value=\"" + session + "\""));
	}

	@Test
	public void fcCheckStreamEchoesTheStringPosted() throws Exception {
		// The servlet is reached by its class name under the /servlet/ path.
		URL url = new URL("http://127.0.0.1:" + port + "/servlet/com.drabenix.check.FCCheckStream");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		// writeUTF sends a two-byte length and then modified UTF-8; the servlet's readUTF and
		// writeUTF reverse this, so the text comes back unchanged.
		new DataOutputStream(connection.getOutputStream()).writeUTF("Servlet Engine in the system is available to use");
		assertEquals("Servlet Engine in the system is available to use",
				new DataInputStream(connection.getInputStream()).readUTF());
	}
}
