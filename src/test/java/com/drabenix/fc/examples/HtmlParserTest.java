/*
 * Parses a page with no HEAD tag. The result must report an implied head start tag at offset 6,
 * just after the six characters of <HTML>. It must also list the INPUT's attributes with
 * lowercased names, each on its own tab-indented line.
 */
package com.drabenix.fc.examples;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class HtmlParserTest {

	@Test
	public void listsThePartsOfAPageWithImpliedTags() throws Exception {
		List parts = new HtmlParser().parse("<HTML><BODY><INPUT NAME='W3SESSIONID' VALUE='42'></BODY></HTML>");

		assertTrue(parts.toString(), parts.contains("At: 6 Start Tag: head"));
		assertTrue(parts.toString(), parts.contains("\tname = W3SESSIONID") && parts.contains("\tvalue = 42"));
	}
}
