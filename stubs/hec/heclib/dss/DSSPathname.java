// Stand-in for the suite's data-set pathname: parts A to F, shown as "/A/B/C/D/E/F/", or as
// "A.B.C.D.E.F" for a time-series identifier of the water-data database.
package hec.heclib.dss;

public class DSSPathname
{
	private final String[] _parts = {"", "", "", "", "", ""};
	private boolean _cwmsTsId;

	public void setCwmsTsId(boolean cwmsTsId)
	{
		_cwmsTsId = cwmsTsId;
	}

	public String getPathname()
	{
		return _cwmsTsId ? String.join(".", _parts) : "/" + String.join("/", _parts) + "/";
	}

	public void setAPart(String part) { _parts[0] = part; }
	public void setBPart(String part) { _parts[1] = part; }
	public void setCPart(String part) { _parts[2] = part; }
	public void setDPart(String part) { _parts[3] = part; }
	public void setEPart(String part) { _parts[4] = part; }
	public void setFPart(String part) { _parts[5] = part; }
	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }
}
