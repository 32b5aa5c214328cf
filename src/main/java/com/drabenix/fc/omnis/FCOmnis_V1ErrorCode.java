/*
 * Defines eleven three-digit Omnis error codes as constants, plus a static table that maps each
 * code back to its constant's name. For example, getValue("005") returns "OMNIS_ERR_NO_RESPONSE",
 * and an unknown code returns null. buildError in FCOmnis_V1Message declares a three-char error
 * code field, which these values fit.
 */
package com.drabenix.fc.omnis;

import java.util.HashMap;

final public class FCOmnis_V1ErrorCode {

	public static final String OMNIS_ERR_NO_CONNECTION				= "001";
	public static final String OMNIS_ERR_INVALID_SESSIONID			= "002";
	public static final String OMNIS_ERR_NO_SUCH_APPLICATION		= "003";
	public static final String OMNIS_ERR_UNAUTHORIZED_ACCESS		= "004";
	public static final String OMNIS_ERR_NO_RESPONSE				= "005";
	public static final String OMNIS_ERR_UNDECIPHERABLE				= "006";
	public static final String OMNIS_ERR_UNSUPPORTED_PROTOCOL		= "007";
	public static final String OMNIS_ERR_UNSUPPORTED_FEATURE		= "008";
	public static final String OMNIS_MAX_LEN_EXCEEDED				= "009";
	public static final String OMNIS_ERR_INTERNAL					= "010";
	public static final String OMNIS_ERR_W3CHANGE_ACCOUNT_FAILED	= "011";
	
	private static final HashMap<String, String> errorMap			= new HashMap<String, String>();
	
	static {
		// Keys repeat the constant values as literals, so a new code needs both a constant above
		// and an entry here.
		errorMap.put( "001", "OMNIS_ERR_NO_CONNECTION" );
		errorMap.put( "002", "OMNIS_ERR_INVALID_SESSIONID" );
		errorMap.put( "003", "OMNIS_ERR_NO_SUCH_APPLICATION" );
		errorMap.put( "004", "OMNIS_ERR_UNAUTHORIZED_ACCESS" );
		errorMap.put( "005", "OMNIS_ERR_NO_RESPONSE" );
		errorMap.put( "006", "OMNIS_ERR_UNDECIPHERABLE" );
		errorMap.put( "007", "OMNIS_ERR_UNSUPPORTED_PROTOCOL" );
		errorMap.put( "008", "OMNIS_ERR_UNSUPPORTED_FEATURE" );
		errorMap.put( "009", "OMNIS_MAX_LEN_EXCEEDED" );
		errorMap.put( "010", "OMNIS_ERR_INTERNAL" );
		errorMap.put( "011", "OMNIS_ERR_W3CHANGE_ACCOUNT_FAILED" );
	}
	
	//-----------------------------------------------------------------------------
	static public String getValue(final String errCode) {
		return errorMap.get(errCode);
	}

	private FCOmnis_V1ErrorCode() {
		super();
	}
}
