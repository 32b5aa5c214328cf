/*
 * Parses FC request documents into a D3List. Attributes of W3NEW, W3USER and W3OPTIONS become
 * name/value pairs, and the W3USER element's text becomes W3USER. Each W3VALUE adds its text under
 * its uppercased name, plus a NAME$INDEX entry. Reserved value names are refused as whole names in
 * any case. An error message containing markup characters must still parse as XML with its text
 * intact.
 */
package com.drabenix.fc.xml;

import static org.junit.Assert.assertEquals;

import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.common.D3List;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class FCParseXmlTest {

	/**
	 * The request starts with the XML header FCSocketClient sends and lists the lowercase name
	 * part twice, with indexes 1 and 2.
	 */
	static final String REQUEST = FCSocketClient.standaloneHeader_030101 + "\n<FCREQUEST>\n"
			+ "<W3NEW W3EXEC='cgidisplay' W3SERVERPOOL='default'>\n"
			+ "<W3USER W3PASSWORD='secret'>bob</W3USER>\n</W3NEW>\n"
			+ "<W3OPTIONS W3DEBUG='OFF'/>\n<W3DATA>\n"
			+ "<W3VALUE NAME='part' INDEX='1'>Green Eggs</W3VALUE>\n"
			+ "<W3VALUE NAME='part' INDEX='2'>Ham</W3VALUE>\n"
			+ "</W3DATA>\n</FCREQUEST>";

	@Test
	public void parsesAnFCRequestIntoItsNameValueList() throws Exception {
		D3List list = new FCParseXml().parse(new ByteArrayInputStream(REQUEST.getBytes()));

		assertEquals("cgidisplay", list.getValue("W3EXEC"));
		assertEquals("default", list.getValue("W3SERVERPOOL"));
		assertEquals("secret", list.getValue("W3PASSWORD"));
		assertEquals("bob", list.getValue("W3USER"));
		assertEquals("OFF", list.getValue("W3DEBUG"));
		// Lowercase part is stored as PART, and its INDEX attributes are stored under PART$INDEX
		// in document order.
		assertEquals("[1, 2]", list.getValues("PART$INDEX").toString());
		assertEquals("[Green Eggs, Ham]", list.getValues("PART").toString());
	}

	@Test(expected = FCInvalidDataTypeException.class)
	public void refusesAReservedValueName() throws Exception {
		new FCParseXml().parse("<?xml version=\"1.0\"?><FCREQUEST><W3NEW W3EXEC='boo'/>"
				+ "<W3DATA><W3VALUE NAME='W3EXEC'>x</W3VALUE></W3DATA></FCREQUEST>");
	}

	@Test
	public void reservedNamesAreWholeNamesInAnyCase() throws Exception {
		// Both must be refused: w3exec shows case is ignored, and W3VALUE shows element names
		// count as reserved too.
		for (String name : new String[] { "w3exec", "W3VALUE" }) {
			try {
				new FCParseXml().parse(document(name));
				throw new AssertionError(name);
			} catch (FCInvalidDataTypeException expected) {
			}
		}
		// DATA is part of W3DATA yet accepted, so only whole reserved names are refused.
		assertEquals("x", new FCParseXml().parse(document("DATA")).getValue("DATA"));
	}

	static String document(String valueName) {
		return "<?xml version=\"1.0\"?><FCREQUEST><W3NEW W3EXEC='boo'/>"
				+ "<W3DATA><W3VALUE NAME='" + valueName + "'>x</W3VALUE></W3DATA></FCREQUEST>";
	}

	@Test
	public void anErrorMessageStaysWellFormed() throws Exception {
		String message = new FCXmlMessage("a < b & c", true).buildMessage();
		// The text must come back exactly as given, so the message builder has to escape < and &
		// instead of writing them raw.
		assertEquals("a < b & c", DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(message.getBytes())).getDocumentElement().getTextContent());
	}
}
