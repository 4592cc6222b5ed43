// Stand-in for the suite's manager proxy: names a stored manager (network, run, alternative) of a
// program and loads it on demand.
package hec.model;

import hec.io.Identifier;

public class ManagerProxy
{
	private final ManagerProxyList _proxyList;
	private final String _program;
	private final String _className;
	private final String _name;
	private final String _description;
	private final Identifier _identifier;
	private final Object _manager;

	ManagerProxy(ManagerProxyList proxyList, String program, String className, String name, String description,
			Identifier identifier, Object manager)
	{
		_proxyList = proxyList;
		_program = program;
		_className = className;
		_name = name;
		_description = description;
		_identifier = identifier;
		_manager = manager;
	}

	public String getProgram()
	{
		return _program;
	}

	public String getClassName()
	{
		return _className;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public Identifier getIdentifier()
	{
		return _identifier;
	}

	public ManagerProxyList getProxyList()
	{
		return _proxyList;
	}

	/** The manager, or null when it can't be loaded. */
	public Object loadManager(Object progressListener, Object parent)
	{
		return _manager;
	}
}
