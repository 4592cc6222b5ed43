package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Passes the duration chosen in the E-part combo box to the pathname panel.
 */
class EactionListener implements ActionListener
{
	private final CwmsPathnamePanel _panel;

	EactionListener(CwmsPathnamePanel panel)
	{
		_panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		_panel.setDuration(String.valueOf(((JComboBox) e.getSource()).getSelectedItem()));
	}
}
