package hec.dssmapgui.client;

import hec.client.ClientApp;

import javax.swing.SwingUtilities;

/**
 * The map viewer application: creates the app and its main window and joins them.
 */
public class HecDssMapVue extends ClientApp
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			HecDssMapVue app = new HecDssMapVue();
			HecDssMapVueFrame frame = new HecDssMapVueFrame();
			HecDssMapVueFrame.setHecDssMapVueFrame(frame);
			frame.setHecDssMapVueApp(app);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
