/*
 * Exception subtype of RdtaExceptions, built bare or with a message handed to the parent.
 */
package com.drabenix.fc.br;

import com.drabenix.fc.common.RdtaExceptions;

public class FCClassSetupException extends RdtaExceptions {
	static final long serialVersionUID = 3900L;

	public FCClassSetupException() {
		super();
	}

	public FCClassSetupException(String s) {
		super(s);
	}	
}
