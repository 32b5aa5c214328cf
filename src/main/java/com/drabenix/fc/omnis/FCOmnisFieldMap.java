/*
 * Maps the three-digit field type codes used in Omnis messages to upper-case field names through a
 * private static table filled once at class load. getValue is the only way to read it and returns
 * null for a code with no entry. The keys "001" to "025" use the same digits as the field type
 * strings in FCOmnis_V1Constants. The private constructor keeps the class from being instantiated.
 */
package com.drabenix.fc.omnis;

import java.util.HashMap;

final public class FCOmnisFieldMap implements FCOmnis_V1Constants {

	private static final HashMap<String, String> fieldMap	= new HashMap<String, String>();
	
	static {
		fieldMap.put( "001", "W3TIMEOUT" );
		fieldMap.put( "002", "DISCARDEVENTS" );
		fieldMap.put( "003", "W3EXEC" );
		fieldMap.put( "004", "W3SESSIONID" );
		fieldMap.put( "005", "W3SERVERPOOL" );
		fieldMap.put( "006", "INPUTPROMPTNUMBER" );
		fieldMap.put( "007", "W3PROFILEID" );
		fieldMap.put( "008", "W3USEREXIT" );
		fieldMap.put( "009", "W3CLOSINGPAGE" );
		fieldMap.put( "010", "W3DEBUG" );
		fieldMap.put( "011", "USERCOLUMNNAME" );
		fieldMap.put( "012", "USERCOLUMNVALUE" );
		fieldMap.put( "013", "W3TRIGGERFORM" );
		fieldMap.put( "014", "ERRORCODE" );
		fieldMap.put( "015", "ERRORMESSAGE" );
		fieldMap.put( "016", "COOKIEVALUE" );
		fieldMap.put( "017", "COOKIEEXPIREDATE" );
		fieldMap.put( "018", "COOKIEEXPIRETIME" );
		fieldMap.put( "019", "W3TRIGGEROBJECT" );
		fieldMap.put( "020", "W3TRIGGEREVENT" );
		fieldMap.put( "021", "OBJECTPROPERTYNAME" );
		fieldMap.put( "022", "OBJECTPROPERTYVALUE" );
		fieldMap.put( "023", "APPLICATIONMESSAGE" );
		fieldMap.put( "024", "W3ACTIVEOBJECT" );
		fieldMap.put( "025", "W3APPVERSION" );
	}
	
	//-----------------------------------------------------------------------------
	static public String getValue(final String type) {
		// Lookup is by exact string, so only the zero-padded three-digit form matches; "1" or "01"
		// return null.
		return fieldMap.get(type);
	}

	private FCOmnisFieldMap() {
		super();
	}
}
