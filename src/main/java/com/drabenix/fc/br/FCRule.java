package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Key;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * A rule called on the host through an FCClient such as
 * {@link com.drabenix.fc.br.FCLocalClient} or {@link com.drabenix.fc.br.FCHTTPClient}.
 * The results of the call are stored here. It may be used repeatedly.
 */

public class FCRule implements Standard1, Serializable, Cloneable {

    public FCRule() {
    }

    /**
     * construct a FCRule object
     * 
     * @param s1 *
     *            Foreign Control object to contact
     */
    public FCRule(FCClient s1) {
        D3Utils.checkInputObject(s1, "new FCRule(FCClient) ");

        fieldServer = s1;
    }

    /**
     * construct a FCRule object
     * 
     * @param s1 *
     *            Foreign Control unique URL object to contact
     * @param s2 *
     *            Name of the Foreign Control rule
     */
    public FCRule(FCClient s1, String s2) {
        super();
        D3Utils.checkInputObject(s1, "new FCRule(null, Name)");
        D3Utils.checkInputObject(s2, "new FCRule(Server, null)");
        fieldServer = s1;
        fieldName = s2;
    }

    /**
     * construct a FCRule object
     * 
     * @param s1 *
     *            Foreign Control unique URL object to contact
     * @param s2 *
     *            Name of the Foreign Control rule
     * @param s3 *
     *            User object to sign on with; a copy is stored.
     */
    public FCRule(FCClient s1, String s2, FCUser s3) {
        super();
        D3Utils.checkInputObject(s1, "new FCRule(null, Name, User)");
        D3Utils.checkInputObject(s2, "new FCRule(Server, null, User)");
        D3Utils.checkInputObject(s3, "new FCRule(Server, Name, null)");
        fieldServer = s1;
        fieldName = s2;
        fieldUser = new FCUser(s3);
    }

    /**
     * construct a FCRule object
     * 
     * @param s1 *
     *            Name of the Foreign Control rule
     */
    public FCRule(String s1) {
        D3Utils.checkInputObject(s1, "new FCRule(String) ");
        fieldName = s1;
    }

    /**
     * add a new parameter element, giving it a new key if it has none
     * 
     * @param e1 *
     *            element to add
     * @return key of the element added.
     */
    public D3Key addParameter(D3ListElement e1) {
        if (null == e1.getKey()) {
            e1.setKey(new D3Key());
        }
        return D3ParameterList.add(e1);
    }

    /**
     * add a new parameter name/value pair
     * 
     * @param s1 *
     *            name of parameter to add
     * @param s2 *
     *            value of parameter to add
     * @return key of the element added.
     */
    public D3Key addParameter(Object s1, Object s2) {
        return D3ParameterList.add(s1, s2);
    }

    /**
     * Add a PropertyChangeListener.
     * 
     * @param listener
     *            The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * Add a VetoableChangeListener.
     * 
     * @param listener
     *            The VetoableChangeListener to be added
     */
    public synchronized void addVetoableChangeListener(
            VetoableChangeListener listener) {
        getVetoPropertyChange().addVetoableChangeListener(listener);
    }

    /**
     * call get data using this Rule
     * 
     * @exception IOException
     * @exception MalformedURLException
     * @exception Exception
     * @throws FCClassSetupException if no client is set
     */
    public void call() throws Exception, IOException, MalformedURLException,
            FCClassSetupException {
        clearResults();
        if (null != fieldServer) {
            fieldServer.call(this);
            D3ParameterList.makeEmpty();
        }
        else {
            throw new FCClassSetupException("FCRule.call() null FCClient");
        }
    }

    /**
     * Clears the results already obtained
     */
    public void clearResults() {
        setResults("");
    }

    public Object clone() {
        FCRule newRule = (FCRule) D3Utils.clone(this);
        // give each cloned parameter a fresh key
        Enumeration enum_ = null;
        D3ListElement dle = null;

        enum_ = (newRule.getParameters()).elements();
        while (enum_.hasMoreElements()) {
            dle = (D3ListElement) enum_.nextElement();
            dle.setKey(new D3Key());
        }
        return newRule;
    }

    /**
     * Dump the class
     * 
     * @return String dump of class
     */
    public String dump() {
        return toString() + "\tResults:" + fieldResults.toString() + "\n"
                + "D3ParameterList: " + D3ParameterList.toString();
    }

    /**
     * compares user, client, name and parameters with another FCRule
     * 
     * @param object *
     *            FCRule to compare to
     * @return boolean truth condition if the two object are the same
     */
    public boolean equals(Object object) {
        boolean response = false;

        if ((null == object) || !(object instanceof FCRule)) {
        }
        else {
            response = true; // assume equal.
            if (this != object) {
                // field comparison.
                FCRule C2 = (FCRule) object;

                response = C2.fieldUser.equals(this.fieldUser);
                if (true == response) {
                    response = C2.fieldServer.equals(this.fieldServer);
                }
                if (true == response) {
                    response = C2.fieldName.equals(this.fieldName);
                }
                if (true == response) {
                    response = C2.D3ParameterList.equals(this.D3ParameterList);
                }
            }
        }
        return response;
    }

    /**
     * Report a bound property update to any registered listeners. No event is
     * fired if old and new are equal and non-null.
     * 
     * @param propertyName
     *            The programmatic name of the property that was changed.
     * @param oldValue
     *            The old value of the property.
     * @param newValue
     *            The new value of the property.
     */
    public void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue,
                newValue);
    }

    /**
     * get the client that invokes the FCRule.
     * 
     * @return the client used to call this rule.
     */
    public FCClient getClient() {
        return fieldServer;
    }

    /**
     * getDebug. the FCServlet debug flag.
     * 
     * @return boolean
     */
    public boolean getDebug() {
        return (w3Debug);
    }

    /**
     * getInputPromptNumber. the input prompt number to send, -1 if not set.
     * 
     * @return the input prompt number.
     */
    public int getInputPromptNumber() {
        return (fieldInputPromptNumber);
    }

    /**
     * get the object Name.
     * 
     * @return String the Name of the object called.
     */
    public String getName() {
        return fieldName;
    }

    /**
     * get a java enumerator of all elements of the parameter list.
     * 
     * @param name *
     *            not used
     * @return Enumeration
     */
    protected Enumeration getParameter(Object name) {
        Enumeration enum_ = null;

        enum_ = D3ParameterList.elements();
        return enum_;
    }

    /**
     * 
     * @return D3List the parameter list associated with the object
     */
    public D3List getParameters() {
        return D3ParameterList;
    }

    /**
     * Get the PropertyChangeSupport object, constructing it if necessary.
     * 
     * @return PropertyChangeSupport
     */
    protected PropertyChangeSupport getPropertyChange() {
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * getResults(). the Foreign Control results in this object instance.
     * 
     * @return String the Foreign Control returned values as a String.
     */
    public String getResults() {
        return fieldResults;
    }

    public String getServerPool() {
        return (fieldW3ServerPool);
    }

    /**
     * getSessionId. obtain the internal id of the session, if any.
     * 
     * @return sessionId the conversation sessionId of the object
     */
    public String getSessionId() {
        return (fieldW3SessionId);
    }

    /**
     * Get the user object associated with the object.
     * 
     * @return user the object
     */
    public FCUser getUser() {
        return fieldUser;
    }

    /**
     * Get the VetoableChangeSupport object, constructing it if necessary.
     * 
     * @return VetoableChangeSupport
     */
    protected VetoableChangeSupport getVetoPropertyChange() {
        if (vetoPropertyChange == null) {
            vetoPropertyChange = new VetoableChangeSupport(this);
        }
        return vetoPropertyChange;
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     * 
     * @return int hashcode
     */
    public int hashCode() {
        return D3Utils.hashcode(fieldName + fieldServer.toString()
                + fieldUser.toString() + D3ParameterList.toString());
    }

    /**
     * tells whether the parameter list is empty.
     * 
     * @return response <boolean> true if the parameter list is empty.
     */
    public boolean haveParameters() {
        return (D3ParameterList.isEmpty());
    }

    /**
     * is name set for this rule?
     * 
     * @return boolean true if is
     */
    public boolean isName() {
        boolean response = false;

        // 1) has a Name been supplied
        if ((null != fieldName) && (0 < fieldName.length())) {
            response = true;
        }
        return response;
    }

    /**
     * RunOK tells whether the rule may be run, as set by setRunOK(boolean).
     * 
     * @return response - true if FCServlet can attempt the run
     * @see #setRunOK(boolean)
     */
    boolean isRunOK() {
        return runOK;
    }

    /**
     * is the object properly set to contact the external information source?
     * validation checks to see that the object either has a Session ID or an
     * application name
     * 
     * @return response true is object is ready for servlet to use
     */
    public boolean isValid() {
        boolean response = true;

        if ((null == fieldServer) || (null == fieldName)
                || (null == fieldUser) || (null == fieldW3SessionId)) {
            response = false;
        }
        // check out the individual segments of this rule
        if (true == response) {
            response = fieldServer.isValid();
        }
        if (true == response) {
            response = fieldUser.isValid();
        }
        if (true == response) {
            // have neither name or sessionId
            if ((0 == fieldName.length())
                    && (0 == fieldW3SessionId.length())) {
                response = false;
            }
        }
        if (true == response) {
            // have both name and sessionId
            if ((0 != fieldName.length())
                    && (0 != fieldW3SessionId.length())) {
                response = false;
            }
        }
        if ((true == response) && (null != D3ParameterList)) {
            // test for validity of D3ParameterList
            response = D3ParameterList.isValid();
        }

        return response;
    }

    /**
     * is there a valid sessionId?
     * 
     * @return response - true if w3SessionId set.
     */
    public boolean isW3SessionID() {
        boolean response = false;

        if ((null != fieldW3SessionId) && (0 < fieldW3SessionId.length())) {
            response = true;
        }
        return response;
    }

    /**
     * remove a parameter based on the passed key.
     * 
     * @param key *
     *            key
     * @return boolean. <code>true</code> element removed;
     *         <code>false</code> element not found in the list.
     */
    public boolean removeParameter(Object key) {
        return D3ParameterList.delete(key);
    }

    /**
     * Remove a PropertyChangeListener.
     * 
     * @param listener
     *            The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(listener);
    }

    /**
     * Remove a VetoableChangeListener.
     * 
     * @param listener
     *            The VetoableChangeListener to be removed
     */
    public synchronized void removeVetoableChangeListener(
            VetoableChangeListener listener) {
        getVetoPropertyChange().removeVetoableChangeListener(listener);
    }

    /**
     * set the server to contact with this Rule
     * 
     * @param s1
     *            FCClient
     */
    public void setClient(FCClient s1) {
        D3Utils.checkInputObject(s1, "FCRule.setClient(null)");
        FCClient old = fieldServer;
        fieldServer = s1;
        firePropertyChange("server", old, s1);
    }

    /**
     * set the Debug. the FCServlet debug flag.
     * 
     * @param b1
     *            whether FCServlet leaves extra information for debug purposes.
     */
    public void setDebug(boolean b1) {
        w3Debug = b1;
    }

    /**
     * set the input prompt number to send with the session.
     * 
     * @param i1
     *            the input prompt number.
     */
    public void setInputPromptNumber(int i1) {
        fieldInputPromptNumber = i1;
    }

    /**
     * set the input prompt number from its text form.
     * 
     * @param s1
     *            the input prompt number as a String.
     */
    public void setInputPromptNumber(String s1) {
        fieldInputPromptNumber = Integer.parseInt(s1);
    }

    /**
     * set the Name of the object to call
     * 
     * @param s1
     *            the application name to invoke
     */
    public void setName(String s1) {
        if (null == s1) {
            throw new IllegalArgumentException("FCRule.setName(null)");
        }
        String old = fieldName;
        fieldName = s1;
        firePropertyChange("name", old, s1);
    }

    /**
     * set the parameter list.
     * 
     * @param l1
     *            list of input name and value pairs
     * @throws IllegalArgumentException *
     */
    public void setParameters(D3List l1) throws IllegalArgumentException {
        D3Utils.checkInputObject(l1, "FCRule.setParameters(null)");
        D3List old = D3ParameterList;
        D3ParameterList = l1;
        firePropertyChange("parameters", old, l1);
    }

    /**
     * setResults. set the resultset of the Foreign Control returned values as a
     * String.
     * 
     * @param s1 *
     *            Foreign Control returned values as a String.
     */
    void setResults(String s1) {
        D3Utils.checkInputObject(s1, "FCRule.setResults(null)");
        String old = fieldResults;
        fieldResults = s1;
        firePropertyChange("results", old, s1);
    }

    /**
     * setRunOK sets the run OK flag.
     * 
     * @param b
     *            boolean
     * @see #isRunOK()
     */
    void setRunOK(boolean b) {
        runOK = b;
    }

    /**
     * set the w3ServerPool name.
     * 
     * @param s1
     *            Name of the server pool to service this request.
     */
    public void setServerPool(String s1) throws NullPointerException {
        if (null == s1) {
            throw new NullPointerException("w3ServerPool cannot be null");
        }

        String old = fieldW3ServerPool;

        fieldW3ServerPool = s1;
        firePropertyChange("w3ServerPool", old, s1); // fire an event
        fieldW3ServerPool = s1;

    }

    /**
     * set the sessionId to include input here, if needed.
     * 
     * @param s1 *
     *            the conversation session id.
     */
    public void setSessionId(String s1) {
        String old = fieldW3SessionId;

        fieldW3SessionId = s1;
        firePropertyChange("w3SessionId", old, s1); // fire an event

        fieldW3SessionId = s1;
    }

    /**
     * sets the user this object executes under.
     * 
     * @param user1 - <FCUser> object to use.
     */
    public void setUser(FCUser user1) {
        D3Utils.checkInputObject(user1, "FCRule.setUser(null)");
        FCUser old = fieldUser;
        fieldUser = user1;
        firePropertyChange("user", old, user1);
    }

    public String toString() {
        return "FCRule" + "\n" + "\tRule name: " + fieldName + "\n"
                + "\tResults length: " + fieldResults.length() + "\n"
                + "\tw3SessionId: " + fieldW3SessionId + "\n"
                + "\tisValid():      " + isValid() + "\n" + fieldUser.toString()
                + "\n" + fieldServer.toString();
    }

    static final long serialVersionUID = 3900L;
    private FCClient fieldServer = new FCHTTPClient();

    private String fieldName = "";

    private String fieldResults = "";

    private FCUser fieldUser = new FCUser();

    protected transient VetoableChangeSupport vetoPropertyChange;

    protected transient PropertyChangeSupport propertyChange;

    private D3List D3ParameterList = new D3List();

    private String fieldW3SessionId = "";

    private String fieldW3ServerPool = "default";

    private boolean w3Debug = false;

    private int fieldInputPromptNumber = -1;

    private boolean runOK = true;
}
