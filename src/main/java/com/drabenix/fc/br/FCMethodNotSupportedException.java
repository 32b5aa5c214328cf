package com.drabenix.fc.br;

import com.drabenix.fc.common.RdtaExceptions;

/**
 * <code>FCMethodNotSupportedException</code> indicates that a particular
 * inherited method is inappropriate for a particular subclass and cannot be
 * called. These object are constructed by the thrower which is caught and
 * handled by the catcher.
 */

public class FCMethodNotSupportedException extends RdtaExceptions {

    /**
     * A fixed value keeps instances serialized by one build readable by another, as long as it is
     * not changed.
     */
    static final long serialVersionUID = 3900L;
    
    /**
     * constructs instance of FCMethodNotSupportedException.
     */
    public FCMethodNotSupportedException() {
        super();
    }

    /**
     * constructs instance of FCMethodNotSupportedException with the specified
     * detail message.
     * 
     * @param s
     *            - the detail message.
     */
    public FCMethodNotSupportedException(String s) {
        super(s);
    }
}
