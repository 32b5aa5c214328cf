package com.drabenix.fc.jni;

import java.io.Serializable;

/** This class declares the native FC methods
 **/

public class FCJavaNative implements Serializable{
	static final long serialVersionUID = 3900L;

	/** Default constructor
	 **/
	public FCJavaNative() throws UnsatisfiedLinkError{
		// Native setup runs with null data here. A missing native library surfaces as
		// UnsatisfiedLinkError.
		jniInitFCS(null);
    }
	
	/** Constructor with parameter
	 	@param byte[] data
	 **/
	public FCJavaNative(byte[] data) throws UnsatisfiedLinkError{
		jniInitFCS(data);
	}

	/**
	 	@throws Throwable
	**/
	public void finalize() throws Throwable{
		// Native cleanup runs before the superclass finalizer, and only when the collector
		// finalizes this object.
		jniDelete();
		super.finalize();
	}

	/**@return byte[]
	**/
	public native byte[] getbuf();

	/**@return long
	**/
	public native long getbuflen();

	/**@return byte[]
	 **/
	public native byte[] getFCMessage() throws OutOfMemoryError;

	/**@return long
	**/
	public native long getFCStatus();

	/**@return long
	**/
	public native long getRtSize();

	/**@return int
	**/
	private native int jniDelete();

	/**
	 	@param byte[] 
	**/
	public native void jniInitFCS(byte[] data);

	/**
	 	@param byte[]
	**/
	public native void setbuf(byte[] buf) throws OutOfMemoryError;

	/**
	 	@param long
	**/
	public native void setbuflen(long buflen);

	/**
	 	@param byte[]	
	 **/
	public native void setFCMessage(byte[] message);

	/**
	 	@param long l
	 **/
	public native void setFCStatus(long l);

	/**
	 	@param long l
	**/
	public native void setRtSize(long l);
}
