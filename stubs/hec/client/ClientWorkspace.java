// Stand-in for the suite's client workspace: a named folder with one small settings file; the
// managers it holds (networks, runs, alternatives) are kept in its proxy list in memory.
package hec.client;

import hec.io.Identifier;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Properties;

public class ClientWorkspace
{
	public static final String SETTINGS_FILE = "workspace.properties";
	private final File _directory;
	private final String _name;
	private final ManagerProxyList _proxyList = new ManagerProxyList();

	public ClientWorkspace(File directory, String name)
	{
		_directory = directory;
		_name = name;
	}

	/** Reads the workspace in a folder from its settings file. */
	public static ClientWorkspace open(File directory) throws IOException
	{
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(directory, SETTINGS_FILE)))
		{
			props.load(in);
		}
		return new ClientWorkspace(directory, props.getProperty("name", directory.getName()));
	}

	public String getTitleName()
	{
		return _name;
	}

	public File getDirectory()
	{
		return _directory;
	}

	public ManagerProxyList getProxyList()
	{
		return _proxyList;
	}

	/** Writes the settings file; false when it can't be written. */
	public boolean saveAllManagers()
	{
		Properties props = new Properties();
		props.setProperty("name", _name);
		_directory.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(_directory, SETTINGS_FILE)))
		{
			props.store(out, "workspace");
			return true;
		}
		catch (IOException e)
		{
			System.out.println("Unable to save workspace: " + e.getMessage());
			return false;
		}
	}

	/** Opens the manager of the class that is stored under the identifier's path, or null. */
	public Object openManager(String className, Identifier id)
	{
		try
		{
			ManagerProxy proxy = _proxyList.getManagerProxy(className, id);
			return proxy == null ? null : proxy.loadManager(null, null);
		}
		catch (RemoteException e)
		{
			return null;
		}
	}
}
