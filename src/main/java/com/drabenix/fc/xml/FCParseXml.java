package com.drabenix.fc.xml;

import com.ibm.xml.parser.Parser;
import com.ibm.xml.parser.TXDocument;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.Standard1;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.ProtocolException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsing the DOM document.

 If the protocol to run the FlashCONNECT function is XML
    then the following elements are specified in the DOM tree structure.

    FCREQUEST -- this is the root node name.
      W3EXEC
      W3NEW
      W3OPTIONS
      W3DATA
      W3VALUE -- The value is string.
                 This is the element node that has the attribute node. This can have 0 or many.
        NAME
        INDEX

 @see com.ibm.xml.parser.Parser
 */
public class FCParseXml implements Standard1, Serializable {
    static final long serialVersionUID = 3900L;
    /**
     * parseFCRequest uses these entries by position: 0 is the root, 1 W3DATA, 2 W3VALUE, 3 to 5
     * elements whose own content is not stored, 6 INDEX and 7 NAME. Reordering changes which test
     * matches what.
     */
    private String[] FCRequest = {
            "FCREQUEST" ,
            "W3DATA",
            "W3VALUE",
            "W3NEW",
            "W3PERSISTENT",
            "W3OPTIONS",
            "INDEX",	//Attribute
            "NAME"			//Attribute
    };

    /**
     * Null until the first parse; isValid relies on that.
     */
    private D3List List = null; 	// not initiated yet

    /**
     * The names are caret-separated, so wrapping both sides in "^" matches whole names only. For
     * example "W3DATA" is refused but "W3DATAX" is not.
     */
    private static final String reservedNames = "FCREQUEST^W3DATA^W3NEW^W3OPTIONS^W3DATA^W3PERSISTENT^W3SESSIONID^W3INPUTPROMPTNUMBER^W3EXEC^W3SERVERPOOL^W3DEBUG^W3USER^W3PASSWORD^W3VALUE";


    public String dump() {
        return toString();
    }

    public D3List getList() {
        return List;
    }

    public boolean isValid() {
        return (List != null);
    }

    /**
     * Parse and Save the document tree to the instance variable "List".
     */
    private D3List parse(FCInputStream ip) throws FCInvalidDataTypeException 	{
        String dtdName = "FCREQUEST.dtd";

        TXDocument doc = null;

        Parser parser = new Parser(dtdName);
        doc = parser.readStream(ip);

	  /*
	   * We use two methods, parseTXDoc -> parseFCRequest to parse the document.
	   * Any of them can throw FCInvalidDataTypeException, which will be the
	   * only exception this method throws.
	   */
        parseTXDoc(doc, parser);

        return List;
    }

    public D3List parse(InputStream ip) throws FCInvalidDataTypeException 	{
        // The wrapper ends input at the "</FCREQUEST>" closing tag, so bytes after it on the
        // stream are left unread.
        return parse(new FCInputStream(ip));
    }

    public D3List parse(String ipSource) throws FCInvalidDataTypeException 	{

        // A String is parsed whole, with no terminator watch.
        StringReader sr = new StringReader(ipSource);
        BufferedReader br = new BufferedReader(sr);

        Parser parser = new Parser("");

        TXDocument doc = parser.readStream(br);

	  /*
	   * We use two methods, parseTXDoc -> parseFCRequest to parse ipSource.
	   * Any of them can throw FCInvalidDataTypeException, which will be the
	   * only exception this method throws.
	   */

        parseTXDoc(doc, parser);
        return List;
    }

    /**
     * Recursively parse the root node and children nodes into List.
     */
    private void parseFCRequest(Node nod) throws ProtocolException {
        if (nod == null) {	// recursive termination
            return;
        }

        int type = nod.getNodeType();
        String nodName = "";	// parsed node name
        String nodVal = "";		// parsed node value
        String attrVal = "";	// temp
        String attrName = "";	// temp
        int nodIdx = 0; 		// node index
        boolean printElement = true;

		/*
		 * W3VALUE handling
		 *
		 * Each W3VALUE has a NAME, and may have an INDEX associated with it.
		 * The INDEX may occur before or after NAME.
		 *
		 * W3VALUE_isPresent marks that the current element is a W3VALUE, so
		 * its NAME and INDEX attributes are handled specially. Attributes of
		 * other elements are added immediately.
		 *
		 * W3VALUE_NAME_isPresent records whether the NAME has already been seen.
		 *
		 * W3VALUE_INDEX_isPresent records whether an INDEX appeared before the
		 * NAME; its value is kept in W3VALUE_INDEX until the NAME is known.
		 */
        int W3VALUE_isPresent = 0;
        // These are locals, so each element, and each recursive call for its children, starts with
        // fresh W3VALUE state.
        boolean W3VALUE_NAME_isPresent = false;
        boolean W3VALUE_INDEX_isPresent = false;
        String  W3VALUE_INDEX = null;

        switch (type) {
            case Node.DOCUMENT_NODE :
                NodeList nl = nod.getChildNodes();
                for (int  i = 0; i < nl.getLength(); i++)
                    parseFCRequest( nl.item(i));
                break;

            case Node.ELEMENT_NODE  :
                nodName = nod.getNodeName();

                // Only the first child's value is taken. When that child is an element, DOM gives
                // null, which becomes "" below.
                if (nod.hasChildNodes())
                    nodVal  = (nod.getFirstChild()).getNodeValue();

                // These elements are not stored themselves, but their attributes and children
                // still are.
                if ( nodName.equals(FCRequest[0]) )// FlashCONNECT
                    printElement = false;

                if ( nodName.equals(FCRequest[1]) )// W3DATA
                    printElement = false;

                if ( nodName.equals(FCRequest[2]) ) {// W3VALUE
                    W3VALUE_isPresent = 1;	// true //
                    W3VALUE_INDEX_isPresent = false;
                    W3VALUE_NAME_isPresent = false;
                }

                if ( nodName.equals(FCRequest[3]) )// NEW
                    printElement = false;

                if ( nodName.equals(FCRequest[4]) )// Persistent
                    printElement = false;

                if ( nodName.equals(FCRequest[5]) )// Options
                    printElement = false;

                // Attribute order from the map is not fixed, which is why an INDEX seen before
                // NAME is buffered.
                NamedNodeMap attrs = nod.getAttributes();

                String Key = "";
                nodIdx = attrs.getLength();
                if ( nodIdx > 0 ) {
                    for ( int i = 0; i < nodIdx; i++) {
                        Node attr = attrs.item(i);
                        attrName = attr.getNodeName();
                        // Inside a W3VALUE only NAME and INDEX are used and any other attribute is
                        // dropped. For example <W3VALUE NAME="city" INDEX="2">Oslo</W3VALUE>
                        // stores CITY$INDEX=2, then CITY=Oslo.
                        if ( W3VALUE_isPresent  != 0) {	// if in W3VALUE and attrs_length > 0
                            if ( attrName.equals(FCRequest[7]) ) {	// NAME
                                // NAME's value replaces the element name as the key for this
                                // W3VALUE's content below.
                                nodName = attr.getNodeValue(); // get the value

                                // check reserved names //
                                if( -1 != ("^" + reservedNames + "^").indexOf( "^" + nodName.toUpperCase() + "^" ) ) {
                                    throw new ProtocolException( "Illegal W3VALUE NAME: " + nodName);
                                }

                                W3VALUE_NAME_isPresent = true;

                                // put the INDEX if it has been stored //
                                if( W3VALUE_INDEX_isPresent ) {
                                    Key = nodName + "$" + FCRequest[6];
                                    List.add( Key.toUpperCase(), W3VALUE_INDEX);
                                    W3VALUE_INDEX_isPresent = false;
                                }


                            } // if: if ( attrName.equals(FCRequest[7]) ) NAME
                            else if ( attrName.equals(FCRequest[6]) ) {	// INDEX
                                W3VALUE_INDEX = attr.getNodeValue();		// get the value

                                // NAME is already known, so the index is stored at once.
                                if( W3VALUE_NAME_isPresent ) {
                                    Key = nodName + "$" + FCRequest[6];
                                    List.add( Key.toUpperCase(), W3VALUE_INDEX);
                                    W3VALUE_INDEX_isPresent = false;
                                }
                                else {
                                    W3VALUE_INDEX_isPresent = true;
                                }
                            } // eif: elseif if ( attrName.equals(FCRequest[6]) ) INDEX
                        } // eif: if ( W3VALUE_isPresent  != 0)

                        else { // process attrName and attrVal if not in a W3VALUE
                            Key = attr.getNodeName();
                            attrVal = attr.getNodeValue();

                                // A missing value is stored as "" rather than null.
                                if(attrVal == null) attrVal = "";

                                // Store element information
                                List.add( Key.toUpperCase(), attrVal);

                        } // end else if W3VALUE is present //
                    } // end loop through all attributes if 1 or more //
                } // eif: if ( nodIdx > 0 ) have attributes

			/*
	         * Before going to the next element, we should make sure we
	         * have a NAME present for all W3VALUE elements.
	         */
                if( W3VALUE_isPresent != 0 && !W3VALUE_NAME_isPresent )
                    throw new ProtocolException( "W3VALUE without a NAME attribute" );

                // store the content //
                if(nodVal == null) nodVal = "";

                // Attributes were added above, so an element's attribute entries come before its
                // content entry. Children follow below, which keeps document order.
                if ( printElement ) {
                    List.add(nodName.toUpperCase(), nodVal);
                }


                // recurse on any child nodes //
                nl = nod.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    parseFCRequest( nl.item(i));
                }
                break;

            // Entity references are expanded by walking their children as if they were inline.
            case Node.ENTITY_REFERENCE_NODE :
                nl = nod.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    parseFCRequest( nl.item(i));
                }
                break;

            // Text is skipped because it was already taken as the parent's value. Comments and
            // other node types fall through and are ignored.
            case Node.TEXT_NODE :

                break;
        }	// end switch

    } // end parseFCRequest(Node nod)
    // -------------------------------------------------------------------------------------------

    /**
     * <p>parseTXDoc():
     * <p>
     * <b>Purpose:</b> Parses the TXDocument and points the Root Element to the node <b>FCREQUEST</b>
     * or <b>FCApplet</b>.
     * <p>The root node is passed to the parseFCRequest() method.
     * In the case of document parse failure, FCInvalidDataTypeException is thrown.
     *
     */
    private void parseTXDoc( TXDocument doc, Parser parser ) throws FCInvalidDataTypeException {
        // The list is replaced before any check, so a rejected document leaves an empty list
        // rather than the previous result.
        List = new D3List();
        Node FCRequestRoot;

        // Warnings reject the document just as errors do.
        if ( 0 != (parser.getNumberOfErrors() + parser.getNumberOfWarnings())) {
            throw new FCInvalidDataTypeException( "Invalid document" );
        }

        if ( null == doc.getRootName()) {
            throw new FCInvalidDataTypeException( "Cannot determine root node" );
        }

        String name = doc.getRootName().trim();
        FCRequestRoot = doc.getDocumentElement().getElementsByTagName( name ).item(0);

        if ( name.equals(FCRequest[0]) || name.equals("FCApplet") ) {
            try {
                parseFCRequest( FCRequestRoot );
            } catch( ProtocolException ae ) {
                // Callers only ever see FCInvalidDataTypeException, carrying the ProtocolException
                // text.
                throw new FCInvalidDataTypeException( ae.toString() );
            }
        } else
            throw new FCInvalidDataTypeException( "Invalid document" );
    }// parseTXDoc()
    // -------------------------------------------------------------------------------------------

    public String toString(){
        String ret = "\nW3XmlData : ";
        ret+= "\n\t" + List;
        return ret;
    }

} // end of class
