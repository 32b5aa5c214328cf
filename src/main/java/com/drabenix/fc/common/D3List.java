package com.drabenix.fc.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An ordered list of name/value elements. Several elements may share a name;
 * each element is known by the key the list gives it.
 */
public class D3List implements Standard1, Serializable, Cloneable {
	static final long serialVersionUID = 3900L;

	private Vector fieldElements = new Vector();

	public D3List() {
	}

	/**
	 * add an element, giving it a new key if it has none
	 * 
	 * @return key of the element added
	 */
	public synchronized D3Key add(D3ListElement element) {
		if (null == element.getKey()) {
			element.setKey(new D3Key());
		}
		fieldElements.addElement(element);
		return element.getKey();
	}

	/**
	 * add a name/value pair
	 * 
	 * @return key of the element added
	 */
	public D3Key add(Object name, Object value) {
		return add(new D3ListElement(name, value));
	}

	/**
	 * replace the value of the first element with that name, else add it
	 * 
	 * @return key of the element replaced or added
	 */
	public synchronized D3Key addReplace(Object name, Object value) {
		int index = indexOf(name);

		if (-1 == index) {
			return add(name, value);
		}
		D3ListElement element = new D3ListElement(name, value);
		element.setKey(getD3ElementAt(index).getKey());
		fieldElements.setElementAt(element, index);
		return element.getKey();
	}

	/**
	 * deep copy of the list
	 */
	public Object clone() {
		return D3Utils.clone(this);
	}

	/**
	 * remove the element with that key, or every element with that name
	 * 
	 * @return true when an element was removed
	 */
	public synchronized boolean delete(Object keyOrName) {
		boolean response = false;

		for (int i = fieldElements.size() - 1; i >= 0; i--) {
			D3ListElement element = getD3ElementAt(i);
			if (keyOrName instanceof D3Key ? keyOrName.equals(element.getKey())
					: keyOrName.equals(element.getName())) {
				fieldElements.removeElementAt(i);
				response = true;
			}
		}
		return response;
	}

	public String dump() {
		return toString();
	}

	public Enumeration elements() {
		return fieldElements.elements();
	}

	/**
	 * compares the names and values in order, not the keys
	 */
	public boolean equals(Object obj) {
		return (obj instanceof D3List)
				&& fieldElements.equals(((D3List) obj).fieldElements);
	}

	public D3ListElement getD3ElementAt(int index) {
		return (D3ListElement) fieldElements.elementAt(index);
	}

	public Object getName(int index) {
		return getD3ElementAt(index).getName();
	}

	/**
	 * @return the distinct names, in order
	 */
	public synchronized String[] getNames() {
		ArrayList names = new ArrayList();

		for (int i = 0; i < fieldElements.size(); i++) {
			String name = String.valueOf(getName(i));
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * @return the first value of that name
	 * @throws NoSuchElementException when no element has that name
	 */
	public synchronized Object getValue(Object name) {
		int index = indexOf(name);

		if (-1 == index) {
			throw new NoSuchElementException("D3List.getValue(" + name + ")");
		}
		return getD3ElementAt(index).getValue();
	}

	/**
	 * @return the values of that name, in order
	 */
	public synchronized ArrayList getValues(Object name) {
		ArrayList values = new ArrayList();

		for (int i = 0; i < fieldElements.size(); i++) {
			if (name.equals(getName(i))) {
				values.add(getD3ElementAt(i).getValue());
			}
		}
		return values;
	}

	public int hashCode() {
		return D3Utils.hashcode(toString());
	}

	private int indexOf(Object name) {
		for (int i = 0; i < fieldElements.size(); i++) {
			if (name.equals(getName(i))) {
				return i;
			}
		}
		return -1;
	}

	public boolean isEmpty() {
		return fieldElements.isEmpty();
	}

	/**
	 * @return true when every element has a name and a value
	 */
	public synchronized boolean isValid() {
		for (int i = 0; i < fieldElements.size(); i++) {
			if ((null == getName(i)) || (null == getD3ElementAt(i).getValue())) {
				return false;
			}
		}
		return true;
	}

	public void makeEmpty() {
		fieldElements.removeAllElements();
	}

	public int size() {
		return fieldElements.size();
	}

	public String toString() {
		return "D3List" + fieldElements.toString();
	}
}
