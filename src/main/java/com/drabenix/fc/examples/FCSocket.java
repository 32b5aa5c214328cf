/*
 * Command-line client that sends one rule, named applet2 and carrying three name/value parameters,
 * to a server over a socket and prints the results. Host and port default to localhost and 6886
 * unless exactly two arguments are given; the rule is filled in first, then the connection is
 * opened, then call runs it and results are read back from the same FCRule.
 */
package com.drabenix.fc.examples;

import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.br.FCSocketClient;
import com.drabenix.fc.common.D3List;

import java.io.Serializable;

/**
 * To use FlexClient engine through raw socket.
 * Usage: FCSocket [<hostname> <port#>]
 */
public class FCSocket implements Serializable
{
    static final long serialVersionUID = 3900L;

    public FCSocket() {
    }


    public static void main(String[] args)
    {
        String hostname = "localhost";
        int port = 6886;

        if (args.length != 2 )
        {
            System.out.println(
               "Usage: java com.drabenix.fc.examples.FCSocket <hostname> <port#>");
            System.out.println("defaulting to "+ hostname  + " " + port);
        } 
        else
        {
            hostname = args[0];
            // A non-numeric port makes parseInt throw NumberFormatException here, outside both try
            // blocks, so main ends with that exception.
            port = Integer.parseInt(args[1]);
        }

        FCRule rule = new FCRule();
        D3List parameters  = new D3List();
        String ruleName = "applet2";

        try {
            rule.setName(ruleName);
            // put something  in params list
            parameters.add("part", "Computers");
            parameters.add("price", "999.99");
            parameters.add("qty", "100");
            rule.setParameters(parameters);
            String results = null;

            FCSocketClient softRule = null;

            // A failed connection is printed and main returns without calling the rule.
            try {  // new socket connection
                softRule = new 	FCSocketClient(hostname, port);
            } catch (Exception e) {
                System.out.println(e);
                return;
            }
            softRule.call(rule);
            results = rule.getResults();
            System.out.println(results);

       } catch (Exception e) {
            System.out.println(e);
            return;
       }
        return;
    }

}
