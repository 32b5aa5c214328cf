/*
 * Checks the in-process client end to end. A rule built with a user and repeated parameters runs
 * and yields an HTML page that echoes them in the order they were added, but never the password.
 * The rule's parameter list is empty after the call. A rule that names both a program and a
 * session, or neither, is refused before any result is produced.
 */
package com.drabenix.fc.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FCLocalClientTest {

	@Test
	public void runsARuleWithParametersAndAUser() throws Exception {
		FCRule rule = new FCLocalClient().getRule("cgidisplay", new FCUser("bob", "secret"));
		rule.addParameter("PART", "Green Eggs");
		rule.addParameter("SIZE", "S");
		// A second SIZE is added alongside the first rather than replacing it, so the page must
		// list S before L.
		rule.addParameter("SIZE", "L");
		rule.call();

		String page = rule.getResults();
		assertTrue(page, page.startsWith("<HTML>"));
		assertTrue(page, page.contains("PART = Green Eggs\nSIZE = S\nSIZE = L\nW3USER = bob\n"));
		assertTrue(page, page.contains("W3EXEC = cgidisplay"));
		assertTrue(page, !page.contains("secret"));
		// The parameter list is expected to be emptied by the call itself.
		assertEquals(0, rule.getParameters().size());
		assertTrue(rule.toString(), rule.toString().contains("Name: bob") && !rule.toString().contains("secret"));
	}

	@Test
	public void refusesARuleWithBothOrNeitherNameAndSession() throws Exception {
		FCLocalClient client = new FCLocalClient();
		FCRule both = client.getRule("boo");
		both.setSessionId("123");
		// An empty name counts as no name, and no session is set, so this rule has neither.
		FCRule neither = client.getRule("");
		for (FCRule rule : new FCRule[] { both, neither }) {
			try {
				client.call(rule);
				throw new AssertionError("called " + rule.getName());
			} catch (FCInvalidDataTypeException expected) {
				assertEquals("", rule.getResults());
			}
		}
	}
}
