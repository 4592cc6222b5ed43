// Stand-in for the suite's combo box: when modifiable, a user's choice marks its panel modified.
package rma.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class RmaJComboBox extends JComboBox<Object>
{
	private boolean _modifiable;

	public RmaJComboBox(ComboBoxModel<Object> model)
	{
		super(model);
		addActionListener(e -> {
			DefaultJPanel panel = (DefaultJPanel) SwingUtilities.getAncestorOfClass(DefaultJPanel.class, this);
			if (_modifiable && panel != null)
				panel.setModified(true);
		});
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}
}
