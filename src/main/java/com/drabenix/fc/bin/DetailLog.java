package com.drabenix.fc.bin;

/**
 * Log to be output into a log file.
 * 
 */
class DetailLog {

	/**
	 * Constructor for DetailLog.
	 */
	public DetailLog(String detailMsg) {
		super();
		this.detailMsg = detailMsg;
	}

	/**
	 * Returns the message.
	 */
	public String getDetailMsg() {
		return detailMsg;
	}

	/**
	 * Sets the message.
	 */
	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	private String detailMsg;
}
