/*
 * Exception subtype of RdtaExceptions that adds no state; any message given goes to the parent.
 */
package com.drabenix.fc.br;

import com.drabenix.fc.common.RdtaExceptions;

public class FCInvalidDataTypeException extends RdtaExceptions {
	static final long serialVersionUID = 3900L;

	public FCInvalidDataTypeException() {
		super();
	}
	
	public FCInvalidDataTypeException(String s) {
		super(s);
	}
}
