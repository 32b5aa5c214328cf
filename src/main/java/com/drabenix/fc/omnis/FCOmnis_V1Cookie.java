/*
 * Holds one cookie as a serializable value object: a name, a value and an expiry date and time
 * kept as plain ints. The full constructor sets every field through the setters, so a null name
 * goes to D3Utils.checkInputObject and a null value becomes the empty string. The two-argument
 * constructor stores 0 for both date and time. isValid needs a non-empty name and a non-empty
 * value, and dump returns the same indented multi-line text as toString.
 */
package com.drabenix.fc.omnis;

import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;

import java.io.Serializable;

// purpose:  models a given Omnis cookie
//
//---------------------------------------------------------------------------------------
public class FCOmnis_V1Cookie implements Standard1, Serializable
{
	/**
	 * Serialized cookies only deserialize against a class with this same value, so changing it
	 * breaks reading stored instances.
	 */
	static final long serialVersionUID	= 3900L;

	private String cookieName		= null;
	/**
	 * No format is imposed on the date and time ints here; 0 is what the name-and-value
	 * constructor stores.
	 */
	private int cookieDate			= 0;
	private int cookieTime			= 0;
	private String cookieValue		= null;

//---------------------------------------------------------------------------------------
	public FCOmnis_V1Cookie( final String cname, final int cdate, final int ctime, final String cvalue )
	{
		setCookieName( cname );
		setCookieDate( cdate );
		setCookieTime( ctime );
		setCookieValue( cvalue );
	}

	//---------------------------------------------------------------------------------------
	public FCOmnis_V1Cookie( final String cname, final String cvalue )
	{
		// Shares the four-argument path so the setters' null rules apply here too.
		this( cname, 0, 0, cvalue );
	}

	//---------------------------------------------------------------------------------------
	public String dump()
	{
		return toString();
	}

	//---------------------------------------------------------------------------------------
	public int getCookieDate()
	{
		return cookieDate;
	}

	//---------------------------------------------------------------------------------------
	public String getCookieName()
	{
		return cookieName;
	}

	//---------------------------------------------------------------------------------------
	public int getCookieTime()
	{
		return cookieTime;
	}

	//---------------------------------------------------------------------------------------
	public String getCookieValue()
	{
		return cookieValue;
	}

	//---------------------------------------------------------------------------------------
	public boolean isValid()
	{
		// A null value was already turned into "", so new FCOmnis_V1Cookie("id", null) is simply
		// invalid rather than failing here.
		return cookieName.length() > 0 && cookieValue.length() > 0;
	}

//---------------------------------------------------------------------------------------
	public void setCookieDate( final int cookieDate )
	{
		this.cookieDate = cookieDate;
	}

	//---------------------------------------------------------------------------------------
	public void setCookieName( final String name )
	{
		// What happens on a null name is decided by D3Utils.checkInputObject, which gets the
		// method name for its message.
		D3Utils.checkInputObject( name, "FCOmnis_V1Cookie.setCookieName( null ) " );
		this.cookieName = name;
	}

	//---------------------------------------------------------------------------------------
	public void setCookieTime( final int cookieTime )
	{
		this.cookieTime = cookieTime;
	}

	//---------------------------------------------------------------------------------------
	public void setCookieValue( final String cookieValue )
	{
		// Storing "" for null keeps getCookieValue, toString and isValid from ever seeing a null
		// value.
		if( cookieValue == null )
			this.cookieValue = "";
		else
			this.cookieValue = cookieValue;
	}

	//---------------------------------------------------------------------------------------
	public String toString()
	{
		return "\n" +
			"\t\t\t" + "FCOmnis_V1Cookie:  " + "\n" +
			"\t\t\t\t" + "Name          :  " + cookieName		+ "\n" +
			"\t\t\t\t" + "Expired Date  :  " + cookieDate		+ "\n" +
			"\t\t\t\t" + "Expired Time  :  " + cookieTime		+ "\n" +
			"\t\t\t\t" + "Value\t\t"		 + ":  "	+ cookieValue;
	}
}
