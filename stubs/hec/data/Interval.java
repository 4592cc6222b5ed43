// Stand-in for the suite's interval list: the names that the water-data database offers.
package hec.data;

public class Interval
{
	public static String[] getAvailableIntervals()
	{
		return new String[] {"1Hour", "15Minutes", "6Hours", "1Day", "1Week"};
	}
}
