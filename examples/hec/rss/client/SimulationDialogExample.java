/*
 * Registers two reservoir networks, four simulation runs and two model alternatives in the
 * workspace's proxy list. Each entry goes under the rss key with its class name, a name, a
 * description, a path and the object itself. The simulation dialog is then shown modally, and
 * after it closes the model alternatives it reports are printed.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.model.ManagerProxyList;
import hec.model.ModelAlt;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSimRun;
import hec.rss.model.RssSystem;

import javax.swing.SwingUtilities;

/**
 * Does the host's part for the simulation dialog: a workspace with two networks and four
 * simulation runs, the dialog opened on it, and the model alternatives that OK opened printed.
 */
public class SimulationDialogExample
{
	public static void main(String[] args) throws Exception
	{
		new ClientApp();
		ManagerProxyList proxies = ClientApp.Workspace().getProxyList();
		String system = RssSystem.class.getName();
		String run = RssSimRun.class.getName();
		String alt = ModelAlt.class.getName();
		proxies.add("rss", system, "Main Network", "Reservoir network", "rss/main.rsys", new RssSystem());
		proxies.add("rss", system, "Upper Basin", "Upper basin network", "rss/upper.rsys", new RssSystem());
		proxies.add("rss", run, "Base", "Base case (Simulation Run)", "rss/base.simrun",
				new RssSimRun("Base", "Base case", new RssAlt("1HOUR", 0, "rss/main.rsys")));
		// The runs cover the uneven cases as well as plain ones: Draft has no alternative, and
		// Flood's alternative stores index -1, which RssAlt documents as no stored network.
		proxies.add("rss", run, "Draft", "Draft (Simulation Run)", "rss/draft.simrun",
				new RssSimRun("Draft", "Draft", null));
		// Flood's description puts "(Simulation Run)" first, while the other runs' descriptions
		// end with it.
		proxies.add("rss", run, "Flood", "(Simulation Run) Flood of record", "rss/flood.simrun",
				new RssSimRun("Flood", "Flood of record", new RssAlt("6HOUR", -1, "rss/upper.rsys")));
		proxies.add("rss", run, "Drought", "Drought (Simulation Run)", "rss/drought.simrun",
				new RssSimRun("Drought", "Drought", new RssAlt("1DAY", 7, "rss/main.rsys")));
		proxies.add("rss", alt, "Base", "", "rss/base.malt", new ModelAlt("Base alternative"));
		proxies.add("rss", alt, "Flood", "", "rss/flood.malt", new ModelAlt("Flood alternative"));

		SwingUtilities.invokeAndWait(() -> {
			SimulationDialog dialog = new SimulationDialog(null, true);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
			System.out.println("Model alternatives opened: " + dialog.getModelAlts());
		});
		// Exits explicitly once the modal dialog has closed and its result has been printed.
		System.exit(0);
	}
}
