/*
 * Serves one client socket for as long as the connection lasts. Each loop pass calls
 * FCProtocol.initialize, which reads a 10-byte header, picks the OMNIS or XML protocol object and
 * parses the request. The pass then gets the results, sends them through that object's
 * sendResults, and may send a timeout acknowledge through an FCRule. The streams, workerProp and
 * baDebug are shared by every pass. Checked errors are answered in the framing of the current
 * protocol. Errors raised before a protocol object exists end the loop, as do native, protocol and
 * I/O errors, and the streams are then flushed and closed.
 */
package com.drabenix.fc.omnis;

import com.drabenix.fc.bin.FCSocketServerManager;
import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.common.D3List;
import com.drabenix.fc.common.D3Utils;
import com.drabenix.fc.common.Standard1;
import com.drabenix.fc.jni.FCNativeException;
import com.drabenix.fc.xml.FCXmlMessage;

import java.beans.PropertyVetoException;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * Worker that handles the requests arriving on one client socket
 * and responds to the client with the matching protocol.
 * @see		java.lang.Runnable
 * @see		com.drabenix.fc.common.Standard1
 * @see     java.io.Serializable
 */

public class FCProtocolWorker implements Standard1, Serializable, Runnable {
	static final long serialVersionUID = 3900L;
	/**
	 * The socket and its streams belong only to the live worker and are marked transient, so they
	 * are not serialized.
	 */
	private transient DataInputStream dIn;
	private transient DataOutputStream dOut;
	private transient Socket client = null;
	private ProtocolWorkerProperty workerProp = null;
	private transient byte[] baDebug = null;

	/**
	 * Written as raw bytes when no protocol object was built, because there is no protocol framing
	 * to wrap an error in.
	 */
	private static final String UNKNOWN = "Unknown Protocol 3.9.0.0";
	


	/**
	 * Opens the data streams of the client socket for this worker.
	 * @param client the socket client connecting to this worker thread
	 * @param baDebug byte array containing debug settings
	 * @exception java.io.IOException For I/O Errors when opening the streams<br>
	 */
	public FCProtocolWorker( Socket client,byte[] baDebug ) throws IOException {
		D3Utils.checkInputObject( client, "FCSocketProtocol.setClient(null)" );
		this.client = client;
		// The local port, the remote address text, the remote port and this worker's hash code as
		// its id; every log call below passes this as context.
		this.workerProp = new ProtocolWorkerProperty( client.getLocalPort(), client.getInetAddress().toString(), client.getPort(), this.hashCode() );
		this.dIn = new DataInputStream( client.getInputStream() );
		this.dOut = new DataOutputStream( client.getOutputStream() );
		FCSocketServerManager.log( "ACCESS",workerProp ,"Successfully create a new runnable FCProtocolWorker",false );
		this.baDebug = baDebug;
	}

	/**
	 * Returns the same as {@link com.drabenix.fc.omnis.FCProtocolWorker#toString}
	 */
	public String dump() {
		return this.toString();
	}

	public ProtocolWorkerProperty getProtocolWorkerProperty() {
		return this.workerProp;
	}

	/**
	 * @return true when a client socket is set
	 */
	public boolean isValid() {
		return (client != null);
	}

	/**
	 * Reads and answers requests on the connection until an error
	 * ends the loop, then closes the streams.
	 */
	public void run() {
		FCProtocol cmd = null;
		boolean runThis = true;
		while (runThis) {
			try {
				try {
					// Blocks until a header arrives, or until the socket timeout fires if one is
					// set. An exception thrown here leaves cmd null, which the handlers below use
					// to tell a failed initialize apart from a failed request.
					cmd = FCProtocol.initialize( this.dIn, this.baDebug );
					// The FCProtocol constructor starts incoming as false, so unless parse changes
					// it this becomes true and the request log entry is marked incoming; response
					// entries pass false.
					cmd.setIncoming( !(cmd.isIncoming()) );
					// Falls back to toString when no raw data was kept; that form masks the
					// password with asterisks.
					String clientData = (null == cmd.getRawData()) ? cmd.toString() : cmd.getRawData();
					FCSocketServerManager.log( "DETAIL", this.workerProp,clientData, cmd.isIncoming() );
					// Exceptions from here on leave cmd set, so the matching handler replies in
					// protocol format and the loop carries on with the next request.
					String next = cmd.getResults();
					cmd.sendResults( dOut, next );
					FCSocketServerManager.log( "DETAIL",this.workerProp,next,false );
					// The base implementation does nothing; a protocol may set timeoutSet and
					// timeoutVal here to ask for the acknowledge below.
					cmd.checkTimeoutSet();
					if (cmd.timeoutSet) {
						FCRule rule = new FCRule();
						FCLocalClient localClient = new FCLocalClient(baDebug); 
						// The acknowledge carries one parameter, TIMEOUTACK, holding the timeout
						// value, and is sent under the request's session id.
						D3List theParams = new D3List();
						theParams.add( "TIMEOUTACK", cmd.timeoutVal );
						try {
							rule.setSessionId( cmd.getSessionid() );
							rule.setParameters( theParams );
							// An empty server pool is not passed on, so the local client keeps its
							// own setting.
							if (cmd.getServerpool().length() > 0) {
								localClient.setServerPool( cmd.getServerpool() );
							}
							localClient.call( rule );
							// getFinalResult wraps the rule's results in protocol framing.
							// writeBytes writes only the low byte of each char, whereas
							// defaultSendResults uses getBytes.
							String outBuffer = cmd.getFinalResult( rule.getResults() ).toString();
							this.dOut.writeBytes( outBuffer );
							this.dOut.flush();
							FCSocketServerManager.log( "DETAIL",this.workerProp,outBuffer,false );
						} catch (Exception e) {
							String errortxt = "cannot send a timeout acknowledge to server pool " + e.getMessage();
							FCSocketServerManager.log( "ACCESS",this.workerProp,errortxt ,false );
						} finally {
							// Cleared in every outcome so that the flag never carries over on this
							// object.
							cmd.timeoutSet = false;
						}
					}
					// Resetting cmd here keeps a failure of the next initialize call from being
					// mistaken for a request error.
					cmd = null;
				} catch (FCInvalidDataTypeException e) {
					String errortxt = "";
					// Null means initialize or parse failed; the client gets UNKNOWN and the
					// connection ends.
					if (null == cmd) {
						runThis = false;
						errortxt = e.toString();
						try {
							dOut.write( UNKNOWN.getBytes() );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
						}
					}else {
						// Error codes by exception: invalid data gives 006, connection unavailable
						// gives 001, and property veto, class setup and native errors give 010.
						// XML errors use FCXmlMessage with the exception text.
						if(cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_OMNIS)
						{
							FCOmnis_V1Message omnis_v1Message = new FCOmnis_V1Message( "006", e.toString() );
							errortxt = omnis_v1Message.buildMessage();
						} else if (cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_XML)
						{
							FCXmlMessage xmlMessage = new FCXmlMessage( e.toString(), true );
							errortxt = xmlMessage.buildMessage();
						}
						try {
							cmd.sendResults( dOut, errortxt );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
					}
					// Logged as ERROR whether or not the reply reached the client.
					FCSocketServerManager.log( "ERROR",this.workerProp,errortxt,false );
				} catch (FCConnectionUnavailableException e) {
					String errortxt = "";
					if (null == cmd) {
						runThis = false;
						errortxt = e.toString();
						try {
							dOut.write( UNKNOWN.getBytes() );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
						}
					}else {
						if(cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_OMNIS)
						{
							FCOmnis_V1Message omnis_v1Message = new FCOmnis_V1Message( "001", e.toString() );
							errortxt = omnis_v1Message.buildMessage();
						} else if (cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_XML)
						{
							FCXmlMessage xmlMessage = new FCXmlMessage( e.toString(), true );
							errortxt = xmlMessage.buildMessage();
						}
						try {
							cmd.sendResults( dOut, errortxt );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
					}
					FCSocketServerManager.log( "ERROR",this.workerProp,errortxt,false );
				} catch (PropertyVetoException e) {
					String errortxt = "";
					if (null == cmd) {
						runThis = false;
						errortxt = e.toString();
						try {
							dOut.write( UNKNOWN.getBytes() );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
						}
					}else {
						if(cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_OMNIS)
						{
							FCOmnis_V1Message omnis_v1Message = new FCOmnis_V1Message( "010", e.toString() );
							errortxt = omnis_v1Message.buildMessage();
						} else if (cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_XML)
						{
							FCXmlMessage xmlMessage = new FCXmlMessage( e.toString(), true );
							errortxt = xmlMessage.buildMessage();
						}
						try {
							cmd.sendResults( dOut, errortxt );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
					}
					FCSocketServerManager.log( "ERROR",this.workerProp,errortxt,false );
				} catch (FCClassSetupException e) {
					String errortxt = "";
					if (null == cmd) {
						runThis = false;
						errortxt = e.toString();
						try {
							dOut.write( UNKNOWN.getBytes() );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
						}
					}else {
						if(cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_OMNIS)
						{
							FCOmnis_V1Message omnis_v1Message = new FCOmnis_V1Message( "010", e.toString() );
							errortxt = omnis_v1Message.buildMessage();
						} else if (cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_XML)
						{
							FCXmlMessage xmlMessage = new FCXmlMessage( e.toString(), true );
							errortxt = xmlMessage.buildMessage();
						}
						try {
							cmd.sendResults( dOut, errortxt );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
					}
					FCSocketServerManager.log( "ERROR",this.workerProp,errortxt,false );
				} catch (FCNativeException e) {
					String errortxt = "";
					if (null == cmd) {
						runThis = false;
						errortxt = e.toString();
						try {
							dOut.write( UNKNOWN.getBytes() );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
						}						
					}else {
						if(cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_OMNIS)
						{
							FCOmnis_V1Message omnis_v1Message = new FCOmnis_V1Message( "010", e.toString() );
							errortxt = omnis_v1Message.buildMessage();					
						} else if (cmd.getPROTOCOL_TYPE() == FCProtocol.PROTOCOL_XML)
						{
							FCXmlMessage xmlMessage = new FCXmlMessage( e.toString(), true );
							errortxt = xmlMessage.buildMessage();
						}
						try {
							cmd.sendResults( dOut, errortxt );
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
					}
					FCSocketServerManager.log( "ERROR",this.workerProp,errortxt,false );
					// Unlike the other checked errors, a native error ends the connection even
					// after a reply was sent.
					runThis = false;
				} catch (ProtocolException e) {
					// This handler, and the IOException one below, mark the client as died on the
					// server manager.
					FCSocketServerManager.setClientDied(true);
					String errorMessage = "BAD PROTOCOL";
					int len = errorMessage.length();
					String checkString = e.getMessage();
					// Compares the end of the message with BAD PROTOCOL. For example, "BAD
					// PROTOCOL" matches and UNKNOWN is sent, while "Timeout or client dropped
					// connection" ends in "connection" and is only logged as ACCESS.
					if (checkString.substring((checkString.length()-len)).equals(errorMessage)) {
						String errorBuffer = "Unknown protocol, client connection was terminated";
						try {
							// ProtocolException extends IOException, so a failing sendResults can
							// also land here with cmd still set; that case gets the plain error
							// text.
							if (null == cmd) {
								runThis = false;
								errorBuffer = e.toString();
								try {
									dOut.write( UNKNOWN.getBytes() );					
								} catch (IOException e1) {
									FCSocketServerManager.log( "ACCESS",this.workerProp,"Cannot reply to client",false);
								}	
							} else {
								cmd.sendResults( dOut, errorBuffer );
							}
						} catch (IOException e1) {
							FCSocketServerManager.log( "ACCESS",this.workerProp,"FCProtocolWorker.run: Unable to write the error message back to client.",false );
						}
						FCSocketServerManager.log( "ERROR",this.workerProp,errorBuffer,false );
					} else {
						FCSocketServerManager.log( "ACCESS",this.workerProp,e.getMessage(),false);	
					}
					cmd = null;
					// Every protocol error ends the loop, whether or not it matched.
					runThis = false;				
				} catch (IOException e) {
					// Any other I/O failure, such as a failed write, ends the connection. This
					// catch must come after the ProtocolException catch because it is the
					// superclass.
					runThis = false;
					FCSocketServerManager.setClientDied(true);
					FCSocketServerManager.log( "ERROR",this.workerProp,e.getMessage(),false );
				}
			}finally{
				if (null != cmd)
					try {
						cmd = null;
					} catch (Throwable e) {
						FCSocketServerManager.log( "ERROR",this.workerProp,e.getMessage(),false );
					}
			}
			// Asks for a collection after each request so the per-request protocol objects can be
			// reclaimed.
			Runtime.getRuntime().gc();
		} try {
			// Flushes pending output before both streams are closed.
			this.dOut.flush();
			this.dIn.close();
			this.dOut.close();
		} catch (IOException e) {
			FCSocketServerManager.log("ACCESS",this.workerProp,e.getMessage(),false);
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Sets the socket timeout of the client
	 * @param timeout the timeout in milliseconds
	 */
	protected void setClientTimeout( int timeout ) {
		if (client == null)
			return;
		try {
			// A value of 0 means no timeout, per Socket.setSoTimeout; any exception from the call
			// is discarded.
			client.setSoTimeout( timeout );
		} catch (Exception nsoo) {
		}
	}

	/**
	 * Lists the socket, both streams and the worker properties for logging.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "\nFCProtocolWorker: " 
				+ "\n\tClient              =  " + this.client.toString()
				+ "\n\tDataInputStream     =  " + this.dIn.toString()
				+ "\n\tDataOutputStream    =  " + this.dOut.toString()
				+ "\n\tWorker Properties   =  " + this.workerProp.toString() ); 
		return sb.toString();
	}

}
