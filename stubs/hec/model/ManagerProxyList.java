// Stand-in for the suite's list of manager proxies: finds a proxy by program, class and index, or
// by class and identifier.
package hec.model;

import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ManagerProxyList
{
	private final List<ManagerProxy> _proxies = new ArrayList<>();

	public ManagerProxy add(String program, String className, String name, String description, String path,
			Object manager)
	{
		ManagerProxy proxy = new ManagerProxy(this, program, className, name, description, new Identifier(path),
				manager);
		_proxies.add(proxy);
		return proxy;
	}

	public List<ManagerProxy> getManagerProxies()
	{
		return _proxies;
	}

	/** The index-th proxy of that program and class, or null. */
	public ManagerProxy getManagerProxy(String program, String className, int index)
	{
		int n = 0;
		for (ManagerProxy proxy : _proxies)
		{
			if (proxy.getProgram().equals(program) && proxy.getClassName().equals(className) && n++ == index)
				return proxy;
		}
		return null;
	}

	/** The proxy of that class stored under the identifier's path, or null. */
	public ManagerProxy getManagerProxy(String className, Identifier identifier) throws RemoteException
	{
		for (ManagerProxy proxy : _proxies)
		{
			if (proxy.getClassName().equals(className) && proxy.getIdentifier().getPath().equals(identifier.getPath()))
				return proxy;
		}
		return null;
	}
}
