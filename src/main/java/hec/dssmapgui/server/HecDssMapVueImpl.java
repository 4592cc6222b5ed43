package hec.dssmapgui.server;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The map server's remote object, exported on the server's RMI port.
 */
public class HecDssMapVueImpl extends UnicastRemoteObject
{
	public HecDssMapVueImpl(int port) throws RemoteException
	{
		super(port);
	}
}
