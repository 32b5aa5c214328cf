package com.drabenix.fc.diag;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Diagnostic;
import com.drabenix.fc.common.Standard1;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

/**
 * Description:
 *  The TestResult.java provides information on the status of a single test. This class is provided with
 *  the intent of extending it for more specific test sets.
 */
public class TestResult implements Standard1, Serializable, Cloneable {

	/**
	 * Fixed serialization id. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 3900;

	private String fieldName = "";
	private boolean fieldPassed = false;
	private String fieldMessage = "";
	/**
	 * Both dates are set at construction, start first, so a fresh result's stop is never before
	 * its start and it passes the ordering check in isValid.
	 */
	private Date fieldStart = new Date();
	private Date fieldStop = new Date();
	private boolean fieldStarted = false;
	private boolean fieldStopped = false;

	private Diagnostic fieldDiag = new Diagnostic();

	/**
	 * Not serialized. getPropertyChange recreates it on demand, so registered listeners do not
	 * survive serialization.
	 */
	protected transient PropertyChangeSupport propertyChange;

	// To facilitate searching if necessary.
	private String fieldParent = "";

	// Back pointer to the test set.
	private TestSet fieldTestSet = new TestSet();

	/**
	 * Normal constructor.
	 * 
	 * @param testSet -
	 *            the testSet that this result belong to.
	 * @param name -
	 *            the name of the test that this result was created for.
	 */
	public TestResult(TestSet testSet, String name) {
		this.fieldName = name;
		// Replaces the set created by the field initializer. From here on, start and stop update
		// the counters of the given set.
		this.fieldTestSet = testSet;

		fieldDiag.constructorRun("TestResult(TestSet, " + name + ")");
		fieldDiag.setShowInformation(true);
		fieldDiag.inform("TestResult(" + name + ")");
	} // Normal constructor

	/**
	 * Normal constructor.
	 * 
	 * @param testSet -
	 *            the testSet that this result belong to.
	 */
	public TestResult(TestSet testSet) {
		// The name stays the empty string from the field initializer.
		this.fieldTestSet = testSet;

		fieldDiag.constructorRun("TestResult(TestSet)");
		fieldDiag.setShowInformation(true);
	} // Normal constructor

	/**
	 * Default constructor.
	 */
	public TestResult() {
		fieldDiag.constructorRun("TestResult()");
		fieldDiag.setShowInformation(true);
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
	 * Clone the TestResult into a new TestResult with the same values (except for the diagnostic
	 * and the parent).
	 * 
	 * @return Object - the clone of this
	 */
	public Object clone() {
		// The copy keeps the same back pointer and name, but gets its own Diagnostic and an empty
		// parent. Fields are assigned directly rather than through the setters, so the test set's
		// counters are not incremented and no events fire.
		TestResult testResult = new TestResult(fieldTestSet, fieldName);
		// New Date objects, so changing the copy's times leaves this result's times unchanged.
		testResult.fieldStart = new Date(fieldStart.getTime());
		testResult.fieldStop = new Date(fieldStop.getTime());
		testResult.fieldPassed = fieldPassed;
		testResult.fieldMessage = fieldMessage;
		testResult.fieldStarted = fieldStarted;
		testResult.fieldStopped = fieldStopped;

		return testResult;
	} // Clone

	/**
	 * Dump the state of the TestResult and the diagnostic class.
	 * 
	 * @return String - the state of the diagnostic class as a string.
	 */
	public String dump() {
		return this.toString()
			+ "\tDiagnostic: "
			+ fieldDiag.toString() + "\n"
			+ "\tTestSet: "
			+ fieldTestSet.toString()
			+ "\n";
	} // dump

	/**
	 * Check to see if two TestResults are equal except for the testSet.
	 * 
	 * @param proposedEquality
	 *            (java.lang.Object) Object to compare to this for
	 *            equality.
	 */
	public boolean equals(Object proposedEquality) {
		// The test set, parent and diagnostic are not compared. The argument's name and message
		// are dereferenced, so they must not be null.
		boolean result = false;

		if (null != proposedEquality) {
			if (proposedEquality instanceof TestResult) {
				result = true;

				TestResult testResult = (TestResult) proposedEquality;

				if (testResult.getPassed() != fieldPassed) {
					result = false;
				} // if

				if (testResult.getStarted() != fieldStarted) {
					result = false;
				} // if

				if (testResult.getStopped() != fieldStopped) {
					result = false;
				} // if

				// Strings and dates are compared only once the three flags match.
				if (result) {
					result = testResult.getName().equals(fieldName);
				} // if

				if (result) {
					result = testResult.getMessage().equals(fieldMessage);
				} // if

				if (result) {
					result = testResult.getStart().equals(fieldStart);
				} // if

				if (result) {
					result = testResult.getStop().equals(fieldStop);
				} // if
			} // if
		} // if

		return result;
	} // equals

	/**
	 * Method to specify that this test has failed.
	 * 
	 * @param message -
	 *            the message that will be recorded describing the failure.
	 */
	public void failed(String message) {
		// Order matters. stop() counts this result as passed or failed from fieldPassed at that
		// moment, so the flag and message must be set first.
		setPassed(false);
		setMessage(message);
		stop();
	} // failed

	/**
	 * Destructor
	 */
	public void finalize() throws Throwable {
		fieldDiag.destructorRun("TestResult");
	} // finalize

	/**
	 * Determine if the test is finished.
	 * 
	 * @return boolean - true if stopped.
	 */
	public boolean finished() {
		return getStopped();
	} // finished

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
	 * Get the diagnostic class of this test.
	 * 
	 * @return com.drabenix.fc.common.Diagnostic - the instance of the diagnostic class the this instance
	 *         of hte class belongs to.
	 */
	public Diagnostic getDiag() {
		return fieldDiag;
	} // getDiag

	/**
	 * Method to get the message of the test results.
	 * 
	 * @return String - the message recorded when the test result was generated. Typically, this is
	 *         used during the failure of the test, or to describe the completion of the test.
	 */
	public java.lang.String getMessage() {
		return fieldMessage;
	} // getMessage

	/**
	 * Method to get the name of the test.
	 * 
	 * @return java.lang.String - the test name.
	 */
	public java.lang.String getName() {
		return fieldName;
	} // getName

	/**
	 * Method to get the parent of the test (just a string which is supposed to indicate who ran the
	 * test).
	 * 
	 * @return java.lang.String - the parent of this test.
	 */
	public java.lang.String getParent() {
		return fieldParent;
	} // getParent

	/**
	 * Method to get specification of whether the test passed.
	 * 
	 * @return boolean - true if the test was successful.
	 */
	public boolean getPassed() {
		return fieldPassed;
	} // getPassed

	/**
	 * Returns the property handler for property change.
	 */
	protected PropertyChangeSupport getPropertyChange() {
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		} // if

		return propertyChange;
	} // getPropertyChange

	/**
	 * Get the start time of the test.
	 * 
	 * @return Date - the time the test was started.
	 */
	public Date getStart() {
		return fieldStart;
	} // getStart

	/**
	 * Check to see if the test has been started.
	 * 
	 * @return boolean - true if the test has been started.
	 */
	public boolean getStarted() {
		return fieldStarted;
	} // getStarted

	/**
	 * Get the stop time (the time this test was completed).
	 * 
	 * @return java.util.Date - the completion time of the test.
	 */
	public Date getStop() {
		return fieldStop;
	} // getStop

	/**
	 * Check to see if the test has been stopped.
	 * 
	 * @return boolean - true if the test has been stopped.
	 */
	public boolean getStopped() {
		return fieldStopped;
	} // getStopped

	/**
	 * Return the testset this test result belongs to.
	 * 
	 * @return TestSet - the list of test results related to this test.
	 */
	public TestSet getTestSet() {
		return fieldTestSet;
	} // getTestSet

	/**
	 * Get the hashcode for the test result.
	 * 
	 * @return int - the hashcode of the test result.
	 */
	public int hashCode() {
		// Built from the same fields that equals compares, so equal results get equal hash codes.
		return D3Utils.hashcode(fieldName + fieldMessage + fieldPassed + fieldStopped + fieldStarted + fieldStart.toString() + fieldStop.toString());
	} // hashCode

	/**
	 * Determine if the instance of this class is valid.
	 * 
	 * @return boolean - true if the state of the class is "good" (as far as it is known).
	 */
	public boolean isValid() {
		boolean result = true;

		if (null == fieldStart) {
			result = false;
		} else if (null == fieldStop) {
			result = false;
		} else if (null == fieldMessage) {
			result = false;
		} // else if

		// While a test runs, start() has moved the start time but stop still holds the
		// construction time. Until stop() is called, this check usually reports the result as not
		// valid.
		if (result) {
			// Has to happen before stop.
			if (fieldStop.before(fieldStart)) {
				result = false;
			} // if

			/*
			 * Must have a message, otherwise the reason for failure isn't necessarily known.
			 */
			// If it started, but it didn't pass, there had better be a
			// message saying why.
			if ((fieldStarted) && (false == fieldPassed) && (0 == fieldMessage.length())) {
				result = false;
			} // if
		} // if

		return result;
	} // isValid

	/**
	 * Mark this test as passed and stop it.
	 */
	public void passed() {
		// Must come before stop(), which tallies the result as passed only if fieldPassed is
		// already true.
		setPassed(true);
		stop();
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
	 * Set the diagnostic class of this test.
	 * 
	 * @param diagnostic -
	 *            the new diagnostic class instance this class belongs to.
	 */
	public void setDiag(Diagnostic diagnostic) {
		fieldDiag = diagnostic;
	} // setDiag

	/**
	 * Method to set the message of the test results.
	 * 
	 * @param message
	 *            java.lang.String new value for the test results
	 */
	public void setMessage(java.lang.String message) {
		fieldMessage = message;
		fieldDiag.inform("TestResults.setMessage(String)");
	} // setMessage

	/**
	 * Method to set the name of the test.
	 * 
	 * @param name
	 *            java.lang.String the test name.
	 */
	public void setName(java.lang.String name) {
		fieldName = name;
		fieldDiag.inform("TestResults.setName(" + name + ")");
	} // setName

	/**
	 * Method to set the parent of the test.
	 * 
	 * @param parent
	 *            java.lang.String the test name.
	 */
	public void setParent(java.lang.String parent) {
		fieldParent = parent;
	} // setParent

	/**
	 * Method to assign the specification of whether the test passed.
	 * 
	 * @param passed
	 *            boolean new value for the test results
	 */
	public void setPassed(boolean passed) {
		boolean temp = fieldPassed;
		fieldPassed = passed;
		fieldDiag.inform("TestResults.setPassed(" + passed + ")");

		// PropertyChangeSupport skips the event when old and new values are equal, so setting an
		// unchanged flag notifies no one.
		firePropertyChange("passed", (new Boolean(temp)), (new Boolean(fieldPassed)));
	} // setPassed

	/**
	 * Set the start time of the test.
	 * 
	 * @param start
	 *            java.util.Date new value for the test results
	 */
	private void setStart(java.util.Date start) {
		fieldStart = start;
		// setStarted counts the start in the test set only on the first change to true. Calling
		// start() again moves the start time without counting twice.
		setStarted(true);

		fieldDiag.inform("TestResults.setStart(" + start + ")");
	} // setStart

	/**
	 * Method to assign the specification of whether the test has been started.
	 * 
	 * @param started
	 *            boolean new value for the test results
	 */
	public void setStarted(boolean started) {
		boolean temp = fieldStarted;
		fieldStarted = started;

		// When we set the test result into the set,
		// we already know it has started.
		if (started && !temp) {
			fieldTestSet.incStarted();
		} // if

		firePropertyChange("started", (new Boolean(temp)), (new Boolean(fieldStarted)));
	} // setStarted

	/**
	 * Set the stop time.
	 * 
	 * @param stop
	 *            java.util.Date new value for the test results
	 */
	private void setStop(java.util.Date stop) {
		fieldStop = stop;
		setStopped(true);

		fieldDiag.inform("TestResults.setStop(" + stop + ")");
	} // setStop

	/**
	 * Method to assign the specification of whether the test has been stopped.
	 * 
	 * @param stopped
	 *            boolean new value for the test results
	 */
	public void setStopped(boolean stopped) {
		boolean temp = fieldStopped;
		fieldStopped = stopped;

		// When we set the test result into the set,
		// we already know it has stopped.
		if (stopped && !temp) {
			// If this makes the set's stopped count exceed its started count, setNumStopped throws
			// IllegalStateException. That happens, for example, when a result that was never
			// started is stopped. By then fieldStopped is already true and no pass or fail has
			// been counted.
			fieldTestSet.incStopped();

			// The outcome is tallied once, at the first stop. Later changes to passed do not
			// adjust the set's passed or failed counts, and setStopped(false) decrements nothing.
			if (fieldPassed) {
				fieldTestSet.incPassed();
			} else {
				fieldTestSet.incFailed();
			} // if
		} // if

		firePropertyChange("stopped", (new Boolean(temp)), (new Boolean(fieldStopped)));
	} // setStopped

	/**
	 * Method to assign the testSet pointer.
	 * 
	 * @param testSet
	 *            TestSet - typically is set by the testSet instance we are building
	 */
	public void setTestSet(TestSet testSet) {
		TestSet temp = fieldTestSet;
		fieldTestSet = testSet;
		// Only the back pointer moves. Counts already recorded on the old set stay there.
		firePropertyChange("testSet", temp, fieldTestSet);
	} // setTestSet

	/**
	 * Method to specify the beginning of the test.
	 */
	public void start() {
		setStart(new java.util.Date());
	} // start

	/**
	 * Method to specify the completion of the test.
	 */
	public void stop() {
		setStop(new java.util.Date());
	} // stop

	/**
	 * Return a dump string of the test result instance.
	 * 
	 * @return String - the result in string format.
	 */
	public String toString() {
		return "TestResult\n"
			+ "\tName: "
			+ fieldName
			+ "\n"
			+ "\t\tPassed: "
			+ fieldPassed
			+ "\n"
			+ "\t\tStart: "
			+ fieldStart
			+ "\n"
			+ "\t\tStop: "
			+ fieldStop
			+ "\n"
			+ "\t\tStarted: "
			+ fieldStarted
			+ "\n"
			+ "\t\tStopped: "
			+ fieldStopped
			+ "\n"
			+ "\t\tisValid: "
			+ isValid()
			+ "\n"
			+ "\t\tMessage: "
			+ fieldMessage
			+ "\n";
	} // toString

} // TestResult
