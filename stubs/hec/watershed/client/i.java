// Stand-in for the watershed set-up mode of the suite's client frame (a plain panel).
package hec.watershed.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class i extends ClientMode
{
	public i(HecClientFrame frame)
	{
		super(frame, "Watershed", new JLabel("Watershed setup", SwingConstants.CENTER));
	}
}
