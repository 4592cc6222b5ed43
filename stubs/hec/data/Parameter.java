// Stand-in for the suite's parameter list: the names that the water-data database offers.
package hec.data;

public class Parameter
{
	public static String[] getAvailableParameters()
	{
		return new String[] {"Flow", "Stage", "Elev", "Precip", "Stor", "Temp-Water"};
	}
}
