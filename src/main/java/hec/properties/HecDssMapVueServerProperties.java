package hec.properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The map server's RMI names. They are read from HecDssMapVueServer.properties shipped beside
 * this class, or from the file that the system property "hec.dssmapvue.server.properties" names.
 */
public class HecDssMapVueServerProperties
{
	public static final String FILE_PROPERTY = "hec.dssmapvue.server.properties";
	private final Properties _props = new Properties();

	public HecDssMapVueServerProperties()
	{
		String file = System.getProperty(FILE_PROPERTY);
		try (InputStream in = file != null ? new FileInputStream(file)
				: HecDssMapVueServerProperties.class.getResourceAsStream("HecDssMapVueServer.properties"))
		{
			_props.load(in);
		}
		catch (IOException e)
		{
			System.out.println("Unable to read server properties: " + e.getMessage());
		}
	}

	public String getProp(String key)
	{
		return _props.getProperty(key);
	}
}
