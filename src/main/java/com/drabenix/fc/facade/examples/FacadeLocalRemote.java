/*
 * Runs the rule "boo" either locally or, when the first command-line argument is "R", over HTTP on
 * the local host, then prints the results or any exception.
 */
package com.drabenix.fc.facade.examples;

import com.drabenix.fc.facade.flashconnect;

public class FacadeLocalRemote
{
	public FacadeLocalRemote(String pstrArg0)
	{
		super();
		
		flashconnect connect = new flashconnect();
		connect.setRuleName("boo");
		
		Object o = null;
		
		// Any other value, including the empty string passed when no argument is given, leaves the
		// client unset, so run uses a local one.
		if (pstrArg0.equals("R"))
		{
			connect.useHTTPServer("localhost", 80, "cgi-bin/fccgi.exe");
		}
		
		try
		{
			connect.run();
			String results = connect.getResults();
			System.out.println(results);				
		}
		catch (Exception e)
		{
			System.out.println("Unexpected exception: " + e.toString()); 
		}
	}
	
	public static void main(String[] args)
	{
		FacadeLocalRemote x;
		
		if (args.length > 0)
		{
			x = new FacadeLocalRemote(args[0]);
		}
		else
		{
			x = new FacadeLocalRemote("");
		}
	}
}
