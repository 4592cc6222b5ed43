// Stand-in for the suite's base panel: a GridBagConstraints helper and a modified flag.
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class DefaultJPanel extends JPanel
{
	private boolean _modified;

	public GridBagConstraints gc(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
				insets, ipadx, ipady);
	}

	public void setModified(boolean modified)
	{
		_modified = modified;
	}
}
