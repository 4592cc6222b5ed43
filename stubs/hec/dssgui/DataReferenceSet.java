// Stand-in for the suite's set of selected data references: the selected names.
package hec.dssgui;

import java.util.Vector;

public class DataReferenceSet
{
	private final Vector<String> _pathnames;

	public DataReferenceSet(Vector<String> pathnames)
	{
		_pathnames = pathnames;
	}

	public Vector<String> getPathnameSet()
	{
		return _pathnames;
	}
}
