/*
 * Builds two windows on the Swing event thread: a data-entry frame over a new CombinedDataManager,
 * and an identifier browser whose callback prints each vector of identifiers it receives. The
 * browser's Edit menu holds a Delete item registered with ServerSuite as a listener, so its
 * enabled state follows the sign-in state. The Sign-in menu has one item per ServerLoginState;
 * each sets that state and prints whether Delete is now enabled. Delete counts the browser's
 * selected pathnames, shows a confirmation panel in an OK/Cancel dialog, and prints the answer and
 * the option chosen.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.login.ServerSuite;
import hec.login.data.ServerLoginState;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Does the caller's part for the time-series pieces: a data-entry frame on the store, a browser
 * whose selected identifiers are printed, a delete confirmation, and a menu item that follows the
 * sign-in state.
 */
public class CwmsVueExample
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			JFrame entryFrame = new JFrame("Time Series Data Entry");
			entryFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			entryFrame.getContentPane().add(new CwmsTimeSeriesDataEntryPanel(entryFrame, new CombinedDataManager()));
			entryFrame.setSize(640, 620);
			entryFrame.setVisible(true);

			CwmsVueBrowser browser = new CwmsVueBrowser(ids -> System.out.println("Identifiers received: " + ids),
					"Time Series Identifiers", false);
			// Keeps the browser open after it hands identifiers to the callback, so its menus stay
			// in reach.
			browser.setCloseOnReplace(false);
			ServerListenerMenuItem delete = new ServerListenerMenuItem(browser, "Delete...");
			ServerSuite.addServerSuiteListener(delete);
			delete.addActionListener(e -> {
				int count = browser.getSelectionList().getPathnameSet().size();
				ConfirmDeletePanel panel = new ConfirmDeletePanel(count, ConfirmDeletePanel.DeleteOption.DeleteWithTimeWindow);
				int answer = JOptionPane.showConfirmDialog(browser, panel, "Delete", JOptionPane.OK_CANCEL_OPTION);
				System.out.println("Delete " + (answer == JOptionPane.OK_OPTION ? "confirmed" : "cancelled")
						+ ", option " + panel.getSelectedDeleteOption());
			});
			JMenu edit = new JMenu("Edit");
			edit.add(delete);
			JMenu signIn = new JMenu("Sign-in");
			for (ServerLoginState state : ServerLoginState.values())
			{
				JMenuItem item = new JMenuItem(state.toString());
				item.addActionListener(e -> {
					ServerSuite.setState(state);
					System.out.println("Sign-in state " + state + ": Delete enabled " + delete.isEnabled());
				});
				signIn.add(item);
			}
			JMenuBar bar = new JMenuBar();
			bar.add(edit);
			bar.add(signIn);
			browser.setJMenuBar(bar);
			// Set after the item is registered, so Delete is disabled before the browser first
			// shows.
			ServerSuite.setState(ServerLoginState.LOGGED_OUT);
			browser.setLocation(460, 380);
			browser.setVisible(true);
		});
	}
}
