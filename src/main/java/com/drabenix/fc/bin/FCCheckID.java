package com.drabenix.fc.bin;

import com.drabenix.fc.common.D3Utils;

/**
 * This class used to store the response information recieved from URL test.
 */
class FCCheckID {

	/**
	 * Constructor for FCCheckID.
	 * Use method getTestName() and getTestResult() to enjoy it.
	 */
	public FCCheckID(String testID, String result) {
		super();
		// Goes through the setters so the constructor's values get the same checkInputObject call
		// as later updates.
		setTestName( testID );
		setTestResult( result );
	}

	/**
	 * Returns the testID.
	 * 
	 * @return String
	 */
	public String getTestName() {
		return testName;
	}

	/**
	 * Returns the result.
	 * 
	 * @return String
	 */
	public String getTestResult() {
		return testResult;
	}

	/**
	 * Sets the testID.
	 */
	public synchronized  void setTestName( String testID ) {
		// The message names the call, so a failed check points to this setter.
		D3Utils.checkInputObject( testID,  "FCCheckID.setTestName( null ) ");	
		this.testName = testID;
	}

	/**
	 * Sets the result.
	 */
	public synchronized  void setTestResult( String result ) {
		D3Utils.checkInputObject( result,  "FCCheckID.setTestResult( null ) ");	
		this.testResult = result;
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString() {
		return "FCCheckID"
			+ "\t:\t"
			+ "\n\tTest name\t:\t"
			+ testName
			+ "\n\tTest Result :\t"
			+ testResult;
	}
	private String testName = "";
	private String testResult = "";
}
