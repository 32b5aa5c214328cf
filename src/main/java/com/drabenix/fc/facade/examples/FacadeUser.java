/*
 * Runs the rule "cgidisplay" with parameter foo under an explicit user name and password, then
 * prints the results or any exception.
 */
package com.drabenix.fc.facade.examples;

import com.drabenix.fc.facade.flashconnect;

public class FacadeUser
{
	public FacadeUser()
	{
		super();
		
		Object o = null;
		
		flashconnect connect = new flashconnect();
		connect.setRuleName("cgidisplay");
		connect.addParameter("foo", "boo");
		// Once a user name is set, no session id may be set as well, or run throws.
		connect.setUserName("UserName");
		connect.setUserPassword("Password");
		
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
		FacadeUser x = new FacadeUser();
	}
}
