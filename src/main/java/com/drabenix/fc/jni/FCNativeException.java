package com.drabenix.fc.jni;

import com.drabenix.fc.common.RdtaExceptions;

/** An exception for native FC calls
 **/

public class FCNativeException extends RdtaExceptions {
	/**
	 * Same fixed serial version as the other serializable classes here.
	 */
	static final long serialVersionUID = 3900L;

	/** Default constructor
	**/
	public FCNativeException() {
		super();
	}

	/**  Constructor with parameter
	 	@param message error message
	**/
	public FCNativeException(String message) {
		super(message);
	}
}
