// Stand-in for the suite's parameter type list: the names that the water-data database offers.
package hec.data;

public class ParameterType
{
	public static String[] getAvailableParameterTypes()
	{
		return new String[] {"Inst", "Ave", "Max", "Min", "Total"};
	}
}
