/*
 * Pairs a listening worker with the thread that runs it, and records when the pair was created in
 * the default locale's date-time format. toString reports the worker's port and shows the thread
 * as ready while it is alive.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class ServerElement implements Standard1, Serializable {

  static final long serialVersionUID = 3900L;

  private Thread serverThread = null;
  private FCSocketServerWorker server = null;
  private String timeStart = null;

  public ServerElement(Thread serverThread, FCSocketServerWorker server) {
    super();
    timeStart =
      DateFormat.getDateTimeInstance().format(new Date());
    this.serverThread = serverThread;
    this.server = server;
  }

  public String dump() {
    return this.toString();
  }

  public FCSocketServerWorker getServer() {
    return server;
  }

  public Thread getServerThread() {
    return serverThread;
  }

  public String getTimeStart() {
    return timeStart;
  }

  /**
   * toString dereferences both fields, so this check must pass before it is called.
   */
  public boolean isValid() {
    return ((server != null) && (serverThread != null));
  }

  public String toString() {
    StringBuffer aStr = new StringBuffer("");
    aStr.append(
      "\n@ ServerElement "
        + "\n\t Server port   :   "
        + server.getPort()
        + "\n"
        + "\t Server status :   "
        + (serverThread.isAlive() ? "ready" : "not ready")
        + "\n"
        + "\t Time started  :   "
        + timeStart);
    return aStr.toString();
  }
}
