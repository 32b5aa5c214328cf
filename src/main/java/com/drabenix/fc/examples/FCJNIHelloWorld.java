/*
 * Answers GET requests with an HTML page whose heading text makes a round trip through native
 * code: the greeting is stored through FCJavaNative and read back before being written out. The
 * native library is loaded once, when the class is initialised, before any request runs.
 */
package com.drabenix.fc.examples;

import com.drabenix.fc.jni.FCJavaNative;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FCJNIHelloWorld extends HttpServlet
{
    static 
    {
       /*
       * loads the FCServlet native library
       */
       try {
           // On a caught Exception the whole JVM is shut down, not only this servlet.
           System.loadLibrary("FCServlet");
       } catch (Exception e) {
           System.out.println("Unsatisfied link error");
           System.exit(1);
       }
    }

    static final long serialVersionUID = 3900L;

    public void destroy()
    {
    	super.destroy();
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res ) 
         throws ServletException, IOException
    {
        /*
        * calls new FlexClient JavaNative object
        */
        FCJavaNative fcjn = new FCJavaNative();

        /*
        * calling the JNI
        */
        fcjn.setbuf("Hello World from the JNI!".getBytes());
        res.setContentType("text/html");
        
        PrintWriter out = new PrintWriter(res.getOutputStream());
        out.println("<html>");        
        out.println("<head><title>FCJNIHelloWorld</title></head>");
        out.println("<body bgcolor=\"#ccffff\" >");
        // getbuf returns the bytes held on the native side; they are decoded with the platform
        // default charset, as getBytes above encoded them, and trim strips leading and trailing
        // characters at or below a space, such as NUL bytes.
        byte[] bs = fcjn.getbuf();
        out.println("<H1>" + new String(bs, 0, bs.length).trim() + "</H1>");
        out.println("</body></html>");
        out.flush();
        return;
    }

    /**
     *  Gives a description of your servlet
     */
    public String getServletInfo() {
	return "servlet: com.drabenix.examples.FCJNIHelloWorld";
    }

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        return;
    }
}
