/*
 * Serves HTTP GET and POST requests by collecting request parameters into a D3List, passing them
 * to an FCRule built around a new FCServletClient, calling the rule and writing its results as the
 * response. GET reads name/value pairs from the raw query string. It rejects a request that
 * carries both W3EXEC and a non-empty W3SESSIONID, and one that has neither key. POST reads form
 * parameters, takes W3USER, W3USERPASS and W3SERVERPOOL out as credentials and pool, and may
 * answer with a redirect. Per-request state sits in instance fields, so both handlers are
 * synchronized. Any exception becomes an escaped HTML error page.
 */
package com.drabenix.fc.bin;

import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCServletClient;
import com.drabenix.fc.br.FCUser;
import com.drabenix.fc.common.D3List;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @see javax.servlet.http.HttpServlet
 */

public class FCServlet extends HttpServlet
{
    	static final long serialVersionUID=3900;
	private FCUser user = null;
	private D3List paramList = null;
	private FCRule rule = null;
	private FCServletClient servletServer = null;
	private String query = null;
	/**
	 * Static and false; when set to true, each GET turns on debug mode in its FCServletClient.
	 */
	private static boolean DEBUG = false;

/**
 * Drops the references left over from the last request before the container discards the servlet.
 */
public void destroy() {
		user = null;
		paramList = null;
		rule = null;
		servletServer = null;
	super.destroy();
	log("FCServlet: destroying unused servlet server...done!");
}
/**
 * @param request javax.servlet.http.HttpServletRequest
 * @param response javax.servlet.http.HttpServletResponse
 * @throws ServletException javax.servlet.ServletException
 * @throws IOException java.io.IOException
 */

public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
{
	// A PrintWriter over the raw stream buffers its text, so nothing reaches the client until
	// flush, which both the success path and printErrorMessage call.
	PrintWriter out = new PrintWriter(response.getOutputStream());
	query = request.getQueryString();
	// Starts empty so that a request without a query string still hands an empty list to the rule.
	paramList = new D3List();
	servletServer = new FCServletClient();
	if (DEBUG) 
	{
		servletServer.setDEBUG(true);
	}
	try
	{
		rule = new FCRule(servletServer);
		if (null != query)
		{
			paramList = servletServer.parseValuePairs(query);
			try
			{
				// getValue throws NoSuchElementException when the key is absent, which sends a
				// request without W3EXEC to the session branch below.
				String name = (String) paramList.getValue("W3EXEC");
				try
				{
					String sessionID = (String) paramList.getValue("W3SESSIONID");
					if ((sessionID != null) && !"".equals(sessionID)) {
						// Only the NoSuchElementException catch is nearby, so this exception
						// reaches the outer handler and is shown as an error page.
						throw new ServletException("Either W3EXEC or W3SESSIONID must be set; not both.");
					}
				}
				catch (NoSuchElementException nsee) {
				}
				rule.setName(name);
			}
			catch (NoSuchElementException nsex)
			{
				try
				{
					String sessionID = (String)paramList.getValue("W3SESSIONID");
					if ((sessionID != null) && !"".equals(sessionID)) {
						// An empty W3SESSIONID raises no error but sets no session id.
						rule.setSessionId(sessionID);
					}
				}
				catch (NoSuchElementException nslex) {
					throw new ServletException("Either W3EXEC or W3SESSIONID must be set");
				}
			}
			// getValues is checked first so that getValue runs only when at least one W3SERVERPOOL
			// entry exists.
			if (!paramList.getValues("W3SERVERPOOL").isEmpty())
				servletServer.setServerPool((String) paramList.getValue("W3SERVERPOOL"));
		}
		else
		{
			rule.setName("boo");
		}
		rule.setParameters(paramList);
		servletServer.setServletRequestServletResponse(request, response);
		rule.call();

		// The content type is read from the client after the call, because the rule ran against
		// it.
		response.setContentType(servletServer.getContentType());
		out.println(rule.getResults());
		out.flush();
	}
	catch (Exception e)
	{
		printErrorMessage(response, out, e.toString());
	}
}
/**
 * @param request javax.servlet.http.HttpServletRequest
 * @param response javax.servlet.http.HttpServletResponse
 * @throws ServletException javax.servlet.ServletException
 * @throws IOException java.io.IOException
 */

public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
{
	PrintWriter out = new PrintWriter(response.getOutputStream());
	paramList = new D3List();
	servletServer = new FCServletClient();
	rule = new FCRule(servletServer);
	Enumeration paramInputList = request.getParameterNames();
	String p ;
	while (paramInputList.hasMoreElements())
	{
		p =(String) paramInputList.nextElement();
		// The empty statements skip the credential and pool keys, matched ignoring case, so they
		// never reach the rule's parameter list.
		if (p.equalsIgnoreCase("W3USER"));
		else if (p.equalsIgnoreCase("W3USERPASS"));
		else if (p.equalsIgnoreCase("W3SERVERPOOL"));
		else {
			String value[] = request.getParameterValues(p);
			if (value != null)
				for (int i=0; i < value.length; i++)
					if((value[i] != null)&&(value[i].length() > 0))
					{
							paramList.add(p, value[i]);
					}	
			}
		}
	// p and u are reused for the user name and password, and they stay empty strings when those
	// parameters are absent.
	p = "";
	String u = "";
	servletServer.setServletRequestServletResponse(request, response);
	
	try
	{
		if (null != request.getParameter("W3USER"))
			p =request.getParameter("W3USER");
		if (null != request.getParameter("W3USERPASS"))
			u =request.getParameter("W3USERPASS");
		if (null != request.getParameter("W3SERVERPOOL"))
				servletServer.setServerPool(request.getParameter("W3SERVERPOOL"));

		user = new FCUser(p, u);
		rule.setUser(user);
		try {
			String sessionID = request.getParameter("W3SESSIONID");
			// A request without W3SESSIONID passes null here.
			rule.setSessionId(sessionID);
		}
		catch (NoSuchElementException nslex) {
			// No W3SESSIONID.
		}
		rule.setParameters(paramList);
		rule.call();
		
		// When the rule asked for a redirect, only the redirect is sent and no body is written.
		if (servletServer.isUrlRedirect())
		{
			response.sendRedirect(servletServer.getUrlLocation());
		}
		else
		{
			response.setContentType(servletServer.getContentType());
			out.println(rule.getResults());
			out.flush();
		}

		}
		catch (Exception e)
		{
			printErrorMessage(response, out, e.toString());
		}
	}
	public String getServletInfo()
{
		return this.toString();
	}
/**
 * @param config javax.servlet.ServletConfig
 * @throws ServletException javax.servlet.ServletException
 */

public void init(ServletConfig config) throws ServletException
{
	super.init(config);
	log("FCServlet: initializing...done!");
}
/**
 * @param out java.io.PrintWriter
 * @param message java.lang.String
 */

public void printErrorMessage(HttpServletResponse response, PrintWriter out, String message)
{
	// The same escaped message fills both the page text and the heading.
	response.setContentType("text/html");
	String safeMessage = escapeHtml(message);
	out.println("<HTML><TITLE>FlashCONNECT Error</TITLE>"+safeMessage+"<h1>"+safeMessage+"</h1></HTML>");
	out.flush();
}
/**
 * Escapes HTML special characters so the text can be embedded in a page.
 */
private static String escapeHtml(String text)
{
	if (text == null)
		return null;
	// The ampersand is replaced first so the ampersands added by the later replacements are not
	// escaped again; null in gives null out.
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
}
/**
 * @return java.lang.String
 */
public String toString()
{
	// Lists the current rule and parameter list when they are set; getServletInfo returns this
	// text.
	StringBuffer buffer = new StringBuffer("FCServlet\t:");
 	if (null != rule) {
  	buffer.append("\nFCRule:  " + rule.toString());
 	}
 	if (null != paramList) {
  	buffer.append("\nParam List\t\t :  " + paramList.toString());
 	}
 	return buffer.toString();
}
}
