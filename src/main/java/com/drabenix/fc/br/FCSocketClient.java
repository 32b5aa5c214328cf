package com.drabenix.fc.br;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.omnis.FCOmnis_V1Constants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

/**
<br><br>This class implements an Omnis Business Rule (BR) client which communicates
over a network using the TCP Socket class.
<br>This class implements a remote call to <code>FCSocketServer.java</code>.
@see FCRule
@see FCSocketServer
@see Socket
@see SocketRequest
@see SocketThreadServer
@see com.drabenix.fc.omnis.FCOmnis
*/
public class FCSocketClient extends FCClient implements FCOmnis_V1Constants
{
	static final long serialVersionUID = 3900L;

	/** TCP host to connect with. */
	private String host = "";
	/** TCP port to use in the connection. */
	private int port = 6886;
	/** Socket to create a connection to the Socket Server. */
	private transient Socket clientSocket = null;
	/** DataOutputStream for writing the raw XML structure to the server. */
	transient private DataOutputStream toServer = null;
	/** DataInputStream for reading the output from the server. */
	transient private DataInputStream fromServer = null;


	/** Document Type Definition (DTD) embedded in standalone
	<code>FCREQUEST</code> documents.
	 */
	public static final String standaloneHeader_030101 =
		"<?xml version=\"1.0\" standalone=\"yes\"?>\n"+
		"<!DOCTYPE FCREQUEST [\n"+
		"<!ELEMENT FCREQUEST ((W3PERSISTENT | W3NEW), W3OPTIONS?, W3DATA?)>\n"+
		"<!ELEMENT W3PERSISTENT EMPTY>\n"+
		"<!ATTLIST W3PERSISTENT \n"+
		"          W3SESSIONID NMTOKEN #REQUIRED\n"+
		"\t\t\t\t\t\tW3INPUTPROMPTNUMBER NMTOKEN #IMPLIED>\n"+
		"<!ELEMENT W3NEW (W3USER?)>\n"+
		"<!ATTLIST W3NEW \n"+
		"          W3EXEC       NMTOKEN #REQUIRED\n"+
		"          W3SERVERPOOL NMTOKEN #IMPLIED>\n"+
		"<!ELEMENT W3OPTIONS EMPTY>\n"+
		"<!ATTLIST W3OPTIONS\n"+
		"\t\t\t W3DEBUG (ON | OFF) #IMPLIED>\n"+
		"<!ELEMENT W3DATA (W3VALUE+)>\n"+
		"<!ELEMENT W3USER (#PCDATA)>\n"+
		"<!ATTLIST W3USER\n"+
		"          W3PASSWORD NMTOKEN #IMPLIED>\n"+
		"<!ELEMENT W3VALUE (#PCDATA)>\n"+
		"<!ATTLIST W3VALUE \n"+
		"          NAME NMTOKEN #REQUIRED\n"+
		"\t\t\t INDEX NMTOKEN #IMPLIED>\n"+
		"]>";
	/** Document header referring to the external
	<code>FCREQUEST.dtd</code> file on the local web server.
	 */
	public static final String externalHeader_030101 =
		"<?xml version=\"1.0\" standalone=\"no\"?>\n"+
		"<!DOCTYPE FCREQUEST SYSTEM \"http://localhost/w3library/FCREQUEST.dtd\">\n" ;

	/** Class constructor for creating a <code>FCSocketClient</code> instance.
	 */
	public FCSocketClient( )
	{
		super( ) ;
	} // ** end of constructor

	/** Class constructor for creating a <code>FCSocketClient</code> instance.
	@param	hostName	  The name of the machine on which Application
						  Server resides.
	@param	portNumber	  Number of the port used by the Application Server
						  to listen for client requests.
	*/
	public FCSocketClient( String hostName, int portNumber ) throws Exception
	{
		super( ) ;
		// ** set the host name and port as specified by the caller
		setHost( hostName ) ;
		// setPort rejects ports outside 1-65535 before any connection is tried. create returns
		// false only for a SocketException, such as a refused connection. An unknown host raises
		// UnknownHostException, which propagates unwrapped.
		setPort( portNumber ) ;
		// ** open a TCP socket to the server and server process
		if ( create(host, portNumber) == false )
		{
			throw new Exception( "\nFCSocketClient: " +
				"could not connect to the FlashConnect server.  " +
				"Possible causes: \n" +
				"\t1) FCSocketServer might be down at this time.\n" +
				"\t2) Host name and port are not valid."
				);
		} // ** end of if
	} // ** end of constructor

	/** Escape the characters that are special in XML text and attribute values.
	@param		text	text to escape
	@return		escaped text, or <code>null</code> if <code>text</code> is null
	*/
	public static String escapeXml ( String text )
	{
		if ( text == null )
		{
			// A null input comes back as null, and when concatenated into the request it appears
			// as the text "null".
			return text ;
		} // ** end of if
		StringBuffer escaped = new StringBuffer( text.length() ) ;
		for ( int i=0 ; i<text.length() ; i++ )
		{
			char c = text.charAt( i ) ;
			// Each character is handled once, so an existing entity is escaped again: "a<b&c"
			// becomes "a&lt;b&amp;c", and "&lt;" becomes "&amp;lt;". Both quote kinds are escaped
			// because buildMessage puts attribute values in single quotes.
			switch ( c )
			{
				case '&':  escaped.append( "&amp;" ) ;  break ;
				case '<':  escaped.append( "&lt;" ) ;   break ;
				case '>':  escaped.append( "&gt;" ) ;   break ;
				case '\'': escaped.append( "&apos;" ) ; break ;
				case '"':  escaped.append( "&quot;" ) ; break ;
				default:   escaped.append( c ) ;
			} // ** end of switch
		} // ** end of for i
		return escaped.toString() ;
	} // ** end of escapeXml

	/** This method builds the <code>FCREQUEST</code> XML document that
	contains the data that need to be sent over to the server.
	@param		aRule	FCRule instance
	@return		String containing the request document
	*/
	protected String buildMessage ( FCRule aRule )
		throws FCClassSetupException
	{
		// ** get the current values from the rule
		StringBuffer outString =
				new StringBuffer( standaloneHeader_030101 + "\n" ) ;
		outString.append( "<FCREQUEST>\n" ) ;
		FCUser user = aRule.getUser() ;
		String sessionID = aRule.getSessionId() ;
		String name = aRule.getName() ;
		int inputPromptNumber = aRule.getInputPromptNumber() ;
		String serverPool = aRule.getServerPool() ;
		// The rule's user, session id, name and server pool, and the user's name, must be non-null
		// because their lengths are read below. The password may be null, since it only passes
		// through escapeXml.
		String userName = user.getName() ;
		String password = user.getPassword() ;
		// ** load up the headers
		if ( sessionID.length() == 0 )
		{
			// An empty session id starts a new session (W3NEW), and any other value continues one
			// (W3PERSISTENT). The DTD allows exactly one of the two.
			outString.append( "<W3NEW" ) ;
			// ** check for a valid name
			if ( name.length() == 0 )
			{
				// W3EXEC is #REQUIRED in the DTD, so a new-session request needs a rule name. A
				// continued session does not.
				throw new FCClassSetupException(
					"FCRule name required " +
					"and not set." ) ;
			} // ** end of if
			outString.append( " W3EXEC='" + escapeXml( name ) + "'" ) ;
			if ( serverPool.length() > 0 )
			{
				outString.append( " W3SERVERPOOL='" + escapeXml( serverPool ) + "'" ) ;
			} // ** end of if
			outString.append( ">\n" ) ;
			// W3USER is written only for a non-empty user name, and then always carries
			// W3PASSWORD, even an empty one.
			if ( userName.length() > 0 )
			{
				outString.append(
					"<W3USER W3PASSWORD='" + escapeXml( password ) + "'>" +
					escapeXml( userName ) + "</W3USER>\n" ) ;
			} // ** end of if
			outString.append( "</W3NEW>\n" ) ;
		} // ** end of if
		else
		{
			// An input prompt number of -1 omits W3INPUTPROMPTNUMBER. Session S1 with prompt 3
			// gives <W3PERSISTENT W3SESSIONID='S1' W3INPUTPROMPTNUMBER='3'/>.
			outString.append( "<W3PERSISTENT W3SESSIONID='" + escapeXml( sessionID ) +
				( inputPromptNumber == -1
					? "'"
					: "' W3INPUTPROMPTNUMBER='" + inputPromptNumber + "'"
				) + "/>\n" ) ;
		} // ** end of else
		// ** if the debugging flag is set then add it to xml
		if ( aRule.getDebug() )
		{
			outString.append( "<W3OPTIONS W3DEBUG='ON'/>\n" ) ;
		} // ** end of if
		else
		{
			outString.append( "<W3OPTIONS W3DEBUG='OFF'/>\n" ) ;
		} // ** end of else
		// ** create the data section from the parameter
		D3List pList = aRule.getParameters() ;
		Object[] keys = pList.getNames() ;
		ArrayList list = null ;
		// The DTD requires at least one W3VALUE inside W3DATA, so the group is written only when
		// there is a parameter name. Each name below yields at least one W3VALUE, even with no
		// values.
		if ( keys.length > 0 )
		{
			outString.append( "<W3DATA>\n" ) ;
			// ** for each parameter add one indexed value element per value
			for ( int i=0 ; i<keys.length ; i++ )
			{
				// Names and values are cast to String, and any other type stops the build with
				// ClassCastException.
				list = pList.getValues( keys[i] ) ;
				if ( list.size() == 0 )
				{
					// ** just add an empty value element
					outString.append( "<W3VALUE NAME='" + escapeXml( (String)keys[i] ) +
						"'/>" ) ;
				} // ** end of if
				else
				{
					// ** add an indexed element for each value
					for ( int k=0 ; k<list.size() ; k++ )
					{
						// INDEX counts from 1: values x and y for name P give INDEX='1' and
						// INDEX='2'. A null value is sent as empty content.
						outString.append(
							"<W3VALUE NAME='" +
							escapeXml( (String)keys[i] ) + "' INDEX='" + (k+1)
							+ "'>" ) ;
						String val = (String)list.get( k ) ;
						if ( val == null )
						{
							val = "" ;
						} // ** end of if

						outString.append( escapeXml( val ) + "</W3VALUE>\n" ) ;
					} // ** end of for k
				} // ** end of else
			} // ** end of for i
			// ** complete the data group
			outString.append( "</W3DATA>\n" ) ;
		} // ** end of if
		// ** add completing tag
		outString.append( "</FCREQUEST>" ) ;
		return outString.toString() ;
	} // ** end of buildMessage

	/** Perform a remote <code>'call'</code> procedure given the request
	document passed to the service class.
	@param  aRule  rule instance used in the rule call
	@throws		IOException		communication error with the server
	@throws		FCClassSetupException	Rule not properly setup
	*/
	public void call ( FCRule aRule )
		throws IOException, FCClassSetupException
	{
		// The connection is opened lazily. The socket and streams are transient, so after
		// deserialization they are null and the first call reconnects.
		if ( clientSocket == null && create( host, port ) == false )
		{
			throw new IOException (
				"Cannot connect to host [" + host + "] on port [" + port );
		} // ** end of if
		// ** clear the results of the last call
		aRule.clearResults() ;
		// ** create outputstream
		if ( toServer == null )
		{
			toServer = new DataOutputStream( clientSocket.getOutputStream() ) ;
		} // ** end of if
		// ** if fromServer is null then create it
		if ( fromServer == null )
		{
			fromServer = new DataInputStream( clientSocket.getInputStream() ) ;
		} // ** end of if
		// ** build the document to send to the server
		String message = buildMessage( aRule );
		// ** write the xml document to the server
		toServer.write( message.getBytes() ) ;
		// getBytes uses the platform default charset. The flush hands the whole request to the
		// socket before this thread blocks reading the reply.
		toServer.flush() ;
		// ** read the returned data from the server
		//
		// ** we have to obtain the length of the returned string first
		// ** by reading a 10 character header
		String res = D3Utils.readBytesToString( fromServer, 10 );
		// Reply framing is a 10-character decimal body length, then the body. A header of
		// "0000000042" reads 42 more bytes. A non-numeric header throws NumberFormatException
		// rather than IOException.
		if ( res.length() > 0 )
		{
			// ** convert header to an integer
			int bytesCount = Integer.parseInt( res ) ;
			res = D3Utils.readBytesToString( fromServer, bytesCount ) ;
			// ** set the rules results
			aRule.setResults( res );
			return ;
		}
		else
		{
			throw new IOException ( "FCSocketClient returned zero length" ) ;
		} // ** end of else
	} // ** end of call

	/** Perform a remote <code>'call'</code> procedure given the request
	document passed to the service class.
	@param		aRule	rule instance used in the call
	@param		request	string request to send to the server defintion
	@throws		IOException  communication error with the server
	@throws		FCClassSetupException  Rule not properly setup
	*/
	protected void call ( FCRule aRule, String request )
		throws IOException, FCClassSetupException
	{
		// This overload sends the request exactly as given, without buildMessage or the DTD
		// header, and expects a 20-character reply header.
		if ( clientSocket == null && create( host, port ) == false )
		{
			throw new IOException (
				"Cannot connect to host [" + host + "] on port [" + port );
		} // ** end of if
		// ** clear the results of the last call
		aRule.clearResults() ;
		// ** create outputstream
		if ( toServer == null )
		{
			toServer = new DataOutputStream( clientSocket.getOutputStream() ) ;
		} // ** end of if
		// ** if fromServer is null then create it
		if ( fromServer == null )
		{
			fromServer = new DataInputStream( clientSocket.getInputStream() ) ;
		} // ** end of if
		// ** the request is sent as given
		String message = request ;
		// ** write the xml document to the server
		toServer.write( message.getBytes() ) ;
		toServer.flush() ;
		// ** read the returned data from the server
		//
		// ** we have to obtain the length of the returned string first
		// ** by reading a 20 character header; the total length follows
		// ** the "<OMNIS>001" prefix
		String res = D3Utils.readBytesToString( fromServer, 20 );
		// The header is the 10-character "<OMNIS>001" prefix followed by a decimal length. Only
		// the prefix's length is checked, not its characters. "<OMNIS>0010000000120" gives a total
		// of 120.
		if ( res.length() > "<OMNIS>001".length() )
		{
			String strTmp = res.substring("<OMNIS>001".length() );
			if (strTmp.length() > 0)
			{
				// ** convert header to an integer
				int bytesCount ;
				try
				{
					bytesCount = Integer.parseInt( strTmp ) ;
				}
				catch (NumberFormatException nfe)
				{
					throw new IOException ( "FCSocketClient read invalid header length: " + strTmp ) ;
				}
				// The length includes the 20 header characters, so a total of 120 leaves 100 body
				// bytes, and a total of 20 or less means no body.
				bytesCount -= 20 ;
				String body ;
				if ( bytesCount > 0 )
				{
						body = D3Utils.readBytesToString( fromServer, bytesCount ) ;
				}
				else
				{
						body = "";
				}
				// ** set the rules results with the full response including the header
				aRule.setResults( res + body );
				return ;
			}
			else
			{
				throw new IOException ( "FCSocketClient read invalid header length: " + strTmp ) ;
			} // ** end of else
		}
		else
		{
			throw new IOException ( "FCSocketClient read invalid header: " + res ) ;
		} // ** end of else
	} // ** end of call

	/** Deep copy of this object.
	 * @return	Cloned object
	 */
	public Object clone ( )
	{
		return ( FCSocketClient ) D3Utils.clone( this ) ;
	} // ** end of clone

	/** Create a connection to the FlashConnect server.
	@param	hostName	  The name of the machine on which Application
						  Server resides.
	@param	portNumber	  Number of the port used by the Application Server
						  to listen for client requests.
	@return		true if the socket was opened, false on a socket error
	@throws		IOException	 Error opening the connection
	*/
	private boolean create( String hostName, int portNumber ) throws IOException
	{
		boolean ret = true ;
		try
		{
			// ConnectException extends SocketException and makes this return false, while other
			// IOExceptions propagate. Callers reach here only while clientSocket is null, so no
			// open socket is replaced.
			clientSocket = new Socket( hostName, portNumber );
		} // ** end of try
		catch( SocketException e )
		{
			ret = false ;
		} // ** end of catch
		return ret ;
	} // ** end of create()

	/** Dump as string of the current object.
	 * @return		String of the current object.
	 */
	public String dump () { return ( toString() ) ; } // ** end of dump

	/** Define equality of objects
	 * @param o Object
	 * @return True if equal, false if not.
	 */
	public boolean equals ( Object o )
	{
		boolean ret = false ;
		// ** compare host and port, then the inherited state
		if ( o != null )
		{
			if ( o instanceof FCSocketClient )
			{
				FCSocketClient that = ( FCSocketClient ) o ;
				if ( this.host.equals( that.host ) )
				{
					if ( this.port == that.port )
					{
						ret = super.equals( o ) ;
					} // ** end of if
				} // ** end of if
			} // ** end of if
		} // ** end of if
		return ret ;
	} // ** end of equals()

	/** Finalize method to clean up an instance of this class.
	 * Called by the garbage collector on an object when garbage collection
	 * determines that there are no more references to the object.
	 * @throws Throwable Error closing streams and sockets
	 */
	public void finalize ( ) throws Throwable
	{
		if ( toServer != null )
		{
			// Per java.net.Socket, closing either stream also closes the socket. The explicit
			// socket close covers an instance whose streams were never created.
			toServer.flush();
			toServer.close();
			toServer = null ;
		} // ** end of if
		if ( fromServer != null )
		{
			fromServer.close();
			fromServer = null ;
		} // ** end of if
		if ( clientSocket != null )
		{
			clientSocket.close();
			clientSocket = null ;
		} // ** end of if
		super.finalize ( ) ;
	} // ** end of finalize

	/** Return the value of the client socket.
	 * @return Socket instance
	 */
	public Socket getClientSocket ( )
	{
		return clientSocket ;
	} // ** end of getClientSocket()

	/** Return the value of the host name.
	 * @return Host name
	 */
	public String getHost ( )
	{
		return host ;
	} // ** end of getHost()

	/** Return the value of the port.
	 * @return Port number.
	 */
	public int getPort ( )
	{
		return port ;
	} // ** end of getPort()

	/** Return a hash code value for the receiver.
	* Two objects which answer <code>true</code> for 'equals' <b>must</b>
	* have the same hash code value.  <code>hashcode</code> and
	* <code>equals</code> should be overridden in order to store objects
	* in a <code>Hashtable</code>.
	* @return		A hash code value.
	* @see			java.lang.Object.equals
	* @see			java.util.Hashtable
	*/
	public int hashCode ()
	{
		// Host and port are joined with no separator, so host "a1" with port 23 and host "a12"
		// with port 3 both give "a123" before the pool is added. equals still tells them apart.
		return ( D3Utils.hashcode ( host + port + fieldServerPool ) ) ;
	} // ** end of hashCode()

	/** Test if this object is valid.
	 * @return True if all <code>FCSocketClient</code> instance data attributes
	 * are <code>true</code> i.e. non-null, else <code>false</code>.
	 */
	public boolean isValid ( )
	{
		boolean ret = false ;
		// ** is the host and port set.
		if ( host != null && host.length() > 0 )
		{
			if ( 1 <= port && port <= 65535 )
			{
				ret = super.isValid() ;
			} // ** end of if
		} // ** end of if
		return ret ;
	} // ** end of isValid

	/** Set the host to connect with by name.
	 * @param nameofHost Host name
	 * @throws IllegalArgumentException Will be thrown if host name is null or
	 * length zero.
	 */
	public synchronized void setHost ( String nameofHost )
		{
		// ** test if supplied argument is valid
		D3Utils.checkInputObject ( nameofHost,
				"FCSocketClient.setHost(null)" ) ;
		// ** test if length is valid
		if ( 0 == nameofHost.length() )
			{
			throw ( new IllegalArgumentException (
				"FCSocketClient.setHost( name ): " +
				"name has length zero" ) ) ;
			}
		host = nameofHost ;
	} // ** end of setHost

	/** Set the port for the specified host.  The value must be in the range
	 * of 1-65535.
	 * @param  aPort Port number (1-65535)
	 * @throws IllegalArgumentException Thrown when any invalid argument passed in.
	 */
	public synchronized void setPort ( int aPort )
	{
		// ** test for a valid value or throw exception
		if ( aPort >= 1  && aPort <= 65535 )
		{
			port = aPort ;
		}
		else
		{
			throw (
				new IllegalArgumentException (
					"Invalid port connection request\n\tPort requested: [" +
					aPort + "]." +
					"\n\tPort numberused must be in the range " +
					"(1-65535) " )
				) ;
		} // ** end of else
	} // ** end of setPort

	/** Display an internal representation of the current object.
	 * @return String representation of the current object.
	 */
	public String toString ( )
	{
		return ( "FCSocketCient\n\tHost:  " + host +
			"\n\tPort       :  " + port +
			"\n\t" + super.toString() ) ;
	} // ** end of toString
} // ** end of FCSocketClient
