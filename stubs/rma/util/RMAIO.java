// Stand-in for the suite's I/O helpers: text replacement, path parts, version stamp and version
// properties.
package rma.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class RMAIO
{
	public static final String VERSION_FILE = "version.properties";

	public static String replace(String text, String from, String to)
	{
		return text == null ? null : text.replace(from, to);
	}

	/** "dir/run1.rss" gives "run1". */
	public static String getFileNameNoExtension(String path)
	{
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** "dir/run1.rss" gives "dir"; a bare name gives "". */
	public static String getDirectoryFromPath(String path)
	{
		String parent = new File(path).getParent();
		return parent == null ? "" : parent;
	}

	/** Build and build date from the manifest of the jar that holds this class, or nulls. */
	public static String[] getVersionStamp()
	{
		try (JarFile jar = new JarFile(new File(RMAIO.class.getProtectionDomain().getCodeSource().getLocation().toURI())))
		{
			Attributes attributes = jar.getManifest().getMainAttributes();
			return new String[] {attributes.getValue("Build"), attributes.getValue("Build-Date")};
		}
		catch (Exception e)
		{
			return new String[2];
		}
	}

	/** The version properties shipped beside the class, or null when there are none. */
	public static Properties getAppVersionProperties(Class<?> c)
	{
		try (InputStream in = c.getResourceAsStream(VERSION_FILE))
		{
			if (in == null)
				return null;
			Properties props = new Properties();
			props.load(in);
			return props;
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
