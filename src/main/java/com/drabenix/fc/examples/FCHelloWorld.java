/*
 * Serves a fixed HTML hello page on every GET request; init and destroy only pass through to
 * HttpServlet, so the servlet keeps no state of its own.
 */
package com.drabenix.fc.examples;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * servlet example
 */
public class FCHelloWorld extends HttpServlet
{
    /**
     * HttpServlet is Serializable, so a fixed version id keeps serialized forms compatible.
     */
    static final long serialVersionUID = 3900L;

    public void destroy()
    {
    	super.destroy();
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res ) 
        throws ServletException, IOException
    {
        // The PrintWriter keeps its own buffer over the raw response stream, so nothing reaches
        // the client until the flush below.
        PrintWriter out=new PrintWriter(res.getOutputStream());
        res.setContentType("text/html");
        out.println("<HTML>");
        out.println("<TITLE>FCHelloWorld  </TITLE>");
        out.println("<H1> Hello World! <H1>");
        out.println("</HTML>");
        out.flush();
 
        return;
    }

    /**
    * Gives a description of your servlet
    */
    public String getServletInfo() {
	    return "servlet name: com.drabenix.examples.FCHelloWorld";
    }

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        return;
    }
}
