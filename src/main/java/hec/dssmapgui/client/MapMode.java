package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The main window's map mode.
 */
public class MapMode extends ClientMode
{
	private final JLabel _mapPanel = new JLabel("Map", SwingConstants.CENTER);

	public MapMode(HecClientFrame frame)
	{
		super(frame);
	}

	public String getName()
	{
		return "Map";
	}

	public JComponent getComponent()
	{
		return _mapPanel;
	}
}
