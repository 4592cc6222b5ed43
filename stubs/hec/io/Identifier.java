// Stand-in for the suite's identifier of a stored object: its path.
package hec.io;

public class Identifier
{
	private final String _path;

	public Identifier(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}
}
