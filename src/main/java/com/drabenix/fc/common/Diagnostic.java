package com.drabenix.fc.common;

import com.drabenix.fc.include.FileUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

public class Diagnostic implements Standard1, Cloneable, Serializable {
	static final long serialVersionUID = 3900;

	/**
	 * Both counters are static and change only inside the synchronized static increment methods,
	 * so numbering is shared by all instances and threads under the class lock.
	 */
	private static int fieldCount = 0; // Count of Diagnostic instances created,
									   // shared by all instances.
	private static int fieldMessageCount = 0; // Count of messages, shared by
	// all instances.

	private int fieldMyCount = 0; // Sequence number of this Diagnostic instance.

	/**
	 * Kept at zero or above by setConstructorLevel, which ignores negative values.
	 */
	private int fieldConstructorLevel = 0; // Depth of current nesting level
	// within classes.

	// Output switches, loadable from a properties file.
	private boolean fieldShowWarning = false;
	private boolean fieldShowError = true;
	private boolean fieldShowInformation = false;
	/**
	 * Static, so setShowConstructor on any instance changes constructor tracing for every
	 * instance; the same holds for fieldShowConstructorCallStack below.
	 */
	private static boolean fieldShowConstructor = false;
	private boolean fieldShowDestructor = false;
	private static boolean fieldShowConstructorCallStack = false;
	private boolean fieldShowToFile = false;
	private boolean fieldShowToConsole = true;

	/** The Vetoproperty change */
	protected transient VetoableChangeSupport vetoPropertyChange;

	/** The Property change */
	protected transient PropertyChangeSupport propertyChange;

	// Default file name for log dumps.
	private String fieldDumpFile = "diagnostic.log";

	public Diagnostic() {
		this(""); // default constructor without a file will have no properties.
	}

	/**
	 * A null or empty file name skips property loading and keeps the field defaults: errors shown,
	 * console output on, file output off. A failed load is passed to inform, which is off by
	 * default, so it prints nothing.
	 */
	public Diagnostic(String inputFile) {
		super();
		fieldMyCount = incrementCount();
		if ((null != inputFile) && (inputFile.length() > 0)) {
			getProperties(inputFile);
		}
	} 

	/**
	 * @param l
	 *            java.beans.PropertyChangeListener
	 */
	public synchronized void addPropertyChangeListener(
			PropertyChangeListener l) {
		getPropertyChange().addPropertyChangeListener(l);
	} 

	/**
	 * @param newListener
	 *            java.beans.VetoableChangeListener
	 */
	public synchronized void addVetoableChangeListener(
			VetoableChangeListener newListener) {
		getVetoPropertyChange().addVetoableChangeListener(newListener);
	} 

	/**
	 * The default constructor takes a fresh sequence number, which is then overwritten with this
	 * instance's number, so the clone compares equal to the original; the dump file, output
	 * targets and listeners are not copied and keep their defaults.
	 */
	public Object clone() {

		// Only copy the state, not the hierarchy.

		Diagnostic myClone = new Diagnostic();

		myClone.fieldShowInformation = this.fieldShowInformation;
		myClone.fieldShowError = this.fieldShowError;
		myClone.fieldShowWarning = this.fieldShowWarning;
		myClone.fieldShowDestructor = this.fieldShowDestructor;
		myClone.fieldMyCount = this.fieldMyCount;
		myClone.fieldConstructorLevel = this.fieldConstructorLevel;

		return myClone;
	} 

	public void constructorRun(String fromClass) {
		constructorRun(fromClass, null);
	} 

	/**
	 * Prints at the current level before pushing, so a class's own constructor line is indented by
	 * its caller's depth; for example at level 1 the line gets one tab and the level becomes 2.
	 */
	public void constructorRun(String fromClass, String inputFile) {
		if (fieldShowConstructor) {
			System.out.println("[" + fieldMyCount + "."
					+ incrementMessageCount() + "]"
					+ indent(fieldConstructorLevel) + "Constructor: "
					+ fromClass + " " + (null == inputFile ? "" : inputFile));

			if (fieldShowConstructorCallStack) {
				// Trace printStackTrace
				Thread.dumpStack();
			} // Trace End
		} // Trace End

		pushConstructorLevel();
	} 

	/**
	 * Pops before printing, the reverse of constructorRun, so the destructor line lines up with
	 * the matching constructor line; at level 0 the pop is refused and the level stays 0.
	 */
	public void destructorRun(String fromClass) {
		popConstructorLevel();
		if (fieldShowDestructor) {
			System.out.println("[" + fieldMyCount + "."
					+ incrementMessageCount() + "]"
					+ indent(fieldConstructorLevel) + "Destructor: "
					+ fromClass);
		} // Trace End
	} 

	/**
	 * @return java.lang.String
	 */
	public String dump() {
		return toString();
	} 

	/**
	 * @param obj
	 *            java.lang.Object
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		// Starts true once the type matches, then any differing field among the level, the
		// sequence number and the four instance show flags clears it; output targets and the dump
		// file are not compared.
		boolean isReallyEqual = false;

		// Wrong type; get outta here.
		if ((null != obj) && (obj instanceof Diagnostic)) {
			isReallyEqual = true;
		}
		else {
			return isReallyEqual;
		} // end if null != obj

		Diagnostic tstObj = (Diagnostic) obj;

		if (tstObj.fieldConstructorLevel != this.fieldConstructorLevel) {
			isReallyEqual = false;
		}

		if (tstObj.fieldMyCount != this.fieldMyCount) {
			isReallyEqual = false;
		}

		if (tstObj.fieldShowDestructor != this.fieldShowDestructor) {
			isReallyEqual = false;
		}

		if (tstObj.fieldShowError != this.fieldShowError) {
			isReallyEqual = false;
		}

		if (tstObj.fieldShowInformation != this.fieldShowInformation) {
			isReallyEqual = false;
		}

		if (tstObj.fieldShowWarning != this.fieldShowWarning) {
			isReallyEqual = false;
		}

		return isReallyEqual;
	} 

	public void error(String message) {
		if (fieldShowError) {
			processMessage("Error", message);
		}
	} 

	/**
	 * @param propertyName
	 *            java.lang.String
	 * @param oldValue
	 *            java.lang.Object
	 * @param newValue
	 *            java.lang.Object
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
	} 

	/**
	 * @param propertyName
	 *            java.lang.String
	 * @param oldValue
	 *            java.lang.Object
	 * @param newValue
	 *            java.lang.Object
	 * @exception java.beans.PropertyVetoException
	 *                if a listener vetoes the change.
	 */
	public void fireVetoableChange(String propertyName, Object oldValue,
			Object newValue) throws PropertyVetoException {
		getVetoPropertyChange().fireVetoableChange(propertyName, oldValue,
				newValue);
	} 

	private int getConstructorLevel() {
		return fieldConstructorLevel;
	} 

	/**
	 * @return always null
	 */
	public Diagnostic getDiag() {
		return null;
	} 

	public String getDumpFile() {
		return fieldDumpFile;
	} 

	/**
	 * Get System Specific Path
	 */
	private String getPath() {
	   // The directory prefix chosen here is prepended to fieldDumpFile each time processMessage
	   // writes to or reports on the dump file.
	   if (D3Utils.isUnix()) {
			return "/tmp/";    // UNIX
		} else {
			return "C:\\temp\\"; // Windows 
		}
	}

	/**
	 * setProperties turns every load failure into FileNotFoundException, an IOException, so this
	 * catch handles them all and construction continues with default flags.
	 */
	private void getProperties(String inputFile) {
		try {
			setProperties(inputFile);
		}
		
		catch (IOException e) {
			inform("Diag.getProperties(): Error while getting properties from file -- "
							+ e.toString());
		} 
	} 

	/**
	 * Access method for the propertyChange property.
	 * 
	 * @return the current value of the propertyChange property
	 */
	protected PropertyChangeSupport getPropertyChange() {
		// Created on first use because the field is transient; after deserialization it is null
		// and is rebuilt here, with no listeners.
		if (propertyChange == null) {
			propertyChange = new PropertyChangeSupport(this);
		}

		return propertyChange;
	} 

	public boolean getShowConstructor() {
		return fieldShowConstructor;
	} 

	public boolean getShowConstructorCallStack() {
		return fieldShowConstructorCallStack;
	} 

	public boolean getShowDestructor() {
		return fieldShowDestructor;
	} 

	public boolean getShowError() {
		return fieldShowError;
	} 

	public boolean getShowInformation() {
		return fieldShowInformation;
	} 

	public boolean getShowToConsole() {
		return fieldShowToConsole;
	} 

	public boolean getShowToFile() {
		return fieldShowToFile;
	} 

	public boolean getShowWarning() {
		return fieldShowWarning;
	} 

	/**
	 * Access method for the vetoPropertyChange property.
	 * 
	 * @return the current value of the vetoPropertyChange property
	 */
	protected VetoableChangeSupport getVetoPropertyChange() {
		if (vetoPropertyChange == null) {
			vetoPropertyChange = new VetoableChangeSupport(this);
		}

		return vetoPropertyChange;
	} 

	public int hashCode() {
		// Builds a string from exactly the fields equals compares, in a fixed order, so objects
		// that compare equal produce the same input string.
		return D3Utils.hashcode("" + fieldConstructorLevel + fieldMyCount + fieldShowDestructor
				+ fieldShowError + fieldShowInformation + fieldShowWarning);
	} 

	/**
	 * Returns the value before incrementing, so the first instance is numbered 0; reaching
	 * Integer.MAX_VALUE resets the counter to 0 instead of overflowing to a negative number.
	 */
	synchronized private static int incrementCount() {
		if (fieldCount >= Integer.MAX_VALUE) {
			fieldCount = 0;
		}

		return fieldCount++;
	} 

	/**
	 * Pre-increments, so the first message is numbered 1; it also wraps to 0 at Integer.MAX_VALUE,
	 * after which the next number is 1.
	 */
	synchronized private static int incrementMessageCount() {
		if (fieldMessageCount >= Integer.MAX_VALUE) {
			fieldMessageCount = 0;
		}

		return ++fieldMessageCount;
	} 

	/**
	 * Returns one tab per level, for example two tabs for 2, and an empty string for zero or
	 * negative widths.
	 */
	private String indent(int iWidth) {
		StringBuffer stringLevel = null;
		if (iWidth > 0) {
			stringLevel = new StringBuffer();
			for (int i = 0; i < iWidth; i++) {
				stringLevel.append("\t");
			}
		}

		return (null == stringLevel) ? "" : stringLevel.toString();
	} 

	public void inform(String message) {
		if (fieldShowInformation) {
			processMessage("Information", message);
		}
	} 

	/**
	 * @return boolean
	 */
	public boolean isValid() {
		// Runs every check rather than stopping at the first, reporting each failure through
		// error, so the messages appear only while showError is on.
		boolean isReallyValid = true;
		
		if (fieldCount < 0) {
			isReallyValid = false;
			error("Diagnostic.isValid failed: fieldCount < 0");
					
		}

		if (fieldMyCount < 0) {
			isReallyValid = false;
			error("Diagnostic.isValid failed: fieldMyCount < 0");
					
		}

		if (fieldConstructorLevel < 0) {
			isReallyValid = false;
			error("Diagnostic.isValid failed: fieldConstructorLevel < 0");
					
		}

		if (null == fieldDumpFile) {
			isReallyValid = false;
			error("Diagnostic.isValid failed: fieldDumpFile is null");
		} else if (0 == fieldDumpFile.length()) {
			isReallyValid = false;
			error("Diagnostic.isValid failed: fieldDumpFile has zero length");
			 		
		}

		return isReallyValid;
	} 

	/**
	 * Keys are applied in a fixed order: the presets Noisy, Verbose, Quiet and Silent run one
	 * after another, so a later preset wins, and the individual Show keys come last and override
	 * any preset. For example Noisy=true with ShowWarning=false ends with warnings off.
	 */
	private void loadProperties(Properties source) {
	
		// Load properties to override instance defaults.
		Object oTemp = null;
	
		oTemp = source.getProperty("DiagFile");
		if (null != oTemp) {
			fieldDumpFile = (String) oTemp;
		} 
	
		// Boolean.valueOf treats any value other than a case-insensitive "true" as false, unlike
		// the Show keys below, which ignore unrecognised values.
		oTemp = source.getProperty("ShowToFile");
		if (null != oTemp) {
			fieldShowToFile = (Boolean.valueOf((String) oTemp)).booleanValue();
		} 
	
		oTemp = source.getProperty("ShowToConsole");
		if (null != oTemp) {
			fieldShowToConsole = (Boolean.valueOf((String) oTemp)).booleanValue();
		} 
	
		// Presets act only on a case-insensitive "true"; any other value leaves the flags
		// untouched.
		oTemp = source.getProperty("Noisy");
		if ((null != oTemp) && (((String) oTemp).equalsIgnoreCase("true"))) {
			setNoisy();
		} 
	
		oTemp = source.getProperty("Verbose");
		if ((null != oTemp) && (((String) oTemp).equalsIgnoreCase("true"))) {
			setVerbose();
		} 
	
		oTemp = source.getProperty("Quiet");
		if ((null != oTemp) && (((String) oTemp).equalsIgnoreCase("true"))) {
			setQuiet();
		} 
	
		oTemp = source.getProperty("Silent");
		if ((null != oTemp) && (((String) oTemp).equalsIgnoreCase("true"))) {
			setSilent();
		} 
	
		oTemp = source.getProperty("ShowWarning");
		if (null != oTemp) { 
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowWarning(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowWarning(false);
			} 
		} 
	
		oTemp = source.getProperty("ShowError");
		if (null != oTemp) {
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowError(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowError(false);
			} 
		} 
	
		oTemp = source.getProperty("ShowInformation");
		if (null != oTemp) {
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowInformation(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowInformation(false);
			} 
		} 
	
		oTemp = source.getProperty("ShowConstructor");
		if (null != oTemp) {
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowConstructor(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowConstructor(false);
			} 
		} 
	
		oTemp = source.getProperty("ShowDestructor");
		if (null != oTemp) {
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowDestructor(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowDestructor(false);
			} 
		} 
	
		oTemp = source.getProperty("ShowConstructorCallStack");
		if (null != oTemp) {
			if (((String) oTemp).equalsIgnoreCase("true")) {
				setShowConstructorCallStack(true);
			} else if (((String) oTemp).equalsIgnoreCase("false")) {
				setShowConstructorCallStack(false);
			} 
		} 
	} 

	private int popConstructorLevel() {
		return setConstructorLevel(getConstructorLevel() - 1);
	} 

	/**
	 * Each message takes one number: console output increments the counter and file output reuses
	 * that number, or increments it itself when the console is off. For example instance 3 writing
	 * its 17th message to both targets gives "[3.17]Error: ..." in each.
	 */
	private void processMessage(String messageType, String message)
		{
		int savedMessageCount = 0;
		
		if (fieldShowToConsole) {
			savedMessageCount = incrementMessageCount();
			System.out.println("[" + fieldMyCount + "." 
								+ savedMessageCount+ "]" 
								+ messageType + ": " + message);	
		} // end if fieldShowToConsole			
					
		if (fieldShowToFile) {

			if (!fieldShowToConsole) {
				savedMessageCount = incrementMessageCount();
			}  // end if not toConsole
		
		    try {
               FileUtils.append(getPath() + fieldDumpFile,"\n[" + fieldMyCount +
 
			            "." + savedMessageCount + "]" + messageType + ": " + message);
		    }
		 
		    catch (IOException e) {
		            // A failed write turns file output off for later messages and, if console
		            // output was off, turns it on and prints the lost message there, then prints a
		            // warning naming the target path.
		            setShowToFile(false);
		            if (!fieldShowToConsole) {
		            	setShowToConsole(true);
		        		System.out.println("[" 
		        			+ fieldMyCount + "."
		        			+ savedMessageCount + "]" 
		        			+ messageType + ": " + message);
		        	}  // end if not toConsole
		        System.out.println("[" + fieldMyCount +"." + savedMessageCount + "]" 
		        	+ "Warning: Could not log messages to: " + getPath() + fieldDumpFile);		        	

		        }  // end catch
		    } // End if fieldShowToFile
		} // end of processMessage() method	

	private int pushConstructorLevel() {
		return setConstructorLevel(getConstructorLevel() + 1);
	} 

	/**
	 * @param l
	 *            java.beans.PropertyChangeListener
	 */
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		getPropertyChange().removePropertyChangeListener(l);
	} 

	/**
	 * @param newListener
	 *            java.beans.VetoableChangeListener
	 */
	synchronized public void removeVetoableChangeListener(
			VetoableChangeListener newListener) {
		getVetoPropertyChange().removeVetoableChangeListener(newListener);
	} 

	/**
	 * Changes a boolean property, firing vetoable and property change events;
	 * returns the resulting value.
	 */
	private boolean setBoolean(boolean actualValue, boolean setValue,
			String propertyName) {
		// Java passes booleans by value, so the caller must store the returned value; the vetoable
		// event fires before the change, and if a listener vetoes, error reports it, no property
		// change event fires and the old value is returned.
		if (setValue != actualValue) {
			try {
				Boolean oldValue = new Boolean(actualValue);
				Boolean newValue = new Boolean(setValue);
				fireVetoableChange(propertyName, oldValue, newValue);
				actualValue = setValue;
				firePropertyChange(propertyName, oldValue, newValue);
			}

			catch (PropertyVetoException e) {
				error(propertyName + " PropertyVetoException " + e.toString());
			} 
		} 

		return actualValue;
	} 
	 
	synchronized private int setConstructorLevel(int newLevel) {
		// Negative levels are rejected with no event, so an unmatched destructorRun cannot drive
		// the level below zero.
		if (newLevel >= 0) {
			try {
				Integer oldLevel = new Integer(fieldConstructorLevel);
				Integer newInteger = new Integer(newLevel);
				fireVetoableChange("constructorLevel", oldLevel, newInteger);
				fieldConstructorLevel = newLevel;
				firePropertyChange("constructorLevel", oldLevel, newInteger);
			}

			catch (PropertyVetoException e) {
				error("setConstructorLevel PropertyVetoException "
						+ e.toString());
			} 
		} 

		return fieldConstructorLevel;
	} 

	/**
	 * @param diag
	 *            Diagnostic
	 */
	public void setDiag(Diagnostic diag) {
		// Intentionally Ignored for Diagnostic.
	} 

	/**
	 * Fires only the ordinary change event, so listeners cannot veto a new dump file name; the
	 * value is not checked here, but isValid flags null or empty.
	 */
	public void setDumpFile(String newDumpFile) {
		String oldDumpFile = fieldDumpFile;
		fieldDumpFile = newDumpFile;
		firePropertyChange("DumpFile", oldDumpFile, fieldDumpFile);
	} 

	public void setNoisy() {
		setShowInformation(true);
		setShowError(true);
		setShowWarning(true);
		setShowConstructor(true);
		setShowDestructor(true);
		setShowConstructorCallStack(true);
	} 

	/**
	 * @param fileName
	 *            java.lang.String
	 */
	private void setProperties(String fileName) throws FileNotFoundException {
		// Every failure leaves as an exception, and loadProperties runs only after the whole file
		// has loaded, so a bad file changes no flag.
		if (null == fileName) {
			throw new NullPointerException("diagnostic.setProperties");
		} 

		if (0 == fileName.length()) {
			throw new FileNotFoundException(
					"diagnostic.setProperties file name has 0 length");
		} 

		FileInputStream fileStream = null;
		java.util.Properties source = null;

		try {
			fileStream = new FileInputStream(fileName);
		}

		catch (FileNotFoundException e) {
			throw e;
		} 

		source = new java.util.Properties();

		try {
			source.load(fileStream);
		}

		catch (IOException e) {
			// Read failures are rethrown as FileNotFoundException so the caller's single
			// IOException catch sees them; the Throwable catch below does the same for any other
			// failure.
			throw new FileNotFoundException(
					"diagnostic.setProperties file not accessable");
		}

		catch (Throwable e) {
			throw new FileNotFoundException(
					"diagnostic.setProperties file not accessable");
		} 

		loadProperties(source);
	} 

	/**
	 * Leaves only errors on.
	 */
	public void setQuiet() {
		setShowInformation(false);
		setShowError(true);
		setShowWarning(false);
		setShowConstructor(false);
		setShowDestructor(false);
		setShowConstructorCallStack(false);
	} 

	/**
	 * Each setter goes through setBoolean and stores its result, so a vetoed change keeps the
	 * previous value, which is also what the setter returns.
	 */
	synchronized public boolean setShowConstructor(boolean boolValue) {
		fieldShowConstructor = setBoolean(fieldShowConstructor, boolValue,
				"showConstructor");
		return fieldShowConstructor;
	} 

	synchronized public boolean setShowConstructorCallStack(boolean boolValue) {
		fieldShowConstructorCallStack = setBoolean(
				fieldShowConstructorCallStack, boolValue,
				"showConstructorCallStack");
		return fieldShowConstructorCallStack;
	} 

	synchronized public boolean setShowDestructor(boolean boolValue) {
		fieldShowDestructor = setBoolean(fieldShowDestructor, boolValue,
				"showDestructor");
		return fieldShowDestructor;
	} 

	synchronized public boolean setShowError(boolean boolValue) {
		fieldShowError = setBoolean(fieldShowError, boolValue, "showError");
		return fieldShowError;
	} 

	synchronized public boolean setShowInformation(boolean boolValue) {
		fieldShowInformation = setBoolean(fieldShowInformation, boolValue,
				"showInformation");
		return fieldShowInformation;
	} 

	synchronized public boolean setShowToConsole(boolean boolValue) {
		fieldShowToConsole = setBoolean(fieldShowToConsole, boolValue,
				"showToConsole");
		return fieldShowToConsole;
	} 

	synchronized public boolean setShowToFile(boolean boolValue) {
		fieldShowToFile = setBoolean(fieldShowToFile, boolValue, "showToFile");
		return fieldShowToFile;
	} 

	synchronized public boolean setShowWarning(boolean boolValue) {
		fieldShowWarning = setBoolean(fieldShowWarning, boolValue,
				"showWarning");
		return fieldShowWarning;
	} 

	public void setSilent() {
		setShowInformation(false);
		setShowError(false);
		setShowWarning(false);
		setShowConstructor(false);
		setShowDestructor(false);
		setShowConstructorCallStack(false);
	} 

	/**
	 * Same as setNoisy except that constructor call stacks stay off.
	 */
	public void setVerbose() {
		setShowInformation(true);
		setShowError(true);
		setShowWarning(true);
		setShowConstructor(true);
		setShowDestructor(true);
		setShowConstructorCallStack(false);
	} 

	/**
	 * Calls isValid, so building this string can itself print error messages when a check fails.
	 */
	public String toString() {

		return "Diagnostic\n\tshowError = " + fieldShowError 
		+ "\n\tshowWarning = " + fieldShowWarning 
		+ "\n\tshowInform = " + fieldShowInformation 
		+ "\n\tshowConstructor = "  + fieldShowConstructor
			+ "\n\tshowDestructor = "  + fieldShowDestructor 
		+ "\n\tshowConstructorCallStack = " + fieldShowConstructorCallStack
		+ "\n\tConstructorLevel = " + fieldConstructorLevel 
		+ "\n\tCount = " + fieldCount + "\n\tMyCount = " + fieldMyCount 
		+ "\n\tisValid = " + isValid();
		} 

	/**
	 * As with error and inform, the flag is checked before processMessage, so a disabled message
	 * type uses no message number.
	 */
	public void warning(String message) {
		if (fieldShowWarning) {
			processMessage("Warning", message);
		}

	} 
}
