package com.drabenix.fc.common;

import java.io.Serializable;

/**
 * Detects error markers in a proxy reply and describes the error found.
 */
public class FCErrorDetect implements Serializable { 
    static final long serialVersionUID = 3900;
    
	// hold the difference type of error status proxy running error
	public static final int STATUS_SUCCESSFUL = 0;
	/**
	 * Detected errors use positive codes and no error gives 0. STATUS_INVALID_REPLY is never
	 * assigned in this class.
	 */
	public static final int STATUS_NO_SUCH_APPLICATION = 1;
	public static final int STATUS_UNAUTHORIZED = 2;
	public static final int STATUS_UNKNOWN_REDIRECT = 3;
	public static final int STATUS_NO_REPLY = 4;
	public static final int STATUS_INVALID_ACCOUNT_PASSWORD = 5;
	public static final int STATUS_INVALID_REPLY = -1;

	// hold the application name where error is generated
	private String businessRule = "";
	
	// hold the complete error message
	private String errorMessage = "";
	
	//hold the boolean variable if the error occurs 
	private boolean errorStatus = false;

	// hold the error code
	private int errorCode = 0;
	
public FCErrorDetect() {
	// An empty reply contains no marker, so it classifies as success.
	this("", "");
}

public FCErrorDetect(String myRequest) {
	this("", myRequest);
}

/**
 * Classification happens once, at construction. A null request throws NullPointerException from
 * indexOf.
 */
public FCErrorDetect(String myBusinessRule, String myRequest) {
	businessRule = myBusinessRule;
	checkError(myRequest);
}
/**
 * check the different kind of error that could be generated from proxy running
 * @param myRequest String, the String identifier to be searched
 */

private void checkError(String myRequest) {

	// Markers are tested in this order, and the first one found wins even when the reply holds
	// several. The business rule name is used only in the message text.
	if (isNoSuchApplication(myRequest) == true) {
		errorMessage = "No such application as  [ " + businessRule + " ] found.";
		errorStatus = true;
		errorCode = STATUS_NO_SUCH_APPLICATION;

	} else if (isNoAuthorized(myRequest) == true) {
		errorMessage = "User access is not allowed to run [ " + businessRule + " ]";
		errorStatus = true;
		errorCode = STATUS_UNAUTHORIZED;

	} else if (isURLRedirect(myRequest) == true) {
		errorMessage = "Application [ " + businessRule + " ] attempted to send an URL"; 
		errorStatus = true;
		errorCode = STATUS_UNKNOWN_REDIRECT;

	} else if (isNoOutput(myRequest) == true) {
		errorMessage = "Application [ " + businessRule + " ] generates no output";
		errorStatus = true;
		errorCode = STATUS_NO_REPLY;

	} else if (isNoW3AccountChange(myRequest) == true) {
		errorMessage = "Account authorization failed.  The program [ " + businessRule + " ] cannot be run";
		errorStatus = true;
		errorCode = STATUS_INVALID_ACCOUNT_PASSWORD;

	} else {
		errorMessage = "";   // no error is detected
		errorStatus = false;
		errorCode = STATUS_SUCCESSFUL;
	}
}

public void finalize() throws java.lang.Throwable 
{    
	businessRule = null;
	errorMessage = null;
	super.finalize();
}
/**
 * @return int
 */
public int getErrorCode()
{
	return errorCode;
}
/**
 * @return ErrorMessage, it contains the error message description from the error
 */
public String getErrorMessage() {
	return errorMessage;
}
/**
 * @return boolean
 */
public boolean isErrorStatus() {
	return errorStatus;
}

private boolean isNoAuthorized(String myRequest) {
	boolean found = false;
	// Plain case-sensitive substring search; the marker may appear anywhere in the reply.
	if (myRequest.indexOf("$#*FC_Authorization_Failed*#$") != -1) found = true;
	return found;
}

private boolean isNoOutput(String myRequest) {
	boolean found = false;
	if (myRequest.indexOf("$#*FC_No_Output*#$") != -1) found = true;
	return found;

}

private boolean isNoSuchApplication(String myRequest) {
	boolean found = false;
	if (myRequest.indexOf("$#*FC_Illegal_Command*#$") != -1) found = true;
	return found;

}

private boolean isNoW3AccountChange(String myRequest) {
	boolean found = false;
	if (myRequest.indexOf("$#*FC_w3ChangeAccount_Failed*#$") != -1) found = true;
	return found;

}

private boolean isURLRedirect(String myRequest) {
	boolean found = false;
	if (myRequest.indexOf("$#*FC_ClosingPage*#$") != -1) found = true;
	return found;

}

public String toString() {
	return     
	"\nFCErrorDetect: "
	+ "\n\tError Status :  " + errorStatus
	+ "\n\tError Code   :  " + errorCode
	+ "\n\tError Message:  " + errorMessage;
} // end toString method
}
