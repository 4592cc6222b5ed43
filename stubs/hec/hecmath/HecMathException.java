// Stand-in for the suite's time-series math error.
package hec.hecmath;

public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
}
