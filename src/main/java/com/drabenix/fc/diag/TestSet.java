package com.drabenix.fc.diag;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Diagnostic;
import com.drabenix.fc.common.Standard1;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Description:
 *  The TestSet.java provides information on the process of running, passing, or failing a set
 *  of tests. This class is provided with the intent of extending it for more specific test sets.
 */
public class TestSet implements Standard1, Serializable, Cloneable {

	/**
	 * Fixed serialization id. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 3900;

	protected Diagnostic fieldDiag = new Diagnostic();

	// Each time new tests are started - they are put in here.
	private Vector fieldResults = new Vector();

	// Number of passing results - should equal the number of results.
	private int fieldNumPassed = 0;

	// Number of failing results.
	private int fieldNumFailed = 0;

	// Number of start tests.
	private int fieldNumStarted = 0;

	// Number of stopped tests.
	private int fieldNumStopped = 0;

	/**
	 * Not serialized. getPropertyChange recreates it lazily, so listeners are lost across
	 * serialization.
	 */
	protected transient PropertyChangeSupport propertyChange;

	private String fieldTestRunning = "";

	/**
	 * Default constructor.
	 */
	public TestSet() {
		fieldDiag.constructorRun("TestSet()");
	} // Default constructor

	/**
	 * Add a property to be listened to.
	 * 
	 * @param listener
	 *            the listener that will be notified of the change.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChange().addPropertyChangeListener(listener);
	} // addPropertyChangeListener

	/**
	 * Clone the object into a new object with the same diagnostic and cloned test results.
	 * 
	 * @return Object - the clone of this
	 */
	public Object clone() {
		TestSet result = new TestSet();
		// Counters and the running test name are not copied. The clone starts with all counts at
		// zero, so numPending equals its result count and passed() is false unless it is empty.
		result.setDiag((Diagnostic) fieldDiag.clone());

		// Now the problem - copy all the test results into the
		// new set of test results.
		TestResult tmp = null;
		for (Enumeration e = fieldResults.elements(); e.hasMoreElements();) {
			tmp = (TestResult) e.nextElement();
			// Each copy made by TestResult.clone still points back to this set, so starting or
			// stopping it updates this set's counters, not the clone's. getResults returns the
			// live vector, which fills the clone directly.
			result.getResults().addElement(tmp.clone());
		} // for

		return result;
	} // clone

	/**
	 * Combine results, that is add the results to the results currently in this object.
	 * 
	 * @param adder
	 *            (com.drabenix.fc.diag.TestSet) Object to add the results into the end of this object.
	 */
	public void combine(TestSet adder) {

		// Copy all the test results of the other set onto the end of this set.
		TestResult tmp = null;
		for (Enumeration e = adder.getResults().elements(); e.hasMoreElements();) {
			tmp = (TestResult) e.nextElement();
			// Adds the same objects, not copies. Their back pointers still name adder, so later
			// starts and stops on them update adder's counters, not these.
			fieldResults.addElement(tmp);
		} // for

		// and their counts
		setNumPassed(fieldNumPassed + adder.getNumPassed());
		setNumFailed(fieldNumFailed + adder.getNumFailed());
		// Started is raised before stopped, because setNumStopped throws when stopped exceeds
		// started.
		setNumStarted(fieldNumStarted + adder.getNumStarted());
		setNumStopped(fieldNumStopped + adder.getNumStopped());
	} // combine

	/**
	 * Return a string containing a dump of this instance.
	 * 
	 * @return String - the dumped object in string format.
	 */
	public String dump() {
		return this.toString() + "\tDiagnostic: " + fieldDiag.toString() + "\n";
	} // dump

	/**
	 * Check to see if two Test objects are the same.
	 * 
	 * @param b
	 *            (java.lang.Object) Object to compare to "this".
	 * @return boolean - true if the two objects are the same.
	 */
	public boolean equals(Object b) {
		boolean result = false;

		if (null != b) {
			if (b instanceof TestSet) {
				Vector rhsResults = ((TestSet) b).getResults();
				// Only the results are compared, pairwise and in order. Counters and the running
				// test name are ignored.
				result = fieldResults.size() == rhsResults.size();

				// Compare the results pairwise, in order.
				TestResult lhsTestResult = null;
				Enumeration rhs = rhsResults.elements();
				// The loop runs only while result is true, which requires equal sizes, so rhs
				// never runs out of elements.
				for (Enumeration e = fieldResults.elements(); (e.hasMoreElements()) && result;) {
					lhsTestResult = (TestResult) e.nextElement();
					result = lhsTestResult.equals(rhs.nextElement());
				} // for
			} // if
		} // if

		return result;
	} // equals

	/**
	 * Destructor
	 */
	public void finalize() throws Throwable {
		fieldDiag.destructorRun("Test");
	} // finalize

	/**
	 * notify all listeners that have registered interest for notification on this event type.
	 * 
	 * @param name
	 *            the name of the property that has changed. oldValue the old property value. newValue the new property value.
	 */
	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		getPropertyChange().firePropertyChange(name, oldValue, newValue);

	} // firePropertyChange

	/**
	 * Method to get a reference to the Diagnostic information.
	 * 
	 * @return com.drabenix.fc.common.Diagnostic the Diagnostic associated with this instance.
	 */
	public Diagnostic getDiag() {
		return fieldDiag;
	} // getDiag

	/**
	 * Method to return the messages for all the tests so far. Doesn't add a new line.
	 * 
	 * @return String - the messages (first line of defense if a test fails).
	 */
	public String getMessages() {
		StringBuffer result = new StringBuffer();
		TestResult tempTestResult = null;

		for (Enumeration e = fieldResults.elements(); e.hasMoreElements();) {
			tempTestResult = (TestResult) e.nextElement();
			// Results with an empty message are skipped. Entries are joined with no separator:
			// messages "x" for a and "y" for b give "a: xb: y".
			if (tempTestResult.getMessage().length() != 0) {
				result.append(tempTestResult.getName() + ": " + tempTestResult.getMessage());
			} // if
		} // for

		return result.toString();
	} // getMessages

	/**
	 * Method to return the messages for all the tests so far. Adds a new line at the end of each
	 * message.
	 * 
	 * @return String - the messages (first line of defense if a test fails).
	 */
	public String getMessagesNL() {
		StringBuffer result = new StringBuffer();
		TestResult tempTestResult = null;

		for (Enumeration e = fieldResults.elements(); e.hasMoreElements();) {
			tempTestResult = (TestResult) e.nextElement();
			if (tempTestResult.getMessage().length() != 0) {
				// Same as getMessages, except each entry ends with a newline: "a: x\nb: y\n".
				result.append(tempTestResult.getName() + ": " + tempTestResult.getMessage() + '\n');
			} // if
		} // for

		return result.toString();
	} // getMessagesNL

	/**
	 * Method to get the name of the test set.
	 * 
	 * @return java.lang.String - the name of the testset.
	 */
	public java.lang.String getName() {
		return "TestSet";
	} // getName

	/**
	 * Method to get a count of the number created.
	 * 
	 * @return int - number of entries in the vector.
	 */
	public int getNumCreated() {
		return fieldResults.size();
	} // getNumCreated

	/**
	 * Method to get a count of the number currently failed.
	 * 
	 * @return int - the number of tests failed.
	 */
	public int getNumFailed() {
		return fieldNumFailed;
	} // getNumFailed

	/**
	 * Method to get a count of the number currently passed.
	 * 
	 * @return int - the number of tests passed.
	 */
	public int getNumPassed() {
		return fieldNumPassed;
	} // getNumPassed

	/**
	 * Method to get the number pending (to be started) in the test set.
	 * 
	 * @return int - the number of pending tests.
	 */
	public int getNumPending() {
		return numPending();
	} // getNumPending

	/**
	 * Method to get the number running in the test set.
	 * 
	 * @return int - the number of running tests.
	 */
	public int getNumRunning() {
		return numRunning();
	} // getNumRunning

	/**
	 * Method to get the number of started tests.
	 * 
	 * @return int - the number of started tests.
	 */
	public int getNumStarted() {
		return fieldNumStarted;
	} // getNumStarted

	/**
	 * Method to get the number currently stopped.
	 * 
	 * @return int - the number of currently stopped tests.
	 */
	public int getNumStopped() {
		return fieldNumStopped;
	} // getNumStopped

	/**
	 * Returns the property handler for property change.
	 */
	protected synchronized PropertyChangeSupport getPropertyChange() {
		if (null == propertyChange) {
			propertyChange = new PropertyChangeSupport(this);
		} // if

		return propertyChange;
	} // getPropertyChange

	/**
	 * Return the vector of all the test results.
	 * 
	 * @return java.util.Vector - all the test results in the system.
	 */
	public Vector getResults() {
		return fieldResults;
	} // getResults

	/**
	 * Method to return the test currently being run.
	 * 
	 * @return String - the name of the current test being run.
	 */
	public String getTestRunning() {
		return fieldTestRunning;
	} // getTestRunning

	/**
	 * Return a hashcode for this instance.
	 * 
	 * @return int - the hashcode for this object.
	 */
	public int hashCode() {
		// Derived from the results' string forms, which include every field TestResult.equals
		// compares, so equal sets get equal hash codes.
		return D3Utils.hashcode(fieldResults.toString());
	} // hashcode

	/**
	 * Atomic increment of the number failed.
	 * 
	 * @return int - the number failed (incremented).
	 */
	public synchronized int incFailed() {
		// Synchronized so that results sharing this set from several threads do not lose
		// increments in the read, add and write.
		setNumFailed(fieldNumFailed + 1);
		return fieldNumFailed;
	} // incFailed

	/**
	 * Method to atomically increment the number passed.
	 * 
	 * @return int - the number passed (incremented).
	 */
	public synchronized int incPassed() {
		setNumPassed(fieldNumPassed + 1);
		return fieldNumPassed;
	} // incPassed

	/**
	 * Atomic increment of the number started.
	 * 
	 * @return int - the number started (incremented).
	 */
	public synchronized int incStarted() {
		setNumStarted(fieldNumStarted + 1);
		return fieldNumStarted;
	} // incStarted

	/**
	 * Atomic increment of the number stopped.
	 * 
	 * @return int - the number stopped (incremented).
	 */
	public synchronized int incStopped() {
		setNumStopped(fieldNumStopped + 1);
		return fieldNumStopped;
	} // incStopped

	/**
	 * Determine if the object is a valid instance. This doesn't really test the integrity of all the
	 * results. In fact loading this object at different times, even if all the values are the same,
	 * will fail this test (if you compare, say, the fieldStart of all the testResults, they will be a
	 * slightly different time).
	 * 
	 * @return boolean - true if the object is a valid instance of this class.
	 */
	public boolean isValid() {
		boolean result = true;

		/*
		 * See if basics are true.
		 */
		if ((null == fieldDiag) || (null == fieldResults)) {
			result = false;
		} // if

		/*
		 * The overall result is valid only if every test result is valid.
		 */
		if (result) {
			// Stops at the first invalid result.
			for (Enumeration e = fieldResults.elements(); e.hasMoreElements() && result;) {
				result = (((TestResult) e.nextElement()).isValid());
			} // for
		} // if

		return result;
	} // isValid

	/**
	 * Creates a new test result and adds that result to the vector for this set.
	 * 
	 * @return TestResults - the results instance created for this test.
	 */
	public synchronized TestResult newTestResults() {
		return newTestResults(null);
	} // newTestResults

	/**
	 * Creates a new test result and adds that result to the vector for this set.
	 * 
	 * @param name
	 *            String - the name for the test.
	 * @return TestResults - the results instance created for this test.
	 */
	public synchronized TestResult newTestResults(String name) {
		TestResult tmp = null;
		// A null name uses the one-argument constructor, so the result's name is the empty string.
		if (null == name) {
			tmp = new TestResult(this);
		} else {
			tmp = new TestResult(this, name);
		} // else

		// The created count is the vector size, so the result counts as created and pending as
		// soon as it is added.
		fieldResults.addElement(tmp);

		return tmp;
	} // newTestResults

	/**
	 * Method to get a count of the number created.
	 * 
	 * @return int - number of entries in the vector.
	 */
	public int numCreated() {
		return getNumCreated();
	} // numCreated

	/**
	 * Method to get the number pending in the test set.
	 * 
	 * @return int - the number of pending tests.
	 */
	public int numPending() {
		// Example: 5 created and 3 started gives 2 pending. The started count comes from the
		// counter, not from the results' flags.
		return getNumCreated() - getNumStarted();
	} // numPending

	/**
	 * Method to get the number running in the test set.
	 * 
	 * @return int - the number of running tests.
	 */
	public int numRunning() {
		// Example: 3 started and 1 stopped gives 2 running.
		return getNumStarted() - getNumStopped();
	} // numRunning

	/**
	 * Determine if all the tests in this instance of the test result class passed.
	 * 
	 * @return boolean
	 */
	public boolean passed() {
		boolean result = false;

		// An empty set counts as passed, since 0 equals 0. Any result not yet stopped as passed
		// keeps this false.
		if (fieldNumPassed == getNumCreated()) {
			result = true;
		} // if

		return result;
	} // passed

	/**
	 * Remove a property to be listened to.
	 * 
	 * @param listener
	 *            the listener that will be notified of the change.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChange().removePropertyChangeListener(listener);
	} // removePropertyChangeListener

	/**
	 * Method to reinitialize the Tests.
	 */
	public void reset() {
		// Only the vector is cleared. Removed results still point back here, and starting or
		// stopping them later updates these counters.
		fieldResults.removeAllElements();
		setNumStarted(0);
		setNumStopped(0);
		setNumPassed(0);
		setNumFailed(0);
		setTestRunning("");
	} // reset

	/**
	 * Method to assign the diagnostics for this test.
	 * 
	 * @param diag
	 *            com.drabenix.fc.common.Diagnostic is the instance to issue diagnostic messages.
	 */
	public void setDiag(Diagnostic diag) {
		fieldDiag = diag;
	} // setDiag

	/**
	 * Set the number of tests currently failed.
	 * 
	 * @param numFailed
	 *            - the number of tests failed in the test set so far.
	 */
	public synchronized void setNumFailed(int numFailed) {
		// Events fire only on an actual change of value.
		if (numFailed != fieldNumFailed) {
			int temp = fieldNumFailed;
			fieldNumFailed = numFailed;

			firePropertyChange("numFailed", (new Integer(temp)), (new Integer(numFailed)));
		} // if
	} // setNumFailed

	/**
	 * Set the number of tests currently passed.
	 * 
	 * @param numPassed
	 *            - the number of tests passed in the test set so far.
	 */
	public synchronized void setNumPassed(int numPassed) {
		if (numPassed != fieldNumPassed) {
			int temp = fieldNumPassed;
			fieldNumPassed = numPassed;

			firePropertyChange("numPassed", (new Integer(temp)), (new Integer(numPassed)));
		} // if
	} // setNumPassed

	/**
	 * Set the number of tests currently started.
	 * 
	 * @param numStarted
	 *            - the number of tests started in the test set so far.
	 */
	public synchronized void setNumStarted(int numStarted) {
		if (numStarted != fieldNumStarted) {
			int temp = fieldNumStarted;
			fieldNumStarted = numStarted;

			firePropertyChange("numStarted", (new Integer(temp)), (new Integer(numStarted)));
		} // if
	} // setNumStarted

	/**
	 * Set the number of currently stopped tests. Also throws an exception if the number of stopped
	 * tests is greater than the number of started tests (the internal representation has gotten
	 * corrupted if this happens).
	 * 
	 * @param numStopped
	 *            - the number of tests stopped in the test set so far.
	 */
	public synchronized void setNumStopped(int numStopped) throws IllegalStateException {
		if (numStopped != fieldNumStopped) {
			int temp = fieldNumStopped;
			fieldNumStopped = numStopped;

			firePropertyChange("numStopped", (new Integer(temp)), (new Integer(numStopped)));
		} // if

		// The check runs after the new value is stored and the event fired, and also when the
		// value is unchanged. A throwing call therefore leaves the out-of-range count in place.
		if (fieldNumStopped > fieldNumStarted) {
			throw new IllegalStateException("TestSet.setNumStopped(" + numStopped + ") number of stopped tests " + numStopped + " is greater than the number of started tests (" + fieldNumStarted + ")");
		} // if
	} // setNumStopped

	/**
	 * Method to assign the test currently being run.
	 * 
	 * @param testRunning
	 *            the name of the test currently being run.
	 */
	public void setTestRunning(String testRunning) {
		String temp = fieldTestRunning;
		fieldTestRunning = testRunning;
		firePropertyChange("testRunning", temp, fieldTestRunning);
	} // setTestRunning

	/**
	 * Method to start a new test result and return a created and started testResult.
	 * 
	 * @return com.drabenix.fc.diag.TestResult - the result created and started.
	 */
	public TestResult startNewTest(String name) {
		TestResult tmp = newTestResults(name);
		// start() raises numStarted through incStarted. It runs outside the lock taken by
		// newTestResults, so the result is briefly counted as pending.
		tmp.start();

		return tmp;
	} // startNewTest

	/**
	 * Return a string dump of this instance.
	 * 
	 * @return String - the instance as a string.
	 */
	public String toString() {
		// The first "Running" is started minus stopped. The second is the name of the test being
		// run.
		return "TestSet\n"
			+ "\tCreated: "
			+ getNumCreated()
			+ "\n"
			+ "\tRunning: "
			+ getNumRunning()
			+ "\n"
			+ "\tPassed: "
			+ getNumPassed()
			+ "\n"
			+ "\tFailed: "
			+ getNumFailed()
			+ "\n"
			+ "\tRunning: "
			+ fieldTestRunning
			+ "\n"
			+ "\tResults"
			+ fieldResults.toString()
			+ "\n";
	} // toString

} // TestSet
