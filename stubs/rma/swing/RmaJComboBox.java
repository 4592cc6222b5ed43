// Stand-in for the suite's combo box.
package rma.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox<Object>
{
	public RmaJComboBox(ComboBoxModel<Object> model)
	{
		super(model);
	}

	/** In the host a modifiable box marks its panel modified; that mark is not kept here. */
	public void setModifiable(boolean modifiable)
	{
	}
}
