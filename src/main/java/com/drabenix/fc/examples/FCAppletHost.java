package com.drabenix.fc.examples;

import com.drabenix.fc.br.FCApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;

/**
 * Does the part of the web page that hosts an FCApplet: gives the applet its
 * parameters, calls init, setParam, run, and prints what the applet holds.
 * Runs under a display.
 * <p>
 * Usage: java com.drabenix.fc.examples.FCAppletHost
 *        [PARAM=value ...] [-- name=value ...]
 * <br>PARAM=value are the page's applet parameters (SERVER_NAME, SOCKET_PORT,
 * RMI_PORT, HTTP_PORT, HTTP_PATH, W3EXEC, W3SERVERPOOL, W3USER, ...), the
 * name=value pairs after -- are given to setParam.
 */
public class FCAppletHost implements AppletStub
{
    private Hashtable parameters = new Hashtable();

    public FCAppletHost( Hashtable parameters )
    {
        this.parameters = parameters;
    }

    public void appletResize( int width, int height )
    {
    }

    /** A context that shows no status and no document. */
    public AppletContext getAppletContext()
    {
        return (AppletContext) Proxy.newProxyInstance( AppletContext.class.getClassLoader(),
            new Class[] { AppletContext.class }, ( proxy, method, args ) -> null );
    }

    public URL getCodeBase()
    {
        return null;
    }

    public URL getDocumentBase()
    {
        return null;
    }

    public String getParameter( String name )
    {
        return (String) parameters.get( name );
    }

    public boolean isActive()
    {
        return true;
    }

    public static void main( String[] args )
    {
        Hashtable parameters = new Hashtable();
        int i = 0;
        for ( ; i < args.length && !args[i].equals( "--" ); i++ )
        {
            parameters.put( args[i].substring( 0, args[i].indexOf( '=' ) ),
                args[i].substring( args[i].indexOf( '=' ) + 1 ) );
        }
        FCApplet applet = new FCApplet();
        applet.setStub( new FCAppletHost( parameters ) );
        applet.init();
        for ( i++; i < args.length; i++ )
        {
            applet.setParam( args[i].substring( 0, args[i].indexOf( '=' ) ),
                args[i].substring( args[i].indexOf( '=' ) + 1 ) );
        }
        boolean run = applet.run();
        System.out.println( "run: " + run + ", server type: " + applet.getServerType()
            + ", error: " + applet.isError() + ", completion status: " + applet.getCompletionStatus() );
        System.out.println( "result: " + applet.getResult() );
        for ( i = 0; i < applet.getListSize(); i++ )
        {
            String name = applet.getNameAtIndex( i );
            for ( int k = 0; k < applet.getValueCountByName( name ); k++ )
            {
                System.out.println( name + "[" + k + "] = " + applet.getValueByNameAtIndex( name, k ) );
            }
        }
        System.exit( 0 );
    }
}
