/*
 * Collects the parts of an outgoing Omnis message: application name, session id, server pool,
 * name/value columns and error code/message pairs. buildMessage turns them into the wire format
 * that FCOmnisMessageParser reads. Fields are written in a fixed order: exec, session id, server
 * pool, columns, then errors. The result is prefixed with "<OMNIS>001" and a 10-digit total length
 * that counts the 20 header chars. equals compares built strings, and toString masks any
 * "w3userpass" column value.
 */
package com.drabenix.fc.omnis;

import static com.drabenix.fc.omnis.FCOmnis_V1Constants.DEFAULT_PROPERTY_SET;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.FCOMNIS_V1;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.FIELD_LEN;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.HEADER_LEN;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.LEADING_ZERO;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_ERROR_CODE_PARTITION;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_ERROR_MESSAGE_PARTITION;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_EXEC;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_SERVERPOOL;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_SESSIONID;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_STANDARD;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_USERCOLUMNNAME;
import static com.drabenix.fc.omnis.FCOmnis_V1Constants.OMNIS_USERCOLUMNVALUE;

import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3ListElement;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Diagnostic;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.util.Enumeration;

// purpose:  contains a more user-friendly representation of the omnis message
//
//---------------------------------------------------------------------------------------
public class FCOmnis_V1Message implements Standard1, Serializable
{
	static final long serialVersionUID	= 3900L;

	/**
	 * appname, sessionid and serverpool stay null until set, and buildMessage leaves out each
	 * field that is still null.
	 */
	private String appname			= null;
	private String sessionid		= null;
	private String serverpool		= null;
	/**
	 * Both lists hold D3ListElement name/value pairs, written by buildMessage in the order
	 * elements() enumerates them.
	 */
	private D3List errorList		= null;
	private D3List columnList		= null;

	//---------------------------------------------------------------------------------------
	public FCOmnis_V1Message()
	{
		// Each constructor creates both lists, so the add methods and buildMessage never see a
		// null list.
		errorList = new D3List();
		columnList = new D3List();
	}

	//---------------------------------------------------------------------------------------
	public FCOmnis_V1Message( final String errcode, final String message )
	{
		columnList = new D3List();
		errorList = new D3List();
		// Builds a message carrying a single error, e.g. new FCOmnis_V1Message("005", "timeout").
		addError( errcode, message );
	}

	//---------------------------------------------------------------------------------------
	public void addColumn( final String colname, String colval )
	{
		if ( null == colval )
			colval = "";	// null is stored as empty

		// Every stored column value is a String, which the String casts in getUser and getPassword
		// depend on.
		columnList.add( new D3ListElement( colname, colval ) );
	}

	//---------------------------------------------------------------------------------------
	public void addError( final String errcode, String errmsg )
	{
		if ( errmsg == null )
			errmsg = "";

		errorList.add( new D3ListElement( errcode, errmsg ) );
	}

	//---------------------------------------------------------------------------------------
	private String buildData( final String data )
	{
		// Lengths count Java chars; the caller writes the 3-digit type first. buildData("PAY")
		// returns "00@@@0000000003PAY".
		final String dataLength = String.valueOf( data.length() );
		StringBuffer sb = new StringBuffer();

		// A Java string length is at most Integer.MAX_VALUE, ten digits, so the padded length is
		// always exactly FIELD_LEN digits.
		if( dataLength.length() < FIELD_LEN )
		{
			for( int j = 0; j < FIELD_LEN - dataLength.length(); j++ )
				 sb.append( LEADING_ZERO );
		}

		sb.append( dataLength );
		return new StringBuffer( OMNIS_STANDARD + DEFAULT_PROPERTY_SET + sb.toString() + data ).toString();
	}

	//---------------------------------------------------------------------------------------
	private String buildError( final String errcode, final String errmsg )
	{
		// Produces two complete fields: the error code, whose type "014" sits inside the
		// partition, then the message. buildError("005", "timeout") gives
		// "014000000000000003005015000000000007timeout". The code must be exactly three chars, the
		// length the partition declares.
		final String dataLength = String.valueOf( errmsg.length() );
		StringBuffer sb = new StringBuffer();

		if( dataLength.length() < FIELD_LEN )
		{
			for( int j = 0; j < FIELD_LEN - dataLength.length(); j++ )
				 sb.append( LEADING_ZERO );
		}

		sb.append( dataLength );
		return new StringBuffer( OMNIS_ERROR_CODE_PARTITION + errcode + OMNIS_ERROR_MESSAGE_PARTITION + sb.toString() + errmsg ).toString();
	}

	//---------------------------------------------------------------------------------------
	public String buildMessage()
	{
		final StringBuffer message = new StringBuffer();

		if( appname != null )
		{
			message.append( OMNIS_EXEC );
			message.append( buildData( appname ) );
		}

		if( sessionid != null )
		{
			message.append( OMNIS_SESSIONID );
			message.append( buildData( sessionid ) );
		}

		if( serverpool != null )
		{
			message.append( OMNIS_SERVERPOOL );
			message.append( buildData( serverpool ) );
		}

		if( columnList.size() != 0 )
		{
			String colName	= null;
			String colValue	= null;
			// tempCol starts as "", so columns (a,1), (a,2), (b,3) come out as 011 a, 012 1, 012
			// 2, 011 b, 012 3.
			String tempCol	= "";
			D3ListElement val = null;

			for( final Enumeration columnEnum = columnList.elements(); columnEnum.hasMoreElements(); )
			{
				val = ( D3ListElement ) columnEnum.nextElement();
				colName = val.getName().toString();
				// a column name is written once for consecutive values of the same column
				if( !colName.equals( tempCol ) )
				{
					message.append( OMNIS_USERCOLUMNNAME );
					message.append( buildData( colName ) );
					tempCol = colName;
				}

				colValue = val.getValue().toString();
				message.append( OMNIS_USERCOLUMNVALUE );
				message.append( buildData( colValue ) );
			}
		}

		if( errorList.size() != 0 )
		{
			String errCode = null;
			D3ListElement val = null;

			for( final Enumeration errorEnum = errorList.elements(); errorEnum.hasMoreElements(); )
			{
				val = ( D3ListElement ) errorEnum.nextElement();
				errCode = val.getName().toString();
				message.append( buildError( errCode, val.getValue().toString() ) );
			}
		}

		final String msgString = message.toString();
		// The total includes the header. With only appname "PAY", the body is 21 chars, so the
		// length written is 0000000041 and the parser later finds 21 chars of fields.
		final String fieldContent = String.valueOf( msgString.length() + HEADER_LEN );
		StringBuffer tempBuff = new StringBuffer();

		if( fieldContent.length() < FIELD_LEN )
		{
			for( int j = 0; j < FIELD_LEN - fieldContent.length(); j++ )
				 tempBuff.append( LEADING_ZERO );
		}

		tempBuff.append( fieldContent );
		// Appending tempBuff to strings calls its toString, placing the 10-digit length right
		// after the 10-char prefix.
		return FCOMNIS_V1 + tempBuff + msgString;
	}

	//---------------------------------------------------------------------------------------
	public String dump()
	{
		return toString();
	}

	//---------------------------------------------------------------------------------------
	public boolean equals( final Object s )
	{
		boolean bRet = false;

		if( null != s )
			if( s instanceof FCOmnis_V1Message )
			{
				final FCOmnis_V1Message ss = ( FCOmnis_V1Message ) s;

				// Equality is by serialized form, so the same fields, columns and errors in the
				// same order compare equal however they were assembled, and any reordering makes
				// them differ.
				final String s1 = buildMessage();
				final String s2 = ss.buildMessage();

				if( s1.length() == s2.length() )
					if( s1.equals( s2 ) )
						if( s2.equals( s1 ) )
							bRet = true;
			}

		return bRet;
	}

	//---------------------------------------------------------------------------------------
	public String getAppname()
	{
		return appname;
	}

	//---------------------------------------------------------------------------------------
	public Diagnostic getDiag()
	{
		return null;
	}

	public String getPassword()
	{
		// Present only if a caller added a "w3userpass" column through addColumn; the cast relies
		// on addColumn storing Strings.
		return ( String ) columnList.getValue( "w3userpass" );
	}

	//---------------------------------------------------------------------------------------
	public String getServerpool()
	{
		return serverpool;
	}

	//---------------------------------------------------------------------------------------
	public String getSessionid()
	{
		return sessionid;
	}

	//---------------------------------------------------------------------------------------
	public String getUser()
	{
		return ( String ) columnList.getValue( "w3user" );
	}

	//---------------------------------------------------------------------------------------
	public boolean isValid()
	{
		return true;
	}

	//---------------------------------------------------------------------------------------
	public void setAppname( final String appname )
	{
		// Unlike addColumn, which stores null as "", the setters hand a null argument to
		// D3Utils.checkInputObject.
		D3Utils.checkInputObject( appname, "OmnisMessage.setAppname( null ) " );
		this.appname = appname;
	}

	//---------------------------------------------------------------------------------------
	public void setServerpool( final String serverpool )
	{
		D3Utils.checkInputObject( serverpool, "OmnisMessage.setServerpool( null ) " );
		this.serverpool = serverpool;
	}

	//---------------------------------------------------------------------------------------
	public void setSessionid( final String sessionid )
	{
		D3Utils.checkInputObject( sessionid, "OmnisMessage.setSessionid( null ) " );
		this.sessionid = sessionid;
	}

	//---------------------------------------------------------------------------------------
	public String toString()
	{
		// The masking below is applied to a clone, so columnList itself, which buildMessage and
		// getPassword read, is not changed by addReplace.
		final D3List shownColumns = ( D3List ) columnList.clone();
		// addReplace is called only when at least one w3userpass value exists, and the dump then
		// shows ******** in its place.
		if( !shownColumns.getValues( "w3userpass" ).isEmpty() )
			shownColumns.addReplace( "w3userpass", "********" );
		return "\n" +
			"FCOmnis_V1Message  :  " + "\n" +
			"\t" + "Application name:  " + appname		+ "\n" +
			"\t" + "serverpool      :  " + serverpool 	+ "\n" +
			"\t" + "sessionid       :  " + sessionid 	+ "\n\n" +
			"Column List     :  " + shownColumns.toString() + "\n" +
			"\t" + "Error List      :  " + errorList.toString();
	}
}
