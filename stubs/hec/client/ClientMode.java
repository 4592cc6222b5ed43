// Stand-in for the suite's mode of a client frame: a named view that the frame's mode selector
// shows.
package hec.client;

import javax.swing.JComponent;

/** The frame that shows the mode is given to its constructor. */
public class ClientMode
{
	private final String _name;
	private final JComponent _component;

	public ClientMode(HecClientFrame frame, String name, JComponent component)
	{
		_name = name;
		_component = component;
	}

	public JComponent getComponent()
	{
		return _component;
	}

	public String toString()
	{
		return _name;
	}
}
