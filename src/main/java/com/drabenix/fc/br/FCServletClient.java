package com.drabenix.fc.br;

import com.drabenix.fc.common.D3Key;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.diag.TestResult;
import com.drabenix.fc.diag.TestSet;
import com.drabenix.fc.jni.FCJavaNative;
import com.drabenix.fc.jni.FCNativeException;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Transient fields are not serialized, so a deserialized client has no request or response and
 * call(FCRule) throws FCClassSetupException until both are set again.
 */
public class FCServletClient extends FCClient implements Standard1, Serializable  {
    static final long serialVersionUID = 3900;

// PRIVATE FIELDS
    private D3List d3EnvList = null;
    private transient HttpServletRequest fieldServletRequest = null;
    private transient HttpServletResponse fieldServletResponse = null;
    private transient FCJavaNative javaNative = null;
    private boolean urlRedirect = false;
    private String urlLocation  =  "";
    private String contentType  =  "";



// Loads native methods from the shared library
    static	{
        try {
            // If the library cannot load, the error is printed and rethrown, so class
            // initialization fails and later uses of this class fail with it.
            System.loadLibrary ("FCServlet");
        }
        catch (UnsatisfiedLinkError ex) {
            System.out.println ( "FCServletServer, static creation: error...CANNOT load the FCServlet shared library file. -- " + ex.toString() );
            throw ex;
        }
    }
// CONSTRUCTORS
/**
*   WARNING: this method might cause NullPointerException: FCServletServer must be instantiated in order to use.
*   This method is REQUIRED.
*/
 public FCServletClient() {
     d3EnvList = new D3List();
 }

//--------------------------------
// PRIVATE HELPER METHOD:
// this method takes values from Java structures and passes them to the native library
// via "name\tvalue\n" combinations where the native method will break the string into name and value.
	private String buildMessage( FCRule rule ) {
        D3ListElement temp = null;
        StringBuffer buffer = new StringBuffer();
        String message = null;

	for (Enumeration e = rule.getParameters().elements(); e.hasMoreElements();) {
		temp = (D3ListElement) e.nextElement();
		buffer.append( 'V' + temp.getName().toString().toUpperCase() + '\t');
		buffer.append( temp.getValue().toString() + '\n');
	}

// pass all environment variables
	for (Enumeration e = d3EnvList.elements(); e.hasMoreElements();) {
		temp = (D3ListElement) e.nextElement();
		buffer.append( 'E' + temp.getName().toString().toUpperCase() + '\t');
		buffer.append( temp.getValue().toString() + '\n');
	}

        // The fixed VW3 records follow all V and E records, so a parameter named W3USER would
        // appear twice under VW3USER.
        buffer.append ("VW3USER\t");
        buffer.append ( rule.getUser().getName() + '\n');       // username
        buffer.append ("VW3USERPASS\t");
        buffer.append( rule.getUser().getPassword() + '\n');    // user's password
        buffer.append ("VW3SERVERPOOL\t");
        buffer.append( getServerPool() + '\n');                 // server pool
        buffer.append ("VW3EXEC\t");
        buffer.append( rule.getName() + '\n');                  // external application's name
        // The session id is sent only when it is non-empty. The prompt number is sent only with a
        // session id and only when it is not -1.
        if ( 0 != rule.getSessionId().length() ) {
            buffer.append ("VW3SESSIONID\t");
            buffer.append( rule.getSessionId() + '\n');         // SID for resuming a session
            if ( -1 != rule.getInputPromptNumber() ) {
                buffer.append ("VW3INPUTPROMPTNUMBER\t");
                buffer.append( String.valueOf( rule.getInputPromptNumber() ) + '\n');
            }
        }
        buffer.append ("VW3DEBUG\t");
        buffer.append((rule.getDebug() ? "1" : "0") + '\n');    // debug flag

        message = buffer.toString();
        buffer = null;
        return message;
	
}// end buildMessage

//--------------------------------
// PUBLIC METHODS
/**
*   WARNING: this method might cause NullPointerException and cause IOException: FCServletServer must be instantiated in order to use.
*   There must be valid entries in FCRule fields.
*   FCServletServer must have all instance variables valid.
*/
 public void call(FCRule rule) throws java.io.IOException, FCClassSetupException, FCConnectionUnavailableException, FCMethodNotSupportedException, FCInvalidDataTypeException, FCNativeException {
    if (null == rule) {
        throw new FCClassSetupException("FCServletServer.call(FCRule), FCRule is null." );
    }

// call rule.clearResult()
    rule.clearResults();

// only and only one of the two must be set
    if ( rule.isName() ^ rule.isW3SessionID()) {
    } else {
        throw new FCInvalidDataTypeException( "FCLocalClient.call(rule): Only and only one of the name application OR session must be set,  but not NEITHER or BOTH. Request: application name [ " + rule.getName() + " ],  " +
        "  Session ID [ " + rule.getSessionId() + " ] ."  );
    }

//  the servlet request must have been set
    if ( null == fieldServletRequest) {
        throw new FCClassSetupException("FCServletServer.call(FCRule), fieldServlerRequest is null." );
    }
//  the servlet response must have been set
    if (null == fieldServletResponse) {
        throw new FCClassSetupException("FCServletServer.call(FCRule), fieldServlerResponse is null." );
    }
    call( rule, fieldServletRequest, fieldServletResponse );
 }



//-------------------------------------------------------------HELPER METHOD ------------------------------------------------
    private void call(FCRule rule, HttpServletRequest request, HttpServletResponse response) throws FCConnectionUnavailableException, FCMethodNotSupportedException, FCNativeException {

        // A new native object is created for every call, so no status or buffer carries over
        // between calls.
        javaNative = new FCJavaNative();
        
	String requestedBuffer =  "";
        String respondedBuffer = "";

// Get servlet environment from the HTTP by taking the request and the response from the Web server.
        String [][] servletEnvironment = getEnvironment( request, response );

// insert servlet environment into the D3List
        setEnvironment( servletEnvironment );
        servletEnvironment =  null;

// build the message passed to the native library
        requestedBuffer = buildMessage( rule );

   // The status is reset before sending, so the value read afterwards reflects this exchange only.
   javaNative.setFCStatus(0);
   try {
       // getBytes() uses the platform default charset, so non-ASCII values depend on the JVM's
       // default encoding.
       javaNative.setbuf( requestedBuffer.getBytes() );
   }
   catch ( OutOfMemoryError ex) {
       throw new FCNativeException( "FCServletServer.call(FCRule): setFCMessage() native error: cannot allocate memory. " + ex);
   }

   long connStatus = javaNative.getFCStatus();
   // Statuses -1 and 2 mean no response is read, and the status number becomes the exception
   // message. Any other value, including 0, is treated as success.
   if ( -1 != connStatus && 2 != connStatus ) {
        try {
            byte [] fcMessage = javaNative.getFCMessage();
            // Trimming strips leading and trailing whitespace and control characters returned with
            // the native message.
            respondedBuffer = new String( fcMessage, 0, fcMessage.length).trim( );
        }
      catch ( OutOfMemoryError ex) {
            throw new FCNativeException( "FCServletServer.call(FCRule): getFCMessage() native error: cannot allocate memory. " + ex );
      }
        javaNative = null;

//use the HTML analysis from HTTP server side
	  if( request.getMethod().equalsIgnoreCase("GET") || request.getMethod().trim().equalsIgnoreCase("POST") )
	    {
	        D3HTMLAnalysis analysis = new D3HTMLAnalysis( respondedBuffer );
	// if there is a redirect_URL, do the redirection
        if( analysis.hasRedirectionURL()) {
            // On a redirect, contentType and the rule results are left as they were. Callers must
            // check isUrlRedirect() before reading either.
            urlRedirect = true;
            urlLocation = analysis. getRedirectionURL().trim();
        } else {
            // urlLocation keeps the value from an earlier redirect, so it is meaningful only while
            // isUrlRedirect() is true.
            urlRedirect = false;
            contentType = analysis.getContentType().trim();         // trim out any junk characters
            rule.setResults( analysis.getResult().trim() );         // trim out the foreign characters
		    }

				analysis = null;
			}
			else throw new FCMethodNotSupportedException("Error: The request method is NOT supported");
		}
	
	else{
		throw new FCConnectionUnavailableException("" + connStatus );
	}	

}// end call()



 public Object clone() {
     FCServletClient fcs = (FCServletClient) D3Utils.clone(this);

     for (Enumeration e = fcs.getD3EnvList().elements(); e.hasMoreElements();) {

// in order for equals() to function properly, the hash codes of the keys must be different.
// hence, we want to force the hashcode() method to return a different value on cloned object:
         ((D3ListElement) e.nextElement()).setKey(new D3Key() );
     }
    return fcs;
 }
/**
*   Returns a String object representing the context of this class.
*/
 public String dump() {
     // Request and response are added only when both are set.
     if ( null == fieldServletRequest || null == fieldServletResponse ) {
         return toString();
     } else {
         return toString() +
                "\n\tHttpServletRequest :  " + fieldServletRequest.toString() +
                "\n\tHttpServletResponse:  " + fieldServletResponse.toString();
     }
 }
 /**
* Check for the equality of two FCServletClient classes. If the object being compared is null or not an FCServletClient, then this method returns false.
* If d3EnvList are NOT equal, returns false.
* Otherwise, returns the result of the FCClient comparison.
*/
 public boolean equals (Object check) {
     boolean result = false;
     if ( null != check && check instanceof FCServletClient ) {
            FCServletClient fcs = (FCServletClient) check;

           // Only the environment list and the FCClient state are compared. Servlet request,
           // response and redirect state do not affect equality.
           if ( d3EnvList.equals( fcs.getD3EnvList()) && super.equals(fcs) ) {
               result = super.equals(check);
           }
     }
     return result;
 }
/*
   Module Name      : public String getContentType( )
   Purpose          : Returns the content type of this local object
   Parameters       : None
   Returns          : String containing the context type
   Called Routines  : None
   Error Handling   : No error is expected
 */
 public String getContentType( )
 {
    return contentType;
 }

/**
*   Return the environment list for this object
*/
private D3List getD3EnvList () {
    return d3EnvList;
}
/*
 * Builds a String array of the servlet environment variables
 */
        private String [][] getEnvironment( HttpServletRequest servletRequest, HttpServletResponse servletResponse ) {
                // Several of these getters return null when the item is absent, such as path info,
                // query string, auth type, remote user and headers. setEnvironment turns those
                // nulls into empty strings. An unknown content length is -1 and is sent as "-1".
                String [][] environment = { // Request Parameters
                                            { "SERVER_NAME"     , servletRequest.getServerName() },
                                            { "SERVER_PROTOCOL" , servletRequest.getProtocol() },
                                            { "SERVER_PORT"     , String.valueOf (servletRequest.getServerPort() ) },
                                            { "REQUEST_METHOD"  , servletRequest.getMethod() },
                                            { "PATH_INFO"       , servletRequest.getPathInfo() },
                                            { "PATH_TRANSLATED" , servletRequest.getPathTranslated() },
                                            { "SCRIPT_NAME"     , servletRequest.getServletPath() },
                                            { "QUERY_STRING"    , servletRequest.getQueryString() },
                                            { "REMOTE_HOST"     , servletRequest.getRemoteHost() },
                                            { "REMOTE_ADDR"     , servletRequest.getRemoteAddr() },
                                            { "AUTH_TYPE"       , servletRequest.getAuthType() },
                                            { "REMOTE_USER"     , servletRequest.getRemoteUser() },
                                            { "CONTENT_TYPE"    , servletRequest.getContentType() },
                                            { "CONTENT_LENGTH"  , String.valueOf ( servletRequest.getContentLength() ) },

            // Header Information
                                            { "HTTP_ACCEPT"     , servletRequest.getHeader("Accept") },
                                            { "HTTP_USER_AGENT" , servletRequest.getHeader("User-Agent")},
                                            { "HTTP_REFERER"    , servletRequest.getHeader("Referer" )} };
                return environment;
        }




// write to a String buffer the information: servlet level, what we sent to the native library and what we got back as response.
     private String getInformation(String requestedBuffer, String respondedBuffer, long connectionStatus) {
          StringBuffer buffer = new StringBuffer("\n<<-- Start of res/rep packages -->>\n");
          buffer.append((("{{Timestamp begins: [ ".concat(String.valueOf(new Date().toString()))).concat(" ]}}\n")));
          buffer.append("\n[[--Start of D3EnvList--]]\n");
          buffer.append(d3EnvList.toString());
          buffer.append("\n[[--End of D3EnvList--]]\n");
          buffer.append("\n[[--Start of RequestedBuffer--]]\n");
          buffer.append(requestedBuffer);
          buffer.append("\n[[--End of RequestedBuffer--]]\n");
          buffer.append("\n[[--Start of ConnectionStatus--]]\n");
          buffer.append(connectionStatus);
          buffer.append("\n[[--End of ConnectionStatus--]]\n");
          buffer.append("\n[[--Start of RespondedBuffer--]]\n");
          buffer.append(respondedBuffer);
          buffer.append("\n[[--End of RespondedBuffer--]]\n");
          buffer.append((("\n{{Timestamp ends: [ ".concat(String.valueOf(new Date().toString()))).concat(" ]}}")));
          buffer.append("\n<<--End of res/rep packages-->>\n");
          return buffer.toString();
     }

/*
   Module Name     : public String getUrlLocation( )
   Purpose         : Returns the URL location of this local object
   Parameters      : None
   Returns         : String containing the URL location
   Called Routines : None
   Error Handling  : No error is expected
*/
 public String getUrlLocation()
  {
    return urlLocation;
  }
/**
*   Returns a hash code computed from the String form of this class
*/
public int hashCode() {
    // Built from the same environment list and server pool that equals compares, so transient
    // servlet fields do not change the hash.
    return D3Utils.hashcode( d3EnvList.toString() + fieldServerPool );
}
/*
   Module Name     : public boolean isUrlRedirect( )
   Purpose         : Returns the status if the URL location is being redirected
		     from last call
   Parameters      : None
   Returns         : boolean : TRUE    = redirected
                               FALSE   = not redirected
   Called Routines : None
   Error Handling  : No error is expected
*/
 public boolean isUrlRedirect()
     {
    return urlRedirect;
     }
 /**
*  This function checks if the fields of FCServletServer are valid.
*  <BR>
*  FCServletServer fields:
*  <BR>
*  d3EnvList -- list of user-defined name/value.
*  <BR>
*  fieldServletRequest -- user package request
*  <BR>
*  fieldServletResponse -- user-requested response
*  <BR>
*  @return Return TRUE if the FCClient fields are valid and all fields are not-null, FALSE otherwise.
*/
 public boolean isValid() {
        boolean flag = super.isValid();

// test the fields for null
         if ( true == flag ) {
                // A client is valid only with both request and response attached. A fresh client
                // is therefore never valid.
                flag = ( null != fieldServletRequest && null != fieldServletResponse && null != d3EnvList  );
         }
         return flag;

 }

/**
 * Parses "a=1&b=x%20y" into A="1" and B="x y". Names are upper-cased after decoding. Pieces that
 * do not split into exactly two non-empty parts, such as "flag", "a=", "=v" or "a=b=c", are
 * dropped. Empty pieces from "&&" are skipped. A repeated name is added again rather than
 * replaced.
 */
public D3List parseValuePairs(String inputValuePairs)
  {
   // check for a null string
   D3Utils.checkInputObject(inputValuePairs, "FCServletServer.parseValuePairs(String = null) ");
   D3List dValuePairs = new D3List();
   StringTokenizer stPairs = new StringTokenizer (inputValuePairs, "&");
   StringTokenizer stPair = null;
   String sTemp;
   String sName = null;
   String sValue = null;

	while (stPairs.hasMoreTokens()) {
                sTemp = stPairs.nextToken();
		stPair = new StringTokenizer (sTemp, "=");

		// put the Name and Value in the D3List
		if (stPair.countTokens() == 2) {
			// URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
			// %-escape, so one bad pair fails the whole parse.
			sName = URLDecoder.decode(stPair.nextToken(), StandardCharsets.UTF_8);
			sName = sName.toUpperCase();
			sValue = URLDecoder.decode(stPair.nextToken(), StandardCharsets.UTF_8);
			dValuePairs.add( sName, sValue);
		}
	}//while(stPairs.hasMoreTokens()).
	return dValuePairs;
  }


/**
*   Set the environment list..
*/
private void setD3EnvList( D3List ND3EnvList) {
    // check for a null list
    D3Utils.checkInputObject( ND3EnvList, "FCServletServer.setD3EnvList(null)");
    // The given list is stored as is, so later changes by the caller show up in this client.
    d3EnvList = ND3EnvList;
}




/*
   Module Name     : public  public void setDEBUG( boolean debug)
   Purpose         : Sets the DEBUG flag of this local object
   Parameters      : boolean : TRUE = set debug
                               FALSE = clear debug
   Returns         : None
   Called Routines : None
   Error Handling  : No error is expected
*/
 public void setDEBUG(boolean debug)
  {
 }

/*
 * Helper method to set the environment list of the rule .
 */
        private void setEnvironment( String [][] servletEnvironment) {
// add each servlet environment variable to the environment list,
// replacing any entry with the same name.
            for (int i = 0; i < servletEnvironment.length; i++ ) {
// a null value is stored as an empty string
                    String key = servletEnvironment[ i ][ 0 ];
                    // A null value is stored as an empty string so that buildMessage can call
                    // toString() on every value.
                    String value = (null != servletEnvironment[ i ][ 1 ] ? servletEnvironment[ i ][ 1 ] : "");
                    d3EnvList.addReplace( key, value );
            }
    }
/*
   Module Name      : public void setServletRequest ( HttpServletRequest servletRequest)
   Purpose          : Sets the connection resource reference to HTTP Servlet Request
   Parameters       : HttpServletRequest : the servelt request
   Returns          : None
   Called Routines  : None
   Error Handling   : No error is expected if correct parameter is passed.
*/
       public void setServletRequest ( HttpServletRequest servletRequest)  {
        // check for a null request
        D3Utils.checkInputObject( servletRequest, "FCServletServer.setServletRequest(null)");
        fieldServletRequest = servletRequest;
    }
/*
   Module Name     : setServletRequestServletResponse ( HttpServletRequest servletRequest, HttpServletResponse servletResponse )
   Purpose         : Sets the connection resourses to servlet request and response
   Parameters      : ServletRequest: Servlet request
		     ServletResponse: Servlet response
   Returns         : None
   Called Routines : None
   Error Handling  : No error is expected if correct parameters are correct.
*/
        public void setServletRequestServletResponse ( HttpServletRequest servletRequest, HttpServletResponse servletResponse ) {
				// check for null request and response
				D3Utils.checkInputObject( servletRequest, "FCServletServer.setServletRequestServletResponse( HttpServletRequest = null, HttpServletResponse)");
				D3Utils.checkInputObject( servletResponse,"FCServletServer.setServletRequestServletResponse( HttpServletRequset, HttpServletResponse = null)");
				fieldServletRequest = servletRequest;
				fieldServletResponse = servletResponse;
        }

/*
   Module Name     : setServletResponse ( HttpServletResponse servletResponse)
   Purpose         : Sets the connection to servlet resonse
   Parameters      : ServletResponse : the servlet response
   Returns         : None
   Called Routines : None
   Error Handling  : No error is expected if correct parameter is passed.
*/
        public void setServletResponse( HttpServletResponse servletResponse) {
		// check for a null response
		D3Utils.checkInputObject( servletResponse,"FCServletServer.setServletResponse(HttpServletResponse = null)");
		fieldServletResponse = servletResponse;
        }
  /**
   * Self-test run through a TestSet. Several tests reuse the client, rule and envClient built by
   * earlier tests, so the order matters.
   */
  static void test ( TestSet testSet ) {
        FCRule rule = null;
        FCServletClient client = null;
        FCUser user = new FCUser("testuser", "abcde");
        D3List testList = new D3List();
        testList.add( "OS", "WindowNT" );
        testList.add( "OS", "Unix" );
// Test 1 New FCServletServer() and FCRule
        TestResult result = testSet.startNewTest("FCServletServer.main() Test 1");
        result.setPassed( true );
        try {
            client = new FCServletClient();
            rule = new FCRule( client, "Name", user );

        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "new FCServletServer() exception " + x.toString());
        }
        result.stop();
// Test 2 FCServletServer.equals( FCServletServer )
        result = testSet.startNewTest("FCServletServer.main() Test 2");
            FCClient ruleClient = rule.getClient();
            FCServletClient ruleServletClient = (FCServletClient) ruleClient;
            if ( ruleServletClient.equals( client ) ) {
                result.passed();
            } else {
                result.failed( "FCServletServer.equals(FCServletServer) failed");
            }
// Test 3b New FCRule with FCServletServer
        result = testSet.startNewTest("FCServletServer.main() Test 3b");
        result.setPassed( true );
        try {
            rule = new FCRule( client, "Name", user );

        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main(): cannot create rule using FCServletServer" + x.toString());
        }
        result.stop();
// Test 4 FCServletServer.equals( FCServletServer )
        result = testSet.startNewTest("FCServletServer.main() Test 4");
            FCClient ruleClient2 = rule.getClient();
            FCServletClient ruleServletClient2 = (FCServletClient) ruleClient2;
            if ( ruleServletClient2.equals( client ) ) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main(): FCServletServer.equals(FCServletServer) failed");
            }
        FCServletClient envClient = new FCServletClient();
// Test 5 FCServletServer.setD3EnvList()
        result = testSet.startNewTest("FCServletServer.main() Test 5");
        result.setPassed( true );
        try {
            envClient.setD3EnvList( testList );
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main(): FCServletServer.setD3EnvList(D3List): failed to set environment" );
        }
        result.stop();
// Test 6 FCServletServer.getD3EnvList()
        result = testSet.startNewTest("FCServletServer.main() Test 6");
            if ( envClient.getD3EnvList().equals( testList )) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main(): FCServletServer.getD3EnvList() failed to get env list");
            }
// Test 7 FCServletServer.setEnvironment(String[][])
        result = testSet.startNewTest("FCServletServer.main() Test 7");
        result.setPassed( true );
        String [][] environment = {    { "SERVER_NAME"     , "testhost.example" },
                                { "SERVER_PROTOCOL" , "http" },
                                { "SERVER_PORT"     , "8000" } };
        try {
            envClient.setEnvironment( environment);
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main(): FCServletServer.setEnvironment(String[][]): failed " );
        }
        result.stop();
// Test 8 FCServletServer.setEnvironment(String[][])
        result = testSet.startNewTest("FCServletServer.main() Test 8");
            // The test expects 5: the two "OS" entries from testList plus three new names from
            // setEnvironment.
            if ( 5 == envClient.getD3EnvList().size()) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main(): FCServletServer.setEnvironment(String[][]):failed to get whole envlist, expected 5, got " + envClient.getD3EnvList().size() );
            }
// Test 9 FCServletServer.call( FCRule )
        result = testSet.startNewTest("FCServletServer.main() Test 9");
        result.setPassed( false );
        boolean passed = false;
        try {
            // envClient has no servlet request or response, so this call is expected to throw. Any
            // exception counts as a pass.
            envClient.call( rule );
        } catch ( Exception x ) {
            passed = true;
        }
        if ( passed ) {
            result.setPassed( true );
        } else {
            result.setMessage("FCServletServer.main(): FCServletServer.call(FCRule) the failure is not as expected ");
        }
        result.stop();

// Test 10 FCServletServer.buildMessage( FCRule )
        result = testSet.startNewTest("FCServletServer.main() Test 10");
        result.setPassed( true );
        String message = "";
        try {
            message = envClient.buildMessage( rule );
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main(): .buildMessage(FCRule): failed to build the buffer " + message );
        }
        result.stop();
// Test 11 FCServletServer.buildMessage( FCRule ) result
        result = testSet.startNewTest("FCServletServer.main() Test 11");
            if ( !message.equals(""))  {
                result.passed();
            } else {
                result.failed( "FCServletServer.main():.buildMessage(FCRule): failed to build the buffer" + message );
            }
// Test 12: FCServletServer.isValid()
        result = testSet.startNewTest("FCServletServer.main() Test 12");
            // envClient never received a request or response, so isValid() must be false here.
            if ( !envClient.isValid() ) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main():.isValid(): failed to determine if one FCServletServer is valid or not" );
            }
// Test 13: FCServletServer.clone()
        result = testSet.startNewTest("FCServletServer.main() Test 13");
        result.setPassed( true );
        FCServletClient clonedClient = null;
        try {
            clonedClient = (FCServletClient) envClient.clone();
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main():.clone() unable to clone object of FCServletServer " );
        }
        result.stop();
// Test 14
        result = testSet.startNewTest("FCServletServer.main() Test 14");
            if ( envClient.equals( clonedClient )) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main(): .clone() unable to clone object of FCServletServer\n fcss:  " + envClient.toString() + "\n x   :  " + clonedClient.toString());
            }
// Test 15: equals() with an object of another type
        result = testSet.startNewTest("FCServletServer.main() Test 15");
            if ( !envClient.equals( "abc@%#" ) ) {
                result.passed();
            } else {
                result.failed( "FCServletServer.main(): .clone() unable to clone object of FCServletServer\n fcss:  " + envClient.toString() + "\n x   :  " + clonedClient.toString());
            }

// Test 16: FCServletServerer.toString();
        result = testSet.startNewTest("FCServletServer.main() Test 16");
        result.setPassed( true );
        String strg = null;
        try {
            strg = envClient.toString();
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main():.toString() failed to write toString() " + strg );
        }
        result.stop();
// Test 17: FCServletServerer.dump();
        result = testSet.startNewTest("FCServletServer.main() Test 17");
        result.setPassed( true );
        strg = null;
        try {
            strg = envClient.dump();
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main():.dump() failed to write to dump() " + strg );
        }
        result.stop();
// Test 18: FCServletServer.hashCode();
        result = testSet.startNewTest("FCServletServer.main() Test 18");
        result.setPassed( true );
        int hs = 0;
        try {
            hs = envClient.hashCode();
        } catch ( Exception x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main():.hashCode(): function hashes FCServletServer failed." + hs );
        }
        result.stop();

// Test 19: FCServletServer.finalize();
        result = testSet.startNewTest("FCServletServer.main() Test 19");
        result.setPassed( true );
        try {
            envClient.finalize();
        } catch ( Throwable x ) {
            result.setPassed( false );
            result.setMessage( "FCServletServer.main():.finalize(): function finalized() failed." );
        }
        result.stop();

 }
/**
 *  Returns a String object representing the objects context for this class.
 *  @return Return a String containing the format
 */
public String toString() {
return "FCServletServer\n\tD3Environment List:  " + d3EnvList.toString() +
                        "FCClient:              " + super.toString() ;
}

}
