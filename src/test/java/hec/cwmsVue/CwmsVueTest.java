/*
 * Tests the time-series data-entry panel, the identifier browser and the server-state menu item,
 * each against a store file in the test's temporary folder. Probe reaches into the panel's
 * container and date fields. The tests drive its combo boxes and actions, then check the
 * container, the table and the store's catalog. Modal dialogs are answered by whenShown, which is
 * armed before the action that opens them.
 */
package hec.cwmsVue;

import static hec.SwingSupport.find;
import static hec.SwingSupport.whenShown;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.Duration;
import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.dssgui.CombinedDataManager;
import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;
import hec.login.ServerSuite;
import hec.login.data.ServerLoginState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data-entry panel, the identifier browser and the server-state menu item. */
class CwmsVueTest
{
	@TempDir
	Path temp;

	/** The panel as its callers build it, with its container and date fields in reach. */
	static class Probe extends CwmsTimeSeriesDataEntryPanel
	{
		Probe()
		{
			super(null, new CombinedDataManager());
		}

		TimeSeriesContainer container()
		{
			return _timeSeriesContainer;
		}

		/**
		 * Each argument is a date, a space, then a time, split into the date and time fields; the
		 * initial value goes in as typed.
		 */
		void window(String start, String end, String initialValue)
		{
			_startDateField.setText(start.split(" ")[0]);
			_startTimeField.setText(start.split(" ")[1]);
			_endDateField.setText(end.split(" ")[0]);
			_endTimeField.setText(end.split(" ")[1]);
			_initialAutoValueTextField.setText(initialValue);
		}
	}

	@BeforeEach
	void store()
	{
		// Points the store at a new file before every test, so the catalog checked later holds
		// only what that test saved.
		System.setProperty(CombinedDataManager.STORE_PROPERTY, temp.resolve("store.properties").toString());
	}

	@Test
	void pathnameStartsWithFirstChoicesAndFollowsEachCombo()
	{
		Probe panel = new Probe();
		DSSPathname path = panel.getDSSPathname();
		assertArrayEquals(new String[] {Parameter.getAvailableParameters()[0], ParameterType.getAvailableParameterTypes()[0],
				Interval.getAvailableIntervals()[0], Duration.getAvailableDurations()[0]},
				new String[] {path.bPart(), path.cPart(), path.dPart(), path.ePart()});

		panel.BPartComboBox.setSelectedIndex(1);
		panel.CPartComboBox.setSelectedIndex(2);
		panel.DPartComboBox.setSelectedIndex(3);
		// The E-part combo has no field on the panel, so it is found as the combo whose first item
		// is the first duration.
		find(panel, JComboBox.class, c -> Duration.getAvailableDurations()[0].equals(c.getItemAt(0))).setSelectedIndex(1);
		assertArrayEquals(new String[] {Parameter.getAvailableParameters()[1], ParameterType.getAvailableParameterTypes()[2],
				Interval.getAvailableIntervals()[3], Duration.getAvailableDurations()[1]},
				new String[] {path.bPart(), path.cPart(), path.dPart(), path.ePart()});
	}

	@Test
	void updateContainersNamesTheSeriesByItsPartsAndUnits()
	{
		Probe panel = new Probe();
		panel.getDSSPathname().setAPart("Keystone");
		panel.getDSSPathname().setFPart("Raw");
		panel.unitsComboBox.setSelectedItem("ft");
		panel.updateContainers();
		// The name is the A to F parts joined by dots, in that order.
		assertEquals("Keystone.Flow.Inst.1Hour.0.Raw", panel.container().fullName);
		assertEquals("ft", panel.container().units);
	}

	@Test
	void generateFillsRegularSeriesAndSaveStoresIt()
	{
		Probe panel = new Probe();
		panel.getDSSPathname().setAPart("Keystone");
		panel.window("01Jan2026 0100", "01Jan2026 0600", "12.50");
		panel.generateAutoActionPerformed(null);
		TimeSeriesContainer tsc = panel.container();
		// 01:00 to 06:00 at the first interval gives six values, 60 apart in the container's time
		// units, each equal to the initial value. "12.50" has two decimals, hence precision 2 and
		// the table text "12.50".
		assertEquals(6, tsc.numberValues);
		assertEquals(60, tsc.times[1] - tsc.times[0]);
		assertEquals(12.5, tsc.values[5]);
		assertEquals(2, tsc.precision);
		assertEquals("12.50", find(panel, JTable.class, t -> true).getValueAt(5, 1));

		// Armed before the click, since a modal dialog shown by Save would block doClick until
		// answered.
		whenShown(JDialog.class, JDialog::dispose);
		find(panel, JButton.class, b -> "Save".equals(b.getText())).doClick();
		// The stored name ends in an empty F part, because only the A part was set here.
		assertEquals(List.of("Keystone.Flow.Inst.1Hour.0."), new CombinedDataManager().getCatalog());
	}

	@Test
	void badDateShowsTheErrorAndLeavesTheSeries()
	{
		Probe panel = new Probe();
		panel.window("31Foo2026 0100", "01Jan2026 0600", "1");
		AtomicReference<Object> message = new AtomicReference<>();
		whenShown(JDialog.class, d -> {
			message.set(find(d, JOptionPane.class, o -> true).getMessage());
			d.dispose();
		});
		panel.generateAutoActionPerformed(null);
		assertTrue(message.get().toString().contains("31Foo2026 0100"), String.valueOf(message.get()));
		assertEquals(0, panel.container().numberValues);
	}

	@Test
	void browserPassesSelectedIdentifiersOnBothButtons()
	{
		for (String name : new String[] {"A.Flow.Inst.1Hour.0.Raw", "B.Stage.Inst.1Hour.0.Raw"})
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = name;
			new CombinedDataManager().writeData(tsc);
		}
		List<Vector> received = new ArrayList<>();
		CwmsVueBrowser browser = new CwmsVueBrowser(received::add, "Identifiers", false);
		browser.setVisible(true);
		find(browser.getContentPane(), JList.class, l -> true).setSelectionInterval(0, 1);
		JButton add = find(browser.getContentPane(), JButton.class, b -> "Add Pathnames".equals(b.getText()));
		assertFalse(add.isVisible());

		find(browser.getContentPane(), JButton.class, b -> "Set Selected Identifiers".equals(b.getText())).doClick();
		assertEquals(List.of(new Vector<>(List.of("A.Flow.Inst.1Hour.0.Raw", "B.Stage.Inst.1Hour.0.Raw"))), received);
		// With its default settings, the browser hides itself after handing over the identifiers.
		assertFalse(browser.isVisible());

		browser.setCloseOnReplace(false);
		browser.setVisible(true);
		add.doClick();
		// The second vector shows that Add Pathnames also calls the callback, and with
		// close-on-replace off the browser stays visible.
		assertEquals(2, received.size());
		assertTrue(browser.isVisible());
		browser.dispose();
	}

	@Test
	void menuItemIsEnabledOnlyWhenLoggedInOrLocal()
	{
		ServerListenerMenuItem item = new ServerListenerMenuItem(null, "Delete...");
		ServerSuite.addServerSuiteListener(item);
		ServerSuite.setState(ServerLoginState.LOGGED_OUT);
		assertFalse(item.isEnabled());
		ServerSuite.setState(ServerLoginState.LOGGED_IN);
		assertTrue(item.isEnabled());
		// Going back to LOGGED_OUT first shows that LOCAL enables the item by itself, not by
		// carrying over from LOGGED_IN.
		ServerSuite.setState(ServerLoginState.LOGGED_OUT);
		ServerSuite.setState(ServerLoginState.LOCAL);
		assertTrue(item.isEnabled());
	}
}
