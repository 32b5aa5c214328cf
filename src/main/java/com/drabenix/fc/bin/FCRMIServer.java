package com.drabenix.fc.bin;

import com.drabenix.fc.br.FCClassSetupException;
import com.drabenix.fc.br.FCConnectionUnavailableException;
import com.drabenix.fc.br.FCInvalidDataTypeException;
import com.drabenix.fc.br.FCLocalClient;
import com.drabenix.fc.br.FCRule;
import com.drabenix.fc.include.FCRMIServerService;
import com.drabenix.fc.jni.FCNativeException;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * FlashConnect RMI server -- runs the rules that FCRMIClient sends through
 * FCLocalClient, and returns their results.
 * @see com.drabenix.fc.br.FCRMIClient
 */
public class FCRMIServer extends UnicastRemoteObject implements FCRMIServerService {
	static final long serialVersionUID = 3900L;

	public FCRMIServer() throws RemoteException {
		super();
	}

	/**
	 * Runs the rule with its server pool, as the socket server does.
	 * @param aRule the rule to run
	 * @return the results of the rule
	 */
	public String call(FCRule aRule) throws RemoteException, FCClassSetupException,
		FCConnectionUnavailableException, FCInvalidDataTypeException, FCNativeException {
		FCLocalClient client = new FCLocalClient();
		if (aRule.getServerPool().length() > 0) {
			client.setServerPool(aRule.getServerPool());
		}
		client.call(aRule);
		return aRule.getResults();
	}

	/**
	 * Creates the RMI registry on the port and binds the service under the
	 * name FCRMIClient looks up.
	 * @param args the port and the host name the clients use
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.out.println("Usage: cmd <port#> <host name the clients use>");
			System.exit(1);
		}
		int port = Integer.parseInt(args[0]);
		System.setProperty("java.rmi.server.hostname", args[1]);
		LocateRegistry.createRegistry(port).rebind(
			"rmi://" + args[1] + ":" + port + "/RMIFCServices", new FCRMIServer());
		System.out.println("FCRMIServer started on port [" + port + "].");
	}
}
