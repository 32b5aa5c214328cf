/*
 * Records one accepted client connection. The constructor captures the socket, its peer address
 * and port, the worker id and a formatted connect time, and the getters feed ClientList lookups
 * and status text. The socket field is transient, so it does not survive serialization while the
 * other fields do.
 */
package com.drabenix.fc.include;

import com.drabenix.fc.common.Standard1;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;

public class ClientElement implements Standard1, Serializable {

  static final long serialVersionUID = 3900L;

  private String connectedTime = null;
  private InetAddress ip = null;
  private int localPort = 0;
  private transient Socket cSocket;
  private int workerID = 0;

  public ClientElement() {
    super();
  }

  /**
   * aSocket must be non-null. The time is formatted with the default locale's date-time style at
   * the moment of construction.
   */
  public ClientElement(int aWorkerID, Socket aSocket) {
    cSocket = aSocket;
    connectedTime =
      DateFormat.getDateTimeInstance().format(new Date());
    ip = aSocket.getInetAddress();
    // Socket.getPort gives the peer's port, so this field holds the client-side port, which
    // ClientList.remove matches on.
    localPort = aSocket.getPort();
    workerID = aWorkerID;
  }

  public String dump() {
    return this.toString();
  }

  public String getConnectedTime() {
    return connectedTime;
  }

  public Socket getCSocket() {
    return cSocket;
  }

  public InetAddress getIp() {
    return ip;
  }

  public int getLocalPort() {
    return localPort;
  }

  public int getWorkerID() {
    return workerID;
  }

  /**
   * A copy read back from serialization has a null socket because the field is transient, so it
   * reports false here.
   */
  public boolean isValid() {
    boolean isValid = true;
    if (cSocket == null) {
      isValid = false;
    }
    return isValid;
  }

  public void setConnectedTime(String connectedTime) {
    this.connectedTime = connectedTime;
  }

  public void setCSocket(Socket cSocket) {
    this.cSocket = cSocket;
  }

  public void setIp(InetAddress ip) {
    this.ip = ip;
  }

  public void setLocalPort(int localPort) {
    this.localPort = localPort;
  }

  public void setWorkerID(int workerID) {
    this.workerID = workerID;
  }

  /**
   * ip must be set first. The no-argument constructor leaves it null, and ip.toString would then
   * throw.
   */
  public String toString() {
    StringBuffer aStr = new StringBuffer("");
    aStr.append(
      "\n*** ClientElement *** "
        + "\n\tWorker ID       :  "
        + String.valueOf(workerID)
        + "\n\tConnected time  :  "
        + connectedTime
        + "\n\tClient Host     :  "
        + ip.toString()
        + "\n\tClient port     :  "
        + String.valueOf(localPort));
    return aStr.toString();
  }
}
