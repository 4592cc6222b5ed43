/*
 * A mode named Map for the client frame, whose content is a centred label reading Map.
 */
package hec.dssmapgui.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The main window's map mode.
 */
public class MapMode extends ClientMode
{
	public MapMode(HecClientFrame frame)
	{
		super(frame, "Map", new JLabel("Map", SwingConstants.CENTER));
	}
}
