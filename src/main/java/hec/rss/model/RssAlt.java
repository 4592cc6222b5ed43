package hec.rss.model;

/**
 * A reservoir-system alternative: its time step and the network (system) it runs on, by index
 * in the program's network list (-1 when none is stored) and by path.
 */
public class RssAlt
{
	private final String _timeStepString;
	private final int _systemIndex;
	private final String _systemPath;

	public RssAlt(String timeStepString, int systemIndex, String systemPath)
	{
		_timeStepString = timeStepString;
		_systemIndex = systemIndex;
		_systemPath = systemPath;
	}

	public String getTimeStepString()
	{
		return _timeStepString;
	}

	public int getSystemIndex()
	{
		return _systemIndex;
	}

	public String getSystemPath()
	{
		return _systemPath;
	}
}
