// Stand-in for the suite's number with precision: a value read from text and its count of decimals.
package hec.heclib.util;

public class HecDouble
{
	private boolean _defined;
	private int _precision = -1;

	public HecDouble(String text)
	{
		String t = text == null ? "" : text.trim();
		try
		{
			Double.parseDouble(t);
			_defined = true;
			String mantissa = t.split("[eE]")[0];
			int dot = mantissa.indexOf('.');
			_precision = dot < 0 ? 0 : mantissa.length() - dot - 1;
		}
		catch (NumberFormatException e)
		{
			_defined = false;
		}
	}

	public boolean isDefined()
	{
		return _defined;
	}

	/** The number of decimals in the text; -1 when undefined. */
	public int precision()
	{
		return _precision;
	}
}
