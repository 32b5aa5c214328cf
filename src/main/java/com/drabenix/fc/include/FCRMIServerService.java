package com.drabenix.fc.include;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.jni.FCNativeException;

import java.beans.PropertyVetoException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
<p><b>Title:</b><br>
	<code>FCRMIServerService.java</code>
<br><b>Description:</b><br>
	This represents the interface of the RMI service offered by the
	FlashConnect Java server.
@see		FCRule
*/
public interface FCRMIServerService extends Remote
{
	  /** Execute remote method call
	* @param  aRule  rule instance used in the call
	* @return			Complete XML document to be returned
	* @throws	RemoteException	Connection exception
	* @throws	FCClassSetupException	Rule not properly set up
	* @exception	FCConnectionUnavailableException
						Invalid connection condition reported
	* @exception	FCInvalidDataTypeException
						DataType data not expected to be reported
	* @exception	FCNativeException
						Error occurred with the native C code
	* @exception	PropertyVetoException
						Error relating to user property settings
	 */
	public String call ( FCRule aRule )
		throws RemoteException, FCClassSetupException,
				FCConnectionUnavailableException, FCInvalidDataTypeException,
				FCNativeException, PropertyVetoException ;

} // ** end of FCRMIServerService Interface
