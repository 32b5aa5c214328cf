/*
 * Runs FCServletClient's built-in self test into a TestSet and fails with the set's collected
 * messages if any check did not pass.
 */
package com.drabenix.fc.br;

import static org.junit.Assert.assertTrue;

import com.drabenix.fc.diag.TestSet;

import org.junit.Test;

public class FCServletClientTest {

	@Test
	public void passesItsOwnSelfTest() {
		TestSet tests = new TestSet();
		FCServletClient.test(tests);
		assertTrue(tests.getMessagesNL(), tests.passed());
	}
}
