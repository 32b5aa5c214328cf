/*
 * Owns one listening server socket and, when run on a thread, accepts connections in a loop,
 * handing each to a new protocol worker thread and recording it in a ClientList. The constructor
 * validates the port and then binds. A busy port does not throw but leaves getSuccess false, with
 * the error printed or shown in a dialog depending on the manager's mode. The accept loop ends
 * only when an exception escapes, for example after close makes accept fail.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.bin.FCSocketServerManager;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.layout.D3MessageDialog;
import com.drabenix.fc.omnis.FCProtocolWorker;
import com.drabenix.fc.omnis.ProtocolWorkerProperty;

import java.awt.Frame;
import java.io.IOException;
import java.io.Serializable;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class FCSocketServerWorker implements Runnable, Standard1, Serializable {

  static final long serialVersionUID = 3900L;

  /**
   * Read timeout in milliseconds for each accepted socket: 60 * 60 * 1000 = 3,600,000, one hour.
   */
  private static final int MAX_TIMEOUT = 60 * 60 * 1000;

  private ServerSocket serverSocket = null;
  private int port = 0;
  private ClientList cList = new ClientList();
  private boolean success = false;

  private byte[] baDebug;

  public FCSocketServerWorker(int port, byte[] aDebug) throws IOException {
    super();
    baDebug = aDebug;
    setPort(port);
    // setPort runs first, so an out-of-range port throws IllegalArgumentException before any bind.
    // IOExceptions from the bind other than BindException propagate to the caller.
    success = create(port);

  }

  public Socket accept() throws IOException {
    return serverSocket.accept();
  }

  public Object clone() {
    return (FCSocketServerWorker) D3Utils.clone(this);
  }

  public void close() throws IOException {
    serverSocket.close();
  }

  private boolean create(int port) throws IOException {
    boolean success = true;

    try {
      serverSocket = new ServerSocket(port);
    } catch (BindException bindEx) {
      // In background mode the bind failure is reported only through the false return.
      if (!FCSocketServerManager.isBackground()) {

        if (FCSocketServerManager.isNoGui()) {
          System.out.println("Fatal error! Cannot create FCSocketServer."
            + "\nPort ["
            + String.valueOf(port)
            + "] is being used. Abort!");
        } else {

          String messageText =
            "Fatal error! Cannot create FCSocketServer."
              + "\nPort ["
              + String.valueOf(port)
              + "] is being used. Abort!"
              + "\n";

          D3MessageDialog d =
            new D3MessageDialog(
              new Frame(),
              true,
              "Error...",
              messageText);
        }
      }

      success = false;
    }
    return success;
  }

  public String dump() {
    return this.toString();
  }

  /**
   * Two workers are equal when their ports match. toString includes only the port, so hashCode,
   * which hashes that string, agrees with equals.
   */
  public boolean equals(Object aFCSocketServerWorker) {
    boolean result = false;

    if ((null != aFCSocketServerWorker)
      && (aFCSocketServerWorker instanceof FCSocketServerWorker)) {
      if (((FCSocketServerWorker) aFCSocketServerWorker).port == this.port) {
        result = true;
      }
    }
    return result;
  }

  public ClientList getCList() {
    return cList;
  }

  public int getPort() {
    return port;
  }

  public boolean getSuccess() {
    return success;
  }

  public int hashCode() {
    return D3Utils.hashcode(this.toString());
  }

  /**
   * Narrower than setPort: port 80 is accepted by setPort but gives false here, because the port
   * must lie strictly between 1024 and 65535.
   */
  public boolean isValid() {
    return ((1024 < port) && (port < 65535));
  }

  public void run() {
    try {
      FCProtocolWorker aProtocolWorker = null;
      int id = 0;
      Socket focusSocket = null;
      InetAddress ia;
      int localPort;

      boolean condition = true;

      while (condition == true) {
        if ((focusSocket = accept()) != null) {
          // Without this, a read on the client socket could block indefinitely. After an hour with
          // no data, a read throws SocketTimeoutException.
          focusSocket.setSoTimeout(MAX_TIMEOUT);
          ia = focusSocket.getInetAddress();
          localPort = focusSocket.getPort();

          aProtocolWorker = new FCProtocolWorker(focusSocket, baDebug);
          // The protocol worker's hash code serves as the id in both the access log entry and the
          // ClientElement, so the two can be matched.
          id = aProtocolWorker.hashCode();

          FCSocketServerManager.log(
            SEVERITY_LEVEL.ACCESS,
            new ProtocolWorkerProperty(
              this.port,
              ia.toString(),
              localPort,
              id),
            "Accept a new connection\n",
            false);

          // Entries are added here, but this class never removes them.
          cList.add(new ClientElement(id, focusSocket));

          // Each connection gets its own thread, so the loop returns to accept at once.
          Thread worker = new Thread(aProtocolWorker);
          worker.setName("FCWorker");
          worker.start();
        }
      }
    } catch (Exception ex) {
      // Any exception, including the one accept throws after close, ends the loop and the thread
      // without being reported.
      if (getSuccess()) {
      }
    }
  }

  /**
   * Accepts 1 through 65535 inclusive. Any other value throws with a message naming the requested
   * value and the range, e.g. 70000 yields "Port requested: [70000]."
   */
  public void setPort(int newPort) {
    if ((1 <= newPort) && (newPort <= 65535)) {
      port = newPort;
    } else {
      String emsg = "Invalid port connection request" + "\n\tPort requested: ";

      String mesg = "].";
      emsg =
        emsg + "[" + String.valueOf(newPort) + mesg + "\n\tPort used must be in the range ";
      emsg = emsg + "[" + 1 + "-" + 65535 + "] ";
      throw new IllegalArgumentException(emsg);
    }
  }

  public String toString() {
    String theString =
      "@FCSocketServer running at local port : " + port + "\n";

    return theString;
  }
}
