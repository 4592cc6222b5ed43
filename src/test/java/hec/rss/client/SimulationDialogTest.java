/*
 * Builds a workspace in memory before each test and opens SimulationDialog on it without an owner
 * frame. The proxy list holds two networks, five runs and one model alternative. Only runs that
 * load with an alternative are expected as rows, so Draft (no alternative) and Lost (no run
 * object) are left out, and three rows remain. The tests then check the row values, which cells
 * can be edited, what OK returns for ticked rows, and which alternatives the dialog caches in
 * m_modelAltTable.
 */
package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.SwingSupport;
import hec.client.ClientApp;
import hec.io.Identifier;
import hec.model.ManagerProxyList;
import hec.model.ModelAlt;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSimRun;
import hec.rss.model.RssSystem;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.swing.RmaJTable;

class SimulationDialogTest
{
	/**
	 * This is the object stored under rss/base.malt. The cache test compares it by identity, so a
	 * copy would fail that test.
	 */
	final ModelAlt baseAlt = new ModelAlt("base alternative");

	@BeforeEach
	void workspace()
	{
		// The constructor makes this the current app with a new workspace, so each test starts
		// from an empty proxy list.
		new ClientApp();
		ManagerProxyList proxies = ClientApp.Workspace().getProxyList();
		String system = RssSystem.class.getName();
		String run = RssSimRun.class.getName();
		proxies.add("rss", system, "Main", "", "rss/main.rsys", new RssSystem());
		proxies.add("rss", system, "Upper", "", "rss/upper.rsys", new RssSystem());
		proxies.add("rss", run, "Base", "Base case (Simulation Run)", "rss/base.simrun",
				new RssSimRun("Base", "", new RssAlt("1HOUR", 1, "rss/main.rsys")));
		proxies.add("rss", run, "Draft", "", "rss/draft.simrun", new RssSimRun("Draft", "", null));
		proxies.add("rss", run, "Lost", "", "rss/lost.simrun", null);
		proxies.add("rss", run, "NoIndex", "", "rss/noindex.simrun",
				new RssSimRun("NoIndex", "", new RssAlt("1DAY", -1, "rss/upper.rsys")));
		proxies.add("rss", run, "BadIndex", "", "rss/badindex.simrun",
				new RssSimRun("BadIndex", "", new RssAlt("6HOUR", 9, "rss/main.rsys")));
		proxies.add("rss", ModelAlt.class.getName(), "Base", "", "rss/base.malt", baseAlt);
	}

	static RmaJTable table(SimulationDialog dialog)
	{
		return SwingSupport.find(dialog.getContentPane(), RmaJTable.class, t -> true);
	}

	static List<Object> row(SimulationDialog dialog, int row)
	{
		// The Name cell holds an object, so it is compared by its text. Columns 2 to 4 hold the
		// description, the time step and the network.
		return List.of(table(dialog).getValueAt(row, 1).toString(), table(dialog).getValueAt(row, 2),
				table(dialog).getValueAt(row, 3), table(dialog).getValueAt(row, 4));
	}

	@Test
	void rowsShowRunsWithAlternativesAndTheirNetworks()
	{
		SimulationDialog dialog = new SimulationDialog(null, false);
		assertEquals(3, table(dialog).getRowCount());
		// The suffix "(Simulation Run)" is expected to be dropped, which leaves "Base case " with
		// its trailing space. Base, whose alternative has 1 and main.rsys, is expected to show
		// Upper. With -1 and 9, the expected network is the one named by the path.
		assertEquals(List.of("Base", "Base case ", "1HOUR", "Upper"), row(dialog, 0));
		assertEquals(List.of("NoIndex", "", "1DAY", "Upper"), row(dialog, 1));
		assertEquals(List.of("BadIndex", "", "6HOUR", "Main"), row(dialog, 2));
		// Only the Select column, 0, takes edits.
		assertTrue(table(dialog).isCellEditable(0, 0));
		assertFalse(table(dialog).isCellEditable(0, 1));
		// The time-step combo box is expected to be hidden.
		assertFalse(SwingSupport.find(dialog.getContentPane(), JComboBox.class, c -> true).isVisible());
	}

	@Test
	void okOpensTheTickedRunsModelAlternatives()
	{
		SimulationDialog dialog = new SimulationDialog(null, false);
		// Ticks Base and BadIndex. The workspace holds one model alternative, so OK is expected to
		// give just baseAlt.
		table(dialog).setValueAt(true, 0, 0);
		table(dialog).setValueAt(true, 2, 0);
		SwingSupport.find(dialog.getContentPane(), JButton.class, b -> "OK".equals(b.getText())).doClick();
		assertEquals(List.of(baseAlt), dialog.getModelAlts());
	}

	@Test
	void modelAlternativeIsCachedOnlyWhenOpened()
	{
		SimulationDialog dialog = new SimulationDialog(null, false);
		String altPath = ModelAlt.class.getName();
		// The lookup uses the run's path, rss/base.simrun, rather than the alternative's own path.
		assertSame(baseAlt, dialog.getModelAlt(new Identifier("rss/base.simrun"), altPath));
		// With every proxy gone, the second lookup can only be served from the dialog's cache,
		// which the first lookup filled.
		ClientApp.Workspace().getProxyList().getManagerProxies().clear();
		assertSame(baseAlt, dialog.getModelAlt(new Identifier("rss/base.simrun"), altPath));

		// Draft has no alternative, so the lookup gives null and leaves no entry under its path. A
		// null identifier also gives null.
		assertNull(dialog.getModelAlt(new Identifier("rss/draft.simrun"), altPath));
		assertFalse(dialog.m_modelAltTable.containsKey("rss/draft.simrun"));
		assertNull(dialog.getModelAlt(null, altPath));
	}
}
