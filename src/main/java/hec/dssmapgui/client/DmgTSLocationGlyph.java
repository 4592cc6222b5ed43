package hec.dssmapgui.client;

/**
 * The map glyph of time-series locations; it holds their shared properties.
 */
public class DmgTSLocationGlyph
{
	private final TSGlobalProperties _properties = new TSGlobalProperties();

	public TSGlobalProperties getProperties()
	{
		return _properties;
	}
}
