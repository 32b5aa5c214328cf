/*
 * Feeds hand-built requests to FCProtocol.initialize through an in-memory stream. A well-formed
 * OMNIS request yields its rule name, session id and column values. Malformed OMNIS or XML
 * requests raise FCInvalidDataTypeException, while an empty stream or an unknown protocol raise
 * ProtocolException with different messages. It also checks the message parser, timeout detection
 * on a reply, and that a message dump hides the password.
 */
package com.drabenix.fc.omnis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drabenix.fc.br.FCInvalidDataTypeException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.ProtocolException;

import org.junit.Test;

public class FCProtocolTest {

	static FCProtocol initialize(String request) throws Exception {
		return FCProtocol.initialize(new DataInputStream(new ByteArrayInputStream(request.getBytes())));
	}

	@Test
	public void parsesAnOmnisRequest() throws Exception {
		// Type 011 names a column and each following 012 adds a value to it, so QTY gets 12 and
		// then 13.
		String body = "00300@@@0000000005java1" + "00400@@@0000000003S42" + "01100@@@0000000003QTY"
				+ "01200@@@000000000212" + "01200@@@000000000213";
		// The declared length counts the 20 header characters too, so this 105-character body is
		// declared as 0000000125.
		FCProtocol request = initialize("<OMNIS>001" + String.format("%010d", body.length() + 20) + body);

		assertEquals("java1", request.getName());
		assertEquals("S42", request.getSessionid());
		assertEquals("[12, 13]", request.getList().getValues("QTY").toString());
	}

	@Test
	public void refusesMalformedRequests() throws Exception {
		String[] malformed = {
				"<OMNIS>0010000000042" + "01200@@@000000000212", // a column value without a name
				"<OMNIS>0010000000042" + "00300@@@00000000x5java1", // a bad field length
				"<?xml version=\"1.0\"?><FCREQUEST><W3NEW W3EXEC='boo'>", // not well formed
		};
		for (String request : malformed) {
			try {
				initialize(request);
				fail(request);
			} catch (FCInvalidDataTypeException expected) {
			}
		}
		// An empty stream and a first line in neither known format are told apart by their
		// messages.
		for (String request : new String[] { "", "GET / HTTP/1.0" }) {
			try {
				initialize(request);
				fail(request);
			} catch (ProtocolException expected) {
				assertEquals(request.isEmpty() ? "Timeout or client dropped connection" : "BAD PROTOCOL",
						expected.getMessage());
			}
		}
	}

	@Test
	public void readsAWholeMessageHeaderAndFindsTheReplysTimeout() throws Exception {
		// The declared 43 is the 20 header characters plus the 23-character field, so nextLine
		// reads the whole field.
		FCOmnisMessageParser parser = new FCOmnisMessageParser("<OMNIS>0010000000043" + "00300@@@0000000005java1");
		assertEquals(true, parser.nextLine());
		assertEquals("java1", parser.contents);

		FCOMNIS_V1 reply = new FCOMNIS_V1(null, null);
		// Declared 41 is 20 plus one 21-character field of type 001, in which checkTimeoutSet must
		// find the timeout value 30s.
		reply.setRawData("<OMNIS>0010000000041" + "00100@@@000000000330s");
		reply.checkTimeoutSet();
		assertEquals(true, reply.timeoutSet);
		assertEquals("30s", reply.timeoutVal);
	}

	@Test
	public void aMessageDumpHidesThePassword() {
		FCOmnis_V1Message message = new FCOmnis_V1Message();
		message.addColumn("w3user", "bob");
		// The password column is named in lowercase; the dump must hide its value while still
		// showing the user.
		message.addColumn("w3userpass", "secret");
		assertEquals(false, message.toString().contains("secret"));
		assertEquals(true, message.toString().contains("bob"));
	}
}
