package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the parameter chosen in the B-part combo box to the pathname panel.
 */
class BactionListener implements ActionListener
{
	private final CwmsPathnamePanel _panel;

	BactionListener(CwmsPathnamePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.setCwmsParameter(String.valueOf(((JComboBox) e.getSource()).getSelectedItem()));
	}
}
