package hec.rss.model;

import hec.model.SimulationRun;

/**
 * A simulation run of the reservoir-system program, with its alternative (null when missing).
 */
public class RssSimRun extends SimulationRun
{
	private final RssAlt _rssAlt;

	public RssSimRun(String name, String description, RssAlt rssAlt)
	{
		super(name, description);
		_rssAlt = rssAlt;
	}

	public RssAlt getRssAlt()
	{
		return _rssAlt;
	}
}
