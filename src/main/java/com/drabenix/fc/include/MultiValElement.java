/*
 * Holds a named group of string values: a name plus an ordered Vector that grows only when the
 * caller's group name matches the element's name. Values are compared ignoring case in lookup,
 * delete and equals. getValue, getValues and foundAt cast entries to String, so a non-string value
 * makes those calls throw ClassCastException. An element counts as valid once it has both a
 * non-empty name and at least one value.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Diagnostic;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.util.Vector;

public class MultiValElement implements Standard1, Serializable {

  static final long serialVersionUID = 3900L;

  private String name = "";
  private Vector multiValues = new Vector();

  public MultiValElement() {
    super();
    // multiValues is already initialized at its declaration, so this branch does not run on
    // construction.
    if (multiValues == null) {
      multiValues = new Vector();
    }
  }

  public MultiValElement(String aGroupName, Object aValue) {
    super();
    if ((aGroupName != null) && (aGroupName.length() > 0)) {
      // The list is still empty here, so the constructor always takes the else path, naming the
      // group and storing the first value. A null or empty name throws IllegalArgumentException.
      if (multiValues.size() > 0)
        add(aGroupName, aValue);
      else {
        setName(aGroupName);
        add(aValue);
      }
    } else
      throw new IllegalArgumentException(
        "MultiValElement(String, String): "
          + "invalid name argument");
  }

  public void add(Object aValue) {
    multiValues.addElement(aValue);
  }

  /**
   * Ignores the value unless aGroupName equals the current name ignoring case. For example, an
   * element named "Colors" accepts add("colors", v) but drops add("Sizes", v) and add("", v).
   */
  public void add(String aGroupName, Object aValue) {
    if (!isNewName(aGroupName)) {
      add(aValue);
    }
  }

  /**
   *
   * @return the clone object
   */
  public Object clone() {
    return (MultiValElement) D3Utils.clone(this);
  }

  public boolean contain(Object aValue) {
    boolean found = false;
    int index = -1;

    index = foundAt(aValue);
    if (index != -1)
      found = true;
    return found;
  }

  /**
   * Removes only the first entry equal to aValue ignoring case, and reports whether one was
   * removed.
   */
  public boolean delete(Object aValue) {
    boolean passed = false;
    int index = -1;

    if (contain(aValue)) {
      index = foundAt(aValue);
      if (index != -1) {
        multiValues.removeElementAt(index);
        passed = true;
      }
    }
    return passed;
  }

  /**
   * Clears the name too, so isValid stays false until setName and add run again.
   */
  public void deleteAll() {
    multiValues.removeAllElements();
    name = "";
  }

  public String dump() {
    return this.toString();
  }

  /**
   * Equal when the names match ignoring case and both hold the same number of values that match
   * pairwise, in order, ignoring case. For example, ["A","b"] equals ["a","B"] but not ["b","a"].
   * Any argument that is not a MultiValElement, null included, gives false.
   */
  public boolean equals(Object anotherMultiValElement) {
    boolean result = false;

    if (anotherMultiValElement instanceof MultiValElement) {
      MultiValElement target = (MultiValElement) anotherMultiValElement;
      if ((!target.getName().equalsIgnoreCase(name))
        || (target.size() != size()))
        return false; // false-easily

      result = true;
      for (int i = 0; (i < size()) && result; i++) {
        if (!target.getValue(i).equalsIgnoreCase(getValue(i))) {
          result = false;
        }
      }
    }
    return result;
  }

  public void finalize() throws Throwable {
    if (multiValues != null) {
      multiValues.clear();
      multiValues = null;
    }
    name = null;
    super.finalize();
  }

  /**
   * Linear scan that returns the first index whose value matches ignoring case, or -1. An empty
   * list gives -1.
   */
  private int foundAt(Object aValue) {
    int result = -1;
    int i = -1;

    if (multiValues.size() > 0) {
      i = 0;
      while (i < multiValues.size()) {
        if (((((String) aValue).equalsIgnoreCase((String) multiValues
          .elementAt(i)))) == true) {
          result = i;
          break;
        }
        i++;
      }
    }
    return result;
  }

  public Diagnostic getDiag() {
    return null;
  }

  public String getName() {
    return name;
  }

  public String getValue(int index) {
    return (String) multiValues.elementAt(index);
  }

  /**
   * Returns null, not an empty array, when there are no values.
   */
  public String[] getValues() {
    String[] results = null;
    int size = multiValues.size();
    if (size > 0) {
      results = new String[size];
      for (int i = 0; i < size; i++) {
        results[i] = (String) multiValues.elementAt(i);
      }
    }
    return results;
  }
  /**
  * @param candidate
  * @return true if the candidate is unique
  */
  private boolean isNewName(String candidate) {
    // An empty candidate always counts as new, so add(String, Object) never stores a value under
    // an empty group name.
    boolean isNew = true;

    // if the candidate is not empty
    if (0 < candidate.length())
      // if the group name has already its name assigned
      // and the same name was contributed to the group
      // previously
      if (name.equalsIgnoreCase(candidate)) {
        isNew = false;
      }
    return isNew;
  }

  public boolean isValid() {
    boolean isValid = false;

    // check of proper name was given
    if (name.length() > 0 && multiValues.size() > 0)
      isValid = true;
    return isValid;
  }

  public synchronized void setName(String aName) {
    name = aName;
  }

  public int size() {
    return multiValues.size();
  }

  /**
  * Return a string representation of this multi-value element.
  * @return a string representation of this multi-value element.
  */
  public String toString() {
    // With no values the bracketed list is left out and only the name line carries content.
    StringBuffer buffer = new StringBuffer();
    String[] strings = getValues();
    if (strings != null) {
      String spc = " ";
      buffer.append("[ ");
      for (int i = 0; i < strings.length; i++) {
        buffer.append(strings[i] + spc);
      }
      buffer.append("]");
    }

    return "MultiValElement: \n"
      + "\t\t\tName    : "
      + name
      + "\n"
      + "\t\t\tValue(s): "
      + buffer.toString();
  }
}
