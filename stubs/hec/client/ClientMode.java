// Stand-in for the suite's mode of a client frame: a named view that the frame's mode selector
// shows.
package hec.client;

import javax.swing.JComponent;

public abstract class ClientMode
{
	protected final HecClientFrame _frame;

	public ClientMode(HecClientFrame frame)
	{
		_frame = frame;
	}

	public abstract String getName();

	public abstract JComponent getComponent();

	public String toString()
	{
		return getName();
	}
}
