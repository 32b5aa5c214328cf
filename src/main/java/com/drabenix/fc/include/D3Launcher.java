/*
 * Starts and stops two operating-system services by running a platform-specific command, waiting
 * for its exit code, and then showing a status, warning or error dialog. Two public static flags
 * record whether each service was started through this class. Because only this class updates
 * them, a service started or stopped some other way is not seen. Start refuses when its flag is
 * already set, and stop refuses when it is clear. A failed start leaves the flag false and a
 * failed stop leaves it true.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.bin.FCSocketServerManager;
import com.drabenix.fc.layout.D3MessageDialog;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;

public class D3Launcher {

  /**
   * Any os.name not beginning with "Windows" is treated as Unix, which picks both the command
   * verbs and the hint text in the error dialogs.
   */
  private static boolean isUnix =
    !System.getProperty("os.name").startsWith("Windows");
  /**
   * Directory shown in the manual-start hint on Unix. The manager's root directory is used when it
   * is not the empty string; otherwise a fixed per-platform default applies.
   */
  private static final String rootdir =
    FCSocketServerManager.getROOTDIR()
      != ""
      ? FCSocketServerManager.getROOTDIR()
      : isUnix ? "/usr/bin" : "C:\\Program Files (x86)\\RocketSoftware\\FlashConnect";
  private static final String separator = System.getProperty("file.separator");

  /**
   * The quoted service name is appended to these verbs to form the full command line.
   */
  private static final String START_VERB =
    isUnix ? "FCService" : "net start";

  private static final String STOP_VERB =
    isUnix ? "fcservice.stop" : "net stop";

  /**
   * Set true only after a start command exits with code zero, and cleared only after a stop
   * command does.
   */
  public static boolean isStart = false;
  public static boolean isD3Start = false;

  /** Runs a service command and waits for it: a non-zero exit code is a failure. */
  private static void execute(String command) throws IOException, InterruptedException {
    // waitFor blocks the calling thread until the process ends. Any non-zero exit code, as well as
    // an interrupted wait, becomes an exception for the caller to turn into a dialog.
    if (0 != Runtime.getRuntime().exec(command).waitFor()) {
      throw new IOException(command + " failed");
    }
  }

  /**
   * Runs the start command only when the flag is clear; a second call while it is set just beeps
   * and warns. Errors from the command are caught here and shown in a dialog, so callers never see
   * an exception.
   */
  public static void d3Start() {
    if (!isD3Start) {
      String command = START_VERB + " \"D3 Virtual Machine Environment\"";
      try {
        execute(command);
      } catch (IOException | InterruptedException ioEx) {

        String messageText =
          "Fatal error!."
            + "\nSystem cannot start D3Vme"
            + "\nContact your vendor and submit the bug."
            + "\nYou have to start D3Vme\n"
            + (((isUnix)) ? "at the command prompt using " + "command: \"d3 -0" + "\"\n" : "via the Windows NT Services\n");

        Toolkit.getDefaultToolkit().beep();
        D3MessageDialog d =
          new D3MessageDialog(
            new Frame(),
            true,
            "Fatal Error",
            messageText);

        // Left clear so a later call may retry the start.
        isD3Start = false;
        return;
      }

      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Status",
          ("D3 Virtual Machine Environment is started successfully.\n"
            + "To access D3 applications, remember start the www account\n"
            + "attached to your D3 Server Pool\n"));

      isD3Start = true;
    } else {
      String messageText =
        "Warning!\n" + "D3Vme has already been started" + "\n";

      Toolkit.getDefaultToolkit().beep();
      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Warning",
          messageText);
    }
  }

  /**
   * Runs the stop command only when the flag shows this class started the service; otherwise it
   * warns.
   */
  public static void d3Stop() {
    if (isD3Start) {
      String command = STOP_VERB + " \"D3 Virtual Machine Environment\"";
      try {
        execute(command);
      } catch (IOException | InterruptedException ioEx) {

        String messageText =
          "Fatal error!."
            + "\nSystem cannot stop D3Vme"
            + "\nContact your vendor and submit the bug."
            + "\nYou have to stop D3Vme\n"
            + (((isUnix)) ? "at the command prompt using " + "command: \"d3 -0" + "\"\n" : "via the Windows NT Services\n");

        Toolkit.getDefaultToolkit().beep();
        D3MessageDialog d =
          new D3MessageDialog(
            new Frame(),
            true,
            "Fatal Error",
            messageText);

        // The service may still be running after a failed stop, so the flag stays set and stop can
        // be retried.
        isD3Start = true;
        return;
      }

      D3MessageDialog d2 =
        new D3MessageDialog(
          new Frame(),
          true,
          "Status",
          "D3 Virtual Machine Environment is stopped successfully.\n");

      isD3Start = false;
    } else {
      String messageText =
        "Warning!\n"
          + "D3Vme has not been started yet.\n"
          + "Cannot stop the D3Vme.\n";

      Toolkit.getDefaultToolkit().beep();
      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Warning",
          messageText);
    }
  }

  /**
   * Same flow as d3Start, but for the second service and the isStart flag. The Unix error hint
   * builds the command path from rootdir and the platform file separator.
   */
  public static void start() {
    if (!isStart) {
      String command = START_VERB + " \"FlashConnect Service\"";
      try {
        execute(command);
      } catch (IOException | InterruptedException ioEx) {

        String messageText =
          "Fatal error!."
            + "\nSystem cannot start FlashConnect Service"
            + "\nContact your vendor and submit this bug."
            + "\nYou have to start the FlashConnect Service\n"
            + (((isUnix)) ? "at the command prompt using: " + rootdir + separator + "FCService\n" : "via the Windows NT Services\n");

        Toolkit.getDefaultToolkit().beep();
        D3MessageDialog d =
          new D3MessageDialog(
            new Frame(),
            true,
            "Fatal Error",
            messageText);

        isStart = false;
        return;
      }

      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Status",
          "FlashConnect Service is started successfully.\n");

      isStart = true;
    } else {
      String messageText =
        "Warning!\n" + "FlashConnect Service has already been started" + "\n";

      Toolkit.getDefaultToolkit().beep();
      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Warning",
          messageText);
    }
  }

  /**
   * Mirrors d3Stop for the second service: the flag is cleared only when the stop command exits
   * with code zero.
   */
  public static void stop() {
    if (isStart) {
      String command = STOP_VERB + " \"FlashConnect Service\"";
      try {
        execute(command);
      } catch (IOException | InterruptedException ioEx) {

        String messageText =
          "Fatal error!."
            + "\nSystem cannot stop FlashConnect Service"
            + "\nContact your vendor and submit this bug."
            + "\nYou have to stop the FlashConnect Service\n"
            + (((isUnix)) ? "at the command prompt manually.\n" : "via the Windows NT Services\n");

        Toolkit.getDefaultToolkit().beep();
        D3MessageDialog d =
          new D3MessageDialog(
            new Frame(),
            true,
            "Fatal Error",
            messageText);

        isStart = true;
        return;
      }

      D3MessageDialog d2 =
        new D3MessageDialog(
          new Frame(),
          true,
          "Status",
          "FlashConnect Service is stopped successfully.\n");

      isStart = false;
    } else {
      String messageText =
        "Warning!\n"
          + "FlashConnect Service has not started yet.\n"
          + "Cannot stop the FlashConnect Service.\n";

      Toolkit.getDefaultToolkit().beep();
      D3MessageDialog d =
        new D3MessageDialog(
          new Frame(),
          true,
          "Warning",
          messageText);
    }
  }
}
