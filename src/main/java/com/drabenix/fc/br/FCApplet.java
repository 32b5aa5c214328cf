package com.drabenix.fc.br;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.FCErrorDetect;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.include.D3ListBuilder;
import com.drabenix.fc.include.MultiValList;
import com.drabenix.fc.xml.FCParseXml;

import java.applet.Applet;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Execute rules on a remote server from your web browser. 
 Implements an HTML interface that can be used to connect to a an RMI (Remote Method Invocation) Server, an HTTP 
 (HyperText Transfer Protocol) server, or a Socket Server to execute a rule on that server.
 *
 * <p>
 * Use <b>FCApplet</b> to run a rule on a server that is running the remote application.
 * </p>
 * <p>
 * To execute a rule:
 * <ol>
 *  <li>Set up the Web page with an embedded <b>FCApplet</b> object</li>
 *  <li>Supply parameters to the applet.</li>
 *  <li>Call <b>reset</b> to clear the parameter list.</li>
 *  <li>Call <b>setParam</b> to add parameters and their values to the applet.</li>
 *  <li>Call <b>run</b> to execute the specified procedure.</li>
 *  <li>Call <b>getResult</b> to retrieve the execution results if any were generated. 
   If no results were returned, <b>getResult</b> returns an empty string.</li>
 *
 *</ol>
 * </p>
 * @see FCHTTPClient
 * @see FCRMIClient
 * @see FCSocketClient
 * @see FCRule
 * @see FCInvalidDataTypeException
 */
public class FCApplet extends Applet implements Standard1, Serializable
{
	static final long  serialVersionUID = 3900;
	
	// Private Constants	

	private final String  DEBUG         = "DEBUG";
	private final String  RMI_PORT      = "RMI_PORT";
	private final String  HTTP_PORT     = "HTTP_PORT";
	private final String  SOCKET_PORT   = "SOCKET_PORT";
	private final String  HTTP_PATH     = "HTTP_PATH";
	private final String  SERVER_NAME   = "SERVER_NAME";
	private final String  W3APPLET      = "W3APPLET";

	// Attributes

	private boolean         url        = true;
	private boolean         rmi        = true;
	private boolean         socket     = false;
	protected static boolean debug     = false;
	private MultiValList    mvList     = new MultiValList();
	private D3List          list       = null;
	private String          servername = "localhost";
	private String          rmiport    = "5555";
	private String          socketport = "6886";
	private String          urlport    = "80";
	private String          urlpath    = "cgi-bin/fccgi.exe";
	private String          w3exec     = "";
	private String          w3serverpool = "";
	private String          w3user     = "";
	private String          w3userpass = "";
	private String          w3sessionid = "";
	private String          w3profileid = "";
	private String          w3debug     = "" ;

	private String          result     = "";
	private int             completionStatus = 0 ;
	private boolean         error      = false ;
	private String          serverType = "None";

	// Helper Methods

	// initialize the MultiValList with list
	private synchronized void buildList(  ){
		list = new D3List(  ) ;
		// The list is rebuilt from mvList on every run, so any earlier contents of list are
		// replaced. Only mvList entries plus the two added below reach the rule.
		list = (D3List)new D3ListBuilder( mvList ).getD3List(  ).clone(  ) ;
		list.add (W3APPLET,"1" ) ;
		// Only a missing applet parameter gives null; the initial empty string still adds an empty
		// W3PROFILEID entry.
		if(w3profileid != null)
			list.add("W3PROFILEID", w3profileid);
	}

	// initialize the list with list names, values and indexes based on an Xml document
	private synchronized void buildMultiValList( String xmldoc )
	{
		// Both lists are emptied before parsing, so a parse failure leaves them empty rather than
		// holding stale values.
		mvList      = new MultiValList(  ) ;
		list        = new D3List(  ) ;
		D3List d3ListXML = null ;

		FCParseXml xml = new FCParseXml(  );
		try
		{
			d3ListXML = xml.parse( xmldoc ) ;
		}
		catch (FCInvalidDataTypeException e)
		{
			e.printStackTrace();
			return;
		}

		String externalName = null;
		String externalValue = null;
		Enumeration myEnumeration = d3ListXML.elements() ;
		String lastname = "" ;
		String lastvalue = "" ;
		while (myEnumeration.hasMoreElements())
		{
			D3ListElement myElem = (D3ListElement)myEnumeration.nextElement() ;
			externalName = (String)myElem.getName() ;
			externalValue = (String)myElem.getValue() ;
			if (  externalValue == null ) externalValue = "" ;
			// Names that match connection settings change the applet's fields instead of becoming
			// response parameters.
			if (true == update(externalName, externalValue))
			{
				// external name, value pair updated
			}
			else
			{
				list.add (externalName,externalValue ) ;
			}
		}
		// After a successful XML reply, the getValue methods read the reply's parameters rather
		// than the ones passed in.
		mvList = (MultiValList)new D3ListBuilder( list ).getMultiValList(  ).clone(  ) ;
	}

	// validate result type and print results for an FCApplet
	private boolean checkError( String item, String document )
	{
		boolean error = false ;
		// From runRule, result equals document at this point. Fewer than 5 characters counts as no
		// error, and mvList is left as it was.
		if ( result.length() < 5 )   return error ;

		FCErrorDetect check = new FCErrorDetect( item, document ) ;

		if ( check.isErrorStatus()  == false )
		{
			// The check ignores case, so a document starting with "<?xml" is accepted. substring
			// is safe because the length is at least 5.
			if ( document.substring( 0,5 ).equalsIgnoreCase( "<?XML" ))
			{
				buildMultiValList( document )  ;
			}
			else
			{
				error = true ;
				result = "The returned document is not an XML document: " + result ;
				completionStatus = -1 ;
			}
		}
		else
		{
			error = true ;
			result = check.getErrorMessage() ;
			completionStatus  = check.getErrorCode() ;
		}
		return error ;
	}

	/**
    *  Clears the session identifier that was specified for the connection. 
    *  Use to terminate such a connection when you are finished with it.
	* 
	*/	
	public synchronized void clearPersistentConnection (  )
	{
		w3sessionid = "";
	}

	/**
	 Clears the parameter lists and the result, resets the server type
	 to "None" and then destroys the applet.
	 */
	public void destroy(  )
	{
		mvList = null ;
		this.list = null ;
		result = null ;
		serverType = "None" ;
		super.destroy(  );
	}

	/**
	 Returns a description of this object.
	 @return	Description of objects fields as a String
	 */
	public String dump(  )
	{
		return this.toString(  ) ;
	}

	/**
	 Returns the completion status of the last rule execution.
	 <p>
	 Completion status is set when a call to run detects an error in the returned document
	 </p>
	 @return	Completion status, 0 if no error was detected
	 */
	public int getCompletionStatus (  )
	{
		return completionStatus;
	}

	/**
	 Returns the number of parameters in an FCApplet's internal list.
	 @return	Number of parameters in the multi-value parameter list of the FCApplet
	 */
	public int getListSize(  )
	{
		return mvList.size(  );
	}

	/**
	 Retrieves the name of a specific parameter in an FCApplet's internal list.
	 @param index	Index into the list of parameters (0 to getListSize-1)
	 @see #getListSize
	 @return	Name of the parameter at the specified index
	 */
	public String getNameAtIndex( int index )
	{
		return mvList.getNameAtIndex( index );
	}
	/**
	 Retrieves result of the FCApplet.run().
	 @return	Result of the run as a String
	 */
	public String getResult(  )
	{
		return result;
	}

	/**
	 Retrieves the type of the server that ran the last FCApplet.run().
	 @return	Server Name:
	 <ul>
	 <li> HTTP</li>
	 <li> RMI</li>
	 <li> Socket</li>
	 <li> None</li>
	 </ul>
	 */
	public String  getServerType (  )
	{
		return serverType;
	}
	/**
	 Returns the value of a parameter in an FCApplet's internal list.
	 @param name	Name of the parameter
	 @return	value of the parameter
	 */
	public String getValueByName( String name )
	{
		return getValueByNameAtIndex( name, 0 );
	}

	/**
	 Returns the value of a parameter in an FCApplet. Used when the parameter contains multiple values.
	 @param name	Name of the parameter
	 @param index	Index into the values for the specified parameter (0 to getValueCountByName-1)
	 @return	Value of the parameter
	 @see #getValueCountByName
	 */
	public String getValueByNameAtIndex( String name, int index )
	{
		return (String)mvList.getValueByNameAtIndex( name, index );
	}

	/**
	 Retrieves the number of values in a specific parameter in an FCApplet.
	 @param name	Name of the parameter
	 @return	number of values for the parameter
	 */
	public int getValueCountByName( String name )
	{
		return mvList.getValueCountByName( name );
	}

    /**
   Initializes the FCApplet from its applet parameters.
   <p>
   Executed when the browser loads the Web page that contains the FCApplet instance.
   </p><p>
   Override the init method to perform your own customized initialization.
   </p>
     */
	public void init(  )
	{
		super.init(  );
		showStatus( "loading parameters..." ) ;

		mvList = new MultiValList(  ) ;
		list = new D3List(  ) ;
		D3List d3ListXML = null ;

		// getParameter returns null for an absent parameter, which replaces the field default and
		// disables the matching protocol below.
		servername = getParameter( SERVER_NAME ) ;
		rmiport = getParameter( RMI_PORT ) ;
		socketport = getParameter( SOCKET_PORT ) ;
		urlport = getParameter( HTTP_PORT ) ;
		urlpath = getParameter( HTTP_PATH ) ;
		w3exec = getParameter( "W3EXEC" ) ;
		w3serverpool = getParameter( "W3SERVERPOOL" ) ;
		w3user = getParameter( "W3USER" ) ;
		w3userpass = getParameter( "W3USERPASS" ) ;
		w3debug = getParameter( "W3DEBUG" );
		if(w3debug != null)
			list.add("W3DEBUG", w3debug);
		w3profileid = getParameter("W3PROFILEID");
		if(w3profileid != null)
			list.add("W3PROFILEID", w3profileid);
		String attr = getParameter( DEBUG ) ;
		if (null != attr)
		{
			debug = attr.equalsIgnoreCase("true");
		}
		result = "" ;
		serverType = "None" ;
		completionStatus = 0 ;

		socket = true;  // attempt sockect, rmi and http
		rmi = true;
		url = true;

		// Set Boolean values for protocol attempts based on existence and validity of the url values

		if ( null == urlpath || null == urlport )
		{
			url = false ;
		}
		else if ( urlpath .length(  ) <= 0 || urlport .length(  ) <= 0 )
		{
			url = false;
		}

		if ( null == rmiport )
		{
			rmi = false ;
		}
		else if ( rmiport .length(  ) <= 0 )
		{
			rmi = false;
		}

		if ( null == socketport )
		{
			socket = false ;
		}
		else if ( socketport .length(  ) <= 0 )
		{
			socket  = false;
		}

		// Without a server name, no protocol is enabled and run returns false without contacting
		// any server.
		if ( null == servername )
		{
			url = false ;
			rmi = false ;
			socket = false ;
		}
		else if ( servername .length(  ) <= 0 )
		{
			url = false ;
			rmi = false ;
			socket = false ;
		}

	}

	/**
	 Checks if the applet is in error from a run failure
	 @return	true if error, otherwise false
	 */
	public boolean isError (  )
	{
		return error;
	}
	/**
 * 	Use to determine whether a session identifier has been
 * 	specified for the connection.
 *  @return true if the session identifier has been set, otherwise
 *  		it returns false;
	 */
	public boolean isPersistentConnection (  )
	{
		boolean connectionState = false ;
		if ( w3sessionid.length (  ) > 0 ) connectionState = true ;
		return connectionState ;
	}

	/**
	 Returns whether the applet component is valid.
	 @return	true if the component is valid otherwise false
	 */
	public boolean isValid(  )
	{
		return super.isValid(  );
	}

	/**
	 Clears the parameter list in FCApplet.
	 <p>
	 Call reset method before executing a procedure with run method or using the setParam method
	 </p>
	 */
	public void reset(  )
	{
		mvList = new MultiValList(  );
		list = new D3List(  ) ;
		result = "";
		serverType = "None" ;
	}

	/**
	 Runs the procedure on the procedure server. During execution FCApplet contains a list of parameters.
    @return	True if the run was successfully executed, otherwise false.
	 */
	public boolean run(  )
	{
		buildList(  );
		boolean runstatus = false;
		FCClient requester = null ;
		error = false ;
		serverType = "None" ;

		// loops through socket, rmi and http to run rule

		// configure rule for the current parameters

		FCRule myrule = new FCRule( w3exec  );
		myrule.setUser( new FCUser( w3user,  w3userpass )) ;
		// Debug is on for W3DEBUG equal to "1", or "ON" in any case.
		myrule.setDebug( null != w3debug && ( w3debug.equals( "1" ) || w3debug.equalsIgnoreCase( "ON" )));

		myrule.setParameters( (D3List)list.clone(  ) ) ;
		// the protocols to attempt again when this run fails on all of them
		boolean trySocket = socket, tryRmi = rmi, tryUrl = url ;
		// Each failed attempt clears its own flag, so one pass through the enabled protocols ends
		// the loop. Order is always socket, then RMI, then HTTP.
		while ( runstatus == false  && ( (socket ) || (url ) || (rmi )))
		{
			if (runstatus == false) if ( socket )
			{
				try
				{
					requester = new FCSocketClient( servername, Integer.parseInt ( socketport ));
					// The server pool stays set on myrule for the RMI and HTTP attempts that
					// follow.
					myrule.setServerPool ( w3serverpool );
					runstatus = runRule( requester, myrule );
					if ( runstatus == true )
					{
						socket = true ;
						serverType = "Socket" ;
					} else socket = false ;
				}
				catch ( Exception e )
				{
					socket = false ;
				}
			}

			if ( runstatus == false ) if ( rmi )
			{
				requester = new FCRMIClient( servername, Integer.parseInt ( rmiport ));
				runstatus = runRule( requester, myrule );
				if ( runstatus == true )
				{
					rmi  = true ;
					serverType = "RMI" ;
				} else rmi = false ;
			}

			if ( runstatus == false ) if ( url )
			{
				requester = new FCHTTPClient( servername, Integer.parseInt ( urlport ), w3serverpool );
				((FCHTTPClient)requester).setPath ( urlpath );
				runstatus = runRule( requester, myrule );
				if ( runstatus == true )
				{
					url = true ;
					serverType = "HTTP" ;
				} else url = false ;
			}
		} //loop

		if ( runstatus == false )
		{
			socket = trySocket ;
			rmi = tryRmi ;
			url = tryUrl ;
		}
		return runstatus ;
	}

	// Private run Rule method

	private boolean runRule( FCClient requester, FCRule myrule )
	{
		boolean runstatus = false ;
		// Each protocol attempt works on its own clone, so results and the client from a failed
		// attempt do not carry into the next one.
		FCRule rule = (FCRule) myrule.clone( ) ;
		String returnDoc = "" ;
		try
		{
			rule.setClient ( requester ) ;
			rule.call(  );
			returnDoc = rule.getResults(  ).toString(  ).trim(  );
			// The result is stored before the run-OK check, so a failed run still leaves the
			// server's text in result.
			result = returnDoc ;
			if ( rule.isRunOK() ) {
				error = this.checkError(  rule.getName(  ),returnDoc );
				// The run counts as successful even when checkError flags an error document; that
				// outcome is kept separately in the error field.
				runstatus = true;
			}
		}
		catch ( Exception e )
		{
			// On an exception, result holds only its message, which may be null.
			result = e.getMessage (  )  ;
		}
		requester = null ;
		rule = null ;
		return runstatus ;
	}

	/**
   Sets a parameter and its value in a list managed by the FCApplet.<br>
   <p>
   Used in addition to the values that are set for the FCApplet in HTML tags.
   </p> <p>
   Call this method before executing a procedure with the run method.
   </p>
	 @param name	Name of the parameter passed to the procedure
	 @param value	Value that is passed to the procedure
     */
	public synchronized void setParam( String name, String value )
	{
		// The name must not be null, since update calls equalsIgnoreCase on it.
		if ( true == update( name, value))
		{
			// external name, value pair updated
		}
		else
		{
			mvList.add(  name, value );
		}
	}

	/**
	 Returns a string representation of the applet fields.
	 @return	String that contains all the parameters (name, value)
	 */
	public String toString(  )
	{
		return  (  "\nFCApplet: " +
			     "\n\tDEBUG_MODE     =  " + debug +
			     "\n\tSERVER_NAME    =  " + servername +
			     "\n\tRMI_PORT       =  " + rmiport +
			     "\n\tURL_PORT       =  " + urlport +
			     "\n\tSOCKETPORT     =  " + socketport +
			     "\n\tURL_PATH       =  " + urlpath +
			     "\n\tW3EXEC         =  " + w3exec +
			     "\n\tW3USER         =  " + w3user +
			     "\n\tW3USERPASS     =  " + FCUser.maskPassword( w3userpass ) +
			     "\n\tW3SERVERPOOL\t=  " + w3serverpool +
			     "\n\tW3SESSIONID\t=  " + w3sessionid +
			     "\n\tResult         =  " + result +
			     "\n\tServer Type\t=  " + serverType +
			     "\n\nParameters :\t=  " + mvList.toString(  ) );
	}

	// private update method to parse name, value pairs
	private boolean update( String name, String value )
	{
		// Matching ignores case. A true result means the pair was taken as a setting and is not
		// forwarded as a rule parameter.
		boolean found = true;
		if ( name.equalsIgnoreCase( DEBUG ))
		{
			// Only "true" in any case enables debug; null or any other text disables it.
			debug = Boolean.parseBoolean( value );
		}
		else if ( name.equalsIgnoreCase( SERVER_NAME ))
		{
			servername = value;
		}
		else if ( name.equalsIgnoreCase( RMI_PORT ))
		{
			rmiport = value ;
		}
		else if ( name.equalsIgnoreCase( SOCKET_PORT ))
		{
			socketport = value;
		}
		else if ( name.equalsIgnoreCase( HTTP_PORT ))
		{
			urlport = value;
		}
		else if ( name.equalsIgnoreCase( HTTP_PATH ))
		{
			urlpath   = value;
		}
		else if ( name.equalsIgnoreCase( "W3EXEC" ))
		{
			w3exec  = value;
		}
		else if ( name.equalsIgnoreCase( "W3SERVERPOOL" ))
		{
			w3serverpool = value;
		}
		else if ( name.equalsIgnoreCase( "W3USER" ))
		{
			w3user = value;
		}
		else if ( name.equalsIgnoreCase( "W3USERPASS" ))
		{
			w3userpass = value;
		}
		else if ( name.equalsIgnoreCase( "W3SESSIONID" ))
		{
			w3sessionid = value;
		}
		else
		{
			found = false ;
		}
		return found ;
	}

}
