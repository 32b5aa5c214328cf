package com.drabenix.fc.facade.examples;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.facade.flashconnect;

public class FacadePersistent
{
	public FacadePersistent()
	{
		super();
		Object o = null;
		try
		{
			// The w3SessionId is taken from the result of a first, non persistent query
			
			String w3sessionid = null;
			// The logon runs rule "IHello" without a session; its output carries the W3SESSIONID
			// line needed by the later calls.
			String logon = flashconnect.execute(null, // UserName
												null, // Password
												"IHello",
												null, // ServerPool
												null, // Parameters
												null); // Values
			// Null when the marker is missing, and the next execute then throws because a session
			// id is required.
			w3sessionid = extractSessionId(logon);
			
			String pid = flashconnect.execute(w3sessionid,
												new String[] { "NAME" },
												new String[] { "Jack" });
			
			// Send a BDATE within the same session and pick the day count out of the result
			String dateResult = flashconnect.execute(w3sessionid,
													 new String[] { "BDATE" },
													 new String[] { "Feb 2, 1981" });
			
			System.out.println(extractDays(dateResult));
		}
		catch (FCClassSetupException e)
		{
			System.out.println("Unexpected exception: " + e.toString());
		}
		catch (Exception e)
		{
			System.out.println("Unexpected exception: " + e.toString()); 
		}
	}
	private String extractDays(String pstrResults)
	{
		String results = null;
		
		int yikesIndex = pstrResults.indexOf("YIKES!");	// This is the ending tag
		int jackIndex = pstrResults.indexOf("Jack");
		
		// Both markers must be found, "Jack" past position 0, and the end tag after it; otherwise
		// null is printed.
		if (jackIndex > 0 && yikesIndex > jackIndex)
		{
			// The fourth space-separated token after the name is taken as the day count.
			results = pstrResults.substring(jackIndex-1, yikesIndex).split(" ")[3];
		}
		return results;
	}
	public static void main(String[] args)
	{
		FacadePersistent x = new FacadePersistent();
	}
	private String extractSessionId(String pstrResults)
	{
		String results = null;
		
		int sessionIndex = pstrResults.indexOf("W3SESSIONID");
		int lineEnd = pstrResults.indexOf("\n", sessionIndex);
		
		if (sessionIndex > 0 && lineEnd > sessionIndex)
		{
			// Takes the text after "value", then after "=", then inside the first quotes:
			// value="ABC" gives ABC.
			results = pstrResults.substring(sessionIndex-1,
											lineEnd).split("value")[1].split("=")[1].split("\"")[1];
		}
		
		return results;
	}
}
