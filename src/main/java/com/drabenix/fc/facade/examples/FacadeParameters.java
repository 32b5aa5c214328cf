/*
 * Runs the rule "cgidisplay" with a single-valued parameter foo and a parameter bar given three
 * values, then prints the results or any exception.
 */
package com.drabenix.fc.facade.examples;

import com.drabenix.fc.facade.flashconnect;

public class FacadeParameters
{
	public FacadeParameters()
	{
		super();
		
		Object o = null;
		
		flashconnect connect = new flashconnect();
		connect.setRuleName("cgidisplay");
		connect.addParameter("foo", "boo");
		// The array overload calls addParameter once per value, so bar is added three times, as A,
		// B and C.
		connect.addParameter("bar", new String[] { "A", "B", "C" });
		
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
		FacadeParameters x = new FacadeParameters();
	}
}
