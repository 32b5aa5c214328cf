/*
 * Exercises the name/value list: duplicate names keep insertion order and get distinct keys,
 * addReplace overwrites or appends, and deletion works by key or by a whole name. Equality ignores
 * keys, and a clone shares no element with its source. Also checks that readBytesToString returns
 * whatever a stream holds when it ends before the requested count.
 */
package com.drabenix.fc.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.Test;

public class D3ListTest {

	@Test
	public void keepsElementsThatShareANameInOrder() {
		D3List list = new D3List();
		D3Key first = list.add("OS", "WindowNT");
		D3Key second = list.add("OS", "Unix");
		list.add("CPU", "arm");

		assertEquals(3, list.size());
		assertNotEquals(first, second);
		// getNames lists each distinct name once, in first-added order, so OS appears once despite
		// its two entries.
		assertArrayEquals(new String[] { "OS", "CPU" }, list.getNames());
		assertEquals(Arrays.asList("WindowNT", "Unix"), list.getValues("OS"));
		// With several values under one name, getValue answers the first one added.
		assertEquals("WindowNT", list.getValue("OS"));
	}

	@Test
	public void addReplaceReplacesTheNamedValueOrAdds() {
		D3List list = new D3List();
		D3Key key = list.add("SERVER_NAME", "old");
		// On an existing name, addReplace keeps that element's key, so it returns the key from
		// add, and the size stays 2 once SERVER_PORT is appended.
		assertEquals(key, list.addReplace("SERVER_NAME", "new"));
		list.addReplace("SERVER_PORT", "8000");

		assertEquals(2, list.size());
		assertEquals("new", list.getValue("SERVER_NAME"));
		assertEquals("8000", list.getValue("SERVER_PORT"));
	}

	@Test
	public void deletesByKeyOrEveryElementOfAName() {
		D3List list = new D3List();
		D3Key key = list.add("A", "1");
		list.add("B", "2");
		list.add("B", "3");

		assertTrue(list.delete(key));
		// A key that was already deleted matches nothing, so the second delete reports false.
		assertFalse(list.delete(key));
		assertTrue(list.delete("B"));
		assertTrue(list.isEmpty());
		assertFalse(list.delete("B"));
	}

	@Test(expected = NoSuchElementException.class)
	public void getValueOfAMissingNameThrows() {
		new D3List().getValue("W3EXEC");
	}

	@Test
	public void equalsIgnoresKeysAndACloneSharesNoElement() {
		D3List list = new D3List();
		list.add("OS", "Unix");
		D3List clone = (D3List) list.clone();
		// Giving the clone's only element a fresh key shows that equals does not compare keys.
		clone.getD3ElementAt(0).setKey(new D3Key());

		assertEquals(list, clone);
		assertNotSame(list.getD3ElementAt(0), clone.getD3ElementAt(0));
		clone.add("OS", "WindowNT");
		assertEquals(1, list.size());
		assertNotEquals(list, clone);
	}

	@Test
	public void readBytesToStringReturnsWhatAShortStreamHolds() {
		assertEquals("0000000012", D3Utils.readBytesToString(new ByteArrayInputStream("0000000012".getBytes()), 10));
		// Ten bytes are asked for but only five exist, so the shorter text comes back instead of
		// an error; an empty stream gives the empty string.
		assertEquals("short", D3Utils.readBytesToString(new ByteArrayInputStream("short".getBytes()), 10));
		assertEquals("", D3Utils.readBytesToString(new ByteArrayInputStream(new byte[0]), 10));
	}
}
