package com.drabenix.fc.xml;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCUser;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.FCErrorDetect;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.jni.FCNativeException;
import com.drabenix.fc.omnis.FCProtocol;

import java.beans.PropertyVetoException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 *   FCXML_V1 is a concrete implementation of a protocol reader for the
 *   XML protocol.
 *
 *   @see FCProtocol
 *
 */


public class FCXML_V1 extends FCProtocol implements Standard1, Serializable {

    static final long serialVersionUID = 3900L;

    /** input stream that contains data to process */
    private transient InputStream pIn = null;

    /** version number */
    private static final String version = "FCXML_V1 -- Version 1.0.0";
    /**
     * Indexed by the digit count of a length. Entry i holds 10-i zeros, so the prefix is always
     * ten digits and index 0 is never used.
     */
    private static String[] fillString = {
            "0000000000","000000000","00000000","0000000","000000","00000","0000","000","00","0",""
    };

    /** debug tag reference */
    private byte[] baDebug = null;

    public  FCXML_V1( InputStream ip ) {
        pIn = ip;
        super.setSHeader("");
    }// end constructor FCXML V1 (InputStream ip)

    public  FCXML_V1( InputStream ip , byte[] tmpDebug ){
        baDebug =tmpDebug;
        pIn = ip;
        super.setSHeader("");
    }// FCXML_V1 (InputStream ip, byte[] tmpDebug)

    // ------------------------------------------------------------------------

    /**
     * addFill:
     * <p>
     * <b>Purpose:</b> prefixes the string with its length, zero-padded to ten digits.
     */
    String addFill ( String cmd ) {
        String fill;

        // This counts the String's chars, not encoded bytes. For example a 42-char result has 2
        // digits, giving "0000000042" followed by the result.
        Integer con = new Integer(cmd.length());
        int i = con.toString().length();

        fill = fillString[i];

        cmd = fill + con + cmd;
        return cmd;

    }//  addFill()

    // -------------------------------------------------------------------------


    /**
     * <p>dump():
     * @return String version of the parse tree
     */
    public String dump() {
        return toString();
    }

    // ------------------------------------------------------------------------

    /**
     * <p>getBody():
     * <p>
     * <b>Purpose:</b> retrieves the body from the raw data
     *
     *
     *
     */
    public String getBody() throws FCInvalidDataTypeException {
        String returnString = super.getRawData();
        // Shorter data cannot hold the ten-character length prefix, and exactly ten characters
        // give an empty body. The prefix value itself is not checked.
        if (returnString.length() < 10){
            throw new FCInvalidDataTypeException("FCXML_V1.getBody(): data input type is not followed the FCXML_V1 protocol [" + returnString +"]");
        } else {
            // skips the ten-character length prefix
            returnString = returnString.substring(10);
        }
        return returnString;
    }// getBody()

    // -----------------------------------------------------------------------

    /**
     * <p>getFinalResult():
     * <p>
     * <b>Purpose:</b> Performs the final formatting of the returned data;
     * an error status is turned into an XML error message.
     *
     *
     *
     */
    public String getFinalResult( String lResult) {
        FCErrorDetect errorObj = new FCErrorDetect( super.getName() , lResult );

        // An error status replaces the result with an FCMESSAGE ERROR document and sets
        // FlashCONNECT_ERR. Otherwise the result passes through unchanged.
        if(  errorObj.isErrorStatus()  ) {

            FCXmlMessage xmlsg = new FCXmlMessage( errorObj.getErrorMessage(), true );
            lResult = xmlsg.buildMessage();
            FlashCONNECT_ERR = true;
        }
        return lResult;
    }// getFinalResult()

    // -----------------------------------------------------------------------

    /**
     * <p>getResults():
     *
     * @return String
     */
    public String getResults()
            throws PropertyVetoException,  com.drabenix.fc.br.FCConnectionUnavailableException,
            com.drabenix.fc.br.FCClassSetupException, com.drabenix.fc.br.FCInvalidDataTypeException,
            com.drabenix.fc.jni.FCNativeException {

        // Name, user, password, session id, server pool and parameters come from fields filled by
        // parse(), which must run first.
        FCRule myRule = new com.drabenix.fc.br.FCRule();
        com.drabenix.fc.br.FCLocalClient myClient = new com.drabenix.fc.br.FCLocalClient(baDebug);

        myRule.setName(super.getName());
        com.drabenix.fc.br.FCUser myuser = new com.drabenix.fc.br.FCUser(getUser(),getPasswd());
        myRule.setUser(myuser);

        myRule.setSessionId(getSessionid());

        myRule.setParameters( getList() );

        try {
            if (getServerpool().length()>0)
                myClient.setServerPool(getServerpool());

            myClient.call( myRule );
        } catch (com.drabenix.fc.br.FCConnectionUnavailableException ce) {
            throw ce;
        } catch (com.drabenix.fc.br.FCClassSetupException se) {
            throw se;
        } catch (com.drabenix.fc.br.FCInvalidDataTypeException ie) {
            throw ie;
        } catch (com.drabenix.fc.jni.FCNativeException ne) {
            throw ne;
        }

        String lResult = myRule.getResults();

        // keep the raw results
        super.setRawResult(lResult);

        return getFinalResult(lResult);

    }// getResults()

    //-------------------------------------------------------------------------

    /**
     *   retrieves the version number defined at top of class.
     *
     *   @return String containing the version id string
     */
    public final static String getVersion() {
        return  version;
    }

    /**
     * method isValid
     *
     * @return Boolean flag indicating whether xml is valid returns true if input
     *         stream was provided
     */
    public boolean isValid() {
        // True whenever a stream was given, before parsing and whatever its content.
        return ( pIn != null );
    }

    // ------------------------------------------------------------------------

    /**
     * method parse
     * <p>
     * Purpose: parse the input stream (pIn) to the dom document in memory
     *
     * @exception FCInvalidDataTypeException if there is a problem parsing
     */
    public void parse() throws FCInvalidDataTypeException  {
        FCParseXml w3xml = new FCParseXml();
        // FCParseXml wraps pIn, so reading stops at "</FCREQUEST>".
        D3List xmllist = w3xml.parse( pIn );

        for( int i = 0 ;i < xmllist.size(); i++ ) {
            D3ListElement delement = xmllist.getD3ElementAt(i);
            // Control entries are matched ignoring case, trimmed and moved into fields. Every
            // other entry, including NAME$INDEX keys from W3VALUE elements, is passed on as a
            // parameter in list order.
            if( delement.getName().toString().equalsIgnoreCase( "W3EXEC" ) )
                super.setName(delement.getValue().toString().trim());
            else if( delement.getName().toString().equalsIgnoreCase( "W3USER" ) )
                super.setUser(delement.getValue().toString().trim());
            else if( delement.getName().toString().equalsIgnoreCase( "W3PASSWORD" ))
                super.setPasswd(delement.getValue().toString().trim());
            else if( delement.getName().toString().equalsIgnoreCase( "W3SESSIONID" ))
                super.setSessionid(delement.getValue().toString().trim());
            else if( delement.getName().toString().equalsIgnoreCase( "W3SERVERPOOL" ))
                super.setServerpool(delement.getValue().toString().trim());
            else
                super.getList().add( delement.getName() , delement.getValue());
        }
    }// parse()

    // ------------------------------------------------------------------------

    /**
     * method read.
     * <p>
     * Purpose: nothing to read for this protocol.
     */
    public void read() {

    }// read()

    // ------------------------------------------------------------------------

    /**
     * sendResults.
     *
     * Prefixes the result with its length and sends it.
     *
     */
    protected void sendResults( DataOutputStream dOut, String lResult ) throws IOException {
        //append the data characters to the beginning of the return String.
        lResult = addFill( lResult );
        // This is the same ten-digit prefix that getBody expects on incoming data.
        super.defaultSendResults( dOut, lResult );
    }//sendResults()
    // ------------------------------------------------------------------------

    public String toString() {

        return super.toString();
    }

}
