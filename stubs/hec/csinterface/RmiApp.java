// Stand-in for the remote interface of the application server that other servers register with.
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiApp extends Remote
{
	void setServer(String name, String className) throws RemoteException;
}
