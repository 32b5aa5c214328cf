package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.include.FCRMIServerService;
import com.drabenix.fc.jni.FCNativeException;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Specifies parameters for an RMI connection to a Web server.
 *
 * <p>
 * Use <b>FCRMIClient</b> to point to a remote host machine.
 * The fields are set initially with default values
 * </p>
 * @see FCHTTPClient
 * @see FCSocketClient
 * @see FCClient
 *
 */
public class FCRMIClient extends FCClient implements Standard1, Serializable
{
	static final long serialVersionUID = 3900;
	
	//Attributes

    private String host = "" ;
    private int port = 0;

    // Constructors

	/**
	 * Constructor takes no arguments and  initializes a
	 * new instance of the class.
	 */
    public FCRMIClient()
    {
        super();
    }

	public FCRMIClient ( String host, int port )
	{
	    super();
	    D3Utils.checkInputObject ( host, "FCRMIClient(null, int)") ;
	    setHost ( host ) ;
	    setPort ( port ) ;
	}

	/**
     * Executes the rule specified by the <b>FCRule</b> object on an
     * FCRMIServer, which is looked up in the RMI registry at the
     * configured host and port.
     * The results are stored in the rule.
	 * @param myrule Name of the procedure to run and the parameters to pass to the procedure.
   *
	 * @exception FCClassSetupException if setup is not complete, the method throws an
	 *            instance of this class, then exits the method.
	 * @exception FCConnectionUnavailableException Remote Server Connection is unavailable.
	 * @exception FCNativeException Native Call Failure.
	 */
    public void call( FCRule myrule )
       throws FCClassSetupException, FCConnectionUnavailableException,
              FCNativeException
    {
        // Results are cleared first so a failed call never leaves the previous rule's output
        // behind.
        myrule.clearResults();
        FCRMIServerService service = null ;
        // The no-argument constructor leaves port 0, so call throws until both setHost and setPort
        // have been used.
        if ( !isValid() )
        {
            throw new FCClassSetupException( "FCRMIClient.call(FCRule), host or port not set." ) ;
        }


         try
        {
            // Getting the registry reference opens no connection, so an unreachable host shows up
            // at lookup as a ConnectException.
            Registry registry = LocateRegistry.getRegistry(host, port );
            service = (FCRMIServerService)registry.lookup( "rmi://" + host + ":" + String.valueOf( port ) + "/RMIFCServices" );

            myrule.setResults(service.call( myrule ) ) ;

        }
        catch ( ConnectException e )
        {
            // Every failure path marks the rule as not run and stores the message in it before
            // throwing, so callers can read the cause from the rule.
            myrule.setRunOK( false );
            String errorMsg = e.toString()  +"\nFrom FCRMIClient: connection is refused. Possible causes: " ;
            errorMsg += "\n\t1) FCRMIServer might be down at this time." ;
            errorMsg += "\n\t2) Host name '" ;
            errorMsg += this.host +"' and port '" ;
            errorMsg += this.port  + "' attempting are not recognized by the FCRMIServer." ;
            myrule.setResults(  errorMsg ) ;
            throw new FCConnectionUnavailableException( errorMsg ) ;
        }
        catch ( RemoteException e )
        {
            myrule.setRunOK( false ) ;
            myrule.setResults( e.getMessage() );
            throw new FCConnectionUnavailableException( e.toString()  ) ;
        }
        catch ( NotBoundException e )
        {
            myrule.setRunOK( false );
            myrule.setResults(e.getMessage() );
            throw new FCConnectionUnavailableException( e.toString() ) ;
        }
        catch ( PropertyVetoException e )
        {
            myrule.setRunOK( false );
            myrule.setResults( e.getMessage() );
            throw new FCConnectionUnavailableException( e.toString() ) ;
        }
        catch ( FCInvalidDataTypeException e )
        {
            myrule.setRunOK( false );
            myrule.setResults( e.getMessage() ) ;
            // A data type error in the rule is reported as a setup error, not a connection error.
            throw new FCClassSetupException( e.toString() ) ;
        }
        catch ( FCNativeException e )
        {
            myrule.setRunOK( false );
            myrule.setResults( e.getMessage() ) ;
            // Native failures are rethrown unchanged so callers can handle them separately.
            throw e ;
        }
        catch ( Exception e )
        {
            myrule.setRunOK( false);
            myrule.setResults( e.getMessage() ) ;
            throw new FCConnectionUnavailableException( e.toString() ) ;
        }
        return;
    }

	/**
	 * Returns a copy of this object.
	 * @return	A copy of this object.
	 */
    public Object clone()
    {
    	return D3Utils.clone( this );
    }
    /**
	 * Returns a dump of this object fields description.
	 * @return	Description of objects fields.
	 */
    public String dump( )
    {
        return this.toString();
    }

	/**
	 * Compares this object with a given object.
	 * @param	o	The given object.
	 * @return	true if the objects (inclding all their fields) are equal;
	 *			otherwise false.
	 */
    public boolean equals( Object o )
    {
        boolean result = false;
        if (  null != o && o instanceof FCRMIClient )
        {
            FCRMIClient test = (FCRMIClient)o;
            if ( this.host.equals( test.host ) && this.port == test.port )
                result = super.equals(o);
        }
        return result;
    }
	/**
	 * Returns a representative hashCode of this object.
	 * @return	A hascode which is an int.
	 */
	public int hashCode( )
    {
        // The hash comes from toString, which covers host and port, so objects that compare equal
        // hash alike.
        return D3Utils.hashcode( this.toString() );
    }
	/**
	 * Returns true if both the host name and port fields are valid.
	 * @return	A boolean of true if both host and port are valid, else false.
	 */
	public boolean isValid( )
    {
        boolean result = true;
        if (  ( null == host )
           || ( 0    == host.length())
           || ( 1L > port )
           || ( 65535L < port ) )
        {
            result = false;
        }
        if ( true == result )
            result = super.isValid();
        return result;
    }
	/**
	 * This is a setter method for the host field.
	 * @param	host	The String containing the host name.
	 *			If the host name is empty, an
	 *			IllegalArgumentException is thrown.
	 */
    synchronized public void setHost( String host )
    {
    	D3Utils.checkInputObject( host, "FCSocketClient.setHost(null)" ) ;
        if ( 0 == host.length() )
        {
            throw new IllegalArgumentException( "FCRMIClient.setHost( host ): host name has length zero" );
        }
        this.host = host;
    }
	/**
	 * This is a setter method for the port field.
	 * @param	port	The port the host communication is being requested on.
	 *			The range represents the legal ports a machine can connect on.
	 *			If the parameter passed falls outside the legal port range,
	 *			an IllegalArgumentException is thrown.
	 */
    synchronized public void setPort(int port )
    {
        // The valid range is 1 to 65535 inclusive, so 0 and 65536 are rejected.
        if (  ( 1L <= port )
           && ( 65535L >= port )
           )
        {
            this.port = port;
        }
        else
        {
            String msg  = "Invalid port connection request" +
                     "\n\tPort requested: [" + port + "]." +
                     "\n\tPort numberused must be in the range (1-65535) ";
            throw new IllegalArgumentException( msg );
        }
    }
	/**
	 * Returns a String that gives a more detailed description of this object.
	 * @return	A description of the objects fields.
	 */
    public String toString()
    {
        return "FCRMIClient: " +
               " \n\tHost   :  " + this.host +
               "\n\tPort   :  " + this.port;
    }
	/**
	 * This is a getter method for the host field.
	 * @return	The host name.
	 */
    public String getHost()
    {
    	return host;
    }
	/**
	 * This is a getter for the port field.
	 * @return	The port number.
	 */
    public int getPort()
    {
    	return port;
    }
}
