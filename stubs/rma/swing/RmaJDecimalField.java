// Stand-in for the suite's decimal text field.
package rma.swing;

import javax.swing.JTextField;

public class RmaJDecimalField extends JTextField
{
	public RmaJDecimalField(int columns)
	{
		super(columns);
	}

	/** The number in the field, or the given value when it holds none. */
	public double getValueUndefined(double undefined)
	{
		try
		{
			return Double.parseDouble(getText().trim());
		}
		catch (NumberFormatException e)
		{
			return undefined;
		}
	}
}
