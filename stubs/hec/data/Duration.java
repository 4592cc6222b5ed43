// Stand-in for the suite's duration list: the names that the water-data database offers.
package hec.data;

public class Duration
{
	public static String[] getAvailableDurations()
	{
		return new String[] {"0", "1Hour", "1Day"};
	}
}
