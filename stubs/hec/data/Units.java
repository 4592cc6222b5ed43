// Stand-in for the suite's units list: the names that the water-data database offers.
package hec.data;

public class Units
{
	public static String[] getAvailableUnits()
	{
		return new String[] {"cfs", "cms", "ft", "m", "in", "mm", "ac-ft", "F", "C"};
	}
}
