/*
 * Bundles a rule, a user and a client into one object that configures a rule call, runs it and
 * exposes its results. Callers set the rule name, parameters, user or session id, server pool and
 * optionally an HTTP client, then call run. Run defaults to a local client, pushes the pool onto
 * the client, attaches user and client to the rule and calls it, and getResults then reads the
 * rule's output. The two static execute methods each build a fresh instance, validate their
 * arguments and run it in one step, one keyed by session id and one by rule name. The debug bytes
 * are static, so setDebug reaches every instance.
 */
package com.drabenix.fc.facade;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCClient;
import com.drabenix.fc.br.FCHTTPClient;
import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCUser;
import com.drabenix.fc.common.D3List;

import java.io.IOException;

public class flashconnect
{
	private FCRule m_Rule;
	private FCUser m_User;
	/**
	 * This stays null until useLocalServer, useHTTPServer or the first run picks a client, and
	 * isLocalServer and toString treat null as local.
	 */
	private FCClient m_Server;
	/**
	 * This is read from a new HTTP client at construction and copied onto whichever client run
	 * uses.
	 */
	private String m_Serverpool;
	
	/**
	 * Shared by all instances and passed only to the local client that run creates by default, not
	 * to the one useLocalServer builds.
	 */
	private static byte[] baFCServletDebug = "".getBytes();
	
	public String getUserName()
	{
		return m_User.getName();
	}
	
	public void setDebug(String pstrDebug)
	{
		// This is static state, so the value applies to the next default local client of every
		// instance, not just this one.
		flashconnect.baFCServletDebug = pstrDebug.getBytes();
	}
	
	public void setUserName(String pstrName)
	{
		m_User.setName(pstrName);
	}

	public String getUserPassword()
	{
		return m_User.getPassword();
	}

	public void setUserPassword(String pstrPassword)
	{
		m_User.setPassword(pstrPassword);
	}
	
	public void setRuleName(String pstrName)
	{
		m_Rule.setName(pstrName);
	}
	
	public String getRuleName()
	{
		return m_Rule.getName();
	}

	public flashconnect()
	{
		super();
		
		m_Rule = new FCRule();
		m_User = new FCUser();
		m_Server = null;
		
		// Get the current server pool setting
		m_Serverpool = new FCHTTPClient().getServerPool();
	}
	
	public void run()  throws IOException, FCClassSetupException, Exception
	{
		// A non-empty user name together with a non-empty session id is rejected before any client
		// is built.
		if (m_User.getName().length() > 0 && m_Rule.getSessionId().length() > 0)
		{
			throw new FCClassSetupException("cannot set both a User Name and w3SessionId.");
		}
		
		// Default to the local client when no server was chosen
		if (null == m_Server)
		{
			// This is created only when no client was chosen, and because m_Server keeps it, later
			// runs reuse it.
			m_Server = new FCLocalClient(flashconnect.baFCServletDebug);
		}
		
		// The pool is applied on every run, so a setServerPool call after useHTTPServer still
		// takes effect here.
		m_Server.setServerPool(m_Serverpool);
		
		m_Rule.setUser(m_User);
		m_Rule.setClient(m_Server);
		m_Rule.call();
	}

	public void addParameter(String pstrName, String pstrValue)
	{
		// Null values are rejected here, so the array overload and both execute methods also fail
		// on any null value element.
		if (null == pstrValue)
		{
			throw new NullPointerException("value cannot be null");
		}
		m_Rule.addParameter(pstrName, pstrValue);
	}

	public void removeParameter(String pstrName)
	{
		m_Rule.removeParameter(pstrName);
	}

	public String[] getParameterNames()
	{
		D3List results = m_Rule.getParameters();
		return results.getNames();
	}

	public void clearResults()
	{
		m_Rule.clearResults();
	}

	public String getResults()
	{
		return m_Rule.getResults();
	}
	
	public void setServerPool(String pstrServerPool)
	{
		m_Serverpool = pstrServerPool;
	}
	
	/**
	 * Equal when rule, user and server pool match and both clients are null or equal; a null
	 * client never equals a set one, even a local client.
	 */
	public boolean equals(Object obj)
	{
		boolean results = false;
		
		if (null != obj)
		{
			if (obj == this)
			{
				results = true;
			}
			else if (obj instanceof flashconnect)
			{
				flashconnect x = (flashconnect) obj;
				if (x.m_Rule.equals(m_Rule) && x.m_User.equals(m_User))
 				{
					if (x.m_Serverpool.equals(m_Serverpool))
					{
						if (null == x.m_Server && null == m_Server)
						{
							results = true;
						}
						else if (null != x.m_Server && null != m_Server)
						{
							if (x.m_Server.equals(m_Server))
							{
								results = true;
							}
						}
					}
				}
			}
		}
		
		return results;
	}
	
	public String toString()
	{
		StringBuffer results = new StringBuffer();
		
		// The password is never printed.
		results.append("User: " + m_User.getName() + ", Password: n/a");
		results.append(", Connection:");
		
		// Any client that is not HTTP, including an unset one, is reported as Local.
		if (null == m_Server)
		{
			results.append("Local");
		}
		else if (m_Server instanceof FCHTTPClient)
		{
			FCHTTPClient x = (FCHTTPClient) m_Server;
			results.append("HTTP, Host: " + x.getHost() + ", Port: " + x.getPort() + ", Path: " + x.getPath());
		}
		else
		{
			results.append("Local");
		}
		
		results.append(", ServerPool: " + m_Serverpool);
		results.append(", Rule: " + m_Rule.getName());
		results.append(", Parameters: " + m_Rule.getParameters().toString());
		
		return results.toString();
	}
	
	public String getServerPool()
	{
		return m_Serverpool;
	}
	
	public void useLocalServer()
	{
		m_Server = new FCLocalClient();
	}
	
	public void useHTTPServer(String pstrHost, int pintPort, String pstrPath)
	{
		// This captures the current pool, and if setServerPool is called later, run copies the new
		// pool over it.
		m_Server = new FCHTTPClient(pstrHost, pintPort, m_Serverpool, pstrPath);
	}
	
	/**
	 * Starts from a new instance, then replaces rule, user and pool with copies; a null client
	 * stays null, so run will choose the local default.
	 */
	public Object clone()
	{
		flashconnect foo = new flashconnect();
		
		foo.m_Rule = (FCRule) m_Rule.clone();
		if (null != m_Server)
		{
			foo.m_Server = (FCClient) m_Server.clone();
		}
		foo.m_User = (FCUser) m_User.clone();
		foo.m_Serverpool = m_Serverpool;
		
		return foo;
	}
	
	public void addParameter(String pstrName, String[] pstrValues)
	{
		// Calls the single-value overload once per element, so {"A","B","C"} makes three calls
		// under the same name, and a null element throws.
		for (int index = 0; index < pstrValues.length; index++)
		{
			addParameter(pstrName, pstrValues[index]);
		}
	}
	
	/**
	 * An unset client counts as local, which matches run's default.
	 */
	public boolean isLocalServer()
	{
		boolean results = true;
		
		if (null != m_Server)
		{
			results = (m_Server instanceof FCLocalClient);
		}
		
		return results;
	}
	
	public boolean isHTTPServer()
	{
		boolean results = false;
		
		if (null != m_Server)
		{
			results = (m_Server instanceof FCHTTPClient);
		}
		
		return results;
	}
	
	/**
	 * Host, port and path exist only for HTTP clients; otherwise the getters return null or -1 and
	 * the setters do nothing.
	 */
	public String getHost()
	{
		String results = null;
		
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			results = f.getHost();
		}
		
		return results;
	}
	
	public void setHost(String pstrHost)
	{
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			f.setHost(pstrHost);
		}
	}
	
	public int getPort()
	{
		int results = -1;
		
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			results = f.getPort();
		}
		
		return results;
	}
	
	public void setPort(int pintPort)
	{
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			f.setPort(pintPort);
		}
	}
	
	public String getPath()
	{
		String results = null;
		
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			results = f.getPath();
		}
		
		return results;
	}
	
	public void setPath(String pstrPath)
	{
		if (this.isHTTPServer())
		{
			FCHTTPClient f = (FCHTTPClient) m_Server;
			f.setPath(pstrPath);
		}
	}
	
	public String getVersion()
	{
		return "FlashCONNECT Java API version: 3.9.0.0";
	}
	
	public String getSessionId()
	{
		return m_Rule.getSessionId();
	}
	
	public void setSessionId(String pstrSessionId)
	{
		m_Rule.setSessionId(pstrSessionId);
	}
	
	/*
	For a persistant query, already logged in.
	*/
	public static String execute(String pstrSessionId,
								 String[] pstrParameterNames,
								 String[] pstrParameterValues) throws IOException, FCClassSetupException, Exception
	{
		// This facade is fresh, so no rule name, user or pool is set here; only parameters and the
		// session id are applied.
		flashconnect f = new flashconnect();
	
		// pstrParameterNames & pstrParameterValues must be both null or both NOT null
		if ((null == pstrParameterNames && null != pstrParameterValues) ||
			(null != pstrParameterNames && null == pstrParameterValues))
		{
			throw new FCClassSetupException("either both or neither parameter names and values must be provided");
		}
		
		if (null != pstrParameterNames && null != pstrParameterValues)
		{
			// number of pstrParameterNames MUST match pstrParameterValues
			if (pstrParameterNames.length != pstrParameterValues.length)
			{
				throw new FCClassSetupException("number of parameter names and values must match");
			}
			
			// Add the parameters to the rule
			String name = null;
			String value = null;
			
			// Each name is checked for null and blank, and each value goes through addParameter,
			// which rejects null.
			for (int index = 0; index < pstrParameterNames.length; index++)
			{
				name = pstrParameterNames[index];
				value = pstrParameterValues[index];
				
				if (null == name)
				{
					throw new FCClassSetupException("parameter name cannot be null");
				}
				
				if (0 == name.trim().length())
				{
					throw new FCClassSetupException("parameter name cannot be all spaces or zero length");
				}

				f.addParameter(name, value);
			}
		}

		// The session id is validated only after every parameter has been added, so a bad
		// parameter is reported first.
		if (null != pstrSessionId)
		{
			if (0 == pstrSessionId.trim().length())
			{
				throw new FCClassSetupException("parameter name cannot be all spaces or zero length");
			}
			
			f.setSessionId(pstrSessionId);
			f.run();
			return f.getResults();
		}
		else
		{
			throw new FCClassSetupException("w3SessionId is required");
		}
	}
	/*
	This one for a NOT persistant query.
	*/
	public static String execute(String pstrUserName,
								 String pstrUserPassword,
								 String pstrRuleName,
								 String pstrServerPool,
								 String[] pstrParameterNames,
								 String[] pstrParameterValues) throws IOException, FCClassSetupException, Exception
	{
		flashconnect f = new flashconnect();
	
		// pstrParameterNames & pstrParameterValues must be both null or both NOT null
		if ((null == pstrParameterNames && null != pstrParameterValues) ||
			(null != pstrParameterNames && null == pstrParameterValues))
		{
			throw new FCClassSetupException("either both or neither parameter names and values must be provided");
		}
		
		if (null != pstrParameterNames && null != pstrParameterValues)
		{
			// number of pstrParameterNames MUST match pstrParameterValues
			if (pstrParameterNames.length != pstrParameterValues.length)
			{
				throw new FCClassSetupException("number of parameter names and values must match");
			}
			
			// Add the parameters to the rule
			String name = null;
			String value = null;
			
			for (int index = 0; index < pstrParameterNames.length; index++)
			{
				name = pstrParameterNames[index];
				value = pstrParameterValues[index];
				
				// An empty name and a name of only spaces get distinct messages: "" fails here,
				// while "  " fails at the next check.
				if (0 == name.length())
				{
					throw new FCClassSetupException("parameter name must be specified");
				}
				
				if (0 == name.trim().length())
				{
					throw new FCClassSetupException("parameter name cannot be all spaces");
				}

				f.addParameter(name, value);
			}
		}
		
		// A null user, password or pool leaves the defaults from construction in place.
		if (null != pstrUserName)
		{
			f.setUserName(pstrUserName);
		}
		
		if (null != pstrUserPassword)
		{
			f.setUserPassword(pstrUserPassword);
		}
		
		if (null != pstrServerPool)
		{
			f.setServerPool(pstrServerPool);
		}

		// The rule name is checked last, after user, password and pool are applied, and a null or
		// blank name throws before run.
		if (null != pstrRuleName)
		{
			if (0 == pstrRuleName.trim().length())
			{
				throw new FCClassSetupException("rulename cannot be all spaces or zero length");
			}
			
			f.setRuleName(pstrRuleName);
			f.run();
			return f.getResults();
		}
		else
		{
			throw new FCClassSetupException("rulename must be specified");
		}
	}
}
