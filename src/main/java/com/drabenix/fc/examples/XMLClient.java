/*
 * Sends one XML request over a TCP socket and prints the server's length-framed reply. The
 * constructor does all the work: it connects, writes the request bytes in the platform default
 * charset, flushes, reads a 10-character decimal length header through D3Utils, then reads and
 * prints that many bytes of body. main supplies a sample request with an inline DTD and passes
 * host and port from the command line. I/O and header-parsing errors are printed rather than
 * thrown.
 */
package com.drabenix.fc.examples;

import com.drabenix.fc.common.D3Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

public class XMLClient implements Serializable {
	static final long serialVersionUID = 3900L;
	/**
	 * Marked transient, so the socket is left out when an instance is serialized.
	 */
	transient private Socket clientSocket = null;

	public XMLClient(String host, int port, String xml) {
		try {
			clientSocket = new Socket(host,port);
			
			// Create input stream from server
			InputStream is = clientSocket.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			DataInputStream dis = new DataInputStream(bis);

			OutputStream os = clientSocket.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(os);
			DataOutputStream dos = new DataOutputStream(bos);

    		dos.write(xml.getBytes());
			// The buffered stream holds the bytes until flushed; without this the server may never
			// see the request and the header read below would block.
			dos.flush();
			// Reply is a 10-character length header followed by the message body
			int xlen = Integer.parseInt(D3Utils.readBytesToString(dis,10));
			// For example, a header of 0000000042 parses to 42, so exactly 42 more bytes are read
			// as the body.
			System.out.println(D3Utils.readBytesToString(dis,xlen));
		}
		catch (IOException ioe) {
			System.out.println(ioe.toString());
			ioe.printStackTrace();
		}
		catch (NumberFormatException nfe) {
			String err = nfe.toString();
			if (err.endsWith("Unknown pr"))
				System.out.println("Protocol error from message:\n"+xml);
			else {
				System.out.println(err);
				nfe.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		// The request opens a new session that runs java1 in the default pool as user bob, sending
		// part, qty and price values.
		String xml = "<?xml version=\"1.0\" standalone=\"yes\"?>\n"
		+ "<!DOCTYPE FCREQUEST [\n"
		+ "<!ELEMENT FCREQUEST ((W3PERSISTENT | W3NEW), W3OPTIONS?, W3DATA?)>\n"
		+ "<!ELEMENT W3PERSISTENT EMPTY>\n"
		+ "<!ATTLIST W3PERSISTENT \n"
		+ "          W3SESSIONID NMTOKEN #REQUIRED\n"
		+ "\t\t\t\t\t\tW3INPUTPROMPTNUMBER NMTOKEN #IMPLIED>\n"
		+ "<!ELEMENT W3NEW (W3USER?)>\n"
		+ "<!ATTLIST W3NEW \n"
		+ "          W3EXEC       NMTOKEN #REQUIRED\n"
		+ "          W3SERVERPOOL NMTOKEN #IMPLIED>\n"
		+ "<!ELEMENT W3OPTIONS EMPTY>\n"
		+ "<!ATTLIST W3OPTIONS\n"
		+ "\t\t\t W3DEBUG (ON | OFF) #IMPLIED>\n"
		+ "<!ELEMENT W3DATA (W3VALUE+)>\n"
		+ "<!ELEMENT W3USER (#PCDATA)>\n"
		+ "<!ATTLIST W3USER\n"
		+ "          W3PASSWORD NMTOKEN #IMPLIED>\n"
		+ "<!ELEMENT W3VALUE (#PCDATA)>\n"
		+ "<!ATTLIST W3VALUE \n"
		+ "          NAME NMTOKEN #REQUIRED\n"
		+ "\t\t\t INDEX NMTOKEN #IMPLIED>\n"
		+ "]>"
		+ "<FCREQUEST><W3NEW W3EXEC ='java1' W3SERVERPOOL='default'><W3USER W3PASSWORD='123'>bob</W3USER></W3NEW><W3DATA><W3VALUE NAME='part'>Green Eggs</W3VALUE><W3VALUE NAME='qty'>12</W3VALUE><W3VALUE NAME='price'>15</W3VALUE></W3DATA></FCREQUEST>";

		// Exactly two arguments are required; a non-numeric port makes parseInt throw out of main.
		if (args.length != 2) {
			System.out.println("Usage: java com.drabenix.examples.IOSocket <host> <port>");
			System.exit(1);
		}
		else
			new XMLClient(args[0],Integer.parseInt(args[1]),xml);
	}
}
