/*
 * Exception subtype of RdtaExceptions whose two constructors pass straight to the parent, one with
 * no message.
 */
package com.drabenix.fc.br;

import com.drabenix.fc.common.RdtaExceptions;

public class FCConnectionUnavailableException extends RdtaExceptions {
	static final long serialVersionUID = 3900L;

	public FCConnectionUnavailableException() {
		super();
	}
	
	public FCConnectionUnavailableException(String s) {
		super(s);
	}
	
}
