/*
 * Runs the rule named "boo" through a flashconnect facade with default settings, then prints its
 * results or any exception the call raises.
 */
package com.drabenix.fc.facade.examples;

import com.drabenix.fc.facade.flashconnect;

public class FacadeBoo
{
	public FacadeBoo()
	{
		super();
		
		flashconnect connect = new flashconnect();
		connect.setRuleName("boo");
		
		Object o = null;
		try
		{
			// No client was chosen, so run falls back to a local client.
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
		FacadeBoo x = new FacadeBoo();
	}
}
