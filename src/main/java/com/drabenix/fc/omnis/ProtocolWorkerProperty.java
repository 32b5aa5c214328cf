package com.drabenix.fc.omnis;

/**
 * This class is used by the FCProtocolWorker class to provide a set of properties used for logging and other behaviors.
 *  
 * <p> To make a new instance:
 * <br>
 * <pre>
 * ProtocolWorkerProperty  data = new ProtocolWorkerProperty( localPort, clientHost, clientPort, workerId );
 * </pre>
 */
public class ProtocolWorkerProperty {
	/*
	 * Local Port
	 */
	private int		localPort   = 0;
	/*
	 * Client Host
	 */
	private String	clientHost  = ""; 
	/*
	 * Client Port
	 */
	private int		clientPort  = 0;
	/*
	 * Worker Id. Currently this is defined as the hashcode of the worker.
	 */  
	private int		workerId = 0;

	/**
	 * Values are stored unchecked. The worker passes clientHost in the "name/address" form of
	 * InetAddress.toString, where the name part may be empty.
	 */
	public ProtocolWorkerProperty( int localPort, String clientHost, int clientPort, int workerId ) {
		this.localPort = localPort;
		this.clientHost = clientHost;
		this.clientPort = clientPort;
		this.workerId = workerId;
	}
	
	/**
	 * @return the clientHost
	 */
	public String getClientHost() {
		return clientHost;
	}
	/**
	 * @return the clientPort
	 */
	public int getClientPort() {
		return clientPort;
	}
	/**
	 * @return the localPort
	 */
	public int getLocalPort() {
		return localPort;
	}
	/**
	 * @return the worker ID
	 */
	public int getWorkerId() {
		return workerId;
	}
	/**
	 * @param clientHost the clientHost to set
	 */
	public void setClientHost( String clientHost ) {
		this.clientHost = clientHost;
	}
	/**
	 * @param clientPort the clientPort to set
	 */
	public void setClientPort( int clientPort ) {
		this.clientPort = clientPort;
	}
	/**
	 * @param localPort the localPort to set
	 */
	public void setLocalPort( int localPort ) {
		this.localPort = localPort;
	}
	/**
	 * @param workerId the worker ID to set( currently as hashCode)
	 */
	public void setWorkerId( int workerId ) {
		// The worker sets this to its hashCode, so two workers may share an id.
		this.workerId = workerId;
	}
	 
}
