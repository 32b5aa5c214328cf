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

    /**
     * Uses the field defaults: an FCHTTPClient, empty name and session id, a new FCUser, pool
     * "default", prompt number -1.
     */
    public FCRule() {
    }

    /**
     * construct a FCRule object
     * 
     * @param client *
     *            FlashCONNECT object to contact
     */
    public FCRule(FCClient client) {
        D3Utils.checkInputObject(client, "new FCRule(FCClient) ");

        fieldServer = client;
    }

    /**
     * construct a FCRule object
     * 
     * @param client *
     *            FlashCONNECT unique URL object to contact
     * @param name *
     *            Name of the FlashCONNECT rule
     */
    public FCRule(FCClient client, String name) {
        super();
        D3Utils.checkInputObject(client, "new FCRule(null, Name)");
        D3Utils.checkInputObject(name, "new FCRule(Server, null)");
        fieldServer = client;
        fieldName = name;
    }

    /**
     * construct a FCRule object
     * 
     * @param client *
     *            FlashCONNECT unique URL object to contact
     * @param name *
     *            Name of the FlashCONNECT rule
     * @param user *
     *            User object to sign on with; a copy is stored.
     */
    public FCRule(FCClient client, String name, FCUser user) {
        super();
        D3Utils.checkInputObject(client, "new FCRule(null, Name, User)");
        D3Utils.checkInputObject(name, "new FCRule(Server, null, User)");
        D3Utils.checkInputObject(user, "new FCRule(Server, Name, null)");
        fieldServer = client;
        fieldName = name;
        fieldUser = new FCUser(user);
    }

    /**
     * construct a FCRule object
     * 
     * @param name *
     *            Name of the FlashCONNECT rule
     */
    public FCRule(String name) {
        D3Utils.checkInputObject(name, "new FCRule(String) ");
        fieldName = name;
    }

    /**
     * add a new parameter element, giving it a new key if it has none
     * 
     * @param element *
     *            element to add
     * @return key of the element added.
     */
    public D3Key addParameter(D3ListElement element) {
        // Every element gets a key, so removeParameter can address it later.
        if (null == element.getKey()) {
            element.setKey(new D3Key());
        }
        // The element keeps any key it already has; only missing keys are generated.
        return D3ParameterList.add(element);
    }

    /**
     * add a new parameter name/value pair
     * 
     * @param name *
     *            name of parameter to add
     * @param value *
     *            value of parameter to add
     * @return key of the element added.
     */
    public D3Key addParameter(Object name, Object value) {
        return D3ParameterList.add(name, value);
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
        // Runs before the client call, so a failed call does not leave old results behind.
        clearResults();
        if (null != fieldServer) {
            fieldServer.call(this);
            // The list is emptied only after a call that returns normally. To reuse the rule, add
            // parameters again. If the call throws, the parameters are kept.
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
        // After copying, every parameter in the copy gets a new key, so keys in the clone differ
        // from the original's.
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

        // Fields are compared in the order user, client, name, parameters, stopping at the first
        // mismatch. Results, session id, pool, debug and prompt number are not compared.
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
        // Listeners are not told when the old and new values are equal and non-null.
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
        // -1 is the default and means no prompt line is sent.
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
        // The name is ignored; every parameter is enumerated.
        return D3ParameterList.elements();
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
        // Created lazily because the field is transient. After deserialization it is null, and
        // previously registered listeners are gone.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }

    /**
     * getResults(). the FlashCONNECT results in this object instance.
     * 
     * @return String the FlashCONNECT returned values as a String.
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
        // Returns true when the list is empty.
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

        // A null session id makes the rule invalid, even though setSessionId accepts null.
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
        // Here fieldName and fieldW3SessionId are known to be non-null, so length() is safe.
        if (true == response) {
            // have neither name or sessionId
            if ((0 == fieldName.length())
                    && (0 == fieldW3SessionId.length())) {
                response = false;
            }
        }
        // Together with the previous check, this requires exactly one of name and session id, the
        // same rule call enforces.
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

        // Null and empty both count as no session.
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
     * @param client
     *            FCClient
     */
    public void setClient(FCClient client) {
        D3Utils.checkInputObject(client, "FCRule.setClient(null)");
        FCClient old = fieldServer;
        fieldServer = client;
        firePropertyChange("server", old, client);
    }

    /**
     * set the Debug. the FCServlet debug flag.
     * 
     * @param debug
     *            whether FCServlet leaves extra information for debug purposes.
     */
    public void setDebug(boolean debug) {
        w3Debug = debug;
    }

    /**
     * set the input prompt number to send with the session.
     * 
     * @param number
     *            the input prompt number.
     */
    public void setInputPromptNumber(int number) {
        fieldInputPromptNumber = number;
    }

    /**
     * set the input prompt number from its text form.
     * 
     * @param number
     *            the input prompt number as a String.
     */
    public void setInputPromptNumber(String number) {
        // A null or non-numeric string throws NumberFormatException and leaves the old number in
        // place.
        fieldInputPromptNumber = Integer.parseInt(number);
    }

    /**
     * set the Name of the object to call
     * 
     * @param name
     *            the application name to invoke
     */
    public void setName(String name) {
        // Null is rejected, but an empty name is allowed; it is how session-only rules are
        // expressed.
        if (null == name) {
            throw new IllegalArgumentException("FCRule.setName(null)");
        }
        String old = fieldName;
        fieldName = name;
        firePropertyChange("name", old, name);
    }

    /**
     * set the parameter list.
     * 
     * @param parameters
     *            list of input name and value pairs
     * @throws IllegalArgumentException *
     */
    public void setParameters(D3List parameters) throws IllegalArgumentException {
        D3Utils.checkInputObject(parameters, "FCRule.setParameters(null)");
        D3List old = D3ParameterList;
        D3ParameterList = parameters;
        firePropertyChange("parameters", old, parameters);
    }

    /**
     * setResults. set the resultset of the FlashCONNECT returned values as a
     * String.
     * 
     * @param results *
     *            FlashCONNECT returned values as a String.
     */
    void setResults(String results) {
        // Null is rejected. Cleared results are the empty string, which toString relies on when it
        // reads the length.
        D3Utils.checkInputObject(results, "FCRule.setResults(null)");
        String old = fieldResults;
        fieldResults = results;
        firePropertyChange("results", old, results);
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
     * @param pool
     *            Name of the server pool to service this request.
     */
    public void setServerPool(String pool) throws NullPointerException {
        // Unlike the session id, the pool may not be null.
        if (null == pool) {
            throw new NullPointerException("w3ServerPool cannot be null");
        }

        String old = fieldW3ServerPool;

        fieldW3ServerPool = pool;
        // The field is assigned before the event, so listeners see the new value through the
        // getter.
        firePropertyChange("w3ServerPool", old, pool); // fire an event
        // The second assignment means the passed pool stays in place even if a listener changed it
        // during the event.
        fieldW3ServerPool = pool;

    }

    /**
     * set the sessionId to include input here, if needed.
     * 
     * @param sessionId *
     *            the conversation session id.
     */
    public void setSessionId(String sessionId) {
        String old = fieldW3SessionId;

        fieldW3SessionId = sessionId;
        // Null is accepted here, and isValid then returns false.
        firePropertyChange("w3SessionId", old, sessionId); // fire an event

        // The second assignment restores the passed id if a listener changed it during the event.
        fieldW3SessionId = sessionId;
    }

    /**
     * sets the user this object executes under.
     * 
     * @param user - <FCUser> object to use.
     */
    public void setUser(FCUser user) {
        D3Utils.checkInputObject(user, "FCRule.setUser(null)");
        FCUser old = fieldUser;
        fieldUser = user;
        firePropertyChange("user", old, user);
    }

    public String toString() {
        // Calls isValid, so the text reflects the current validity checks.
        return "FCRule" + "\n" + "\tRule name: " + fieldName + "\n"
                + "\tResults length: " + fieldResults.length() + "\n"
                + "\tw3SessionId: " + fieldW3SessionId + "\n"
                + "\tisValid():      " + isValid() + "\n" + fieldUser.toString()
                + "\n" + fieldServer.toString();
    }

    static final long serialVersionUID = 3900L;
    /**
     * Default client used when no client is passed to the constructor.
     */
    private FCClient fieldServer = new FCHTTPClient();

    private String fieldName = "";

    private String fieldResults = "";

    private FCUser fieldUser = new FCUser();

    /**
     * Transient, so listeners are not serialized and must be registered again after
     * deserialization.
     */
    protected transient VetoableChangeSupport vetoPropertyChange;

    protected transient PropertyChangeSupport propertyChange;

    private D3List D3ParameterList = new D3List();

    private String fieldW3SessionId = "";

    /**
     * Default pool name used until setServerPool is called.
     */
    private String fieldW3ServerPool = "default";

    private boolean w3Debug = false;

    /**
     * -1 marks the prompt number as unset.
     */
    private int fieldInputPromptNumber = -1;

    /**
     * Starts true; only code in this package can change it, through setRunOK.
     */
    private boolean runOK = true;
}
