package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the interval chosen in the D-part combo box to the pathname panel.
 */
class DactionListener implements ActionListener
{
	private final CwmsPathnamePanel _panel;

	DactionListener(CwmsPathnamePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.setCwmsInterval(String.valueOf(((JComboBox) e.getSource()).getSelectedItem()));
	}
}
