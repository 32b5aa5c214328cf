/*
 * A thread-safe first-in, first-out queue of pending log entries: add appends at the tail, and
 * next removes and returns the head, or null when the queue is empty.
 */
package com.drabenix.fc.bin;

import java.util.Vector;

class Log {
    

    private Vector items = new Vector();

    public Log() {

    }

    public synchronized void add(Object item) {
        items.addElement(item);
    }

    public synchronized Object next() {
        if (items.size() > 0) {
            Object obj = items.elementAt(0);
            items.removeElementAt(0);
            return obj;
        } else {
            return null;
        }
    }

    public synchronized int size() {
        return items.size();
    }

}
