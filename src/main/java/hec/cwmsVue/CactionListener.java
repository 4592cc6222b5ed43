package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the parameter type chosen in the C-part combo box to the pathname panel.
 */
class CactionListener implements ActionListener
{
	private final CwmsPathnamePanel _panel;

	CactionListener(CwmsPathnamePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.setCwmsParameterType(String.valueOf(((JComboBox) e.getSource()).getSelectedItem()));
	}
}
