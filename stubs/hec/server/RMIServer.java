// Stand-in for the suite's RMI server base class: keeps the port, creates or reuses the RMI
// registry on this machine and binds the server object under the server's class name.
package hec.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;

public class RMIServer
{
	protected static int port = Registry.REGISTRY_PORT;
	protected Remote _server;

	public RMIServer() throws RemoteException
	{
	}

	/** The port is the first argument; with none the default stays. */
	public static void setRmiPort(String[] args)
	{
		if (args != null && args.length > 0)
			port = Integer.parseInt(args[0]);
	}

	public void setServer(Remote server)
	{
		_server = server;
	}

	public void startServer() throws RemoteException
	{
		Registry registry;
		try
		{
			registry = LocateRegistry.createRegistry(port);
		}
		catch (ExportException e)
		{
			registry = LocateRegistry.getRegistry("localhost", port);
		}
		registry.rebind(getClass().getName(), _server);
	}
}
