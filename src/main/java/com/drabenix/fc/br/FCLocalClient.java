package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Constant;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.jni.FCJavaNative;
import com.drabenix.fc.jni.FCNativeException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Runs rules through the native "FCServlet" library. Each request is sent as newline-separated
 * "HEADER<TAB>value" lines, and the native reply becomes the rule's results.
 */
public class FCLocalClient extends FCClient implements D3Constant, Standard1,
        Serializable {

    /**
     * Static, so setDEBUG on any instance changes what dump and toString report for every
     * instance.
     */
    private static boolean DEBUG = false;

    private FCJavaNative javaNative = null;

    // header for the name/value data in the native request message
    private final static char FRMVAR = 'V';

    private final static String TAB = "\t";

    private final static String NL = "\n";

    /**
     * Each header already ends in a tab, so a line is written as header, value, newline, for
     * example "VW3EXEC\tMYRULE\n".
     */
    private final static String USERHDR = "VW3USER" + TAB;

    private final static String PWDHDR = "VW3USERPASS" + TAB;

    private final static String DEBUGHDR = "VW3DEBUG" + TAB;

    private final static String SESSIONHDR = "VW3SESSIONID" + TAB;

    private final static String PROMPTHDR = "VW3INPUTPROMPTNUMBER" + TAB;

    private final static String POOLHDR = "VW3SERVERPOOL" + TAB;

    private final static String EXECHDR = "VW3EXEC" + TAB;

    /**
     * Creates a new instance of the FCLocalClient. An FCJavaNative instance with
     * no default FCMessage is constructed for execution of the native methods.
     */
    public FCLocalClient() {
        super();
        javaNative = new FCJavaNative(null);
    }

    public FCLocalClient(byte[] fcMsg) {
        super();
        javaNative = new FCJavaNative(fcMsg);
    }

    public FCLocalClient(String url) {
        super(url);
        javaNative = new FCJavaNative(null);
    }

    /**
     * Creates a new instance of the FCLocalClient using the specified url as
     * the target url and a newly constructed FCJavaNative containing the
     * specified FCMessage.
     */
    public FCLocalClient(String url, byte[] fcMsg) {
        super(url);
        javaNative = new FCJavaNative(fcMsg);
    }

    static {
        try {
            // Runs once, when the class is initialised. If the library cannot be linked, the error
            // escapes the initialiser, the class is unusable, and later uses fail with
            // NoClassDefFoundError.
            System.loadLibrary("FCServlet");
        } catch (UnsatisfiedLinkError ule) {
            throw ule;
        }
    }

    /**
     * Builds the input message for the native code from the rule's
     * parameters, user, debug flag, session, server pool and name.
     * 
     * @param rule
     *            the rule to manage.
     * @return a byte[] with the message to send to the native code.
     */
    byte[] buildMessage(FCRule rule) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Output stays in the writer's buffers until the flush before toByteArray. Characters are
        // encoded with the platform default charset.
        PrintWriter writer = new PrintWriter(new BufferedOutputStream(baos));
        boolean userParmSet = false;
        D3ListElement element = null;
        Object value = null;
        FCUser ruleUser = null;
        String user = null;
        int total = rule.getParameters().size();
        D3List parms = rule.getParameters();
        for (int i = 0; i < total; ++i) {
            element = parms.getD3ElementAt(i);
            // The W3USER check ignores case, but the name is still written upper-cased. For
            // example, parameter "name" with value "Bob" becomes "VNAME\tBob\n".
            if (element.getName().toString().equalsIgnoreCase(
                    "W3USER")) {
                userParmSet = true;
            }
            writer.print(FRMVAR);
            writer.print(element.getName().toString().toUpperCase());
            writer.print(TAB);
            writer.print(element.getValue().toString());
            writer.print(NL);
        }
        element = null;
        value = null;
        ruleUser = null;
        user = null;
        // output user if defined
        ruleUser = rule.getUser();
        if (null != ruleUser) {
            user = ruleUser.getName();
            // The user and password lines are written unless the user name is empty and a W3USER
            // parameter was already written. In that case the parameter supplies the user.
            if (!user.equals("") || (userParmSet == false)) {
                writer.print(USERHDR);
                writer.print(user);
                writer.print(NL);
                writer.print(PWDHDR);
                writer.print(ruleUser.getPassword());
                writer.print(NL);
            }
        }
        // Display error messages if debug.
        if (rule.getDebug()) {
            writer.print(DEBUGHDR);
            writer.print('1');
            writer.print(NL);
        }

        // output the conversation id (session, or w3SessionId)
        if (0 != rule.getSessionId().length()) {
            writer.print(SESSIONHDR);
            writer.print(rule.getSessionId());
            writer.print(NL);

            // prompt number is only allowed if session Id already supplied
            if (-1 != rule.getInputPromptNumber()) {
                writer.print(PROMPTHDR);
                writer.print(String.valueOf(rule.getInputPromptNumber()));
                writer.print(NL);
            }
        }

        // output the w3ServerPool
        writer.print(POOLHDR);
        // The pool comes from this client's getServerPool, not from the rule's own server pool
        // field.
        writer.print(getServerPool());
        writer.print(NL);

        // output the name of the rule to execute
        writer.print(EXECHDR);
        // Always the last line. In session mode the name is empty, so this line carries
        // "VW3EXEC\t" and nothing else.
        writer.print(rule.getName());
        writer.print(NL);
        // Required before toByteArray; without it buffered lines would be missing from the
        // message.
        writer.flush();
        return baos.toByteArray();
    }

    /**
     * Exactly one of name or session id must be set. A non-zero native status becomes
     * FCConnectionUnavailableException, and results are set only on success. On failure they stay
     * empty, since clearResults runs first.
     */
    public void call(FCRule rule) throws FCClassSetupException,
            FCConnectionUnavailableException, FCInvalidDataTypeException,
            FCNativeException {
        if (null == rule) {
            throw new FCClassSetupException(
                    "FCLocalClient.call(FCRule), FCRule is null.");
        }
        rule.clearResults();
        // XOR is true only when exactly one of the two is set, so both set and neither set are
        // both rejected.
        if (rule.isName() ^ rule.isW3SessionID()) {
            // name or session found, not both, not neither
        } else {
            throw new FCInvalidDataTypeException(
                    "FCLocalClient.call(rule): Only and only one of the name application OR session must be set, but not NEITHER or BOTH."
                            + " Request: application name [ " + rule.getName()
                            + " ]," + " Session ID [ " + rule.getSessionId()
                            + " ].");
        }

        if (null == javaNative) {
            throw new FCNativeException("javaNative pointer is null.");
        }
        byte[] byteMsg = null; // return message as byte array.
        String msg = ""; // string constructed of byteMsg.
        long status = 0;

        byte[] fcMsg = buildMessage(rule);

        // clear fc status
        javaNative.setFCStatus(status);
        // setbuf loads the message with fcMsg and calls the native code.
        try {
            // setbuf is the step that runs the native code. OutOfMemoryError thrown there is
            // rethrown as FCNativeException.
            javaNative.setbuf(fcMsg);
        } catch (java.lang.OutOfMemoryError ex) {
            throw new FCNativeException(
                    "FCLocalClient.call(FCRule): setFCMessage() native error! "
                            + "cannot allocate memory. " + ex);
        }
        // extract results from fcStatus and FCMessage
        status = javaNative.getFCStatus();
        if (status != 0) {
            byteMsg = javaNative.getFCMessage();
            // On failure the native message holds the error text. It is decoded with the platform
            // default charset.
            msg = new String(byteMsg, 0, byteMsg.length);
            throw new FCConnectionUnavailableException(
                    "FCServlet encountered an error:" + NL + msg + NL
                            + "Error code is:" + status + NL);
        }
        try {
            byteMsg = javaNative.getFCMessage();
            msg = new String(byteMsg, 0, byteMsg.length);
            msg = msg.trim();
            byteMsg = null;
            fcMsg = null;   
        } catch (java.lang.OutOfMemoryError ex) {
            throw new FCNativeException(
                    "FCLocalClient.call(FCRule): getFCMessage() native error! "
                            + "cannot allocate memory. " + ex);
        }

        // The reply text passes through D3HTMLAnalysis and is trimmed again before being stored.
        rule.setResults((new D3HTMLAnalysis(msg)).getResult().trim());
        byteMsg = null;
        msg = null;
        fcMsg = null;
        // Only a request to the JVM; when collection happens is not controlled here.
        java.lang.Runtime.getRuntime().gc();
    }

    /**
     * Sets the native message to the given statement and calls the rule.
     * 
     * @param rule
     *            the rule to call
     * @param statement
     *            the message to load before the call
     */
    public void call(FCRule rule, String statement)
        throws FCClassSetupException, FCConnectionUnavailableException,
            FCInvalidDataTypeException, FCNativeException {
        // The statement is encoded with the platform default charset. A null statement throws
        // NullPointerException before the rule runs.
        javaNative.setFCMessage(statement.getBytes());     
        call(rule);
    }

    public Object clone() {
        return D3Utils.clone(this);
    }

    public String dump() {
        return (new StringBuffer()).append("FCLocalClient:").append(NL)
                .append("\tisValid:\t").append(isValid()).append(NL).append(
                        "\tDebug:\t").append(DEBUG).append(NL).append("\t")
                .append(super.dump()).toString();
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param obj
     *            the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        // Only another FCLocalClient can be equal; all field comparison is left to the superclass.
        boolean retval = false; // assume not equal.
        if (obj == null || !(obj instanceof FCLocalClient)) {
            // not equal if obj is null or obj isn't a FCLocalClient.
        }
        else {
            retval = super.equals(obj);
        }
        return retval;
    }

    /**
     * Returns a hash code value for the object.
     * 
     * @return a hash code value for this object.
     */
    public int hashCode() {
        // Delegates to the superclass, matching equals, so equal clients hash alike.
        return super.hashCode();
    }

    /**
     * setDEBUG sets the debug flag shown by dump and toString.
     * 
     * @param b
     *            <code>true</code> turns debug on;
     *            <code>false</code> turns debug off.
     */
    public void setDEBUG(boolean b) {
        // Writes the static flag, shared by all instances.
        DEBUG = b;
    }

    /**
     * returns this object in String form
     */
    public String toString() {
        return (new StringBuffer()).append("FCLocalClient:").append(NL)
                .append("\tisValid:   ").append(isValid()).append(NL).append(
                        "\tDebug:     ").append(DEBUG).append(NL).append(
                        super.toString()).toString();
    }
}
