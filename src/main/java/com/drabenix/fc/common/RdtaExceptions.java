/*
 * Abstract checked exception base; constructors take no message or pass one to Exception.
 */
package com.drabenix.fc.common;

public abstract class RdtaExceptions extends Exception
{
	public RdtaExceptions()
	{
	}

	public RdtaExceptions(String s)
	{
		super(s);
	}    
}
