/*
 * Base frame for icon legends: it registers with its parent frame when created, and unregisters
 * and disposes itself when its window closes or its OK button is pressed.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class IconLegendFrame extends JFrame
{
	protected HecClientFrame _parent; 

	public IconLegendFrame(HecClientFrame parent)
	{
		super();
		_parent = parent;
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeFrame();
			}
		});
		if (_parent != null)
			_parent.addIconLegendFrame(this);
	}
	
	public void jButtonOk_actionPerformed(ActionEvent e)
	{
		closeFrame();
	}

	public void closeFrame()
	{
		if (_parent != null)
			_parent.removeIconLegendFrame(this);
		this.dispose();
	}
}
