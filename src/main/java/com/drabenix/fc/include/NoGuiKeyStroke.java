/*
 * Runs on its own thread in console mode, reading standard input line by line. Each empty line,
 * which is what a bare Enter gives, re-runs the manager's console and then file logging setup and
 * prints a banner around it. Other lines are ignored.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.bin.FCSocketServerManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Listens on the console for the "Enter" keystroke to re-configure logging.
 */
public class NoGuiKeyStroke implements Runnable {

  String keystroke = "";

  public void run() {
    InputStreamReader cin = new InputStreamReader(System.in);
    BufferedReader stdin = new BufferedReader(cin);
    System.out.flush();

    do {
      try {
        // readLine blocks until a full line or end of input arrives.
        keystroke = stdin.readLine();
        if (null == keystroke) {
          break; // the console is closed: no keystroke comes any more
        }
        if (keystroke.length() == 0) {
          System.out.println(
            "\n******************************************************************************");
          System.out.println("Logging System Re-configuration:");
          System.out.println(
            "================================\n");

          FCSocketServerManager.noGuiLogConsole();
          FCSocketServerManager.noGuiLogFiles();

          System.out.println(
            "Successfully re-configured the logging system.\n");
          System.out.println(
            "Notice: You can press the Enter Key any time to re-configure the log options.");
          System.out.println(
            "******************************************************************************\n");

        }
      } catch (Exception ex) {
        // The error is printed and the loop continues, so a failed re-configuration can be retried
        // with another Enter.
        System.out.println("Logging System Re-configuration failed: " + ex);
      }
    } while (true);

  }

}
