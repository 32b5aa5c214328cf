/*
 * Checks that combining one TestSet into another carries over its finished tests, so the combined
 * set passes and has no pending or running test left.
 */
package com.drabenix.fc.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestSetTest {

	@Test
	public void aCombinedSetCountsTheTestsItTookIn() {
		TestSet all = new TestSet();
		all.startNewTest("one").passed();
		TestSet more = new TestSet();
		more.startNewTest("two").passed();

		all.combine(more);
		assertTrue(all.toString(), all.passed());
		assertEquals(0, all.getNumPending());
		assertEquals(0, all.getNumRunning());
	}
}
