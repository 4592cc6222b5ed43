// Stand-in for the application server that the map server registers with (another program that
// can't be had here): binds an RmiApp at the name that the server properties give it and prints
// every registration it receives.
package hec.server;

import hec.csinterface.RmiApp;
import hec.properties.HecDssMapVueServerProperties;

import java.net.URI;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class RmiAppServer extends UnicastRemoteObject implements RmiApp
{
	public RmiAppServer() throws RemoteException
	{
		super();
	}

	public void setServer(String name, String className)
	{
		System.out.println("setServer: " + name + " " + className);
	}

	public static void main(String[] args) throws Exception
	{
		String name = new HecDssMapVueServerProperties().getProp("cwms.cavi.server.CaviRMIServer");
		URI uri = new URI("rmi:" + name);
		int port = uri.getPort() < 0 ? Registry.REGISTRY_PORT : uri.getPort();
		LocateRegistry.createRegistry(port).rebind(uri.getPath().substring(1), new RmiAppServer());
		System.out.println("Application server bound at " + name);
	}
}
