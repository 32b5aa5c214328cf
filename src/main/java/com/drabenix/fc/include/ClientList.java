/*
 * Keeps a Vector of ClientElement entries for one listening worker, which adds each accepted
 * connection. Entries can be looked up by worker id or by address, removed by client port, and
 * checked or printed as a whole. The vector starts empty, but setList can replace it with any
 * vector. Most methods cast each element to ClientElement, so only ClientElement entries may be
 * stored. getList hands out the live vector itself.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

public class ClientList implements Standard1, Serializable {

  static final long serialVersionUID = 3900L;

  private Vector List = null;

  public ClientList() {
    super();
    List = new Vector(); // empty list
  }

  /**
   * Null entries are dropped silently, so entries added through this method are never null.
   */
  public void add(ClientElement aClientElement) {
    if (aClientElement != null)
      List.addElement(aClientElement);
  }

  public String dump() {
    return this.toString();
  }

  public Enumeration elements() {
    return List.elements();
  }

  public void finalize() throws Throwable {
    if (List != null) {
      List.clear();
      List = null;
    }
    super.finalize();
  }

  public synchronized Vector getList() {
    return List;
  }

  /**
   * Stops at the first entry without a socket and returns false. An empty list counts as valid.
   */
  public boolean isValid() {
    Object aClientElement = null;
    boolean isValid = true;
    Enumeration anEnum = List.elements();

    while (anEnum.hasMoreElements() && true == isValid) {
      aClientElement = anEnum.nextElement();
      isValid = ((ClientElement) aClientElement).isValid();
    }
    return isValid;
  }

  /**
   * Only the first entry whose client port matches is removed. A port that matches nothing leaves
   * the list unchanged.
   */
  public synchronized void remove(int clientPort) {
    int i = 0;
    Object aClientElement = null;

    for (i = 0; i < List.size(); i++) {
      if (clientPort == ((ClientElement) List.elementAt(i)).getLocalPort()) {
        List.removeElementAt(i);
        break;
      }
    }
  }

  /**
   * Returns the index of the first entry with this worker id, or -1 when none matches or the list
   * is empty.
   */
  public synchronized int search(int aWorkerID) {
    int i = 0;
    int index = -1;
    int sworkerID = 0;
    Object aClientElement = null;
    boolean found = false;

    if (List.size() > 0) {
      while (i < List.size() && !found) {
        sworkerID = ((ClientElement) List.elementAt(i)).getWorkerID();
        if (sworkerID == aWorkerID) {
          index = i;
          found = true;
        }
        i++;
      }
    }
    return index;
  }

  public synchronized Vector search(String ipAddr) {
    Vector aList = new Vector();
    int i = 0;
    InetAddress focusAddr = null;
    String fullAddr = "";
    String hostAddr = "";
    boolean isOnlyHost = false;

    if (ipAddr.indexOf(".") == -1) {
      try {
        focusAddr = InetAddress.getByName(ipAddr);
      } catch (Exception e) {
        return aList;
      }
      isOnlyHost = true;
    } else {
      fullAddr = ipAddr;
    }

    if (List.size() > 0) {
      i = 0;
      while (i < List.size()) {
        ClientElement aClientElement = (ClientElement) List.elementAt(i);
        hostAddr = aClientElement.getIp().toString();
        if (isOnlyHost) {
          if (aClientElement.getIp().equals(focusAddr)) {
            aList.addElement(aClientElement);
          }
        } else {
          hostAddr = hostAddr.substring(hostAddr.indexOf("/") + 1);
          if (hostAddr.equals(fullAddr)) {
            aList.addElement(aClientElement);
          }
        }
        i++;
      }
    }
    return aList;
  }

  public void setList(Vector List) {
    this.List = List;
  }

  public int size() {
    return List.size();
  }

  /**
   * An empty list prints as an empty string, with no header.
   */
  public String toString() {
    Object aClientElement = null;
    StringBuffer aStr = new StringBuffer("");

    if (List.size() > 0) {

      aStr.append("[ Client List ]");

      for (Enumeration anEnum = List.elements(); anEnum.hasMoreElements();) {
        aClientElement = anEnum.nextElement();
        aStr.append("\n\t" + ((ClientElement) aClientElement).toString());
      }
    }
    return aStr.toString();
  }
}
