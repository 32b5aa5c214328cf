/*
 * STAND-IN for com.ibm.xml.parser.Parser of IBM XML4J, which no package
 * registry serves. Only the members that FCParseXml calls; the parsing is
 * handed to the JDK's DOM parser, not validating and never fetching an
 * external DTD.
 */
package com.ibm.xml.parser;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class Parser implements ErrorHandler {

	private int errors = 0;
	private int warnings = 0;

	/**
	 * @param name name of the document to parse
	 */
	public Parser(String name) {
	}

	public int getNumberOfErrors() {
		return errors;
	}

	public int getNumberOfWarnings() {
		return warnings;
	}

	public TXDocument readStream(InputStream in) {
		return read(new InputSource(in));
	}

	public TXDocument readStream(Reader in) {
		return read(new InputSource(in));
	}

	private TXDocument read(InputSource source) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(this);
			return new TXDocument(builder.parse(source));
		} catch (Exception e) {
			errors++;
			return new TXDocument(null);
		}
	}

	public void error(SAXParseException e) {
		errors++;
	}

	public void fatalError(SAXParseException e) throws SAXParseException {
		throw e;
	}

	public void warning(SAXParseException e) {
		warnings++;
	}
}
