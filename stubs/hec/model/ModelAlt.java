// Stand-in for the suite's model alternative: a named set of model settings.
package hec.model;

public class ModelAlt
{
	private final String _name;

	public ModelAlt(String name)
	{
		_name = name;
	}

	public String toString()
	{
		return _name;
	}
}
