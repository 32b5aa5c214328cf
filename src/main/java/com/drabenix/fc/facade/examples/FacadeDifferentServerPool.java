/*
 * Runs the rule "cgidisplay" against the server pool "RD" instead of the pool read at
 * construction, then prints the results or any exception.
 */
package com.drabenix.fc.facade.examples;

import com.drabenix.fc.facade.flashconnect;

public class FacadeDifferentServerPool
{
	public FacadeDifferentServerPool()
	{
		super();
		
		Object o = null;
		
		flashconnect connect = new flashconnect();
		connect.setRuleName("cgidisplay");
		// This must be set before run, because run copies the pool onto the client.
		connect.setServerPool("RD");
		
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
		FacadeDifferentServerPool x = new FacadeDifferentServerPool();
	}
}
