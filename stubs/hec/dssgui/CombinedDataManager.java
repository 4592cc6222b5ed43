// Stand-in for the water-data database behind the data-entry and selection windows (a server
// that can't be had here): a small store in a properties file of this machine, named by the
// system property "cwms.store.file" (default: cwms-store.properties in the home folder). Each
// series is stored under its name as "units;interval;time value,...".
package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CombinedDataManager
{
	public static final String STORE_PROPERTY = "cwms.store.file";
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILED = -1;
	private final File _file = new File(System.getProperty(STORE_PROPERTY,
			new File(System.getProperty("user.home"), "cwms-store.properties").getPath()));

	private Properties load() throws IOException
	{
		Properties props = new Properties();
		if (_file.exists())
		{
			try (InputStream in = new FileInputStream(_file))
			{
				props.load(in);
			}
		}
		return props;
	}

	/** The names of the stored series, sorted. */
	public List<String> getCatalog()
	{
		try
		{
			List<String> names = new ArrayList<>(load().stringPropertyNames());
			names.sort(null);
			return names;
		}
		catch (IOException e)
		{
			System.out.println("Unable to read store " + _file + ": " + e.getMessage());
			return new ArrayList<>();
		}
	}

	/** Stores the series under its name; STATUS_OK, or STATUS_FAILED when the file can't be written. */
	public int writeData(TimeSeriesContainer tsc)
	{
		StringBuilder text = new StringBuilder(tsc.units + ";" + tsc.interval + ";");
		for (int i = 0; i < tsc.numberValues; i++)
			text.append(i == 0 ? "" : ",").append(tsc.times[i]).append(' ').append(tsc.values[i]);
		try
		{
			Properties props = load();
			props.setProperty(tsc.fullName, text.toString());
			try (OutputStream out = new FileOutputStream(_file))
			{
				props.store(out, "time series store");
			}
			return STATUS_OK;
		}
		catch (IOException e)
		{
			System.out.println("Unable to write store " + _file + ": " + e.getMessage());
			return STATUS_FAILED;
		}
	}
}
