/*
 * Exception subclass of RdtaExceptions whose two constructors pass either no arguments or a
 * message to the parent constructor.
 */
package com.drabenix.fc.br;

import com.drabenix.fc.common.RdtaExceptions;

public class InvalidContentTypeException extends RdtaExceptions {
// Implements constant attributes
   static final long serialVersionUID = 3900;

public InvalidContentTypeException() {
 super();
}
public InvalidContentTypeException(String message) {
 super( message );
}
}
