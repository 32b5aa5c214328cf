package com.drabenix.fc.br;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;

/*!
This class provides the methods for HTTP specific client
capabilities on the client tier.   This interface is used
to execute rules on the Framework Web Server or servers that supply
coverage (ISAPI or IIS server extensions, AXIS, and
Tomcat servlet) for a particular server pool.

All client (public) Framework interfaces should support this interface, where possible.

@see FCClient
@see FCSocketClient
*/


public class FCHTTPClient
    extends FCClient
	implements Standard1, Serializable, Cloneable {
	static final long serialVersionUID = 3900L;

        // path of the server executable on the host
		private String fieldPath = "cgi-bin/FCcgi.exe";
		private boolean fieldUseSSL = false;

        //! The name of the server the client is to connect to
		protected String fieldHost = "";

        //! The port number the server is running on
		protected int fieldPort = 0;
		
		/**
		 * Copied into fieldPort only by the constructors that take no port; changing it later
		 * leaves existing ports alone.
		 */
		private int fieldDefaultURLPort = 80;

        //! Equal sign string as used in URL
    	private static final String EQUALS = "=";

        //! Ampersand as used in URL
    	private static final String AMP = "&";




    public FCHTTPClient() {
        super();

		fieldPort = fieldDefaultURLPort;
    }
	
	/**
	 * Copies pool, path, host and port; the SSL flag, default port and listeners start fresh.
	 * Passing the pool through super marks it explicitly set, and an empty pool throws.
	 */
	public FCHTTPClient(FCHTTPClient o) {
		super(o.fieldServerPool);
			 
		this.fieldPath			= o.fieldPath;			 
		this.fieldHost			= o.fieldHost;
		this.fieldPort			= o.fieldPort;
	}

    //! Constructor
    /*!
    The constructor sets the host to the given string.
    @param HttpHost Name of host where servlet is running
    */ 
    public FCHTTPClient(String HttpHost) {
        super();

		fieldPort = fieldDefaultURLPort;
        fieldHost = HttpHost;
    }

    //! Constructor
    /*!
    The constructor sets the host and port to the given values.
    @param Host Name of host where servlet is running
    @param HttpPort Port servlet is listening on
    */ 
    public FCHTTPClient(String Host, int HttpPort) throws IllegalArgumentException {
        // No range check here; an out-of-range port shows up as isValid returning false.
        super();

        fieldPort = HttpPort;
        fieldHost = Host;
    }

    //! Constructor
    /*!
    The constructor sets the host and port to the given values.
    @param Host Name of host where servlet is running
    @param HttpPort Port servlet is listening on
    @param ServerPool Server pool to connect to
    */ 
    public FCHTTPClient(String Host, int HttpPort, String ServerPool) throws IllegalArgumentException {
        super(ServerPool);

        fieldHost = Host;
        fieldPort = HttpPort;
    }

    //! Constructor
    /*!
    The constructor sets the host and port to the given values.
    @param Host Name of host where servlet is running
    @param HttpPort Port servlet is listening on
    @param ServerPool Server pool to connect to
    @param Path Path to use
    */ 
    public FCHTTPClient(
        String Host,
        int HttpPort,
        String ServerPool,
        String Path) throws IllegalArgumentException {
        // A null or empty Path throws at charAt below. Only one leading slash is removed:
        // "/cgi-bin/x" becomes "cgi-bin/x", "//x" becomes "/x".
        super(ServerPool);

        fieldHost = Host;
        fieldPort = HttpPort;

        // remove 'leading' / in path
        if ('/' == Path.charAt(0)) {
            Path = Path.substring(1);
        }

        fieldPath = Path;
    }

    //! Constructs a HTTP URL containing the data to be transmitted to the server to execute the rule
    /*!
    The class builds the URL containing the passed rule name (W3EXEC keyword),
    the server pool(W3SERVERPOOL keyword), the session id(W3SESSIONID keyword),
    the user credentials(W3USER keyword), the debug indicator(W3DEBUG
    keyword) and all passed parameters for the rule specified.

    <P>Note that an empty parameter list is valid.
    @param Rule The rule to execute
    @return URL containing data stream to execute the rule
    @see FCRule
    */                                                                              
    URL buildMessage(FCRule Rule) throws MalformedURLException {
	// For rule "R", pool "P", debug off and nothing else the query is
	// W3EXEC=R&W3SERVERPOOL=P&W3DEBUG=0&, with an ampersand after every pair. Rule name, pool and
	// session id go in without URL encoding.
	StringBuffer sb = null;
        URL url = null;
        // construct the Framework name 
        sb =
            new StringBuffer(
                "W3EXEC=" + Rule.getName() + AMP);

        // add the ServerPool, if provided
        if (0 != this.getServerPool().length()) {
               sb = sb.append("W3SERVERPOOL=" + this.getServerPool() + AMP);
        }

        // add the session id to the string
        if (0 != Rule.getSessionId().length()) {
            sb = sb.append("W3SESSIONID=" + Rule.getSessionId() + AMP);
        }


        // get any user credentials and URL-encode them
        FCUser User = Rule.getUser();

        if (null != User) {
            String name = User.getName();
            String pass = User.getPassword();

            // Credentials are added only when name and password are both non-null and the name is
            // non-empty; an empty password omits W3USERPASS.
            if (null == name || null == pass) {
            } else {
                if (0 != name.length()) {
                    try {
			        	// UTF-8 is a charset every Java platform must support, so the fallback
			        	// marker is not expected in practice.
			        	sb = sb.append("W3USER=" + URLEncoder.encode(name,"UTF-8") + AMP);
		        	} catch (UnsupportedEncodingException e) {
				        // mark the failure in the request
				        sb.append("<Missing encoding>");
			        }

                    // assign the user's password to the string
                    if (0 != pass.length()) {
                        try {
		                sb = sb.append("W3USERPASS=" + URLEncoder.encode(pass,"UTF-8") + AMP);
			        } catch (UnsupportedEncodingException e) {
				        // mark the failure in the request
				        sb.append("<Missing encoding>");
			        }
                    }
                } // if name
            } // if name && pass null
        }

        // assign the debug setting
        sb = sb.append(
        		"W3DEBUG="
                    + ((true == Rule.getDebug()) ? "1" : "0")
                    + AMP);

        // include the parameters defined for the rule
        D3List p = Rule.getParameters();
		D3ListElement elem = null;
		Enumeration e = null;
		
        // A null or empty parameter list adds nothing and is valid.
        if ((null == p) || (true == p.isEmpty())) {}
		else {
			// list of parameters for this rule
			e = p.elements();
	
			// for each defined parameter, add it to the request
			while (e.hasMoreElements()) {
				elem = (D3ListElement) e.nextElement();
	
				// Parameters with a null name are skipped; a null value is sent empty, giving
				// "name=&".
				if (null == elem.getName()) {}
                else {
                	String n = null;
                	String v = null;
					try {
						n = URLEncoder.encode(elem.getName().toString(),"UTF-8");
					} catch (UnsupportedEncodingException ee) {
						// use a default in the event we have trouble ...
						n = "<missing encoding>";
					}

					try {
						v = URLEncoder.encode((null == elem.getValue()) ? "" : elem.getValue().toString(),"UTF-8");
					} catch (UnsupportedEncodingException ee) {
						// use a default in the event we have trouble ...
						v = "<missing encoding>";
					}
					sb = sb.append(n + EQUALS + v + AMP);
				} // if name

			} // while
		} // if parameter list 'ok'
		

		// The path is stored without its leading slash, so one is added here.
		url =
			new URL(
				(fieldUseSSL ? "https" : "http"),
				getHost(),
				getPort(),
				("/" + fieldPath + "?" + sb));

        return url;
    } // buildMessage()
    

	//! Sends a rule to the server pool for execution
	/*!
	The class sends the passed rule to the server pool for execution.
	@param r Rule to execute
	*/ 
	public void call(FCRule r)
		throws    InvalidContentTypeException, Exception, IOException, MalformedURLException  {
		String inputLine = null;    // one line of the http 'stream'
		StringBuffer results =
			new StringBuffer();    // entire 'stream' in a stringbuffer
		String encoding = null;           // I18N encoding
		String strResults = null;		//string version of the results
		URL fieldURL = null;

		// discard the previous results
		// only the most recent results are to be retained.
		// (Exception is possible if an object invalid.)
		r.clearResults();

		// Results were cleared first, so any exception from here on leaves the rule with no
		// results rather than stale ones.
		fieldURL = this.buildMessage(r);

		URLConnection connection = null;
		try {
			connection = fieldURL.openConnection();
		} catch (Exception e) {
			throw e;
		}
		
		try {
			connection.connect();
		} catch (Exception e) {
			throw e;
		}
		
		BufferedReader http1 = null;

                
		try {
			// openStream opens its own connection; the one above is consulted only for its content
			// type when this fails. The reader decodes with the platform default charset.
			http1 = new BufferedReader(new InputStreamReader(fieldURL.openStream()));
		} catch (FileNotFoundException e) {
			// A content type other than exactly text/html or text/plain becomes
			// InvalidContentTypeException, so one with a charset suffix counts as other; a null
			// type rethrows the original.
			String cType = connection.getContentType();
			if (null != cType && !cType.equals("text/html") && !cType.equals("text/plain")) {
				throw new InvalidContentTypeException("FCHTTPClient.call" 
			+ " fieldURL.openStream, make sure application is using w3HtmlInit & w3HtmlHeader");
			} else {
				throw e;
			}
		} catch (Exception e) {
				throw e;
		}

		try {
			// Lines are rejoined with '\n', so CR LF endings become LF and a non-empty result
			// always ends in a newline.
			while ((inputLine = http1.readLine()) != null) {
				results.append(inputLine + '\n');
			}
		} catch (Exception e) {
			// Closed before rethrowing so a read failure does not leave the stream open.
			http1.close();
			throw e;
		}
		try {
			http1.close();
		} catch (Exception e) {
			throw e;
		}
		
		strResults = results.toString();
		encoding = null;
		// Set only after the whole body was read; a failure above leaves the results cleared.
		r.setResults(strResults);
		

		return;
	} // call()
	
   public Object clone() {
	   return (FCHTTPClient) D3Utils.clone(this);
   }	// clone()

	//! Dump contents (see {@link #toString})
   /*! 
   The class returns the results of {@link #toString}.
   @return String describing this client
   */
   public String dump() {
   	return this.toString();
   } // dump()

	/**
	 * Path and server pool decide equality; host, port and the SSL flag are not compared.
	 */
	public boolean equals(Object obj) {
      // assume that we are NOT equal
      boolean result = false;

      do {
         // if the same, we are the same ;->
         if ((null != obj) && (true == obj instanceof FCHTTPClient)) {
             FCHTTPClient a = (FCHTTPClient) obj;

             result = fieldPath.equals(a.fieldPath);

            if (true != result) {
                break;
            }

            result = super.equals(obj);
         } else {
            break;
         }

      } while (false);

      return result;
   } // equals()

	//! Returns the default HTTP port
    /*!
    The class return the default HTTP port used when the port is
    not specified.
    @return Default HTTP port number
    @see #getPort
    @see #setDefaultHTTPPort
    */
	public int getDefaultHTTPPort() {
		return fieldDefaultURLPort;
	}

	//! Returns the host name where target server is running
    /*!
    The class returns the host name where the Framework servlet
    is running.  It can be an IP address or name without any 
    leading 'protocol or server' specifications
    @return Host name where servlet is running
    @see #getPort
    @see #getPath
    @see #getUseSSL
    @see #setHost
    */
	public String getHost() {
		return fieldHost;
	}

    //!  The class returns the URI that connects to the execute HTTPServer
    /*!
    The class returns the URI that connects to the execute HTTPServer
    @return execute HTTPServer URI
    @see #setPath
    */
    public String getPath() {
        return fieldPath;
    }


    //! Returns the port the target server is using
    /*!
    The class returns the HTTP port the execute servlet is accepting
    requests on.
    @return The HTTP port the server is running on
    @see #getHost
    @see #setPort
    */
    public int getPort() {
        return fieldPort;
    }


    //! Returns the state of the use of SSL indicator
    /*!
    The class returns the state of the use of SSL indicator.
    @return Boolean of use SSL indicator
    @see #getPort
    @see #setUseSSL
    */
	public boolean getUseSSL() {
		return fieldUseSSL;
	}

   public int hashCode() {
		// Hashes the concatenation of host, port, pool and path: host "h", port 80, pool "p", path
		// "x" give "h80px".
		int key = D3Utils.hashcode(fieldHost + fieldPort + fieldServerPool + fieldPath);
		return key;
	}


    //! Checks if the HTTPClient object is initialized and ready
    /*!
    The class checks if the HTTPClient object can be used for calls to
    the remote server.
    @return True iff the HTTPClient is valid
    */
	public boolean isValid() {
        // Requires a valid pool, a non-empty host, a port from 1 to 65535 inclusive and a
        // non-empty path.
        boolean result = super.isValid();

        do {
                // validate the host name
                if (!result) {
                        break;
                }

                if (null == fieldHost) {
                        result = false;
                        break;
                }

                if (fieldHost.length() <= 0) {
                        result = false;
                        break;
                }

                // validate the port number
                long p = fieldPort;
                if ((p < 1) || (p > 65535)) {
                        result = false;
                        break;
                }

                // ensure the fieldpath parameter is non-null
                if (null == fieldPath) {
                        result = false;
                        break;
                }

                // ensure the length of the fieldpath paramater > 0
                if (result && (0 == fieldPath.length())) {
                        result = false;
                        break;
                }

        } while (false);

        return result;
    } // isValid()



	//! Sets the default HTTP port number
    /*!
    The class sets the default HTTP port number used when a port is
    not specifically provided
    @param Port Value of default HTTP port
    @see #getDefaultHTTPPort
    @see #setPort
    */
	public void setDefaultHTTPPort(int Port) {
		// No range check and no change event; the current port is not updated.
		fieldDefaultURLPort = Port;
	}

	/**
	 * Null and empty names are rejected before any change; the form of the name is not checked.
	 */
	public synchronized void setHost(String Host)
		throws IllegalArgumentException {
		String tmpString = null;

		do {
			if (null == Host) {
				throw new IllegalArgumentException(
					"FCServer.setHost(Host), host name is null");
			}

			if (0 == Host.length()) {
				throw new IllegalArgumentException(
					"FCServer.setHost(Host), zero length host name");
			}
			
			tmpString = fieldHost;
			fieldHost = Host;
			
			// throw a change check
			firePropertyChange("host", tmpString, Host);

		} while (false);

		return;
	} // setHost()

    //! The class sets the path that connects to the execute HTTPServer
    /*!
    The class sets the path that connects to the execute HTTPServer
    translating the passed path to a valid setting appropriate for connecting
    to the HTTP server.
    @param Path Path to execute HTTPServer
    @see #getPath
    */
    public synchronized void setPath(String Path) throws IllegalArgumentException {
        // Same slash rule as the four-argument constructor; "/" passes the length check but is
        // stored as "", so isValid then reports false.
        String tmpString = null;

        do {
            if (null == Path) {
                throw new IllegalArgumentException("FCHTTPClient.setPath(null)");
            }

            tmpString = Path;

            if (0 == tmpString.length()) {
                throw new IllegalArgumentException("FCHTTPClient.setPath(length = 0)");
            }

            // remove 'leading' / in path
            if ('/' == tmpString.charAt(0)) {
                tmpString = tmpString.substring(1);
            }

            String oldPath = fieldPath;
            fieldPath = tmpString;

            // throw a change check
            firePropertyChange("path", oldPath, tmpString);
        } while (false);

        return;
    } // setPath()
	
    //! Sets the host port number
    /*!
    The class sets the host port number that the servlet is listening to.   
    The port number ranges from 1 to 65535, inclusive.
    @param Port Value of port the servlet is listening on
    @see #getPort
    @see #setHost
    */
	public synchronized void setPort(int Port)
		throws IllegalArgumentException {
		int tmpPort = 0;

		do {
			// 1 to 65535 inclusive, the range of TCP ports, checked before the field changes.
			if ((Port < 1) || (Port > 65535)) {
				throw new IllegalArgumentException(
					"FCServer.setPort(" + Port + ") invalid value");
			}
			
			tmpPort = fieldPort;
			fieldPort = Port;							
			// PropertyChangeSupport sends no event when old and new values are equal and non-null,
			// so setting the same port again notifies nobody.
			firePropertyChange("port", new Integer(tmpPort), new Integer(Port));

		} while (false);

		return;
	} // setPort()

    //! Sets the use of SSL indicator
    /*!
    The class sets the use of SSL indicator and publishes the change.
    @param UseSSL Use SSL indicator
    @see #getUseSSL
    @see #setPort
    */    
	public void setUseSSL(boolean UseSSL) {
		boolean tmpBool = fieldUseSSL;
		fieldUseSSL = UseSSL;
		// Boxed values, so setting the flag to its current value fires no event.
		firePropertyChange("useSSL", new Boolean(tmpBool), new Boolean(UseSSL));
	}

   public String toString() {
      StringBuffer s = new StringBuffer();

      s.append("FCHTTPClient"                              + '\n');
      s.append("\tHost: "         + fieldHost + '\n');
      s.append("\tPort: "        + fieldPort + '\n');
      s.append("\tPath: "        + fieldPath + '\n');
      s.append("\tUseSSL: "   + fieldUseSSL + '\n');
      s.append("\tisValid():"  + this.isValid()       + '\n');
      s.append(super.toString());

      return s.toString();
   } // toString()
}
