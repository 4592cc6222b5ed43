// Stand-in for the suite's Name cell of the simulation table: the run's name and the user's name
// for it; it shows the user's name.
package hec.client;

public class a2
{
	private final String _name;
	private final String _userName;

	public a2(CreateSimulationDialog dialog, String name, String userName)
	{
		_name = name;
		_userName = userName;
	}

	public String getName()
	{
		return _name;
	}

	public String toString()
	{
		return _userName;
	}
}
