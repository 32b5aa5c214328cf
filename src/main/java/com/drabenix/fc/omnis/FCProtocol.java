package com.drabenix.fc.omnis;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.jni.FCNativeException;
import com.drabenix.fc.xml.FCXML_V1;

import java.beans.PropertyVetoException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.Serializable;
import java.net.ProtocolException;

/**
 * FCProtocol is to be extended to have custom protocol implementations 
 * such as FCOMNIS_V1 and FCXML_V1. It identifies the incoming protocol 
 * and holds the request data shared by the implementation classes.
 * 
 * @see		com.drabenix.fc.omnis.FCOMNIS_V1
 * @see		com.drabenix.fc.xml.FCXML_V1
 * @see		com.drabenix.fc.omnis.FCProtocolWorker
 * @see     java.io.Serializable
 * @see		com.drabenix.fc.common.Standard1
 */
abstract public class FCProtocol implements Standard1, Serializable {

	/**
	 * The protocol type.<br>
	 * This field is set and used internally to branch the code properly</br>
	 */
	protected int PROTOCOL_TYPE = -1;

	public boolean FlashCONNECT_ERR=false;

	/**
	 * Set only by a checkTimeoutSet override. After sending the main reply, the worker reads this
	 * flag and sends a TIMEOUTACK call carrying timeoutVal. It resets the flag in a finally block.
	 */
	protected boolean timeoutSet = false;
	protected String timeoutVal = "";
	/**
	 * Stays null until setRawData is called. The worker then logs toString() instead.
	 */
	private String rawData=null;
	private D3List list;
	private D3List cookieList;
	private D3List errorList;
	private String name;
	private String user;
	private String passwd;
	private String sessionid;
	private String serverpool;
	// Header returned to the caller.
	private String sHeader = null;
	private boolean	incoming = false;

	/**
	 * These must stay distinct from each other and from -1. The worker compares getPROTOCOL_TYPE()
	 * with them to choose the error message format.
	 */
	static final int PROTOCOL_OMNIS			       = 1;
	static final int PROTOCOL_XML			       = 2;
	static final int PROTOCOL_UNKNOWN 		       = -1;

	/**
	 * Initializes the default values.
	 */
	public FCProtocol() {
		// String fields start empty, not null. This lets isValid, toString and the worker's
		// getServerpool().length() check work before any setter runs. sHeader and rawData stay
		// null.
		this.name = "";
		this.user = "";
		this.passwd = "";
		this.sessionid = "";
		this.serverpool = ""; 
		this.rawData=null;
		this.list = new D3List();
		this.cookieList = new D3List();
		this.errorList = new D3List();
		this.sHeader = null;
		this.incoming = false;
	}


	/**
	 * Hook for the protocol implementations to set timeoutSet and timeoutVal
	 * when the request asks for a timeout acknowledge.
	 */
	public void checkTimeoutSet() throws FCInvalidDataTypeException {
	}

	/**
	 * getBytes() uses the platform default charset. The flush makes the reply leave before the
	 * worker blocks reading the next request on the same connection.
	 */
	protected void defaultSendResults( DataOutputStream dOut, String result )
			throws IOException {
		dOut.write( result.getBytes() );
		dOut.flush();
	}

	/**
	 * Returns the same as {@link com.drabenix.fc.omnis.FCProtocol#toString}
	 */
	public String dump() {
		return this.toString();
	}

	/**
	 * Gets the output body without the protocol annotation.
	 * To be overridden by the protocol implementations.
	 * @return an empty string
	 * @exception com.drabenix.fc.br.FCInvalidDataTypeException For a bad data<br>
	 */
	public String getBody() throws FCInvalidDataTypeException {
		return "";
	}

	public D3List getCookieList() {
		return this.cookieList;
	}

	public D3List getErrorList() {
		return this.errorList;
	}

	/**
	 * The worker wraps the timeout-acknowledge result with this before writing it to the client.
	 */
	abstract public String getFinalResult( String result );
	public D3List getList() {
		return this.list;
	}
	public String getName() {
		return this.name;
	}
	public String getPasswd() {
		return this.passwd;
	}

	/**
	 * gets the protocol type
	 * @return the protocol type
	 */
	public int getPROTOCOL_TYPE() {
		return PROTOCOL_TYPE;
	}

	/**
	 * gets the raw request string from client
	 * @return the rawRequest
	 */
	public String getRawData() {
		return rawData;
	}

	/**
	 * Processes the parsed request and returns the result to be sent back.
	 * Implemented by each protocol.
	 */
	abstract public String getResults() throws PropertyVetoException,
	FCConnectionUnavailableException, FCClassSetupException,
	FCInvalidDataTypeException, FCNativeException;
	public String getServerpool() {
		return this.serverpool;
	}

	public String getSessionid() {
		return this.sessionid;
	}
	public String getSHeader() {
		return this.sHeader;
	}
	public String getUser() {
		return this.user;
	}

	/**
	 * Determines what protocol instance is to be initialized depending 
	 * on the incoming data.
	 * @param dInStream The data input stream to be used to read input from the Network.
	 * @return a instance of a class that extends FCProtocol.
	 * @exception java.net.ProtocolException If it is bad protocol.
	 * @exception com.drabenix.fc.br.FCInvalidDataTypeException For bad data
	 */
	public static FCProtocol initialize( DataInputStream dInStream )
			throws ProtocolException, FCInvalidDataTypeException {
		return initialize( dInStream, null );
	}

	/**
	 * Determines what protocol instance is to be initialized depending 
	 * on the incoming data.
	 * @param dInStream The data input stream to be used to read input from the Network.
	 * @param baDebug byte array containing debug settings
	 * @return a instance of a class that extends FCProtocol.
	 * @exception java.net.ProtocolException If it is bad protocol.
	 * @exception com.drabenix.fc.br.FCInvalidDataTypeException For bad data
	 */
	public static FCProtocol initialize( DataInputStream dInStream, byte[] baDebug )
			throws ProtocolException, FCInvalidDataTypeException {
		PushbackInputStream pin 	= null;
		FCOMNIS_V1 FCOMNIS_V1Port 	= null;
		FCXML_V1 FCXML_V1Port 		= null;
		// Both known headers, "<OMNIS>001" and "<?XML VERS", are exactly 10 characters. The
		// pushback buffer must hold a whole header. A longer header needs this size raised, or
		// unread overflows it.
		final int unreadCount = 10;
		String strHeader = null;

		pin = new PushbackInputStream( dInStream, unreadCount );
		// An empty result is reported below as a timeout or dropped connection. Any other
		// non-matching text is reported as a bad protocol.
		strHeader = D3Utils.readBytesToString( pin, unreadCount );
		if (isFCOMNIS_V1( strHeader )) {
			try {
				// The header is pushed back so the protocol parser reads the request from its
				// first byte. This round trip keeps the bytes only while the header is plain
				// ASCII.
				pin.unread( strHeader.getBytes() );
			} catch (IOException e) {
				throw new FCInvalidDataTypeException( e.toString() );
			}
			FCOMNIS_V1Port = new FCOMNIS_V1( pin, baDebug );
			FCOMNIS_V1Port.setPROTOCOL_TYPE( PROTOCOL_OMNIS );
			// If parse throws, no instance reaches the caller. The worker then treats the failure
			// as having no protocol to answer in.
			FCOMNIS_V1Port.parse();
			return FCOMNIS_V1Port;
		} else if (isFCXML_V1( strHeader )) {
			try {
				pin.unread( strHeader.getBytes() );
			} catch (IOException e) {
				throw new FCInvalidDataTypeException( e.toString() );
			}
			FCXML_V1Port = new FCXML_V1( pin, baDebug );
			FCXML_V1Port.setPROTOCOL_TYPE( PROTOCOL_XML );
			FCXML_V1Port.parse();
			return FCXML_V1Port;
		}
		// The worker matches the "BAD PROTOCOL" suffix of this message to decide whether to reply
		// to the client. Keep the two texts in step.
		String strBadProtocol = "";
		if (strHeader.length() == 0) {
			strBadProtocol = "Timeout or client dropped connection";
		} else {
			strBadProtocol = "BAD PROTOCOL";
		}
		throw new ProtocolException( strBadProtocol );
	}

	/**
	 * Checks whether the incoming header is an OMNIS protocol header
	 * @param dataIn the incoming header
	 * @return the boolean representation of the value 
	 */
	private static boolean isFCOMNIS_V1( String dataIn ) {
		// An exact, case-sensitive match, whereas the XML check ignores case.
		return ((dataIn.equals( "<OMNIS>001")));
	}

	/**
	 * Checks whether the incoming header is an xml protocol header
	 * @param dataIn the incoming header
	 * @return the boolean representation of the value 
	 */
	private static boolean isFCXML_V1( String dataIn ) {
		boolean bXML = false;
		// Only the first 10 characters are compared. For example, "<?xml vers" matches too.
		if (dataIn.equalsIgnoreCase( "<?XML VERS" ))
			bXML = true;
		return bXML;
	}

	/**
	 * Returns a flag status of incoming variable
	 * @return returns the status of incoming flag
	 */
	public boolean isIncoming() {
		return this.incoming;
	}

	/**
	 * @return true when exactly one of name and session id is set
	 */
	public boolean isValid() {
		// Name and session id are exclusive. Name "A" with an empty session id is valid. Both
		// empty, or both set, is not.
		return ((name.length() > 0) ^ (sessionid.length() > 0));
	}

	/**
	 * Each protocol needs to define how it parses the headers.
	 */
	abstract public void parse() throws FCInvalidDataTypeException;

	/**
	 * This will read the incoming data.
	 */
	abstract public void read() throws FCInvalidDataTypeException;

	/**
	 * This will send the result back to client. 
	 * Implementations may use {@link #defaultSendResults(DataOutputStream, String)}.
	 * @param dOut The data output stream to be used.
	 * @param result  The result to be sent down through the data output stream.
	 */
	abstract protected void sendResults( DataOutputStream dOut, String result )
			throws IOException;

	/**
	 * Sets the cookielist
	 * @param cookieList the cookie list
	 */
	public synchronized void setCookieList( D3List cookieList ) {
		D3Utils.checkInputObject( cookieList, "FCProtocol.setCookieList(null)" );
		this.cookieList = cookieList;
	}

	/**
	 * Sets the error list
	 * @param errorList the error list
	 */
	public synchronized void setErrorList( D3List errorList ) {
		D3Utils.checkInputObject( errorList, "FCProtocol.setErrorList(null)" );
		this.errorList = errorList;
	}

	/**
	 * Sets the current status of incoming 
	 * @param state the incoming flag
	 */
	public void setIncoming( boolean state ) {
		this.incoming = state;
	}

	/**
	 * Sets a list
	 * @param list the parameters used to set the values in the list 
	 */
	public synchronized void setList( D3List list ) {
		D3Utils.checkInputObject( list, "FCProtocol.setList(null)" );
		this.list = list;
	}

	/**
	 * Sets the name
	 * @param name a parameter describing the name to be used
	 */
	public synchronized void setName( String name ) {
		D3Utils.checkInputObject( name, "FCProtocol.setName(null)" );
		this.name = name;
	}

	/**
	 * Sets the passwd
	 * @param passwd the password
	 */
	public synchronized void setPasswd( String passwd ) {
		D3Utils.checkInputObject( passwd, "FCProtocol.setPasswd(null)" );
		this.passwd = passwd;
	}

	/**
	 * sets the protocol type
	 * @param protocol_type the protocol type used to set the protocol
	 */
	public void setPROTOCOL_TYPE( int protocol_type ) {
		this.PROTOCOL_TYPE = protocol_type;
	}

	/**
	 * Sets the raw request string from client
	 * @param rawData the raw request
	 */
	public synchronized void setRawData( String rawData ) {
		D3Utils.checkInputObject( rawData, "FCProtocol.setDataIn(null)" );
		this.rawData = rawData;
	}

	/**
	 * Only checks the argument; the result is not stored.
	 */
	public synchronized void setRawResult( String result ) {
		// Nothing is stored. getFinalResult receives the result directly.
		D3Utils.checkInputObject( result, "FCProtocol.setResult(null)" );
	}

	/**
	 * Sets the server pool
	 * @param serverpool the name of the serverpool to be set
	 */
	public synchronized void setServerpool( String serverpool ) {
		D3Utils.checkInputObject( serverpool, "FCProtocol.setServerpool(null)" );
		this.serverpool = serverpool;
	}

	/**
	 * Sets the session id
	 * @param sessionid the session id for the protocol
	 */
	public synchronized void setSessionid( String sessionid ) {
		D3Utils.checkInputObject( sessionid, "FCProtocol.setSessionid(null)" );
		this.sessionid = sessionid;
	}

	/**
	 * Retains the header so that it can be returned to the caller.
	 * @param sHeader the string representation of the S header
	 */
	public synchronized void setSHeader( String sHeader ) {
		D3Utils.checkInputObject( sHeader, "FCProtocol.setSHeader( null ) " );
		this.sHeader = sHeader;
	}

	/**
	 * Sets the user
	 * @param user a parameter describing the user to be set
	 */
	public synchronized void setUser( String user ) {
		D3Utils.checkInputObject( user, "FCProtocol.setUser(null)" );
		this.user = user;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The password is masked with eight asterisks, or left blank when empty. This text goes to
		// the log when rawData is null.
		sb.append( "\nFCProtocol: "
				+ "\n\tW3USER      =  " + this.user 
				+ "\n\tW3USERPASS  =  " + (this.passwd.length() > 0 ? "********" : "")
				+ "\n\tW3EXEC      =  " + this.name
				+ "\n\tW3SERVERPOOL=  " + this.serverpool
				+ "\n\tW3SESSIONID =  " + this.sessionid 
				+ "\n\nParameters :=  " + this.list.toString() 
				+ "\n\nCookie List:=  " + this.cookieList.toString() 
				+ "\n\nError List :=  " + this.errorList.toString() ); 
		return sb.toString();
	}

}
