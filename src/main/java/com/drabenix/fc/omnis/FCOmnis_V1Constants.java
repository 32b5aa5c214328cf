/*
 * Holds the protocol constants shared by the parser, message builder and maps, through implements
 * or static imports. A message is FCOMNIS_V1 plus a 10-digit zero-padded total length, 20 chars in
 * all, followed by data fields. Each data field has an 18-char header: a 3-digit field type,
 * 2-digit data type, 3-char property set and 10-digit content length, followed by the content.
 * Field types are given twice, as the string written into messages and as the int a parser gets
 * from the same digits.
 */
package com.drabenix.fc.omnis;

// purpose:  contains protocol-wide constants
//
//---------------------------------------------------------------------------------------
public interface FCOmnis_V1Constants {

// protocol header
	public static final String FCOMNIS_V1		= "<OMNIS>001";

// data types
	public static final String OMNIS_STANDARD	= "00";
	/**
	 * FCOmnis_V1Message writes every data field with OMNIS_STANDARD; the error partitions below
	 * carry the same "00" inline.
	 */
	public static final String OMNIS_MULTIVAL	= "01";
	public static final String OMNIS_BINARY		= "02";
	public static final String OMNIS_UNICODE	= "03";

// fieldtype mnemonics
	public static final int MIN_FIELDTYPE						= 1;
	/**
	 * MIN_FIELDTYPE and MAX_FIELDTYPE bound the numeric field types 1 to 25, the same range as the
	 * 25 keys in FCOmnisFieldMap.
	 */
	public static final int MAX_FIELDTYPE						= 25;

	/**
	 * Each string is the zero-padded form of its _I int, e.g. "001" and 1, so parsing the string
	 * with Integer.valueOf gives the int.
	 */
	public static final String OMNIS_TIMEOUT					= "001";
	public static final int OMNIS_TIMEOUT_I						= 1;
	public static final String OMNIS_DISCARDEVENTS				= "002";
	public static final int OMNIS_DISCARDEVENTS_I				= 2;

	public static final String OMNIS_EXEC						= "003";
	public static final int OMNIS_EXEC_I						= 3;
	public static final String OMNIS_SESSIONID					= "004";
	public static final int OMNIS_SESSIONID_I					= 4;
	public static final String OMNIS_SERVERPOOL					= "005";
	public static final int OMNIS_SERVERPOOL_I					= 5;
	public static final String OMNIS_INPUTPROMPTNUMBER			= "006";
	public static final int OMNIS_INPUTPROMPTNUMBER_I			= 6;
	public static final String OMNIS_PROFILEID					= "007";
	public static final int OMNIS_PROFILEID_I					= 7;
	public static final String OMNIS_USEREXIT					= "008";
	public static final int OMNIS_USEREXIT_I					= 8;
	public static final String OMNIS_CLOSINGPAGE				= "009";
	public static final int OMNIS_CLOSINGPAGE_I					= 9;
	public static final String OMNIS_DEBUG						= "010";
	public static final int OMNIS_DEBUG_I						= 10;

	public static final String OMNIS_USERCOLUMNNAME				= "011";
	public static final int OMNIS_USERCOLUMNNAME_I				= 11;
	public static final String OMNIS_USERCOLUMNVALUE			= "012";
	public static final int OMNIS_USERCOLUMNVALUE_I				= 12;

	/**
	 * The digits match FCOmnisFieldMap even where names differ: "013" maps there to W3TRIGGERFORM,
	 * "019" to W3TRIGGEROBJECT and "020" to W3TRIGGEREVENT.
	 */
	public static final String OMNIS_FORMNAME					= "013";
	public static final int OMNIS_FORMNAME_I					= 13;
	public static final String OMNIS_ERRORCODE					= "014";
	public static final int OMNIS_ERRORCODE_I					= 14;
	public static final String OMNIS_ERRORMESSAGE				= "015";
	public static final int OMNIS_ERRORMESSAGE_I				= 15;

	public static final String OMNIS_COOKIEVAL					= "016";
	public static final int OMNIS_COOKIEVAL_I					= 16;
	public static final String OMNIS_COOKIEEXPIREDATE			= "017";
	public static final int OMNIS_COOKIEEXPIREDATE_I			= 17;
	public static final String OMNIS_COOKIEEXPIRETIME			= "018";
	public static final int OMNIS_COOKIEEXPIRETIME_I			= 18;

	public static final String OMNIS_SOURCEOBJECTNAME			= "019";
	public static final int OMNIS_SOURCEOBJECTNAME_I			= 19;
	public static final String OMNIS_SOURCEEVENTNAME			= "020";
	public static final int OMNIS_SOURCEEVENTNAME_I				= 20;
	public static final String OMNIS_OBJECTPROPERTYNAME			= "021";
	public static final int OMNIS_OBJECTPROPERTYNAME_I			= 21;
	public static final String OMNIS_OBJECTPROPERTYVALUE		= "022";
	public static final int OMNIS_OBJECTPROPERTYVALUE_I			= 22;
	public static final String OMNIS_APPLICATIONMESSAGE			= "023";
	public static final int OMNIS_APPLICATIONMESSAGE_I			= 23;
	public static final String OMNIS_ACTIVEOBJECT				= "024";
	public static final int OMNIS_ACTIVEOBJECT_I				= 24;
	public static final String OMNIS_APPLICATIONVERSION			= "025";
	public static final int OMNIS_APPLICATIONVERSION_I			= 25;

// misc
	public static final int HEADER_LEN							= 20;	// FCOMNIS_V1 plus 10 digit length
	/**
	 * 18 = FTYPE_LEN 3 + DTYPE_LEN 2 + DPROP_LEN 3 + FIELD_LEN 10, the fixed header before each
	 * field's content.
	 */
	public static final int DATA_FIELD_LEN						= 18;
	public static final int FTYPE_LEN							= 3;
	public static final int DTYPE_LEN							= 2;
	public static final int DPROP_LEN							= 3;	// data properties
	public static final int FIELD_LEN							= 10;

	/**
	 * A complete 18-char field header: type "014", data type "00", properties "000" and length
	 * "0000000003". buildError therefore appends exactly three error-code chars right after it.
	 */
	public static final String OMNIS_ERROR_CODE_PARTITION		= "014000000000000003";
	/**
	 * Type "015", data type "00" and properties "000", 8 chars; buildError appends the 10-digit
	 * length and the message text.
	 */
	public static final String OMNIS_ERROR_MESSAGE_PARTITION	= "01500000";
	public static final String LEADING_ZERO						= "0";	// padding digit for length fields
	/**
	 * Three PROPERTY_NOTSET chars, filling the DPROP_LEN slot that buildData writes.
	 */
	public static final String DEFAULT_PROPERTY_SET				= "@@@";
	public static final char PROPERTY_NOTSET					= '@';
	public static final char PROPERTY_FOCUS						= 'A';
	public static final char PROPERTY_SELECTED					= 'B';
	public static final char PROPERTY_BOTHSET					= 'C';
	public static final int OMNIS_TIMEOUT_MSG_MAX_LENGTH		= 200;	// chars

// Indexes into data structures
	public static final int FTYPE_START							= 0;	// -> FTYPE_END:  type
	/**
	 * Each START/END pair is a half-open range into an 18-char field header, e.g.
	 * substring(FIELD_START, FIELD_END) yields the 10 length digits. Each END is its START plus
	 * the matching _LEN, and the ranges 0-3, 3-5, 5-8 and 8-18 tile DATA_FIELD_LEN with no gap.
	 */
	public static final int FTYPE_END							= 3;	// '014' = Error Code

	public static final int DTYPE_START							= 3;	// -> DTYPE_END: data type
	public static final int DTYPE_END							= 5;	// '00' = standard

	public static final int DPROP_START							= 5;	// -> DPROP_END: data property
	public static final int DPROP_END							= 8;	// '@@@', hidden properties

	public static final int FIELD_START							= 8;	// -> FIELD_END: field len
	public static final int FIELD_END							= 18;	// 10 digit field lng

	public static final int HEADER_START						= 0;	// At the very start
	public static final int DATA_FIELD_START					= 0;	// At the very start

	public static final int THREAD_YIELD_ITERATIONS				= 1000;
	/**
	 * The parser uses this as its not-yet-read marker; remaining starts here, which makes the
	 * first nextLine call read the header.
	 */
	public static final int INVALID_VALUE						= -1;
}
