// Stand-in for the suite's simulation run: a name and a description.
package hec.model;

public class SimulationRun
{
	private final String _name;
	private final String _description;

	public SimulationRun(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}
}
