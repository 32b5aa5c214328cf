/*
 * STAND-IN for com.ibm.xml.parser.TXDocument of IBM XML4J, which no package
 * registry serves. Only the members that FCParseXml calls, over a JDK DOM
 * document. XML4J's element search counted the element itself; the JDK's
 * does not, so the document element given here answers that search with
 * itself first.
 */
package com.ibm.xml.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TXDocument {

	private final Document document;

	TXDocument(Document document) {
		this.document = document;
	}

	public Element getDocumentElement() {
		final Element root = document.getDocumentElement();
		return (Element) Proxy.newProxyInstance(Element.class.getClassLoader(),
				new Class[] { Element.class }, (proxy, method, args) -> {
					if ("getElementsByTagName".equals(method.getName())) {
						return withSelf(root, (String) args[0]);
					}
					try {
						return method.invoke(root, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public String getRootName() {
		return (null == document || null == document.getDocumentElement()) ? null
				: document.getDocumentElement().getTagName();
	}

	private static NodeList withSelf(final Element root, String name) {
		final NodeList below = root.getElementsByTagName(name);
		final int self = ("*".equals(name) || name.equals(root.getTagName())) ? 1 : 0;
		return new NodeList() {
			public Node item(int index) {
				return (index < self) ? root : below.item(index - self);
			}

			public int getLength() {
				return self + below.getLength();
			}
		};
	}
}
