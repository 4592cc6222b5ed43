// Stand-in for the suite's time-series container: name, units, interval, times and values.
package hec.io;

public class TimeSeriesContainer
{
	public String fullName = "";
	public String units = "";
	/** Minutes between values. */
	public int interval;
	/** Minutes since 1 January 1970, UTC. */
	public int[] times = new int[0];
	public double[] values = new double[0];
	public int numberValues;
	/** Decimals to show; -1 when not set. */
	public int precision = -1;
}
