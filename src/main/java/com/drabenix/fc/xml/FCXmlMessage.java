/*
 * Builds a standalone XML document that holds one text inside FCMESSAGE, as an ERROR or a MESSAGE
 * element, with an inline DTD; set the text and flag in the constructor, then call buildMessage.
 */
package com.drabenix.fc.xml;

import com.drabenix.fc.br.FCSocketClient;

import java.io.Serializable;

public class FCXmlMessage implements Serializable{
	
	static final long serialVersionUID = 3900L;
	

/**
 * Constructor for FCXmlMessage.
 */
public FCXmlMessage() {
	super();
}



	/**
	 * Opens the FCMESSAGE root but never closes it, so buildMessage must append the closing tag.
	 */
	private final String XML_HEADER = 
	"<?xml version=\""+"1.0"+"\""+
	" standalone=\"yes\""+" ?>"+ //need to include optional 'standalone'
	"<!DOCTYPE FCMESSAGE [" 		+
	"<!ELEMENT FCMESSAGE (ERROR | MESSAGE)>"	+
	"<!ELEMENT ERROR (#PCDATA)>"				+
	"<!ELEMENT MESSAGE (#PCDATA)>"			+
	"]>"										+
	"<FCMESSAGE>";
	
	
	
	private String message = "";
	/**
	 * With the no-argument constructor this stays true, so buildMessage yields an empty ERROR
	 * element.
	 */
	private boolean isError = true;
	
	
	
/**
 * Constructor for FCXmlMessage.
 */
public FCXmlMessage(String msg, boolean isErr) {

	isError = isErr;
	message = msg;
	
}

public String buildMessage() {
	
	String beginTag = (isError) ? "<ERROR>" : "<MESSAGE>";
	String endTag = (isError) ? "</ERROR>" : "</MESSAGE>";
	
	
	StringBuffer buf = new StringBuffer(XML_HEADER);
	buf.append(beginTag);
	buf.append(FCSocketClient.escapeXml(message));
	buf.append(endTag);
	buf.append("</FCMESSAGE>");
	
	
	return buf.toString();

}


}
