package com.drabenix.fc.bin;

/**
 * Log to be output into a log file.
 * 
 */
class ErrorLog {

	/**
	 * Constructor for ErrorLog.
	 */
	public ErrorLog(String message) {
		super();
		this.message = message;
	}

	/**
	 * Returns the message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	private String message;
}
