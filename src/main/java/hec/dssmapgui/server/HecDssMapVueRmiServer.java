/*
 * Starts an RMI server that serves a HecDssMapVueImpl. It then looks up the CAVI server named in
 * the properties and registers its own property-given name with it. main sets the RMI port before
 * constructing the server.
 */
package hec.dssmapgui.server;

import hec.csinterface.RmiApp;
import hec.properties.HecDssMapVueServerProperties;
import hec.server.RMIServer;

import java.rmi.Naming;
import java.rmi.RemoteException;

public class HecDssMapVueRmiServer extends RMIServer
{
	public HecDssMapVueRmiServer() throws RemoteException
	{
		super();
		setServer(_hecDssMapVueImpl);
		startServer();
		
		HecDssMapVueServerProperties props = new HecDssMapVueServerProperties();
		String myName = props.getProp("hec.dssmapgui.server.HecDssMapVueRmiServer");
		String caviServerName = props.getProp("cwms.cavi.server.CaviRMIServer");
		try {
			// A failed lookup or registration is only printed, so the server keeps running without
			// being registered.
			RmiApp caviApp = (RmiApp) Naming.lookup(caviServerName);
			caviApp.setServer(myName, "hec.dssmapgui.HecDssMapVueRmiApp");
		} catch (Exception e) {
			System.out.println("Unable to lookup server: " + caviServerName);
			System.out.println("Exception: " + e.getMessage());
		}

	}

	/**
	 * Field initializers run after super() and before the constructor body, so this object exists
	 * when setServer is called and is built with the port value current at that moment.
	 */
	HecDssMapVueImpl _hecDssMapVueImpl = new HecDssMapVueImpl(port);

	public static void main(String[] args)
	{
		setRmiPort(args);
		try
		{
			new HecDssMapVueRmiServer();
			System.out.println("Fia RMI Server started");
		}
		catch (Exception e)
		{
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
