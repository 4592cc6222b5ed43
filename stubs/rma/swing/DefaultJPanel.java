// Stand-in for the suite's base panel: a GridBagConstraints helper and the modified mark.
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class DefaultJPanel extends JPanel
{
	public GridBagConstraints gc(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
				insets, ipadx, ipady);
	}

	/** The host asks a modified panel to save; nothing here asks, so the mark is not kept. */
	public void setModified(boolean modified)
	{
	}
}
