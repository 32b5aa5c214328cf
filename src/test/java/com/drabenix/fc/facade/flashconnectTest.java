/*
 * Runs the facade on its local connection. Array parameters must give one uppercased line per
 * element, a removed parameter must not be sent, and the user and server pool must follow the
 * parameters. The second test carries the IHello conversation through its steps: a logon page
 * gives a session id, that id is used to send a name and then a birth date, and the finished
 * conversation then refuses another name.
 */
package com.drabenix.fc.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;

public class flashconnectTest {

	@Test
	public void runsWithParametersServerPoolAndUserOnTheLocalConnection() throws Exception {
		flashconnect connect = new flashconnect();
		connect.setRuleName("cgidisplay");
		connect.addParameter("bar", new String[] { "A", "B" });
		connect.addParameter("foo", "boo");
		connect.removeParameter("foo");
		connect.setServerPool("RD");
		connect.setUserName("UserName");
		connect.run();

		assertTrue(connect.isLocalServer());
		String page = connect.getResults();
		assertTrue(page, page.contains("BAR = A\nBAR = B\nW3USER = UserName\nW3SERVERPOOL = RD\n"));
		assertTrue(page, !page.contains("FOO"));
	}

	@Test
	public void carriesTheIHelloConversation() throws Exception {
		String logon = flashconnect.execute(null, null, "IHello", null, null, null);
		String line = logon.substring(logon.indexOf("<input type=\"hidden\" name=\"W3SESSIONID\""));
		// Splitting the hidden input on double quotes yields type=, hidden, name=, W3SESSIONID,
		// value= and then the id, so index 5 holds the session id as long as value follows name
		// directly.
		String session = line.split("\"")[5];

		String greeting = flashconnect.execute(session, new String[] { "NAME" }, new String[] { "Jack" });
		assertTrue(greeting, greeting.contains("Hello Jack") && greeting.contains(session));

		String answer = flashconnect.execute(session, new String[] { "BDATE" }, new String[] { "Feb 2, 1981" });
		// The expected age is the whole days from the given birth date to today's date in this
		// JVM's default time zone.
		long days = ChronoUnit.DAYS.between(LocalDate.of(1981, 2, 2), LocalDate.now());
		assertTrue(answer, answer.contains("<P>Jack, you are " + days + " days old. YIKES!</P>"));

		String over = flashconnect.execute(session, new String[] { "NAME" }, new String[] { "Jack" });
		assertTrue(over, over.contains("$#*FC_Illegal_Command*#$"));
	}
}
