/*
 * Holds a mutable name/value pair plus a key. D3List sets the key when the element is added, and
 * equality looks only at name and value, so D3List.equals can compare two lists element by
 * element.
 */
package com.drabenix.fc.common;

import java.io.Serializable;

/**
 * One name/value element of a D3List, with the key that the list gave it.
 */
public class D3ListElement implements Serializable {
	static final long serialVersionUID = 3900L;

	private Object fieldName = null;
	private Object fieldValue = null;
	/**
	 * Stays null until D3List.add assigns a new key; D3List.addReplace copies the old element's
	 * key onto its replacement.
	 */
	private D3Key fieldKey = null;

	public D3ListElement() {
	}

	public D3ListElement(Object name, Object value) {
		fieldName = name;
		fieldValue = value;
	}

	/**
	 * compares the name and the value, not the key
	 */
	public boolean equals(Object obj) {
		boolean response = false;

		if (obj instanceof D3ListElement) {
			D3ListElement e = (D3ListElement) obj;
			response = same(fieldName, e.fieldName) && same(fieldValue, e.fieldValue);
		}
		return response;
	}

	public D3Key getKey() {
		return fieldKey;
	}

	public Object getName() {
		return fieldName;
	}

	public Object getValue() {
		return fieldValue;
	}

	/**
	 * Two nulls count as equal; a null never equals a non-null.
	 */
	private static boolean same(Object a, Object b) {
		return (null == a) ? (null == b) : a.equals(b);
	}

	public void setKey(D3Key key) {
		fieldKey = key;
	}

	public void setName(Object name) {
		fieldName = name;
	}

	public void setValue(Object value) {
		fieldValue = value;
	}

	/**
	 * A null part prints as "null", so name "a" with no value gives "a = null".
	 */
	public String toString() {
		return fieldName + " = " + fieldValue;
	}
}
